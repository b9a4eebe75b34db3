/*
 * Shows plain strings as text rows and stores them only in the ArrayAdapter base, which every add,
 * count, lookup and clear delegates to. getView inflates a fresh row and looks up its TextView on
 * every call without reusing convertView, so each holder object lives only for that one call.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.R;

import java.util.Collection;

public class GradesSpinnerListAdapter extends ArrayAdapter<String>{

    private int resource;
    private String locale;

    public GradesSpinnerListAdapter(Context context, int resource, String locale){
        super(context, resource);
        this.resource = resource;
        this.locale = locale;
    }

    @Override
    public void add(String object) {
        super.add(object);
    }
    public void add(int index, String object) {
        // The index is not used; the string is appended just as add(String) does.
        super.add(object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends String> collection) {
        super.addAll(collection);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout given as resource must contain section_courses_item_textview, since the
        // lookup result is used without a null check.
        View itemRow = inflater.inflate(resource, parent, false);

        DataHandler handler = new DataHandler();

        handler.searchableSpinnerItemTextView = (TextView) itemRow.findViewById(R.id.section_courses_item_textview);


        String dataProvider = getItem(position);
        handler.searchableSpinnerItemTextView.setText(dataProvider);

        return itemRow;
    }


    @Override
    public void clear() {
        super.clear();
    }

    public static class DataHandler {
        TextView searchableSpinnerItemTextView;
    }
}
