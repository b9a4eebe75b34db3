/*
 * Lists Section objects by their localized names. getCount and getItem read sectionItemsList,
 * which add and addAll fill next to the ArrayAdapter's own list. getView reuses convertView and
 * caches its text view in a DataHandler stored as the row tag.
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
import com.example.eschool.eschoolgrades.SectionsAndCourses.Section;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SectionsListAdapter extends ArrayAdapter<Section> implements Serializable {

    private int resource;
    private String locale;

    /**
     * The list that drives the display; the ArrayAdapter's internal list is only appended to.
     */
    List<Section> sectionItemsList = new ArrayList();

    public SectionsListAdapter(Context context, int resource, String locale) {
        super(context, resource);
        this.resource = resource;
        this.locale = locale;
    }


    @Override
    public void add(Section object) {
        sectionItemsList.add(object);
        super.add(object);
    }


    /**
     * Inserts at position n of the displayed list, which requires 0 ≤ n ≤ size; the superclass
     * list gets the item appended at its end.
     */
    public void add(int n, Section object) {
        sectionItemsList.add(n, object);
        super.add(object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends Section> collection) {
        sectionItemsList.addAll(collection);
        super.addAll(collection);
    }


    @Override
    public int getCount() {
        return sectionItemsList.size();
    }

    @Override
    public Section getItem(int position) {
        return sectionItemsList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        DataHandler dataHandler;

        // A new row is inflated and tagged with its holder; a recycled row reuses the holder from
        // its tag, so findViewById runs once per row.
        if (row == null){
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(resource, parent, false);
            dataHandler = new DataHandler();
            dataHandler.sectionCoursesItemTextview = row.findViewById(R.id.section_courses_item_textview);
            row.setTag(dataHandler);
        } else {
            dataHandler = (DataHandler)row.getTag();
        }

        Section dataProvider = getItem(position);
        // Each Section must have a non-null sectionName.
        dataHandler.sectionCoursesItemTextview.setText(dataProvider.sectionName.getLocalizedFiledByLocal(locale));

        return row;
    }


    /* define view holder for handling data */
    public static class DataHandler{
        TextView sectionCoursesItemTextview;
    }
}
