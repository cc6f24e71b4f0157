/*
 * Robolectric tests of the quotes screen in native graphics mode, so bitmaps hold real pixels for
 * the colour, size and watermark checks. Each test builds the activity afresh and takes the first
 * quote's row; helpers compare the row's background with a drawable, look for light watermark
 * pixels, and press save or share to get back the saved file or the shared URI. The tests cover
 * the list against its asset, tapping for another background, copying, saving, sharing, and a
 * second adapter over the same quotes.
 */
package app.tallafen.statusdownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.tallafen.statusdownloader.Adapter.NativeAdRecyclerAdapter;
import app.tallafen.statusdownloader.Model.Quotes;
import app.tallafen.statusdownloader.utils.FileOperation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuoteActivityTest {
    QuoteActivity activity;
    View row;

    @Before
    public void open() {
        Statuses.resetFileProvider();
        activity = Robolectric.buildActivity(QuoteActivity.class).setup().get();
        // Row 0 is bound once setup returns; tests that need a fresh binding fetch it again.
        row = Statuses.row(activity, R.id.rvQuotes, 0);
    }

    /** The colour that the row's background shows, against the colour of a drawable. */
    private void assertShows(int drawableId) {
        // Only pixel (0,0) of the shown bitmap is compared with the drawable decoded alone, enough
        // to tell backgrounds apart whose corner colours differ.
        ImageView image = row.findViewById(R.id.imgQuoteImage);
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), drawableId).getPixel(0, 0),
                ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
    }

    /** The watermark, white text in the card's bottom-right corner, is in the image. */
    private static void assertWaterMarked(Bitmap image) {
        // Scans the right two fifths and bottom fifth: for a 1000x750 image, x 600 to 999 and y
        // 600 to 749. Any pixel with all three channels above 200 passes.
        for (int x = image.getWidth() * 3 / 5; x < image.getWidth(); x++) {
            for (int y = image.getHeight() * 4 / 5; y < image.getHeight(); y++) {
                int pixel = image.getPixel(x, y);
                if (Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) > 200) {
                    return;
                }
            }
        }
        fail("no watermark");
    }

    private File save() {
        row.findViewById(R.id.btnSave).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast is the assertion message, so a different toast fails with its text shown;
        // after the prefix comes the saved path.
        assertTrue(toast, toast.startsWith("Image Saved : "));
        return new File(toast.substring("Image Saved : ".length()));
    }

    private Uri share() {
        row.findViewById(R.id.btnShare).performClick();
        // The share button must start a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the
        // image as EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void listsEveryQuoteWithItsBackground() throws Exception {
        // The \A delimiter makes next return the whole asset in one piece.
        String text = new Scanner(activity.getAssets().open("quates_1.txt"), "UTF-8").useDelimiter("\\A").next();
        // Newlines are dropped before splitting on #, matching text read line by line and joined
        // with no separator, the way FileOperation.readFromFile returns it.
        String[] quotes = text.replace("\n", "").split("#");
        // More than 44 quotes are needed so that index 44 exists for the repeat check below.
        assertTrue(quotes.length > 44);
        assertEquals(quotes.length, activity.quoteList.size());
        assertEquals(quotes[0], ((TextView) row.findViewById(R.id.txtQuote)).getText().toString());
        assertShows(R.drawable.status_img_1);
        assertEquals(quotes[44], activity.quoteList.get(44).getStrQuotes());
        // Quote 43 starts on status_img_44 and quote 44 on status_img_1, so the starting
        // backgrounds repeat after the 44th quote.
        assertEquals(R.drawable.status_img_44, activity.quoteList.get(43).getSelectedQuateImage());
        assertEquals(R.drawable.status_img_1, activity.quoteList.get(44).getSelectedQuateImage());
    }

    @Test
    public void tappingTheQuoteGivesItAnotherBackgroundFromTheList() {
        Quotes quote = activity.quoteList.get(0);
        // Taps until the background leaves status_img_1, at most 50 times, so the test neither
        // hangs nor needs the first tap to change it.
        for (int i = 0; i < 50 && quote.getSelectedQuateImage() == R.drawable.status_img_1; i++) {
            row.findViewById(R.id.txtQuote).performClick();
        }
        int chosen = quote.getSelectedQuateImage();
        assertNotEquals(R.drawable.status_img_1, chosen);
        boolean inList = false;
        for (int id : quote.getImageList()) {
            inList |= id == chosen;
        }
        assertTrue(inList);
        // Fetched again so the check sees the rebound view, not the one that was tapped.
        row = Statuses.row(activity, R.id.rvQuotes, 0);
        assertShows(chosen);
    }

    @Test
    public void copyPutsTheQuoteOnTheClipboard() {
        row.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(activity.quoteList.get(0).getStrQuotes(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Quote Copied!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesTheCardScaledToAThousandPixelsAndRestoresTheButtons() {
        File saved = save();
        // Saved into the same Images folder that the saved screen lists.
        assertEquals(FileOperation.getSavedFolder(activity, "Images"), saved.getParentFile());
        BitmapFactory.Options size = new BitmapFactory.Options();
        BitmapFactory.decodeFile(saved.getPath(), size);
        // the card is 320x240 px on the default screen: its longer side becomes 1000
        assertEquals(1000, size.outWidth);
        // 1000 divided by 320 is 3.125, and 240 times 3.125 gives 750.
        assertEquals(750, size.outHeight);
        assertWaterMarked(BitmapFactory.decodeFile(saved.getPath()));
        // After the capture the buttons show again and the watermark hides again, so the row looks
        // as before.
        assertEquals(View.VISIBLE, row.findViewById(R.id.llOptions).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.llWaterMark).getVisibility());
    }

    @Test
    public void shareSendsTheInternalImageAsAContentUri() throws Exception {
        Uri uri = share();
        assertEquals("content", uri.getScheme());
        // The authority AppUtils.getFileUri passes to FileProvider.
        assertEquals("com.allinonetz.downloader.provider", uri.getAuthority());
        // Reading through the content resolver shows the URI resolves to a file that carries the
        // watermark.
        assertWaterMarked(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void theOtherQuoteAdapterAlsoSavesAndSharesTheCardWithItsWatermark() throws Exception {
        ((RecyclerView) activity.findViewById(R.id.rvQuotes)).setAdapter(new NativeAdRecyclerAdapter(activity, activity.quoteList));
        row = Statuses.row(activity, R.id.rvQuotes, 0);
        assertWaterMarked(BitmapFactory.decodeFile(save().getPath()));
        // another card, whose watermark has never been laid out
        row = Statuses.row(activity, R.id.rvQuotes, 1);
        assertWaterMarked(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(share())));
    }
}
