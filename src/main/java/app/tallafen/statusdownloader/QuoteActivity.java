/*
 * Shows a scrolling list of quotes read from the text file quates_1.txt through
 * FileOperation.readFromFile. prepareQuotes splits the text on '#' and pairs each piece with a
 * drawable id, cycling through a fixed table of 44 images. onCreate fills quoteList before
 * building the adapter, so the list is complete when first bound. The banner ad is requested only
 * when ConnectionDetector reports internet, and its container becomes visible only once an ad has
 * loaded.
 */
package app.tallafen.statusdownloader;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.tallafen.statusdownloader.Adapter.QuotesAdapter;
import app.tallafen.statusdownloader.Model.Quotes;
import app.tallafen.statusdownloader.utils.ConnectionDetector;
import app.tallafen.statusdownloader.utils.FileOperation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class QuoteActivity extends AppCompatActivity {
    Toolbar toolbar;
    private RecyclerView recyclerView;
    List<Quotes> quoteList = new ArrayList<>();
    LinearLayout llLoader, llEmpty;
    Button btnTryAgain;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quates);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Quotes");
        recyclerView = findViewById(R.id.rvQuotes);
        llLoader = (LinearLayout) findViewById(R.id.llLoader);
        llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
        btnTryAgain = (Button) findViewById(R.id.btnTryAgain);
        // The whole file is read into one string before any parsing happens.
        String quotesString = FileOperation.readFromFile("quates_1.txt", this);
        prepareQuotes(quotesString);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter gets quoteList itself, which prepareQuotes has already filled.
        QuotesAdapter adapter = new QuotesAdapter(quoteList, this);
        recyclerView.setAdapter(adapter);
        ConnectionDetector cd = new ConnectionDetector(this);
        // Without a connection no ad request is made and the banner container keeps its layout
        // visibility.
        boolean isInternet = cd.checkInternet(this);
        if (isInternet) {
            loadGoogleBannerAds();
        }
    }

    private void loadGoogleBannerAds() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice("").build();
        mAdView.loadAd(adRequest1);
        // A failed load only calls the base method, so the banner container is shown only on
        // success.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                LinearLayout llGoogleBanner = (LinearLayout) findViewById(R.id.llGoogleBanner);
                llGoogleBanner.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sets the list, the loader and the empty-state layouts in one call. The arguments are View
     * visibility constants, in that order, and the empty and loader views are set before the list.
     */
    private void displayViewVisibility(int recyclerView_visibility, int Loader_visibility, int Empty_visibility) {
        llEmpty.setVisibility(Empty_visibility);
        llLoader.setVisibility(Loader_visibility);
        recyclerView.setVisibility(recyclerView_visibility);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends one Quotes entry per '#'-separated piece of the file text to quoteList, giving each
     * the full drawable table and an index into it.
     */
    private void prepareQuotes(String quotesString) {
        int imgId[] = {R.drawable.status_img_1, R.drawable.status_img_2, R.drawable.status_img_3, R.drawable.status_img_4,
                R.drawable.status_img_5, R.drawable.status_img_6, R.drawable.status_img_7, R.drawable.status_img_8,
                R.drawable.status_img_9, R.drawable.status_img_10, R.drawable.status_img_11, R.drawable.status_img_12,
                R.drawable.status_img_13, R.drawable.status_img_14, R.drawable.status_img_15, R.drawable.status_img_16,
                R.drawable.status_img_17, R.drawable.status_img_18, R.drawable.status_img_19, R.drawable.status_img_20,
                R.drawable.status_img_21, R.drawable.status_img_22, R.drawable.status_img_23, R.drawable.status_img_24,
                R.drawable.status_img_25, R.drawable.status_img_26, R.drawable.status_img_27, R.drawable.status_img_28,
                R.drawable.status_img_29, R.drawable.status_img_30, R.drawable.status_img_31, R.drawable.status_img_32,
                R.drawable.status_img_33, R.drawable.status_img_34, R.drawable.status_img_35, R.drawable.status_img_36,
                R.drawable.status_img_37, R.drawable.status_img_38, R.drawable.status_img_39, R.drawable.status_img_40,
                R.drawable.status_img_41, R.drawable.status_img_42, R.drawable.status_img_43, R.drawable.status_img_44};
        // String.split drops trailing empty pieces, so text "a#b#" gives two quotes, but "a##b"
        // gives three, with an empty middle one; text with no '#' gives a single quote.
        String quoteAry[] = quotesString.split("#");
        for (int i = 0; i < quoteAry.length; i++) {
            // The index wraps at the table length: with 44 images, quote 44 gets index 0 and quote
            // 45 gets index 1.
            Quotes q = new Quotes(quoteAry[i], imgId, i % imgId.length);
            quoteList.add(q);
        }
    }
}
