/*
 * Hosts the dashboard screen, whose side drawer lets the user open other sections, log out or
 * switch the app language. Each data item in the drawer shows a blocking loader and then asks the
 * shared Main object to start that section's request. The loader stays up until hideLoader is
 * called or the activity is destroyed. onCreate registers this activity with Main and onDestroy
 * clears that registration. A language change updates Main and starts the dashboard again,
 * comparing against the locale captured at creation.
 */
package com.example.eschool.eschoolgrades;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.eschool.eschoolgrades.Adapters.DrawerLangsSpinnerAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Arrays;
import java.util.List;

public class DashBoardsActivity extends AppCompatActivity implements
        View.OnClickListener, Spinner.OnItemSelectedListener {

    /**
     * Shared application object that performs the requests and holds the user and language state.
     */
    Main main;
    ImageView menuButton;
    DrawerLayout mDrawer;
    Context context;

    Spinner langSpinner;
    /**
     * Language code captured at creation. onItemSelected compares against it to detect a real
     * change.
     */
    String locale;
    /**
     * Only the latest loader is referenced, so hideLoader dismisses only that one.
     */
    Dialog loadingDialog;
    Dialog logoutConfirmationDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The cast requires the application class to be Main.
        main = (Main) getApplicationContext();
        locale = main.getLocale();
        overridePendingTransition(R.transition.enter_from_right,
                R.transition.exit_from_left);

        // Fresco must be initialized before setContentView inflates any SimpleDraweeView in the
        // layout.
        Fresco.initialize(this);

        setContentView(R.layout.dashboards_layout);
        locale = main.getLocale();
        // Registers this activity with Main, and onDestroy undoes it by passing null.
        main.setDashBoardsActivity(this);

        menuButton = (ImageView) findViewById(R.id.dashboards_tool_bar_menu_btn);
        menuButton.setOnClickListener(this);

        mDrawer = (DrawerLayout)findViewById(R.id.dashboards_drawer_layout);

        // The photo and name are filled only when a user with a profile image is loaded. Otherwise
        // the layout defaults stay.
        if(main.user != null && main.user.profileImage != null){
            SimpleDraweeView draweeView = (SimpleDraweeView) findViewById(R.id.menu_drawer_profile_image);
            draweeView.setImageURI(Uri.parse(main.user.profileImage));

            TextView drawerItem2 = (TextView)findViewById(R.id.menu_drawer_user_name);
            drawerItem2.setText(main.user.userLocalizedName);
        }

        LinearLayout remarksSectionMenuButton = (LinearLayout)findViewById(R.id.drawer_remarks_linear_item);
        remarksSectionMenuButton.setOnClickListener(this);

        LinearLayout periodRemarksSectionMenuButton = (LinearLayout)findViewById(R.id.drawer_period_remarks_linear_item);
        periodRemarksSectionMenuButton.setOnClickListener(this);

        LinearLayout gradesSectionMenuButton = (LinearLayout)findViewById(R.id.drawer_grades_linear_item);
        gradesSectionMenuButton.setOnClickListener(this);

        // Marks the dashboard entry as the current one. It gets no click listener because this
        // screen is already showing.
        ImageView selectedMenu = (ImageView)findViewById(R.id.drawer_dashboards_item_image_view);
        selectedMenu.setSelected(true);
        TextView selectedMenuTxt = (TextView)findViewById(R.id.drawer_dashboards_item_txt);
        selectedMenuTxt.setSelected(true);

        LinearLayout logoutMenuButton = (LinearLayout)findViewById(R.id.drawer_logout_linear_item);
        logoutMenuButton.setOnClickListener(this);

        LinearLayout scheduleMenuButton = (LinearLayout)findViewById(R.id.drawer_attendance_linear_item);
        scheduleMenuButton.setOnClickListener(this);

        LinearLayout prekMenuButton = (LinearLayout)findViewById(R.id.drawer_prek_linear_item);
        prekMenuButton.setOnClickListener(this);

        LinearLayout teacherScheduleMenuButton = (LinearLayout)findViewById(R.id.drawer_schedule_linear_item);
        teacherScheduleMenuButton.setOnClickListener(this);

        LinearLayout behaviorMenuItem = (LinearLayout)findViewById(R.id.drawer_behavior_linear_item);
        behaviorMenuItem.setOnClickListener(this);

        TextView versionTxt = (TextView)findViewById(R.id.version_text_view);
        // The version label is fixed text, not read from the package.
        versionTxt.setText("Version: "+ "5.4.2"+"   ");

        initializeLangSpinner();
    }

    @Override
    public void onClick(View view) {
        // Each data item follows one pattern: show the loader first, then start the Main request,
        // so the screen is blocked while the fetch runs.
        switch (view.getId()){
            case R.id.dashboards_tool_bar_menu_btn:
                mDrawer.openDrawer(Gravity.START);
                break;
            case R.id.drawer_grades_linear_item:
                // SHOW LOADER
                showLoader();
                main.postGetSectionsData();
                break;
            case R.id.drawer_schedule_linear_item:
                // SHOW LOADER
                showLoader();
                main.postGetTeacherSchedule();
                break;
            case R.id.drawer_attendance_linear_item:
                // SHOW LOADER
                showLoader();
                main.postGetSchedule();
                break;
            case R.id.drawer_remarks_linear_item:
                // SHOW LOADER
                showLoader();
                main.postGetRemarksSectionsData();
                break;
            case R.id.drawer_period_remarks_linear_item:
                // SHOW LOADER
                showLoader();
                main.postGetPeriodRemarkSections();
                break;
            case R.id.drawer_behavior_linear_item:
                // SHOW LOADER
                showLoader();
                main.postGetBehaviorFiltersData();
                break;
            case R.id.drawer_prek_linear_item:
                // SHOW LOADER
                showLoader();
                main.postGetPrekFiltersData();
                break;
            case R.id.drawer_logout_linear_item:
                // LOGOUT
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the soft keyboard, then shows a dialog with no title that neither back presses nor
     * outside touches can close. A new dialog is built on every call and replaces the stored
     * reference.
     */
    public void showLoader() {
        closeKeyboard();
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loader_dialog_layout);
        TextView loadingMessage = (TextView) loadingDialog
                .findViewById(R.id.loader_message);
        loadingMessage.setText(getString(R.string.retrieving_data_loader_message_text));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void hideLoader() {

        // The null check covers an activity destroyed before any drawer item was tapped.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }


    public void closeKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both the focused view and its window token are checked, because with no focused view
        // there is no window to hide the keyboard from.
        if (DashBoardsActivity.this.getCurrentFocus() != null && DashBoardsActivity.this.getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(DashBoardsActivity.this
                            .getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the key as consumed, so back skips the default handling that would
        // finish the activity. Other keys return false and pass on.
        boolean toReturn = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back sends the whole task to the background instead of closing the dashboard.
                moveTaskToBack(true);
                break;
            default:
                toReturn = false;
                break;
        }
        return toReturn;
    }

    private void showLogoutDialog() {
        logoutConfirmationDialog = new Dialog(this);
        logoutConfirmationDialog.setTitle(null);
        logoutConfirmationDialog.setContentView(R.layout.logout_confirmation_popup);
        // Versions up to and including KITKAT take this branch, so the header text is shown once,
        // either in the layout or as the title.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
            // use the dialog title instead of the header text
            logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_header_txt).setVisibility(View.GONE);
            logoutConfirmationDialog.setTitle(getString(R.string.discard_modifications_header_txt));
        }

        Button dirtyWarningDialogNoButton = (Button) logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_no_button);
        Button dirtyWarningDialogYesButton = (Button) logoutConfirmationDialog.findViewById(R.id.logout_confirmation_modifications_logout_button);

        dirtyWarningDialogNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutConfirmationDialog.dismiss();
            }
        });
        // Confirming dismisses the dialog before handing logout to Main. The no button only
        // dismisses it.
        dirtyWarningDialogYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideLogoutDialog();
                logout();
            }
        });

        logoutConfirmationDialog.show();
    }

    public void hideLogoutDialog() {
        if (logoutConfirmationDialog != null)
            logoutConfirmationDialog.dismiss();
    }

    private void logout() {
        main.logout();
    }

    public void closeDrawer(){
        mDrawer.closeDrawers();
    }

    @Override
    protected void onDestroy() {
        // Shuts Fresco down and closes any open loader so its window does not outlive the
        // activity. The activity then unregisters from Main before the superclass finishes.
        Fresco.shutDown();
        hideLoader();
        main.setDashBoardsActivity(null);
        super.onDestroy();
    }

    /**
     * Fills the spinner from the languagesArray resource and preselects Main's current language.
     * The initial selection may still reach onItemSelected, where the locale check ignores it
     * because it matches.
     */
    public void initializeLangSpinner(){
        langSpinner = (Spinner) findViewById(R.id.lang_agenda_spinner);
        String[] LanguagesStringArray=getResources().getStringArray(R.array.languagesArray);
        // Arrays.asList gives a fixed-size list, which addAll only reads.
        List<String> languagesList= Arrays.asList(LanguagesStringArray);


        DrawerLangsSpinnerAdapter langSpinnerArrayAdapter = new DrawerLangsSpinnerAdapter(this, R.layout.languages_spinner_text_view_layout);
        langSpinnerArrayAdapter.addAll(languagesList);
        langSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        langSpinner.setAdapter(langSpinnerArrayAdapter);

        // Main's index must follow the order of languagesArray, because getLanguageByIndex maps
        // back by the same position.
        langSpinner.setSelection(main.getLanguageIndexByConstant());
        langSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
        switch (adapterView.getId()) {
            case R.id.lang_agenda_spinner:
                // Example: locale is the language at index 0 and the user picks index 1. The codes
                // differ, so Main stores the new language and the dashboard activity is started
                // again. Picking the current language does nothing.
                if (!main.getLanguageByIndex(index).equals(locale)) {
                    main.updateUserLanguage(main.getLanguageByIndex(index));
                    main.startDashBoardsActivity();
                    Toast.makeText(getApplicationContext(), getString(R.string.application_language_change_toast_string), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
