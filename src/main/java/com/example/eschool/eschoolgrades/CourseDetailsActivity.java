/*
 * Shows and edits one course's grade book, kept in Main, as columns side by side that are rebuilt
 * from gradeBookMobileObject. onCreate registers the screen with Main and builds the students
 * column, the category side list, the evaluation columns of the chosen category and the other
 * columns, then the drawer and the language spinner. The grade adapters get the evaluation and
 * student objects themselves, and sorting reorders every per-student list to match studentsList
 * before the columns are rebuilt. Leaving goes through leaveTo, which checks Main's modified flag.
 * A save validates, posts the object through Main and keeps the pending destination in
 * destinationActivity until Main answers with onSaveSucceed or onSaveFailed.
 */
package com.example.eschool.eschoolgrades;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.eschool.eschoolgrades.Adapters.AdditionalGradesAdapter;
import com.example.eschool.eschoolgrades.Adapters.AverageListAdapter;
import com.example.eschool.eschoolgrades.Adapters.CategoriesSideListAdapter;
import com.example.eschool.eschoolgrades.Adapters.ComputedFieldsListAdapter;
import com.example.eschool.eschoolgrades.Adapters.ConductsListAdapter;
import com.example.eschool.eschoolgrades.Adapters.DrawerLangsSpinnerAdapter;
import com.example.eschool.eschoolgrades.Adapters.StudentGradesAdapter;
import com.example.eschool.eschoolgrades.Adapters.StudentsListAdapter;
import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.example.eschool.eschoolgrades.CustomViews.CustomListView;
import com.example.eschool.eschoolgrades.CustomViews.CustomStudentsListView;
import com.example.eschool.eschoolgrades.CustomViews.DetailsColumnLayout;
import com.example.eschool.eschoolgrades.GradeBook.ComputedField;
import com.example.eschool.eschoolgrades.GradeBook.CourseInfo;
import com.example.eschool.eschoolgrades.GradeBook.GradeBookMobileObject;
import com.example.eschool.eschoolgrades.GradeBook.GradeCategoryDto;
import com.example.eschool.eschoolgrades.GradeBook.GradeEvaluationDto;
import com.example.eschool.eschoolgrades.GradeBook.GradebookLookup;
import com.example.eschool.eschoolgrades.GradeBook.StudentDto;
import com.example.eschool.eschoolgrades.GradeBook.StudentGradeDto;
import com.example.eschool.eschoolgrades.SectionsAndCourses.SectionAndCourses;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The grade book of one course and term: the students column, a side list of grade categories,
 * one column per evaluation of the chosen category (header with title, min - max and statistics,
 * then the editable grades), the averages column, and the additional-grade, conduct and
 * computed-field columns when the data carries them. Save goes through Main, which answers with
 * onSaveSucceed or onSaveFailed.
 */
public class CourseDetailsActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    /**
     * The application object, cast in onCreate. It holds the grade book, the section settings, the
     * sort and modified flags, and the network calls this screen starts.
     */
    Main main;
    /**
     * Set to this activity in onCreate; closeKeyboard uses it to get the input method service.
     */
    Context context;
    /**
     * Main's locale at creation. The adapters get it for localized text, and onItemSelected
     * compares the spinner's pick with it to detect a language change.
     */
    String locale;

    /**
     * Tool bar buttons. This activity listens to all three, and onClick tells them apart by view
     * id.
     */
    ImageButton saveGradesButton;
    ImageButton backToFiltersScreen;
    ImageButton courseDetailsMenuButton;
    /**
     * Title text: the class picked on the filters screen, with the fixed-sheet mark added when the
     * course is fixed.
     */
    private TextView sectionTermMaterialDetailsText;
    /**
     * These three point into the students header and are looked up again each time
     * refreshStudentsColumn re-inflates it.
     */
    private TextView teacherNameCell;
    private TextView lastfirstnameinticator;
    private ImageButton changeNamesDisplayButton;
    /**
     * Filled by initializeLangSpinner; onItemSelected acts on its changes.
     */
    Spinner langSpinner;
    DrawerLayout mDrawer;
    /**
     * A new dialog is made by each showLoader call, and only the latest is kept here for
     * hideLoaders to dismiss.
     */
    Dialog loadingDialog;
    /**
     * Made anew by each showRetryDialog call; hideLoaders dismisses the latest one.
     */
    Dialog retryDialog;

    /**
     * Column containers. Each build method empties its container before adding, so a rebuild
     * replaces columns instead of stacking them.
     */
    private LinearLayout studentColumnLinearLayout;
    private CustomStudentsListView studentsNamesList;
    private StudentsListAdapter studentsListAdapter;
    private ListView categoriesSideList;
    private CategoriesSideListAdapter categoriesSideListAdapter;
    private LinearLayout evaluationsColumnLinearLayout;
    private LinearLayout otherColumnsLinearLayout;

    /**
     * Fetched from Main in createCourseDetailsContainerView. Building, sorting, validation and
     * saving all work on this one object.
     */
    private GradeBookMobileObject gradeBookMobileObject;
    /**
     * Section settings from Main. They decide whether the additional-grade and conduct columns
     * appear.
     */
    SectionAndCourses sectionAndCourses;
    /**
     * Index in gradeBookMobileObject.categories of the category whose evaluations are shown.
     */
    private int selectedCategoryPosition;
    /**
     * Each student's average plus additional grade, in studentsList order. AdditionalGradesAdapter
     * updates it in place when an additional grade changes.
     */
    private List<Double> averages;

    /**
     * Where to go once a save succeeds; empty means stay on this screen.
     */
    String destinationActivity;

    /**
     * Order matters here: the layout must be set before any findViewById, and Main must be fetched
     * before the columns are built, because they read the grade book from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Slides this screen in from the right while the previous one leaves to the left.
        overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);
        // Fresco is set up before setContentView, because the drawer holds a SimpleDraweeView.
        Fresco.initialize(this);
        setContentView(R.layout.course_details_layout);
        // The Application subclass; the cast throws ClassCastException if the app's application
        // object is of another class.
        main = (Main) getApplicationContext();
        locale = main.getLocale();
        // Main sends the save results and the close calls here while this screen is registered.
        main.setCourseDetailsActivity(this);
        // Empty means no pending move after a save.
        destinationActivity = "";

        createCourseDetailsContainerView();
        initializeLangSpinner();
    }

    /**
     * Looks up the fixed views, reads the grade book and section settings from Main, builds the
     * columns, then wires the drawer. gradeBookMobileObject is assigned before the column builders
     * run, because each of them reads it.
     */
    public void createCourseDetailsContainerView() {
        saveGradesButton = (ImageButton) findViewById(R.id.course_details_activity_tool_bar_save_btn);
        backToFiltersScreen = (ImageButton) findViewById(R.id.course_details_activity_tool_bar_back_to_filters_btn);
        sectionTermMaterialDetailsText = (TextView) findViewById(R.id.course_details_selected_course_title);
        evaluationsColumnLinearLayout = (LinearLayout) findViewById(R.id.course_details_evaluations_column_linear_layout);
        otherColumnsLinearLayout = (LinearLayout) findViewById(R.id.course_details_other_columns_linear_layout);

        gradeBookMobileObject = main.getGradeBookMobileObject();
        sectionAndCourses = main.getSectionAndCourses();

        Intent intentOptionsIntent = getIntent();
        // The title comes from the intent extra; without it the title view keeps its layout text.
        if (intentOptionsIntent.hasExtra("ClassSelected")) {
            String classValue = intentOptionsIntent.getStringExtra("ClassSelected");
            // For a fixed course, CONSTANTS.FIXED_SHEET is appended, so the title shows that the
            // sheet is fixed.
            if (gradeBookMobileObject.courseInfo.isFixed) {
                classValue = classValue + CONSTANTS.FIXED_SHEET;
            }
            sectionTermMaterialDetailsText.setText(classValue);
        }

        // Both buttons go to onClick, which switches on the view id.
        saveGradesButton.setOnClickListener(this);
        backToFiltersScreen.setOnClickListener(this);

        // The side list comes before the evaluation columns, because createCategoriesSideList sets
        // selectedCategoryPosition to 0, which createEvaluationColumns reads.
        refreshStudentsColumn();
        createCategoriesSideList();
        createEvaluationColumns();
        createOtherColumns();

        // Freshly loaded data starts unmodified, so leaving at once skips the discard dialog.
        main.setModified(false);

        //////Navigation Drawer//////
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Uri.parse throws on a null string, so main.user.profileImage has to be set before this
        // screen opens.
        SimpleDraweeView profileImage = (SimpleDraweeView) findViewById(R.id.menu_drawer_profile_image);
        profileImage.setImageURI(Uri.parse(main.user.profileImage));
        TextView userName = (TextView) findViewById(R.id.menu_drawer_user_name);
        userName.setText(main.user.userLocalizedName);

        courseDetailsMenuButton = (ImageButton) findViewById(R.id.course_details_activity_tool_bar_menu_btn);
        courseDetailsMenuButton.setOnClickListener(this);

        // The Grades entry is marked as selected, because this screen belongs to that module.
        ImageView gradesMenuItemImage = (ImageView) findViewById(R.id.drawer_grades_item_image_view);
        gradesMenuItemImage.setSelected(true);
        TextView gradesMenuItemText = (TextView) findViewById(R.id.drawer_grades_item_txt);
        gradesMenuItemText.setSelected(true);

        // Grades is this screen's own module; its item leads back to the filters like the back
        // button, because Main does not close this screen when the sections reload.
        int[] drawerItems = {R.id.drawer_grades_linear_item, R.id.drawer_dashboards_linear_item,
                R.id.drawer_remarks_linear_item, R.id.drawer_period_remarks_linear_item,
                R.id.drawer_attendance_linear_item, R.id.drawer_schedule_linear_item,
                R.id.drawer_prek_linear_item, R.id.drawer_behavior_linear_item, R.id.drawer_logout_linear_item};
        // Each item goes to onClick. Logout opens a confirmation, and the others go through
        // leaveTo.
        for (int drawerItem : drawerItems) {
            ((LinearLayout) findViewById(drawerItem)).setOnClickListener(this);
        }

        ((TextView) findViewById(R.id.version_text_view)).setText("Version: 5.4.2   ");
        /////// END OF NAVIGATION DRAWER //////
    }

    /**
     * Clears and re-inflates the students header and list, so a new sort flag takes effect.
     */
    public void refreshStudentsColumn() {
        // The container is found again on each call and emptied, so a re-sort does not add a
        // second header.
        studentColumnLinearLayout = (LinearLayout) findViewById(R.id.course_details_students_name_column_linear_layout);
        studentColumnLinearLayout.removeAllViews();

        // Inflated with attachToRoot false and added explicitly, so the header gets the
        // container's layout params.
        View studentHeader = getLayoutInflater().inflate(R.layout.students_column_header_layout, studentColumnLinearLayout, false);
        studentColumnLinearLayout.addView(studentHeader);

        // The lookups run on the whole activity. The old header was removed above, so they match
        // the views of the header just added.
        teacherNameCell = (TextView) findViewById(R.id.course_teacher_name_txt);
        lastfirstnameinticator = (TextView) findViewById(R.id.last_first_name_sort_display_txt);
        changeNamesDisplayButton = (ImageButton) findViewById(R.id.last_first_name_sort_display_button);
        changeNamesDisplayButton.setVisibility(View.VISIBLE);
        changeNamesDisplayButton.setOnClickListener(this);

        // A missing teacher name shows a placeholder instead of an empty cell.
        if (gradeBookMobileObject.teacherName != null) {
            teacherNameCell.setText(gradeBookMobileObject.teacherName);
        } else {
            teacherNameCell.setText(" -- ");
        }

        // The label names the current order. A flag other than these two leaves the layout's
        // default text.
        if (main.getSortFlag() == CONSTANTS.SORT_FIRST_LAST_NAME) {
            lastfirstnameinticator.setText("First, Last");
        } else if (main.getSortFlag() == CONSTANTS.SORT_LAST_FIRST_NAME) {
            lastfirstnameinticator.setText("Last, First");
        }

        // A new adapter gets the current sort flag and locale. Its rows follow studentsList, whose
        // order sortGradeBookMobileObject keeps in step with every other column.
        studentsListAdapter = new StudentsListAdapter(this, R.layout.students_list_cell_layout, main.getSortFlag(), locale);
        studentsListAdapter.addAll(gradeBookMobileObject.studentsList);
        studentsNamesList = (CustomStudentsListView) findViewById(R.id.students_names_custom_list);
        studentsNamesList.setAdapter(studentsListAdapter);
    }

    /**
     * Fills the side list with every category and selects the first. It is called at creation
     * only, so a re-sort keeps the current category.
     */
    public void createCategoriesSideList() {
        categoriesSideList = (ListView) findViewById(R.id.course_details_categories_side_list);
        categoriesSideListAdapter = new CategoriesSideListAdapter(this, R.layout.course_details_categories_list_cell_layout, locale);
        categoriesSideListAdapter.addAll(gradeBookMobileObject.categories);
        categoriesSideList.setAdapter(categoriesSideListAdapter);
        categoriesSideList.setOnItemClickListener(this);
        // createEvaluationColumns reads this index, so it must be set before that call. With no
        // categories, that method returns before using it.
        selectedCategoryPosition = 0;
        categoriesSideListAdapter.setSelectedPosition(selectedCategoryPosition);
    }

    /**
     * One column per evaluation of the chosen category, each with its own header and grades list.
     */
    public void createEvaluationColumns() {
        // The keyboard is hidden first, because the grade cell being edited is removed just below.
        closeKeyboard();
        // Old columns are removed, so switching category replaces the columns instead of appending
        // to them.
        evaluationsColumnLinearLayout.removeAllViews();
        // With no categories there is nothing to show, and get(selectedCategoryPosition) would
        // throw.
        if (gradeBookMobileObject.categories.isEmpty()) {
            return;
        }
        CourseInfo courseInfo = gradeBookMobileObject.courseInfo;
        GradeCategoryDto category = gradeBookMobileObject.categories.get(selectedCategoryPosition);
        // For example, a category with three evaluations gives three headers side by side, each
        // holding a list of its evaluation.students.
        for (GradeEvaluationDto evaluation : category.evaluations) {
            DetailsColumnLayout evaluationHeader = (DetailsColumnLayout) getLayoutInflater()
                    .inflate(R.layout.course_details_evaluation_column_header_layout, evaluationsColumnLinearLayout, false);
            evaluationsColumnLinearLayout.addView(evaluationHeader);

            ((TextView) evaluationHeader.findViewById(R.id.course_details_evaluation_title_txt))
                    .setText(getEvaluationTitle(category, evaluation));
            ((TextView) evaluationHeader.findViewById(R.id.course_details_evaluation_min_max_txt))
                    .setText(evaluation.getMinValueAsString() + " - " + evaluation.getMaxValueAsString());
            // Fills the header's average and failing count from the loaded grades before the list
            // is shown.
            calculateStatisticsForEvaluation(evaluationHeader, evaluation, courseInfo.passGrade);

            // The course pass and max grades are passed, because isFailGrade scales them to the
            // evaluation's own maximum.
            CustomListView gradesList = (CustomListView) evaluationHeader.findViewById(R.id.course_details_evaluation_grades_list);
            // Its rows are evaluation.students, whose order sortGradeBookMobileObject aligns with
            // the students column.
            StudentGradesAdapter studentGradesAdapter = new StudentGradesAdapter(this, R.layout.course_details_grades_list_cell_layout,
                    evaluation, courseInfo.passGrade, courseInfo.maxGrade, courseInfo.isFixed,
                    gradeBookMobileObject.canEditGrades, evaluationHeader);
            studentGradesAdapter.addAll(evaluation.students);
            gradesList.setAdapter(studentGradesAdapter);
        }
    }

    /**
     * The mobile evaluations carry no title, only the lookup value the category's lookups name.
     */
    private String getEvaluationTitle(GradeCategoryDto category, GradeEvaluationDto evaluation) {
        // Returns the localized text of the first lookup whose value equals the evaluation's
        // selectedTitle. With no lookups or no match the title is empty. A lookup with a null
        // value is skipped instead of compared.
        if (category.evaluationLookups != null) {
            for (GradebookLookup lookup : category.evaluationLookups) {
                if (lookup.value != null && lookup.value.equals(evaluation.selectedTitle)) {
                    return lookup.text.getLocalizedFiledByLocal(locale);
                }
            }
        }
        return "";
    }

    /**
     * The averages column, then the additional-grade, conduct and computed-field columns when the
     * school settings and the grade book carry them.
     */
    public void createOtherColumns() {
        // Emptied first, because this runs again after each re-sort.
        otherColumnsLinearLayout.removeAllViews();
        CourseInfo courseInfo = gradeBookMobileObject.courseInfo;

        // A new list is made on each call and handed to AdditionalGradesAdapter below, so
        // validateGrades reads the same list that adapter updates.
        averages = new ArrayList<>();
        List<String> averageTexts = new ArrayList<>();
        for (StudentDto studentDto : gradeBookMobileObject.studentsList) {
            // For example, average 14.5 with additional grade 1.0 stores 15.5, shown as "15.5";
            // average 12.0 with 0 stores 12.0, shown as "12".
            averages.add(studentDto.average + studentDto.additionalGrade);
            averageTexts.add(getDecimalFormat(studentDto.average + studentDto.additionalGrade));
        }
        // The averages column gets the original course info, not the copy made below.
        AverageListAdapter averageListAdapter = new AverageListAdapter(this, R.layout.course_details_average_list_cell_layout, courseInfo);
        averageListAdapter.addAll(averageTexts);
        // addColumn appends a titled column to otherColumnsLinearLayout, so the columns appear in
        // the order they are added, with Average first.
        addColumn("Average").setAdapter(averageListAdapter);

        // These two adapters lock their cells on isFixed only, so a user without edit rights gets
        // them through a copy marked fixed.
        CourseInfo cellsCourseInfo = courseInfo;
        if (!gradeBookMobileObject.canEditGrades) {
            // The copy carries only the max grade, the pass grade and the fixed flag, and other
            // CourseInfo fields keep their defaults. The original object, used by the averages and
            // evaluation columns, is left as it was.
            cellsCourseInfo = new CourseInfo();
            cellsCourseInfo.maxGrade = courseInfo.maxGrade;
            cellsCourseInfo.passGrade = courseInfo.passGrade;
            cellsCourseInfo.isFixed = true;
        }

        // allowAdditionalGrade is a Boolean that may be null; null counts as not allowed.
        if (sectionAndCourses.allowAdditionalGrade != null && sectionAndCourses.allowAdditionalGrade) {
            AdditionalGradesAdapter additionalGradesAdapter = new AdditionalGradesAdapter(this,
                    R.layout.course_details_additional_grades_list_cell_layout, cellsCourseInfo, averages);
            additionalGradesAdapter.addAll(gradeBookMobileObject.studentsList);
            addColumn("Additional").setAdapter(additionalGradesAdapter);
        }

        // The conduct column appears only when at least one conduct lookup exists.
        if (sectionAndCourses.conductLookups != null && !sectionAndCourses.conductLookups.isEmpty()) {
            ConductsListAdapter conductsListAdapter = new ConductsListAdapter(this, R.layout.course_details_conducts_list_cell_layout,
                    sectionAndCourses.conductLookups, cellsCourseInfo, locale);
            conductsListAdapter.addAll(gradeBookMobileObject.studentsList);
            addColumn("Conduct").setAdapter(conductsListAdapter);
        }

        // Each computed field becomes one column under its title. A field without values still
        // gets its column, with an empty list.
        if (gradeBookMobileObject.computedFieldDto != null && gradeBookMobileObject.computedFieldDto.computedFields != null) {
            for (ComputedField computedField : gradeBookMobileObject.computedFieldDto.computedFields) {
                ComputedFieldsListAdapter computedFieldsListAdapter = new ComputedFieldsListAdapter(this,
                        R.layout.course_details_computed_field_list_cell_layout);
                if (computedField.values != null) {
                    computedFieldsListAdapter.addAll(computedField.values);
                }
                addColumn(computedField.title).setAdapter(computedFieldsListAdapter);
            }
        }
    }

    /**
     * Inflates a generic column header, sets its title, appends it to the other-columns container
     * and returns the list inside it, for the caller to give an adapter.
     */
    private CustomListView addColumn(String title) {
        DetailsColumnLayout columnHeader = (DetailsColumnLayout) getLayoutInflater()
                .inflate(R.layout.course_details_column_header_layout, otherColumnsLinearLayout, false);
        otherColumnsLinearLayout.addView(columnHeader);
        ((TextView) columnHeader.findViewById(R.id.course_details_column_title_txt)).setText(title);
        return (CustomListView) columnHeader.findViewById(R.id.course_details_column_list);
    }

    /**
     * Writes the evaluation's graded count, average and failing count into its header. The grades
     * adapter calls this after every edit; a null header has nothing to show.
     */
    public void calculateStatisticsForEvaluation(DetailsColumnLayout evaluationHeader, GradeEvaluationDto gradeEvaluationDto, BigDecimal passGrade) {
        if (evaluationHeader == null) {
            return;
        }
        // Students with a null grade count neither as graded nor as failing.
        int gradedCount = 0;
        int failingCount = 0;
        BigDecimal sum = BigDecimal.ZERO;
        for (StudentGradeDto studentGradeDto : gradeEvaluationDto.students) {
            if (studentGradeDto.grade != null) {
                gradedCount++;
                sum = sum.add(studentGradeDto.grade);
                // Whether a grade fails is decided by the evaluation, from the course pass grade
                // and max grade.
                if (gradeEvaluationDto.isFailGrade(passGrade, studentGradeDto.grade, gradeBookMobileObject.courseInfo.maxGrade)) {
                    failingCount++;
                }
            }
        }
        TextView averageText = (TextView) evaluationHeader.findViewById(R.id.course_details_evaluation_average_txt);
        TextView failingText = (TextView) evaluationHeader.findViewById(R.id.course_details_evaluation_failing_txt);
        // With no grades, the average shows dashes instead of dividing by zero.
        if (gradedCount == 0) {
            averageText.setText("Average: --");
        } else {
            // For example, grades 7, 8 and 10 give a sum of 25, which is divided by 3 to 8.33 with
            // half-up rounding and shown as "Average: 8.33". One failing grade then reads
            // "Failing: 1 / 3".
            averageText.setText("Average: " + getDecimalFormat(sum.divide(BigDecimal.valueOf(gradedCount), 2, RoundingMode.HALF_UP)));
        }
        failingText.setText("Failing: " + failingCount + " / " + gradedCount);
    }

    /**
     * Shows at most two decimals and drops trailing zeros, so 1234.567 gives "1234.57". The
     * decimal separator follows the device's default locale.
     */
    public String getDecimalFormat(Double decimal) {
        DecimalFormat decimalFormat = new DecimalFormat("####.##");
        return decimalFormat.format(decimal);
    }

    /**
     * BigDecimal overload for the evaluation averages, with the same pattern and output.
     */
    public String getDecimalFormat(BigDecimal decimal) {
        DecimalFormat decimalFormat = new DecimalFormat("####.##");
        return decimalFormat.format(decimal);
    }

    /**
     * Re-sorts the students with the current flag, puts every evaluation's grades and every
     * computed field's values in the same order, and rebuilds the columns.
     */
    public void sortGradeBookMobileObject() {
        // The keyboard is hidden first, because every column is rebuilt below.
        closeKeyboard();
        // The old order is kept because computed-field values are matched to students by position,
        // not by id.
        List<StudentDto> previousOrder = new ArrayList<>(gradeBookMobileObject.studentsList);
        // studentsList is replaced by Main's sorted list before the loops, which read it as the
        // new order.
        gradeBookMobileObject.studentsList = main.getSortedList(gradeBookMobileObject.studentsList, main.getSortFlag());

        // Every evaluation in every category is reordered, not only the shown ones, so switching
        // category later still lines up.
        for (GradeCategoryDto categoryDto : gradeBookMobileObject.categories) {
            for (GradeEvaluationDto evaluationDto : categoryDto.evaluations) {
                List<StudentGradeDto> studentGradeDtos = new ArrayList<>();
                for (StudentDto studentDto : gradeBookMobileObject.studentsList) {
                    for (StudentGradeDto studentGradeDto : evaluationDto.students) {
                        // Grades are matched by studentId. A student with no grade entry gets no
                        // row, and a grade whose student is not in studentsList is left out of the
                        // new list.
                        if (studentGradeDto.studentId.equals(studentDto.id)) {
                            studentGradeDtos.add(studentGradeDto);
                            break;
                        }
                    }
                }
                evaluationDto.students = studentGradeDtos;
            }
        }

        if (gradeBookMobileObject.computedFieldDto != null && gradeBookMobileObject.computedFieldDto.computedFields != null) {
            for (ComputedField computedField : gradeBookMobileObject.computedFieldDto.computedFields) {
                // Fields without values are left as they are.
                if (computedField.values == null) {
                    continue;
                }
                List<Double> values = new ArrayList<>();
                for (StudentDto studentDto : gradeBookMobileObject.studentsList) {
                    // For example, students A, B, C with values 1, 2, 3, re-sorted to C, A, B: C
                    // was at index 2, so the new values are 3, 1, 2. A student past the end of a
                    // shorter values list gets null.
                    int previousIndex = previousOrder.indexOf(studentDto);
                    values.add(previousIndex < computedField.values.size() ? computedField.values.get(previousIndex) : null);
                }
                computedField.values = values;
            }
        }

        // Rebuilt in this order (students, evaluations, other columns) so that every column shows
        // the new order. createCategoriesSideList is not called, so the chosen category stays.
        refreshStudentsColumn();
        createEvaluationColumns();
        createOtherColumns();
    }

    /**
     * True when some grade lies outside its evaluation's min and max, or some additional grade
     * takes its average outside 0 to the course maximum: then the save is refused.
     */
    public boolean validateGrades() {
        // One out-of-range grade is enough to stop the search; null grades are not checked.
        for (GradeCategoryDto categoryDto : gradeBookMobileObject.categories) {
            for (GradeEvaluationDto evaluationDto : categoryDto.evaluations) {
                for (StudentGradeDto studentGradeDto : evaluationDto.students) {
                    if (studentGradeDto.grade != null && (studentGradeDto.grade.compareTo(evaluationDto.maxValue) > 0
                            || studentGradeDto.grade.compareTo(evaluationDto.minValue) < 0)) {
                        return true;
                    }
                }
            }
        }
        // averages lines up with studentsList by index, because createOtherColumns builds it in
        // that order and runs again after each sort.
        for (int i = 0; i < gradeBookMobileObject.studentsList.size(); i++) {
            // Only students with a non-zero additional grade are checked. For example, with a
            // course max of 20, an average of 19.5 plus an additional 1.0 gives 20.5, which is
            // over 20, so the save is refused.
            if (gradeBookMobileObject.studentsList.get(i).additionalGrade != 0
                    && (averages.get(i) < 0 || BigDecimal.valueOf(averages.get(i)).compareTo(gradeBookMobileObject.courseInfo.maxGrade) > 0)) {
                return true;
            }
        }
        return false;
    }

    public void saveGrades() {
        closeKeyboard();
        // A refused save keeps the modified flag set, so leaving still shows the unsaved-changes
        // dialog.
        if (validateGrades()) {
            // Loaders and the drawer are cleared first, because this path can follow a retry or
            // the leave dialog's Yes button.
            hideLoaders();
            closeDrawer();
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_error_toast_layout,
                    (ViewGroup) findViewById(R.id.toast_layout_root));
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
            // A refused save must not move on later to the screen picked before it.
            destinationActivity = "";
        } else {
            // The modified flag is cleared before the post. If the save fails, the retry dialog's
            // button is the way to send it again.
            showLoader(getString(R.string.saving_loader_message_text));
            main.setModified(false);
            main.saveGradeBookPost(gradeBookMobileObject);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click this activity listens to by view id; other ids are ignored.
        switch (view.getId()) {
            case R.id.course_details_activity_tool_bar_save_btn:
                // A plain save has no destination, which also clears one left over from an earlier
                // leave.
                destinationActivity = "";
                saveGrades();
                break;
            // Retrying keeps the destination chosen before the failed save.
            case R.id.retry_saving_dialog_button:
                saveGrades();
                break;
            // The back button and the Grades drawer item both go to the filters screen through the
            // unsaved-changes check.
            case R.id.course_details_activity_tool_bar_back_to_filters_btn:
            case R.id.drawer_grades_linear_item:
                leaveTo(CONSTANTS.GRADES_FILTER_ACTIVITY);
                break;
            case R.id.last_first_name_sort_display_button:
                // Switches between the two name orders and re-sorts. With any other flag value,
                // only the re-sort runs.
                if (main.getSortFlag() == CONSTANTS.SORT_FIRST_LAST_NAME) {
                    main.setSortFlag(CONSTANTS.SORT_LAST_FIRST_NAME);
                } else if (main.getSortFlag() == CONSTANTS.SORT_LAST_FIRST_NAME) {
                    main.setSortFlag(CONSTANTS.SORT_FIRST_LAST_NAME);
                }
                sortGradeBookMobileObject();
                break;
            case R.id.course_details_activity_tool_bar_menu_btn:
                mDrawer.openDrawer(Gravity.START);
                break;
            case R.id.drawer_logout_linear_item:
                // Logout skips the unsaved-changes check and only asks for confirmation.
                showLogoutDialog();
                break;
            case R.id.drawer_dashboards_linear_item:
                leaveTo("DASHBOARDS_ACTIVITY");
                break;
            case R.id.drawer_remarks_linear_item:
                leaveTo("REMARKS_FILTER_ACTIVITY");
                break;
            case R.id.drawer_period_remarks_linear_item:
                leaveTo("PERIOD_REMARKS_ACTIVITY");
                break;
            // The attendance item goes to the destination named SCHEDULE_ACTIVITY, and the
            // schedule item to TEACHER_SCHEDULE_ACTIVITY.
            case R.id.drawer_attendance_linear_item:
                leaveTo("SCHEDULE_ACTIVITY");
                break;
            case R.id.drawer_schedule_linear_item:
                leaveTo("TEACHER_SCHEDULE_ACTIVITY");
                break;
            case R.id.drawer_prek_linear_item:
                leaveTo("PREK_FILTER_ACTIVITY");
                break;
            case R.id.drawer_behavior_linear_item:
                leaveTo("BEHAVIOR_FILTER_ACTIVITY");
                break;
        }
    }

    /**
     * The side list shows the picked category's evaluation columns.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the evaluation columns are rebuilt; the students column and the other columns do
        // not depend on the category.
        selectedCategoryPosition = position;
        categoriesSideListAdapter.setSelectedPosition(position);
        createEvaluationColumns();
    }

    /**
     * With unsaved changes a dialog offers No (drop them and go), Yes (save, then go from
     * onSaveSucceed) and Cancel (stay). Without changes it goes at once.
     */
    public void leaveTo(final String destination) {
        closeKeyboard();
        // A new dialog is made on each call, and its three buttons capture the destination.
        if (main.isModified()) {
            final Dialog dirtyWarningDialog = new Dialog(this);
            dirtyWarningDialog.setTitle(null);
            dirtyWarningDialog.setContentView(R.layout.discard_modifications_popup);
            Button dirtyWarningDialogNoButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_no_button);
            Button dirtyWarningDialogYesButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_yes_button);
            Button dirtyWarningDialogCancelButton = (Button) dirtyWarningDialog.findViewById(R.id.discard_modifications_cancel_button);

            dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {// No button
                @Override
                public void onClick(View v) {
                    dirtyWarningDialog.dismiss();
                    // This clears only Main's flag; the edited grade book object is not reverted
                    // here.
                    main.setModified(false);
                    goTo(destination);
                }
            });

            dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {// yes button
                @Override
                public void onClick(View v) {
                    // Set before saving, so a refused save clears it again.
                    destinationActivity = destination;
                    dirtyWarningDialog.dismiss();
                    // saveGrades validates first. A refused save clears destinationActivity, so
                    // the user stays here.
                    saveGrades();
                }
            });

            dirtyWarningDialogCancelButton.setOnClickListener(new View.OnClickListener() {// cancel button
                @Override
                public void onClick(View v) {
                    // Cancel stays on this screen with the drawer closed and no pending
                    // destination.
                    hideLoaders();
                    dirtyWarningDialog.dismiss();
                    destinationActivity = "";
                    closeDrawer();
                }
            });
            dirtyWarningDialog.show();
        } else {
            goTo(destination);
        }
    }

    /**
     * Moves to the destination without checking the modified flag; leaveTo and onSaveSucceed
     * handle that first. The filters screen is reached by finishing this one and the dashboards
     * through Main. The other modules show a loader and ask Main to fetch their data.
     */
    private void goTo(String destination) {
        if (destination.equals(CONSTANTS.GRADES_FILTER_ACTIVITY)) {
            // The flag is cleared here too, so the filters screen does not start out marked
            // modified.
            main.setModified(false);
            finish();
            // The filters screen is still behind this one, with the loader it showed on OK.
            main.sectionsAndCoursesActivity.hideLoader();
        } else if (destination.equals("DASHBOARDS_ACTIVITY")) {
            // Posted, because after onSaveSucceed Main still shows its toast through this screen,
            // and starting the dashboards unregisters it at once.
            mDrawer.post(new Runnable() {
                @Override
                public void run() {
                    main.startDashBoardsActivity();
                }
            });
        } else {
            showLoader(getString(R.string.retrieving_data_loader_message_text));
            if (destination.equals("REMARKS_FILTER_ACTIVITY")) {
                main.remarksSectionServicePost();
            } else if (destination.equals("PERIOD_REMARKS_ACTIVITY")) {
                main.postGetPeriodRemarkSections();
            } else if (destination.equals("SCHEDULE_ACTIVITY")) {
                main.postGetSchedule();
            } else if (destination.equals("TEACHER_SCHEDULE_ACTIVITY")) {
                main.postGetTeacherSchedule();
            } else if (destination.equals("PREK_FILTER_ACTIVITY")) {
                main.postGetPrekFiltersData();
            } else if (destination.equals("BEHAVIOR_FILTER_ACTIVITY")) {
                main.postGetBehaviorFiltersData();
            }
        }
    }

    /**
     * Called by Main after a successful save: moves on to the pending destination, if any, or
     * stays with the saved grades as the new unmodified state.
     */
    public void onSaveSucceed() {
        // With an empty destination the user stays on this screen after the save.
        if (!destinationActivity.equals("")) {
            goTo(destinationActivity);
        }
    }

    /**
     * Main does not hide the loader before this call. The retry button saves again.
     */
    public void onSaveFailed(String errorMessage) {
        // The loader is hidden here, and then the error is shown with a retry button that leads to
        // onClick.
        hideLoaders();
        showRetryDialog(errorMessage);
    }

    /**
     * The loader cannot be closed by back or by touching outside, so it stays until hideLoaders
     * dismisses it.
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
     * Unlike the loader, this dialog can be closed with back, but not by touching outside it.
     */
    public void showRetryDialog(String errorText) {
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
     * Dismisses the loader and the retry dialog; Main calls it before onSaveSucceed and when it
     * closes this screen.
     */
    public void hideLoaders() {
        // Both may be null before the first loader or retry dialog is shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (retryDialog != null) {
            retryDialog.dismiss();
        }
    }

    public void closeDrawer() {
        mDrawer.closeDrawers();
    }

    /**
     * Hides the soft keyboard of the focused view; with nothing focused, it does nothing.
     */
    public void closeKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Yes logs out through Main without checking for unsaved changes; No only closes the dialog.
     */
    private void showLogoutDialog() {
        final Dialog logoutConfirmationDialog = new Dialog(this);
        logoutConfirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        logoutConfirmationDialog.setContentView(R.layout.logout_confirmation_popup);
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
                main.logout();
            }
        });

        logoutConfirmationDialog.show();
    }

    /**
     * Back sends the whole task to the background; leaving with the unsaved-changes check goes
     * through the tool bar's back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The activity stays alive in the background, so the grade book and any unsaved
                // edits remain.
                moveTaskToBack(true);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Fresco is shut down here to match its initialization in onCreate.
        Fresco.shutDown();
        hideLoaders();
        // Unregisters from Main, so Main stops sending this destroyed screen its save results and
        // close calls.
        main.setCourseDetailsActivity(null);
        super.onDestroy();
    }

    /**
     * Fills the drawer spinner from the languages array resource and selects Main's current
     * language.
     */
    public void initializeLangSpinner() {
        langSpinner = (Spinner) findViewById(R.id.lang_agenda_spinner);
        String[] LanguagesStringArray = getResources().getStringArray(R.array.languagesArray);
        List<String> languagesList = Arrays.asList(LanguagesStringArray);
        DrawerLangsSpinnerAdapter langSpinnerArrayAdapter = new DrawerLangsSpinnerAdapter(this, R.layout.languages_spinner_text_view_layout);
        langSpinnerArrayAdapter.addAll(languagesList);
        langSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        langSpinner.setAdapter(langSpinnerArrayAdapter);
        // The listener is attached after the initial selection, so that one is no change.
        langSpinner.setSelection(main.getLanguageIndexByConstant());
        langSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Reacts only to the language spinner, and a pick equal to the current locale does nothing.
     * Another language is stored through Main, the dashboards open, and a toast reports the
     * change.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lang_agenda_spinner: {
                if (!main.getLanguageByIndex(position).equals(locale)) {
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
