/*
 * Shows the image the editor just saved and lets the user share it, view it full screen, rate the
 * app, or leave. The saved path is the shared Global.shareuri string, read once when the views are
 * bound and again on every click, so it must be set before this screen starts. onCreate may show
 * the interstitial held by HomeActivity, binds the views, then builds and shows the rating dialog.
 * A single onClick handles every share and navigation icon by view id.
 */
package com.fendaria.wildanimalphotoeditor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fendaria.wildanimalphotoeditor.R;
import com.fendaria.wildanimalphotoeditor.constant.Global;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Views found in bindShareActivity; the activity itself is the click listener for each icon,
     * while finalimg gets its own listener that opens a full-screen preview.
     */
    public ImageView iv_whatsapp, iv_facebook, iv_instragram, iv_Hike, iv_more, iv_tiwetter, finalimg, imgCreation, imgHome, imgBack;
    public TextView tvFinalImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);
        AppPreference appPreference = new AppPreference(getApplicationContext());
        // The interstitial appears only when more than HomeActivity.TIME_INTERVAL has passed since
        // the timestamp stored in AppPreference and the shared ad exists and has finished loading;
        // the timestamp is not updated here. E.g. with an interval of 60000 ms and a stored time
        // 90000 ms ago, diff is 90000, so a loaded ad is shown.
        long diff = System.currentTimeMillis() - appPreference.getTIMESTAMP();
        if ((diff > HomeActivity.TIME_INTERVAL) && (HomeActivity.interstitialAd != null) && (HomeActivity.interstitialAd.isLoaded())) {
            HomeActivity.interstitialAd.show();
        }
        bindShareActivity();

        // The rate dialog is built and shown on every run of onCreate, including re-creation after
        // a configuration change.
        final Dialog dialog = createRateDialog();

        dialog.show();
    }

    public void bindShareActivity() {

        // Every icon bound below except finalimg routes its clicks to this activity's onClick,
        // which tells them apart by id.
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        imgHome = (ImageView) findViewById(R.id.imgHome);
        imgHome.setOnClickListener(this);

        imgCreation = (ImageView) findViewById(R.id.imgCreation);
        // The creations icon blinks using the blink animation resource to draw attention to it.
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        imgCreation.startAnimation(myFadeInAnimation);
        imgCreation.setOnClickListener(this);

        tvFinalImagePath = (TextView) findViewById(R.id.tvFinalImagePath);
        // Shows the raw saved path string as text.
        tvFinalImagePath.setText(Global.shareuri);

        iv_whatsapp = (ImageView) findViewById(R.id.iv_whatsapp);
        iv_whatsapp.setOnClickListener(this);

        iv_facebook = (ImageView) findViewById(R.id.iv_facebook);
        iv_facebook.setOnClickListener(this);

        iv_instragram = (ImageView) findViewById(R.id.iv_instragram);
        iv_instragram.setOnClickListener(this);

        iv_Hike = (ImageView) findViewById(R.id.iv_Hike);
        iv_Hike.setOnClickListener(this);

        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);

        iv_tiwetter = (ImageView) findViewById(R.id.iv_tiwetter);
        iv_tiwetter.setOnClickListener(this);

        finalimg = (ImageView) findViewById(R.id.finalimg);

        // With a null path, no preview image or full-screen handler is attached and only an error
        // toast appears; the share icons stay active and simply send no image stream.
        if (Global.shareuri != null) {
            finalimg.setImageURI(Uri.parse(Global.shareuri));

            finalimg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // A translucent, untitled dialog sized to the display's pixel width and height
                    // shows the same image; touching outside it closes it.
                    final Dialog dialog = new Dialog(ShareActivity.this, android.R.style.Theme_Translucent);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int height = displayMetrics.heightPixels;
                    int width = displayMetrics.widthPixels;
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    dialog.setContentView(R.layout.activity_full_screen);
                    dialog.getWindow().setLayout(width, height);
                    dialog.setCanceledOnTouchOutside(true);
                    ImageView iv_image = (ImageView) dialog.findViewById(R.id.iv_image);
                    iv_image.setImageURI(Uri.parse(Global.shareuri));
                    dialog.show();
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Error while saving your work", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Builds but does not show the rating dialog: centred, with a transparent background, full
     * width and wrapped height, closable by back or an outside touch. Its two buttons keep their
     * layout visibility until the user first touches the rating bar.
     */
    public Dialog createRateDialog() {
        final Dialog dialog = new Dialog(ShareActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.rateus_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar);
        final FlatButton button = (FlatButton) dialog.findViewById(R.id.button);
        final FlatButton btn = (FlatButton) dialog.findViewById(R.id.btn);

        // One-element arrays let the anonymous listeners below change these values, since captured
        // locals must be final.
        final boolean[] canGoToPlayStore = {false};
        final float[] ratingGivenByUser = {0.0f};
        ratingBar
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    public void onRatingChanged(RatingBar ratingBar,
                                                float rating, boolean fromUser) {
                        // The first rating change reveals both buttons; a rating of 4 or more
                        // picks the show_rate_title text, a lower one picks flat_button_text, e.g.
                        // 3.5 stars gives flat_button_text.
                        button.setVisibility(View.VISIBLE);
                        btn.setVisibility(View.VISIBLE);
                        ratingGivenByUser[0] = rating;
                        if (rating >= 4) {
                            canGoToPlayStore[0] = true;
                            button.setText(R.string.show_rate_title);
                        } else {
                            canGoToPlayStore[0] = true;
                            button.setText(R.string.flat_button_text);
                        }
                    }
                });
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // When the flag is set, opens the app's store page with a VIEW intent and then
                // closes the dialog; otherwise the click only closes it.
                if (canGoToPlayStore[0]) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.fendaria.wildanimalphotoeditor");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    dialog.cancel();
                } else {
                    dialog.cancel();
                }
            }
        });
        // The second button only closes the dialog.
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        return dialog;
    }

    @Override
    public void onClick(View v) {

        // One SEND intent with an image type, the credit text and, when a path exists, a file Uri
        // for the saved image is built on every click, even for the navigation icons that never
        // use it.
        Intent imageShareIntent = new Intent(Intent.ACTION_SEND);
        imageShareIntent.setType("image/*");
        imageShareIntent.putExtra(Intent.EXTRA_TEXT, " Created by : " + Global.app_link);
        // The saved image path is missing when saving failed
        if (Global.shareuri != null) {
            imageShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Global.shareuri)));
        }
        switch (v.getId()) {

            case R.id.iv_whatsapp:
                try {
                    // setPackage limits the chooser to that one app; any exception thrown while
                    // starting it is shown as a toast saying the app is missing.
                    imageShareIntent.setPackage("com.whatsapp");
                    startActivity(Intent.createChooser(imageShareIntent, "Share with"));
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_facebook:
                try {
                    imageShareIntent.setPackage("com.facebook.katana");
                    startActivity(Intent.createChooser(imageShareIntent, "Share with"));
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_instragram:
                try {
                    imageShareIntent.setPackage("com.instagram.android");
                    startActivity(Intent.createChooser(imageShareIntent, "Share with"));
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_Hike:
                try {
                    imageShareIntent.setPackage("com.bsb.hike");
                    startActivity(Intent.createChooser(imageShareIntent, "Share with"));
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_more:
                // The generic option builds a fresh intent with no package set, so the chooser
                // offers the apps that accept an image send.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, " Created by : " + Global.app_link);
                if (Global.shareuri != null) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Global.shareuri)));
                }
                startActivity(Intent.createChooser(shareIntent, "Share image using"));
                break;
            case R.id.iv_tiwetter:
                try {
                    imageShareIntent.setPackage("com.twitter.android");
                    startActivity(Intent.createChooser(imageShareIntent, "Share with"));
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.imgCreation:
                // NEW_TASK with CLEAR_TASK replaces the whole task stack with the creations
                // screen, and finish closes this one as well.
                startActivity(new Intent(ShareActivity.this, MyCreationActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                break;

            case R.id.imgHome:
                // Same stack reset as above, landing on the home screen.
                Intent intent = new Intent(ShareActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;

            case R.id.imgBack:
                finish();
                break;

        }
    }

    /**
     * Back, like the back icon, only finishes, returning to whatever activity started this one.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
