/*
 * Builds one indicator child per page, gives the page passed to setCurrent one drawable and every
 * other page another, and after each layout asks each child to move its text. setCount rebuilds
 * from scratch, so it must run before setCurrent, whose casts require every child to be a
 * NumericIndicatorView.
 */
package com.go.livewallpaper.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.go.livewallpaper.matrix.R;

/**
 * A row of NumericIndicatorView items, one a page, the current one marked.
 */
public class ScreenIndicator extends LinearLayout {

	public static String indicatorStyle = "Numeric Style";

	public ScreenIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) {
		removeAllViews();
		for (int i = 0; i < count; i++) {
			NumericIndicatorView item = new NumericIndicatorView(getContext());
			item.currentIndex = i;
			addView(item);
		}
	}

	public void setCurrent(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			((NumericIndicatorView) getChildAt(i)).setImageResource(
					i == index ? R.drawable.indicator_current : R.drawable.indicator_other);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		for (int i = 0; i < getChildCount(); i++) {
			((NumericIndicatorView) getChildAt(i)).updateTextPosition();
		}
	}
}
