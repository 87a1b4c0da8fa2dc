/*
 * Holds a banner's picture URL, name and jump URL, fixed at construction and exposed through
 * getters.
 */
package com.tencent.nbf.robot.ava.contact

class ContactBanner(picString: String, name: String, jumpUrl: String) {
    private val picUrl = picString

    private val name = name

    private val jumpUrl = jumpUrl

    fun getPicUrl() = picUrl

    fun getName() = name

    fun getJumpUrl() = jumpUrl

}
