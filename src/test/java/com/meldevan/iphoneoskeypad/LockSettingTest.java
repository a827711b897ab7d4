/*
 * Robolectric tests that drive the LockSetting activity, its dialogs and the IOSsetwallpaper and
 * ActivityEdit screens it leads to, then check what ended up in the "pref" shared preferences,
 * which switch image is shown, and which services and intents were started or stopped. open()
 * grants overlay permission before building the activity so that it starts normally, while tap()
 * and click() simulate user clicks on activity views and dialog views. state() decides on or off
 * by comparing bitmaps, and nextStarted() reduces the next started intent to a single comparable
 * string. Each test builds its own activity on the fresh application the runner gives it, so
 * preference keys start unset.
 */
package com.meldevan.iphoneoskeypad;

import static com.meldevan.iphoneoskeypad.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class LockSettingTest {
    /**
     * Package name that the overlay-permission and store intents are expected to carry.
     */
    private static final String PKG = "com.meldevan.iphoneoskeypad";

    private static SharedPreferences pref() {
        // Mode 0 is MODE_PRIVATE; every assertion on stored settings reads this "pref" file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0);
    }

    /**
     * An absent key reads as "0", so assertEquals("0", get(k)) means k was never written. An empty
     * string means it was written as "".
     */
    private static String get(String key) { return pref().getString(key, "0"); }

    private static LockSetting open() {
        // Granting overlay permission before the build matters: without it the activity asks for
        // the permission instead of starting the service, as the first test shows.
        ShadowSettings.setCanDrawOverlays(true);
        return Robolectric.buildActivity(LockSetting.class).setup().get();
    }

    /**
     * Asserting performClick's return value makes a view with no click listener fail the test at
     * once.
     */
    private static void tap(Activity a, int id) { assertTrue(a.findViewById(id).performClick()); }

    private static void click(Dialog d, int id, String text) {
        // btnNext takes its text from txtPasscode and any other button from txtFolderName. For
        // example, click(d, btnCreate, "Hello") fills txtFolderName. A null text leaves the field
        // as it is.
        if (text != null) ((TextView) d.findViewById(id == btnNext ? txtPasscode : txtFolderName)).setText(text);
        // Unlike tap(), the click result is not asserted, because dialog buttons are checked
        // through their effects instead.
        d.findViewById(id).performClick();
    }

    private static void pressOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the button posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "on" or "off" by which of btn_on/btn_off the switch image shows. */
    private static String state(Activity a, int img) {
        Bitmap got = ((BitmapDrawable) ((ImageView) a.findViewById(img)).getDrawable()).getBitmap();
        boolean on = got.sameAs(((BitmapDrawable) a.getDrawable(R.drawable.btn_on)).getBitmap());
        boolean off = got.sameAs(((BitmapDrawable) a.getDrawable(R.drawable.btn_off)).getBitmap());
        // on == off covers a match with both images and a match with neither, and yields "?" so
        // that an "on"/"off" assertion fails rather than guessing.
        return on == off ? "?" : on ? "on" : "off";
    }

    private static String nextStarted(Activity a) {
        // getNextStartedActivity consumes the recorded intent, so successive calls walk the starts
        // in order.
        Intent i = shadowOf(a).getNextStartedActivity();
        // Explicit intents give their class name. Implicit ones give "action data", for example
        // ACTION_VIEW followed by a space and the data URI.
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getData();
    }

    @Test
    public void lockSwitchStartsAndStopsTheServiceOnlyWithOverlayPermission() {
        // Built without open(), so overlay permission is not granted and the activity asks for it
        // instead of starting the service.
        Activity denied = Robolectric.buildActivity(LockSetting.class).setup().get();
        IntentForResult ask = shadowOf(denied).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION + " package:" + PKG, nextStarted(denied));
        assertEquals(1234, ask.requestCode);
        // A cancelled result while the permission is still denied starts neither the service nor
        // another activity.
        shadowOf(denied).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(denied).getNextStartedService());
        assertEquals(null, shadowOf(denied).getNextStartedActivity());
        ShadowSettings.setCanDrawOverlays(true);
        // The same cancelled result now starts MyService, which shows the outcome follows the
        // permission state rather than the result code.
        shadowOf(denied).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MyService.class.getName(), shadowOf(denied).getNextStartedService().getComponent().getClassName());
        // With the permission granted up front, setup starts the service and shows the lock switch
        // on.
        LockSetting a = open();
        String service = MyService.class.getName();
        assertEquals(service, shadowOf(a).getNextStartedService().getComponent().getClassName());
        assertEquals("on", state(a, img_onoff_lock));
        // The first tap turns the lock off, storing "No" and stopping the service. The second tap
        // stores "Yes" and starts it again.
        tap(a, lout_setting1);
        assertEquals("No", get("Start"));
        assertEquals(service, shadowOf(a).getNextStoppedService().getComponent().getClassName());
        assertEquals("off", state(a, img_onoff_lock));
        tap(a, lout_setting1);
        assertEquals("Yes", get("Start"));
        assertEquals(service, shadowOf(a).getNextStartedService().getComponent().getClassName());
        assertEquals("on", state(a, img_onoff_lock));
    }

    @Test
    public void pinIsCheckedConfirmedStoredRemovedAndChangeOpensTheEntry() {
        LockSetting a = open();
        // With no pin set, tapping opens the entry dialog, and the pin switch already shows on
        // while the dialog is open.
        tap(a, lout_setting3);
        Dialog enter = ShadowDialog.getLatestDialog();
        assertEquals("on", state(a, img_onoff_pin));
        // Three digits are refused with the "please" toast and the dialog stays open. Four digits
        // close it and open a separate confirmation dialog.
        click(enter, btnNext, "123");
        assertEquals(a.getString(R.string.please), ShadowToast.getTextOfLatestToast());
        assertTrue(enter.isShowing());
        click(enter, btnNext, "1234");
        assertFalse(enter.isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotSame(enter, confirm);
        // A mismatched confirmation shows the "notmatch" toast, stores nothing (the key still
        // reads "0") and keeps the dialog open.
        click(confirm, btnNext, "4321");
        assertEquals(a.getString(R.string.notmatch), ShadowToast.getTextOfLatestToast());
        assertEquals("0", get("SetPasscode"));
        assertTrue(confirm.isShowing());
        click(confirm, btnNext, "1234");
        assertFalse(confirm.isShowing());
        assertEquals("Yes", get("SetPasscode"));
        assertEquals("1234", get("Passcode"));

        // Tapping again with a pin set clears it. Passcode is written as "" rather than left
        // unset, and the switch turns off.
        tap(a, lout_setting3);
        assertEquals("No", get("SetPasscode"));
        assertEquals("", get("Passcode"));
        assertEquals("off", state(a, img_onoff_pin));

        // The change row opens a new entry dialog even with the pin off, and it applies the same
        // length check.
        tap(a, lout_setting4);
        Dialog change = ShadowDialog.getLatestDialog();
        assertNotSame(confirm, change);
        click(change, btnNext, "12");
        assertEquals(a.getString(R.string.please), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void soundVibratePhotoFadeFireGoOnFromUnsetAndSoundPlaysThenOff() {
        // Every data source gets a 500 ms duration and no preparation delay, so the sound row's
        // player can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        LockSetting a = open();
        // Each row pairs a clickable layout with its switch image, and keys holds the preference
        // for the same index.
        int[][] rows = {{lout_setting6, img_onoff_sound}, {lout_setting7, img_onoff_vibrate},
                {lout_settingshowpic, img_onoff_picture}, {lout_settingshowpicani, img_onoff_pictureani},
                {lout_settingshowfire, img_onoff_fire}};
        String[] keys = {"Screen_Sound", "Vibrate", "photo_enable", "photo_fade", "firefly_enable"};
        for (int i = 0; i < rows.length; i++) {
            tap(a, rows[i][0]);
            // The key is used as the assertion message so a failure names its row. Every key
            // starts unset, so the first tap must write "Yes".
            assertEquals(keys[i], "Yes", get(keys[i]));
            assertEquals(keys[i], "on", state(a, rows[i][1]));
            // Only the sound row (i == 0) plays. Pausing it keeps the first tap's clip from still
            // counting as playing when the off tap is checked.
            assertEquals(keys[i], i == 0, a.mediaPlayer.isPlaying());
            if (i == 0) a.mediaPlayer.pause();
            tap(a, rows[i][0]);
            assertEquals(keys[i], "No", get(keys[i]));
            assertEquals(keys[i], "off", state(a, rows[i][1]));
            assertFalse(a.mediaPlayer.isPlaying());
        }
    }

    @Test
    public void notificationAndCameraGoOnFromUnsetThenOff() {
        LockSetting a = open();
        // The same on-then-off pattern as the previous test, for rows with no sound.
        int[][] rows = {{lout_settingmiss, img_onoff_miss}, {lout_settingcamera, img_onoff_camera}};
        String[] keys = {"Notification", "Camera"};
        for (int i = 0; i < rows.length; i++) {
            tap(a, rows[i][0]);
            assertEquals(keys[i], "Yes", get(keys[i]));
            assertEquals(keys[i], "on", state(a, rows[i][1]));
            tap(a, rows[i][0]);
            assertEquals(keys[i], "No", get(keys[i]));
            assertEquals(keys[i], "off", state(a, rows[i][1]));
        }
    }

    @Test
    public void unlockTextTimeFormatAndColoursAreStored() {
        LockSetting a = open();
        tap(a, lout_settingtext);
        Dialog d = ShadowDialog.getLatestDialog();
        // The text dialog opens with this default, and btnCreate saves the typed text under "name"
        // and closes.
        assertEquals("> Slide to Unlock", ((TextView) d.findViewById(txtFolderName)).getText().toString());
        click(d, btnCreate, "Hello");
        assertEquals("Hello", get("name"));
        assertFalse(d.isShowing());

        tap(a, lout_setting8);
        // radio0 stores "Yes" and radio1 stores "No". The dialog is reopened before each choice.
        ShadowDialog.getLatestDialog().findViewById(radio0).performClick();
        assertEquals("Yes", get("TimeFormat"));
        tap(a, lout_setting8);
        ShadowDialog.getLatestDialog().findViewById(radio1).performClick();
        assertEquals("No", get("TimeFormat"));

        tap(a, lout_settingtime);
        // Pressing OK without picking a colour stores Color.BLUE as a decimal string of the signed
        // int (0xFF0000FF gives "-16776961").
        pressOk();
        assertEquals(String.valueOf(Color.BLUE), get("time_color"));
        // The date key is still unset, so the time and date rows write separate keys.
        assertEquals("0", get("date_color"));
        tap(a, lout_settingdate);
        pressOk();
        assertEquals(String.valueOf(Color.BLUE), get("date_color"));
    }

    @Test
    public void wallpaperFromGalleryStoresItsPathAndIosGridStoresTheNumber() {
        // Registers BackgroundTest's provider under the "test.images" authority, so the picked URI
        // with that authority resolves through it.
        Robolectric.setupContentProvider(BackgroundTest.PathProvider.class, "test.images");
        LockSetting a = open();
        tap(a, lout_setting5);
        Dialog d = ShadowDialog.getLatestDialog();
        // The gallery button closes the dialog and starts an ACTION_PICK request with code 1.
        d.findViewById(btnGallerywallpaper).performClick();
        assertFalse(d.isShowing());
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A URI whose authority has no provider leaves ImagePath unset.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none/7")));
        assertEquals("0", get("ImagePath"));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.images/7")));
        assertEquals("/data/pic.jpg", get("ImagePath"));

        tap(a, lout_setting5);
        ShadowDialog.getLatestDialog().findViewById(btnioswallpaper).performClick();
        Intent ios = shadowOf(a).getNextStartedActivity();
        assertEquals(IOSsetwallpaper.class.getName(), ios.getComponent().getClassName());
        // The grid activity is built from the intent that was actually started, as the app would
        // launch it. Its content view's first child is the GridView.
        IOSsetwallpaper grid = Robolectric.buildActivity(IOSsetwallpaper.class, ios).setup().get();
        GridView g = (GridView) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        // A click at position 4 stores "5", so imageid is one more than the grid position, and the
        // click also finishes the screen.
        g.performItemClick(null, 4, 4);
        assertEquals("5", get("imageid"));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void pictureCropResultOpensTheEditor() {
        // External storage is reported as mounted before the tap. The tap then starts a request
        // with code 2.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LockSetting a = open();
        tap(a, lout_setting15);
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        // A RESULT_OK carrying an empty intent is enough to start ActivityEdit.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertEquals(ActivityEdit.class.getName(), nextStarted(a));
    }

    @Test
    public void editorShapesAreStoredOkMarksThePhotoAndUpFinishes() {
        ActivityEdit e = Robolectric.buildActivity(ActivityEdit.class).setup().get();
        View img = e.findViewById(R.id.img), heart = e.findViewById(img_heart);
        // Heart hides img and shows img_heart, and circle reverses that. Heart followed by square
        // shows square also restores img.
        tap(e, btn_heart);
        assertEquals("heart", get("image_view"));
        assertEquals(View.INVISIBLE, img.getVisibility());
        assertEquals(View.VISIBLE, heart.getVisibility());
        tap(e, btn_circle);
        assertEquals("circle", get("image_view"));
        assertEquals(View.VISIBLE, img.getVisibility());
        assertEquals(View.INVISIBLE, heart.getVisibility());
        tap(e, btn_heart);
        tap(e, btn_square);
        assertEquals("square", get("image_view"));
        assertEquals(View.VISIBLE, img.getVisibility());

        // Home/up finishes without writing photo_set. A fresh editor's action_ok writes lower-case
        // "yes" and finishes.
        assertTrue(shadowOf(e).clickMenuItem(android.R.id.home));
        assertTrue(e.isFinishing());
        assertEquals("0", get("photo_set"));
        ActivityEdit ok = Robolectric.buildActivity(ActivityEdit.class).setup().get();
        assertTrue(shadowOf(ok).clickMenuItem(action_ok));
        assertEquals("yes", get("photo_set"));
        assertTrue(ok.isFinishing());
    }

    @Test
    public void previewMoreRateAndShareStartTheirIntents() {
        LockSetting a = open();
        // Preview starts MainActivity, rows 10 and 12 start view intents compared as "action
        // data", and row 11 shares plain text.
        tap(a, lout_settingpreview);
        assertEquals(MainActivity.class.getName(), nextStarted(a));
        tap(a, lout_setting10);
        assertEquals(Intent.ACTION_VIEW + " market://search?q=pub:samplepub", nextStarted(a));
        tap(a, lout_setting12);
        assertEquals(Intent.ACTION_VIEW + " http://play.google.com/store/apps/details?id=" + PKG, nextStarted(a));
        tap(a, lout_setting11);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the suffix of the shared text is checked, so the wording before the store address
        // may change.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + PKG));
    }
}
