/*
 * Renders the cells of one schedule session as list rows for a
 * NonTeacherAttendanceScheduleActivity and sends taps on them back to that activity. getView gives
 * each cell one of three looks: a course cell with teacher and course name on the cell's colour, a
 * gray office, replacement or coordination cell, or a hidden empty cell. Each clickable cell
 * carries a tag holding its position and a label, joined by "@@@". onClick splits that tag,
 * fetches the cell again and hands it, the label and this adapter's session number to the
 * activity.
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
import android.widget.TextView;

import com.example.eschool.eschoolgrades.Attendance.ScheduleCell;
import com.example.eschool.eschoolgrades.Attendance.TeacherScheduleData;
import com.example.eschool.eschoolgrades.NonTeacherAttendanceScheduleActivity;
import com.example.eschool.eschoolgrades.R;

import java.util.Collection;

public class ModifiedNonTeacherScheduleCellsListAdapter extends ArrayAdapter<ScheduleCell> implements View.OnClickListener {
    String locale;
    int resource;
    Context context;
    TeacherScheduleData teacherScheduleData;
    NonTeacherAttendanceScheduleActivity nonTeacherAttendanceScheduleActivity;
    /**
     * Session these cells belong to; every click passes it unchanged to the activity.
     */
    Integer sessionNumber;
    Integer dayNumber;
    //Custom constructor

    public ModifiedNonTeacherScheduleCellsListAdapter(@NonNull Context context, int resource,
                                                      String locale, TeacherScheduleData teacherScheduleData,
                                                      Integer sessionNumber,Integer dayNumber) {
        super(context, resource);
        this.context = context;
        // The cast throws ClassCastException for any other context, so this adapter can only be
        // built with that activity as its context.
        nonTeacherAttendanceScheduleActivity = (NonTeacherAttendanceScheduleActivity) context;
        this.resource = resource;
        this.locale=locale;
        this.teacherScheduleData=teacherScheduleData;
        this.sessionNumber = sessionNumber;
        this.dayNumber = dayNumber;

    }

    /**
     * These overrides only delegate, so items live in ArrayAdapter's own list and onClick's
     * getItem(position) reads the same list getView read.
     */
    @Override
    public void add(ScheduleCell object) {
        super.add(object);
    }

    @Override
    public void insert(ScheduleCell object, int index) {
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


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so no tag, listener or
        // visibility carries over from a recycled row.
        View row = layoutInflater.inflate(this.resource, parent, false);
        ModifiedNonTeacherScheduleCellsListAdapter.DataHandler dataHandler = new ModifiedNonTeacherScheduleCellsListAdapter.DataHandler();
        dataHandler.scheduleCellCourseTextView = (TextView) row.findViewById(R.id.schedule_data_list_course_cell_txt_view);

        ScheduleCell scheduleCell = getItem(position);
        String fullCourseName=""; //passed to the activity together with the selected cell
        //schedule cell 1: course session type null or 1
        if (scheduleCell != null && scheduleCell.sessionNumber!=null
                && scheduleCell.courseId!=null && scheduleCell.courseId>0 && (scheduleCell.sessionType==null || scheduleCell.sessionType==1)) {
            // Course branch: taken only when sessionNumber is set, courseId is positive and
            // sessionType is null or 1; courseId 0 or sessionType 2 skips it.
            String sessionToDisplay = "";
            if (scheduleCell.teacherName != null) {
                // The teacher name, when present, goes on its own line above the course name.
                sessionToDisplay = scheduleCell.teacherName + "\n";
            }
            if (scheduleCell.courseName != null) {
                sessionToDisplay += scheduleCell.courseName.getLocalizedFiledByLocal(locale);
                fullCourseName = sessionToDisplay+" > "+scheduleCell.courseName.getLocalizedFiledByLocal(locale);
            }
            dataHandler.scheduleCellCourseTextView.setText(sessionToDisplay);
            // A non-null color must be a string Color.parseColor accepts, such as "#RRGGBB", or
            // parseColor throws; null falls back to a fixed default colour.
            if(scheduleCell.color!=null) {
                dataHandler.scheduleCellCourseTextView.setBackgroundColor(Color.parseColor(scheduleCell.color));
            }else{
                dataHandler.scheduleCellCourseTextView.setBackgroundColor(Color.parseColor("#f96ee5"));
            }

            // Tag format is position@@@label, e.g. "3@@@Math". With no course name the tag is
            // "3@@@", which onClick's split turns into the single element "3".
            dataHandler.scheduleCellCourseTextView.setTag(position+"@@@"+fullCourseName);
            dataHandler.scheduleCellCourseTextView.setOnClickListener(this);
        }
        //schedule cell 2: non-course session
        else if(scheduleCell != null && scheduleCell.sessionNumber!=null && scheduleCell.sessionType!=null && scheduleCell.sessionType!=1){
            //                                    2 office session 3 replacement session 4 coordination session
            if(scheduleCell.sessionType==2){
                // Reached when sessionType is set and not 1. Types 2, 3 and 4 get a text and a
                // gray background, while any other type keeps the inflated text view as it is but
                // still becomes clickable.
                dataHandler.scheduleCellCourseTextView.setText(
                        getContext().getString(R.string.office_session));
                dataHandler.scheduleCellCourseTextView.setBackgroundColor(getContext().getResources().getColor(R.color.slightlyLightGray));
            }else if(scheduleCell.sessionType==3){
                dataHandler.scheduleCellCourseTextView.setText(
                        getContext().getString(R.string.replacement_session));
                dataHandler.scheduleCellCourseTextView.setBackgroundColor(getContext().getResources().getColor(R.color.slightlyLightGray));
            }else if(scheduleCell.sessionType==4){
                dataHandler.scheduleCellCourseTextView.setText(
                        getContext().getString(R.string.coordination_session));
                dataHandler.scheduleCellCourseTextView.setBackgroundColor(getContext().getResources().getColor(R.color.slightlyLightGray));
            }
            // fullCourseName is still empty here, so the tag is e.g. "2@@@" and the activity
            // receives an empty label.
            dataHandler.scheduleCellCourseTextView.setTag(position+"@@@"+fullCourseName);
            dataHandler.scheduleCellCourseTextView.setOnClickListener(this);
        }
        //schedule cell 3: empty cell
        else{
            // Empty cells get no tag or listener, and INVISIBLE rather than GONE keeps their space
            // in the list.
            dataHandler.scheduleCellCourseTextView.setText("");
            dataHandler.scheduleCellCourseTextView.setVisibility(View.INVISIBLE);
        }


        return row;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.schedule_data_list_course_cell_txt_view:
                // String.split drops trailing empty strings, so "3@@@" gives one element, which is
                // why the label is read only when a second element exists.
                String[] tagGroup = view.getTag().toString().split("@@@");
                Integer position = Integer.parseInt(tagGroup[0]); // get position from view's tag
                String fullCourseName=""; //passed to the activity together with the selected cell
                if(tagGroup.length>1){
                    fullCourseName = tagGroup[1];
                }
                // position indexes this adapter's list, so the activity receives the very cell
                // that was drawn at that row.
                nonTeacherAttendanceScheduleActivity.getAttendanceDetails(getItem(position),fullCourseName,sessionNumber);
                break;
        }

    }

    /**
     * Holds the row's text view; it is created anew in each getView call and never stored on the
     * row.
     */
    public static class DataHandler {
        TextView scheduleCellCourseTextView;
    }

}
