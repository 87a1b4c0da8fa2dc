// Stand-in for the QRom WUP client (qrom.component.wup), which is not served. A method packs its UniPacket and
// posts it to the WUP server of the environment RunEnv selects (system property qrom.wup.url.<ENV>); with no
// server configured the call fails with WupException.ERR_NO_SERVER.
package qrom.component.wup.apiv2;

import com.qq.jce.wup.UniPacket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import qrom.component.wup.base.RunEnv;

public abstract class AsyncWupMethod {
    private static final AtomicInteger REQUEST_IDS = new AtomicInteger();

    protected final String mServantName;
    protected final String mFuncName;
    protected final AsyncWupOption mWupOption;

    public AsyncWupMethod(String servantName, String funcName, AsyncWupOption option) {
        mServantName = servantName;
        mFuncName = funcName;
        mWupOption = option;
    }

    protected abstract void fillReqUniPacket(UniPacket uniPacket);

    protected abstract void fillFieldsByUniPacket(UniPacket uniPacket);

    protected abstract void onFinished();

    protected abstract void onError(int code, String message);

    /** Sends the request in the background; the result comes back through the option's work runner. */
    public void start() throws WupException {
        final String url = RunEnv.get().getServerUrl();
        if (url == null || url.isEmpty()) {
            throw new WupException(WupException.ERR_NO_SERVER, "no WUP server for " + RunEnv.get().getEnvType());
        }
        final UniPacket request = new UniPacket(mWupOption.isUseUniPacketV3());
        request.setServantName(mServantName);
        request.setFuncName(mFuncName);
        request.setRequestId(REQUEST_IDS.incrementAndGet());
        fillReqUniPacket(request);
        final byte[] body = request.encode();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final UniPacket response = new UniPacket(mWupOption.isUseUniPacketV3());
                    response.decode(post(url, body));
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            fillFieldsByUniPacket(response);
                            onFinished();
                        }
                    });
                } catch (final Exception e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            onError(WupException.ERR_NETWORK, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "wup-" + mFuncName).start();
    }

    private void deliver(Runnable work) {
        if (mWupOption.getWorkRunner() != null) {
            mWupOption.getWorkRunner().postWork(work);
        } else {
            work.run();
        }
    }

    private byte[] post(String url, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(mWupOption.getTimeoutMs());
            connection.setReadTimeout(mWupOption.getTimeoutMs());
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/multipart-formdata");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new WupException(WupException.ERR_NETWORK, "HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    data.write(buffer, 0, n);
                }
            }
            return data.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
