package com.tencent.nbf.backend;

// Stand-in for the app's push gateway (the keep-alive channel of cgcore.network.push). It reads the
// packets DefaultConnectionClient writes ('#', version, type, then seq, length, reserved byte and an
// NGGRequest or a vendor message's bare ack, or 3 bytes for a heartbeat) and writes the ones its
// DefaultConnectionReader reads ('$', version, type, seq, ret, length, reserved byte, NGGResponse, with the
// device id the app named). The handshake (type 4) sets up the session key the way NGG-openssl's stand-in
// expects and takes the session's user from its account part (NGGHandshake, command 5); the account bind
// after sign-in (type 6 with command 5) does the same;
// other commands (types 5, 6) are answered like the HTTP gateway's, and a play command (SendLinkageCommand)
// is then carried out as the user's speaker would (Speakers), whose answer goes to the user's connections as a
// command (type 8, SyncLinkageCommand); the app's answers to such commands (type 8) need no reply;
// push(...) sends a message (type 7) to the app, with a PushNotifyDetail for a notify item (type 1), and the
// app's acks of messages (type 7, a ServerPushMsgAck) are kept in acked.

import com.tencent.cgcore.network.net.openssl.NggOpenssl;
import com.tencent.cgcore.network.net.openssl.NggOpensslLib;
import com.tencent.cgcore.network.net.openssl.NggOpensslRet;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.wupdata.jce.JceCmd;
import com.tencent.ngg.wupdata.jce.NGGHandshake;
import com.tencent.ngg.wupdata.jce.NGGHandshakeResponse;
import com.tencent.ngg.wupdata.jce.NGGRequest;
import com.tencent.ngg.wupdata.jce.NGGRequestBody;
import com.tencent.ngg.wupdata.jce.NGGResponse;
import com.tencent.ngg.wupdata.jce.NGGResponseBody;
import com.tencent.ngg.wupdata.jce.NGGResponseHeader;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdRequest;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;
import com.tencent.ngg.wupdata.jce.PushNotifyDetail;
import com.tencent.ngg.wupdata.jce.SCTicket;
import com.tencent.ngg.wupdata.jce.SCTicketECDHE;
import com.tencent.ngg.wupdata.jce.ServerPushMsg;
import com.tencent.ngg.wupdata.jce.ServerPushMsgAck;
import com.tencent.ngg.wupdata.jce.SendLinkageCommandRequest;
import com.tencent.ngg.wupdata.jce.ServerPushMsgItem;
import com.tencent.ngg.wupdata.jce.SyncLinkageCommandRequest;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendPush {
    /** The gateway's agreement and signing private keys; NggOpensslLib carries their public halves. */
    private static final String GATEWAY_PRIVATE_KEY = "302e020100300506032b656e04220420d12e0d4f6500c75ff56a98f76f19dd934205b7da119cb818f2d9bbb9e986028c";
    private static final String GATEWAY_SIGNING_PRIVATE_KEY = "302e020100300506032b6570042204201a54a9600ddb43886580ed4ade86143124f4d5f5feea45b6581ea2a6c7c262ff";

    private final BackendServer gateway;
    private final ServerSocket socket;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final AtomicInteger pushSeq = new AtomicInteger(1);
    private final AtomicInteger msgId = new AtomicInteger(1);
    /** The ids of the messages the app has acked, in the order the acks came. */
    public final List<String> acked = new CopyOnWriteArrayList<>();

    BackendPush(BackendServer gateway) throws Exception {
        this.gateway = gateway;
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "backend-push");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String host() {
        return socket.getInetAddress().getHostAddress();
    }

    /** Number of app connections that have shaken hands. */
    public int sessions() {
        int n = 0;
        for (Session s : sessions) if (s.key != null) n++;
        return n;
    }

    /**
     * Sends one message of this type to the user's connections (every connection when user is null);
     * returns how many got it.
     */
    public int push(String user, int msgType, byte[] content) throws Exception {
        return push(user, msgType, content, null);
    }

    /** As push(user, msgType, content), the item carrying the notification it shows (msgType 1, notify). */
    public int push(String user, int msgType, byte[] content, PushNotifyDetail notify) throws Exception {
        ServerPushMsgItem item = new ServerPushMsgItem();
        item.msgId = String.format("%010d", msgId.getAndIncrement());
        item.msgType = msgType;
        item.content = content;
        item.notifyContent = notify;
        ServerPushMsg msg = new ServerPushMsg();
        msg.payloadList = new ArrayList<>();
        msg.payloadList.add(item);
        int sent = 0;
        for (Session s : sessions) {
            if (s.key == null || (user != null && !user.equals(s.user))) continue;
            s.send(7, pushSeq.getAndIncrement(), JceCodec.encodeStruct(msg), null);
            sent++;
        }
        return sent;
    }

    void stop() {
        try {
            socket.close();
            for (Session s : sessions) s.socket.close();
        } catch (Exception ignored) {
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Session s = new Session(socket.accept());
                sessions.add(s);
                Thread t = new Thread(s, "backend-push-session");
                t.setDaemon(true);
                t.start();
            } catch (Exception e) {
                return;
            }
        }
    }

    private class Session implements Runnable {
        final Socket socket;
        final DataOutputStream out;
        volatile byte[] key;
        volatile String user = "";
        /** The device id the app named in its handshake, answered back in each packet's header. */
        volatile String device = "";

        Session(Socket socket) throws Exception {
            this.socket = socket;
            out = new DataOutputStream(socket.getOutputStream());
        }

        @Override
        public void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    if (in.readByte() != '#') break;
                    in.readByte();
                    byte type = in.readByte();
                    if (type == 1 || type == 2 || type == 3) {
                        synchronized (out) {
                            out.write(new byte[]{'$', 1, type == 3 ? 2 : type});
                            out.flush();
                        }
                        continue;
                    }
                    int seq = in.readInt();
                    int len = in.readInt();
                    in.readByte();
                    byte[] body = new byte[len];
                    in.readFully(body);
                    if (type == 7) {
                        ack(body);
                        continue;
                    }
                    NGGRequest request = (NGGRequest) JceCodec.decodeStruct(body, NGGRequest.class);
                    if (request == null || request.header == null) break;
                    if (type == 4) handshake(seq, request);
                    else if (type != 8) command(type, seq, request);
                }
            } catch (Exception e) {
                // the app closed the connection
            } finally {
                sessions.remove(this);
            }
        }

        private void handshake(int seq, NGGRequest request) throws Exception {
            SCTicketECDHE client = (SCTicketECDHE) JceCodec.decodeStruct(request.header.scTicket.value, SCTicketECDHE.class);
            PublicKey clientKey = NggOpensslLib.publicKey(client.public_key);
            PrivateKey own = NggOpensslLib.privateKey("X25519", GATEWAY_PRIVATE_KEY);
            NGGRequestBody body = open(request, NggOpensslLib.sharedKey(own, clientKey));
            NGGSingleCmdResponse done = account(new NGGSingleCmdRequest(), seq);
            for (NGGSingleCmdRequest cmd : body.multiCmds) {
                if (cmd.cmdId == 5) done = account(cmd, seq);
            }

            KeyPair fresh = NggOpensslLib.newKeyPair();
            SCTicketECDHE answer = new SCTicketECDHE();
            answer.public_key = NggOpensslLib.hex(fresh.getPublic().getEncoded());
            answer.random = NggOpensslLib.hex(java.util.UUID.randomUUID().toString().getBytes()).substring(0, 32);
            answer.sign = NggOpensslLib.sign(NggOpensslLib.privateKey("Ed25519", GATEWAY_SIGNING_PRIVATE_KEY), answer.public_key + answer.random);
            SCTicket ticket = new SCTicket();
            ticket.type = 1;
            ticket.value = JceCodec.encodeStruct(answer);

            NGGResponseBody rsp = new NGGResponseBody();
            rsp.multiCmds = new ArrayList<>();
            rsp.multiCmds.add(done);
            synchronized (out) { // a push that finds the key set goes out after the answer that gives the app the key
                key = NggOpensslLib.sharedKey(fresh.getPrivate(), clientKey);
                send(4, seq, JceCodec.encodeStruct(rsp), ticket);
            }
        }

        private void command(byte type, int seq, NGGRequest request) throws Exception {
            if (key == null) return;
            NGGRequestBody body = open(request, key);
            NGGResponseBody rsp = new NGGResponseBody();
            rsp.multiCmds = new ArrayList<>();
            List<SyncLinkageCommandRequest> played = new ArrayList<>();
            if (body != null && body.multiCmds != null) {
                for (NGGSingleCmdRequest cmd : body.multiCmds) {
                    rsp.multiCmds.add(type == 6 && cmd.cmdId == 5 ? account(cmd, seq) : gateway.answerCmd(cmd, user));
                    if (cmd.cmdId == JceCmd._SendLinkageCommand) {
                        SyncLinkageCommandRequest done = Speakers.act(gateway.store, user,
                                (SendLinkageCommandRequest) JceCodec.decodeStruct(cmd.body, SendLinkageCommandRequest.class), seq);
                        if (done != null) played.add(done);
                    }
                }
            }
            send(type, seq, JceCodec.encodeStruct(rsp), null);
            for (SyncLinkageCommandRequest done : played) {
                NGGSingleCmdResponse cmd = new NGGSingleCmdResponse();
                cmd.cmdId = JceCmd._SyncLinkageCommand;
                cmd.body = JceCodec.encodeStruct(done);
                NGGResponseBody down = new NGGResponseBody();
                down.multiCmds = new ArrayList<>();
                down.multiCmds.add(cmd);
                for (Session s : sessions) {
                    if (s.key != null && user.equals(s.user)) s.send(8, pushSeq.getAndIncrement(), JceCodec.encodeStruct(down), null);
                }
            }
        }

        /**
         * The account part of a handshake or bind (NGGHandshake): the session's user is the openid of its
         * ticket, else the account it names; answered with an NGGHandshakeResponse.
         */
        private NGGSingleCmdResponse account(NGGSingleCmdRequest cmd, int seq) {
            NGGHandshake hello = cmd.body == null ? null : (NGGHandshake) JceCodec.decodeStruct(cmd.body, NGGHandshake.class);
            String account = hello == null ? "" : BackendServer.openId(BackendServer.sessionTicket(hello.ticket));
            if (account.isEmpty() && hello != null && hello.account != null) account = hello.account;
            user = account;
            if (hello != null) device = hello.deviceId;
            NGGSingleCmdResponse done = new NGGSingleCmdResponse();
            done.cmdId = 5;
            done.cmdRequestId = seq;
            done.body = JceCodec.encodeStruct(new NGGHandshakeResponse());
            return done;
        }

        /**
         * An ack: bare after a vendor message (PushAckPacket), else in an NGGRequest sealed with the session key
         * (ServerPushMsgAckReqParam), whose first field is its header, a struct at tag 0 (head byte 0x0A).
         */
        private void ack(byte[] body) throws Exception {
            if (body.length > 0 && body[0] == 0x0A) body = unseal((NGGRequest) JceCodec.decodeStruct(body, NGGRequest.class), key);
            ServerPushMsgAck ack = (ServerPushMsgAck) JceCodec.decodeStruct(body, ServerPushMsgAck.class);
            if (ack != null && ack.msgId != null && !ack.msgId.isEmpty()) acked.add(ack.msgId);
        }

        private NGGRequestBody open(NGGRequest request, byte[] sessionKey) throws Exception {
            return (NGGRequestBody) JceCodec.decodeStruct(unseal(request, sessionKey), NGGRequestBody.class);
        }

        private byte[] unseal(NGGRequest request, byte[] sessionKey) throws Exception {
            byte[] tag = Base64.getDecoder().decode(request.header.checkSum);
            NggOpensslRet plain = NggOpenssl.aes_gcm_decrypt(request.body, request.body.length, request.header.requestId, tag, sessionKey);
            if (plain.ret != 0) throw new IllegalStateException("cannot open packet " + request.header.requestId);
            byte[] bytes = plain.bytesData;
            if (request.header.bodyDataFlag == 1) bytes = BackendServer.inflate(bytes);
            return bytes;
        }

        /** One packet sealed with the session key (the handshake's new key for type 4). */
        void send(int type, int seq, byte[] plain, SCTicket ticket) throws Exception {
            NggOpensslRet sealed = NggOpenssl.aes_gcm_encrypt(plain, plain.length, seq, key);
            NGGResponse response = new NGGResponse();
            response.header = new NGGResponseHeader();
            response.header.requestId = seq;
            response.header.deviceId = device;
            response.header.checkSum = Base64.getEncoder().encodeToString(sealed.bytesTag);
            response.header.svrTimestamp = System.currentTimeMillis();
            response.header.scTicket = ticket != null ? ticket : new SCTicket(0, new byte[0]);
            response.body = sealed.bytesData;
            byte[] data = JceCodec.encodeStruct(response);
            synchronized (out) {
                out.writeByte('$');
                out.writeByte(1);
                out.writeByte(type);
                out.writeInt(seq);
                out.writeShort(0);
                out.writeInt(data.length);
                out.writeByte(1);
                out.write(data);
                out.flush();
            }
        }
    }
}
