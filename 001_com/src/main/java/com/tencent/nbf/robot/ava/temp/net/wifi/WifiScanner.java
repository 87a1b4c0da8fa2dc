/*
 * Wraps Android Wi-Fi system services in RxJava streams for enabling Wi-Fi, scanning hotspots,
 * checking 2.4 GHz support and watching for disconnects. Where a stream waits for a system
 * broadcast, it registers a BroadcastReceiver when subscribed and unregisters it through a
 * MainThreadDisposable when the subscriber disposes. Subscribers must therefore dispose to release
 * the receiver. Scan results come from the WifiManager cache and pass through filterScanResults,
 * which uses getCurrentSsid and isWifiConnected to put the connected network first.
 */
package com.tencent.nbf.robot.ava.temp.net.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.tencent.nbf.basecore.api.log.NBFLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class WifiScanner {
    /**
     * Obtained once in the constructor; every scan and every state query goes through it.
     */
    WifiManager wifiManager;
    /**
     * Used to register and unregister receivers and to look up the connectivity service; it is
     * held for the scanner's lifetime.
     */
    Context context;

    public WifiScanner(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 使能wifi， 只有在WiFi未开启时才使能
     * 
     * @return 1已开启或开启成功、0开启失败且耗时超过50ms、-1开启失败
     */
    public Observable<Integer> enableWifi() {
        // This stream emits one or more codes but never calls onComplete. When Wi-Fi is off, the
        // state receiver stays registered until the subscriber disposes.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) {
                // If Wi-Fi is already enabled, this emits 1 at once, without registering a
                // receiver or setting a disposable.
                if (wifiManager.isWifiEnabled()) {
                    emitter.onNext(1);
                } else {
                    IntentFilter intentFilter = new IntentFilter(
                            WifiManager.WIFI_STATE_CHANGED_ACTION);
                    final BroadcastReceiver receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // Only the ENABLED state emits 1; intermediate states are ignored, so
                            // a request that never finishes emits nothing from here.
                            int state = intent
                                    .getIntExtra(
                                            WifiManager.EXTRA_WIFI_STATE,
                                            WifiManager.WIFI_STATE_UNKNOWN);
                            switch (state) {
                            case WifiManager.WIFI_STATE_ENABLED:
                                emitter.onNext(1);
                                break;
                            default:
                                break;
                            }
                        }
                    };

                    // Disposing unregisters the receiver; MainThreadDisposable runs onDispose on
                    // the main thread.
                    emitter.setDisposable(new MainThreadDisposable() {
                        @Override
                        protected void onDispose() {
                            context.unregisterReceiver(receiver);
                        }
                    });

                    // The receiver is registered before setWifiEnabled is called, so the ENABLED
                    // broadcast triggered by that call is not missed.
                    context.registerReceiver(receiver, intentFilter);
                    // ts times the setWifiEnabled call so that a slow failure can be told apart
                    // from a quick one.
                    long ts = System.currentTimeMillis();
                    boolean enabled = false;
                    // An exception from setWifiEnabled is logged and then handled exactly like a
                    // false return.
                    try {
                        enabled = wifiManager
                                .setWifiEnabled(true);
                    } catch (Exception e) {
                        NBFLog.e("RxWifiCommon", e.getMessage());
                    }
                    if (!enabled) {
                        // A failed call that took over 50 ms emits 0, and a faster one emits -1.
                        // For example, a refusal after 80 ms gives 0 and one after 5 ms gives -1.
                        // The receiver stays registered either way, so a later ENABLED broadcast
                        // can still emit 1.
                        if (System.currentTimeMillis() - ts > 50) {
                            emitter.onNext(0);
                        } else {
                            emitter.onNext(-1);
                        }
                    }
                }
            }
        });
    }

    /**
     * 确认是否支持2.4GHz信号
     * @param ssid 热点名字
     */
    public Observable<Boolean> check24GHzSupport(final String ssid) {
        // Answers whether ssid appears on the 2.4 GHz band, first from cached scan results and
        // otherwise from a fresh scan. Misses are retried through RetryWithDelay, and the final
        // failure is mapped to false.
        return Observable
                .create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(
                            final ObservableEmitter<Boolean> emitter) {
                        // A cached hit emits true and returns without registering a receiver or
                        // starting a scan; the stream does not complete.
                        if (isSupport24GHz(ssid)) {
                            emitter.onNext(true);
                            return;
                        }
                        IntentFilter intentFilter = new IntentFilter(
                                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                        final BroadcastReceiver receiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(
                                    Context context,
                                    Intent intent) {

                                // Each scan-results broadcast re-checks the cache. A miss raises
                                // an error, which ends this subscription (the disposable
                                // unregisters the receiver) and hands control to retryWhen, which
                                // subscribes again and rescans.
                                if (isSupport24GHz(ssid)) {
                                    emitter.onNext(true);
                                } else {
                                    emitter.onError(new NullPointerException("当前WiFi不支持2.4G信号！"));
                                }
                            }
                        };
                        emitter.setDisposable(new MainThreadDisposable() {
                            @Override
                            protected void onDispose() {
                                context.unregisterReceiver(receiver);
                            }
                        });

                        // Registering before startScan ensures the results broadcast is not
                        // missed.
                        context.registerReceiver(receiver,
                                intentFilter);
                        wifiManager.startScan();
                    }})
                .retryWhen( new RetryWithDelay(5, 10))
                .onErrorReturn(new Function<Throwable, Boolean>() {
                    // Once RetryWithDelay(5, 10) gives up, the error becomes false, so this stream
                    // never errors to the caller. That means four rescans 10 ms apart, then the
                    // fifth error. Its count belongs to the instance created in this call, so
                    // resubscribing to the same returned Observable continues that count.
                    @Override
                    public Boolean apply(Throwable throwable) {
                        return false;
                    }
                });
    }



    /**
     * 扫描热点结果
     * @param useCache 是否使用缓存扫描
     */
    public Observable<List<ScanResult>> scanResults(final boolean useCache) {
        // With useCache, a non-empty cached list is emitted immediately and later broadcasts are
        // ignored. Otherwise every scan-results broadcast emits a freshly filtered list until the
        // subscriber disposes.
        return Observable
                .create(new ObservableOnSubscribe<List<ScanResult>>() {
                    // scanned is a field of the subscriber object and is reset at the start of
                    // each subscription to this stream.
                    boolean scanned = false;

                    @Override
                    public void subscribe(
                            final ObservableEmitter<List<ScanResult>> emitter) {
                        // Clearing the flag lets broadcast results flow, unless the cached branch
                        // below sets it again.
                        scanned = false;
                        IntentFilter intentFilter = new IntentFilter(
                                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                        final BroadcastReceiver receiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(
                                    Context context,
                                    Intent intent) {
                                // Once the cached list has been emitted, broadcasts emit nothing,
                                // so in that case the subscriber sees exactly one list.
                                if (!scanned) {
                                    emitter
                                            .onNext(filterScanResults(wifiManager
                                                    .getScanResults()));
                                }
                            }
                        };

                        emitter.setDisposable(new MainThreadDisposable() {
                            @Override
                            protected void onDispose() {
                                context.unregisterReceiver(receiver);
                            }
                        });

                        // Registering and starting the scan before reading the cache means this
                        // scan's results still arrive when the cache is empty or skipped.
                        context.registerReceiver(receiver,
                                intentFilter);
                        wifiManager.startScan();
                        if (useCache) {
                            List<ScanResult> results = filterScanResults(wifiManager
                                    .getScanResults());
                            // An empty cached list is not emitted and leaves scanned false, so the
                            // caller waits for the scan broadcast instead.
                            if (results.size() > 0) {
                                scanned = true;
                                emitter.onNext(results);
                            }
                        }

                    }
                });
    }
    /**
     * 过滤扫描结果，只取名字不为空且不重复的热点，当前连接的热点将被放置在队首
     */
    public List<ScanResult> filterScanResults(List<ScanResult> results) {
        // Returns a new list, which is empty when results is null or empty; it never returns null.
        List<ScanResult> filteredResults = new ArrayList<ScanResult>();
        if (results != null && results.size() != 0) {
            for (ScanResult result : results) {
                // Blank names are dropped, and duplicates are matched case-insensitively, with the
                // first occurrence kept. For example, A, blank, a, B yields A, B.
                if (!TextUtils.isEmpty(result.SSID)
                        && !containsSsid(filteredResults, result.SSID)) {
                    filteredResults.add(result);
                }
            }
            // If the connected network is B, the list A, B becomes B, A. Without a Wi-Fi
            // connection getCurrentSsid returns null and the order is kept.
            String currentSsid = getCurrentSsid();
            if (currentSsid != null && filteredResults.size() > 0) {
                ScanResult toAdd = null;
                for (int i=0;i<filteredResults.size();++i) {
                    // Comparing against the quoted form also matches a current name that still
                    // carries surrounding double quotes.
                    if (currentSsid.equals(filteredResults.get(i).SSID)
                            || currentSsid
                            .equalsIgnoreCase("\"" + filteredResults.get(i).SSID + "\"")) {
                        // Only the first match is moved; breaking right after the removal keeps
                        // the loop from continuing over shifted indices.
                        toAdd = filteredResults.remove(i);
                        break;
                    }
                }

                if (toAdd != null) {
                    filteredResults.add(0, toAdd);
                }
            }

        }
        return filteredResults;
    }

    /**
     * A linear, case-insensitive search, which makes filtering quadratic in the number of results;
     * entries with blank names never match.
     */
    private boolean containsSsid(List<ScanResult> results, String ssid) {
        boolean contains = false;
        for (ScanResult result : results) {
            if (!TextUtils.isEmpty(result.SSID)
                    && result.SSID.equalsIgnoreCase(ssid)) {
                contains = true;
                break;
            }
        }

        return contains;
    }

    /**
     * 返回当前WiFi热点的名字
     */
    public String getCurrentSsid() {
        // Returns null unless Wi-Fi is the active network and the supplicant state is COMPLETED.
        String ssid = null;
        if (isWifiConnected()) {
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            if (wifiinfo.getSupplicantState() == SupplicantState.COMPLETED) {
                ssid = wifiinfo.getSSID();
                if (!TextUtils.isEmpty(ssid)) {
                    // Strips one leading and one trailing double quote. A name reported as "Home"
                    // with quotes becomes Home, and a lone quote character becomes an empty
                    // string.
                    if (ssid.length() > 0 && ssid.startsWith("\"")) {
                        ssid = ssid.replaceFirst("\"", "");
                    }
                    if (ssid.length() > 1 && ssid.endsWith("\"")) {
                        ssid = ssid.substring(0, ssid.length() - 1);
                    }
                }
            }
        }

        return ssid;
    }

    /**
     * 是否连接上了WiFi
     */
    public boolean isWifiConnected() {
        // True whenever an active network exists and its type is Wi-Fi; its connection state is
        // not examined.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivityManager
                .getActiveNetworkInfo();

        return networkinfo != null
                && networkinfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 监听WiFi热点断开
     */
    public Observable<Boolean> watchDisconnect() {
        // Emits true on every DISCONNECTED state broadcast and never completes; the receiver stays
        // registered until the subscriber disposes.
        return Observable.create(
                new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) {
                        final BroadcastReceiver receiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context,
                                                  Intent intent) {
                                // Reads the NetworkInfo carried by the Wi-Fi network-state
                                // broadcast under the networkInfo key.
                                NetworkInfo info = intent.getParcelableExtra("networkInfo");
                                NetworkInfo.DetailedState sta = info.getDetailedState();
                                if (sta == NetworkInfo.DetailedState.DISCONNECTED) {
                                    emitter.onNext(true);
                                }
                            }
                        };
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("android.net.wifi.STATE_CHANGE");

                        emitter.setDisposable(new MainThreadDisposable() {
                            @Override
                            protected void onDispose() {
                                context.unregisterReceiver(receiver);
                            }
                        });
                        context.registerReceiver(receiver, filter);

                    }
                });
    }

    /*
     * 判断指定wifi热点是否支持2.4G
     */
    private boolean isSupport24GHz(String ssid) {
        // Looks only at the WifiManager's cached scan results and starts no scan; the requested
        // name and every cached name are logged at error level.
        NBFLog.e("RxWifiCommon", ssid+"<< isCurrentWiFiSupport24GHz");
        if (ssid != null) {
            List<ScanResult> curScanResults = wifiManager.getScanResults();
            for (int i = 0; i < curScanResults.size(); ++i) {
                NBFLog.e("RxWifiCommon", curScanResults.get(i).SSID+"<< isCurrentWiFiSupport24GHz");
                if (curScanResults.get(i).SSID.equals(ssid)) {
                    int frequency = curScanResults.get(i).frequency;
                    // Frequency is in MHz, so a match on 2437 counts and one on 5180 does not. The
                    // first matching entry inside the band is enough.
                    if (frequency > 2400 && frequency < 2500) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
