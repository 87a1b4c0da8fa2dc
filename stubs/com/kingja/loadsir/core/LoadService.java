// Stand-in for LoadSir's com.kingja.loadsir.core.LoadService (not served on Maven Central): wraps the target in a
// FrameLayout at its place and shows either the target (success) or one callback's view.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.List;

public class LoadService {
    private final View target;
    private final FrameLayout loadLayout;
    private final List<Callback> callbacks;
    private final Callback.OnReloadListener listener;
    private Callback current;

    LoadService(View target, List<Callback> callbacks, Class<? extends Callback> defaultCallback, Callback.OnReloadListener listener) {
        this.target = target;
        this.callbacks = callbacks;
        this.listener = listener;
        loadLayout = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(loadLayout, index, lp);
        }
        loadLayout.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (defaultCallback != null) {
            showCallback(defaultCallback);
        }
    }

    public FrameLayout getLoadLayout() {
        return loadLayout;
    }

    public void showSuccess() {
        detach();
        target.setVisibility(View.VISIBLE);
    }

    public void showCallback(Class<? extends Callback> type) {
        for (Callback callback : callbacks) {
            if (callback.getClass() == type) {
                detach();
                View view = callback.getRootView(target.getContext(), listener);
                if (view.getParent() == null) {
                    loadLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                view.setVisibility(View.VISIBLE);
                target.setVisibility(callback.getSuccessVisible() ? View.VISIBLE : View.INVISIBLE);
                current = callback;
                callback.onAttach(target.getContext(), view);
                return;
            }
        }
    }

    private void detach() {
        if (current != null) {
            current.getRootView(target.getContext(), listener).setVisibility(View.GONE);
            current.onDetach();
            current = null;
        }
    }
}
