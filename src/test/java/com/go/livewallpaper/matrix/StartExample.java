/*
 * A runnable example that goes through JUnit so that Robolectric can supply the Android
 * environment: main runs this class's single test and exits with 0 or 1 according to the result.
 * The test opens MyThemes and prints which artwork and button text it shows. It then drives the
 * wallpaper engine through WallpaperHost for about 240 ms of looper time. Finally it prints the
 * characters of each captured frame and the number of green pixels, and writes the last frame as a
 * PNG.
 */
package com.go.livewallpaper.matrix;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the device and has no launcher, so this opens the app's launcher icon
 * (MyThemes) and runs the wallpaper on WallpaperHost for a few frames, printing what they show.
 * Run it with: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(StartExample.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		MyThemes themes = Robolectric.buildActivity(MyThemes.class).setup().get();
		Button download = themes.findViewById(R.id.download);
		// getResourceEntryName turns the recorded resource id back into the drawable's name for
		// printing.
		int artwork = shadowOf(themes.findViewById(R.id.markman).getBackground()).getCreatedFromResId();
		System.out.println("MyThemes shows " + themes.getResources().getResourceEntryName(artwork)
				+ " and the button '" + download.getText() + "'");

		WallpaperHost host = new WallpaperHost(false, 480, 854).start();
		for (int i = 0; i < 4; i++) {
			// Four 60 ms steps of the main looper let the work the engine posted run; the number
			// of frames depends on the engine's delay.
			ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		for (int i = 0; i < host.frames.size(); i++) {
			System.out.println("wallpaper frame " + (i + 1) + ": " + host.frames.get(i).size()
					+ " characters, " + String.join("", host.frames.get(i)));
		}
		System.out.println("green pixels in the last frame: " + host.count(c -> Color.green(c) > 0));
		File png = new File("target/wallpaper-frame.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// The quality value 100 is ignored for PNG, which is lossless.
			host.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("last frame written to " + png.getAbsolutePath());
	}
}
