/*
 * Routes Leaf card actions into the app. onScheme matches the whole action text against known
 * event names. For a match it either posts an NBFEventDispatcher message carrying the card's view
 * model, data model and layout, or opens a page through LinkUtils or LinkProxy. Names it does not
 * recognize go to the LinkReceiver set with registerLinkReceiver, which onLinkToPage also uses.
 * The scheme stored by registerSchema is shared static state that hasAbility compares against,
 * while buildUri, onHttp and the browser helpers prepare URIs and bundles for web pages. Most
 * handlers wrap their payload in a WeakReference, so receivers must unwrap it.
 */
package com.tencent.nbf.basecore.leaf.action;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.st.STLogInfo;
import com.tencent.nbf.basecore.Global;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.link.LinkProxy;
import com.tencent.nbf.basecore.link.LinkReceiver;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class BaseIntentUtils {

    /**
     * These action names are compared against the entire action text in onScheme. Names with no
     * case there reach the registered LinkReceiver instead of a local handler.
     */
    public static final String PRAISE_VIDEO = "VideoLikeEvent";
    public static final String CONTRIBUTE_VIDEO = "ContributeEvent";
    public static final String JUMP_VIDEO_DETAILS = "JumpVideoPage";
    public static final String SHOW_VIDEO_POPUP_MENU = "ShowVideoPopupMenu";
    public static final String SHOW_VIDEO_SHARE_DIALOG = "ShareEvent";
    public static final String JUMP_MY_VIDEO_LIST = "JumpMyVideoList";
    public static final String JUMP_VIDEO_SQUARE = "JumpVideoSquarePage";
    public static final String JUMP_VIDEO_HOT = "JumpVideoHot";
    public static final String COMMENT_MORE_EVENT = "CommentMoreEvent";
    public static final String COMMENT_LIKE_EVENT = "CommentLikeEvent";
    public static final String FEED_COMMENT_LIKE = "FeedCommentLikeEvent";
    public static final String REPLY_FEED_COMMENT_LIKE_EVENT = "ReplyFeedCommentLikeEvent";
    public static final String VIDEO_COMMENT_LIKE_EVENT = "VideoCommentLikeEvent";
    public static final String REPLY_VIDEO_COMMENT_LIKE_EVENT = "ReplyVideoCommentLikeEvent";
    public static final String JUMP_ABOUT_PAGE = "JumpAboutPage";
    public static final String JUMP_FEEDBACK_PAGE = "JumpFeedbackPage";
    public static final String JUMP_SETTINGS_PAGE = "JumpSettingsPage";
    public static final String JUMP_MESSAGE_CENTER_PAGE = "JumpMessageCenterPage";
    public static final String JUMP_WEB_PAGE = "JumpWebPage";
    public static final String JUMP_CUSTOM_PLAY_PAGE = "JumpCustomPlayPage";
    public static final String JUMP_LEVEL_DETAIL = "JumpLevelDetail";
    public static final String JUMP_PHONE_CHARGE_PAGE = "JumpPhoneChargePage";
    public static final String JUMP_MISSION_CENTER_PAGE = "JumpMissionCenterPage";
    public static final String JUMP_FM_PAGE = "JumpFmHomePage";
    public static final String JUMP_FM_CITY_PAGE = "JumpCityFmPage";
    public static final String JUMP_MAIN_FRAME = "JumpHomePage";
    public static final String JUMP_VIRTUAL_ROBOT_PAGE = "JumpVirtualRobotPage";
    public static final String JUMP_CUSTOM_SPEAK_PAGE = "JumpCustomSpeakPage";
    public static final String JUMP_BUY_MORE_PAGE = "JumpBuyMorePage";
    public static final String JUMP_SKILL_BOOK_PAGE = "JumpSkillBookPage";
    public static final String OPEN_WEBVIEW = "webview";
    public static final String JUMP_ALARMMAIN_PAGE = "JumpAlarmMainPage";
    public static final String JUMP_MUSIC_AUTHORIZE_PAGE = "JumpMusicAuthorizePage";
    public static final String JUMP_MUSIC_COLLECTION_PAGE = "JumpMusicCollectionPage";
    public static final String JUMP_CAT_EYE_CONFIG = "JumpCatEyeConfigPage";
    public static final String JUMP_ORDER_DETAIL_PAGE = "JumpToOrderDetailPage";
    public static final String JUMP_CONTRACTS_PAGE = "JumpContractsPage";

    public static final String JUMP_PERSONAL_CENTER = "JumpPersonalCenter";
    public static final String JUMP_PERSONAL_CENTER_PAGE = "JumpPersonalCenterPage";
    public static final String JUMP_PERSONAL_EDIT = "JumpPersonalEdit";
    public static final String JUMP_TO_RECHARGE = "AddMinutesEvent";
    public static final String JUMP_BATTLE_VIDEO_PAGE = "JumpBattleVideoPage";
    public static final String JUMP_BATTLE_PUSH_PAGE = "JumpBattlePushPage";
    public static final String JUMP_BATTLE_LIST_PAGE = "JumpBattleListPage";
    public static final String JUMP_VOICE_PAY_PAGE = "JumpVoicePayPage";
    public static final String JUMP_ORDER_LIST_PAGE = "JumpOrderListPage";
    public static final String JUMP_FLUTTER_BATTLE_PUSH_PAGE = "JumpFlutterBattlePushPage";
    public static final String REPLY_COMMENT = "replyComment";
    public static final String HIDE_DATA_EVENT = "hide_data_event";
    public static final String JUMP_REPLY_PERSONAL_PAGE = "JumpReplyPersonalPage";
    public static final String JUMP_PERSONAL_PAGE = "JumpPersonalPage";
    public static final String JUMP_DEVICE_MANAGER_PAGE = "JumpDeviceManagerPage";
    public static final String JUMP_DEVICE_ADD_PAGE = "JumpDeviceAddPage";
    public static final String JUMP_SILENCE_PAGE = "JumpSilencePage";
    public static final String JUMP_CUSTOM_PLAY = "JumpUserDetailPage";
    public static final String JUMP_LIKE_LIST = "JumpLikeListPage";
    public static final String JUMP_FEED_DETAIL = "JumpFeedPage";
    public static final String JUMP_FEED_DETAIL_ = "JumpFeedPage";
    public static final String SHOW_MORE_ACTION = "showMoreAction";
    public static final String JUMP_AUTH_SERVICE_PAGE = "JumpServiceListPage";
    public static final String JUMP_FM_NORMAL_TYPE_PAGE = "JumpNormalTypeFmPage";
    public static final String JUMP_SET_PHONE_NUMBER_PAGE = "JumpSetTelephoneNumberPage";
    public static final String TAG = "BaseIntentUtils";
    /**
     * http协议
     */
    public static final String SCHEME_HTTP = "http";
    /**
     * https协议
     */
    public static final String SCHEME_HTTPS = "https";

    /**
     * Bundle key under which onHttp and linkToLevelDetail store the page address for the browser
     * activity.
     */
    public static final String PARAMS_URL = "com.tencent.nuclearcore.BROWSER_URL";

    /**
     * Key that onWebView fills from the bundle's web_url entry, defaulting to an empty string when
     * that entry is absent.
     */
    public static final String PARAMS_SIMPLE_URL = "url";

    public static final String PARAMS_DATA_MODEL = "data_model";

    /** 已经encoded过的url参数值 */
    public static final String PARAMS_URL_ENCODE = "url_encode";

    public static final String PARAMS_NO_TITLE = "no_title_key";

    public static final int KEY_DATA_MODEL = 1001;

    /**
     * Mutable and shared by every caller. registerSchema replaces it, and hasAbility compares a
     * URI's scheme with whatever value it holds at call time.
     */
    public static String SCHEME = "tencent";

    public static final String JUMP_SMART_HOME_PAGE = "JumpSmartHomePage";

    /**
     * linkToLevelDetail uses this page when Global.isOfficial() is true and the test page below
     * otherwise.
     */
    public static final String LEVEL_DETAIL_H5_OFF = "https://level.example/robot-my-level/index.html";

    public static final String LEVEL_DETAIL_H5_TEST = "http://level-test.example/robot-my-level/index.html";

    public static void registerSchema(String schema) {
        SCHEME = schema;
    }

    /**
     * Fallback for actions onScheme does not recognize and for onLinkToPage. It stays null until
     * registerLinkReceiver runs, and until then those calls do nothing.
     */
    private static LinkReceiver sLinkReceiver;

    public static void registerLinkReceiver(LinkReceiver linkReceiver) {
        sLinkReceiver = linkReceiver;
    }

    /**
     * <br>功能简述:是否有能力处理该intent</br>
     *
     * @return true:有能力, false：没有能力.
     */
    protected static boolean hasAbility(Context context, Intent intent) {
        // A URI in the registered scheme is judged only by its host, which isHostAvailable always
        // accepts. An intent with no data or another scheme falls through to the package query.
        Uri uri = intent.getData();
        if (null != uri) {
            String uriSchema = uri.getScheme();
            if (null != uriSchema && uriSchema.equals(SCHEME)) {
                return isHostAvailable(uri.getHost());
            }
        }

        PackageManager pm = context.getPackageManager();
        // Otherwise the intent counts as handleable when at least one installed activity resolves
        // it. A null or empty list gives false.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);
        if (resInfo != null && resInfo.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * <br>功能简述: 验证主机地址是否合法，当前总是合法</br>
     */
    protected static boolean isHostAvailable(String host) {
        return true;
    }

    /**
     * scheme匹配规则
     *
     * @param context   上下文
     * @param uri       action协议
     * @param option    跳转参数
     * @param viewModel 事件对应的view的数据
     * @param dataModel card数据
     * @param layout    div
     * @return 是否消费外部action事件
     */
    @SuppressWarnings("all")
    protected static boolean onScheme(Context context, Uri uri, Bundle option, DyBaseViewModel viewModel,
            DyBaseDataModel dataModel, DyViewLayout layout) {
        try {
            NBFLog.d(TAG, "[zany] uri is: " + uri);
            // The full URI text is the switch key, so an action matches only when it equals an
            // event name exactly. For example, JumpVideoPage?x=1 falls to the default branch. A
            // null uri throws here, and the catch returns false.
            String key = uri.toString();
            // Cases ending in return false report the action as not consumed even though their
            // handler ran. Cases ending in break, and the default branch, reach the final return
            // true.
            switch (key) {
                case OPEN_WEBVIEW:
                case JUMP_WEB_PAGE:
                    onWebView(context, option, viewModel, dataModel);
                    return false;
                case JUMP_CUSTOM_PLAY:
                    onJumpCustomPlayPage(context, option, viewModel, dataModel);
                    return false;
                case JUMP_VIDEO_DETAILS:
                    jumpToVideoDetailPage(option, viewModel, dataModel, layout);
                    return false;
                case SHOW_VIDEO_POPUP_MENU:
                    showVideoPopupMenu(viewModel, dataModel, layout);
                    return false;
                case SHOW_VIDEO_SHARE_DIALOG:
                    showVideoShareDialog(viewModel, dataModel, layout);
                    return false;
                case CONTRIBUTE_VIDEO:
                    contributeVideo(viewModel, dataModel, layout);
                    return false;
                case PRAISE_VIDEO:
                    praiseVideo(viewModel, dataModel, layout);
                    return false;
                // Five comment-like action names share one handler, which itself returns early
                // unless the view model, the layout and its view are all present.
                case COMMENT_LIKE_EVENT:
                case FEED_COMMENT_LIKE:
                case VIDEO_COMMENT_LIKE_EVENT:
                case REPLY_FEED_COMMENT_LIKE_EVENT:
                case REPLY_VIDEO_COMMENT_LIKE_EVENT:
                    praiseComment(viewModel, dataModel, layout);
                    break;
                case COMMENT_MORE_EVENT:
                    commentMore(viewModel, dataModel, layout);
                    break;

                case JUMP_LIKE_LIST:
                    onJumpLikeListPage(context, option, viewModel, dataModel);
                    return false;
                case JUMP_FEED_DETAIL:
                    onJumpFeedDetailPage(context, option, viewModel, dataModel, layout);
                    return false;
                case JUMP_VIDEO_HOT:
                    onJumpVideoList(context, option, viewModel, dataModel);
                    return false;
                case JUMP_PERSONAL_CENTER_PAGE:
                case JUMP_PERSONAL_CENTER:
                    onJumpPersonalCenter(context, option, viewModel, dataModel);
                    break;
                case JUMP_PERSONAL_EDIT:
                    onJumpPersonalEdit(context, option, layout, dataModel);
                    return false;

                case JUMP_MY_VIDEO_LIST:
                    jumpToMyVideoListPage(context, viewModel, dataModel);
                    break;

                case HIDE_DATA_EVENT:
                    onCommentDataShow(viewModel, dataModel, layout);
                    break;
                case REPLY_COMMENT:
                    onReplyComment(viewModel, dataModel);
                    break;
                case SHOW_MORE_ACTION:
                    onShowMoreEvent(viewModel, dataModel);
                    break;
                case JUMP_TO_RECHARGE:
                    payPhoneCharge(dataModel);
                    break;
                case JUMP_LEVEL_DETAIL:
                    linkToLevelDetail(context);
                    break;
                case JUMP_ORDER_DETAIL_PAGE:
                    jumpToOrderDetailPage(context, dataModel);
                    break;
                default:
                    //兜底拦截
                    if (sLinkReceiver != null) {
                        // Unknown actions are handed over with the original text and option
                        // bundle. The method still returns true when no receiver is registered.
                        sLinkReceiver.onLink(context, key, option);
                    }
                    break;
            }
        } catch (Exception e) {
            // Any runtime failure inside a handler, such as a missing map entry or a null model,
            // is swallowed here and reported as not consumed.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 内联跳转
     * @param context 上下文
     * @param url 跳转的协议
     */
    public static void onLinkToPage(Context context, String url) {
        // Does nothing until a LinkReceiver is registered, and passes no option bundle.
        if (sLinkReceiver != null) {
            sLinkReceiver.onLink(context, url, null);
        }
    }

    /**
     * 评论点赞回调
     */
    protected static void praiseComment(DyBaseViewModel viewModel, DyBaseDataModel dataModel, DyViewLayout layout) {
        // Skipped unless the view model, the layout and the layout's view all exist, so events
        // from layouts without a view are dropped silently.
        if (viewModel == null || layout == null || layout.mView == null) {
            return;
        }
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        message.what = NBFEventDispatcherEnum.UI_EVENT_PRAISE_COMMENT;
        DyDataBean bean = new DyDataBean(viewModel, dataModel, layout);
        // The receiver gets a WeakReference to a new DyDataBean and must unwrap it before use.
        message.obj = new WeakReference<>(bean);
        NBFEventDispatcher.getInstance().dispatchMessage(message);
    }

    protected static void payPhoneCharge(DyBaseDataModel dataModel) {
        // Requires card data with a view map. Unlike the comment handlers, the data model itself
        // is sent as obj, with no WeakReference.
        if (dataModel == null || dataModel.viewDataMap == null) {
            return;
        }
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        message.what = NBFEventDispatcherEnum.UI_EVENT_PHONE_CHARGE_PAY;
        message.obj = dataModel;
        NBFEventDispatcher.getInstance().dispatchMessage(message);
    }

    /**
     * 评论更多回调
     */
    protected static void commentMore(DyBaseViewModel viewModel, DyBaseDataModel dataModel, DyViewLayout layout) {
        // Same guard and payload shape as praiseComment; only the event code differs.
        if (viewModel == null || layout == null || layout.mView == null) {
            return;
        }
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        message.what = NBFEventDispatcherEnum.UI_EVENT_COMMENT_MORE;
        DyDataBean bean = new DyDataBean(viewModel, dataModel, layout);
        message.obj = new WeakReference<>(bean);
        NBFEventDispatcher.getInstance().dispatchMessage(message);
    }

    /**
     * 视频点赞回调
     */
    protected static void praiseVideo(DyBaseViewModel viewModel, DyBaseDataModel dataModel, DyViewLayout layout) {
        // No null checks here, so the bean may hold null members and the receiver must cope with
        // that.
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        message.what = NBFEventDispatcherEnum.UI_EVENT_PRAISE_VIDEO;
        DyDataBean bean = new DyDataBean(viewModel, dataModel, layout);
        message.obj = new WeakReference<>(bean);
        NBFEventDispatcher.getInstance().dispatchMessage(message);
    }

    /**
     * 视频投稿回调
     */
    protected static void contributeVideo(DyBaseViewModel viewModel, DyBaseDataModel dataModel, DyViewLayout layout) {
        // Like praiseVideo, this sends an unchecked bean; only the event code differs.
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        message.what = NBFEventDispatcherEnum.UI_EVENT_CONTRIBUTE_VIDEO;
        DyDataBean bean = new DyDataBean(viewModel, dataModel, layout);
        message.obj = new WeakReference<>(bean);
        NBFEventDispatcher.getInstance().dispatchMessage(message);
    }

    // prevent continuous clicking
    private static long mLastJumpVideoClickTime;

    /**
     * The debounce timestamp is static and shared by all cards. It starts at zero, so the first
     * tap always passes.
     */
    private static void jumpToVideoDetailPage(Bundle option, DyBaseViewModel viewModel, DyBaseDataModel dataModel, DyViewLayout layout) {
        long now = System.currentTimeMillis();
        // A tap closer than 500 ms to the last accepted tap is dropped. For example, after a tap
        // accepted at 1000, a tap at 1300 is ignored (300 < 500). A tap at 1600 then passes,
        // because the stored time is still 1000.
        if (now - mLastJumpVideoClickTime < 500L) {
            return;
        }
        mLastJumpVideoClickTime = now;
        // A new model with a copied map is sent, so adding card_id leaves the card's own data
        // untouched. A null dataModel or view map throws, and onScheme then returns false.
        DyBaseDataModel dataModel1 = new DyBaseDataModel();
        dataModel1.dataId = dataModel.dataId;
        dataModel1.viewDataMap = new HashMap<>(dataModel.viewDataMap); //clone
        dataModel1.viewDataMap.put("card_id", "1026");

        DyDataBean bean = new DyDataBean(viewModel, dataModel1, layout);
        NBFLog.i(TAG, "[zany] jumpToVideoDetailPage find target model: " + dataModel1);
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        message.what = NBFEventDispatcherEnum.UI_EVENT_VIDEO_FORWARD;
        // The option bundle travels as the message data, separate from the bean in obj.
        message.setData(option);
        message.obj = new WeakReference<>(bean);
        NBFEventDispatcher.getInstance().dispatchMessage(message);
    }

    private static void jumpToMyVideoListPage(Context context, DyBaseViewModel viewModel, DyBaseDataModel dataModel) {
        //从"我的视频"进入的类型
        Bundle bundle = new Bundle();
        // Ignores the view and data models; only this fixed entry type is passed to the battle
        // video list.
        bundle.putInt("intent_type", 0);
        LinkUtils.linkToBattleVideoList(context, bundle);
    }

    private static void jumpToOrderDetailPage(Context context, DyBaseDataModel model) {
        NBFLog.i(TAG, "[zany] jumpToOrderDetailPage enter");
        // Requires a model whose map has an orderId key. The id itself is only logged, while the
        // whole model is sent as obj.
        if (model == null || model.viewDataMap == null || !model.viewDataMap.containsKey("orderId")) {
            NBFLog.i(TAG, "[zany] params is invalid exit");
            return;
        }
        String orderId = model.viewDataMap.get("orderId");
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        message.what = NBFEventDispatcherEnum.UI_EVENT_JUMP_ORDER_DETAIL;
        message.obj = model;
        // Uses sendMessage, whereas the other handlers in this class call dispatchMessage.
        NBFEventDispatcher.getInstance().sendMessage(message);
        NBFLog.i(TAG, "[zany] jump to order detail, orderId: " + orderId);
    }

    /**
     * <br>功能简述:显示视频的长按</br>
     */
    protected static void showVideoPopupMenu(DyBaseViewModel viewModel, DyBaseDataModel dataModel, DyViewLayout layout) {
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        message.what = NBFEventDispatcherEnum.UI_EVENT_SHOW_VIDEO_POPUP;
        DyDataBean bean = new DyDataBean(viewModel, dataModel, layout);
        message.obj = new WeakReference<>(bean);
        NBFEventDispatcher.getInstance().dispatchMessage(message);
    }

    protected static void showVideoShareDialog(DyBaseViewModel viewModel, DyBaseDataModel dataModel, DyViewLayout layout) {
        // Same unchecked bean payload as showVideoPopupMenu; only the event code differs.
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        message.what = NBFEventDispatcherEnum.UI_EVENT_SHOW_VIDEO_SHARE;
        DyDataBean bean = new DyDataBean(viewModel, dataModel, layout);
        message.obj = new WeakReference<>(bean);
        NBFEventDispatcher.getInstance().dispatchMessage(message);
    }

    /**
     * <br>功能简述:创建uri</br>
     * 创建的uri类似于  scheme://host?args1=value1&args2=value2.
     */
    protected static Uri buildUri(String scheme, String host, HashMap<String, String> args) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(scheme);
        buffer.append("://");
        buffer.append(host);

        if (args != null && args.size() > 0) {
            buffer.append("?");
            // HashMap iteration order is unspecified, so the order of parameters in the result may
            // vary between calls.
            for (Map.Entry<String, String> entry : args.entrySet()) {
                buffer.append(entry.getKey());
                buffer.append("=");
                buffer.append(URLEncoder.encode(entry.getValue()));
                buffer.append("&");
            }
        }

        // Removes the separator left after the last pair. With null or empty args, no query part
        // is added at all.
        if (buffer.toString().endsWith("&")) {
            buffer.deleteCharAt(buffer.length() - 1);
        }

        return Uri.parse(buffer.toString());
    }

    /**
     * <br>功能简述: http协议的处理 </br>
     */
    protected static boolean onHttp(Context context, Uri uri, Bundle bundle) {
        // The bundle must be non-null. onWebView then sets the simple url key from the web_url
        // entry, or to an empty string, while PARAMS_URL keeps this address. The link is always
        // reported as handled.
        bundle.putString(PARAMS_URL, uri.toString());
        onWebView(context, bundle, null, null);
        return true;
    }

    /**
     * 网络页面协议跳转
     */
    private static void onWebView(Context context, Bundle bundle, DyBaseViewModel viewModel, DyBaseDataModel dataModel) {
        if (bundle != null) {
            // Copies web_url into the simple url key, or an empty string when web_url is absent. A
            // null bundle is passed on unchanged, and neither model is read.
            bundle.putString(PARAMS_SIMPLE_URL, bundle.getString("web_url", ""));
        }
        LinkUtils.linkToBrowserActivity(context, bundle);
    }

    /**
     * 个性点播页面协议跳转
     */
    private static void onJumpCustomPlayPage(Context context, Bundle bundle, DyBaseViewModel viewModel, DyBaseDataModel dataModel) {
        // Forwards the option bundle unchanged to a fixed in-app page link; the models are not
        // read.
        LinkProxy.getInstance().forward(context, "uniavatar://AvatarAva?page=custom_speak", bundle);
    }

    /**
     * 喜爱分享列表页面协议跳转
     */
    private static void onJumpLikeListPage(Context context, Bundle bundle, DyBaseViewModel viewModel, DyBaseDataModel dataModel) {
        LinkProxy.getInstance().forward(context, "uniavatar://AvatarAva?page=like_list", bundle);
    }

    /**
     * (个人)中心分享详情页
     */
    private static void onJumpFeedDetailPage(Context context, Bundle bundle, DyBaseViewModel viewModel, DyBaseDataModel dataModel, DyViewLayout mViewLayout) {
        boolean bizCardForward = false;
        // The feed-detail event is posted first, whether or not the navigation below happens.
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        message.what = NBFEventDispatcherEnum.UI_EVENT_JUMP_FEED_DETAIL;
        message.obj = new WeakReference<>(dataModel);
        NBFEventDispatcher.getInstance().dispatchMessage(message);

        // dataModel, its view map and the bundle must all be non-null. A failure here throws to
        // onScheme, which returns false.
        String resourceAvailable = dataModel.viewDataMap.get("resource_available");

        bundle.putSerializable("intent_data", dataModel);

        // Cards whose layout is named div mark the bundle and always navigate. Other cards skip
        // navigation when resource_available is 0, though the event above has already been sent.
        if (mViewLayout != null && "div".equals(mViewLayout.name)) {
            // Here intent_type is a boolean, while jumpToMyVideoListPage stores an int under the
            // same key in its own bundle.
            bundle.putBoolean("intent_type", true);
            bizCardForward = true;
        }
        if (!bizCardForward) {
            if (TextUtils.equals(resourceAvailable, "0")) {
                // 资源不可用时不跳转
                return;
            }
        }
        LinkProxy.getInstance().forward(context, "uniavatar://AvatarAva?page=feed_detail", bundle);
    }

    /**
     * 个人编辑页面协议跳转
     */
    private static void onJumpPersonalEdit(Context context, Bundle bundle, DyViewLayout mViewLayout, DyBaseDataModel dataModel) {
        // Stops when is_admin is 0. A map without is_admin throws, and onScheme returns false.
        if (dataModel.viewDataMap.get("is_admin").equals("0")) {
            return;
        }
        STLogInfo stInfo = mViewLayout.stInfo;
        // The action report is sent only for one scene value; the edit page opens either way.
        if (!TextUtils.isEmpty(stInfo.scene) && "301700".equals(stInfo.scene)) {
            NBFSTInfo.reportAction(stInfo.sourceScene, stInfo.scene, "", "05", "",
                    "", 200);
        }
        LinkUtils.linkToPersonalEdit(context, bundle);
    }

    /**
     * 视频详情列表页面协议跳转
     */
    private static void onJumpVideoList(Context context, Bundle bundle, DyBaseViewModel viewModel, DyBaseDataModel dataModel) {
        // Only posts the data model. Context and bundle are not used, so any navigation is left to
        // the message receiver.
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        message.what = NBFEventDispatcherEnum.UI_EVENT_VIDEO_LIST_FORWARD;
        message.obj = new WeakReference<>(dataModel);
        NBFEventDispatcher.getInstance().dispatchMessage(message);
    }

    /**
     * (个人)中心
     */
    private static void onJumpPersonalCenter(Context context, Bundle bundle, DyBaseViewModel viewModel, DyBaseDataModel dataModel) {
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        // The event code is the reply-person one, even though it is reached from both
        // personal-center actions.
        message.what = NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON;
        message.obj = new WeakReference<>(dataModel);
        NBFEventDispatcher.getInstance().dispatchMessage(message);
    }

    /**
     * 评论数据回显
     */
    private static void onCommentDataShow(DyBaseViewModel viewModel, DyBaseDataModel dataModel, DyViewLayout layout) {
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        message.what = NBFEventDispatcherEnum.UI_EVENT_COMMENT_REPLY_SHOW;
        // Nothing in this method keeps a reference to the new bean other than the WeakReference.
        message.obj = new WeakReference<>(new DyDataBean(viewModel, dataModel, layout));
        NBFEventDispatcher.getInstance().dispatchMessage(message);
    }

    /**
     * 回复评论
     */
    private static void onReplyComment(DyBaseViewModel viewModel, DyBaseDataModel dataModel) {
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        message.what = NBFEventDispatcherEnum.UI_EVENT_COMMENT_REPLY;
        // Sends only the data model; the view model is not used.
        message.obj = new WeakReference<>(dataModel);
        NBFEventDispatcher.getInstance().dispatchMessage(message);
    }

    /**
     * 展示更多事件的面板
     */
    private static void onShowMoreEvent(DyBaseViewModel viewModel, DyBaseDataModel dataModel) {
        Message message = NBFEventDispatcher.getInstance().obtainMessage();
        message.what = NBFEventDispatcherEnum.UI_EVENT_COMMENT_SHOW_MORE;
        // Like onReplyComment, this wraps only the data model; only the event code differs.
        message.obj = new WeakReference<>(dataModel);
        NBFEventDispatcher.getInstance().dispatchMessage(message);
    }

    private static void linkToLevelDetail(Context context) {
        Bundle bundle = new Bundle();
        // Global.isOfficial() picks the official or the test level page, and key_style 1 is passed
        // to the browser activity as it stands.
        if (Global.isOfficial()) {
            bundle.putString(PARAMS_URL, LEVEL_DETAIL_H5_OFF);
        } else {
            bundle.putString(PARAMS_URL, LEVEL_DETAIL_H5_TEST);
        }
        bundle.putInt("key_style", 1);
        LinkUtils.linkToBrowserActivity(context, bundle);
    }

}
