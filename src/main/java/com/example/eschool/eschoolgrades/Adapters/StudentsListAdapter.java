/*
 * Shows students as single-line rows, naming each by name or name2 depending on the sort flag,
 * localized to the given locale. The add, insert and addAll overrides write to studentList as well
 * as to the base adapter, and getCount and getItem read only studentList, so that list decides
 * which student appears at each position. Rows are recycled with a holder kept in the view's tag.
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StudentsListAdapter extends ArrayAdapter<StudentDto> {
    private int resource;
    /**
     * Source for getCount and getItem; the base adapter's own list receives the same items but is
     * not read here.
     */
    List<StudentDto> studentList = new ArrayList<StudentDto>();
    /**
     * CONSTANTS.SORT_FIRST_LAST_NAME shows name; any other value shows name2.
     */
    int sortFlag = CONSTANTS.SORT_FIRST_LAST_NAME;
    private String locale;


    public StudentsListAdapter(Context context, int resource,int sortFlag,String locale) {
        super(context, resource);
        this.resource = resource;
        this.sortFlag = sortFlag;
        this.locale = locale;

    }

    @Override
    public void add(StudentDto object) {
        studentList.add(object);
        super.add(object);
    }

    /**
     * studentList gets the student at index while the base adapter appends it, so only studentList
     * reflects the requested position.
     */
    public void add(int index,StudentDto object) {
        studentList.add(index,object);
        super.add(object);

    }

    @Override
    public void insert(StudentDto object, int index) {

        super.insert(object,index);
        studentList.add(index,object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends StudentDto> collection) {
        studentList.addAll(collection);
        super.addAll(collection);

    }
    @Override
    public int getCount() {

        return studentList.size();
    }

    @Override
    public StudentDto getItem(int index) {

        return  studentList.get(index);
    }


    @Override
        public View getView(final int position,View convertView,ViewGroup parent) {
            View row = convertView;

            DataHandler handler;

            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) this.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(this.resource, parent, false);
                handler = new DataHandler();
                // The two supported layouts use different text view ids; any resource other than
                // students_list_cell_layout is read as the extended layout.
                if(resource == R.layout.students_list_cell_layout)
                    handler.studentName = (TextView) row.findViewById(R.id.students_list_cell_txt);
                else
                    handler.studentName = (TextView) row.findViewById(R.id.students_list_extended_cell_txt);




                // Storing the holder lets a recycled row skip findViewById on later calls.
                row.setTag(handler);
            } else {
                handler = (DataHandler) row.getTag();

            }

            StudentDto dataProvider = getItem(position);



            if(sortFlag == CONSTANTS.SORT_FIRST_LAST_NAME) {
                // getLocalizedFiledByLocal picks the text for locale from the chosen name object.
                handler.studentName.setText(dataProvider.name.getLocalizedFiledByLocal(locale));
            }
            else
                handler.studentName.setText(dataProvider.name2.getLocalizedFiledByLocal(locale));


            // Even positions get the striped background and odd positions the plain cell style,
            // because a recycled row can come from either kind of position.
            if (!checkIfOddRow(position)) {
                handler.studentName.setBackgroundResource(R.drawable.odd_list_cell_style);
            } else {
                handler.studentName.setBackgroundResource(R.drawable.list_cell_style);
            }



            return row;
        }

    @Override
    public void notifyDataSetChanged() {


            super.notifyDataSetChanged();

    }

    public static class DataHandler {
            TextView  studentName;
        }
    /**
     * True for odd positions: 3 % 2 is 1, 4 % 2 is 0.
     */
    private boolean checkIfOddRow(int position)
    {
        if (position % 2 != 0)
            return true;
        else
            return false;
    }


}
