/*
 * Lists student names for the attendance screens, choosing the name field by sortFlag and the text
 * variant by locale. Every add path writes to the adapter's own studentList and to ArrayAdapter's
 * storage, but getCount and getItem read only studentList. getView inflates a fresh row, and the
 * layout resource decides which TextView id is looked up. Even positions get the alternate
 * background.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.example.eschool.eschoolgrades.Attendance.StudentDto;
import com.example.eschool.eschoolgrades.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AttendanceStudentsAdapter extends ArrayAdapter<StudentDto>
{
    private int resource;
    private String locale;
    List<StudentDto> studentList = new ArrayList<>();
    /**
     * This default is replaced by the value passed to the constructor.
     */
    int sortFlag = CONSTANTS.SORT_FIRST_LAST_NAME;

    public AttendanceStudentsAdapter(Context context, int resource, int sortFlag, String locale)
    {
        super(context, resource);
        this.resource = resource;
        this.sortFlag = sortFlag;
        this.locale = locale;
    }

    @Override
    public void add(StudentDto object)
    {
        studentList.add(object);
        super.add(object);
    }

    public void add(int index, StudentDto object)
    {
        studentList.add(index, object);
        super.add(object);
    }

    @Override
    public void insert(StudentDto object, int index)
    {
        super.insert(object, index);
        studentList.add(index, object);
    }

    @Override
    public void addAll(@NonNull Collection<? extends StudentDto> collection)
    {
        studentList.addAll(collection);
        super.addAll(collection);
    }

    @Override
    public void clear()
    {
        // The old list is emptied and replaced with a new one before the parent's storage is
        // cleared, so getCount returns 0 afterwards.
        studentList.clear();
        studentList = new ArrayList<>();
        super.clear();
    }

    @Override
    public int getCount()
    {
        return studentList.size();
    }

    @Override
    public StudentDto getItem(int position)
    {
        return studentList.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final DataHandler handler;
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View studentRow = layoutInflater.inflate(resource, parent, false);
        handler = new DataHandler();
        
        // Only students_list_cell_layout uses students_list_cell_txt; any other resource must
        // contain students_list_extended_cell_txt, or studentName is null and setText below
        // throws.
        if(resource == R.layout.students_list_cell_layout)
            handler.studentName = studentRow.findViewById(R.id.students_list_cell_txt);
        else
            handler.studentName = studentRow.findViewById(R.id.students_list_extended_cell_txt);

        StudentDto dataProvider = getItem(position);

        // SORT_FIRST_LAST_NAME shows name; any other flag value shows name2.
        if(sortFlag == CONSTANTS.SORT_FIRST_LAST_NAME)
            handler.studentName.setText(dataProvider.name.getLocalizedFiledByLocal(locale));
        else
            handler.studentName.setText(dataProvider.name2.getLocalizedFiledByLocal(locale));

        // Negating checkIfOddRow styles positions 0, 2, 4, and so on.
        if(!checkIfOddRow(position))
            handler.studentName.setBackgroundResource(R.drawable.odd_list_cell_style);

        return studentRow;
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }

    private boolean checkIfOddRow(int position)
    {
        return position %2 !=0;
    }

    public static class  DataHandler
    {
        TextView studentName;
        LinearLayout calculationsLayout;
    }
}
