/*
 * Static file helpers: reading an asset as one string, copying bytes between files, building
 * destination paths in the app's saved folders, and listing a folder newest first. The destination
 * helpers go through getSavedFolder, which makes the folder on every call, so callers can write to
 * the returned path at once.
 */
package app.tallafen.statusdownloader.utils;

import android.content.Context;
import android.os.Environment;

import app.tallafen.statusdownloader.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Saved statuses go to <external storage>/<app name>/Images and /Videos.
 */
public class FileOperation {

    /**
     * Returns the asset's text with its lines joined, or what was read before an error.
     */
    public static String readFromFile(String fileName, Context context) {
        StringBuilder text = new StringBuilder();
        // The asset is decoded as UTF-8; try-with-resources closes the reader, and with it the
        // asset stream, on success or error.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings and none are put back, so an asset holding a,
                // newline, b comes back as ab.
                text.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    public static void copy(File src, File dst) throws IOException {
        // dst is created or truncated; an IOException reaches the caller after both streams are
        // closed.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of file, which ends the loop; an 8192-byte file takes one
            // full read and then -1.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static void Videocopy(File src, File dst) throws IOException {
        copy(src, dst);
    }

    public static File getDestinationImagePath(Context context, String name) {
        return new File(getSavedFolder(context, "Images"), name);
    }

    public static File getDestinationVideoPath(Context context, String name) {
        return new File(getSavedFolder(context, "Videos"), name);
    }

    public static File getSavedFolder(Context context, String kind) {
        // mkdirs does nothing when the folder already exists.
        File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name) + "/" + kind);
        folder.mkdirs();
        return folder;
    }

    /**
     * The folder's files, newest first; none when the folder is missing.
     */
    public static File[] listNewestFirst(File folder) {
        // listFiles returns null, not an empty array, when the folder is missing or unreadable.
        File[] files = folder.listFiles();
        if (files == null) {
            return new File[0];
        }
        // Comparing b with a sorts by modification time descending; Long.compare avoids the
        // overflow of subtracting longs. Files with equal times keep listFiles order, since
        // sorting objects is stable.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return files;
    }
}
