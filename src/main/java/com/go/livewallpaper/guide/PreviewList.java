/*
 * Holds the preview names, starting as an empty array; the setter stores the caller's array
 * itself.
 */
package com.go.livewallpaper.guide;

/**
 * The drawable names of the launcher previews that the guide shows, in order.
 */
public class PreviewList {

	private String[] previews = new String[0];

	public void setPreviews(String[] previews) {
		this.previews = previews;
	}

	public String[] getPreviews() {
		return previews;
	}
}
