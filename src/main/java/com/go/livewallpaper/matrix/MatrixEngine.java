/*
 * Wallpaper engine that draws character trails down a grid of columns and reposts a frame on the
 * service handler every speed milliseconds while visible. Each visibility change rereads the
 * speed, colour and character-set preferences, rebuilds the grid through resetDrops and recomputes
 * the palette. The grid therefore exists only after the first onVisibilityChanged. The preview
 * engine also enables the guider component and may open GOLauncherGuider, using the "no_more" and
 * "isSecond" flags shared with that activity and HowToActivity. Screen size, font size and grid
 * size live on the service, and this engine updates them.
 */
package com.go.livewallpaper.matrix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.go.livewallpaper.downloadGL.LauncherInstallChecker;
import com.go.livewallpaper.downloadGL.WallpaperStateHelper;

import java.util.Random;

class MatrixEngine extends WallpaperService.Engine {

	final MatrixWallpaperService service;
	/**
	 * Last reported visibility; drawFrame reposts itself only while this is true.
	 */
	private boolean visible;

	private Paint paint = new Paint();
	/**
	 * colors[0] is 0, fully transparent; entries 1 to 9 hold the scheme colour at brightness 255 -
	 * 20 * i.
	 */
	private int colors[] = new int[10];
	private Drop[][] drops = null;
	/**
	 * For each column, how many trail cells are drawn; the count climbs to rows + 10 and then
	 * restarts at 0.
	 */
	private int[] dropLengths = null;
	private String charset;
	private Random random = null;
	private boolean initialized = false;
	private int speed = 80;
	private int colorScheme = 0;

	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;

	MatrixEngine(MatrixWallpaperService service) {
		service.super();
		this.service = service;
	}

	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);

		if (isPreview()) {
			SharedPreferences sp = service.getSharedPreferences("com.go.livewallpaper",
					Context.MODE_PRIVATE);
			boolean no = sp.getBoolean("no_more", false);
			boolean isSecond = sp.getBoolean("isSecond", false);
			boolean isInstalled = LauncherInstallChecker.isInstalled(service);
			// install state check code
			if (!isInstalled) {
				WallpaperStateHelper.enableComponent(service.getApplicationContext(), service.getApplicationContext()
						.getPackageName(), GOLauncherGuider.class.getName());
			}
			
			// guider dialog must be shown
			if (!no && !isSecond && !isInstalled) {
				// The guider opens only when all three hold: not opted out, no one-shot skip from
				// HowToActivity, and the launcher absent. isSetting stops the guider from opening
				// HowToActivity afterwards.
				Intent intent = new Intent(service, GOLauncherGuider.class);
				intent.putExtra("isSetting", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				service.startActivity(intent);
			}

			if (isSecond) {
				// isSecond is set by HowToActivity before it opens the chooser; clearing it here
				// means only this one preview skips the guider.
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isSecond", false);
				editor.commit();
			}
		}

		setTouchEventsEnabled(false);
		paint.setTextSize(service.fontSize);
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);

		if (isPreview()) {
			windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
			layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			layoutParams.alpha = 0;
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);
			layoutParams.height = (int) (50 * dm.density);
			layoutParams.gravity = Gravity.TOP;
			layoutParams.format = PixelFormat.OPAQUE;
			layoutParams.token = null;
			layoutParams.x = 0;
			layoutParams.y = 0;
		}
	}

	private void resetDrops() {
		// The grid pitch is fontSize + 4 pixels: 480x800 with 24-pixel text gives 800 / 28 = 28
		// rows and 480 / 28 = 17 columns. charset and random must already be set, so this works
		// only once onVisibilityChanged has built them.
		service.rows = service.screenHeight / (service.fontSize + 4);
		service.columns = service.screenWidth / (service.fontSize + 4);
		drops = new Drop[service.columns][service.rows];
		dropLengths = new int[service.columns];
		for (int i = 0; i < service.columns; i++) {
			for (int j = 0; j < service.rows; j++) {
				Drop d = new Drop(this);
				d.c = charset.charAt(random.nextInt(charset.length()));
				d.x = (service.fontSize + 4) * i;
				d.y = (service.fontSize + 4) * j;
				d.color = colors[0];
				drops[i][j] = d;
			}
			// The start lies between -(columns - 1) and columns - 1; a negative start draws
			// nothing until drawFrame's increments take it past zero.
			dropLengths[i] = random.nextInt() % service.columns;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any queued frame so the handler stops calling into a destroyed engine.
		service.handler.removeCallbacks(drawTask);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		SharedPreferences prefs = service.getSharedPreferences("com.go.livewallpaper.matrix_preferences",
				Context.MODE_PRIVATE);
		// Frame delay in milliseconds, stored as a string preference; it replaces the field's
		// initial 80 on the first visibility change.
		speed = Integer.valueOf(prefs.getString("speed", "60"));
		colorScheme = Integer.valueOf(prefs.getString("color", "0"));
		if (colorScheme == 7) {
			// Value 7 picks one of schemes 0 to 6 at random on each visibility change.
			colorScheme = new Random().nextInt(7);
		}
		charset = "";
		boolean en = prefs.getBoolean("en", true);
		if (en) {
			charset += "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		}
		boolean num = prefs.getBoolean("num", true);
		if (num) {
			charset += "0123456789@#$%&*?";
		}
		boolean jp = prefs.getBoolean("jp", true);
		if (jp) {
			charset += "\u30a2\u30a4\u30a6\u30a8\u30aa\u30b3\u30b1\u30af\u30ad\u30ab\u30b5\u30b7\u30b9\u30bb\u30bd\u30c8\u30c6\u30c4\u30c1\u30bf\u30ca\u30cb\u30cc\u30cd\u30ce\u30db\u30d8\u30d5\u30d2\u30cf\u30de\u30df\u30e0\u30e1\u30e2\u30e8\u30e6\u30e4\u30e9\u30ea\u30eb\u30ec\u30ed\u30ef\u30f2\u30f3";
		}
		// With all three sets switched off, a fixed set is used, so charset is never empty when
		// resetDrops calls nextInt(charset.length()).
		if (!en && !num && !jp)
			charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789\u30a2\u30a4\u30a6\u30a8\u30aa\u30b3\u30b1\u30af\u30ad\u30ab\u30b5\u30b7\u30b9\u30bb\u30bd\u30c8\u30c6\u30c4\u30c1\u30bf\u30ca\u30cb\u30cc\u30cd\u30ce\u30db\u30d8\u30d5\u30d2\u30cf\u30de\u30df\u30e0\u30e1\u30e2\u30e8\u30e6\u30e4\u30e9\u30ea\u30eb\u30ec\u30ed\u30ef\u30f2\u30f3";
		// Seeding with the charset length means the same set choices give the same characters and
		// column starts on every rebuild.
		random = new Random(charset.length());
		resetDrops();
		colors[0] = 0;
		for (int i = 1; i < 10; i++) {
			// k falls from 235 at i = 1 to 75 at i = 9.
			int k = 255 - i * 20;
			switch (colorScheme) {
			case 1:
				colors[i] = Color.rgb(k, 0, 0);
				break;
			case 2:
				colors[i] = Color.rgb(0, 0, k);
				break;
			case 3:
				colors[i] = Color.rgb(0, k, k);
				break;
			case 4:
				colors[i] = Color.rgb(k, k, 0);
				break;
			case 5:
				colors[i] = Color.rgb(k, 0, k);
				break;
			case 6:
				colors[i] = Color.rgb(k, k, k);
				break;
			// Scheme 0, and any value outside 1 to 6, gives green.
			default:
				colors[i] = Color.rgb(0, k, 0);
			}
		}
		this.visible = visible;
		if (visible) {
			drawFrame();
			if (!initialized) {
				// This check runs on the first visible call only: if the launcher is absent the
				// guider component is enabled, otherwise a hide-theme-icon broadcast names this
				// package.
				boolean isInstalled = LauncherInstallChecker.isInstalled(service);
				if (!isInstalled) {
					WallpaperStateHelper.enableComponent(service.getApplicationContext(), service
							.getApplicationContext().getPackageName(), GOLauncherGuider.class.getName());
				} else {
					Intent intent = new Intent();
					intent.setAction("com.go.livewallpaper.action.hide_theme_icon");
					intent.putExtra("isKillProcess", false);
					intent.putExtra("thisPkgName", service.getPackageName());
					service.sendBroadcast(intent);
				}
			}
			initialized = true;
		} else {
			// Hiding cancels the queued frame, and drawFrame stops reposting because visible is
			// false.
			service.handler.removeCallbacks(drawTask);
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		// Resets only on a real size change, since resetDrops reshuffles every column. Before the
		// first onVisibilityChanged there is no charset yet: that call builds the grid at this size.
		if (width != service.screenWidth || service.screenHeight != height) {
			service.screenWidth = width;
			service.screenHeight = height;
			if (charset != null) {
				resetDrops();
			}
		}
		drawFrame();
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
		WallpaperStateHelper.isDrawing = false;
		this.visible = false;
		service.handler.removeCallbacks(drawTask);
	}

	/**
	 * drawFrame removes this before reposting it, so repeated calls leave a single pending frame.
	 */
	private final Runnable drawTask = new FrameRunnable(this);

	final void drawFrame() {
		final SurfaceHolder holder = getSurfaceHolder();
		Canvas c = null;
		try {
			c = holder.lockCanvas();
			if (c != null) {
				WallpaperStateHelper.isDrawing = true;
				// Each frame first covers the canvas with black at alpha 127, so whatever the
				// locked canvas already holds shows through dimmed.
				paint.setColor(Color.argb(127, 0, 0, 0));
				c.drawRect(0, 0, service.screenWidth, service.screenHeight, paint);
				for (int i = 0; i < service.columns; i++) {
					for (int j = 0; j < dropLengths[i]; j++) {
						// j runs up to rows + 9, and j % rows wraps those indices back to the top
						// cells of the column.
						Drop d = drops[i][j % service.rows];
						// For dropLengths[i] = 12: j = 11 gets colors[0], j = 10 gets colors[1],
						// and so on down to j = 3 with colors[8]; j = 0 to 2 get colors[0].
						if (dropLengths[i] - j < 10) {
							d.color = colors[dropLengths[i] - j - 1];
						} else {
							d.color = colors[0];
						}
						paint.setColor(d.color);
						paint.setShadowLayer(2, d.x + (service.fontSize + 4) / 2, service.fontSize * 10, d.color);
						c.drawText(String.valueOf(d.c), d.x, d.y, paint);
					}
					// Cycles from 0 up to rows + 10 and then back to 0; with 28 rows a column
					// takes 39 frames per pass.
					if (dropLengths[i] < service.rows + 10) {
						dropLengths[i]++;
					} else {
						dropLengths[i] = 0;
					}
				}
			}
		} catch (Exception ignore) {
		} finally {
			if (c != null) {
				holder.unlockCanvasAndPost(c);
			}
		}
		service.handler.removeCallbacks(drawTask);
		if (visible) {
			service.handler.postDelayed(drawTask, speed);
		}
	}
}
