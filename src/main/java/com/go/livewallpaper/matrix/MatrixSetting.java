/*
 * Settings screen that builds a full-size vertical layout holding a ListView, then loads its
 * preferences from the setting XML. Clicks on the "more", "rec1", "rec2" and "rec3" keys open
 * market URIs: a publisher search or one of three app detail pages. Every click, matched or not,
 * still goes to the superclass handler and returns its result.
 */
package com.go.livewallpaper.matrix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

public class MatrixSetting extends PreferenceActivity {

	private LinearLayout layout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(this);
		// ListActivity, which PreferenceActivity extends, requires a ListView with this id in its
		// content view.
		list.setId(android.R.id.list);
		list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		list.setDrawSelectorOnTop(false);
		layout.addView(list);
		setContentView(layout);
		addPreferencesFromResource(R.xml.setting);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		String key = preference.getKey();
		if ("more".equals(key)) {
        	Uri uri = Uri.parse("market://search?q=pub:\"Example Publisher\"");
		    Intent it = new Intent(Intent.ACTION_VIEW, uri);
		    startActivity(it);
		} else if ("rec1".equals(key)) {
        	Uri uri = Uri.parse("market://details?id=com.go.livewallpaper.matrixgl");
		    Intent it = new Intent(Intent.ACTION_VIEW, uri);
		    startActivity(it);
		} else if ("rec2".equals(key)) {
        	Uri uri = Uri.parse("market://details?id=com.go.livewallpaper.matrix2");
		    Intent it = new Intent(Intent.ACTION_VIEW, uri);
		    startActivity(it);
		} else if ("rec3".equals(key)) {
        	Uri uri = Uri.parse("market://details?id=com.go.livewallpaper.matrix3");
		    Intent it = new Intent(Intent.ACTION_VIEW, uri);
		    startActivity(it);
		}
		// Returning the superclass result keeps the default handling for every key, including the
		// four handled above.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

}
