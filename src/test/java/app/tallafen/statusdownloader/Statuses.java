package app.tallafen.statusdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

/**
 * The host's part for the tests and StartApp: puts files of the sample status folder
 * (stubs/WhatsApp/Media/.Statuses) into the emulated WhatsApp folder, newest first in the order
 * given, and grants the storage permission.
 */
class Statuses {
    static final File SAMPLE = new File("stubs/WhatsApp/Media/.Statuses");
    /** The screens that open started, newest first. */
    private static final Deque<ActivityController<?>> opened = new ArrayDeque<>();

    static File put(String... names) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        folder.mkdirs();
        long newest = System.currentTimeMillis() / 1000 * 1000;
        for (int i = 0; i < names.length; i++) {
            File file = new File(folder, names[i]);
            Files.copy(new File(SAMPLE, names[i]).toPath(), file.toPath());
            file.setLastModified(newest - i * 1000L);
        }
        resetFileProvider();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return folder;
    }

    /** FileProvider caches its roots across tests, and each test has its own storage folders. */
    static void resetFileProvider() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Adds count copies of a sample file to the folder. */
    static void copies(File folder, String sample, int count) throws IOException {
        folder.mkdirs();
        for (int i = 0; i < count; i++) {
            Files.copy(new File(SAMPLE, sample).toPath(), new File(folder, i + "_" + sample).toPath());
        }
    }

    /** Ticks the second row's checkbox, then scrolls the list down and back, so that its rows are rebound. */
    static void tickAndScroll(Activity activity, int listId, int checkBoxId) {
        row(activity, listId, 1).findViewById(checkBoxId).performClick();
        RecyclerView list = activity.findViewById(listId);
        for (int step : new int[]{60, -60}) {
            for (int i = 0; i < 40; i++) {
                list.scrollBy(0, step);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    static View row(Activity activity, int listId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Starts the activity that the given one asked for. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.push(controller);
        return controller.get();
    }

    /**
     * Goes back past every screen that open started, newest first, as the back key does. Their
     * windows go too, so an image that Glide loads late lays out no pager over a list that changed.
     */
    static void back() {
        while (!opened.isEmpty()) {
            opened.pop().pause().stop().destroy();
        }
    }
}
