/*
 * Robolectric tests for ShareActivity, which shows the image at Global.shareuri and offers
 * sharing, a rating dialog, navigation and a timed interstitial. Before each test, a real 4×4 PNG
 * is written to a temporary folder and Global.shareuri is pointed at it. Shares are checked
 * through the chooser intent the activity starts, whose wrapped EXTRA_INTENT carries the package,
 * type, text and stream. With the stub InterstitialAd, show() clears isLoaded, so a false isLoaded
 * after start means the ad was shown.
 */
package com.fendaria.wildanimalphotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.fendaria.wildanimalphotoeditor.R;
import com.fendaria.wildanimalphotoeditor.constant.Global;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void saveImage() throws Exception {
        File file = folder.newFile("saved.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        Global.shareuri = file.getPath();
        // Tests that leave it null show that ShareActivity runs without any ad.
        HomeActivity.interstitialAd = null;
    }

    private ShareActivity start() {
        // setup() drives the activity to resumed and visible, so the image, the rating dialog and
        // the ad check have all run by the time it returns.
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    private Intent nextShare(ShareActivity activity) {
        // getNextStartedActivity consumes the intent, so each call returns the next one started,
        // or null.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void showsTheSavedImageAndOpensItFullScreen() {
        ShareActivity activity = start();
        // The path is shown verbatim as text, and the file is decoded into the image view.
        assertEquals(Global.shareuri, activity.tvFinalImagePath.getText().toString());
        assertNotNull(activity.finalimg.getDrawable());

        activity.finalimg.performClick();
        Dialog fullScreen = ShadowDialog.getLatestDialog();
        assertTrue(fullScreen.isShowing());
        assertNotNull(((ImageView) fullScreen.findViewById(R.id.iv_image)).getDrawable());
    }

    @Test
    public void nullPathShowsTheErrorAndSharesNoStream() {
        // A null path stands for a failed save.
        Global.shareuri = null;
        ShareActivity activity = start();
        assertEquals("Error while saving your work", ShadowToast.getTextOfLatestToast());
        assertNull(activity.finalimg.getDrawable());

        activity.iv_facebook.performClick();
        // The share still goes ahead, but with no file there is no EXTRA_STREAM to attach.
        assertFalse(nextShare(activity).hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rateDialogLabelsAndOpensThePlayStore() {
        ShareActivity activity = start();
        // The rating dialog opens on start, so before any tap it is the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
        FlatButton button = dialog.findViewById(R.id.button);
        FlatButton btn = dialog.findViewById(R.id.btn);
        assertTrue(dialog.isShowing());
        assertFalse(button.isShown() || btn.isShown());
        // performClick runs the listener even on a hidden view; at rating 0 the button only
        // dismisses the dialog.
        button.performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.show();
        // Rating 3 reveals both buttons and labels button with flat_button_text; a tap on btn only
        // dismisses.
        ratingBar.setRating(3);
        assertTrue(button.isShown() && btn.isShown());
        assertEquals(activity.getString(R.string.flat_button_text), button.getText().toString());
        btn.performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.show();
        // At rating 4 the label becomes show_rate_title, and a tap opens Global.app_link. The
        // masked compare lets other flags be set alongside FLAG_ACTIVITY_NEW_TASK.
        ratingBar.setRating(4);
        assertEquals(activity.getString(R.string.show_rate_title), button.getText().toString());
        button.performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(Global.app_link), store.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void sharesToOneAppOrSaysItIsNotInstalled() {
        ShareActivity activity = start();
        activity.iv_whatsapp.performClick();
        Intent send = nextShare(activity);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("image/*", send.getType());
        // The text begins with a space before "Created by". The stream is a file Uri of the saved
        // path.
        assertEquals(" Created by : " + Global.app_link, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(new File(Global.shareuri)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // From here, startActivity fails when no installed activity resolves the intent, so the
        // iv_tiwetter share takes its not-installed toast path.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.iv_tiwetter.performClick();
        assertEquals("Twitter doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesWithAnyApp() {
        ShareActivity activity = start();
        activity.iv_more.performClick();
        Intent send = nextShare(activity);
        // With no package set, the chooser may list every app that accepts images.
        assertNull(send.getPackage());
        assertEquals(Uri.fromFile(new File(Global.shareuri)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static void assertOpensInAClearTask(ShareActivity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The whole flag word is compared, so any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navigatesAndFinishes() {
        // A fresh activity is built for each tap, because each tap finishes the one before.
        ShareActivity activity = start();
        activity.imgCreation.performClick();
        assertOpensInAClearTask(activity, MyCreationActivity.class);
        activity = start();
        activity.imgHome.performClick();
        assertOpensInAClearTask(activity, HomeActivity.class);

        activity = start();
        activity.imgBack.performClick();
        assertTrue(activity.isFinishing());
        activity = start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialShowsOnlyWhenLoadedAndDue() {
        Context context = RuntimeEnvironment.getApplication();
        HomeActivity.interstitialAd = new InterstitialAd(context);
        // Loaded, and no TIMESTAMP is stored, so getTIMESTAMP gives 0 and the interval counts as
        // passed.
        HomeActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
        start();
        // The stub's show() cleared the flag, so the ad was shown at start.
        assertFalse(HomeActivity.interstitialAd.isLoaded());

        HomeActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
        // Storing TIMESTAMP as now gives now − TIMESTAMP ≈ 0 ms, which is under the 30000 ms
        // TIME_INTERVAL, so the ad is not due. commit writes it synchronously, before the next
        // start.
        context.getSharedPreferences("AppPreference", Context.MODE_PRIVATE).edit()
                .putLong("TIMESTAMP", System.currentTimeMillis()).commit();
        start();
        assertTrue(HomeActivity.interstitialAd.isLoaded());
    }
}
