/*
 * Backs the gallery GridView with a list of files. Each cell is an ImageView as wide as its column
 * and as tall as the screen width divided by the column count, so cells come out square. Glide
 * loads the file into the cell and shows a placeholder until the load finishes. Recycled cells
 * keep the size and scale settings they were given when created.
 */
package com.dorleto.photocrop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * The gallery grid's square cells, each showing its photo.
 */
public class GalleryAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<File> mFiles;

    public GalleryAdapter(Context context, List<File> files) {
        mContext = context;
        mFiles = files;
    }

    @Override
    public int getCount() {
        return mFiles.size();
    }

    @Override
    public File getItem(int position) {
        return mFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            // For example, a 1080 pixel wide screen with 3 columns gives 360 pixel cells;
            // SCREEN.init must have run first.
            int size = SCREEN.width / AppConst.COLUMNS_GRID_GALLERY;
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Glide.with(mContext).load(getItem(position)).placeholder(R.drawable.mylibsutil_bg_null).into(imageView);
        return imageView;
    }
}
