/*
 * Checks with Robolectric that the splash screen starts nothing during setup, but once two seconds
 * of main-looper time pass it starts the settings screen and finishes itself.
 */
package com.meldevan.iphoneoskeypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.meldevan.iphoneoskeypad.activity.SettingActivity;
import com.meldevan.iphoneoskeypad.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensSettingsAfterItsTimeOut() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // A launch made during setup would be caught here.
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        // This runs main-looper tasks due within 2000 ms; a longer splash delay leaves started
        // null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent started = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }
}
