/*
 * Checks that starting the launcher leaves the shared interstitial loaded; with the stub ad,
 * loadAd sets the loaded flag at once.
 */
package com.fendaria.wildanimalphotoeditor.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherLoadsTheInterstitial() {
        // Cleared first, so an ad left by another test cannot pass the check.
        HomeActivity.interstitialAd = null;
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(HomeActivity.interstitialAd.isLoaded());
    }
}
