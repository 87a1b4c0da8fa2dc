package com.tencent.nbf.robot.ava.main.menu;

import com.tencent.nbf.basecore.utils.NBFJceCache;
import com.tencent.nbf.robot.ava.protocol.jce.GetDeviceCodeResponse;

import java.util.ArrayList;

/**
 * Stateless, so each controller's instance keeps no menu between calls.
 */
public class MenuCache {
    public ArrayList<MenuLayout.MenuItemData> getMenuItems() {
        // The cached value is read but not used, so callers always build the default menu.
        NBFJceCache.getInstance().readJceFromCache("menu", GetDeviceCodeResponse.class);
        return null;
    }
}
