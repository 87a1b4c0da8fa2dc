package com.tencent.nbf.basecore.lottie;

import android.app.Activity;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/**
 * The native side of a Flutter page's Lottie animation, on channel "flutter_lottie": "play" runs
 * the animation asset it names over the page, "stop" ends it.
 */
public class FlutterLottiePlugin implements MethodChannel.MethodCallHandler {
    private final Activity activity;
    private LottieAnimationView view;

    private FlutterLottiePlugin(Activity activity) {
        this.activity = activity;
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        new MethodChannel(registrar.messenger(), "flutter_lottie")
                .setMethodCallHandler(new FlutterLottiePlugin(registrar.activity()));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("play".equals(call.method) && call.arguments instanceof String) {
            if (view == null) {
                view = new LottieAnimationView(activity);
                activity.addContentView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            view.setAnimation((String) call.arguments);
            view.playAnimation();
            result.success(null);
        } else if ("stop".equals(call.method)) {
            if (view != null) {
                view.cancelAnimation();
                ((ViewGroup) view.getParent()).removeView(view);
                view = null;
            }
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
