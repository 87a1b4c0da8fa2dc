// Stand-in for LoadSir's com.kingja.loadsir.callback.Callback (LoadSir is not served on Maven Central); only called members.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {
    public interface OnReloadListener {
        void onReload(View v);
    }

    private View rootView;
    private boolean successVisible;

    protected abstract int onCreateView();

    /** Inflates the view once; a tap on it reloads unless onReloadEvent handles it. */
    public View getRootView(Context context, final OnReloadListener listener) {
        if (rootView == null) {
            final Context ctx = context;
            rootView = LayoutInflater.from(context).inflate(onCreateView(), null);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!onReloadEvent(ctx, rootView) && listener != null) {
                        listener.onReload(v);
                    }
                }
            });
            onViewCreate(context, rootView);
        }
        return rootView;
    }

    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    public boolean getSuccessVisible() {
        return successVisible;
    }

    protected void onViewCreate(Context context, View view) {
    }

    public void onAttach(Context context, View view) {
    }

    public void onDetach() {
    }
}
