/*
 * Shows CourseDto items in a list, one text row per item, with the course name localized by the
 * locale given at construction. Items are kept in courseItemsList, which is what getCount and
 * getItem read. Every add, addAll and clear also goes to the ArrayAdapter base so that its change
 * notification runs. getView inflates a row only when no recycled view is given and caches the
 * TextView in a holder tag, so later calls just rebind the text.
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
import com.example.eschool.eschoolgrades.TeacherSchedule.CourseDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CourseDtosListAdapter extends ArrayAdapter<CourseDto> implements Serializable {

    List<CourseDto> courseItemsList = new ArrayList<>();
    private int resource;
    private String locale;

    public CourseDtosListAdapter(Context context, int resource, String locale){
        super(context, resource);
        this.resource = resource;
        this.locale = locale;
    }

    @Override
    public void add(CourseDto object) {
        courseItemsList.add(object);
        super.add(object);
    }
    /**
     * The index applies only to courseItemsList; the base adapter receives the object at its end,
     * and getView reads only the local list.
     */
    public void add(int index, CourseDto object) {
        courseItemsList.add(index, object);
        super.add(object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends CourseDto> collection) {
        courseItemsList.addAll(collection);
        super.addAll(collection);
    }

    @Override
    public int getCount() {
         return this.courseItemsList.size();
    }

    @Override
    public CourseDto getItem(int position) {
        return courseItemsList.get(position);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemRow = convertView;
        // Rows are tagged with CoursesListAdapter's holder type, so a recycled view passed back
        // here must carry that same tag type for the cast in the else branch to succeed.
        CoursesListAdapter.DataHandler handler;

        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemRow = inflater.inflate(resource, parent, false);
            handler = new CoursesListAdapter.DataHandler();

            handler.sectionCoursesItemTextview = (TextView) itemRow.findViewById(R.id.section_courses_item_textview);
            itemRow.setTag(handler);
        } else {
            handler = (CoursesListAdapter.DataHandler) itemRow.getTag();
        }

        CourseDto dataProvider = getItem(position);
        // Each stored item needs a non-null courseName, because the label is read from it with no
        // check; the shown text is that name's value for the stored locale.
        handler.sectionCoursesItemTextview.setText(dataProvider.courseName.getLocalizedFiledByLocal(locale));

        return itemRow;
    }


    @Override
    public void clear() {
        courseItemsList.clear();
        courseItemsList = new ArrayList<>();
        super.clear();
    }

    public static class DataHandler {

        TextView sectionCoursesItemTextview;
    }
}
