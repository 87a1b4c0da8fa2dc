package com.tencent.nbf.robot.ava;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.cgcore.network.NetworkAgent;
import com.tencent.cgcore.network.common.ApiConstant;
import com.tencent.cgcore.network.common.nac.NACManager;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.aimda.link.LinkProxyActivity;
import com.tencent.nbf.aimda.login.LoginActivity;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.nbf.pluginframework.core.NBFNetworkStub;
import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.nbf.robot.ava.main.MainFrameActivity;
import com.tencent.ngg.api.network.NetWorkAppInfo;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NetWorkNetInfo;
import com.tencent.ngg.base.NggProxyActivity;
import com.tencent.ngg.wupdata.jce.JceCmd;
import com.tencent.plugin.pub.activity.MiddleActivityForPlugin;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * For plug-in page tests: a fresh backend stand-in, with the app's network pointed at it as the app does
 * once the user has allowed the privacy terms (the network keeps one gateway per process, so it is
 * pointed here again), and the plug-in marked loaded.
 */
public final class PluginBackend {
    private static BackendServer server;
    private static Object loadedBefore;

    public static BackendServer start() throws Exception {
        if (server != null) server.stop();
        server = BackendServer.start();
        NetWorkInitParam param = gatewayParam(server);
        NBFNetworkStub.getInstance().init(RuntimeEnvironment.getApplication(), param, JceCmd.class);
        NetworkAgent.getInstance().initNetWorkParam(param);
        NACManager.getInstance().addEngines(ApiConstant.getDomainName());
        loadedBefore = ReflectionHelpers.getField(NBFPluginManager.getInstance(), "loaded");
        ReflectionHelpers.setField(NBFPluginManager.getInstance(), "loaded", true);
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        return server;
    }

    /** The network start parameters that point the app's gateway at the given stand-in. */
    public static NetWorkInitParam gatewayParam(BackendServer server) {
        NetWorkInitParam param = new NetWorkInitParam();
        param.appInfo = new NetWorkAppInfo();
        param.netInfo = new NetWorkNetInfo();
        param.netInfo.apnName = server.netEnv().netDomain;
        param.netInfo.signalStrength = 443;
        return param;
    }

    /** The push start parameters that point the app's keep-alive channel at the given stand-in. */
    public static NetWorkInitParam pushParam(BackendServer server) {
        NetWorkInitParam param = new NetWorkInitParam();
        param.appInfo = new NetWorkAppInfo();
        param.netInfo = new NetWorkNetInfo();
        String gateway = server.netEnv().netPushDomain;
        param.netInfo.apnName = gateway.substring(0, gateway.lastIndexOf(':'));
        param.netInfo.signalStrength = Integer.parseInt(gateway.substring(gateway.lastIndexOf(':') + 1));
        return param;
    }

    /** Leaves the app as the test found it: plug-in load state, no signed-in user, the stand-in stopped. */
    public static void stop() {
        if (loadedBefore != null) ReflectionHelpers.setField(NBFPluginManager.getInstance(), "loaded", loadedBefore);
        ReflectionHelpers.setField(NBFAuthStub.getInstance(), "mBizUserInfo", null);
        if (server != null) server.stop();
        server = null;
    }

    /** The signed-in user, as the sign-in leaves it cached. */
    public static void signIn(String uid) {
        BizUserInfo user = new BizUserInfo();
        user.uid = uid;
        ReflectionHelpers.setField(NBFAuthStub.getInstance(), "mBizUserInfo", user);
    }

    /** The QQ app is installed, so that a QQ sign-in hands its request to it. */
    public static void installQq() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
    }

    /** The user ticks the login page's agreement and taps QQ: the sign-in's proxy activity, which asks the QQ app. */
    public static ShadowActivity askQq(LoginActivity page) {
        page.findViewById(com.tencent.phone.trbt.R.id.mg).performClick();
        page.findViewById(com.tencent.phone.trbt.R.id.dp).performClick();
        Intent proxy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return shadowOf(Robolectric.buildActivity(NggProxyActivity.class, proxy).create().get());
    }

    /** The user signs in with QQ on the login page and QQ answers for openId; the page then finishes. */
    public static void signInWithQq(LoginActivity page, String openId) throws Exception {
        ShadowActivity proxy = askQq(page);
        ShadowActivity.IntentForResult toQq = proxy.getNextStartedActivityForResult();
        JSONObject answer = new JSONObject().put("ret", 0).put("openid", openId).put("access_token", "TOKEN-" + openId)
                .put("pay_token", "PAY").put("pf", "desktop_m_qq").put("expires_in", "7776000")
                .put("expires_time", System.currentTimeMillis()).put("pfkey", "PFKEY").put("msg", "");
        proxy.receiveResult(toQq.intent, Activity.RESULT_OK, new Intent().putExtra("key_response", answer.toString()));
        waitFor(page::isFinishing);
    }

    /**
     * The user owns a speaker: the backend keeps it and the app's device list, fetched anew, holds it (a list that the
     * app asked for before, at its start, may come back empty first).
     */
    public static void ownSpeaker(String uid) throws Exception {
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = "sn-1";
        server.store.keep(uid, "", box);
        NBFDeviceService.getAllDevice(null, uid);
        waitFor(() -> NBFDeviceService.getAllDevice().boxs != null && NBFDeviceService.getAllDevice().boxs.containsKey(box.sn));
    }

    /**
     * Waits for the plug-in that the app's start (FrameworkApplication) loads for real, so that its own resources
     * (0x31) join this test's application; returns once it is loaded and its pages have their shells. It loads none
     * itself: a second load while the app's runs copies the plug-in's file over the first's, which then fails to load.
     */
    public static Application loadPlugin() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        NBFPluginManager manager = NBFPluginManager.getInstance();
        long end = System.currentTimeMillis() + 60000; // a loaded machine may take a while
        while (!(manager.isLoaded() && manager.isExtraLoaded()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        if (!manager.isLoaded() || !manager.isExtraLoaded()) throw new AssertionError("plug-in not loaded");
        return app;
    }

    /** Runs the main looper until the condition holds (answers come back on other threads). */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text view (not an input field) at or below the view that shows the given text; null if none. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Writes the text in the page's comment editor last opened (in rl_comment_container) and taps its Send. */
    public static void sendComment(Activity page, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup editors = page.findViewById(R.id.rl_comment_container);
        View editor = editors.getChildAt(editors.getChildCount() - 1);
        ((EditText) editor.findViewById(R.id.et_comment)).setText(text);
        editor.findViewById(R.id.tv_edit_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The contrast (1 to 21) of the text's colour against the solid colour nearest behind it (a view's solid background, else white). */
    public static double contrast(TextView text) {
        int behind = Color.WHITE;
        for (View v = text; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            int fill = v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor()
                    : v.getBackground() instanceof GradientDrawable && ((GradientDrawable) v.getBackground()).getColor() != null
                    ? ((GradientDrawable) v.getBackground()).getColor().getDefaultColor() : 0;
            if (Color.alpha(fill) == 255) {
                behind = fill;
                break;
            }
        }
        return ColorUtils.calculateContrast(ColorUtils.compositeColors(text.getCurrentTextColor(), behind), behind);
    }

    /** Measures and lays out the view on a tall screen, so that its lists bind their rows. */
    public static View layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    /**
     * Whether the view, once its page is laid out by layout(), is shown with a size and lies (at least in part) inside
     * each of its parents.
     */
    public static boolean onScreen(View view) {
        android.graphics.Rect shown = new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            View parent = (View) v.getParent();
            shown.offset(v.getLeft() - parent.getScrollX(), v.getTop() - parent.getScrollY());
            if (!shown.intersect(0, 0, parent.getWidth(), parent.getHeight())) return false;
        }
        return view.isShown() && !shown.isEmpty();
    }

    /** The main frame opened as its link opens it, once the answers to its own start requests (the device list among them) are in. */
    public static MainFrameActivity mainFrame() {
        Intent link = new Intent().setClassName(RuntimeEnvironment.getApplication(), MainFrameActivity.class.getName());
        MainFrameActivity frame = Robolectric.buildActivity(MainFrameActivity.class, link).setup().get();
        for (int i = 0; i < 50; i++) {
            waitFor(() -> true);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return frame;
    }

    /** The activity that the given one started last, built and shown as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Taps a notification as a user does: its activity, the link activity it hands the link to, and the main frame
     * that link opens run in turn; returns the intent of the page the main frame then opens.
     */
    public static Intent tapNotification(Notification notification) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        Activity middle = Robolectric.buildActivity(MiddleActivityForPlugin.class, click).create().get();
        Intent view = shadowOf(middle).getNextStartedActivity();
        assertEquals(LinkProxyActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Robolectric.buildActivity(LinkProxyActivity.class, view).create();
        Intent frame = shadowOf(app).getNextStartedActivity();
        assertEquals(MainFrameActivity.class, PluginClassResolver.loadComponentClass(frame.getComponent().getClassName(), false));
        Robolectric.buildActivity(MainFrameActivity.class, frame).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    private PluginBackend() {
    }
}
