package com.tencent.nbf.robot.ava.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

/**
 * Listens on the local network for the report a speaker sends once it has joined the Wi-Fi it was
 * given: a datagram carrying its pairing code, told to the listener on the main thread.
 */
public class UdpServer {

    public interface Listener {
        void onWifiConnected(String code);
    }

    /** The port speakers report to. */
    public static final int PORT = 12476;

    private final Listener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile DatagramSocket socket;

    public UdpServer(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        try {
            socket = new DatagramSocket(PORT);
        } catch (SocketException e) {
            return;
        }
        final DatagramSocket s = socket;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[256];
                while (!s.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    try {
                        s.receive(packet);
                    } catch (IOException e) {
                        return;
                    }
                    final String code = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onWifiConnected(code);
                        }
                    });
                }
            }
        }, "UdpServer");
        reader.setDaemon(true);
        reader.start();
    }

    public void stop() {
        DatagramSocket s = socket;
        socket = null;
        if (s != null) {
            s.close();
        }
    }
}
