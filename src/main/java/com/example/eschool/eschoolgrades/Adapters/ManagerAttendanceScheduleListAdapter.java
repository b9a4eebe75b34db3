/*
 * Lists the sessions of a day as rows, labelling each with its session number and with the class
 * or non-class session found among the TeacherScheduleData cells, and sends taps to
 * NonTeacherAttendanceScheduleActivity.getAttendanceDetails. The row count comes from the
 * ArrayAdapter's own items, but the content comes from the cells list taken from
 * teacherScheduleData, scanned for a cell whose sessionNumber equals position+1. Class cells
 * resolve their section and course names through teacherScheduleData.sections in the given locale;
 * session types 2, 3 and 4 show a fixed string on grey. Rows at or beyond numberOfSessions are
 * returned just as inflated.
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
import com.example.eschool.eschoolgrades.NonTeacherAttendanceScheduleActivity;
import com.example.eschool.eschoolgrades.R;
import com.example.eschool.eschoolgrades.TeacherSchedule.CourseDto;
import com.example.eschool.eschoolgrades.TeacherSchedule.SectionDto;

import java.util.Collection;
import java.util.List;

public class ManagerAttendanceScheduleListAdapter extends ArrayAdapter<ScheduleCell> {

    NonTeacherAttendanceScheduleActivity scheduleActivity;
    int resource;
    /**
     * Session count from the schedule data; it bounds which positions are filled in getView.
     */
    Integer numberOfSessions;
    /**
     * Cells scanned by getView to draw a row and again by getScheduleCellBySession when a row is
     * tapped.
     */
    List<ScheduleCell> scheduleCell;
    TeacherScheduleData teacherScheduleData;
    String locale;
    public ManagerAttendanceScheduleListAdapter(@NonNull Context context, int resource , TeacherScheduleData teacherScheduleData, String locale) {
        super(context, resource);
        scheduleActivity = (NonTeacherAttendanceScheduleActivity) context;
        this.resource = resource;
        this.scheduleCell = teacherScheduleData.scheduleCells;
        this.numberOfSessions = teacherScheduleData.numberOfSessions;
        this.teacherScheduleData = teacherScheduleData;
        this.locale = locale;
    }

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


    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // get the current context
        Context context = getContext();

        // get the inflater and inflate the XML layout for each item
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gradesRow = inflater.inflate(resource, parent, false);

        DataHandler handler = new DataHandler();
        handler.sessionTextView = gradesRow.findViewById(R.id.schedule_numbers_list_cell_txt_view);
        handler.scheduleCellCourseTextView = gradesRow.findViewById(R.id.schedule_data_list_course_cell_txt_view);
        handler.scheduleDataCellContainer  = gradesRow.findViewById(R.id.schedule_data_cell_container);

        boolean sessionContainsClassOrBreak = false;
        String courseName = "";
        // Positions are zero-based and sessions one-based; with numberOfSessions 6, positions 0 to
        // 5 are filled and position 6 onward gets no text and no listener.
        if (position <= numberOfSessions - 1) {
            handler.sessionTextView.setText(""+(position+1));
            for (ScheduleCell scheduleCell: this.scheduleCell) {
                // A class cell needs a positive courseId, a sessionType of null or 1 and the row's
                // session number; the first such cell ends the scan through the break below.
                if (scheduleCell != null && scheduleCell.sessionNumber != null && scheduleCell.courseId != null && scheduleCell.courseId > 0 && (scheduleCell.sessionType == null || scheduleCell.sessionType == 1) && scheduleCell.sessionNumber.equals(position+1)) {
                    SectionDto sectionDto = getSectionDtoById(scheduleCell.sectionId);
                    if (sectionDto != null) {
                        CourseDto courseDto = getCourseNameById(sectionDto, scheduleCell.courseId);;
                        // The text starts with the section name; the course name is added only
                        // when the course is found, otherwise the row shows the section alone and
                        // courseName stays empty for the click handler.
                        String data = sectionDto.sectionName.getLocalizedFiledByLocal(locale)+"\n";
                        if (courseDto != null && courseDto.courseName != null) {
                            data += courseDto.courseName.getLocalizedFiledByLocal(locale);
                            // The key joins the section and course names, "section > course".
                            courseName = sectionDto.sectionName.getLocalizedFiledByLocal(locale) + " > "+courseDto.courseName.getLocalizedFiledByLocal(locale);
                        }
                        handler.scheduleCellCourseTextView.setText(data);
                    }
                    // The cell's color must be a string Color.parseColor accepts, such as
                    // "#RRGGBB"; cells without one get a fixed fallback color.
                    if (scheduleCell.color != null) handler.scheduleCellCourseTextView.setBackgroundColor(Color.parseColor(scheduleCell.color));
                    else handler.scheduleCellCourseTextView.setBackgroundColor(Color.parseColor("#f96ee5"));
                    // A listener is attached only here for class cells and below for empty
                    // sessions, so taps on office, replacement or coordination rows do nothing.
                    setCellClickListener(handler, position, courseName);
                    sessionContainsClassOrBreak = true;
                    // Only class cells stop the loop; a non-class match does not, so a later class
                    // cell for the same session still replaces its text and color.
                    break;
                } else if (scheduleCell != null && scheduleCell.sessionNumber != null && scheduleCell.sessionType != null && scheduleCell.courseId == null && scheduleCell.sessionNumber != null) {
                    if (scheduleCell.sessionType == 2 && scheduleCell.sessionNumber.equals(position+1)) {
                        handler.scheduleCellCourseTextView.setText(getContext().getString(R.string.office_session));
                        handler.scheduleCellCourseTextView.setBackgroundColor(getContext().getResources().getColor(R.color.slightlyLightGray));
                        sessionContainsClassOrBreak = true;
                    } else if (scheduleCell.sessionType == 3 && scheduleCell.sessionNumber.equals(position+1)) {
                        handler.scheduleCellCourseTextView.setText(getContext().getString(R.string.replacement_session));
                        handler.scheduleCellCourseTextView.setBackgroundColor(getContext().getResources().getColor(R.color.slightlyLightGray));
                        sessionContainsClassOrBreak = true;
                    } else if (scheduleCell.sessionType == 4 && scheduleCell.sessionNumber.equals(position+1)) {
                        handler.scheduleCellCourseTextView.setText(getContext().getString(R.string.coordination_session));
                        handler.scheduleCellCourseTextView.setBackgroundColor(getContext().getResources().getColor(R.color.slightlyLightGray));
                        sessionContainsClassOrBreak = true;
                    }
                }
            }
            // No matching cell was drawn: the row gets a transparent background and a listener
            // with an empty course name.
            if (!sessionContainsClassOrBreak) {
                handler.scheduleCellCourseTextView.setVisibility(View.VISIBLE);
                handler.scheduleCellCourseTextView.setBackgroundColor(getContext().getResources().getColor(R.color.button_background_transparent));
                setCellClickListener(handler, position, "");
            }
        }

        return gradesRow;
    }

    private void setCellClickListener(DataHandler handler, final int position, final String courseName) {
        handler.scheduleCellCourseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The cell is looked up again at tap time, so the activity gets the same class
                // cell the row shows, or another cell for the session, or null for an empty one.
                ScheduleCell selectedScheduleCell = getScheduleCellBySession(position);
                // The session number is handed over one-based.
                scheduleActivity.getAttendanceDetails(selectedScheduleCell, courseName, position+1);
            }
        });
    }
    /**
     * Returns the first class cell with this session number, the one shown in the row; otherwise
     * the first cell with this session number, of any type, or null when there is none.
     */
    private ScheduleCell getScheduleCellBySession(int position) {
        for (ScheduleCell scheduleCell: scheduleCell) {
            if (scheduleCell != null && scheduleCell.sessionNumber != null && scheduleCell.courseId != null && scheduleCell.courseId > 0 && (scheduleCell.sessionType == null || scheduleCell.sessionType == 1) && scheduleCell.sessionNumber.equals(position+1)) {
                return scheduleCell;
            }
        }
        // Fallback when no class cell matches: the first cell of any type with this session
        // number.
        for (ScheduleCell scheduleCell: scheduleCell) {
            if (scheduleCell.sessionNumber != null && scheduleCell.sessionNumber.equals(position+1)) {
                return scheduleCell;
            }
        }
        return null;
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
     * Returns the first section whose sec_id equals the given id, or null.
     */
    private SectionDto getSectionDtoById(Integer sec_id) {
        for (SectionDto sectionDto: teacherScheduleData.sections) {
            if (sec_id.equals(sectionDto.sec_id))
                return sectionDto;
        }
        return null;
    }

    /**
     * Holds the row's views while getView fills them; it is not kept with the row.
     */
    public static class DataHandler {
        TextView sessionTextView;
        TextView scheduleCellCourseTextView;
        LinearLayout scheduleDataCellContainer;
    }
}
