// Stand-in for the X5 web engine (com.tencent.smtt), not served by any registry: hands on to android.webkit.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
