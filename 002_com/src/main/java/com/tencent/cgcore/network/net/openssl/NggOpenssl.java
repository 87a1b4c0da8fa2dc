/*
 * Exposes ECDH key agreement, signing and verification, plus AES-GCM encryption and decryption, as
 * static methods. Each passes its arguments unchanged to the same-named method of NggOpensslLib
 * and returns that result as is, so any order in which the calls must be made is set there.
 */
package com.tencent.cgcore.network.net.openssl;

/**
 * Entry points into NGG-openssl, whose native library can't be had here: each call goes to its
 * stand-in, NggOpensslLib.
 */
public class NggOpenssl {

	public static int ecdh_init() { return NggOpensslLib.ecdh_init(); }

	public static byte[] ecdh_get_cal_shared_key() { return NggOpensslLib.ecdh_get_cal_shared_key(); }

	public static int ecdh_cal_key(byte[] pub_key) { return NggOpensslLib.ecdh_cal_key(pub_key); }

	public static int ecdh_verify(byte[] protoData,
			byte[] sig,
			byte[] pub_key) { return NggOpensslLib.ecdh_verify(protoData, sig, pub_key); }

	/**
	 * Text form of ecdh_verify, for callers that hold the data, signature and key as strings.
	 */
	public static int ecdh_verify_str(String protoData,
			String sig,
			String pub_key) { return NggOpensslLib.ecdh_verify_str(protoData, sig, pub_key); }

	public static int ecdh_sign() { return NggOpensslLib.ecdh_sign(); }

	public static byte[] ecdh_get_client_pub_key_hex() { return NggOpensslLib.ecdh_get_client_pub_key_hex(); }

	public static byte[] ecdh_get_client_shared_key() { return NggOpensslLib.ecdh_get_client_shared_key(); }

	public static byte[] ecdh_get_client_random() { return NggOpensslLib.ecdh_get_client_random(); }

	public static byte[] ecdh_get_client_sig_hex() { return NggOpensslLib.ecdh_get_client_sig_hex(); }

	/**
	 * Covers len bytes of srcData from index start. The returned NggOpensslRet carries ret,
	 * bytesData and bytesTag as NggOpensslLib fills them.
	 */
	public static NggOpensslRet aes_gcm_encrypt(byte[] srcData,
			int start,
			int len,
			byte[] key) { return NggOpensslLib.aes_gcm_encrypt(srcData, start, len, key); }

	/**
	 * Takes the tag and both lengths separately from the tag array, and no ciphertext buffer is
	 * passed through here.
	 */
	public static NggOpensslRet aes_gcm_decrypt(byte[] tag,
			int tag_len,
			int cipher_len,
			byte[] iv,
			byte[] key) { return NggOpensslLib.aes_gcm_decrypt(tag, tag_len, cipher_len, iv, key); }
}
