package com.tencent.cgcore.network.net.openssl;

// Stand-in for the native library NGG-openssl (libNGG-openssl.so), which NggOpenssl's methods call and
// which can't be had here: ECDH on P-256 (an ephemeral client key, the gateway's public key built in as
// the library builds its own in), ECDSA signatures over public key + random, AES-GCM with a 16-byte tag
// and the packet's sequence number as nonce. Keys are SHA-256 of the ECDH secret. The JDK's own
// providers are named so that the same code runs wherever the tests run.

import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class NggOpensslLib {
    /** The gateway's public key that the library carries (its private half is the backend stand-in's). */
    public static final String GATEWAY_PUBLIC_KEY = "3059301306072a8648ce3d020106082a8648ce3d03010703420004dd6ea8dae4a3138a469cabec5fe68c6afe9959b0d453470e193932435275894cab61606baa6c4cdb9bab61e0b9fd2377ef4094bc644564356a0db1889c2cad41";

    private static KeyPair client;
    private static String random = "";
    private static String signature = "";
    private static byte[] calKey;

    private NggOpensslLib() {
    }

    static synchronized int ecdh_init() {
        try {
            client = newKeyPair();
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
            signature = sign(client.getPrivate(), hex(client.getPublic().getEncoded()) + random);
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
            return verify(publicKey(GATEWAY_PUBLIC_KEY), publicKeyHex + random, sign) ? 0 : -1;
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
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC", "SunEC");
        g.initialize(new ECGenParameterSpec("secp256r1"));
        return g.generateKeyPair();
    }

    public static PublicKey publicKey(String hex) throws Exception {
        return KeyFactory.getInstance("EC", "SunEC").generatePublic(new X509EncodedKeySpec(unhex(hex)));
    }

    public static PrivateKey privateKey(String hex) throws Exception {
        return KeyFactory.getInstance("EC", "SunEC").generatePrivate(new PKCS8EncodedKeySpec(unhex(hex)));
    }

    public static byte[] sharedKey(PrivateKey own, PublicKey other) throws Exception {
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH", "SunEC");
        agreement.init(own);
        agreement.doPhase(other, true);
        return MessageDigest.getInstance("SHA-256", "SUN").digest(agreement.generateSecret());
    }

    public static String sign(PrivateKey key, String text) throws Exception {
        Signature s = Signature.getInstance("SHA256withECDSA", "SunEC");
        s.initSign(key);
        s.update(text.getBytes());
        return hex(s.sign());
    }

    public static boolean verify(PublicKey key, String text, String sigHex) throws Exception {
        Signature s = Signature.getInstance("SHA256withECDSA", "SunEC");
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
