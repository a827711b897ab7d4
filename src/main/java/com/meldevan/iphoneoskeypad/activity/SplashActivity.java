/*
 * Shows a full-screen splash with the app name, logo and footer text, then hands over to
 * SettingActivity after the builder's 2000 timeout. onCreate configures a SplashConfigBuilder,
 * starts the ad helper with the application context, animates and colours the header and footer
 * text views, and finally uses the builder's created view as the content.
 */
package com.meldevan.iphoneoskeypad.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.meldevan.iphoneoskeypad.R;
import com.meldevan.iphoneoskeypad.util.AdHelper;
import com.meldevan.iphoneoskeypad.util.SplashConfigBuilder;

public class SplashActivity extends Activity {
    private void animateTextIn(TextView anim) {
        // Absolute offsets: the text starts 480 pixels below its place and rises to 0 over 1000
        // ms, with no horizontal movement.
        Animation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 480.0f, 0.0f);
        translateAnimation.setDuration(1000L);
        anim.startAnimation(translateAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashConfigBuilder configBuilder = new SplashConfigBuilder(this);
        configBuilder.setFullScreen();
        configBuilder.setTargetActivity(SettingActivity.class);
        configBuilder.setSplashTimeOut(2000);
        configBuilder.setBackgroundColor(R.color.slidetounlock);
        configBuilder.setHeaderText(getResources().getString(R.string.app_name));
        configBuilder.setLogo(R.drawable.iconcon);
        configBuilder.setFooterText(getResources().getString(R.string.style));
        AdHelper.getInstance().init(getApplicationContext());
        // The text views are taken from the builder before create(), so the animation and colours
        // are set up before the view is shown.
        animateTextIn(configBuilder.getHeaderTextView());
        configBuilder.getHeaderTextView().setTextColor(getResources().getColor(R.color.background_menu));
        configBuilder.getFooterTextView().setTextColor(Color.WHITE);
        setContentView(configBuilder.create());
    }
}
