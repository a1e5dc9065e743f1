/*
 * Reports the launcher as installed when the package manager can look up its package by name, and
 * treats NameNotFoundException as not installed; flags 0 asks for no extra package details.
 */
package com.go.livewallpaper.downloadGL;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the launcher is installed on this device.
 */
public class LauncherInstallChecker {

	private static final String LAUNCHER_PACKAGE = "com.gau.go.launcherex";

	public static boolean isInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(LAUNCHER_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
