package app.tallafen.statusdownloader.utils;

import android.content.Context;
import android.graphics.Bitmap;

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
