package com.meldevan.iphoneoskeypad;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextClock;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

/**
 * The lock face: the running time, today's date and the shimmering unlock text, as the settings
 * ask for them.
 */
public class LockView extends LinearLayout {

    public LockView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(context, R.layout.lock_view, this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // time_format true is 12-hour, whatever the system's own setting.
        String timePattern = prefs.getBoolean("time_format", false) ? "h:mm" : "HH:mm";
        TextClock timeView = (TextClock) findViewById(R.id.tvTime);
        timeView.setFormat12Hour(timePattern);
        timeView.setFormat24Hour(timePattern);
        ShimmerTextView shimmerView = (ShimmerTextView) findViewById(R.id.shimmer_tv);
        shimmerView.setText(prefs.getString("unock_text", context.getString(R.string.slidetounlock)));
        new Shimmer().start(shimmerView);
    }
}
