/*
 * Shows a grid of saved images in save_image_row rows, taking its items from the same static
 * Constants.mRecentImageList that RecentImageAdapter reads. Binding follows the same pattern.
 * Glide loads each path uncached, the checkbox shows the item's selected flag and writes changes
 * back to it, and tapping an image opens ImageViewerActivity with its position and an
 * "isImageSaved" flag set to true.
 */
package app.tallafen.statusdownloader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import app.tallafen.statusdownloader.ImageViewerActivity;
import app.tallafen.statusdownloader.Model.ImageModel;
import app.tallafen.statusdownloader.R;
import app.tallafen.statusdownloader.utils.Constants;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SaveImageAdapter extends RecyclerView.Adapter<SaveImageAdapter.ImageViewHolder> {

    Context context;

    public SaveImageAdapter(FragmentActivity activity) {
        this.context = activity;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.save_image_row, parent, false);

        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        ImageModel image = Constants.mRecentImageList.get(position);
        if (image != null) {

            // Both caches are off, so each bind reads the file again from its path.
            Glide.with(context).load(Constants.mRecentImageList.get(position).getPath()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.rowsaveimage);

            // The checkbox mirrors the model's selection flag. A recycled row's listener still
            // holds its old position, so it is taken off before the box is set.
            holder.chkSaveImage.setOnCheckedChangeListener(null);
            if (image.isSelected()) {
                holder.chkSaveImage.setChecked(true);
            } else {
                holder.chkSaveImage.setChecked(false);
            }

            holder.rowsaveimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(context, ImageViewerActivity.class);
                    in.putExtra("position", position);
                    // This extra flag is what sets this launch apart from the one in
                    // RecentImageAdapter.
                    in.putExtra("isImageSaved", true);
                    context.startActivity(in);
                }
            });

            // Set after the checkbox is restored, so restoring it never fires this listener; the
            // captured position picks which list item's flag is written.
            holder.chkSaveImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        Constants.mRecentImageList.get(position).setSelected(true);
                    } else {
                        Constants.mRecentImageList.get(position).setSelected(false);
                    }
                }
            });
        } else {
            // A null entry only shows a toast and leaves any earlier image and listeners on the
            // recycled row.
            Toast.makeText(context, "Images Empty", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public int getItemCount() {
        return Constants.mRecentImageList.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView rowsaveimage;
        CheckBox chkSaveImage;

        public ImageViewHolder(View itemView) {
            super(itemView);
            rowsaveimage = (ImageView) itemView.findViewById(R.id.rowsaveimage);
            chkSaveImage = (CheckBox) itemView.findViewById(R.id.chkSaveImage);

        }
    }


}
