package com.meldevan.iphoneoskeypad.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meldevan.iphoneoskeypad.util.MyApplication;

/**
 * The lock with a passcode: the same face over the blurred background. The slide opens the keypad,
 * and only the stored passcode typed there unlocks.
 */
public class LockHasPasscode extends LockNoPasscode {

    private static final int CHECK_PASSCODE_REQUEST = 1;

    @Override
    protected Drawable getLockBackground() {
        if (MyApplication.blurredBackground != null) {
            return new BitmapDrawable(getResources(), MyApplication.blurredBackground);
        }
        return super.getLockBackground();
    }

    @Override
    protected void onSlide() {
        startActivityForResult(new Intent(this, DisablePass.class), CHECK_PASSCODE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHECK_PASSCODE_REQUEST && resultCode == RESULT_OK) {
            unlock();
        }
    }
}
