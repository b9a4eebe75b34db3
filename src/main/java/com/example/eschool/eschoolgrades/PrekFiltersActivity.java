/*
 * Shows the Pre-K filter screen, where the user picks a section, then a term, then a material, and
 * confirms to ask the shared Main application object for that material's data. onCreate reads
 * whether the section data load succeeded and inflates either the filter layout or a failure
 * layout with a retry button, and both layouts get the same navigation drawer. The activity
 * registers itself with Main on creation and clears that registration in onDestroy, and most
 * drawer items show a blocking loader dialog before calling a Main request method. The three
 * searchable spinners cascade: each selection refills or enables the next one, and OK appears only
 * once a material is chosen.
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
 * One click handler and one item-selected handler serve every view here, including the drawer
 * items, the toolbar buttons, the three filter spinners and the language spinner; each handler
 * switches on the view id.
 */
public class PrekFiltersActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Cached from Main; passed to every adapter and spinner, and compared with the language
     * spinner's choice to detect a real language change.
     */
    private String locale;
    Main main;
    private CheckBox sortCheckBox ;
    private View okBtn;
    private View retryBtn;
    /**
     * The current choices in the three spinners. selectedSection stays null until the first
     * section pick, and OK bundles all three into a SelectedMaterialObject.
     */
    Section selectedSection;
    Period selectedPeriod;
    Course selectedCourse;
    SearchableCommonSpinner sectionsSpinner;
    List<Section> sectionList;
    SectionsListAdapter sectionAdapter;
    SearchableCommonSpinner termSpinner;
    List<Period> termsList;
    PeriodsListAdapter termAdapter;
    SearchableCommonSpinner materialSpinner;
    List<Course> materialList;
    CoursesListAdapter materialAdapter;
    /**
     * Holds the most recent dialog created by showLoader; null until the first call, so every
     * dismiss checks for null first.
     */
    private Dialog loadingDialog;
    LinearLayout failureLinearLayout;
    Spinner langSpinner;
    DrawerLayout mDrawer;
    ImageView menuButton;
    /**
     * Chooses the layout from the launching intent: "getSectionDataKey" says whether section data
     * loaded, and "getSectionFailKey" carries the failure status shown on the error screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);
        main = (Main) getApplicationContext();
        locale = main.getLocale();
        main.setPrekFiltersActivity(this);
        // Used when there are no extras. In that case succeed stays false, so the failure layout
        // opens with status 200, which matches no case in setErrorText and keeps the layout's
        // default error text.
        int status = HttpURLConnection.HTTP_OK;
        Bundle extras = getIntent().getExtras();
        boolean succeed = false;
        if(extras != null) {
            succeed = extras.getBoolean("getSectionDataKey");
            status = extras.getInt("getSectionFailKey");
        }
        if (succeed) {
             onLoadSectionSucceed();
         } else {
             onLoadSectionsFailure(status);
         }
    }
    /**
     * Builds the error screen: setErrorText picks the message for the code, and the retry button
     * routes through onClick to onRetryLoadSectionClicked.
     */
    public void onLoadSectionsFailure (int errorCode) {
        // Fresco has to be initialized before setContentView, since the drawer in both layouts
        // holds a SimpleDraweeView that needs Fresco when it is inflated.
        Fresco.initialize ( this );
        setContentView(R.layout.prek_failure_layout);
        View failureAgendaParentView = findViewById(R.id.failure_main_layout);
        setErrorText(errorCode);
        failureAgendaParentView.setVisibility(View.VISIBLE);
        TextView failureRetryButton = (TextView) findViewById(R.id.failure_retry_button);
        failureRetryButton.setOnClickListener(this);
        initializeDrawer();
    }
    /**
     * Builds the filter screen: finds the toolbar controls and the three spinners, restores the
     * sort choice, resets the selection state and fills the spinners before the drawer and
     * language spinner are set up.
     */
    public void onLoadSectionSucceed () {
       Fresco.initialize ( this );
        setContentView(R.layout.prek_filters_layout);
        locale = main.getLocale();
        View menuButton = findViewById ( R.id.prek_filters_tool_bar_menu_btn);
        TextView screenTitle = (TextView) findViewById ( R.id.prek_filters_tool_bar_title_txt);
        screenTitle.setText("Pre-k Filter");
        retryBtn = findViewById ( R.id.prek_filters_tool_bar_retry_btn);
        okBtn = findViewById ( R.id.prek_filters_tool_bar_ok_btn);
        sortCheckBox = (CheckBox)findViewById (R.id.prek_filters_sort_check_box);
        sectionsSpinner =(SearchableCommonSpinner) findViewById(R.id.prek_filters_section_choose_spinner);
        termSpinner =(SearchableCommonSpinner) findViewById(R.id.prek_filters_term_choose_spinner);
        materialSpinner =(SearchableCommonSpinner) findViewById(R.id.prek_filters_material_choose_spinner);
         // Both toolbar buttons start hidden. OK appears once a material is picked, and retry
         // appears only through hideLoaderOnFailure.
         retryBtn .setVisibility ( View.GONE );
         okBtn .setVisibility ( View.GONE );
        menuButton .setOnClickListener (this);
        retryBtn .setOnClickListener ( this );
        okBtn .setOnClickListener ( this );
        // The check box means "last name first". For example, a stored flag of
        // SORT_LAST_FIRST_NAME shows it checked, and any other flag leaves the layout's default
        // state.
        if ( main.getSortFlag () == CONSTANTS.SORT_LAST_FIRST_NAME ) {
            sortCheckBox.setChecked ( true );
        }
        // With no section selected, the term and material initializers keep their fresh empty
        // lists, so both spinners start empty.
        selectedSection = null;
        sectionList = new ArrayList< Section > ();
        termsList = new ArrayList< Period > ();
        materialList = new ArrayList< Course > ();
        // The spinners were found above, so each initializer can install its adapter. The material
        // initializer runs last because it attaches listeners to all three spinners.
        initializeSectionSpinner();
        initializeTermSpinner();
        initializeMaterialSpinner();
        initializeDrawer();
        initializeLangSpinner ();
         }
    /**
     * Wires the drawer, whose views appear in both the success and failure layouts, so both paths
     * call this. Profile image and name come from Main's user object.
     */
    private void initializeDrawer() {
        mDrawer= ( DrawerLayout ) findViewById ( R.id.drawer_layout );
        SimpleDraweeView profileImageSimpleDraweeView = ( SimpleDraweeView ) findViewById ( R.id.menu_drawer_profile_image );
        profileImageSimpleDraweeView.setImageURI ( Uri.parse ( main .user.profileImage ) );
        TextView userNameTextView = ( TextView ) findViewById ( R.id.menu_drawer_user_name );
        userNameTextView .setText ( main .user.userLocalizedName );
        menuButton = ( ImageView ) findViewById ( R.id.prek_filters_tool_bar_menu_btn );
        menuButton.setOnClickListener ( this );
        LinearLayout gradesMenuItem = ( LinearLayout ) findViewById ( R.id.drawer_grades_linear_item );
        gradesMenuItem.setOnClickListener ( this );
        LinearLayout dashBoardsMenuItem = ( LinearLayout ) findViewById ( R.id.drawer_dashboards_linear_item );
        dashBoardsMenuItem.setOnClickListener ( this );
        LinearLayout logoutMenuButton = ( LinearLayout ) findViewById ( R.id.drawer_logout_linear_item );
        logoutMenuButton.setOnClickListener ( this );
        LinearLayout scheduleMenuButton = ( LinearLayout ) findViewById ( R.id.drawer_attendance_linear_item );
        scheduleMenuButton.setOnClickListener ( this );
        LinearLayout remarksMenuItem = ( LinearLayout ) findViewById ( R.id.drawer_remarks_linear_item );
        remarksMenuItem.setOnClickListener ( this );
        // Marking the Pre-K entry selected highlights it as the current screen; it gets no click
        // listener.
        ImageView prekMenuItem = ( ImageView ) findViewById ( R.id.drawer_prek_item_image_view );
        prekMenuItem.setSelected(true );
        TextView prekMenuItemText = ( TextView ) findViewById ( R.id.drawer_prek_item_txt );
        prekMenuItemText.setSelected ( true );
        LinearLayout teacherScheduleMenuButton = ( LinearLayout ) findViewById ( R.id.drawer_schedule_linear_item );
        teacherScheduleMenuButton.setOnClickListener ( this );
        LinearLayout behaviorMenuItem = ( LinearLayout ) findViewById ( R.id.drawer_behavior_linear_item );
        behaviorMenuItem.setOnClickListener ( this );
        LinearLayout periodRemarksMenuButton = ( LinearLayout ) findViewById ( R.id.drawer_period_remarks_linear_item );
        periodRemarksMenuButton.setOnClickListener ( this );
        TextView version_txt_view =(TextView)findViewById (R.id.version_text_view);
        version_txt_view .setText ("Version: 5.4.2   ");
    }
    /**
     * Uses Main's sections when present, otherwise the empty list, so the spinner still gets an
     * adapter when no data is available.
     */
    public void  initializeSectionSpinner () {
        if ( main .getSections() != null ) {
            sectionList = main .getSections ();
        }
        sectionAdapter = new SectionsListAdapter ( this , R.layout.searchable_spinner_display_item , locale );
        sectionAdapter.addAll( sectionList );
        sectionsSpinner.initializeState (sectionAdapter , this.getResources().getString(R.string.section_activity_section_spinner_title) , locale , false );
    }
    /**
     * Fills the term spinner from the selected section's periods. The spinner starts disabled
     * until onSectionSelected enables it.
     */
    public void  initializeTermSpinner () {
        if(selectedSection != null) {
            termsList = selectedSection.periods;
        }
        termAdapter = new PeriodsListAdapter ( this , R.layout.searchable_spinner_display_item , locale );
        termAdapter.addAll(termsList);
        termSpinner.initializeState (termAdapter , getResources().getString(R.string.section_activity_term_spinner_title) , locale , false );
        termSpinner.setEnabled(false);
    }
    /**
     * Same pattern for materials, taken from the selected section's courses and disabled until a
     * term is chosen.
     */
    public void  initializeMaterialSpinner () {
        if(selectedSection != null) {
            materialList = selectedSection.courses;
        }
        materialAdapter = new CoursesListAdapter ( this , R.layout.searchable_spinner_display_item , locale );
        materialAdapter.addAll(materialList);
        materialSpinner.initializeState (materialAdapter , getResources().getString(R.string.section_activity_material_spinner_title) , locale , false );
        materialSpinner.setEnabled(false);
        // Listeners are attached only after all three adapters are in place, so a selection
        // callback never meets a spinner without an adapter.
        sectionsSpinner.setOnItemSelectedListener(this );
        termSpinner.setOnItemSelectedListener(this );
        materialSpinner.setOnItemSelectedListener(this );
        }
    @Override
    public boolean onCreateOptionsMenu ( Menu menu ) {
        getMenuInflater().inflate ( R.menu.main , menu );
        return true;
    }
    /**
     * Dismisses the loader and swaps OK for the toolbar retry button, which repeats the same
     * confirm request.
     */
    public void hideLoaderOnFailure () {
        hideLoader();
        okBtn .setVisibility ( View.GONE );
        retryBtn .setVisibility ( View.VISIBLE );
    }
    public void hideLoader () {
        if(loadingDialog != null) {
            loadingDialog.dismiss ();
        }
    }
    /**
     * The reverse of hideLoaderOnFailure: OK becomes visible again and retry hides.
     */
    public void hideLoaderAfterSucceed () {
        if(loadingDialog != null) {
            loadingDialog.dismiss ();
        }
        okBtn .setVisibility ( View.VISIBLE );
        retryBtn .setVisibility ( View.GONE );
    }
    /**
     * Each call builds a new dialog and replaces the field, so hideLoader dismisses only the
     * latest one.
     */
    public void showLoader ( String message  )
    {
        loadingDialog = new Dialog( this);
        loadingDialog .requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog .setContentView(R.layout.loader_dialog_layout );
        TextView message_txt_view = (TextView) loadingDialog .findViewById ( R.id.loader_message );
        message_txt_view .setText ( message );
        // The dialog cannot be cancelled by touch or back, so it stays up until hideLoader or one
        // of the two hide methods runs.
        loadingDialog .setCanceledOnTouchOutside(false );
        loadingDialog .setCancelable(false );
        loadingDialog .show();
    }
    /**
     * Shuts Fresco down to pair with the initialize in the layout methods, dismisses any open
     * loader, and removes this activity from Main.
     */
    @Override
    protected void onDestroy () {
       Fresco.shutDown ();
        hideLoader ();
        main.setPrekFiltersActivity ( null );
        super .onDestroy ();
    }
    /**
     * Most drawer items show the loader and then ask Main for that screen's data. Dashboards
     * navigates directly and logout first asks for confirmation.
     */
    @Override
    public void onClick ( View v ) {
        switch ( v .getId () ) {
            case R.id.drawer_dashboards_linear_item:
                goToDashBoards ();
                break;
            case R.id.drawer_behavior_linear_item:
                showLoader (getString ( R.string.retrieving_data_loader_message_text ) );
                main .postGetBehaviorFiltersData ();
                break;
            case R.id.drawer_grades_linear_item:
                showLoader ( "Retrieving Data" );
                main .postGetSectionsData ();
                break;
            case R.id.drawer_attendance_linear_item:
                showLoader ( "Retrieving Data" );
                main .postGetSchedule ();
                break;
            case R.id.drawer_remarks_linear_item:
                showLoader ( "Retrieving Data" );
                main .postGetRemarksSectionsData ();
                break;
            case R.id.drawer_schedule_linear_item:
                showLoader ( "Retrieving Data" );
                main .postGetTeacherSchedule ();
                break;
            case R.id.drawer_period_remarks_linear_item:
                goToPeriodRemarks ();
                break;
            case R.id.drawer_logout_linear_item:
                showLogoutDialog ();
                break;
            case R.id.prek_filters_tool_bar_menu_btn:
                mDrawer.openDrawer(Gravity.START);
                break;
            case R.id.failure_retry_button:
                onRetryLoadSectionClicked ();
                break;
            case R.id.prek_filters_tool_bar_ok_btn:
                onOkLoadMaterialDataClicked ();
                break;
            // The toolbar retry resends the same material request as OK, using the current
            // selections.
            case R.id.prek_filters_tool_bar_retry_btn:
                onOkLoadMaterialDataClicked ();
                break;
        }
    }
    /**
     * Clears Main's modified flag before requesting period remark sections.
     */
    public void goToPeriodRemarks () {
        main .setModified ( false );
        showLoader (getString ( R.string.retrieving_data_loader_message_text ) );
        main .postGetPeriodRemarkSections ();
    }
    private void onOkLoadMaterialDataClicked () {
        // This starting value is always replaced by the branch below: checked sends
        // SORT_LAST_FIRST_NAME, unchecked sends SORT_FIRST_LAST_NAME.
        int sortData = CONSTANTS.SORT_LAST_FIRST_NAME;
        if ( sortCheckBox.isChecked() ) {
            sortData = CONSTANTS.SORT_LAST_FIRST_NAME;
        } else {
            sortData = CONSTANTS.SORT_FIRST_LAST_NAME;
        }
        SelectedMaterialObject selectedMaterialObject = new SelectedMaterialObject ( selectedPeriod , selectedSection , selectedCourse );
        showLoader ( "Retrieving Data and Building Views" );
        main .onConfirmPrekMaterialSelection (selectedMaterialObject , sortData);
    }
    /**
     * Swaps the error view for the progress view, then asks Main to fetch the Pre-K filter data
     * again.
     */
    private void onRetryLoadSectionClicked () {
       // Don't call show loader because we already show loading view in this case
        findViewById ( R.id. failure_retry_retrieve_progress_layout ).setVisibility ( View.VISIBLE );
         findViewById ( R.id.failure_main_layout ).setVisibility ( View.GONE );
        main .postGetPrekFiltersData ();
    }
    /**
     * Section and term changes hide both toolbar buttons, since a later choice becomes stale. A
     * material change hides only retry, because onMaterialSelected shows OK.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view , int i, long l) {
         switch ( adapterView.getId ()) {
             case R.id.prek_filters_section_choose_spinner:
                 onSectionSelected ();
                 okBtn .setVisibility ( View .GONE);
                 retryBtn .setVisibility ( View .GONE );
                 break;
             case R.id.prek_filters_term_choose_spinner:
                 onTermSelected ();
                 okBtn .setVisibility ( View .GONE);
                 retryBtn .setVisibility ( View .GONE );
                 break;
             case R.id.prek_filters_material_choose_spinner:
                 onMaterialSelected ();
                 retryBtn .setVisibility ( View .GONE );
                 break;
             case R.id.lang_agenda_spinner:
                 // Acts only when the picked language differs from the cached locale, so a
                 // callback for the language already in use does nothing. A change updates Main
                 // and moves to the dashboards.
                 if ( !main .getLanguageByIndex ( i ) .equals ( locale ) ) {
                     main.updateUserLanguage ( main .getLanguageByIndex ( i ) );
                     main.startDashBoardsActivity();
                     Toast.makeText ( getApplicationContext ( ) , getString ( R.string.application_language_change_toast_string ) , Toast.LENGTH_LONG ).show ( );
                 }
                 break;
}
        }
    /**
     * Takes the new section, enables the term spinner, disables materials, and refills both
     * dependent spinners from this section.
     */
    private void onSectionSelected () {
        selectedSection = ( Section ) sectionsSpinner .getSelectedItem ();
        termsList = selectedSection .periods;
        termSpinner .setEnabled (true);
        materialSpinner .setEnabled (false);
        refreshTermsSpinner ();
        refreshPeriodSpinner ();
        okBtn .setVisibility ( View.GONE );
        retryBtn .setVisibility ( View.GONE );


     }
    /**
     * Replaces the term items with the section's periods. resetAdapter comes before setAdapter,
     * and the material spinner stays disabled until a term is picked.
     */
    private void refreshTermsSpinner () {
        List<Period> periods = selectedSection .periods ;
        termAdapter .clear ();
        termAdapter .addAll(periods );
        termSpinner .resetAdapter();
        termSpinner .setAdapter(termAdapter );
        materialSpinner .setEnabled (false);

    }
    /**
     * Stores the term, refills materials and enables the material spinner. OK hides until a
     * material is chosen again.
     */
    private void onTermSelected () {
        selectedPeriod = (Period) termSpinner .getSelectedItem();
        refreshPeriodSpinner ();
        materialSpinner .setEnabled (true);
        okBtn .setVisibility ( View.GONE );
      }
    /**
     * Refills the material spinner with the selected section's courses, ordered by
     * sortPrekCourseList for the current locale. It needs selectedSection to be set.
     */
    private void refreshPeriodSpinner () {
        List<Course> materials = selectedSection .sortPrekCourseList(locale) ;
        materialAdapter .clear ();
        materialAdapter .addAll(materials );
        materialSpinner .resetAdapter();
        materialSpinner .setAdapter(materialAdapter );

    }
    /**
     * Picking a material completes the three choices, so OK is shown.
     */
    private void onMaterialSelected () {
        selectedCourse = (Course) materialSpinner .getSelectedItem();
        okBtn .setVisibility ( View.VISIBLE );
        }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    /**
     * Maps a failure code to a message. For example, 401 gives "Authentication Error!", and codes
     * with no case keep the layout's default text.
     */
    public void setErrorText ( int errorCode ) {
        TextView errorText = (TextView) findViewById ( R.id.error_message_text );
        switch ( errorCode ) {
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                errorText .setText ( "Authentication Error!" );
                break;
            case AjaxStatus.NETWORK_ERROR:
                errorText .setText ( "Network Error! Please check connectivity." );
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                errorText .setText ( "Server Failure! Try again." );
                break;
            // Both AjaxStatus codes fall through to the same server failure message as HTTP 400.
            case AjaxStatus.TRANSFORM_ERROR:
            case AjaxStatus.AUTH_ERROR:
                errorText .setText ( "Server Failure! Try again." );
                break;
            }
    }
    public void goToDashBoards () {
        mDrawer.closeDrawers ();
        main.startDashBoardsActivity();
    }
    /**
     * No closes the dialog only. Yes hands off to Main's logout.
     */
    private void showLogoutDialog () {
        final Dialog logoutConfirmationDialog;
        Button dirtyWarningDialogYesButton , dirtyWarningDialogNoButton;
        logoutConfirmationDialog = new Dialog( this );
        logoutConfirmationDialog .setTitle ( null );
        logoutConfirmationDialog .setContentView(R.layout.logout_confirmation_popup);
        // On API 19 and below the header view hides and the dialog title carries the warning
        // instead. On newer versions the title stays null and the header shows.
        if ( Build .VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ) {
            logoutConfirmationDialog .findViewById ( R.id.logout_confirmation_modifications_header_txt ) .setVisibility ( View .GONE);
            logoutConfirmationDialog .setTitle ( "Warning !" );
        }
        dirtyWarningDialogNoButton = (Button ) logoutConfirmationDialog .findViewById ( R.id.logout_confirmation_modifications_no_button );
        dirtyWarningDialogYesButton = (Button ) logoutConfirmationDialog .findViewById ( R.id.logout_confirmation_modifications_logout_button );
        dirtyWarningDialogNoButton.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick ( View v )
            {
                logoutConfirmationDialog .dismiss();
            }
        });
        dirtyWarningDialogYesButton.setOnClickListener (new View .OnClickListener() {
            @Override
            public void onClick ( View v ) {
                logout ();
            }
        });
        logoutConfirmationDialog .show();
    }
    private void logout () {
        main.logout ();
    }
    public void closeDrawer () {
        mDrawer.closeDrawers();
    }
    /**
     * Back sends the whole task to the background rather than finishing this activity. Any other
     * key returns false without calling super.
     */
    @Override
    public boolean onKeyDown ( int keyCode , KeyEvent event )
    {
        switch ( keyCode ) {
            case KeyEvent .KEYCODE_BACK:
                // Returning true consumes the back press, so the default finish never runs.
                this .moveTaskToBack ( true );
                return true;
        }
        return false;
    }
    /**
     * Fills the drawer's language spinner from the languages array resource and preselects the
     * index Main reports.
     */
    public void initializeLangSpinner () {
        langSpinner = ( Spinner ) findViewById ( R.id.lang_agenda_spinner ) ;
        String[] LanguagesStringArray = getResources ( ) .getStringArray ( R.array.languagesArray );
        List< String > languagesList = Arrays.asList ( LanguagesStringArray );
        DrawerLangsSpinnerAdapter langSpinnerArrayAdapter = new DrawerLangsSpinnerAdapter ( this , R.layout.languages_spinner_text_view_layout  );
        langSpinnerArrayAdapter.addAll ( languagesList );
        langSpinnerArrayAdapter .setDropDownViewResource ( R.layout.spinner_dropdown_layout );
        langSpinner .setAdapter ( langSpinnerArrayAdapter );
        // Selection is set before the listener is attached, and onItemSelected also compares with
        // locale, so an unchanged language never triggers an update.
        langSpinner .setSelection ( main .getLanguageIndexByConstant ( ) );
        langSpinner .setOnItemSelectedListener (this );
    }
}
