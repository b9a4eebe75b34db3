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

import com.example.eschool.eschoolgrades.Adapters.AttendanceListAdapter;
import com.example.eschool.eschoolgrades.Adapters.AttendanceStudentsAdapter;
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
import java.util.List;

/**
 * This class is the activity of the Session attendance.
 */
@SuppressWarnings("all")
public class AttendanceActivity extends AppCompatActivity implements View.OnClickListener {

    Main main;
    Context context;
    String locale;
    DrawerLayout mDrawer;
    CustomListView scheduleSessionsDataList;
    ImageButton attendanceSaveButton;

    /**
     * These views are used to display the students and attendance records.
     */
    LinearLayout attendanceStudentsContainerView;
    LinearLayout attendanceAttendanceRecordsContainerView;

    ImageView toolbarCloseButton;
    TextView teacherNameTextView;
    TextView attendanceBreadcrumbTextView;

    /**
     * This field contains the attendance data displayed on the screen and posted when the save method is called.
     */
    TeacherAttendanceData teacherAttendanceData;

    String attendanceHeaderText;
    ImageButton sortStudentNamesButton;
    Dialog loadingDialog;
    Dialog notifyDialog;
    String destinationActivity;
    AttendanceStudentsAdapter studentGradesAdapter;
    AttendanceListAdapter attendanceListAdapter;
    List<AttendanceRecord> sortedAttendanceRecords;
    List<StudentDto> sortedStudentDtos;
    TextView lastfirstnameinticator;
    int sortFlag;
    Button attendanceNotifyParentsButton;

    /**
     * On create method.
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);
        // Fresco is initialized here and shut down in onDestroy, so the two calls stay paired per
        // activity instance.
        Fresco.initialize(this);
        setContentView(R.layout.attendance_container_layout);
        main = (Main)getApplicationContext();
        locale = main.getLocale();
        // Main holds a reference to this activity so save results can call back into it. onDestroy
        // clears it.
        main.setAttendanceActivity(this);
        this.destinationActivity = "";
        Bundle b = getIntent().getExtras();
        if(b != null){
            // Without extras the breadcrumb text stays null.
            this.attendanceHeaderText = b.getString("attendanceHeaderText");
        }

        createScheduleContainerView();
    }

    /**
     * This method initializes the views.
     * This method calls other methods such as initializeStudentsListView and initializeAttendanceRecord.
     * This method is called when the activity is created.
     */
    public void initializeAttendanceViews(){
        scheduleSessionsDataList = findViewById(R.id.schedule_filter_teachers_data_list);
        mDrawer = findViewById(R.id.drawer_layout);
        toolbarCloseButton = findViewById(R.id.attendance_activity_tool_bar_close_btn);
        attendanceStudentsContainerView = findViewById(R.id.attendance_students_name_column_linear_layout);
        attendanceAttendanceRecordsContainerView = findViewById(R.id.attendance_records_column_linear_layout);
        attendanceSaveButton = findViewById(R.id.attendance_activity_tool_bar_save_btn);
        initializeStudentsListView();
        initializeAttendanceRecord();
    }

    /**
     * This method displays student names for users using list view which is contained in a linear layout.
     * This layout is added dynamically.
     *
     */
    public void initializeStudentsListView(){
        LinearLayout attendanceRecordsHeader = (LinearLayout) getLayoutInflater().inflate
                (R.layout.students_column_header_layout, attendanceStudentsContainerView, false);
        attendanceStudentsContainerView.addView(attendanceRecordsHeader);
        sortStudentNamesButton = attendanceRecordsHeader.findViewById
                (R.id.last_first_name_sort_display_button);
        teacherNameTextView = attendanceRecordsHeader.findViewById(R.id.course_teacher_name_txt);
        attendanceBreadcrumbTextView = findViewById(R.id.attendance_breadcrumb_text_view);
        lastfirstnameinticator = findViewById(R.id.last_first_name_sort_display_txt);
        attendanceBreadcrumbTextView.setText(this.attendanceHeaderText);
        teacherNameTextView.setText(main.user.userLocalizedName);
        CustomStudentsListView attendanceRecordsList = attendanceRecordsHeader.findViewById
                (R.id.students_names_custom_list);
        studentGradesAdapter = new AttendanceStudentsAdapter(this, R.layout.students_list_cell_layout,
                this.sortFlag,locale);
        attendanceRecordsList.setAdapter(studentGradesAdapter);
        // The adapter is filled with the same list that drives the record column, keeping row
        // positions matched.
        studentGradesAdapter.addAll(this.sortedStudentDtos);
        sortStudentNamesButton.setOnClickListener(this);
        if (main.getSortFlag() == CONSTANTS.SORT_FIRST_LAST_NAME) {
            lastfirstnameinticator.setText("First, Last");
        } else if (main.getSortFlag() == CONSTANTS.SORT_LAST_FIRST_NAME) {
            lastfirstnameinticator.setText("Last, First");
        }
    }

    /**
     * This method displays student attendance record for users using list view which is contained in a
     * linear layout. This layout is added dynamically.
     *
     */
    public void initializeAttendanceRecord(){
        LinearLayout attendanceRecordsHeader = (LinearLayout) getLayoutInflater().inflate
                (R.layout.attendance_column_header_layout, attendanceAttendanceRecordsContainerView, false);
        attendanceAttendanceRecordsContainerView.addView(attendanceRecordsHeader);
        CustomListView attendanceRecordsList = attendanceRecordsHeader.findViewById
                (R.id.attendance_records_column_header_list);
        attendanceListAdapter = new AttendanceListAdapter(this,R.layout.attendance_list_cell_layout);
        attendanceRecordsList.setAdapter(attendanceListAdapter);
        attendanceListAdapter.addAll(sortedAttendanceRecords);
    }

    /**
     * This method initializes the click listeners of the toolbar close and save buttons.
     */
    public void initializeListeners(){
        toolbarCloseButton.setOnClickListener(this);
        attendanceSaveButton.setOnClickListener(this);
    }

    /**
     * This method populates data before displaying views on the UI. When this method is called, view objects
     * related to displaying the attendance list views are created dynamically.
     */
    public void createScheduleContainerView(){
        teacherAttendanceData = main.getTeacherAttendanceData();
        // This is reset on each open. It is set to true only when saving from the close warning,
        // so the activity can finish once that save completes.
        teacherAttendanceData.isDirtyCheck = false;
        // sortFlag is preset so the flip in sortData lands on the order stored in Main. This runs
        // before the views are built, because the list views are filled from sortedStudentDtos
        // and sortedAttendanceRecords.
        this.sortFlag = main.getSortFlag() == CONSTANTS.SORT_LAST_FIRST_NAME ? CONSTANTS.SORT_FIRST_LAST_NAME : 0;
        sortData(teacherAttendanceData.studentsList, teacherAttendanceData.attendanceRecordList);
        // This overwrites the value sortData just flipped. The later toggle in onClick relies on
        // sortData flipping it again.
        this.sortFlag = main.getSortFlag();
        initializeAttendanceViews();
        initializeListeners();
    }

    /**
     * This method refreshes the students list view if sort order changes.
     */
    public void refreshAfterSort(){
        // Both columns are cleared before re-inflating; otherwise each sort would append another
        // header and list.
        attendanceStudentsContainerView.removeAllViews();
        attendanceAttendanceRecordsContainerView.removeAllViews();
        initializeStudentsListView();
        initializeAttendanceRecord();
    }

    /**
     * On click listener.
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.attendance_activity_tool_bar_close_btn:
                backToSchedule();
                break;
            case R.id.attendance_activity_tool_bar_save_btn:
                saveAttendance();
                break;
            case R.id.last_first_name_sort_display_button:

                // Main's flag is toggled first, then sortData flips the local flag and re-sorts
                // the lists already sorted, and refreshAfterSort rebuilds both columns.
                if(main.getSortFlag() == CONSTANTS.SORT_FIRST_LAST_NAME){
                    main.setSortFlag(CONSTANTS.SORT_LAST_FIRST_NAME);

                }else if(main.getSortFlag() == CONSTANTS.SORT_LAST_FIRST_NAME) {
                    main.setSortFlag(CONSTANTS.SORT_FIRST_LAST_NAME);

                }
                sortData(this.sortedStudentDtos, this.sortedAttendanceRecords);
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
     * This method puts the Attendance record list into the TeacherAttendanceData object and calls the
     * Main activity to post it.
     */
    private void saveAttendance(){
        showLoader(getString(R.string.saving_data_loader_message_text));
        // The sorted, rebuilt list replaces the one in the shared data object before posting, so
        // new default records are included.
        teacherAttendanceData.attendanceRecordList = this.sortedAttendanceRecords;
        main.postSaveAttendanceData(teacherAttendanceData);
    }

    /**
     * This method puts the Attendance record list into the TeacherAttendanceData object and calls the
     * Main activity to post it.
     */
    private void saveAttendanceBeforeClose(){
        showLoader(getString(R.string.saving_data_loader_message_text));
        teacherAttendanceData.attendanceRecordList = this.sortedAttendanceRecords;
        main.postSaveAttendanceData(teacherAttendanceData);
    }

    /**
     * This method closes the activity when the toolbarCloseButton is clicked. If there are any modifications
     * made to the attendance, a warning message is shown to the user with options to discard or save them.
     */
    public void backToSchedule(){
        closeKeyboard();
        // The warning appears only when Main reports changes; otherwise the activity closes
        // directly.
        if(main.isModified()){
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            // On API 19 and below, the custom header is hidden and its text is shown as the
            // dialog's window title instead.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle(this.getString(R.string.discard_modifications_header_txt));
            }
            Button dirtyWarningDialogNoButton = dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Discarding clears the modified flag in Main before finishing, so the next
                    // screen does not see stale changes.
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    finish();
                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveAttendance();
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    // This marks that the activity should close after the save.
                    // onSaveAttendanceSucceed or dismissNotifyDialog calls finish when it is true.
                    teacherAttendanceData.isDirtyCheck = true;
                }
            });

            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel leaves the activity open and clears destinationActivity, so no
                    // pending navigation runs.
                    hideLoaders();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "";
                    closeDrawer();
                }
            });

            dirtyWarningDialog.show();
        }else{
            main.setModified(false);
            finish();
        }
    }

    /**
     * This method is called to notify the main activity that the attendance is modified.
     */
    public void setModified(){
        main.setModified(true);
    }

    /**
     * This method is used to display a loader dialog with a custom message.
     * @param loaderMessage
     */
    public void showLoader(String loaderMessage){
        // A new dialog is created on each call and replaces the field. hideLoaders dismisses only
        // the most recent one.
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loader_dialog_layout);
        TextView loadingMessage = (TextView)loadingDialog.findViewById(R.id.loader_message);
        loadingMessage.setText(loaderMessage);
        loadingDialog.setCanceledOnTouchOutside(false);
        // The loader cannot be cancelled by back or outside taps; it stays until hideLoaders is
        // called.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * This method is used to dismiss loader dialogs that are being displayed.
     */
    public void hideLoaders(){
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    /**
     * This method closes the navigation drawer.
     */
    public void closeDrawer(){
        mDrawer.closeDrawers();
    }

    /**
     * This method closes the keyboard
     */
    public void closeKeyboard(){
        InputMethodManager imm =
                (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a focused view with a window token exists.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * This method closes the activity when the back key is pressed.
     * @param keyCode
     * @param event
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through backToSchedule, so the modified check applies.
        // Returning true consumes the event; other keys return false and are not handled here.
        boolean flag = false;
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                flag = true;
                backToSchedule();
                break;
        }
        return flag;
    }

    /**
     * This method sorts the attendance record list and the student list
     * @param studentDtos
     * @param attendanceRecords
     */
    public void sortData(List<StudentDto> studentDtos, List<AttendanceRecord> attendanceRecords){
        // sortData flips this.sortFlag before sorting, so the order used is the opposite of the
        // value held on entry. On the first call from createScheduleContainerView the field is
        // preset so that the flip yields the order stored in Main, which then sets the field again.
        if(this.sortFlag == CONSTANTS.SORT_FIRST_LAST_NAME){
            this.sortFlag = CONSTANTS.SORT_LAST_FIRST_NAME;
        }else{
            this.sortFlag = CONSTANTS.SORT_FIRST_LAST_NAME;
        }
        // getSortedList sorts the given list in place and returns the same list, so the caller's
        // list (for example teacherAttendanceData.studentsList) is reordered as well.
        this.sortedStudentDtos = getSortedList(studentDtos);
        // The record list is rebuilt from scratch in student order, one record per student, so
        // both columns line up row by row. For example, students [B, A] sorted to [A, B] give
        // records [rec(A), rec(B)], whatever order the records arrived in.
        this.sortedAttendanceRecords = new ArrayList<>();
        boolean studentExistsOnAttendanceRecordList = false;
        // With no saved records (null or empty), every student gets a fresh editable record marked
        // neither late nor absent, tagged with the current session number.
        if(attendanceRecords == null || attendanceRecords.isEmpty()){
            for(StudentDto studentDto : this.sortedStudentDtos){
                AttendanceRecord newAttendanceRecord = new AttendanceRecord();
                newAttendanceRecord.studentId = studentDto.id;
                newAttendanceRecord.isLate = false;
                newAttendanceRecord.isAbsent = false;
                newAttendanceRecord.editable = true;
                newAttendanceRecord.sessionNumber = this.teacherAttendanceData.sessionNumber;
                newAttendanceRecord.parentId = studentDto.parentId;
                newAttendanceRecord.name = studentDto.name;
                this.sortedAttendanceRecords.add(newAttendanceRecord);
            }

        }else{
            for(StudentDto studentDto : this.sortedStudentDtos){
                // Only the first record whose studentId matches is kept. Records for students not
                // in the student list are dropped from the rebuilt list.
                for(AttendanceRecord attendanceRecord : attendanceRecords){
                    if(studentDto.id.equals(attendanceRecord.studentId)){
                        // An existing record takes the student's parentId and name, so later
                        // notification requests carry them.
                        attendanceRecord.parentId = studentDto.parentId;
                        attendanceRecord.name = studentDto.name;
                        this.sortedAttendanceRecords.add(attendanceRecord);
                        studentExistsOnAttendanceRecordList = true;
                        break;
                    }
                }
                if(!studentExistsOnAttendanceRecordList){
                    AttendanceRecord newAttendanceRecord = new AttendanceRecord();
                    newAttendanceRecord.studentId = studentDto.id;
                    newAttendanceRecord.isLate = false;
                    newAttendanceRecord.isAbsent = false;
                    newAttendanceRecord.editable = true;
                    newAttendanceRecord.sessionNumber = this.teacherAttendanceData.sessionNumber;
                    newAttendanceRecord.parentId = studentDto.parentId;
                    newAttendanceRecord.name = studentDto.name;
                    this.sortedAttendanceRecords.add(newAttendanceRecord);
                }
                // The flag must be reset for each student. Otherwise, once one match is found,
                // every later unmatched student would skip getting its default record.
                studentExistsOnAttendanceRecordList = false;
            }
        }
    }

    /**
     * This method get sorted student list base on the sortFlag
     * @param studentDtos
     * @return List<StudentDto>
     */
    public List<StudentDto> getSortedList(List<StudentDto> studentDtos){
        // 200 and 201 are the two sort orders, compared on name and name2 respectively. Any other
        // value leaves the list in its incoming order.
        if (this.sortFlag == CONSTANTS.SORT_FIRST_LAST_NAME) { // First name , Last name
            Collections.sort(studentDtos, new Comparator<StudentDto>() {
                @Override
                public int compare(StudentDto object1, StudentDto object2) {
                    // The comparison is case-insensitive and uses the text localized for the
                    // current locale.
                    return  object1.name.getLocalizedFiledByLocal(locale).compareToIgnoreCase(object2.name.getLocalizedFiledByLocal(locale));
                }
            });
        } else if (this.sortFlag == CONSTANTS.SORT_LAST_FIRST_NAME) { // Last name & first name
            Collections.sort(studentDtos, new Comparator<StudentDto>() {
                @Override
                public int compare(StudentDto object1, StudentDto object2) {
                   return  object1.name2.getLocalizedFiledByLocal(locale).compareToIgnoreCase(object2.name2.getLocalizedFiledByLocal(locale));
                }
            });
        }
        return studentDtos;
    }

    /**
     * On destroy.
     */
    @Override
    protected void onDestroy() {
        Fresco.shutDown();
        hideLoaders();
        // The reference is cleared so Main does not call back into a destroyed activity.
        main.setAttendanceActivity(null);
        super.onDestroy();
    }

    /**
     * This method shows a loader and asks the Main activity to notify the parents of absent or late students.
     */
    public void postAttendanceNotifyParents(){
        showLoader("Notifying parents ...");
        AttendanceNotificationRequest attendanceNotificationRequest = new AttendanceNotificationRequest();
        attendanceNotificationRequest.studentAttendanceList = new ArrayList<>();
        for(AttendanceRecord attendanceRecord : this.sortedAttendanceRecords){
            // Only absent or late records are sent. The list may be empty, since this method does
            // not check checkIfAnyStudentAbsentOrLate.
            if(attendanceRecord.isAbsent || attendanceRecord.isLate){
                attendanceNotificationRequest.studentAttendanceList.add(attendanceRecord);
            }
        }
        // This may be null when no section and course match the attendance data.
        attendanceNotificationRequest.courseName = getCourseName();
        attendanceNotificationRequest.sessionNumber = this.teacherAttendanceData.sessionNumber;
        main.postAttendanceNotifyParents(attendanceNotificationRequest);
    }

    /**
     * This method returns the course name localized object for the particular TeacherAttendanceData object.
     * @return LocalizedField
     */
    public LocalizedField getCourseName(){
        // This stays null if no section matches sectionId or no course in it matches courseId. The
        // first match is returned.
        LocalizedField courseName = null;
        for(SectionDto sectionDto : main.getTeacherScheduleData().sections){
            if(sectionDto.sec_id.equals(this.teacherAttendanceData.sectionId)){
                for(CourseDto course : sectionDto.courses){
                    if(course.crs_id.equals(this.teacherAttendanceData.courseId)){
                        courseName = course.courseName;
                        return courseName;
                    }
                }
            }
        }
        return  courseName;
    }

    /**
     * This method shows a confirmation popup asking the user whether to notify parents.
     */
    public void showNotifyDialog(){
        // A new notify dialog is built only when none is showing, so repeated save results do not
        // stack dialogs.
        if(this.notifyDialog == null || !this.notifyDialog.isShowing()) {
            this.notifyDialog = new Dialog(this);
            this.notifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.notifyDialog.setContentView(R.layout.attendance_notify_popup_layout);
            this.notifyDialog.setCanceledOnTouchOutside(false);
            this.notifyDialog.setCancelable(false);
            Button notifyDialogYesButton = this.notifyDialog.findViewById(R.id.you_want_to_notify_popup_yes_button);
            Button notifyDialogCancelButton = this.notifyDialog.findViewById(R.id.you_want_to_notify_popup_cancel_button);
            // Both buttons route to this activity's onClick, handled by the popup ids there.
            notifyDialogYesButton.setOnClickListener(this);
            notifyDialogCancelButton.setOnClickListener(this);
            this.notifyDialog.show();
        }
    }

    /**
     * This method dismisses the confirmation notification popup.
     */
    public void dismissNotifyDialog(){
        if(this.notifyDialog != null){
            this.notifyDialog.dismiss();
        }
        // After a save started from the close warning, dismissing the notify popup also closes the
        // activity.
        if(this.teacherAttendanceData.isDirtyCheck){
            finish();
        }
    }

    /**
     * This method is called when saving the attendance succeeds; it offers to notify parents if any student
     * is absent or late.
     */
    public void onSaveAttendanceSucceed(){
        hideLoaders();
        // The notify prompt takes priority. When it is shown, closing after a close-triggered save
        // is left to dismissNotifyDialog or the notify result.
        if(checkIfAnyStudentAbsentOrLate()){
            showNotifyDialog();
        }else if(this.teacherAttendanceData.isDirtyCheck){
            finish();
        }
    }

    /**
     * This method checks if any student is late or absent by reading the fields of AttendanceRecord objects in a
     * particular TeacherAttendanceData.
     * @return boolean
     */
    public boolean checkIfAnyStudentAbsentOrLate(){
        boolean isAnyStudentAbsentOrLate = false;
        for(AttendanceRecord attendanceRecord : this.sortedAttendanceRecords){
            if(attendanceRecord.isAbsent || attendanceRecord.isLate){
                return true;
            }
        }
        return isAnyStudentAbsentOrLate;
    }
}
