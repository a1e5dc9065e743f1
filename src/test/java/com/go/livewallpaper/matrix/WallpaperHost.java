/*
 * Builds the engine and makes it behave as if attached: an uninitialised IWallpaperEngineWrapper
 * carries only the preview flag, drawing is allowed, and the surface holder gets a Surface whose
 * lockCanvas returns a Canvas over one shared Bitmap. Each lock starts a new list of drawn strings
 * and each post appends that list to frames. So frames holds one list per posted frame, while the
 * bitmap keeps only the latest image. Call start() before reading frames or calling count().
 */
package com.go.livewallpaper.matrix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the system's part in running a live wallpaper, which Robolectric does not do: it
 * attaches the engine that MatrixWallpaperService.onCreateEngine makes, with its preview flag and
 * a surface whose canvas draws into a Bitmap, then drives it in Android's own order of calls.
 */
final class WallpaperHost {

	final WallpaperService.Engine engine;
	final Bitmap frame;
	/** The characters drawn in each posted frame, in order. */
	final List<List<String>> frames = new ArrayList<>();
	private List<String> drawing = new ArrayList<>();

	WallpaperHost(boolean preview, int width, int height) throws Exception {
		engine = Robolectric.setupService(MatrixWallpaperService.class).onCreateEngine();
		frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// allocateInstance creates the wrapper without running any constructor, so every field
		// other than mIsPreview stays null, zero or false.
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe,
				Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
		ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
		ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		((BaseSurfaceHolder) engine.getSurfaceHolder()).mSurface = new Surface() {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				// A lock that is never posted leaves its list out of frames.
				drawing = new ArrayList<>();
				return new Canvas(frame) {
					@Override
					public void drawText(String text, float x, float y, Paint paint) {
						drawing.add(text);
						// super still draws, so the bitmap and the pixel counts reflect the text.
						super.drawText(text, x, y, paint);
					}
				};
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				frames.add(drawing);
			}
		};
	}

	/** onCreate, onSurfaceCreated, onSurfaceChanged at the bitmap's size, then visible. */
	WallpaperHost start() {
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, frame.getWidth(), frame.getHeight());
		engine.onVisibilityChanged(true);
		return this;
	}

	/** The number of pixels whose colour passes the test. */
	int count(java.util.function.IntPredicate colour) {
		// Reads the whole bitmap; at 480 by 854 that is 409,920 ints.
		int[] pixels = new int[frame.getWidth() * frame.getHeight()];
		frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
		return (int) java.util.Arrays.stream(pixels).filter(colour).count();
	}
}
