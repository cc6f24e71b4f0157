package app.tallafen.statusdownloader.utils;

import android.app.ProgressDialog;

import app.tallafen.statusdownloader.Model.ImageModel;
import app.tallafen.statusdownloader.Model.StatusModel;
import app.tallafen.statusdownloader.Model.VideoModel;

import java.util.ArrayList;

/**
 * Lists shared by the screens and their adapters. The home fills mRecentStatus and
 * mRecentImageList from the WhatsApp statuses; the saved screen fills mRecentImageList and
 * mRecentVideoList from the app's own folders.
 */
public class Constants {
    public static ArrayList<StatusModel> mRecentStatus = new ArrayList<>();
    public static ArrayList<ImageModel> mRecentImageList = new ArrayList<>();
    public static ArrayList<VideoModel> mRecentVideoList = new ArrayList<>();

    public static final String SHARE_APP = "Shared with Status Downloader";

    public static void dismissWithCheck(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
