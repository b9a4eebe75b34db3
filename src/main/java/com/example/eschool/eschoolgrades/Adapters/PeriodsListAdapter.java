/*
 * Shows Period objects as list rows labelled with their name in the adapter's locale. It keeps its
 * own periodsItemsList alongside ArrayAdapter's internal list, and getCount and getItem read only
 * its own list. Every change must therefore go through these overrides to keep the two lists in
 * step. Rows are recycled through convertView, with a DataHandler stored in the row's tag.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.R;
import com.example.eschool.eschoolgrades.SectionsAndCourses.Period;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PeriodsListAdapter extends ArrayAdapter<Period> implements Serializable {

    /**
     * Source of truth for getCount and getItem; the superclass list is also filled but not read by
     * this class.
     */
    List<Period> periodsItemsList = new ArrayList<>();
    private String locale;
    private int resource;

    public PeriodsListAdapter(Context context, int resource, String locale) {
        super(context, resource);
        this.resource = resource;
        this.locale = locale;
    }
    @Override
    public void clear(){
        this.periodsItemsList.clear();
        // Replacing the list after clearing it means any outside reference to the old list ends up
        // empty.
        this.periodsItemsList = new ArrayList<>();
        super.clear();
    }

    @Override
    public void add(Period object) {
        periodsItemsList.add(object);
        super.add(object);
    }

    /**
     * Inserts at index n in its own list but appends to the superclass list. After this call the
     * two orders can differ, and rows follow periodsItemsList.
     */
    public void add(int n, Period object){
        periodsItemsList.add(n,object);
        super.add(object);
    }
    @Override
    public void addAll(@NonNull Collection<? extends Period> collection) {
        periodsItemsList.addAll(collection);
        super.addAll(collection);
    }

    @Override
    public int getCount() {
        // Counts its own list, so periods added straight to the superclass list would not show.
        return this.periodsItemsList.size();
    }

    @Override
    public Period getItem(int position) {
        return this.periodsItemsList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given; the DataHandler in its tag saves repeating findViewById
        // for each row.
        View row = convertView;
        DataHandler dataHandler;
        if (row == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(this.resource, parent, false);
            dataHandler = new DataHandler();
            dataHandler.sectionCoursesItemTextview = (TextView)row.findViewById(R.id.section_courses_item_textview);
            row.setTag(dataHandler);
        } else {
            dataHandler = (DataHandler) row.getTag();
        }
        Period dataProvider = getItem(position);
        // Each period's name is read in the adapter's locale, as given to the constructor.
        dataHandler.sectionCoursesItemTextview.setText(dataProvider.periodName.getLocalizedFiledByLocal(this.locale));

        return row;
    }
    public static class DataHandler {
        TextView sectionCoursesItemTextview;
    }
}
