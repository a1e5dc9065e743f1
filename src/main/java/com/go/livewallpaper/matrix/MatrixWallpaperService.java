/*
 * Wallpaper service holding the screen size, font size and grid size that its MatrixEngine reads
 * and updates, plus the handler that schedules frames. Each engine creation rereads the display
 * metrics. A screen under 480 pixels wide switches to 16-pixel text, so 320 wide gives 320 / 20 =
 * 16 columns, and nothing here sets it back to 24.
 */
package com.go.livewallpaper.matrix;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;

public class MatrixWallpaperService extends WallpaperService {

	final Handler handler = new Handler();

	int screenWidth = 480;
	int screenHeight = 800;
	int fontSize = 24;
	int rows = screenHeight / (fontSize + 4);
	int columns = screenWidth / (fontSize + 4);

	@Override
	public Engine onCreateEngine() {
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics(); 
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        if (screenWidth < 480) {
        	fontSize = 16;
        }
		rows = screenHeight / (fontSize + 4);
		columns = screenWidth / (fontSize + 4);
		return new MatrixEngine(this);
	}

}
