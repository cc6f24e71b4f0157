/*
 * Shows the files the app has saved as two three-column grids, one for images and one for videos.
 * onCreate builds the lists and their adapters once; onResume rebuilds the shared Constants lists
 * from the saved Images and Videos folders, newest first, and then notifies both adapters, so a
 * file saved in a viewer appears when the user comes back.
 */
package app.tallafen.statusdownloader;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import app.tallafen.statusdownloader.Adapter.SaveImageAdapter;
import app.tallafen.statusdownloader.Adapter.SaveVideoAdapter;
import app.tallafen.statusdownloader.Model.ImageModel;
import app.tallafen.statusdownloader.Model.VideoModel;
import app.tallafen.statusdownloader.utils.Constants;
import app.tallafen.statusdownloader.utils.FileOperation;

import java.io.File;

/**
 * The saved images and videos, read again from the app's folders each time the screen resumes.
 */
public class SavedActivity extends AppCompatActivity {
    SaveImageAdapter saveImageAdapter;
    SaveVideoAdapter saveVideoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Saved");
        RecyclerView rvSavedImages = findViewById(R.id.rvSavedImages);
        rvSavedImages.setLayoutManager(new GridLayoutManager(this, 3));
        // No list is passed here: onResume fills the shared Constants lists and then notifies this
        // adapter.
        saveImageAdapter = new SaveImageAdapter(this);
        rvSavedImages.setAdapter(saveImageAdapter);
        RecyclerView rvSavedVideos = findViewById(R.id.rvSavedVideos);
        rvSavedVideos.setLayoutManager(new GridLayoutManager(this, 3));
        saveVideoAdapter = new SaveVideoAdapter(this);
        rvSavedVideos.setAdapter(saveVideoAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mRecentImageList is the same list the home grid uses, so this replaces the status images
        // with the saved ones; the home fills it again in its own onResume.
        Constants.mRecentImageList.clear();
        // getSavedFolder creates the folder if needed, so on first use the listing is empty rather
        // than missing.
        for (File file : FileOperation.listNewestFirst(FileOperation.getSavedFolder(this, "Images"))) {
            ImageModel image = new ImageModel();
            image.setPath(file.getPath());
            image.setName(file.getName());
            Constants.mRecentImageList.add(image);
        }
        Constants.mRecentVideoList.clear();
        for (File file : FileOperation.listNewestFirst(FileOperation.getSavedFolder(this, "Videos"))) {
            Constants.mRecentVideoList.add(new VideoModel(file.getPath(), file.getName()));
        }
        // Notified only after both lists are rebuilt, so each adapter sees its final count.
        saveImageAdapter.notifyDataSetChanged();
        saveVideoAdapter.notifyDataSetChanged();
    }
}
