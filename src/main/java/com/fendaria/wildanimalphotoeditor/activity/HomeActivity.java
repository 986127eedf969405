/*
 * Creates and loads one InterstitialAd when the launcher starts and keeps it in a static field, so
 * the other screens show that same ad when it is due.
 */
package com.fendaria.wildanimalphotoeditor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher. It creates and loads the interstitial that the other screens show.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * The least time between two interstitials, in ms.
     */
    public static final long TIME_INTERVAL = 30 * 1000;
    /**
     * Null until onCreate runs, and each new HomeActivity replaces it with a freshly loaded ad.
     */
    public static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(this);
        // The load starts here, so other screens can find the ad already loaded.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
