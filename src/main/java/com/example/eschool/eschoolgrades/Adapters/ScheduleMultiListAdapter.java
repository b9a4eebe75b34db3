/*
 * Shows one day's timetable as rows numbered 1 to numberOfSessions. The adapter's first item is a
 * map from one-based session number to that session's cells. A session with an entry gets a nested
 * CustomListView driven by a new ScheduleMultiCellsListAdapter, plus an add icon when the schedule
 * is editable. A session without an entry shows an empty container instead. Taps on the add icon
 * or the empty container pass the row position to the activity's callActivityResult, with a null
 * cell and the flag true. The context must be a TeacherScheduleActivity, because the constructor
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.Attendance.ScheduleCell;
import com.example.eschool.eschoolgrades.CustomViews.CustomListView;
import com.example.eschool.eschoolgrades.R;
import com.example.eschool.eschoolgrades.TeacherSchedule.CourseDto;
import com.example.eschool.eschoolgrades.TeacherSchedule.NonTeacherScheduleResponse;
import com.example.eschool.eschoolgrades.TeacherSchedule.SectionDto;
import com.example.eschool.eschoolgrades.TeacherScheduleActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ScheduleMultiListAdapter extends ArrayAdapter<HashMap<Integer, List<ScheduleCell>>> implements View.OnClickListener {

    int resource;
    Integer dayNumber;
    /**
     * Row count comes from the response rather than from how many items were added.
     */
    Integer numberOfSessions;
    TeacherScheduleActivity scheduleActivity;
    String locale;
    boolean isBySection;

    NonTeacherScheduleResponse teacherScheduleData;

    public ScheduleMultiListAdapter(@NonNull Context context, int resource, String locale, NonTeacherScheduleResponse scheduleData, Integer dayNum, boolean isBySection) {
        super(context, resource);
        // The cast happens at construction, so a context of another type fails immediately with
        // ClassCastException.
        scheduleActivity = (TeacherScheduleActivity)context;
        this.resource = resource;
        this.locale = locale;
        teacherScheduleData = scheduleData;
        numberOfSessions = scheduleData.numberOfSessions;
        dayNumber = dayNum;
        this.isBySection = isBySection;
    }

    @Override
    public void onClick(View v) {
        int position;
        String tag = v.getTag().toString();
        // The tag is the row index; the session number is one higher, so a tap on row 0 asks to
        // add to session 1.
        position = Integer.parseInt(tag);
        launchActivityWithResult(null, position+1, position);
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
        // The ListView asks for rows 0 to numberOfSessions-1 even though the backing list normally
        // holds a single map; a null numberOfSessions fails on unboxing.
        return numberOfSessions;
    }

    @Nullable
    @Override
    // Returns the dataProvider object
    public HashMap<Integer, List<ScheduleCell>> getItem(int position) {
        return super.getItem(position);
    }

    public List<ScheduleCell> getScheduleItems(int position) {
        // Looks up the map at item 0 using key position+1, so row 2 reads session 3. It returns
        // null when the session has no entry, and it throws IndexOutOfBoundsException if no map
        // was added.
        return super.getItem(0).get(position+1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = layoutInflater.inflate(resource, parent, false);
        DataHandler dataHandler = new DataHandler();
        dataHandler.sessionTextView = row.findViewById(R.id.schedule_numbers_list_cell_txt_view);
        dataHandler.scheduleCellCourseTextView = row.findViewById(R.id.schedule_data_list_class_cell_txt_view_container);
        dataHandler.scheduleDataCellContainer = row.findViewById(R.id.schedule_data_cell_container);
        dataHandler.scheduleCellsListView = row.findViewById(R.id.schedule_data_list_course_cell);
        dataHandler.multiScheduleAdditionImageView = row.findViewById(R.id.multi_schedule_addition_image_view);
        List<ScheduleCell> dataProvider = getScheduleItems(position);

        // Session numbers are shown one-based.
        dataHandler.sessionTextView.setText((position+1) + "");

        // A session present in the map with an empty list still takes this branch and shows an
        // empty nested list rather than the add container.
        if (dataProvider != null){
            // The session has cells: show them in a nested list
            dataHandler.scheduleCellCourseTextView.setVisibility(View.VISIBLE);
            dataHandler.scheduleDataCellContainer.setVisibility(View.GONE);
            if (teacherScheduleData.editable) dataHandler.multiScheduleAdditionImageView.setVisibility(View.VISIBLE);
            else dataHandler.multiScheduleAdditionImageView.setVisibility(View.GONE);

            // A nested adapter is built on every getView call, with session number position+1 and
            // the same shared response, so edits made in the nested list act on the same data.
            ScheduleMultiCellsListAdapter scheduleMultiCellsListAdapter = new ScheduleMultiCellsListAdapter(scheduleActivity, R.layout.modified_teacher_schedule_cells_list_item_layout, locale, teacherScheduleData, position+1, dayNumber, isBySection);
            scheduleMultiCellsListAdapter.addAll(dataProvider);

            dataHandler.scheduleCellsListView.setAdapter(scheduleMultiCellsListAdapter);
            scheduleMultiCellsListAdapter.notifyDataSetChanged();

            // The add icon carries the row index so onClick can compute the session; when not
            // editable it is GONE.
            dataHandler.multiScheduleAdditionImageView.setTag(position);
            dataHandler.multiScheduleAdditionImageView.setOnClickListener(this);

        } else {
            // Empty session: the add container is visible only when editable; its tag and listener
            // are set either way.
            if (teacherScheduleData.editable){
                dataHandler.scheduleDataCellContainer.setVisibility(View.VISIBLE);
            } else {
                dataHandler.scheduleDataCellContainer.setVisibility(View.INVISIBLE);
            }
            dataHandler.scheduleDataCellContainer.setTag(position);
            dataHandler.scheduleDataCellContainer.setOnClickListener(this);
        }

        return row;
    }


    /**
     * Returns the first course with a matching crs_id, or null if none matches.
     */
    private CourseDto getCourseNameById(SectionDto section, Integer course_id){
        for (CourseDto course : section.courses){
            if (course.crs_id.equals(course_id)) return course;
        }
        return null;
    }


    /**
     * Returns the first section with a matching sec_id, or null if none matches.
     */
    private SectionDto getSectionDtoById(Integer sec_id){
        for (SectionDto section : teacherScheduleData.sections){
            if (sec_id.equals(section.sec_id)) return section;
        }
        return null;
    }


    private void launchActivityWithResult(ScheduleCell selectedScheduleCell, int sessionNumber, int positionWithinCellsList){
        // true marks an add request; the nested adapter sends false for edits of an existing cell.
        scheduleActivity.callActivityResult(dayNumber, sessionNumber, positionWithinCellsList,selectedScheduleCell,true);
    }


    /* define view holder for handling data */
    public static class DataHandler{
        TextView sessionTextView;
        RelativeLayout scheduleCellCourseTextView;
        LinearLayout scheduleDataCellContainer;
        ImageView multiScheduleAdditionImageView;
        /**
         * Receives the per-session ScheduleMultiCellsListAdapter in getView.
         */
        CustomListView scheduleCellsListView;
    }

}
