/*
 * Runs a local-network link in one of two roles: a WebSocket server on a system-chosen port that
 * is advertised over mDNS as an "_http._tcp." service, or a client that discovers a service whose
 * name starts with a target prefix and connects to it. Every socket event, from either role, goes
 * through one shared SocketEventListener, and every discovery event goes through one
 * MDnsServiceListener; both are built in the constructor. Outgoing requests and responses use the
 * server socket when it has connections, and otherwise use the client socket. Incoming traffic and
 * connection-state changes are passed on to callbacks that are held as weak references. The server
 * exists only after init, which start calls again once a server name is known; startClient begins
 * discovery.
 */
package com.tencent.ngg.nearbycomm;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.api.lan.NetworkCallback;
import com.tencent.ngg.base.service.ServiceBase;
import com.tencent.ngg.nearbycomm.discovery.MDnsServiceManager;
import com.tencent.ngg.nearbycomm.lan.LanRequest;
import com.tencent.ngg.nearbycomm.lan.LanResponse;
import com.tencent.ngg.nearbycomm.socket.LanClientSocket;
import com.tencent.ngg.nearbycomm.socket.LanServerSocket;
import com.tencent.ngg.nearbycomm.socket.LocalNetworkCallback;
import com.tencent.ngg.nearbycomm.socket.SocketEventListener;
import com.tencent.ngg.utils.Logger2;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.drafts.Draft;

public class NggLanNetworkImpl extends ServiceBase {
    /**
     * Registered callbacks, held weakly so that a listener no longer referenced elsewhere can be
     * collected; every access synchronizes on this list.
     */
    private ArrayList<WeakReference<NetworkCallback>> callbacks;
    /**
     * Collected callbacks' references are enqueued here, and setListener drains it to prune the
     * list.
     */
    private ReferenceQueue<NetworkCallback>           callbackQueue;
    private Context                                   context;
    /**
     * mDNS name the server registers under. init also saves it to shared preferences, so
     * stopServer can unregister it when this field is empty.
     */
    private String                                    serverName;
    /**
     * Non-null from init until stopServer. While it has connections, this instance sends through
     * the server side.
     */
    private LanServerSocket                           serverSocket;
    /**
     * Set when discovery resolves a matching service, and cleared by closeClientSocket or
     * stopClient.
     */
    private LanClientSocket                           clientSocket;
    /**
     * Prefix that a resolved service's name must start with before it is connected; startClient
     * sets it.
     */
    private String targetServiceName;
    /**
     * Shared by the server socket and the client socket, so each handler below may fire for either
     * role.
     */
    private SocketEventListener                       socketListener;
    private MDnsServiceManager.MDnsServiceListener    discoverListener;

    public NggLanNetworkImpl(Context context) {
        this.callbacks = new ArrayList<WeakReference<NetworkCallback>>();
        this.callbackQueue = new ReferenceQueue<NetworkCallback>();
        this.socketListener = new SocketEventListener() {
            @Override
            public void onServerStarted(final LanServerSocket socket) {
                if (socket instanceof LanServerSocket) {
                    Logger2.logInfoTagged("LanNetwork_NGGLanNetworkImpl", "服务端socket创建成功，开始注册服务..");
                    // Registration waits for the started event because the server was created with
                    // port 0, so the real port that gets advertised is known only now.
                    MDnsServiceManager.getInstance().registerService(NggLanNetworkImpl.this.context, serverName, "_http._tcp.",
                            socket.getPort(), new NsdManager
                                    .RegistrationListener() {
								@Override
								public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
									Logger2.logErrorTagged("LanNetwork_NGGLanNetworkImpl", "NsdServiceInfo onRegistrationFailed");
								}
								@Override
								public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
									Logger2.logInfoTagged("LanNetwork_NGGLanNetworkImpl", "onUnregistrationFailed serviceInfo: "+serviceInfo+" ,errorCode:"+errorCode);
								}
								@Override
								public void onServiceRegistered(NsdServiceInfo serviceInfo) {
									Logger2.logInfoTagged("LanNetwork_NGGLanNetworkImpl", "onServiceRegistered: "+serviceInfo);
								}
								@Override
								public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
									Logger2.logInfoTagged("LanNetwork_NGGLanNetworkImpl", "onServiceUnregistered serviceInfo: "+serviceInfo);
								}
							});
                }
            }

            @Override
            public void onServerError(final LanServerSocket socket, final WebSocket client) {
                Logger2.logErrorTagged("LanNetwork_NGGLanNetworkImpl", "创建SocketServer失败，无法启动mDNS通信. " + "serverSocket=" + socket + ". clientSocket=" + client);
            }

            @Override
            public void onClientConnected(final WebSocket socket, final ClientHandshake handshakedata) {
                // Each incoming client is bound in the server socket under a fresh random UUID;
                // callbacks are then told that the network is up.
                NggLanNetworkImpl.this.serverSocket.bindSocket(UUID.randomUUID().toString(), socket);
                NggLanNetworkImpl.this.notifyNetworkState(true);
            }

            @Override
            public void onServerConnected(final WebSocket socket, final ServerHandshake serverhandshake) {
                NggLanNetworkImpl.this.notifyNetworkState(true);
            }

            @Override
            public void onClosed(final WebSocket socket, final int id, final String msg) {
                // Only the client role reacts to a close: it drops the socket, restarts discovery
                // by type so the service can be found again, and reports the network down. A close
                // with no client socket changes nothing.
                if (NggLanNetworkImpl.this.clientSocket != null) {
                    NggLanNetworkImpl.this.closeClientSocket();
                    MDnsServiceManager.getInstance().startDiscoveryByType(NggLanNetworkImpl.this.context, "_http._tcp.");
                    NggLanNetworkImpl.this.notifyNetworkState(false);
                }
            }

            @Override
            public void onResponse(final int ret, final int seq, final JceStruct request, final JceStruct response) {
                Logger2.logInfoTagged("LanNetwork_NGGLanNetworkImpl", "onReceiveResponse. ret:" + ret + ". seq:" + seq + ". request:" + request + ". response:" + response);
                NggLanNetworkImpl.this.notifyResponse(ret, seq, request, response);
            }

            @Override
            public void onRequest(final int ret, final int requestId, final JceStruct command) {
                NggLanNetworkImpl.this.notifyRequest(ret, requestId, command);
            }
        };
        this.discoverListener = new MDnsServiceManager.MDnsServiceListener() {
            @Override
            public void onServiceResolved2(NsdServiceInfo nsdServiceInfo) {
                Logger2.logInfoTagged("LanNetwork_NGGLanNetworkImpl", "mServiceDiscoverListener >> onDiscovered. nsdServiceInfo=" + nsdServiceInfo);
                boolean isSuccess = false;
                // Prefix match: a target of "Room" accepts "Room" and "RoomA" but rejects
                // "MyRoom".
                if (nsdServiceInfo.getServiceName().startsWith(targetServiceName)) {
                    isSuccess = true;
                    Logger2.logInfoTagged("LanNetwork_NGGLanNetworkImpl", "使用指定的service名称匹配:" + targetServiceName);
                } else {
                    Logger2.logErrorTagged("LanNetwork_NGGLanNetworkImpl", "当前service不满足匹配条件. 当前名称：" + nsdServiceInfo.getServiceName() + ". 目标名称：" + targetServiceName);
                }
                if (isSuccess) {
                    // Discovery is stopped before connecting, so later resolutions do not build a
                    // second client socket.
                    MDnsServiceManager.getInstance().stopDiscovery(NggLanNetworkImpl.this.context);
                    Logger2.logInfoTagged("LanNetwork_NGGLanNetworkImpl", "开始连接服务:" + nsdServiceInfo.getServiceName() + ". ip:" + nsdServiceInfo.getHost().getHostAddress() + ". port:" + nsdServiceInfo.getPort());
                    URI uri = null;
                    try {
                        uri = new URI("ws://" + nsdServiceInfo.getHost().getHostAddress() + ":" + nsdServiceInfo.getPort());
                    } catch (Throwable e) {
                        // The failure is reported through this listener's own onError with the
                        // service info, which closes any client socket whose id equals this
                        // service's name.
                        this.onError(-6011, "create server URI exception!", nsdServiceInfo);
                        e.printStackTrace();
                        return;
                    }
                    // The draft is built the same way as the server's draft in init, so both ends
                    // use a matching setup.
                    ArrayList<org.java_websocket.protocols.IProtocol> listExtension = new ArrayList<org.java_websocket.protocols.IProtocol>();
                    listExtension.add(new LocalNetworkCallback());
                    org.java_websocket.drafts.Draft_6455 localHttp = new org.java_websocket.drafts.Draft_6455(
                            Collections.emptyList(), listExtension);
                    NggLanNetworkImpl.this.clientSocket = new LanClientSocket(uri, localHttp);
                    // The service name becomes the client id, which onServiceLost2 and onError
                    // compare against to decide whether an event concerns the current connection.
                    NggLanNetworkImpl.this.clientSocket.setClientId(nsdServiceInfo.getServiceName());
                    NggLanNetworkImpl.this.clientSocket.setConnectionListener(NggLanNetworkImpl.this.socketListener);
                    NggLanNetworkImpl.this.clientSocket.connect();
                } else {
                    Logger2.logErrorTagged("LanNetwork_NGGLanNetworkImpl", "当前service不满足匹配条件，不进行连接.");
                }
            }

            @Override
            public void onServiceLost2(NsdServiceInfo nsdServiceInfo) {
                Logger2.logErrorTagged("LanNetwork_NGGLanNetworkImpl", "mServiceDiscoverListener >> onLost. nsdServiceInfo=" + nsdServiceInfo);
                // Only a loss of the service currently connected closes the socket; unlike
                // onClosed, this path does not restart discovery.
                if (NggLanNetworkImpl.this.clientSocket != null && NggLanNetworkImpl.this.clientSocket.getClientId().equals(nsdServiceInfo.getServiceName())) {
                    NggLanNetworkImpl.this.closeClientSocket();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, NsdServiceInfo nsdServiceInfo) {
                Logger2.logErrorTagged("LanNetwork_NGGLanNetworkImpl", "mServiceDiscoverListener >> onFailed. errorCode=" + errorCode + ". msg:" + errorMsg);
                // A null service info marks an error not tied to any service, so any client socket
                // is closed; otherwise only a client whose id matches is closed.
                if(nsdServiceInfo == null ||
                        (NggLanNetworkImpl.this.clientSocket != null && NggLanNetworkImpl.this.clientSocket.getClientId().equals(nsdServiceInfo.getServiceName()))) {
                    NggLanNetworkImpl.this.closeClientSocket();
                }
            }
        };
        // Kept as given for now; init replaces it with the application context.
        this.context = context;
    }

    @Override
    public void init(final Context context, final String serverName) {
        // The application context is stored so that the long-lived sockets and mDNS calls do not
        // hold on to a shorter-lived context.
        this.context = context.getApplicationContext();
        this.serverName = serverName;
        ArrayList<org.java_websocket.protocols.IProtocol> listExtension = new ArrayList<org.java_websocket.protocols.IProtocol>();
        listExtension.add(new LocalNetworkCallback());
        org.java_websocket.drafts.Draft_6455 localHttp = new org.java_websocket.drafts.Draft_6455(Collections.emptyList(), listExtension);
        List<Draft> drafts = new ArrayList<Draft>();
        drafts.add(localHttp);
        // port 0 lets the system pick a free port
        this.serverSocket = new LanServerSocket(0, drafts);
        this.serverSocket.setConnectionListener(this.socketListener);
        // Starting the server leads to onServerStarted, which performs the mDNS registration.
        this.serverSocket.start();
        // The name is saved with commit, which writes synchronously, so stopServer can read it
        // back when serverName is empty.
        final SharedPreferences sp = context.getSharedPreferences("sp_for_mDns", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString("last_server_name", serverName);
        editor.commit();
    }

    @Override
    public void release(final Context context, final String serverName) {
        // Both arguments are ignored; the client side and discovery are stopped first, then the
        // server and its registration.
        stopClient();
        stopServer();
    }

    @Override
    public void start() {
        // The server is rebuilt only after an earlier init set serverName and stopServer cleared
        // the socket; before any init, this does nothing.
        if (this.serverSocket == null && !TextUtils.isEmpty(this.serverName)) {
            init(this.context, this.serverName);
        }
    }

    @Override
    public void stop() {
        // Only the server side stops; a client connection and any running discovery stay as they
        // are.
        stopServer();
    }

    @Override
    public int sendRequest(final int category, final int command, final JceStruct body) {
        // The category is dropped; only the command and body are sent.
        return sendRequest(command, body);
    }

    @Override
    public void startClient(final Context context, String serviceName) {
        // An empty name is rejected before any state changes, so the previous target and discovery
        // are left untouched.
        if (TextUtils.isEmpty(serviceName)) {
            Logger2.logErrorTagged("LanNetwork_NGGLanNetworkImpl", "startClient error! serviceName must not be null!");
            return;
        }
        this.targetServiceName = serviceName;
        // Resolved services are delivered to discoverListener, which connects to the first one
        // that matches the prefix.
        MDnsServiceManager.getInstance().addListener(this.discoverListener);
        MDnsServiceManager.getInstance().startDiscovery(context, this.targetServiceName, "_http._tcp.");
    }

    @Override
    public int sendRequest(final int command, final JceStruct body) {
        // When not ready, the failure is also delivered to callbacks as a response with ret -6000,
        // seq -1, the body as the request and no response, and the method returns -1.
        if (!this.isReady()) {
            Logger2.logErrorTagged("LanNetwork_NGGLanNetworkImpl", "sendRequest failed! lan net work not available !");
            this.notifyResponse(-6000, -1, body, null);
            return -1;
        }
        LanRequest request = new LanRequest(command, body);
        // The server side takes priority: if the server has connections and a client socket is
        // also open, only the server socket sends.
        if (this.serverSocket != null && !this.serverSocket.getConnections().isEmpty()) {
            this.serverSocket.sendRequest(request);
        } else if (this.clientSocket != null) {
            this.clientSocket.sendRequest(request);
        }
        return request.getRequestId();
    }

    @Override
    public int sendResponse(final int command, final int seq, final JceStruct body) {
        // Unlike sendRequest, a failure here is only logged and returned as -1; callbacks are not
        // notified.
        if (!this.isReady()) {
            Logger2.logErrorTagged("LanNetwork_NGGLanNetworkImpl", "sendResponse failed! lan net work not available !");
            return -1;
        }
        LanResponse response = new LanResponse(command, seq, body);
        if (this.serverSocket != null && !this.serverSocket.getConnections().isEmpty()) {
            this.serverSocket.sendResponse(response);
        } else if (this.clientSocket != null) {
            this.clientSocket.sendResponse(response);
        }
        return response.seq();
    }

    @Override
    public boolean isReady() {
        // A started server with no connected clients does not count as ready; a client counts only
        // while its socket is open.
        return (this.serverSocket != null && !this.serverSocket.getConnections().isEmpty()) || (this.clientSocket != null && this.clientSocket.isOpen());
    }

    @Override
    public void stopServer() {
        // Exceptions from stop are swallowed, so the field is still cleared and the mDNS
        // unregistration below still runs.
        if (this.serverSocket != null) {
            try {
                this.serverSocket.stop();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            this.serverSocket = null;
        }
        // Unregistration runs even when no server socket existed, so a name registered earlier can
        // still be withdrawn.
        if (!TextUtils.isEmpty(this.serverName)) {
            MDnsServiceManager.getInstance().unregisterService(this.context, this.serverName);
        } else {
            // fall back to the name saved by the last started server
            SharedPreferences sp = this.context.getSharedPreferences("sp_for_mDns", Context.MODE_PRIVATE);
            String lastServiceName = sp.getString("last_server_name", null);
            Logger2.logInfoTagged("LanNetwork_NGGLanNetworkImpl", "stopServer >> lastServiceName=" + lastServiceName);
            if (!TextUtils.isEmpty(lastServiceName)) {
                Logger2.logInfoTagged("LanNetwork_NGGLanNetworkImpl", "stopServer >> lastServiceName not null. stop it!");
                MDnsServiceManager.getInstance().unregisterService(this.context, lastServiceName);
            }
        }
    }

    @Override
    public void stopClient() {
        if (this.clientSocket != null) {
            this.clientSocket.close();
            this.clientSocket = null;
        }
        // Discovery is stopped even when no client socket exists, which also halts a search still
        // in progress.
        MDnsServiceManager.getInstance().stopDiscovery(this.context);
    }

    @Override
    public void setListener(final NetworkCallback listener) {
        synchronized (this.callbacks) {
            // drop references whose callbacks have been garbage collected
            WeakReference<NetworkCallback> ref;
            // References of collected callbacks are removed first, so the list does not keep
            // growing with dead entries.
            while ((ref = (WeakReference<NetworkCallback>) this.callbackQueue.poll()) != null) {
                this.callbacks.remove(ref);
            }
            for (final WeakReference reference : this.callbacks) {
                final NetworkCallback callback = (NetworkCallback) reference.get();
                // Registration uses identity comparison, so adding the same listener object twice
                // leaves a single entry.
                if (callback != null && listener == callback) {
                    return;
                }
            }
            // Creating the reference with the queue means the reference is enqueued once the
            // listener is collected, ready for the next prune.
            final WeakReference<NetworkCallback> reference2 = new WeakReference(listener, this.callbackQueue);
            this.callbacks.add(reference2);
        }
    }

    /**
     * Notifiers loop over this copy outside the lock, so a callback that calls setListener during
     * notification does not change the list being iterated.
     */
    private ArrayList<WeakReference<NetworkCallback>> snapshotCallbacks() {
        synchronized (this.callbacks) {
            return new ArrayList<WeakReference<NetworkCallback>>(this.callbacks);
        }
    }

    private void notifyResponse(final int ret, final int seq, final JceStruct request, final JceStruct response) {
        for (final WeakReference reference : this.snapshotCallbacks()) {
            // Entries already collected are skipped here; they are removed from the list only at
            // the next setListener.
            final NetworkCallback callback = (NetworkCallback) reference.get();
            if (callback != null) {
                callback.onReceiveResponse(ret, seq, request, response);
            }
        }
    }

    private void notifyRequest(final int ret, final int requestId, final JceStruct command) {
        for (final WeakReference<NetworkCallback> reference : this.snapshotCallbacks()) {
            final NetworkCallback callback = reference.get();
            if (callback != null) {
                callback.onReceiveRequest(ret, requestId, command);
            }
        }
    }

    private void notifyNetworkState(final boolean isAvailable) {
        for (final WeakReference<NetworkCallback> reference : this.snapshotCallbacks()) {
            final NetworkCallback callback = reference.get();
            if (callback != null) {
                callback.onNetworkStateChange(isAvailable);
            }
        }
    }

    /**
     * Unlike stopClient, this leaves discovery untouched, so callers such as onClosed decide for
     * themselves whether to search again.
     */
    private void closeClientSocket() {
        if (this.clientSocket != null) {
            this.clientSocket.close();
            this.clientSocket = null;
        }
    }
}
