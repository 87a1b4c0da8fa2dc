// Stand-in for the X5 web engine SDK (com.tencent.smtt), which is not served. It hands everything on to
// android.webkit: the X5 WebView is a FrameLayout around a platform WebView, and the X5 callbacks are fed from the
// platform ones.
package com.tencent.smtt.export.external.interfaces;

public class ConsoleMessage {
    private final android.webkit.ConsoleMessage message;

    public ConsoleMessage(android.webkit.ConsoleMessage message) { this.message = message; }

    public android.webkit.ConsoleMessage.MessageLevel messageLevel() { return message.messageLevel(); }

    public String message() { return message.message(); }

    public String sourceId() { return message.sourceId(); }

    public int lineNumber() { return message.lineNumber(); }
}
