/*
 * Finds the preview image and the indicator after inflation, then loads a PreviewList: the
 * indicator gets one item per name, the image is sized for the orientation and shows the first
 * name, and each click moves on with wrap-around. Names become drawable ids only when shown,
 * through getIdentifier. onFinishInflate must run before any other method, because all of them use
 * the two views it finds.
 */
package com.go.livewallpaper.guide;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.go.livewallpaper.matrix.R;

/**
 * The guide's root view: shows the launcher previews one at a time above a ScreenIndicator; a
 * click on the preview moves on to the next one.
 */
public class ThemeContentView extends RelativeLayout implements View.OnClickListener {

	private ImageView previewView;
	private ScreenIndicator indicator;
	private String[] previews = new String[0];
	private int current = 0;

	public ThemeContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		previewView = (ImageView) findViewById(R.id.preview);
		indicator = (ScreenIndicator) findViewById(R.id.indicator);
		previewView.setOnClickListener(this);
	}

	public void setPreviewList(PreviewList previewList) {
		previews = previewList.getPreviews();
		indicator.setCount(previews.length);
		layoutPreviews();
		showPreview(0);
	}

	public void onOrientationChanged(int orientation, PreviewList previewList) {
		// Any orientation other than landscape, undefined included, counts as portrait.
		GuideSettings.isPortrait = orientation != Configuration.ORIENTATION_LANDSCAPE;
		previews = previewList.getPreviews();
		layoutPreviews();
	}

	/**
	 * Portrait fills the width; landscape keeps the preview's own width, centred by the layout.
	 */
	private void layoutPreviews() {
		LayoutParams params = (LayoutParams) previewView.getLayoutParams();
		params.width = GuideSettings.isPortrait ? ViewGroup.LayoutParams.MATCH_PARENT
				: ViewGroup.LayoutParams.WRAP_CONTENT;
		previewView.setLayoutParams(params);
	}

	private void showPreview(int index) {
		current = index;
		previewView.setImageResource(getResources().getIdentifier(previews[index], "drawable",
				getContext().getPackageName()));
		indicator.setCurrent(index);
	}

	@Override
	public void onClick(View v) {
		if (previews.length > 0) {
			// Wraps back to the first preview: with three previews, a click on the third gives (2
			// + 1) % 3 = 0.
			showPreview((current + 1) % previews.length);
		}
	}

	public void release() {
		// Drops the current drawable so the view no longer holds the image.
		previewView.setImageDrawable(null);
	}
}
