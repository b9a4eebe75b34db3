/*
 * Shows SectionDto entries as checkable rows for a filter list, each labelled with the section
 * name localized by the stored locale. Unlike the sibling adapters it keeps no list of its own:
 * every add, count and lookup goes to the ArrayAdapter base storage. getView recycles rows through
 * a holder tag and sets the check mark from each entry's checked flag.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.example.eschool.eschoolgrades.R;
import com.example.eschool.eschoolgrades.TeacherSchedule.SectionDto;

import java.util.Collection;

public class FilterSectionsDtoListAdapter extends ArrayAdapter<SectionDto> {


    private int resource;
    private String locale;

    public FilterSectionsDtoListAdapter(Context context, int resource, String locale){
        super(context, resource);
        this.resource = resource;
        this.locale = locale;
    }

    @Override
    public void add(SectionDto object) {
        super.add(object);
    }
    public void add(int index, SectionDto object) {
        // The index is ignored; the object is appended to the end of the base storage.
        super.add(object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends SectionDto> collection) {
        super.addAll(collection);
    }

    @Override
    public int getCount() {
         return super.getCount();

    }

    @Nullable
    @Override
    public SectionDto getItem(int position) {
        // Returns whatever the base holds at position; getView dereferences the result without a
        // null check.
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemRow = convertView;
        FilterSectionsDtoListAdapter.DataHandler handler;

        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             itemRow = inflater.inflate(resource, parent, false);
            handler = new FilterSectionsDtoListAdapter.DataHandler();

            handler.sectionCoursesItemTextview = (CheckedTextView) itemRow.findViewById(R.id.schedule_filter_checked_text_view );
            itemRow.setTag(handler);
        } else {
            handler = (FilterSectionsDtoListAdapter.DataHandler) itemRow.getTag();
        }

        SectionDto dataProvider = getItem(position);
        // Both branches set the check state because a recycled row may still show the previous
        // entry's mark; for example, a row reused from a checked section to show an unchecked one
        // is cleared here.
        if(dataProvider.checked) {
            handler.sectionCoursesItemTextview.setChecked(true);
        }else{
            handler.sectionCoursesItemTextview.setChecked(false);
        }
        handler.sectionCoursesItemTextview.setText(dataProvider.sectionName.getLocalizedFiledByLocal(locale));

        return itemRow;
    }


    public static class DataHandler {
        CheckedTextView sectionCoursesItemTextview;
    }
}
