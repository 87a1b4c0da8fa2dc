package com.tencent.nbf.robot.ava.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.utils.IntentUtils;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.views.LoadingDialog;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TxWebViewContainer extends RelativeLayout implements LoadingDialog.LoadingCancelListener, ScrollWebView.OnScrollListener {

	public FrameLayout webViewContainer;

	/**
	 * Changed only by loadUrl, and only when that URL passes its file: check.
	 */
	public String currentUrl = "";

	/**
	 * true：已销毁
	 */
	protected boolean destroyed = false;

	private Context baseContext = null;
	/**
	 * Derived from the constructor context through ViewUtils.getHostContext; both the WebView and
	 * the JsBridge are built on it rather than on baseContext.
	 */
	private Context hostContext = null;

	public JsBridge jsBridge;

	/**
	 * Set to true when an http(s) link is followed inside the WebView; the shown code never sets
	 * it back to false.
	 */
	private boolean httpNavigated = false;

	/**
	 * Stays null until setOutActivity is called; while null, there is no loading dialog and
	 * fullscreen custom views are refused.
	 */
	private BasePluginActivity outActivity = null;
	public ScrollWebView webView;
	public PageFinishedListener pageFinishedListener;

	public TxWebViewContainer(Context context) {
		this(context, null);
	}

	/**
	 * hostContext and curActivity must be assigned before initView, because initWebView and the
	 * JsBridge constructor read hostContext.
	 */
	public TxWebViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.baseContext = context;
		this.hostContext = ViewUtils.getHostContext(baseContext);
		curActivity = new WeakReference<>(baseContext);
		initView(baseContext);

	}

	public TxWebViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.baseContext = context;
		this.hostContext = ViewUtils.getHostContext(baseContext);
		curActivity = new WeakReference<>(baseContext);
		initView(baseContext);
	}

	public void setPageFinishedListener(PageFinishedListener pageFinishedListener) {
		this.pageFinishedListener = pageFinishedListener;
	}

	/**
	 * 初始化WebView的各种属性
	 */
	private void initSettings() {
		// initSettings is reached from initWebView after the WebView is created; the null checks
		// only make it a no-op otherwise.
		if (null == webView) {
			return;
		}

		WebSettings settings = webView.getSettings();
		if (null == settings) {
			return;
		}

		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		// 启用缓存
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAppCacheEnabled(true);
		// 文件访问权限
		settings.setAllowFileAccess(true);
		// UA
		settings.setUserAgentString(webView.getSettings().getUserAgentString() + "/qidian");
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// The mixed-content API only exists from Lollipop, so older devices keep their default
		// behaviour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}

	public void initView(Context context) {
		// The layout must be inflated first, since initWebView adds the WebView into
		// webview_container found here.
		LayoutInflater.from(context).inflate(R.layout.layout_txwebview, this);

		webViewContainer = (FrameLayout) findViewById(R.id.webview_container);

		// 初始化webview
		initWebView(context);

		// 初始化js桥接类
		jsBridge = new JsBridge(webView, hostContext);
	}

	public void setBackGroundColor(int color) {
		if (null != webView) {
			webView.setBackgroundColor(color);
		}
	}

	protected void initWebView(Context context) {
		// 创建webview
		webView = new ScrollWebView(hostContext);
		// The explicit settings in initSettings run after configure, so they take precedence for
		// any option both touch.
		WebViewUtils.configure(webView);

		// 将webview add到container里
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webViewContainer.addView(webView, lp);

		// 设置webview的client
		webView.setWebViewClient(new PageWebViewClient());
		webView.setWebChromeClient(new CustomViewChromeClient(jsBridge,getContext()));
		// 设置WebView无滚动条
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);


		initSettings();
	}

	public void loadUrl(String url) {
		try {
			if (TextUtils.isEmpty(url) || (!url.trim().toLowerCase().startsWith("file:"))) {
				this.currentUrl = url;
				webView.loadUrl(this.currentUrl);
			}
		} catch (Exception e) {
			NBFLog.e("loadUrl failed: " + e);
		}

	}

	public void onPause() {

	}

	public void onResume() {

	}

	/**
	 * onReceivedError passes true, which takes the branch that does nothing; only a false argument
	 * reaches setErrorVisible.
	 */
	public void showErrorView(boolean isLoadingData) {
		if (isLoadingData) {

		} else {
			setErrorVisible(true);
		}
	}

	public void setErrorVisible(boolean visible) {
	}

	/**
	 * Handles fullscreen custom views by swapping the page for a view attached to outActivity's
	 * content frame, with the orientation forced to landscape while it is shown.
	 */
	final class CustomViewChromeClient extends WebChromeClient {
		private View customView;
		private WebChromeClient.CustomViewCallback customViewCallback;

		public Context context;

		public CustomViewChromeClient(JsBridge jsBridge, Context context) {
			this.jsBridge = jsBridge;
			this.context = context;
		}

		public JsBridge jsBridge = null;

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}

		@Override
		public void onHideCustomView() {
			if (outActivity != null) {
				outActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			// The container is restored to full size before the null check, so this also happens
			// when no custom view is showing.
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) webViewContainer.getLayoutParams();
			lParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			lParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			webViewContainer.setLayoutParams(lParams);
			if (this.customView == null) {
				return;
			}
			this.customView.setVisibility(View.GONE);

			((FrameLayout) outActivity.getWindow().getDecorView().findViewById(android.R.id.content)).removeView(this.customView);
			this.customViewCallback.onCustomViewHidden();
			this.customView = null;
			super.onHideCustomView();
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Cancelling returns control to the page at once; the alert text is passed to NBFToast
			// instead of a dialog.
			result.cancel();
			NBFToast.makeText(AppContextHolder.getAppContext(), message, Toast.LENGTH_LONG);
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
			// A second custom view, or one requested with no outActivity, is refused by
			// immediately telling the callback it was hidden.
			if (this.customView != null || outActivity == null) {
				callback.onCustomViewHidden();
				return;
			}
			this.customView = view;
			if (outActivity != null) {
				outActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) webViewContainer.getLayoutParams();
			// Width and height are swapped because the activity is being turned to landscape: on a
			// 1080x1920 portrait screen the view gets width 1920 and height 1080.
			lParams.height = ViewUtils.getScreenWidth();
			lParams.width = ViewUtils.getScreenHeight();
			customView.setLayoutParams(lParams);
			((FrameLayout) outActivity.getWindow().getDecorView().findViewById(android.R.id.content)).addView(this.customView);
			this.customViewCallback = callback;
		}
	}

	/**
	 * 简单的WebView客户端，判断URI是否需要手动处理，以及URI跳转时URL的回调
	 */
	private class PageWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (outActivity != null) {
				LoadingDialog.dismiss();
			}

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (outActivity != null) {
				// Shown on every page start; the cancel listener registered in setOutActivity
				// makes a user cancel finish outActivity through onCancel.
				LoadingDialog.show(outActivity.getOutActivity(), "加载中...", outActivity);
			}

		}

		@Override
		public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
			showErrorView(true);
			super.onReceivedError(webView, errorCode, description, failingUrl);
		}

		//从android5.0 开始支持webResourceRequest
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			// Only logs; this overload exists from Lollipop and defers to the default handling.
			NBFLog.d("request: " + request.getMethod() + ", " + request.getUrl().toString());
			return super.shouldInterceptRequest(view, request);
		}

		//该回调运行在异步线程中，不能对UI线程操作
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			NBFLog.d("当前线程：" + Thread.currentThread().getName() + ", " + Thread.currentThread().getId());
			NBFLog.i("shouldInterceptRequest --- url = " + url);
			if (TextUtils.isEmpty(url)) {
				NBFLog.i("Interface url is empty");
				return super.shouldInterceptRequest(view, url);
			}

			String patIn = "^http://([\\w-]+\\.)*qq\\.com/JsBridge/";
			Pattern pattern = Pattern.compile(patIn);
			Matcher match = pattern.matcher(url);
			if (match.find()) {
				url = match.replaceAll("jsb://");
				NBFLog.i("[After] shouldInterceptRequest --- url = " + url);
			} else {
				NBFLog.i("no matcher");
			}

			if (url.startsWith("javascript:void(0)")) {
				NBFLog.i("*** intercept ***");
				return super.shouldInterceptRequest(view, url);
			}

			// startsWith("http") already covers https, so every web URL gets default loading.
			if (url.startsWith("http") || url.startsWith("https")) {
				return super.shouldInterceptRequest(view, url);
			} else if (url.startsWith("jsb://")) {
				WebResourceResponse ret = jsBridge.handleUrl(url);
				if (null != ret) {
					return ret;
				}
				// JsBridge's response is used when there is one; otherwise a fixed placeholder
				// body is returned, so the request never reaches the network.
				return new WebResourceResponse("*/*", "UTF-8", new ByteArrayInputStream("hello caro".getBytes()));
			} else if (url.equals("about:blank;") || url.equals("about:blank")) {
				// Only before Honeycomb is about:blank answered with an empty response; newer
				// versions load it normally.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					return new WebResourceResponse("*/*", "UTF-8", new ByteArrayInputStream("".getBytes()));
				} else {
					return super.shouldInterceptRequest(view, url);
				}
			} else {
				// A URL with another scheme that some installed app can open gets an empty
				// response, so the WebView does not fetch it; unhandled schemes fall through to
				// default loading.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				if (IntentUtils.hasAbility(view.getContext(), intent)) {
					intent.getScheme();
					// 能被处理的intent统一返回空响应
					return new WebResourceResponse("*/*", "UTF-8", new ByteArrayInputStream("".getBytes()));
				}
			}
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			if (TextUtils.isEmpty(url)) {
				return false;
			}
			// Web URLs load inside the WebView by returning false, and the navigation is recorded
			// in httpNavigated.
			if (url.startsWith("http") || url.startsWith("https")) {
				httpNavigated = true;
				return false;
			} else if (url.startsWith("jsb://")) {
				// JSBridge
				if (jsBridge != null) {
					jsBridge.handleUrl(url);
				}
				// True is returned even when jsBridge is null, so a jsb URL is never loaded as a
				// page.
				return true;
			} else if (url.equals("about:blank;") || url.equals("about:blank")) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					return true;
				} else {
					return false;
				}
			} else {
				// 处理schema
				Uri uri = Uri.parse(url);
				Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
				// NEW_TASK is set because getCurActivity may return a non-activity context; a
				// failed launch such as a missing handler is only printed, and the URL is still
				// consumed.
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					getCurActivity().startActivity(myIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		}
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		webView.goBack();
	}

	/**
	 * Only flags destruction and releases the bridge; the WebView itself stays alive until
	 * releaseWebView runs.
	 */
	public void onDestroy() {
		destroyed = true;
		jsBridge.release();
	}

	/**
	 * Detaches the view first, clears the clients so no callbacks reach this container, blanks the
	 * page and history, then destroys it; pauseTimers affects every WebView in the process.
	 */
	public void releaseWebView() {
		try {
			if (webView != null) {
				webViewContainer.removeAllViews();
				webView.setWebViewClient(null);
				webView.setWebChromeClient(null);
				webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
				webView.clearHistory();
				webView.pauseTimers();
				webView.destroy();
				webView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public WeakReference<Context> curActivity;

	/**
	 * Falls back to the view's own context once the weakly held constructor context has been
	 * collected.
	 */
	public Context getCurActivity() {
		Context activity = curActivity.get();
		if (activity == null) {
			return getContext();
		} else {
			return activity;
		}
	}

	public JsBridge getJSBridge() {
		return this.jsBridge;
	}


	@Override
	public void onCancel() {
		if (outActivity != null) {
			LoadingDialog.dismiss();
			outActivity.finish();
		}

	}

	/**
	 * Also registers this container with LoadingDialog, which is what routes dialog cancels to
	 * onCancel.
	 */
	public void setOutActivity(BasePluginActivity outActivity) {
		this.outActivity = outActivity;
		LoadingDialog.setCancelListener(this);
	}

	@Override
	public void onScrollPositionChanged(int l, int t, int oldl, int oldt) {

	}

	@Override
	public void onScrollUp(int l, int t, int oldl, int oldt) {

	}

	@Override
	public void onScrollDown(int l, int t, int oldl, int oldt) {

	}

	public void setScrollListener(ScrollWebView.OnScrollListener listener) {
		// Replaces the WebView's scroll listener with the given one; it needs a live WebView, so
		// it must be called before releaseWebView.
		this.webView.setOnScrollListener(listener);
	}

	public interface PageFinishedListener {
	}

}
