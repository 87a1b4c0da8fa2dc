package com.tencent.nbf.basecore.link;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.view.SmoothZoomView;

import java.util.ArrayList;
import java.util.List;

/**
 * Link工具类
 **/
public class LinkUtils {

    /**
     * Log tag shared by every NBFLog.d call in this class.
     */
    public static final String TAG = "LinkUtils";

    public static String generateURI(String value) {
        return null;
    }

    public static String generateURI(String host, String func) {
        return getURLStr(host, func);
    }

    private static String getURLStr(String host, String func) {
        // Uri.Builder adds the scheme, authority and query in that order and percent-encodes the
        // query value, so a page name with spaces or ampersands still arrives as a single page
        // parameter.
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("uniavatar");
        builder.authority(host);
        if (func != null) {
            builder.appendQueryParameter("page", func);
        }
        return builder.toString();
    }

    /**
     * linkToSettings
     *
     * @param context context
     * @param bundle  bundle
     * @return boolean
     */
    public static boolean linkToSettings(final Context context, final Bundle bundle) {
        // The second log line records the exact URI handed to LinkProxy. The caller's bundle is
        // passed through as given, and a null bundle stays null.
        NBFLog.d(TAG, "linkToSettings......");

        String uri = generateURI("aimda", "settings");
        NBFLog.d(TAG, "linkToSettings......:" + uri);
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToWifiConnect
     *
     * @param context context
     * @param bundle  bundle
     * @return boolean
     */
    public static boolean linkToWifiConnect(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToWifiConnect......");

        // The page sent is battleguide, not a name derived from the method, so a search for the
        // receiving handler should use that literal.
        String uri = generateURI("AvatarAva", "battleguide");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToBleAuthen(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToBleAuthen......");

        String uri = generateURI("AvatarAva", "belauthen");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToScanCode(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToScanCode......");

        String uri = generateURI("AvatarAva", "scancode");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }


    public static boolean linkToBattlePush(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToBleAuthen......");

        // The battlepush page is separate from flutter_battle_push, which linkToFlutterBattlePush
        // sends.
        String uri = generateURI("AvatarAva", "battlepush");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }
    public static boolean linkToBattleVideo(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToBattleVideo......");

        String uri = generateURI("AvatarAva", "battlevideo");
        // Logged so the URI can be compared with the one from linkToBattleVideoDetail, which
        // differs only in its page literal.
        NBFLog.d(TAG, "linkToBattleVideo......:"+uri);
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToBattleVideoDetail(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToBattleVideoDetail......");

        String uri = generateURI("AvatarAva", "battlevideodetal");
        NBFLog.d(TAG, "linkToBattleVideoDetail......:"+uri);
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }
    public static boolean linkToMusic(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToMusic......");

        // Page literal musiccolletion. Any handler for this URI must match this exact spelling.
        String uri = generateURI("AvatarAva", "musiccolletion");
        NBFLog.d(TAG, "linkToMusic......:"+uri);
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }
    public static boolean linkToBattleVideoPlay(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToBattlePlay......");

        // battlevideoplay is a different page from battlevideo, which linkToBattleVideo sends.
        String uri = generateURI("AvatarAva", "battlevideoplay");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToStandByLogin(Context context, Bundle bundle) {
        NBFLog.d(TAG, "linkToBattlePlay......");

        // The parameters here are not final, unlike most methods in this class. That makes no
        // difference at runtime.
        String uri = generateURI("AvatarAva", "standbylogin");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToSplash(Context context, Bundle bundle) {
        NBFLog.d(TAG, "linkTodeviceadd......");

        // Uses the aimda host, like settings, login and the browser pages, rather than AvatarAva.
        String uri = generateURI("aimda", "splash");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToMain(Context context, Bundle bundle) {
        NBFLog.d(TAG, "linkTodeviceadd......");

        // linkToMain goes to page morefunc on aimda. It is not the same target as linkToMainFrame,
        // which uses LinkConstants.AVA_PAGE_MAIN_FRAME on AvatarAva.
        String uri = generateURI("aimda", "morefunc");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToMusicAuth(Context context, Bundle bundle) {
        NBFLog.d(TAG, "linkToMusicAuth......");
        String uri = generateURI("AvatarAva", "music_authorize");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToMainFrame(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToMainFrame......");

        // The page name comes from LinkConstants.AVA_PAGE_MAIN_FRAME, so the debug line below is
        // where the final URI string can be seen.
        String uri = generateURI("AvatarAva", LinkConstants.AVA_PAGE_MAIN_FRAME);
        NBFLog.d(TAG, "linkToMainFrame:" + uri);
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToSilence(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToSilence......");

        String uri = generateURI("AvatarAva", "silence");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToDeviceManager(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToDeviceManager......");

        String uri = generateURI("AvatarAva", "devicemanager");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToBrowserActivity
     *
     * @param context context
     * @param bundle  bundle
     * @return boolean
     */
    public static boolean linkToBrowserActivity(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToBrowserActivity......");

        String uri = generateURI("aimda", "web_browser");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * 跳转到宿主的Activity
     * @param context
     * @param bundle
     * @return
     */
    public static boolean linkToHostBrowserActivity(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToHostBrowserActivity......");

        // Same URI as linkToBrowserActivity. Only the log text tells the two calls apart.
        String uri = generateURI("aimda", "web_browser");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToDeviceAdd
     *
     * @param context context
     * @param bundle  bundle
     * @return boolean
     */
    public static boolean linkToDeviceAdd(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkTodeviceadd......");

        // Uri.Builder keeps letter case in query values, so deviceAdd is sent with its capital A.
        String uri = generateURI("AvatarAva", "deviceAdd");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * 跳转系统默认浏览器打开
     *
     * @param context context
     * @param bundle  bundle
     * @return boolean
     */
    public static boolean linkToSystemBrowser(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToSystemBrowser......");

        // system_browser is a separate page from web_browser on the same aimda host.
        String uri = generateURI("aimda", "system_browser");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }


    public static boolean linkToOtaUpdate(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToOtaUpdate......");

        String uri = generateURI("AvatarAva", "otaUpdate");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToVoicePay(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToVoicePay......");

        // The voice_pay page is also the target of linkToVoiceCollect.
        String uri = generateURI("AvatarAva", "voice_pay");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToBattleReview(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToBattleReview......");

        String uri = generateURI("AvatarAva", "battle_review");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }


    public static boolean linkToAwake(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToAwake......");

        String uri = generateURI("AvatarAva", "awake");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }


    public static boolean linkToVoicePayOpen(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToVoicePayOpen......");

        // voice_pay_open is a page distinct from voice_pay, reached only through this method.
        String uri = generateURI("AvatarAva", "voice_pay_open");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }


    public static boolean linkToVoiceCollect(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToVoiceCollect......");

        String uri = generateURI("AvatarAva", "voice_pay");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }


    public static boolean linkToAlarmMain(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToAlarmMain......");

        String uri = generateURI("AvatarAva", "alarm_main");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }


    /**
     * linkToPhotoActivity
     *
     * @param context         context
     * @param index           index
     * @param images          images
     * @param originImages    originImages
     * @param imageList       imageList
     * @param originImageRect originImageRect
     * @return boolean
     */
    public static boolean linkToPhotoActivity(final Context context, final int index,
                                              final ArrayList<String> images,
                                              final ArrayList<String> originImages,
                                              final List<ImageView> imageList,
                                              final ArrayList<Rect> originImageRect, final String src_scene) {
        NBFLog.d(TAG, "linkToPhotoActivity......");

        // Unlike most methods here, this one takes no Bundle from the caller. It builds one from
        // the image arguments, and the genBundle overload below lists the keys it fills.
        Bundle bundle = genBundle(index, images, originImages, imageList, originImageRect, src_scene);
        String uri = generateURI("aimda", "photo_activity");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToVideoPlay
     *
     * @param context
     * @param originUrl
     * @param videoUrl
     * @param imageList
     * @param jceStruct
     * @param src_scene
     * @return
     */
    public static boolean linkToVideoPlay(final Context context,
                                          final String originUrl,
                                          final String videoUrl,
                                          ImageView imageList,
                                          JceStruct jceStruct,
                                          final String src_scene) {
        NBFLog.d(TAG, "linkToPhotoActivity......");

        // The four-argument genBundle puts originUrl into a one-element image list and stores
        // videoUrl under video_url. A null imageList ImageView throws inside it before anything is
        // forwarded.
        Bundle bundle = genBundle(originUrl, videoUrl, imageList, src_scene);
        // When jceStruct is null there is no videoData key at all. Otherwise the bytes from
        // toByteArray are stored, because a Bundle can carry a byte array but not the struct
        // object itself.
        if(jceStruct != null){
           bundle.putByteArray("videoData",jceStruct.toByteArray());
        }
        String uri = generateURI("aimda", "videoplay");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToLoginActivity
     *
     * @param context context
     * @param bundle  bundle
     * @return boolean
     */
    public static boolean linkToLoginActivity(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToLoginActivity......");

        // The login page sits on aimda. linkToSwitchLogin and linkToStandByLogin go to AvatarAva
        // pages instead.
        String uri = generateURI("aimda", "login");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToMoreFuncDetailActivity
     *
     * @param context context
     * @param bundle  bundle
     * @return boolean
     */
    public static boolean linkToMoreFuncDetailActivity(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToMoreFuncDetailActivity......");

        // The page name is taken from LinkConstants.AVA_PAGE_SKILL_BOOK, not a literal, so
        // renaming it there changes this URI too.
        String uri = generateURI("AvatarAva", LinkConstants.AVA_PAGE_SKILL_BOOK);
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToUniAvatarActivity
     *
     * @param context context
     * @param bundle  bundle
     * @return boolean
     */
    public static boolean linkToUniAvatarActivity(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToUniAvatarActivity......");

        String uri = generateURI("AvatarAva", "uniavatar");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToSwitchLogin
     *
     * @param context context
     * @param bundle  bundle
     * @return boolean
     */
    public static boolean linkToSwitchLogin(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToSwitchLogin......");
        String uri = generateURI("AvatarAva", "switch_login");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToBattleHelper
     *
     * @param context context
     * @param bundle  bundle
     * @return boolean
     */
    public static boolean linkToBattleHelper(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToBattleHelper......");
        String uri = generateURI("AvatarAva", "battle_helper");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToPersonalCenter
     *
     * @param context context
     * @param bundle  bundle
     * @return boolean
     */
    public static boolean linkToPersonalCenter(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToPersonal......");
        String uri = generateURI("AvatarAva", "personal_center");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToPersonalEdit
     *
     * @param context
     * @param bundle
     * @return
     */
    public static boolean linkToPersonalEdit(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToPersonalEdit......");

        // personal_edit and personal_edit_nick below are separate pages. Both take the caller's
        // bundle as given.
        String uri = generateURI("AvatarAva", "personal_edit");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToPersonalEditNick
     *
     * @param context
     * @param bundle
     * @return
     */
    public static boolean linkToPersonalEditNick(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToPersonalEditNick......");

        String uri = generateURI("AvatarAva", "personal_edit_nick");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToBattleVideoList
     *
     * @param context
     * @param bundle
     * @return
     */
    public static boolean linkToBattleVideoList(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToBattleVideoList......");

        // Sends page video_list, which differs from battlevideo used by linkToBattleVideo.
        String uri = generateURI("AvatarAva", "video_list");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToMediaPlayer
     *
     * @param context
     * @param bundle
     * @return
     */
    public static boolean linkToMediaPlayer(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToBattleVideoList......");

        String uri = generateURI("AvatarAva", "media_player");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToContactsPage
     *
     * @param context
     * @param bundle
     * @return
     */
    public static boolean linkToContactsPage(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToBattleVideoList......");

        String uri = generateURI("AvatarAva", "contacts");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToShowVideoPopupMenu
     *
     * @param context
     * @param bundle
     * @return
     */
    public static boolean linkToShowVideoPopupMenu(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToShowVideoPopupMenu......");

        // The page literal keeps its mixed case, ShowVideoPopupMenu, in the URI.
        String uri = generateURI("AvatarAva", "ShowVideoPopupMenu");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToServiceList(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToServiceList......");

        // The method name says list, but the page sent is service_auth_list.
        String uri = generateURI("AvatarAva", "service_auth_list");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToCatEyeMovieCfg
     *
     * @param context
     * @param bundle
     * @return
     */
    public static boolean linkToCatEyeMovieCfg(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToCatEyeMovieCfg......");

        String uri = generateURI("AvatarAva", "config_cat_eye");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToBindPhone(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToBindPhone......");

        // bind_phone_number and replace_phone_number below are two pages, chosen only by which
        // method is called.
        String uri = generateURI("AvatarAva", "bind_phone_number");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToReplacePhone(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToReplacePhone......");

        String uri = generateURI("AvatarAva", "replace_phone_number");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToOrderList(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToReplacePhone......");

        String uri = generateURI("AvatarAva", "order_list");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToOrderDetail(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToReplacePhone......");

        String uri = generateURI("AvatarAva", "order_detail");
        return LinkProxy.getInstance().forward(context, uri, bundle);

    }

    public static boolean linkToFeedback(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToFeedback......");

        String uri = generateURI("AvatarAva", "feedback");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToCustomPlay(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToCustomPlay......");

        String uri = generateURI("AvatarAva", "custom_play");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToShare(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToReplacePhone......");

        // linkToShare always targets battle_review_share, so sharing through this method reaches
        // only that page.
        String uri = generateURI("AvatarAva", "battle_review_share");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToSmartHome(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToSmartHome......");

        // smart_home is routed on the aimda host, not AvatarAva.
        String uri = generateURI("aimda", "smart_home");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }


    public static boolean linkToMsgCenter(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToMsgCenter......");

        String uri = generateURI("AvatarAva", "message_center");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }


    public static boolean linkToFlutterDemo(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToMsgCenter......");

        String uri = generateURI("AvatarAva", "flutter_demo");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    public static boolean linkToMissionCenter(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToMissionCenter......");
        String uri = generateURI("AvatarAva", "mission_center");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToFlutterBattlePush
     *
     * @param context context
     * @param bundle  bundle
     * @return boolean
     */
    public static boolean linkToFlutterBattlePush(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToFlutterBattlePush......");

        // Uses the flutter_battle_push page, not the battlepush page sent by linkToBattlePush.
        String uri = generateURI("AvatarAva", "flutter_battle_push");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }


    /**
     * linkToPhoneCharge
     *
     * @param context context
     * @param bundle  bundle
     * @return boolean
     */
    public static boolean linkToPhoneCharge(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToPhoneCharge......");

        String uri = generateURI("AvatarAva", "PhoneCharge");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToSetPhoneNumber
     *
     * @param context context
     * @param bundle  bundle
     * @return boolean
     */
    public static boolean linkToSetPhoneNumber(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToPhoneCharge......");

        // Sends page SetPhoneNumber. linkToPhoneCharge sends PhoneCharge on the same host.
        String uri = generateURI("AvatarAva", "SetPhoneNumber");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }


    /**
     * linkToFlutterFmHome
     *
     * @param context context
     * @param bundle  bundle
     * @return boolean
     */
    public static boolean linkToFlutterFmHome(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToFlutterFm......");
        String uri = generateURI("AvatarAva", "FmHome");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * linkToFlutterFmNormalType
     *
     * @param context context
     * @param bundle  bundle
     * @return boolean
     */
    public static boolean linkToFlutterFmNormalType(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToFlutterFm......");
        // The three Fm methods differ only in their page literal: FmHome, FmNormalType and FmCity.
        String uri = generateURI("AvatarAva", "FmNormalType");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }


    /**
     * linkToFlutterFmCityType
     *
     * @param context context
     * @param bundle  bundle
     * @return boolean
     */
    public static boolean linkToFlutterFmCityType(final Context context, final Bundle bundle) {
        NBFLog.d(TAG, "linkToFlutterFm......");
        // The method name says CityType, but the page sent is FmCity.
        String uri = generateURI("AvatarAva", "FmCity");
        return LinkProxy.getInstance().forward(context, uri, bundle);
    }

    /**
     * genBundle
     *
     * @param index           index
     * @param images          images
     * @param originImages    originImages
     * @param imageList       imageList
     * @param originImageRect originImageRect
     * @return Bundle
     */
    public static Bundle genBundle(final int index, final ArrayList<String> images,
                                    final ArrayList<String> originImages,
                                    final List<ImageView> imageList,
                                    final ArrayList<Rect> originImageRect, final String src_scene) {
        // Always returns a new Bundle, so the result can be changed without touching any other
        // caller's data.
        Bundle bundle = new Bundle();
        // The index is stored as given, with no check against the size of images or imageList.
        bundle.putInt("index", index);
        // Both genBundle overloads always set isOnClick to true.
        bundle.putBoolean("isOnClick", true);

        // The list is raw because it is filled with whatever SmoothZoomView.getImageViewInfo
        // returns. Those elements must be Parcelable for the bundle to be parcelled across
        // components.
        ArrayList imageViewInfos = new ArrayList<>();
        ArrayList<Rect> bounds = new ArrayList<>();

        // A null imageList throws NullPointerException here. An empty list yields empty
        // imageZoomInfo and bounds lists.
        for (int i = 0; i < imageList.size(); i++) {
            ImageView imageView = imageList.get(i);
            // Only views that have a drawable add zoom info, but every view adds a bounds entry.
            // With three views where the second has no drawable, imageZoomInfo gets 2 entries and
            // bounds gets 3, so equal positions in the two lists need not refer to the same view.
            if (imageView.getDrawable() != null) {
                imageViewInfos.add(SmoothZoomView.getImageViewInfo(imageView));
            }

            // A new Rect for each view, because reusing one would make every list entry the same
            // object holding the last view's bounds.
            Rect boundingBounds = new Rect();
            // getGlobalVisibleRect fills the Rect with the view's visible area in root-view
            // coordinates. The entry is added whatever the call's boolean result is, so a view
            // that is not visible still takes a slot.
            imageView.getGlobalVisibleRect(boundingBounds);
            bounds.add(boundingBounds);

        }

        bundle.putParcelableArrayList("imageZoomInfo", imageViewInfos);
        bundle.putParcelableArrayList("bounds", bounds);

        // images, originImages and originImageRect are stored as passed, with no size check
        // against imageList or against each other.
        bundle.putStringArrayList("image", images);
        bundle.putStringArrayList("image_origin", originImages);
        bundle.putParcelableArrayList("image_origin_rect", originImageRect);
        // src_scene is stored as passed in both overloads, so null stays null.
        bundle.putString("src_scene", src_scene);

        return bundle;
    }

    /**
     * genBundle
     *
     * @param originUrl originUrl
     * @param videoUrl videoUrl
     * @param imageView imageView
     * @return Bundle
     */
    public static Bundle genBundle(final String originUrl, final String videoUrl,
                                    final ImageView imageView,
                                    final String src_scene) {

        // Unlike the photo overload, this one writes no index key. Readers of this bundle must not
        // expect one.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOnClick", true);

        ArrayList imageViewInfos = new ArrayList<>();
        ArrayList<Rect> bounds = new ArrayList<>();

        // A null imageView throws NullPointerException here. With no drawable, imageZoomInfo is
        // empty while bounds still holds one entry.
        if ( imageView.getDrawable() != null) {
            imageViewInfos.add(SmoothZoomView.getImageViewInfo(imageView));
        }

        // Bounds are recorded for the single view in the same way as in the list overload, one
        // Rect filled by getGlobalVisibleRect.
        Rect boundingBounds = new Rect();
        imageView.getGlobalVisibleRect(boundingBounds);
        bounds.add(boundingBounds);

        bundle.putParcelableArrayList("imageZoomInfo", imageViewInfos);
        bundle.putParcelableArrayList("bounds", bounds);

        // originUrl is wrapped in a one-element list under the same image key the photo overload
        // uses, so for "a.jpg" the key image holds ["a.jpg"].
        ArrayList<String> images = new ArrayList<>();
        images.add(originUrl);

        bundle.putStringArrayList("image", images);
        // The video URL goes under its own video_url key, separate from the image list.
        bundle.putString("video_url", videoUrl);
        bundle.putString("src_scene", src_scene);
        return bundle;
    }

}
