/*
 * Mutable result holder returned by NggOpenssl's AES-GCM encrypt and decrypt calls.
 */
package com.tencent.cgcore.network.net.openssl;

public class NggOpensslRet {
	public int ret;
	public byte[] bytesData;
	public byte[] bytesTag;
}
