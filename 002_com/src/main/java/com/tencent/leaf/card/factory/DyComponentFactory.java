/*
 * Looks up a tag name in DyComponentRegistry and, when a holder is registered under it, asks that
 * holder for a view layout or a view model. Both methods log the tag first and return null for an
 * unregistered name, which the JSON and view factories take as the cue to fall back to their own
 * built-in type switches.
 */
package com.tencent.leaf.card.factory;

import android.content.Context;

import com.tencent.leaf.Log.LeafLog;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.expand.DyComponentHolder;
import com.tencent.leaf.card.view.expand.DyComponentRegistry;

public class DyComponentFactory {

    public static DyViewLayout generateViewLayout(Context context, String tagName) {LeafLog.d("DyComponentFactory", "generateViewLayout -> tagName : " + tagName);
        DyComponentHolder component = DyComponentRegistry.getComponent(tagName);
        if(component != null) {
            return component.getViewLayout(context, tagName);
        }
        return null;
    }

    public static DyBaseViewModel generateViewModel(String tagName){LeafLog.d("DyComponentFactory", "generateViewModel -> tagName : " + tagName);
        DyComponentHolder component = DyComponentRegistry.getComponent(tagName);
        if(component != null) {
            return component.getViewModel();
        }
        return null;
    }

}
