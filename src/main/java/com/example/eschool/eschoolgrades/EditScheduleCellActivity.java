/*
 * Lets the user pick a section, course, session type and color for one schedule cell, identified
 * by a day and session number from the launching intent, and hands the choice back to the caller
 * as result extras. onCreate reads the extras, shows the edit layout when both a section id and a
 * course id above zero arrive and the addition layout otherwise, and then collects the same-day
 * cells from the application's schedule data. Spinner callbacks in onItemSelected update the
 * shared selection fields and show or hide the OK button. OK runs a duplicate check against the
 * same-day cells and either finishes with result code 1231 or shows an error toast, while close
 * and back finish with the same code and no extras.
 */
package com.example.eschool.eschoolgrades;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.eschool.eschoolgrades.Adapters.ColorsListAdapter;
import com.example.eschool.eschoolgrades.Adapters.CourseDtosListAdapter;
import com.example.eschool.eschoolgrades.Adapters.SectionDtosListAdapter;
import com.example.eschool.eschoolgrades.Adapters.SessionTypesAdapter;
import com.example.eschool.eschoolgrades.Attendance.ScheduleCell;
import com.example.eschool.eschoolgrades.CustomViews.SearchableCommonSpinner;
import com.example.eschool.eschoolgrades.TeacherSchedule.CourseDto;
import com.example.eschool.eschoolgrades.TeacherSchedule.NonTeacherScheduleResponse;
import com.example.eschool.eschoolgrades.TeacherSchedule.SectionDto;
import com.example.eschool.eschoolgrades.TeacherSchedule.SessionTypesObject;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click, item-selected and item-click listener for its own views, so each
 * callback switches on the view id to route events from both layouts and the color dialog.
 */
public class EditScheduleCellActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    /**
     * Application object; supplies the locale and the shared schedule data read in onCreate and
     * initializeSectionSpinner.
     */
    Main main;
    ImageButton closeButton;
    private View okBtn;
    private String locale;
    SectionDtosListAdapter sectionAdapter;
    SessionTypesAdapter sessionTypesAdapter;
    CourseDtosListAdapter materialAdapter;
    SearchableCommonSpinner sectionsSpinner, materialSpinner, sessionTypeSpinner;
    CourseDto selectedCourse;
    SectionDto selectedSection;
    /**
     * Backing lists for the spinners; sectionList may be replaced by the application's list, and
     * materialList by the selected section's courses.
     */
    List<SectionDto> sectionList;
    List<CourseDto> materialList;
    List<SessionTypesObject> sessionTypesObjects;
    /**
     * Each starts at -1; when extras exist, getInt overwrites them, with 0 for any key the intent
     * lacks, so the later "> 0" tests treat both -1 and 0 as no choice.
     */
    int dayNumber = -1, sessionNumber = -1, selectedSectionId = -1, selectedCourseId = -1, sessionPosition = -1;
    String selectedColorCode;
    boolean isAddition = false;
    /**
     * Copies of the ids and type the activity was opened with; the duplicate checks compare
     * against them so the cell being edited is not counted as its own clash.
     */
    int initialSelectedSectionId = -1, initialSelectedCourseId = -1, initialSessionType = -1;
    LinearLayout colorChooserButton;
    ListView colorChooserList;
    Dialog colorChooserDialog;
    ImageView colorChooserImageView;
    ColorsListAdapter colorsListAdapter;
    Context context;
    /**
     * Session type value, where 1 is the type that needs a section and a course; spinner position
     * p maps to type p + 1.
     */
    int sessionType = 1;
    /**
     * True until the first session-type selection event, which must not rebuild the section and
     * material spinners that onCreate has just filled; shared by both layouts.
     */
    boolean initial = true;
    Dialog loadingDialog;
    /**
     * Cells from the application's schedule data that fall on dayNumber; filled at the end of
     * onCreate and scanned by both duplicate checks.
     */
    List<ScheduleCell> scheduleCells;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);
        // Fresco is initialized here and shut down in returnResults.
        Fresco.initialize(this);
        main = (Main) getApplicationContext();
        context = this;
        locale = main.getLocale();
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            this.dayNumber = bundle.getInt("DAY_NUMBER");
            this.sessionNumber = bundle.getInt("SESSION_NUMBER");
            this.sessionPosition = bundle.getInt("SESSION_POSITION");
            this.selectedColorCode = bundle.getString("SELECTED_COLOR_CODE");
            this.isAddition = bundle.getBoolean("IS_ADDITION");

            // A missing color extra falls back to a fixed default, so Color.parseColor in
            // onEditSession receives a color string.
            if (selectedColorCode == null || selectedColorCode.equals(null)){
                this.selectedColorCode = "#f96ee5";
            }

            this.selectedSectionId = bundle.getInt("SELECTED_CLASS_ID");
            this.initialSelectedSectionId = bundle.getInt("SELECTED_CLASS_ID");
            this.selectedCourseId = bundle.getInt("SELECTED_COURSE_ID");
            this.initialSelectedCourseId = bundle.getInt("SELECTED_COURSE_ID");
            this.sessionType = bundle.getInt("SESSION_TYPE");
            this.initialSessionType = bundle.getInt("SESSION_TYPE");
        }

        // Edit mode needs both ids above zero; with no extras both stay -1 and the addition layout
        // is used. For example, section 4 with course 0 still opens the addition layout.
        if (this.selectedSectionId > 0 && this.selectedCourseId > 0) {
            onEditSession();
        } else {
            onAddNewSession();
        }

        // Runs after the layout is built; the day filter uses dayNumber from the extras, and cells
        // with a null dayNumber are skipped.
        NonTeacherScheduleResponse teacherScheduleData = main.getNonTeacherScheduleData();
        scheduleCells = new ArrayList<>();
        if (teacherScheduleData.scheduleCells != null) {
            for (ScheduleCell scheduleCell : teacherScheduleData.scheduleCells) {
                if (scheduleCell != null) {
                    if (scheduleCell.dayNumber != null && scheduleCell.dayNumber.intValue() == dayNumber) {
                        scheduleCells.add(scheduleCell);
                    }
                }
            }
        }
    }


    /**
     * Builds the addition layout. selectedColorCode is cleared here, so unless a color is picked
     * from the dialog the OK result carries a null color while the preview shows the first list
     * color. The material spinner is set up after the section spinner but reads selectedSection,
     * which is null here, so it starts with an empty course list.
     */
    public void onAddNewSession() {
        setContentView(R.layout.schedule_session_addition_layout);
        this.locale = main.getLocale();
        selectedColorCode = null;
        TextView title = (TextView) findViewById(R.id.schedule_addition_filters_tool_bar_title_txt);

        // Any type other than 1 passed in relabels the title as an edit.
        if (sessionType > 1) {
            title.setText(getString(R.string.edit_session));
        }

        TextView tv = (TextView) findViewById(R.id.schedule_addition_selected_session_title);
        tv.setText(this.getDayName(dayNumber) + ", session " + sessionNumber);
        okBtn = findViewById(R.id.schedule_addition_filters_tool_bar_ok_btn);
        closeButton = (ImageButton) findViewById(R.id.schedule_addition_filters_tool_bar_close_btn);
        closeButton.setOnClickListener(this);
        sectionsSpinner = (SearchableCommonSpinner) findViewById(R.id.schedule_addition_filters_section_choose_spinner);
        materialSpinner = (SearchableCommonSpinner) findViewById(R.id.schedule_addition_filters_material_choose_spinner);
        sessionTypeSpinner = (SearchableCommonSpinner) findViewById(R.id.schedule_add_filters_office_spinner);
        colorChooserButton = (LinearLayout) findViewById(R.id.color_image_button_picker);
        colorChooserImageView = (ImageView) findViewById(R.id.color_chooser_image_view);
        // Hidden until a course is chosen (onMaterialSelected) or a type other than 1 is selected
        // (setViewsEnabled).
        okBtn.setVisibility(View.GONE);
        okBtn.setOnClickListener(this);
        colorChooserButton.setOnClickListener(this);
        GradientDrawable drawable = (GradientDrawable) colorChooserImageView.getBackground();
        drawable.setColor(Color.parseColor(this.getString(R.string.schedule_color_list_item_1)));
        selectedSection = null;
        sectionList = new ArrayList<>();
        materialList = new ArrayList<>();
        initializeSessionTypesSpinner();
        initializeSectionSpinner();
        initializeMaterialSpinner();
    }


    /**
     * Builds the edit layout and preselects the incoming section, course and color. The order
     * matters: setSelectedSection must fill selectedSection before
     * initializeMaterialSpinnerForEdit reads its courses, and setSelectedMaterial then searches
     * that course list for selectedCourseId.
     */
    public void onEditSession() {
        setContentView(R.layout.schedule_session_edit_layout);
        this.locale = main.getLocale();
        TextView tv = (TextView) findViewById(R.id.schedule_edit_selected_session_title);
        tv.setText(this.getDayName(dayNumber) + ", session " + sessionNumber);
        okBtn = findViewById(R.id.schedule_edit_filters_tool_bar_ok_btn);
        closeButton = (ImageButton) findViewById(R.id.schedule_edit_filters_tool_bar_close_btn);
        sectionsSpinner = (SearchableCommonSpinner) findViewById(R.id.schedule_edit_filters_section_choose_spinner);
        materialSpinner = (SearchableCommonSpinner) findViewById(R.id.schedule_edit_filters_material_choose_spinner);
        sessionTypeSpinner = (SearchableCommonSpinner) findViewById(R.id.schedule_edit_filters_office_spinner);
        sessionTypeSpinner.setOnItemSelectedListener(this);
        colorChooserButton = (LinearLayout) findViewById(R.id.edit_color_image_button_picker);
        colorChooserImageView = (ImageView) findViewById(R.id.edit_color_chooser_image_view);
        okBtn.setOnClickListener(this);
        colorChooserButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        selectedSection = null;
        sectionList = new ArrayList<>();
        materialList = new ArrayList<>();
        if (sessionType != 1) {
            sectionsSpinner.setEnabled(false);
            materialSpinner.setEnabled(false);
        } else {
            sectionsSpinner.setEnabled(true);
            materialSpinner.setEnabled(true);
        }
        initializeSessionTypesSpinner();
        initializeSectionSpinner();
        setSelectedSection();
        initializeMaterialSpinnerForEdit();
        setSelectedMaterial();
        GradientDrawable drawable = (GradientDrawable) colorChooserImageView.getBackground();
        // selectedColorCode is not null here, because edit mode is only reached when extras exist,
        // and onCreate then substitutes a default for a missing color.
        drawable.setColor(Color.parseColor(selectedColorCode));
    }


    /**
     * Uses the application's section list when it is present; otherwise it keeps whatever
     * sectionList already holds, which is an empty list right after either layout method. A fresh
     * adapter is built on every call, so calls from onItemSelected reset the spinner's contents.
     */
    public void initializeSectionSpinner() {
        if (main.getNonTeacherScheduleData().sections != null) {
            sectionList = main.getNonTeacherScheduleData().sections;
        }
        this.sectionAdapter = new SectionDtosListAdapter(this, R.layout.searchable_spinner_display_item, locale);
        sectionAdapter.addAll(sectionList);
        this.sectionsSpinner.initializeState(sectionAdapter, this.getString(R.string.section_activity_section_spinner_title), this.locale, false);
    }

    public void initializeSessionTypesSpinner() {
        // Type values are array positions plus one; with three strings, the second gets value 2.
        String types[] = getResources().getStringArray(R.array.session_types);
        sessionTypesObjects = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            SessionTypesObject typesObject = new SessionTypesObject();
            typesObject.text = types[i];
            typesObject.value = i + 1;
            sessionTypesObjects.add(typesObject);
        }

        sessionTypesAdapter = new SessionTypesAdapter(this, R.layout.searchable_spinner_display_item);
        sessionTypesAdapter.addAll(sessionTypesObjects);
        sessionTypeSpinner.initializeState(sessionTypesAdapter, "Session Type", locale, false);

        sessionTypeSpinner.setOnItemSelectedListener(this);

        // Type 1 is not selected explicitly; other types select position sessionType - 1, so type
        // 3 selects position 2.
        if (sessionType != 1) {
            sessionTypeSpinner.setSelection(sessionType - 1);
        }
    }

    /**
     * Finds the first section whose sec_id equals selectedSectionId, selects it in the spinner and
     * stores it in selectedSection; it expects the id to be present in sectionList.
     */
    public void setSelectedSection() {
        if (selectedSectionId > 0) {
            int sectionIndex = -1;
            for (int i = 0; i < sectionList.size(); i++) {
                if (sectionList.get(i).sec_id.equals(selectedSectionId)) {
                    sectionIndex = i;
                    break;
                }
            }
            sectionsSpinner.setSelection(sectionIndex);
            selectedSection = sectionList.get(sectionIndex);
        }
    }


    /**
     * Runs the same search for selectedCourseId in materialList, but it only selects the spinner
     * row and does not set selectedCourse itself.
     */
    public void setSelectedMaterial() {
        if (selectedCourseId > 0) {
            int courseIndex = -1;
            for (int i = 0; i < materialList.size(); i++) {
                if (materialList.get(i).crs_id.equals(selectedCourseId)) {
                    courseIndex = i;
                    break;
                }
            }
            materialSpinner.setSelection(courseIndex);
        }
    }


    /**
     * Fills the material spinner from the selected section's courses, or from the current
     * materialList when no section is chosen, and leaves it disabled; onSectionSelected enables it
     * for type 1. Also reattaches the item-selected listener to both the section and material
     * spinners.
     */
    public void initializeMaterialSpinner() {
        if (selectedSection != null) {
            materialList = selectedSection.courses;
        }
        this.materialAdapter = new CourseDtosListAdapter(this, R.layout.searchable_spinner_display_item, locale);
        materialAdapter.addAll(materialList);
        this.materialSpinner.initializeState(materialAdapter, this.getString(R.string.section_activity_material_spinner_title), this.locale, false);
        materialSpinner.setEnabled(false);
        sectionsSpinner.setOnItemSelectedListener(this);
        materialSpinner.setOnItemSelectedListener(this);
    }


    /**
     * Edit-mode variant that leaves the material spinner's enabled state as onEditSession set it.
     */
    public void initializeMaterialSpinnerForEdit() {
        if (selectedSection != null) {
            materialList = selectedSection.courses;
        }
        this.materialAdapter = new CourseDtosListAdapter(this, R.layout.searchable_spinner_display_item, locale);
        materialAdapter.addAll(materialList);
        this.materialSpinner.initializeState(materialAdapter, this.getString(R.string.section_activity_material_spinner_title), this.locale, false);
        sectionsSpinner.setOnItemSelectedListener(this);
        materialSpinner.setOnItemSelectedListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Shows a modal loader that neither back nor outside taps can cancel; loadingDialog keeps the
     * reference so it can be dismissed.
     */
    public void showLoader(String message) {
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loader_dialog_layout);
        TextView loadingMessage = (TextView) loadingDialog.findViewById(R.id.loader_message);
        loadingMessage.setText(message);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }


    @Override
    public void onClick(View v) {
        // Ids from both layouts are listed because only one layout is inflated per launch; the
        // close button in either layout cancels through returnResults.
        switch (v.getId()) {
            case R.id.schedule_addition_filters_tool_bar_ok_btn:
                this.onOkClicked();
                break;
            case R.id.schedule_addition_filters_tool_bar_close_btn:
                this.returnResults();
                break;
            case R.id.color_image_button_picker:
                this.inflateColorChooserDialog();
                break;

            case R.id.schedule_edit_filters_tool_bar_ok_btn:
                this.onEditOkClicked();
                break;
            case R.id.schedule_edit_filters_tool_bar_close_btn:
                this.returnResults();
                break;
            case R.id.edit_color_image_button_picker:
                this.inflateColorChooserDialog();
                break;
        }
    }


    /**
     * For types other than 1, nothing beyond the type is needed, so the section, material and
     * color controls are disabled and OK is shown. For type 1, the material spinner is enabled
     * only when a section id above zero arrived in the extras, and OK is hidden while either the
     * section or the course object is missing; otherwise its visibility is left as it is.
     */
    public void setViewsEnabled() {
        if (sessionType != 1) {
            sectionsSpinner.setEnabled(false);
            materialSpinner.setEnabled(false);
            colorChooserButton.setEnabled(false);
            okBtn.setVisibility(View.VISIBLE);
        } else {
            sectionsSpinner.setEnabled(true);
            colorChooserButton.setEnabled(true);
            if (selectedSectionId > 0) {
                materialSpinner.setEnabled(true);
            }

            if (selectedSection == null || selectedCourse == null) {
                okBtn.setVisibility(View.GONE);
            }
        }
    }


    /**
     * isCellAvailable returns true on a clash, so the result is sent only when it returns false.
     * Selected objects take precedence over the incoming ids: extras with section 4 and a user
     * pick of section 6 give SELECTED_CLASS_ID 6.
     */
    public void onOkClicked() {
        if (!isCellAvailable()) {

            Intent resultsIntent = new Intent();
            if (selectedSection != null) {
                resultsIntent.putExtra("SELECTED_CLASS_ID", selectedSection.sec_id);
            } else {
                resultsIntent.putExtra("SELECTED_CLASS_ID", selectedSectionId);
            }

            if (selectedCourse != null) {
                resultsIntent.putExtra("SELECTED_COURSE_ID", selectedCourse.crs_id);
            } else {
                resultsIntent.putExtra("SELECTED_COURSE_ID", selectedCourseId);
            }

            resultsIntent.putExtra("SELECTED_COLOR_CODE", selectedColorCode);
            resultsIntent.putExtra("SESSION_TYPE", this.sessionType);
            resultsIntent.putExtra("DAY_NUMBER", dayNumber);
            resultsIntent.putExtra("SESSION_NUMBER", sessionNumber);
            resultsIntent.putExtra("SESSION_POSITION", this.sessionPosition);
            resultsIntent.putExtra("IS_ADDITION", isAddition);
            // Uses the same result code as returnResults; this path differs in carrying the
            // extras.
            setResult(1231, resultsIntent);
            EditScheduleCellActivity.this.finish();
        } else {
            // On a clash the activity stays open, so the user can change the selection and press
            // OK again.
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_error_toast_layout,
                    (ViewGroup) findViewById(R.id.toast_layout_root));
            TextView toastMsg = (TextView) layout.findViewById(R.id.error_toast_text);
            toastMsg.setText("Item already available for this session.");
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
    }

    /**
     * Returns true when saving would duplicate an existing cell on this day. For type 1 (a
     * lesson), a clash needs the same section, the same session number above zero and the same
     * course. For any other type, a clash needs the same type and session number, whatever the
     * section or course, and a type other than the one an opened cell had (else it is that cell).
     * A lesson never clashes with a non-lesson cell, or the reverse.
     */
    public boolean isCellAvailable() {
        boolean result = false;

        for (ScheduleCell scheduleCell : scheduleCells) {
            // Repeats the day filter applied in onCreate, which also guarantees that dayNumber is
            // non-null here.
            if (scheduleCell.dayNumber.intValue() == dayNumber) {
                boolean sessionsEqual = false;
                if (sessionType == 1 && scheduleCell.sessionType.intValue() == 1) {
                    boolean classesEqual = false;

                    // && binds tighter than ||, so this reads as (object match) or (id above zero
                    // and id match). Example: with no section picked but selectedSectionId 4 from
                    // the extras, a cell with sectionId 4 matches.
                    if ((selectedSection != null && scheduleCell.sectionId.equals(selectedSection.sec_id)) || selectedSectionId > 0
                            && scheduleCell.sectionId.equals(selectedSectionId)) {
                        classesEqual = true;
                    }

                    // A session number of 0 or -1 never matches, so with such a number no lesson
                    // cell is reported.
                    if (classesEqual && sessionNumber > 0 && scheduleCell.sessionNumber.equals(sessionNumber)) {
                        sessionsEqual = true;
                    }

                    if (classesEqual && sessionsEqual) {
                        // Example: section 4, session 3 and course 12, all equal to a cell's
                        // values, give true and stop the scan.
                        if ((selectedCourse != null && scheduleCell.courseId.equals(selectedCourse.crs_id)) || (selectedCourseId > 0 && scheduleCell.courseId.equals(selectedCourseId))) {
                            //Item going to be added is already available for the selected session.
                            result = true;
                            break;
                        }
                    }

                } else {
                    if (sessionType != 1) {
                        // Example: a cell opened with type 2 and changed to type 3 clashes with
                        // any type 3 cell at the same session number; if the type is kept at 2,
                        // this check never reports.
                        if (scheduleCell.sessionType.equals(sessionType) && sessionType != initialSessionType) {
                            if (scheduleCell.sessionNumber.equals(sessionNumber)) {
                                //Item going to be added is already available for the selected session.
                                result = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }


    /**
     * Edit-mode duplicate check over the same-day cells. For type 1, a cell with the same section,
     * the same session number above zero and the same course is a clash only when both the chosen
     * course and the chosen section differ from the ones the cell was opened with. For other
     * types, any cell with the same type and session number is a clash, with no comparison to
     * initialSessionType.
     */
    public boolean isCellAvailableOnEdit() {
        boolean result = false;

        for (ScheduleCell scheduleCell : scheduleCells) {
            if (scheduleCell.dayNumber.intValue() == dayNumber) {
                boolean sessionsEqual = false;
                if (sessionType == 1 && scheduleCell.sessionType.intValue() == 1) {
                    boolean classesEqual = false;
                    if ((selectedSection != null && scheduleCell.sectionId.equals(selectedSection.sec_id)) || (selectedSectionId > 0
                            && scheduleCell.sectionId.equals(selectedSectionId))) {
                        classesEqual = true;
                    }
                    if (classesEqual && sessionNumber > 0 && scheduleCell.sessionNumber.equals(sessionNumber)) {
                        sessionsEqual = true;
                    }

                    if (classesEqual && sessionsEqual) {
                        if ((selectedCourse != null && scheduleCell.courseId.equals(selectedCourse.crs_id)) ||
                                (selectedCourseId > 0 && scheduleCell.courseId.equals(selectedCourseId))) {
                            // Example: opened with section 5 and course 9, a choice of section 6
                            // with course 9 keeps the course equal to the initial one, so no clash
                            // is reported even if such a cell exists. Section 6 with course 10,
                            // against a matching cell, is reported.
                            if ((selectedCourse != null ? selectedCourse.crs_id.intValue() : selectedCourseId) != initialSelectedCourseId
                                    && (selectedSection != null ? selectedSection.sec_id.intValue() : selectedSectionId) != initialSelectedSectionId) {
                                result = true;
                                break;
                            }
                        }
                    }
                } else {
                    if (sessionType != 1) {
                        if (scheduleCell.sessionType.equals(sessionType)) {
                            if (scheduleCell.sessionNumber.equals(sessionNumber)) {
                                result = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }


    /**
     * Mirrors onOkClicked but uses the edit-mode check; the extras have the same keys and values
     * and differ only in insertion order.
     */
    public void onEditOkClicked() {
        if (!isCellAvailableOnEdit()) {
            Intent resultsIntent = new Intent();
            if (selectedSection != null) {
                resultsIntent.putExtra("SELECTED_CLASS_ID", selectedSection.sec_id);
            } else {
                resultsIntent.putExtra("SELECTED_CLASS_ID", selectedSectionId);
            }
            if (selectedCourse != null) {
                resultsIntent.putExtra("SELECTED_COURSE_ID", selectedCourse.crs_id);
            } else {
                resultsIntent.putExtra("SELECTED_COURSE_ID", selectedCourseId);
            }
            resultsIntent.putExtra("IS_ADDITION", this.isAddition);
            resultsIntent.putExtra("SELECTED_COLOR_CODE", this.selectedColorCode);
            resultsIntent.putExtra("SESSION_TYPE", this.sessionType);
            resultsIntent.putExtra("DAY_NUMBER", dayNumber);
            resultsIntent.putExtra("SESSION_NUMBER", this.sessionNumber);
            resultsIntent.putExtra("SESSION_POSITION", this.sessionPosition);
            setResult(1231, resultsIntent);
            EditScheduleCellActivity.this.finish();
        } else {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_error_toast_layout,
                    (ViewGroup) findViewById(R.id.toast_layout_root));
            TextView toastMsg = (TextView) layout.findViewById(R.id.error_toast_text);
            toastMsg.setText("Item already available for this session.");
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.schedule_addition_filters_section_choose_spinner:
                this.onSectionSelected();
                break;

            case R.id.schedule_addition_filters_material_choose_spinner:
                this.onMaterialSelected();
                break;

            case R.id.schedule_add_filters_office_spinner:
                // Position p gives type p + 1, matching the values built in
                // initializeSessionTypesSpinner; position 1 gives type 2.
                sessionType = position + 1;

                // After the first event, a type change rebuilds the section and material spinners,
                // resetting the course list and leaving the material spinner disabled until
                // setViewsEnabled or a section pick enables it.
                if (!initial) {
                    initializeSectionSpinner();
                    initializeMaterialSpinner();
                }

                initial = false;
                this.setViewsEnabled();
                break;

            case R.id.schedule_edit_filters_section_choose_spinner:
                this.onSectionSelected();
                break;
            case R.id.schedule_edit_filters_material_choose_spinner:
                this.onMaterialSelected();
                break;
            case R.id.schedule_edit_filters_office_spinner:
                // The edit layout also uses initializeMaterialSpinner on later changes, so its
                // material spinner is disabled again before setViewsEnabled runs.
                sessionType = position + 1;
                if (!initial) {
                    initializeSectionSpinner();
                    initializeMaterialSpinner();
                }

                initial = false;
                this.setViewsEnabled();
                break;
        }
    }

    /**
     * Takes the section from the spinner, rebuilds the course list from its courses and reselects
     * selectedCourseId if it appears there. OK stays hidden until onMaterialSelected shows it
     * again.
     */
    private void onSectionSelected() {
        this.selectedSection = (SectionDto) this.sectionsSpinner.getSelectedItem();
        initializeMaterialSpinner();
        setSelectedMaterial();

        if (sessionType == 1) {
            materialSpinner.setEnabled(true);
        } else {
            materialSpinner.setEnabled(false);
        }

        okBtn.setVisibility(View.GONE);
    }

    /**
     * Replaces the rows of the existing material adapter with the selected section's courses and
     * reattaches the adapter; selectedSection and materialAdapter must already be set.
     */
    private void refreshCourseSpinner() {
        List<CourseDto> courseItems = selectedSection.courses;
        this.materialAdapter.clear();
        this.materialAdapter.addAll(courseItems);
        this.materialSpinner.resetAdapter();
        this.materialSpinner.setAdapter(this.materialAdapter);
    }


    /**
     * Any course pick makes OK visible; the duplicate check runs only when OK is pressed.
     */
    private void onMaterialSelected() {
        this.selectedCourse = (CourseDto) this.materialSpinner.getSelectedItem();
        okBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Back cancels through returnResults and is consumed; other keys return false without reaching
     * the Activity's default onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventConsumed = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.returnResults();
                eventConsumed = true;
                break;
        }

        return eventConsumed;
    }

    /**
     * Only the superclass state is saved, not the selection fields, so a recreated activity starts
     * again from the intent extras in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Cancels without a selection: shuts down Fresco, which onCreate initialized, and finishes
     * with code 1231 and an intent that has no extras.
     */
    public void returnResults() {
        Fresco.shutDown();
        Intent resultsIntent = new Intent();
        setResult(1231, resultsIntent);
        this.finish();
    }

    /**
     * Maps 1 to Monday through 7 to Sunday using string resources; any other number, such as the
     * -1 default when no extras arrive, gives an empty name.
     */
    public String getDayName(int dayNumber) {
        String result = "";

        switch (dayNumber) {
            case 1:
                result = getString(R.string.monday);
                break;
            case 2:
                result = getString(R.string.tuesday);
                break;
            case 3:
                result = getString(R.string.wednesday);
                break;
            case 4:
                result = getString(R.string.thursday);
                break;
            case 5:
                result = getString(R.string.friday);
                break;
            case 6:
                result = getString(R.string.saturday);
                break;
            case 7:
                result = getString(R.string.sunday);
                break;
        }

        return result;
    }


    /**
     * Builds a new dialog each time it opens, listing the schedule_colors array; a tap goes to
     * onItemClick, which applies the color and dismisses the dialog. The keyboard is hidden first.
     */
    public void inflateColorChooserDialog() {
        this.closeKeyboard();
        colorChooserDialog = new Dialog(this);
        colorChooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorChooserDialog.setContentView(R.layout.colors_selection_popup_layout);
        String[] colors = getResources().getStringArray(R.array.schedule_colors);
        this.colorChooserList = (ListView) colorChooserDialog.findViewById(R.id.colors_selection_popup_list);
        this.colorsListAdapter = new ColorsListAdapter(this, R.layout.colors_list_cell_layout);
        this.colorsListAdapter.addAll(colors);
        colorChooserList.setAdapter(colorsListAdapter);
        this.colorChooserList.setOnItemClickListener(this);
        colorChooserDialog.show();
    }

    /**
     * Dismisses the color dialog; inflateColorChooserDialog must have created it first.
     */
    public void dismissColorsDialog(String colorChosen) {
        colorChooserDialog.dismiss();
    }


    /**
     * Hides the soft keyboard only when some view holds focus and is attached to a window, because
     * the window token comes from that view.
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        if (EditScheduleCellActivity.this.getCurrentFocus() != null && EditScheduleCellActivity.this.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(EditScheduleCellActivity.this.getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Stores the tapped color string, repaints the preview swatch and closes the dialog;
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.colors_selection_popup_list:
                selectedColorCode = colorsListAdapter.getItem(position);
                GradientDrawable drawable = (GradientDrawable) colorChooserImageView.getBackground();
                drawable.setColor(Color.parseColor(selectedColorCode));
                colorChooserDialog.dismiss();
                break;
        }
    }

    /**
     * Does nothing beyond the superclass; Fresco is shut down only in returnResults.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
