package app.tallafen.statusdownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
        row = Statuses.row(activity, R.id.rvQuotes, 0);
    }

    /** The colour that the row's background shows, against the colour of a drawable. */
    private void assertShows(int drawableId) {
        ImageView image = row.findViewById(R.id.imgQuoteImage);
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), drawableId).getPixel(0, 0),
                ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void listsEveryQuoteWithItsBackground() throws Exception {
        String text = new Scanner(activity.getAssets().open("quates_1.txt"), "UTF-8").useDelimiter("\\A").next();
        String[] quotes = text.replace("\n", "").split("#");
        assertTrue(quotes.length > 44);
        assertEquals(quotes.length, activity.quoteList.size());
        assertEquals(quotes[0], ((TextView) row.findViewById(R.id.txtQuote)).getText().toString());
        assertShows(R.drawable.status_img_1);
        assertEquals(quotes[44], activity.quoteList.get(44).getStrQuotes());
        assertEquals(R.drawable.status_img_44, activity.quoteList.get(43).getSelectedQuateImage());
        assertEquals(R.drawable.status_img_1, activity.quoteList.get(44).getSelectedQuateImage());
    }

    @Test
    public void tappingTheQuoteGivesItAnotherBackgroundFromTheList() {
        Quotes quote = activity.quoteList.get(0);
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
        row.findViewById(R.id.btnSave).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Image Saved : "));
        File saved = new File(toast.substring("Image Saved : ".length()));
        assertEquals(FileOperation.getSavedFolder(activity, "Images"), saved.getParentFile());
        BitmapFactory.Options size = new BitmapFactory.Options();
        BitmapFactory.decodeFile(saved.getPath(), size);
        // the card is 320x240 px on the default screen: its longer side becomes 1000
        assertEquals(1000, size.outWidth);
        assertEquals(750, size.outHeight);
        assertEquals(View.VISIBLE, row.findViewById(R.id.llOptions).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.llWaterMark).getVisibility());
    }

    @Test
    public void shareSendsTheInternalImageAsAContentUri() throws Exception {
        row.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.allinonetz.downloader.provider", uri.getAuthority());
        assertNotNull(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri)));
    }
}
