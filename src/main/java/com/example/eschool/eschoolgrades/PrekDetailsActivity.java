/*
 * Shows and edits prek grades in one of two layouts, chosen by the PREK_OBJECT_TYPE intent extra.
 * Type 2 is a grid: a students column beside one column per competence, or a single totals column.
 * Type 1 covers one student picked from a spinner, with a lookups column, a check list per
 * competence and a remark field. Shared state lives in the Main application object: the data
 * object, the modified flag, the sort flag and the languages. The activity registers itself with
 * Main while alive so Main can reach its callbacks. Drawer navigation with unsaved edits asks to
 * discard, save or cancel, and destinationActivity records where onSavePrekSucceed should go once
 * a save completes.
 */
package com.example.eschool.eschoolgrades;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.eschool.eschoolgrades.Adapters.CompetenceLookupAdapter;
import com.example.eschool.eschoolgrades.Adapters.DrawerLangsSpinnerAdapter;
import com.example.eschool.eschoolgrades.Adapters.PrekGradesAdapter;
import com.example.eschool.eschoolgrades.Adapters.PrekStudentAdapter;
import com.example.eschool.eschoolgrades.Adapters.PrekTotalAdapter;
import com.example.eschool.eschoolgrades.Adapters.PrekTypeOneGradesAdapter;
import com.example.eschool.eschoolgrades.Adapters.StudentsListAdapter;
import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.example.eschool.eschoolgrades.CustomViews.CustomHorizontalScroll;
import com.example.eschool.eschoolgrades.CustomViews.CustomListView;
import com.example.eschool.eschoolgrades.CustomViews.CustomStudentsListView;
import com.example.eschool.eschoolgrades.CustomViews.DetailsColumnLayout;
import com.example.eschool.eschoolgrades.CustomViews.NonFocusingScrollView;
import com.example.eschool.eschoolgrades.CustomViews.SearchableCommonSpinner;
import com.example.eschool.eschoolgrades.GradeBook.StudentDto;
import com.example.eschool.eschoolgrades.Prek.CompetenceDto;
import com.example.eschool.eschoolgrades.Prek.CustomPrekMobileObject;
import com.example.eschool.eschoolgrades.Prek.StudentsCompetenceGrade;
import com.example.eschool.eschoolgrades.Prek.StudentsData;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One instance serves as the listener for toolbar and drawer clicks, both spinners, the type 1
 * remark field's text changes and the display options popup, so each callback switches on the id
 * of the view or menu item that fired.
 */
public class PrekDetailsActivity extends AppCompatActivity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener, TextWatcher, PopupMenu.OnMenuItemClickListener {
    //###################           Declare Global Objects        #############################/
    Main main;
    /**
     * Holds this activity; closeKeyboard uses it to get the input method service.
     */
    Context context;
    /**
     * Language code read once in onCreate; the adapters use it, and onItemSelected compares
     * against it to tell whether the user picked a different language.
     */
    String locale;

    /**
     * Opened from the toolbar menu button; closed again when a discard dialog is cancelled or a
     * save fails validation.
     */
    private DrawerLayout mDrawer;
    /**
     * Only the most recent loader is kept here, because showLoader builds a new dialog on every
     * call.
     */
    private Dialog loadingDialog;
    /**
     * Kept so that hideLoaders can dismiss the retry dialog once a retried save goes ahead.
     */
    private Dialog retryDialog;

    //####     Views ####
    private LinearLayout coursesNamesRecyclerView;

    /**
     * Parent of the students column; refreshStudentsColumn empties it and inflates a fresh header
     * each time.
     */
    private LinearLayout studentColumnLinearLayout;
    private ImageButton changeNamesDisplayButton;

    /**
     * Looked up at the same time as the competences container, using the layout ids of the active
     * type.
     */
    private CustomHorizontalScroll customHorizontalScrollview;
    private CustomStudentsListView studentsNamesList;
    CustomStudentsListView prekLookupsCustomList;

    /**
     * Replaced, not updated, whenever the students column is rebuilt, so a new sort flag or cell
     * layout takes effect.
     */
    private StudentsListAdapter studentsListAdapter;
    PrekStudentAdapter prekStudentAdapter;
    CompetenceLookupAdapter competenceLookupAdapter;
    PrekTypeOneGradesAdapter prekTypeOneGradesAdapter;

    Spinner langSpinner;
    SearchableCommonSpinner studentsSpinner;

    /**
     * Null until the first type 1 student loads; refreshStudentCompetenceData then clears and
     * refills it on each load.
     */
    LinearLayout prekCompetencesLookupsList;
    LinearLayout prekTypeOneLinear;
    EditText prekTypeOneEditText;

    //####           Data fields   #########
    StudentsData studentsData;
    /**
     * The same object Main holds, not a copy made here, so edits through the adapters and the
     * reordering in sortPrekMobileObject change Main's data directly.
     */
    CustomPrekMobileObject customPrekMobileObject;
    /**
     * Post-save target read by onSavePrekSucceed; the empty string means stay here and run
     * refreshDataState.
     */
    String destinationActivity;
    /**
     * Student to load after a save or discard, through the PREK_DETAILS_ACTIVITY branch of
     * onSavePrekSucceed.
     */
    private StudentDto destinationStudentDto;
    /**
     * Student whose type 1 data is shown; saveTypeOnePrek refuses to save while it is null.
     */
    private StudentDto studentDto;
    /**
     * Spinner position of the student now on screen; -1 means none loaded yet. Cancel in the
     * discard dialog returns the spinner here.
     */
    private int previousStudentSelection = -1;
    /**
     * Only 1 and 2 are handled; 1 is the default when the extras are absent.
     */
    int prekType;
    String selectedBreadCrumbText;

    //###################  Overriding Methods    #############################/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Every later step depends on Main, so it is fetched before any view is built.
        super.onCreate(savedInstanceState);
        context = this;
        // Slide transition for the incoming screen.
        overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);
        // Fresco has to be ready before setContentView inflates the drawer's SimpleDraweeView.
        Fresco.initialize(this);
        main = (Main) getApplicationContext();
        locale = main.getLocale();
        // Lets Main call back into this activity; onDestroy clears it again.
        main.setPrekDetailsActivity(this);

        // Start with no pending post-save navigation.
        destinationActivity = "";

        prekType = 1;
        selectedBreadCrumbText = "";

        Intent intentOptionsIntent = this.getIntent();
        // Both extras must be present; if either is missing the type stays 1 and the breadcrumb
        // stays empty.
        if (intentOptionsIntent.hasExtra("PREK_OBJECT_TYPE") && intentOptionsIntent.hasExtra("PREK_DETAILS_BREADCRUMB_TEXT")) {
            prekType = intentOptionsIntent.getIntExtra("PREK_OBJECT_TYPE", 1);
            selectedBreadCrumbText = intentOptionsIntent.getStringExtra("PREK_DETAILS_BREADCRUMB_TEXT");
        }
        // Each branch calls setContentView with its own layout; a type other than 1 or 2 builds no
        // layout.
        if (prekType == 2) {
            createSecondTypeViews();
        } else if (prekType == 1) {
            createFirstTypeViews();
        }

        // Must run after a layout is set, because it looks up toolbar and drawer views that both
        // layouts contain.
        initializeCommonViews();
        initializeLangSpinner();
    }

    //###################   Code Initialization Steps  #############################/
    public void createSecondTypeViews() {
        // Grid layout that holds the students column, the competence columns and the display
        // options button.
        setContentView(R.layout.prek_details_layout);
        // Populate PreK data Fields
        customPrekMobileObject = main.customPrekMobileObject;

        // Populate Students column
        createStudentListColumn();

        // Populate Competences Columns
        createSecondTypeColumn();

        // Starts with no pending edits, so leaving straight away skips the discard dialog.
        main.setModified(false);
    }

    /**
     * Looks up the toolbar and drawer views shared by both layouts, routes their clicks to onClick
     * and fills in the drawer's profile picture and name from main.user.
     */
    public void initializeCommonViews() {
        prekDetailsMenuButton = (ImageButton) findViewById(R.id.prek_details_activity_tool_bar_menu_btn);
        savePrekButton = (ImageButton) findViewById(R.id.prek_details_activity_tool_bar_save_btn);
        backToFiltersScreen = (ImageButton) findViewById(R.id.prek_details_activity_tool_bar_back_to_filters_btn);
        sectionTermMaterialDetailsText = (TextView) findViewById(R.id.prek_selected_course_title);
        editableView = (NonFocusingScrollView) findViewById(R.id.prek_main_vertical_scroll_view);
        // Shows the text passed in the PREK_DETAILS_BREADCRUMB_TEXT extra, or an empty string when
        // it was missing.
        sectionTermMaterialDetailsText.setText(selectedBreadCrumbText);

        // Save, back and menu all run through the switch in onClick.
        savePrekButton.setOnClickListener(this);
        backToFiltersScreen.setOnClickListener(this);
        prekDetailsMenuButton.setOnClickListener(this);

        // Create Drawer Menu
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Populate Menu user details
        SimpleDraweeView profileImage = (SimpleDraweeView) findViewById(R.id.menu_drawer_profile_image);
        // The profile image is loaded by Fresco from the URI string held on main.user.
        profileImage.setImageURI(Uri.parse(main.user.profileImage));

        TextView userName = (TextView) findViewById(R.id.menu_drawer_user_name);
        userName.setText(main.user.userLocalizedName);


        LinearLayout gradesMenuItem = (LinearLayout) findViewById(R.id.drawer_grades_linear_item);
        gradesMenuItem.setOnClickListener(this);

        LinearLayout dashBoardsMenuItem = (LinearLayout) findViewById(R.id.drawer_dashboards_linear_item);
        dashBoardsMenuItem.setOnClickListener(this);

        LinearLayout logoutMenuButton = (LinearLayout) findViewById(R.id.drawer_logout_linear_item);
        logoutMenuButton.setOnClickListener(this);

        LinearLayout scheduleMenuButton = (LinearLayout) findViewById(R.id.drawer_attendance_linear_item);
        scheduleMenuButton.setOnClickListener(this);

        LinearLayout remarksMenuItem = (LinearLayout) findViewById(R.id.drawer_remarks_linear_item);
        remarksMenuItem.setOnClickListener(this);

        ImageView prekImageView = (ImageView) findViewById(R.id.drawer_prek_item_image_view);
        // Prek has no click listener; it is only marked selected so the drawer shows it as the
        // current screen.
        prekImageView.setSelected(true);

        TextView prekTxt = (TextView) findViewById(R.id.drawer_prek_item_txt);
        prekTxt.setSelected(true);

        LinearLayout teacherScheduleMenuButton = (LinearLayout) findViewById(R.id.drawer_schedule_linear_item);
        teacherScheduleMenuButton.setOnClickListener(this);

        LinearLayout behaviorMenuItem = (LinearLayout) findViewById(R.id.drawer_behavior_linear_item);
        behaviorMenuItem.setOnClickListener(this);

        LinearLayout periodRemarksMenuButton = (LinearLayout) findViewById(R.id.drawer_period_remarks_linear_item);
        periodRemarksMenuButton.setOnClickListener(this);

        TextView version = (TextView) findViewById(R.id.version_text_view);
        String versionName = "Version: 5.4.2   ";
        version.setText(versionName);
    }

    /**
     * Builds the type 2 students column: a header with the teacher name and sort toggle, then the
     * list of students.
     */
    public void createStudentListColumn() {
        // Get students column linear layout
        studentColumnLinearLayout = (LinearLayout) findViewById(R.id.prek_students_name_column_linear_layout);

        // Add students column header
        View studentHeader = getLayoutInflater().inflate(R.layout.students_column_header_layout, studentColumnLinearLayout, false);
        // The header is inflated with attachToRoot false and then added by hand, so the
        // findViewById calls below can reach its children.
        studentColumnLinearLayout.addView(studentHeader);

        // Populate students column header
        changeNamesDisplayButton = (ImageButton) findViewById(R.id.last_first_name_sort_display_button);
        // The sort toggle is shown with the prek icon.
        changeNamesDisplayButton.setImageResource(R.drawable.eschool_prek_sort_icon);
        changeNamesDisplayButton.setVisibility(View.VISIBLE);

        teacherNameCell = (TextView) findViewById(R.id.course_teacher_name_txt);
        lastfirstnameinticator = (TextView) findViewById(R.id.last_first_name_sort_display_txt);

        // A missing teacher name is shown as " -- ".
        if (customPrekMobileObject.teacherName != null) {
            teacherNameCell.setText(customPrekMobileObject.teacherName.toString());
        } else {
            teacherNameCell.setText(" -- ");
        }

        // Sort flag 200 is labelled First, Last and 201 Last, First; any other value keeps the
        // label text from the layout.
        if (main.getSortFlag() == CONSTANTS.SORT_FIRST_LAST_NAME) {
            lastfirstnameinticator.setText("First, Last");
        } else if (main.getSortFlag() == CONSTANTS.SORT_LAST_FIRST_NAME) {
            lastfirstnameinticator.setText("Last, First");
        }

        // Get ListView And Add Adapter As Data Source
        studentsListAdapter = new StudentsListAdapter(this, R.layout.students_list_cell_layout, main.getSortFlag(), locale);
        studentsListAdapter.addAll(customPrekMobileObject.studentsList);
        studentsListAdapter.notifyDataSetChanged();
        studentsNamesList = (CustomStudentsListView) findViewById(R.id.students_names_custom_list);
        studentsNamesList.setAdapter(studentsListAdapter);

        // Tapping the toggle flips the sort flag in onClick and reorders both the students column
        // and the grade columns.
        changeNamesDisplayButton.setOnClickListener(this);
    }

    //#-------------------------------------- Second Type Functionality
    //###################          Create Second Type Prek Views        #############################/
    private void createSecondTypeColumn() {

        // Add Selection Menu to menu button
        columnSelectionSpinner = (ImageButton) findViewById(R.id.prek_display_options_spinner);
        // The popup from this button switches between the competence columns and the totals
        // column.
        columnSelectionSpinner.setOnClickListener(this);

        // Create Courses Columns
        // Check if there is any columns attached and remove them if so
        if (coursesNamesRecyclerView != null) {
            // On later calls the existing columns are removed; the first call looks up the scroll
            // view and container instead.
            coursesNamesRecyclerView.removeAllViews();
        } else {
            customHorizontalScrollview = (CustomHorizontalScroll) findViewById(R.id.prek_custom_horizontal_scrollview);
            coursesNamesRecyclerView = (LinearLayout) findViewById(R.id.prek_grades_column_linear_layout);
        }

        // Get attached competences
        List<CompetenceDto> competenceDtos = customPrekMobileObject.competenceDtos;

        // Brought back here because the totals view hides it.
        changeNamesDisplayButton.setVisibility(View.VISIBLE);

        // create main column from each generic competence
        for (int i = 0; i < competenceDtos.size(); i++) {
            // Loop through generic competences and create Materials columns inside the course column
            CompetenceDto competenceDto = competenceDtos.get(i);
            // One header column per competence, in list order, added left to right.
            DetailsColumnLayout competencesHeader = (DetailsColumnLayout) getLayoutInflater().inflate(R.layout.prek_column_header_layout, coursesNamesRecyclerView, false);
            coursesNamesRecyclerView.addView(competencesHeader);

            // Populate Column Header
            TextView courseMainTextView = (TextView) competencesHeader.findViewById(R.id.prek_course_header_txt);
            TextView courseLeafTextView = (TextView) competencesHeader.findViewById(R.id.prek_selected_value_txt);

            // Add Competence Data
            courseMainTextView.setText(competenceDto.intermediateCompetence);
            // A leaf competence called Reading with a max grade of 10 appears as "Reading / 10".
            courseLeafTextView.setText(competenceDto.leafCompetence + " / " + competenceDto.maxGrade);

            // Get students matching grade of current competence
            // Add PrekAdapter Data source
            CustomListView gradesList = (CustomListView) competencesHeader.findViewById(R.id.prek_grades_list);
            // The adapter gets the competence and its max so that each cell can edit and check
            // that competence's grades.
            PrekGradesAdapter prekGradesAdapter = new PrekGradesAdapter(this, R.layout.prek_list_cell_layout, competenceDto, competenceDto.maxGrade);
            // Row i must belong to the student in row i of the students column;
            // sortPrekMobileObject keeps the two lists in the same order.
            prekGradesAdapter.addAll(competenceDto.studentsCompetenceGrades);
            prekGradesAdapter.notifyDataSetChanged();
            gradesList.setAdapter(prekGradesAdapter);

        }
    }

    /**
     * Replaces the competence columns with a single column that holds each row's grade summed over
     * all competences.
     */
    private void createSecondTypeTotalColumn() {
        // Same setup as createSecondTypeColumn, so either view can be shown first.
        if (coursesNamesRecyclerView != null) {
            // First Remove all child views from its parent
            coursesNamesRecyclerView.removeAllViews();
        } else {
            customHorizontalScrollview = (CustomHorizontalScroll) findViewById(R.id.prek_custom_horizontal_scrollview);
            coursesNamesRecyclerView = (LinearLayout) findViewById(R.id.prek_grades_column_linear_layout);
        }

        // Get attached competences
        List<CompetenceDto> competenceDtos = customPrekMobileObject.competenceDtos;

        // Hidden while the totals show; picking the main item in the popup brings back the columns
        // and this button.
        changeNamesDisplayButton.setVisibility(View.INVISIBLE);

        // Calculate Sum
        List<BigDecimal> totals = new ArrayList<>();
        // Sums by row position, not by student id. With competence A's grades [3, null] and B's
        // [2, 4]: A adds 3 and null, then B gives 3+2=5 at row 0 and replaces null with 4 at row
        // 1, so totals are [5, 4].
        for (CompetenceDto competenceDto : competenceDtos) {
            for (int i = 0; i < competenceDto.studentsCompetenceGrades.size(); i++) {
                // The first competence to reach row i supplies that row's starting value, which
                // may be null.
                if (totals.size() < i + 1) {
                    // Print student initial grades total
                    totals.add(competenceDto.studentsCompetenceGrades.get(i).gradeValue);
                } else {
                    // Both values present: add them with BigDecimal, which keeps decimals exact.
                    if (totals.get(i) != null && competenceDto.studentsCompetenceGrades.get(i).gradeValue != null) {
                        totals.set(i, totals.get(i).add(competenceDto.studentsCompetenceGrades.get(i).gradeValue));
                    } else if (competenceDto.studentsCompetenceGrades.get(i).gradeValue != null) {
                        // A null running total takes the first non-null grade; a null grade leaves
                        // the total as it is, so a row with no grades at all stays null.
                        totals.set(i, competenceDto.studentsCompetenceGrades.get(i).gradeValue);
                    }
                }
            }
        }

        // Print total column
        DetailsColumnLayout competencesTotalHeader = (DetailsColumnLayout)
                getLayoutInflater().inflate(R.layout.prek_total_column_header, coursesNamesRecyclerView, false);
        // Totals have a single header column, added in place of the competence columns.
        coursesNamesRecyclerView.addView(competencesTotalHeader);

        CustomListView prekTotalList = (CustomListView)
                competencesTotalHeader.findViewById(R.id.prek_total_column_header_list);
        // A row in the totals list lines up with the same row of the students column only while
        // every competence list follows studentsList order.
        PrekTotalAdapter prekTotalAdapter = new PrekTotalAdapter(this, R.layout.prek_total_list_cell_layout);
        prekTotalAdapter.addAll(totals);
        prekTotalAdapter.notifyDataSetChanged();
        prekTotalList.setAdapter(prekTotalAdapter);
    }

    //#-------- View Initialization
    private NonFocusingScrollView editableView;
    /**
     * Declared as a plain View because only its click listener is used.
     */
    private View savePrekButton;
    private ImageButton backToFiltersScreen;
    /**
     * Re-found every time refreshStudentsColumn inflates a new header.
     */
    private TextView teacherNameCell;
    /**
     * Shows the order in which names are displayed; updated from the sort flag.
     */
    private TextView lastfirstnameinticator;
    private ImageButton prekDetailsMenuButton;
    TextView sectionTermMaterialDetailsText;

    public void createFirstTypeViews() {
        // Single-student layout with the student spinner, the lookups and competence columns and
        // the remark field.
        setContentView(R.layout.prek_first_type_details_layout);

        studentsSpinner = (SearchableCommonSpinner) findViewById(R.id.prek_first_type_student_choose_spinner);
        prekTypeOneLinear = (LinearLayout) findViewById(R.id.prek_remarks_layout);
        prekTypeOneEditText = (EditText) findViewById(R.id.prek_remarks_edit_text);
        // Every edit to the remark, including setText from code, marks the data as modified
        // through onTextChanged.
        prekTypeOneEditText.addTextChangedListener(this);

        // Selecting a student in the spinner starts the type 1 data load.
        initializeStudentsSpinner();
    }

    public void initializeStudentsSpinner() {
        // Keeps the existing studentsData when Main has none.
        if (main.studentsData != null) {
            studentsData = main.studentsData;
        }

        // Sort flag used to order the students names
        int sortFlag = main.getSortFlag();

        // Create the spinner adapter as data source
        prekStudentAdapter = new PrekStudentAdapter(this, R.layout.searchable_spinner_display_item, locale, sortFlag);
        // Students are fed to the spinner already ordered by the current sort flag.
        prekStudentAdapter.addAll(studentsData.sortStudentsNames(sortFlag, locale));

        // The final false is passed on to SearchableCommonSpinner as is.
        studentsSpinner.initializeState(prekStudentAdapter, getResources().getString(R.string.prek_student_spinner_title),locale, false);
        // Selections come back through onItemSelected and then onStudentSelected.
        studentsSpinner.setOnItemSelectedListener(this);
    }

    //#-------------------------------------- Overriding Controls Listeners
    @Override
    public void onClick(View view) {
        // Views from the layout, the drawer and the retry dialog all share this listener, so one
        // switch on the view id sends each to its handler.
        switch (view.getId()) {
            case R.id.prek_details_activity_tool_bar_back_to_filters_btn:
                backToFilters();
                break;

            case R.id.drawer_remarks_linear_item:
                goToRemarks();
                break;

            case R.id.drawer_period_remarks_linear_item:
                goToPeriodRemarks();
                break;

            case R.id.drawer_behavior_linear_item:
                goToBehavior();
                break;

            case R.id.drawer_grades_linear_item:
                goToGrades();
                break;

            case R.id.drawer_dashboards_linear_item:
                goToDashBoards();
                break;

            case R.id.drawer_attendance_linear_item:
                goToSchedule();
                break;

            case R.id.drawer_schedule_linear_item:
                goToTeacherSchedule();
                break;

            // Switches between 200 and 201, then reorders the data and rebuilds the columns so the
            // labels and rows match the new flag.
            case R.id.last_first_name_sort_display_button:
                // Check the current selected sort flag and apply modification to flag
                // Prepare Data Set according to sort flag selected
                if (main.getSortFlag() == CONSTANTS.SORT_FIRST_LAST_NAME) {
                    main.setSortFlag(CONSTANTS.SORT_LAST_FIRST_NAME);
                } else if (main.getSortFlag() == CONSTANTS.SORT_LAST_FIRST_NAME) {
                    main.setSortFlag(CONSTANTS.SORT_FIRST_LAST_NAME);
                }
                sortPrekMobileObject();
                break;

            // Type 1 clears destinationActivity first, so a plain save ends in refreshDataState
            // instead of navigating.
            case R.id.prek_details_activity_tool_bar_save_btn:
                if (prekType == 2) {
                    saveTypeTwoPreGrades();
                } else {
                    destinationActivity = "";
                    saveTypeOnePrek();
                }
                break;

            case R.id.prek_details_activity_tool_bar_menu_btn:
                mDrawer.openDrawer(Gravity.START);
                break;

            case R.id.drawer_logout_linear_item:
                showLogoutDialog();
                break;

            // The retry button in showRetryDialog repeats the save for the current type and keeps
            // whatever destination was set before the failure.
            case R.id.retry_saving_dialog_button:
                if (prekType == 2) {
                    saveTypeTwoPreGrades();
                } else {
                    saveTypeOnePrek();
                }
                break;

            // Anchors the main or totals popup to the display options button.
            case R.id.prek_display_options_spinner:
                showDisplayOptionsPopMenu();
                break;

            default:
                break;
        }
    }

    /**
     * Unlike the other drawer destinations this one asks nothing: the modified flag is cleared and
     * the request goes out at once.
     */
    public void goToPeriodRemarks() {
        closeKeyboard();
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.postGetPeriodRemarkSections();
    }


    private ImageButton columnSelectionSpinner;

    /**
     * Item clicks come back through onMenuItemClick, which rebuilds the columns the user picked.
     */
    public void showDisplayOptionsPopMenu() {
        PopupMenu popup = new PopupMenu(this, columnSelectionSpinner);
        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.prek_selection_menu, popup.getMenu());
        //adding click listener
        popup.setOnMenuItemClickListener(this);
        //displaying the popup
        popup.show();
    }

    /**
     * Saves the whole type 2 grid through Main when every grade is within range.
     */
    public void saveTypeTwoPreGrades() {
        closeKeyboard();
        // Ensure there are no grades higher than maximum according to maximum grade of competence
        boolean gradesValidation = validateGrades();
        // True means at least one grade is above its competence's max: nothing is saved, an error
        // toast shows and any pending navigation is dropped.
        if (gradesValidation) {
            // Also closes any loader or retry dialog left open, so the user can fix the grades.
            hideLoaders();
            closeDrawer();

            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_error_toast_layout,
                    (ViewGroup) findViewById(R.id.toast_layout_root));
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
            destinationActivity = "";
        } else {
            // The modified flag is cleared before the request; Main then reports through
            // onSavePrekSucceed or onSavePrekFailed.
            showLoader(getString(R.string.saving_loader_message_text));
            main.setModified(false);
            main.saveTypeTwoPrek(customPrekMobileObject);
        }
    }

    /**
     * Returns true as soon as one grade is greater than its own competence's maxGrade, and false
     * when every grade fits. With a max of 10, a grade of 10.5 gives compareTo 1 and fails, while
     * 10 and 10.0 give 0 and pass, because compareTo ignores scale.
     */
    public boolean validateGrades() {
        for (CompetenceDto competenceDto : customPrekMobileObject.competenceDtos) {
            for (StudentsCompetenceGrade studentsCompetenceGrade : competenceDto.studentsCompetenceGrades) {
                // Empty grades are skipped, so an ungraded cell never fails the check.
                if (studentsCompetenceGrade.gradeValue != null) {
                    if (studentsCompetenceGrade.gradeValue.compareTo(competenceDto.maxGrade) > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //#-------------------------------------- Overriding Controls methods
    public void backToFilters() {
        closeKeyboard();
        // Check if Data source was modified and launch Dialog accordingly
        if (main.isModified()) {
            // The same three-button dialog appears in each navigation method: No drops the edits
            // and leaves, Yes saves and leaves once the save succeeds, Cancel stays here.
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // Up to API 19 hide the header and use the dialog title instead
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle(getString(R.string.discard_modifications_header_txt));
            }

            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Discard all Modifications and Go back to Prek Filters Activity
                    dirtyWarningDialog.dismiss();
                    // Clears the flag so the next screen sees no pending edits, then closes this
                    // screen without saving.
                    main.setModified(false);
                    destinationActivity = "PREK_FILTER_ACTIVITY";
                    // The filters screen is still behind this one; its loader is dismissed as this
                    // screen closes.
                    main.getPrekFiltersActivity().hideLoader();
                    finish();
                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // onSavePrekSucceed reads destinationActivity, which has to hold
                    // PREK_FILTER_ACTIVITY by the time the save reports success.
                    // Save modifications then go to Prek Filters Activity
                    destinationActivity = "PREK_FILTER_ACTIVITY";
                    if (prekType == 2) {
                        saveTypeTwoPreGrades();
                    } else {
                        saveTypeOnePrek();
                    }

                    // The dialog is dismissed while the saving loader from the save call stays up.
                    dirtyWarningDialog.dismiss();
                }
            });

            dirtyWarningDialogCancelButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel leaves the modified flag set, so the edits stay marked as unsaved.
                    hideLoaders();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "";
                    closeDrawer();
                }
            });

            dirtyWarningDialog.show();
        } else {
            // Nothing to save: close this screen and dismiss the filters screen's loader.
            main.setModified(false);
            finish();
            main.prekFiltersActivity.hideLoader();
        }
    }

    public void goToDashBoards() {
        closeKeyboard();
        // Check if Data source was modified and launch Dialog accordingly
        if (main.isModified()) {
            // Same discard, save or cancel dialog as backToFilters, with the dashboards as the
            // target.
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // Up to API 19 hide the header and use the dialog title instead
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle(getString(R.string.discard_modifications_header_txt));
            }

            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Discard all Modifications and Go back to DashBoard Activity
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    // Starts the dashboards straight away, without a loader.
                    main.startDashBoardsActivity();
                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Save modifications then go to DashBoard Activity
                    destinationActivity = "DASHBOARDS_ACTIVITY";
                    if (prekType == 2) {
                        saveTypeTwoPreGrades();
                    } else {
                        saveTypeOnePrek();
                    }

                    // Dismisses the saving loader the save call just showed; the
                    // DASHBOARDS_ACTIVITY branch in onSavePrekSucceed shows a new one.
                    hideLoaders();
                    dirtyWarningDialog.dismiss();
                }
            });

            dirtyWarningDialogCancelButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideLoaders();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "";
                    closeDrawer();
                }
            });

            dirtyWarningDialog.show();
        } else {
            // No edits: the loader stays up while Main starts the dashboards.
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.startDashBoardsActivity();
        }
    }

    public void goToSchedule() {
        closeKeyboard();
        // Check if Data source was modified and launch Dialog accordingly
        if (main.isModified()) {
            // Same dialog pattern, with the schedule request as the target.
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // Up to API 19 hide the header and use the dialog title instead
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle(getString(R.string.discard_modifications_header_txt));
            }

            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Discard all Modifications and go to Schedule
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    // Sends the schedule request without showing a loader.
                    main.postGetSchedule();
                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Save modifications then go to Schedule
                    destinationActivity = "SCHEDULE_ACTIVITY";
                    if (prekType == 2) {
                        saveTypeTwoPreGrades();
                    } else {
                        saveTypeOnePrek();
                    }

                    // After a successful save, the SCHEDULE_ACTIVITY branch in onSavePrekSucceed
                    // sends the schedule request.
                    dirtyWarningDialog.dismiss();
                }
            });

            dirtyWarningDialogCancelButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideLoaders();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "";
                    closeDrawer();
                }
            });

            dirtyWarningDialog.show();
        } else {
            // Nothing to save; the flag is cleared anyway before the request.
            main.setModified(false);
            // Retrieve Schedule data and go to Schedule
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetSchedule();
        }
    }

    public void goToRemarks() {
        closeKeyboard();
        // Check if Data source was modified and launch Dialog accordingly
        if (main.isModified()) {
            // Same dialog pattern, with the remarks sections as the target.
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // Up to API 19 hide the header and use the dialog title instead
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle(getString(R.string.discard_modifications_header_txt));
            }

            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Discard all Modifications and go to Remarks
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    // Sends the remarks sections request at once, without a loader.
                    main.remarksSectionServicePost();
                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Set before the save call, so if saveTypeTwoPreGrades rejects the grades it
                    // resets this to "" and the move to remarks is dropped.
                    destinationActivity = "REMARKS_FILTER_ACTIVITY";

                    if (prekType == 2) {
                        saveTypeTwoPreGrades();
                    } else {
                        saveTypeOnePrek();
                    }

                    dirtyWarningDialog.dismiss();
                    // Save modifications then go to Remarks
                }
            });

            dirtyWarningDialogCancelButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideLoaders();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "";
                    closeDrawer();
                }
            });

            dirtyWarningDialog.show();
        } else {
            // Nothing to save: show the loader and request the remarks sections.
            main.setModified(false);
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.remarksSectionServicePost();
        }

    }

    public void goToTeacherSchedule() {
        closeKeyboard();
        // Check if Data source was modified and launch Dialog accordingly
        if (main.isModified()) {
            // Same dialog pattern, with the teacher schedule request as the target.
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // Up to API 19 hide the header and use the dialog title instead
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle(getString(R.string.discard_modifications_header_txt));
            }

            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dirtyWarningDialog.dismiss();
                    // Discard all Modifications and Get Teacher Schedule Service
                    main.setModified(false);
                    // Discards the edits and sends the teacher schedule request without a loader.
                    main.postGetTeacherSchedule();
                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Recorded before the save so it is already set when onSavePrekSucceed runs.
                    destinationActivity = "TEACHER_SCHEDULE_ACTIVITY";
                    if (prekType == 2) {
                        saveTypeTwoPreGrades();
                    } else {
                        saveTypeOnePrek();
                    }

                    dirtyWarningDialog.dismiss();
                    // Save modifications then GoTo Schedule Selection Page
                }
            });

            dirtyWarningDialogCancelButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideLoaders();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "";
                    closeDrawer();
                }
            });

            dirtyWarningDialog.show();
        } else {
            //Retrieve New Data and GoTo Schedule Selection Page
            main.setModified(false);
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetTeacherSchedule();
        }
    }

    public void goToGrades() {
        closeKeyboard();
        if (main.isModified()) {
            // Same dialog pattern, with the sections request as the target; on older APIs the
            // title is a fixed string rather than a resource.
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // Up to API 19 hide the header and use the dialog title instead
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle("Warning !");
            }

            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Discard all Modifications and go to section selection activity
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    // Retrieve Grades data and go to new Grades Filter page
                    showLoader("Retrieving Data");
                    main.sectionServicePost();
                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Save modifications then go to section selection activity
                    destinationActivity = "GRADES_FILTER_ACTIVITY";
                    if (prekType == 2) {
                        saveTypeTwoPreGrades();
                    } else {
                        saveTypeOnePrek();
                    }

                    // After a successful save, the GRADES_FILTER_ACTIVITY branch of
                    // onSavePrekSucceed shows a loader and calls postGetSectionsData.
                    dirtyWarningDialog.dismiss();
                }
            });

            dirtyWarningDialogCancelButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideLoaders();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "";
                    closeDrawer();
                }
            });

            dirtyWarningDialog.show();
        } else {
            // Retrieve Grades data and go to new Grades Filter page
            main.setModified(false);
            // Nothing to save: show the loader and request the sections.
            showLoader("Retrieving Data");
            main.sectionServicePost();
        }
    }

    public void goToBehavior() {
        closeKeyboard();
        if (main.isModified()) {
            // Same dialog pattern, with the behavior filters request as the target.
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // Up to API 19 hide the header and use the dialog title instead
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle("Warning !");
            }

            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Discard all Modifications and go to Behavior
                    dirtyWarningDialog.dismiss();
                    main.setModified(false);
                    // Retrieve Behavior filters data
                    showLoader("Retrieving Data");
                    // Discards the edits and requests the behavior filters data with a loader
                    // showing.
                    main.postGetBehaviorFiltersData();
                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Save modifications then go to Behavior
                    destinationActivity = "BEHAVIOR_FILTER_ACTIVITY";
                    if (prekType == 2) {
                        saveTypeTwoPreGrades();
                    } else {
                        saveTypeOnePrek();
                    }

                    dirtyWarningDialog.dismiss();
                }
            });

            dirtyWarningDialogCancelButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideLoaders();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "";
                    closeDrawer();
                }
            });

            dirtyWarningDialog.show();
        } else {
            // Retrieve Behavior filters data
            main.setModified(false);
            // Nothing to save: show the loader and request the behavior filters data.
            showLoader("Retrieving Data");
            main.postGetBehaviorFiltersData();
        }
    }

    public void closeDrawer() {
        // Closes every open drawer, not only the one at START.
        mDrawer.closeDrawers();
    }

    //#-------------------------------------- Loading Dialogs Initialization Methods
    public void showLoader(String loaderMessage) {
        // A new dialog each call, and the field keeps only the latest one, so any older loader is
        // no longer tracked and hideLoaders cannot dismiss it.
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loader_dialog_layout);
        TextView loadingMessage = (TextView) loadingDialog.findViewById(R.id.loader_message);
        loadingMessage.setText(loaderMessage);
        // Neither back nor a touch outside closes it; only hideLoaders or a screen change removes
        // it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void showRetryDialog(String errorText) {
        // Shows Main's error text with a retry button wired to onClick's retry case.
        retryDialog = new Dialog(this);
        retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        retryDialog.setContentView(R.layout.retry_saving_dialog);
        ImageButton retryButton = (ImageButton) retryDialog.findViewById(R.id.retry_saving_dialog_button);
        retryButton.setOnClickListener(this);
        TextView retryErrorText = (TextView) retryDialog.findViewById(R.id.retry_saving_dialog_text);
        retryErrorText.setText(errorText);

        // A touch outside does not close it, but the back key can, since setCancelable is left as
        // it is.
        retryDialog.setCanceledOnTouchOutside(false);
        retryDialog.show();
    }

    public void hideLoaders() {
        // Both fields are null until their first dialog is shown; dismissing a dialog that is no
        // longer showing does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (retryDialog != null) {
            retryDialog.dismiss();
        }
    }

    //#-------------------------------------- FilterMenu Methods (Styling Methods)
    public void sortPrekMobileObject() {
        // Reorders studentsList through Main using the current flag, then rebuilds every
        // competence's grade list in that same order so the rows line up again.
        closeKeyboard();
        // Simple Main List Sorting
        customPrekMobileObject.studentsList = main.getSortedList(customPrekMobileObject.studentsList, main.getSortFlag());

        // Assign sorted Students to their appropriate metrics for Calculations
        for (CompetenceDto competenceDto : customPrekMobileObject.competenceDtos) {
            // Built fresh for each competence. For students [B, A] where A has courseTaken false,
            // the new list holds only B's matching grade, and A's grade is left out of the rebuilt
            // list.
            List<StudentsCompetenceGrade> studentsCompetenceGrades = new ArrayList<>();
            for (StudentDto studentDto : customPrekMobileObject.studentsList) {
                // Students who have not taken the course get no row in the competence lists.
                if (studentDto.courseTaken) {
                    for (StudentsCompetenceGrade studentsCompetenceGrade : competenceDto.studentsCompetenceGrades) {
                        // A grade must match on both student id and competence id; the break keeps
                        // only the first match, so duplicate entries are dropped.
                        if (studentsCompetenceGrade.studentId.equals(studentDto.id) && studentsCompetenceGrade.competenceId.equals(competenceDto.id)) {
                            studentsCompetenceGrades.add(studentsCompetenceGrade);
                            break;
                        }
                    }
                }
            }

            // The rebuilt, reordered list replaces the old one on the shared data object.
            competenceDto.studentsCompetenceGrades = studentsCompetenceGrades;
        }

        // Rebuilds both the competence columns and the students column from the reordered data.
        refreshTypeTwoPrekGradesColumn();
    }

    /**
     * Rebuilds the students header and list from the current data; extendRowHeight picks the
     * taller cell layout.
     */
    public void refreshStudentsColumn(boolean extendRowHeight) {
        // Populate Generic Columns Names, teacher's name and SortImageButton
        closeKeyboard();
        // The old header is removed first, so that the findViewById calls below find the new
        // header's views and not stale ones.
        studentColumnLinearLayout.removeAllViews();
        // Add students column header
        View studentHeader = getLayoutInflater().inflate(R.layout.students_column_header_layout, studentColumnLinearLayout, false);
        studentColumnLinearLayout.addView(studentHeader);

        teacherNameCell = (TextView) findViewById(R.id.course_teacher_name_txt);
        lastfirstnameinticator = (TextView) findViewById(R.id.last_first_name_sort_display_txt);
        changeNamesDisplayButton = (ImageButton) findViewById(R.id.last_first_name_sort_display_button);

        changeNamesDisplayButton.setImageResource(R.drawable.eschool_prek_sort_icon);
        // The new header's sort toggle has to be wired again, since the old button went with the
        // removed header.
        changeNamesDisplayButton.setOnClickListener(this);

        changeNamesDisplayButton.setVisibility(View.VISIBLE);

        // Unlike createStudentListColumn, a null teacher name leaves the layout's default text
        // instead of " -- ".
        if (customPrekMobileObject.teacherName != null) {
            teacherNameCell.setText("" + customPrekMobileObject.teacherName);
        }

        if (main.getSortFlag() == CONSTANTS.SORT_FIRST_LAST_NAME) {
            lastfirstnameinticator.setText("First, Last");
        } else if (main.getSortFlag() == CONSTANTS.SORT_LAST_FIRST_NAME) {
            lastfirstnameinticator.setText("Last, First");
        }

        // Get ListView And Add Adapter As Data Source
        // Check if extended or simple list is required
        if (!extendRowHeight) {
            // Standard row height; this file only ever passes false.
            studentsListAdapter = new StudentsListAdapter(this, R.layout.students_list_cell_layout,
                    main.getSortFlag(), locale);
        } else {
            studentsListAdapter = new StudentsListAdapter(this,
                    R.layout.students_list_extended_cell_layout, main.getSortFlag(), locale);
        }
        studentsListAdapter.addAll(customPrekMobileObject.studentsList);
        studentsListAdapter.notifyDataSetChanged();
        studentsNamesList = (CustomStudentsListView) findViewById(R.id.students_names_custom_list);
        studentsNamesList.setAdapter(studentsListAdapter);
    }

    /**
     * Used after sorting: both the competence columns and the students column are rebuilt.
     */
    public void refreshTypeTwoPrekGradesColumn() {
        closeKeyboard();
        if (coursesNamesRecyclerView != null) {
            coursesNamesRecyclerView.removeAllViews();
        }

        // The competence columns come back in place of any totals view that was showing.
        createSecondTypeColumn();
        refreshStudentsColumn(false);

        // Re-enables the toggle on the newly inflated header.
        changeNamesDisplayButton.setEnabled(true);
    }

    //#-------------------------------------- Callback Methods From Models
    //###################           Callback Methods From Models        #############################/
    public void onSavePrekSucceed() {
        // Picks the next step from the destination stored before the save; each branch except
        // PREK_FILTER_ACTIVITY shows a loader and starts Main's request for that screen.
        if (destinationActivity.equals("REMARKS_FILTER_ACTIVITY")) {
            // Retrieve Remarks sections and go to Remarks
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.remarksSectionServicePost();
        } else if (destinationActivity.equals("GRADES_FILTER_ACTIVITY")) {
            // Retrieve Grades data and go to new Grades Filter page
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetSectionsData();
        } else if (destinationActivity.equals("DASHBOARDS_ACTIVITY")) {
            // Retrieve DashBoard data and go to new DashBoard Activity
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.startDashBoardsActivity();
        } else if (destinationActivity.equals("SCHEDULE_ACTIVITY")) {
            // Retrieve Schedule data and go to new Schedule Activity
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetSchedule();
        } else if (destinationActivity.equals("BEHAVIOR_FILTER_ACTIVITY")) {
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetBehaviorFiltersData();
        } else if (destinationActivity.equals("TEACHER_SCHEDULE_ACTIVITY")) {
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetTeacherSchedule();
        } else if (destinationActivity.equals("PREK_FILTER_ACTIVITY")) {
            // Closes this screen and dismisses the loader on the filters screen behind it.
            finish();
            main.prekFiltersActivity.hideLoader();
        } else if (destinationActivity.equals("PREK_DETAILS_ACTIVITY")) {
            // Loads the student chosen in the spinner; both the Yes and No buttons of
            // onStudentSelected's dialog lead here.
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            main.postGetPrekByStudentData(destinationStudentDto.id);
        } else if (prekType == 1) {
            // No destination: stay here and treat the saved selections as the new baseline (type 1
            // only; the type 2 grid keeps its edited values and has no selections).
            refreshDataState();
        }
        destinationActivity = "";
    }

    public void onSavePrekFailed(String errorText) {
        // The retry button in this dialog repeats the save through onClick.
        showRetryDialog(errorText);
    }

    //###################          Methods to get focus out of textViews and close keyboard    #############################/
    public void closeKeyboard() {
        // Hides the soft keyboard for whichever view has focus; when nothing has focus it does
        // nothing.
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    //#-------------------------------- Logout Helper Methods
    //###################          Logout helper methods    #############################/
    private void showLogoutDialog() {
        // Confirms before logging out; on API 19 and below the header text is hidden and the
        // discard header string is used as the title.
        final Dialog logoutConfirmationDialog = new Dialog(this);
        logoutConfirmationDialog.setTitle(null);
        logoutConfirmationDialog.setContentView(R.layout.logout_confirmation_popup);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // Up to API 19 hide the header and use the dialog title instead
            logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_header_txt).setVisibility(View.GONE);
            logoutConfirmationDialog.setTitle(getString(R.string.discard_modifications_header_txt));
        }

        Button dirtyWarningDialogNoButton = (Button) logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_no_button);
        Button dirtyWarningDialogYesButton = (Button) logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_logout_button);

        dirtyWarningDialogNoButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No only closes the dialog; nothing else changes.
                logoutConfirmationDialog.dismiss();
            }
        });

        dirtyWarningDialogYesButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is left to Main; the dialog is not dismissed here.
                logout();
            }
        });

        logoutConfirmationDialog.show();
    }

    private void logout() {
        // Call Logout Method in Main to do associated Logout Activities
        main.logout();
    }

    //#-------------------------------- Cycle Management Helper Methods
    @Override
    protected void onDestroy() {
        hideLoaders();
        // Cleared before super so Main no longer calls into a destroyed activity.
        main.setPrekDetailsActivity(null);
        super.onDestroy();
    }

    //#--------------------------------  AdapterView Interface Methods
    //###################          Spinner Interface methods  #############################/
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Both spinners report here, so the parent's id tells a language change apart from a
        // student selection.
        switch (parent.getId()) {
            case R.id.lang_agenda_spinner:
                // Acts only when the chosen language differs from the current one, so the
                // selection set in initializeLangSpinner does not restart the app.
                if (!main.getLanguageByIndex(position).equals(locale)) {
                    // Stores the new language, then restarts through the dashboards so that every
                    // screen picks it up.
                    main.updateUserLanguage(main.getLanguageByIndex(position));
                    // Reset screen to update changes in all screens
                    main.startDashBoardsActivity();

                    Toast.makeText(getApplicationContext(), getString(R.string.application_language_change_toast_string),
                            Toast.LENGTH_LONG).show();
                }
                break;

            // The type 1 student spinner; a new selection may first ask about unsaved edits.
            case R.id.prek_first_type_student_choose_spinner:
                onStudentSelected();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public void onStudentSelected() {

        // With no edits pending the selection is acted on at once; with edits pending the discard
        // dialog decides.
        if (!main.isModified()) {

            destinationStudentDto = (StudentDto) studentsSpinner.getSelectedItem();

            // Selecting the position already loaded does not reload; it sets modified back to
            // true. This is the path taken when Cancel returns the spinner to
            // previousStudentSelection, so the unsaved edits stay flagged.
            if (previousStudentSelection == studentsSpinner.getSelectedItemPosition() && previousStudentSelection != -1) {
                main.setModified(true);
            } else {
                showLoader(getString(R.string.retrieving_data_loader_message_text));
                studentDto = (StudentDto) studentsSpinner.getSelectedItem();
                // Requests the new student's data; the loader stays up until it arrives.
                main.postGetPrekByStudentData(studentDto.id);
            }
        } else {
            // Edits are pending for the student on screen, so the user must discard, save or
            // cancel before switching.
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // Up to API 19 hide the header and use the dialog title instead
                dirtyWarningDialog.findViewById(R.id.discard_modifications_header_txt).setVisibility(View.GONE);
                dirtyWarningDialog.setTitle(getString(R.string.discard_modifications_header_txt));
            }

            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Discard all Modifications and load the selected student's data
                    dirtyWarningDialog.dismiss();
                    // Drops the edits and jumps straight to the PREK_DETAILS_ACTIVITY branch of
                    // onSavePrekSucceed, which loads the newly selected student.
                    main.setModified(false);
                    destinationStudentDto = (StudentDto) studentsSpinner.getSelectedItem();
                    destinationActivity = "PREK_DETAILS_ACTIVITY";
                    onSavePrekSucceed();
                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    destinationStudentDto = (StudentDto) studentsSpinner.getSelectedItem();
                    destinationActivity = "PREK_DETAILS_ACTIVITY";
                    // Saves the current student's data under the studentDto set when it was
                    // loaded; a successful save then loads destinationStudentDto.
                    saveTypeOnePrek();
                    dirtyWarningDialog.dismiss();
                }
            });

            dirtyWarningDialogCancelButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clears the flag before restoring the selection; if the spinner reports that
                    // selection back, onStudentSelected sees the same position and sets the flag
                    // true again without reloading.
                    main.setModified(false);
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "";
                    studentsSpinner.setSelection(previousStudentSelection);
                }
            });
            dirtyWarningDialog.show();

        }
    }

    public void refreshStudentSelected() {
        // Returns the spinner to the loaded student, if one was loaded.
        if (previousStudentSelection > -1) {
            studentsSpinner.setSelection(previousStudentSelection);
        }

        if (prekTypeOneEditText != null) {
            // Taking focus off the remark field stops it from keeping the keyboard or cursor.
            prekTypeOneEditText.clearFocus();
        }
    }

    //#--------------------------------  Prek Type One Views Initialization
    public void showRemarksLinear() {

        // Check if there are any remarks attached and include in the EditText Text
        prekTypeOneEditText.setText(customPrekMobileObject.studentPrekCourseRemark);
        // The remark area stays hidden until a student's data is shown.
        prekTypeOneLinear.setVisibility(View.VISIBLE);
        // setText above fired the TextWatcher and set modified to true, so it is reset here to
        // keep a fresh load from counting as an edit.
        main.setModified(false);
    }

    public void createPrekTypeOneViews() {
        // Records the student being shown; Cancel in the discard dialog and refreshStudentSelected
        // return the spinner to this position.
        previousStudentSelection = studentsSpinner.getSelectedItemPosition();
        studentDto=(StudentDto)studentsSpinner.getSelectedItem();

        // Populate Student Responses Column
        refreshStudentCompetenceData();

        // Populate Competences Values Column
        refreshCompetencesValues();

    }

    //#-------------------------------------- First Type Prek Views Helper Methods.
    //###################          Refresher Methods        #############################/
    public void refreshStudentCompetenceData() {
        // Get lookups column linear layout
        if (prekCompetencesLookupsList != null) {
            // Clears the children from a previous load before the container is looked up again.
            prekCompetencesLookupsList.removeAllViews();
        }
        prekCompetencesLookupsList = (LinearLayout) findViewById(R.id.prek_first_type_lookups_column_linear_layout);

        // Add lookups column header
        View competenceHeader = getLayoutInflater().inflate(R.layout.prek_first_type_lookups_header_layout, prekCompetencesLookupsList, false);
        prekCompetencesLookupsList.addView(competenceHeader);

        // Get ListView And Add Adapter As Data Source
        competenceLookupAdapter = new CompetenceLookupAdapter(this, R.layout.prek_first_type_lookups_list_cell_layout, locale);
        // The lookup values come from Main's latest student response, not from
        // customPrekMobileObject.
        competenceLookupAdapter.addAll(main.studentPrekResponse.prekGradesLookup);
        competenceLookupAdapter.notifyDataSetChanged();
        prekLookupsCustomList = (CustomStudentsListView) findViewById(R.id.prek_first_type_lookups_custom_list);
        // A new adapter on each load replaces the previous student's lookups.
        prekLookupsCustomList.setAdapter(competenceLookupAdapter);
    }

    public void refreshCompetencesValues() {
        // Type 1 reuses the same container field as type 2, but with the type 1 layout ids.
        if (coursesNamesRecyclerView != null) {
            // First Remove all child views from its parent
            coursesNamesRecyclerView.removeAllViews();
        } else {
            customHorizontalScrollview = (CustomHorizontalScroll) findViewById(R.id.prek_first_type_custom_horizontal_scrollview);
            coursesNamesRecyclerView = (LinearLayout) findViewById(R.id.prek_first_type_materials_column_linear_layout);
        }
        // Re-read from Main on each load, because Main replaces the object for each student.
        customPrekMobileObject = main.customPrekMobileObject;

        // Get attached competences
        List<CompetenceDto> competenceDtos = customPrekMobileObject.competenceDtos;

        // create main column from each generic competence
        for (int i = 0; i < competenceDtos.size(); i++) {
            // Loop through generic competences and create Materials columns inside the course column
            CompetenceDto competenceDto = competenceDtos.get(i);
            DetailsColumnLayout competencesHeader = (DetailsColumnLayout) getLayoutInflater().inflate(R.layout.prek_first_type_materials_column_header_layout, coursesNamesRecyclerView, false);
            coursesNamesRecyclerView.addView(competencesHeader);

            // Populate Column Header
            TextView courseMainTextView = (TextView) competencesHeader.findViewById(R.id.prek_first_parent_material_txt);
            TextView courseLeafTextView = (TextView) competencesHeader.findViewById(R.id.prek_first_material_column_material_text);

            // Add Competence Data
            courseMainTextView.setText(competenceDto.intermediateCompetence);
            // Long leaf texts scroll inside their header cell.
            courseLeafTextView.setMovementMethod(new ScrollingMovementMethod());

            // Let the text scroll instead of the parent scroll view
            courseLeafTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Stops the outer scroll view from taking the gesture, so the text can scroll;
                    // returning false lets the TextView still handle the touch itself.
                    editableView.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            // Shown as the counter, a dash and the leaf text, for example "3- Counts to ten".
            courseLeafTextView.setText(competenceDto.compCounter + "- " + competenceDto.leafCompetence);

            // Get students matching grade of current competence
            // Add PrekAdapter Data source
            CustomListView gradesList = (CustomListView) competencesHeader.findViewById(R.id.prek_first_check_list);
            // Type 1 rows come from studentCompetenceGrades and the competence's
            // selectedCompetenceId, not from the type 2 studentsCompetenceGrades list.
            prekTypeOneGradesAdapter = new PrekTypeOneGradesAdapter(this, R.layout.prek_first_type_ckeck_list_cell_layout,
                    competenceDto, competenceDto.selectedCompetenceId);
            // The field ends up holding the last competence's adapter, which is the one
            // refreshDataState notifies.
            prekTypeOneGradesAdapter.addAll(competenceDto.studentCompetenceGrades);
            gradesList.setAdapter(prekTypeOneGradesAdapter);

            prekTypeOneGradesAdapter.notifyDataSetChanged();
        }
        // Now that the competences values have been added we add the remarks layout
        showRemarksLinear();
    }

    // Save Methods
    public void saveTypeOnePrek() {

        // A student must be loaded; otherwise an error toast shows and nothing is sent.
        if (studentDto != null) {
            showLoader(getString(R.string.saving_loader_message_text));
            // The flag is cleared before the request; a failure brings up the retry dialog and
            // sets the flag again.
            main.setModified(false);
            String studentRemark = prekTypeOneEditText.getText().toString();
            // Sends the edited competence selections together with the remark text for this
            // student.
            main.saveTypeOnePrek(customPrekMobileObject, studentDto.id, studentRemark);
        } else {

            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_error_toast_layout,
                    (ViewGroup) findViewById(R.id.toast_layout_root));

            TextView toastText = (TextView) layout.findViewById(R.id.error_toast_text);
            // This message is a fixed English string, not a resource.
            toastText.setText("No Student selected! No Data!");
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
    }

    //================================      TextWatcher Interface Methods
    public void setMainModified() {
        // Mark the data as modified
        main.setModified(true);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Any change to the remark text marks the data as modified, which makes navigation ask
        // before leaving.
        setMainModified();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    //================================      KeyListener Callbacks
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: the whole task moves to the background and this screen stays open.
        // Leaving with a save check goes through the toolbar back button.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                moveTaskToBack(true);
                break;
            }
            default:
                // Other keys return false without calling the superclass.
                return false;
        }
        return true;
    }

    //#------------------------------- Pop Up Menu Listeners
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Get the correct view depending on view id
        switch (item.getItemId()) {

            // Rebuilds the competence columns, removing the totals column.
            case R.id.prek_selection_main_item:
                createSecondTypeColumn();
                break;

            case R.id.prek_selection_total_item:
                // Builds the totals from the grades as they are now, including unsaved edits.
                createSecondTypeTotalColumn();
                break;

            default:
                break;
        }

        // Returns false for every item.
        return false;
    }

    //#------------------------------- Refresh Data State after Saving Method
    public void refreshDataState() {
        // After a save, makes the current selections the new baseline so later edits compare
        // against what was saved.
        for (CompetenceDto competenceDto : customPrekMobileObject.competenceDtos) {
            for (int s = 0; s < competenceDto.studentCompetenceGrades.size(); s++) {

                // A row that was selected when loaded but is now deselected loses its initial mark
                // and takes tempGrade as its grade. For example, selected false and
                // initiallySelected true gives initiallySelected false and grade equal to
                // tempGrade.
                if (!competenceDto.studentCompetenceGrades.get(s).selected && competenceDto.studentCompetenceGrades.get(s).initiallySelected) {
                    competenceDto.studentCompetenceGrades.get(s).initiallySelected = false;
                    competenceDto.studentCompetenceGrades.get(s).grade = competenceDto.studentCompetenceGrades.get(s).tempGrade;
                }
                // Every row that is selected now counts as initially selected from here on.
                if (competenceDto.studentCompetenceGrades.get(s).selected) {
                    competenceDto.studentCompetenceGrades.get(s).initiallySelected = true;
                }
            }
        }
        // Only the last competence's adapter is notified.
        prekTypeOneGradesAdapter.notifyDataSetChanged();
    }

    //#---------------------------------------- Toolbar Languages Dropdown setup
    //###################          Spinners Initialization Methods        #############################/
    public void initializeLangSpinner() {

        langSpinner = (Spinner) findViewById(R.id.lang_agenda_spinner);
        List<String> languagesList;
        // The spinner positions follow the order of this resource array, and onItemSelected maps a
        // position back to a language through main.getLanguageByIndex.
        String[] LanguagesStringArray = getResources().getStringArray(R.array.languagesArray);
        languagesList = Arrays.asList(LanguagesStringArray);

        // Custom ArrayAdapter
        DrawerLangsSpinnerAdapter langSpinnerArrayAdapter = new DrawerLangsSpinnerAdapter(this, R.layout.languages_spinner_text_view_layout);
        langSpinnerArrayAdapter.addAll(languagesList);
        langSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);

        langSpinner.setAdapter(langSpinnerArrayAdapter);
        // Starts on the current language's position; because onItemSelected compares that language
        // with locale, the selection it fires changes nothing.
        langSpinner.setSelection(main.getLanguageIndexByConstant());
        // Attached after the initial selection, and language changes are then handled in
        // onItemSelected.
        langSpinner.setOnItemSelectedListener(this);
    }


}
