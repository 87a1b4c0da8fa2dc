/*
 * Checked exception declared by LauncherBadger.applyBadge, carrying a message and an optional
 * cause.
 */
package com.tencent.ngg.badge;

public class ShortcutBadgeException  extends Exception{
	public ShortcutBadgeException(String message) {
		super(message);
	}

	public ShortcutBadgeException(String message, Exception e) {
		super(message, e);
	}
}
