/*
 * Click handler for the MyThemes download button: it stores a new GoLauncherDownloader in the
 * activity's downloader field, starts it, then finishes the activity.
 */
package com.go.livewallpaper.matrix;

import android.view.View;

import com.go.livewallpaper.downloadGL.GoLauncherDownloader;

class DownloadClickListener implements View.OnClickListener {
	
	final MyThemes themes;
	
	DownloadClickListener(MyThemes themes) {
		this.themes = themes;
	}

	@Override
	public void onClick(View v) {
		themes.downloader = new GoLauncherDownloader(themes);
		themes.downloader.startDownload();
		themes.closeActivity();
	}
	
}
