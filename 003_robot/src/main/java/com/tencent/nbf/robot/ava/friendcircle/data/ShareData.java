/*
 * Plain holder for share fields (url, title, content and icon url), all public and null until a
 * caller sets them.
 */
package com.tencent.nbf.robot.ava.friendcircle.data;

public class ShareData {

    public String url;

    public String title;

    public String content;

    public String iconUrl;

}
