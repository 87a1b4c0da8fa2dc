package com.tencent.cgcore.network.net.openssl;

/**
 * JNI entry points into NGG-openssl. This class loads no library itself, so calling any method
 * before the library is loaded throws UnsatisfiedLinkError.
 */
public class NggOpenssl {

	public static native int ecdh_init();

	public static native byte[] ecdh_get_cal_shared_key();

	public static native int ecdh_cal_key(byte[] pub_key);

	public static native int ecdh_verify(byte[] protoData,
			byte[] sig,
			byte[] pub_key);

	public static native int ecdh_verify_str(String protoData,
			String sig,
			String pub_key);

	public static native int ecdh_sign();

	public static native byte[] ecdh_get_client_pub_key_hex();

	public static native byte[] ecdh_get_client_shared_key();

	public static native byte[] ecdh_get_client_random();

	public static native byte[] ecdh_get_client_sig_hex();

	public static native NggOpensslRet aes_gcm_encrypt(byte[] srcData,
			int start,
			int len,
			byte[] key);

	public static native NggOpensslRet aes_gcm_decrypt(byte[] tag,
			int tag_len,
			int cipher_len,
			byte[] iv,
			byte[] key);
}
