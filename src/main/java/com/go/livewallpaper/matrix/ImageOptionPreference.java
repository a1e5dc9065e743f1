/*
 * Preference row that is never persisted. It shows an image and an optional title, taken from the
 * "img" and "txt" attributes of its XML declaration, both looked up with no namespace.
 */
package com.go.livewallpaper.matrix;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageOptionPreference extends Preference {

	private int imageResId = R.drawable.icon;
	private int textResId = 0;

	public ImageOptionPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageResId = attrs.getAttributeResourceValue(null, "img", 0);
		// A missing img attribute reads as 0 and falls back to the app icon.
		if (imageResId == 0)
			imageResId = R.drawable.icon;
		textResId = attrs.getAttributeResourceValue(null, "txt", 0);
	}
	
	public ImageOptionPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		imageResId = attrs.getAttributeResourceValue(null, "img", 0);
		if (imageResId == 0)
			imageResId = R.drawable.icon;
		textResId = attrs.getAttributeResourceValue(null, "txt", 0);
	}

	@Override
	public boolean isPersistent() {
		return false;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// The bound layout must contain pref_img, and also pref_title when txt is set; a zero txt
		// leaves pref_title untouched.
		ImageView iv = (ImageView) view.findViewById(R.id.pref_img);
		iv.setImageResource(imageResId);
		if (textResId != 0) {
			TextView tv = (TextView) view.findViewById(R.id.pref_title);
			tv.setText(textResId);
		}
	}

}
