/*
 * Holds one grid cell's character, pixel position and colour for MatrixEngine to draw.
 */
package com.go.livewallpaper.matrix;

class Drop {
	
	final MatrixEngine engine;
	
	char c;
	int x;
	int y;
	int color;

	Drop(MatrixEngine engine) {
		this.engine = engine;
	}
	
}
