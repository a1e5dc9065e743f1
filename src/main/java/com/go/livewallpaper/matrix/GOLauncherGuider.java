/*
 * Activity that offers the launcher download. It jumps straight to HowToActivity when
 * LauncherInstallChecker.isInstalled is true or the stored "no_more" flag is set. Otherwise it
 * records screen density and orientation in statics, inflates a ThemeContentView with preview
 * names from resources, and wires two buttons and a checkbox. The checkbox only changes noMore in
 * memory, and either button writes that value to "no_more". Every exit path goes through
 * finishGuider, which releases the content view before finishing.
 */
package com.go.livewallpaper.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.go.livewallpaper.downloadGL.GoLauncherDownloader;
import com.go.livewallpaper.downloadGL.LauncherInstallChecker;
import com.go.livewallpaper.guide.GuideSettings;
import com.go.livewallpaper.guide.ThemeContentView;
import com.go.livewallpaper.guide.PreviewList;

public class GOLauncherGuider extends Activity implements View.OnClickListener  {
	
	public static float density = 1.0f;
	
	private LayoutInflater inflater = null;
	private ThemeContentView contentView = null;
	private PreviewList previewList = null;
	private boolean guideShown = false;
	private Button downloadButton = null;
	private Button gotItButton = null;
	private CheckBox showAgainBox = null;
	
	private RelativeLayout rootLayout = null;
	
	private final String launcherPackage = "com.gau.go.launcherex";
	
	private GoLauncherDownloader downloader = null;
	private SharedPreferences prefs;
	private boolean noMore = false;
	private boolean isSetting = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// MatrixEngine passes true from the wallpaper preview, which makes the got-it path skip
		// HowToActivity.
		isSetting = intent.getBooleanExtra("isSetting", false);
		
		SharedPreferences prefs = getSharedPreferences("com.go.livewallpaper", Context.MODE_PRIVATE);
		boolean no = prefs.getBoolean("no_more", false);
		if (LauncherInstallChecker.isInstalled(this) || no) {
			Intent toHowTo = new Intent(this, HowToActivity.class);
			toHowTo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(toHowTo);
			// contentView is still null here, so finishGuider only finishes the activity.
			finishGuider();
			return;
		}

		initDisplay();
		
		inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		contentView = (ThemeContentView)inflater.inflate(R.layout.golauncher_guider,null);
		setContentView(contentView);
		
		downloadButton = (Button)findViewById(R.id.download_gl);
		downloadButton.setOnClickListener(this);
		
		gotItButton = (Button)findViewById(R.id.gotit);
		gotItButton.setOnClickListener(this);
		
		showAgainBox = (CheckBox)findViewById(R.id.showagain);
		showAgainBox.setOnClickListener(this);
		
		// loadPreviews always returns true, so the preview list is always attached.
		if(loadPreviews()){
			contentView.setPreviewList(previewList);
		}
		
	}
	
	
	private void initDisplay(){
		// These statics are set before inflation; a display whose width is not less than its
		// height, square included, counts as landscape.
		density = this.getResources().getDisplayMetrics().density;
		Display display = this.getWindowManager().getDefaultDisplay();
		GuideSettings.isPortrait = display.getWidth() < display.getHeight();
	}
	
	
	private boolean loadPreviews(){
		previewList = new PreviewList();
		previewList.setPreviews(getResources().getStringArray(R.array.launcher_previews));
		return true;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// contentView is null after finishGuider, so a configuration change arriving after that is
		// ignored.
		if(contentView != null) {
			contentView.onOrientationChanged(newConfig.orientation, previewList);
		}
		
	}


	@Override
	public void onClick(View v) {
		
		if (v == downloadButton) {
			SharedPreferences prefs = getSharedPreferences("com.go.livewallpaper", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("no_more", noMore);
			editor.commit();
			downloader = new GoLauncherDownloader(this);
			downloader.startDownload();
			finishGuider();
		} else if (v == gotItButton) {
			SharedPreferences prefs = getSharedPreferences("com.go.livewallpaper", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("no_more", noMore);
			editor.commit();
			// With isSetting the got-it path closes without opening HowToActivity.
			if (!isSetting) {
				Intent intent = new Intent(this, HowToActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			finishGuider();
		}else if(v == showAgainBox){
			// This is kept only in memory until a button press persists it, so leaving any other
			// way keeps the stored preference unchanged.
			noMore = showAgainBox.isChecked();
		}
	}
	
	public void finishGuider(){
		if(contentView != null ){
			contentView.release();
		}
		contentView = null;
		finish();
	}

}
