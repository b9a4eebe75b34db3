/*
 * Shows one attendance icon per record and cycles the record's state when the icon is tapped. Each
 * getView call inflates a fresh row, sets the icon from the record's isAbsent and isLate flags,
 * and shades even positions. A tap moves the record from present to absent, from absent to late,
 * and from late back to present. It then redraws the tapped icon from the updated record and tells
 * the owning AttendanceActivity that data changed. Records are stored only in ArrayAdapter, and
 * the overrides just delegate to it.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.eschool.eschoolgrades.Attendance.AttendanceRecord;
import com.example.eschool.eschoolgrades.AttendanceActivity;
import com.example.eschool.eschoolgrades.R;

import java.util.Collection;

public class AttendanceListAdapter extends ArrayAdapter<AttendanceRecord>
{
    int resource;
    AttendanceActivity attendanceActivity;

    public AttendanceListAdapter(@NonNull Context context, int resource)
    {
        super(context, resource);
        this.resource = resource;
        // The context must be an AttendanceActivity, or this cast throws ClassCastException; it is
        // the target of setModified.
        attendanceActivity = (AttendanceActivity) context;
    }

    @Override
    public void add(AttendanceRecord object)
    {
        super.add(object);
    }

    @Override
    public void insert(AttendanceRecord object, int index)
    {
        super.insert(object, index);
    }

    @Override
    public void addAll(@NonNull Collection<? extends AttendanceRecord> collection)
    {
        super.addAll(collection);
    }

    @Override
    public void clear()
    {
        super.clear();
    }

    @Override
    public int getCount()
    {
        return super.getCount();
    }

    @Nullable
    @Override
    public AttendanceRecord getItem(int position)
    {
        return super.getItem(position);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final DataHandler handler;
        LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gradesRow = layoutInflater.inflate(this.resource, parent, false);
        handler = new DataHandler();

        handler.attendanceImageInput = gradesRow.findViewById(R.id.attendance_list_cell_image_input);
        handler.attendanceListCellContainerView = gradesRow.findViewById(R.id.attendance_list_cell_container_view);

        // ArrayAdapter marks getItem as nullable, but positions passed to getView are within
        // getCount, so a record exists here.
        AttendanceRecord dataProvider = getItem(position);

        setImageViewAccordingToCase(dataProvider, handler.attendanceImageInput);

        setCellClickListener(handler, position);

        // checkIfOddRow is true for odd positions, so the odd style is applied to positions 0, 2,
        // 4, and so on.
        if(!checkIfOddRow(position))
        {
            handler.attendanceListCellContainerView.setBackgroundResource(R.drawable.odd_list_cell_style);
        }

        return gradesRow;
    }

    public void setImageViewAccordingToCase(AttendanceRecord dataProvider, View view)
    {
        // isAbsent is tested first, so a record with both flags set shows the absent icon.
        if(dataProvider.isAbsent)
            view.setBackgroundResource(R.drawable.eschool_attendance_absent_icon);
        else if(dataProvider.isLate)
            view.setBackgroundResource(R.drawable.eschool_attendance_late_icon);
        else
            view.setBackgroundResource(R.drawable.eschool_attendance_available_icon);
    }

    private void setCellClickListener(final DataHandler handler, final int position)
    {
        handler.attendanceImageInput.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The record is changed before the redraw, so setImageViewAccordingToCase reads
                // the new state; setModified follows, once the data and icon agree.
                setAttendanceValueByCase(position);

                setImageViewAccordingToCase(getItem(position), v);

                attendanceActivity.setModified();
            }
        });
    }

    /**
     * Both flags are written in every branch, so after any tap at most one flag is true. A record
     * with both flags set counts as absent and becomes late.
     */
    public void setAttendanceValueByCase(int position)
    {
        if(getItem(position).isAbsent)
        {
            getItem(position).isAbsent = false;
            getItem(position).isLate = true;
        }
        else if(getItem(position).isLate)
        {
            getItem(position).isAbsent = false;
            getItem(position).isLate = false;
        }
        else
        {
            getItem(position).isAbsent = true;
            getItem(position).isLate = false;
        }
    }

    private boolean checkIfOddRow(int position)
    {
        return position %2 !=0;
    }

    /**
     * Holds the row's icon and container; a new one is built for each row and is not stored on the
     * view.
     */
    public static class  DataHandler
    {
        ImageView attendanceImageInput;
        LinearLayout attendanceListCellContainerView;
    }
}
