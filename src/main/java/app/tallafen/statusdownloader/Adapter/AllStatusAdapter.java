/*
 * Shows recent statuses as a grid of circular thumbnails and opens the image or video viewer when
 * one is tapped. Items and the item count both come from the shared static list
 * Constants.mRecentStatus, not the list passed to the constructor, so the position sent to a
 * viewer indexes that shared list. Each time a view holder is created, an interstitial ad is
 * requested. A tap shows the ad, if it has loaded, after a one-second progress dialog.
 */
package app.tallafen.statusdownloader.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.tallafen.statusdownloader.ImageViewerActivity;
import app.tallafen.statusdownloader.Model.StatusModel;
import app.tallafen.statusdownloader.R;
import app.tallafen.statusdownloader.VideoViewerActivity;
import app.tallafen.statusdownloader.utils.Constants;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AllStatusAdapter extends RecyclerView.Adapter <AllStatusAdapter.ImageViewHolder> {

    Context context;

    ArrayList<StatusModel> status = new ArrayList<>();
    /**
     * Replaced by a new, not yet loaded ad each time a holder is created, so a tap soon after new
     * holders appear can find isLoaded false and show no ad.
     */
    private InterstitialAd interstitial;

    public AllStatusAdapter(Activity context, ArrayList<StatusModel> status) {
        this.context = context;
        this.status = status;
    }


    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Runs once per created holder, not once per bind, so ad requests follow holder creation
        // rather than scrolling over recycled rows.
        loadInterstitialAd();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycalview_image_row,parent,false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, final int position) {

        // Reads the shared list, so this position must be valid there; getItemCount uses the same
        // list, which keeps the positions RecyclerView passes in range.
        final StatusModel status = Constants.mRecentStatus.get(position);
        if (status != null) {

            // The icon is set in both branches because a recycled holder may still show the state
            // of the item it last displayed.
            if (status.isVideo()) {
                holder.imgVideoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.imgVideoIcon.setVisibility(View.GONE);
            }

            holder.AllStatusllitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // This only schedules the ad; the viewer activity below starts at once, and
                    // the ad appears over it about one second later.
                    displayIntertatialAds();

                    if (status != null) {

                        if (status.isVideo()) {
                            Intent intent = new Intent(context, VideoViewerActivity.class);
                            // The viewer gets only the index and the FromAllStatus flag, so it
                            // must look the item up in the same shared list.
                            intent.putExtra("position", position);
                            intent.putExtra("FromAllStatus", true);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ImageViewerActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("FromAllStatus", true);
                            context.startActivity(intent);
                        }
                    }
                }
            });

            // Disk and memory caching are both off, so every bind decodes the file at this path
            // again instead of reusing an earlier bitmap.
            Glide.with(context).load(status.getPath()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.imgStatusCircularImage);

        } else {
            Toast.makeText(context, "Images Empty", Toast.LENGTH_SHORT).show();
        }
    }



    private void loadInterstitialAd() {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getResources().getString(R.string.google_interstitial_2));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("").build();
        interstitial.loadAd(adRequest);
        // Each override only forwards to the base class, so ad events trigger nothing in this
        // adapter.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    public void displayIntertatialAds(){
        // Does nothing when no ad has been requested yet or the latest request has not finished
        // loading.
        if(interstitial!=null && interstitial.isLoaded()){
            final ProgressDialog dialogAds = new ProgressDialog(context);
            dialogAds.setCancelable(false);
            dialogAds.setMessage("Showing Ads...");
            dialogAds.show();
            // The dialog stays for 1000 ms, then is dismissed through Constants.dismissWithCheck
            // before the ad is shown; the Handler posts to the looper of the calling thread, which
            // for a click is the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.dismissWithCheck(dialogAds);
                    interstitial.show();
                }
            },1000);
        }
    }


    @Override
    public int getItemCount() {
        return Constants.mRecentStatus.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imgStatusCircularImage;
        ImageView imgVideoIcon;
        LinearLayout AllStatusllitem;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);

            imgStatusCircularImage = itemView.findViewById(R.id.imgStatusCircularImage);
            imgVideoIcon = itemView.findViewById(R.id.imgVideoIcon);
            AllStatusllitem = itemView.findViewById(R.id.AllStatusllitem);

        }
    }
}
