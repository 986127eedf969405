/*
 * Robolectric tests for StickerActivity, which lists sticker names for the type in its intent,
 * loads them over HTTP and returns the one tapped. Before each test, two 8×8 PNGs, a1.png and
 * a2.png, are served by StickerServer on a free local port. The JVM proxy properties route the
 * app's HTTP there, so only those two load and every other name gets 404. The server and proxy are
 * removed after each test.
 */
package com.fendaria.wildanimalphotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import example.stickers.StickerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void serveStickers() throws Exception {
        for (String name : new String[]{"a1.png", "a2.png"}) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", folder.newFile(name));
        }
        // Port 0 lets the OS pick a free port; the real one is read back for the proxy.
        server = StickerServer.start(folder.getRoot(), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Picasso keeps a static singleton; clearing it gives each test a new instance with no
        // images cached by an earlier test.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private StickerActivity start(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
    }

    private static List<String> namesAt(int... positions) {
        String[] names = new String[positions.length];
        for (int i = 0; i < positions.length; i++) {
            // stickerNames is static, so it holds the list of the activity started last.
            names[i] = StickerActivity.stickerNames.get(positions[i]);
        }
        return Arrays.asList(names);
    }

    @Test
    public void listsTheStickersOfTheType() {
        // sticker: a1–a28 (0–27), g1–g40 (28–67), st1–st32 (68–99), m1–m139 (100–238),
        // bike1–bike20 (239–258), so 28+40+32+139+20 = 259.
        assertEquals(259, start("sticker").recyclerViewMenu.getAdapter().getItemCount());
        assertEquals(Arrays.asList("a1.png", "a28.png", "g1.png", "g40.png", "st1.png", "st32.png", "m1.png", "m139.png", "bike1.png", "bike20.png"),
                namesAt(0, 27, 28, 67, 68, 99, 100, 238, 239, 258));

        // nature holds a, st, g in that order: 28+32+40 = 100.
        assertEquals(100, start("nature").recyclerViewMenu.getAdapter().getItemCount());
        assertEquals(Arrays.asList("a1.png", "a28.png", "st1.png", "st32.png", "g1.png", "g40.png"),
                namesAt(0, 27, 28, 59, 60, 99));

        assertEquals(0, start("frame").recyclerViewMenu.getAdapter().getItemCount());
    }

    @Test
    public void returnsTheTappedStickerOnceLoaded() throws Exception {
        StickerActivity activity = start("sticker");
        // Position 1 is a2.png, which the server has; position 2 is a3.png, which gets 404.
        ImageView loaded = (ImageView) activity.recyclerViewMenu.findViewHolderForAdapterPosition(1).itemView;
        ImageView notServed = (ImageView) activity.recyclerViewMenu.findViewHolderForAdapterPosition(2).itemView;
        // Picasso fetches off the main thread, so the loop alternates a real sleep with idling the
        // main looper, giving up after 100 rounds of about 50 ms.
        for (int i = 0; i < 100 && loaded.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }

        // A tile without a drawable answers with a toast and keeps the screen open.
        notServed.performClick();
        assertEquals("Please wait while sticker is loaded over internet", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        loaded.performClick();
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backReturns999AfterTheDueInterstitial() {
        // The ad is loaded and no TIMESTAMP is stored, so it is due on start.
        HomeActivity.interstitialAd = new InterstitialAd(RuntimeEnvironment.getApplication());
        HomeActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
        StickerActivity activity = start("nature");
        assertFalse(HomeActivity.interstitialAd.isLoaded());

        activity.onBackPressed();
        assertEquals(999, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
