/*
 * Shows a teacher's schedule for one day, grouped by session, or a failure screen with a retry
 * button, depending on the extras in the launching intent. onCreate reads a success flag and a
 * status code and builds one of the two layouts; both paths set up the navigation drawer and then
 * the menu button listener, in that order. Drawer items, the language spinner and schedule cells
 * show a blocking loader and hand the work to the application object Main, which this activity
 * registers itself with on creation and clears in onDestroy.
 */
package com.example.eschool.eschoolgrades;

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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.example.eschool.eschoolgrades.Adapters.DrawerLangsSpinnerAdapter;
import com.example.eschool.eschoolgrades.Adapters.ModifiedScheduleListAdapter;
import com.example.eschool.eschoolgrades.Adapters.ScheduleListAdapter;
import com.example.eschool.eschoolgrades.Attendance.AttendanceRequest;
import com.example.eschool.eschoolgrades.Attendance.ScheduleCell;
import com.example.eschool.eschoolgrades.Attendance.TeacherScheduleData;
import com.example.eschool.eschoolgrades.CustomViews.CustomListView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ScheduleActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    Context context;
    /**
     * Holds only the non-null cells copied from teacherScheduleData; filled only on the success
     * path.
     */
    List<ScheduleCell> scheduleCells;
    ScheduleListAdapter scheduleListAdapter;
    ModifiedScheduleListAdapter modifiedScheduleListAdapter;
    TeacherScheduleData teacherScheduleData;
    Main main;
    /**
     * breadCrumbText is written by getAttendanceDetails and later sent as the header extra to the
     * attendance screen.
     */
    String locale, destinationActivity, breadCrumbText = "";
    ImageView menuButton;
    Dialog loadingDialog;
    TextView errorText, scheduleBreadcrumbTextView, scheduleBreadCrumbTextView;
    DrawerLayout mDrawer;
    Spinner langSpinner;
    Integer dayNumber;

    /**
     * Bundle.getBoolean and getInt return false and 0 for missing keys, so any launch without the
     * success flag goes to the failure layout. With no extras at all, status stays HTTP_OK (200),
     * which matches no case in setErrorText, so the layout's own error text is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        context = (Context) this;

        // Applies the slide-in animation as this activity enters.
        overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);

        main = (Main) getApplicationContext();

        locale = main.getLocale();

        // The reference is cleared again in onDestroy, so Main only holds it while this instance
        // is alive.
        main.setScheduleActivity(this);

        destinationActivity = "";

        boolean succeed = false;

        int status = HttpURLConnection.HTTP_OK;

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            succeed = bundle.getBoolean("getScheduleDataKey");

            status = bundle.getInt("getScheduleFailKey");

        }

        if (succeed)
            onLoadSectionSucceed();

        else
            onLoadScheduleFailure(status);

    }

    public void onLoadScheduleFailure(int error) {

        // Fresco must be initialized before a layout holding a SimpleDraweeView is inflated; the
        // drawer's profile image is one. onDestroy shuts it down again.
        Fresco.initialize(this);

        setContentView(R.layout.schedule_failure_layout);

        // Starts with the progress view hidden and the failure message visible;
        // onRetryLoadSectionClicked swaps the two.
        findViewById(R.id.schedule_failure_retry_progress_layout).setVisibility(View.GONE);

        View failureContent = findViewById(R.id.schedule_failure_main_layout);

        errorText = (TextView) findViewById(R.id.schedule_error_message_text);

        // errorText must be bound before this call, because setErrorText writes into it.
        setErrorText(error);

        failureContent.setVisibility(View.VISIBLE);

        TextView failureRetryButton = (TextView) findViewById(R.id.schedule_failure_retry_button);

        failureRetryButton.setOnClickListener(this);

        // intializeDrawer assigns menuButton, which initializeListeners uses, so this order must
        // be kept to avoid a null reference.
        intializeDrawer();

        initializeListeners();

    }

    /**
     * Maps a status code to a message. For example, 401 gives "Authentication Error!", and the
     * transform, auth and 400 codes all share the server failure text. Codes not listed leave the
     * current text unchanged.
     */
    public void setErrorText(int errorCode) {

        switch (errorCode) {

            case AjaxStatus.NETWORK_ERROR:

                errorText.setText("Network Error! Please check connectivity.");

                break;

            case HttpURLConnection.HTTP_UNAUTHORIZED:

                errorText.setText("Authentication Error!");

                break;

            case AjaxStatus.TRANSFORM_ERROR:
            case AjaxStatus.AUTH_ERROR:
            case HttpURLConnection.HTTP_BAD_REQUEST:

                errorText.setText("Server Failure! Try again.");

        }

    }

    /**
     * Must run after setContentView, since it looks up views in the current layout. Both fields
     * point at the same view.
     */
    public void initializeScheduleViews() {

        scheduleBreadcrumbTextView = (TextView) findViewById(R.id.schedule_breadcrumb_text_view);

        scheduleBreadCrumbTextView = (TextView) findViewById(R.id.schedule_breadcrumb_text_view);

        intializeDrawer();

    }

    // Initialize The Menu Drawer
    private void intializeDrawer() {

        // Both the failure and the schedule layouts must contain these IDs, since this method runs
        // for either one.
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        menuButton = (ImageView) findViewById(R.id.schedule_activity_tool_bar_menu_btn);

        // Initialize The User Profile Info

        SimpleDraweeView profileImage = (SimpleDraweeView) findViewById(R.id.menu_drawer_profile_image);

        Uri profileImageUri = Uri.parse(main.user.profileImage);

        profileImage.setImageURI(profileImageUri);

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

        ImageView attendanceMenuImageView = (ImageView) findViewById(R.id.drawer_attendance_item_image_view);

        // Marks the attendance entry as the current section. It gets no click listener, so tapping
        // it does nothing.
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

        TextView applicationVersionTextView = (TextView) findViewById(R.id.version_text_view);

        applicationVersionTextView.setText("Version: 5.4.2   ");

    }

    /**
     * Converts 1 to 7 into Monday to Sunday; for example, 3 returns the wednesday string resource.
     * Any other value returns an empty string.
     */
    public String getDayName(int dayNumber) {

        String string = "";

        switch (dayNumber) {

            case 1:

                string = getString(R.string.monday);

                break;

            case 2:

                string = getString(R.string.tuesday);

                break;

            case 3:

                string = getString(R.string.wednesday);

                break;

            case 4:

                string = getString(R.string.thursday);

                break;

            case 5:

                string = getString(R.string.friday);

                break;

            case 6:

                string = getString(R.string.saturday);

                break;

            case 7:

                string = getString(R.string.sunday);

                break;

        }

        return string;

    }

    /**
     * Requires intializeDrawer to have run first, or menuButton is null.
     */
    public void initializeListeners() {

        menuButton.setOnClickListener(this);

    }

    /**
     * Builds the schedule screen in a fixed order: Fresco, layout, views and drawer, listeners,
     * then data and spinner. The list is shown only when both the cells and the session count are
     * present; otherwise a toast appears over the empty layout.
     */
    public void onLoadSectionSucceed() {

        Fresco.initialize(this);

        setContentView(R.layout.schedule_container_layout);

        initializeScheduleViews();

        initializeListeners();

        teacherScheduleData = main.getTeacherScheduleData();

        initializeLangSpinner();

        // The breadcrumb uses the day from the loaded data, not the dayNumber field.
        scheduleBreadcrumbTextView.setText(getDayName(teacherScheduleData.dayNumber));

        if (teacherScheduleData.scheduleCells != null && teacherScheduleData.numberOfSessions != null) {

            scheduleCells = new ArrayList<>();

            // Null cells are dropped here because the grouping below reads each cell's
            // sessionNumber.
            for (ScheduleCell scheduleCell : teacherScheduleData.scheduleCells) {

                if (scheduleCell != null)
                    scheduleCells.add(scheduleCell);

            }

            CustomListView scheduleFilterTeachersListView = (CustomListView) findViewById(R.id.schedule_filter_teachers_data_list);

            modifiedScheduleListAdapter = new ModifiedScheduleListAdapter(ScheduleActivity.this, R.layout.modified_teacher_schedule_list_item_layout, locale, teacherScheduleData, dayNumber);

            // The adapter receives the map grouped by session rather than the flat list.
            modifiedScheduleListAdapter.addAll(createHashMapBySessionsNumber(teacherScheduleData.numberOfSessions, scheduleCells));

            scheduleFilterTeachersListView.setAdapter(modifiedScheduleListAdapter);

            modifiedScheduleListAdapter.notifyDataSetChanged();

        } else
            onScheduleEmpty("No Data to display!");

    }

    // Groups the schedule cells by session number, with an entry for every session
    public HashMap<Integer, List<ScheduleCell>> createHashMapBySessionsNumber(Integer sessionsNumber, List<ScheduleCell> scheduleCells) {

        // sessionsNumber is unboxed here, so it must be non-null; onLoadSectionSucceed checks this
        // before calling.
        HashMap<Integer, List<ScheduleCell>> scheduleHashMap = new HashMap<>(sessionsNumber);

        // Pre-creates an empty list for each session from 1 to sessionsNumber, so that sessions
        // without classes still get a key.
        for (int i = 1; i <= sessionsNumber; i++)
            scheduleHashMap.put(i, new ArrayList<ScheduleCell>());

        // With sessionsNumber 3 and cells in sessions 1, 1 and 4, the result is {1:[a,b], 2:[],
        // 3:[], 4:[c]}. A session outside the range gets a new list of its own.
        for (ScheduleCell scheduleCell : scheduleCells) {

            List<ScheduleCell> scheduleCellFromHash = scheduleHashMap.get(scheduleCell.sessionNumber);

            if (scheduleCellFromHash != null)
                scheduleCellFromHash.add(scheduleCell);

            else {

                scheduleCellFromHash = new ArrayList<>();

                scheduleCellFromHash.add(scheduleCell);

            }

            // This put is needed only when a new list was created; for an existing key it stores
            // the same list again.
            scheduleHashMap.put(scheduleCell.sessionNumber, scheduleCellFromHash);

        }

        return scheduleHashMap;

    }

    /**
     * Shows a long toast with the custom error layout. The parameter shadows the errorText field,
     * which is left untouched.
     */
    public void onScheduleEmpty(String errorText) {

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

    /**
     * Dispatches by view ID. The retry button exists only in the failure layout, and the drawer
     * items and menu button exist in both layouts.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.schedule_failure_retry_button:

                onRetryLoadSectionClicked();

                break;

            case R.id.schedule_activity_tool_bar_menu_btn:

                mDrawer.openDrawer(Gravity.START);

                break;

            case R.id.drawer_behavior_linear_item:

                goToBehavior();

                break;

            case R.id.drawer_dashboards_linear_item:

                goToDashBoards();

                break;

            case R.id.drawer_grades_linear_item:

                goToGrades();

                break;

            case R.id.drawer_prek_linear_item:

                goToPrek();

                break;

            case R.id.drawer_schedule_linear_item:

                goToTeacherSchedule();

                break;

            case R.id.drawer_remarks_linear_item:

                goToRemarks();

                break;

            case R.id.drawer_logout_linear_item:

                showLogoutDialog();

                break;

            case R.id.drawer_period_remarks_linear_item:

                goToPeriodRemarks();

                break;

        }

    }

    /**
     * Like the other goTo methods, this hides the keyboard, clears Main's modified flag and shows
     * a non-cancelable loader before Main posts the request. The loader stays until hideLoaders is
     * called.
     */
    public void goToPeriodRemarks() {

        closeKeyboard();

        main.setModified(false);

        showLoader(getString(R.string.retrieving_data_loader_message_text));

        main.postGetPeriodRemarkSections();

    }


    /**
     * Swaps the failure message for the progress view, then asks Main to fetch the schedule again.
     */
    private void onRetryLoadSectionClicked() {

        findViewById(R.id.schedule_failure_retry_progress_layout).setVisibility(View.VISIBLE);

        findViewById(R.id.schedule_failure_main_layout).setVisibility(View.GONE);

        main.postGetSchedule();

    }

    /**
     * Each call builds a new dialog and replaces the loadingDialog reference that hideLoaders
     * dismisses. Back presses and outside touches cannot close it.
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

    // Hide The Loading Dialog If Shown
    public void hideLoaders() {

        // loadingDialog is null until the first showLoader call.
        if (loadingDialog != null)
            loadingDialog.dismiss();

    }

    public void goToDashBoards() {

        closeKeyboard();

        main.setModified(false);

        showLoader(getString(R.string.retrieving_data_loader_message_text));

        // Unlike the other goTo methods, this one calls Main's start method for the dashboards
        // rather than a post method.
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

    /**
     * On API 19 and below, the header view is hidden and its text is used as the dialog title
     * instead.
     */
    private void showLogoutDialog() {

        final Dialog logoutConfirmationDialog = new Dialog(this);

        logoutConfirmationDialog.setTitle(null);

        logoutConfirmationDialog.setContentView(R.layout.logout_confirmation_popup);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

            logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_header_txt).setVisibility(View.GONE);

            logoutConfirmationDialog.setTitle(getString(R.string.discard_modifications_header_txt));

        }

        Button dirtyWarningDialogNoButton = (Button) logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_no_button);

        Button dirtyWarningDialogYesButton = (Button) logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_logout_button);

        dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                logoutConfirmationDialog.dismiss();

            }

        });

        // The confirm button calls logout without dismissing the dialog; only the other button
        // dismisses it.
        dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                logout();

            }
        });

        logoutConfirmationDialog.show();

    }

    private void logout() {

        main.logout();

    }

    /**
     * Copies the course, section, session and day of the tapped cell into the request. It also
     * stores the breadcrumb for startNewAttendanceActivityWithResult, which reads it later.
     */
    public void getAttendanceDetails(ScheduleCell scheduleCell, String breadCrumbText) {

        showLoader(getString(R.string.retrieving_data_loader_message_text));

        this.breadCrumbText = breadCrumbText;

        AttendanceRequest attendanceRequest = new AttendanceRequest();

        attendanceRequest.crs_id = scheduleCell.courseId;

        attendanceRequest.sec_id = scheduleCell.sectionId;

        attendanceRequest.sessionNumber = scheduleCell.sessionNumber;

        attendanceRequest.dayNumber = scheduleCell.dayNumber;

        main.postGetAttendanceData(attendanceRequest);

    }

    /**
     * Starts the attendance screen only when Main has no attendance activity registered, so a
     * second instance is not opened. It is launched for result with request code 11122.
     */
    public void startNewAttendanceActivityWithResult() {

        if (main.getAttendanceActivity() == null) {

            Intent intent = new Intent(ScheduleActivity.this, AttendanceActivity.class);

            intent.putExtra("attendanceHeaderText", breadCrumbText);

            startActivityForResult(intent, 11122);

        }

    }

    public void closeKeyboard() {

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);

        // Hides the keyboard only when a focused view exists and is attached to a window;
        // otherwise it does nothing.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

    }

    /**
     * Back moves the whole task to the background instead of finishing this activity. Other keys
     * return false, so they get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = true;

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:

                moveTaskToBack(true);

                break;

            default:

                handled = false;

        }

        return handled;

    }

    @Override
    protected void onDestroy() {

        // Dismisses any open loader before the activity goes away, and unregisters from Main.
        Fresco.shutDown();

        hideLoaders();
        main.setScheduleActivity(null);

        super.onDestroy();

    }

    public void initializeLangSpinner() {

        langSpinner = (Spinner) findViewById(R.id.lang_agenda_spinner);

        String[] LanguagesStringArray = getResources().getStringArray(R.array.languagesArray);

        List<String> languagesList = Arrays.asList(LanguagesStringArray);

        DrawerLangsSpinnerAdapter langSpinnerArrayAdapter = new DrawerLangsSpinnerAdapter(this, R.layout.languages_spinner_text_view_layout);

        langSpinnerArrayAdapter.addAll(languagesList);

        langSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);

        langSpinner.setAdapter(langSpinnerArrayAdapter);

        // The spinner starts at the index of the current language. The listener is attached after
        // this call.
        langSpinner.setSelection(main.getLanguageIndexByConstant());

        // Set the ItemSelectedEvent Listener For The Languages Spinner
        langSpinner.setOnItemSelectedListener(this);

    }

    /**
     * A selection whose language equals locale is ignored, so reporting the current index again
     * does nothing. A different language updates the user's language, goes to the dashboards and
     * shows a toast. The locale field itself is not changed here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {

            case R.id.lang_agenda_spinner:

                if (!main.getLanguageByIndex(position).equals(locale)) {

                    main.updateUserLanguage(main.getLanguageByIndex(position));

                    main.startDashBoardsActivity();

                    Toast.makeText(getApplicationContext(), getString(R.string.application_language_change_toast_string), Toast.LENGTH_LONG).show();

                }

                break;

        }

    }

    /**
     * Required by OnItemSelectedListener. The spinner always keeps a selection, so there is
     * nothing to handle.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


}
