/*
 * Renders one day of a teacher's timetable as a list with one row per session number, filling each
 * row's cell from that day's schedule cells. For a course cell it looks up the section and course
 * in the shared TeacherScheduleData to build a localized label and background color; other session
 * types get a fixed label on gray. When the schedule is editable, tapping a cell resolves which
 * list slot backs that session, and tapping delete blanks the slot and rebuilds the shared
 * schedule list from other days' cells plus this day's remaining ones. The row count comes from
 * items given to the base adapter, while the drawn content comes from the separate scheduleCells
 * list.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.Attendance.ScheduleCell;
import com.example.eschool.eschoolgrades.Attendance.TeacherScheduleData;
import com.example.eschool.eschoolgrades.R;
import com.example.eschool.eschoolgrades.TeacherSchedule.CourseDto;
import com.example.eschool.eschoolgrades.TeacherSchedule.SectionDto;
import com.example.eschool.eschoolgrades.TeacherScheduleActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TeacherScheduleListAdapter extends ArrayAdapter<ScheduleCell> {
    Dialog scheduleCellDialog;
    Context context;
    int resource;
    /**
     * This day's cells, searched by session number when drawing rows and edited in place by the
     * delete button.
     */
    List<ScheduleCell> scheduleCells;
    /**
     * Copied from teacherScheduleData once at construction; rows at or past this index are left
     * blank.
     */
    Integer numberOfSessions;
    TeacherScheduleData teacherScheduleData;
    String locale;
    int dayNumber;
    TeacherScheduleActivity teacherScheduleActivity;
    /**
     * When true the cell label shows only the course name; otherwise the section name comes first.
     */
    boolean isBySection = false;

    public TeacherScheduleListAdapter(@NonNull Context context, int resource, int dayNumber, List<ScheduleCell> scheduleCells, TeacherScheduleData teacherScheduleData, String locale, boolean isBySection) {
        super(context, resource);
        this.context = context;
        this.resource = resource;
        // The context must be a TeacherScheduleActivity, or this cast throws ClassCastException.
        this.teacherScheduleActivity = (TeacherScheduleActivity) context;
        this.scheduleCells = scheduleCells;
        this.numberOfSessions = teacherScheduleData.numberOfSessions;
        this.teacherScheduleData = teacherScheduleData;
        this.locale = locale;
        this.dayNumber = dayNumber;
        this.isBySection = isBySection;
    }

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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so the view holder below lives only for this call.
        View row = layoutInflater.inflate(this.resource, parent, false);

        DataHandler handler = new DataHandler();
        handler.sessionTextView = row.findViewById(R.id.schedule_numbers_list_cell_txt_view);
        handler.scheduleCellCourseTextView = row.findViewById(R.id.schedule_data_list_course_cell_txt_view);
        handler.scheduleDataCellContainer = row.findViewById(R.id.schedule_data_cell_container);
        handler.scheduleCourseDelete = row.findViewById(R.id.schedule_data_list_course_cell_delete);
        boolean cellModified = false;

        // Row positions are zero-based and session numbers one-based: position 0 shows session 1,
        // position 4 shows session 5.
        if (position <= (numberOfSessions - 1)) {
            handler.sessionTextView.setText((position + 1) + "");

            for (ScheduleCell scheduleCell : scheduleCells) {

                // A cell counts as a course session when it has a positive course id and its
                // session type is null or 1; the first such cell for this session wins and ends
                // the loop.
                if (scheduleCell != null && scheduleCell.sessionNumber != null && scheduleCell.courseId != null && scheduleCell.courseId > 0 && (scheduleCell.sessionType == null || scheduleCell.sessionType == 1) && scheduleCell.sessionNumber.equals(position + 1)) {
                        // If no section matches the id, the label text is left unset but the
                        // background color below is still applied.
                        SectionDto sectionDto = getSectionDtoById(scheduleCell.sectionId);
                        if (null != sectionDto) {
                            CourseDto courseDto = getCourseNameById(sectionDto, scheduleCell.courseId);

                            String sectionCourseName = "";
                            // Example: section "A" and course "Math" give "A\nMath" when not
                            // grouped by section, and just "Math" when grouped.
                            if (!isBySection) {
                                sectionCourseName = sectionDto.sectionName.getLocalizedFiledByLocal(locale) + "\n";
                            }
                            if (null != courseDto && null != courseDto.courseName) {
                                sectionCourseName += courseDto.courseName.getLocalizedFiledByLocal(locale);
                            }
                            handler.scheduleCellCourseTextView.setText(sectionCourseName);

                        }
                    // The cell's own color string goes to Color.parseColor; cells without one get
                    // a fixed default color.
                    if (scheduleCell.color != null) {
                        handler.scheduleCellCourseTextView.setBackgroundColor(Color.parseColor(scheduleCell.color));
                    } else {
                        handler.scheduleCellCourseTextView.setBackgroundColor(Color.parseColor("#f96ee5"));
                    }
                    cellModified = true;
                    break;
                } else if(scheduleCell != null && scheduleCell.sessionNumber != null && scheduleCell.sessionType != null && scheduleCell.sessionType != 1 && scheduleCell.sessionNumber != null) {
                    if (scheduleCell.sessionType == 2 && scheduleCell.sessionNumber.equals(position + 1)) {
                        handler.scheduleCellCourseTextView.setText(this.getContext().getString(R.string.office_session));
                        handler.scheduleCellCourseTextView.setBackgroundColor(this.getContext().getResources().getColor(R.color.slightlyLightGray));
                        cellModified = true;
                    } else if (scheduleCell.sessionType == 3 && scheduleCell.sessionNumber.equals(position + 1)) {
                        handler.scheduleCellCourseTextView.setText(this.getContext().getString(R.string.replacement_session));
                        handler.scheduleCellCourseTextView.setBackgroundColor(this.getContext().getResources().getColor(R.color.slightlyLightGray));
                        cellModified = true;
                    } else if (scheduleCell.sessionType == 4 && scheduleCell.sessionNumber.equals(position + 1)) {
                        handler.scheduleCellCourseTextView.setText(this.getContext().getString(R.string.coordination_session));
                        handler.scheduleCellCourseTextView.setBackgroundColor(this.getContext().getResources().getColor(R.color.slightlyLightGray));
                        cellModified = true;
                    }
                }
            }
            // getScheduleCellBySession takes the zero-based position and matches session position
            // + 1, the same cell shown in this row.
            if(!cellModified || getScheduleCellBySession(position).deleted) {
                handler.scheduleCellCourseTextView.setBackgroundColor(Color.WHITE);
            }

            // In read-only mode the delete button is hidden and no click listeners are attached.
            if (!teacherScheduleData.editable) {
                handler.scheduleCourseDelete.setVisibility(View.GONE);
            } else {
                setCellClickListener(handler, position);
            }
        }

        return row;
    }

    /**
     * Both listeners mark the activity as modified before they do anything else, so every tap
     * counts as an edit even if nothing changes.
     */
    private void setCellClickListener(DataHandler handler, final int position) {

        handler.scheduleCellCourseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TeacherScheduleActivity)(context)).setModified();

                ScheduleCell selectedScheduleCell = null;
                // The local position below shadows the row position and holds a list index, while
                // sessionNumber keeps the one-based session.
                int sessionNumber = position + 1;
                // Falls back to the first empty slot when no cell holds this session; -1 is passed
                // on only when neither lookup finds a slot.
                int position = getScheduleCellIndexBySession(sessionNumber - 1);
                if(position == -1) {
                    position = getEmptyCellIndex();
                }
                if(getScheduleCellBySession(sessionNumber - 1) != null) {
                    selectedScheduleCell = getScheduleCellBySession(sessionNumber - 1);
                }

                launchActivityWithResult(selectedScheduleCell, sessionNumber, position);
            }
        });

        handler.scheduleCourseDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TeacherScheduleActivity)(context)).setModified();

                // Nothing happens when no cell holds this row's session.
                if(getScheduleCellBySession(position) != null) {
                    // The slot keeps its index in this day's list but now holds a cell built with
                    // -1.
                    scheduleCells.set(getScheduleCellIndexBySession(position), new ScheduleCell(-1));

                    // Rebuild the full schedule: cells of other days plus this day's remaining sessions
                    List<ScheduleCell> updatedSessioncells = new ArrayList<>();
                    // Cells with a null day number are not kept here.
                    for (ScheduleCell cell : teacherScheduleData.scheduleCells) {
                        if (cell.dayNumber != null && cell.dayNumber != dayNumber) {
                            updatedSessioncells.add(cell);
                        }
                    }
                    // Only cells with a positive session number are copied back, so the shared
                    // list keeps this day's real sessions in slot order.
                    for (ScheduleCell cell : scheduleCells) {

                        if (cell.sessionNumber != null && cell.sessionNumber > 0) {
                            updatedSessioncells.add(cell);
                        }
                    }
                    teacherScheduleData.scheduleCells = updatedSessioncells;

                    // Redraws the rows so the cleared session shows as white.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Takes a zero-based position and matches session position + 1. Example: position 2 returns
     * the index of the session-3 cell; if none exists, the first slot with a null or non-positive
     * session number; if neither, -1.
     */
    private int getScheduleCellIndexBySession(int position) {
        for (int i = 0; i < scheduleCells.size(); i++) {
            if (scheduleCells != null && scheduleCells.get(i).sessionNumber != null && scheduleCells.get(i).sessionNumber.equals(position + 1)) {
                return i;
            }
        }

        for (int i = 0; i < scheduleCells.size(); i++) {
            if (scheduleCells != null && (scheduleCells.get(i).sessionNumber == null || scheduleCells.get(i).sessionNumber <= 0) ) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the index of the first slot that equals a fresh ScheduleCell or has no session
     * number, or -1 when every slot has one.
     */
    private int getEmptyCellIndex() {

        int index = -1;

        for (int i = 0; i < scheduleCells.size(); i++) {
            if (scheduleCells.get(i).equals(null) || scheduleCells.get(i).equals(new ScheduleCell()) || scheduleCells.get(i).sessionNumber == null) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Linear search returning the first cell whose session number is position + 1, or null when
     * none matches.
     */
    private ScheduleCell getScheduleCellBySession(int position) {

        ScheduleCell selectedScheduleCell = null;

        for (ScheduleCell scheduleCell1 : scheduleCells) {

            if (scheduleCell1 != null && (scheduleCell1.sessionNumber != null) && (scheduleCell1.sessionNumber.equals(position + 1))) {
                selectedScheduleCell = scheduleCell1;
                break;
            }
        }

        return selectedScheduleCell;
    }

    /**
     * Returns the first course in the section whose crs_id equals courseId, or null when the
     * section has no such course.
     */
    private CourseDto getCourseNameById(SectionDto sectionDto, Integer courseId) {

        CourseDto course = null;
        for (CourseDto courseDto : sectionDto.courses) {

            if(courseDto.crs_id.equals(courseId)) {
               course = courseDto;
               break;
           }
        }

        return course;
    }


    /**
     * Linear search of the shared sections by sec_id; returns null when none matches.
     */
    private SectionDto getSectionDtoById(Integer sec_id) {

        SectionDto sectionResult = null;
        for (SectionDto section : teacherScheduleData.sections) {

            if (sec_id.equals(section.sec_id)) {

                sectionResult = section;
                break;
            }
        }
        return sectionResult;
    }

    private void launchActivityWithResult(ScheduleCell selectedScheduleCell, int sessionNumber, int position) {


    }

    /**
     * Holds the four views of one inflated row so getView can fill them.
     */
    public static class DataHandler {
        TextView sessionTextView;
        TextView scheduleCellCourseTextView;
        LinearLayout scheduleDataCellContainer;
        ImageButton scheduleCourseDelete;
    }
}
