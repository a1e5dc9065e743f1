/*
 * Installs the launcher from a package file that is already in the public Downloads folder, or
 * else queues a download to that same file through DownloadManager, so a later call finds the file
 * and installs instead. isDownloaded and startDownload both go through getFile, which keeps the
 * path the same for the check and the download.
 */
package com.go.livewallpaper.downloadGL;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.go.livewallpaper.matrix.R;

import java.io.File;

/**
 * Hands the download of the launcher's package to the system's DownloadManager, or opens the
 * downloaded package for install.
 */
public class GoLauncherDownloader {

	private static final String FILE_NAME = "golauncherex.apk";

	private final Context context;

	public GoLauncherDownloader(Context context) {
		this.context = context;
	}

	/**
	 * Only whether the file exists decides the branch; NEW_TASK is set because the context need
	 * not be an activity.
	 */
	public void startDownload() {
		File file = getFile();
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			DownloadManager.Request request = new DownloadManager.Request(
					Uri.parse(context.getString(R.string.launcher_download_url)));
			request.setDestinationUri(Uri.fromFile(file));
			DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			manager.enqueue(request);
		}
	}

	public static boolean isDownloaded() {
		return getFile().exists();
	}

	private static File getFile() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), FILE_NAME);
	}
}
