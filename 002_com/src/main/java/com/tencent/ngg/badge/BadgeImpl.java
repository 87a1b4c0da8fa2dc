/*
 * Sets the launcher badge count through BadgeSender, attaching it to the given notification when
 * BadgeSupportChecker requires one, otherwise setting it directly.
 */
package com.tencent.ngg.badge;

import android.app.Notification;
import android.content.Context;

import com.tencent.ngg.badge.util.BadgeSupportChecker;
import com.tencent.ngg.base.notify.NotificationHandler;

public class BadgeImpl extends NotificationHandler {

	public BadgeImpl(Context context) {

	}

	@Override
	public boolean handleNotification(final Context context, int count, final Notification notification) {
		if (BadgeSupportChecker.needsNotification()) {
			if (notification != null) {
				BadgeSender.setBadgeWithNotification(context, notification, count);
				return true;
			}
		} else {
			return BadgeSender.setBadge(context, count);
		}
		// Reached only when a notification is required but none was given.
		return false;
	}
}
