/*
 * Robolectric tests that drive SettingActivity's menu items and the keypad activities
 * ChangePassCodeActivity and DisablePass, checking default shared preferences, checkboxes, dialogs
 * and started intents. answer() replays a for-result round trip: it takes the settings' pending
 * request, builds the keypad class named in that intent, types digits through KEYS, and hands the
 * keypad's result back. Overlay permission is granted before each test so startup starts the
 * service. A system property naming a JSON file is cleared after each test because system
 * properties are shared by the whole process. open() must run before click(), started() or
 * answer(), since they use the settings field it sets.
 */
package com.meldevan.iphoneoskeypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevan.iphoneoskeypad.activity.ChangePassCodeActivity;
import com.meldevan.iphoneoskeypad.activity.DisablePass;
import com.meldevan.iphoneoskeypad.activity.LockHasPasscode;
import com.meldevan.iphoneoskeypad.activity.LockNoPasscode;
import com.meldevan.iphoneoskeypad.activity.PaddyGetBackgroundActivity;
import com.meldevan.iphoneoskeypad.activity.SettingActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The settings screen's items, run as the app runs them, with the passcode screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Indexed by digit value: KEYS[d] is the button for digit d.
     */
    private static final int[] KEYS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5,
            R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private SettingActivity settings;

    @Before
    public void allowOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void noDatabase() {
        // Clears the property set by the exit-dialog test so its JSON file cannot affect later
        // tests.
        System.clearProperty("firebase.database.file");
    }

    private SettingActivity open() {
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Idling runs work posted during startup before a test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private void click(int id) {
        settings.findViewById(id).performClick();
    }

    private String started() {
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    private static Activity type(Activity keypad, String... entries) {
        for (String entry : entries) {
            for (char digit : entry.toCharArray()) {
                // digit - '0' maps '7' to 7 and so to btn7. Only the characters 0 to 9 fall inside
                // KEYS.
                keypad.findViewById(KEYS[digit - '0']).performClick();
            }
        }
        return keypad;
    }

    private static int dots(Activity keypad) {
        // The resource id behind imgPass shows how many digits are entered. Tests compare it with
        // pas1 and pas7.
        return shadowOf(((ImageView) keypad.findViewById(R.id.imgPass)).getDrawable()).getCreatedFromResId();
    }

    /** Runs the keypad screen that the settings asked for with requestCode, typing the entries, and hands its result back. */
    private void answer(int requestCode, String... entries) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        // The request code is checked first so a request from the wrong screen fails early.
        assertEquals(requestCode, request.requestCode);
        // The keypad class is loaded by name from the request's component, so one helper serves
        // either keypad.
        Activity keypad = type(Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName())
                .asSubclass(Activity.class), request.intent).setup().get(), entries);
        shadowOf(settings).receiveResult(request.intent, shadowOf(keypad).getResultCode(), shadowOf(keypad).getResultIntent());
    }

    @Test
    public void opensWithTheLockServiceStarted() {
        open();
        // With overlay allowed, opening the settings starts MyService.
        assertEquals(MyService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theServiceStartsWhenTheOverlayPermissionComesBackGranted() {
        // With overlay denied and storage write granted, startup asks for overlay permission with
        // code 1234.
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        ShadowActivity.IntentForResult ask = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(1234, ask.requestCode);
        // The same request is also recorded as a plain start; consuming it here lets the later
        // null check see only new starts.
        shadowOf(settings).getNextStartedActivity();
        shadowOf(settings).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(settings).getNextStartedService());
        assertNull(shadowOf(settings).getNextStartedActivity());
        ShadowSettings.setCanDrawOverlays(true);
        // The same cancelled result now starts the service, because the permission is now granted.
        shadowOf(settings).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MyService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void activateFlipsTheBoxAndStoresIt() {
        open();
        // The first click unticks the box and writes false, and reading with a true default proves
        // the key was written. The second click writes true.
        click(R.id.menuActivate);
        assertFalse(((CheckBox) settings.findViewById(R.id.cbActivate)).isChecked());
        assertFalse(prefs.getBoolean("activate_lock", true));
        click(R.id.menuActivate);
        assertTrue(prefs.getBoolean("activate_lock", false));
    }

    @Test
    public void reviewOpensTheLockOfThePasscodeState() {
        open();
        // The item opens LockNoPasscode, and after enable_passcode is set it opens
        // LockHasPasscode.
        click(R.id.menuReview);
        assertEquals(LockNoPasscode.class.getName(), started());
        prefs.edit().putBoolean("enable_passcode", true).commit();
        click(R.id.menuReview);
        assertEquals(LockHasPasscode.class.getName(), started());
    }

    @Test
    public void shareAndRateGoToTheStore() {
        open();
        click(R.id.menuShare);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The share goes through a chooser, so the ACTION_SEND intent is read from its
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        click(R.id.menuRate);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsPrivacyAndDisableLockSendTheirIntents() {
        open();
        click(R.id.menuLauncher);
        assertEquals("market://search?q=pub:examplepublisher", shadowOf(settings).getNextStartedActivity().getDataString());
        click(R.id.privacy);
        assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().startsWith("https://docs.google.com/"));
        click(R.id.menuDisableLock);
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void passcodeIsSetBySixDigitsTwice() throws Exception {
        open();
        click(R.id.menuPass);
        // With no passcode, menuPass asks with code 1243. Entering the same six digits twice
        // stores the passcode, enables it, ticks the box and shows the change item.
        answer(1243, "123456", "123456");
        assertEquals("123456", prefs.getString("passcode", null));
        assertTrue(prefs.getBoolean("enable_passcode", false));
        assertTrue(((CheckBox) settings.findViewById(R.id.cbPassCode)).isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.menuChangePass).getVisibility());
    }

    @Test
    public void aMismatchedRepeatIsAskedAgain() {
        Activity keypad = type(Robolectric.buildActivity(ChangePassCodeActivity.class).setup().get(), "123456");
        // After six digits the title asks for a repeat. After a mismatch the screen stays open
        // with pas7 and the first entry is kept, so a matching repeat then returns RESULT_OK with
        // "result".
        assertEquals(app.getString(R.string.repeat_enter_passcode), ((TextView) keypad.findViewById(R.id.tvTitle)).getText());
        type(keypad, "654321");
        assertFalse(keypad.isFinishing());
        assertEquals(R.drawable.pas7, dots(keypad));
        type(keypad, "123456");
        assertEquals(Activity.RESULT_OK, shadowOf(keypad).getResultCode());
        assertEquals("123456", shadowOf(keypad).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void storedPasscodeTurnsThePasscodeOffAndAWrongOneIsCleared() throws Exception {
        prefs.edit().putString("passcode", "123456").putBoolean("enable_passcode", true).commit();
        open();
        // With a passcode stored and enabled, menuPass opens DisablePass. A wrong six digits leave
        // it open with pas7, and the right ones turn the passcode off and hide the change item.
        click(R.id.menuPass);
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        Activity keypad = type(Robolectric.buildActivity(DisablePass.class, request.intent).setup().get(), "111111");
        assertFalse(keypad.isFinishing());
        assertEquals(R.drawable.pas7, dots(keypad));
        type(keypad, "123456");
        shadowOf(settings).receiveResult(request.intent, shadowOf(keypad).getResultCode(), shadowOf(keypad).getResultIntent());
        assertFalse(prefs.getBoolean("enable_passcode", true));
        assertEquals(View.GONE, settings.findViewById(R.id.menuChangePass).getVisibility());
    }

    @Test
    public void backspaceDeletesADigitAndOnNothingClosesWithoutResult() {
        // For both keypads: after "12", one backspace leaves one digit (pas1) and a second empties
        // the entry without closing. A third, on an empty entry, finishes with RESULT_CANCELED.
        for (Class<? extends Activity> screen : new Class[]{ChangePassCodeActivity.class, DisablePass.class}) {
            Activity keypad = type(Robolectric.buildActivity(screen).setup().get(), "12");
            keypad.findViewById(R.id.btnCancel).performClick();
            assertEquals(R.drawable.pas1, dots(keypad));
            keypad.findViewById(R.id.btnCancel).performClick();
            assertFalse(keypad.isFinishing());
            keypad.findViewById(R.id.btnCancel).performClick();
            assertTrue(keypad.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(keypad).getResultCode());
        }
    }

    @Test
    public void changePasscodeChecksTheOldOneThenTakesTheNew() throws Exception {
        prefs.edit().putString("passcode", "123456").putBoolean("enable_passcode", true).commit();
        open();
        click(R.id.menuChangePass);
        // The old passcode is checked first with code 1276, and then the new one is taken with
        // code 1243. answer() consumes requests in order, so this order matters.
        answer(1276, "123456");
        answer(1243, "654321", "654321");
        assertEquals("654321", prefs.getString("passcode", null));
    }

    @Test
    public void timeFormatTimeOutSoundAndVibrateAreStored() {
        open();
        click(R.id.menuTimeFormat);
        // Item 0 of the time-format list stores true.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(prefs.getBoolean("time_format", false));
        click(R.id.menuTimeout);
        AlertDialog timeOut = ShadowAlertDialog.getLatestAlertDialog();
        // The time-out list has 7 choices, with item 2 checked before any choice is made. Item 5
        // stores 60000 ms.
        assertEquals(7, timeOut.getListView().getCount());
        assertEquals(2, timeOut.getListView().getCheckedItemPosition());
        shadowOf(timeOut).clickOnItem(5);
        assertEquals(60000L, prefs.getLong("time_out", 0));
        // Sound and vibrate each flip from their default on to off, and the sound box unticks.
        click(R.id.menuSound);
        click(R.id.menuVibrate);
        assertFalse(prefs.getBoolean("enable_sound", true));
        assertFalse(prefs.getBoolean("enable_vibrate", true));
        assertFalse(((CheckBox) settings.findViewById(R.id.cbSound)).isChecked());
    }

    @Test
    public void unlockTextIsStoredUnlessEmpty() {
        open();
        click(R.id.menuUnlockText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.edtUnlock);
        // The dialog starts with the default slide text. OK on an empty field keeps the dialog
        // open and writes nothing, while "Swipe" is saved under "unock_text" and the dialog
        // closes.
        assertEquals(app.getString(R.string.slidetounlock), input.getText().toString());
        input.setText("");
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(dialog.isShowing());
        assertFalse(prefs.contains("unock_text"));
        input.setText("Swipe");
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("Swipe", prefs.getString("unock_text", null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wallpaperOpensTheBackgroundPicker() {
        open();
        click(R.id.menuWallpaper);
        assertEquals(PaddyGetBackgroundActivity.class.getName(), started());
    }

    @Test
    public void backWithoutNetworkCloses() {
        open();
        // With no active network, back finishes the screen directly without a dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backAsksToRate() {
        open();
        // With the default network, back shows the rate dialog. Its positive button opens the
        // store page, finishes the screen and clears isFirstLaunch.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.ad_exit_rate_msg), shadowOf(rate).getMessage());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
        assertTrue(settings.isFinishing());
        assertFalse(settings.isFirstLaunch());
    }

    @Test
    public void backShowsTheExitDialogOfAnAppNotInstalled() throws Exception {
        File database = File.createTempFile("database", ".json");
        // The JSON entry supplies the name and text that the exit dialog is expected to show. The
        // property set below points the app's database at this file.
        Files.write(database.toPath(), ("{\"app3\": {\"a\": {\"name\": \"Other\", \"des\": \"Its text\", "
                + "\"link\": \"com.example.other\", \"number\": 68}}}").getBytes("UTF-8"));
        System.setProperty("firebase.database.file", database.getPath());
        // Registers Picasso's provider under the package-based authority before the exit dialog
        // loads its content.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        open();
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Other", ((TextView) exit.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Its text", ((TextView) exit.findViewById(R.id.ad_body)).getText().toString());
        exit.findViewById(R.id.btnexit).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void refusedStoragePermissionShowsTheToast() {
        open();
        // Startup requests storage permission with code 234, and a denial shows a toast mentioning
        // permission.
        assertEquals(234, shadowOf(settings).getLastRequestedPermission().requestCode);
        settings.onRequestPermissionsResult(234, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("permission"));
    }
}
