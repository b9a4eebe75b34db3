/*
 * Shows arbitrary objects as text rows for a spinner-style list, rendering each one with toString.
 * Items are read from list, which holds either the caller's List or a fixed-size view over the
 * caller's array. Row views are recycled through a DataHandler tag. Each bound row's text is
 * enabled or disabled to match its parent view.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomSpinnerArrayAdapter extends ArrayAdapter{

    List<Object> list = new ArrayList<>();
    private int resource;
    public CustomSpinnerArrayAdapter(Context context, int resource, List<Object> objects) {
        super(context, resource);
        this.resource = resource;
        list = objects;
    }

    public CustomSpinnerArrayAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull Object[] objects) {
        super(context, resource, objects);
        this.resource = resource;
        // Arrays.asList gives a fixed-size view backed by the array, so list.add in add(int,
        // String) throws UnsupportedOperationException on adapters built with this constructor.
        list = Arrays.asList(objects);
    }

    public void add(int index, String object) {
        list.add(index, object);
        super.add(object);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View noteRow = convertView;
        DataHandler handler;

        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            noteRow = inflater.inflate(resource, parent, false);
            handler = new DataHandler();

            handler.hintText = (TextView) noteRow.findViewById(R.id.section_courses_item_textview);
            noteRow.setTag(handler);
        } else {
            handler = (DataHandler) noteRow.getTag();
        }

        handler.hintText.setText(getItem(position).toString());

        // The enabled state follows the parent, so disabling the list view dims every row the next
        // time it is bound.
        if(!parent.isEnabled()){
            handler.hintText.setEnabled(false);
        }else{
            handler.hintText.setEnabled(true);
        }

        return noteRow;
    }

    public static class DataHandler {
        TextView hintText;
    }
}
