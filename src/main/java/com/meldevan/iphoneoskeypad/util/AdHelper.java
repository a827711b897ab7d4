package com.meldevan.iphoneoskeypad.util;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.meldevan.iphoneoskeypad.R;

/**
 * Loads one interstitial ad at start and shows it before some settings actions.
 */
public class AdHelper {

    public interface AdCallback {
        void onAdFinished();
    }

    private static final AdHelper instance = new AdHelper();

    private InterstitialAd interstitialAd;
    private AdCallback pendingCallback;

    public static AdHelper getInstance() {
        return instance;
    }

    /**
     * Starts loading an ad; once one has been shown and closed, the next is loaded.
     */
    public void init(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
                AdCallback callback = pendingCallback;
                pendingCallback = null;
                if (callback != null) {
                    callback.onAdFinished();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows a loaded ad and calls back when it closes; with no ad loaded it calls back at once.
     */
    public void showAd(AdCallback callback) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            pendingCallback = callback;
            interstitialAd.show();
        } else {
            callback.onAdFinished();
        }
    }
}
