/*
 * Lists numberOfSessions rows for one day, each showing either a nested list of that session's
 * schedule cells or a single tappable empty slot. The data is read only from the adapter's first
 * item, a map keyed by one-based session number, so that map must be added before the list is
 * drawn. Sessions with cells get a ModifiedNonTeacherScheduleCellsListAdapter inside a
 * CustomListView; sessions without cells show the empty container, and tapping it calls
 * getAttendanceDetails with a null cell and a label built from sectionName and the session number.
 * The context passed in must be a NonTeacherAttendanceScheduleActivity, because the constructor
 * casts it.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.Attendance.ScheduleCell;
import com.example.eschool.eschoolgrades.Attendance.TeacherScheduleData;
import com.example.eschool.eschoolgrades.CustomViews.CustomListView;
import com.example.eschool.eschoolgrades.NonTeacherAttendanceScheduleActivity;
import com.example.eschool.eschoolgrades.R;
import com.example.eschool.eschoolgrades.TeacherSchedule.CourseDto;
import com.example.eschool.eschoolgrades.TeacherSchedule.SectionDto;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ModifiedManagerAttendanceScheduleListAdapter extends ArrayAdapter<HashMap<Integer, List<ScheduleCell>>>  implements View.OnClickListener {

    NonTeacherAttendanceScheduleActivity nonTeacherAttendanceScheduleActivity;
    int resource;
    TeacherScheduleData teacherScheduleData;
    Integer numberOfSessions;
    String locale;
    String sectionName;
    /**
     * Passed on to each nested cells adapter together with the session number.
     */
    Integer dayNumber;
    public ModifiedManagerAttendanceScheduleListAdapter(@NonNull Context context, int resource, String locale, TeacherScheduleData teacherScheduleData, Integer dayNumber, String sectionName) {
        super(context, resource);
        nonTeacherAttendanceScheduleActivity = (NonTeacherAttendanceScheduleActivity) context;
        this.resource = resource;
        this.locale = locale;
        this.teacherScheduleData = teacherScheduleData;
        this.numberOfSessions = teacherScheduleData.numberOfSessions;
        this.dayNumber = dayNumber;
        this.sectionName = sectionName;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer row position set in getView; it is turned into a string and
        // parsed back. For tag 2 the label reads sectionName followed by " / session: 3", and the
        // session number passed is 3.
        String tag =  v.getTag().toString();
        Integer position = Integer.parseInt(tag);
        nonTeacherAttendanceScheduleActivity.getAttendanceDetails(null, sectionName+" / session: "+ (position+1), position+1);
    }

    @Override
    public void add(HashMap<Integer, List<ScheduleCell>> object) {
        super.add(object);
    }

    @Override
    public void insert(HashMap<Integer, List<ScheduleCell>> object, int index) {
        super.insert(object, index);
    }

    @Override
    public void addAll(@NonNull Collection<? extends HashMap<Integer, List<ScheduleCell>>> collection) {
        super.addAll(collection);
    }

    @Override
    public int getCount() {
        // The row count ignores how many items were added and always equals the schedule's session
        // count.
        return numberOfSessions;
    }

    @Nullable
    @Override
    public HashMap<Integer, List<ScheduleCell>> getItem(int position) {
        return super.getItem(position);
    }
    public List<ScheduleCell> getScheduleItems(int position) {
        // Row position 0 reads key 1 of the first item; a session with no entry returns null,
        // which getView shows as an empty slot.
        return super.getItem(0).get(position+1);
    }


    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // get the current context
        Context context = getContext();

        // get the inflater and inflate the XML layout for each item
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gradesRow = inflater.inflate(resource, parent, false);

        final DataHandler handler = new DataHandler();
        handler.sessionTextView = gradesRow.findViewById(R.id.schedule_numbers_list_cell_txt_view);
        handler.scheduleCellListContainerView = gradesRow.findViewById(R.id.schedule_data_list_class_cell_txt_view_container);
        handler.scheduleDataCellContainer  = gradesRow.findViewById(R.id.schedule_data_cell_container);
        handler.scheduleCellsListView = gradesRow.findViewById(R.id.schedule_data_list_course_cell);

        List<ScheduleCell> hashMap = getScheduleItems(position);
        handler.sessionTextView.setText(""+(position+1));
        if (hashMap != null) {
            // Exactly one of the two containers is visible: the nested list when the session has
            // cells, the empty slot otherwise.
            handler.scheduleDataCellContainer.setVisibility(View.GONE);
            handler.scheduleCellListContainerView.setVisibility(View.VISIBLE);
            // A new nested adapter is built on every getView call, given the one-based session
            // number and the day number.
            ModifiedNonTeacherScheduleCellsListAdapter modifiedScheduleCellsListAdapter = new ModifiedNonTeacherScheduleCellsListAdapter(nonTeacherAttendanceScheduleActivity, R.layout.modified_teacher_schedule_cells_list_item_layout, locale, teacherScheduleData, position+1, dayNumber);
            modifiedScheduleCellsListAdapter.addAll(hashMap);
            handler.scheduleCellsListView.setAdapter(modifiedScheduleCellsListAdapter);
            modifiedScheduleCellsListAdapter.notifyDataSetChanged();
        } else {
            handler.scheduleDataCellContainer.setVisibility(View.VISIBLE);
            handler.scheduleCellListContainerView.setVisibility(View.GONE);
            // the session index is read back from the tag in onClick
            handler.scheduleDataCellContainer.setTag(position);
            handler.scheduleDataCellContainer.setOnClickListener(this);
        }

        return gradesRow;
    }

    /**
     * Linear search of the section's courses by crs_id; returns null when none matches.
     */
    private CourseDto getCourseNameById(SectionDto sectionDto, Integer courseId) {
        for (CourseDto courseDto: sectionDto.courses) {
            if (courseDto.crs_id.equals(courseId))
                return courseDto;
        }
        return null;
    }

    /**
     * Returns the first schedule section whose sec_id equals the given id, or null.
     */
    private SectionDto getSectionDtoById(Integer sec_id) {
        for (SectionDto sectionDto: teacherScheduleData.sections) {
            if (sec_id.equals(sectionDto.sec_id))
                return sectionDto;
        }
        return null;
    }

    /**
     * Holds the row's views while getView fills them; a new one is made for each row.
     */
    public static class DataHandler {
        TextView sessionTextView;
        RelativeLayout scheduleCellListContainerView;
        LinearLayout scheduleDataCellContainer;
        CustomListView scheduleCellsListView;
    }
}
