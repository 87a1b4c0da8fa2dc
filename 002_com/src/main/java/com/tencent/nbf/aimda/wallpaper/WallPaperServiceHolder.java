package com.tencent.nbf.aimda.wallpaper;

import com.tencent.trbt.service.WallPaperServiceHelper;

/**
 * Keeps the connection to the wallpaper process's WallPaperHelperService while it is bound.
 */
public class WallPaperServiceHolder {

    private static final WallPaperServiceHolder INSTANCE = new WallPaperServiceHolder();

    private volatile WallPaperServiceHelper service;

    public static WallPaperServiceHolder getInstance() {
        return INSTANCE;
    }

    public void setService(WallPaperServiceHelper service) {
        this.service = service;
    }

    public WallPaperServiceHelper getService() {
        return service;
    }
}
