package app.tallafen.statusdownloader.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageOperation {

    /**
     * Writes the bitmap into the saved-images folder and returns its path.
     */
    public static String takeScreenshot(Context context, Bitmap bitmap, String prefix) throws IOException {
        return write(bitmap, FileOperation.getDestinationImagePath(context, fileName(prefix)));
    }

    /**
     * Writes the bitmap into the app's files/shared folder, which the FileProvider covers, and
     * returns its path.
     */
    public static String takeScreenshotInternal(Context context, Bitmap bitmap, String prefix) throws IOException {
        File folder = new File(context.getFilesDir(), "shared");
        folder.mkdirs();
        return write(bitmap, new File(folder, fileName(prefix)));
    }

    /**
     * Measures and lays the view out again at its size, so that children just made visible have
     * their size and place in a capture taken before the next layout pass.
     */
    public static void layoutAgain(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    private static String fileName(String prefix) {
        return prefix + "_" + System.currentTimeMillis() + ".jpg";
    }

    private static String write(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
