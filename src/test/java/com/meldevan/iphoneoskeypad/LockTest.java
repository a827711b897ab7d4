/*
 * Robolectric tests that cover the lock flow end to end. They check that MyService holds a screen
 * receiver and that broadcasts and call-state changes start or stop it, that MainActivity picks a
 * lock activity from the default shared preferences, and that LockView applies its unlock text and
 * clock format. They also check unlocking LockNoPasscode by sliding, the keep-screen-on timeout,
 * the chosen background, and unlocking LockHasPasscode only through the DisablePass keypad result.
 * Activities are built with setup(), and touches are sent as raw down/up events.
 * MyApplication.blurredBackground is a static shared by every test in the JVM, so tearDown resets
 * it.
 */
package com.meldevan.iphoneoskeypad;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextClock;
import android.widget.TextView;

import com.meldevan.iphoneoskeypad.activity.DisablePass;
import com.meldevan.iphoneoskeypad.activity.LockHasPasscode;
import com.meldevan.iphoneoskeypad.activity.LockNoPasscode;
import com.meldevan.iphoneoskeypad.receiver.lockScreenReeiver;
import com.meldevan.iphoneoskeypad.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @After
    public void tearDown() {
        // Statics outlive a single test, so the bitmap set by the passcode test would otherwise
        // reach later tests.
        MyApplication.blurredBackground = null;
    }

    private long screenReceivers() {
        // Counts only lockScreenReeiver registrations whose filter holds both SCREEN_OFF and
        // SCREEN_ON. A receiver filtering just one of them is not counted.
        return shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver instanceof lockScreenReeiver
                && w.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF) && w.intentFilter.hasAction(Intent.ACTION_SCREEN_ON)).count();
    }

    private void assertStarted(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    private <T extends Activity> T lock(Class<T> cls) {
        // setup() takes the activity through create, start and resume, so anything it does on
        // opening has already run.
        return Robolectric.buildActivity(cls).setup().get();
    }

    private void slide(Activity a, float toX) {
        // Down at (10, 100) at time 0, then up at (toX, 100) 10 ms later, with no move events in
        // between, so the swipe is judged from these two points alone.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    private Drawable background(Activity a) {
        // The first child of the content frame is the inflated layout root, whose background is
        // the lock's wallpaper.
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0).getBackground();
    }

    @Test
    public void serviceHoldsScreenReceiverWhileRunning() {
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
        // Creating the service registers exactly one such receiver, and destroying it unregisters
        // it.
        assertEquals(1, screenReceivers());
        service.destroy();
        assertEquals(0, screenReceivers());
    }

    @Test
    public void screenOffAndBootStartServiceAndLock() {
        Robolectric.buildService(MyService.class).create();
        for (String action : new String[]{Intent.ACTION_SCREEN_OFF, Intent.ACTION_BOOT_COMPLETED}) {
            app.sendBroadcast(new Intent(action));
            // Idling delivers the broadcast to the service's receiver before the started service
            // and activity are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertStarted(MyService.class, shadowOf(app).getNextStartedService());
            Intent started = shadowOf(app).getNextStartedActivity();
            assertStarted(MainActivity.class, started);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
            // non-activity context.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void callsStopTheServiceAndIdleRestartsIt() {
        Robolectric.buildService(MyService.class).create();
        // Two SCREEN_ON broadcasts start no activity.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        // Whatever the screen-on handling started is dropped, so only starts caused by call-state
        // changes are seen below.
        shadowOf(app).clearStartedServices();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        for (int state : new int[]{TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK}) {
            shadowOf(tm).setCallState(state);
            // Ringing and off-hook each stop the service exactly once. The following null check
            // rules out a second stop per change.
            assertStarted(MyService.class, shadowOf(app).getNextStoppedService());
            assertNull("one call listener for both broadcasts", shadowOf(app).getNextStoppedService());
            assertNull(shadowOf(app).getNextStartedService());
        }
        // Going back to idle starts the service once.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertStarted(MyService.class, shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void mainActivityOpensTheLockTheSettingsAskFor() {
        // With nothing stored, LockNoPasscode opens. enable_passcode switches to LockHasPasscode,
        // and activate_lock false opens nothing, though MainActivity still finishes each time.
        assertTrue(lock(MainActivity.class).isFinishing());
        assertStarted(LockNoPasscode.class, shadowOf(app).getNextStartedActivity());
        prefs.edit().putBoolean("enable_passcode", true).commit();
        assertTrue(lock(MainActivity.class).isFinishing());
        assertStarted(LockHasPasscode.class, shadowOf(app).getNextStartedActivity());
        prefs.edit().putBoolean("activate_lock", false).commit();
        assertTrue(lock(MainActivity.class).isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void lockViewShowsUnlockTextAndTimeFormat() {
        // By default the slide text comes from the string resource and both clock patterns are
        // "HH:mm". The "unock_text" and time_format keys change them, with true giving "h:mm".
        LockView view = new LockView(app);
        assertEquals(app.getString(R.string.slidetounlock), ((TextView) view.findViewById(R.id.shimmer_tv)).getText().toString());
        assertEquals("HH:mm", ((TextClock) view.findViewById(R.id.tvTime)).getFormat12Hour().toString());
        assertEquals("HH:mm", ((TextClock) view.findViewById(R.id.tvTime)).getFormat24Hour().toString());
        prefs.edit().putString("unock_text", "Go").putBoolean("time_format", true).commit();
        view = new LockView(app);
        assertEquals("Go", ((TextView) view.findViewById(R.id.shimmer_tv)).getText().toString());
        assertEquals("h:mm", ((TextClock) view.findViewById(R.id.tvTime)).getFormat12Hour().toString());
        assertEquals("h:mm", ((TextClock) view.findViewById(R.id.tvTime)).getFormat24Hour().toString());
    }

    @Test
    public void longSlideUnlocksWithSoundAndVibrationShortSlideAndBackDoNot() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The 500 ms media info lets the unlock sound start. The create listener collects the
        // shadow of every MediaPlayer made.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        LockNoPasscode lock = lock(LockNoPasscode.class);
        int width = app.getResources().getDisplayMetrics().widthPixels;
        // For a screen width W, a slide ending at W/3 leaves the lock open, and back is ignored. A
        // slide to W - 10 unlocks.
        slide(lock, width / 3f);
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        slide(lock, width - 10);
        assertTrue(lock.isFinishing());
        assertTrue(shadowOf((Vibrator) lock.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // The first player created is the unlock sound, and it is left in the STARTED state.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        prefs.edit().putBoolean("enable_sound", false).putBoolean("enable_vibrate", false).commit();
        players.clear();
        lock = lock(LockNoPasscode.class);
        Vibrator vibrator = (Vibrator) lock.getSystemService(Context.VIBRATOR_SERVICE);
        // Cancelling first means isVibrating below reflects only this unlock.
        vibrator.cancel();
        slide(lock, width - 10);
        assertTrue(lock.isFinishing());
        assertFalse(shadowOf(vibrator).isVibrating());
        // With sound off, no player is created at all.
        assertTrue(players.isEmpty());
    }

    @Test
    public void keepsScreenOnForTheTimeOut() {
        // A time_out of 5000 ms sets FLAG_KEEP_SCREEN_ON at start and clears it once the main
        // looper advances 5000 ms. A value of 0 never sets it.
        prefs.edit().putLong("time_out", 5000).commit();
        LockNoPasscode lock = lock(LockNoPasscode.class);
        assertTrue((lock.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON) != 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(0, lock.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);
        prefs.edit().putLong("time_out", 0).commit();
        assertEquals(0, lock(LockNoPasscode.class).getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void showsTheChosenBackground() throws Exception {
        File png = new File(app.getCacheDir(), "bg.png");
        // A 7×5 PNG is written to the cache, and its path is stored under background_uri. The
        // shown bitmap having the same size shows the file was decoded.
        Bitmap bitmap = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs.edit().putString("background_uri", png.getPath()).commit();
        Bitmap shown = ((BitmapDrawable) background(lock(LockNoPasscode.class))).getBitmap();
        assertEquals(7, shown.getWidth());
        assertEquals(5, shown.getHeight());
        // background_resource_boolean makes the resource id take over from the stored path.
        prefs.edit().putBoolean("background_resource_boolean", true).putInt("background_resource_id", R.drawable.a5).commit();
        assertEquals(R.drawable.a5, shadowOf(background(lock(LockNoPasscode.class))).getCreatedFromResId());
    }

    @Test
    public void passcodeLockUnlocksOnlyWithTheKeypadsResult() {
        MyApplication.blurredBackground = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        prefs.edit().putString("passcode", "123456").commit();
        LockHasPasscode lock = lock(LockHasPasscode.class);
        // assertSame shows the passcode lock uses the very bitmap held in blurredBackground.
        assertSame(MyApplication.blurredBackground, ((BitmapDrawable) background(lock)).getBitmap());
        // A full slide and a back press leave the lock open. The DisablePass request for a result
        // is checked after them.
        slide(lock, app.getResources().getDisplayMetrics().widthPixels - 10);
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        ShadowActivity.IntentForResult keypad = shadowOf(lock).getNextStartedActivityForResult();
        assertStarted(DisablePass.class, keypad.intent);
        // A cancelled keypad result keeps the lock open.
        shadowOf(lock).receiveResult(keypad.intent, Activity.RESULT_CANCELED, null);
        assertFalse(lock.isFinishing());

        // The keypad is built from the lock's own intent. Typing 1 to 6 matches the stored
        // "123456", and it finishes with RESULT_OK only after the sixth digit.
        DisablePass pass = Robolectric.buildActivity(DisablePass.class, keypad.intent).setup().get();
        for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6}) {
            assertFalse(pass.isFinishing());
            pass.findViewById(id).performClick();
        }
        assertTrue(pass.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pass).getResultCode());
        // Passing the keypad's code and intent back is what finishes the lock.
        shadowOf(lock).receiveResult(keypad.intent, shadowOf(pass).getResultCode(), shadowOf(pass).getResultIntent());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void startLockScreenControllerAndLockActivity() {
        // StartLockScreen starts MyService and finishes at once. LockController.lock starts
        // MainActivity in a new task, and LockActivity finishes on setup.
        assertTrue(lock(StartLockScreen.class).isFinishing());
        assertStarted(MyService.class, shadowOf(app).getNextStartedService());
        new LockController(app).lock();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertStarted(MainActivity.class, started);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(lock(LockActivity.class).isFinishing());
    }
}
