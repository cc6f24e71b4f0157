/*
 * Lists quotes, each drawn over a background image, with buttons to copy the text, save the card
 * as an image or share it. Tapping a quote's text picks a random background from its image list
 * and redraws only that row. Save and share both swap the option buttons for a watermark, capture
 * the card layout as a bitmap and resize it toward 1000 pixels. They then write it through
 * ImageOperation and restore the buttons. Share also wraps the file in a FileProvider URI and
 * opens a chooser.
 */
package app.tallafen.statusdownloader.Adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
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

import java.io.File;
import java.util.List;
import java.util.Random;

public class NativeAdRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only view type, since getItemViewType always returns it; onCreateViewHolder therefore
     * ignores viewType, and the cast in onBindViewHolder always holds.
     */
    private static final int POST_TYPE = 0;
    private Activity mActivity;
    /**
     * Quotes objects are used in place, so a changed selected image stays on the object and
     * survives rebinding.
     */
    private List<Quotes> quatesList;

    public NativeAdRecyclerAdapter(Activity mActivity, List<Quotes> quatesList) {
        this.quatesList = quatesList;
        this.mActivity = mActivity;
    }


    @Override
    public int getItemViewType(int position) {
        return POST_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View postLayoutView;
            postLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_quates, parent, false);
            return new PostHolder(postLayoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final PostHolder postHolder = (PostHolder) holder;
        Quotes quotes = quatesList.get(position);
        postHolder.txtQuote.setText(quotes.getStrQuotes());
        // The stored selection is applied on every bind, which is what keeps a random pick after
        // notifyItemChanged or recycling.
        postHolder.imgQuoteImage.setImageResource(quotes.getSelectedQuateImage());

        postHolder.txtQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random rand = new Random();
                int start = 0;
                // The bound is the length of the first quote's image list while the image comes
                // from this quote's list, so each list must hold at least that many entries;
                // nextInt(end) yields 0 to end-1 and throws if end is 0.
                int end = quatesList.get(0).getImageList().length;
                int randomNum = rand.nextInt(end - start);
                int[] list = quatesList.get(position).getImageList();
                quatesList.get(position).setSelectedQuateImage(list[randomNum]);
                // Rebinds only this row so the new background shows without redrawing the whole
                // list.
                notifyItemChanged(position);
            }
        });

        postHolder.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visibility is swapped before the re-layout and capture so the bitmap contains
                // the watermark and not the buttons; both are restored afterwards.
                postHolder.llWaterMark.setVisibility(View.VISIBLE);
                postHolder.llOptions.setVisibility(View.GONE);
                ImageOperation.layoutAgain(postHolder.rlCaptureLayout);
                postHolder.rlCaptureLayout.setDrawingCacheEnabled(true);
                // The drawing cache is destroyed when caching is turned off, so the bitmap is
                // resized and written before setDrawingCacheEnabled(false).
                Bitmap bitmap = postHolder.rlCaptureLayout.getDrawingCache();

                SavePhotoToPhone(bitmap);
                postHolder.rlCaptureLayout.setDrawingCacheEnabled(false);
                postHolder.llOptions.setVisibility(View.VISIBLE);
                postHolder.llWaterMark.setVisibility(View.GONE);
            }

        });

        postHolder.btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClipboard(mActivity, postHolder.txtQuote.getText().toString());
            }
        });

        postHolder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same capture sequence as save; SharePhoto writes the file before returning, so
                // the buttons reappear only after the image exists.
                postHolder.llWaterMark.setVisibility(View.VISIBLE);
                postHolder.llOptions.setVisibility(View.GONE);
                ImageOperation.layoutAgain(postHolder.rlCaptureLayout);
                postHolder.rlCaptureLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = postHolder.rlCaptureLayout.getDrawingCache();
                SharePhoto(bitmap);
                postHolder.rlCaptureLayout.setDrawingCacheEnabled(false);
                postHolder.llOptions.setVisibility(View.VISIBLE);
                postHolder.llWaterMark.setVisibility(View.GONE);
            }
        });


    }

    @Override
    public int getItemCount() {
        return quatesList.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; rlCaptureLayout is the area captured,
     * llOptions holds the buttons and llWaterMark is visible only during capture.
     */
    private static class PostHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rlCaptureLayout;
        public LinearLayout llOptions, llWaterMark;
        public ImageView imgQuoteImage;
        public TextView txtQuote;
        public Button btnCopy, btnSave, btnShare;

        PostHolder(View itemView) {
            super(itemView);

            rlCaptureLayout = (RelativeLayout) itemView.findViewById(R.id.rlCaptureLayout);
            llOptions = (LinearLayout) itemView.findViewById(R.id.llOptions);
            llWaterMark = (LinearLayout) itemView.findViewById(R.id.llWaterMark);
            imgQuoteImage = (ImageView) itemView.findViewById(R.id.imgQuoteImage);
            txtQuote = (TextView) itemView.findViewById(R.id.txtQuote);
            btnCopy = (Button) itemView.findViewById(R.id.btnCopy);
            btnSave = (Button) itemView.findViewById(R.id.btnSave);
            btnShare = (Button) itemView.findViewById(R.id.btnShare);

        }
    }

    private void setClipboard(Context context, String text) {
        // Below API 11 only the text-only android.text.ClipboardManager exists; later versions use
        // android.content.ClipboardManager with a ClipData labelled Copied Text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(mActivity, "Quote Copied!", Toast.LENGTH_LONG).show();
    }

    /**
     * A bitmap 1000 or more pixels wide keeps its captured size. A narrower one is scaled, keeping
     * its aspect ratio, so its longer side becomes 1000. For example 720x1280 has ratio 0.5625 and
     * becomes 563x1000, and 800x600 becomes 1000x750. A 500x500 square fails the
     * width-less-than-height test and becomes 1000x1000. Any exception, including one from a null
     * drawing-cache bitmap, is caught and reported as Image Not Saved.
     */
    public void SavePhotoToPhone(Bitmap originalBitmap) {
        try {
            float aspectRatio = originalBitmap.getWidth() /
                    (float) originalBitmap.getHeight();
            int maxWidth = 1000;
            int maxHeight = 1000;
            int finalWidth = maxWidth;
            int finalHeight = maxHeight;

            if (originalBitmap.getWidth() >= maxWidth) {
                finalWidth = originalBitmap.getWidth();
                finalHeight = originalBitmap.getHeight();
            } else if (originalBitmap.getWidth() < originalBitmap.getHeight()) {
                finalWidth = Math.round(maxHeight * aspectRatio);
                finalHeight = maxHeight;
            } else {
                finalWidth = maxWidth;
                finalHeight = Math.round(maxWidth / aspectRatio);
            }

            // createBitmap with this scale matrix and filtering on produces the resized copy from
            // the whole source rectangle.
            Matrix matrix = new Matrix();
            matrix.postScale(finalWidth / (float) originalBitmap.getWidth(),
                    finalHeight / (float) originalBitmap.getHeight());
            final Bitmap resizedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
                    originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
            // takeScreenshot writes the bitmap under the Quote name and returns its path, which
            // the toast shows.
            String imgPath = ImageOperation.takeScreenshot(mActivity,resizedBitmap,"Quote");
            Toast.makeText(mActivity, "Image Saved : " + imgPath, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "Image Not Saved", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Resizes exactly as SavePhotoToPhone does, but writes through takeScreenshotInternal and
     * shares the resulting file instead of only reporting its path.
     */
    public void SharePhoto(Bitmap originalBitmap) {
        try {
            float aspectRatio = originalBitmap.getWidth() /
                    (float) originalBitmap.getHeight();
            int maxWidth = 1000;
            int maxHeight = 1000;
            int finalWidth = maxWidth;
            int finalHeight = maxHeight;

            if (originalBitmap.getWidth() >= maxWidth) {
                finalWidth = originalBitmap.getWidth();
                finalHeight = originalBitmap.getHeight();
            } else if (originalBitmap.getWidth() < originalBitmap.getHeight()) {
                finalWidth = Math.round(maxHeight * aspectRatio);
                finalHeight = maxHeight;
            } else {
                finalWidth = maxWidth;
                finalHeight = Math.round(maxWidth / aspectRatio);
            }

            Matrix matrix = new Matrix();
            matrix.postScale(finalWidth / (float) originalBitmap.getWidth(),
                    finalHeight / (float) originalBitmap.getHeight());
            final Bitmap resizedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
                    originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
            String imgPath = ImageOperation.takeScreenshotInternal(mActivity,resizedBitmap,"Quote");
            File imageFileToShare = new File(imgPath);
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // this file. Otherwise getUriForFile throws IllegalArgumentException, which is caught
            // and told below.
            Uri uri = FileProvider.getUriForFile(mActivity, "com.allinonetz.downloader.provider", imageFileToShare);
            // The intent carries the image URI as EXTRA_STREAM and Constants.SHARE_APP as
            // accompanying text; the chooser lets the user pick the receiving app each time.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_APP);
            mActivity.startActivity(Intent.createChooser(sendIntent, "Share Image"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "Image Not Shared", Toast.LENGTH_LONG).show();
        }

    }

}
