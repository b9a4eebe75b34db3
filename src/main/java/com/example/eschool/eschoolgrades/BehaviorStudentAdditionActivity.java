/*
 * Records a behavior entry for the students already marked as selected in the shared application
 * object `Main`. The user picks a note, a procedure, a place, a course and a grade, and the
 * request is sent through `Main`; after a successful save the activity may ask whether to notify
 * parents. `onCreate` fills the spinners from the behavior settings and the selected material held
 * by `Main`. Choosing a note then fills the grades and procedures that depend on it. `Main`
 * reports results through the `onBehaviorAddition...` and `onBehaviorNotify...` methods, which it
 * can reach because `onCreate` registers this instance and `onDestroy` clears it.
 */
package com.example.eschool.eschoolgrades;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.eschool.eschoolgrades.Adapters.BehaviorNotesListAdapter;
import com.example.eschool.eschoolgrades.Adapters.BehaviorPlacesListAdapter;
import com.example.eschool.eschoolgrades.Adapters.CoursesListAdapter;
import com.example.eschool.eschoolgrades.Adapters.GradesSpinnerListAdapter;
import com.example.eschool.eschoolgrades.Behavior.AddStudentBehaviorRequest;
import com.example.eschool.eschoolgrades.Behavior.BehaviorLookupDto;
import com.example.eschool.eschoolgrades.Behavior.BehaviorNotifyParentsRequest;
import com.example.eschool.eschoolgrades.Behavior.BehaviorSettingsDto;
import com.example.eschool.eschoolgrades.Behavior.BehaviorStudentDto;
import com.example.eschool.eschoolgrades.CustomViews.SearchableCommonSpinner;
import com.example.eschool.eschoolgrades.ObjectsSearchableSpinnerPackage.ObjectsSearchableSpinner;
import com.example.eschool.eschoolgrades.SectionsAndCourses.Course;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BehaviorStudentAdditionActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener{
    /**
     * Holds the dialog from the latest `showLoader` call; `hideLoader` dismisses only this one.
     */
    private Dialog loadingDialog;
    /**
     * Kept in a field so `showNotifyDialog` does not open a second copy while one is showing, and
     * so the success callback and `onDestroy` can dismiss it.
     */
    Dialog notifyDialog;
    SearchableCommonSpinner placesSearchableSpinner;
    ObjectsSearchableSpinner notesSearchableSpinner;
    SearchableCommonSpinner materialSearchableSpinner;
    SearchableCommonSpinner procedureSearchableSpinner;
    Spinner gradesSpinner;
    Button additionButton;
    Main main;
    /**
     * A new request object is built on each `postAddBehavior` call that passes validation.
     */
    AddStudentBehaviorRequest addStudentBehaviorRequest;
    EditText behaviorRemarkEditText;
    DrawerLayout mDrawer;
    /**
     * Read once from `Main` in `onCreate` and passed to every adapter and searchable spinner.
     */
    private String locale;
    ImageView behaviorFilterToolBarCloseBtn;
    ImageView menuButton;
    TextView sectionTermMaterialDetailsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);
        // `Main` is the application object; the behavior settings, section and course data,
        // selected material and student list that this screen reads all come from it.
        main=(Main) getApplicationContext();
        locale=main.getLocale();
        // Registers this instance so `Main` can deliver addition and notify results here;
        // `onDestroy` clears it again.
        main.setBehaviorStudentAdditionActivity(this);
        // Fresco is initialized before `setContentView`, the order Fresco needs if the inflated
        // layout contains its views.
        Fresco.initialize(this);
        setContentView(R.layout.behavior_student_addition_layout);
        // Views must be looked up first, because each initializer below uses the spinner fields
        // they set.
        initializeViews();
        initializeNotesSpinner();
        initializeDefaultGradesSpinner();
        populatePlacesSpinner();
        initializeMaterialSpinner();
    }

    public void initializeViews(){
        notesSearchableSpinner=(ObjectsSearchableSpinner)findViewById(R.id.note_choose_spinner);
        procedureSearchableSpinner=(SearchableCommonSpinner)findViewById(R.id.procedure_choose_spinner);
        placesSearchableSpinner=(SearchableCommonSpinner)findViewById(R.id.place_choose_spinner);
        materialSearchableSpinner=(SearchableCommonSpinner)findViewById(R.id.material_choose_spinner);
        gradesSpinner=(Spinner)findViewById(R.id.grade_choose_spinner);
        additionButton=(Button)findViewById(R.id.behavior_addition_button);
        additionButton.setOnClickListener(this);
        behaviorFilterToolBarCloseBtn=(ImageView)findViewById(R.id.behavior_filter_tool_bar_close_btn);
        behaviorFilterToolBarCloseBtn.setOnClickListener(this);
        behaviorRemarkEditText=(EditText)findViewById(R.id.behavior_remark_edit_text);
        // Procedures are looked up by the chosen note's `parentId`, so this spinner stays disabled
        // until a note is selected.
        procedureSearchableSpinner.setEnabled(false);
    }

    public void initializeNotesSpinner(){
        BehaviorNotesListAdapter teacherAgendaCoursesSpinnerAdapter= new BehaviorNotesListAdapter
                (this,R.layout.searchable_spinner_display_item,locale);
        // Only the final notes from the behavior settings are offered.
        teacherAgendaCoursesSpinnerAdapter.addAll(main.getGetBehaviorSettingsResponse().getFinalNotes());
        notesSearchableSpinner.initializeState(teacherAgendaCoursesSpinnerAdapter,"Note ...",locale,false);
        notesSearchableSpinner.setOnItemSelectedListener(this);
    }

    public void initializeMaterialSpinner(){
        CoursesListAdapter coursesListAdapter= new CoursesListAdapter
                (this,R.layout.searchable_spinner_display_item,locale);
        // A non-manager gets only the already selected course, preselected and locked. A manager
        // chooses among all courses of the selected section.
        if(!main.getSectionAndCourses().isManager){
            coursesListAdapter.add(main.selectedMaterial.course);
            materialSearchableSpinner.initializeState(coursesListAdapter,"Material ...",locale,false);
            // Selects the single entry at position 0, so the spinner shows this course without any
            // user action.
            materialSearchableSpinner.onSearchableItemClicked(main.selectedMaterial.course,0);
            materialSearchableSpinner.setEnabled(false);
        }
        else {
            coursesListAdapter.addAll(main.selectedMaterial.section.courses);
            materialSearchableSpinner.initializeState(coursesListAdapter,"Material ...",locale,false);
            materialSearchableSpinner.setOnItemSelectedListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.behavior_addition_button:
                // Disabled to block a second submission while a request is pending. It is
                // re-enabled on validation failure in `postAddBehavior` and in the addition
                // callbacks.
                additionButton.setEnabled(false);
                postAddBehavior();
                break;
            case R.id.behavior_filter_tool_bar_close_btn:
                finish();
                break;
            // These two ids belong to the notify dialog's buttons, which use this activity as
            // their click listener.
            case R.id.you_want_to_notify_popup_yes_button:
                postNotifyParents();
                break;
            case R.id.you_want_to_notify_popup_cancel_button:
                // With no today activity registered in `Main`, the behavior selections are reset;
                // otherwise `Main`'s single-student handler runs. `onBehaviorNotifySucceed`
                // branches the same way.
                if(main.getBehaviorStudentTodayActivity()==null){
                    main.resetBehaviorSelections();
                }
                else {
                    main.onSingleStudentAdditionAndNotify();
                }
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialogs from outliving their window when the activity is
        // destroyed.
        dismissNotifyDialog();
        hideLoader();
        main.setBehaviorStudentAdditionActivity(null);
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Every spinner here reports to this listener, but only a change of note triggers work;
        // selections in the other spinners are read later, when the request is built.
        switch (parent.getId()){
            case R.id.note_choose_spinner:
                populateGradesSpinner();
                populateProceduresSpinner();
                break;
        }
    }

    private void populateProceduresSpinner(){
        // Reset first so that choosing another note replaces the procedure list instead of adding
        // to it.
        procedureSearchableSpinner.resetAdapter();
        BehaviorNotesListAdapter teacherAgendaCoursesSpinnerAdapter= new BehaviorNotesListAdapter
                (this,R.layout.searchable_spinner_display_item,locale);
        // Lists only the procedures whose parent matches the selected note's `parentId`.
        teacherAgendaCoursesSpinnerAdapter.addAll(
                main.getGetBehaviorSettingsResponse().getProceduresByParentId(
                        ((BehaviorSettingsDto)notesSearchableSpinner.getSelectedItem()).parentId));
        procedureSearchableSpinner.initializeState(teacherAgendaCoursesSpinnerAdapter,"Procedure ...",locale,false);
        procedureSearchableSpinner.setOnItemSelectedListener(this);
        procedureSearchableSpinner.setEnabled(true);
    }

    private void populatePlacesSpinner(){
        placesSearchableSpinner.resetAdapter();
        BehaviorPlacesListAdapter behaviorPlacesListAdapter= new BehaviorPlacesListAdapter
                (this,R.layout.searchable_spinner_display_item,locale);
        behaviorPlacesListAdapter.addAll(
                main.getGetBehaviorSettingsResponse().places);
        placesSearchableSpinner.initializeState(behaviorPlacesListAdapter,"Place ...",locale,false);
        placesSearchableSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Example: `"[5, 7.5, ,10]"` loses its brackets and splits into `"5"`, `" 7.5"`, `" "` and
     * `"10"`. After trimming, the blank entry is dropped, leaving `5`, `7.5` and `10`. A value of
     * `"[]"` yields an empty list.
     */
    private void populateGradesSpinner(){
        List<String> grades = new ArrayList<>();
        // grades come as a bracketed, comma separated list
        String[] selectedNoteGradesArray = ((BehaviorSettingsDto)notesSearchableSpinner.
                getSelectedItem()).grades.replace("[","").replace("]","").split(",");
        for(int i=0; i<selectedNoteGradesArray.length;i++){
            if(!selectedNoteGradesArray[i].trim().equals("")){
                grades.add(selectedNoteGradesArray[i].trim());
            }
        }

        initializeGradesSpinner(grades);
    }

    /**
     * Each entry must parse as a number, since `Double.valueOf` is applied to every one. The loop
     * does not stop at a match, so if several entries equal the default grade, the last one is
     * selected.
     */
    public void initializeGradesSpinner(List<String> grades){
        GradesSpinnerListAdapter gradesSpinnerListAdapter= new GradesSpinnerListAdapter
                (this,R.layout.searchable_spinner_display_item,locale);
        gradesSpinnerListAdapter.addAll(grades);
        gradesSpinner.setAdapter(gradesSpinnerListAdapter);
        for(int i = 0;i<grades.size();i++){
            // Grades are compared as BigDecimal by value, ignoring scale, so "5" matches a default
            // of 5, 5.0 or 5.00. If no grade matches, the spinner stays at its first entry.
            BigDecimal bigDecimalGrade=BigDecimal.valueOf(Double.valueOf(grades.get(i)));
            if(((BehaviorSettingsDto)notesSearchableSpinner.getSelectedItem()).defaultGrade!=null
                    && bigDecimalGrade.compareTo(((BehaviorSettingsDto)notesSearchableSpinner.getSelectedItem()).defaultGrade)==0)
            {
                gradesSpinner.setSelection(i);
            }
        }

        // Enabled only once real grades are loaded; until then `initializeDefaultGradesSpinner`
        // keeps it disabled with a placeholder.
        gradesSpinner.setEnabled(true);

        gradesSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Shows the single placeholder `"Grade ..."`. `postAddBehavior` compares against this exact
     * string to decide whether a grade was chosen.
     */
    public void initializeDefaultGradesSpinner(){
        List<String> grades = new ArrayList<>();
        grades.add("Grade ...");
        GradesSpinnerListAdapter gradesSpinnerListAdapter= new GradesSpinnerListAdapter
                (this,R.layout.searchable_spinner_display_item,locale);
        gradesSpinnerListAdapter.addAll(grades);
        gradesSpinner.setSelection(0);
        gradesSpinner.setAdapter(gradesSpinnerListAdapter);
        gradesSpinner.setEnabled(false);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void postAddBehavior(){
        // A note and a procedure are required; place, course and grade are optional and are left
        // unset when missing.
        if(notesSearchableSpinner.getSelectedItem()!=null && procedureSearchableSpinner.getSelectedItem()!=null){
            showLoader("Adding Behavior ...");
            addStudentBehaviorRequest=new AddStudentBehaviorRequest();
            addStudentBehaviorRequest.periodId=main.selectedMaterial.period.prd_id;
            addStudentBehaviorRequest.sectionId=main.selectedMaterial.section.sec_id;
            addStudentBehaviorRequest.classId=main.selectedMaterial.section.class_id;
            // A non-manager always sends the selected material's course. A manager sends the
            // course picked in the material spinner, and no `courseId` is set if none is picked.
            if(!main.isUserManager()){
                addStudentBehaviorRequest.courseId=main.selectedMaterial.course.crs_id;
            }
            else {
                if(materialSearchableSpinner.getSelectedItem()!=null){
                    addStudentBehaviorRequest.courseId = ((Course)materialSearchableSpinner.getSelectedItem()).crs_id;
                }
            }
            if(procedureSearchableSpinner.getSelectedItem()!=null){
                addStudentBehaviorRequest.procedure=((BehaviorSettingsDto)procedureSearchableSpinner.getSelectedItem()).id;
            }
            if(placesSearchableSpinner.getSelectedItem()!=null){
                addStudentBehaviorRequest.place=((BehaviorLookupDto)placesSearchableSpinner.getSelectedItem()).value;
            }
            // Both the note's own id and its `parentId` are sent.
            addStudentBehaviorRequest.note=((BehaviorSettingsDto)notesSearchableSpinner.getSelectedItem()).id;
            addStudentBehaviorRequest.noteParent=((BehaviorSettingsDto)notesSearchableSpinner.getSelectedItem()).parentId;
            // Skips the placeholder. Otherwise, for example, `"7.5"` becomes `BigDecimal` 7.5
            // through `Double.valueOf`.
            if(!((String)gradesSpinner.getSelectedItem()).equals("Grade ...")){
                addStudentBehaviorRequest.grade=BigDecimal.valueOf(Double.valueOf(((String)gradesSpinner.getSelectedItem())));
            }
            addStudentBehaviorRequest.remark=behaviorRemarkEditText.getText().toString().trim();
            addStudentBehaviorRequest.studentIdList= new ArrayList<>();
            // Collects, in list order, the ids of every student in the section response whose
            // `isSelected` flag is set.
            for(BehaviorStudentDto student:main.getGetStudentsBySectionResponse().students){
                if(student.isSelected){
                    addStudentBehaviorRequest.studentIdList.add(student.id);
                }
            }
            // Exactly one selected student goes to the single-student call. Any other count, such
            // as 3 or 0, goes to the batch call `postAddBehaviors`.
            if(addStudentBehaviorRequest.studentIdList.size()==1){
                main.postAddBehavior(addStudentBehaviorRequest);
            }
            else {
                main.postAddBehaviors(addStudentBehaviorRequest);
            }
        }
        else {
            // Re-enabled so the user can complete the form and try again.
            additionButton.setEnabled(true);
            LayoutInflater inflater = getLayoutInflater();
            // The custom toast layout is inflated directly so the message appears in the error
            // style.
            View layout = inflater.inflate(R.layout.custom_error_toast_layout,
                    (ViewGroup) findViewById(R.id.toast_layout_root));
            TextView toastText=(TextView)layout.findViewById(R.id.error_toast_text);
            toastText.setText("Please select note and procedure.");
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }

    }

    /**
     * Unlike the addition request, which carries ids, this request carries display text: titles,
     * the place text and the course name.
     */
    public void postNotifyParents(){
        showLoader("Notifying Parents ...");
        BehaviorNotifyParentsRequest behaviorNotifyParentsRequest = new BehaviorNotifyParentsRequest();
        if(procedureSearchableSpinner.getSelectedItem()!=null){
            behaviorNotifyParentsRequest.procedure=((BehaviorSettingsDto)procedureSearchableSpinner.getSelectedItem()).title;
        }
        if(placesSearchableSpinner.getSelectedItem()!=null){
            behaviorNotifyParentsRequest.place=((BehaviorLookupDto)placesSearchableSpinner.getSelectedItem()).text;
        }
        behaviorNotifyParentsRequest.note=((BehaviorSettingsDto)notesSearchableSpinner.getSelectedItem()).title;
        // Course text is chosen the same way as the course id in `postAddBehavior`: the fixed
        // course for non-managers, the spinner's choice for managers.
        if(!main.isUserManager()){
            behaviorNotifyParentsRequest.course=main.selectedMaterial.course.courseName;
        }
        else {
            if(materialSearchableSpinner.getSelectedItem()!=null){
                behaviorNotifyParentsRequest.course = ((Course)materialSearchableSpinner.getSelectedItem()).courseName;
            }
        }

        main.postBehaviorNotifyParents(behaviorNotifyParentsRequest);
    }

    /**
     * Called by `Main` after the parents were notified. It closes the dialog, updates `Main`'s
     * selection state as the cancel button does, then leaves the screen.
     */
    public void onBehaviorNotifySucceed() {
        dismissNotifyDialog();
        if(main.getBehaviorStudentTodayActivity()==null){
            main.resetBehaviorSelections();
        }
        else {
            main.onSingleStudentAdditionAndNotify();
        }
        hideLoader();
        finish();
    }

    /**
     * Only the loader is hidden; the notify dialog stays open, so the user can press yes again or
     * cancel.
     */
    public void onBehaviorNotifyFailed(int error) {
        hideLoader();
    }

    /**
     * If behavior notification is off in the section settings, the screen closes at once;
     * otherwise the user is asked whether to notify parents.
     */
    public void onBehaviorAdditionSucceed(){
        additionButton.setEnabled(true);
        hideLoader();
        if(!main.getSectionAndCourses().behaviorNotification){
            finish();
        }
        else {
            showNotifyDialog();
        }
    }

    /**
     * Differs from `onBehaviorAdditionSucceed` only in calling `onSingleStudentAdditionAndNotify`
     * before finishing when notification is off.
     */
    public void onBehaviorAdditionWithNotifySucceed(){
        additionButton.setEnabled(true);
        hideLoader();
        if(!main.getSectionAndCourses().behaviorNotification){
            main.onSingleStudentAdditionAndNotify();
            finish();
        }
        else {
            showNotifyDialog();
        }
    }

    public void showNotifyDialog(){
        // A new dialog is built only when none is showing, so repeated success callbacks do not
        // stack dialogs.
        if(notifyDialog==null || !notifyDialog.isShowing()){
            notifyDialog = new Dialog(this);
            notifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            notifyDialog.setContentView(R.layout.behavior_notify_popup_layout);
            // The dialog cannot be dismissed by touch or back, so it ends only through its yes or
            // cancel button, both handled in `onClick`.
            notifyDialog.setCanceledOnTouchOutside(false);
            notifyDialog.setCancelable(false);
            Button notifyDialogYesButton=(Button)notifyDialog.findViewById(R.id.you_want_to_notify_popup_yes_button);
            Button notifyDialogCancelButton=(Button)notifyDialog.findViewById(R.id.you_want_to_notify_popup_cancel_button);
            notifyDialogYesButton.setOnClickListener(this);
            notifyDialogCancelButton.setOnClickListener(this);
            notifyDialog.show();

        }
    }

    /**
     * Does nothing until a notify dialog has been created.
     */
    public void dismissNotifyDialog(){
        if(notifyDialog!=null){
            notifyDialog.dismiss();
        }
    }

    public void onBehaviorAdditionFailed(String errorText){
        additionButton.setEnabled(true);
        hideLoader();
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_error_toast_layout,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView toastText=(TextView)layout.findViewById(R.id.error_toast_text);
        toastText.setText("Addition failed "+errorText);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Each call builds a new dialog and overwrites the field, so `hideLoader` reaches only the
     * latest one.
     */
    public void showLoader(String loaderMessage){
        loadingDialog= new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loader_dialog_layout);
        TextView loadingMessage=(TextView)loadingDialog.findViewById(R.id.loader_message);
        loadingMessage.setText(loaderMessage);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Does nothing before the first `showLoader` call.
     */
    public void hideLoader(){
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
