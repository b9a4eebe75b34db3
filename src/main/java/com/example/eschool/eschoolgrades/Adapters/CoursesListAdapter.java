/*
 * Shows Course items in a list, one text row per course, with its name localized by the locale
 * passed in at construction. The adapter keeps its own courseItemsList, which getCount and getItem
 * read, and forwards add, addAll and clear to the ArrayAdapter base so that observers are
 * notified. getView recycles rows through a DataHandler holder set as the view tag;
 * CourseDtosListAdapter uses this same holder type for its rows.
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
import com.example.eschool.eschoolgrades.SectionsAndCourses.Course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CoursesListAdapter extends ArrayAdapter<Course> implements Serializable {

    List<Course> courseItemsList = new ArrayList<>();
    private int resource;
    private String locale;

    public CoursesListAdapter(Context context, int resource, String locale){
        super(context, resource);
        this.resource = resource;
        this.locale = locale;
    }

    @Override
    public void add(Course object) {
        courseItemsList.add(object);
        super.add(object);
    }
    /**
     * Inserts at index in courseItemsList, but the base adapter appends, so only the local list
     * reflects the position.
     */
    public void add(int index, Course object) {
        courseItemsList.add(index, object);
        super.add(object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends Course> collection) {
        courseItemsList.addAll(collection);
        super.addAll(collection);
    }

    @Override
    public int getCount() {
         return this.courseItemsList.size();
    }

    @Override
    public Course getItem(int position) {
        return courseItemsList.get(position);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemRow = convertView;
        DataHandler handler;


        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemRow = inflater.inflate(resource, parent, false);
            handler = new DataHandler();

            // findViewById runs only when a row is first inflated; later getView calls on a
            // recycled row read the cached TextView from the tag.
            handler.sectionCoursesItemTextview = (TextView) itemRow.findViewById(R.id.section_courses_item_textview);
            itemRow.setTag(handler);
        } else {
            handler = (DataHandler) itemRow.getTag();
        }

        Course dataProvider = getItem(position);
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
