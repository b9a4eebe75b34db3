/*
 * Lets the user choose a section and then one of its periods, and hands that choice and a sort
 * order to the application object to request behavior data for the section's students. onCreate
 * reads intent extras and builds either the working filter screen or a failure screen with an
 * error message and a retry button. Shared state lives in Main: sections, locale, user, sort flag
 * and all network calls. The activity registers itself with Main on creation and unregisters on
 * destroy. The OK button appears only after a period is picked, and the public hide methods later
 * dismiss the loader and choose between OK and retry.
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
import com.example.eschool.eschoolgrades.Behavior.GetStudentsBySectionRequest;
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
 * Behavior Filter Activity
 */
public class BehaviorManagerFiltersActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Holds the dialog most recently built by showLoader; it stays null until the first call,
     * which is why both hide methods check it before dismissing.
     */
    private Dialog loadingDialog;
    DrawerLayout mDrawer;
    ImageView menuButton;

    private View retryBtn;
    private View okBtn;
    /**
     * The application object cast in onCreate; it supplies sections, locale, user details and the
     * sort flag, and it performs every data request this screen triggers.
     */
    Main main;
    private String locale;
    LinearLayout failureLinearLayout;
    private CheckBox sortCheckBox;
    SearchableCommonSpinner sectionsSpinner;
    SearchableCommonSpinner termSpinner;
    SectionsListAdapter sectionAdapter;
    PeriodsListAdapter termAdapter;
    CoursesListAdapter materialAdapter;
    /**
     * These lists are reset to empty in onLoadSectionSucceed, so the adapters receive an empty
     * list rather than null when Main or the selected section has no data.
     */
    List<Section> sectionList;
    List<Period> termsList;
    List<Course> materialList;
    Spinner langSpinner;
    /**
     * Both selections stay null until the user picks items; onOkLoadMaterialDataClicked
     * dereferences them, relying on the OK button staying hidden until a period has been chosen.
     */
    Section selectedSection;
    Period selectedPeriod;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);
        // The cast succeeds only if Main is the application class declared for the app; otherwise
        // a ClassCastException is thrown here.
        main = (Main)getApplicationContext();
        locale = main.getLocale();
        // Registers this instance with Main; onDestroy sets it back to null so Main does not keep
        // a destroyed activity.
        main.setBehaviorManagerFiltersActivity(this);
        /** The extras tell whether loading the filter data succeeded, and the error code if not */
        int error = HttpURLConnection.HTTP_OK;
        Bundle extras = getIntent().getExtras();
        boolean succeed = false;
        if(extras!=null)
        {
            succeed = extras.getBoolean("getSectionDataKey");
            // Bundle.getInt returns 0 when the key is absent, so a success intent without the
            // error key still works because the error is ignored on that path.
            error = extras.getInt("getSectionFailKey");
        }

        if(succeed)
        {
            onLoadSectionSucceed();
        }
        else
        {
            onLoadSectionsFailure(error);
        }
    }

    /**
     * This method is called when the Get Behavior Filters Data operation has failed somehow
     * @param error - the failure error code
     */
    public void onLoadSectionsFailure(int error)
    {
        /** Initialize Fresco before inflating the layout */
        Fresco.initialize(this);
        // The failure path inflates the same layout as the success path but wires only the failure
        // retry button and the drawer; okBtn, retryBtn and the spinners stay unset here.
        setContentView(R.layout.behavior_manager_filter_layout);
        View failureContent = findViewById(R.id.failure_main_layout);
        setErrorText(error);
        failureContent.setVisibility(View.VISIBLE);
        TextView failureRetryButton = (TextView) findViewById(R.id.failure_retry_button);
        failureRetryButton.setOnClickListener(this);
        initializeDrawer();
    }

    /**
     * This method should be called after the Get Behavior Filters Data operation has returned successfully
     * , and get user views be set up
     */
    public void onLoadSectionSucceed()
    {
        /** Initialize Fresco before inflating the layout */
        Fresco.initialize(this);
        setContentView(R.layout.behavior_manager_filter_layout);
        locale = main.getLocale();
        View closeBtn = findViewById(R.id.behavior_filter_tool_bar_menu_btn);
        TextView tittle = (TextView)findViewById(R.id.behavior_filter_tool_bar_title_txt);
        tittle.setText("Behavior Filter");
        retryBtn  = findViewById(R.id.behavior_filter_tool_bar_retry_btn);
        okBtn  = findViewById(R.id.behavior_filter_tool_bar_ok_btn);
        sortCheckBox = (CheckBox)findViewById(R.id.sort_check_box);
        sectionsSpinner = (SearchableCommonSpinner)findViewById(R.id.section_choose_spinner);
        termSpinner = (SearchableCommonSpinner)findViewById(R.id.term_choose_spinner);
        retryBtn.setVisibility(View.GONE);
        okBtn.setVisibility(View.GONE);
        closeBtn.setOnClickListener(this);
        retryBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        // Pre-checks the box when Main already holds last-first sorting, so the order confirmed
        // earlier carries over to this screen.
        if(main.getSortFlag()== CONSTANTS.SORT_LAST_FIRST_NAME)
        {
            sortCheckBox.setChecked(true);
        }
        /** Init Vars */
        selectedSection = null;
        sectionList = new ArrayList<>();
        termsList = new ArrayList<>();
        materialList = new ArrayList<>();
        // Order matters: the section spinner is filled from Main, and the term spinner is then
        // built empty and disabled until a section is picked.
        initializeSectionSpinner();
        initializeTermSpinner();
        initializeDrawer();
        /** Languages adapter */
        initializeLangSpinner();
        // Both spinners and the language spinner share this activity as listener; onItemSelected
        // tells them apart by the parent view id.
        sectionsSpinner.setOnItemSelectedListener(this);
        termSpinner.setOnItemSelectedListener(this);
    }

    /** Sets up the shared drawer layout */
    private void initializeDrawer()
    {
        /** initializing drawer shared layout */
        mDrawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        SimpleDraweeView profileImage = (SimpleDraweeView)findViewById(R.id.menu_drawer_profile_image);
        Uri imageUri = Uri.parse(main.user.profileImage);
        profileImage.setImageURI(imageUri);
        TextView userName = (TextView)findViewById(R.id.menu_drawer_user_name);
        userName.setText(main.user.userLocalizedName);
        // The same view as closeBtn in the success path; clicking it opens the drawer through the
        // behavior_filter_tool_bar_menu_btn case in onClick.
        menuButton = (ImageView)findViewById(R.id.behavior_filter_tool_bar_menu_btn);
        menuButton.setOnClickListener(this);
        LinearLayout gradesMenuItem = (LinearLayout)findViewById(R.id.drawer_grades_linear_item);
        gradesMenuItem.setOnClickListener(this);
        LinearLayout preKMenuItem = (LinearLayout)findViewById(R.id.drawer_prek_linear_item);
        preKMenuItem.setOnClickListener(this);
        LinearLayout dashBoardsMenuItem = (LinearLayout)findViewById(R.id.drawer_dashboards_linear_item);
        dashBoardsMenuItem.setOnClickListener(this);
        LinearLayout logoutMenuButton = (LinearLayout)findViewById(R.id.drawer_logout_linear_item);
        logoutMenuButton.setOnClickListener(this);
        LinearLayout scheduleMenuButton = (LinearLayout)findViewById(R.id.drawer_attendance_linear_item);
        scheduleMenuButton.setOnClickListener(this);
        LinearLayout remarksMenuItem = (LinearLayout) findViewById(R.id.drawer_remarks_linear_item);
        remarksMenuItem.setOnClickListener(this);
        LinearLayout behaviorMenuItem = (LinearLayout) findViewById(R.id.drawer_behavior_linear_item);
        // The behavior entry is marked selected as the current screen and gets no click listener,
        // so tapping it does nothing.
        behaviorMenuItem.setSelected(true);
        LinearLayout teacherScheduleMenuButton = (LinearLayout)findViewById(R.id.drawer_schedule_linear_item);
        teacherScheduleMenuButton.setOnClickListener(this);
        LinearLayout periodRemarksMenuButton = (LinearLayout)findViewById(R.id.drawer_period_remarks_linear_item);
        periodRemarksMenuButton.setOnClickListener(this);
        TextView versionTextView = (TextView)findViewById(R.id.version_text_view);
        versionTextView.setText("Version: 5.4.2   ");
    }


    /** Initializes the sections drop down list */
    public void initializeSectionSpinner()
    {
        /** Set sections data */
        if(main.getSections()!=null)
        {
            // Uses Main's list directly when it exists; otherwise the empty list created in
            // onLoadSectionSucceed is kept.
            sectionList = main.getSections();
        }
        sectionAdapter = new SectionsListAdapter(this, R.layout.searchable_spinner_display_item, locale);
        sectionAdapter.addAll(sectionList);
        sectionsSpinner.initializeState(sectionAdapter, getResources().getString(R.string.section_activity_section_spinner_title),
                locale, false);
    }

    /** Initializes the terms drop down list */
    public void initializeTermSpinner()
    {
        /** Set Periods */
        if(selectedSection!=null)
        {
            // Only true when a section was chosen before this call; from onLoadSectionSucceed it
            // is always null, so termsList stays empty.
            termsList = selectedSection.periods;
        }
        termAdapter = new PeriodsListAdapter(this, R.layout.searchable_spinner_display_item, locale);
        termAdapter.addAll(termsList);
        termSpinner.initializeState(termAdapter, getResources().getString(R.string.section_activity_term_spinner_title),
                locale, false);
        /** Disable the term spinner till we refresh terms */
        termSpinner.setEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Leaves only the retry button visible so the user can resend the same section and period
     * request; okBtn and retryBtn are set only on the success path.
     */
    public void hideLoaderOnFailure()
    {
        hideLoader();
        okBtn.setVisibility(View.GONE);
        retryBtn.setVisibility(View.VISIBLE);
    }

    public void hideLoader()
    {
        if(loadingDialog!=null)
        {
            loadingDialog.dismiss();
        }
    }
    /**
     * Shows OK and hides retry, the opposite of hideLoaderOnFailure.
     */
    public void hideLoaderAfterSucceed()
    {
        if(loadingDialog!=null)
        {
            loadingDialog.dismiss();
        }
        okBtn.setVisibility(View.VISIBLE);
        retryBtn.setVisibility(View.GONE);
    }

    public void showLoader(String loaderMessage)
    {
        // Each call builds a fresh dialog; it cannot be cancelled by touch or back, so it stays
        // until one of the hide methods dismisses it.
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        loadingDialog.setContentView(R.layout.loader_dialog_layout);
        TextView loadingMessage = (TextView)loadingDialog.findViewById(R.id.loader_message);
        loadingMessage.setText(loaderMessage);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Pairs with Fresco.initialize in the two layout methods; the loader is dismissed before
        // the window goes away.
        Fresco.shutDown();
        hideLoader();
        main.setBehaviorManagerFiltersActivity(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Each drawer item that fetches data shows the loader first; Main performs the
            // request.
            case R.id.drawer_grades_linear_item:
                showLoader("Retrieving Data");
                main.postGetSectionsData();
                break;
            case R.id.drawer_dashboards_linear_item:
                goToDashBoards();
                break;
            case R.id.behavior_filter_tool_bar_menu_btn:
                mDrawer.openDrawer(Gravity.START);
                break;
            case R.id.drawer_logout_linear_item:
                showLogoutDialog();
                break;
            case R.id.drawer_attendance_linear_item:
                showLoader("Retrieving Data");
                main.postGetSchedule();
                break;
            case R.id.drawer_prek_linear_item:
                showLoader("Retrieving Data");
                main.postGetPrekFiltersData();
                break;
            case R.id.drawer_remarks_linear_item:
                showLoader("Retrieving Data");
                main.postGetRemarksSectionsData();
                break;
            case R.id.drawer_schedule_linear_item:
                showLoader("Retrieving Data");
                main.postGetTeacherSchedule();
                break;
            case R.id.drawer_period_remarks_linear_item:
                goToPeriodRemarks();
                break;
            case R.id.behavior_filter_tool_bar_ok_btn:
                onOkLoadMaterialDataClicked();
                break;
            // Retry resends exactly what OK sends, using the current section, period and checkbox
            // state.
            case R.id.behavior_filter_tool_bar_retry_btn:
                onOkLoadMaterialDataClicked();
                break;
            // This id exists only on the failure screen; retrying reloads the filter data rather
            // than student data.
            case R.id.failure_retry_button:
                /** Now that we encounter an error on loading Sections, Try again to load Sections */
                onRetryLoadSectionClicked();
                break;
            default:
                break;
        }
    }
    public void goToPeriodRemarks()
    {
        // Clears Main's modified flag before requesting period remark sections.
        main.setModified(false);
        showLoader(getString(R.string.retrieving_data_loader_message_text));
        main.postGetPeriodRemarkSections();
    }

    private void onOkLoadMaterialDataClicked()
    {
        // First-last is the default; a checked box switches to last-first, the same constant
        // onLoadSectionSucceed tests to restore the checkbox.
        int sort = CONSTANTS.SORT_FIRST_LAST_NAME;
        if(sortCheckBox.isChecked()) sort = CONSTANTS.SORT_LAST_FIRST_NAME;
        showLoader("Retrieving Data and Building Views");
        GetStudentsBySectionRequest getStudentsBySectionRequest = new GetStudentsBySectionRequest();
        // Precondition: a section and a period are selected. The term spinner is disabled until a
        // section is picked and OK appears only after a period is picked, so both are set when OK
        // is tapped.
        getStudentsBySectionRequest.periodId = selectedPeriod.prd_id;
        getStudentsBySectionRequest.sectionId = selectedSection.sec_id;
        SelectedMaterialObject selectedMaterial = new SelectedMaterialObject(selectedPeriod, selectedSection);
        // The selection and sort order are stored in Main before the request is posted, so they
        // are already available when the request is sent.
        main.onConfirmBehaviorMaterialSelection(selectedMaterial, sort);
        main.postGetStudentsBySectionRequest(getStudentsBySectionRequest);
    }

    /** Retry to load all sections */
    private void onRetryLoadSectionClicked()
    {
        // Replaces the error message with a progress indicator while the filter data is requested
        // again.
        findViewById(R.id.failure_retry_retrieve_progress_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.failure_main_layout).setVisibility(View.GONE);
        main.postGetBehaviorFiltersData();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId())
        {
            case R.id.section_choose_spinner:
                onSectionSelected();
                okBtn.setVisibility(View.GONE);
                retryBtn.setVisibility(View.GONE);
                break;
            case R.id.term_choose_spinner:
                onTermSelected();
                break;
            case R.id.lang_agenda_spinner:
                // Compares the language at the chosen position with the current locale; choosing
                // the language already in use does nothing, including the initial selection made
                // in initializeLangSpinner.
                if(!main.getLanguageByIndex(position).equals(locale))
                {
                    main.updateUserLanguage(main.getLanguageByIndex(position));
                    /** Go To DashBoards Activity */
                    main.startDashBoardsActivity();
                    Toast.makeText(getApplicationContext(), getString(R.string.application_language_change_toast_string),
                            Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    private void onSectionSelected()
    {
        // The spinner holds Section objects from SectionsListAdapter, so the cast matches what
        // initializeSectionSpinner added.
        selectedSection = (Section)sectionsSpinner.getSelectedItem();
        /** Refresh terms spinner list as a result to section selection */
        termsList = selectedSection.periods;
        termSpinner.setEnabled(true);
        refreshTermsSpinner();
        // Hides OK until a period from the new section is chosen, because selectedPeriod may still
        // hold a period from the previous section.
        okBtn.setVisibility(View.GONE);
        retryBtn.setVisibility(View.GONE);
    }

    private void refreshTermsSpinner()
    {
        List<Period> periodItems = selectedSection.periods;
        // The existing adapter is reused: it is emptied and refilled with the new periods, then
        // the searchable spinner is reset and the adapter set again.
        termAdapter.clear();
        termAdapter.addAll(periodItems);
        termSpinner.resetAdapter();
        termSpinner.setAdapter(termAdapter);
    }

    private void onTermSelected()
    {
        // The cast matches the Period objects added through termAdapter; choosing a period is the
        // only step that makes OK visible.
        selectedPeriod = (Period)termSpinner.getSelectedItem();
        /** A period is selected, so the data can now be requested */
        okBtn.setVisibility(View.VISIBLE);
        retryBtn.setVisibility(View.GONE);
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Codes not listed leave the text as inflated; for example, the 200 default from onCreate
     * falls to default.
     */
    public void setErrorText(int errorCode)
    {
        TextView errorText = (TextView)findViewById(R.id.error_message_text);
        switch (errorCode)
        {
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                errorText.setText("Authentication Error!");
                break;
            case AjaxStatus.NETWORK_ERROR:
                errorText.setText("Network Error! Please check connectivity.");
                break;
            // AjaxStatus.AUTH_ERROR gets the server failure message, while HTTP 401 gets the
            // authentication message.
            case AjaxStatus.AUTH_ERROR:
            case AjaxStatus.TRANSFORM_ERROR:
            case HttpURLConnection.HTTP_BAD_REQUEST:
                errorText.setText("Server Failure! Try again.");
                break;
            default:
                break;
        }
    }

    public void goToDashBoards()
    {
        /** Close The Drawer */
        mDrawer.closeDrawers();
        main.startDashBoardsActivity();
    }

    /**
     * Shows the logout confirmation dialog
     */
    private void showLogoutDialog()
    {
        final Dialog logoutConfirmationDialog = new Dialog(this);
        logoutConfirmationDialog.setTitle(null);
        logoutConfirmationDialog.setContentView(R.layout.logout_confirmation_popup);
        /** On API 19 and below, use the dialog title instead of the header text */
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT)
        {
            logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_header_txt).setVisibility(View.GONE);
            logoutConfirmationDialog.setTitle("Warning !");
        }
        Button dirtyWarningDialogNoButton = (Button)logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_no_button);
        Button dirtyWarningDialogYesButton = (Button)logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_logout_button);
        dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                logoutConfirmationDialog.dismiss();
            }
        });
        dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming passes straight to Main's logout; the dialog is not dismissed here.
                logout();
            }
        });
        logoutConfirmationDialog.show();

    }

    private void logout()
    {
        main.logout();
    }

    public void closeDrawer()
    {
        mDrawer.closeDrawers();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing this activity, and true
        // marks the key as consumed; all other keys return false, so they count as unhandled.
        boolean valueToReturn = true;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                moveTaskToBack(true);
                break;
            default:
                valueToReturn = false;
                break;
        }
        return valueToReturn;
    }

    /**
     * init languages Spinner
     */
    public void initializeLangSpinner() {
        langSpinner = (Spinner) findViewById(R.id.lang_agenda_spinner);
        /** Get content Of the languages string array */
        String[] LanguagesStringArray = getResources().getStringArray(R.array.languagesArray);
        // Arrays.asList wraps the resource array, and addAll copies its items into the adapter.
        List<String> languagesList = Arrays.asList(LanguagesStringArray);
        DrawerLangsSpinnerAdapter langSpinnerArrayAdapter = new DrawerLangsSpinnerAdapter(this, R.layout.languages_spinner_text_view_layout);
        langSpinnerArrayAdapter.addAll(languagesList);
        langSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        langSpinner.setAdapter(langSpinnerArrayAdapter);
        // Main gives the index of the current language, so the spinner starts on it, and the
        // resulting selection event matches locale in onItemSelected.
        langSpinner.setSelection(main.getLanguageIndexByConstant());
        langSpinner.setOnItemSelectedListener(this);
    }
}
