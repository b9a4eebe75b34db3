/*
 * Screen where a user picks one teacher or one section and then asks for that schedule. onCreate
 * takes the application object as Main, registers this activity with it and builds the layout from
 * Main's teacher schedule data. Tab clicks swap which list is shown. A list click records a single
 * choice in teacherId or sectionId and reveals the OK button. OK shows a blocking loader and hands
 * the request to Main, and the drawer items route through Main the same way. The language spinner
 * changes the user's language through Main, and onDestroy unregisters this activity from Main.
 */
package com.example.eschool.eschoolgrades;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.eschool.eschoolgrades.Adapters.DrawerLangsSpinnerAdapter;
import com.example.eschool.eschoolgrades.Adapters.FilterSectionsDtoListAdapter;
import com.example.eschool.eschoolgrades.Adapters.TeachersListAdapter;
import com.example.eschool.eschoolgrades.Attendance.ScheduleCell;
import com.example.eschool.eschoolgrades.Attendance.TeacherScheduleData;
import com.example.eschool.eschoolgrades.CustomViews.CustomListView;
import com.example.eschool.eschoolgrades.TeacherSchedule.SectionDto;
import com.example.eschool.eschoolgrades.TeacherSchedule.TeachersDto;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Arrays;
import java.util.List;

public class NonTeacherScheduleActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    Spinner langSpinner;
    //DRAWER
    DrawerLayout mDrawer;
    /**
     * Holds only the most recently created loader dialog; hideLoaders and onDestroy dismiss
     * whatever this field refers to.
     */
    Dialog loadingDialog;
    /**
     * Read once in onCreate; used to detect a real language change in onItemSelected and passed to
     * the sections adapter.
     */
    String locale;
    /**
     * The application object, cast to Main; it supplies the shared data, and every request from
     * this screen goes through it.
     */
    Main main;
    List<ScheduleCell> scheduleCells;
    ImageView menuButton;
    /**
     * Set to this in onCreate; closeKeyboard uses it to look up the input method service.
     */
    Context context;
    TextView scheduleBreadCrumbTextView, scheduleBreadcrumbTextView;
    TextView okBtn;
    LinearLayout sectionsTabLinearLayout,teachersTabLinearLayout;
    TextView teachersTabTextView, sectionsTabTextView;
    /**
     * Same list object as teacherScheduleData.teachers, assigned without copying, so checked flags
     * set here are visible to any adapter filled from that list.
     */
    List<TeachersDto> teachersDtos;
    List<SectionDto> sectionDtos;
    CustomListView teachersListView, sectionsListView;
    TeachersListAdapter teachersListAdapter;
    FilterSectionsDtoListAdapter sectionsListAdapter;
    /**
     * -1 means nothing chosen; onItemClick resets the other id to -1, so after a click only one of
     * them can be positive.
     */
    Integer teacherId = -1, sectionId = -1;
    TeacherScheduleData teacherScheduleData;
    View teachersTabUnderLineView, sectionsTabUnderLineView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);
        // Fresco must be initialized before setContentView inflates the SimpleDraweeView in the
        // drawer header.
        Fresco.initialize(this);
        main = (Main) getApplicationContext();
        locale = main.getLocale();
        // Registers this activity on Main; onDestroy sets it back to null.
        main.setNonTeacherScheduleActivity(this);
        // The layout must exist before the spinner can be looked up, so views are built first.
        initializeNonTeacherView();
        initializeLangSpinner();
    }

    /*********** VIEWS INITIALIZE *****************************************************************/
    public void initializeNonTeacherView() {

        // Replaces the whole view tree, so any view reference held from an earlier layout is stale
        // until initializeViews runs again.
        setContentView(R.layout.non_teacher_schedule_filter_layout);

        // Must be fetched before initializeViews, which reads the teacher and section lists from
        // it.
        teacherScheduleData = main.getTeacherScheduleData();
        initializeViews();
        initializeListeners();
    }

    public void initializeListeners() {

        menuButton.setOnClickListener(this);

    }

    public void initializeViews() {
        teachersDtos = teacherScheduleData.teachers;
        sectionDtos = teacherScheduleData.sections;
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        menuButton = (ImageView) findViewById(R.id.schedule_activity_tool_bar_menu_btn);

        okBtn = (TextView) this.findViewById(R.id.schedule_activity_tool_bar_ok_btn);
        okBtn.setOnClickListener(this);

        teachersTabLinearLayout = (LinearLayout) this.findViewById(R.id.teachers_tab_linear_layout);
        sectionsTabLinearLayout = (LinearLayout) this.findViewById(R.id.sections_tab_linear_layout);
        teachersTabTextView = (TextView) this.findViewById(R.id.teachers_tab_text_view);
        sectionsTabTextView = (TextView) this.findViewById(R.id.sections_tab_text_view);
        // The screen always starts on the teachers tab; the sections adapter is created only when
        // that tab is opened in renderLists.
        teachersTabTextView.setSelected(true);
        teachersTabUnderLineView = (View) this.findViewById(R.id.teachers_tab_underLine_view);
        sectionsTabUnderLineView = (View) this.findViewById(R.id.sections_tab_underLine_view);
        teachersTabUnderLineView.setVisibility(View.VISIBLE);
        teachersTabLinearLayout.setOnClickListener(this);
        sectionsTabLinearLayout.setOnClickListener(this);

        teachersListView = (CustomListView) findViewById(R.id.schedule_filter_teachers_data_list);
        sectionsListView = (CustomListView) findViewById(R.id.schedule_filter_sections_data_list);

        teachersListView.setOnItemClickListener(this);
        sectionsListView.setOnItemClickListener(this);

        // Filled from teachersDtos in order, so a clicked position in this list indexes
        // teachersDtos directly in onItemClick.
        teachersListAdapter = new TeachersListAdapter(this, R.layout.non_teacher_schedule_filter_list_cell);
        teachersListAdapter.addAll(teachersDtos);
        teachersListView.setAdapter(teachersListAdapter);

        // The drawer header image is set only when a profile image is present; the user name is
        // set whenever a user is logged in.
        if (main.user != null) {
            if (main.user.profileImage != null) {
                SimpleDraweeView drawerImage = (SimpleDraweeView) this.findViewById(R.id.menu_drawer_profile_image);
                drawerImage.setImageURI(Uri.parse(main.user.profileImage));
            }
            TextView userName = (TextView) this.findViewById(R.id.menu_drawer_user_name);
            userName.setText(main.user.userLocalizedName);
        }

        LinearLayout gradesDrawerButton = (LinearLayout) this.findViewById(R.id.drawer_grades_linear_item);
        gradesDrawerButton.setOnClickListener(this);
        LinearLayout remarksDrawerButton = (LinearLayout) this.findViewById(R.id.drawer_remarks_linear_item);
        remarksDrawerButton.setOnClickListener(this);
        LinearLayout logoutDrawerButton = (LinearLayout) this.findViewById(R.id.drawer_logout_linear_item);
        logoutDrawerButton.setOnClickListener(this);
        LinearLayout attendanceDrawerButton = (LinearLayout) this.findViewById(R.id.drawer_attendance_linear_item);
        attendanceDrawerButton.setOnClickListener(this);
        LinearLayout dashboardsDrawerButton = (LinearLayout) this.findViewById(R.id.drawer_dashboards_linear_item);
        dashboardsDrawerButton.setOnClickListener(this);
        ImageView scheduleImageViewDrawerButton = (ImageView) this.findViewById(R.id.drawer_schedule_item_image_view);
        scheduleImageViewDrawerButton.setSelected(true);
        TextView scheduleTextViewDrawerButton = (TextView) this.findViewById(R.id.drawer_schedule_item_txt);
        scheduleTextViewDrawerButton.setSelected(true);
        // The schedule icon and text are only marked selected, since this screen is the schedule.
        LinearLayout prekDrawerButton = (LinearLayout) this.findViewById(R.id.drawer_prek_linear_item);
        prekDrawerButton.setOnClickListener(this);
        LinearLayout behaviorDrawerButton = (LinearLayout) this.findViewById(R.id.drawer_behavior_linear_item);
        behaviorDrawerButton.setOnClickListener(this);
        LinearLayout periodRemarksDrawerButton = (LinearLayout) this.findViewById(R.id.drawer_period_remarks_linear_item);
        periodRemarksDrawerButton.setOnClickListener(this);

        TextView versionTextView = (TextView) findViewById(R.id.version_text_view);
        versionTextView.setText("Version: 5.4.2   ");
    }


    /**
     * Rebuilds the whole layout with setContentView, so every view reference and listener is
     * re-fetched and the tabs return to the teachers tab. The language spinner is bound again
     * here as well.
     */
    public void onLoadSectionSucceed() {
        initializeNonTeacherView();
        initializeLangSpinner();
    }

    /*********** VIEW LISTENERS *******************************************************************/
    @Override
    public void onClick(View v) {
        // One handler serves the toolbar buttons, both tabs and the drawer items, told apart by
        // view id.
        switch (v.getId()) {
            case R.id.schedule_activity_tool_bar_menu_btn:
                mDrawer.openDrawer(Gravity.START);
                break;
            case R.id.drawer_remarks_linear_item:
                goToRemarks();
                break;
            case R.id.drawer_grades_linear_item:
                // Unlike the other drawer items, grades does not close the keyboard or reset
                // Main's modified flag before posting.
                showLoader(getString(R.string.retrieving_data_loader_message_text));
                main.postGetSectionsData();
                break;
            case R.id.drawer_attendance_linear_item:
                goToSchedule();
                break;
            case R.id.drawer_dashboards_linear_item:
                goToDashBoards();
                break;
            case R.id.drawer_prek_linear_item:
                //prek
                gotoPrek();
                break;
            case R.id.drawer_behavior_linear_item:
                //behavior
                gotoBehavior();
                break;
            case R.id.drawer_logout_linear_item:
                showLogoutDialog();
                break;
            case R.id.drawer_period_remarks_linear_item:
                goToPeriodRemarks();
                break;
            case R.id.schedule_activity_tool_bar_ok_btn:
                // The loader is shown first; postGetScheduleByTeacher then posts by teacher or by
                // section depending on which id is set.
                showLoader(getString(R.string.retrieving_data_loader_message_text));
                postGetScheduleByTeacher();
                break;
            case R.id.teachers_tab_linear_layout:
                // Tab state is shown twice, by the text's selected state and by the underline's
                // visibility, and both tabs must be flipped together.
                teachersTabTextView.setSelected(true);
                teachersTabUnderLineView.setVisibility(View.VISIBLE);
                sectionsTabTextView.setSelected(false);
                sectionsTabUnderLineView.setVisibility(View.INVISIBLE);

                // Builds a fresh adapter; checked flags survive the switch because they live on
                // the shared DTO objects.
                renderLists(true);
                break;
            case R.id.sections_tab_linear_layout:
                teachersTabTextView.setSelected(false);
                teachersTabUnderLineView.setVisibility(View.INVISIBLE);
                sectionsTabTextView.setSelected(true);
                sectionsTabUnderLineView.setVisibility(View.VISIBLE);

                renderLists(false);
                break;

            default:
                break;
        }
    }

    public void goToPeriodRemarks() {
        closeKeyboard();
        // Main's modified flag is cleared before leaving for another screen, as in the other
        // drawer handlers.
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.postGetPeriodRemarkSections();
    }

    /**
     * Each call replaces the visible list's adapter with a new one built from teacherScheduleData;
     * the hidden list is set to GONE so only one list takes space.
     */
    private void renderLists(boolean isTeachers) {
        if (isTeachers) {
            sectionsListView.setVisibility(View.GONE);
            teachersListAdapter = new TeachersListAdapter(this, R.layout.non_teacher_schedule_filter_list_cell);
            teachersListAdapter.addAll(teacherScheduleData.teachers);
            teachersListView.setAdapter(teachersListAdapter);
            teachersListView.setVisibility(View.VISIBLE);

        } else {
            teachersListView.setVisibility(View.GONE);
            sectionsListAdapter = new FilterSectionsDtoListAdapter(this, R.layout.non_teacher_schedule_filter_list_cell, locale);
            // Same list object as sectionDtos, so positions clicked in the sections list match
            // sectionDtos indexes.
            sectionsListAdapter.addAll(teacherScheduleData.sections);
            sectionsListView.setAdapter(sectionsListAdapter);
            sectionsListView.setVisibility(View.VISIBLE);
        }
    }
    /*********** GENERAL FUNCTIONS ****************************************************************/


    //*********************** LOADER *******************************************************

    public void showLoader(String loaderMessage) {
        // A new dialog is created on every call and the field is pointed at it.
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loader_dialog_layout);
        TextView message = (TextView) loadingDialog.findViewById(R.id.loader_message);
        message.setText(loaderMessage);


        // The user cannot close the loader by tapping outside or pressing back; only hideLoaders
        // or onDestroy closes it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void hideLoaders() {
        // Null when no loader has been shown yet on this activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /******************************************************************************************/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the two filter lists are handled; parent id tells which one was clicked.
        switch (parent.getId()) {
            case R.id.schedule_filter_teachers_data_list:
                // Example: clicking the teacher at position 2 whose id is 17 sets sectionId to -1,
                // clears every checked flag, checks that teacher and sets teacherId to 17, so OK
                // later posts by teacher 17.
                sectionId = -1;
                // Clears flags in both lists, so at most one item across teachers and sections is
                // checked.
                resetChecked();
                teachersDtos.get(position).checked = true;
                teachersListAdapter.notifyDataSetChanged();
                teacherId = teachersDtos.get(position).id;
                break;
            case R.id.schedule_filter_sections_data_list:
                teacherId = -1;
                resetChecked();
                sectionDtos.get(position).checked = true;
                // sectionsListAdapter exists here, since the sections list is filled only by
                // renderLists(false), which also creates this adapter.
                sectionsListAdapter.notifyDataSetChanged();
                sectionId = sectionDtos.get(position).sec_id;
                break;
            default:
                break;
        }
    }

    public void resetChecked() {
        // The OK button is revealed on the first selection and stays visible afterwards.
        okBtn.setVisibility(View.VISIBLE);
        for (SectionDto sections : sectionDtos) {
            sections.checked = false;
        }
        for (TeachersDto teachers : teachersDtos) {
            teachers.checked = false;
        }
    }

    public void postGetScheduleByTeacher() {
        // Ids of zero or less count as not chosen. With teacherId 17 and sectionId -1 the first
        // branch runs. If neither id is positive, no request is posted.
        if (sectionId <= 0 && teacherId > 0) {
            main.postGetScheduleByTeacher(teacherId);
        } else if (sectionId > 0 && teacherId <= 0) {
            main.postGetScheduleBySection(sectionId);
        }
    }

    //*************************** DRAWER BUTTONS ********************************************************************************
    public void goToRemarks() {
        // Every drawer navigation follows the same order: hide the keyboard, clear the modified
        // flag, show the loader, then let Main post the request.
        closeKeyboard();
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.remarksSectionServicePost();

    }

    public void goToSchedule() {
        closeKeyboard();
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.postGetSchedule();
    }

    public void gotoPrek() {
        closeKeyboard();
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.postGetPrekFiltersData();
    }

    public void gotoBehavior() {
        closeKeyboard();
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.postGetBehaviorFiltersData();
    }

    public void goToDashBoards() {
        closeKeyboard();
        // Dashboards skip the modified-flag reset that the other drawer items do.
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.startDashBoardsActivity();
    }

    /**
     * Dialog for logout user
     */
    private void showLogoutDialog() {
        // A new confirmation dialog is built on each logout click.
        final Dialog logoutConfirmationDialog = new Dialog(this);
        logoutConfirmationDialog.setTitle(null);
        logoutConfirmationDialog.setContentView(R.layout.logout_confirmation_popup);

        //KitKat and older: use the dialog title instead of the header text
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_header_txt).setVisibility(View.GONE);
            logoutConfirmationDialog.setTitle(getString(R.string.discard_modifications_header_txt));
        }

        Button dirtyWarningDialogNoButton = (Button) logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_no_button);
        Button dirtyWarningDialogYesButton = (Button) logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_logout_button);

        dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only dismisses the dialog; the user stays on this screen.
                logoutConfirmationDialog.dismiss();
            }
        });


        dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming hands the logout to Main; this listener does not dismiss the dialog
                // itself.
                logout();
            }
        });
        //*************************LOGOUT CONFIRMATION******************************************
        logoutConfirmationDialog.show();

    }

    private void logout() {
        main.logout();
    }

    public void closeKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when no view has focus, so the window token is read only when a
        // focused view exists.
        if (NonTeacherScheduleActivity.this.getCurrentFocus() != null && NonTeacherScheduleActivity.this.getCurrentFocus().getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(NonTeacherScheduleActivity.this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void closeDrawer() {
        // Closes every open drawer in the DrawerLayout.
        mDrawer.closeDrawers();
    }

    @Override
    protected void onDestroy() {
        // Pairs with Fresco.initialize in onCreate.
        Fresco.shutDown();
        // Dismisses an open loader so its window is not left attached to a destroyed activity.
        hideLoaders();
        // Clears Main's reference so it no longer points at a destroyed activity.
        main.setNonTeacherScheduleActivity(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back sends the whole task to the background instead of finishing this activity,
                // so its state stays in memory.
                moveTaskToBack(true);
                return true;
            //"return true;" consumes the event so it will not be propagated to other view components...
        }
        //if we didn't return inside the case statement we end up here and return false which in turn
        // make the event propagate as we want
        return false;
    }

    /************************************** LANGUAGE SPINNER ****************************************/
    public void initializeLangSpinner() {
        langSpinner = (Spinner) findViewById(R.id.lang_agenda_spinner);

        // Entries come from the languages string array in its resource order; the spinner position
        // is the index given to Main's language lookups.
        String[] LanguagesStringArray = getResources().getStringArray(R.array.languagesArray);

        List<String> languagesList = Arrays.asList(LanguagesStringArray);

        DrawerLangsSpinnerAdapter langSpinnerArrayAdapter =
                new DrawerLangsSpinnerAdapter(this, R.layout.languages_spinner_text_view_layout);

        langSpinnerArrayAdapter.addAll(languagesList);
        langSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);

        langSpinner.setAdapter(langSpinnerArrayAdapter);
        // Selects the current language's index before the listener is attached; the spinner can
        // still report this selection later, which the locale check in onItemSelected ignores.
        langSpinner.setSelection(main.getLanguageIndexByConstant());
        langSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lang_agenda_spinner:
                // Only a language different from the one read in onCreate triggers an update, so
                // reselecting the current language does nothing.
                if (!main.getLanguageByIndex(position).equals(locale)) {
                    // Main stores the new language, then the dashboards screen is started and the
                    // user is told that the language changed.
                    main.updateUserLanguage(main.getLanguageByIndex(position));
                    main.startDashBoardsActivity();
                    Toast.makeText(getApplicationContext(), getString(R.string.application_language_change_toast_string),
                            Toast.LENGTH_LONG).show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
