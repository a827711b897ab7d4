package com.meldevan.iphoneoskeypad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.meldevan.iphoneoskeypad.model.BackgroundItem;

import java.util.ArrayList;

/**
 * Shows each background item as an image of its drawable, for the picker's gallery and the
 * wallpaper grid.
 */
public class BackgroundAdapter extends ArrayAdapter<BackgroundItem> {

    public BackgroundAdapter(Context context, int resource, ArrayList<BackgroundItem> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        // A thumbnail of 80 x 120 dp. The Gallery needs its own layout params; a GridView converts them.
        int width = (int) (80 * getContext().getResources().getDisplayMetrics().density);
        image.setLayoutParams(new Gallery.LayoutParams(width, width * 3 / 2));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(getItem(position).getResourceId());
        return image;
    }
}
