// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which is not served. Sign-in hands the
// request to the QQ app (package com.tencent.mobileqq) and reads its answer from the activity result.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
