/*
 * Draws one day's schedule as one row per session, each row showing its 1-based session number and
 * nesting a ModifiedScheduleCellsListAdapter for that session's cells. The row count comes from
 * teacherScheduleData.numberOfSessions. Every row reads its cells from the first added item, a map
 * from session number to cells. When a session has cells, getView shows the cell-list container,
 * hides the other container, and fills a fresh nested adapter built with the same locale, schedule
 * data and day.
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
import com.example.eschool.eschoolgrades.R;
import com.example.eschool.eschoolgrades.ScheduleActivity;
import com.example.eschool.eschoolgrades.TeacherSchedule.CourseDto;
import com.example.eschool.eschoolgrades.TeacherSchedule.SectionDto;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ModifiedScheduleListAdapter extends ArrayAdapter<HashMap<Integer,List<ScheduleCell>>> implements View.OnClickListener {
    String locale;
    int resource;
    TeacherScheduleData teacherScheduleData;
    ScheduleActivity scheduleActivity;
    /**
     * Read once from teacherScheduleData in the constructor; it fixes how many rows the list
     * shows.
     */
    Integer numberOfSessions;
    Integer dayNumber;
    //Custom constructor

    public ModifiedScheduleListAdapter(@NonNull Context context, int resource,
                                       String locale,
                                       TeacherScheduleData teacherScheduleData, Integer dayNumber) {
        super(context, resource);
        // The same ScheduleActivity is later passed to each nested adapter, which casts its
        // context to that type too.
        scheduleActivity = (ScheduleActivity) context;
        this.resource = resource;
        this.locale = locale;
        this.teacherScheduleData = teacherScheduleData;
        this.numberOfSessions = teacherScheduleData.numberOfSessions;
        this.dayNumber = dayNumber;
    }

    @Override
    public void add(HashMap<Integer,List<ScheduleCell>> object) {
        super.add(object);
    }

    @Override
    public void insert(HashMap<Integer,List<ScheduleCell>> object, int index) {
        super.insert(object, index);
    }

    @Override
    public void addAll(@NonNull Collection<? extends HashMap<Integer,List<ScheduleCell>>> collection) {
        super.addAll(collection);
    }

    @Override
    public int getCount() {
        // Rows follow the session count, not the number of added maps. Since getView reads item 0
        // for every row, at least one map must be added before the list is drawn, or getItem(0)
        // throws.
        return this.numberOfSessions;
    }

    @Nullable
    @Override
    public HashMap<Integer,List<ScheduleCell>> getItem(int position) {
        return super.getItem(position);
    }

    // the first item maps session numbers (1-based) to their cells
    public List<ScheduleCell>getScheduleItems(int sessionNumber){
        // Example: position 0 reads key 1 and position 4 reads key 5; a session with no entry
        // yields null.
        return super.getItem(0).get(sessionNumber+1);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A row is inflated anew each call, and convertView is not reused.
        View row = layoutInflater.inflate(this.resource, parent, false);
        ModifiedScheduleListAdapter.DataHandler dataHandler = new ModifiedScheduleListAdapter.DataHandler();
        dataHandler.sessionTextView = (TextView) row.findViewById(R.id.schedule_numbers_list_cell_txt_view);
        dataHandler.scheduleCellListContainerView = (RelativeLayout) row.findViewById(R.id.schedule_data_list_class_cell_txt_view_container);
        dataHandler.scheduleDataCellContainer = (LinearLayout) row.findViewById(R.id.schedule_data_cell_container);
        dataHandler.scheduleCellsListView = (CustomListView)row.findViewById(R.id.schedule_data_list_course_cell);

        List<ScheduleCell> hashMap = getScheduleItems(position);
        // Rows show 1-based numbers, so position 0 is labelled "1".
        dataHandler.sessionTextView.setText(""+(position+1));

        // With no cells for this session, neither container's visibility is changed, so the row
        // shows the layout's defaults next to its number.
        if(hashMap!=null){
            dataHandler.scheduleCellListContainerView.setVisibility(View.VISIBLE);
            dataHandler.scheduleDataCellContainer.setVisibility(View.GONE);
            // Session number position+1 matches the map key read above, so the nested adapter and
            // the activity see the same session.
            ModifiedScheduleCellsListAdapter scheduleListAdapter=
                    new ModifiedScheduleCellsListAdapter(this.scheduleActivity,
                            R.layout.modified_teacher_schedule_cells_list_item_layout,
                            this.locale,
                            this.teacherScheduleData,position+1,this.dayNumber);
            scheduleListAdapter.addAll(hashMap);
            dataHandler.scheduleCellsListView.setAdapter(scheduleListAdapter);
            scheduleListAdapter.notifyDataSetChanged();
        }

        return row;
    }

    @Override
    public void onClick(View view) {
        // Expects a tag of the form position@@@label that has a label part, and passes a new,
        // empty ScheduleCell to the activity with that label.
        String[] tagGroup = view.getTag().toString().split("@@@");
        Integer session = Integer.parseInt(tagGroup[0]); // get position from view's tag
        String fullCourseName = tagGroup[1];
        scheduleActivity.getAttendanceDetails(new ScheduleCell(),fullCourseName);
    }

    /**
     * Returns the first course in the section whose crs_id equals courseId, or null.
     */
    private CourseDto getCourseNameById(SectionDto sectionDto, Integer courseId) {
        for (CourseDto course : sectionDto.courses) {
            if (course.crs_id.equals(courseId)) {
                return course;
            }
        }
        return null;
    }

    /**
     * Returns the first section whose sec_id equals sec_id, or null; sec_id must be non-null,
     * since equals is called on it.
     */
    private SectionDto getSectionDtoById(Integer sec_id) {
        for (SectionDto section : teacherScheduleData.sections) {
            if (sec_id.equals(section.sec_id)) {
                return section;
            }
        }
        return null;
    }


    /**
     * Holds the views found in one freshly inflated row during a single getView call.
     */
    public static class DataHandler {
        TextView sessionTextView, scheduleCellCourseTextView;
        RelativeLayout scheduleCellListContainerView;
        LinearLayout scheduleDataCellContainer;
        CustomListView scheduleCellsListView;
    }

}
