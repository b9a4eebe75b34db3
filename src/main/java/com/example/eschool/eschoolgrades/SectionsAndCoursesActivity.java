/*
 * Runs the grade-book filter screen, where the user picks a section, then a term, then a course,
 * and passes that choice to the shared application object to load a gradebook. onCreate reads a
 * success flag and a status code from the launching intent and builds either the filter screen or
 * a failure screen whose retry button asks the application object to fetch sections again. The
 * three searchable spinners are chained: a section fills and enables the term spinner and refills
 * the course spinner, a term enables the course spinner, and a course reveals the OK button. Both
 * screens get the navigation drawer, which starts other features through the application object
 * while a blocking loader dialog is shown.
 */
package com.example.eschool.eschoolgrades;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.example.eschool.eschoolgrades.Adapters.CoursesListAdapter;
import com.example.eschool.eschoolgrades.Adapters.DrawerLangsSpinnerAdapter;
import com.example.eschool.eschoolgrades.Adapters.PeriodsListAdapter;
import com.example.eschool.eschoolgrades.Adapters.SectionsListAdapter;
import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.example.eschool.eschoolgrades.AppUtils.SelectedMaterialObject;
import com.example.eschool.eschoolgrades.CustomViews.SearchableCommonSpinner;
import com.example.eschool.eschoolgrades.SectionsAndCourses.Course;
import com.example.eschool.eschoolgrades.SectionsAndCourses.Period;
import com.example.eschool.eschoolgrades.SectionsAndCourses.Section;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SectionsAndCoursesActivity extends AppCompatActivity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Cached from the application object on create and read again when the filter screen is built;
     * used to localize spinner items and to detect a language change.
     */
    private String locale;
    /**
     * Application object cast from getApplicationContext(); every network request and screen
     * change goes through it.
     */
    Main main;
    /**
     * Replaced on each showLoader or showRemarksLoader call; hideLoader dismisses whichever dialog
     * this last referenced.
     */
    Dialog loadingDialog;
    Dialog cantViewGrades;
    ImageButton menuButton;
    DrawerLayout mDrawer;
    LinearLayout failureLinearLayout;
    Spinner langSpinner;

    /**
     * Found only in the filter layout, so these stay null when the failure screen is shown.
     */
    private View retryBtn;
    private View okBtn;
    private CheckBox sortCheckBox;

    SearchableCommonSpinner sectionsSpinner;
    SearchableCommonSpinner termSpinner;
    SearchableCommonSpinner materialSpinner;

    PeriodsListAdapter termAdapter;
    CoursesListAdapter materialAdapter;
    SectionsListAdapter sectionAdapter;

    /**
     * Start empty and are then pointed at the lists held by the application object or by the
     * selected section.
     */
    List<Section> sectionList;
    List<Period> termsList;
    List<Course> materialList;

    /**
     * Combined into a SelectedMaterialObject when OK or the toolbar retry button is pressed.
     */
    Section selectedSection;
    Period selectedPeriod;
    Course selectedCourse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the application class to be Main, or the cast throws ClassCastException.
        main=(Main) getApplicationContext();
        locale=main.getLocale();
        overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);
        // Registers this instance with the application object; onDestroy clears it with null.
        main.setSectionsAndCoursesActivity(this);
        // With no extras the defaults stand: succeed is false and status is HTTP_OK, so the
        // failure screen opens with a code that setErrorText has no case for, and the layout's own
        // error text stays.
        boolean succeed=false;
        int status = HttpURLConnection.HTTP_OK;
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            succeed=bundle.getBoolean("getSectionDataKey");
            status=bundle.getInt("getSectionFailKey");
        }
        if(succeed){
            onLoadSectionSucceed();
        }else{
            onLoadSectionsFailure(status);
        }
    }
    /**
     * Fresco must be initialized before setContentView because the drawer inflates a
     * SimpleDraweeView for the profile image.
     */
    public void onLoadSectionsFailure(int error){
        //Section Failure part
        Fresco.initialize(this);
        setContentView(R.layout.sections_failure_layout);
        // Hides the retry progress view so the error message and retry button show instead.
        findViewById(R.id.failure_retry_retrieve_progress_layout).setVisibility(View.GONE);
        View failureContent=findViewById(R.id.failure_main_layout);
        setErrorText(error);
        failureContent.setVisibility(View.VISIBLE);
        TextView failureRetryButton=(TextView)findViewById(R.id.failure_retry_button);
        failureRetryButton.setOnClickListener(this);
        initializeDrawer();
    }
    /**
     * Builds the filter screen and leaves OK and retry hidden until a course is chosen or a
     * request finishes.
     */
    public void onLoadSectionSucceed(){
        Fresco.initialize(this);
        setContentView(R.layout.activity_main);

        locale=main.getLocale();

        View menuBtn= findViewById(R.id.main_activity_tool_bar_menu_btn);
        TextView toolbarTitle=(TextView)findViewById(R.id.main_activity_tool_bar_title_txt);
        toolbarTitle.setText(getString(R.string.grades_filter_activity));

        retryBtn= findViewById(R.id.main_activity_tool_bar_retry_btn);
        okBtn= findViewById(R.id.main_activity_tool_bar_ok_btn);
        sortCheckBox=(CheckBox)findViewById(R.id.sort_check_box);

        sectionsSpinner=(SearchableCommonSpinner)findViewById(R.id.section_choose_spinner);
        termSpinner=(SearchableCommonSpinner)findViewById(R.id.term_choose_spinner);
        materialSpinner=(SearchableCommonSpinner)findViewById(R.id.material_choose_spinner);
        failureLinearLayout=(LinearLayout)findViewById(R.id.get_gradebook_failure_container_layout);

        retryBtn.setVisibility(View.GONE);
        okBtn.setVisibility(View.GONE);

        menuBtn.setOnClickListener(this);
        retryBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        // 201 = alphabetical sort
        if(main.getSortFlag()==CONSTANTS.SORT_LAST_FIRST_NAME)
            sortCheckBox.setChecked(true);
        // Resets the selection and lists before the spinner setup reads them, so the term and
        // course spinners start empty.
        selectedSection=null;
        sectionList=new ArrayList<>();
        termsList=new ArrayList<>();
        materialList=new ArrayList<>();

        // Order matters: the section spinner is filled first, and initializeMaterialSpinner
        // attaches the selection listener to all three spinners, so it must run after they are all
        // set up.
        initializeSectionSpinner();
        initializeTermSpinner();
        initializeMaterialSpinner();
        initializeDrawer();
        initializeLangSpinner();
    }

    /**
     * Looks views up by id in the current layout, so both the failure and the filter layouts must
     * contain the drawer views; main.user must be non-null.
     */
    private void initializeDrawer(){
        mDrawer= (DrawerLayout) findViewById(R.id.drawer_layout);

        SimpleDraweeView profileImage=(SimpleDraweeView)findViewById(R.id.menu_drawer_profile_image);
        profileImage.setImageURI(Uri.parse(main.user.profileImage));


        TextView userName=(TextView)findViewById(R.id.menu_drawer_user_name);
        userName.setText(main.user.userLocalizedName);

        menuButton=(ImageButton)findViewById(R.id.main_activity_tool_bar_menu_btn);
        menuButton.setOnClickListener(this);

        LinearLayout dashBoardsMenuItem = (LinearLayout)findViewById(R.id.drawer_dashboards_linear_item);
        dashBoardsMenuItem.setOnClickListener(this);

        LinearLayout remarksMenuItem = (LinearLayout)findViewById(R.id.drawer_remarks_linear_item);
        remarksMenuItem.setOnClickListener(this);

        ImageView gradesMenuItem = (ImageView)findViewById(R.id.drawer_grades_item_image_view);
        // Marks the grades entry as selected to show which screen is active.
        gradesMenuItem.setSelected(true);
        TextView gradesMenuItemText = (TextView)findViewById(R.id.drawer_grades_item_txt);
        gradesMenuItemText.setSelected(true);

        LinearLayout logoutMenuButton = (LinearLayout)findViewById(R.id.drawer_logout_linear_item);
        logoutMenuButton.setOnClickListener(this);

        LinearLayout scheduleMenuButton = (LinearLayout)findViewById(R.id.drawer_attendance_linear_item);
        scheduleMenuButton.setOnClickListener(this);

        LinearLayout prekMenuButton = (LinearLayout)findViewById(R.id.drawer_prek_linear_item);
        prekMenuButton.setOnClickListener(this);

        LinearLayout behaviorMenuItem = (LinearLayout)findViewById(R.id.drawer_behavior_linear_item);
        behaviorMenuItem.setOnClickListener(this);

        LinearLayout teacherScheduleMenuButton = (LinearLayout)findViewById(R.id.drawer_schedule_linear_item);
        teacherScheduleMenuButton.setOnClickListener(this);

        LinearLayout periodRemarksMenuButton = (LinearLayout)findViewById(R.id.drawer_period_remarks_linear_item);
        periodRemarksMenuButton.setOnClickListener(this);

        TextView versionTextView = (TextView)findViewById(R.id.version_text_view);
        String versionString = "Version: 5.4.2   ";
        versionTextView.setText(versionString);

    }

    /**
     * If the application object has no sections, the list from onLoadSectionSucceed stays, and the
     * spinner opens empty.
     */
    public void initializeSectionSpinner(){
        if (main.getSections() != null) {
            sectionList = main.getSections();
        }
        sectionAdapter = new SectionsListAdapter(this, R.layout.searchable_spinner_display_item, locale);
        sectionAdapter.addAll(sectionList);
        sectionsSpinner.initializeState(sectionAdapter,getString(R.string.section_activity_section_spinner_title),
                locale,false);

    }
    /**
     * selectedSection is null during first setup, so the term spinner is filled from the empty
     * list and disabled until a section is picked.
     */
    public void initializeTermSpinner(){
        if(selectedSection!=null){
            (this).termsList=selectedSection.periods;
        }
        termAdapter=new PeriodsListAdapter(this,
                R.layout.searchable_spinner_display_item, locale);
        termAdapter.addAll(termsList);
        termSpinner.initializeState(termAdapter,
                getString(R.string.section_activity_term_spinner_title),locale,false);
        termSpinner.setEnabled(false);
    }

    /**
     * Like the term spinner, it starts disabled; it is enabled only in onTermSelected.
     */
    public void initializeMaterialSpinner(){
        if(selectedSection!=null){
            (this).materialList=selectedSection.courses;
        }
        materialAdapter=new CoursesListAdapter(this,
                R.layout.searchable_spinner_display_item, locale);
        materialAdapter.addAll(materialList);
        materialSpinner.initializeState(materialAdapter,
                getString(R.string.section_activity_material_spinner_title),locale,false);
        materialSpinner.setEnabled(false);
        sectionsSpinner.setOnItemSelectedListener(this);
        termSpinner.setOnItemSelectedListener(this);
        materialSpinner.setOnItemSelectedListener(this);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public void showGetGradeBookLoader(){
        showLoader(getString(R.string.retrieving_an_building_data_loader_message_text));
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so it stays until hideLoader
     * or hideLoaderOnFailure runs.
     */
    public void showLoader(String message){
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loader_dialog_layout);
        TextView loadingMessage = (TextView)loadingDialog.findViewById(R.id.loader_message);
        loadingMessage.setText(message);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Swaps OK for the toolbar retry button; both buttons call onOkLoadMaterialDataClicked, so
     * retry resends the same selection.
     */
    public void hideLoaderOnFailure(){
        hideLoader();
        okBtn.setVisibility(View.GONE);
        retryBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Guards against nulls because no loader may have been shown yet and the toolbar buttons exist
     * only on the filter screen; it also reveals OK so the selection can be sent again.
     */
    public void hideLoader(){
        if(loadingDialog!=null)
            loadingDialog.dismiss();
        if(okBtn!=null && retryBtn!=null) {
            okBtn.setVisibility(View.VISIBLE);
            retryBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Dismissing the loader before the window goes away avoids a leaked-window error;
     * Fresco.shutDown pairs with the initialize done when the layout was built.
     */
    @Override
    protected void onDestroy() {
        Fresco.shutDown();
        hideLoader();
        main.setSectionsAndCoursesActivity(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.failure_retry_button:
                onRetryLoadSectionClicked();
                break;
            case R.id.main_activity_tool_bar_ok_btn:
                onOkLoadMaterialDataClicked();
                break;
            // The toolbar retry button sends the current selection again, the same as OK.
            case R.id.main_activity_tool_bar_retry_btn:
                onOkLoadMaterialDataClicked();
                break;
            case R.id.main_activity_tool_bar_menu_btn:
                mDrawer.openDrawer(Gravity.START);
                break;
            case R.id.drawer_dashboards_linear_item:
                goToDashBoards();
                break;
            case R.id.drawer_logout_linear_item:
                showLogoutDialog();
                break;
            case R.id.drawer_attendance_linear_item:
                // Each drawer request shows a blocking loader first and leaves it open until a
                // later call hides it.
                showLoader("Retrieving Data");
                main.postGetSchedule();
                break;
            case R.id.drawer_prek_linear_item:
                showLoader("Retrieving Data");
                main.postGetPrekFiltersData();
                break;
            case R.id.drawer_behavior_linear_item:
                showLoader("Retrieving Data");
                main.postGetBehaviorFiltersData();
                break;
            case R.id.drawer_schedule_linear_item:
                showLoader("Retrieving Data");
                main.postGetTeacherSchedule();
                break;
            case R.id.drawer_remarks_linear_item:
                showRemarksLoader();
                main.postGetRemarksSectionsData();
                break;
            case R.id.drawer_period_remarks_linear_item:
                goToPeriodRemarks();
                break;
            // This button lives in the dialog built by inflateCantSeeGrades, which routes its
            // click here.
            case R.id.cant_view_close_button:
                hideCantSeeGrades();
                break;
        }
    }

    /**
     * Clears the application object's modified flag before asking for period-remark sections.
     */
    public void goToPeriodRemarks(){
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.postGetPeriodRemarkSections();
    }
    /**
     * The checkbox picks between the two sort constants; unchecked sends SORT_FIRST_LAST_NAME.
     */
    private void onOkLoadMaterialDataClicked(){
        // 200 = no sort, 201 = alphabetical sort
        int sortFlag=CONSTANTS.SORT_FIRST_LAST_NAME;
        if(sortCheckBox.isChecked())
            sortFlag=CONSTANTS.SORT_LAST_FIRST_NAME;
        // OK normally shows only after a course is chosen, but hideLoader also reveals it, so this
        // sends whatever the selection fields hold at that moment.
        SelectedMaterialObject selectedMaterialObject=
                new SelectedMaterialObject(selectedPeriod,selectedSection,selectedCourse);
        showGetGradeBookLoader();
        main.onConfirmMaterialSelection(selectedMaterialObject,sortFlag);
    }

    /**
     * Swaps the error content for the progress view, then asks the application object to post the
     * section request again.
     */
    private void onRetryLoadSectionClicked(){
        findViewById(R.id.failure_retry_retrieve_progress_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.failure_main_layout).setVisibility(View.GONE);
        main.sectionServicePost();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Dispatches by spinner id, because this one listener serves the three filter spinners and
        // the language spinner.
        switch (adapterView.getId()){
            case R.id.section_choose_spinner:
                onSectionSelected();
                break;
            case R.id.term_choose_spinner:
                onTermSelected();
                break;
            case R.id.material_choose_spinner:
                onMaterialSelected();
                break;
            case R.id.lang_agenda_spinner:
                // Android's Spinner also reports its initial selection, so the comparison with the
                // current locale stops a relaunch when the chosen language is already active; only
                // a real change updates the user, reopens the dashboards and shows the toast.
                if (!main.getLanguageByIndex(position).equals(locale)) {

                    main.updateUserLanguage(main.getLanguageByIndex(position));
                    main.startDashBoardsActivity();
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.application_language_change_toast_string),
                            Toast.LENGTH_LONG).show();
                }
        }
    }

    /**
     * Choosing a section enables terms, disables courses until a term is picked, and hides OK and
     * retry so the earlier choice cannot be sent until a course is chosen again.
     */
    private void onSectionSelected(){
        selectedSection=(Section)sectionsSpinner.getSelectedItem();
        termsList=selectedSection.periods;
        termSpinner.setEnabled(true);
        materialSpinner.setEnabled(false);
        refreshTermsSpinner();
        refreshCourseSpinner();
        okBtn.setVisibility(View.GONE);
        retryBtn.setVisibility(View.GONE);
    }

    /**
     * Clears the adapter and sets it again so the searchable spinner picks up the new periods.
     */
    private void refreshTermsSpinner(){
        // list of items to fill up with
        List<Period> periodItems = selectedSection.periods;
        termAdapter.clear();
        termAdapter.addAll(periodItems);
        termSpinner.resetAdapter();
        termSpinner.setAdapter(termAdapter);
        materialSpinner.setEnabled(false);
    }

    private void onTermSelected(){
        selectedPeriod=(Period)termSpinner.getSelectedItem();
        // The course list depends only on the section, not the term; this reloads it, and enabling
        // the spinner makes courses selectable.
        refreshCourseSpinner();
        materialSpinner.setEnabled(true);
        okBtn.setVisibility(View.GONE);
    }

    /**
     * Uses the section's courses sorted for the current locale, not materialList.
     */
    private void refreshCourseSpinner() {
        // list of items to fill up with
        List<Course> courseItems = selectedSection.getSortedCourses(locale);

        materialAdapter.clear();
        materialAdapter.addAll(courseItems);
        materialSpinner.resetAdapter();
        materialSpinner.setAdapter(materialAdapter);
    }

    /**
     * The one place where a completed selection reveals OK.
     */
    private void onMaterialSelected(){
        selectedCourse=(Course)materialSpinner.getSelectedItem();
        okBtn.setVisibility(View.VISIBLE);
    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Codes with no case leave the text unchanged; HTTP 401 gets its own message, while
     * AUTH_ERROR, HTTP 400 and TRANSFORM_ERROR share the server-failure message.
     */
    public void setErrorText(int errorCode){
        TextView errorText=(TextView)findViewById(R.id.error_message_text);
        switch (errorCode){
            case AjaxStatus.NETWORK_ERROR:
                errorText.setText("Network Error! Please check connectivity.");
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                errorText.setText("Authentication Error!");
                break;
            case AjaxStatus.AUTH_ERROR:
                errorText.setText("Server Failure! Try again.");
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                errorText.setText("Server Failure! Try again.");
                break;
            case AjaxStatus.TRANSFORM_ERROR:
                errorText.setText("Server Failure! Try again.");
                break;
        }
    }
    /**
     * Same as showLoader, with a fixed remarks message.
     */
    public void showRemarksLoader() {

        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loader_dialog_layout);
        TextView loadingMessage = (TextView)loadingDialog.findViewById(R.id.loader_message);
        loadingMessage.setText(getString(R.string.retrieving_data_loader_message_text));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Back moves the whole task to the background instead of finishing, so this screen and its
     * selections survive; other keys return false without calling super, so they are reported as
     * unhandled.
     */
    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        switch(key){
            case KeyEvent.KEYCODE_BACK:
                this.moveTaskToBack(true);
                return true;
            default:
                return false;
        }
    }

    /**
     * Closes the drawer first so it is not left open, then asks the application object to open the
     * dashboards.
     */
    public void goToDashBoards(){
        mDrawer.closeDrawers();
        main.startDashBoardsActivity();
    }

    /**
     * On KitKat and older, the in-layout header is hidden and its text goes in the dialog title
     * instead.
     */
    private void showLogoutDialog(){
        final Dialog logoutConfirmationDialog = new Dialog(this);
        logoutConfirmationDialog.setTitle(null);
        logoutConfirmationDialog.setContentView(R.layout.logout_confirmation_popup);
        if(android.os.Build.VERSION.SDK_INT<=android.os.Build.VERSION_CODES.KITKAT){
            logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_header_txt).setVisibility(View.GONE);
            logoutConfirmationDialog.setTitle(getString(R.string.discard_modifications_header_txt));
        }
        Button dirtyWarningDialogNoButton = (Button)logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_no_button);
        Button dirtyWarningDialogYesButton = (Button)logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_logout_button);

        dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutConfirmationDialog.dismiss();
            }
        });
        // Confirming logs out through the application object; the dialog is only dismissed by the
        // No button.
        dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        logoutConfirmationDialog.show();
    }

    private void logout(){
        main.logout();
    }
    /**
     * Public so code outside this class can close the drawer.
     */
    public void closeDrawer() {
        mDrawer.closeDrawers();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Hides the loader first, which also reveals OK; the dialog is closed by its button through
     * onClick or by back, but not by an outside touch.
     */
    public void inflateCantSeeGrades(){
        hideLoader();
        cantViewGrades=new Dialog(this);
        cantViewGrades.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cantViewGrades.setContentView(R.layout.cant_edit_grades_layout);
        Button cantViewCloseButton=(Button)cantViewGrades.findViewById(R.id.cant_view_close_button);
        cantViewCloseButton.setOnClickListener(this);
        cantViewGrades.setCanceledOnTouchOutside(false);
        cantViewGrades.show();
    }

    /**
     * Null check covers a close before the dialog was ever created.
     */
    public void hideCantSeeGrades(){
        if (cantViewGrades != null) {
            cantViewGrades.dismiss();
        }
    }

    /**
     * Only called on the filter screen; the initial selection comes from the application object's
     * language index, and the listener is attached after it, with onItemSelected's locale check
     * handling the spinner's first selection report.
     */
    public void initializeLangSpinner() {
        langSpinner = (Spinner) findViewById(R.id.lang_agenda_spinner);

        String[] languagesStringArray = getResources().getStringArray(R.array.languagesArray);
        List<String> languagesList = Arrays.asList(languagesStringArray);
        DrawerLangsSpinnerAdapter langSpinnerArrayAdapter = new DrawerLangsSpinnerAdapter(
                SectionsAndCoursesActivity.this, R.layout.languages_spinner_text_view_layout);

        langSpinnerArrayAdapter.addAll(languagesList);

        langSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        langSpinner.setAdapter(langSpinnerArrayAdapter);
        langSpinner.setSelection(main.getLanguageIndexByConstant());
        langSpinner.setOnItemSelectedListener(this);

    }
}
