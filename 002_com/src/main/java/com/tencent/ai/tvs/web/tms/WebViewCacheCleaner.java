/*
 * Recursively deletes the webviewCache folder under the context cache directory, the same folder
 * TMSWebView uses as the WebView app cache path.
 */
package com.tencent.ai.tvs.web.tms;

import java.io.File;

/**
 * 删除WebView的缓存目录
 */
class WebViewCacheCleaner implements Runnable
{

    final TMSWebView webView;

    WebViewCacheCleaner(TMSWebView tmswebview)
    {
        webView = tmswebview;
    }

    public void run()
    {
        File file = new File(webView.context.getCacheDir().getAbsolutePath() + "/webviewCache");
        if(file.exists())
        {
            deleteDir(file);
        }
    }

    /**
     * Children go first so that each directory is empty when delete is called on it.
     */
    private static void deleteDir(File dir)
    {
        File[] children = dir.listFiles();
        if(children != null)
        {
            for(File child : children)
            {
                deleteDir(child);
            }
        }
        dir.delete();
    }
}
