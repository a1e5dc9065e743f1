/*
 * Background thread started by MyThemes. It asks the package manager how many activities answer
 * ComponentControlReceiver.ACTION, and only when exactly one does, it broadcasts a hide-icons
 * action naming this package concatenated with the wallpaper service class name.
 */
package com.go.livewallpaper.matrix;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.go.livewallpaper.downloadGL.ComponentControlReceiver;

import java.util.List;

class HideIconsThread extends Thread {
	
	final MyThemes themes;
	
	HideIconsThread(MyThemes themes) {
		this.themes = themes;
	}
	
	@Override
	public void run() {
		try {
			// An interrupt only ends this three-second wait early; the check below still runs.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			
		}
		Intent intent = new Intent( ComponentControlReceiver.ACTION );
		PackageManager pm = themes.getPackageManager(); 
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		if( null != infos && infos.size() == 1 ){
			Intent hideIntent = new Intent();
			hideIntent.setAction("com.jiubang.intent.action.HIDE_OTHERS_ICON");
			hideIntent.putExtra("name",
					themes.getPackageName() + MatrixWallpaperService.class.getName());
			themes.sendBroadcast(hideIntent);
		}
	}
	
}
