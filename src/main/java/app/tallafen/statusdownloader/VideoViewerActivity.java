/*
 * Plays one status video and lets the user save it or send it to a given app or to a share
 * chooser. onCreate takes the path by the "position" extra from either the shared mixed status
 * list or the shared video list, chosen by the "FromAllStatus" extra, then starts playback with a
 * media controller attached. A button click stores the view id in mClickedViewId. If this
 * activity's own interstitial is loaded, it is shown after a one-second progress dialog and its
 * close callback runs onButtonClicked; otherwise onButtonClicked runs at once. The download action
 * reads the same extra and index again to name the saved copy, so the shared lists must not change
 * while this screen is open.
 */
package app.tallafen.statusdownloader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import app.tallafen.statusdownloader.fregment.MainFragment;
import app.tallafen.statusdownloader.utils.AppUtils;
import app.tallafen.statusdownloader.utils.Constants;
import app.tallafen.statusdownloader.utils.FileOperation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

public class VideoViewerActivity extends AppCompatActivity implements View.OnClickListener {
    Button btnShare, btnDownload, btnWhatsApp, btnInstagram, btnFacebook;
    VideoView playVidioView;
    MediaController mediaController;
    /**
     * Set once in onCreate; it is the source for playback, for the share URI and for the download
     * copy.
     */
    String mVideoPath;
    Activity activity;
    Toolbar toolbar;
    /**
     * Index into whichever shared list "FromAllStatus" selects; unlike the image viewer it is
     * never adjusted, because the path is read from that same list.
     */
    int selectedPose = 0;
    /**
     * Carries the tapped button's id across the ad display, because onAdClosed has no view to read
     * it from.
     */
    int mClickedViewId = 0;
    LinearLayout llDownload;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_status);

        // Shows the interstitial held statically by MainFragment on entry. The listener set next
        // reloads it with MainFragment.adRequest1 on close, replacing any listener set on that
        // shared object before.
        MainFragment.interstitialAd.show();

        MainFragment.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e("abc", "======OPEN=======");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                MainFragment.interstitialAd.loadAd(MainFragment.adRequest1);
            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        llDownload = (LinearLayout) findViewById(R.id.llDownload);
        btnDownload = (Button) findViewById(R.id.btnDownload);
        llDownload = (LinearLayout) findViewById(R.id.llDownload);
        btnFacebook = (Button) findViewById(R.id.btnFacebook);
        btnFacebook.setOnClickListener(this);
        btnInstagram = (Button) findViewById(R.id.btnInstagram);
        btnInstagram.setOnClickListener(this);
        btnWhatsApp = (Button) findViewById(R.id.btnWhatsApp);
        btnWhatsApp.setOnClickListener(this);
        btnShare = (Button) findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);
        activity = this;
        // Defaults to 0 when the extras hold no "position" key.
        selectedPose = getIntent().getExtras().getInt("position", 0);

        // A video already marked as saved gets no download row; every other case shows it.
        if (getIntent().getBooleanExtra("isVideoSaved", false)) {
            llDownload.setVisibility(View.GONE);
        } else {
            llDownload.setVisibility(View.VISIBLE);
        }


        playVidioView = (VideoView) findViewById(R.id.playVidioView);
        mediaController = new MediaController(this);

        if (getIntent().getBooleanExtra("FromAllStatus", false)) {
            // The position indexes the mixed list directly, so the entry here is the same one the
            // caller chose.
            mVideoPath = Constants.mRecentStatus.get(selectedPose).getPath();
        } else {
            mVideoPath = Constants.mRecentVideoList.get(selectedPose).getPath();
        }

        btnDownload.setOnClickListener(this);
        // The controller is anchored to the player, and the screen stays on during playback.
        mediaController.setAnchorView(playVidioView);
        // Wires the controller's play and pause buttons to this VideoView.
        mediaController.setMediaPlayer(playVidioView);
        playVidioView.setMediaController(mediaController);
        playVidioView.setKeepScreenOn(true);
        // Playback starts right after the path is set; the controller gives the user pause and
        // seek.
        playVidioView.setVideoPath(mVideoPath);
        playVidioView.start();
        playVidioView.canPause();
        playVidioView.isPlaying();
        playVidioView.requestFocus();

        // Loaded after playback has started; until it is loaded, taps run their action without an
        // ad.
        loadInterstitialAd();

        loadGoogleBannerAds();
    }

    private void loadGoogleBannerAds() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice("").build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner container is shown only after an ad loads; a failed load leaves it as
                // the layout sets it.
                RelativeLayout llGoogleBanner = (RelativeLayout) findViewById(R.id.rrGoogleBanner);
                llGoogleBanner.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds this activity's interstitial from the google_interstitial_3 string resource and
     * starts loading it. onAdClosed runs onButtonClicked, so the tapped button's action waits
     * until the user closes the ad; mClickedViewId must be set before the ad is shown.
     */
    private void loadInterstitialAd() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.google_interstitial_3));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice("").build();
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                onButtonClicked();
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
     * Does nothing unless the interstitial is loaded; otherwise it shows a dialog the user cannot
     * cancel and, 1000 ms later, dismisses it through Constants.dismissWithCheck and shows the ad.
     */
    public void displayIntertatialAds() {


        if (interstitial != null && interstitial.isLoaded()) {
            final ProgressDialog dialogAds = new ProgressDialog(VideoViewerActivity.this);
            dialogAds.setCancelable(false);
            dialogAds.setMessage("Showing Ads...");
            dialogAds.show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.dismissWithCheck(dialogAds);

                    interstitial.show();
                }
            }, 1000);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up arrow closes this screen; returning true marks the item as handled.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        mClickedViewId = v.getId();

        // One of the two paths always reaches onButtonClicked: at once here, or from the ad's
        // close callback.
        if (interstitial != null && interstitial.isLoaded()) {
            displayIntertatialAds();
        } else {
            onButtonClicked();
        }
    }


    /**
     * Runs the action for mClickedViewId on mVideoPath. Each button has its own if, so an id that
     * matches none of them does nothing.
     */
    private void onButtonClicked() {
        // Built once from AppUtils.getFileUri and shared by every share branch below; the download
        // branch uses the raw path instead.
        Parcelable vdoUri = AppUtils.getFileUri(this, new File(mVideoPath));
        if (mClickedViewId == R.id.btnDownload) {
            try {
                // The destination name comes from the entry at selectedPose in the same list
                // onCreate read the path from, picked by re-reading "FromAllStatus".
                FileOperation.Videocopy(new File(mVideoPath),
                        getIntent().getBooleanExtra("FromAllStatus", false) ? FileOperation.getDestinationVideoPath(this,
                                Constants.mRecentStatus.get(selectedPose).getName()) :
                                FileOperation.getDestinationVideoPath(this,
                                        Constants.mRecentVideoList.get(selectedPose).getName()));
                // The toast appears only if the copy returns. An IOException gets a toast of its own.
                Toast.makeText(getApplicationContext(), "Video Dowload", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Video Download Failed", Toast.LENGTH_SHORT).show();
            }
        }
        if (mClickedViewId == R.id.btnWhatsApp) {
            if (AppUtils.isPackageInstalled(VideoViewerActivity.this, "com.whatsapp")) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Type is left fully open, and the read-grant flag lets the receiving app open the
                // URI.
                shareIntent.setType("*/*");
                shareIntent.setPackage("com.whatsapp");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, vdoUri);
                startActivity(shareIntent);
            } else {
                Toast.makeText(VideoViewerActivity.this, "Whatsapp app is not installed", Toast.LENGTH_SHORT).show();
            }
        }
        if (mClickedViewId == R.id.btnFacebook) {
            // Tries the first package and then the second, and shows a toast only when neither is
            // installed.
            if (AppUtils.isPackageInstalled(VideoViewerActivity.this, "com.facebook.katana")) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("*/*");
                shareIntent.setPackage("com.facebook.katana");
                shareIntent.putExtra(Intent.EXTRA_STREAM, vdoUri);
                startActivity(shareIntent);
            } else if (AppUtils.isPackageInstalled(VideoViewerActivity.this, "com.facebook.lite")) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("*/*");
                shareIntent.setPackage("com.facebook.lite");
                shareIntent.putExtra(Intent.EXTRA_STREAM, vdoUri);
                startActivity(shareIntent);
            } else {
                Toast.makeText(VideoViewerActivity.this, "Facebook app is not installed", Toast.LENGTH_SHORT).show();
            }
        }
        if (mClickedViewId == R.id.btnInstagram) {
            if (AppUtils.isPackageInstalled(getApplicationContext(), "com.instagram.android")) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, vdoUri);
                shareIntent.setPackage("com.instagram.android");
                startActivity(Intent.createChooser(shareIntent, "Instagram"));
            } else {
                Toast.makeText(getApplicationContext(), "Instagram app is not installed", Toast.LENGTH_SHORT).show();
            }
        }

        if (mClickedViewId == R.id.btnShare) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, vdoUri);
            // Sets no package, so the chooser lists every app that accepts a video share.
            startActivity(Intent.createChooser(shareIntent, "Share On"));

        }


    }
}
