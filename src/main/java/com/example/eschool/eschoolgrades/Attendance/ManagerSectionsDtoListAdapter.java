/*
 * Adapts a list of SectionDto items to list rows that show each section's name in the adapter's
 * locale. Rows are inflated from the layout resource given at construction. They are reused
 * through a DataHandler tag that caches the row's text view, so findViewById runs only when a row
 * is first created. The add, addAll, getCount and getItem overrides delegate to ArrayAdapter.
 */
package com.example.eschool.eschoolgrades.Attendance;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.R;
import com.example.eschool.eschoolgrades.TeacherSchedule.SectionDto;

import java.util.Collection;

public class ManagerSectionsDtoListAdapter
        extends ArrayAdapter<SectionDto> {
    private String locale;
    private int resource;

    public ManagerSectionsDtoListAdapter(Context context, int resource, String locale) {
        super(context, resource);
        this.resource = resource;
        this.locale = locale;
    }

    @Override
    public void add(@Nullable SectionDto object) {
        super.add(object);
    }

    // The position is ignored; the item is appended
    public void add(int index, SectionDto item) {
        super.add(item);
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
        return super.getItem(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        DataHandler handler;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // is attached as the tag. Recycled rows read back the tag set here.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(resource, parent, false);

            handler = new DataHandler();

            handler.sectionCoursesItemTextview = (TextView) row.findViewById(R.id.section_courses_item_textview);
            row.setTag(handler);
        } else {
            handler = (DataHandler) row.getTag();
        }

        SectionDto dataProvider = getItem(position);
        handler.sectionCoursesItemTextview.setText(dataProvider.getName().getLocalizedFiledByLocal(locale));

        return row;
    }


    /**
     * View holder stored in each row's tag.
     */
    public static class DataHandler {
        TextView sectionCoursesItemTextview;
    }
}
