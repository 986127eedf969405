/*
 * Lets the user pick a sticker from a three-column grid of images that Picasso loads over the
 * network, and returns the choice as the activity result code. onCreate fills the static
 * stickerNames list from the "type" extra, and the inner adapter reads that same list for both
 * image names and item count. A pick returns the list position, and back returns 999.
 */
package com.fendaria.wildanimalphotoeditor.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.fendaria.wildanimalphotoeditor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StickerActivity extends AppCompatActivity {
    RecyclerView recyclerViewMenu;
    PhotoFrameAdapter photoFrameAdapter;
    /**
     * Static, so it stays reachable after this activity finishes; each onCreate replaces it with a
     * new list.
     */
    public static ArrayList<String> stickerNames;
    String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photoframe);

        stickerNames = new ArrayList<>();
        AppPreference appPreference = new AppPreference(getApplicationContext());
        long diff = System.currentTimeMillis() - appPreference.getTIMESTAMP();
        if ((diff > HomeActivity.TIME_INTERVAL) && (HomeActivity.interstitialAd != null) && (HomeActivity.interstitialAd.isLoaded())) {
            HomeActivity.interstitialAd.show();
        }
        // "sticker" gives 28 a, 40 g, 32 st, 139 m and 20 bike names, 259 in all; "nature" gives
        // 28 a, 32 st and 40 g, 100 in all; any other value leaves the list and the grid empty.
        // The order differs, so index 28 is g1.png for sticker but st1.png for nature.
        type = getIntent().getStringExtra("type");
        if (type.equals("sticker")) {

            for (int i = 0; i < 28; i++) {
                stickerNames.add("a" + (i + 1) + ".png");
            }

            for (int i = 0; i < 40; i++) {
                stickerNames.add("g" + (i + 1) + ".png");
            }

            for (int i = 0; i < 32; i++) {
                stickerNames.add("st" + (i + 1) + ".png");
            }

            for (int i = 0; i < 139; i++) {
                stickerNames.add("m" + (i + 1) + ".png");
            }

            for (int i = 0; i < 20; i++) {
                stickerNames.add("bike" + (i + 1) + ".png");
            }
        } else {
            if (type.equals("nature")) {

                for (int i = 0; i < 28; i++) {
                    stickerNames.add("a" + (i + 1) + ".png");
                }

                for (int i = 0; i < 32; i++) {
                    stickerNames.add("st" + (i + 1) + ".png");
                }

                for (int i = 0; i < 40; i++) {
                    stickerNames.add("g" + (i + 1) + ".png");
                }
            }
        }
        recyclerViewMenu = (RecyclerView) findViewById(R.id.rvPhotoFrames);
        recyclerViewMenu.setHasFixedSize(true);
        // Three columns that scroll vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerViewMenu.setLayoutManager(staggeredGridLayoutManager);
        photoFrameAdapter = new PhotoFrameAdapter();
        recyclerViewMenu.setAdapter(photoFrameAdapter);
    }

    class PhotoFrameAdapter extends RecyclerView.Adapter<PhotoFrameAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_photo_frames, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Each cell loads its name from one fixed remote folder, so the list index and the
            // image shown always match.
            Picasso.with(getApplicationContext()).load("http://stickers.example/photoframe/sticker/" + stickerNames.get(position)).into(holder.imgFrame);
            holder.imgFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-null drawable means the image has arrived; until then a toast asks the
                    // user to wait. On success the position becomes the result code, e.g. tapping
                    // the thirtieth cell returns 29.
                    if (holder.imgFrame.getDrawable() != null) {
                        setResult(position);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please wait while sticker is loaded over internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return stickerNames.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgFrame;

            ViewHolder(View itemView) {
                super(itemView);
                imgFrame = (ImageView) itemView.findViewById(R.id.grid_image);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 999 marks a back press rather than a pick.
        setResult(999);
        finish();
    }
}
