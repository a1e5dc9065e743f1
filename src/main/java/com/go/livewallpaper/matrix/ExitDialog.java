package com.go.livewallpaper.matrix;

import android.app.AlertDialog;
import android.view.KeyEvent;

class ExitDialog extends AlertDialog
{
    MyThemes activity;

    protected ExitDialog()
    {
        super(null);
    }

    // Any key press closes the owning activity.
    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        boolean flag = super.onKeyDown(i, keyevent);
        // activity must be set before any key arrives; super's result is returned unchanged.
        activity.finish();
        return flag;
    }
}
