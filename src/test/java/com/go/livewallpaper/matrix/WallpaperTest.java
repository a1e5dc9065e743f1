/*
 * Robolectric tests of the wallpaper engine, run through WallpaperHost on a 480 by 854 bitmap with
 * native graphics so that pixel colours can be checked. They cover the drawing schedule while the
 * engine is visible, hidden and destroyed. They cover the speed, colour and character settings
 * read from the default preference file. They also cover what a preview engine does: open the
 * guide, skip it once after the how-to step, or hide the theme icon when the launcher is
 * installed.
 */
package com.go.livewallpaper.matrix;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** A surface taller and wider than the display, as a real host hands it. */
	private WallpaperHost run(boolean preview) throws Exception {
		return new WallpaperHost(preview, 480, 854).start();
	}

	private List<String> lastFrame(WallpaperHost host) {
		// Returns the strings of the last posted frame; it throws when no frame was posted.
		return host.frames.get(host.frames.size() - 1);
	}

	@Test
	public void drawsFramesWhileVisibleAndStopsWhenHiddenOrDestroyed() throws Exception {
		WallpaperHost host = run(false);
		// At least one pixel has strong green and no red, so something was drawn in the default
		// colour.
		assertTrue(host.count(c -> Color.green(c) > 100 && Color.red(c) == 0) > 0);
		int shown = host.frames.size();
		// At the default speed, 180 ms of looper time gives exactly three more frames, which fits
		// one frame every 60 ms.
		ShadowLooper.idleMainLooper(180, TimeUnit.MILLISECONDS);
		assertEquals(shown + 3, host.frames.size());

		host.engine.onVisibilityChanged(false);
		int hidden = host.frames.size();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// While hidden, a full second posts nothing.
		assertEquals(hidden, host.frames.size());

		host.engine.onVisibilityChanged(true);
		// The engine is made visible again first, so the check shows that onDestroy stops a
		// running schedule and not one that was already stopped.
		host.engine.onDestroy();
		int destroyed = host.frames.size();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(destroyed, host.frames.size());
	}

	@Test
	public void drawsWithTheSpeedColourAndCharactersChosenInTheSettings() throws Exception {
		MatrixSetting setting = Robolectric.buildActivity(MatrixSetting.class).setup().get();
		((ListPreference) setting.findPreference("speed")).setValue("100");
		((ListPreference) setting.findPreference("color")).setValue("1");
		((CheckBoxPreference) setting.findPreference("en")).setChecked(false);
		((CheckBoxPreference) setting.findPreference("jp")).setChecked(false);

		// Values set through the preference objects are persisted, so the engine built here reads
		// them.
		WallpaperHost host = run(false);
		assertFalse(lastFrame(host).isEmpty());
		for (String c : lastFrame(host)) {
			// With en and jp off, only the num set is left, and every drawn string must come from
			// these digits and symbols.
			assertTrue(c, "0123456789@#$%&*?".contains(c));
		}
		// Colour 1 gives pure red: there are strong red pixels, and no pixel anywhere, background
		// included, has green or blue.
		assertTrue(host.count(c -> Color.red(c) > 100 && Color.green(c) == 0 && Color.blue(c) == 0) > 0);
		assertEquals(0, host.count(c -> Color.green(c) > 0 || Color.blue(c) > 0));

		int shown = host.frames.size();
		// Speed 100 means one frame every 100 ms: 99 ms adds nothing, and the next millisecond
		// adds exactly one.
		ShadowLooper.idleMainLooper(99, TimeUnit.MILLISECONDS);
		assertEquals(shown, host.frames.size());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals(shown + 1, host.frames.size());
	}

	@Test
	public void withEveryCharacterSetOffDrawsTheCombinedSet() throws Exception {
		// The preference file is written directly, before any engine exists, to turn all three
		// character sets off.
		app.getSharedPreferences("com.go.livewallpaper.matrix_preferences", Context.MODE_PRIVATE).edit()
				.putBoolean("en", false).putBoolean("num", false).putBoolean("jp", false).commit();
		WallpaperHost host = run(false);
		assertFalse(lastFrame(host).isEmpty());
		for (String c : lastFrame(host)) {
			// With every set turned off, the engine falls back to all three combined: Latin
			// capitals, digits and characters from the katakana block.
			assertTrue(c, c.matches("[A-Z0-9\u30a0-\u30ff]"));
		}
	}

	@Test
	public void previewOpensTheGuideUnlessHowToHasJustOpenedTheChooser() throws Exception {
		SharedPreferences flags = app.getSharedPreferences("com.go.livewallpaper", Context.MODE_PRIVATE);
		// With isSetting's partner flag isSecond set first, the preview engine consumes it,
		// clearing it, and opens nothing.
		flags.edit().putBoolean("isSecond", true).commit();
		run(true);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(flags.getBoolean("isSecond", true));

		// On the second run the flag is false, so the guide opens with isSetting, after the guide
		// component has been enabled.
		run(true);
		Intent guide = shadowOf(app).getNextStartedActivity();
		assertEquals(GOLauncherGuider.class.getName(), guide.getComponent().getClassName());
		assertTrue(guide.getBooleanExtra("isSetting", false));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(app, GOLauncherGuider.class)));
	}

	@Test
	public void withTheLauncherInstalledHidesTheThemeIconAndKeepsRunning() throws Exception {
		PackageInfo launcher = new PackageInfo();
		launcher.packageName = "com.gau.go.launcherex";
		// With the launcher package installed, the preview engine hides the icon instead of
		// opening the guide.
		shadowOf(app.getPackageManager()).installPackage(launcher);
		WallpaperHost host = run(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(app, MyThemes.class)));
		// Unlike the how-to path, the process survives and the engine keeps drawing.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(host.frames.isEmpty());
	}
}
