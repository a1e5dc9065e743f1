/*
 * Disables the MyThemes activity of the package named in the thisPkgName extra, or of this app
 * when that extra is missing, so that its launcher entry goes away, and then ends the current
 * process. The component change asks for DONT_KILL_APP, so the process ends only through the
 * explicit kill that follows it.
 */
package com.go.livewallpaper.downloadGL;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.go.livewallpaper.matrix.MyThemes;

/**
 * Receives com.go.livewallpaper.action.hide_theme_icon: hides the theme's launcher icon, then ends
 * the process unless the extra isKillProcess is false.
 */
public class ComponentControlReceiver extends BroadcastReceiver {

	/**
	 * The action that the theme's own activity, MyThemes, declares in the manifest.
	 */
	public static final String ACTION = "com.go.livewallpaper.action.theme";

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getStringExtra("thisPkgName");
		if (packageName == null) {
			packageName = context.getPackageName();
		}
		context.getPackageManager().setComponentEnabledSetting(
				new ComponentName(packageName, MyThemes.class.getName()),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		// The extra defaults to true, so only a sender that passes false keeps the process alive
		// after the icon is hidden.
		if (intent.getBooleanExtra("isKillProcess", true)) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
