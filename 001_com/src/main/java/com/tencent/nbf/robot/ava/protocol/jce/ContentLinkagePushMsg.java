/*
 * Holds thirteen string fields exchanged as a JCE struct. writeTo emits them at tags 0 to 12 in
 * declaration order, and readFrom reads the same tags back. Peers match fields by tag number, not
 * by their position in the class, so a field's tag must stay the same in both methods.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ContentLinkagePushMsg extends JceStruct
{
	public String appName = "";
	public String pic = "";
	public String title = "";
	public String subTitle = "";
	public String author = "";

	public String robotName = "";
	public String robotBtPaired = "";
	public String applinkUrl = "";
	public String commonDownUrl = "";
	public String downUrl = "";

	public String iosAppLinkUrl = "";
	public String iosCommonDownUrl = "";
	public String appIcon = "";

	public ContentLinkagePushMsg() {
	}

	/**
	 * Assigns all thirteen fields in tag order, 0 through 12, with no null or empty checks;
	 * writeTo later leaves out null values, except appName.
	 */
	public ContentLinkagePushMsg(String appName, String pic, String title, String subTitle, String author, String robotName, String robotBtPaired, String applinkUrl, String commonDownUrl, String downUrl, String iosAppLinkUrl, String iosCommonDownUrl, String appIcon)
	{
		this.appName = appName;
		this.pic = pic;
		this.title = title; this.subTitle = subTitle; this.author = author; this.robotName = robotName; this.robotBtPaired = robotBtPaired; this.applinkUrl = applinkUrl; this.commonDownUrl = commonDownUrl; this.downUrl = downUrl; this.iosAppLinkUrl = iosAppLinkUrl; this.iosCommonDownUrl = iosCommonDownUrl; this.appIcon = appIcon;
	}

	/**
	 * appName at tag 0 is the only field written without a null check; every other field is
	 * skipped when null, so the receiver sees that tag as absent.
	 */
	public void writeTo(JceOutputStream jceOutputStream)
	{
		jceOutputStream.write(this.appName, 0);
		if (this.pic != null) {
			jceOutputStream.write(this.pic, 1);
		}
		if (this.title != null) {
			jceOutputStream.write(this.title, 2);
		}
		if (this.subTitle != null) {
			jceOutputStream.write(this.subTitle, 3);
		}
		if (this.author != null) {
			jceOutputStream.write(this.author, 4);
		}
		if (this.robotName != null) {
			jceOutputStream.write(this.robotName, 5);
		}
		if (this.robotBtPaired != null) {
			jceOutputStream.write(this.robotBtPaired, 6);
		}
		if (this.applinkUrl != null) {
			jceOutputStream.write(this.applinkUrl, 7);
		}
		if (this.commonDownUrl != null) {
			jceOutputStream.write(this.commonDownUrl, 8);
		}
		if (this.downUrl != null) {
			jceOutputStream.write(this.downUrl, 9);
		}
		if (this.iosAppLinkUrl != null) {
			jceOutputStream.write(this.iosAppLinkUrl, 10);
		}
		if (this.iosCommonDownUrl != null) {
			jceOutputStream.write(this.iosCommonDownUrl, 11);
		}
		// appIcon at tag 12 has the highest tag, so a new field would take tag 13 in both writeTo
		// and readFrom.
		if (this.appIcon != null)
			jceOutputStream.write(this.appIcon, 12);
	}

	public void readFrom(JceInputStream jceInputStream)
	{
		// Tag 0 is read as required, so decoding fails if a sender omitted appName; tags 1 to 12
		// are optional.
		this.appName = jceInputStream.readString(0, true);
		this.pic = jceInputStream.readString(1, false);
		this.title = jceInputStream.readString(2, false);
		this.subTitle = jceInputStream.readString(3, false);
		this.author = jceInputStream.readString(4, false);
		this.robotName = jceInputStream.readString(5, false);
		this.robotBtPaired = jceInputStream.readString(6, false);
		this.applinkUrl = jceInputStream.readString(7, false);
		this.commonDownUrl = jceInputStream.readString(8, false);
		this.downUrl = jceInputStream.readString(9, false);
		this.iosAppLinkUrl = jceInputStream.readString(10, false);
		this.iosCommonDownUrl = jceInputStream.readString(11, false);
		this.appIcon = jceInputStream.readString(12, false);
	}
}
