/*
 * Receives a video action code with optional video and topic ids and text content.
 */
package com.tencent.nbf.robot.ava.battlevideo.fragment

public interface CommentListener {
    fun onVideoEvent(action: Int, videoId: String?, content: String, topicId: String?)
}
