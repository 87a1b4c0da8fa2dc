package com.tencent.nbf.unitycore;

import android.content.Context;
import android.view.KeyEvent;
import android.view.SurfaceView;

/**
 * The surface the shared Unity player draws into. Every CUnitySurface hands its holder to the one
 * UnityPlayerWrapper, which attaches the player while at least one surface is alive.
 */
public class CUnitySurface extends SurfaceView {

    private final UnityPlayerWrapper player;

    public CUnitySurface(Context context) {
        super(context);
        player = initUnityInstance(context);
        getHolder().addCallback(player);
    }

    public static UnityPlayerWrapper initUnityInstance(Context context) {
        return UnityPlayerWrapper.getInstance(context.getApplicationContext());
    }

    public void requestUSFocus() {
        requestFocus();
        player.requestFocus();
    }

    public void USWindowFocusChanged(boolean hasFocus) {
        player.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return player.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return player.injectEvent(event);
    }
}
