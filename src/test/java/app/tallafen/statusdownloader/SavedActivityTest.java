/*
 * Robolectric tests of the way from a status to the saved screen, and of the viewers' share
 * buttons. Each test starts the home on a folder of one video and two images; a download from a
 * viewer must show up when the saved screen resumes, and viewers opened from there must hide their
 * download bar. The share tests install packages into the shadow package manager and check the
 * intent each button starts and the content URI it carries.
 */
package app.tallafen.statusdownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.VideoView;

import app.tallafen.statusdownloader.utils.Constants;
import app.tallafen.statusdownloader.utils.FileOperation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SavedActivityTest {
    File folder;
    ActivityController<MainActivity> controller;
    MainActivity home;

    @Before
    public void start() throws Exception {
        folder = Statuses.put("status_blue.mp4", "status_green.jpg", "status_red.jpg");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
    }

    /** Closes this test's screens, so that none of them lays out over the lists of the next test. */
    @After
    public void close() {
        Statuses.back();
        controller.pause().stop().destroy();
    }

    private SavedActivity openSaved() {
        home.findViewById(R.id.btnSaved).performClick();
        return Statuses.open(home, SavedActivity.class);
    }

    private ImageViewerActivity openImage() {
        Statuses.row(home, R.id.rvRecentImages, 0).findViewById(R.id.gridimage).performClick();
        return Statuses.open(home, ImageViewerActivity.class);
    }

    private VideoViewerActivity openVideo(Activity from, int listId) {
        Statuses.row(from, listId, 0).performClick();
        return Statuses.open(from, VideoViewerActivity.class);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // installPackage makes getPackageInfo find the package, which is what
        // AppUtils.isPackageInstalled asks.
        shadowOf(home.getPackageManager()).installPackage(info);
    }

    /** The intent that the viewer started, and its stream, a content URI of the app's provider. */
    private Intent sent(Activity viewer, String action) {
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        // A chooser wraps the real send in EXTRA_INTENT; a direct send is checked as it stands.
        Intent send = action.equals(Intent.ACTION_CHOOSER) ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Scheme and authority must be those of AppUtils.getFileUri, so the receiving app reads
        // the file through the provider.
        assertEquals("content://com.allinonetz.downloader.provider", stream.getScheme() + "://" + stream.getAuthority());
        return send;
    }

    @Test
    public void anImageDownloadedAfterASwipeIsListedAsSaved() {
        // from the all-status list the pager keeps its own copy of the images
        Statuses.row(home, R.id.rvAllStatus, 1).performClick();
        ImageViewerActivity viewer = Statuses.open(home, ImageViewerActivity.class);
        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(1);
        viewer.findViewById(R.id.btnDownload).performClick();
        assertEquals("Image Download", ShadowToast.getTextOfLatestToast());

        SavedActivity saved = openSaved();
        // One image only: the saved screen has replaced the shared image list with its folder's
        // contents.
        assertEquals(1, Constants.mRecentImageList.size());
        File copy = new File(Constants.mRecentImageList.get(0).getPath());
        assertEquals("status_red.jpg", copy.getName());
        // Same name and same length: the status was copied whole under its own name.
        assertEquals(new File(folder, "status_red.jpg").length(), copy.length());
        Statuses.row(saved, R.id.rvSavedImages, 0).findViewById(R.id.rowsaveimage).performClick();
        ImageViewerActivity savedViewer = Statuses.open(saved, ImageViewerActivity.class);
        assertEquals(View.GONE, savedViewer.findViewById(R.id.llDownload).getVisibility());

        Statuses.back();
        // Resuming the home refills the shared list from the status folder, back to its 2 images.
        controller.pause().resume();
        assertEquals(2, Constants.mRecentImageList.size());
    }

    @Test
    public void aDownloadedVideoIsListedAsSaved() {
        openVideo(home, R.id.rvAllStatus).findViewById(R.id.btnDownload).performClick();
        assertEquals("Video Dowload", ShadowToast.getTextOfLatestToast());

        SavedActivity saved = openSaved();
        assertEquals(1, Constants.mRecentVideoList.size());
        String copy = Constants.mRecentVideoList.get(0).getPath();
        // The copy keeps the status's name inside the app's Videos folder.
        assertTrue(copy.endsWith("Videos/status_blue.mp4"));
        VideoViewerActivity player = openVideo(saved, R.id.rvSavedVideos);
        assertEquals(View.GONE, player.findViewById(R.id.llDownload).getVisibility());
        // The player opened from the saved screen plays the copy, not the status.
        assertEquals(copy, shadowOf((VideoView) player.findViewById(R.id.playVidioView)).getVideoPath());
    }

    @Test
    public void savedCheckboxesSelectTheirItemsOnlyWhenRowsAreRebound() throws Exception {
        // Thirty copies in each saved folder make both grids long enough to scroll.
        Statuses.copies(FileOperation.getSavedFolder(home, "Images"), "status_red.jpg", 30);
        Statuses.copies(FileOperation.getSavedFolder(home, "Videos"), "status_blue.mp4", 30);
        SavedActivity saved = openSaved();
        Statuses.tickAndScroll(saved, R.id.rvSavedImages, R.id.chkSaveImage);
        Statuses.tickAndScroll(saved, R.id.rvSavedVideos, R.id.chkSaveVideo);
        // Checks the first 30 entries of each list; only index 1 may be selected in either.
        for (int i = 0; i < 30; i++) {
            assertEquals(i == 1, Constants.mRecentImageList.get(i).isSelected());
            assertEquals(i == 1, Constants.mRecentVideoList.get(i).isSelected());
        }
    }

    @Test
    public void whatsAppShareSendsTheImageOnlyWhenWhatsAppIsInstalled() {
        ImageViewerActivity viewer = openImage();
        viewer.findViewById(R.id.btnWhatsApp).performClick();
        assertEquals("Whatsapp app is not installed", ShadowToast.getTextOfLatestToast());
        // Without the package the viewer only shows a toast and starts nothing.
        assertNull(shadowOf(viewer).getNextStartedActivity());

        install("com.whatsapp");
        viewer.findViewById(R.id.btnWhatsApp).performClick();
        // Once installed, the send goes straight to that package, with no chooser.
        assertEquals("com.whatsapp", sent(viewer, Intent.ACTION_SEND).getPackage());
    }

    @Test
    public void facebookFallsBackToLiteAndShareOffersAChooser() {
        // Only the lite package is installed, so btnFacebook must address its send to it.
        install("com.facebook.lite");
        VideoViewerActivity player = openVideo(home, R.id.rvAllStatus);
        player.findViewById(R.id.btnFacebook).performClick();
        assertEquals("com.facebook.lite", sent(player, Intent.ACTION_SEND).getPackage());
        player.findViewById(R.id.btnShare).performClick();
        // The plain share goes through a chooser and names no package.
        assertNull(sent(player, Intent.ACTION_CHOOSER).getPackage());
    }
}
