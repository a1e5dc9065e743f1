/*
 * Robolectric tests that drive the app's screens from start to finish: the settings list, the
 * how-to step that opens the live wallpaper chooser, the download screen and its launcher
 * download, the thread that hides icons, and the guide. Each test builds activities through
 * Robolectric and fakes the launcher's presence by installing a PackageInfo in the shadow package
 * manager. Results are checked through the activities started, the broadcasts sent, the toasts,
 * the shared preferences and the shadow DownloadManager. The preference file held in flags carries
 * the isSecond and no_more markers that the screens write.
 */
package com.go.livewallpaper.matrix;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.preference.Preference;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.go.livewallpaper.downloadGL.ComponentControlReceiver;
import com.go.livewallpaper.downloadGL.DownloadExtras;
import com.go.livewallpaper.guide.GuideSettings;
import com.go.livewallpaper.guide.ScreenIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * JUnit makes a new instance for each test, so these fields read the application and services
	 * that Robolectric set up for that test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences flags = app.getSharedPreferences("com.go.livewallpaper", Context.MODE_PRIVATE);
	private final ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

	/**
	 * The launcher check only looks the package up by name, so a bare PackageInfo with that name
	 * is enough to make it pass.
	 */
	private void installLauncher() {
		PackageInfo launcher = new PackageInfo();
		launcher.packageName = "com.gau.go.launcherex";
		shadowOf(app.getPackageManager()).installPackage(launcher);
	}

	/**
	 * Registers an activity in another package that resolves the bare action, so code that queries
	 * activities for that action finds one.
	 */
	private void addActivityFor(String action, String name) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.other";
		info.activityInfo.name = name;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
	}

	/**
	 * Takes the next started activity off the queue, so two calls in a row check two separate
	 * starts.
	 */
	private void assertStarted(Class<?> activity) {
		assertEquals(activity.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Reads which resource the view's drawable was created from; the drawable must have been set
	 * from a resource id.
	 */
	private int resId(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	// Settings screen

	@Test
	public void settingsListTheirPreferencesAndRec1OpensItsStorePage() {
		// setup runs create, start and resume, so the preference screen exists before
		// findPreference is called.
		MatrixSetting setting = Robolectric.buildActivity(MatrixSetting.class).setup().get();
		for (String key : new String[] {"speed", "color", "en", "num", "jp", "more", "rec1", "rec2", "rec3"}) {
			assertNotNull(key, setting.findPreference(key));
		}
		ListView list = setting.getListView();
		// The row is built directly through getView, so the image and title of the recommendation
		// entry can be checked without a layout pass.
		View row = setting.findPreference("rec1").getView(null, list);
		assertEquals(R.drawable.icon, resId(row.findViewById(R.id.pref_img)));
		assertEquals("Matrix GL", ((TextView) row.findViewById(R.id.pref_title)).getText().toString());

		// The click relies on rec1 sitting at list position 6, its place in the key order above;
		// any preference added before it moves that position.
		list.performItemClick(null, 6, 6);
		// The started activity's data is the store page of the recommended app.
		assertEquals("market://details?id=com.go.livewallpaper.matrixgl", shadowOf(setting).getNextStartedActivity().getDataString());
	}

	// How-to step

	@Test
	public void howToOpensTheLiveWallpaperChooser() {
		// A chooser activity has to be registered, or the how-to step takes the no-support path
		// checked in the next test.
		addActivityFor("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", "Chooser");
		HowToActivity howTo = Robolectric.buildActivity(HowToActivity.class).setup().get();
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", shadowOf(app).getNextStartedActivity().getAction());
		// isSecond is the flag that the wallpaper preview consumes to skip opening the guide once,
		// as WallpaperTest checks.
		assertTrue(flags.getBoolean("isSecond", false));
		assertEquals(app.getString(R.string.howto_ok), ShadowToast.getTextOfLatestToast());
		assertTrue(howTo.isFinishing());
	}

	@Test
	public void howToWithoutAChooserSaysSo() {
		Robolectric.buildActivity(HowToActivity.class).setup();
		// Nothing resolves the chooser action here, so no activity starts and the flag stays
		// unset.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(flags.getBoolean("isSecond", false));
		assertEquals(app.getString(R.string.howto_nosupport), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void howToWithTheLauncherHidesTheThemeIconAndEndsTheProcess() {
		installLauncher();
		Robolectric.buildActivity(HowToActivity.class).setup();
		// Idles the main looper so that work the activity posted runs before the component state
		// and the kill are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(app, MyThemes.class)));
		// ShadowProcess records the kill instead of ending the JVM that runs the tests.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	// Download screen and the launcher's download

	@Test
	public void downloadScreenDownloadsTheLauncherThenInstallsIt() throws Exception {
		MyThemes themes = Robolectric.buildActivity(MyThemes.class).setup().get();
		// The default locale is not Chinese, so the English artwork is expected; the zh-qualified
		// test checks the other branch.
		assertEquals(R.drawable.markman_en, shadowOf(themes.findViewById(R.id.markman).getBackground()).getCreatedFromResId());
		Button download = themes.findViewById(R.id.download);
		assertEquals("Download", download.getText().toString());
		// This first click finds no file, so one download is queued and the activity finishes.
		download.performClick();
		assertTrue(themes.isFinishing());
		assertEquals(1, downloads.getRequestCount());

		DownloadManager.Request request = downloads.getRequest(0);
		assertEquals(app.getString(R.string.launcher_download_url), shadowOf(request).getUri().toString());
		// Creating an empty file at the request's destination makes the next screen treat the
		// launcher as downloaded; the non-short-circuit | runs both calls, and the assert needs at
		// least one of them to report a change.
		File apk = new File(shadowOf(request).getDestination().getPath());
		assertTrue(apk.getParentFile().mkdirs() | apk.createNewFile());

		// A new MyThemes is built so the button text reflects the file that is now present.
		themes = Robolectric.buildActivity(MyThemes.class).setup().get();
		download = themes.findViewById(R.id.download);
		assertEquals("Install", download.getText().toString());
		download.performClick();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Still one request: installing queues no second download.
		assertEquals(1, downloads.getRequestCount());
	}

	@Test
	@Config(qualifiers = "zh")
	public void downloadScreenShowsTheChineseArtworkInChinese() {
		// The zh qualifier makes the configuration's language Chinese, with no region.
		MyThemes themes = Robolectric.buildActivity(MyThemes.class).setup().get();
		assertEquals(R.drawable.markman_cn, shadowOf(themes.findViewById(R.id.markman).getBackground()).getCreatedFromResId());
	}

	@Test
	public void downloadScreenForwardsToHowToWhenTheLauncherIsInstalled() {
		installLauncher();
		MyThemes themes = Robolectric.buildActivity(MyThemes.class).setup().get();
		// With the launcher present, MyThemes skips its own screen and moves straight on to the
		// how-to step.
		assertStarted(HowToActivity.class);
		assertTrue(themes.isFinishing());
	}

	@Test
	public void downloadScreenForwardsOnceTheLauncherSetupSucceeded() {
		ActivityController<MyThemes> controller = Robolectric.buildActivity(MyThemes.class).setup();
		Intent success = new Intent().putExtra(DownloadExtras.EXTRA_SETUP_SUCCESS, true);
		// A setup-success intent alone is not enough: without the launcher installed, the screen
		// stays open.
		controller.newIntent(success);
		assertFalse(controller.get().isFinishing());

		installLauncher();
		// The same extra once the launcher is installed makes the screen move on.
		controller.newIntent(success);
		assertStarted(HowToActivity.class);
		assertTrue(controller.get().isFinishing());
		// Destroying the screen that moved on leaves the process alive, unlike the how-to path.
		controller.destroy();
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void downloadScreenClosesOnAKeyInItsExitDialog() {
		MyThemes themes = Robolectric.buildActivity(MyThemes.class).setup().get();
		// The dialog is built on the activity and given a back key directly, without being shown.
		new ExitDialog(themes).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(themes.isFinishing());
	}

	@Test
	public void hideIconsThreadBroadcastsOnlyWhenThisAppAloneHandlesTheThemeAction() {
		MyThemes themes = Robolectric.buildActivity(MyThemes.class).setup().get();
		// Sets the interrupt status of the test thread; run() executes on this same thread, so any
		// interruptible wait inside it returns at once.
		Thread.currentThread().interrupt();
		new HideIconsThread(themes).run();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// With only this app resolving the theme action, the last broadcast sent is the request to
		// hide the other icons.
		assertEquals("com.jiubang.intent.action.HIDE_OTHERS_ICON", sent.get(sent.size() - 1).getAction());

		shadowOf(app).clearBroadcastIntents();
		// Once a second app declares the theme action, the thread sends nothing.
		addActivityFor(ComponentControlReceiver.ACTION, "OtherTheme");
		Thread.currentThread().interrupt();
		new HideIconsThread(themes).run();
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}

	// Guide screen

	@Test
	public void guideShowsThePreviewsPageByPageAndLaysThemOutAgainInLandscape() {
		// The guide's default preview list has three names, so the indicator has three items.
		ActivityController<GOLauncherGuider> controller = Robolectric.buildActivity(GOLauncherGuider.class).setup();
		ImageView preview = controller.get().findViewById(R.id.preview);
		ScreenIndicator indicator = controller.get().findViewById(R.id.indicator);
		assertEquals(3, indicator.getChildCount());
		assertEquals(R.drawable.preview1, resId(preview));
		assertEquals(R.drawable.indicator_current, resId((ImageView) indicator.getChildAt(0)));

		// One click moves to the second page, and the image and the marked indicator item both
		// follow.
		preview.performClick();
		assertEquals(R.drawable.preview2, resId(preview));
		assertEquals(R.drawable.indicator_other, resId((ImageView) indicator.getChildAt(0)));
		assertEquals(R.drawable.indicator_current, resId((ImageView) indicator.getChildAt(1)));

		Configuration landscape = new Configuration(app.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The asserts show that the configuration change reaches the static GuideSettings flag and
		// the preview's layout width.
		controller.configurationChange(landscape);
		assertFalse(GuideSettings.isPortrait);
		assertEquals(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, preview.getLayoutParams().width);
	}

	@Test
	public void guideGotItWithShowAgainCheckedStoresNoMoreAndIsSkippedNextTime() {
		GOLauncherGuider guider = Robolectric.buildActivity(GOLauncherGuider.class).setup().get();
		// One click checks showagain, as the test's name has it.
		guider.findViewById(R.id.showagain).performClick();
		guider.findViewById(R.id.gotit).performClick();
		// no_more is stored as true, and the guide started afterwards reads it and goes straight
		// to the how-to step.
		assertTrue(flags.getBoolean("no_more", false));
		assertStarted(HowToActivity.class);
		assertTrue(guider.isFinishing());

		guider = Robolectric.buildActivity(GOLauncherGuider.class).setup().get();
		assertStarted(HowToActivity.class);
		assertTrue(guider.isFinishing());
	}

	@Test
	public void guideFromThePreviewOnlyClosesOnGotIt() {
		// isSetting marks a guide opened from the wallpaper preview, as WallpaperTest shows; from
		// there, Got it only closes the guide.
		Intent fromPreview = new Intent(app, GOLauncherGuider.class).putExtra("isSetting", true);
		GOLauncherGuider guider = Robolectric.buildActivity(GOLauncherGuider.class, fromPreview).setup().get();
		guider.findViewById(R.id.gotit).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(guider.isFinishing());
	}

	@Test
	public void guideDownloadStoresTheFlagAndStartsTheDownload() {
		GOLauncherGuider guider = Robolectric.buildActivity(GOLauncherGuider.class).setup().get();
		guider.findViewById(R.id.download_gl).performClick();
		// Only the presence of the key is checked, not its value.
		assertTrue(flags.contains("no_more"));
		assertEquals(1, downloads.getRequestCount());
		assertTrue(guider.isFinishing());
	}
}
