/*
 * Builds the home screen from the status folder on external storage: a horizontal list of every
 * image and video status and a three-column grid of only the images. onCreate starts loading one
 * interstitial ad and publishes it and its request in static fields; onCreateView binds the two
 * lists; onResume rebuilds the shared Constants lists from the folder, newest first, and notifies
 * both adapters. The adapters are created in onCreateView, so onResume relies on the view having
 * been built first.
 */
package app.tallafen.statusdownloader.fregment;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.tallafen.statusdownloader.Adapter.AllStatusAdapter;
import app.tallafen.statusdownloader.Adapter.RecentImageAdapter;
import app.tallafen.statusdownloader.Model.ImageModel;
import app.tallafen.statusdownloader.Model.StatusModel;
import app.tallafen.statusdownloader.R;
import app.tallafen.statusdownloader.utils.Constants;
import app.tallafen.statusdownloader.utils.FileOperation;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

/**
 * The home: every status in a horizontal list and the status images in a grid, read again from
 * the WhatsApp statuses folder each time the screen resumes.
 */
public class MainFragment extends Fragment {
    // Shared by the viewers: each shows it on open and reloads it with adRequest1 when it closes.
    public static InterstitialAd interstitialAd;
    public static AdRequest adRequest1;
    private AllStatusAdapter allStatusAdapter;
    private RecentImageAdapter recentImageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null here because a fragment is attached before onCreate; each new
        // fragment instance replaces both static fields.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.google_interstitial_3));
        adRequest1 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        RecyclerView rvAllStatus = view.findViewById(R.id.rvAllStatus);
        rvAllStatus.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Given the static list object itself; onResume only clears and refills that object, never
        // replaces it, so notifying is enough.
        allStatusAdapter = new AllStatusAdapter(getActivity(), Constants.mRecentStatus);
        rvAllStatus.setAdapter(allStatusAdapter);
        RecyclerView rvRecentImages = view.findViewById(R.id.rvRecentImages);
        rvRecentImages.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recentImageAdapter = new RecentImageAdapter(getActivity());
        rvRecentImages.setAdapter(recentImageAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are cleared before the loop so nothing from an earlier pass, or from the
        // saved screen, which shares mRecentImageList, remains.
        Constants.mRecentStatus.clear();
        Constants.mRecentImageList.clear();
        // When this folder is missing, listNewestFirst gives an empty array and both lists stay
        // empty.
        File folder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        for (File file : FileOperation.listNewestFirst(folder)) {
            // Lower-casing lets names such as IMG.PNG or CLIP.MP4 match; a file like .nomedia
            // matches no suffix and is skipped.
            String name = file.getName().toLowerCase();
            boolean isVideo = name.endsWith(".mp4");
            if (isVideo || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                // Every accepted file goes into the status list, but only images go into the grid
                // list, so positions differ between them: with a video first, status 1 is image 0.
                Constants.mRecentStatus.add(new StatusModel(file.getPath(), file.getName(), isVideo));
                if (!isVideo) {
                    ImageModel image = new ImageModel();
                    image.setPath(file.getPath());
                    image.setName(file.getName());
                    Constants.mRecentImageList.add(image);
                }
            }
        }
        allStatusAdapter.notifyDataSetChanged();
        recentImageAdapter.notifyDataSetChanged();
    }
}
