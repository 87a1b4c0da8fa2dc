package com.tencent.nbf.aimda.setting.dev

import java.net.InetAddress
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Address lookups of the Wi-Fi check page. Failures give "" so the report line stays readable.
 */
object IpFetcher {
    /** The device's first non-loopback IPv4 address; behind NAT this is the local one. */
    @JvmStatic
    fun getPublicIp(): String {
        return try {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
                ?.hostAddress ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun resolveHost(host: String): String {
        return try {
            InetAddress.getAllByName(host).joinToString(",") { it.hostAddress ?: "" }
        } catch (e: Exception) {
            ""
        }
    }
}
