package com.meldevan.iphoneoskeypad.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.meldevan.iphoneoskeypad.LockView;
import com.meldevan.iphoneoskeypad.R;

/**
 * The lock without a passcode: the lock face over the chosen background. A slide to the right
 * across half the screen unlocks; Back does not.
 */
public class LockNoPasscode extends Activity {

    private SharedPreferences prefs;
    private float slideStartX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        LockView lockView = new LockView(this);
        lockView.setBackground(getLockBackground());
        setContentView(lockView);
        // time_out 0 leaves the screen to the system's own time-out.
        long timeOut = prefs.getLong("time_out", 10000L);
        if (timeOut > 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }, timeOut);
        }
    }

    /**
     * The background as the picker stored it: the picked image file, else the bundled drawable
     * (a1 when none was chosen).
     */
    protected Drawable getLockBackground() {
        String uri = prefs.getString("background_uri", "");
        if (!prefs.getBoolean("background_resource_boolean", false) && uri.length() > 0) {
            return Drawable.createFromPath(uri);
        }
        return getResources().getDrawable(prefs.getInt("background_resource_id", R.drawable.a1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            slideStartX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() - slideStartX > getResources().getDisplayMetrics().widthPixels / 2f) {
            onSlide();
        }
        return true;
    }

    protected void onSlide() {
        unlock();
    }

    /**
     * Plays the unlock sound and vibrates, as the settings ask, and closes the lock.
     */
    protected void unlock() {
        if (prefs.getBoolean("enable_sound", true)) {
            MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.screen_sound);
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
        if (prefs.getBoolean("enable_vibrate", true)) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Only the slide unlocks.
    }
}
