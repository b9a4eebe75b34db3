/*
 * Lists the students of the chosen section so one or all of them can be selected before adding
 * behavior records. The screen also carries the app's navigation drawer and language spinner.
 * Selection state is held on the BehaviorStudentDto objects in Main's section students response.
 * The show-select-all switch reveals the all-students checkbox, which marks every student and
 * rebuilds the list. Public helper methods let the checkbox and the add button be set from
 * outside. Most drawer items show a loader and start a Main request. The screen registers with
 * Main in onCreate and clears that registration in onDestroy.
 */
package com.example.eschool.eschoolgrades;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.example.eschool.eschoolgrades.Adapters.BehaviorStudentsListAdapter;
import com.example.eschool.eschoolgrades.Adapters.DrawerLangsSpinnerAdapter;
import com.example.eschool.eschoolgrades.AppUtils.SelectedMaterialObject;
import com.example.eschool.eschoolgrades.Behavior.BehaviorStudentDto;
import com.example.eschool.eschoolgrades.Behavior.GetTodayStudentBehaviorRequest;
import com.example.eschool.eschoolgrades.CustomViews.CustomListView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

public class BehaviorStudentsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemSelectedListener {

    ImageView menuButton;
    Spinner langSpinner;
    BehaviorStudentsListAdapter behaviorStudentsListAdapter;
    CustomListView behaviorStudentsListView;
    ImageView behaviorToolBarBackToFiltersBtn;
    ImageView behaviorToolbarAdditionImageView;
    private Dialog loadingDialog;
    private String locale;
    DrawerLayout mDrawer;
    Main main;
    Switch showSelectAllSwitch;
    TextView sectionTermMaterialDetailsText;
    ScrollView behaviorStudentsListContainer;
    LinearLayout noDataFoundContainer;
    CheckBox behaviorAllStudentCheckbox;
    RelativeLayout allStudentsSelectContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);
        main = (Main) getApplicationContext();
        locale = main.getLocale();
        // Registration happens before the layout and views are set up.
        main.setBehaviorStudentsActivity(this);
        Fresco.initialize(this);
        setContentView(R.layout.behavior_students_activity_layout);
        initializeViews();
        // The optional ClassSelected extra becomes the header title. Without it, the layout's
        // default text remains.
        Intent intentOptionsIntent = getIntent();
        if (intentOptionsIntent.hasExtra("ClassSelected")) {
            String classValue = intentOptionsIntent.getStringExtra("ClassSelected");
            sectionTermMaterialDetailsText.setText(classValue);
        }
        // The spinner is set up after initializeViews, so the student list is already populated
        // when language handling starts.
        initializeLangSpinner();
    }

    public void initializeLangSpinner() {
        langSpinner = (Spinner) findViewById(R.id.lang_agenda_spinner);
        String[] LanguagesStringArray = getResources().getStringArray(R.array.languagesArray);
        List<String> languagesList = Arrays.asList(LanguagesStringArray);
        DrawerLangsSpinnerAdapter langSpinnerArrayAdapter = new DrawerLangsSpinnerAdapter(
                this, R.layout.languages_spinner_text_view_layout);
        langSpinnerArrayAdapter.addAll(languagesList);
        langSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        langSpinner.setAdapter(langSpinnerArrayAdapter);
        // The spinner may report this initial position to the listener. onItemSelected ignores a
        // position whose language already equals the current locale, so that report changes
        // nothing.
        langSpinner.setSelection(main.getLanguageIndexByConstant());
        langSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Initialize All views within the layout.
     */
    public void initializeViews() {
        sectionTermMaterialDetailsText = (TextView) findViewById(R.id.behavior_selected_course_title);
        behaviorStudentsListContainer = (ScrollView) findViewById(R.id.behavior_students_list_container);
        allStudentsSelectContainer = (RelativeLayout) findViewById(R.id.all_students_select_container);
        noDataFoundContainer = (LinearLayout) findViewById(R.id.behavior_empty_image_container);
        behaviorStudentsListView = (CustomListView) findViewById(R.id.behavior_students_list_view);
        behaviorToolBarBackToFiltersBtn = (ImageView) findViewById(R.id.behavior_tool_bar_back_to_filters_btn);
        behaviorToolBarBackToFiltersBtn.setOnClickListener(this);
        behaviorAllStudentCheckbox = (CheckBox) findViewById(R.id.behavior_all_student_checkbox);
        behaviorAllStudentCheckbox.setOnCheckedChangeListener(this);
        showSelectAllSwitch = (Switch) findViewById(R.id.show_select_all_switch);
        behaviorToolbarAdditionImageView = (ImageView) findViewById(R.id.behavior_tool_bar_add_btn);
        // The add button starts disabled and is enabled only through the all-students checkbox or
        // handleToolbarAdditionButton.
        behaviorToolbarAdditionImageView.setEnabled(false);
        behaviorToolbarAdditionImageView.setOnClickListener(this);
        showSelectAllSwitch.setOnCheckedChangeListener(this);
        initializeDrawer();
        // The first build shows every row unselected.
        populateStudentsListView(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.behavior_all_student_checkbox:
                // The order matters: first the DTO flags are set, then the list is rebuilt with
                // rows matching those flags, then the add button is enabled only when everyone was
                // checked.
                setAllStudentsSelected(isChecked);
                populateStudentsListView(isChecked);
                behaviorToolbarAdditionImageView.setEnabled(isChecked);
                break;
            case R.id.show_select_all_switch:
                toggleSelectAllVisibility(isChecked);
                break;
        }
    }

    public void toggleSelectAllVisibility(boolean isChecked) {
        if (isChecked) {
            behaviorAllStudentCheckbox.setVisibility(View.VISIBLE);
        } else {
            //reset students selection
            behaviorAllStudentCheckbox.setChecked(false);
            behaviorAllStudentCheckbox.setVisibility(View.GONE);
            for (BehaviorStudentDto behaviorStudentDto : main.getGetStudentsBySectionResponse().students) {
                behaviorStudentDto.isSelected = false;
            }
            handleToolbarAdditionButton(false);
        }
        // The rebuild reads the switch state and passes it to the adapter, so rows show or hide
        // their own selection controls.
        populateStudentsListView(false);
    }

    public void resetAllStudentsSelection(){
        // With the listener attached, unchecking a checked box also runs
        // setAllStudentsSelected(false) and a list rebuild through onCheckedChanged.
        behaviorAllStudentCheckbox.setChecked(false);
        behaviorToolbarAdditionImageView.setEnabled(false);
    }

    public void handleToolbarAdditionButton(boolean toBeEnabled) {
        behaviorToolbarAdditionImageView.setEnabled(toBeEnabled);
    }

    public void handleAllStudentsButton(boolean isStudentsSelected) {
        // The listener is detached while the checkbox state is set, so showing the state does not
        // trigger setAllStudentsSelected or a rebuild. This matters, for example, when the
        // checkbox should mirror selections already made row by row. The listener is then
        // reattached.
        behaviorAllStudentCheckbox.setOnCheckedChangeListener(null);
        behaviorAllStudentCheckbox.setChecked(isStudentsSelected);
        behaviorAllStudentCheckbox.setOnCheckedChangeListener(this);
    }

    private void setAllStudentsSelected(boolean isSelected) {
        // Writes the flag straight onto Main's shared DTOs, which other screens read as the
        // selected students.
        for (BehaviorStudentDto behaviorStudentDto : main.getGetStudentsBySectionResponse().students) {
            behaviorStudentDto.isSelected = isSelected;
        }
    }

    private void initializeDrawer() {
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        SimpleDraweeView profileImage = (SimpleDraweeView) findViewById(R.id.menu_drawer_profile_image);
        profileImage.setImageURI(Uri.parse(main.user.profileImage));
        TextView userName = (TextView) findViewById(R.id.menu_drawer_user_name);

        userName.setText(main.user.userLocalizedName);
        // The view is cast to ImageButton but stored in an ImageView field.
        menuButton = (ImageButton) findViewById(R.id.behavior_tool_bar_menu_btn);
        menuButton.setOnClickListener(this);

        LinearLayout dashBoardsMenuItem = (LinearLayout) findViewById(R.id.drawer_dashboards_linear_item);
        dashBoardsMenuItem.setOnClickListener(this);

        LinearLayout remarksMenuItem = (LinearLayout) findViewById(R.id.drawer_remarks_linear_item);
        remarksMenuItem.setOnClickListener(this);

        LinearLayout gradesMenuItem = (LinearLayout) findViewById(R.id.drawer_grades_linear_item);
        gradesMenuItem.setOnClickListener(this);

        LinearLayout logoutMenuButton = (LinearLayout) findViewById(R.id.drawer_logout_linear_item);
        logoutMenuButton.setOnClickListener(this);

        LinearLayout scheduleMenuButton = (LinearLayout) findViewById(R.id.drawer_attendance_linear_item);
        scheduleMenuButton.setOnClickListener(this);

        LinearLayout prekMenuButton = (LinearLayout) findViewById(R.id.drawer_prek_linear_item);
        prekMenuButton.setOnClickListener(this);

        LinearLayout behaviorMenuButton = (LinearLayout) findViewById(R.id.drawer_behavior_linear_item);
        // The behavior item is only highlighted as the current screen and gets no click listener,
        // so tapping it does nothing.
        behaviorMenuButton.setSelected(true);

        LinearLayout teacherScheduleMenuButton = (LinearLayout) findViewById(R.id.drawer_schedule_linear_item);
        teacherScheduleMenuButton.setOnClickListener(this);
        // The period-remarks item is wired without keeping a reference to it.
        findViewById(R.id.drawer_period_remarks_linear_item).setOnClickListener(this);

        TextView versionTextView = (TextView) findViewById(R.id.version_text_view);
        versionTextView.setText("Version: 5.4.2   ");
    }

    /**
     * Codes not listed in the switch leave the error text unchanged. The two Ajax error constants
     * share the bad-request message.
     */
    public void setErrorText(int errorCode) {
        TextView errorText = (TextView) findViewById(R.id.error_message_text);
        switch (errorCode) {
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                errorText.setText("Authentication Error!");
                break;
            case AjaxStatus.TRANSFORM_ERROR:
            case AjaxStatus.AUTH_ERROR:
            case HttpURLConnection.HTTP_BAD_REQUEST:
                errorText.setText("Server Failure! Try again.");
                break;
            case AjaxStatus.NETWORK_ERROR:
                errorText.setText("Network Error! Please check connectivity.");
                break;
        }
    }

    /**
     * Replaces the whole content view with the filters layout and re-reads the locale from Main.
     */
    public void onLoadSectionSucceed() {
        Fresco.initialize(this);
        setContentView(R.layout.behavior_filters_layout);
        locale = main.getLocale();
    }

    /**
     * Populate Behavior Students ListView with list of filtered students
     */
    public void populateStudentsListView(boolean isStudentsSelected) {
        // Students come already sorted by Main's sort flag and the current locale. A null or empty
        // result shows the no-data image and hides the select-all row.
        List<BehaviorStudentDto> behaviorStudentDtoList = main.getGetStudentsBySectionResponse().getSortedStudents(main.getSortFlag(), locale);
        if (behaviorStudentDtoList == null || behaviorStudentDtoList.isEmpty()) {
            behaviorStudentsListContainer.setVisibility(View.GONE);
            allStudentsSelectContainer.setVisibility(View.GONE);
            noDataFoundContainer.setVisibility(View.VISIBLE);
        } else {
            behaviorStudentsListContainer.setVisibility(View.VISIBLE);
            allStudentsSelectContainer.setVisibility(View.VISIBLE);
            noDataFoundContainer.setVisibility(View.GONE);
            // A new adapter is created on each rebuild. It receives the sort flag, the locale, and
            // whether rows start selected.
            behaviorStudentsListAdapter = new BehaviorStudentsListAdapter(this, R.layout.behavior_students_list_item_layout, main.getSortFlag(), locale,
                    isStudentsSelected);
            behaviorStudentsListAdapter.setSelectAllVisible(showSelectAllSwitch.isChecked());
            behaviorStudentsListAdapter.addAll(behaviorStudentDtoList);
            behaviorStudentsListView.setAdapter(behaviorStudentsListAdapter);
            behaviorStudentsListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.behavior_tool_bar_menu_btn:
                mDrawer.openDrawer(GravityCompat.START);
                break;
            case R.id.drawer_dashboards_linear_item:
                goToDashBoards();
                break;
            case R.id.drawer_logout_linear_item:
                showLogoutDialog();
                break;
            case R.id.drawer_grades_linear_item:
                // Each drawer data request shows the loader first. showLoader keeps an already
                // visible dialog, so repeated taps do not stack dialogs.
                showLoader("Retrieving Data");
                main.postGetSectionsData();
                break;
            case R.id.drawer_prek_linear_item:
                showLoader("Retrieving Data");
                main.postGetPrekFiltersData();
                break;
            case R.id.drawer_attendance_linear_item:
                showLoader("Retrieving Data");
                main.postGetSchedule();
                break;
            case R.id.drawer_remarks_linear_item:
                showLoader("Retrieving Data");
                main.postGetRemarksSectionsData();
                break;
            case R.id.behavior_tool_bar_add_btn:
                showLoader("Retrieving Data");
                // The add button fetches the behavior settings and leaves the loader up.
                main.postGetBehaviorSettings();
                break;
            case R.id.behavior_tool_bar_back_to_filters_btn:
                finish();
                break;
            case R.id.drawer_schedule_linear_item:
                showLoader("Retrieving Data");
                main.postGetTeacherSchedule();
                break;
            case R.id.drawer_period_remarks_linear_item:
                showLoader("Retrieving Data");
                main.postGetPeriodRemarkSections();
                break;

        }
    }

    public void goToDashBoards() {
        closeDrawer();
        main.startDashBoardsActivity();
    }

    private void showLogoutDialog() {
        final Dialog logoutConfirmationDialog = new Dialog(this);
        logoutConfirmationDialog.setTitle(null);
        logoutConfirmationDialog.setContentView(R.layout.logout_confirmation_popup);
        // On KitKat and older, the custom header is hidden and the dialog's own title shows the
        // warning instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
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
                // Logs out through Main without dismissing the confirmation dialog first.
                logout();
            }
        });
        logoutConfirmationDialog.show();
    }

    private void logout() {
        main.logout();
    }

    /**
     * Method used to display the loader dialog.
     */
    public void showLoader(String loaderMessage) {
        // A new dialog is built only when none exists or the last one is no longer showing. While
        // one is visible, the new message is not applied.
        if ((loadingDialog == null) || (!loadingDialog.isShowing())) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.loader_dialog_layout);
            TextView loadingMessage = (TextView) loadingDialog.findViewById(R.id.loader_message);
            loadingMessage.setText(loaderMessage);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen explicitly before the default back handling runs.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loader before the registration with Main is cleared.
        hideLoader();
        main.setBehaviorStudentsActivity(null);
        super.onDestroy();
    }

    public void closeDrawer() {
        mDrawer.closeDrawers();
    }


    public void callGetStudentTodayBehaviorService(int studentId) {
        // The request is built from the course and period held in Main's selected material.
        SelectedMaterialObject selectedMaterialObject = main.selectedMaterial;
        GetTodayStudentBehaviorRequest getTodayStudentBehaviorRequest = new GetTodayStudentBehaviorRequest();

        // For managers, courseId is never set and keeps the request object's default. The period
        // and student are set for every user.
        if (!main.isUserManager()) {
            getTodayStudentBehaviorRequest.courseId = selectedMaterialObject.course.crs_id;
        }

        getTodayStudentBehaviorRequest.periodId = selectedMaterialObject.period.prd_id;
        getTodayStudentBehaviorRequest.studentId = studentId;
        // No loader is shown here. onGetStudentTodayBehaviorServiceSucceed only hides a loader
        // shown elsewhere.
        main.postGetStudentTodayBehaviorRequest(getTodayStudentBehaviorRequest);
    }

    /**
     * Called if the getStudentTodayBehaviorService Request succeeded
     */
    public void onGetStudentTodayBehaviorServiceSucceed() {
        hideLoader();
    }

    /**
     * Method used to hide the loader Dialog.
     */
    public void hideLoader() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lang_agenda_spinner:
                // The language code at the chosen position is compared with this screen's locale.
                // Only a real change updates the user's language, opens the dashboards screen and
                // shows the change toast.
                if (!main.getLanguageByIndex(position).equals(locale)) {
                    main.updateUserLanguage(main.getLanguageByIndex(position));
                    main.startDashBoardsActivity();
                    Toast.makeText(getApplicationContext(), getString(R.string.application_language_change_toast_string), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
