/*
 * Activity that shows a launcher promotion page with a locale-chosen image and a download button
 * while the launcher check fails; otherwise it hands off to HowToActivity and finishes. The
 * promotion path also starts HideIconsThread. A later intent carrying the setup-success extra, or
 * onResume with refreshPending set, calls refresh, which repeats the check: installed leads to
 * HowToActivity, otherwise the button is rewired. onDestroy dismisses any exit dialog, unregisters
 * any receiver from the application context and clears the static instance.
 */
package com.go.livewallpaper.matrix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;

import com.go.livewallpaper.downloadGL.DownloadExtras;
import com.go.livewallpaper.downloadGL.GoLauncherDownloader;
import com.go.livewallpaper.downloadGL.LauncherInstallChecker;
import com.go.livewallpaper.downloadGL.LocaleUtils;

public class MyThemes extends Activity {
	public static float scale = 1.0f;
	public static MyThemes instance = null;

	private ImageView markmanView = null;
	private BroadcastReceiver receiver = null;
	private boolean refreshPending = false;
	private ExitDialog exitDialog = null;

	GoLauncherDownloader downloader = null;

	private final String launcherPackage = "com.gau.go.launcherex";
	private Button downloadButton = null;

 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean isInstalled = LauncherInstallChecker.isInstalled(this);
		if (!isInstalled) {
			// init contentview
			setContentView(R.layout.launcher);
	
			markmanView = (ImageView) findViewById(R.id.markman);
			boolean isCn = LocaleUtils.isChinese(getApplicationContext());
			if (isCn) {
				markmanView.setBackgroundResource(R.drawable.markman_cn);
			} else {
				markmanView.setBackgroundResource(R.drawable.markman_en);
			}

			setupDownloadButton();
			HideIconsThread t = new HideIconsThread(this);
			t.start();
		} else {
			Intent intent = new Intent(this, HowToActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (refreshPending) {
			refresh();
			refreshPending = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (null != exitDialog) {
			exitDialog.dismiss();
		}

		if (receiver != null) {
			try {
				// Unregistering a receiver that is not registered throws IllegalArgumentException,
				// which is caught and logged so destruction continues.
				getApplication().unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		instance = null;
	}


	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The extra defaults to false, so an intent without it leaves the page unchanged.
		boolean isSetupSuccessfully = intent.getBooleanExtra(DownloadExtras.EXTRA_SETUP_SUCCESS, false);
		if (isSetupSuccessfully) {
			refresh();
		}
	}


	public void refresh() {
		if (LauncherInstallChecker.isInstalled(this)) {
			Intent intent = new Intent(this, HowToActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else {
			setupDownloadButton();
		}
	}

	public void closeActivity() {
		finish();
	}

	private void setupDownloadButton() {
		// The null check covers a content view without the download button; once
		// GoLauncherDownloader reports a finished download, the label switches to the install
		// text.
		downloadButton = (Button) findViewById(R.id.download);
		if (downloadButton != null) {
			downloadButton.setOnClickListener(new DownloadClickListener(this));
            if (GoLauncherDownloader.isDownloaded()) {
                downloadButton.setText(getString( R.string.install_button ));
            }
		}
	}
	
	
}
