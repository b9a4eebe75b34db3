/*
 * Shows a day's attendance schedule for a section chosen from a spinner, with a side drawer that
 * links to the other screens. The activity registers itself with the shared Main application
 * object, which performs every network request, and public methods such as onGetScheduleSucceed
 * and startNewAttendanceActivityWithResult take the results of those requests. onCreate reads two
 * extras and builds either the section screen or a retry screen. Choosing a section stores it in
 * selectedSection and requests that section's schedule, which is then grouped by session number
 * for the list adapter. getAttendanceDetails builds an attendance request from a cell or from the
 * selected section and keeps header text for the attendance screen it later opens.
 */
package com.example.eschool.eschoolgrades;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.example.eschool.eschoolgrades.Adapters.DrawerLangsSpinnerAdapter;
import com.example.eschool.eschoolgrades.Adapters.ManagerAttendanceScheduleListAdapter;
import com.example.eschool.eschoolgrades.Adapters.ModifiedManagerAttendanceScheduleListAdapter;
import com.example.eschool.eschoolgrades.Attendance.AttendanceRequest;
import com.example.eschool.eschoolgrades.Attendance.ManagerSectionsDtoListAdapter;
import com.example.eschool.eschoolgrades.Attendance.ScheduleCell;
import com.example.eschool.eschoolgrades.Attendance.TeacherScheduleData;
import com.example.eschool.eschoolgrades.CustomViews.CustomListView;
import com.example.eschool.eschoolgrades.CustomViews.SearchableCommonSpinner;
import com.example.eschool.eschoolgrades.TeacherSchedule.SectionDto;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NonTeacherAttendanceScheduleActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{
    Context context;
    Main main;
    String locale;
    Spinner langSpinner;
    DrawerLayout mDrawer;
    ImageView menuButton;
    TextView errorText;
    TextView scheduleBreadcrumbTextView;
    TextView scheduleBreadCrumbTextView;
    LinearLayout scheduleEmptyImageContainer;
    ScrollView scheduleVerticalScrollView;
    Dialog loadingDialog;
    String destinationActivity;
    TeacherScheduleData teacherScheduleData;
    ManagerSectionsDtoListAdapter sectionAdapter;
    List<SectionDto> sectionDtos;
    SectionDto selectedSection;
    SearchableCommonSpinner sectionsSpinner;
    ManagerAttendanceScheduleListAdapter scheduleListAdapter;
    ModifiedManagerAttendanceScheduleListAdapter modifiedManagerAttendanceScheduleListAdapter;
    List<ScheduleCell> scheduleCells;
    /**
     * Weekday of the shown schedule, copied from Main's schedule data; it stays null when that
     * data has no sections.
     */
    Integer dayNumber;
    /**
     * Header text saved by getAttendanceDetails so that startNewAttendanceActivityWithResult can
     * pass it on once the attendance data arrives.
     */
    String breadCrumbText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);
        main = (Main) getApplicationContext();
        locale = main.getLocale();
        // Registers this instance with Main; onDestroy clears it again.
        main.setNonTeacherAttendanceScheduleActivity(this);
        destinationActivity = "";
        Bundle bundle = getIntent().getExtras();
        // With no extras, succeed stays false and status stays HTTP_OK, so the failure screen is
        // shown and setErrorText matches no case, leaving the layout's default message.
        int status = HttpURLConnection.HTTP_OK;
        boolean succeed = false;
        if(bundle != null){
            succeed = bundle.getBoolean("getScheduleDataKey");
            status = bundle.getInt("getScheduleFailKey");
        }
        if(succeed)
            onLoadSectionSucceed();
        else
            onLoadScheduleFailure(status);
    }

    /**
     * Builds the retry screen: the progress area is hidden and the message area shown until the
     * retry button swaps them.
     */
    public void onLoadScheduleFailure(int error){
        // Fresco must be initialized before setContentView, because inflating a SimpleDraweeView
        // needs it.
        Fresco.initialize(this);
        setContentView(R.layout.schedule_failure_layout);
        findViewById(R.id.schedule_failure_retry_progress_layout).setVisibility(View.GONE);
        View failureContent = findViewById(R.id.schedule_failure_main_layout);
        errorText = (TextView) findViewById(R.id.schedule_error_message_text);
        setErrorText(error);
        failureContent.setVisibility(View.VISIBLE);
        TextView failureRetryButton = (TextView) findViewById(R.id.schedule_failure_retry_button);
        failureRetryButton.setOnClickListener(this);
        // The drawer must be set up before initializeListeners, since it assigns menuButton.
        intializeDrawer();
        initializeListeners();
    }
    /**
     * Maps a request status to a message; any code not listed, such as 200, leaves the text
     * unchanged.
     */
    public void setErrorText(int errorCode){
        switch (errorCode){
            case AjaxStatus.TRANSFORM_ERROR:
            case AjaxStatus.AUTH_ERROR:
            case HttpURLConnection.HTTP_BAD_REQUEST:
                errorText.setText("Server Failure! Try again.");
                break;
            case AjaxStatus.NETWORK_ERROR:
                errorText.setText("Network Error! Please check connectivity.");
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                errorText.setText("Authentication Error!");
                break;
        }
    }
    /**
     * Must run after setContentView; both breadcrumb fields are bound to the same view, and later
     * code writes through scheduleBreadCrumbTextView.
     */
    public void initializeScheduleViews() {
        scheduleBreadcrumbTextView = (TextView) findViewById(R.id.schedule_breadcrumb_text_view);
        scheduleBreadCrumbTextView = (TextView) findViewById(R.id.schedule_breadcrumb_text_view);
        scheduleEmptyImageContainer = (LinearLayout) findViewById(R.id.schedule_empty_image_container);
        scheduleVerticalScrollView = (ScrollView) findViewById(R.id.schedule_vertical_scroll_view);
        sectionsSpinner = (SearchableCommonSpinner) findViewById(R.id.section_choose_spinner);
        intializeDrawer();
    }
    /**
     * Needs main.user to be set, since the profile image and name come from it.
     */
    private void intializeDrawer(){
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuButton = (ImageView) findViewById(R.id.schedule_activity_tool_bar_menu_btn);
        SimpleDraweeView profileImage = (SimpleDraweeView) findViewById(R.id.menu_drawer_profile_image);
        profileImage.setImageURI(Uri.parse(main.user.profileImage));
        TextView userName = (TextView) findViewById(R.id.menu_drawer_user_name);
        userName.setText(main.user.userLocalizedName);
        LinearLayout remarksMenuItem = (LinearLayout) findViewById(R.id.drawer_remarks_linear_item);
        remarksMenuItem.setOnClickListener(this);
        LinearLayout logoutMenuButton = (LinearLayout) findViewById(R.id.drawer_logout_linear_item);
        logoutMenuButton.setOnClickListener(this);
        LinearLayout gradesSectionMenuButton = (LinearLayout) findViewById(R.id.drawer_grades_linear_item);
        gradesSectionMenuButton.setOnClickListener(this);
        LinearLayout dashBoardsMenuButton = (LinearLayout) findViewById(R.id.drawer_dashboards_linear_item);
        dashBoardsMenuButton.setOnClickListener(this);
        // The attendance item is marked selected so the drawer shows this screen as the current
        // one; it gets no click listener.
        ImageView attendanceMenuImageView = (ImageView) findViewById(R.id.drawer_attendance_item_image_view);
        attendanceMenuImageView.setSelected(true);
        TextView attendanceMenuTextView = (TextView) findViewById(R.id.drawer_attendance_item_txt);
        attendanceMenuTextView.setSelected(true);
        LinearLayout prekMenuButton = (LinearLayout) findViewById(R.id.drawer_prek_linear_item);
        prekMenuButton.setOnClickListener(this);
        LinearLayout teacherScheduleMenuButton = (LinearLayout) findViewById(R.id.drawer_schedule_linear_item);
        teacherScheduleMenuButton.setOnClickListener(this);
        LinearLayout behaviorMenuItem = (LinearLayout) findViewById(R.id.drawer_behavior_linear_item);
        behaviorMenuItem.setOnClickListener(this);
        LinearLayout periodRemarksMenuButton = (LinearLayout) findViewById(R.id.drawer_period_remarks_linear_item);
        periodRemarksMenuButton.setOnClickListener(this);
        TextView versionTextView =  (TextView)findViewById(R.id.version_text_view);
        versionTextView.setText("Version: 5.4.2   ");
    }
    /**
     * Maps 1 to Monday through 7 to Sunday; any other number gives an empty string.
     */
    public String getDayName(int dayNumber){
        String dayName = "";
        switch (dayNumber){
            case 1:
                dayName = getString(R.string.monday);
                break;
            case 2:
                dayName = getString(R.string.tuesday);
                break;
            case 3:
                dayName = getString(R.string.wednesday);
                break;
            case 4:
                dayName = getString(R.string.thursday);
                break;
            case 5:
                dayName = getString(R.string.friday);
                break;
            case 6:
                dayName = getString(R.string.saturday);
                break;
            case 7:
                dayName = getString(R.string.sunday);
                break;
        }
        return dayName;
    }

    /**
     * Relies on menuButton being assigned by intializeDrawer first.
     */
    public void initializeListeners() {
        menuButton.setOnClickListener(this);
    }
    /**
     * Builds the section screen from the schedule data Main already holds.
     */
    public void onLoadSectionSucceed(){
        overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);
        Fresco.initialize(this);
        setContentView(R.layout.non_teacher_attendance_schedule_container_layout);
        initializeScheduleViews();
        initializeListeners();
        teacherScheduleData = main.getTeacherScheduleData();
        // The listener is attached before the spinner gets its adapter, so selections made while
        // it is filled reach onItemSelected.
        sectionsSpinner.setOnItemSelectedListener(this);
        sectionDtos = new ArrayList<>();
        // When sections is null the spinner is filled from an empty list and the breadcrumb keeps
        // its layout text.
        if (teacherScheduleData.sections != null) {
            sectionDtos = teacherScheduleData.sections;
            dayNumber = teacherScheduleData.dayNumber;
            String dayName = getDayName(dayNumber);
            scheduleBreadCrumbTextView.setText(dayName);
        }
        initializeSectionsSpinner();
        initializeLangSpinner();
    }

    /**
     * The adapter receives all sections before initializeState, which takes the spinner title, the
     * locale and a false flag.
     */
    private void initializeSectionsSpinner() {
        sectionAdapter = new ManagerSectionsDtoListAdapter(
                this, R.layout.searchable_spinner_display_item, locale);

        sectionAdapter.addAll(sectionDtos);
        sectionsSpinner.initializeState(sectionAdapter,
                getString(R.string.section_activity_section_spinner_title), locale, false);
    }
    /**
     * Shows the message in a long custom toast inflated from the error toast layout.
     */
    public void onScheduleEmpty(String errorText){
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_error_toast_layout,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView toastText = (TextView) layout.findViewById(R.id.error_toast_text);
        toastText.setText(errorText);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
    @Override
    public void onClick(View view) {
        // Dispatches the toolbar, retry and drawer clicks by view id; ids not listed are ignored.
        switch (view.getId()){
            case R.id.schedule_activity_tool_bar_menu_btn:
                mDrawer.openDrawer(Gravity.START);
                break;
            case R.id.schedule_failure_retry_button:
                onRetryLoadSectionClicked();
                break;
            case R.id.drawer_dashboards_linear_item:
                goToDashBoards();
                break;
            case R.id.drawer_remarks_linear_item:
                goToRemarks();
                break;
            case R.id.drawer_logout_linear_item:
                showLogoutDialog();
                break;
            case R.id.drawer_prek_linear_item:
                goToPrek();
                break;
            case R.id.drawer_schedule_linear_item:
                goToTeacherSchedule();
                break;
            case R.id.drawer_grades_linear_item:
                goToGrades();
                break;
            case R.id.drawer_period_remarks_linear_item:
                goToPeriodRemarks();
                break;
            case R.id.drawer_behavior_linear_item:
                goToBehavior();
                break;

        }

    }

    /**
     * Like the other drawer targets below, it hides the keyboard, clears Main's modified flag,
     * shows a blocking loader and posts a request through Main.
     */
    public void goToPeriodRemarks() {
        closeKeyboard();
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.postGetPeriodRemarkSections();
    }

    /**
     * Shows the progress area in place of the error content, then asks Main to load the schedule
     * again.
     */
    private void onRetryLoadSectionClicked() {
        findViewById(R.id.schedule_failure_retry_progress_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.schedule_failure_main_layout).setVisibility(View.GONE);
        main.postGetSchedule();
    }

    /**
     * Each call creates a new dialog and replaces loadingDialog, so only the latest loader can be
     * dismissed by hideLoaders.
     */
    public void showLoader(String loaderMessage){
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loader_dialog_layout);
        TextView loadingMessage = (TextView) loadingDialog.findViewById(R.id.loader_message);
        loadingMessage.setText(loaderMessage);
        // The loader cannot be cancelled by touch or back, so it stays up until hideLoaders is
        // called.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }
    /**
     * Safe to call before any loader exists, since the null check skips the dismiss.
     */
    public void hideLoaders(){
        if(loadingDialog != null)
            loadingDialog.dismiss();
    }
    public void goToDashBoards() {
        closeKeyboard();
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.startDashBoardsActivity();
    }

    public void goToRemarks() {
        closeKeyboard();
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.remarksSectionServicePost();
    }

    public void goToPrek() {
        closeKeyboard();
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.postGetPrekFiltersData();
    }

    public void goToBehavior() {
        closeKeyboard();
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.postGetBehaviorFiltersData();
    }

    public void goToGrades() {
        closeKeyboard();
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.postGetSectionsData();
    }

    public void goToTeacherSchedule() {
        closeKeyboard();
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.postGetTeacherSchedule();
    }

    public void closeDrawer() {
        mDrawer.closeDrawers();
    }

    private void showLogoutDialog() {
        final Dialog logoutConfirmationDialog;
        logoutConfirmationDialog = new Dialog(this);
        logoutConfirmationDialog.setTitle(null);
        logoutConfirmationDialog.setContentView(R.layout.logout_confirmation_popup);
        // On KitKat and older, the header inside the layout is hidden and its text is set as the
        // dialog title instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_header_txt).setVisibility(View.GONE);
            logoutConfirmationDialog.setTitle(getString(R.string.discard_modifications_header_txt));
        }
        Button dirtyWarningDialogNoButton = (Button) logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_no_button);
        Button dirtyWarningDialogYesButton = (Button) logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_logout_button);
        dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutConfirmationDialog.dismiss();
            }
        });
        // Confirming hands logout to Main; this dialog is not dismissed here.
        dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });
        logoutConfirmationDialog.show();
    }


    private void logout() {
        main.logout();
    }

    /**
     * Shows a loader and builds the attendance request from the cell when one is given, otherwise
     * from the selected section, the given session and this screen's day.
     */
    public void getAttendanceDetails(ScheduleCell scheduleCell, String breadCrumbText, int sessionNumber) {
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        // Stored before the request is posted so it is ready when the result opens the attendance
        // screen.
        this.breadCrumbText = breadCrumbText;
        AttendanceRequest attendanceRequest = new AttendanceRequest();
        // The cell path copies course, section, session and day; the null path sets no course id
        // and needs selectedSection to be set.
        if (scheduleCell != null) {
            attendanceRequest.crs_id = scheduleCell.courseId;
            attendanceRequest.sec_id = scheduleCell.sectionId;
            attendanceRequest.sessionNumber = scheduleCell.sessionNumber;
            attendanceRequest.dayNumber = scheduleCell.dayNumber;
        } else {
            attendanceRequest.sec_id = selectedSection.sec_id;
            attendanceRequest.sessionNumber = sessionNumber;
            attendanceRequest.dayNumber = dayNumber;
        }
        main.postGetManagerAttendanceData(attendanceRequest);
    }

    /**
     * Opens the attendance screen only when Main holds no such screen already, so repeated results
     * do not stack copies.
     */
    public void startNewAttendanceActivityWithResult() {
        if (main.getManagerAttendanceActivity() == null) {
            Intent intent = new Intent(this, ManagerAttendanceActivity.class);
            intent.putExtra("attendanceHeaderText", breadCrumbText);
            startActivityForResult(intent, 11122);
        }
    }

    public void closeKeyboard() {
        // Hiding the keyboard needs a window token, taken from the focused view; without focus
        // nothing is done.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        switch (keyCode) {
            // Back moves the whole task to the background rather than finishing, so the activity
            // stays registered with Main.
            case KeyEvent.KEYCODE_BACK:
                moveTaskToBack(true);
                consumed = true;
                break;
            default:
                consumed = false;
        }
        return consumed;
    }

    @Override
    protected void onDestroy() {
        // Shuts Fresco down, dismisses any open loader so its window is not left attached, then
        // removes this instance from Main.
        Fresco.shutDown();
        hideLoaders();
        main.setNonTeacherAttendanceScheduleActivity(null);
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {
            case R.id.lang_agenda_spinner:
                // Only a language that differs from the current locale is applied; the user's
                // language is then updated and the dashboards screen is started.
                if (!main.getLanguageByIndex(position).equals(locale)) {
                    main.updateUserLanguage(main.getLanguageByIndex(position));
                    main.startDashBoardsActivity();
                    Toast.makeText(getApplicationContext(), getString(R.string.application_language_change_toast_string), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.section_choose_spinner:
                // Section changes trigger a schedule request.
                onSectionSelected();
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void onSectionSelected() {
        // The selection is kept because onGetScheduleSucceed and getAttendanceDetails read it
        // later.
        selectedSection = (SectionDto) sectionsSpinner.getSelectedItem();
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.postGetAttendanceScheduleBySection(selectedSection.sec_id);
    }

    /**
     * Needs both scheduleCells and numberOfSessions; if either is null the user gets a toast and
     * the current view is left as it is.
     */
    public void onGetScheduleSucceed() {
        teacherScheduleData = main.getTeacherScheduleData();
        if (teacherScheduleData.scheduleCells != null &&
                teacherScheduleData.numberOfSessions != null) {
            scheduleCells = new ArrayList<>();
            // Null cells are dropped so that grouping can read each cell's session number.
            for (ScheduleCell scheduleCell : teacherScheduleData.scheduleCells) {
                if (scheduleCell != null)
                    scheduleCells.add(scheduleCell);
            }
            // The empty-state image is swapped for the scrolling schedule before the list is
            // filled.
            scheduleEmptyImageContainer.setVisibility(View.GONE);
            scheduleVerticalScrollView.setVisibility(View.VISIBLE);
            CustomListView scheduleListView = (CustomListView) findViewById(R.id.schedule_filter_teachers_data_list);
            // The adapter gets the section's localized name, so selectedSection must be set when
            // this runs.
            modifiedManagerAttendanceScheduleListAdapter = new ModifiedManagerAttendanceScheduleListAdapter(this,
                    R.layout.modified_teacher_schedule_list_item_layout, locale, teacherScheduleData, dayNumber,
                    selectedSection.getName().getLocalizedFiledByLocal(locale));
            modifiedManagerAttendanceScheduleListAdapter.addAll(createHashMapBySessionsNumber(teacherScheduleData.numberOfSessions, scheduleCells));
            scheduleListView.setAdapter(modifiedManagerAttendanceScheduleListAdapter);
            modifiedManagerAttendanceScheduleListAdapter.notifyDataSetChanged();
        } else
            onScheduleEmpty("No Data to display!");
    }
    // Groups the schedule cells by session number, starting with an empty list for each session
    public HashMap<Integer, List<ScheduleCell>> createHashMapBySessionsNumber(Integer sessionsNumber, List<ScheduleCell> scheduleCells){
        // sessionsNumber must not be null, since it is unboxed for the capacity and the loop
        // bound.
        HashMap<Integer, List<ScheduleCell>> scheduleHashMap = new HashMap<>(sessionsNumber);
        for (int i = 1; i <= sessionsNumber; i ++)
            scheduleHashMap.put(i, new ArrayList<ScheduleCell>());
        // For example, 3 sessions and cells with sessions 1, 1, 3 and 5 give 1 with two cells, 2
        // empty, 3 with one cell, and 5 with one cell in a new list.
        for (ScheduleCell scheduleCell: scheduleCells){
            List<ScheduleCell> scheduleCellFromHash = scheduleHashMap.get(scheduleCell.sessionNumber);
            if(scheduleCellFromHash != null)
                scheduleCellFromHash.add(scheduleCell);
            else {
                scheduleCellFromHash = new ArrayList<>();
                scheduleCellFromHash.add(scheduleCell);
            }
            // Putting the list back is what adds keys outside 1 to sessionsNumber; for existing
            // keys it stores the same list again.
            scheduleHashMap.put(scheduleCell.sessionNumber, scheduleCellFromHash);
        }
        return scheduleHashMap;
    }


    /**
     * Fills the language spinner from the languages array resource and selects Main's current
     * language.
     */
    public void initializeLangSpinner() {
        langSpinner = (Spinner) findViewById(R.id.lang_agenda_spinner);
        String[] LanguagesStringArray;
        LanguagesStringArray = getResources().getStringArray(R.array.languagesArray);
        List<String> languagesList = Arrays.asList(LanguagesStringArray);
        DrawerLangsSpinnerAdapter langSpinnerArrayAdapter =
                new DrawerLangsSpinnerAdapter(this, R.layout.languages_spinner_text_view_layout);
        langSpinnerArrayAdapter.addAll(languagesList);
        langSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        langSpinner.setAdapter(langSpinnerArrayAdapter);
        // The selection is set before the listener is attached, and onItemSelected ignores a
        // position whose language equals the current locale.
        langSpinner.setSelection(main.getLanguageIndexByConstant());
        langSpinner.setOnItemSelectedListener(this);
    }
}
