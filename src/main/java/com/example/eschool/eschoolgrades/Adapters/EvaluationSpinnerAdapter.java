/*
 * Lists GradebookLookup entries as text rows, each showing the entry's text localized by the
 * locale given at construction. courseItemsList, created in the constructor, is what getCount and
 * getItem read. add, addAll and clear also reach the ArrayAdapter base to trigger its change
 * notification. getView inflates a new row on every call and ignores convertView, so no view is
 * reused.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.GradeBook.GradebookLookup;
import com.example.eschool.eschoolgrades.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EvaluationSpinnerAdapter extends ArrayAdapter<GradebookLookup> {
    List<GradebookLookup> courseItemsList;
    private int resource;
    private String locale;

    public EvaluationSpinnerAdapter(Context context, int resource, String locale) {
        super(context, resource);
        this.resource = resource;
        this.locale = locale;
        courseItemsList = new ArrayList<>();
    }

    @Override
    public void add(GradebookLookup object) {
        courseItemsList.add(object);
        super.add(object);
    }

    /**
     * The index is applied to courseItemsList only; the base adapter appends the object.
     */
    public void add(int index, GradebookLookup object) {
        courseItemsList.add(index, object);
        super.add(object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends GradebookLookup> collection) {
        courseItemsList.addAll(collection);
        super.addAll(collection);
    }

    @Override
    public int getCount() {
        return this.courseItemsList.size();
    }

    @Override
    public GradebookLookup getItem(int position) {
        return courseItemsList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemRow = inflater.inflate(resource, parent,false);
        DataHandler handler = new DataHandler();
        handler.sectionCoursesItemTextview = (TextView) itemRow.findViewById(R.id.section_courses_item_textview);

        GradebookLookup dataProvider = getItem(position);
        // Every entry needs a non-null text field, because the label is read from it without a
        // check.
        handler.sectionCoursesItemTextview.setText(dataProvider.text.getLocalizedFiledByLocal(locale));
        return itemRow;
    }

    @Override
    public void clear() {
        // Clearing empties the list and then swaps in a new empty one before the base clear
        // notifies observers.
        courseItemsList.clear();
        courseItemsList = new ArrayList<>();
        super.clear();
    }

    public static class DataHandler {

        TextView sectionCoursesItemTextview;
    }
}
