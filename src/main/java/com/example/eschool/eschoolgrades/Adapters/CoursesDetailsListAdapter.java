/*
 * Shows a list of grade strings, each in an editable text field inside an inflated row. Grades
 * live in gradesList, which getCount and getItem read. add, insert and addAll also forward to the
 * ArrayAdapter base so its change notification fires. getView reuses a recycled row when given
 * one, taking the EditText from the holder stored in the view's tag instead of looking it up
 * again.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.example.eschool.eschoolgrades.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CoursesDetailsListAdapter extends ArrayAdapter<String> implements TextWatcher {

    List<String> gradesList = new ArrayList<>();
    private int resource;
    private Context context;
    private String locale;

    public CoursesDetailsListAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        this.resource = resource;
    }

    @Override
    public void add(String object) {
        gradesList.add(object);
        super.add(object);
    }

    @Override
    public void insert(String object, int index) {
        // Both stores receive the object at the same index, so the base adapter's order matches
        // gradesList after an insert.
        gradesList.add(index, object);
        super.insert(object,index);
    }

    @Override
    public void addAll(@NonNull Collection<? extends String> collection) {
        gradesList.addAll(collection);
        super.addAll(collection);
    }

    @Override
    public int getCount() {
        return this.gradesList.size();
    }

    @Override
    public String getItem(int position) {
        return gradesList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gradeRow = convertView;
        CoursesDetailsListAdapter.DataHandler handler;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            gradeRow = inflater.inflate(resource, parent, false);

            handler = new CoursesDetailsListAdapter.DataHandler();
            // The field is found only once, when the row is inflated, so the layout given as
            // resource must contain grades_list_cell_txt_input; a recycled row gets its EditText
            // back from the tag.
            handler.coursegrade = (EditText) gradeRow.findViewById(R.id.grades_list_cell_txt_input);

            gradeRow.setTag(handler);
        } else {
            handler = (CoursesDetailsListAdapter.DataHandler) gradeRow.getTag();

        }


        String dataProvider = getItem(position);
        // String.valueOf on a null item yields the text "null" rather than an empty field.
        handler.coursegrade.setText(String.valueOf(dataProvider));

        return gradeRow;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    public static class DataHandler {

        EditText coursegrade;
    }


}
