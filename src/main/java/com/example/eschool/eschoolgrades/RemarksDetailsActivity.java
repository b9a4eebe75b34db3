/*
 * Shows and edits per-student remarks for one course as a student-name column beside a remarks
 * list, both filled from the gradebook object held by the application class Main. Main also owns
 * the sort flag, the modified flag and every server call used here; this activity registers itself
 * with Main in onCreate and clears that in onDestroy. The toolbar back button and most drawer
 * items check the modified flag first and, when it is set, offer discard, save or cancel. Choosing
 * save stores a destination key, then saveRemarks checks remark lengths and posts the gradebook.
 * onSaveSucceed routes on that key, and onSaveFailed opens a retry dialog that calls saveRemarks
 * again.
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

import com.example.eschool.eschoolgrades.Adapters.DrawerLangsSpinnerAdapter;
import com.example.eschool.eschoolgrades.Adapters.RemarksAdapter;
import com.example.eschool.eschoolgrades.Adapters.StudentsListAdapter;
import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.example.eschool.eschoolgrades.CustomViews.CustomListView;
import com.example.eschool.eschoolgrades.CustomViews.CustomStudentsListView;
import com.example.eschool.eschoolgrades.CustomViews.DetailsColumnLayout;
import com.example.eschool.eschoolgrades.CustomViews.NonFocusingScrollView;
import com.example.eschool.eschoolgrades.GradeBook.GradeBookMobileObject;
import com.example.eschool.eschoolgrades.GradeBook.StudentDto;
import com.example.eschool.eschoolgrades.Remarks.StudentRemarkDto;
import com.example.eschool.eschoolgrades.SectionsAndCourses.SectionAndCourses;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the click listener for the toolbar buttons, drawer items, the remarks sort toggle and
 * the retry button, and as the item listener for the language spinner; both callbacks dispatch on
 * the view id.
 */
public class RemarksDetailsActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Application object cast from getApplicationContext; it holds the gradebook data, the name
     * sort flag, the modified flag, the user profile and all the network calls this screen
     * triggers.
     */
    Main main;
    NonFocusingScrollView editableView;
    Context context;
    /**
     * Captured once in onCreate and never refreshed here; onItemSelected compares spinner choices
     * against it to decide whether the language really changed.
     */
    String locale;

    ImageButton saveGradesButton;
    ImageButton backToFiltersScreen;
    ImageButton remarksMenuButton;
    private TextView teacherNameCell;
    private ImageButton changeNamesDisplayButton;
    private ImageButton changeRemarksNamesDisplayButton;
    Spinner langSpinner;

    private LinearLayout remarksVerticalScrollView;

    /**
     * Taken from Main in createRemarksContainerView before either column is built;
     * sortGradeBookMobileObjectRemarks reorders its lists and saveRemarks posts the whole object.
     */
    private GradeBookMobileObject gradeBookMobileObject;

    CustomListView remarksList;
    private TextView sectionTermMaterialDetailsText;
    private LinearLayout studentColumnLinearLayout;

    private CustomStudentsListView studentsNamesList;
    private StudentsListAdapter studentsListAdapter;
    /**
     * Holds only the dialog from the latest showLoader call; it is null until the first call,
     * which is why hideLoader checks it.
     */
    Dialog loadingDialog;
    /**
     * Built by showRetryDialog; the retry branch of onClick dismisses it, which relies on the
     * dialog having been shown first.
     */
    Dialog retryDialog;
    /**
     * Supplies remarkSize, limitRemarkSize and editRemarks, used both by validateRemarks and by
     * the remarks adapter so the list and the save check apply the same limit.
     */
    SectionAndCourses sectionAndCourses;
    DrawerLayout mDrawer;
    TextView lastfirstnameinticator;

    /**
     * Key naming where to go after a save chosen from a dirty-warning dialog; onSaveSucceed
     * matches it by exact string.
     */
    String destinationActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Plays the slide-in animation pair for entering this screen from the right.
        overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);
        // Fresco has to be initialized before a layout containing a SimpleDraweeView (the drawer
        // profile image) is inflated by setContentView.
        Fresco.initialize(this);
        setContentView(R.layout.remarks_details_layout);
        main = (Main) getApplicationContext();
        locale = main.getLocale();
        // Registers this instance with the application object; onDestroy sets it back to null.
        main.setRemarksDetailsActivity(this);

        createRemarksContainerView();
        // Starts empty so onSaveSucceed, which calls equals on this field, never sees null and
        // performs no navigation for a plain save.
        destinationActivity ="";

        initializeLangSpinner();
    }

    /**
     * Builds the whole screen: title, toolbar listeners, student column, remarks column and
     * drawer. gradeBookMobileObject and sectionAndCourses are fetched before the two column
     * builders because both read them.
     */
    public void createRemarksContainerView() {
        saveGradesButton = (ImageButton) findViewById(R.id.remarks_activity_tool_bar_save_btn);
        backToFiltersScreen = (ImageButton) findViewById(R.id.remarks_activity_tool_bar_back_to_filters_btn);
        sectionTermMaterialDetailsText = (TextView) findViewById(R.id.remarks_selected_course_title);
        editableView = (NonFocusingScrollView) findViewById(R.id.remarks_vertical_scroll_view);

        Intent intentOptionsIntent = getIntent();
        String calssValue;
        // The course title comes from the optional ClassSelected extra; without it the title keeps
        // the text from the layout.
        if (intentOptionsIntent.hasExtra("ClassSelected")) {
            calssValue = intentOptionsIntent.getStringExtra("ClassSelected");
            sectionTermMaterialDetailsText.setText(calssValue);
        }

        // Taken by reference from Main, so sorting and edits made through the adapters act on
        // Main's copy that saveRemarks later posts.
        gradeBookMobileObject = main.getGradeBookMobileObject();
        sectionAndCourses = main.getSectionAndCourses();

        saveGradesButton.setOnClickListener(this);
        backToFiltersScreen.setOnClickListener(this);

        // Students names list
        createStudentListColumn();

        // Remarks column
        createRemarksColumn();

        // A freshly built screen counts as unmodified, so leaving right away shows no discard
        // dialog.
        main.setModified(false);

        // Swaps the progress layout for the content once both columns exist.
        findViewById(R.id.remarks_details_main_container_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.remarks_details_progress_layout).setVisibility(View.GONE);

        //////Navigation Drawer//////
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        SimpleDraweeView profileImage = (SimpleDraweeView) findViewById(R.id.menu_drawer_profile_image);
        // The profile image is loaded by Fresco from the URI string stored on main.user.
        profileImage.setImageURI(Uri.parse(main.user.profileImage));
        TextView userName = (TextView) findViewById(R.id.menu_drawer_user_name);
        userName.setText(main.user.userLocalizedName);

        remarksMenuButton = (ImageButton) findViewById(R.id.remarks_activity_tool_bar_menu_btn);
        remarksMenuButton.setOnClickListener(this);

        LinearLayout gradesMenuItem =(LinearLayout)findViewById(R.id.drawer_grades_linear_item);
        gradesMenuItem.setOnClickListener(this);

        LinearLayout dashBoardsMenuItem =(LinearLayout)findViewById(R.id.drawer_dashboards_linear_item);
        dashBoardsMenuItem.setOnClickListener(this);

        ImageView remarksMenuItem =(ImageView)findViewById(R.id.drawer_remarks_item_image_view);
        // The remarks entry is marked selected as the current screen and gets no click listener,
        // so tapping it does nothing.
        remarksMenuItem.setSelected(true);

        TextView remarksMenuItemText = (TextView)findViewById(R.id.drawer_remarks_item_txt);
        remarksMenuItemText.setSelected(true);

        LinearLayout logoutMenuButton = (LinearLayout)findViewById(R.id.drawer_logout_linear_item);
        logoutMenuButton.setOnClickListener(this);

        LinearLayout scheduleMenuButton = (LinearLayout)findViewById(R.id.drawer_attendance_linear_item);
        scheduleMenuButton.setOnClickListener(this);

        LinearLayout prekMenuButton = (LinearLayout)findViewById(R.id.drawer_prek_linear_item);
        prekMenuButton.setOnClickListener(this);

        LinearLayout teacherScheduleMenuButton = (LinearLayout)findViewById(R.id.drawer_schedule_linear_item);
        teacherScheduleMenuButton.setOnClickListener(this);

        LinearLayout behaviorMenuItem = (LinearLayout)findViewById(R.id.drawer_behavior_linear_item);
        behaviorMenuItem.setOnClickListener(this);

        LinearLayout periodRemarksMenuButton = (LinearLayout)findViewById(R.id.drawer_period_remarks_linear_item);
        periodRemarksMenuButton.setOnClickListener(this);

        ((TextView)findViewById(R.id.version_text_view)).setText("Version: 5.4.2   ");

        /////// END OF NAVIGATION DRAWER //////
    }

    /**
     * Builds the first version of the name column using the normal cell height.
     * createRemarksColumn later calls refreshStudentsColumn(true), which removes this content and
     * rebuilds it with taller rows.
     */
    public void createStudentListColumn() {
        studentColumnLinearLayout = (LinearLayout) findViewById(R.id.remarks_students_name_column_linear_layout);

        final LayoutInflater inflater = getLayoutInflater();
        // Inflated with attachToRoot false so the header gets the container's layout params and is
        // then added explicitly.
        final View studentHeader = inflater.inflate(R.layout.students_column_header_layout, studentColumnLinearLayout, false);
        studentColumnLinearLayout.addView(studentHeader);

        changeNamesDisplayButton = (ImageButton) findViewById(R.id.last_first_name_sort_display_button);
        // The generic name-order button is hidden here; the remarks-specific one, wired in
        // refreshStudentsColumn, takes its place.
        changeNamesDisplayButton.setVisibility(View.GONE);
        teacherNameCell = (TextView) findViewById(R.id.course_teacher_name_txt);
        lastfirstnameinticator=(TextView)findViewById(R.id.last_first_name_sort_display_txt);
        // A null teacher name shows " -- " in this first build.
        if (gradeBookMobileObject.teacherName != null) {
            teacherNameCell.setText(gradeBookMobileObject.teacherName.toString());
        } else {
            teacherNameCell.setText(" -- ");
        }

        // The indicator shows the current name order; a flag matching neither constant leaves the
        // layout's default text.
        if(main.getSortFlag()== CONSTANTS.SORT_FIRST_LAST_NAME)
            lastfirstnameinticator.setText("First, Last");
        else if(main.getSortFlag()== CONSTANTS.SORT_LAST_FIRST_NAME)
            lastfirstnameinticator.setText("Last, First");

        // The adapter gets the sort flag and locale at creation, so a flag change only shows after
        // a new adapter is built.
        studentsListAdapter = new StudentsListAdapter(this, R.layout.students_list_cell_layout, main.getSortFlag(),locale);
        studentsListAdapter.addAll(gradeBookMobileObject.studentsList);
        studentsListAdapter.notifyDataSetChanged();
        studentsNamesList = (CustomStudentsListView) findViewById(R.id.students_names_custom_list);
        studentsNamesList.setAdapter(studentsListAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                moveTaskToBack(true);
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.remarks_activity_tool_bar_save_btn: {
                saveRemarks();
                break;
            }
            case R.id.remarks_activity_tool_bar_back_to_filters_btn:{
                backToFilters();
                break;

            }
            // Flips between the two name orders, then re-sorts. If the flag holds neither constant
            // it stays as it is, but the lists are still re-sorted and rebuilt.
            case R.id.last_first_name_remarks_sort_display_button: {// for remarks
                if (main.getSortFlag() == CONSTANTS.SORT_FIRST_LAST_NAME) {
                    main.setSortFlag(CONSTANTS.SORT_LAST_FIRST_NAME);
                } else if (main.getSortFlag() == CONSTANTS.SORT_LAST_FIRST_NAME) {
                    main.setSortFlag(CONSTANTS.SORT_FIRST_LAST_NAME);
                }
                sortGradeBookMobileObjectRemarks();
                break;
            }
            // The retry button lives in retryDialog; the dialog is closed before saveRemarks runs
            // so the loader or a new retry dialog is not stacked on top of it.
            case R.id.retry_saving_dialog_button: {
                retryDialog.dismiss();
                saveRemarks();
                break;
            }
            case R.id.remarks_activity_tool_bar_menu_btn:{
                mDrawer.openDrawer(Gravity.START);
                break;
            }
            case R.id.drawer_logout_linear_item:{
                showLogoutDialog();
                break;
            }
            case R.id.drawer_dashboards_linear_item: {
                goToDashBoards();
                break;
            }
            case R.id.drawer_grades_linear_item: {
                goToGrades();
                break;
            }
            case R.id.drawer_attendance_linear_item:{
                goToSchedule();
                break;
            }
            case R.id.drawer_prek_linear_item: {

                gotoPrek();
                break;
            }
            case R.id.drawer_behavior_linear_item:{
                gotoBehavior();
                break;
            }
            case R.id.drawer_period_remarks_linear_item:{
                goToPeriodRemarks();
                break;
            }
            // Last case in the switch, so no break is needed to stop fall-through.
            case R.id.drawer_schedule_linear_item:{
                goToTeacherSchedule();
            }
        }
    }



    /**
     * Unlike the other drawer targets, this path does not check the modified flag; it clears it
     * and starts loading period-remark sections at once.
     */
    public void goToPeriodRemarks()
    {
        closeKeyboard();
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.postGetPeriodRemarkSections();
    }

    /**
     * A true result from validateRemarks means at least one remark is over the allowed length, so
     * that branch shows the error toast and sends nothing. Otherwise the gradebook is posted and
     * the result comes back through onSaveSucceed or onSaveFailed.
     */
    public void saveRemarks() {
        closeKeyboard();
        if (validateRemarks()) {
            // Closes any loader and the drawer left open from a dirty-dialog flow before showing
            // the error toast.
            hideLoader();
            closeDrawer();
            {
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.custom_error_toast_layout,
                        (ViewGroup) findViewById(R.id.toast_layout_root));

                Toast toast = new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();

                // Cleared so a later successful save does not navigate to a screen the user picked
                // before this rejected attempt.
                destinationActivity="";
            }
        } else {
            // The modified flag is cleared before the request goes out. If the save fails, Main
            // sets it again, so the dirty-check dialogs still appear.
            showLoader("Saving Remarks");
            main.setModified(false);
            main.saveGradeBookRemarksPost(gradeBookMobileObject);
        }
    }


    /**
     * Each call creates a new dialog and overwrites loadingDialog, so hideLoader can dismiss only
     * the one created most recently.
     */
    public void showLoader(String loaderMessage) {
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loader_dialog_layout);
        TextView loadingMessage = (TextView) loadingDialog.findViewById(R.id.loader_message);
        loadingMessage.setText(loaderMessage);
        // A touch outside the dialog does not close it, which keeps the loader visible while a
        // request is running.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }


    /**
     * Rebuilds the name column from scratch with the current sort flag. extendRowHeight picks the
     * taller cell layout so each name row lines up with a remarks row.
     */
    public void refreshStudentsColumn(boolean extendRowHeight) {
        closeKeyboard();
        // The old header is removed first so the activity-wide findViewById calls below find the
        // newly inflated header's views instead of the earlier ones.
        studentColumnLinearLayout.removeAllViews();

        final LayoutInflater inflater = getLayoutInflater();
        final View studentHeader = inflater.inflate(R.layout.students_column_header_layout, studentColumnLinearLayout, false);
        studentColumnLinearLayout.addView(studentHeader);
        teacherNameCell = (TextView) findViewById(R.id.course_teacher_name_txt);
        lastfirstnameinticator=(TextView)findViewById(R.id.last_first_name_sort_display_txt);

        changeNamesDisplayButton = (ImageButton) findViewById(R.id.last_first_name_sort_display_button);
        changeNamesDisplayButton.setVisibility(View.GONE);

        // The remarks sort toggle is looked up and wired only here, so it exists only after this
        // method has run.
        changeRemarksNamesDisplayButton = (ImageButton) findViewById(R.id.last_first_name_remarks_sort_display_button);
        changeRemarksNamesDisplayButton.setOnClickListener(this);

        // Unlike createStudentListColumn, a null teacher name leaves whatever text the inflated
        // header layout has.
        if (gradeBookMobileObject.teacherName != null) {
            teacherNameCell.setText("" + gradeBookMobileObject.teacherName);
        }
        if(main.getSortFlag()== CONSTANTS.SORT_FIRST_LAST_NAME)
            lastfirstnameinticator.setText("First, Last");
        else if(main.getSortFlag()== CONSTANTS.SORT_LAST_FIRST_NAME)
            lastfirstnameinticator.setText("Last, First");
        //extend the height of row in case of remarks on grades is allowed

        if(!extendRowHeight) {
            // The normal cell layout; the branch below uses the extended one that matches the
            // height of remarks rows.
            studentsListAdapter = new StudentsListAdapter(this, R.layout.students_list_cell_layout, main.getSortFlag(),locale);
        }
        else
            studentsListAdapter = new StudentsListAdapter(this, R.layout.students_list_extended_cell_layout, main.getSortFlag(),locale);
        studentsListAdapter.addAll(gradeBookMobileObject.studentsList);
        studentsListAdapter.notifyDataSetChanged();
        // Setting a new adapter replaces the earlier one, so the list shows studentsList in its
        // current order.
        studentsNamesList = (CustomStudentsListView) findViewById(R.id.students_names_custom_list);//sticked dans le layout
        studentsNamesList.setAdapter(studentsListAdapter);//set students names and scroll with grades list

    }


    /**
     * Returns true when a remark goes over the limit, not when all remarks pass. For example, with
     * limitRemarkSize true and remarkSize 250, a 260-character remark returns true. When
     * limitRemarkSize is false, or every remark is null or empty, the result is false.
     */
    public boolean validateRemarks() {
        for (StudentRemarkDto studentRemarkDto : gradeBookMobileObject.remarksDto.studentsRemarksList) {
            if (studentRemarkDto.remark != null && !studentRemarkDto.remark.equals("")
                    && sectionAndCourses.limitRemarkSize &&
                    studentRemarkDto.remark.length() > sectionAndCourses.remarkSize)
                return true;
        }
        return false;
    }


    /**
     * Empties the remarks column container when it already exists; on the first call the field is
     * still null and nothing happens.
     */
    public void hideEvaluationDetailsHeader() {
        if (remarksVerticalScrollView != null) {
            remarksVerticalScrollView.removeAllViews();
        }
    }


    /**
     * Builds or rebuilds the remarks column, then rebuilds the name column to match it.
     * sortGradeBookMobileObjectRemarks calls it again after each reorder.
     */
    public void createRemarksColumn() {
        closeKeyboard();
        // Clearing first keeps repeated calls from stacking a second header and list under the
        // first.
        hideEvaluationDetailsHeader();

        remarksVerticalScrollView = (LinearLayout) findViewById(R.id.remarks_column_linear_layout);
        DetailsColumnLayout remarksHeader = (DetailsColumnLayout) getLayoutInflater().inflate(R.layout.remarks_column_header_layout, remarksVerticalScrollView, false);
        remarksVerticalScrollView.addView(remarksHeader);
        remarksList = (CustomListView) remarksHeader.findViewById(R.id.remarks_column_header_list);
        TextView remarksFixedText = (TextView) remarksHeader.findViewById(R.id.remarks_column_fixed_text);

        // The fixed-remarks notice is only ever made visible; a non-fixed course keeps whatever
        // visibility the header layout sets.
        if (gradeBookMobileObject.courseInfo.isFixed == true) {
            remarksFixedText.setVisibility(View.VISIBLE);
        }

        // The adapter receives both studentsList and the remarks DTO, so the two lists must be in
        // the same order for each remark row to sit beside its student.
        RemarksAdapter remarksListAdapter = new RemarksAdapter(context, R.layout.remarks_list_cell_layout, gradeBookMobileObject.courseInfo,
                gradeBookMobileObject.studentsList, main.getSortFlag(), main.getLocale(), sectionAndCourses.remarkSize, sectionAndCourses.limitRemarkSize,
                sectionAndCourses.editRemarks);
        remarksListAdapter.setRemarksDto(gradeBookMobileObject.remarksDto);
        remarksList.setAdapter(remarksListAdapter);
        remarksListAdapter.notifyDataSetChanged();

        // Must come before the next line: refreshStudentsColumn is what assigns
        // changeRemarksNamesDisplayButton, so calling setVisibility first would hit null on the
        // first build.
        refreshStudentsColumn(true);
        changeRemarksNamesDisplayButton.setVisibility(View.VISIBLE);
    }



    /**
     * Sorts the students with Main's current flag, then rebuilds the remarks list in that same
     * order so each row matches its name.
     */
    public void sortGradeBookMobileObjectRemarks(){
        closeKeyboard();
        gradeBookMobileObject.studentsList = main.getSortedList(gradeBookMobileObject.studentsList, main.getSortFlag());
        List<StudentRemarkDto> studentRemarkDtos = new ArrayList<StudentRemarkDto>();
        for(StudentDto studentDto: gradeBookMobileObject.studentsList){
            for(StudentRemarkDto studentRemarkDto: gradeBookMobileObject.remarksDto.studentsRemarksList){
                // For each student only the first remark with an equal studentId is kept. Remarks
                // whose studentId matches no student are dropped, and a student with no remark
                // adds nothing, so the new list can be shorter than the old one.
                if(studentRemarkDto.studentId.equals(studentDto.id)) {
                    studentRemarkDtos.add(studentRemarkDto);
                    break;
                }
            }
        }

        // The old list is replaced, not merged; createRemarksColumn then builds new adapters over
        // the reordered lists.
        gradeBookMobileObject.remarksDto.studentsRemarksList = studentRemarkDtos;
        createRemarksColumn();
    }


    /**
     * Reports the course's isFixed flag directly.
     */
    private boolean isFixedSheet() {
        if (gradeBookMobileObject.courseInfo.isFixed)
            return true;
        else
            return false;
    }


    /**
     * The pattern shows up to two decimals, with no grouping and no trailing zeros: "2.126" gives
     * "2.13", "7.0" gives "7" and "3.5" gives "3.5". The decimal separator follows the default
     * locale. A non-numeric string makes Double.valueOf throw NumberFormatException.
     */
    public String getDecimalFormat(String decimalStr) {
        double decimal = Double.valueOf(decimalStr).doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat("####.##");
        return decimalFormat.format(decimal);
    }

    /**
     * Same "####.##" pattern for a Double; for example 0.5 gives "0.5", since the optional digit
     * before the point is dropped.
     */
    public String getDecimalFormat(Double decimal) {
        DecimalFormat decimalFormat = new DecimalFormat("####.##");
        return decimalFormat.format(decimal);
    }

    /**
     * Same pattern for a BigDecimal, which DecimalFormat formats without first converting it to
     * double.
     */
    public String getDecimalFormat(BigDecimal decimal) {
        DecimalFormat decimalFormat = new DecimalFormat("####.##");
        return decimalFormat.format(decimal);
    }


    /**
     * Safe to call when no loader was ever shown; a dialog that is already dismissed is simply
     * dismissed again.
     */
    public void hideLoader() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }


    /**
     * Hides the soft keyboard from the focused view's window; if nothing has focus or it has no
     * window token yet, nothing is done.
     */
    public void closeKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null)
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);

    }

    /**
     * With no unsaved edits, goes straight to the grades filters. Otherwise a three-way dialog
     * asks the user: No discards and leaves, Yes saves and leaves after success, Cancel stays.
     */
    public void goToGrades(){
        closeKeyboard();
        if(main.isModified()) {
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            // On KitKat and older, the popup's own header text is hidden and the dialog title is
            // used in its place.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle("Warning !");
            }
            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            // Discard: the modified flag is cleared before the request so the next screen starts
            // with no pending-changes state.
            dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {// No button
                @Override
                public void onClick(View v) {
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    showLoader("Retrieving Data");
                    main.sectionServicePost();
                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {// yes button
                @Override
                public void onClick(View v) {
                    // destinationActivity is assigned before saveRemarks runs. The result arrives
                    // later through onSaveSucceed. If validation refuses the save, saveRemarks
                    // clears the destination again.
                    destinationActivity="GRADES_FILTER_ACTIVITY";
                    saveRemarks();
                    dirtyWarningDialog.dismiss();
                }
            });

            // Cancel also clears any destination stored earlier, so a later plain save does not
            // navigate.
            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {// cancel button
                @Override
                public void onClick(View v) {
                    hideLoader();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="";
                    closeDrawer();
                }
            });
            dirtyWarningDialog.show();
        }
        else {
            // Clearing an already-false flag is harmless and keeps both branches ending in the
            // same state.
            main.setModified(false);
            showLoader("Retrieving Data");
            main.sectionServicePost();
        }
    }

    /**
     * Same dirty-check flow as goToGrades, but the target is the pre-K filters; the dialog title
     * comes from a string resource on KitKat and older.
     */
    public void gotoPrek()
    {
        closeKeyboard();
        if(main.isModified()) {
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle(getString(R.string.discard_modifications_header_txt));
            }
            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);


            dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {// No button
                @Override
                public void onClick(View v) {
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    main.postGetPrekFiltersData();
                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {// yes button
                @Override
                public void onClick(View v) {
                    // Must equal the PREK_FILTER_ACTIVITY key checked in onSaveSucceed.
                    destinationActivity="PREK_FILTER_ACTIVITY";
                    saveRemarks();
                    dirtyWarningDialog.dismiss();
                }
            });

            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {// cancel button
                @Override
                public void onClick(View v) {
                    hideLoader();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="";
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
     * Same dirty-check flow, targeting the behavior filters.
     */
    public void gotoBehavior()
    {
        closeKeyboard();
        if(main.isModified()) {
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle(getString(R.string.discard_modifications_header_txt));
            }
            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);


            dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {// No button
                @Override
                public void onClick(View v) {
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    showLoader(getString(R.string.retrieving_data_loader_message_text));
                    main.postGetBehaviorFiltersData();
                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {// yes button
                @Override
                public void onClick(View v) {
                    // Must equal the BEHAVIOR_FILTER_ACTIVITY key checked in onSaveSucceed.
                    destinationActivity="BEHAVIOR_FILTER_ACTIVITY";
                    saveRemarks();
                    dirtyWarningDialog.dismiss();
                }
            });

            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {// cancel button
                @Override
                public void onClick(View v) {
                    hideLoader();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="";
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
     * Dirty-check flow for the dashboards. When there are no edits it starts the dashboards
     * directly, without a loader or touching the modified flag.
     */
    public void goToDashBoards(){
        closeKeyboard();
        if (main.isModified()) {
            final Dialog dirtyWarningDialog = new Dialog(this);
            // The title bar is removed only above KitKat, because on older versions the title set
            // below stands in for the hidden header text.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                dirtyWarningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle("Warning !");
            }
            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {// No button
                @Override
                public void onClick(View v) {
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    main.startDashBoardsActivity();
                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {// yes button
                @Override
                public void onClick(View v) {
                    // Must equal the DASHBOARDS_ACTIVITY key checked in onSaveSucceed.
                    destinationActivity="DASHBOARDS_ACTIVITY";
                    saveRemarks();
                    hideLoader();
                    dirtyWarningDialog.dismiss();
                }
            });

            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {// cancel button
                @Override
                public void onClick(View v) {
                    hideLoader();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="";
                    closeDrawer();
                }
            });
            dirtyWarningDialog.show();
        }
        else {
            main.startDashBoardsActivity();
        }
    }

    /**
     * Returns to the remarks filters by finishing this activity. Both exit paths also call
     * hideLoaderAfterSucceed on the filters activity held by main.
     */
    public void backToFilters(){
        closeKeyboard();
        if (main.isModified()) {
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle("Warning !");
            }
            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {// No button
                @Override
                public void onClick(View v) {
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    // The filters activity's loader is hidden before this one finishes, so the
                    // screen underneath is left clear.
                    main.remarksFiltersActivity.hideLoaderAfterSucceed();
                    finish();
                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {// yes button
                @Override
                public void onClick(View v) {
                    // Must equal the REMARKS_FILTER_ACTIVITY key, which onSaveSucceed answers by
                    // finishing this activity.
                    destinationActivity="REMARKS_FILTER_ACTIVITY";
                    saveRemarks();
                    dirtyWarningDialog.dismiss();
                }
            });

            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {// cancel button
                @Override
                public void onClick(View v) {
                    hideLoader();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="";
                    closeDrawer();
                }
            });
            dirtyWarningDialog.show();
        } else {
            main.setModified(false);
            finish();
            main.remarksFiltersActivity.hideLoaderAfterSucceed();
        }
    }

    /**
     * Dirty-check flow targeting the teacher schedule. The discard path calls the request without
     * showing a loader.
     */
    public void goToTeacherSchedule()
    {
        closeKeyboard();
        if (main.isModified()) {
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle(getString(R.string.discard_modifications_header_txt));
            }
            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {// No button
                @Override
                public void onClick(View v) {
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    main.postGetTeacherSchedule();
                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {// yes button
                @Override
                public void onClick(View v) {
                    // Must equal the TEACHER_SCHEDULE_ACTIVITY key checked in onSaveSucceed.
                    destinationActivity="TEACHER_SCHEDULE_ACTIVITY";
                    saveRemarks();
                    dirtyWarningDialog.dismiss();
                }
            });

            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {// cancel button
                @Override
                public void onClick(View v) {
                    hideLoader();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="";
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
     * Called after a remarks save succeeds. It moves on to whatever screen a "yes, save" dialog
     * choice stored in destinationActivity. An empty value, set by onCreate, by every cancel and
     * after each save, means the user stays on this screen. Each string here must match the one
     * assigned in the matching go-to method, or the save finishes without navigating.
     */
    public void onSaveSucceed() {
        if (destinationActivity.equals("GRADES_FILTER_ACTIVITY")) {
            showLoader("Retrieving Data");
            main.sectionServicePost();
        } else if (destinationActivity.equals("REMARKS_FILTER_ACTIVITY")) {
            finish();
            main.remarksFiltersActivity.hideLoaderAfterSucceed();
        } else if(destinationActivity.equals("DASHBOARDS_ACTIVITY")){
            showLoader("Retrieving Data");
            main.startDashBoardsActivity();
        }
        else if(destinationActivity.equals("SCHEDULE_ACTIVITY")){
            showLoader("Retrieving Data");
            main.postGetSchedule();
        }
        else if(destinationActivity.equals("PREK_FILTER_ACTIVITY")) {

            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetPrekFiltersData();
        }
        else if(destinationActivity.equals("BEHAVIOR_FILTER_ACTIVITY")) {

            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetBehaviorFiltersData();
        }
        else if(destinationActivity.equals("TEACHER_SCHEDULE_ACTIVITY")) {

            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetTeacherSchedule();
        }
        // Reset after every branch, including a key that matches nothing, so each save result
        // triggers navigation at most once.
        destinationActivity="";
    }

    /**
     * destinationActivity is left untouched, so a retry that later succeeds still goes to the
     * screen the user chose.
     */
    public void onSaveFailed(String errorText) {
        showRetryDialog(errorText);
    }

    /**
     * Closes every open drawer; it is called from cancel paths and rejected saves so the user
     * lands back on the remarks grid.
     */
    public void closeDrawer(){
        mDrawer.closeDrawers();
    }

    /**
     * Each call makes a new dialog and overwrites retryDialog. A touch outside does not close it,
     * and its retry button is handled by this activity's onClick.
     */
    public void showRetryDialog(String Message)
    {
        retryDialog = new Dialog(this);
        retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        retryDialog.setContentView(R.layout.retry_saving_dialog);

        ImageButton retryButton =(ImageButton) retryDialog.findViewById(R.id.retry_saving_dialog_button);
        retryButton.setOnClickListener(this);

        TextView retryErrorText = (TextView) retryDialog.findViewById(R.id.retry_saving_dialog_text);
        retryErrorText.setText(Message);

        retryDialog.setCanceledOnTouchOutside(false);
        retryDialog.show();
    }

    /**
     * Confirmation before logout: No only closes the dialog, and the logout button calls
     * main.logout. No dirty check is made, so unsaved remarks are not offered for saving.
     */
    private void showLogoutDialog() {
        final Dialog logoutConfirmationDialog = new Dialog(this);
        logoutConfirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        logoutConfirmationDialog.setTitle(null);
        logoutConfirmationDialog.setContentView(R.layout.logout_confirmation_popup);
        // Matches the other dialogs: on KitKat and older the header text is hidden and a plain
        // title is set.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_header_txt).setVisibility(View.GONE);
            logoutConfirmationDialog.setTitle("Warning !");
        }
        Button dirtyWarningDialogNoButton = (Button) logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_no_button);
        Button dirtyWarningDialogYesButton = (Button) logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_logout_button);

        dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {// No button
            @Override
            public void onClick(View v) {
                logoutConfirmationDialog.dismiss();
            }
        });

        dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {// YES BUTTON
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        logoutConfirmationDialog.show();
    }

    /**
     * Dirty-check flow for the attendance screen; the drawer item with id
     * drawer_attendance_linear_item leads here.
     */
    public void goToSchedule(){
        closeKeyboard();
        if(main.isModified()){
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle(getString(R.string.discard_modifications_header_txt));
            }
            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {// No button
                @Override
                public void onClick(View v) {
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    main.postGetSchedule();
                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {// yes button
                @Override
                public void onClick(View v) {
                    // Must equal the SCHEDULE_ACTIVITY key checked in onSaveSucceed.
                    destinationActivity="SCHEDULE_ACTIVITY";
                    saveRemarks();
                    dirtyWarningDialog.dismiss();
                }
            });

            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideLoader();
                    dirtyWarningDialog.dismiss();
                    destinationActivity="";
                    closeDrawer();
                }
            });
            dirtyWarningDialog.show();
        }
        else {//no modifications
            main.setModified(false);
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetSchedule();
        }
    }


    /**
     * Thin wrapper so the dialog's click handler only calls into this class.
     */
    private void logout(){
        main.logout();
    }

    @Override
    protected void onDestroy() {
        Fresco.shutDown();
        hideLoader();
        main.setRemarksDetailsActivity(null);
        super.onDestroy();
    }

    /**
     * Fills the drawer's language spinner from the languagesArray resource and preselects the
     * index Main reports for the current language.
     */
    public void initializeLangSpinner(){
        langSpinner = (Spinner)findViewById(R.id.lang_agenda_spinner);
        String[] LanguagesStringArray = getResources().getStringArray(R.array.languagesArray);
        List<String> languagesList = Arrays.asList(LanguagesStringArray);
        DrawerLangsSpinnerAdapter langSpinnerArrayAdapter = new DrawerLangsSpinnerAdapter(this, R.layout.languages_spinner_text_view_layout);
        langSpinnerArrayAdapter.addAll(languagesList);
        langSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        langSpinner.setAdapter(langSpinnerArrayAdapter);
        // The selection is set before the listener is attached, and onItemSelected also ignores a
        // choice equal to locale, so the initial selection does not trigger a language change.
        langSpinner.setSelection(main.getLanguageIndexByConstant());
        langSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.lang_agenda_spinner:{
                // getLanguageByIndex maps the spinner position to the same language-code form as
                // locale, so equal values mean no change.
                if(!main.getLanguageByIndex(position).equals(locale)) {
                    main.updateUserLanguage(main.getLanguageByIndex(position));
                    main.startDashBoardsActivity();
                    Toast.makeText(getApplicationContext(), getString(R.string.application_language_change_toast_string), Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
