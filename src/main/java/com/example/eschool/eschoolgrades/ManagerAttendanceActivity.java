/*
 * Shows one session's attendance sheet as two aligned columns, students on the left and attendance
 * records on the right. The data comes from the application object Main. sortData orders the
 * students by first or last name and builds a record list in the same order, reusing each
 * student's existing record or creating a default one. Saving passes the data back to Main with a
 * blocking loader shown. onSaveAttendanceSucceed offers to notify parents when any record is
 * absent or late. Leaving with unsaved changes opens a discard/save/cancel prompt, and the
 * isDirtyCheck flag makes the activity finish once the save-from-prompt flow ends.
 */
package com.example.eschool.eschoolgrades;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.eschool.eschoolgrades.Adapters.AttendanceStudentsAdapter;
import com.example.eschool.eschoolgrades.Adapters.ManagerAttendanceListAdapter;
import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.example.eschool.eschoolgrades.Attendance.AttendanceNotificationRequest;
import com.example.eschool.eschoolgrades.Attendance.AttendanceRecord;
import com.example.eschool.eschoolgrades.Attendance.StudentDto;
import com.example.eschool.eschoolgrades.Attendance.TeacherAttendanceData;
import com.example.eschool.eschoolgrades.CustomViews.CustomListView;
import com.example.eschool.eschoolgrades.CustomViews.CustomStudentsListView;
import com.example.eschool.eschoolgrades.TeacherSchedule.CourseDto;
import com.example.eschool.eschoolgrades.TeacherSchedule.SectionDto;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ManagerAttendanceActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout attendanceAttendanceRecordsContainerView, attendanceStudentsContainerView;
    TextView teacherNameTextView;
    /**
     * Parallel to sortedStudentDtos: index i holds the record for student i. sortData rebuilds it,
     * and the save, notify and absent/late checks all read it.
     */
    List<AttendanceRecord> sortedAttendanceRecords;
    List<StudentDto> sortedStudentDtos;
    ManagerAttendanceListAdapter attendanceListAdapter;
    AttendanceStudentsAdapter studentGradesAdapter;
    CustomListView scheduleSessionsDataList;
    ImageButton attendanceSaveButton, sortStudentNamesButton;
    String destinationActivity;
    /**
     * Working sort order for getSortedList. sortData flips it before sorting, so on entry it must
     * hold the opposite of the wanted order.
     */
    int sortFlag;
    Context context;
    TextView lastfirstnameinticator;
    String locale;
    ImageView toolbarCloseButton;
    DrawerLayout mDrawer;
    TextView attendanceBreadcrumbTextView;
    String attendanceHeaderText;
    Main main;
    /**
     * Shared attendance data taken from Main. Its isDirtyCheck flag is set when saving from the
     * leave prompt, and then decides whether the activity finishes after the save.
     */
    TeacherAttendanceData teacherAttendanceData;
    Dialog loadingDialog, notifyDialog;
    Button attendanceNotifyParentsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;
        overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);
        // Initialize Fresco
        Fresco.initialize(this);

        setContentView(R.layout.attendance_container_layout);
        // Requires the application class to be Main; locale, user, sort flag and attendance data
        // all come from it.
        main = (Main) getApplicationContext();
        locale = main.getLocale();

        // Registers this activity with the application object; onDestroy clears the registration
        // again.
        main.setManagerAttendanceActivity(this);

        destinationActivity = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras attendanceHeaderText stays null, and that null is what the breadcrumb
            // is given.
            attendanceHeaderText = bundle.getString("attendanceHeaderText");
        }

        // Must follow setContentView, because building the columns looks up views in the inflated
        // layout.
        createScheduleContainerView();
    }

    /**
     * The two container layouts must be found before the initializers below, which add their
     * headers into them.
     */
    public void initializeAttendanceViews() {

        scheduleSessionsDataList = (CustomListView) findViewById(R.id.schedule_filter_teachers_data_list);

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbarCloseButton = (ImageView) findViewById(R.id.attendance_activity_tool_bar_close_btn);
        attendanceStudentsContainerView = (LinearLayout)findViewById(R.id.attendance_students_name_column_linear_layout);
        attendanceAttendanceRecordsContainerView = (LinearLayout)findViewById(R.id.attendance_records_column_linear_layout);
        attendanceSaveButton = (ImageButton)findViewById(R.id.attendance_activity_tool_bar_save_btn);

        initializeStudentsListView();
        initializeAttendanceRecord();
    }

    public void initializeStudentsListView() {
        // The header is inflated without attaching and then added, so that it goes into the
        // container as its first child.
        LinearLayout attendanceRecordsHeader = (LinearLayout)getLayoutInflater().inflate(R.layout.students_column_header_layout, attendanceStudentsContainerView, false);
        attendanceStudentsContainerView.addView(attendanceRecordsHeader);
        sortStudentNamesButton = (ImageButton) attendanceRecordsHeader.findViewById(R.id.last_first_name_sort_display_button);
        teacherNameTextView = (TextView) attendanceRecordsHeader.findViewById(R.id.course_teacher_name_txt);
        attendanceBreadcrumbTextView = (TextView) findViewById(R.id.attendance_breadcrumb_text_view);
        lastfirstnameinticator=(TextView) findViewById(R.id.last_first_name_sort_display_txt);

        attendanceBreadcrumbTextView.setText(attendanceHeaderText);
        teacherNameTextView.setText(main.user.userLocalizedName);

        CustomStudentsListView attendanceRecordsList = (CustomStudentsListView)attendanceRecordsHeader.findViewById(R.id.students_names_custom_list);
        // The adapter gets sortFlag when it is built, so refreshAfterSort rebuilds it to pick up a
        // new order.
        studentGradesAdapter = new AttendanceStudentsAdapter(this, R.layout.students_list_cell_layout, sortFlag, locale);
        attendanceRecordsList.setAdapter(studentGradesAdapter);
        studentGradesAdapter.addAll(sortedStudentDtos);

        sortStudentNamesButton.setOnClickListener(this);
        // The label follows Main's flag; a value matching neither constant leaves the text as it
        // is.
        if(main.getSortFlag()==CONSTANTS.SORT_FIRST_LAST_NAME){
            lastfirstnameinticator.setText("First, Last");
        }else if(main.getSortFlag()==CONSTANTS.SORT_LAST_FIRST_NAME)
        {lastfirstnameinticator.setText("Last, First");}
    }

    public void initializeAttendanceRecord() {
        // Builds the records column with its own header and list, filled from
        // sortedAttendanceRecords so its rows line up with the students column.
        LinearLayout attendanceRecordsHeader = (LinearLayout)getLayoutInflater().inflate(R.layout.attendance_column_header_layout, attendanceAttendanceRecordsContainerView, false);
        attendanceAttendanceRecordsContainerView.addView(attendanceRecordsHeader);

        CustomListView attendanceRecordsList = (CustomListView)attendanceRecordsHeader.findViewById(R.id.attendance_records_column_header_list);
        attendanceListAdapter = new ManagerAttendanceListAdapter(this, R.layout.non_teacher_attendance_list_cell_layout);
        attendanceRecordsList.setAdapter(attendanceListAdapter);
        attendanceListAdapter.addAll(sortedAttendanceRecords);
    }

    public void initializeListeners() {
        toolbarCloseButton.setOnClickListener(this);
        attendanceSaveButton.setOnClickListener(this);
    }

    public void createScheduleContainerView(){

        // Main must already hold the attendance data; its studentsList is sorted in place by
        // getSortedList.
        teacherAttendanceData = main.getTeacherAttendanceData();
        // sortFlag is set so that the toggle in sortData lands on main's flag, sorting by that
        // order. After that the field is overwritten with the application-wide flag.
        sortFlag = main.getSortFlag() == CONSTANTS.SORT_LAST_FIRST_NAME ? CONSTANTS.SORT_FIRST_LAST_NAME : CONSTANTS.SORT_LAST_FIRST_NAME;
        sortData(teacherAttendanceData.studentsList, teacherAttendanceData.attendanceRecordList);
        sortFlag = main.getSortFlag();

        initializeAttendanceViews();
        initializeListeners();
    }

    /**
     * Clearing both containers first keeps the rebuilt headers from stacking under the old ones.
     */
    public void refreshAfterSort() {
        attendanceStudentsContainerView.removeAllViews();
        attendanceAttendanceRecordsContainerView.removeAllViews();

        initializeStudentsListView();
        initializeAttendanceRecord();
    }

    @Override
    public void onClick(View view) {
        // One handler serves the toolbar, the name-sort header button and the notify dialog's
        // buttons, dispatching by view id.
        switch (view.getId()) {
            case R.id.attendance_activity_tool_bar_close_btn:
                backToSchedule();
                break;

            case R.id.attendance_activity_tool_bar_save_btn:
                saveAttendance();
                break;

            case R.id.last_first_name_sort_display_button:
                // Flips Main's flag. sortData flips the local sortFlag too, so both stay in step.
                // Example: both are LAST_FIRST; a click sets Main to FIRST_LAST, sortData turns
                // sortFlag from LAST_FIRST to FIRST_LAST, and the lists are ordered by first name.
                if (main.getSortFlag() == CONSTANTS.SORT_FIRST_LAST_NAME) {
                    main.setSortFlag(CONSTANTS.SORT_LAST_FIRST_NAME);
                } else if (main.getSortFlag() == CONSTANTS.SORT_LAST_FIRST_NAME) {
                    main.setSortFlag(CONSTANTS.SORT_FIRST_LAST_NAME);
                }
                // The current records are passed back in and matched to students again by id, so
                // edits made on screen carry over to the new order.
                sortData(sortedStudentDtos, sortedAttendanceRecords);
                refreshAfterSort();

                break;

            case R.id.you_want_to_notify_popup_cancel_button:
                dismissNotifyDialog();
                break;

            case R.id.you_want_to_notify_popup_yes_button:
                postAttendanceNotifyParents();
                break;
        }
    }

    /**
     * The loader is not cancelable and stays up until hideLoaders dismisses it.
     */
    private void saveAttendance() {
        showLoader(getString(R.string.saving_data_loader_message_text));
        // Writes back the ordered list, including the default records created in sortData for
        // students who had none.
        teacherAttendanceData.attendanceRecordList = sortedAttendanceRecords;
        main.postSaveManagerAttendanceData(teacherAttendanceData);
    }

    public void backToSchedule(){
        closeKeyboard();
        // With no pending modifications, the activity just clears the flag and finishes without a
        // prompt.
        if(main.isModified()) {
            Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);

            // On KitKat and older, the header inside the layout is hidden and its text is used as
            // the dialog title instead.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle(getString(R.string.discard_modifications_header_txt));
            }

            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            // "No" discards the changes: it clears the modified flag and leaves straight away.
            dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    finish();
                }
            });

            // "Yes" saves and sets isDirtyCheck. The activity then finishes from
            // onSaveAttendanceSucceed, or from dismissNotifyDialog when the notify prompt is
            // declined.
            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveAttendance();
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    teacherAttendanceData.isDirtyCheck = true;
                }
            });

            // "Cancel" stays on the sheet. It dismisses any loader, resets destinationActivity and
            // closes the drawer.
            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    hideLoaders();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="";
                    closeDrawer();
                }
            });

            dirtyWarningDialog.show();
        }
        else {
            main.setModified(false);
            finish();
        }
    }

    /**
     * Marks the shared state as modified, so that backToSchedule prompts before leaving.
     */
    public void setModified() {
        main.setModified(true);
    }

    /**
     * Each call builds a new dialog and stores it in loadingDialog, which hideLoaders dismisses.
     */
    public void showLoader(String loaderMessage) {
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loader_dialog_layout);

        TextView loadingMessage = (TextView) loadingDialog.findViewById(R.id.loader_message);
        loadingMessage.setText(loaderMessage);

        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void hideLoaders() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void closeDrawer() {
        mDrawer.closeDrawers();
    }

    public void closeKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus or the focused view has no window token.
        if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!= null)
        {inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
        }
    }

    /**
     * Back goes through the unsaved-changes prompt in backToSchedule.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Keys other than Back return false.
        boolean handled = false;
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                backToSchedule();
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * Returns nothing. It replaces sortedStudentDtos with the sorted students and builds
     * sortedAttendanceRecords with one record per student in that order. Records whose studentId
     * matches no student are dropped.
     */
    public void sortData(List<StudentDto> studentDtos, List<AttendanceRecord> attendanceRecords){
        // Toggle the sort order before sorting
        if (sortFlag ==CONSTANTS.SORT_FIRST_LAST_NAME) {
            sortFlag =CONSTANTS.SORT_LAST_FIRST_NAME;
        } else {
            sortFlag =CONSTANTS.SORT_FIRST_LAST_NAME;
        }
        sortedStudentDtos = getSortedList(studentDtos);
        sortedAttendanceRecords = new ArrayList<AttendanceRecord>();
        boolean found = false;

        // A null or empty record list gives every student a default record.
        if (attendanceRecords != null && !attendanceRecords.isEmpty()) {
            for (StudentDto studentDto : sortedStudentDtos) {
                for (AttendanceRecord attendanceRecord : attendanceRecords) {
                    // Takes the first record whose studentId equals the student's id and copies
                    // the student's parentId and name onto it. studentDto.id must not be null.
                    if (studentDto.id.equals(attendanceRecord.studentId)) {
                        attendanceRecord.parentId = studentDto.parentId;
                        attendanceRecord.name = studentDto.name;
                        sortedAttendanceRecords.add(attendanceRecord);
                        found = true;
                        break;
                    }
                }
                // Example: students id1 and id2 with a record only for id2 give [new default
                // record for id1, existing record for id2].
                if (!found) {
                    AttendanceRecord newAttendanceRecord = new AttendanceRecord();
                    newAttendanceRecord.studentId = studentDto.id;
                    newAttendanceRecord.isLate = false;
                    newAttendanceRecord.isAbsent = false;
                    newAttendanceRecord.editable = true;
                    newAttendanceRecord.sessionNumber = teacherAttendanceData.sessionNumber;
                    newAttendanceRecord.parentId = studentDto.parentId;
                    newAttendanceRecord.name = studentDto.name;

                    sortedAttendanceRecords.add(newAttendanceRecord);
                }
                // Reset for each student, so that a match for one student does not suppress the
                // default record for the next.
                found = false;
            }
        } else {
            for (StudentDto studentDto : sortedStudentDtos) {
                AttendanceRecord newAttendanceRecord = new AttendanceRecord();
                newAttendanceRecord.studentId = studentDto.id;
                newAttendanceRecord.isLate = false;
                newAttendanceRecord.isAbsent = false;
                newAttendanceRecord.editable = true;
                newAttendanceRecord.sessionNumber = teacherAttendanceData.sessionNumber;
                newAttendanceRecord.parentId = studentDto.parentId;
                newAttendanceRecord.name = studentDto.name;
                sortedAttendanceRecords.add(newAttendanceRecord);
            }
        }
    }

    /**
     * Sorts the given list in place and returns that same list. FIRST_LAST compares name and
     * LAST_FIRST compares name2, each localized to locale and ignoring case. Any other flag value
     * leaves the order unchanged.
     */
    public List<StudentDto> getSortedList(List<StudentDto> studentDtos) {
        if (sortFlag == CONSTANTS.SORT_FIRST_LAST_NAME) {
            Collections.sort(studentDtos, new Comparator<StudentDto>() {
                @Override
                public int compare(StudentDto object1, StudentDto object2) {
                    return object1.name.getLocalizedFiledByLocal(locale).compareToIgnoreCase(object2.name.getLocalizedFiledByLocal(locale));
                }
            });
        }else if(sortFlag == CONSTANTS.SORT_LAST_FIRST_NAME){
            Collections.sort(studentDtos, new Comparator<StudentDto>() {
                @Override
                public int compare(StudentDto object1, StudentDto object2) {
                    return object1.name2.getLocalizedFiledByLocal(locale).compareToIgnoreCase(object2.name2.getLocalizedFiledByLocal(locale));
                }
            });
        }

        return studentDtos;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the Fresco.initialize call in onCreate. Dismissing the loader here keeps it
        // from outliving the window, and the activity is unregistered from Main.
        Fresco.shutDown();
        hideLoaders();
        main.setManagerAttendanceActivity(null);
        super.onDestroy();
    }

    /**
     * Sends only the absent or late records, in sheet order, together with the course name and
     * session number, through Main.
     */
    public void postAttendanceNotifyParents() {
        showLoader("Notifying parents ...");
        AttendanceNotificationRequest attendanceNotificationRequest = new AttendanceNotificationRequest();
        attendanceNotificationRequest.studentAttendanceList = new ArrayList<AttendanceRecord>();

        for(AttendanceRecord attendanceRecord : sortedAttendanceRecords) {
            if(attendanceRecord.isAbsent || attendanceRecord.isLate) {
                attendanceNotificationRequest.studentAttendanceList.add(attendanceRecord);
            }
        }

        attendanceNotificationRequest.courseName = getCourseName();
        attendanceNotificationRequest.sessionNumber = teacherAttendanceData.sessionNumber;

        main.postAttendanceNotifyParents(attendanceNotificationRequest);
    }

    /**
     * Searches Main's teacher schedule for the section matching sectionId, then for the course in
     * it matching courseId. Returns null when there is no match.
     */
    public LocalizedField getCourseName() {
        LocalizedField courseName = null;
        for(SectionDto sectionDto : main.getTeacherScheduleData().sections) {
            if(sectionDto.sec_id.equals(teacherAttendanceData.sectionId)) {
                for(CourseDto courseDto : sectionDto.courses) {
                    if(courseDto.crs_id.equals(teacherAttendanceData.courseId)) {
                        courseName = courseDto.courseName;
                        return courseName;
                    }
                }
            }
        }

        return courseName;
    }

    public void showNotifyDialog() {

        // A new dialog is built only when none is showing, which keeps a second prompt from
        // stacking. Both of its buttons are routed to onClick.
        if(notifyDialog == null || !notifyDialog.isShowing()) {
            notifyDialog = new Dialog(this);
            notifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            notifyDialog.setContentView(R.layout.attendance_notify_popup_layout);
            notifyDialog.setCanceledOnTouchOutside(false);
            notifyDialog.setCancelable(false);

            Button notifyDialogYesButton = (Button) notifyDialog.findViewById(R.id.you_want_to_notify_popup_yes_button);
            Button notifyDialogCancelButton = (Button) notifyDialog.findViewById(R.id.you_want_to_notify_popup_cancel_button);

            notifyDialogYesButton.setOnClickListener(this);
            notifyDialogCancelButton.setOnClickListener(this);

            notifyDialog.show();
        }
    }

    /**
     * Declining the notification still finishes the activity if the save came from the leave
     * prompt.
     */
    public void dismissNotifyDialog() {
        if(notifyDialog != null) {
            notifyDialog.dismiss();
        }
        if(teacherAttendanceData.isDirtyCheck) {
            finish();
        }
    }

    /**
     * Prompts to notify parents when anyone is absent or late. Otherwise the activity finishes
     * only when the save came from the leave prompt.
     */
    public void onSaveAttendanceSucceed() {
        if (checkIfAnyStudentAbsentOrLate()) {
            showNotifyDialog();
        } else if(teacherAttendanceData.isDirtyCheck) {
            finish();
        }
    }

    /**
     * Stops at the first absent or late record; an empty list gives false.
     */
    public boolean checkIfAnyStudentAbsentOrLate() {
        for (AttendanceRecord attendanceRecord : sortedAttendanceRecords){
            if(attendanceRecord.isAbsent || attendanceRecord.isLate){
                return true;
            }
        }
        return false;
    }
}
