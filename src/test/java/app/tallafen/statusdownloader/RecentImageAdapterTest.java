/*
 * Checks RecentImageAdapter.decodeFile's choice of subsample on a 400 by 400 PNG written to a
 * temporary folder, and its null result for a missing file; native graphics mode makes the encode
 * and decode real.
 */
package app.tallafen.statusdownloader;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import app.tallafen.statusdownloader.Adapter.RecentImageAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecentImageAdapterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void decodeFileSubsamplesByAPowerOfTwoAndGivesNullForAMissingFile() throws Exception {
        File file = folder.newFile("big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap compressed losslessly; only its size matters to the checks.
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // 400 -> 200 -> 100 keeps both sides at 100 or more: sample size 4
        Bitmap bitmap = RecentImageAdapter.decodeFile(file.getPath(), 100, 100);
        assertEquals(100, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
        // 101 asked: 200 stays above it, 100 would not
        assertEquals(200, RecentImageAdapter.decodeFile(file.getPath(), 101, 101).getWidth());
        // The path lies in the temporary folder but was never created, and decodeFile gives null
        // there rather than throwing.
        assertNull(RecentImageAdapter.decodeFile(new File(folder.getRoot(), "none.png").getPath(), 100, 100));
    }
}
