package com.go.livewallpaper.matrix;

import android.app.AlertDialog;
import android.view.KeyEvent;

class ExitDialog extends AlertDialog
{
    MyThemes activity;

    protected ExitDialog(MyThemes activity)
    {
        super(activity);
        this.activity = activity;
    }

    // Any key press closes the owning activity.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = super.onKeyDown(keyCode, event);
        // super's result is returned unchanged.
        activity.finish();
        return handled;
    }
}
