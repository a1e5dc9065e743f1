/*
 * Draws a one-based page number, currentIndex + 1, over the ImageView's own content, but only
 * while displayMode is 1 and ScreenIndicator.indicatorStyle equals "Numeric Style".
 * updateTextPosition measures the text and caches where it goes, and onDraw only reads that cache.
 * So a caller sets currentIndex and then calls updateTextPosition after layout, when getWidth and
 * getHeight are known, before the view redraws.
 */
package com.go.livewallpaper.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import com.go.livewallpaper.matrix.R;

public class NumericIndicatorView extends ImageView{
	
	public int currentIndex;
	
	private Paint textPaint;
	
	private float textY, textX;
	
	private int displayMode = 1 ; 
	
	public NumericIndicatorView(Context context) {
		super(context);
		
		Resources res = getResources();
		
		textPaint = new Paint();
		textPaint.setTextSize(res.getDimensionPixelSize(R.dimen.indicator_numeric_textsize));
		textPaint.setColor(0xB3000000);
		textPaint.setAntiAlias(true);
	}
	
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		if (displayMode == 1 && ScreenIndicator.indicatorStyle.equals("Numeric Style")) {
			canvas.drawText(Integer.toString(currentIndex + 1), textX, textY, textPaint);
		}
	}

	public void updateTextPosition() {
		if (ScreenIndicator.indicatorStyle.equals("Numeric Style")) {
			int c = 0;
			if (currentIndex == 0) {
				c = 2;
			} else {
				c = currentIndex + 1;
			}
			String content = Integer.toString(c);
			Rect bounds = new Rect();
			textPaint.getTextBounds(content, 0, content.length(), bounds);
			// Centring uses int arithmetic, so a 40-pixel-wide view with 12-pixel-wide text gives
			// textX = 14.
			textX = (getWidth() - bounds.right + bounds.left) / 2;

			final int height = getHeight();
			// The baseline sits half the text height below the vertical middle: a view 40 tall
			// with text 15 tall gives (15 + 40) / 2 = 27.
			textY = (bounds.bottom - bounds.top + height) / 2;
		}
	}

	public void setDisplayMode(int displayMode){
		this.displayMode = displayMode;
	}
}
