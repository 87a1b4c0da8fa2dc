// Stand-in for the X5 web engine (com.tencent.smtt), not served by any registry: hands on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

public class JsPromptResult extends JsResult {
    private final android.webkit.JsPromptResult prompt;

    public JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
        this.prompt = result;
    }

    public void confirm(String value) {
        prompt.confirm(value);
    }
}
