/*
 * Supplies encoded location data on top of the shared LBSManager. getRawData returns the current
 * cell and Wi-Fi snapshot at once. addLocationListener first tries to get an Android Location,
 * from a last known fix or else from live updates, then queries LBSManager so the result carries
 * that location. addStatusListener registers this object for network and GPS updates once and
 * queues listeners. onLocationChanged stops updates on the first fix and notifies and drops every
 * queued listener. encodeLbsData turns an LbsData into JCE bytes, or returns null when the data
 * holds nothing useful.
 */
package com.tencent.cgcore.lbs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.tencent.ngg.api.listener.LbsDataListener;
import com.tencent.ngg.api.listener.LocationStatusListener;
import com.tencent.ngg.api.task.BaseOrderRequestTask;
import com.tencent.ngg.base.location.LocationProvider2;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.LbsCell;
import com.tencent.ngg.wupdata.jce.LbsData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LbsImpl extends LocationProvider2 implements LocationListener {

    /**
     * Listeners waiting for a live fix, held weakly and checked by identity. onLocationChanged
     * empties this list after notifying.
     */
    private List<WeakReference<LocationStatusListener>> listeners = new ArrayList<>();

    // Keeps queued listeners reachable until the next fix is delivered.
    private List<LocationStatusListener> pendingListeners = new ArrayList<>();

    private Context context = null;

    /**
     * True while this object is registered for updates, so repeated addStatusListener calls do not
     * register again. It is cleared on the first fix.
     */
    private boolean isRequesting;

    public LbsImpl(Context context) {
        this.context = context;
    }

    //实时获取lbs信息
    @Override
    public byte[] getRawData() {
        // The request is not awaited. The bytes come from whatever LBSManager holds now: the cells
        // just read and any cached Wi-Fi results, but not a scan still in progress.
        if (LBSManager.getInstance(this.context).hasCoarseLocationPermission()) {
            LBSManager.getInstance(this.context).requestLocation();
        }
        return this.encodeLbsData(LBSManager.getInstance(this.context).buildLbsData());
    }

    //注册监听，在lbs信息获取成功后，会回调onGetDataSucceed接口
    @Override
    public void addLocationListener(final LbsDataListener listener) {
        // When a last known location exists, queryLbs runs synchronously right after this, and the
        // fresh lastScanTime lets it be answered immediately.
        if (LBSManager.getInstance(this.context).hasCoarseLocationPermission()) {
            LBSManager.getInstance(this.context).requestLocation();
        }
        addStatusListener(new LocationStatusListener() {
            @Override
            public void onLocationSuccess(Location location) {
                // Storing the fix on LBSManager before querying makes buildLbsData include it in
                // the encoded result.
                LBSManager.getInstance(LbsImpl.this.context).location = location;
                queryLbs(listener);
            }

            @Override
            public void onLocationFail(int err, String msg) {
                queryLbs(listener);
            }
        });
    }

    private void queryLbs(final LbsDataListener listener) {
        LBSManager.getInstance(this.context).queryLocation(new LbsCallback() {
            @Override
            public void onLbsResult(int flags, LbsData data) {
                byte[] buffer = encodeLbsData(data);

                // Data with no cells, Wi-Fi entries or coordinates encodes to null and is not
                // passed on, so the listener is not called for it.
                if (buffer != null) {
                    listener.onGetDataSucceed(buffer);
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    @Override
    public void addStatusListener(LocationStatusListener listener) {
        if (listener == null) {
            return;
        }

        LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        if (mgr == null) {
            listener.onLocationFail(-2, "location manager is null.");
            return;
        }

        Location location = null;

        // Last known fixes are tried in order: network with coarse permission, then GPS and
        // passive with fine permission. The first non-null one is delivered synchronously and
        // nothing is registered.
        if (BaseOrderRequestTask.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            location = mgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        if (location != null) {
            listener.onLocationSuccess(location);
        } else {
            if (BaseOrderRequestTask.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                location = mgr
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                if (location != null) {
                    listener.onLocationSuccess(location);
                    return;
                }

                location = mgr
                        .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

                if (location != null) {
                    listener.onLocationSuccess(location);
                    return;
                }
            }

            // With no cached fix, live updates are requested only if none are running. Network
            // updates are requested if that provider exists, plus GPS when fine permission is
            // granted, with a 500 ms minimum interval and 1 m minimum distance. The listener is
            // queued even when updates are already running, so it gets the same fix.
            if (BaseOrderRequestTask.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Logger2.logInfoTagged("LbsImpl", "[jdoe] request location updates isRequesting: " + isRequesting);
                if (!isRequesting) {
                    if (mgr.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                        mgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500, 1, this);
                    }

                    if (BaseOrderRequestTask.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (mgr.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                            mgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 1, this);
                        }
                    }
                }
                this.addListener(listener);
                isRequesting = true;
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public Location getLocation() {
        // Prefers the location already stored on LBSManager. It then tries the last known network
        // fix, then GPS, then passive, each subject to permissions.
        Location location = LBSManager.getInstance(this.context).location;

        if (location == null) {
            LocationManager mgr = (LocationManager) this.context
                    .getSystemService(Context.LOCATION_SERVICE);

            if (mgr != null) {
                if (BaseOrderRequestTask.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    location = mgr
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }

                if (location == null) {
                    if (BaseOrderRequestTask.hasPermission(
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        location = mgr
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                        if (location == null) {
                            location = mgr
                                    .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                        }
                    }
                }
            }
        }

        // With no fix at all, a live request is started whose result only updates
        // LBSManager.location. This call still returns null, and a later call can pick up the
        // stored fix.
        if (location == null) {
            this.addStatusListener(new LocationStatusListener() {
                @Override
                public void onLocationSuccess(Location location) {
                    LBSManager.getInstance(LbsImpl.this.context).location = location;
                }

                @Override
                public void onLocationFail(int err, String msg) {
                }
            });
        }

        // The value is written back so that LBSManager.location and later buildLbsData use the
        // same fix. A null is written only when the stored value was already null.
        LBSManager.getInstance(this.context).location = location;

        return location;
    }

    private byte[] encodeLbsData(final LbsData lbsData) {
        // a single all-zero cell carries no information
        if (lbsData != null && lbsData.cells != null && lbsData.cells.size() == 1) {
            LbsCell cell = lbsData.cells.get(0);

            // The all-zero cell is removed from the caller's own list, so the passed LbsData is
            // changed too.
            if (cell.mcc == 0 && cell.lac == 0 && cell.mnc == 0 && cell.cellId == 0) {
                lbsData.cells.clear();
            }
        }

        byte[] buffer = null;
        LbsData lData = null;
        // Data is kept if it has at least one cell, one Wi-Fi entry, or a location with a non-zero
        // longitude or latitude. For example, only a cleared all-zero cell and no Wi-Fi yields
        // null.
        if (lbsData != null && ((lbsData.cells != null && lbsData.cells
                .size() != 0)
                || (lbsData.wifis != null && lbsData.wifis.size() != 0)
                || (lbsData.location != null && ((lbsData.location.longitude != 0) || (lbsData.location.latitude != 0))))) {
            lData = lbsData;
        }

        if (lData != null) {
            buffer = JceCodec.encodeStruct(lData);
        }
        return buffer;
    }

    @Override
    public void onLocationChanged(Location loc) {
        Logger2.logInfoTagged("LbsImpl", "[jdoe] on location change: " + loc);
        LocationManager mgr = (LocationManager) this.context
                .getSystemService(Context.LOCATION_SERVICE);

        if (mgr != null) {
            // The first fix ends all updates. Clearing isRequesting lets a later addStatusListener
            // start a new request.
            mgr.removeUpdates(this);
            isRequesting = false;
        }

        Iterator<WeakReference<LocationStatusListener>> iter = listeners.iterator();

        while (iter.hasNext()) {
            WeakReference<LocationStatusListener> wr = iter.next();

            if (wr != null && wr.get() != null) {
                wr.get().onLocationSuccess(loc);
            }

            // Every entry is removed, including collected ones, so each queued listener is
            // notified at most once.
            iter.remove();
        }
        // Drops the strong references now that the queued listeners have been called.
        pendingListeners.clear();
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Checks identity against the live weak entries. A listener already queued is not added again
     * to either list.
     */
    private void addListener(LocationStatusListener listener) {
        boolean repeat = false;

        for (WeakReference<LocationStatusListener> wr : listeners) {
            if (wr != null && wr.get() == listener) {
                repeat = true;
            }
        }

        if (!repeat) {
            listeners.add(new WeakReference<>(listener));
            pendingListeners.add(listener);
        }
    }
}
