/*
 * Binds a grid of image files from the static list Constants.mRecentImageList and lets the user
 * open one in ImageViewerActivity or tick it. Each row loads its file through Glide with both
 * caches off and copies the item's selected flag into its checkbox. The checkbox writes changes
 * back to the same list item, so the list holds the selection state for any later reader.
 * decodeFile is a separate helper that decodes a file at a reduced power-of-two sample size.
 */
package app.tallafen.statusdownloader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import app.tallafen.statusdownloader.ImageViewerActivity;
import app.tallafen.statusdownloader.Model.ImageModel;
import app.tallafen.statusdownloader.R;
import app.tallafen.statusdownloader.utils.Constants;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class RecentImageAdapter extends RecyclerView.Adapter<RecentImageAdapter.ImageViewHolder> {

    Context context;
    private InterstitialAd interstitial;

    public RecentImageAdapter(FragmentActivity activity) {
        this.context = activity;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_row, parent, false);

        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        // The static list is read on each bind, and getItemCount reports its current size.
        ImageModel image = Constants.mRecentImageList.get(position);
        if (image != null) {

            // Disk and memory caching are both off, so each bind decodes the file again from
            // storage, and a file replaced at the same path shows its new content.
            Glide.with(context).
                    load(Constants.mRecentImageList.get(position).getPath()).
                    diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(holder.gridimage);

            // The checkbox mirrors the model's selection flag. A recycled row's listener still
            // holds its old position, so it is taken off before the box is set.
            holder.chkImage.setOnCheckedChangeListener(null);
            if (image.isSelected()) {
                holder.chkImage.setChecked(true);
            } else {
                holder.chkImage.setChecked(false);
            }


            holder.gridimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ImageViewerActivity.class);
                    // Only the index into the list is passed to the viewer, not the path.
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });

            // Attached after the box is set, so setting it does not fire this listener; the
            // captured position picks which list item's flag is written.
            holder.chkImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        Constants.mRecentImageList.get(position).setSelected(true);
                    } else {
                        Constants.mRecentImageList.get(position).setSelected(false);
                    }
                }
            });

        } else {
            // A null entry only shows a toast and leaves the recycled row's earlier image and
            // listeners in place.
            Toast.makeText(context, "Images Empty", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public int getItemCount() {
        return Constants.mRecentImageList.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView gridimage;
        CheckBox chkImage;

        public ImageViewHolder(View itemView) {
            super(itemView);
            gridimage = (ImageView) itemView.findViewById(R.id.gridimage);
            chkImage = (CheckBox) itemView.findViewById(R.id.chkImage);

        }
    }


    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, reads only the size. The loop
     * then doubles scale while halving once more still keeps both sides at or above WIDTH and
     * HIGHT. For a 4000x3000 file and a 1000x750 target, scale goes from 1 to 2 to 4 and stops,
     * because 4000/4/2 = 500 < 1000, so the result is about 1000x750. Returns null on IOException.
     */
    public static Bitmap decodeFile(String filePath, int WIDTH, int HIGHT) {
        try {
            File f = new File(filePath);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // Each pass opens its own stream because the first decode consumes it;
            // try-with-resources closes both streams.
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            int scale = 1;
            while (o.outWidth / scale / 2 >= WIDTH
                    && o.outHeight / scale / 2 >= HIGHT)
                scale *= 2;
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, o2);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
