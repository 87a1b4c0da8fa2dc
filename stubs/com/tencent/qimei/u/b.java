package com.tencent.qimei.u;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for one QIMEI SDK instance (not served by any registry; the names are the SDK's own).
 * Without the SDK's server the id is made on this device when the instance starts, and handed to
 * every listener.
 */
public class b {
    private final Privacy privacy = new Privacy();
    private final List<a_2> listeners = new ArrayList<>();
    private boolean logAble;
    private c qimei;

    /** The privacy switches and device fields the app allows the SDK to use. */
    public Privacy d() {
        return privacy;
    }

    public b a(boolean logAble) {
        this.logAble = logAble;
        return this;
    }

    /** Starts the instance: the id is made and dispatched. */
    public synchronized b a(Context context) {
        if (qimei == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            qimei = new c(id.substring(0, 16), id + id.substring(0, 4));
        }
        for (a_2 l : new ArrayList<>(listeners)) {
            l.onQimeiDispatch(qimei);
        }
        return this;
    }

    /** The listener hears the id now if the instance has started, else when it starts. */
    public synchronized b a(a_2 listener) {
        if (listener != null) {
            listeners.add(listener);
            if (qimei != null) {
                listener.onQimeiDispatch(qimei);
            }
        }
        return this;
    }

    public static class Privacy {
        private final boolean[] switches = new boolean[9];
        private String androidId;
        private String mac;
        private String model;

        public Privacy a(boolean v) { switches[0] = v; return this; }
        public Privacy b(boolean v) { switches[1] = v; return this; }
        public Privacy c(boolean v) { switches[2] = v; return this; }
        public Privacy d(boolean v) { switches[3] = v; return this; }
        public Privacy e(boolean v) { switches[4] = v; return this; }
        public Privacy f(boolean v) { switches[5] = v; return this; }
        public Privacy g(boolean v) { switches[6] = v; return this; }
        public Privacy h(boolean v) { switches[7] = v; return this; }
        public Privacy i(boolean v) { switches[8] = v; return this; }
        public Privacy a(String androidId) { this.androidId = androidId; return this; }
        public Privacy b(String mac) { this.mac = mac; return this; }
        public Privacy c(String model) { this.model = model; return this; }
    }
}
