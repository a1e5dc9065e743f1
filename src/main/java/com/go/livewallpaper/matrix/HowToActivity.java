/*
 * Screen with no content of its own. When some activity handles the live wallpaper chooser action,
 * it sets "isSecond", opens the chooser and toasts success; otherwise it toasts that the action is
 * unsupported. If the launcher check passes it also broadcasts the hide-theme-icon action, then
 * finishes at once.
 */
package com.go.livewallpaper.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.go.livewallpaper.downloadGL.LauncherInstallChecker;

import java.util.List;

public class HowToActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String LIVE_WALLPAPER_CHOOSER = "android.service.wallpaper.LIVE_WALLPAPER_CHOOSER";
		if (canHandleIntent(this, LIVE_WALLPAPER_CHOOSER)) {
			SharedPreferences prefs = this.getSharedPreferences("com.go.livewallpaper",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// MatrixEngine reads this on its next preview creation to skip the guider once, and
			// then clears it.
			editor.putBoolean("isSecond", true);
			editor.commit();
			startActivity(new Intent( LIVE_WALLPAPER_CHOOSER ));
			Toast.makeText(this, R.string.howto_ok, Toast.LENGTH_LONG).show();
		} else 
			Toast.makeText(this, R.string.howto_nosupport, Toast.LENGTH_LONG).show();
		if (LauncherInstallChecker.isInstalled(this)) {
			Intent intent = new Intent();
			intent.setAction("com.go.livewallpaper.action.hide_theme_icon");
			sendBroadcast(intent);
		}
		finish();
	}
	
	private boolean canHandleIntent(Context ctx, String action) {
		PackageManager pm = ctx.getPackageManager();
		Intent intent = new Intent();
		intent.setAction(action);
		// MATCH_DEFAULT_ONLY limits the query to activities that can receive an implicit
		// startActivity, so the result predicts whether the launch below resolves.
		List<?> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return infos.size() > 0;
	}

}
