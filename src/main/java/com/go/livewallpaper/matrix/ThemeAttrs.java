/*
 * Exposes attrIds, one shared static array of three integer constants.
 */
package com.go.livewallpaper.matrix;

public final class ThemeAttrs
{

    public ThemeAttrs()
    {
    }

    public static final int attrIds[] = {
        0x7f010000, 0x7f010001, 0x7f010002
    };
}
