/*
 * Lets the user pick a section, then a term, then a course, with an optional last-name sort, and
 * then asks the application object `Main` to load remarks for that choice. `onCreate` reads the
 * launch extras and builds either the filter screen or a failure screen with a retry button. Both
 * screens wire the same navigation drawer, whose entries start requests on `Main` behind a shared
 * loading dialog. The three searchable spinners cascade: a section enables the term spinner, a
 * term enables the course spinner, and a course shows the OK button. The activity registers itself
 * with `Main` on creation, and its public loader methods let a holder of that reference hide the
 * dialog and switch between OK and retry.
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

/**
 * One `onClick` and one `onItemSelected` serve every button, drawer entry and spinner, and each
 * dispatches on the view id.
 */
public class RemarksFiltersActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    DrawerLayout mDrawer;
    Main main;
    SectionsListAdapter sectionAdapter;
    PeriodsListAdapter termAdapter;
    CoursesListAdapter materialAdapter;
    List<Section> sectionList;
    List<Period> termsList;
    List<Course> materialList;
    /**
     * Null until the user picks a section; `initializeTermSpinner` and `initializeMaterialSpinner`
     * fall back to empty lists while it is null.
     */
    Section selectedSection;
    Period selectedPeriod;
    Course selectedCourse;
    /**
     * Taken from `Main` and passed to every adapter, so lists are rendered and sorted for this
     * locale.
     */
    private String locale;

    LinearLayout failureLinearLayout;
    SearchableCommonSpinner sectionsSpinner;
    SearchableCommonSpinner termSpinner;
    SearchableCommonSpinner materialSpinner;
    /**
     * Holds only the most recent dialog, because each `showLoader` call replaces it; `hideLoader`
     * can dismiss only that one.
     */
    private Dialog loadingDialog;
    ImageView menuButton;

    /**
     * Assigned only in `onLoadSectionSucceed`, so on the failure screen this and `okBtn` stay
     * null.
     */
    private View retryBtn;
    private View okBtn;
    private CheckBox sortCheckBox;
    Spinner langSpinner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);
        // Assumes the application class is `Main`; any other application class makes this cast
        // throw.
        main = (Main) getApplicationContext();
        locale = main.getLocale();
        // Registers this instance with `Main`; `onDestroy` clears it again.
        main.setRemarksFiltersActivity(this);
        // With no extras, `succeed` stays false and the code stays `HTTP_OK`, so the failure
        // screen is shown and `setErrorText` falls to its default branch, leaving the layout's own
        // message.
        int failCode = HttpURLConnection.HTTP_OK;
        boolean succeed = false;
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            succeed = bundle.getBoolean("getSectionDataKey");
            failCode = bundle.getInt("getSectionFailKey");
        }
        if(succeed){
            onLoadSectionSucceed();
        }else{
            onLoadSectionsFailure(failCode);
        }

    }

    /**
     * Fresco is initialized before `setContentView` because both layouts inflate a
     * `SimpleDraweeView` in the drawer.
     */
    public void onLoadSectionsFailure(int failCode){
        Fresco.initialize(this);
        setContentView(R.layout.remarks_sections_failure_layout);
        View failureContent = findViewById(R.id.failure_main_layout);
        // Must follow `setContentView`, since it looks up the error text view in the layout just
        // set.
        setErrorText(failCode);
        failureContent.setVisibility(View.VISIBLE);
        TextView failureRetryButton = (TextView) findViewById(R.id.failure_retry_button);
        failureRetryButton.setOnClickListener(this);
        // The failure layout must also contain every drawer id used in `initializeDrawer`, or a
        // `findViewById` result is null and the listener call throws.
        initializeDrawer();
    }

    public void onLoadSectionSucceed() {
        Fresco.initialize(this);
        setContentView(R.layout.remarks_filters_layout);
        // Re-reads the locale so the adapters built below use the value `Main` holds now.
        locale = main.getLocale();
        View closeBtn = findViewById(R.id.remarks_filters_tool_bar_menu_btn);
        TextView toolBarTitleTV = (TextView) findViewById(R.id.remarks_filters_tool_bar_title_txt);
        toolBarTitleTV.setText("Remarks Filter");
        retryBtn = findViewById(R.id.remarks_filters_tool_bar_retry_btn);
        okBtn = findViewById(R.id.remarks_filters_tool_bar_ok_btn);
        sortCheckBox = (CheckBox) findViewById(R.id.remarks_filters_sort_check_box);
        sectionsSpinner = (SearchableCommonSpinner)findViewById(R.id.remarks_filters_section_choose_spinner);
        termSpinner = (SearchableCommonSpinner)findViewById(R.id.remarks_filters_term_choose_spinner);
        materialSpinner = (SearchableCommonSpinner)findViewById(R.id.remarks_filters_material_choose_spinner);
        // OK and retry stay hidden until a course has been chosen or a load has finished.
        retryBtn.setVisibility(View.GONE);
        okBtn.setVisibility(View.GONE);
        closeBtn.setOnClickListener(this);
        retryBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        // 201 marks sorting as enabled
        if(main.getSortFlag()==CONSTANTS.SORT_LAST_FIRST_NAME){
            sortCheckBox.setChecked(true);
        }
        // Clears any earlier choice so the term and course spinners start with empty lists.
        selectedSection = null;
        sectionList = new ArrayList<>();
        termsList = new ArrayList<>();
        materialList = new ArrayList<>();
        // Order matters: `initializeMaterialSpinner` attaches the listeners for all three
        // spinners, so every adapter exists before a selection callback can arrive.
        initializeSectionSpinner();
        initializeTermSpinner();
        initializeMaterialSpinner();
        initializeDrawer();
        initializeLangSpinner();



    }

    private void initializeDrawer(){
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        SimpleDraweeView iv = (SimpleDraweeView) findViewById(R.id.menu_drawer_profile_image);
        // The profile image string from `Main.user` is parsed as a URI and loaded by the drawee
        // view.
        iv.setImageURI(Uri.parse(main.user.profileImage));

        TextView drawerUserNameTextView = (TextView) findViewById(R.id.menu_drawer_user_name);
        drawerUserNameTextView.setText(main.user.userLocalizedName);

        // In the filter layout this id is the same view as `closeBtn`, so the listener is set on
        // it a second time.
        menuButton = (ImageView) findViewById(R.id.remarks_filters_tool_bar_menu_btn);
        menuButton.setOnClickListener(this);

        LinearLayout gradesDrawerMenuItem = (LinearLayout) findViewById(R.id.drawer_grades_linear_item);
        gradesDrawerMenuItem.setOnClickListener(this);

        LinearLayout dashBoardsMenuItem = (LinearLayout) findViewById(R.id.drawer_dashboards_linear_item);
        dashBoardsMenuItem.setOnClickListener(this);


        // The remarks entry is only marked selected, with no listener, to highlight the current
        // screen.
        ImageView remarksMenuItem = (ImageView) findViewById(R.id.drawer_remarks_item_image_view);
        remarksMenuItem.setSelected(true);

        TextView remarksMenuItemText = (TextView) findViewById(R.id.drawer_remarks_item_txt);
        remarksMenuItemText.setSelected(true);


        LinearLayout logoutMenuButton = (LinearLayout) findViewById(R.id.drawer_logout_linear_item);
        logoutMenuButton.setOnClickListener(this);

        LinearLayout scheduleMenuButton = (LinearLayout) findViewById(R.id.drawer_attendance_linear_item);
        scheduleMenuButton.setOnClickListener(this);

        LinearLayout prekMenuButton = (LinearLayout) findViewById(R.id.drawer_prek_linear_item);
        prekMenuButton.setOnClickListener(this);

        LinearLayout teacherScheduleMenuButton = (LinearLayout) findViewById(R.id.drawer_schedule_linear_item);
        teacherScheduleMenuButton.setOnClickListener(this);

        LinearLayout behaviorMenuItem = (LinearLayout) findViewById(R.id.drawer_behavior_linear_item);
        behaviorMenuItem.setOnClickListener(this);

        LinearLayout periodRemarksMenuButton = (LinearLayout) findViewById(R.id.drawer_period_remarks_linear_item);
        periodRemarksMenuButton.setOnClickListener(this);

        TextView versionTextView = (TextView) findViewById(R.id.version_text_view);
        versionTextView.setText("Version: 5.4.2   ");
    }
    public void initializeSectionSpinner(){
        // If `Main` has no sections, the empty list created in `onLoadSectionSucceed` is used and
        // the spinner shows no items.
        if(  main.getSections() != null ){
            sectionList = main.getSections();
        }

        sectionAdapter = new SectionsListAdapter(this, R.layout.searchable_spinner_display_item, locale);
        sectionAdapter.addAll(sectionList);
        sectionsSpinner.initializeState(sectionAdapter, this.getResources().getString(R.string.section_activity_section_spinner_title), locale, false);

    }

    public void initializeTermSpinner(){
        // At startup `selectedSection` is null, so the adapter receives the empty `termsList` and
        // the spinner stays disabled until a section is picked.
        if(  selectedSection != null ){
            termsList = selectedSection.periods;
        }
        termAdapter = new PeriodsListAdapter(this, R.layout.searchable_spinner_display_item, locale);
        termAdapter.addAll(termsList);
        termSpinner.initializeState(termAdapter, this.getResources().getString(R.string.section_activity_term_spinner_title), locale, false);
        termSpinner.setEnabled(false);
    }

    public void initializeMaterialSpinner(){
        if(  selectedSection != null ){
            materialList = selectedSection.courses;
        }
        materialAdapter = new CoursesListAdapter(this, R.layout.searchable_spinner_display_item, locale);
        materialAdapter.addAll(materialList);

        materialSpinner.initializeState(materialAdapter, this.getResources().getString(R.string.section_activity_material_spinner_title) , locale, false);
        materialSpinner.setEnabled(false);


        // Listeners for all three spinners are attached here, so this method must run after the
        // section and term spinners are initialized.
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
     * Calls `okBtn` and `retryBtn`, which are non-null only after the filter layout has been
     * built.
     */
    public void hideLoaderOnFailure(){
        hideLoader();
        okBtn.setVisibility(View.GONE);
        retryBtn.setVisibility(View.VISIBLE);
    }

    public void hideLoader() {
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    /**
     * Reveals OK again so the user can repeat the load with the same selection.
     */
    public void hideLoaderAfterSucceed() {
        if(loadingDialog!=null) {
            loadingDialog.dismiss();
        }
        okBtn.setVisibility(View.VISIBLE);
        retryBtn.setVisibility(View.GONE);
    }

    /**
     * The dialog cannot be cancelled by touch or back, so it closes only through one of the
     * `hideLoader` methods.
     */
    public void showLoader(String title){
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loader_dialog_layout);
        TextView textView = (TextView)loadingDialog.findViewById(R.id.loader_message);
        textView.setText(title);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The loader is dismissed before the activity goes away so its window is not left
        // attached, and `Main` drops its reference.
        Fresco.shutDown();
        hideLoader();
        main.setRemarksFiltersActivity(null);
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.remarks_filters_tool_bar_menu_btn:
                mDrawer.openDrawer(Gravity.START);
                break;
            // Retry sends the same request as OK, using whatever section, term and course are
            // currently selected.
            case R.id.remarks_filters_tool_bar_retry_btn:
                onOkLoadMaterialDataClicked();
                break;
            case R.id.remarks_filters_tool_bar_ok_btn:
                onOkLoadMaterialDataClicked();
                break;
            case R.id.failure_retry_button:
                onRetryLoadSectionClicked();
                break;
            // Each drawer request first shows the loader; dismissing it is left to the code that
            // handles the reply in `Main`.
            case R.id.drawer_grades_linear_item:
                showLoader("Retrieving Data");
                main.postGetSectionsData();
                break;
            case R.id.drawer_behavior_linear_item:
                showLoader(getString(R.string.retrieving_data_loader_message_text));
                main.postGetBehaviorFiltersData();
                break ;
            case R.id.drawer_attendance_linear_item:
                showLoader("Retrieving Data");
                main.postGetSchedule();
                break;
            case R.id.drawer_prek_linear_item:
                showLoader("Retrieving Data");
                main.postGetPrekFiltersData();
                break;
            case R.id.drawer_schedule_linear_item:
                showLoader("Retrieving Data");
                main.postGetTeacherSchedule();
                break;
            case R.id.drawer_logout_linear_item:
                showLogoutDialog();
                break;
            case R.id.drawer_dashboards_linear_item:
                goToDashBoards();
                break;
            case R.id.drawer_period_remarks_linear_item:
                goToPeriodRemarks();
                break;
        }

    }

    public void goToPeriodRemarks() {
        // The modified flag in `Main` is cleared before the period-remarks sections are requested.
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.postGetPeriodRemarkSections();
    }


    private void onOkLoadMaterialDataClicked(){
        // 200 = unsorted, 201 = sorted
        int sortFlag = CONSTANTS.SORT_FIRST_LAST_NAME;
        if(sortCheckBox.isChecked()){
            sortFlag = CONSTANTS.SORT_LAST_FIRST_NAME;
        }
        // Constructor order is period, section, course, which differs from the on-screen order.
        SelectedMaterialObject selectedMaterialObject = new SelectedMaterialObject(selectedPeriod, selectedSection, selectedCourse);
        showLoader("Retrieving Data and Building Views");
        main.onConfirmRemarksMaterialSelection(selectedMaterialObject, sortFlag);
    }

    private void onRetryLoadSectionClicked(){
        // Swaps the error content for a progress view and posts the section request again through
        // `Main`.
        findViewById(R.id.failure_retry_retrieve_progress_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.failure_main_layout).setVisibility(View.GONE);
        main.remarksSectionServicePost();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.remarks_filters_section_choose_spinner:
                onSectionSelected();
                break;
            case R.id.remarks_filters_term_choose_spinner:
                onTermSelected();
                break;
            case R.id.remarks_filters_material_choose_spinner:
                onMaterialSelected();
                break;
            case R.id.lang_agenda_spinner:
                // Acts only when the picked language differs from the current locale. Example: if
                // the locale already equals the language at index 1 and the user picks index 1,
                // nothing happens. Otherwise the language is updated, the dashboards activity is
                // started and a toast is shown.
                if(!main.getLanguageByIndex(position).equals(locale)){
                    main.updateUserLanguage(main.getLanguageByIndex(position));
                    main.startDashBoardsActivity();
                    Toast.makeText(getApplicationContext(), getString(R.string.application_language_change_toast_string), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void onSectionSelected(){
        // A new section invalidates the term and course, so the course spinner is disabled and
        // both toolbar buttons are hidden.
        selectedSection = (Section) sectionsSpinner.getSelectedItem();
        termsList = selectedSection.periods;
        termSpinner.setEnabled(true);
        materialSpinner.setEnabled(false);
        refreshTermsSpinner();
        okBtn.setVisibility(View.GONE);
        retryBtn.setVisibility(View.GONE);

    }

    private void refreshTermsSpinner(){
        // The adapter is reset and set again so the searchable spinner picks up the new items. The
        // course list is also rebuilt because it comes from the same section.
        List<Period> periodItems = selectedSection.periods;
        termAdapter.clear();
        termAdapter.addAll(periodItems);
        termSpinner.resetAdapter();
        termSpinner.setAdapter(termAdapter);
        refreshPeriodSpinner();
        materialSpinner.setEnabled(false);
    }

    private void onTermSelected(){
        selectedPeriod = (Period)termSpinner.getSelectedItem();
        // The course list is rebuilt from the section, not from the chosen period, so picking a
        // term only unlocks the course spinner.
        refreshPeriodSpinner();
        materialSpinner.setEnabled(true);
        okBtn.setVisibility(View.GONE);
    }

    private void refreshPeriodSpinner(){
        // Courses come from `sortPrekCourseList` on the selected section with the current locale;
        // `selectedSection` must already be set.
        List<Course> periodItems =  selectedSection.sortPrekCourseList(locale);
        materialAdapter.clear();
        materialAdapter.addAll(periodItems);
        materialSpinner.resetAdapter();
        materialSpinner.setAdapter(materialAdapter);
    }

    private void onMaterialSelected(){
        // The last step of the cascade: once a course is picked, OK is shown.
        selectedCourse = (Course) materialSpinner.getSelectedItem();
        okBtn.setVisibility(View.VISIBLE);
    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }


    public void setErrorText( int failCode){
        TextView errorText = (TextView) findViewById(R.id.error_message_text);
        // Transform, auth and HTTP 400 share the server message. Codes with no case, including
        // `HTTP_OK`, leave the layout's text unchanged.
        switch (failCode) {
            case AjaxStatus.TRANSFORM_ERROR:
            case AjaxStatus.AUTH_ERROR:
            case HttpURLConnection.HTTP_BAD_REQUEST:
                errorText.setText("Server Failure! Try again.");
                break;

            case AjaxStatus.NETWORK_ERROR:
                errorText.setText("Network Error! Please check connectivity.");
                break;

            case HttpURLConnection.HTTP_UNAUTHORIZED:
                errorText.setText("Authentication Error!");
                break;

            default:
                break;
        }
    }


    public void goToDashBoards() {
        mDrawer.closeDrawers();
        main.startDashBoardsActivity();
    }

    private void showLogoutDialog(){
        final Dialog logoutConfirmationDialog = new Dialog(this);
        logoutConfirmationDialog.setTitle(null);
        logoutConfirmationDialog.setContentView(R.layout.logout_confirmation_popup);
        // On KitKat and older the in-layout header is hidden and the dialog's window title shows
        // the warning instead.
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
                // Logout is delegated to `Main` without dismissing this dialog first.
                logout();
            }
        });
        logoutConfirmationDialog.show();
    }

    private void logout() {
        main.logout();
    }

    public void closeDrawer() {
        mDrawer.closeDrawers();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                // Back sends the whole task to the background instead of finishing, so this
                // activity stays alive.
                this.moveTaskToBack(true);
                return true;

        }
        // Other keys return false without calling `super`, so the activity's default key handling
        // is skipped for them.
        return false;
    }

    public void initializeLangSpinner() {
        langSpinner = (Spinner) findViewById(R.id.lang_agenda_spinner);
        // Spinner positions follow the order of `languagesArray`, and `Main.getLanguageByIndex`
        // maps a position back to a language.
        String[] LanguagesStringArray = getResources().getStringArray(R.array.languagesArray);
        final List<String> languagesList = Arrays.asList(LanguagesStringArray);
        final DrawerLangsSpinnerAdapter langSpinnerArrayAdapter = new DrawerLangsSpinnerAdapter(this, R.layout.languages_spinner_text_view_layout);
        langSpinnerArrayAdapter.addAll(languagesList);
        langSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        langSpinner.setAdapter(langSpinnerArrayAdapter);
        // The current language is selected before the listener is attached, so this call does not
        // itself invoke the listener.
        langSpinner.setSelection(main.getLanguageIndexByConstant());
        langSpinner.setOnItemSelectedListener(this);
    }

}
