/*
 * Holds a process-wide drawing flag and re-enables a named component, the reverse of what
 * ComponentControlReceiver does. The flag is a plain static field, so every caller in the process
 * reads and changes one value.
 */
package com.go.livewallpaper.downloadGL;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class WallpaperStateHelper {

	/**
	 * Set while the wallpaper engine has a surface to draw on.
	 */
	public static boolean isDrawing = false;

	public static void enableComponent(Context context, String packageName, String className) {
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(packageName, className),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}
}
