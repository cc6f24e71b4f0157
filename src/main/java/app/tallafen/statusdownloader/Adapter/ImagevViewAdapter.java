/*
 * Supplies a ViewPager with one full-size image page per ImageModel, inflating each page when the
 * pager asks for it and loading its file path through Glide. The inflated page view is also the
 * key object returned to the pager, so isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package app.tallafen.statusdownloader.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.tallafen.statusdownloader.Model.ImageModel;
import app.tallafen.statusdownloader.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class ImagevViewAdapter extends PagerAdapter {

    Context context;
    private LayoutInflater inflater;
    private ArrayList<ImageModel> images = new ArrayList<>();

    public ImagevViewAdapter(Context context, ArrayList images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root of imageview_row to be a LinearLayout; any other root type
        // throws ClassCastException here and in destroyItem.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.imageview_row, container,
                false);

        ImageView imgDisplay = (ImageView) itemView.findViewById(R.id.imgDisplay);

         // Caching is disabled, so a page that is destroyed and recreated reads its file again.
         Glide.with(context).load(images.get(position).getPath()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgDisplay);

        container.addView(itemView);

        return itemView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);

    }
}
