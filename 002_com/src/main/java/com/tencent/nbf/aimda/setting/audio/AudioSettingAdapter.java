package com.tencent.nbf.aimda.setting.audio;

import android.content.Context;

import com.tencent.nbf.aimda.common.ItemElement;
import com.tencent.nbf.aimda.setting.SettingAdapter;

import java.util.List;

/**
 * The audio settings rows, drawn like the settings page's item rows (icon from kind, title).
 */
public class AudioSettingAdapter extends SettingAdapter {

    public AudioSettingAdapter(Context context, List<ItemElement> items) {
        setData(context, items);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }
}
