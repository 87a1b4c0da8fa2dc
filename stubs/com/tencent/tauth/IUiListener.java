// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which is not served. Sign-in hands the
// request to the QQ app (package com.tencent.mobileqq) and reads its answer from the activity result.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
