/*
 * Shows the cells of one session on one day as rows of a nested list. Each row is one of three
 * kinds: a course cell (a label over a colour), a labelled non-educational session (types 2 to 4),
 * or a blank, invisible row. When the schedule is editable, taps on a row's text or delete icon
 * reach onClick through a position tag. Delete removes the cell from the shared
 * NonTeacherScheduleResponse and from this adapter, then asks the activity to rebuild the day. A
 * text tap asks the activity to edit the cell. The context must be a TeacherScheduleActivity,
 * because onClick casts it.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.Attendance.ScheduleCell;
import com.example.eschool.eschoolgrades.R;
import com.example.eschool.eschoolgrades.TeacherSchedule.CourseDto;
import com.example.eschool.eschoolgrades.TeacherSchedule.NonTeacherScheduleResponse;
import com.example.eschool.eschoolgrades.TeacherSchedule.SectionDto;
import com.example.eschool.eschoolgrades.TeacherScheduleActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ScheduleMultiCellsListAdapter extends ArrayAdapter<ScheduleCell> implements View.OnClickListener {
    /**
     * Kept so onClick can cast it to TeacherScheduleActivity; any other context type throws
     * ClassCastException on the first tap.
     */
    Context context;
    int resource;
    String locale;
    /**
     * One-based session shown by this list; the parent adapter passes position+1 (row 0 gives 1),
     * and it is forwarded unchanged when a cell is edited.
     */
    Integer sessionNumber;
    Integer dayNumber;
    /**
     * The same response object the parent adapter holds: its editable flag decides whether
     * listeners are attached, and a delete replaces its scheduleCells list.
     */
    NonTeacherScheduleResponse teacherScheduleData;
    /**
     * True labels course cells as teacher name plus course; false labels them as section plus
     * course.
     */
    boolean isBySection;
    boolean isManager;

    /**
     * No items go to super here; rows arrive later through add or addAll, which the parent calls
     * right after construction.
     */
    public ScheduleMultiCellsListAdapter(@NonNull Context context, int resource, String _locale, NonTeacherScheduleResponse schedule, Integer sessionNum, Integer dayNum, boolean bySection) {
        super(context, resource);

        this.context = context;
        this.resource = resource;
        locale = _locale;
        teacherScheduleData = schedule;
        sessionNumber = sessionNum;
        dayNumber = dayNum;
        isBySection = bySection;
        isManager = isManager;
    }

    /**
     * These overrides only delegate, so getItem and the remove call in onClick work on the same
     * backing list of ArrayAdapter.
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
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is not reused, so the visibility
        // and listeners set below always start from the layout defaults.
        View row = layoutInflater.inflate(resource, parent, false);
        DataHandler dataHandler = new DataHandler();
        dataHandler.scheduleCellCourseTextView = row.findViewById(R.id.schedule_data_list_course_cell_txt_view);
        dataHandler.cellDeleteImageView = row.findViewById(R.id.schedule_data_list_course_cell_delete);
        ScheduleCell dataProvider = getItem(position);

        // Course branch: needs a non-null item and session number, courseId above 0, and
        // sessionType null or 1. For example, courseId 5 with sessionType null lands here, while
        // courseId 0 falls through to the checks below.
        if (dataProvider != null && dataProvider.sessionNumber != null && dataProvider.courseId != null
                && dataProvider.courseId > 0  && (dataProvider.sessionType == null || dataProvider.sessionType == 1)){
            // The grid item is filled up with course name and color
            String textToDisplay = "";
            dataHandler.cellDeleteImageView.setVisibility(View.VISIBLE);
            // getSectionDtoById calls equals on sectionId, so a course cell must carry a non-null
            // sectionId.
            SectionDto foundSection = getSectionDtoById(dataProvider.sectionId);

            if (isBySection){
                // By-section label: teacher name on the first line, then the course name looked up
                // through the section in the response.
                textToDisplay = dataProvider.teacherName + "\n";
                // A cell whose section or course is absent from the response shows only the
                // teacher name.
                CourseDto foundCourse = foundSection != null ? getCourseNameById(foundSection, dataProvider.courseId) : null;
                if (foundCourse != null) textToDisplay += foundCourse.courseName.getLocalizedFiledByLocal(locale);

            } else {
                // Names carried on the cell itself take priority; the response's section list is
                // only consulted when the cell has no sectionName.
                if (dataProvider.sectionName != null){
                    textToDisplay = dataProvider.sectionName + "\n";
                    if (dataProvider.courseName != null){
                        textToDisplay += dataProvider.courseName.getLocalizedFiledByLocal(locale);
                        String s = textToDisplay + " > " + dataProvider.courseName.getLocalizedFiledByLocal(locale);
                    }
                } else if (foundSection != null && foundSection.sectionName != null){
                    textToDisplay = foundSection.sectionName.getLocalizedFiledByLocal(locale) + "\n";
                    CourseDto foundCourse = getCourseNameById(foundSection, dataProvider.courseId);
                    // getCourseNameById returns null when the course is absent, so no
                    // course name is added in that case.
                    if (foundCourse != null && foundCourse.courseName != null) textToDisplay += foundCourse.courseName.getLocalizedFiledByLocal(locale);
                }
            }

            dataHandler.scheduleCellCourseTextView.setText(textToDisplay);

            // use the cell's color, or the default one
            if (dataProvider.color != null) dataHandler.scheduleCellCourseTextView.setBackgroundColor(Color.parseColor(dataProvider.color));
            else dataHandler.scheduleCellCourseTextView.setBackgroundColor(Color.parseColor("#f96ee5"));

            // The position goes into both tags so onClick can find the item again; when not
            // editable, the delete icon is hidden and no listeners are set, so taps do nothing.
            if (teacherScheduleData.editable) {
                dataHandler.scheduleCellCourseTextView.setTag(position);
                dataHandler.cellDeleteImageView.setTag(position);
                dataHandler.scheduleCellCourseTextView.setOnClickListener(this);
                dataHandler.cellDeleteImageView.setOnClickListener(this);

            } else {
                dataHandler.cellDeleteImageView.setVisibility(View.INVISIBLE);
            }

        } else if (dataProvider != null && dataProvider.sessionNumber != null && dataProvider.sessionType != null && dataProvider.sessionType != 1){
            // The grid item is a non educational session
            dataHandler.cellDeleteImageView.setVisibility(View.VISIBLE);

            // Only types 2, 3 and 4 get a text and a grey background; any other non-1 type keeps
            // the layout's text and background while its delete icon still shows.
            if (dataProvider.sessionType == 2){
                dataHandler.scheduleCellCourseTextView.setText(getContext().getString(R.string.office_session));
                dataHandler.scheduleCellCourseTextView.setBackgroundColor(getContext().getResources().getColor(R.color.slightlyLightGray));
            } else if (dataProvider.sessionType == 3){
                dataHandler.scheduleCellCourseTextView.setText(getContext().getString(R.string.replacement_session));
                dataHandler.scheduleCellCourseTextView.setBackgroundColor(getContext().getResources().getColor(R.color.slightlyLightGray));
            } else if (dataProvider.sessionType == 4){
                dataHandler.scheduleCellCourseTextView.setText(getContext().getString(R.string.coordination_session));
                dataHandler.scheduleCellCourseTextView.setBackgroundColor(getContext().getResources().getColor(R.color.slightlyLightGray));
            }

            // Same tagging as for course cells, so editing and deleting work for non-educational
            // sessions too.
            if (teacherScheduleData.editable) {
                dataHandler.scheduleCellCourseTextView.setTag(position);
                dataHandler.cellDeleteImageView.setTag(position);
                dataHandler.scheduleCellCourseTextView.setOnClickListener(this);
                dataHandler.cellDeleteImageView.setOnClickListener(this);

            } else {
                dataHandler.cellDeleteImageView.setVisibility(View.INVISIBLE);
            }

        } else {
            // Reached for a null item, a null session number, or a course-type cell without a
            // positive courseId (for example courseId 0 with sessionType 1).
            dataHandler.scheduleCellCourseTextView.setText("");
            dataHandler.scheduleCellCourseTextView.setVisibility(View.INVISIBLE);
        }

        return row;
    }

    /**
     * Linear search that returns the first course whose crs_id equals course_id, or null if none
     * does; a course with a null crs_id throws NullPointerException.
     */
    private CourseDto getCourseNameById(SectionDto section, Integer course_id){
        for (CourseDto course : section.courses){
            if (course.crs_id.equals(course_id)) return course;
        }
        return null;
    }


    /**
     * Returns the first section in the response whose sec_id matches, or null when no section
     * matches.
     */
    private SectionDto getSectionDtoById(Integer sec_id){
        for (SectionDto section : teacherScheduleData.sections){
            if (sec_id.equals(section.sec_id)) return section;
        }
        return null;
    }


    @Override
    public void onClick(View v) {
        Integer positionNumber;
        ScheduleCell selectedScheduleCell;
        // Both cases read the position that getView stored in the clicked view's tag.
        switch (v.getId()){
            case R.id.schedule_data_list_course_cell_delete:
                String text = v.getTag().toString();
                // The tag holds an Integer; converting it to a string and back restores the row
                // index.
                positionNumber = Integer.parseInt(text);
                ((TeacherScheduleActivity)context).setModified();
                // The cell is fetched before the shared list is rebuilt, so the item being deleted
                // is identified by this adapter's position.
                ScheduleCell selectedScheduleCellForDeletion = getItem(positionNumber);
                if (getItem(positionNumber) != null){
                    List<ScheduleCell> allCells = new ArrayList<>();
                    for (ScheduleCell cellToRemove : teacherScheduleData.scheduleCells){
                        // Keeps every cell that is not equal to the selected one and has a session
                        // number. For example, [A(s1), B(null), C(s2)] with A deleted becomes [C].
                        if (cellToRemove.sessionNumber != null && !selectedScheduleCellForDeletion.equals(cellToRemove))
                            allCells.add(cellToRemove);
                    }
                    // A new list replaces the old one, so code still holding the previous list
                    // object does not see the removal.
                    teacherScheduleData.scheduleCells = allCells;
                    remove(selectedScheduleCellForDeletion);
                    // getCellsForDay is called only after both the shared list and this adapter
                    // have dropped the cell.
                    notifyDataSetChanged();
                    ((TeacherScheduleActivity)context).getCellsForDay(dayNumber);
                }

                break;
            case R.id.schedule_data_list_course_cell_txt_view:
                ((TeacherScheduleActivity)context).setModified();
                String tag = v.getTag().toString();
                positionNumber = Integer.parseInt(tag);
                selectedScheduleCell = getItem(positionNumber);
                // Passes this list's session number and the cell's index within it, so the
                // activity can address the exact cell.
                if (getItem(positionNumber) != null) launchActivityWithResult(selectedScheduleCell, sessionNumber, positionNumber);
                break;
        }
    }

    /**
     * Passes false with an existing cell, whereas the parent adapter's add path passes true with a
     * null cell.
     */
    private void launchActivityWithResult(ScheduleCell selectedScheduleCell, int sessionNumber, int positionWithinCellsList){
        ((TeacherScheduleActivity)context).callActivityResult(dayNumber, sessionNumber, positionWithinCellsList,selectedScheduleCell,false);
    }


    /* define view holder for handling data */
    public static class DataHandler{
        /**
         * Views looked up per row; the holder is not stored on the row, because rows are never
         * reused.
         */
        TextView scheduleCellCourseTextView;
        ImageView cellDeleteImageView;
    }

}
