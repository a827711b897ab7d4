package com.meldevan.iphoneoskeypad.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meldevan.iphoneoskeypad.R;

/**
 * Sharing and rating the app in the store, and picking an image from another app.
 */
public class ShareHelper {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /**
     * Offers the app's store link as plain text to any app that takes it.
     */
    public static void shareApp(Context context, String packageName) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, STORE_PAGE + packageName);
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.app_name)));
    }

    /**
     * Opens the app's page in the store app, or on the store's web site when no store app is there.
     */
    public static void rateApp(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + packageName)));
        }
    }

    /**
     * Asks another app for an image; PaddyGetBackgroundActivity takes the result under 12457.
     */
    public static void chooseImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 12457);
    }
}
