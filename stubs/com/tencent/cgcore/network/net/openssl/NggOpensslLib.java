package com.tencent.cgcore.network.net.openssl;

// Stand-in for the native library NGG-openssl (libNGG-openssl.so), which NggOpenssl's methods call and
// which can't be had here: key agreement on X25519 (an ephemeral client key; the gateway's keys built in
// as the library builds its own in), Ed25519 signatures over public key + random, AES-GCM with a 16-byte
// tag and the packet's sequence number as nonce. Keys are SHA-256 of the agreed secret. The JDK's own
// providers are named, and curves whose parameters need no provider lookup are used, so that the same
// code runs under Robolectric (whose first provider, Conscrypt, can't give the JDK EC parameters).

import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class NggOpensslLib {
    /** The gateway's agreement and signing public keys that the library carries (their private halves are the backend stand-in's). */
    public static final String GATEWAY_PUBLIC_KEY = "302a300506032b656e0321008dbab8da5ce96d8005d04735f8a2864bb21273a5c78d3f8a87a5fb4d5879d009";
    public static final String GATEWAY_SIGNING_KEY = "302a300506032b65700321008097a1834f6d301a807fdac58e413d5bb4e19b166d1aca6595b5594f3e3140a8";

    private static KeyPair client;
    private static KeyPair clientSigning;
    private static String random = "";
    private static String signature = "";
    private static byte[] calKey;

    private NggOpensslLib() {
    }

    static synchronized int ecdh_init() {
        try {
            client = newKeyPair();
            clientSigning = KeyPairGenerator.getInstance("Ed25519", "SunEC").generateKeyPair();
            byte[] r = new byte[16];
            new SecureRandom().nextBytes(r);
            random = hex(r);
            calKey = null;
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    static synchronized int ecdh_sign() {
        try {
            signature = sign(clientSigning.getPrivate(), hex(client.getPublic().getEncoded()) + random);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    static synchronized byte[] ecdh_get_client_pub_key_hex() {
        return client == null ? new byte[0] : hex(client.getPublic().getEncoded()).getBytes();
    }

    static synchronized byte[] ecdh_get_client_random() {
        return random.getBytes();
    }

    static synchronized byte[] ecdh_get_client_sig_hex() {
        return signature.getBytes();
    }

    static synchronized byte[] ecdh_get_client_shared_key() {
        try {
            return client == null ? null : sharedKey(client.getPrivate(), publicKey(GATEWAY_PUBLIC_KEY));
        } catch (Exception e) {
            return null;
        }
    }

    /** Checks the gateway's signature over its new public key and random. */
    static int ecdh_verify_str(String sign, String random, String publicKeyHex) {
        try {
            return verify(key("Ed25519", GATEWAY_SIGNING_KEY), publicKeyHex + random, sign) ? 0 : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    static int ecdh_verify(byte[] sign, byte[] random, byte[] publicKeyHex) {
        return ecdh_verify_str(new String(sign), new String(random), new String(publicKeyHex));
    }

    /** Derives the session key from the gateway's new public key (hex text). */
    static synchronized int ecdh_cal_key(byte[] publicKeyHex) {
        try {
            calKey = sharedKey(client.getPrivate(), publicKey(new String(publicKeyHex)));
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    static synchronized byte[] ecdh_get_cal_shared_key() {
        return calKey;
    }

    static NggOpensslRet aes_gcm_encrypt(byte[] data, int len, int seq, byte[] key) {
        NggOpensslRet ret = new NggOpensslRet();
        try {
            byte[] out = gcm(Cipher.ENCRYPT_MODE, key, seq).doFinal(data, 0, len);
            ret.bytesData = Arrays.copyOf(out, out.length - 16);
            ret.bytesTag = Arrays.copyOfRange(out, out.length - 16, out.length);
        } catch (Exception e) {
            ret.ret = -1;
        }
        return ret;
    }

    static NggOpensslRet aes_gcm_decrypt(byte[] data, int len, int seq, byte[] tag, byte[] key) {
        NggOpensslRet ret = new NggOpensslRet();
        try {
            Cipher cipher = gcm(Cipher.DECRYPT_MODE, key, seq);
            cipher.update(data, 0, len);
            ret.bytesData = cipher.doFinal(tag);
        } catch (Exception e) {
            ret.ret = -1;
        }
        return ret;
    }

    // The primitives, shared with the gateway's side.

    public static KeyPair newKeyPair() throws Exception {
        return KeyPairGenerator.getInstance("X25519", "SunEC").generateKeyPair();
    }

    /** An agreement public key (X.509 encoding, hex). */
    public static PublicKey publicKey(String hex) throws Exception {
        return key("X25519", hex);
    }

    static PublicKey key(String algorithm, String hex) throws Exception {
        return KeyFactory.getInstance(algorithm, "SunEC").generatePublic(new X509EncodedKeySpec(unhex(hex)));
    }

    /** A private key of this algorithm (PKCS#8 encoding, hex). */
    public static PrivateKey privateKey(String algorithm, String hex) throws Exception {
        return KeyFactory.getInstance(algorithm, "SunEC").generatePrivate(new PKCS8EncodedKeySpec(unhex(hex)));
    }

    public static byte[] sharedKey(PrivateKey own, PublicKey other) throws Exception {
        KeyAgreement agreement = KeyAgreement.getInstance("X25519", "SunEC");
        agreement.init(own);
        agreement.doPhase(other, true);
        return MessageDigest.getInstance("SHA-256", "SUN").digest(agreement.generateSecret());
    }

    public static String sign(PrivateKey key, String text) throws Exception {
        Signature s = Signature.getInstance("Ed25519", "SunEC");
        s.initSign(key);
        s.update(text.getBytes());
        return hex(s.sign());
    }

    public static boolean verify(PublicKey key, String text, String sigHex) throws Exception {
        Signature s = Signature.getInstance("Ed25519", "SunEC");
        s.initVerify(key);
        s.update(text.getBytes());
        return s.verify(unhex(sigHex));
    }

    private static Cipher gcm(int mode, byte[] key, int seq) throws Exception {
        if (key == null) throw new IllegalStateException("no key");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding", "SunJCE");
        byte[] nonce = ByteBuffer.allocate(12).putInt(8, seq).array();
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        return cipher;
    }

    public static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    public static byte[] unhex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return out;
    }
}
