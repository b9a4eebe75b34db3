/*
 * Shows one row per AttendanceRecord with a three-state attendance icon and two whole-day toggles,
 * and edits the records in place when the user taps them. getView inflates a new row for each
 * call, paints the icons from the record's flags, wires the click listeners and shades
 * even-indexed rows. Each tap changes the record returned by getItem(position), calls setModified
 * on the hosting ManagerAttendanceActivity, then calls notifyDataSetChanged so every row is
 * rebuilt from the updated flags. The constructor casts its context to ManagerAttendanceActivity,
 * so the adapter must be created with that activity as its context.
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
import com.example.eschool.eschoolgrades.ManagerAttendanceActivity;
import com.example.eschool.eschoolgrades.R;

import java.util.Collection;

public class ManagerAttendanceListAdapter extends ArrayAdapter<AttendanceRecord> {

    int resource;
    /**
     * Host activity taken from the constructor's context by a cast; every tap handler reports the
     * change to it through setModified.
     */
    ManagerAttendanceActivity attendanceActivity;
    public ManagerAttendanceListAdapter(@NonNull Context context, int resource) {
        super(context, resource);
        this.resource =resource;
        attendanceActivity = (ManagerAttendanceActivity) context;
    }

    @Override
    public void add(AttendanceRecord object) {
        super.add(object);
    }

    @Override
    public void insert(AttendanceRecord object, int index) {
        super.insert(object, index);
    }

    @Override
    public void addAll(@NonNull Collection<? extends AttendanceRecord> collection) {
        super.addAll(collection);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Nullable
    @Override
    public AttendanceRecord getItem(int position) {
        return super.getItem(position);
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // get the current context
        Context context = getContext();

        // get the inflater and inflate the XML layout for each item
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is never reused, so each call builds a fresh row and attaches fresh
        // listeners bound to this position.
        View gradesRow = inflater.inflate(resource, parent, false);

        DataHandler handler = new DataHandler();
        handler.attendanceImageInput = gradesRow.findViewById(R.id.attendance_list_cell_image_input);
        handler.attendancePresentAllTimeImageView = gradesRow.findViewById(R.id.attendance_list_cell_present_all_day_image);
        handler.attendanceAbsentAllTimeImageView = gradesRow.findViewById(R.id.attendance_list_cell_absent_all_day_image);
        handler.attendanceListCellContainerView = gradesRow.findViewById(R.id.attendance_list_cell_container_view);
        AttendanceRecord dataProvider = getItem(position);
        setImageViewAccordingToCase(dataProvider, handler.attendanceImageInput);
        setAbsentAllTimeViewAccordingToCase(dataProvider, handler.attendanceAbsentAllTimeImageView);
        setPresentAllTimeViewAccordingToCase(dataProvider, handler.attendancePresentAllTimeImageView);

        setCellClickListener(handler, position);
        // checkIfOddRow is true for odd positions, so the negation gives positions 0, 2, 4 the
        // odd_list_cell_style background while odd positions keep the layout's own background.
        if (!checkIfOddRow(position)) {
            handler.attendanceListCellContainerView.setBackgroundResource(R.drawable.odd_list_cell_style);
        }

        return gradesRow;
    }

    /**
     * isAbsent is checked before isLate, so a record with both set shows the absent icon; a record
     * with neither shows the available icon. The icon is set as the view's background, not its
     * image.
     */
    public void setImageViewAccordingToCase(AttendanceRecord dataProvider, View view) {
        if (dataProvider.isAbsent) {
            view.setBackgroundResource(R.drawable.eschool_attendance_absent_icon);
        } else if (dataProvider.isLate) {
            view.setBackgroundResource(R.drawable.eschool_attendance_late_icon);
        } else {
            view.setBackgroundResource(R.drawable.eschool_attendance_available_icon);
        }
    }

    /**
     * position is final so each listener keeps its row index; the record itself is fetched again
     * through getItem when the click happens.
     */
    private void setCellClickListener(DataHandler handler, final int position) {
        handler.attendanceImageInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped view is repainted at once from the new flags; notifyDataSetChanged
                // then redraws all rows, including the whole-day icons cleared by
                // setAttendanceValueByCase.
                setAttendanceValueByCase(position);
                setImageViewAccordingToCase(getItem(position), view);
                attendanceActivity.setModified();
                notifyDataSetChanged();
            }
        });

        handler.attendancePresentAllTimeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is made present first, then the present-all flag flips while
                // absent-all is always cleared. Example: an absent record tapped once becomes
                // present with isPresentAllSessions true; tapped again, both whole-day flags are
                // false and it stays present.
                getItem(position).isAbsent = false;
                getItem(position).isLate = false;
                if (!getItem(position).isPresentAllSessions) {
                    getItem(position).isAbsentAllSessions = false;
                    getItem(position).isPresentAllSessions = true;
                } else {
                    getItem(position).isAbsentAllSessions = false;
                    getItem(position).isPresentAllSessions = false;
                }
                attendanceActivity.setModified();
                notifyDataSetChanged();
            }
        });

        handler.attendanceAbsentAllTimeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isAbsent is set on every tap, so turning absent-all off leaves the record absent
                // with neither whole-day flag set.
                getItem(position).isAbsent = true;
                getItem(position).isLate = false;
                if (!getItem(position).isAbsentAllSessions) {
                    getItem(position).isAbsentAllSessions = true;
                    getItem(position).isPresentAllSessions = false;
                } else {
                    getItem(position).isAbsentAllSessions = false;
                    getItem(position).isPresentAllSessions = false;
                }
                attendanceActivity.setModified();
                notifyDataSetChanged();
            }
        });
    }

    public void setAbsentAllTimeViewAccordingToCase(AttendanceRecord dataProvider, View view) {
        // The two branches cover both flag values, so one of the two absent-all icons is always
        // set as the ImageView's image.
        if (!dataProvider.isAbsentAllSessions) {
            ((ImageView)view).setImageResource(R.drawable.eschool_attendance_absent_all_day_unchecked_icon);
        } else if (dataProvider.isAbsentAllSessions) {
            ((ImageView)view).setImageResource(R.drawable.eschool_attendance_absent_all_day_checked_icon);
        }
    }
    /**
     * Same rule as the absent-all view: one of two icons, chosen by isPresentAllSessions.
     */
    public void setPresentAllTimeViewAccordingToCase(AttendanceRecord dataProvider, View view) {
        if (!dataProvider.isPresentAllSessions) {
            ((ImageView)view).setImageResource(R.drawable.eschool_attendance_present_all_day_unchecked_icon);
        } else if (dataProvider.isPresentAllSessions) {
            ((ImageView)view).setImageResource(R.drawable.eschool_attendance_present_all_day_checked_icon);
        }
    }

    /**
     * Cycles absent, then late, then present, then absent again; for example a late record becomes
     * present with both flags false.
     */
    public void setAttendanceValueByCase(int position) {
        if (getItem(position).isAbsent) {
            // is absent? then set to is late
            getItem(position).isAbsent = false;
            getItem(position).isLate = true;
        } else if (getItem(position).isLate) {
            // is late? then set to is present
            getItem(position).isAbsent = false;
            getItem(position).isLate = false;
        } else {
            // is present? then set to is absent
            getItem(position).isAbsent = true;
            getItem(position).isLate = false;
        }
        // Any per-session change clears both whole-day flags, so a whole-day mark never stays set
        // beside a manually chosen state.
        getItem(position).isAbsentAllSessions = false;
        getItem(position).isPresentAllSessions = false;
    }

    private boolean checkIfOddRow (int position) {
        // Positions are zero-based; for example 3 gives true and 4 gives false.
        if (position % 2 != 0) {
            return true;
        }
        return false;
    }


    /**
     * Groups the row's views so getView and setCellClickListener can pass them together; a new one
     * is made for each row and it is not stored on the view.
     */
    public static class DataHandler {
        ImageView attendanceImageInput;
        ImageView attendancePresentAllTimeImageView;
        ImageView attendanceAbsentAllTimeImageView;
        LinearLayout attendanceListCellContainerView;
    }
}
