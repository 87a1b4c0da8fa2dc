/*
 * Contract for launcher-specific badge writers: apply a count to a component, and list the handled
 * launcher packages.
 */
package com.tencent.ngg.badge;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public abstract interface LauncherBadger {
	public abstract void applyBadge(Context context,
			ComponentName componentName, int badgeCount)
			throws ShortcutBadgeException;

	public abstract List<String> getLauncherPackages();
}
