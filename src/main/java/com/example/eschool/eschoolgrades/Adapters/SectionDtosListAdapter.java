/*
 * Lists SectionDto objects by their localized section names. Display reads only sectionItemsList,
 * which add and addAll fill alongside the ArrayAdapter's own list. Rows are recycled through
 * convertView, using the holder class of SectionsListAdapter as the row tag.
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
import com.example.eschool.eschoolgrades.TeacherSchedule.SectionDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SectionDtosListAdapter extends ArrayAdapter<SectionDto> implements Serializable {

    private int resource;
    private String locale;

    /**
     * The list that getCount and getItem read; the ArrayAdapter's internal list is not used for
     * display.
     */
    List<SectionDto> sectionItemsList = new ArrayList();

    public SectionDtosListAdapter(Context context, int resource, String locale) {
        super(context, resource);
        this.resource = resource;
        this.locale = locale;
    }


    @Override
    public void add(SectionDto object) {
        sectionItemsList.add(object);
        super.add(object);
    }


    /**
     * Inserts at index n in the displayed list, where n must be between 0 and the size, or
     * IndexOutOfBoundsException is thrown; the ArrayAdapter's list only appends.
     */
    public void add(int n, SectionDto object) {
        sectionItemsList.add(n, object);
        super.add(object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends SectionDto> collection) {
        sectionItemsList.addAll(collection);
        super.addAll(collection);
    }


    @Override
    public int getCount() {
        return sectionItemsList.size();
    }

    @Override
    public SectionDto getItem(int position) {
        return sectionItemsList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Every row inflated here is tagged with this holder type, so the cast in the reuse branch
        // holds for rows this adapter produced.
        SectionsListAdapter.DataHandler dataHandler;

        // Inflate and cache the holder only for a new row; a recycled row already carries its
        // holder in its tag.
        if (row == null){
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(resource, parent, false);
            dataHandler = new SectionsListAdapter.DataHandler();
            dataHandler.sectionCoursesItemTextview = row.findViewById(R.id.section_courses_item_textview);
            row.setTag(dataHandler);
        } else {
            dataHandler = (SectionsListAdapter.DataHandler)row.getTag();
        }

        SectionDto dataProvider = getItem(position);
        // sectionName must be non-null, or this line throws NullPointerException.
        dataHandler.sectionCoursesItemTextview.setText(dataProvider.sectionName.getLocalizedFiledByLocal(locale));

        return row;
    }


    /* define view holder for handling data */
    public static class DataHandler{
        TextView sectionCoursesItemTextview;
    }
}
