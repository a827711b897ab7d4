/*
 * Settings screen for a lock-screen feature: it reads the default shared preferences into
 * checkboxes, and each menu row click toggles or edits one preference or opens another screen.
 * onClick and onActivityResult share one preferences editor; cases that end with break fall
 * through to a single commit, while cases that return skip it. A Firebase listener on the "app3"
 * node fills the item fields, and the back key uses them to choose between an exit ad dialog and a
 * rate prompt. onCreate also asks for overlay and storage permissions, starts MyService, and loads
 * an adaptive banner sized to the screen width.
 */
package com.meldevan.iphoneoskeypad.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.meldevan.iphoneoskeypad.R;
import com.meldevan.iphoneoskeypad.object.User;
import com.meldevan.iphoneoskeypad.MyService;
import com.meldevan.iphoneoskeypad.util.AdHelper;
import com.meldevan.iphoneoskeypad.util.ShareHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.Iterator;

/**
 * The activity is the click listener for every menu row, so onClick tells the rows apart by view
 * id.
 */
public class SettingActivity extends AppCompatActivity implements OnClickListener {

    /**
     * Names a separate preferences file that holds only the first-launch flag read by
     * isFirstLaunch and cleared by setNotFirstLaunch.
     */
    public static String prefsFileName = "my_data";
    private RelativeLayout activateItem;
    private RelativeLayout reviewItem;
    private RelativeLayout shareItem;
    private RelativeLayout rateItem;
    private RelativeLayout launcherItem;
    private RelativeLayout passItem;
    private RelativeLayout changePassItem;
    private RelativeLayout timeFormatItem;
    private RelativeLayout wallpaperItem;
    private RelativeLayout unlockTextItem;
    private RelativeLayout soundItem;
    private RelativeLayout vibrateItem;
    private RelativeLayout disableLockItem;
    private RelativeLayout timeoutItem;
    private RelativeLayout privacyItem;
    private CheckBox activateBox;
    private CheckBox passcodeBox;
    private CheckBox soundBox;
    private CheckBox vibrateBox;
    /**
     * Default shared preferences, read for every checkbox state and by the passcode, timeout,
     * time-format and unlock-text logic.
     */
    private SharedPreferences prefs;
    /**
     * A single editor reused for the activity's lifetime; values put through it reach storage only
     * when some path calls commit.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Matched in the default branch of onActivityResult to handle a picked image.
     */
    private static int imagePickRequestCode = 1;
    DatabaseReference database;
    DatabaseReference appRef;

    FrameLayout adContainer;
    private AdView adView;

    /**
     * The item fields hold the promoted app described under the "app3" node; they stay null until
     * the first Firebase snapshot arrives.
     */
    String itemName;
    String itemDescription;
    String itemImageUrl;
    String itemScreenUrl;
    String itemLink;
    String itemPackage;
    Integer itemNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences and editor are obtained before the views because the checkbox setup at
        // the end of onCreate reads from them.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        setContentView(R.layout.activity_setting);
        FirebaseAnalytics.getInstance(this);
        requestOverlayPermission();
        requestStoragePermission();
        database = FirebaseDatabase.getInstance().getReference();
        appRef = database.child("app3");
        // addValueEventListener keeps firing on every later change of the node, so these fields
        // can be rewritten while the activity runs.
        appRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each child overwrites all seven fields, so after the loop they hold the last
                // child's values; with children A then B, B's name, link and number remain.
                Iterator<DataSnapshot> dataSnapshots = dataSnapshot.getChildren().iterator();
                while (dataSnapshots.hasNext()) {
                    DataSnapshot childSnapshot = dataSnapshots.next();
                    User item = childSnapshot.getValue(User.class);
                    itemName = item.getName();
                    itemDescription = item.getDes();
                    itemImageUrl = item.getImage();
                    itemScreenUrl = item.getScreen();
                    itemLink = item.getLink();
                    itemPackage = item.getPack();
                    itemNumber = item.getNumber();
                }
            }
        });

        AdHelper.getInstance().showAd(new AdHelper.AdCallback() {
            @Override
            public void onAdFinished() {

            }
        });


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        adContainer =findViewById(R.id.ad_view_container);

        // Only the container's visibility depends on connectivity; the AdView is still created and
        // a load is still requested when offline.
        boolean isConnected = hasInternetConnection(this);
        if (isConnected) {
            adContainer.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.GONE);
        }
        adView = new AdView(this);

        // The ad unit id is set before the view is added and loaded, and loadBannerAd sets the
        // size before calling loadAd, which an AdView needs.
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainer.addView(adView);
        loadBannerAd();

        activateItem = findViewById(R.id.menuActivate);
        activateItem.setOnClickListener(this);

        reviewItem = findViewById(R.id.menuReview);
        reviewItem.setOnClickListener(this);

        shareItem = findViewById(R.id.menuShare);
        shareItem.setOnClickListener(this);

        rateItem = findViewById(R.id.menuRate);
        rateItem.setOnClickListener(this);
        launcherItem = findViewById(R.id.menuLauncher);
        launcherItem.setOnClickListener(this);
        passItem = findViewById(R.id.menuPass);
        passItem.setOnClickListener(this);
        changePassItem = findViewById(R.id.menuChangePass);
        changePassItem.setOnClickListener(this);
        timeFormatItem = findViewById(R.id.menuTimeFormat);
        timeFormatItem.setOnClickListener(this);
        wallpaperItem = findViewById(R.id.menuWallpaper);
        wallpaperItem.setOnClickListener(this);
        unlockTextItem = findViewById(R.id.menuUnlockText);
        unlockTextItem.setOnClickListener(this);
        soundItem = findViewById(R.id.menuSound);
        soundItem.setOnClickListener(this);
        vibrateItem = findViewById(R.id.menuVibrate);
        vibrateItem.setOnClickListener(this);
        disableLockItem = findViewById(R.id.menuDisableLock);
        disableLockItem.setOnClickListener(this);
        timeoutItem = findViewById(R.id.menuTimeout);
        timeoutItem.setOnClickListener(this);
        privacyItem = findViewById(R.id.privacy);
        privacyItem.setOnClickListener(this);
        activateBox = findViewById(R.id.cbActivate);
        passcodeBox = findViewById(R.id.cbPassCode);
        soundBox = findViewById(R.id.cbSound);
        vibrateBox = findViewById(R.id.cbVibrate);
        // These defaults (sound on, vibrate on, passcode off, lock active) must match the defaults
        // used where onClick reads the same keys.
        soundBox.setChecked(prefs.getBoolean("enable_sound", true));
        vibrateBox.setChecked(prefs.getBoolean("enable_vibrate", true));
        boolean hasPasscode = prefs.getBoolean("enable_passcode", false);
        passcodeBox.setChecked(hasPasscode);
        // The change-passcode row is only offered while a passcode is enabled; onActivityResult
        // shows or hides it as the passcode is set or removed.
        if (hasPasscode) {
            changePassItem.setVisibility(View.VISIBLE);
        } else {
            changePassItem.setVisibility(View.GONE);
        }
        activateBox.setChecked(prefs.getBoolean("activate_lock", true));
    }

    /**
     * Writes into the separate "pref" file rather than the default preferences, with a synchronous
     * commit.
     */
    private void savePref(String key, String value) {

        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);

        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        //luu lai gtri dưới dạng key-value
        edit.commit();//luu lai gtri
    }

    public void requestOverlayPermission() {
        // From API 23 on, the user is sent to the overlay settings screen until the permission is
        // granted; with it, and below 23, the service starts directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if (!Settings.canDrawOverlays(SettingActivity.this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1234);
            } else {
                startService(new Intent(SettingActivity.this, MyService.class));
            }
        } else {
            Intent intent = new Intent(SettingActivity.this, MyService.class);
            startService(intent);
        }

    }
    /**
     * Treats any non-null active network info as online without checking isConnected; unlike
     * hasInternetConnection it has no API-level branch.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) return true;
        return false;
    }
    /**
     * The adaptive size from getAdSize is applied to the view just before the request is sent.
     */
    private void loadBannerAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = builder.build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }
    /**
     * Sends the user to this app's own store page through openMarket.
     */
    public void rateApp(Context context) {
        String packageName = context.getPackageName();
        openMarket(context, packageName);
    }

    /**
     * Tries the store app's market: scheme first; if no activity handles it, retries with the web
     * store URL, and if that also fails shows a toast.
     */
    public void openMarket(Context context, String packageName) {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName));
        try {
            context.startActivity(rateIntent);
        } catch (android.content.ActivityNotFoundException anfe) {
            try {
                rateIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + packageName));
                context.startActivity(rateIntent);
            } catch (Exception e) {
                Toast.makeText(SettingActivity.this, "unable to find market app", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true until setNotFirstLaunch stores false; only the positive button of the rate
     * dialog calls that, so declining keeps the prompt coming back on later back presses.
     */
    public boolean isFirstLaunch() {
        SharedPreferences settings = getSharedPreferences(prefsFileName, 0);
        return settings.getBoolean("check_first1", true);
    }

    public void setNotFirstLaunch() {
        SharedPreferences settings = getSharedPreferences(prefsFileName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("check_first1", false);
        editor.commit();
    }

    /**
     * Request codes come from onClick: 1243 returns a new passcode, 1276 confirms the old one
     * before a change, and 1213 confirms disabling; cases that break reach the commit at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1243: {
                if (resultCode != RESULT_OK) {
                    return;
                }
                // The new passcode arrives in the "result" extra and is committed at once;
                // enable_passcode is put afterwards and committed by the final commit.
                String password = data.getStringExtra("result");
                prefsEditor.putString("passcode", password);
                prefsEditor.commit();
                changePassItem.setVisibility(View.VISIBLE);
                passcodeBox.setChecked(true);
                prefsEditor.putBoolean("enable_passcode", true);
                break;
            }
            case 1276: {
                if (resultCode != RESULT_OK) {
                    return;
                }
                // After the old passcode is confirmed, the change continues as a fresh
                // set-passcode request, so the new value is saved by case 1243.
                Intent intent = new Intent(this, ChangePassCodeActivity.class);
                startActivityForResult(intent, 1243);
                return;
            }
            case 1213: {
                if (resultCode != RESULT_OK) {
                    return;
                }
                // Disabling hides the change row and clears the flag, but leaves the stored
                // passcode string in place.
                changePassItem.setVisibility(View.GONE);
                passcodeBox.setChecked(false);
                prefsEditor.putBoolean("enable_passcode", false);
                break;
            }
            default: {
                // The overlay settings code 1234 starts the service once the permission is
                // granted; besides it only the image pick code is handled here.
                if (requestCode == 1234 && Settings.canDrawOverlays(this)) {
                    startService(new Intent(SettingActivity.this, MyService.class));
                } else if (requestCode == imagePickRequestCode) {
                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            // Resolves the picked image's content URI to a file path through the
                            // MediaStore DATA column, then stores that path with imageid "0" in
                            // the "pref" file.
                            Uri selectedImage = data.getData();
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(
                                    selectedImage, filePathColumn, null, null, null);
                            cursor.moveToFirst();
                            String path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                            String[] filePathColumn1 = {MediaStore.Images.Media.DATA};
                            Cursor cursor1 = this.getContentResolver().query(
                                    selectedImage, filePathColumn1, null, null, null);
                            cursor1.moveToFirst();
                            String pathImage = cursor1.getString(cursor1.getColumnIndex(filePathColumn1[0]));
                            savePref("ImagePath", path);
                            savePref("imageid", "0");
                            Log.e("abcd", path);
                            cursor1.close();
                        }

                    }
                }
                return;
            }
        }
        prefsEditor.commit();
    }

    /**
     * Reports installed when package info can be fetched; NameNotFoundException means the package
     * is absent.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Decides whether the back key shows the rate prompt; recomputed from isFirstLaunch on every
     * back press.
     */
    public boolean showExitDialog = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // If reading the flag throws, the prompt is shown as if this were a first launch.
                showExitDialog = isFirstLaunch();
            } catch (Exception e) {
                showExitDialog = true;
            }

            // Offline, the activity finishes straight away and neither the ad nor the rate prompt
            // is shown.
            boolean isConnected = isNetworkConnected();
            if (isConnected) {

                // A non-null number means the Firebase data has arrived; otherwise only the rate
                // prompt path below is possible.
                if (itemNumber != null) {
                    // promoted app not installed yet: show its exit ad instead of the rate prompt
                    if (itemNumber == 68 && !isPackageInstalled(itemLink)) {
                        // The exit ad dialog's own exit button finishes the activity, so returning
                        // true here keeps the activity open behind it.
                        showExitAdDialog();
                        return true;
                    } else {
                        // Rate prompt: the positive button opens the store, clears the
                        // first-launch flag and finishes; the negative button only finishes;
                        // because the dialog is cancelable, back dismisses it and leaves the
                        // activity open.
                        if (showExitDialog) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(SettingActivity.this);

                            alertDialog
                                    .setMessage(getResources().getString(R.string.ad_exit_rate_msg))
                                    .setPositiveButton(getResources().getString(R.string.ad_exit_rate_yes),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int id) {
                                                    rateApp(SettingActivity.this);
                                                    setNotFirstLaunch();
                                                    finish();
                                                }
                                            })
                                    .setNegativeButton(getResources().getString(R.string.ad_exit_rate_cancel),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int id) {

                                                    finish();
                                                }
                                            });

                            alertDialog.setCancelable(true);
                            alertDialog.show();
                            return true;
                        } else {

                            finish();
                            return true;
                        }

                    }
                } else {

                    // Same prompt as above, used before any promoted-app data has loaded.
                    if (showExitDialog) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SettingActivity.this);

                        alertDialog
                                .setMessage(getResources().getString(R.string.ad_exit_rate_msg))
                                .setPositiveButton(getResources().getString(R.string.ad_exit_rate_yes),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int id) {

                                                rateApp(SettingActivity.this);
                                                setNotFirstLaunch();

                                                finish();
                                            }
                                        })
                                .setNegativeButton(getResources().getString(R.string.ad_exit_rate_cancel),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                finish();
                                            }
                                        });
                        alertDialog.setCancelable(true);
                        alertDialog.show();
                        return true;
                    } else {

                        finish();
                        return true;
                    }

                }
            } else {
                finish();
                return true;

            }

        }

        // Any key other than back gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ties the storage request in requestStoragePermission to its check in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 234;


    public void requestStoragePermission() {

        // Below API 23, permissions are granted at install time, so no runtime request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        SettingActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE
                );
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // Only a denial shows the warning; an empty result array, which the platform returns
            // when the request is interrupted, is ignored.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "You must allow permission write external storage to your mobile device.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * From API 29, only cellular, Wi-Fi or Ethernet transports count as online, so a network with
     * none of these returns false; older versions use NetworkInfo.isConnected, and any exception
     * there yields false.
     */
    private boolean hasInternetConnection(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (capabilities != null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return true;
                    }
                }
            } else {
                try {
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        return true;
                    }
                } catch (Exception e) {
                }
            }
        }

        return false;
    }


    /**
     * Converts the screen width from pixels to dp for the adaptive banner; for example, 1080 px at
     * density 3.0 gives 360 dp for the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Fills the ad dialog from the Firebase item fields, so it shows their current values,
     * including nulls if no data arrived.
     */
    public void showExitAdDialog() {
        View dialogView = LayoutInflater.from(SettingActivity.this).inflate(R.layout.exit_dialog, null);
        final Dialog dialog = new Dialog(SettingActivity.this, R.style.CustomAlertDialog);

        dialog.setContentView(dialogView);

        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.copyFrom(dialog.getWindow().getAttributes());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The dialog takes 80% of the screen width; for example, 1080 px becomes 864 px.
        wl.width = (int) (metrics.widthPixels * 0.8);
        dialog.getWindow().setAttributes(wl);
        // Back dismisses the dialog without finishing the activity, and touches outside are
        // ignored.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        ImageView mIcon = dialogView.findViewById(R.id.ad_app_icon);
        ImageView mAdImage = dialogView.findViewById(R.id.ad_image);
        TextView mAdApp = dialogView.findViewById(R.id.ad_headline);
        TextView mAdDescription = dialogView.findViewById(R.id.ad_body);
        Button btn = dialogView.findViewById(R.id.btndown);
        Button cancel = dialogView.findViewById(R.id.btnexit);
        Picasso.get().load(itemImageUrl)
                .into(mIcon);

        Picasso.get().load(itemScreenUrl)
                .into(mAdImage);
        mAdApp.setText(itemName);
        mAdDescription.setText(itemDescription);

        // The download button opens the store page for itemLink and leaves the dialog open; only
        // the exit button dismisses it and finishes the activity.
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                openMarket(SettingActivity.this, itemLink);
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }


    @Override
    public void onClick(View v) {
        // Toggle cases break so the commit at the end persists them; cases that open other screens
        // or dialogs return and commit on their own if needed.
        int id = v.getId();
        Intent intent;
        switch (id) {
            case R.id.menuActivate: {
                AdHelper.getInstance().showAd(new AdHelper.AdCallback() {
                    @Override
                    public void onAdFinished() {

                    }
                });
                // The activation toggle is based on the checkbox state, while the sound and
                // vibrate toggles below flip the stored preference value.
                boolean isActivated = activateBox.isChecked();
                activateBox.setChecked(!isActivated);
                prefsEditor.putBoolean("activate_lock", !isActivated);
                break;
            }
            case R.id.menuReview: {
                // Opens the lock preview that matches whether a passcode is currently enabled.
                if (prefs.getBoolean("enable_passcode", false)) {
                    intent = new Intent(this, LockHasPasscode.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, LockNoPasscode.class);
                    startActivity(intent);
                }
                return;
            }
            case R.id.menuShare: {
                ShareHelper.shareApp(this, getPackageName());
                return;
            }
            case R.id.menuRate:
                ShareHelper.rateApp(this);
                return;
            case R.id.menuLauncher: {
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:examplepublisher"));
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=examplepublisher"));
                    startActivity(intent);
                }
                return;
            }
            case R.id.menuPass: {
                AdHelper.getInstance().showAd(new AdHelper.AdCallback() {
                    @Override
                    public void onAdFinished() {

                    }
                });
                // With a passcode on, the click asks to disable it (code 1213); otherwise it
                // starts setting a new one (code 1243); onActivityResult finishes both.
                if (passcodeBox.isChecked()) {
                    intent = new Intent(this, DisablePass.class);
                    startActivityForResult(intent, 1213);
                    return;
                }
                intent = new Intent(this, ChangePassCodeActivity.class);
                startActivityForResult(intent, 1243);
                return;
            }
            case R.id.menuChangePass: {
                // A passcode change first goes through DisablePass under code 1276, and
                // onActivityResult chains to the set-passcode screen.
                intent = new Intent(this, DisablePass.class);
                startActivityForResult(intent, 1276);
                return;
            }
            case R.id.menuTimeFormat: {
                showTimeFormatDialog();
                return;
            }
            case R.id.menuWallpaper: {
                AdHelper.getInstance().showAd(new AdHelper.AdCallback() {
                    @Override
                    public void onAdFinished() {
                       // The wallpaper screen opens only when AdHelper calls onAdFinished, so
                       // opening it depends on that callback.
                       startActivity(new Intent(SettingActivity.this, PaddyGetBackgroundActivity.class));
                    }
                });
                return;
            }
            case R.id.menuUnlockText: {
                showChangeUnlockTextDialog();
                return;
            }
            case R.id.menuSound: {
                boolean isSoundEnabled = prefs.getBoolean("enable_sound", true);
                soundBox.setChecked(!isSoundEnabled);
                prefsEditor.putBoolean("enable_sound", !isSoundEnabled);
                break;
            }
            case R.id.menuVibrate: {
                boolean isVibrateEnabled = prefs.getBoolean("enable_vibrate", true);
                vibrateBox.setChecked(!isVibrateEnabled);
                prefsEditor.putBoolean("enable_vibrate", !isVibrateEnabled);
                break;
            }
            case R.id.menuDisableLock: {
                intent = new Intent();
                // Opens the system screen for setting a new device lock through its action string.
                intent.setAction("android.app.action.SET_NEW_PASSWORD");
                startActivity(intent);
                return;
            }
            case R.id.menuTimeout: {
                // Timeout values are in milliseconds and must line up with the titles; the stored
                // value defaults to 10000.
                String[] timeoutTitleArray = getResources().getStringArray(R.array.time_out);
                long[] timeoutValueArray = new long[]{0L, 5000L, 10000L, 20000L, 30000L, 60000L,
                        120000L};
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                // Index 1 is highlighted when the stored value matches no entry; for example,
                // 15000 highlights the 5000 entry, while 10000 highlights index 2.
                int selectedIdx = 1;
                long timeoutValue = prefs.getLong("time_out", 10000L);
                int i = 0;
                // The time_out string array needs the same count and order as the value array, or
                // the titles and stored values will not line up.
                while (i < timeoutValueArray.length) {
                    if (timeoutValueArray[i] == timeoutValue) {
                        selectedIdx = i;
                        break;
                    } else {
                        i++;
                    }
                }
                dialogBuilder.setSingleChoiceItems(timeoutTitleArray, selectedIdx, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int idx) {
                        // The chosen index looks up the value array, is committed immediately, and
                        // the dialog closes.
                        prefsEditor.putLong("time_out", timeoutValueArray[idx]);
                        prefsEditor.commit();
                        dialogInterface.dismiss();
                    }
                });
                dialogBuilder.show();
                return;
            }
            case R.id.privacy: {
                Uri uri = Uri.parse("https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID/pub");
                Intent intentSend = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intentSend);
                return;
            }
            default:
                return;
        }
        prefsEditor.commit();
    }


    /**
     * Edits the text stored under "unock_text", starting from the slidetounlock string resource
     * when the text is unset.
     */
    private void showChangeUnlockTextDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_unlock_text);
        final EditText input = dialog.findViewById(R.id.edtUnlock);
        input.setText(prefs.getString("unock_text", getString(R.string.slidetounlock)));
        dialog.findViewById(R.id.btnOk).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String inputString = input.getText().toString();
                // Empty input is ignored and the dialog stays open; only non-empty text is
                // committed before closing.
                if (inputString.length() > 0) {
                    prefsEditor.putString("unock_text", inputString);
                    prefsEditor.commit();
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A stored true selects the first entry (the time_format_12 string) and false selects the
     * second; choosing index 0 stores true.
     */
    private void showTimeFormatDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        CharSequence[] timeFormatArray = new CharSequence[]{getString(R.string.time_format_12),
                getString(R.string.time_format_24)};
        int timeFormatIndex = !prefs.getBoolean("time_format", false)?1:0;
        dialogBuilder.setSingleChoiceItems(timeFormatArray, timeFormatIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                boolean timeFormatBool = item==0;
                // Each selection is committed immediately, and the dialog stays open until the
                // user dismisses it.
                prefsEditor.putBoolean("time_format", timeFormatBool);
                prefsEditor.commit();
            }
        });
        dialogBuilder.show();
    }
}
