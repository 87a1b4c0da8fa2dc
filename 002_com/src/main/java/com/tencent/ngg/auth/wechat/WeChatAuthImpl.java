/*
 * Connects the SDK's login and share calls to the WeChat open SDK. The constructor registers an
 * app id read from manifest meta-data, and each operation builds a WeChat request object and hands
 * it to sendReq. Before login or share requests, registerResponseHandler stores an
 * IWXAPIEventHandler under a type key (1 for login, 2 for share) in WeChatAgentActivity's shared
 * queue. That handler later turns WeChat's response into an NggLoginResult or NggResult for the
 * caller's callback. Failures detected before sending, such as bad params, image load errors or
 * sendReq returning false, go to the callback directly.
 */
package com.tencent.ngg.auth.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ngg.TextHelper;
import com.tencent.ngg.api.NggResult;
import com.tencent.ngg.api.ResultCallback;
import com.tencent.ngg.api.auth.NggLoginResult;
import com.tencent.ngg.api.imageloader.ImageLoader2;
import com.tencent.ngg.base.LoginResultCallback;
import com.tencent.ngg.base.imageloader.NggImageLoadListener;
import com.tencent.ngg.base.login.NggAuthBase;
import com.tencent.ngg.utils.AppMetaReader;
import com.tencent.ngg.utils.BitmapUtil;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.auth.NGGShareReqInfo;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Wechat Auth Implementation
 * 
 */
public class WeChatAuthImpl extends NggAuthBase {
	/**
	 * Created once in the constructor and used by every later request; requests go through it even
	 * if registerApp failed.
	 */
	private IWXAPI api = null;

	public WeChatAuthImpl(Context context) {
		super(context);

		if (null == api) {
			// An empty string is the default when the meta-data key is absent.
			String appid = AppMetaReader.readApplicationMetaData(context, "NGG_WECHAT_APP_ID", ""); // 从应用的meta-data中读取appid
			Logger2.logDebug("WeChat appId = " + appid);
			api = WXAPIFactory.createWXAPI(context, appid);
			boolean regResult = api.registerApp(appid);
			// A failed registration is only logged, so later sendReq calls may simply return
			// false.
			if (!regResult) {
				Logger2.logError("register wechat error , current app id is " + appid);
			}
		}
	}

	/**
	 * 发起微信授权登录，params[0] 为权限列表
	 * 
	 * @param callback
	 * @param params
	 */
	@Override
	public void loginWithCallback(final LoginResultCallback<NggLoginResult> callback, final Object... params) {
		Logger2.logDebug("WeChat login start");
		try {
			// params[0] must be a List of permission strings; an empty params array throws here
			// and is reported through the catch block as code 3.
			if (params != null && params[0] != null && params[0] instanceof List) {

				StringBuilder scope = buildScope(params);

				// 注册消息处理器
				registerResponseHandler(1, callback);

				if (null != this.api) {

					// 构造请求数据
					SendAuth.Req req = new SendAuth.Req();
					req.scope = scope.toString();
					// A fixed state string is attached to every auth request.
					req.state = "wechat_ngg_sdk";
					boolean startResult = api.sendReq(req);
					// sendReq returning false is reported immediately as code 11, since no
					// response will arrive.
					if (!startResult) {
						callback.onResult(new NggLoginResult(11, TextHelper.getMessage(11), 11,
							"may be permission scope error"));
					}

				}
			} else {
				Logger2.logError("Wechat log2Channel permission must not be null !");
				callback.onResult(new NggLoginResult(11, 11, "Wechat log2Channel permission must not be null "));
			}
		} catch (Exception e) {
			Logger2.logError("Wechat login2Channel exception error !");
			callback.onResult(new NggLoginResult(3, TextHelper.getMessage(3), 3,
				"Wechat login2Channel exception error " + e.getMessage()));
		}

	}

	/**
	 * Joins the permission list into a comma-separated scope, for example
	 * ["snsapi_userinfo","snsapi_friend"] becomes "snsapi_userinfo,snsapi_friend"; returns an
	 * empty builder if params[0] is not a List.
	 */
	private StringBuilder buildScope(final Object... params) {
		StringBuilder scope = new StringBuilder();

		if (null != params) {
			try {

				if (null != params[0] && params[0] instanceof List<?>) {

					@SuppressWarnings("unchecked")
					List<String> permissionList = (List<String>) params[0];
					// Defaults are added to the caller's own list, so an empty list comes back
					// filled; if the list rejects add, the catch block leaves the scope empty.
					if (permissionList.size() == 0) {
						// 未指定权限时使用默认权限
						permissionList.add("snsapi_userinfo");
						permissionList.add("snsapi_friend");
						permissionList.add("snsapi_message");
					}

					int i = 0;
					while (i < permissionList.size()) {
						scope.append(permissionList.get(i));
						i++;
						// A comma goes only between items, never after the last one.
						if (i < permissionList.size()) {
							scope.append(",");
						}
					}
				}

			} catch (Exception e) {
				Logger2.logWarn("parse permission error occur, " + e.getMessage());
			}
		}

		Logger2.logDebug("wechat permissions : " + (scope.length() != 0 ? scope.toString() : "Empty"));
		return scope;
	}

	/**
	 * 分享网页到朋友圈，不支持文件类型
	 * 
	 * @param reqInfo
	 * @param callback
	 */
	@Override
	public void share(NGGShareReqInfo reqInfo, ResultCallback<NggResult> callback) {
		Logger2.logDebug("WeChat share invoked");
		// Type 2 means a file, which the timeline share rejects with code 7; other types go out as
		// a web page to the timeline (sync = true).
		if (reqInfo.type == 2) {
			callback.onResult(new NggResult(7));
		} else {
			shareWebPage(true, reqInfo, callback);
		}

	}

	/**
	 * 发送网页或文件到会话
	 * 
	 * @param reqInfo
	 * @param callback
	 */
	@Override
	public void shareWithResult(NGGShareReqInfo reqInfo, ResultCallback<NggResult> callback) {
		Logger2.logDebug("WeChat sendMessage invoked, shareType = " + reqInfo.type);
		// sync = false selects the chat session scene, which accepts both web pages and files.
		shareWebPage(false, reqInfo, callback);
	}

	@Override
	public void setAccount(String url) {
		// Asks WeChat to open the given url in its web view; the sendReq result is ignored and no
		// response handler is registered.
		OpenWebview.Req req = new OpenWebview.Req();
		req.url = url;
		api.sendReq(req);
	}

	@Override
	public void setExtraParams(HashMap<String, String> params) {

		if (params == null) {
			Logger2.logDebug("Error >>> HashMap is null ");
			return;
		} else {

			// Sends the map as query info in a business web view request of type 12; the send
			// result is only logged.
			WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
			req.businessType = 12;
			req.queryInfo = params;

			boolean sendResult = api.sendReq(req);
			Logger2.logDebug("sendReq result is : " + sendResult);
		}
	}

	/**
	 * 分享网页，文件类型转交 shareFile
	 * 
	 * @param sync
	 * @param reqInfo
	 * @param callback
	 */
	private void shareWebPage(final boolean sync, final NGGShareReqInfo reqInfo, final ResultCallback<NggResult> callback) {
		// 注册消息处理器
		registerResponseHandler(2, callback);

		// The response handler is registered before this check, so file shares also get their
		// WeChat reply delivered.
		if (reqInfo.type == 2) {
			shareFile(reqInfo, callback);
			return;
		}

		ImageLoader2.init(context, true, 0, true, 0, "");
		// Loading is asynchronous, so the message is built and sent only from these listener
		// callbacks.
		ImageLoader2.load(reqInfo.imageUrl, new NggImageLoadListener() {

			@Override
			public void onImageReady(Drawable drawable) {
				Bitmap bmp = BitmapUtil.drawableToBitmap(drawable);
				// 取缩略图
				bmp = BitmapUtil.compressBitmap(bmp, 32000);

				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = reqInfo.jumpUrl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = reqInfo.title;
				msg.description = reqInfo.content;
				// If conversion or compression yields null, the page is still sent, without a
				// thumbnail.
				if (bmp != null) {
					msg.setThumbImage(bmp);
				}
				sendToWeChat(sync, "webPage", msg, callback);
			}

			@Override
			public void onImageErr(Exception e) {
				if (callback != null) {
					// Image failures are reported as code 4 with 9999 as the detail code and the
					// exception message.
					callback.onResult(new NggResult(4, 9999, e.getMessage()));
				}
			}
		});
	}

	/**
	 * 分享文件
	 * 
	 * @param reqInfo
	 * @param callback
	 */
	private void shareFile(NGGShareReqInfo reqInfo, final ResultCallback<NggResult> callback) {

		Logger2.logDebug("reqInfo = " + reqInfo.toString());

		// extraJson 为文件路径
		if (TextUtils.isEmpty(reqInfo.extraJson)) {
			// extraJson carries the file path; an empty path is rejected with code 1002 before
			// anything is read.
			callback.onResult(new NggResult(1002));
			return;
		}

		WXFileObject gifObject = new WXFileObject();
		// Both the file's bytes and its path are set on the file object.
		gifObject.fileData = FileUtil.readFromFile(reqInfo.extraJson);
		gifObject.filePath = reqInfo.extraJson;

		WXMediaMessage msg = new WXMediaMessage(gifObject);
		msg.title = reqInfo.title;
		msg.description = reqInfo.content;

		sendToWeChat(false, "file", msg, callback);
	}

	private void sendToWeChat(boolean sync, String type, final WXMediaMessage msg, final ResultCallback<NggResult> callback) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is the type followed by the current millis, for example "file" and 12345
		// give "file12345"; a null type uses the millis alone.
		req.transaction = (type == null) ? String.valueOf(System.currentTimeMillis()) : type
			+ System.currentTimeMillis();
		req.message = msg;
		// true sends to the timeline, false to a chat session.
		req.scene = sync ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

		boolean sendRet = api.sendReq(req);
		if (!sendRet) {
			if (callback != null) {
				// Only a synchronous sendReq failure is reported here; success is reported later
				// by the registered handler.
				callback.onResult(new NggResult(9999, -1, "maybe picture more than 1920 * 1440"));
			}

		}
	}

	public void registerResponseHandler(final int type, final ResultCallback callback) {
		WeChatAgentActivity.mWeChatMessagesQueue.put(type, new IWXAPIEventHandler() {

			@Override
			public void onReq(BaseReq req) {
				// An incoming request from WeChat removes this type's handler from the queue.
				WeChatAgentActivity.mWeChatMessagesQueue.delete(type);
			}

			@Override
			public void onResp(BaseResp resp) {
				Logger2.logDebug("onResp invoked, type = " + type);
				if (resp instanceof SendAuth.Resp) {

					switch (resp.errCode) {
					case BaseResp.ErrCode.ERR_OK:
							NggLoginResult result = new NggLoginResult();
							result.loginType = 2;
							// The auth code from WeChat is passed to the caller as wxCode, with
							// loginType 2.
							result.wxCode = ((SendAuth.Resp) resp).code;
							Logger2.logDebug("WeChat login success, code = " + result.wxCode);
							if (callback != null) {
								result.nggRetCode = 0;
								((LoginResultCallback<NggLoginResult>) callback).onSuccess(result);
							}
						break;
					case BaseResp.ErrCode.ERR_USER_CANCEL:
							// User cancel maps to code 2; any other WeChat error maps to 9999 with
							// WeChat's own errCode and errStr.
							callback.onResult(new NggLoginResult(2, BaseResp.ErrCode.ERR_USER_CANCEL,
									resp.errStr));

						break;
					default:
							callback.onResult(new NggLoginResult(9999, resp.errCode,
									resp.errStr));

					}

				} else if (resp instanceof SendMessageToWX.Resp) {
					// Share results map the same way: OK to 0, cancel to 2, anything else to 9999;
					// other response types are ignored.
					switch (resp.errCode) {
						case BaseResp.ErrCode.ERR_OK:
							callback.onResult(new NggResult(0, BaseResp.ErrCode.ERR_OK, resp.errStr));
							break;
						case BaseResp.ErrCode.ERR_USER_CANCEL:
							callback.onResult(new NggResult(2, BaseResp.ErrCode.ERR_USER_CANCEL, resp.errStr));
							break;
						default:
							callback.onResult(new NggResult(9999, resp.errCode, resp.errStr));
					}
				}
			}
		});
	}
}
