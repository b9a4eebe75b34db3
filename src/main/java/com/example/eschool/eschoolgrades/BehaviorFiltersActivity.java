/*
 * Activity where a teacher picks a section, then a term (period), then a course (material) through
 * three linked spinners, and then asks the shared Main application object to fetch that course's
 * students for behavior entry. onCreate reads intent extras to choose between the filter layout
 * and a failure layout with a retry button; both layouts carry the navigation drawer. Main
 * supplies sections, locale, user data and the sort flag, and gets a reference to this activity
 * from onCreate until onDestroy. Drawer items and the OK button show a loader dialog and post a
 * request through Main; the hideLoader methods dismiss it.
 */
package com.example.eschool.eschoolgrades;

import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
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
import com.example.eschool.eschoolgrades.Behavior.GetStudentsByCourseRequest;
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

public class BehaviorFiltersActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Shared application object that holds the data and posts all network requests; set in
     * onCreate before anything else reads it.
     */
    Main main ;
    DrawerLayout mDrawer;
    ImageView menuButton;
    private Dialog loadingDialog;
    LinearLayout failureLinearLayout;
    private String locale;
    private View okBtn;
    private View retryBtn ;
    private CheckBox sortCheckBox;
    SearchableCommonSpinner sectionsSpinner;
    List<Section> sectionList;
    SearchableCommonSpinner termSpinner ;
    SearchableCommonSpinner materialSpinner ;
    List<Period> termsList;
    List<Course> materialList;
    SectionsListAdapter sectionAdapter;
    PeriodsListAdapter  termAdapter ;
    CoursesListAdapter materialAdapter;
    Course selectedCourse;
    Period selectedPeriod;
    Section selectedSection;
    Spinner langSpinner ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);

        // The cast only works if the manifest's application class is Main.
        main = (Main) getApplicationContext();
        locale = main.getLocale();
        main.setBehaviorFiltersActivity(this);
        // Defaults for a launch without extras: succeed stays false, so the failure screen is
        // shown, and status 200 matches no case in setErrorText, so the layout's own error text
        // stays.
        int status = HttpURLConnection.HTTP_OK;
        boolean succeed = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle returns false and 0 for missing keys, so a bundle lacking these keys also
            // leads to the failure screen, with status 0.
            succeed = bundle.getBoolean("getSectionDataKey");
            status = bundle.getInt("getSectionFailKey");
        }
        if (succeed) {
            onLoadSectionSucceed();
        }else {
            //Go to Failure Screen
            onLoadSectionsFailure(status);
        }
    }

    public void onLoadSectionsFailure(int error) {
        // Fresco must be initialized before a layout with a SimpleDraweeView (the drawer profile
        // image) is inflated.
        Fresco.initialize(this);
        setContentView(R.layout.behavior_failure_layout);
        View failureContent = findViewById(R.id.failure_main_layout);
        setErrorText(error);
        failureContent.setVisibility(View.VISIBLE);
        //Load Failure Data view
        TextView failureRetryButton = (TextView) findViewById(R.id.failure_retry_button);
        failureRetryButton.setOnClickListener(this);
        // The failure layout also has the drawer, but okBtn, retryBtn and the spinners stay
        // unassigned on this path.
        initializeDrawer();
    }

    /**
     * Builds the filter screen; the toolbar OK and retry buttons start hidden and appear only
     * after a course is chosen or a request ends.
     */
    public void onLoadSectionSucceed() {
        Fresco.initialize(this);
        setContentView(R.layout.behavior_filters_layout);
        locale = main.getLocale();
        View closeBtn = findViewById(R.id.behavior_filter_tool_bar_menu_btn);
        TextView title = (TextView) findViewById(R.id.behavior_filter_tool_bar_title_txt);
        title.setText("Behavior Filter");
        retryBtn = findViewById(R.id.behavior_filter_tool_bar_retry_btn);
        okBtn = findViewById(R.id.behavior_filter_tool_bar_ok_btn);
        sortCheckBox = (CheckBox) findViewById(R.id.sort_check_box);
        sectionsSpinner = (SearchableCommonSpinner) findViewById(R.id.section_choose_spinner);
        termSpinner = (SearchableCommonSpinner) findViewById(R.id.term_choose_spinner);
        materialSpinner = (SearchableCommonSpinner) findViewById(R.id.material_choose_spinner);
        // Hidden until a full section, term and course selection exists.
        retryBtn.setVisibility(View.GONE);
        okBtn.setVisibility(View.GONE);
        closeBtn.setOnClickListener(this);
        retryBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        // The checkbox mirrors the stored sort flag, so the previous choice between first-last and
        // last-first ordering carries over.
        if(main.getSortFlag() == CONSTANTS.SORT_LAST_FIRST_NAME){
            sortCheckBox.setChecked(true);
        }



        //Initialize Sections Spinner
        selectedSection = null ;
        // Start with empty lists so each adapter's addAll has a list even when Main has no
        // sections or no section is selected yet.
        sectionList = new ArrayList<>();
        termsList = new ArrayList<>();
        materialList = new ArrayList<>();

        //Initializing Sections, Terms and Materials Spinners and Adapters
        initializeSectionSpinner();
        initializeTermSpinner();
        initializeMaterialSpinner();
        initializeDrawer();
        initializeLangSpinner();

    }

    /**
     * Wires the drawer on either layout: profile image and name from main.user, and click
     * listeners for each navigation entry that onClick dispatches on.
     */
    private void initializeDrawer() {

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        SimpleDraweeView profileImage = (SimpleDraweeView) findViewById(R.id.menu_drawer_profile_image);
        if (main.user.profileImage != null) {
            Uri uri = Uri.parse(main.user.profileImage);
            profileImage.setImageURI(uri);
        }
        TextView userName = (TextView) findViewById(R.id.menu_drawer_user_name);
        userName.setText(main.user.userLocalizedName);

        // Same id as closeBtn on the filter layout, so the listener is simply set again; on the
        // failure layout this finds the button for the first time.
        menuButton = (ImageView) findViewById(R.id.behavior_filter_tool_bar_menu_btn);
        menuButton.setOnClickListener(this);
        LinearLayout dashBoardsMenuItem = (LinearLayout) findViewById(R.id.drawer_dashboards_linear_item);
        dashBoardsMenuItem.setOnClickListener(this);

        LinearLayout remarksMenuItem = (LinearLayout) findViewById(R.id.drawer_remarks_linear_item);
        remarksMenuItem.setOnClickListener(this);


        LinearLayout logoutMenuButton = (LinearLayout) findViewById(R.id.drawer_logout_linear_item);
        logoutMenuButton.setOnClickListener(this);
        LinearLayout scheduleMenuButton = (LinearLayout) findViewById(R.id.drawer_attendance_linear_item);
        scheduleMenuButton.setOnClickListener(this);
        LinearLayout gradesMenuButton = (LinearLayout) findViewById(R.id.drawer_grades_linear_item);
        gradesMenuButton.setOnClickListener(this);
        LinearLayout prekMenuButton = (LinearLayout) findViewById(R.id.drawer_prek_linear_item);
        prekMenuButton.setOnClickListener(this);
        LinearLayout behMenuButton = (LinearLayout) findViewById(R.id.drawer_behavior_linear_item);
        // The behavior entry is only marked selected and gets no listener, since it is the current
        // screen.
        behMenuButton.setSelected(true);
        LinearLayout teacherScheduleMenuButton = (LinearLayout) findViewById(R.id.drawer_schedule_linear_item);
        teacherScheduleMenuButton.setOnClickListener(this);
        LinearLayout periodRemarksMenuButton = (LinearLayout) findViewById(R.id.drawer_period_remarks_linear_item);
        periodRemarksMenuButton.setOnClickListener(this);

        TextView versionTextView = (TextView) findViewById(R.id.version_text_view);
        versionTextView.setText("Version: 5.4.2   ");

    }

    /**
     * Fills the section spinner from Main's sections, or from the empty list when Main has none.
     */
    public void initializeSectionSpinner (){

        if(main.getSections()!= null){
            sectionList = main.getSections();
        }
        sectionAdapter = new SectionsListAdapter(this,
                R.layout.searchable_spinner_display_item,locale);
        sectionAdapter.addAll(sectionList);


        sectionsSpinner.initializeState(sectionAdapter,getResources().getString(R.string.section_activity_section_spinner_title),locale,false);
    }

    /**
     * At screen creation selectedSection is null, so the term adapter starts empty and the spinner
     * stays disabled until a section is picked.
     */
    public void initializeTermSpinner(){
        if(selectedSection != null) {
            termsList = selectedSection.periods;

        }
        termAdapter = new PeriodsListAdapter(this,
                R.layout.searchable_spinner_display_item,locale);
        termAdapter.addAll(termsList);


        termSpinner.initializeState(termAdapter,getResources().getString(R.string.section_activity_term_spinner_title),locale,false);
        termSpinner.setEnabled(false);
    }

    /**
     * Same pattern as the term spinner, then registers this activity as the selection listener for
     * all three spinners.
     */
    public void initializeMaterialSpinner(){
        if(selectedSection != null) {
            materialList = selectedSection.courses;

        }
        materialAdapter = new CoursesListAdapter(this,
                R.layout.searchable_spinner_display_item,locale);
        materialAdapter.addAll(materialList);


        materialSpinner.initializeState(materialAdapter,getResources().getString(R.string.section_activity_material_spinner_title),locale,false);
        materialSpinner.setEnabled(false);


        //  Setting OnItemSelectedListener for the Spinners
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

    /**
     * Called after a failed student request: swaps OK for retry so the same selection can be sent
     * again.
     */
    public void hideLoaderOnFailure() {
        hideLoader();
        okBtn.setVisibility(View.GONE);
        retryBtn.setVisibility(View.VISIBLE);
    }
    public void hideLoader() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    /**
     * Called after a successful request: OK is shown again so the selection can be resent.
     */
    public void hideLoaderAfterSucceed() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        okBtn.setVisibility(View.VISIBLE);
        retryBtn.setVisibility(View.GONE);
    }

    /**
     * Builds a new modal dialog on every call and keeps it in loadingDialog; it cannot be
     * cancelled by touch or back, so it stays until a hideLoader method or onDestroy dismisses it.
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

    @Override
    protected void onDestroy() {
        Fresco.shutDown();
        hideLoader();
        main.setBehaviorFiltersActivity(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id; the toolbar retry button runs the same request path
        // as OK, resending the current selection.
        switch (v.getId()){
            case R.id.behavior_filter_tool_bar_menu_btn:
                mDrawer.openDrawer(Gravity.START);
                break;
            case R.id.failure_retry_button:
                onRetryLoadSectionClicked();
                break;
            case R.id.behavior_filter_tool_bar_ok_btn:
                onOkLoadMaterialDataClicked();
                break;
            case R.id.behavior_filter_tool_bar_retry_btn:
                onOkLoadMaterialDataClicked();
                break;
            case R.id.drawer_dashboards_linear_item:
                goToDashBoards();
                break;
            case R.id.drawer_period_remarks_linear_item:
                goToPeriodRemarks();
                break;
            case R.id.drawer_logout_linear_item:
                showLogoutDialog();
                break;
            case R.id.drawer_attendance_linear_item :
                // Each drawer destination shows the loader and only posts a request through Main;
                // this activity does not start the next screen itself.
                showLoader("Retrieving Data");
                this.main.postGetSchedule();
                break;
            case R.id.drawer_grades_linear_item :
                //Go to Load Sections View
                showLoader("Retrieving Data");
                this.main.postGetSectionsData();
                break;
            case R.id.drawer_remarks_linear_item :
                showLoader("Retrieving Data");
                this.main.postGetRemarksSectionsData();
                break;
            case R.id.drawer_prek_linear_item :
                showLoader("Retrieving Data");
                this.main.postGetPrekFiltersData();
                break;
            case R.id.drawer_schedule_linear_item :
                showLoader("Retrieving Data");
                this.main.postGetTeacherSchedule();
                break;
            default:
                break;
        }
    }

    public void goToPeriodRemarks() {
        // The modified flag in Main is cleared before the period remarks request is posted.
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        this.main.postGetPeriodRemarkSections();
    }

    /**
     * Builds the students request from the ids of the selected period, section and course.
     * Example: with the checkbox ticked the flag is SORT_LAST_FIRST_NAME, otherwise
     * SORT_FIRST_LAST_NAME.
     */
    private void onOkLoadMaterialDataClicked() {
        int sortFlag = CONSTANTS.SORT_FIRST_LAST_NAME;
        if (sortCheckBox.isChecked()) {
            sortFlag = CONSTANTS.SORT_LAST_FIRST_NAME;
        }
        showLoader("Retrieving Data and Building Views");
        GetStudentsByCourseRequest getStudentsByCourseRequest = new GetStudentsByCourseRequest();
        getStudentsByCourseRequest.periodId = selectedPeriod.prd_id;
        getStudentsByCourseRequest.sectionId = selectedSection.sec_id;
        getStudentsByCourseRequest.courseId = selectedCourse.crs_id;
        SelectedMaterialObject selectedMaterial = new SelectedMaterialObject(selectedPeriod,selectedSection,selectedCourse);
        // Main is given the selection and sort flag before the request is posted.
        this.main.onConfirmBehaviorMaterialSelection(selectedMaterial,sortFlag);
        this.main.postGetStudentsByCourseRequest(getStudentsByCourseRequest);

    }

    /**
     * Failure-screen retry: shows the progress layout in place of the error content and asks Main
     * to fetch the filter data again.
     */
    private void onRetryLoadSectionClicked() {
        findViewById(R.id.failure_retry_retrieve_progress_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.failure_main_layout).setVisibility(View.GONE);
        this.main.postGetBehaviorFiltersData();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // One listener serves all four spinners, dispatched by the spinner's id. Changing section
        // or term hides OK because the course must be picked again; picking a course leaves OK
        // visible.
        switch (parent.getId()){
            case R.id.section_choose_spinner:

                onSectionSelected();
                okBtn.setVisibility(View.GONE);
                retryBtn.setVisibility(View.GONE);
                break;
            case R.id.term_choose_spinner:

                onTermSelected();
                okBtn.setVisibility(View.GONE);
                retryBtn.setVisibility(View.GONE);
                break;
            case R.id.material_choose_spinner:

                onMaterialSelected();
                retryBtn.setVisibility(View.GONE);
                break;

            case R.id.lang_agenda_spinner:
                // Android also fires onItemSelected for the initial selection, so the language is
                // updated and dashboards restarted only when the chosen index maps to a language
                // other than the current locale.
                if(!this.main.getLanguageByIndex(position).equals(locale)){
                    this.main.updateUserLanguage(this.main.getLanguageByIndex(position));
                    this.main.startDashBoardsActivity();
                    Toast toast = Toast.makeText(getApplicationContext(),getString(R.string.application_language_change_toast_string), Toast.LENGTH_LONG);
                    toast.show();

                }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * A new section resets the chain: terms come from its periods, the term spinner is enabled,
     * and the material spinner is disabled until a term is picked.
     */
    private void onSectionSelected(){
        selectedSection = (Section) sectionsSpinner.getSelectedItem();
        termsList = selectedSection.periods;
        termSpinner.setEnabled(true);
        materialSpinner.setEnabled(false);
        refreshTermsSpinner();
        // Also refills the course list from the new section so it never shows the previous
        // section's courses.
        refreshPeriodSpinner();
        okBtn.setVisibility(View.GONE);
        retryBtn.setVisibility(View.GONE);

    }
    /**
     * Clears and refills the term adapter, then resets and reattaches it so the searchable spinner
     * drops any earlier selection.
     */
    private  void refreshTermsSpinner(){
        List<Period> periodItems = selectedSection.periods;
        termAdapter.clear();
        termAdapter.addAll(periodItems);
        termSpinner.resetAdapter();
        termSpinner.setAdapter(termAdapter);
        materialSpinner.setEnabled(false);

    }
    /**
     * Stores the period, refills the course list, and enables the material spinner as the next
     * step.
     */
    private void onTermSelected(){
        selectedPeriod = (Period) termSpinner.getSelectedItem();
        refreshPeriodSpinner();
        materialSpinner.setEnabled(true);
        okBtn.setVisibility(View.GONE);
    }

    /**
     * Fills the material adapter with the selected section's courses as returned by
     * sortPrekCourseList for the current locale, not with selectedSection.courses directly.
     */
    private void refreshPeriodSpinner() {
        List<Course> courseItems = selectedSection.sortPrekCourseList(locale);
        materialAdapter.clear();
        materialAdapter.addAll(courseItems);
        materialSpinner.resetAdapter();
        materialSpinner.setAdapter(materialAdapter);

    }

    /**
     * The final step: the chosen course completes the selection, so OK becomes visible.
     */
    private void onMaterialSelected(){

        selectedCourse = (Course) materialSpinner.getSelectedItem();
        okBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a failure code to a message: AUTH_ERROR, TRANSFORM_ERROR and HTTP 400 share one
     * server-failure text, and 401 gives the authentication text. Any other code, such as 200,
     * leaves the layout's text unchanged.
     */
    public void setErrorText(int errorCode) {

        TextView errorText = (TextView) findViewById(R.id.error_message_text);
        switch (errorCode) {

            case AjaxStatus.NETWORK_ERROR:
                //Network Error
                errorText.setText("Network Error! Please check connectivity.");
                break;
            case AjaxStatus.AUTH_ERROR:
                errorText.setText("Server Failure! Try again.");
                break;
            case AjaxStatus.TRANSFORM_ERROR:
                errorText.setText("Server Failure! Try again.");
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                errorText.setText("Server Failure! Try again.");
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                errorText.setText("Authentication Error!");
                break;
            default:
                break;
        }
    }

    /**
     * Closes the drawer first, then asks Main to open the dashboards screen.
     */
    public void goToDashBoards() {

        mDrawer.closeDrawers();
        this.main.startDashBoardsActivity();

    }

    /**
     * Confirmation dialog: No only dismisses it; the logout button calls logout without dismissing
     * the dialog here.
     */
    private void showLogoutDialog() {
        final Dialog logoutConfirmationDialog = new Dialog(this);
        logoutConfirmationDialog.setTitle(null);
        logoutConfirmationDialog.setContentView(R.layout.logout_confirmation_popup);
        // On KitKat and older the header view is hidden and the dialog's title bar shows the
        // warning.
        if(Build.VERSION.SDK_INT <=Build.VERSION_CODES.KITKAT){
            logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_header_txt).setVisibility(View.GONE);
            logoutConfirmationDialog.setTitle("Warning !");
        }
        final Button dirtyWarningDialogNoButton = (Button) logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_no_button);
        final Button dirtyWarningDialogYesButton = (Button) logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_logout_button);
        dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLOSE DIALOG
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
        this.main.logout();
    }

    public void closeDrawer(){
        mDrawer.closeDrawers();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                moveTaskToBack(true);
                return true;
        }
        return false;
    }

    /**
     * Fills the drawer language spinner from the languagesArray resource and preselects Main's
     * current language index before attaching the listener, so the initial callback matches the
     * current locale and is ignored in onItemSelected.
     */
    public void initializeLangSpinner(){
        langSpinner = (Spinner) findViewById(R.id.lang_agenda_spinner);
        String[] LanguagesStringArray = getResources().getStringArray(R.array.languagesArray);
        List<String> languagesList = Arrays.asList(LanguagesStringArray);

        DrawerLangsSpinnerAdapter langSpinnerArrayAdapter = new DrawerLangsSpinnerAdapter(this,R.layout.languages_spinner_text_view_layout);
        langSpinnerArrayAdapter.addAll(languagesList);

        langSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        langSpinner.setAdapter(langSpinnerArrayAdapter);
        langSpinner.setSelection(this.main.getLanguageIndexByConstant());
        langSpinner.setOnItemSelectedListener(this);
    }
}
