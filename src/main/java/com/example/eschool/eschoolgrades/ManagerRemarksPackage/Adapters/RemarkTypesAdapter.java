/*
 * Adapter that lists remark types, showing each item's text localized with the locale given to the
 * constructor. It keeps its own list alongside the ArrayAdapter's internal storage, and getCount
 * and getItem read only from that list. For this reason the overridden add, insert and clear
 * methods update both lists together. getView reuses recycled rows through a holder stored in the
 * row's tag.
 */
package com.example.eschool.eschoolgrades.ManagerRemarksPackage.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.R;
import com.example.eschool.eschoolgrades.SectionsAndCourses.PeriodRemarkType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RemarkTypesAdapter extends ArrayAdapter<PeriodRemarkType> implements Serializable {

    /**
     * Backing list for getCount and getItem. Any item added through the superclass alone would not
     * be counted or shown.
     */
    List<PeriodRemarkType> courseItemsList = new ArrayList<PeriodRemarkType>();
    private int resource;
    private String locale;

    public RemarkTypesAdapter(Context context, int resource, String locale) {
        super(context, resource);
        this.resource = resource;
        this.locale = locale;
    }

    @Override
    public void add(PeriodRemarkType object) {
        courseItemsList.add(object);
        super.add(object);
    }

    /**
     * Inserts at index n in both lists. n must be between 0 and the current size, or ArrayList
     * throws IndexOutOfBoundsException.
     */
    public void add(int n, PeriodRemarkType object) {
        courseItemsList.add(n, object);
        super.insert(object, n);
    }

    @Override
    public void addAll(@NonNull Collection<? extends PeriodRemarkType> collection) {
        courseItemsList.addAll(collection);
        super.addAll(collection);
    }

    @Override
    public int getCount() {
        return this.courseItemsList.size();
    }

    @Override
    public PeriodRemarkType getItem(int position) {
        return courseItemsList.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DataHandler dataHandler;
        View itemRow = convertView;

        // A new row is inflated and its TextView is cached in a holder set as the tag. A recycled
        // row hands back that holder, so findViewById runs once per row view.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemRow = inflater.inflate(resource, parent, false);
            dataHandler = new DataHandler();
            dataHandler.sectionCoursesItemTextview = (TextView) itemRow.findViewById(R.id.section_courses_item_textview);
            itemRow.setTag(dataHandler);

        } else {
            dataHandler = (DataHandler) itemRow.getTag();
        }
        PeriodRemarkType dataProvider = getItem(position);
        dataHandler.sectionCoursesItemTextview.setText(dataProvider.text.getLocalizedFiledByLocal(locale));

        return itemRow;
    }

    @Override
    public void clear() {
        // Empties the backing list and then swaps in a new one before clearing the superclass, so
        // the count drops to 0.
        courseItemsList.clear();
        courseItemsList = new ArrayList<>();
        super.clear();
    }

    public static class DataHandler {

        TextView sectionCoursesItemTextview;
    }
}
