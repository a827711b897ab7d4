package com.meldevan.iphoneoskeypad.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a splash screen: header text, logo and footer text centred on a background colour. After
 * the time-out it opens the target activity and finishes the splash.
 */
public class SplashConfigBuilder {
    private final Activity activity;
    private final LinearLayout layout;
    private final TextView headerTextView;
    private final ImageView logoView;
    private final TextView footerTextView;
    private Class<? extends Activity> targetActivity;
    private int splashTimeOut;

    public SplashConfigBuilder(Activity activity) {
        this.activity = activity;
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        headerTextView = new TextView(activity);
        headerTextView.setTextSize(28);
        headerTextView.setGravity(Gravity.CENTER);
        logoView = new ImageView(activity);
        logoView.setPadding(0, 48, 0, 48);
        footerTextView = new TextView(activity);
        footerTextView.setGravity(Gravity.CENTER);
        layout.addView(headerTextView);
        layout.addView(logoView);
        layout.addView(footerTextView);
    }

    /**
     * Hides the title and the status bar; call it before the view is set.
     */
    public void setFullScreen() {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setTargetActivity(Class<? extends Activity> targetActivity) {
        this.targetActivity = targetActivity;
    }

    public void setSplashTimeOut(int splashTimeOut) {
        this.splashTimeOut = splashTimeOut;
    }

    /**
     * Takes a colour resource id.
     */
    public void setBackgroundColor(int colorResource) {
        layout.setBackgroundColor(activity.getResources().getColor(colorResource));
    }

    public void setHeaderText(String text) {
        headerTextView.setText(text);
    }

    public void setLogo(int drawableResource) {
        logoView.setImageResource(drawableResource);
    }

    public void setFooterText(String text) {
        footerTextView.setText(text);
    }

    public TextView getHeaderTextView() {
        return headerTextView;
    }

    public TextView getFooterTextView() {
        return footerTextView;
    }

    /**
     * Returns the splash view and starts the time-out; a splash closed before it opens nothing.
     */
    public View create() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.startActivity(new Intent(activity, targetActivity));
                    activity.finish();
                }
            }
        }, splashTimeOut);
        return layout;
    }
}
