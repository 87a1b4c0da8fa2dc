/*
 * Runs HTTP requests through a Cronet engine for ICronetConnection callers and reports each result
 * to the RequestCallback passed with it. initCronetClient must run first, because it creates the
 * map of pending requests and fetches the shared QUIC engine from CronetEngineCreator. start
 * registers a request under its sequence number and launches it. A per-request UrlRequestCallback
 * collects the body and hands it to handleOnSuccess or handleOnFailed, which remove the entry and
 * call back. The changeTo* methods swap the volatile engine and the isUseHttps flag, while
 * requests already running keep the engine they were built on.
 */
package com.tencent.cgcore.network.net.access.core;

import android.content.Context;
import android.os.RemoteException;

import com.qq.taf.jce.JceStruct;
import com.tencent.cgcore.network.common.Global;
import com.tencent.cgcore.network.common.ResultCode;
import com.tencent.ngg.api.network.AccessRequest;
import com.tencent.ngg.api.network.AccessResponse;
import com.tencent.ngg.api.network.ICronetConnection;
import com.tencent.ngg.api.network.JceStructWrapper;
import com.tencent.ngg.api.network.RequestCallback;
import com.tencent.ngg.utils.AppContext;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.NamedThreadFactory;
import com.tencent.ngg.wupdata.jce.Ticket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.chromium.net.CronetEngine;
import org.chromium.net.CronetException;
import org.chromium.net.NetworkException;
import org.chromium.net.UploadDataProviders;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

public class CronetConnection extends ICronetConnection.Stub {
    private final static String TAG = CronetConnection.class.getSimpleName();
    private Context context;
    /**
     * Pending requests keyed by sequence number; an entry lives from start until a success or
     * failure handler removes it. A second start with the same number replaces the earlier entry,
     * so only the newer callback is reached. Null until initCronetClient runs.
     */
    private Map<Integer,RequestContext> requestQueue;
    /**
     * Set true by every switch to the HTTP or direct-IP engine, including the -100 fallback in
     * handleOnSuccess, and false only by changeToCommonEngine; start reports it to each caller.
     */
    private volatile boolean isUseHttps=false;
    /**
     * Engine for new requests; replaced by the changeTo* methods and by the -100 fallback on
     * executor threads while start reads it, hence volatile.
     */
    private volatile CronetEngine cronetEngine;
    /**
     * Runs the response callbacks and upload providers of every request, so handleOnSuccess,
     * handleOnFailed and any restart from the -100 fallback all run on these threads.
     */
    private Executor executor = Executors.newFixedThreadPool(MAX_CRONET_RUNNING_THREAD, new NamedThreadFactory(CRONET_THREAD_NAME_PRIX));
    private static final String CRONET_THREAD_NAME_PRIX = "CronetConnection";
    // 最多同时处理MAX_CRONET_RUNNING_THREAD个请求，超过这个数量的cronet请求将会在请求队列中排队
    private static final int MAX_CRONET_RUNNING_THREAD = 10;
    private static final int MAX_RETRY_TIMES = 3;
    
    /**
     * The context argument is not kept; the context field is filled by initCronetClient from
     * AppContext.
     */
    public CronetConnection(Context context) {
        Logger2.logDebug("CronetConnection new success!");
    }
    
    @Override
    public void initCronetClient() {
        // A new map discards any pending entries, so if this runs again while requests are in
        // flight, their later results find no entry.
        this.context= AppContext.getContext();
        requestQueue = new ConcurrentHashMap<>();
        // The engine is fetched only when none is set, so a repeated call keeps an engine chosen
        // by an earlier changeTo* call.
        if(cronetEngine == null){
            cronetEngine = CronetEngineCreator.getInstance().getQuicEngine(context);
        }
    }
    
    /**
     * 负责cronet 请求的执行工作
     */
    @Override
    public void start(String url, AccessRequest request, RequestCallback callback) {
        if(Logger2.logcatEnabled) {
            Logger2.logInfoTagged(TAG, "【序列号：" + request.getRequestSeq() + "】start request start , url = " + url + ". time:" + System.currentTimeMillis() + ". thread: " + Thread.currentThread().getName() + ":" + Thread.currentThread().getId()+ ". active count:"+Thread.activeCount());
        }
        // A missing engine, as before initCronetClient, or an empty URL skips the network and
        // takes the error branch below.
        if (null != cronetEngine && !url.isEmpty()) {
            RequestContext context = new RequestContext();
            context.url = url;
            context.request = request;
            context.callback = callback;
            //防止多个request共用一个bytebuffer,所以将bytebuffer放入到UrlRequestCallback中
            requestQueue.put(request.getRequestSeq(), context);
            // Only the sequence number goes into UrlRequestCallback, which uses it to find this
            // context in requestQueue when the request ends.
            UrlRequest.Builder builder = cronetEngine.newUrlRequestBuilder(url, new UrlRequestCallback(request.getRequestSeq()), executor);
            builder.setHttpMethod(request.getMethod());
            Map<String, String> headMap = request.getHeaders();
            if(headMap != null){
                // Each header is copied as is; a null map adds none.
                for (String key : headMap.keySet()) {
                    builder.addHeader(key,headMap.get(key));
                }
            }
            // A body is uploaded only when it is non-empty; a null or zero-length body sends
            // nothing.
            if(null != request.getBody() && request.getBody().length > 0) {
                builder.setUploadDataProvider(UploadDataProviders.create(request.getBody()), executor);
            }
            if(Logger2.logcatEnabled) {
                Logger2.logInfoTagged(TAG, "【序列号：" + request.getRequestSeq() + "】start request end " + "time =" + System.currentTimeMillis() + ". thread: " + Thread.currentThread().getName() + ":" + Thread.currentThread().getId()+ ". active count:"+Thread.activeCount());
            }
            builder.build().start();
            // Every started request gets the current isUseHttps value; a RemoteException from the
            // caller is only printed.
            if (callback != null) {
                try {
                    callback.updateIsUseHttps(isUseHttps);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else{
            // Without a callback the error cannot be reported, so this throws instead.
            if (callback == null) {
                throw new IllegalArgumentException("not find requestContext.callback");
            }
            try {
                // This error goes through onSuccess, not onFailed, with
                // CODE_CONNECTION_REQUEST_ERROR and a null response; a null request is reported as
                // sequence 0.
                callback.onSuccess(request!=null? request.getRequestSeq():0,ResultCode.CODE_CONNECTION_REQUEST_ERROR,request, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when the request fails; reports the error code to the request's callback.
     *
     * @param requestId           the ID of the request that failed
     */
    private void handleOnFailed(int requestId, CronetException exception,long spend){
        if(Logger2.logcatEnabled) {
            Logger2.logInfoTagged(TAG, "handleOnFailed >> requestId:" + "" + requestId + ". error:" + exception.getClass().getName());
        }
        if (null != requestQueue){
            // remove makes each result single-use: a later call for the same id finds nothing and
            // only logs.
            RequestContext requestContext = requestQueue.remove(requestId);
            if (null == requestContext || requestContext.callback == null) {
                Logger2.logError("no find request, or not find requestContext.callback, requestId = "+requestId);
                return;
            }
            int errorCode = ResultCode.CODE_OTHER_ERROR;
            // A Cronet NetworkException supplies its own error code; any other CronetException is
            // reported as CODE_OTHER_ERROR.
            if (exception!=null && exception instanceof NetworkException){
                NetworkException networkException = (NetworkException)exception;
                errorCode = networkException.getErrorCode();
            }
            try {
                // The same code fills both error arguments.
                requestContext.callback.onFailed(errorCode,errorCode,requestContext.request);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleOnSuccess(int requestId,int statusCode,byte[] dataBuf){
        if (null != requestQueue){
            RequestContext requestContext = requestQueue.remove(requestId);
            if (null == requestContext || requestContext.callback == null) {
                Logger2.logError("no find request, or not find requestContext.callback, requestId = "+requestId);
                // Unlike handleOnFailed, a missing entry here throws, on the executor thread that
                // delivered the response.
                throw new IllegalArgumentException("no find request, or not find requestContext.callback");
            }
            // Status -100 triggers a fallback: the engine becomes the non-QUIC HTTP engine, the
            // caller is told, and the same request starts again under the same sequence number, so
            // the retry's outcome reaches the same callback.
            if(statusCode== -100) {
                cronetEngine = CronetEngineCreator.getInstance().getHttpEngine(context);
                isUseHttps = true;
                try {
                    requestContext.callback.updateIsUseHttps(true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                start(requestContext.url, requestContext.request, requestContext.callback);
            }else{
                AccessResponse.ResponseBuilder builder = new AccessResponse.ResponseBuilder();
                builder.setData(dataBuf);
                AccessResponse accessResponse = builder.build();
                // HTTP 200 becomes result 0 and any other status passes through unchanged; for
                // example, 404 arrives as resultCode 404, still through onSuccess with whatever
                // body was read.
                int resultCode = statusCode==200?0:statusCode;
                try {
                    requestContext.callback.onSuccess(requestId,resultCode,requestContext.request,accessResponse);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    @Override
    public void changeToHttpEngine(){
        // Unlike the -100 fallback, no callback runs here; callers see the new mode through
        // updateIsUseHttps on their next start.
        cronetEngine = CronetEngineCreator.getInstance().getHttpEngine(context);
        //需要updateIsUseHttps()回调给调用者
        isUseHttps = true;
    }

    @Override
    public void changeToHttpDirectIpEngine(String ip,byte useQuic){
        // A useQuic of 1 keeps QUIC on the IP-pinned engine and any other value turns it off. If
        // the IP equals the last one, the creator returns its current QUIC engine unchanged.
        boolean mu = true;
        if(useQuic==1){
            mu = true;
        }else{
            mu = false;
        }
        cronetEngine = CronetEngineCreator.getInstance().changeQuicEngineToIp(AppContext.getContext(),ip,mu);
        isUseHttps = true;
    }


    @Override
    public void changeToCommonEngine(){
        // Rebuilds the domain-resolved QUIC engine, after the creator shuts down the previous one,
        // and clears the HTTPS mode.
        cronetEngine = CronetEngineCreator.getInstance().changeQuicEngineToDomian(AppContext.getContext());
        isUseHttps = false;
    }

    /**
     * 通知服务端 cronet 网络 TICKET 发生变化
     */
    @Override
    public void notifyGlobalChanged(JceStructWrapper jceStructWrapper) throws RemoteException {
        // A null wrapper, or a struct that is not a Ticket, leaves Global.ticket unchanged; only a
        // Ticket replaces it.
        if (null == jceStructWrapper) {
            Logger2.logDebugTagged(TAG, "notify ticket changed ticket is null ");
            return;
        }
        JceStruct jceStruct = jceStructWrapper.getStruct();
        if (null != jceStruct && jceStruct instanceof Ticket) {
            Global.ticket = (Ticket) jceStruct;
            Logger2.logDebugTagged(TAG, "notify ticket changed  >>>   ticket type : "+Global.ticket.type+", ticket value : " + (null == Global.ticket.value ? "null " : Global.ticket.value.length));
            return;
        }
        Logger2.logDebugTagged(TAG, "notify ticket changed ticket data is null ");
    }

    /**
     * Per-request Cronet callback that gathers the response body in its own stream, so concurrent
     * requests never share buffers, and reports the outcome by sequence number.
     */
    class UrlRequestCallback extends UrlRequest.Callback {
        private int requestId;
        /**
         * Wall-clock milliseconds, used only for logged durations; startTime is taken when the
         * callback is built in start.
         */
        long startTime;
        long endTime;
        private ByteArrayOutputStream mBytesReceived = new ByteArrayOutputStream();
        private WritableByteChannel mReceiveChannel = Channels.newChannel(mBytesReceived);
        public UrlRequestCallback(int requestId) {
            this.requestId = requestId;
            startTime = System.currentTimeMillis();
        }
        @Override
        public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) {
            Logger2.logInfoTagged(TAG, "****** onRedirectReceived ******");
            // Every redirect is followed without checking the new location.
            request.followRedirect();
            if(Logger2.logcatEnabled) {
                Logger2.logInfoTagged(TAG, "【序列号：" + requestId + "】 onRedirectReceived： 当前网络耗时："+(System.currentTimeMillis()-startTime));
            }
        }

        @Override
        public void onResponseStarted(UrlRequest request, UrlResponseInfo info) {
            if(Logger2.logcatEnabled) {
                Logger2.logInfoTagged(TAG, "****** Response Started ******" + ", receive response time = " + System.currentTimeMillis());
            }
            if(Logger2.logcatEnabled) {
                Logger2.logInfoTagged(TAG, "*** Headers Are *** " + info.getAllHeaders());
            }
            if(Logger2.logcatEnabled) {
                Logger2.logInfoTagged(TAG, "【序列号：" + requestId + "】 onResponseStarted： 当前网络耗时："+(System.currentTimeMillis()-startTime)+". " + Thread.currentThread().getName() + ":" + Thread.currentThread().getId()+ ". active count:"+Thread.activeCount());
            }
            // Reading starts with a 32 * 1024 = 32768-byte direct buffer, and the same buffer is
            // reused for each later chunk of this response.
            request.read(ByteBuffer.allocateDirect(32 * 1024));
        }

        @Override
        public void onReadCompleted(UrlRequest request, UrlResponseInfo info,
                                    ByteBuffer byteBuffer) {
            ((Buffer) byteBuffer).flip();
            if(Logger2.logcatEnabled) {
                Logger2.logInfoTagged(TAG, "****** onReadCompleted ******" + byteBuffer);
            }
            if(Logger2.logcatEnabled) {
                Logger2.logInfoTagged(TAG, "【序列号：" + requestId + "】 onReadCompleted：当前网络耗时："+(System.currentTimeMillis()-startTime)+". " + Thread.currentThread().getName() + ":" + Thread.currentThread().getId()+ ". active count:"+Thread.activeCount());
            }
            // The flip above limits the buffer to the bytes just read, so the channel copies
            // exactly that chunk into mBytesReceived. A failed write only logs, which drops that
            // chunk while reading continues.
            try {
                mReceiveChannel.write(byteBuffer);
            } catch (IOException e) {
                Logger2.logThrowableTagged(TAG, "IOException during ByteBuffer read. Details: ", e);
            }
            ((Buffer) byteBuffer).clear();
            // After clear, each read asks for the next chunk; Cronet ends the loop by calling
            // onSucceeded or onFailed.
            request.read(byteBuffer);
        }

        @Override
        public void onSucceeded(UrlRequest request, UrlResponseInfo info) {
            // The whole gathered body and the raw HTTP status go to handleOnSuccess, which chooses
            // between the -100 fallback and a normal result.
            endTime = System.currentTimeMillis();
            if(Logger2.logcatEnabled) {
                Logger2.logInfoTagged(TAG, "【序列号：" + requestId + "】 onSucceeded：quic协议请求耗时："+(endTime - startTime)+". " + Thread.currentThread().getName() + ":" + Thread.currentThread().getId()+ ". active count:"+Thread.activeCount());
            }

            if(Logger2.logcatEnabled) {
                Logger2.logInfoTagged(TAG, "****** Request onSucceeded, status code is " +
                        info.getHttpStatusCode() +
                        ", total received bytes is " +
                        info.getReceivedByteCount()
                        + "， mBytesReceived.count:" + mBytesReceived.size()+ "，cc:" + mBytesReceived.toString());
            }

            if(Logger2.logcatEnabled) {
                Logger2.logInfoTagged(TAG, "request onSucceeded time =" + System.currentTimeMillis());
            }
            //将数据回传给服务端
            handleOnSuccess(requestId,info.getHttpStatusCode(),mBytesReceived.toByteArray());
            if(Logger2.logcatEnabled) {
                Logger2.logInfoTagged(TAG, "onSucceeded "+"Thread id =" + Thread.currentThread().getId() + ",Thread name = " + Thread.currentThread().getName());
            }
        }
        @Override
        public void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error) {
            // Failures reach handleOnFailed with the Cronet exception, whose type picks the
            // reported error code.
            endTime = System.currentTimeMillis();
            if(Logger2.logcatEnabled) {
                Logger2.logInfoTagged(TAG, "****** onFailed, error is: " + error.getMessage());
            }
            if(Logger2.logcatEnabled) {
                Logger2.logInfoTagged(TAG, "【序列号：" + requestId + "】 onFailed：当前网络请求耗时："+(endTime-startTime)+". " + Thread.currentThread().getName() + ":" + Thread.currentThread().getId());
            }
            handleOnFailed(requestId,error,startTime);
        }
    }
}
