/*
 * Shows each quote over a background image in a list row and lets the user change the image, copy
 * the text, or save or share a picture of the row. Tapping the text stores a new image on the
 * quote's model and rebinds. Save and share capture the row's layout as a bitmap with the
 * watermark shown and the buttons hidden, rescale narrow captures, and then write the picture to
 * storage or hand it to a share chooser. Every action first calls displayIntertatialAds, which
 * shows the interstitial that onCreateViewHolder most recently started loading one second later,
 * while the action itself runs at once.
 */
package app.tallafen.statusdownloader.Adapter;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.tallafen.statusdownloader.Model.Quotes;
import app.tallafen.statusdownloader.R;
import app.tallafen.statusdownloader.utils.Constants;
import app.tallafen.statusdownloader.utils.ImageOperation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.List;
import java.util.Random;

public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.MyViewHolder> {

    /**
     * Held by reference, so changes the caller makes to this list show after a notify call; the
     * text click also writes the chosen image back into its items.
     */
    private List<Quotes> quatesList;
    /**
     * Replaced on every onCreateViewHolder call, so displayIntertatialAds only ever checks the
     * newest ad.
     */
    private InterstitialAd interstitial;
    private Context mContext;

    /**
     * Holds one row's views: rlCaptureLayout is the area turned into a bitmap, llOptions holds the
     * buttons and llWaterMark is made visible only while a capture is taken.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgQuoteImage;
        public TextView txtQuote;
        public Button btnCopy, btnSave, btnShare;
        public RelativeLayout rlCaptureLayout;
        public LinearLayout llOptions, llWaterMark;

        public MyViewHolder(View view) {
            super(view);
            rlCaptureLayout = (RelativeLayout) view.findViewById(R.id.rlCaptureLayout);
            llOptions = (LinearLayout) view.findViewById(R.id.llOptions);
            llWaterMark = (LinearLayout) view.findViewById(R.id.llWaterMark);
            imgQuoteImage = (ImageView) view.findViewById(R.id.imgQuoteImage);
            txtQuote = (TextView) view.findViewById(R.id.txtQuote);
            btnCopy = (Button) view.findViewById(R.id.btnCopy);
            btnSave = (Button) view.findViewById(R.id.btnSave);
            btnShare = (Button) view.findViewById(R.id.btnShare);
        }
    }


    public QuotesAdapter(List<Quotes> quatesList, Context mContext) {
        this.quatesList = quatesList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Starts a new ad load for each new holder and overwrites the interstitial field.
      loadInterstitialAd();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_quates, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Quotes quotes = quatesList.get(position);
        holder.txtQuote.setText(quotes.getStrQuotes());
        // The image comes from the model rather than the holder, so a recycled row shows the
        // choice stored for its own quote.
        holder.imgQuoteImage.setImageResource(quotes.getSelectedQuateImage());

        holder.txtQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pick a random background image for this quote
                int rnd = new Random().nextInt(quatesList.get(0).getImageList().length);

                int[] imageResourceList = quatesList.get(position).getImageList();

                // The choice is kept on the model, not the view, so it survives recycling;
                // notifyDataSetChanged rebinds every visible row, and each bind reads the image
                // back from its model.
                quatesList.get(position).setSelectedQuateImage(imageResourceList[rnd]);

                notifyDataSetChanged();

            }
        });

        holder.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If an ad has loaded, it appears a second later from a posted Runnable; the save
                // below does not wait for it.
                displayIntertatialAds();
                // The watermark is turned on and the buttons off before layoutAgain and the cache
                // are used, so the bitmap shows the watermark and not the buttons; the last two
                // steps of this handler restore the row.
                holder.llWaterMark.setVisibility(View.VISIBLE);
                holder.llOptions.setVisibility(View.GONE);
                ImageOperation.layoutAgain(holder.rlCaptureLayout);
                holder.rlCaptureLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = holder.rlCaptureLayout.getDrawingCache();
                // The drawing-cache bitmap must be used before the cache is disabled on the next
                // line. A null cache fails inside SavePhotoToPhone and is told there.
                SavePhotoToPhone(bitmap);
                holder.rlCaptureLayout.setDrawingCacheEnabled(false);
                holder.llOptions.setVisibility(View.VISIBLE);
                holder.llWaterMark.setVisibility(View.GONE);

            }
        });

        holder.btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayIntertatialAds();
                // Copies the text as shown in the view, which is the model's quote set at bind
                // time.
                setClipboard(mContext, holder.txtQuote.getText().toString());
            }
        });

        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayIntertatialAds();
                // Same capture sequence as save; SharePhoto must finish with the bitmap before the
                // cache is disabled after it.
                holder.llWaterMark.setVisibility(View.VISIBLE);
                holder.llOptions.setVisibility(View.GONE);
                ImageOperation.layoutAgain(holder.rlCaptureLayout);
                holder.rlCaptureLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = holder.rlCaptureLayout.getDrawingCache();
                SharePhoto(bitmap);
                holder.rlCaptureLayout.setDrawingCacheEnabled(false);
                holder.llOptions.setVisibility(View.VISIBLE);
                holder.llWaterMark.setVisibility(View.GONE);
            }
        });


    }

    @Override
    public int getItemCount() {
        return quatesList.size();
    }

    /**
     * Below Honeycomb only the older android.text ClipboardManager exists, and it takes plain
     * text; later versions use ClipData with the label "Copied Text". The toast uses mContext, not
     * the context argument.
     */
    private void setClipboard(Context context, String text) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(mContext, "Quote Copied!", Toast.LENGTH_LONG).show();
    }

    private void loadInterstitialAd() {
        // Each call builds a fresh ad object with the unit id from resources and starts an
        // asynchronous load; isLoaded stays false until that load finishes.
        interstitial = new InterstitialAd(mContext);
        interstitial.setAdUnitId(mContext.getResources().getString(R.string.google_interstitial_2));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice("").build();

        interstitial.loadAd(adRequest);
        // The listener overrides only call the base methods, so ad events change no adapter state.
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
     * Does nothing when no ad has finished loading. Otherwise it shows a dialog that cannot be
     * cancelled, and 1000 ms later dismisses it through Constants.dismissWithCheck and shows the
     * ad; the caller gets control back at once.
     */
    public void displayIntertatialAds() {
        if (interstitial != null && interstitial.isLoaded()) {
            final ProgressDialog dialogAds = new ProgressDialog(mContext);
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


    /**
     * Any exception, including one from a null bitmap, is printed and told in a toast.
     */
    public void SavePhotoToPhone(Bitmap bitmap) {
        try {

            int width, height;
            // Worked example: a 720x1280 capture has ratio 0.5625 and is taller than wide, so
            // height becomes 1000 and width round(562.5) = 563. An 800x600 capture gets width 1000
            // and height round(1000/1.333) = 750. A capture 1080 wide keeps its size.
            float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();

            // Images narrower than 1000px are rescaled so their longer side is 1000px
            if (bitmap.getWidth() >= 1000) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            } else {
                if (bitmap.getWidth() < bitmap.getHeight()) {
                    height = 1000;
                    width = Math.round(height * ratio);
                } else {
                    width = 1000;
                    height = Math.round(width / ratio);
                }
            }

            Matrix scaleMatrix = new Matrix();
            // Each scale factor is target over source for its axis, so a kept capture gets 1.0 on
            // both axes; createBitmap then draws with filtering on.
            scaleMatrix.postScale(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());

            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
            // takeScreenshot writes the bitmap under the name "Quote" and returns the path that
            // the toast shows.
            String finnalPath = ImageOperation.takeScreenshot(mContext,resizedBitmap, "Quote");
            Toast.makeText(mContext, "Image Saved : " + finnalPath, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Image Not Saved", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Scales the bitmap exactly as SavePhotoToPhone does, but writes it through
     * takeScreenshotInternal and shares it. Exceptions are printed and told in a toast.
     */
    public void SharePhoto(Bitmap bitmap) {
        try {
            int width, height;
            // For the same input this gives the same sizes as the worked example in
            // SavePhotoToPhone.
            float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();

            // Images narrower than 1000px are rescaled so their longer side is 1000px
            if (bitmap.getWidth() >= 1000) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            } else {
                if (bitmap.getWidth() < bitmap.getHeight()) {
                    height = 1000;
                    width = Math.round(height * ratio);
                } else {
                    width = 1000;
                    height = Math.round(width / ratio);
                }
            }

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());

            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
            String finnalPath = ImageOperation.takeScreenshotInternal(mContext,resizedBitmap, "Quote");
            File photo = new File(finnalPath);
            // getUriForFile throws IllegalArgumentException when the path lies outside the
            // provider's configured roots; the catch then shows "Image Not Shared".
            Uri photoUri = FileProvider.getUriForFile(mContext, "com.allinonetz.downloader.provider", photo);

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
            sendIntent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_APP);
            mContext.startActivity(Intent.createChooser(sendIntent, "Share Image"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Image Not Shared", Toast.LENGTH_LONG).show();
        }
    }


}
