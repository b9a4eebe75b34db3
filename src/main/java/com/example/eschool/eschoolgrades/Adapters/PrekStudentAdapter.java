/*
 * Lists students by name in a single text column, showing name when the sort flag equals
 * CONSTANTS.SORT_FIRST_LAST_NAME and name2 otherwise. The adapter keeps its own studentDtos list
 * next to the ArrayAdapter's storage, and each add and clear updates both. getCount and getItem
 * read only studentDtos, so that list decides which rows appear and in what order.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.example.eschool.eschoolgrades.GradeBook.StudentDto;
import com.example.eschool.eschoolgrades.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PrekStudentAdapter extends ArrayAdapter<StudentDto> implements Serializable {

    private int resource;
    int sortFlag;
    private String locale;
    /**
     * Mirror of the added students and the only source for getCount and getItem.
     */
    List<StudentDto> studentDtos = new ArrayList<>();

    public PrekStudentAdapter(Context context, int layoutResource, String locale, int sortFlag) {
        super(context, layoutResource);
        this.resource = layoutResource;
        this.locale = locale;
        this.sortFlag = sortFlag;
    }

    @Override
    public void add(StudentDto object) {
        studentDtos.add(object);
        super.add(object);
    }

    /**
     * The index applies only to studentDtos, while the base storage appends; since rows come from
     * studentDtos, the student is shown at that index.
     */
    public void add(int index, StudentDto object) {
        studentDtos.add(index, object);
        super.add(object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends StudentDto> collection) {
        studentDtos.addAll(collection);
        super.addAll(collection);
    }

    @Override
    public void clear() {
        studentDtos.clear();
        super.clear();
    }

    @Override
    public int getCount() {
        return this.studentDtos.size();
    }

    @Override
    public StudentDto getItem(int position) {
        return this.studentDtos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        /* Create handler */
        DataHandler handler;

        // Rows are recycled: a row is inflated only when convertView is null, and its holder is
        // kept in the view tag so later binds skip findViewById.
        if (convertView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            convertView = layoutInflater.inflate(this.resource, parent, false);

            handler = new DataHandler();
            handler.studentItemTextView = (TextView) convertView.findViewById(R.id.section_courses_item_textview);

            convertView.setTag(handler);
        } else {
            handler = (DataHandler) convertView.getTag();
        }

        /* Get Row Data from the listView */
        StudentDto dataProvider = getItem(position);

        // 200 selects sorting by first name
        if(sortFlag == CONSTANTS.SORT_FIRST_LAST_NAME)
            handler.studentItemTextView.setText(dataProvider.name.getLocalizedFiledByLocal(locale));
        else
            handler.studentItemTextView.setText(dataProvider.name2.getLocalizedFiledByLocal(locale));

        return convertView;
    }

    /**
     * Holder stored in each row's tag and reused whenever the row is recycled.
     */
    public static class DataHandler {
        TextView studentItemTextView;

    }


}
