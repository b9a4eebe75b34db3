/*
 * Draws one row per session of a teacher's schedule and labels it with its session number and the
 * course or kind of session held in it. Rows are matched to ScheduleCell entries from
 * TeacherScheduleData by a sessionNumber equal to position + 1. A teaching cell is named by
 * finding its section in the schedule's sections and then the course within that section. Tapping
 * a teaching cell sends the cell and its "section > course" label to the hosting ScheduleActivity,
 * so the adapter must be created with that activity as its context. The row count comes from
 * ArrayAdapter's own item list, filled through add, insert or addAll, not from scheduleCells.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.Attendance.ScheduleCell;
import com.example.eschool.eschoolgrades.Attendance.TeacherScheduleData;
import com.example.eschool.eschoolgrades.R;
import com.example.eschool.eschoolgrades.ScheduleActivity;
import com.example.eschool.eschoolgrades.TeacherSchedule.CourseDto;
import com.example.eschool.eschoolgrades.TeacherSchedule.SectionDto;

import java.util.Collection;
import java.util.List;

public class ScheduleListAdapter extends ArrayAdapter<ScheduleCell> {
    int resource;
    TeacherScheduleData teacherScheduleData;
    List<ScheduleCell> scheduleCell;
    Integer numberOfSessions;
    ScheduleActivity scheduleActivity;
    String locale;

    public ScheduleListAdapter(@NonNull Context context, int resource, TeacherScheduleData teacherScheduleData, String locale) {
        super(context, resource);
        // The cast throws ClassCastException unless the context is a ScheduleActivity.
        scheduleActivity = (ScheduleActivity) context;
        this.resource = resource;
        // getView searches these cells, which are kept apart from the items given to add or
        // addAll.
        scheduleCell = teacherScheduleData.scheduleCells;
        numberOfSessions = teacherScheduleData.numberOfSessions;
        this.teacherScheduleData = teacherScheduleData;
        this.locale = locale;
    }

    public static class DataHandler {
        TextView sessionTextView;
        TextView scheduleCellCourseTextView;
        LinearLayout scheduleDataCellContainer;
    }

    /**
     * These overrides only pass through to ArrayAdapter.
     */
    @Override
    public void add(@Nullable ScheduleCell object) {
        super.add(object);
    }

    @Override
    public void insert(@Nullable ScheduleCell object, int index) {
        super.insert(object, index);
    }

    @Override
    public void addAll(@NonNull Collection<? extends ScheduleCell> collection) {
        super.addAll(collection);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Nullable
    @Override
    public ScheduleCell getItem(int position) {
        return super.getItem(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gradesRow = inflater.inflate(resource, parent, false);

        DataHandler handler = new DataHandler();
        handler.sessionTextView = (TextView) gradesRow.findViewById(R.id.schedule_numbers_list_cell_txt_view);
        handler.scheduleCellCourseTextView = (TextView) gradesRow.findViewById(R.id.schedule_data_list_course_cell_txt_view);
        handler.scheduleDataCellContainer = (LinearLayout) gradesRow.findViewById(R.id.schedule_data_cell_container);
        boolean scheduleCellAttached = false;
        String courseName = "";

        // Only the first numberOfSessions rows get a number and a cell; e.g. with 7 sessions,
        // position 7 onward returns the empty inflated row.
        if(position <= numberOfSessions - 1) {
            handler.sessionTextView.setText((position + 1) + "");
            for(ScheduleCell scheduleCell : scheduleCell){
                // A teaching cell has a positive courseId and a sessionType of null or 1; the
                // first such cell for this session is drawn and ends the loop.
                if (scheduleCell != null && scheduleCell.sessionNumber != null && scheduleCell.courseId != null && scheduleCell.courseId > 0 && ((scheduleCell.sessionType != null && scheduleCell.sessionType == 1) || scheduleCell.sessionType == null) && scheduleCell.sessionNumber.equals(position + 1)) {
                    SectionDto sectionDto = getSectionDtoById(scheduleCell.sectionId);
                    CourseDto courseDto;
                    // If the section is not found, no text is set, but the cell is still colored
                    // and clickable with an empty courseName.
                    if(sectionDto != null){
                        courseDto = getCourseNameById(sectionDto, scheduleCell.courseId);
                        String cellText = sectionDto.sectionName.getLocalizedFiledByLocal(locale) + "\n";
                        if (courseDto != null && courseDto.courseName != null){
                            cellText = cellText + courseDto.courseName.getLocalizedFiledByLocal(locale);
                            // courseName is "section > course", for example "A > Math". It stays
                            // empty if the section or course is not found.
                            courseName = sectionDto.sectionName.getLocalizedFiledByLocal(locale) + " > " + courseDto.courseName.getLocalizedFiledByLocal(locale);
                        }
                        handler.scheduleCellCourseTextView.setText(cellText);

                    }
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so cell colors must be in a form it accepts, such as "#RRGGBB".
                    if(scheduleCell != null && scheduleCell.color != null)
                        handler.scheduleCellCourseTextView.setBackgroundColor(Color.parseColor(scheduleCell.color));
                    else
                        handler.scheduleCellCourseTextView.setBackgroundColor(Color.parseColor("#f96ee5"));

                    setCellClickListener(handler, position, courseName);
                    scheduleCellAttached = true;
                    break;
                }else if(scheduleCell != null && scheduleCell.sessionNumber != null && scheduleCell.sessionType != null && scheduleCell.sessionType != 1 && scheduleCell.sessionNumber != null){
                    if(scheduleCell.sessionType == 2 && scheduleCell.sessionNumber.equals(position + 1)){
                        handler.scheduleCellCourseTextView.setText(getContext().getString(R.string.office_session));
                        handler.scheduleCellCourseTextView.setBackgroundColor(getContext().getResources().getColor(R.color.slightlyLightGray));
                        scheduleCellAttached = true;
                    }else if(scheduleCell.sessionType == 3 && scheduleCell.sessionNumber.equals(position + 1)){
                        handler.scheduleCellCourseTextView.setText(getContext().getString(R.string.replacement_session));
                        handler.scheduleCellCourseTextView.setBackgroundColor(getContext().getResources().getColor(R.color.slightlyLightGray));
                        scheduleCellAttached = true;
                    }else if(scheduleCell.sessionType == 4 && scheduleCell.sessionNumber.equals(position + 1)){
                        handler.scheduleCellCourseTextView.setText(getContext().getString(R.string.coordination_session));
                        handler.scheduleCellCourseTextView.setBackgroundColor(getContext().getResources().getColor(R.color.slightlyLightGray));
                        scheduleCellAttached = true;
                    }
                }
            }
            // With no matching cell, the course view is hidden but keeps its space in the row.
            if(!scheduleCellAttached){
                handler.scheduleCellCourseTextView.setVisibility(View.INVISIBLE);
            }
        }
        return gradesRow;
    }

    /**
     * courseName is captured when the row is bound, so the click reports the label that was drawn.
     */
    private void setCellClickListener(DataHandler handler, final int position, final String courseName) {
        handler.scheduleCellCourseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the first teaching cell with this session number, the same cell drawn.
                ScheduleCell selectedScheduleCell = getScheduleCellBySession(position);
                scheduleActivity.getAttendanceDetails(selectedScheduleCell, courseName);
            }
        });
    }

    /**
     * Returns null when no teaching cell matches; its test must stay in step with the one in
     * getView.
     */
    private ScheduleCell getScheduleCellBySession(int position) {
        for(ScheduleCell scheduleCell : scheduleCell){
            if(scheduleCell != null && scheduleCell.sessionNumber != null && scheduleCell.courseId != null && scheduleCell.courseId > 0 && (scheduleCell.sessionType == null || scheduleCell.sessionType == 1) && scheduleCell.sessionNumber.equals(position + 1))
                return scheduleCell;
        }
        return null;
    }

    /**
     * Returns the first course in the section whose crs_id equals crsId, or null; every course
     * checked must have a non-null crs_id.
     */
    private CourseDto getCourseNameById(SectionDto sectionDto, Integer crsId){
        for(CourseDto courseDto : sectionDto.courses){
            if(courseDto.crs_id.equals(crsId))
                return courseDto;
        }
        return null;
    }

    /**
     * Linear search over teacherScheduleData.sections; sec_id must not be null, since equals is
     * called on it.
     */
    private SectionDto getSectionDtoById(Integer sec_id) {
        for(SectionDto sectionDto : teacherScheduleData.sections){
            if(sec_id.equals(sectionDto.sec_id))
                return sectionDto;
        }
        return null;
    }
}
