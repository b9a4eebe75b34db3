/*
 * Renders one session's schedule cells for a ScheduleActivity, showing course cells as a section
 * name over a course name, looked up in teacherScheduleData. getView picks one of three looks: a
 * coloured course cell, a gray office, replacement or coordination cell, or a hidden empty cell.
 * Only course cells are tagged with position@@@label and listen for clicks. onClick splits that
 * tag and passes the cell and its "Section > Course" label to the activity. The constructor's
 * context must be that ScheduleActivity.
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
import com.example.eschool.eschoolgrades.R;
import com.example.eschool.eschoolgrades.ScheduleActivity;
import com.example.eschool.eschoolgrades.TeacherSchedule.CourseDto;
import com.example.eschool.eschoolgrades.TeacherSchedule.SectionDto;

import java.util.Collection;

public class ModifiedScheduleCellsListAdapter extends ArrayAdapter<ScheduleCell> implements View.OnClickListener {
    String locale;
    int resource;
    Context context;
    TeacherScheduleData teacherScheduleData;
    ScheduleActivity scheduleActivity;
    Integer sessionNumber;
    Integer dayNumber;
    //Custom constructor

    public ModifiedScheduleCellsListAdapter(@NonNull Context context, int resource,
                                            String locale, TeacherScheduleData teacherScheduleData,
                                            Integer sessionNumber, Integer dayNumber) {
        super(context, resource);
        this.context=context;
        // The cast throws ClassCastException for any other context, so the adapter must be created
        // with the ScheduleActivity as its context.
        scheduleActivity = (ScheduleActivity) context;
        this.resource=resource;
        this.locale=locale;
        this.teacherScheduleData=teacherScheduleData;
        this.sessionNumber=sessionNumber;
        this.dayNumber=dayNumber;
    }

    /**
     * These overrides only delegate to ArrayAdapter, whose list both getView and onClick read
     * through getItem.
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
        // A new row is inflated every call and convertView is ignored, so state from an earlier
        // row is never reused.
        View row = layoutInflater.inflate(this.resource, parent, false);
        ModifiedScheduleCellsListAdapter.DataHandler dataHandler = new ModifiedScheduleCellsListAdapter.DataHandler();
        dataHandler.scheduleCellCourseTextView = (TextView) row.findViewById(R.id.schedule_data_list_course_cell_txt_view);

        ScheduleCell scheduleCell = getItem(position);
        String fullCourseName=""; //passed to the activity together with the selected cell
        //schedule cell 1: course session
        if (scheduleCell != null && scheduleCell.sessionNumber!=null
                && scheduleCell.courseId!=null && scheduleCell.courseId>0 && (scheduleCell.sessionType==null || scheduleCell.sessionType==1)) {
            // Course cells take the section first, then search that section's courses. The section
            // name is read from sec directly, so the cell's sectionId is expected to match an
            // entry in teacherScheduleData.sections.
            SectionDto sec = getSectionDtoById(scheduleCell.sectionId);
            CourseDto crs = getCourseNameById(sec, scheduleCell.courseId);
            String sessionToDisplay = sec.sectionName.getLocalizedFiledByLocal(locale) + "\n";
            // If the course id is not found in the section, only the section line is shown and
            // fullCourseName stays empty.
            if (crs != null && crs.courseName != null) {
                sessionToDisplay += crs.courseName.getLocalizedFiledByLocal(locale);
                // Section and course joined by " > ", e.g. "Section A > Math".
                fullCourseName = sec.sectionName.getLocalizedFiledByLocal(locale)+" > "+crs.courseName.getLocalizedFiledByLocal(locale);
            }
            dataHandler.scheduleCellCourseTextView.setText(sessionToDisplay);
            // A non-null color must parse with Color.parseColor, e.g. "#RRGGBB", or parseColor
            // throws; null uses a fixed default colour.
            if(scheduleCell.color!=null) {
                dataHandler.scheduleCellCourseTextView.setBackgroundColor(Color.parseColor(scheduleCell.color));
            }else{
                dataHandler.scheduleCellCourseTextView.setBackgroundColor(Color.parseColor("#f96ee5"));
            }

            // Tag is position@@@label, e.g. "2@@@Section A > Math"; onClick relies on this
            // separator.
            dataHandler.scheduleCellCourseTextView.setTag(position+"@@@"+fullCourseName);
            dataHandler.scheduleCellCourseTextView.setOnClickListener(this);
        }
        //schedule cell 2: non-course session
        else if(scheduleCell != null && scheduleCell.sessionNumber!=null && scheduleCell.sessionType!=null && scheduleCell.sessionType!=1){
            //                                    2 office session 3 replacement session 4 coordination session
            if(scheduleCell.sessionType==2){
                // Unlike course cells, these non-course cells get no tag or listener here, so
                // tapping them does nothing. Session types other than 2, 3 and 4 leave the view as
                // inflated.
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
        }
        //schedule cell 3: empty cell
        else{
            // Empty cells are INVISIBLE rather than GONE, so they keep their space in the list.
            dataHandler.scheduleCellCourseTextView.setText("");
            dataHandler.scheduleCellCourseTextView.setVisibility(View.INVISIBLE);
        }


        return row;
    }

    /**
     * Returns the first course in the section whose crs_id equals courseId, or null when none
     * does; a null courseId never matches because it is the argument of equals.
     */
    private CourseDto getCourseNameById(SectionDto sectionDto, Integer courseId) {
        for(CourseDto course:sectionDto.courses){
            if(course.crs_id.equals(courseId)){
                return course;
            }
        }
        return null;
    }

    /**
     * Returns the first section whose sec_id equals sec_id, or null. Here sec_id is the receiver
     * of equals, so it must not be null.
     */
    private SectionDto getSectionDtoById(Integer sec_id) {
        for(SectionDto section:teacherScheduleData.sections){
            if(sec_id.equals(section.sec_id)){
                return section;
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.schedule_data_list_course_cell_txt_view:
                // String.split drops trailing empty strings, so a tag like "4@@@" yields one
                // element and the label stays empty.
                String[] tagGroup = view.getTag().toString().split("@@@");
                Integer position = Integer.parseInt(tagGroup[0]); // get position from view's tag
                String fullCourseName=""; //passed to the activity together with the selected cell
                if(tagGroup.length>1){
                    fullCourseName = tagGroup[1];
                }
                // No session number is passed here, unlike the non-teacher adapter; the activity
                // receives only the cell and its label.
                scheduleActivity.getAttendanceDetails(getItem(position),fullCourseName);
                break;
        }

    }
    private void launchActivityWithResult(ScheduleCell selectedScheduleCell, int sessionNumber, int position) {
    }

    /**
     * Holds the row's text view for one getView call; it is not kept as the row's tag.
     */
    public static class DataHandler {
        TextView scheduleCellCourseTextView;
    }

}
