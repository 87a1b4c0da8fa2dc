// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), which is not served.
// A plain FrameLayout that keeps the player's state so the code around it runs; it renders nothing.
package com.unity3d.player;

import android.content.Context;
import android.view.InputEvent;
import android.view.Surface;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private Surface surface;
    private boolean running;

    public UnityPlayer(Context context) {
        super(context);
    }

    public boolean displayChanged(int display, Surface surface) {
        this.surface = surface;
        return true;
    }

    public void pause() { running = false; }

    public void resume() { running = surface != null; }

    public void quit() { running = false; surface = null; }

    public void windowFocusChanged(boolean hasFocus) { }

    public boolean injectEvent(InputEvent event) { return false; }

    public boolean isRunning() { return running; }
}
