// Stand-in for the X5 web engine (com.tencent.smtt), not served by any registry: hands on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

public class ConsoleMessage {
    private final android.webkit.ConsoleMessage msg;

    public ConsoleMessage(android.webkit.ConsoleMessage msg) {
        this.msg = msg;
    }

    public android.webkit.ConsoleMessage.MessageLevel messageLevel() {
        return msg.messageLevel();
    }

    public String message() {
        return msg.message();
    }

    public String sourceId() {
        return msg.sourceId();
    }

    public int lineNumber() {
        return msg.lineNumber();
    }

    android.webkit.ConsoleMessage unwrap() {
        return msg;
    }
}
