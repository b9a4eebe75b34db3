/*
 * Lets a manager pick a section, a term and a period remark type, then hands that choice and a
 * name-sort flag to the shared Main application object to load period remarks. onCreate reads a
 * success flag and status code from the launching intent and builds one of three layouts: a
 * failure screen with retry, a no-access screen, or the filter screen. Each layout then wires the
 * navigation drawer and language spinner. The spinners cascade: a section fills and enables the
 * terms, a term enables the remark types, and a remark type shows OK. Network calls go through
 * Main, which holds this activity between onCreate and onDestroy.
 */
package com.example.eschool.eschoolgrades.ManagerRemarksPackage;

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
import com.example.eschool.eschoolgrades.Adapters.DrawerLangsSpinnerAdapter;
import com.example.eschool.eschoolgrades.Adapters.PeriodsListAdapter;
import com.example.eschool.eschoolgrades.Adapters.SectionsListAdapter;
import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.example.eschool.eschoolgrades.AppUtils.SelectedMaterialObject;
import com.example.eschool.eschoolgrades.CustomViews.SearchableCommonSpinner;
import com.example.eschool.eschoolgrades.Main;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.Adapters.RemarkTypesAdapter;
import com.example.eschool.eschoolgrades.R;
import com.example.eschool.eschoolgrades.SectionsAndCourses.Period;
import com.example.eschool.eschoolgrades.SectionsAndCourses.PeriodRemarkType;
import com.example.eschool.eschoolgrades.SectionsAndCourses.Section;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the only click and item-selection listener, so onClick and onItemSelected switch on view
 * ids for every button, drawer item and spinner, the language spinner included.
 */
public class ManagerRemarksFilterActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Assigned only in initializeDrawer, so it stays null until a layout has been inflated and
     * wired.
     */
    DrawerLayout mDrawer;
    ImageView menuButton;;
    Spinner langSpinner;
    /**
     * Compared with the language spinner's selection to tell a real language change from the
     * spinner's own initial callback.
     */
    private String locale;

    LinearLayout failureLinearLayout;
    /**
     * Each showLoader or showRemarksLoader call replaces this reference, so hideLoader dismisses
     * only the most recently shown dialog.
     */
    private Dialog loadingDialog;

    /**
     * The three spinners and the OK, retry and sort views exist only in the filter layout and stay
     * null on the failure and no-access screens.
     */
    SearchableCommonSpinner sectionsSpinner;
    SearchableCommonSpinner termSpinner;
    SearchableCommonSpinner remarkTypeSpinner;

    private View retryBtn;

    private View okBtn;

    Main main;

    SectionsListAdapter sectionAdapter;
    PeriodsListAdapter termAdapter;
    RemarkTypesAdapter materialAdapter;
    private CheckBox sortCheckBox;


    List<Section> sectionList;
    List<Period> termsList;
    List<PeriodRemarkType> materialList;

    /**
     * Filled in cascade order by the selection handlers and passed as they stand when OK or retry
     * is pressed.
     */
    Section selectedSection;
    Period selectedPeriod;
    PeriodRemarkType selectedPeriodRemarkType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The transition is set before any layout is inflated, so the screen slides in from the
        // right.
        overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);
        main = (Main) getApplicationContext();

        locale = main.getLocale();
        // Registers this activity with Main so it can be reached later; onDestroy clears the
        // reference.
        main.setManagerRemarksFilterActivity(this);
        Bundle getSectionsDataBundle = getIntent().getExtras();

        // Defaults used when there are no extras: succeed is false and status is 200, so the
        // failure layout appears and setErrorText finds no matching case, leaving the layout's own
        // text.
        boolean succeed = false;
        int status = HttpURLConnection.HTTP_OK;

        if (getSectionsDataBundle != null) {

            succeed = getSectionsDataBundle.getBoolean("getSectionDataKey");
            // Bundle.getInt returns 0 when the key is absent, which also matches no case in
            // setErrorText.
            status = getSectionsDataBundle.getInt("getSectionFailKey");

        }
        if (succeed) {
            onLoadSectionSucceed();
        } else {
            onLoadSectionsFailure(status);
        }
    }

    public void onLoadSectionsFailure(int error) {
        // Fresco must be initialized before inflating a layout that holds SimpleDraweeView, here
        // the drawer's profile image.
        Fresco.initialize(this);
        setContentView(R.layout.remarks_sections_failure_layout);
        View failureContent = findViewById(R.id.failure_main_layout);
        setErrorText(error);
        failureContent.setVisibility(View.VISIBLE);
        TextView failureRetryButton = (TextView) findViewById(R.id.failure_retry_button);
        // The retry button calls onRetryLoadSectionClicked through onClick.
        failureRetryButton.setOnClickListener(this);
        // Runs after setContentView because it looks up views in the layout just inflated.
        initializeDrawer();
    }

    public void onLoadSectionsNoAccess() {
        Fresco.initialize(this);
        setContentView(R.layout.manager_remarks_filter_no_access_layout);
        initializeDrawer();
    }

    public void onLoadSectionSucceed() {

        // Access is refused only when section data exists and isManager is false; a null result
        // still opens the filter screen.
        if ( main.getSectionAndCourses()!=null && !main.getSectionAndCourses().isManager) {
            onLoadSectionsNoAccess();
            return;
        }

        Fresco.initialize(this);
        setContentView(R.layout.manager_remark_filters_layout);
        locale=main.getLocale();
        View closeBtn = findViewById(R.id.remarks_filters_tool_bar_menu_btn);
        TextView toolBarTitle=(TextView)findViewById(R.id.remarks_filters_tool_bar_title_txt);
        // Literal title text, not a string resource, so it stays in English whatever the locale.
        toolBarTitle.setText("Period Remarks Filter");
        retryBtn = findViewById(R.id.remarks_filters_tool_bar_retry_btn);
        okBtn = findViewById(R.id.remarks_filters_tool_bar_ok_btn);
        sortCheckBox = (CheckBox) findViewById(R.id.remarks_filters_sort_check_box);
        sectionsSpinner = (SearchableCommonSpinner) findViewById(R.id.remarks_filters_section_choose_spinner);
        termSpinner = (SearchableCommonSpinner) findViewById(R.id.remarks_filters_term_choose_spinner);
        remarkTypeSpinner = (SearchableCommonSpinner) findViewById(R.id.remarks_filters_material_choose_spinner);


        // Both toolbar buttons stay hidden until a remark type is chosen or a load reports its
        // result.
        retryBtn.setVisibility(View.GONE);
        okBtn.setVisibility(View.GONE);

        closeBtn.setOnClickListener(this);
        retryBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        // The checkbox mirrors the stored sort flag; any other flag leaves the layout's default
        // state.
        if ( main.getSortFlag()==CONSTANTS.SORT_LAST_FIRST_NAME){
            sortCheckBox.setChecked(true);
        }

        // Clears the selection and starts from empty lists, so adapters are valid even when Main
        // supplies nothing.
        selectedSection = null;
        sectionList = new ArrayList<>();
        termsList = new ArrayList<>();
        materialList = new ArrayList<>();


        // Order matters: the term and remark-type setups read selectedSection, which is null here,
        // so both start empty and disabled. The last setup attaches listeners to all three
        // spinners, so they must all be found first.
        initializeSectionSpinner();
        initializeTermSpinner();
        initializeMaterialSpinner();
        initializeDrawer();
    }

    /**
     * Every layout passed to setContentView must contain these drawer ids, or the lookups return
     * null.
     */
    private void initializeDrawer() {
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        SimpleDraweeView profileImage = (SimpleDraweeView) findViewById(R.id.menu_drawer_profile_image);

        profileImage.setImageURI(Uri.parse(main.user.profileImage));

        TextView userName=(TextView)findViewById(R.id.menu_drawer_user_name);
        userName.setText(main.user.userLocalizedName);

        // Uses the same id as the filter toolbar's close button, so on that screen both
        // assignments point at one view that opens the drawer.
        menuButton=(ImageView)findViewById(R.id.remarks_filters_tool_bar_menu_btn);
        menuButton.setOnClickListener(this);
        LinearLayout gradesDrawerMenuItem = (LinearLayout) findViewById(R.id.drawer_grades_linear_item);
        gradesDrawerMenuItem.setOnClickListener(this);

        LinearLayout dashBoardsMenuItem = (LinearLayout) findViewById(R.id.drawer_dashboards_linear_item);
        dashBoardsMenuItem.setOnClickListener(this);

        LinearLayout remarksMenuItem = (LinearLayout) findViewById(R.id.drawer_remarks_linear_item);
        remarksMenuItem.setOnClickListener(this);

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
        // Marks Period Remarks as the current screen in the drawer.
        periodRemarksMenuButton.setSelected(true);
        TextView periodRemarksTextView = (TextView) findViewById(R.id.drawer_period_remarks_item_txt);
        periodRemarksTextView.setSelected(true);

        TextView versionTextView=(TextView)findViewById(R.id.version_text_view);
        versionTextView.setText("Version: 5.4.2   ");
        // Every layout, inflated here or when Main rebuilds the screen, gets its language spinner.
        initializeLangSpinner();
    }

    public void initializeSectionSpinner() {

        // If Main returns null, the empty list set by the caller is kept.
        if (main.getSections() != null)
            sectionList = main.getSections();

        sectionAdapter = new SectionsListAdapter(this, R.layout.searchable_spinner_display_item,locale);

        sectionAdapter.addAll(sectionList);

        sectionsSpinner.initializeState(sectionAdapter, getResources().getString(R.string.section_activity_section_spinner_title),locale,false);
    }

    public void initializeTermSpinner() {

        // With no section chosen, as at startup, termsList keeps its empty value.
        if (selectedSection != null)
            termsList = selectedSection.periods;

        termAdapter = new PeriodsListAdapter(this, R.layout.searchable_spinner_display_item, locale);

        termAdapter.addAll(termsList);

        termSpinner.initializeState(termAdapter, getResources().getString(R.string.section_activity_term_spinner_title),locale,false);
        // Disabled until onSectionSelected enables it.
        termSpinner.setEnabled(false);
    }
    public void initializeMaterialSpinner() {

        // Remark types come from Main's shared list, not from the section; at startup no section
        // exists, so the list stays empty.
        if (selectedSection != null)
            materialList = main.getSectionAndCourses().periodRemarkTypeList;

        materialAdapter = new RemarkTypesAdapter(this, R.layout.searchable_spinner_display_item, locale);

        materialAdapter.addAll(materialList);

        remarkTypeSpinner.initializeState(materialAdapter, getResources().getString(R.string.section_activity_remark_spinner_title), locale,false);
        remarkTypeSpinner.setEnabled(false);

        // Listeners are attached after all adapters are set, including the two spinners built
        // before this method.
        sectionsSpinner.setOnItemSelectedListener(this);
        termSpinner.setOnItemSelectedListener(this);
        remarkTypeSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Assumes the filter layout is showing, since okBtn and retryBtn are null on the other
     * screens; it swaps OK for retry.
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
     * Success path: dismisses the loader and shows OK so the same selection can be submitted
     * again.
     */
    public void hideLoaderAfterSucceed() {

        if (loadingDialog != null) {
            loadingDialog.dismiss();

        }
        okBtn.setVisibility(View.VISIBLE);
        retryBtn.setVisibility(View.GONE);
    }

    /**
     * The dialog can't be closed by back or an outside touch; only the hideLoader methods or
     * onDestroy close it.
     */
    public void showLoader(String loaderMessage) {
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loader_dialog_layout);
        TextView loadingMessage=(TextView) loadingDialog.findViewById(R.id.loader_message);
        loadingMessage.setText(loaderMessage);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }
    /**
     * shutDown pairs with the Fresco.initialize done in every layout path. Dismissing the loader
     * avoids a dialog outliving its window, and Main's reference is cleared.
     */
    @Override
    protected void onDestroy() {

        Fresco.shutDown();
        hideLoader();
        main.setManagerRemarksFilterActivity(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // OK and toolbar retry both call onOkLoadMaterialDataClicked, so retry resends the current
        // selection.
        switch (view.getId()){
            case R.id.failure_retry_button:
                onRetryLoadSectionClicked();
                break;
            case R.id.remarks_filters_tool_bar_ok_btn:
                onOkLoadMaterialDataClicked();
                break;
            case R.id.remarks_filters_tool_bar_retry_btn:
                onOkLoadMaterialDataClicked();
                break;
            case R.id.remarks_filters_tool_bar_menu_btn:
                mDrawer.openDrawer(Gravity.START);
                break;
            case R.id.drawer_dashboards_linear_item:
                goToDashBoards();
                break;
            case R.id.drawer_remarks_linear_item:
                goToRemarks();
                break;
            case R.id.drawer_logout_linear_item:
                showLogoutDialog();
                break;
            case R.id.drawer_grades_linear_item:
                // Each of these drawer items shows a blocking loader, then asks Main to start the
                // request.
                showLoader("Retrieving Data");
                main.postGetSectionsData();
                break;
            case R.id.drawer_attendance_linear_item:
                showLoader("Retrieving Data");
                main.postGetSchedule();
                break;
            case R.id.drawer_schedule_linear_item:
                showLoader("Retrieving Data");
                main.postGetTeacherSchedule();
                break;
            case R.id.drawer_prek_linear_item:
                showLoader("Retrieving Data");
                main.postGetPrekFiltersData();
                break;

            case R.id.drawer_behavior_linear_item:
                showLoader(getString(R.string.retrieving_data_loader_message_text));
                main.postGetBehaviorFiltersData();
                break;

        }
    }

    /**
     * Uses its own loader builder, which is showLoader with the localized message.
     */
    public void goToRemarks(){
        showRemarksLoader();
        main.postGetRemarksSectionsData();
    }

    public void showRemarksLoader() {
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loader_dialog_layout);
        TextView loadingMessage=(TextView) loadingDialog.findViewById(R.id.loader_message);
        loadingMessage.setText(getString(R.string.retrieving_data_loader_message_text));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Resets Main's modified flag before requesting period-remark sections.
     */
    public void goToPeriodRemarks() {
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.postGetPeriodRemarkSections();
    }

    /**
     * The sort flag defaults to first-last name order and becomes last-first only when the
     * checkbox is ticked.
     */
    private void onOkLoadMaterialDataClicked() {

        int sortFlag= CONSTANTS.SORT_FIRST_LAST_NAME;

        if ( sortCheckBox.isChecked()){
            sortFlag =CONSTANTS.SORT_LAST_FIRST_NAME;
        }

        // Bundles the current period, section and remark type in that argument order.
        SelectedMaterialObject selectedMaterialObject=new SelectedMaterialObject(selectedPeriod,selectedSection,selectedPeriodRemarkType);
        showLoader("Retrieving Data and Building Views");
        main.onConfirmPeriodRemarksFilterSelection(selectedMaterialObject,sortFlag);

    }

    /**
     * Hides the failure content and shows the progress layout while Main re-sends the section
     * request.
     */
    private void onRetryLoadSectionClicked() {
        findViewById(R.id.failure_retry_retrieve_progress_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.failure_main_layout).setVisibility(View.GONE);
        main.managerRemarkSectionServicePost();
    }

    /**
     * All four spinners report here, told apart by view id.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.remarks_filters_section_choose_spinner:
                onSectionSelected();
                break;
            case R.id.remarks_filters_material_choose_spinner:
                onRemarkTypeSelected();
                break;
            case R.id.remarks_filters_term_choose_spinner:
                onTermSelected();
                break;
            case R.id.lang_agenda_spinner:
                // A Spinner reports its first selection on layout, and initializeLangSpinner
                // selects the current language. This check keeps that callback from changing the
                // language or restarting the dashboards.
                if (!main.getLanguageByIndex(i).equals(locale)) {
                    main.updateUserLanguage(main.getLanguageByIndex(i));
                    main.startDashBoardsActivity();
                    Toast.makeText(getApplicationContext(), getString(R.string.application_language_change_toast_string), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A new section enables the terms, re-disables remark types and hides both toolbar buttons
     * until a remark type is picked again.
     */
    private void onSectionSelected() {
        selectedSection = (Section) sectionsSpinner.getSelectedItem();
        termsList = selectedSection.periods;
        termSpinner.setEnabled(true);
        remarkTypeSpinner.setEnabled(false);
        refreshTermsSpinner();
        okBtn.setVisibility(View.GONE);
        retryBtn.setVisibility(View.GONE);
    }

    /**
     * The adapter is cleared and refilled, then re-attached after resetAdapter, so the spinner
     * shows the new section's periods. The remark-type list is refreshed too.
     */
    private void refreshTermsSpinner() {
        List<Period> periodItems = selectedSection.periods;
        termAdapter.clear();
        termAdapter.addAll(periodItems);
        termSpinner.resetAdapter();
        termSpinner.setAdapter(termAdapter);
        refreshPeriodSpinner();
        remarkTypeSpinner.setEnabled(false);
    }

    /**
     * Picking a term reloads the remark types and enables them; OK stays hidden until one is
     * chosen.
     */
    private void onTermSelected() {
        selectedPeriod = (Period) termSpinner.getSelectedItem();
        refreshPeriodSpinner();
        remarkTypeSpinner.setEnabled(true);
        okBtn.setVisibility(View.GONE);
        retryBtn.setVisibility(View.GONE);
    }

    /**
     * The local list shadows the field, so the materialList field is not updated. Every term gets
     * the same list from Main.
     */
    private void refreshPeriodSpinner() {
        List<PeriodRemarkType>  materialList=main.getSectionAndCourses().periodRemarkTypeList;
        materialAdapter.clear();
        materialAdapter.addAll(materialList);
        remarkTypeSpinner.resetAdapter();
        remarkTypeSpinner.setAdapter(materialAdapter);
    }

    /**
     * Choosing a remark type completes the cascade and reveals OK.
     */
    private void onRemarkTypeSelected() {
        selectedPeriodRemarkType = (PeriodRemarkType) remarkTypeSpinner.getSelectedItem();
        okBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Codes with no case leave the text from the layout, for example the default 200 from
     * onCreate.
     */
    public void setErrorText(int errorCode) {
        TextView errorText = (TextView) findViewById(R.id.error_message_text);
        switch (errorCode) {
            case AjaxStatus.NETWORK_ERROR:
                errorText.setText("Network Error! Please check connectivity.");
                break;
            case AjaxStatus.TRANSFORM_ERROR:
            case AjaxStatus.AUTH_ERROR:
            case HttpURLConnection.HTTP_BAD_REQUEST:
                errorText.setText("Server Failure! Try again.");
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                errorText.setText("Authentication Error!");
                break;
        }
    }

    /**
     * Closes the drawer before asking Main to start the dashboards.
     */
    public void goToDashBoards(){
        mDrawer.closeDrawers();
        main.startDashBoardsActivity();
    }

    private void showLogoutDialog(){
        final Dialog logoutConfirmationDialog = new Dialog(this);
        logoutConfirmationDialog.setTitle(null);
        logoutConfirmationDialog.setContentView(R.layout.logout_confirmation_popup);
        // On KitKat and older, the in-layout header is hidden and the dialog title shows the
        // warning instead.
        if ( Build.VERSION.SDK_INT <=Build.VERSION_CODES.KITKAT) {
            logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_header_txt).setVisibility(View.GONE);
            logoutConfirmationDialog.setTitle("Warning !");
        }

        Button dirtyWarningDialogNoButton = (Button) logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_no_button);
        Button dirtyWarningDialogYesButton = (Button) logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_logout_button);

        dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutConfirmationDialog.dismiss();
            }
        });
        // Confirming calls Main's logout without dismissing the dialog here.
        dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();

            }
        });
        logoutConfirmationDialog.show();
    }

    private void logout(){
        main.logout();
    }
    
    public void closeDrawer(){
        mDrawer.closeDrawers();
    }

    /**
     * Back moves the whole task to the background instead of finishing this activity. Other keys
     * return false, so the event is not consumed here.
     */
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

    /**
     * Fills the drawer's language spinner from the languages array resource.
     */
    public void initializeLangSpinner() {
        langSpinner = (Spinner) findViewById(R.id.lang_agenda_spinner);
        String[] LanguagesStringArray = getResources().getStringArray(R.array.languagesArray);
        List<String> languagesList = Arrays.asList(LanguagesStringArray);
        DrawerLangsSpinnerAdapter langSpinnerArrayAdapter = new DrawerLangsSpinnerAdapter(this,
                R.layout.languages_spinner_text_view_layout);
        langSpinnerArrayAdapter.addAll(languagesList);
        langSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        langSpinner.setAdapter(langSpinnerArrayAdapter);
        // Preselects the current language before the listener is set; the later callback is
        // filtered in onItemSelected.
        langSpinner.setSelection(main.getLanguageIndexByConstant());
        langSpinner.setOnItemSelectedListener(this);

    }
}
