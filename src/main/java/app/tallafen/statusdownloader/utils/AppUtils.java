/*
 * Two static helpers: one tells whether a package is installed, and one turns a file into a
 * content URI under the app's provider authority, for handing to other apps.
 */
package app.tallafen.statusdownloader.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class AppUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, the only
            // case that returns false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A content URI that other apps may read, through the FileProvider of the manifest.
     */
    public static Uri getFileUri(Context context, File file) {
        // The authority must match a provider declared in the manifest, and the file must lie
        // under a path it covers, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, "com.allinonetz.downloader.provider", file);
    }
}
