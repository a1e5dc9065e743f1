/*
 * Shares one orientation flag, which ThemeContentView sets whenever the orientation changes.
 */
package com.go.livewallpaper.guide;

public class GuideSettings {

	/**
	 * Whether the guide lays its previews out for a portrait screen.
	 */
	public static boolean isPortrait = true;
}
