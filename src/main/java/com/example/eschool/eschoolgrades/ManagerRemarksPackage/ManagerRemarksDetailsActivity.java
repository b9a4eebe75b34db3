/*
 * Displays the period remarks held in the Main application object as a sorted student list, lets
 * the user switch between first-last and last-first name order, saves the remarks through Main,
 * and hosts a navigation drawer and a language spinner. Main holds the shared state: the remarks
 * response, sort flag, modified flag, user and locale are read from it, and this activity stores
 * itself there while alive. Each drawer or toolbar navigation first checks the modified flag, and
 * when it is set a three-button prompt offers discard, save or cancel. Choosing save starts the
 * request and stores a key in destinationActivity, which onSaveSucceed later reads to continue to
 * the chosen screen, while onSaveFailed shows a retry dialog whose button saves again.
 */
package com.example.eschool.eschoolgrades.ManagerRemarksPackage;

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
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.eschool.eschoolgrades.Adapters.DrawerLangsSpinnerAdapter;
import com.example.eschool.eschoolgrades.Adapters.StudentsListAdapter;
import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.example.eschool.eschoolgrades.CustomViews.CustomListView;
import com.example.eschool.eschoolgrades.CustomViews.CustomStudentsListView;
import com.example.eschool.eschoolgrades.CustomViews.NonFocusingScrollView;
import com.example.eschool.eschoolgrades.Main;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.Adapters.StudentRemarksListAdapter;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.Responses.StudentPeriodRemarksResponse;
import com.example.eschool.eschoolgrades.R;
import com.example.eschool.eschoolgrades.SectionsAndCourses.SectionAndCourses;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Arrays;
import java.util.List;

/**
 * Serves as the click listener for the toolbar, drawer and retry buttons, dispatched by view id in
 * onClick, and as the item listener for the language spinner.
 */
public class ManagerRemarksDetailsActivity extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {

    private LinearLayout studentColumnLinearLayout;
    ImageButton saveGradesButton;
    ImageButton backToFiltersScreen;
    ImageButton remarksMenuButton;
    private ImageButton changeNamesDisplayButton;
    NonFocusingScrollView editableView;
    private CustomStudentsListView studentsNamesList;
    CustomListView remarksList;
    TextView lastfirstnameinticator;
    private ImageButton changeRemarksNamesDisplayButton;
    /**
     * Application object cast from getApplicationContext in onCreate; the source of the remarks
     * data, the sort and modified flags, and every network call made here.
     */
    Main main;
    /**
     * Latest loader created by showLoader; each call replaces the reference, so hideLoader can
     * dismiss only the most recent one.
     */
    Dialog loadingDialog;
    /**
     * Retry prompt built by showRetryDialog; dismissRetryDialog sets it back to null only when it
     * was showing.
     */
    Dialog retryDialog;
    private StudentsListAdapter studentsListAdapter;
    private LinearLayout remarksVerticalScrollView;
    private TextView sectionTermMaterialDetailsText;
    Context context;
    SectionAndCourses sectionAndCourses;
    DrawerLayout mDrawer;
    /**
     * Copied from main in createRemarksContainerView and must be assigned before
     * createRemarksColumn reads its list.
     */
    private StudentPeriodRemarksResponse studentPeriodRemarksResponse;
    Spinner langSpinner;
    /**
     * Locale captured once in onCreate; used as the sort locale and as the baseline that
     * onItemSelected compares a newly chosen language against.
     */
    String locale;
    /**
     * Key of the screen to open once a save succeeds; the empty string means no pending
     * navigation. Set by the Yes buttons of the discard prompts, cleared by the Cancel buttons and
     * at the end of onSaveSucceed.
     */
    String destinationActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is used later by closeKeyboard and by the list adapter.
        context = this;
        this.overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);
        // Fresco has to be initialized before setContentView because the layout inflates a
        // SimpleDraweeView for the drawer profile image.
        Fresco.initialize(this);
        setContentView(R.layout.period_remarks_details_main_layout);
        // main must be assigned before createRemarksContainerView, which reads the remarks data,
        // sort flag and user from it.
        main = (Main) getApplicationContext();
        locale = main.getLocale();


        // Stores this instance in the application object; onDestroy clears it with null.
        main.setManagerRemarksDetailsActivity(this);

        createRemarksContainerView();

        // Starts with no pending navigation, so onSaveSucceed after a plain toolbar save only
        // resets the key.
        destinationActivity = "";
        // The spinner is set up after the content view exists; see onItemSelected for how the
        // current language is ignored.
        initializeLangSpinner();




    }

    /**
     * Wires the views of the content layout: the title from the intent, the sort label, toolbar
     * and drawer listeners, the user header and the remarks list, and then swaps the progress
     * layout for the main container.
     */
    public void createRemarksContainerView() {
        saveGradesButton = (ImageButton) findViewById(R.id.remarks_activity_tool_bar_save_btn);
        backToFiltersScreen = (ImageButton) findViewById(R.id.remarks_activity_tool_bar_back_to_filters_btn);

        sectionTermMaterialDetailsText = (TextView) findViewById(R.id.remarks_selected_course_title);
        editableView = (NonFocusingScrollView) findViewById(R.id.remarks_vertical_scroll_view);

        //get teacher selection section and course
        Intent intentOptionsIntent = getIntent();
        // The ClassSelected extra is optional; without it the title keeps the text from the
        // layout.
        if (intentOptionsIntent.hasExtra("ClassSelected")) {
            String classValue = intentOptionsIntent.getStringExtra("ClassSelected");
            sectionTermMaterialDetailsText.setText(classValue);
        }

        // Must come before createRemarksColumn, which sorts this response's list.
        studentPeriodRemarksResponse = main.studentPeriodRemarksResponse;
        sectionAndCourses = main.getSectionAndCourses();
        lastfirstnameinticator = (TextView) findViewById(R.id.last_first_name_sort_display_txt);

        // The label mirrors the shared sort flag; a flag equal to neither constant leaves the
        // layout's default text.
        if (main.getSortFlag() == CONSTANTS.SORT_FIRST_LAST_NAME) {
            lastfirstnameinticator.setText("First, Last");
        }
        else if (main.getSortFlag() == CONSTANTS.SORT_LAST_FIRST_NAME) {
            lastfirstnameinticator.setText("Last, First");
        }
        changeRemarksNamesDisplayButton = (ImageButton) findViewById(R.id.last_first_name_sort_display_button);
        changeRemarksNamesDisplayButton.setOnClickListener(this);

        saveGradesButton.setOnClickListener(this);
        backToFiltersScreen.setOnClickListener(this);

        // The list is built from data already held in main, so the container can be shown right
        // after it with no loading step here.
        createRemarksColumn();
        // A freshly built list starts unmodified, so leaving without edits skips the discard
        // prompt.
        main.setModified(false);

        // Content is revealed and the progress layout hidden only after the list adapter is
        // attached.
        findViewById(R.id.remarks_details_main_container_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.remarks_details_progress_layout).setVisibility(View.GONE);

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        SimpleDraweeView profileImage = (SimpleDraweeView)findViewById(R.id.menu_drawer_profile_image);
        // The profile image URL and localized name come from main.user; the SimpleDraweeView loads
        // the image through Fresco.
        profileImage.setImageURI(Uri.parse(main.user.profileImage));
        TextView userName = (TextView)findViewById(R.id.menu_drawer_user_name);
        userName.setText(main.user.userLocalizedName);

        remarksMenuButton = (ImageButton)findViewById(R.id.remarks_activity_tool_bar_menu_btn);
        remarksMenuButton.setOnClickListener(this);
        LinearLayout gradesMenuItem = (LinearLayout)findViewById(R.id.drawer_grades_linear_item);
        gradesMenuItem.setOnClickListener(this);
        LinearLayout dashBoardsMenuItem = (LinearLayout)findViewById(R.id.drawer_dashboards_linear_item);
        dashBoardsMenuItem.setOnClickListener(this);
        LinearLayout remarksMenuItem = (LinearLayout)findViewById(R.id.drawer_remarks_linear_item);
        remarksMenuItem.setOnClickListener(this);
        LinearLayout logoutMenuButton = (LinearLayout)findViewById(R.id.drawer_logout_linear_item);
        logoutMenuButton.setOnClickListener(this);

        //other links
        LinearLayout scheduleMenuButton = (LinearLayout) findViewById(R.id.drawer_attendance_linear_item);
        scheduleMenuButton.setOnClickListener(this);
        LinearLayout prekMenuButton = (LinearLayout) findViewById(R.id.drawer_prek_linear_item);
        prekMenuButton.setOnClickListener(this);

        LinearLayout teacherScheduleMenuButton = (LinearLayout) findViewById(R.id.drawer_schedule_linear_item);
        teacherScheduleMenuButton.setOnClickListener(this);

        LinearLayout behaviorMenuItem  = (LinearLayout) findViewById(R.id.drawer_behavior_linear_item);
        behaviorMenuItem.setOnClickListener(this);

        //remarks item menu

        LinearLayout periodRemarksMenuButton = (LinearLayout) findViewById(R.id.drawer_period_remarks_linear_item);
        // Marks the period remarks drawer entry and its text as selected to show the open screen;
        // this entry gets no click listener, so tapping it does not reach onClick.
        periodRemarksMenuButton.setSelected(true);
        TextView periodRemarksTextView = (TextView) findViewById(R.id.drawer_period_remarks_item_txt);
        periodRemarksTextView.setSelected(true);

       TextView versionText =  (TextView)findViewById(R.id.version_text_view);
       versionText.setText("Version: 5.4.2   ");


    }

    /**
     * Back sends the whole task to the background instead of finishing, so this activity stays
     * alive and no discard prompt appears; true consumes the key. Every other key returns false
     * without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                moveTaskToBack(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by view id. The retry button belongs to the dialog from showRetryDialog, which
     * registers this activity as its listener, so a retry runs the same saveRemarks as the toolbar
     * save button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_saving_dialog_button: {
                saveRemarks();
                break;
            }

            // The toolbar save leaves destinationActivity unchanged; normally it is empty, so the
            // screen stays open after the save.
            case R.id.remarks_activity_tool_bar_save_btn: {
                saveRemarks();
                break;
            }
            // Toggles the shared sort flag and its label, then rebuilds the list with a new
            // adapter. Example: SORT_FIRST_LAST_NAME becomes SORT_LAST_FIRST_NAME and the label
            // reads Last, First. The rebuild runs even when the flag matched neither constant.
            case R.id.last_first_name_sort_display_button: {
                if (main.getSortFlag() == CONSTANTS.SORT_FIRST_LAST_NAME) {
                    main.setSortFlag(CONSTANTS.SORT_LAST_FIRST_NAME);
                    lastfirstnameinticator.setText("Last, First");
                }
                else if (main.getSortFlag() == CONSTANTS.SORT_LAST_FIRST_NAME) {
                    main.setSortFlag(CONSTANTS.SORT_FIRST_LAST_NAME);
                    lastfirstnameinticator.setText("First, Last");
                }
                createRemarksColumn();
                break;
            }
            case R.id.remarks_activity_tool_bar_back_to_filters_btn: {
                backToFilters();
                break;
            }
            // Opens the drawer from the start edge, which is the left edge in left-to-right
            // layouts.
            case R.id.remarks_activity_tool_bar_menu_btn: {
                mDrawer.openDrawer(Gravity.START);
                break;
            }

            case R.id.drawer_dashboards_linear_item: {
                goToDashBoards();
                break;
            }
            // Logout goes through its own confirmation dialog instead of the modified-flag prompt.
            case R.id.drawer_logout_linear_item: {
                showLogoutDialog();
                break;
            }
            case R.id.drawer_grades_linear_item: {
                goToGrades();
                break;
            }
            case R.id.drawer_attendance_linear_item: {
                goToSchedule();
                break;
            }
            case R.id.drawer_prek_linear_item: {
                gotoPrek();;
                break;
            }
            case R.id.drawer_behavior_linear_item: {
                gotoBehavior();
                break;
            }
            case R.id.drawer_remarks_linear_item: {
                goToRemarks();
                break;
            }
            case R.id.drawer_schedule_linear_item: {
                goToTeacherSchedule();
                break;
            }
        }
    }

    /**
     * Opens the remarks section screen through main.remarksSectionServicePost. With unsaved
     * changes it shows the discard prompt: No clears the flag and sends the request at once, Yes
     * saves and defers the request to onSaveSucceed under GRADE_REMARKS_FILTER_ACTIVITY, and
     * Cancel stays on this screen.
     */
    public void goToRemarks() {
        closeKeyboard();
        if (main.isModified()) {
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            // On API 19 and lower the layout's header is hidden and the dialog's own window title
            // carries the heading instead.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle(getString(R.string.discard_modifications_header_txt));
            }

            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            // No discards the edits: the modified flag is cleared before the request, so nothing
            // is sent for them.
            dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    main.remarksSectionServicePost();
                }
            });

            // Yes: saveRemarks starts the save and shows the saving loader; the destination key is
            // read only when onSaveSucceed runs, which then shows a loader and sends the remarks
            // section request.
            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveRemarks();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "GRADE_REMARKS_FILTER_ACTIVITY";



                }
            });
            // Cancel dismisses the latest loader if there is one, clears any pending destination
            // so a later toolbar save does not navigate, and closes the drawer the prompt was
            // opened from.
            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideLoader();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "";
                    closeDrawer();

                }
            });
            dirtyWarningDialog.show();

        }
        else {
            // Clean state: the flag is cleared, a loader is shown and the request is sent, with no
            // prompt.
            main.setModified(false);
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.remarksSectionServicePost();
        }

    }

    /**
     * Requests the period remark sections behind a loader, clearing the modified flag without any
     * prompt.
     */
    public void goToPeriodRemarks() {
        closeKeyboard();
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.postGetPeriodRemarkSections();
    }

    /**
     * Common save path for the toolbar button, the retry button and every Yes button. It first
     * dismisses a visible retry dialog so a retry does not leave the old error on screen, then
     * shows the saving loader and clears the modified flag before main.postSavePeriodRemarks sends
     * the request. onSaveFailed hides this loader before showing a new retry dialog.
     */
    public void saveRemarks(){
        closeKeyboard();
        dismissRetryDialog();
        showLoader("Saving Remarks");
        main.setModified(false);
        main.postSavePeriodRemarks();
    }

    /**
     * Creates a new loader dialog with the given message on every call and keeps it in
     * loadingDialog.
     */
    public void showLoader(String loaderMessage) {
        loadingDialog = new Dialog(this);
        // requestWindowFeature has to run before setContentView, otherwise Android throws when the
        // feature is requested after content is added.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loader_dialog_layout);
        TextView loadingMessage = (TextView) loadingDialog.findViewById(R.id.loader_message);
        loadingMessage.setText(loaderMessage);
        loadingDialog.setCanceledOnTouchOutside(false); //Prevent the user form clossing the dialog
        loadingDialog.show();
    }

    /**
     * Removes the children of remarksVerticalScrollView when that field holds a layout; when it is
     * null the call does nothing.
     */
    public void hideEvaluationDetailsHeader() {

        if (remarksVerticalScrollView != null) {
            remarksVerticalScrollView.removeAllViews();
        }
    }

    /**
     * Rebuilds the list from scratch: a new StudentRemarksListAdapter receives the current sort
     * flag and main's locale, and is filled with getSortedList applied to
     * studentsPeriodRemarksList using the same flag and the locale cached in onCreate. Called from
     * createRemarksContainerView and after each sort toggle, with the keyboard closed first
     * because every row is replaced.
     */
    public void createRemarksColumn() {

        closeKeyboard();
        remarksList =(CustomListView)findViewById(R.id.students_remarks_list_view);
        StudentRemarksListAdapter remarksListAdapter = new StudentRemarksListAdapter(context,R.layout.period_remarks_list_item_layout,main.getSortFlag(),main.getLocale());
        remarksListAdapter.addAll(studentPeriodRemarksResponse.getSortedList(studentPeriodRemarksResponse.studentsPeriodRemarksList,main.getSortFlag(),locale));
        remarksList.setAdapter(remarksListAdapter);
        remarksListAdapter.notifyDataSetChanged();


    }

    /**
     * Does nothing if no loader was ever shown; otherwise dismisses the latest one, which the
     * Cancel buttons and onDestroy rely on.
     */
    public void hideLoader() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Hides the soft keyboard using the focused view's window token; with no focused view or no
     * token it does nothing.
     */
    public void closeKeyboard() {

        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Same prompt pattern as goToRemarks, leading to main.sectionServicePost; the deferred key is
     * GRADES_FILTER_ACTIVITY. Here the No button shows a Retrieving Data loader before the
     * request.
     */
    public void goToGrades() {
        closeKeyboard();
        if (main.isModified()) {
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                // Older devices get a literal window title here instead of the string resource.
                dirtyWarningDialog.setTitle("Warning !");
            }



            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button)dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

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
                    saveRemarks();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "GRADES_FILTER_ACTIVITY";



                }
            });
            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideLoader();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "";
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
     * Same prompt pattern, leading to main.postGetPrekFiltersData; the deferred key is
     * PREK_FILTER_ACTIVITY.
     */
    public void gotoPrek () {
        closeKeyboard();
        if (main.isModified()) {
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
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
                    saveRemarks();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "PREK_FILTER_ACTIVITY";



                }
            });
            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideLoader();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "";
                    closeDrawer();

                }
            });
            dirtyWarningDialog.show();

        }
        else {
            main.setModified(false);
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetPrekFiltersData();
        }

    }

    /**
     * Same prompt pattern, leading to main.postGetBehaviorFiltersData behind a loader; the
     * deferred key is BEHAVIOR_FILTER_ACTIVITY.
     */
    public void gotoBehavior () {
        closeKeyboard();
        if (main.isModified()) {
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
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
                    saveRemarks();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "BEHAVIOR_FILTER_ACTIVITY";



                }
            });
            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideLoader();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "";
                    closeDrawer();

                }
            });
            dirtyWarningDialog.show();

        }
        else {
            main.setModified(false);
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetBehaviorFiltersData();
        }

    }

    /**
     * Opens dashboards through main.startDashBoardsActivity. Without unsaved changes it goes there
     * directly, with no loader and no flag reset. The deferred key is DASHBOARDS_ACTIVITY.
     */
    public void goToDashBoards() {
        closeKeyboard();
        if (main.isModified()) {
            final Dialog dirtyWarningDialog = new Dialog(this);
            // Above API 19 the window title is removed, and this request has to come before
            // setContentView below.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                dirtyWarningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // This prompt hides the header on API 19 and lower, like the other prompts.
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
                    main.startDashBoardsActivity();

                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hideLoader right after saveRemarks dismisses the saving loader that call
                    // just showed; onSaveSucceed later shows its own Retrieving Data loader before
                    // starting dashboards.
                    saveRemarks();
                    hideLoader();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "DASHBOARDS_ACTIVITY";

                }
            });
            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideLoader();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "";
                    closeDrawer();

                }
            });
            dirtyWarningDialog.show();

        } else {
            main.startDashBoardsActivity();
        }
    }

    /**
     * Returns to the remarks filter screen by finishing this activity and asking the filter
     * activity held by main to hide its loader. With unsaved changes, No does this at once, Yes
     * defers it under REMARKS_FILTER_ACTIVITY, and Cancel stays on this screen.
     */
    public void backToFilters() {
        closeKeyboard();
        if (main.isModified()) {
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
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
                    // On this path the filter activity's loader is hidden before finish; the clean
                    // path below and onSaveSucceed call finish first.
                    main.getManagerRemarksFilterActivity().hideLoaderAfterSucceed();
                    finish();
                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveRemarks();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "REMARKS_FILTER_ACTIVITY";

                }
            });
            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideLoader();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "";
                    closeDrawer();

                }
            });
            dirtyWarningDialog.show();

        } else {
            main.setModified(false);
            finish();
            main.getManagerRemarksFilterActivity().hideLoaderAfterSucceed();
        }
    }

    /**
     * Same prompt pattern, leading to main.postGetTeacherSchedule; the deferred key is
     * TEACHER_SCHEDULE_ACTIVITY.
     */
    public void goToTeacherSchedule() {
        closeKeyboard();
        if (main.isModified()) {
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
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
                    main.postGetTeacherSchedule();
                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveRemarks();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "TEACHER_SCHEDULE_ACTIVITY";



                }
            });
            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideLoader();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "";
                    closeDrawer();

                }
            });
            dirtyWarningDialog.show();

        }
        else {
            main.setModified(false);
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetTeacherSchedule();
        }


    }







    /**
     * Completes the navigation deferred by a Yes button. Each key maps to the same request the
     * matching navigation method sends directly, most of them behind a new loader. For example,
     * after Yes in gotoBehavior the key BEHAVIOR_FILTER_ACTIVITY shows the retrieving-data loader
     * and calls postGetBehaviorFiltersData.
     */
    public void onSaveSucceed() {
        if (destinationActivity.equals("GRADES_FILTER_ACTIVITY")) {

            showLoader("Retrieving Data");
            main.sectionServicePost();
        }
        else if(destinationActivity.equals("REMARKS_FILTER_ACTIVITY")) {

            // REMARKS_FILTER_ACTIVITY closes this screen and hides the loader on the filter
            // activity, as backToFilters does directly.
            finish();
            main.getManagerRemarksFilterActivity().hideLoaderAfterSucceed();
        }
        else if(destinationActivity.equals("GRADE_REMARKS_FILTER_ACTIVITY")) {
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.remarksSectionServicePost();
        }
        else if (destinationActivity.equals("DASHBOARDS_ACTIVITY")) {
            showLoader("Retrieving Data");
            main.startDashBoardsActivity();
        }
        else if(destinationActivity.equals("SCHEDULE_ACTIVITY")){
            showLoader("Retrieving Data");
            main.postGetSchedule();
        }
        else if(destinationActivity.equals("PREK_FILTER_ACTIVITY")){
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetPrekFiltersData();

        }
        else if(destinationActivity.equals("BEHAVIOR_FILTER_ACTIVITY")){
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetBehaviorFiltersData();
        }
        else if (destinationActivity.equals("TEACHER_SCHEDULE_ACTIVITY")) {
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetTeacherSchedule();
        }
        // Reset in every case, so a later toolbar save, which leaves the key empty and matches no
        // branch, does not repeat the navigation.
        destinationActivity = "";
    }

    /**
     * destinationActivity is left unchanged, so if the retry button leads to a successful save,
     * onSaveSucceed still continues to the screen chosen earlier. Example: Yes in goToGrades, the
     * save fails, the retry succeeds, and GRADES_FILTER_ACTIVITY still triggers
     * sectionServicePost.
     */
    public void onSaveFailed(String errorText) {
        hideLoader();
        showRetryDialog(errorText);
    }

    /**
     * Closes every open drawer; each Cancel button calls this.
     */
    public void closeDrawer() {
        mDrawer.closeDrawers();
    }

    /**
     * Builds a new untitled dialog that shows errorText. Its button is dispatched through onClick
     * to saveRemarks, which dismisses this dialog before saving again.
     */
    public void showRetryDialog(String errorText) {
        retryDialog = new Dialog(this);
        retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        retryDialog.setContentView(R.layout.retry_saving_dialog);
        ImageButton retryButton = (ImageButton) retryDialog.findViewById(R.id.retry_saving_dialog_button);
        retryButton.setOnClickListener(this);
        TextView retryErrorText = (TextView) retryDialog.findViewById(R.id.retry_saving_dialog_text);
        retryErrorText.setText(errorText);
        retryDialog.setCanceledOnTouchOutside(false); // prevent the user to close the dialog manually
        retryDialog.show();
    }

    /**
     * The reference is cleared only when the dialog was showing; a dialog already closed some
     * other way keeps its reference until the next showRetryDialog replaces it.
     */
    public void dismissRetryDialog() {
        if (retryDialog != null) {
            if (retryDialog.isShowing()) {
                retryDialog.dismiss();
                retryDialog = null;
            }
        }
    }

    /**
     * Two-button confirmation: the no button only dismisses the dialog, and the logout button
     * calls main.logout through logout. Logout is offered whatever the state of the modified flag.
     */
    private void showLogoutDialog() {
        final Dialog logoutConfirmationDialog = new Dialog(this);
        logoutConfirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        logoutConfirmationDialog.setTitle(null);
        logoutConfirmationDialog.setContentView(R.layout.logout_confirmation_popup);
        // Same API 19 and lower handling as the discard prompts, moving the heading into the
        // window title.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_header_txt).setVisibility(View.GONE);
            logoutConfirmationDialog.setTitle("Warning !");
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

    /**
     * Same prompt pattern, reached from the drawer's attendance item and leading to
     * main.postGetSchedule; the deferred key is SCHEDULE_ACTIVITY.
     */
    public void goToSchedule() {
        closeKeyboard();

        if (main.isModified()) {
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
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
                    saveRemarks();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "SCHEDULE_ACTIVITY";
                }
            });
            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideLoader();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "";
                    closeDrawer();
                }
            });
            dirtyWarningDialog.show();

        }
        else {
            main.setModified(false);
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetSchedule();
        }

    }

    private void logout(){
        main.logout();
    }

    /**
     * Shuts Fresco down to pair with the initialize call in onCreate, hides the latest loader so
     * no dialog stays attached to the closing window, and clears this instance from main before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        Fresco.shutDown();
        hideLoader();
        main.setManagerRemarksDetailsActivity(null);
        super.onDestroy();
    }


    /**
     * Fills the spinner from the languagesArray resource and preselects main's index for the
     * current language, then attaches the listener.
     */
    public void initializeLangSpinner(){
        langSpinner = (Spinner)findViewById(R.id.lang_agenda_spinner);
        String[] LanguagesStringArray = getResources().getStringArray(R.array.languagesArray);
        List<String> languagesList = Arrays.asList(LanguagesStringArray);
        DrawerLangsSpinnerAdapter langSpinnerArrayAdapter = new DrawerLangsSpinnerAdapter(this,R.layout.languages_spinner_text_view_layout);
        langSpinnerArrayAdapter.addAll(languagesList);
        langSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        langSpinner.setAdapter(langSpinnerArrayAdapter);
        // onItemSelected only acts when the chosen language differs from locale, so a reported
        // selection of the current language has no effect.
        langSpinner.setSelection(main.getLanguageIndexByConstant());
        langSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Maps the position to a language through main. When it differs from the locale captured in
     * onCreate, it stores the new language through main, opens dashboards and shows a toast.
     * Example: if index 0 maps to the current locale, choosing index 1 triggers the switch and
     * choosing index 0 again does nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.lang_agenda_spinner:{
                if (!main.getLanguageByIndex(position).equals(locale)) {
                    main.updateUserLanguage(main.getLanguageByIndex(position));
                    main.startDashBoardsActivity();
                    Toast.makeText(getApplicationContext(),getString(R.string.application_language_change_toast_string),Toast.LENGTH_LONG).show();

                }
                break;
            }
        }
    }

    /**
     * Required by the listener interface; having no selection needs no action here.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
