/*
 * Renders a list of color strings as swatches by tinting the background of each cell's image view.
 * Rows are recycled through convertView, and the view holder is kept in the row tag, so the layout
 * is inflated only the first time a row is built.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.example.eschool.eschoolgrades.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collection;

public class ColorsListAdapter extends ArrayAdapter<String> {
    private int resource;

    public ColorsListAdapter(Context context, int resource){
        super(context,resource);
        this.resource = resource;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Nullable
    @Override
    public String getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public void add(@Nullable String object) {
        super.add(object);
    }

    public void add(int position, @Nullable String object) {
        super.add(object);
    }

    @Override
    public void insert(@Nullable String object, int index) {
        super.insert(object, index);
    }

    @Override
    public void addAll(@NonNull Collection<? extends String> collection) {
        super.addAll(collection);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        DataHandler dataHandler = null;
        // A null convertView means a new row: inflate it and store the holder in its tag.
        // Otherwise the holder stored there is reused.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(resource, parent, false);
            dataHandler = new DataHandler();
            dataHandler.colorImageView = (SimpleDraweeView) row.findViewById(R.id.color_chooser_list_cell_image_view);
            row.setTag(dataHandler);
        } else {
            dataHandler = (DataHandler) row.getTag();
        }

        // The cast requires the image view's background to be a GradientDrawable. Color.parseColor
        // accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on
        // other input; for example, "#FF0000" paints the swatch red.
        GradientDrawable bgShape = (GradientDrawable)dataHandler.colorImageView.getBackground();
        bgShape.setColor(Color.parseColor(getItem(position)));
        return row;
    }

    public static class DataHandler{
        SimpleDraweeView colorImageView;
    }
}
