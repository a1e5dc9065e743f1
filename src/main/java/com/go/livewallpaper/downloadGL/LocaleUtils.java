/*
 * Compares only the language code of the configuration's locale with Chinese, so zh_CN and zh_TW
 * both count.
 */
package com.go.livewallpaper.downloadGL;

import android.content.Context;
import java.util.Locale;

public class LocaleUtils {

	/**
	 * True when the context's current locale is Chinese, of any region.
	 */
	public static boolean isChinese(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return Locale.CHINESE.getLanguage().equals(locale.getLanguage());
	}
}
