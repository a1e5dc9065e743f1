/*
 * Holds the key of the extra that MyThemes reads from a new intent once the launcher's setup is
 * done.
 */
package com.go.livewallpaper.downloadGL;

public class DownloadExtras {

	/**
	 * Boolean extra of the intent that brings MyThemes back once the launcher's setup succeeded.
	 */
	public static final String EXTRA_SETUP_SUCCESS = "com.go.livewallpaper.extra.SETUP_SUCCESS";
}
