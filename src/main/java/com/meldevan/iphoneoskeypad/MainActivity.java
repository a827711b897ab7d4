package com.meldevan.iphoneoskeypad;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.meldevan.iphoneoskeypad.activity.LockHasPasscode;
import com.meldevan.iphoneoskeypad.activity.LockNoPasscode;

/**
 * Opened on screen off, at boot and by the preview: shows the lock screen that the settings ask
 * for, unless the lock is switched off, and closes.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getBoolean("activate_lock", true)) {
            // The same choice as the settings screen's preview.
            if (prefs.getBoolean("enable_passcode", false)) {
                startActivity(new Intent(this, LockHasPasscode.class));
            } else {
                startActivity(new Intent(this, LockNoPasscode.class));
            }
        }
        finish();
    }
}
