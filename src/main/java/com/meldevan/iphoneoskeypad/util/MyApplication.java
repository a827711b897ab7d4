package com.meldevan.iphoneoskeypad.util;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * The application. It holds the blurred copy of the chosen background that the background picker
 * makes and the passcode lock shows.
 */
public class MyApplication extends Application {
    public static Bitmap blurredBackground;
}
