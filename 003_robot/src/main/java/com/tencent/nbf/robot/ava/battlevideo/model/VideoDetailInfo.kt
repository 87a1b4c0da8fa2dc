/*
 * Plain mutable holder of six nullable video text fields, all starting as null.
 */
package com.tencent.nbf.robot.ava.battlevideo.model

class VideoDetailInfo {
    var id: String? = null
    var title: String? = null
    var cover: String? = null
    var url: String? = null
    var desc: String? = null
    var author: String? = null
}
