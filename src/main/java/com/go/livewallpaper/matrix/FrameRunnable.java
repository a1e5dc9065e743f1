/*
 * Runnable posted on the service handler: each run draws one engine frame, and drawFrame reposts
 * it while the engine is visible.
 */
package com.go.livewallpaper.matrix;

class FrameRunnable implements Runnable {
	
	final MatrixEngine engine;
	
	FrameRunnable(MatrixEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.drawFrame();
	}
	
}
