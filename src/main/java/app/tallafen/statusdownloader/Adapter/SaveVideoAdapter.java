/*
 * Shows saved videos as thumbnail rows from the static Constants.mRecentVideoList, with a checkbox
 * for selection and a tap that opens VideoViewerActivity with the position and an "isVideoSaved"
 * flag. Glide loads a frame from each video's path with both caches off. The selected flag lives
 * on the list items: binding copies it into the checkbox, and the checkbox listener writes changes
 * back. One interstitial ad is loaded when the adapter is built, and displayIntertatialAds shows
 * it after a one-second dialog if it has loaded by then.
 */
package app.tallafen.statusdownloader.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.tallafen.statusdownloader.Model.VideoModel;
import app.tallafen.statusdownloader.R;
import app.tallafen.statusdownloader.VideoViewerActivity;
import app.tallafen.statusdownloader.utils.Constants;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SaveVideoAdapter extends RecyclerView.Adapter<SaveVideoAdapter.VideoViewHolder> {
    Context context;
    private InterstitialAd interstitial;
    public SaveVideoAdapter(FragmentActivity activity) {
        this.context = activity;
        // The ad is loaded here once, not per holder, so the same ad object serves every later
        // displayIntertatialAds call.
        loadInterstitialAd();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.save_video_row, parent, false);

        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        final VideoModel video = Constants.mRecentVideoList.get(position);
        if (video != null) {

            // Glide decodes a frame from the video file for the thumbnail, and with both caches
            // off it does this on every bind.
            Glide.with(context).load(video.getPath()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.imagesavevideo);

            // A recycled row's listener still holds its old position, so it is taken off before
            // the box is set.
            holder.chkSaveVideo.setOnCheckedChangeListener(null);
            if (video.isSelected()) {
                holder.chkSaveVideo.setChecked(true);
            } else {
                holder.chkSaveVideo.setChecked(false);
            }

        } else {
            // For a null entry only the toast runs here; the click and checkbox listeners below
            // are still set on the row.
            Toast.makeText(context, "RecentVideoListFragment Empty", Toast.LENGTH_SHORT).show();
        }

        // Set outside the null check, so every bound row gets it; the position passed is an index
        // into mRecentVideoList.
        holder.videollitem.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                Intent in = new Intent( context,VideoViewerActivity.class);
                in.putExtra("position",position);
                in.putExtra("isVideoSaved",true);
                context.startActivity(in);

            }
        });

        // Writes the checkbox state into the list item at the captured position; it is attached
        // after the box is set, so restoring the state does not trigger it.
        holder.chkSaveVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    Constants.mRecentVideoList.get(position).setSelected(true);
                } else {
                    Constants.mRecentVideoList.get(position).setSelected(false);
                }
            }
        });
    }
    /**
     * Builds the ad with the unit id from resources and starts an asynchronous load; the listener
     * overrides only call the base class, so ad events change nothing here.
     */
    private void loadInterstitialAd() {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getResources().getString(R.string.google_interstitial_2));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice("").build();

        interstitial.loadAd(adRequest);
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

    /**
     * Does nothing unless the ad has finished loading. Otherwise it shows a dialog that cannot be
     * cancelled, and 1000 ms later dismisses it through Constants.dismissWithCheck and shows the
     * ad. The call returns before the ad appears.
     */
    public void displayIntertatialAds() {
        if (interstitial != null && interstitial.isLoaded()) {
            final ProgressDialog dialogAds = new ProgressDialog(context);
            dialogAds.setCancelable(false);
            dialogAds.setMessage("Showing Ads...");
            dialogAds.show();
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
        return Constants.mRecentVideoList.size();
    }

    /**
     * videollitem is the tap target for the whole row, and imagesavevideo holds the thumbnail.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView imagesavevideo;
        LinearLayout videollitem,llDownload;
        CheckBox chkSaveVideo;

        public VideoViewHolder(View itemView) {
            super(itemView);
            imagesavevideo = (ImageView) itemView.findViewById(R.id.imagesavevideo);
            videollitem = (LinearLayout) itemView.findViewById(R.id.videollitem);
            chkSaveVideo = (CheckBox) itemView.findViewById(R.id.chkSaveVideo);
            llDownload = (LinearLayout) itemView.findViewById(R.id.llDownload);

        }


    }
}
