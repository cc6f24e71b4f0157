/*
 * Shows status images in a swipeable pager and acts on the image currently on screen, either by
 * saving a copy or by sending it to a given app or to a share chooser. onCreate picks the image
 * source from intent extras: either the shared mixed status list, filtered into mImages with the
 * start position shifted to match, or the shared recent image list used as is. A button click
 * stores the view id in mClickedViewId. If this activity's own interstitial is loaded, it is shown
 * after a one-second progress dialog and its close callback then runs onButtonClicked; otherwise
 * onButtonClicked runs at once. onButtonClicked reads the pager's current item from the same list
 * onCreate chose, so fromAllStatus and the bound list must stay paired.
 */
package app.tallafen.statusdownloader;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.tallafen.statusdownloader.Adapter.ImagevViewAdapter;
import app.tallafen.statusdownloader.Model.ImageModel;
import app.tallafen.statusdownloader.Model.StatusModel;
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
import java.util.ArrayList;

public class ImageViewerActivity extends AppCompatActivity implements View.OnClickListener {
    Button btnShare, btnDownload, btnWhatsApp, btnInstagram, btnFacebook;
    ViewPager pager;
    /**
     * Starts as the "position" extra, an index into whichever list the caller used; in the
     * mixed-list case onCreate lowers it into an index within mImages.
     */
    int selectedPos = 0;
    boolean fromAllStatus = false;
    Toolbar toolbar;
    ImagevViewAdapter imagevViewAdapter;
    /**
     * Filled only when fromAllStatus is true; otherwise the pager is bound to
     * Constants.mRecentImageList and this list stays empty.
     */
    ArrayList<ImageModel> mImages = new ArrayList<>();
    LinearLayout llDownload;
    private AdView mAdView;
    /**
     * Carries the tapped button's id across the ad display, because the ad's onAdClosed callback
     * has no view to read it from.
     */
    int mClickedViewId = 0;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        // Starts loading this activity's own interstitial now, so it may be ready by the first
        // tap; until it is loaded, taps run their action without an ad.
        loadInterstitialAd();

        // Shows the interstitial held statically by MainFragment on entry. The listener set next
        // reloads it with MainFragment.adRequest1 when closed, so it can be shown again on the
        // next visit; the listener replaces any listener set on that shared object before.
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


        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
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
        // Defaults to 0 when the caller passes no "position" extra.
        selectedPos = getIntent().getIntExtra("position", 0);

        // An image already marked as saved gets no download row; every other case shows it.
        if (getIntent().getBooleanExtra("isImageSaved", false)) {
            llDownload.setVisibility(View.GONE);
        } else {
            llDownload.setVisibility(View.VISIBLE);
        }

        // images come either from all statuses (images and videos mixed) or from the recent image list
        fromAllStatus = getIntent().getBooleanExtra("FromAllStatus", false);

        if (fromAllStatus) {
            pager = findViewById(R.id.pager);

            mImages = new ArrayList<>();

            // position in the mixed status list; every video before it shifts the image index down
            int originalPos = selectedPos;
            // Worked example: mixed list [image, video, image, video, image] with position 4. The
            // videos at 1 and 3 are both below 4, so selectedPos goes 4, 3, 2, and index 2 in
            // mImages is the third image, the same file the caller pointed at.
            for (int i = 0; i < Constants.mRecentStatus.size(); i++) {
                if (!Constants.mRecentStatus.get(i).isVideo()) {
                    StatusModel objImg = Constants.mRecentStatus.get(i);

                    // Each image is copied into a new ImageModel with path, name and selected
                    // flag, so the pager holds its own list built from the shared status entries.
                    ImageModel model = new ImageModel();
                    model.setPath(objImg.getPath());
                    model.setName(objImg.getName());
                    model.setSelected(objImg.isSelected());
                    mImages.add(model);
                } else {
                    if (originalPos > i) {
                        selectedPos--;
                    }
                }
            }

            // The adapter gets the filtered mImages, which onButtonClicked later indexes with the
            // pager's current item.
            imagevViewAdapter = new ImagevViewAdapter(this, mImages);
            pager.setAdapter(imagevViewAdapter);
            pager.setCurrentItem(selectedPos);

        } else {
            pager = findViewById(R.id.pager);
            // Here the position already indexes the image list, so it is used unchanged and the
            // shared list is bound directly.
            imagevViewAdapter = new ImagevViewAdapter(this, Constants.mRecentImageList);
            pager.setAdapter(imagevViewAdapter);
            pager.setCurrentItem(selectedPos);
        }

        btnDownload.setOnClickListener(this);
    }


    /**
     * Builds this activity's interstitial from the google_interstitial_2 string resource and
     * starts loading it. Its onAdClosed runs onButtonClicked, so the action for the tapped button
     * happens only after the user closes the ad; mClickedViewId must therefore be set before the
     * ad is shown.
     */
    private void loadInterstitialAd() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.google_interstitial_2));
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
     * Does nothing unless the interstitial is loaded. Otherwise it shows a dialog the user cannot
     * cancel and, 1000 ms later on a Handler bound to the calling thread's looper, dismisses it
     * through Constants.dismissWithCheck and shows the ad.
     */
    public void displayIntertatialAds() {
        if (interstitial != null && interstitial.isLoaded()) {
            final ProgressDialog dialogAds = new ProgressDialog(ImageViewerActivity.this);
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

        // Same loaded check as displayIntertatialAds, so one of the two paths always leads to
        // onButtonClicked: at once here, or from the ad's close callback.
        if (interstitial != null && interstitial.isLoaded()) {
            displayIntertatialAds();
        } else {
            onButtonClicked();
        }
    }


    /**
     * Runs the action for mClickedViewId on the image at the pager's current item. Each button has
     * its own if, so an id that matches none of them does nothing.
     */
    private void onButtonClicked() {

        ImageModel model;
        // Must pick the same list that onCreate bound to the pager, or the current item would
        // index the wrong list.
        if (fromAllStatus)
            model = mImages.get(pager.getCurrentItem());
        else
            model = Constants.mRecentImageList.get(pager.getCurrentItem());

        // The download toast appears only if the copy returns. An IOException gets a toast of its
        // own.
        if (mClickedViewId == R.id.btnDownload) {
            try {
                // Source is the image's own path; the target comes from
                // FileOperation.getDestinationImagePath, keyed by the image's name.
                FileOperation.copy(new File(model.getPath()),
                        FileOperation.getDestinationImagePath(this, model.getName()));
                Toast.makeText(getApplicationContext(), "Image Download", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Image Download Failed", Toast.LENGTH_SHORT).show();
            }
        }
        if (mClickedViewId == R.id.btnFacebook) {

            // Tries the first package and then the second, and shows a toast only when neither is
            // installed.
            if (AppUtils.isPackageInstalled(ImageViewerActivity.this, "com.facebook.katana")) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Lets the receiving app read the file URI from AppUtils.getFileUri while handling
                // this intent.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                shareIntent.setType("image/jpeg");
                shareIntent.setPackage("com.facebook.katana");
                shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(ImageViewerActivity.this, new File(model.getPath())));
                startActivity(shareIntent);

            } else if (AppUtils.isPackageInstalled(ImageViewerActivity.this, "com.facebook.lite")) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                shareIntent.setType("image/jpeg");
                shareIntent.setPackage("com.facebook.lite");
                shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(ImageViewerActivity.this, new File(model.getPath())));
                startActivity(shareIntent);

            } else {
                Toast.makeText(ImageViewerActivity.this, "Facebook app is not installed", Toast.LENGTH_SHORT).show();
            }
        }
        if (mClickedViewId == R.id.btnWhatsApp) {
            if (AppUtils.isPackageInstalled(ImageViewerActivity.this, "com.whatsapp")) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Any image type, with Constants.SHARE_APP attached as text next to the file
                // stream.
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_APP);
                shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(ImageViewerActivity.this, new File(model.getPath())));
                shareIntent.setPackage("com.whatsapp");
                startActivity(shareIntent);
            } else {
                Toast.makeText(ImageViewerActivity.this, "Whatsapp app is not installed", Toast.LENGTH_SHORT).show();
            }
        }
        if (mClickedViewId == R.id.btnInstagram) {
            if (AppUtils.isPackageInstalled(getApplicationContext(), "com.instagram.android")) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_APP);
                shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(ImageViewerActivity.this, new File(model.getPath())));
                shareIntent.setPackage("com.instagram.android");
                startActivity(shareIntent);

            } else {
                Toast.makeText(getApplicationContext(), "Instagram app is not installed", Toast.LENGTH_SHORT).show();
            }
        }
        // Sets no package, so the system chooser lists every app that accepts an image share.
        if (mClickedViewId == R.id.btnShare) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(ImageViewerActivity.this, new File(model.getPath())));
            shareIntent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_APP);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }
    }
}
