/*
 * Robolectric tests of the home screen on a status folder holding one video, two images and a
 * .nomedia file. Each test builds MainActivity through its full setup, so the fragment's onResume
 * has already filled the shared lists, then counts rows or clicks one and inspects the viewer it
 * opened. Rows come newest first, so the checks rely on the files' modification times falling in
 * the order the files are named.
 */
package app.tallafen.statusdownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import app.tallafen.statusdownloader.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    File folder;
    ActivityController<MainActivity> controller;
    MainActivity home;

    @Before
    public void start() throws Exception {
        folder = Statuses.put("status_blue.mp4", "status_green.jpg", "status_red.jpg");
        // stands for WhatsApp's status folder, which also holds a .nomedia file
        new File(folder, ".nomedia").createNewFile();
        // setup runs create, start and resume, so the fragment has already read the folder.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
    }

    /** Closes this test's screens, so that none of them lays out over the lists of the next test. */
    @After
    public void close() {
        Statuses.back();
        controller.pause().stop().destroy();
    }

    private int count(int listId) {
        // Counts from the adapter, not laid-out child views, so rows out of sight count too.
        return ((RecyclerView) home.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void listsEveryStatusAndTheImagesInTheGrid() {
        // Four files sit in the folder but .nomedia matches no media suffix: 3 statuses, of which
        // 2 are images.
        assertEquals(3, count(R.id.rvAllStatus));
        assertEquals(View.VISIBLE, Statuses.row(home, R.id.rvAllStatus, 0).findViewById(R.id.imgVideoIcon).getVisibility());
        assertEquals(View.GONE, Statuses.row(home, R.id.rvAllStatus, 1).findViewById(R.id.imgVideoIcon).getVisibility());
        assertEquals(2, count(R.id.rvRecentImages));
        // Images keep newest-first order: green at 0, red at 1.
        assertTrue(Constants.mRecentImageList.get(1).getPath().endsWith("status_red.jpg"));
    }

    @Test
    public void theImageAfterTheVideoOpensThePagerOnThatImage() {
        // Status row 1 is green; with the video at status 0, green is image 0, so the pager holds
        // just the 2 images and opens at item 0.
        Statuses.row(home, R.id.rvAllStatus, 1).performClick();
        ImageViewerActivity viewer = Statuses.open(home, ImageViewerActivity.class);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(viewer.mImages.get(0).getPath().endsWith("status_green.jpg"));
    }

    @Test
    public void theVideoPlaysThatFile() {
        Statuses.row(home, R.id.rvAllStatus, 0).performClick();
        VideoViewerActivity player = Statuses.open(home, VideoViewerActivity.class);
        VideoView video = player.findViewById(R.id.playVidioView);
        // The shadow VideoView records the path it was given, which must be the status file
        // itself.
        assertEquals(new File(folder, "status_blue.mp4").getPath(), shadowOf(video).getVideoPath());
    }

    @Test
    public void aGridImageOpensThePagerOnIt() {
        Statuses.row(home, R.id.rvRecentImages, 1).findViewById(R.id.gridimage).performClick();
        ImageViewerActivity viewer = Statuses.open(home, ImageViewerActivity.class);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aGridCheckboxSelectsItsImageOnlyWhenRowsAreRebound() throws Exception {
        // The extra files and the resume make onResume list a grid long enough to scroll.
        Statuses.copies(folder, "status_red.jpg", 30);
        controller.pause().resume();
        Statuses.tickAndScroll(home, R.id.rvRecentImages, R.id.chkImage);
        // After the tick and the scroll, index 1 must be the only selected entry in the whole
        // list.
        for (int i = 0; i < Constants.mRecentImageList.size(); i++) {
            assertEquals(i == 1, Constants.mRecentImageList.get(i).isSelected());
        }
    }

    @Test
    public void aMissingFolderGivesEmptyLists() {
        // Emptied first, since File.delete does not remove a directory that still holds files.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        // On resume listFiles gives null for the missing folder and listNewestFirst turns that
        // into an empty array, so both counts drop to 0.
        controller.pause().resume();
        assertEquals(0, count(R.id.rvAllStatus));
        assertEquals(0, count(R.id.rvRecentImages));
    }
}
