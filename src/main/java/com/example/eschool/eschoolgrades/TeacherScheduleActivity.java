/*
 * Shows the week's schedule for one teacher or one section and lets the user edit its cells,
 * keeping unsaved changes in a modified flag on the application object. onCreate reads intent
 * extras: on success it builds the schedule view from the data the application object holds,
 * otherwise it shows a failure layout whose retry button repeats the matching request. Each day
 * tab filters the shared cell list by day and groups the cells by session number for the list
 * adapter. Edits come back through onActivityResult and are written into the shared data, which
 * saveSchedule posts as a whole. Drawer navigation with unsaved changes asks whether to discard,
 * save first or cancel; after a save, onSaveScheduleSucceed continues to the target stored in
 * destinationActivity.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.example.eschool.eschoolgrades.Adapters.DrawerLangsSpinnerAdapter;
import com.example.eschool.eschoolgrades.Adapters.ScheduleMultiListAdapter;
import com.example.eschool.eschoolgrades.Attendance.ScheduleBySectionRequest;
import com.example.eschool.eschoolgrades.Attendance.ScheduleByTeacherRequest;
import com.example.eschool.eschoolgrades.Attendance.ScheduleCell;
import com.example.eschool.eschoolgrades.CustomViews.CustomListView;
import com.example.eschool.eschoolgrades.TeacherSchedule.NonTeacherScheduleResponse;
import com.example.eschool.eschoolgrades.TeacherSchedule.SectionDto;
import com.example.eschool.eschoolgrades.TeacherSchedule.TeachersDto;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Uses one onClick for every clickable view, dispatched by view id: toolbar buttons, drawer items,
 * day tabs and the retry buttons on the failure layout and save dialog. The OnItemSelectedListener
 * side handles only the drawer's language spinner.
 */
public class TeacherScheduleActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * The seven day tabs are assigned only in initializeTabs, so removeTabsSelection and the tab
     * click cases need the success layout to have been built first.
     */
    TextView mondayTab;
    TextView tuesdayTab;
    TextView wednesdayTab;
    TextView thursdayTab;
    TextView fridayTab;
    TextView saturdayTab;
    TextView sundayTab;
    ImageView backToFiltersButton;
    Context context;
    ImageView saveButton;
    /**
     * Null until showRetryDialog creates it. hideLoaders dismisses it together with the loading
     * dialog.
     */
    Dialog retryDialog;
    ImageView menuButton;
    TextView errorText;
    /**
     * Read once in onCreate. It picks the localized section name and is the value the language
     * spinner compares against, so a different selection changes the app language.
     */
    String locale;
    /**
     * The application object, cast from getApplicationContext. It holds the schedule data, the
     * user, the modified flag and the network calls.
     */
    Main main;
    DrawerLayout mDrawer;
    Spinner langSpinner;
    /**
     * Holds only the dialog from the most recent showLoader call, and that is the one hideLoaders
     * dismisses.
     */
    Dialog loadingDialog = null;
    /**
     * The schedule data shared with the application object. onActivityResult edits its cells in
     * place or appends to them, and saveSchedule replaces its scheduleCells list before posting
     * it.
     */
    NonTeacherScheduleResponse nonTeacherScheduleData;
    ScheduleMultiListAdapter modifiedScheduleListAdapter;
    /**
     * Set in onCreate only when loading failed for a teacher id, so the failure retry can repeat
     * the same request. onLoadSectionSucceed clears it.
     */
    ScheduleByTeacherRequest scheduleByTeacherRequest;
    /**
     * Set in onCreate only when loading failed for a section id and no teacher id was given.
     * onLoadSectionSucceed clears it.
     */
    ScheduleBySectionRequest scheduleBySectionRequest;
    TextView scheduleBreadcrumbTextView;
    TextView scheduleBreadCrumbTextView;
    /**
     * Cells of the day currently shown. Each getCellsForDay call replaces this list, and
     * onActivityResult groups it to find the cell being edited.
     */
    List<ScheduleCell> scheduleCells;
    /**
     * Passed to each new list adapter. initializeViews sets it to true when a section id is shown,
     * and onLoadSectionSucceed overwrites it from its argument.
     */
    boolean isBySection=false;
    /**
     * Navigation target to continue to after a save succeeds. An empty string means stay on this
     * screen. It is set by the Yes button in the unsaved-changes dialogs, cleared by Cancel, and
     * reset after onSaveScheduleSucceed runs.
     */
    String destinationActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this activity with the application object and reads the intent extras, then
        // builds either the schedule view or the failure view.
        super.onCreate(savedInstanceState);
        // Clears any earlier retry dialog reference so hideLoaders does not dismiss a stale
        // dialog.
        retryDialog=null;
        context=this;
        overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);
        main = (Main) getApplicationContext();
        locale=main.getLocale();
        // Stores this instance on the application object. backToFilters, onSaveScheduleSucceed and
        // onDestroy set it back to null.
        main.setTeacherScheduleActivity(this);
        destinationActivity="";
        // Default used when the intent has no extras. Then succeed stays false and
        // onLoadScheduleFailure receives 200, which setErrorText does not match, so the failure
        // layout keeps its own message text.
        int status=HttpURLConnection.HTTP_OK;
        Bundle extras = getIntent().getExtras();

        boolean succeed = false;
        // -1 stands for "no id" when there are no extras. Bundle.getInt returns 0 for a missing
        // key, and 0 also fails the greater-than-zero checks below.
        Integer sectionsByTeacherStatus = -1;
        Integer sectionsBySectionStatus = -1;
        if (extras != null) {
            // The two "FAIL_KEY" extras are read as ids: the code stores them as the teacher id
            // and the section id.
            succeed = extras.getBoolean("getScheduleDataKey");
            status = extras.getInt("getScheduleFailKey");
            sectionsByTeacherStatus = extras.getInt("SECTIONS_BY_TEACHER_DATA_FAIL_KEY");
            sectionsBySectionStatus = extras.getInt("SECTIONS_BY_SECTION_DATA_FAIL_KEY");
        }
        if (succeed) {
            initializeTeacherView(sectionsByTeacherStatus,sectionsBySectionStatus);
        } else {
            // A teacher id takes priority over a section id. For example, teacher 12 with section
            // 7 keeps only the teacher request for retry.
            if(sectionsByTeacherStatus>0){
                scheduleByTeacherRequest= new ScheduleByTeacherRequest();
                scheduleByTeacherRequest.teacherId=sectionsByTeacherStatus;
                onLoadScheduleFailure(status);
            } else if(sectionsBySectionStatus>0){
                scheduleBySectionRequest =new ScheduleBySectionRequest();
                scheduleBySectionRequest.sectionId=sectionsBySectionStatus;
                onLoadScheduleFailure(status);
            } else {
                // With neither id, the failure retry falls back to postGetTeacherSchedule.
                onLoadScheduleFailure(status);
            }
        }

    }

    /**
     * Builds the success layout. Fresco must be initialized before setContentView inflates the
     * layout's SimpleDraweeView. Views come before listeners because initializeDrawer, reached
     * through initializeViews, assigns menuButton, which initializeListeners then uses.
     */
    public void initializeTeacherView(Integer sectionsByTeacherStatus, Integer sectionsBySectionStatus){
        Fresco.initialize(this);
        setContentView(R.layout.teacher_schedule_layout);
        nonTeacherScheduleData=main.getNonTeacherScheduleData();
        initializeViews(sectionsByTeacherStatus, sectionsBySectionStatus);
        initializeListeners();
        initializeLangSpinner();

    }
    /**
     * Needs menuButton to be assigned first, by initializeDrawer; otherwise the call fails on a
     * null view.
     */
    public void initializeListeners() {
        menuButton.setOnClickListener(this);
    }

    /**
     * Sets the breadcrumb to the teacher's or section's name. Every match overwrites the text, so
     * if both ids are positive and both match, the section name set later is the one shown.
     */
    public void initializeViews(Integer sectionsByTeacherStatus, Integer sectionsBySectionStatus){
        scheduleBreadcrumbTextView = (TextView) findViewById(R.id.schedule_breadcrumb_text_view);
        // The null check comes before the comparison so a null Integer argument is not unboxed.
        if(sectionsByTeacherStatus!=null && sectionsByTeacherStatus>0){
            for (TeachersDto teacher: nonTeacherScheduleData.teachers){
                if(teacher.id.equals(sectionsByTeacherStatus)){
                    scheduleBreadcrumbTextView.setText(teacher.name);
                }
            }
        }
        if(sectionsBySectionStatus!=null && sectionsBySectionStatus>0){
            // Only this branch sets isBySection. The teacher branch leaves whatever value the
            // field already had.
            isBySection=true;
            for (SectionDto section: nonTeacherScheduleData.sections){
                if(section.sec_id.equals(sectionsBySectionStatus)){
                    // The section name comes back as a localized object and is resolved with the
                    // locale read in onCreate.
                    scheduleBreadcrumbTextView.setText(section.getName().getLocalizedFiledByLocal(locale));
                }
            }
        }
        saveButton = (ImageView) findViewById(R.id.schedule_activity_tool_bar_save_btn);
        backToFiltersButton = (ImageView) findViewById(R.id.schedule_tool_bar_back_to_filters_btn);
        saveButton.setOnClickListener(this);
        backToFiltersButton.setOnClickListener(this);
        // Exactly one of the two toolbar buttons is visible. Read-only data shows the
        // back-to-filters button; editable data shows save.
        if(!nonTeacherScheduleData.editable){
            saveButton.setVisibility(View.GONE);
            backToFiltersButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            backToFiltersButton.setVisibility(View.GONE);
        }
        // initializeTabs runs last because it loads Monday's cells into the list, and that needs
        // the data and views set up above.
        initializeDrawer();
        initializeTabs();
    }

    /**
     * Used by both the success and the failure layout, so both must contain every drawer id looked
     * up here; a missing id would make the following setOnClickListener call fail.
     */
    private void initializeDrawer() {
        mDrawer=(DrawerLayout)findViewById(R.id.drawer_layout);
        menuButton = (ImageView)findViewById(R.id.schedule_activity_tool_bar_menu_btn);

        SimpleDraweeView profileImage = (SimpleDraweeView) findViewById(R.id.menu_drawer_profile_image);
        // Loads the profile picture through Fresco's SimpleDraweeView from the user's image URI
        // string.
        Uri uri = Uri.parse(main.user.profileImage);
        profileImage.setImageURI(uri);

        TextView userName = (TextView) findViewById(R.id.menu_drawer_user_name);
        userName.setText(main.user.userLocalizedName);

        LinearLayout remarksMenuItem = (LinearLayout)findViewById(R.id.drawer_remarks_linear_item);
        remarksMenuItem.setOnClickListener(this);

        LinearLayout logoutMenuButton = (LinearLayout)findViewById(R.id.drawer_logout_linear_item);
        logoutMenuButton.setOnClickListener(this);

        LinearLayout gradesSectionMenuButton = (LinearLayout)findViewById(R.id.drawer_grades_linear_item);
        gradesSectionMenuButton.setOnClickListener(this);

        LinearLayout dashBoardsMenuButton = (LinearLayout)findViewById(R.id.drawer_dashboards_linear_item);
        dashBoardsMenuButton.setOnClickListener(this);

        LinearLayout attendanceMenuButton = (LinearLayout)findViewById(R.id.drawer_attendance_linear_item);
        attendanceMenuButton.setOnClickListener(this);

        // Marks the schedule item as selected so the drawer highlights the current screen. That
        // item gets no click listener here.
        ImageView teacherScheduleImageView = (ImageView)findViewById(R.id.drawer_schedule_item_image_view);
        teacherScheduleImageView.setSelected(true);

        TextView teacherScheduleTextView = (TextView)findViewById(R.id.drawer_schedule_item_txt);
        teacherScheduleTextView.setSelected(true);

        LinearLayout prekMenuButton = (LinearLayout)findViewById(R.id.drawer_prek_linear_item);
        prekMenuButton.setOnClickListener(this);

        LinearLayout behaviorMenuItem = (LinearLayout)findViewById(R.id.drawer_behavior_linear_item);
        behaviorMenuItem.setOnClickListener(this);

        LinearLayout periodRemarksMenuButton = (LinearLayout)findViewById(R.id.drawer_period_remarks_linear_item);
        periodRemarksMenuButton.setOnClickListener(this);

        TextView versionTextView = (TextView)findViewById(R.id.version_text_view);
        String versionTextString = "Version: 5.4.2   ";
        versionTextView.setText(versionTextString);
    }

    /**
     * Rebuilds the whole success view after a successful reload. isBySection is set first because
     * initializeViews and getCellsForDay pass it to the adapter. Both pending requests are then
     * cleared, so a later failure retry without new requests falls back to postGetTeacherSchedule.
     */
    public void onLoadSectionSucceed(Integer sectionsByTeacherStatus, Integer sectionsBySectionStatus,boolean _isBySection){
        isBySection=_isBySection;
        initializeTeacherView(sectionsByTeacherStatus, sectionsBySectionStatus);
        scheduleBySectionRequest=null;
        scheduleByTeacherRequest=null;
    }

    /**
     * Day numbers used across this class are Monday 1, Tuesday 2, Wednesday 3, Thursday 4, Friday
     * 5, Saturday 6 and Sunday 7. Setup always opens on Monday.
     */
    public void initializeTabs(){
        sundayTab = (TextView)findViewById(R.id.schedule_sunday_button);
        sundayTab.setOnClickListener(this);
        mondayTab = (TextView)findViewById(R.id.schedule_monday_button);
        mondayTab.setOnClickListener(this);
        tuesdayTab = (TextView)findViewById(R.id.schedule_tuesday_button);
        tuesdayTab.setOnClickListener(this);
        wednesdayTab = (TextView)findViewById(R.id.schedule_wednesday_button);
        wednesdayTab.setOnClickListener(this);
        thursdayTab = (TextView)findViewById(R.id.schedule_thursday_button);
        thursdayTab.setOnClickListener(this);
        fridayTab = (TextView)findViewById(R.id.schedule_friday_button);
        fridayTab.setOnClickListener(this);
        saturdayTab = (TextView)findViewById(R.id.schedule_saturday_button);
        saturdayTab.setOnClickListener(this);

        removeTabsSelection();
        mondayTab.setSelected(true);
        getCellsForDay(1);
    }

    /**
     * Rebuilds scheduleCells from the shared data for one day and installs a new adapter built
     * from its grouping by session number. For example, cells on days 1, 1 and 3 with dayNumber 1
     * give a two-cell list. Null cells and cells without a day are skipped.
     */
    public void getCellsForDay(int dayNumber){
        scheduleCells = new ArrayList<ScheduleCell>();
        if (nonTeacherScheduleData.scheduleCells != null) {
            for (ScheduleCell scheduleCell: nonTeacherScheduleData.scheduleCells){
                // dayNumber is unboxed for the == comparison, so the null check must come first.
                if(scheduleCell!=null && scheduleCell.dayNumber!=null && scheduleCell.dayNumber==dayNumber){
                    scheduleCells.add(scheduleCell);
                }
            }
            CustomListView scheduleListView = (CustomListView)findViewById(R.id.schedule_filter_teachers_data_list);
            // A new adapter is created on every call, so no adapter state carries over from one
            // day to the next. It gets this activity, the locale, the whole data object, the day
            // and the section mode.
            modifiedScheduleListAdapter = new ScheduleMultiListAdapter(this, R.layout.schedule_modified_list_item_layout, locale,nonTeacherScheduleData, dayNumber,isBySection);
            modifiedScheduleListAdapter.addAll(createHashMapBySessionsNumber(nonTeacherScheduleData.numberOfSessions,scheduleCells));
            scheduleListView.setAdapter(modifiedScheduleListAdapter);
            modifiedScheduleListAdapter.notifyDataSetChanged();
        } else {
            // With no cell list at all, only a toast is shown. The list view keeps its previous
            // adapter, and scheduleCells is left as the empty list created above.
            onScheduleEmpty("No Data to display!");
        }
    }

    /**
     * Shows the given message as a long toast with a custom layout inflated from
     * custom_error_toast_layout.
     */
    public void onScheduleEmpty(String errorText){
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_error_toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));

        TextView toastText = (TextView)layout.findViewById(R.id.error_toast_text);
        toastText.setText(errorText);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Groups cells by session number. Keys 1 through sessionsNumber are created up front with
     * empty lists, so every session row exists even when it has no cell. A cell whose session
     * number is outside that range gets its own new key. Example: sessionsNumber 3 and cells a(2),
     * b(2), c(5) give {1:[], 2:[a,b], 3:[], 5:[c]}. Within each list, the cells keep their input
     * order.
     */
    public HashMap<Integer, List<ScheduleCell>> createHashMapBySessionsNumber(Integer sessionsNumber, List<ScheduleCell> scheduleCells){
        HashMap<Integer, List<ScheduleCell>> scheduleHashMap = new HashMap<Integer, List<ScheduleCell>>(sessionsNumber);
        for(int i=1;i<=sessionsNumber;i++){
            List<ScheduleCell> scheduleCellSubList = new ArrayList<>();
            scheduleHashMap.put(i,scheduleCellSubList);
        }
        for(ScheduleCell scheduleCell: scheduleCells){
            // A null sessionNumber is looked up and stored under the null key, which HashMap
            // allows.
            List<ScheduleCell> scheduleCellFromHash = scheduleHashMap.get(scheduleCell.sessionNumber);
            if(scheduleCellFromHash!=null){
                scheduleCellFromHash.add(scheduleCell);
            } else {
                scheduleCellFromHash= new ArrayList<ScheduleCell>();
                scheduleCellFromHash.add(scheduleCell);
            }
            // Needed for the list created in the else branch. For an existing list it just puts
            // the same list back.
            scheduleHashMap.put(scheduleCell.sessionNumber, scheduleCellFromHash);
        }
        return scheduleHashMap;
    }

    /**
     * Shows the failure layout with the error message and a retry button. The progress view starts
     * hidden until retry is pressed. The drawer must be set up before initializeListeners, because
     * initializeListeners uses the menuButton that initializeDrawer assigns.
     */
    public void onLoadScheduleFailure(int error){
        Fresco.initialize(this);
        setContentView(R.layout.teacher_schedule_failure_layout);
        findViewById(R.id.schedule_failure_retry_progress_layout).setVisibility(View.GONE);
        View failureContent = findViewById(R.id.schedule_failure_main_layout);
        errorText = (TextView) findViewById(R.id.schedule_error_message_text);
        setErrorText(error);
        failureContent.setVisibility(View.VISIBLE);
        TextView failureRetryButton = (TextView) findViewById(R.id.schedule_failure_retry_button);
        failureRetryButton.setOnClickListener(this);
        initializeDrawer();
        initializeListeners();
    }

    /**
     * Maps an HTTP status or an AjaxStatus error code to a message. A code not listed, such as 200
     * or 500, leaves the text from the layout unchanged.
     */
    public void setErrorText(int errorCode){
        switch (errorCode) {
            case HttpURLConnection.HTTP_BAD_REQUEST:
                errorText.setText("Server Failure! Try again.");
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                errorText.setText("Authentication Error!");
                break;
            case AjaxStatus.NETWORK_ERROR:
                errorText.setText("Network Error! Please check connectivity.");
                break;
            case AjaxStatus.AUTH_ERROR:
                errorText.setText("Server Failure! Try again.");
                break;
            case AjaxStatus.TRANSFORM_ERROR:
                errorText.setText("Server Failure! Try again.");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Case order does not matter, because each case matches one view id and ends in break.
        switch (view.getId()){
            case R.id.drawer_attendance_linear_item:
                // The attendance drawer item opens the general schedule screen through
                // goToSchedule.
                goToSchedule();
                break;
            case R.id.drawer_behavior_linear_item:
                gotoBehavior();
                break;
            case R.id.drawer_dashboards_linear_item:
                goToDashBoards();
                break;
            case R.id.drawer_grades_linear_item:
                goToGrades();
                break;
            case R.id.drawer_logout_linear_item:
                showLogoutDialog();
                break;
            case R.id.drawer_period_remarks_linear_item:
                goToPeriodRemarks();
                break;
            case R.id.drawer_prek_linear_item:
                gotoPrek();
                break;
            case R.id.drawer_remarks_linear_item:
                goToRemarks();
                break;
            // The button in the save-failure dialog tries the save again. saveSchedule posts only
            // while the modified flag is set.
            case R.id.retry_saving_dialog_button:
                saveSchedule();
                break;
            case R.id.schedule_activity_tool_bar_menu_btn:
                // Opens the drawer from the start edge, which is left or right depending on the
                // layout direction.
                mDrawer.openDrawer(Gravity.START);
                break;
            case R.id.schedule_activity_tool_bar_save_btn:
                saveSchedule();
                break;
            case R.id.schedule_failure_retry_button:
                // Swaps the failure message for the progress view, then repeats the same kind of
                // request that failed: teacher id first, then section id, otherwise the general
                // teacher schedule.
                findViewById(R.id.schedule_failure_retry_progress_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.schedule_failure_main_layout).setVisibility(View.GONE);
                if(scheduleByTeacherRequest !=null && scheduleByTeacherRequest.teacherId!=null){
                    main.postGetScheduleByTeacher(scheduleByTeacherRequest.teacherId);
                } else if(scheduleBySectionRequest !=null && scheduleBySectionRequest.sectionId!=null){
                    main.postGetScheduleBySection(scheduleBySectionRequest.sectionId);
                } else {
                    main.postGetTeacherSchedule();
                }
                break;
            case R.id.schedule_friday_button:
                // Every day tab follows the same steps: clear all tabs, select the clicked one,
                // then reload the list for that day's number.
                removeTabsSelection();
                view.setSelected(true);
                getCellsForDay(5);
                break;
            case R.id.schedule_monday_button:
                removeTabsSelection();
                view.setSelected(true);
                getCellsForDay(1);
                break;
            case R.id.schedule_saturday_button:
                removeTabsSelection();
                view.setSelected(true);
                getCellsForDay(6);
                break;
            case R.id.schedule_sunday_button:
                removeTabsSelection();
                view.setSelected(true);
                getCellsForDay(7);
                break;
            case R.id.schedule_thursday_button:
                removeTabsSelection();
                view.setSelected(true);
                getCellsForDay(4);
                break;
            case R.id.schedule_tool_bar_back_to_filters_btn:
                backToFilters();
                break;
            case R.id.schedule_tuesday_button:
                removeTabsSelection();
                view.setSelected(true);
                getCellsForDay(2);
                break;
            case R.id.schedule_wednesday_button:
                removeTabsSelection();
                view.setSelected(true);
                getCellsForDay(3);
                break;
            default:
                break;
        }
    }
    /**
     * Unlike the other drawer targets, this one clears the modified flag without showing the
     * discard dialog before loading period-remark sections.
     */
    public void goToPeriodRemarks(){
        closeKeyboard();
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.postGetPeriodRemarkSections();
    }
    /**
     * Used by the grades drawer item. With unsaved changes it shows a three-button dialog. No
     * drops the changes and loads sections. Yes saves and stores GRADES_FILTER_ACTIVITY so
     * onSaveScheduleSucceed continues after the save. Cancel clears any loaders and the stored
     * target, then closes the drawer.
     */
    public void goToGrades(){
        closeKeyboard();
        if(main.isModified()){
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            // On KitKat and below, the custom header view is hidden and the dialog's window title
            // shows the warning text.
            if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle("Warning !");
            }
            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    showLoader("Retrieving Data");
                    main.sectionServicePost();
                }
            });
            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveSchedule();
                    dirtyWarningDialog.dismiss();
                    // The target is stored after saveSchedule has been called;
                    // onSaveScheduleSucceed reads it, and then resets it to an empty string.
                    destinationActivity="GRADES_FILTER_ACTIVITY";
                }
            });
            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the target means a later successful save stays on this screen
                    // instead of navigating.
                    hideLoaders();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="";
                    closeDrawer();
                }
            });
            dirtyWarningDialog.show();
        } else {
            main.setModified(false);
            showLoader("Retrieving Data");
            main.sectionServicePost();
        }
    }
    /**
     * Closes this screen and returns to the filter screen. It also tells the non-teacher schedule
     * activity on the application object to hide its loaders, and removes this activity's
     * registration. With unsaved changes, Yes defers all of that to onSaveScheduleSucceed by
     * storing NON_TEACHER_SCHEDULE_ACTIVITY.
     */
    public void backToFilters(){
        closeKeyboard();
        if(main.isModified()){
            final Dialog dirtyWarningDialog = new Dialog(this);
            // The title is cleared before the content is set. The KitKat branch below sets it
            // again from a string resource.
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle(getString(R.string.discard_modifications_header_txt));
            }
            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    // Relies on the application object's nonTeacherScheduleActivity reference
                    // being set; it is dereferenced without a null check.
                    main.nonTeacherScheduleActivity.hideLoaders();
                    finish();
                    main.setTeacherScheduleActivity(null);
                }
            });
            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveSchedule();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="NON_TEACHER_SCHEDULE_ACTIVITY";
                }
            });
            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideLoaders();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="";
                    closeDrawer();
                }
            });
            dirtyWarningDialog.show();
        } else {
            main.setModified(false);
            finish();
            main.nonTeacherScheduleActivity.hideLoaders();
            main.setTeacherScheduleActivity(null);
        }
    }
    /**
     * Opens remarks. The discard path posts the remarks request without showing a loader, while
     * the no-changes path shows one first.
     */
    public void goToRemarks(){
        closeKeyboard();
        if(main.isModified()){
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle(getString(R.string.discard_modifications_header_txt));
            }
            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    main.remarksSectionServicePost();
                }
            });
            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveSchedule();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="REMARKS_FILTER_ACTIVITY";
                }
            });
            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideLoaders();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="";
                    closeDrawer();
                }
            });
            dirtyWarningDialog.show();
        } else {
            main.setModified(false);
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.remarksSectionServicePost();
        }
    }
    /**
     * Opens the general schedule screen that the attendance drawer item leads to, using the same
     * three-button dialog when there are unsaved changes.
     */
    public void goToSchedule(){
        closeKeyboard();
        if(main.isModified()){
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle(getString(R.string.discard_modifications_header_txt));
            }
            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    main.postGetSchedule();
                }
            });
            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveSchedule();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="SCHEDULE_ACTIVITY";
                }
            });
            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideLoaders();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="";
                    closeDrawer();
                }
            });
            dirtyWarningDialog.show();
        } else {
            main.setModified(false);
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetSchedule();
        }
    }
    /**
     * Opens the pre-K filter screen. The discard, save and cancel behavior matches goToSchedule,
     * with PREK_FILTER_ACTIVITY as the stored target.
     */
    public void gotoPrek(){
        closeKeyboard();
        if(main.isModified()){
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle(getString(R.string.discard_modifications_header_txt));
            }
            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    main.postGetPrekFiltersData();
                }
            });
            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveSchedule();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="PREK_FILTER_ACTIVITY";
                }
            });
            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideLoaders();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="";
                    closeDrawer();
                }
            });
            dirtyWarningDialog.show();
        } else {
            main.setModified(false);
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetPrekFiltersData();
        }
    }
    /**
     * Opens behavior filters. Both the discard path and the no-changes path show a loader before
     * posting.
     */
    public void gotoBehavior(){
        closeKeyboard();
        if(main.isModified()){
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle(getString(R.string.discard_modifications_header_txt));
            }
            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    showLoader(getString(R.string.retrieving_data_loader_message_text));
                    main.postGetBehaviorFiltersData();
                }
            });
            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveSchedule();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="BEHAVIOR_FILTER_ACTIVITY";
                }
            });
            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideLoaders();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="";
                    closeDrawer();
                }
            });
            dirtyWarningDialog.show();
        } else {
            main.setModified(false);
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetBehaviorFiltersData();
        }
    }
    /**
     * Opens the dashboards. The no-changes path leaves the modified flag alone, because it is
     * already clear.
     */
    public void goToDashBoards(){
        closeKeyboard();
        if(main.isModified()){
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle(getString(R.string.discard_modifications_header_txt));
            }
            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    main.startDashBoardsActivity();
                }
            });
            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveSchedule();
                    // This dismisses the saving loader that saveSchedule has just shown.
                    hideLoaders();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="DASHBOARDS_ACTIVITY";
                }
            });
            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideLoaders();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="";
                    closeDrawer();
                }
            });
            dirtyWarningDialog.show();
        } else {
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.startDashBoardsActivity();
        }
    }
    /**
     * Confirms logout with two buttons: one only dismisses the dialog, the other calls
     * main.logout. On KitKat and below, the title comes from the discard-modifications header
     * string.
     */
    private void showLogoutDialog() {
        final Dialog logoutConfirmationDialog = new Dialog(this);
        logoutConfirmationDialog.setTitle(null);
        logoutConfirmationDialog.setContentView(R.layout.logout_confirmation_popup);
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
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
     * Shows a full-screen loader that neither back nor an outside touch can cancel. Each call
     * creates a new dialog and replaces the field, so hideLoaders reaches only the latest one.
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
    /**
     * Each dialog is checked for null, so this can be called before any loader or retry dialog has
     * been shown.
     */
    public void hideLoaders() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        if (retryDialog != null)
            retryDialog.dismiss();
    }
    /**
     * Needs initializeTabs to have assigned all seven tab views first.
     */
    public void removeTabsSelection() {
        sundayTab.setSelected(false);
        mondayTab.setSelected(false);
        tuesdayTab.setSelected(false);
        wednesdayTab.setSelected(false);
        thursdayTab.setSelected(false);
        fridayTab.setSelected(false);
        saturdayTab.setSelected(false);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1231 is the request code that callActivityResult passes to startActivityForResult for
        // the schedule-cell editor.
        switch(requestCode) {
            case (1231) : // Session updates coming back from EditScheduleCellActivity
                boolean isFound= false;
                if (data!=null){
                    // Extras missing from the result fall back to defaults: -1 for the ids and
                    // numbers, 1 for the session type.
                    if(data.hasExtra("SESSION_NUMBER")){
                        setModified();
                        HashMap<Integer, List<ScheduleCell>> hashMap = createHashMapBySessionsNumber(nonTeacherScheduleData.numberOfSessions,scheduleCells);
                        int position = data.getIntExtra("SESSION_POSITION",-1);
                        int sessionNumber = data.getIntExtra("SESSION_NUMBER",-1);
                        boolean isAddition = data.getBooleanExtra("IS_ADDITION",false);
                        ScheduleCell modifiedScheduleCell =  new ScheduleCell();
                        // If the position points inside that session's list and this is not an
                        // addition, the existing cell is edited in place. Because the day list
                        // holds the same objects as the shared data, the shared data changes too.
                        // Example: session 2 holds [a, b]; position 1 edits b, while position 2
                        // fails the size check and creates a new cell.
                        if (hashMap.get(sessionNumber)!=null && hashMap.get(sessionNumber).size()>position && !isAddition){
                            modifiedScheduleCell = hashMap.get(sessionNumber).get(position);
                        } else {
                            // Despite its name, isFound marks a new cell that must be appended to
                            // the shared list below.
                            isFound=true;
                        }
                        modifiedScheduleCell.sessionNumber=sessionNumber;
                        modifiedScheduleCell.dayNumber= data.getIntExtra("DAY_NUMBER",-1);
                        modifiedScheduleCell.sessionType= data.getIntExtra("SESSION_TYPE",1);
                        modifiedScheduleCell.color= data.getStringExtra("SELECTED_COLOR_CODE");
                        // Type 1 cells keep a section and course from the editor. Any other type
                        // has both cleared. In both branches a missing color falls back to the
                        // same fixed color code.
                        if(modifiedScheduleCell.sessionType!=null && modifiedScheduleCell.sessionType==1){
                            modifiedScheduleCell.sectionId= data.getIntExtra("SELECTED_CLASS_ID",-1);
                            modifiedScheduleCell.courseId= data.getIntExtra("SELECTED_COURSE_ID",-1);
                            if(modifiedScheduleCell.color==null)
                                modifiedScheduleCell.color="#f96ee5";
                        } else {
                            modifiedScheduleCell.sectionId=null;
                            modifiedScheduleCell.courseId=null;
                            if(modifiedScheduleCell.color==null)
                                modifiedScheduleCell.color="#f96ee5";
                        }
                        if (position>=0){
                            List<ScheduleCell> tempScheduleCellList = new ArrayList<ScheduleCell>();
                            for(int i = 0; i<hashMap.size(); i++){
                                List<ScheduleCell> scheduleCellList =hashMap.get(i);
                                if(scheduleCellList!=null)
                                    tempScheduleCellList.addAll(scheduleCellList);
                            }
                            scheduleCells.addAll(tempScheduleCellList);
                        }
                        if(isFound==true){
                            nonTeacherScheduleData.scheduleCells.add(modifiedScheduleCell);
                        }
                        // Copies the edited cell's color to every type 1 cell with the same
                        // section and course, so all sessions of that class on every day show one
                        // color. Example: editing a cell for section 4, course 9 to a new color
                        // recolors all other section 4, course 9 cells.
                        for(ScheduleCell scheduleCell :nonTeacherScheduleData.scheduleCells){
                            if(modifiedScheduleCell.sessionType==1){
                                if(scheduleCell.sessionType==1 && scheduleCell.sectionId.equals(modifiedScheduleCell.sectionId) && scheduleCell.courseId.equals(modifiedScheduleCell.courseId) ){
                                    scheduleCell.color= modifiedScheduleCell.color;
                                }
                            }
                        }
                        // Rebuilds the day's list from the shared data so the edit appears. A
                        // missing DAY_NUMBER gives -1, and that day has no cells.
                        getCellsForDay(modifiedScheduleCell.dayNumber);
                    }
                }
                break;

        }
    }
    /**
     * Opens the cell editor with request code 1231, so the result comes back to onActivityResult.
     * The day, session number, position and addition flag are always sent. The selected cell's
     * section, course, color and type are sent only when the cell and its session number are
     * non-null.
     */
    public void callActivityResult (int dayNumber, int sessionNumber, int position, ScheduleCell selectedScheduleCell, boolean isAddition){
        Intent intent = new Intent(context, EditScheduleCellActivity.class);
        intent.putExtra("DAY_NUMBER",dayNumber);
        intent.putExtra("SESSION_NUMBER",sessionNumber);
        intent.putExtra("SESSION_POSITION",position);
        intent.putExtra("SESSION_ACTION",1);
        intent.putExtra("IS_ADDITION", isAddition);
        if(selectedScheduleCell!=null && selectedScheduleCell.sessionNumber!=null) {
            intent.putExtra("SELECTED_CLASS_ID",selectedScheduleCell.sectionId);
            intent.putExtra("SELECTED_COURSE_ID",selectedScheduleCell.courseId);
            intent.putExtra("SELECTED_COLOR_CODE",selectedScheduleCell.color);
            intent.putExtra("SESSION_TYPE",selectedScheduleCell.sessionType);
        }
        startActivityForResult(intent,1231);
    }
    /**
     * Does nothing unless the modified flag is set. The flag is cleared before posting. Cells with
     * a null or non-positive session number are dropped from the shared list before the whole data
     * object is sent. Example: cells with sessions 1, -1 and null leave only the session 1 cell.
     * The local list shadows the scheduleCells field, which this method does not change.
     */
    private void saveSchedule(){
        if(main.isModified()){
            showLoader(getString(R.string.saving_loader_message_text));
            main.setModified(false);
            List<ScheduleCell> scheduleCells = new ArrayList<ScheduleCell>();
            for(ScheduleCell scheduleCell : nonTeacherScheduleData.scheduleCells){
                if(scheduleCell.sessionNumber!=null && scheduleCell.sessionNumber>0)
                    scheduleCells.add(scheduleCell);
            }
            nonTeacherScheduleData.scheduleCells=scheduleCells;
            main.postSaveSchedule(nonTeacherScheduleData);
        }
    }
    /**
     * Continues the navigation the user picked in an unsaved-changes dialog. With an empty or
     * unknown target it does nothing and the screen stays. The target is then reset so the next
     * save does not navigate again.
     */
    public void onSaveScheduleSucceed(){
        if(destinationActivity.equals("REMARKS_FILTER_ACTIVITY")){
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.remarksSectionServicePost();
        } else if(destinationActivity.equals("GRADES_FILTER_ACTIVITY")){
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetSectionsData();
        } else if(destinationActivity.equals("DASHBOARDS_ACTIVITY")){
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.startDashBoardsActivity();
        } else if(destinationActivity.equals("SCHEDULE_ACTIVITY")){
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetSchedule();
        } else if(destinationActivity.equals("PREK_FILTER_ACTIVITY")){
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetPrekFiltersData();
        } else if(destinationActivity.equals("BEHAVIOR_FILTER_ACTIVITY")){
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetBehaviorFiltersData();
        } else if(destinationActivity.equals("NON_TEACHER_SCHEDULE_ACTIVITY")){
            // The non-teacher schedule target closes this screen the same way the no-changes
            // branch of backToFilters does.
            main.setModified(false);
            main.nonTeacherScheduleActivity.hideLoaders();
            finish();
            main.setTeacherScheduleActivity(null);
        }
        destinationActivity="";
    }
    /**
     * Hides the soft keyboard only when a view has focus and is attached to a window; otherwise
     * there is no token to pass to InputMethodManager.
     */
    public void closeKeyboard(){
        InputMethodManager inputMethodManager =  (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null)
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    }
    /**
     * mDrawer is assigned only by initializeDrawer, so the null check covers calls made before
     * either layout is built.
     */
    public void closeDrawer(){
        if(mDrawer!=null)
            mDrawer.closeDrawers();
    }
    /**
     * Public so other code can mark the schedule as having unsaved changes. onActivityResult calls
     * it for every returned edit.
     */
    public void setModified(){
        main.setModified(true);
    }
    @Override
    protected void onDestroy() {
        // Shuts Fresco down to pair with the initialize calls made when a layout is built. Open
        // dialogs are dismissed so they do not outlive the activity window, and the registration
        // on the application object is removed.
        Fresco.shutDown();
        hideLoaders();
        main.setTeacherScheduleActivity(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK : {
                // Back sends the whole task to the background instead of finishing, so this screen
                // and its unsaved state stay in place. Other keys return false without calling
                // super.
                moveTaskToBack(true);
                consumed = true;
                break;
            }
        }
        return consumed;
    }

    /**
     * Shows the save error in a dialog whose button calls saveSchedule again through onClick.
     */
    public void onSaveScheduleFailed(String errorText){
        showRetryDialog(errorText);
    }
    /**
     * The retry dialog ignores outside touches. It is left cancelable, so back can still dismiss
     * it. The field keeps the latest dialog for hideLoaders.
     */
    public void showRetryDialog(String errorText){
        retryDialog = new Dialog(this);
        retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        retryDialog.setContentView(R.layout.retry_saving_dialog);
        ImageButton retryButton = (ImageButton) retryDialog.findViewById(R.id.retry_saving_dialog_button);
        retryButton.setOnClickListener(this);
        TextView retryErrorText = (TextView) retryDialog.findViewById(R.id.retry_saving_dialog_text);
        retryErrorText.setText(errorText);
        retryDialog.setCanceledOnTouchOutside(false);
        retryDialog.show();
    }
    /**
     * Fills the drawer's language spinner and selects the current language before the listener is
     * attached. Any selection event that still arrives for that same language is ignored by
     * onItemSelected, because it matches the stored locale.
     */
    public void initializeLangSpinner(){
        langSpinner = (Spinner) findViewById(R.id.lang_agenda_spinner);
        String[] LanguagesStringArray = getResources().getStringArray(R.array.languagesArray);
        List<String> languagesList = Arrays.asList(LanguagesStringArray);
        DrawerLangsSpinnerAdapter langSpinnerArrayAdapter = new DrawerLangsSpinnerAdapter(this, R.layout.languages_spinner_text_view_layout);
        langSpinnerArrayAdapter.addAll(languagesList);
        langSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        langSpinner.setAdapter(langSpinnerArrayAdapter);
        langSpinner.setSelection(main.getLanguageIndexByConstant());
        langSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lang_agenda_spinner:
                // Only a language different from the stored locale triggers a change. The update
                // then jumps to the dashboards without checking the modified flag.
                if(!main.getLanguageByIndex(position).equals(locale)){
                    main.updateUserLanguage(main.getLanguageByIndex(position));
                    main.startDashBoardsActivity();
                    Toast.makeText(getApplicationContext(), getString(R.string.application_language_change_toast_string), Toast.LENGTH_LONG ).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Required by OnItemSelectedListener. No selection means nothing to do.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
