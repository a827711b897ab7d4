/*
 * Lock-screen settings screen. It keeps each option as a "Yes" or "No" string in the private
 * "pref" preferences file and shows it as an on or off bitmap, and each tap flips both. A key that
 * was never saved reads back as "0", so each check decides for itself whether an unset option
 * counts as on or off. The lock switch starts or stops MyService. On newer systems that start may
 * first go through the overlay-permission screen. Image picks and the permission screen all return
 * through onActivityResult, which tells them apart by request code. Setting a passcode takes two
 * dialogs in order, and the field passcode carries the first entry into the second.
 */
package com.meldevan.iphoneoskeypad;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

import yuku.ambilwarna.AmbilWarnaDialog;

public class LockSetting extends Activity{

    public static String prefname = "my_data";

    CheckBox cbchangepin, cbdisablehome;
    /**
     * Tappable rows, bound and given click listeners in onCreate. setpicture and settingshowpic
     * are bound to the same view id, and so are setfire and settingshowfire.
     */
    RelativeLayout setlock,setpin,changepin,setpictureani,setpicture,
            setfire,setnotification,setcamera,lout_settingpreview ,settingtext,settingshowpic,changewallpaper ,
            settingshowfire ,picture ,changetimeformate ,setsound ,setvibrate , settingtime , settingdate;
    /**
     * On/off indicators. Each one shows btn_on or btn_off to mirror its saved flag, and is
     * refreshed by its row's handler.
     */
    ImageView imglockscreen,imgpin,imgsound,imgvibrate,imgpicture,imgfire,imgpictureani,
            imgnotification ,imgcamera;

    /**
     * The entry typed in the confirm dialog, overwritten on every Next tap there.
     */
    String cpasscode = "";

    /**
     * Request codes that onActivityResult matches on: 1 is a plain gallery wallpaper pick and 2 is
     * the crop pick. The overlay permission screen uses 1234, so these two must stay different
     * from that value and from each other.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    private static int RESULT_LOAD_IMG = 2;
    public boolean check_first1 = true;
    /**
     * Plays the preview sound when the sound switch is turned on. It is created once in onCreate
     * and released in onDestroy. MediaPlayer.create returns null when it fails, so every use
     * checks for null.
     */
    MediaPlayer mediaPlayer;

    /**
     * The first entry, kept in a field so that showEnterConfirmPasscodeDialog, which opens after
     * it, can compare against it.
     */
    String passcode="";

    RelativeLayout  rateus, shareapp , more;

    /**
     * Reads a launch counter from its own preferences file, separate from "pref". Mode 0 is
     * MODE_PRIVATE. The result is 0 when no count has been stored.
     */
    public int getNumOfOpenningApp() {
        SharedPreferences sp = getSharedPreferences(
                "OPENING_APP_COUNT", 0);
        return sp.getInt("numOfOpenning", 0);
    }

    /**
     * True only when the state is exactly MEDIA_MOUNTED, so storage mounted read-only counts as
     * not mounted.
     */
    private boolean isSDCARDMounted(){
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)){
            return true;
        }
        return false;
    }
    /**
     * Returns "lockscreenphoto.png" at the root of external storage, creating it if absent. An
     * existing file is left as it is. Returns null when storage is not mounted or creation throws
     * IOException.
     */
    private File getTempFile(){
        File file = null;
        if (isSDCARDMounted()){
            file = new File(Environment.getExternalStorageDirectory() , "lockscreenphoto.png");
        }
        try {
            if (file != null) file.createNewFile();
        } catch (IOException e) {
            file = null;
        }
        return file;
    }
    private Uri getTempUri() {
        File file = getTempFile();
        return file == null ? null : Uri.fromFile(file);
    }


    /**
     * Writes one string into the same "pref" file that getpreferences reads. commit writes
     * synchronously, so the value is on disk before the next line runs.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns the stored string, or "0" for a key that was never saved. Callers treat "0" as
     * unset: onCreate counts an unset lock as on, and the name dialog shows its default text for
     * it.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref",
                MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }

    private void vibration() {
        // Looks up the vibrator service on every call. Vibrating needs the VIBRATE permission in
        // the manifest.
        Vibrator v = (Vibrator) getApplicationContext().getSystemService(
                Context.VIBRATOR_SERVICE);

        // Vibrate for 500 milliseconds
        v.vibrate(500);
    }
    /**
     * On API 23 and up, drawing over other apps needs a runtime grant, so the settings screen is
     * opened when it is missing; with the grant the service is started. Below 23 the permission is
     * granted at install, and the service is started directly.
     */
    public void Start() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Check if the application has draw over other apps permission or not?
            //This permission is by default available for API<23. But for API > 23
            //you have to ask for the permission in runtime.
            if(!Settings.canDrawOverlays(this)) {
                //If the draw over permission is not available open the settings screen
                //to grant the permission.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                // The result comes back to onActivityResult under code 1234. There the service is
                // started only if the grant was actually given.
                startActivityForResult(intent, 1234);
            } else {
                startService(new Intent(LockSetting.this, MyService.class));
            }

        }
        else {
            //Under API 23.
            startService(new Intent(LockSetting.this, MyService.class));
        }
    }

    /**
     * Stops the lock service when the lock switch is turned off. Stopping a service that is not
     * running has no effect.
     */
    public void Stop()	{
        stopService(new Intent(LockSetting.this, MyService.class));
    }

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branch 1: a gallery wallpaper pick with code 1. It stores the chosen image's file path
        // under ImagePath and resets imageid to "0".
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            // The file-system path comes from the MediaStore DATA column of the first row, and the
            // cursor is closed before saving. Without a cursor, a row or that column nothing is saved.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor == null) return;
            boolean found = cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (picturePath == null) return;

            // Both keys are written only after the cursor is closed and a path was found, so any
            // early return leaves them unchanged.
            SavePreferences("ImagePath", picturePath);
            SavePreferences("imageid", "0");
        } else if (resultCode == RESULT_OK && requestCode == RESULT_LOAD_IMG
                && null != data) {
            // getTempFile is called only to make sure lockscreenphoto.png exists. Its return value
            // is dropped, and the same path is built again by hand below.
            getTempFile();
            String path = Environment.getExternalStorageDirectory()
                    + "/lockscreenphoto.png";

            System.out.println("path " + path);
            // The intent carries no extras. The path built above is only printed.
            Intent i = new Intent(LockSetting.this, ActivityEdit.class);
            startActivity(i);

        } else if (requestCode == 1234 && Settings.canDrawOverlays(this)) {
            // The overlay settings screen from Start(): the service starts once the grant is given.
            startService(new Intent(LockSetting.this, MyService.class));
        }

    }



    /**
     * Created in onCreate and reloaded after every close. The settings-text and wallpaper taps
     * show it only when isLoaded is true, so a tap before the first load finishes shows no ad.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Starts an asynchronous load with a default request. isLoaded stays false until that load
     * completes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    private final String DEV_HASH = "9EKZ5K8TNUKGYX32QWIB7YCW9IMLL";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locksettingactivity);

        // The first load is requested here, and the listener below reloads the ad after each
        // close, because an interstitial that has been shown cannot be shown a second time.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();

            }
        });


        // The sound preview player for the sound switch. The toggle checks it for null because
        // creation can fail.
        mediaPlayer = MediaPlayer.create(this, R.raw.screen_sound);

        // Each row and indicator is looked up once. If the layout lacks any of these ids,
        // findViewById returns null and the later setOnClickListener or setImageBitmap call
        // throws.
        changewallpaper = (RelativeLayout) findViewById(R.id.lout_setting5);
        imglockscreen = (ImageView) findViewById(R.id.img_onoff_lock);
        imgpin = (ImageView) findViewById(R.id.img_onoff_pin);
        imgpictureani = (ImageView) findViewById(R.id.img_onoff_pictureani);
        imgpicture = (ImageView) findViewById(R.id.img_onoff_picture);
        imgfire = (ImageView) findViewById(R.id.img_onoff_fire);
        imgnotification = (ImageView) findViewById(R.id.img_onoff_miss);
        imgcamera = (ImageView) findViewById(R.id.img_onoff_camera);
        setlock = (RelativeLayout) findViewById(R.id.lout_setting1);
        setpin = (RelativeLayout) findViewById(R.id.lout_setting3);
        setpictureani = (RelativeLayout) findViewById(R.id.lout_settingshowpicani);
        setpicture = (RelativeLayout) findViewById(R.id.lout_settingshowpic);
        setfire = (RelativeLayout) findViewById(R.id.lout_settingshowfire);
        setnotification = (RelativeLayout) findViewById(R.id.lout_settingmiss);
        setcamera = (RelativeLayout) findViewById(R.id.lout_settingcamera);
        settingtext = (RelativeLayout) findViewById(R.id.lout_settingtext);
        lout_settingpreview = (RelativeLayout) findViewById(R.id.lout_settingpreview);
        settingshowpic = (RelativeLayout) findViewById(R.id.lout_settingshowpic);

        picture = (RelativeLayout) findViewById(R.id.lout_setting15);
        settingshowfire = (RelativeLayout) findViewById(R.id.lout_settingshowfire);
        settingtime = (RelativeLayout) findViewById(R.id.lout_settingtime);
        settingdate = (RelativeLayout) findViewById(R.id.lout_settingdate);
        changetimeformate = (RelativeLayout) findViewById(R.id.lout_setting8);
        changepin = (RelativeLayout) findViewById(R.id.lout_setting4);
        setsound = (RelativeLayout) findViewById(R.id.lout_setting6);
        setvibrate = (RelativeLayout) findViewById(R.id.lout_setting7);
        imgsound = (ImageView) findViewById(R.id.img_onoff_sound);
        imgvibrate = (ImageView) findViewById(R.id.img_onoff_vibrate);

        rateus = (RelativeLayout)findViewById(R.id.lout_setting12);
        shareapp = (RelativeLayout)findViewById(R.id.lout_setting11);
        more = (RelativeLayout)findViewById(R.id.lout_setting10);

        // Both bitmaps are decoded once for the initial display, while the click handlers fetch
        // them again each time. The cast requires btn_on and btn_off to be bitmap drawables.
        Bitmap imgon = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.btn_on)).getBitmap();
        Bitmap imgoff = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.btn_off)).getBitmap();

        // The lock counts as on both for "Yes" and for the unset "0", so a first launch starts the
        // service. Only an explicit "No" leaves it off.
        if (getpreferences("Start").equalsIgnoreCase("Yes")
                || getpreferences("Start").equalsIgnoreCase("0")
                ) {
            Start();
            imglockscreen.setImageBitmap(imgon);
        } else {
            imglockscreen.setImageBitmap(imgoff);
        }

        // Unlike the lock, this and the other switches below show on only for an explicit "Yes".
        // An unset "0" shows off.
        if (getpreferences("SetPasscode").equalsIgnoreCase("Yes")) {
            imgpin.setImageBitmap(imgon);
        } else {
            imgpin.setImageBitmap(imgoff);

        }

        if (getpreferences("Screen_Sound").equalsIgnoreCase("Yes")) {
            imgsound.setImageBitmap(imgon);
        } else {
            imgsound.setImageBitmap(imgoff);

        }

        if (getpreferences("Notification").equalsIgnoreCase("Yes")) {
            imgnotification.setImageBitmap(imgon);
        } else {
            imgnotification.setImageBitmap(imgoff);

        }


        if (getpreferences("Camera").equalsIgnoreCase("Yes")) {
            imgcamera.setImageBitmap(imgon);
        } else {
            imgcamera.setImageBitmap(imgoff);

        }

        if (getpreferences("Vibrate").equalsIgnoreCase("Yes")) {
            imgvibrate.setImageBitmap(imgon);
        } else {
            imgvibrate.setImageBitmap(imgoff);
        }

        if (getpreferences("photo_enable").equalsIgnoreCase("Yes")) {
            imgpicture.setImageBitmap(imgon);
        } else {
            imgpicture.setImageBitmap(imgoff);
        }

        if (getpreferences("firefly_enable").equalsIgnoreCase("Yes")) {
            imgfire.setImageBitmap(imgon);
        } else {
            imgfire.setImageBitmap(imgoff);
        }

        if (getpreferences("photo_fade").equalsIgnoreCase("Yes")) {
            imgpictureani.setImageBitmap(imgon);
        } else {
            imgpictureani.setImageBitmap(imgoff);
        }
        settingtext.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The ad is shown only if a load has finished, and the dialog opens either way.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                final Dialog dialog = new Dialog(LockSetting.this, R.style.FullHeightDialog);
                dialog.setContentView(R.layout.dialog);

                final EditText editText = (EditText) dialog.findViewById(R.id.txtFolderName);
                LinearLayout btndone = (LinearLayout) dialog.findViewById(R.id.btnCreate);
                LinearLayout btncancel = (LinearLayout) dialog.findViewById(R.id.btnCancel);

                Log.e("name123", getpreferences("name"));
                // An unset name ("0") prefills the default text, and a saved name prefills itself.
                if (getpreferences("name").equalsIgnoreCase("0")) {
                    editText.setText("> Slide to Unlock");
                }else {
                    editText.setText(getpreferences("name"));
                }

                btndone.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The text is saved exactly as typed, including an empty string. An empty
                        // string does not read back as "0", so the default text will not come
                        // back.
                        SavePreferences("name",editText.getText().toString());
                        Log.e("name", getpreferences("name"));
                        dialog.dismiss();


                    }
                });
                btncancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                dialog.show();
            }
        });
        lout_settingpreview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens MainActivity so the current settings can be seen.
                Intent in = new Intent(LockSetting.this,MainActivity.class);
                startActivity(in);


            }
        });
        setlock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an explicit "No" counts as off here. This matches onCreate, where an unset
                // "0" shows as on, so the first tap from "0" turns the lock off.
                if (getpreferences("Start").equalsIgnoreCase("No")) {
                    SavePreferences("Start", "Yes");
                    // Start may send the user to the overlay settings instead of starting the
                    // service right away. The flag is saved as "Yes" either way.
                    Start();
                    Bitmap imgon = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_on)).getBitmap();
                    imglockscreen.setImageBitmap(imgon);
                } else {
                    SavePreferences("Start", "No");

                    Bitmap imgoff = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_off)).getBitmap();
                    Stop();
                    imglockscreen.setImageBitmap(imgoff);
                }
            }
        });
        setpin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The pin is treated as off when it was switched off or when no passcode was ever
                // saved. The switch shows on before any passcode is stored; the cancel buttons of
                // both passcode dialogs put it back from the saved "SetPasscode".
                if (getpreferences("SetPasscode").equalsIgnoreCase("No")
                        || (getpreferences("Passcode").equalsIgnoreCase("0"))) {
                    Bitmap imgon = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_on)).getBitmap();
                    imgpin.setImageBitmap(imgon);
                    showEnterPasscodeDialog();

                } else {
                    Bitmap imgoff = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_off)).getBitmap();
                    imgpin.setImageBitmap(imgoff);

                    // Passcode is cleared to an empty string rather than "0". SetPasscode "No"
                    // alone is enough for the next tap to reopen the passcode dialog.
                    SavePreferences("SetPasscode", "No");
                    SavePreferences("Passcode", "");
                    Toast.makeText(getApplicationContext(),
                            "Your Passcode has Removed", Toast.LENGTH_LONG).show();

                }

            }
        });
        // Runs the same two-dialog flow as the pin switch but leaves the indicator as it is. A
        // cancel in the first dialog still resets imgpin from SetPasscode.
        changepin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showEnterPasscodeDialog();

            }
        });

        setsound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Anything but a saved "Yes" counts as off, so from the unsaved "0" the first tap
                // turns the sound on. The same applies to vibrate, photo, fade and fire below.
                if (!getpreferences("Screen_Sound").equalsIgnoreCase("Yes")) {
                    SavePreferences("Screen_Sound", "Yes");
                    // mediaPlayer is null when MediaPlayer.create failed in onCreate. In that case
                    // the switch still turns on, with no preview sound.
                    if(mediaPlayer!=null)
                        mediaPlayer.start();

                    Bitmap imgon = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_on)).getBitmap();
                    imgsound.setImageBitmap(imgon);
                } else {
                    Bitmap imgoff = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_off)).getBitmap();
                    imgsound.setImageBitmap(imgoff);
                    SavePreferences("Screen_Sound", "No");

                }

            }
        });

        setvibrate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!getpreferences("Vibrate").equalsIgnoreCase("Yes")) {
                    SavePreferences("Vibrate", "Yes");
                    // Gives a single 500 ms vibration as feedback, and only when the switch goes
                    // on.
                    vibration();
                    Bitmap imgon = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_on)).getBitmap();
                    imgvibrate.setImageBitmap(imgon);

                } else {
                    Bitmap imgoff = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_off)).getBitmap();
                    imgvibrate.setImageBitmap(imgoff);
                    SavePreferences("Vibrate", "No");

                }

            }
        });

        setnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the toggles above, from the unsaved "0" a single tap enables it. The
                // camera toggle behaves the same way.
                if (getpreferences("Notification").equalsIgnoreCase("Yes")) {
                    SavePreferences("Notification", "No");

                    Bitmap imgoff = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_off)).getBitmap();
                    imgnotification.setImageBitmap(imgoff);
                } else {
                    SavePreferences("Notification", "Yes");

                    Bitmap imgon = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_on)).getBitmap();
                    imgnotification.setImageBitmap(imgon);
                }

            }
        });

        setcamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getpreferences("Camera").equalsIgnoreCase("Yes")) {
                    SavePreferences("Camera", "No");

                    Bitmap imgoff = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_off)).getBitmap();
                    imgcamera.setImageBitmap(imgoff);
                } else {
                    SavePreferences("Camera", "Yes");

                    Bitmap imgon = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_on)).getBitmap();
                    imgcamera.setImageBitmap(imgon);
                }

            }
        });

        setpicture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!getpreferences("photo_enable").equalsIgnoreCase("Yes")) {
                    SavePreferences("photo_enable", "Yes");
                    // Like vibrate, switching photo on vibrates. Fade and fire below do the same.
                    vibration();
                    Bitmap imgon = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_on)).getBitmap();
                    imgpicture.setImageBitmap(imgon);

                } else {
                    Bitmap imgoff = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_off)).getBitmap();
                    imgpicture.setImageBitmap(imgoff);
                    SavePreferences("photo_enable", "No");
                }
            }
        });

        setpictureani.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!getpreferences("photo_fade").equalsIgnoreCase("Yes")) {
                    SavePreferences("photo_fade", "Yes");
                    vibration();
                    Bitmap imgon = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_on)).getBitmap();
                    imgpictureani.setImageBitmap(imgon);

                } else {
                    Bitmap imgoff = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_off)).getBitmap();
                    imgpictureani.setImageBitmap(imgoff);
                    SavePreferences("photo_fade", "No");
                }
            }
        });

        setfire.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!getpreferences("firefly_enable").equalsIgnoreCase("Yes")) {
                    SavePreferences("firefly_enable", "Yes");
                    vibration();
                    Bitmap imgon = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_on)).getBitmap();
                    imgfire.setImageBitmap(imgon);

                } else {
                    Bitmap imgoff = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_off)).getBitmap();
                    imgfire.setImageBitmap(imgoff);
                    SavePreferences("firefly_enable", "No");
                }
            }
        });
        picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getWindowManager().getDefaultDisplay();
                // A gallery pick that carries crop extras. It asks for an 800 by 800 result at an
                // equal 2:2 aspect ratio, written through EXTRA_OUTPUT to lockscreenphoto.png. The
                // result returns under RESULT_LOAD_IMG (2).
                Intent photoPickerIntent = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                photoPickerIntent.putExtra("crop", "true");
                photoPickerIntent.putExtra("scale", true);
                photoPickerIntent.putExtra("outputX", 800);
                photoPickerIntent.putExtra("outputY", 800);
                photoPickerIntent.putExtra("aspectX", 2);
                photoPickerIntent.putExtra("aspectY", 2);

                photoPickerIntent.putExtra("noFaceDetection", true);
                // getTempUri returns null when storage is not mounted or the file cannot be
                // created. The extra is then put as null.
                photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
                // The format is passed as the enum's name string rather than as the enum value.
                photoPickerIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                startActivityForResult(photoPickerIntent, RESULT_LOAD_IMG);
            }
        });

        changewallpaper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                // The wallpaper dialog opens whether or not the ad was shown.
                setbackgroundwallpaperDialog();
            }
        });
        changetimeformate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setimeformat();
            }
        });
        settingtime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saves the picked color under time_color. The date row passes "date", which
                // colorpicker saves under date_color.
                colorpicker("time");
            }
        });
        settingdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                colorpicker("date");
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Searches the store for this publisher name. launchMarketList falls back to the
                // web search, and then to a toast.
                launchMarketList(LockSetting.this, "samplepub");

            }
        });

        rateus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id="
                        + getApplicationContext().getPackageName());
                Intent searchIntent = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(searchIntent);
                } catch (ActivityNotFoundException anf) {
                    // The market app, else a toast.
                    launchMarket(LockSetting.this, getApplicationContext().getPackageName());

                }

            }
        });

        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares a plain-text message that ends with a store link built from this app's
                // package name. For example, a package a.b gives "...details?id=a.b".
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "Try this application, and you will love it \n https://play.google.com/store/apps/details?id="
                                        + getApplicationContext()
                                        .getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

            }
        });
    }
    /**
     * Offers a gallery pick (request code 1, handled in onActivityResult), the IOSsetwallpaper
     * screen, or cancel. A touch outside the dialog does not dismiss it.
     */
    protected void setbackgroundwallpaperDialog() {
        final Dialog dialog = new Dialog(LockSetting.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.setwallpaper);

        dialog.show();

        // The buttons are looked up after show(). This works because setContentView has already
        // inflated the layout.
        Button btngallery = (Button) dialog.findViewById(R.id.btnGallerywallpaper);
        Button btnios = (Button) dialog.findViewById(R.id.btnioswallpaper);
        Button btncal = (Button) dialog.findViewById(R.id.btnCancel);
        btngallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The dialog is cancelled right after the pick starts, so it is already gone when
                // the result returns.
                startActivityForResult(i, RESULT_LOAD_IMAGE);
                dialog.cancel();
            }
        });
        btnios.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(LockSetting.this,
                        IOSsetwallpaper.class);
                startActivity(i);
                dialog.cancel();
            }
        });
        btncal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
    /**
     * Lets the user choose the clock format: radio0 saves TimeFormat "Yes" and radio1 saves "No".
     * Choosing either one closes the dialog.
     */
    protected void setimeformat() {
        final Dialog dialog = new Dialog(LockSetting.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.changetimeformate);

        dialog.show();

        Button btncancel = (Button) dialog.findViewById(R.id.btnCancel);
        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        final RadioButton   radio0 = (RadioButton) dialog.findViewById(R.id.radio0);
        final RadioButton   radio1 = (RadioButton) dialog.findViewById(R.id.radio1);

        // An unset "0" preselects radio1. The preselection happens before any listener is
        // attached, so it neither saves a value nor closes the dialog.
        if (getpreferences("TimeFormat").equalsIgnoreCase("Yes")) {
            radio0.setChecked(true);
        } else {
            radio1.setChecked(true);
        }

        radio0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SavePreferences("TimeFormat", "Yes");
                    // The other button is unchecked by hand. Its listener then fires with false
                    // and does nothing. Tapping the button that is already checked fires no
                    // change, so the dialog stays open until Cancel.
                    radio1.setChecked(false);
                    dialog.cancel();
                }

            }
        });

        radio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SavePreferences("TimeFormat", "No");
                    radio0.setChecked(false);
                    dialog.cancel();
                }

            }
        });

    }
    /**
     * Second step of setting a passcode. It compares the new entry with passcode from the first
     * dialog, ignoring case. On a match it saves SetPasscode "Yes" and the passcode and closes. On
     * a mismatch it clears the field, shows an error and stays open for another try.
     */
    protected void showEnterConfirmPasscodeDialog() {
        final Dialog dialog = new Dialog(LockSetting.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.entercpasscode);

        dialog.show();
        final TextView txtpasscode = (TextView) dialog.findViewById(R.id.txtPasscode);
        Button btncancel = (Button) dialog.findViewById(R.id.btnCalcel);
        Button btnnext = (Button) dialog.findViewById(R.id.btnNext);

        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                // As in showEnterPasscodeDialog, the pin switch goes back to the saved state.
                imgpin.setImageBitmap(((BitmapDrawable) getResources().getDrawable(getpreferences("SetPasscode")
                        .equalsIgnoreCase("Yes") ? R.drawable.btn_on : R.drawable.btn_off)).getBitmap());
            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cpasscode = String.valueOf(txtpasscode.getText());

                // Worked example: with passcode "1234", typing "1234" saves and closes, while
                // "1243" leaves the dialog open with an empty field. This dialog does not check
                // length again, because a match implies the length already passed.
                if (passcode.equalsIgnoreCase(cpasscode)) {
                    SavePreferences("SetPasscode", "Yes");
                    SavePreferences("Passcode", cpasscode);
                    dialog.cancel();
                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(R.string.notmatch),
                            Toast.LENGTH_SHORT).show();
                    txtpasscode.setError(getResources().getString(R.string.notmatch));
                    txtpasscode.setText("");
                }

            }
        });

    }

    /**
     * First step of setting a passcode. It accepts an entry of at least four characters, hands it
     * on through the passcode field, and opens the confirm dialog.
     */
    protected void showEnterPasscodeDialog() {
        final Dialog dialog = new Dialog(LockSetting.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.enterpasscode);

        dialog.show();
        final TextView txtpasscode = (TextView) dialog.findViewById(R.id.txtPasscode);
        Button btncancel = (Button) dialog.findViewById(R.id.btnCalcel);
        Button btnnext = (Button) dialog.findViewById(R.id.btnNext);

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Puts the indicator back to the saved state. This undoes the on that the pin tap
                // showed when no passcode was saved.
                if (getpreferences("SetPasscode").equalsIgnoreCase("Yes")) {
                    Bitmap imgon = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_on)).getBitmap();
                    imgpin.setImageBitmap(imgon);
                } else {
                    Bitmap imgoff = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.btn_off)).getBitmap();
                    imgpin.setImageBitmap(imgoff);
                }

            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                passcode = String.valueOf(txtpasscode.getText());
                // The check counts characters, not digits. "12" is refused and the dialog stays
                // open, while "1234" or "abcd" goes on to confirmation.
                if (passcode.length() < 4) {

                    Toast.makeText(LockSetting.this,
                            getResources().getString(R.string.please), Toast.LENGTH_SHORT).show();
                    txtpasscode.setError(getResources().getString(R.string.please));

                } else {
                    // passcode is set before the confirm dialog opens, so its Next handler
                    // compares against this entry.
                    showEnterConfirmPasscodeDialog();
                    dialog.cancel();
                }

            }

        });

    }

    public void launchMarketList(Context context, String pub) {
        final String url = "market://search?q=pub:";
        try {
            if (pub.indexOf(" ") != -1) {
                pub = pub.replace(" ", "+");
            }
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(url + pub)));

        } catch (ActivityNotFoundException activityNotFound) {
            try {
                final String newurl = "http://play.google.com/store/search?q=pub:";
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(newurl + pub)));

            } catch (Exception e) {
                // The toast is built from this activity, not from the context that was passed in.
                Toast toast = Toast.makeText(this, "unable to find market app",
                        Toast.LENGTH_SHORT);
                toast.show();
            }

        }
    }

    public void launchMarket(Context context, String id) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException activityNotFound) {
            try {
                context.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + id)));
            } catch (Exception e) {
                Toast toast = Toast.makeText(this, "unable to find market app",
                        Toast.LENGTH_SHORT);
                toast.show();
            }

        }
    }

    /**
     * Opens a color picker that starts at blue. OK saves the color as a signed decimal int string:
     * opaque red, 0xFFFF0000, is stored as "-65536". Cancel saves nothing.
     */
    public void colorpicker(final String target) {

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {

                // Only "time", in any letter case, writes time_color. Every other target, not just
                // "date", writes date_color.
                if (target.equalsIgnoreCase("time")) {
                    SavePreferences("time_color", String.valueOf(color));
                } else {
                    SavePreferences("date_color", String.valueOf(color));
                }

            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the player created in onCreate before the superclass teardown. The null check
        // covers the case where creation failed.
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }
}
