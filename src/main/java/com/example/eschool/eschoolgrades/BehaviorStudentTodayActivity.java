/*
 * Shows today's behavior records for the student flagged as selected in the shared Main
 * application object's section students list, and passes add, delete and notify actions to Main's
 * request methods. The screen registers itself with Main in onCreate and clears that registration
 * in onDestroy. It exposes public on...Succeed and on...Failed methods that hide the loader once a
 * request ends. Data is read from Main's responses rather than kept here, and a deletion edits
 * Main's today-behavior response in place before the list is rebuilt. Each request first shows a
 * non-cancelable loading dialog.
 */
package com.example.eschool.eschoolgrades;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.eschool.eschoolgrades.Adapters.StudentsTodayBehaviorListAdapter;
import com.example.eschool.eschoolgrades.Behavior.BehaviorNotifyParentsRequest;
import com.example.eschool.eschoolgrades.Behavior.BehaviorStudentDto;
import com.example.eschool.eschoolgrades.Behavior.StudentBehaviorDto;
import com.example.eschool.eschoolgrades.CustomViews.BehaviorListView;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.List;

public class BehaviorStudentTodayActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView menuButton;
    ImageButton behaviorToolBarCloseBtn;
    BehaviorListView behaviorsListView;
    private Dialog loadingDialog;
    private String locale;
    DrawerLayout mDrawer;
    Main main;
    TextView selectedStudentTextView;
    ScrollView behaviorBehaviorsListContainer;
    LinearLayout noDataFoundContainer;
    StudentsTodayBehaviorListAdapter studentsTodayBehaviorListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.transition.enter_from_right, R.transition.exit_from_left);
        main = (Main) getApplicationContext();
        locale = main.getLocale();
        // Registration happens before the views are built.
        main.setBehaviorStudentTodayActivity(this);
        // Fresco has to be initialized before a layout using its drawee views is inflated, so this
        // call comes before setContentView.
        Fresco.initialize(this);
        setContentView(R.layout.behavior_student_today_layout);
        initializeViews();
    }

    /**
     * Initialize All views within the layout.
     */
    public void initializeViews() {
        selectedStudentTextView = (TextView) findViewById(R.id.selected_student_text_view);
        // The loop does not break, so if several students are flagged the last flagged name is
        // shown. If none is flagged, the text keeps its layout default.
        for (BehaviorStudentDto behaviorStudentDto : main.getGetStudentsBySectionResponse().students) {
            if (behaviorStudentDto.isSelected == true) {
                selectedStudentTextView.setText(behaviorStudentDto.name.getLocalizedFiledByLocal(locale));
            }
        }
        ImageButton behaviorToolBarAddBtn = (ImageButton) findViewById(R.id.behavior_tool_bar_add_btn);
        behaviorToolBarAddBtn.setOnClickListener(this);
        behaviorBehaviorsListContainer = (ScrollView) findViewById(R.id.behavior_today_behaviors_container);
        noDataFoundContainer = (LinearLayout) findViewById(R.id.behavior_empty_image_container);
        behaviorsListView = (BehaviorListView) findViewById(R.id.behavior_today_behaviors_list_view);
        behaviorToolBarCloseBtn = (ImageButton) findViewById(R.id.behavior_tool_bar_close_btn);
        behaviorToolBarCloseBtn.setOnClickListener(this);
        populateStudentsTodayBehaviorListView();
    }

    /**
     * Populate the behaviors ListView with today's behaviors of the selected student
     */
    private void populateStudentsTodayBehaviorListView() {
        // Both null and an empty list take the empty-state branch, which hides the scroll
        // container and shows the no-data image instead.
        List<StudentBehaviorDto> studentBehaviorDtoList = main.getGetTodayStudentBehaviorResponse().studentBehaviors;
        if (studentBehaviorDtoList == null || studentBehaviorDtoList.isEmpty()) {
            behaviorBehaviorsListContainer.setVisibility(View.GONE);
            noDataFoundContainer.setVisibility(View.VISIBLE);
        } else {
            behaviorBehaviorsListContainer.setVisibility(View.VISIBLE);
            noDataFoundContainer.setVisibility(View.GONE);
            // A fresh adapter is built on every call rather than being cleared and refilled. It
            // also receives the section's behaviorNotification setting from Main's
            // section-and-courses data.
            studentsTodayBehaviorListAdapter = new StudentsTodayBehaviorListAdapter(this, R.layout.behavior_list_item_layout,
                    locale, main.getSectionAndCourses().behaviorNotification);
            studentsTodayBehaviorListAdapter.addAll(studentBehaviorDtoList);
            behaviorsListView.setAdapter(studentsTodayBehaviorListAdapter);
            studentsTodayBehaviorListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through and does nothing.
        switch (v.getId()) {
            case R.id.behavior_tool_bar_add_btn:
                callGetBehaviorSettingsWebService();
                break;
            case R.id.behavior_tool_bar_close_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        hideLoader();
        // Clears the student selection shared through Main once this screen closes, so the students
        // screen does not keep this student checked; a screen recreated for a turn keeps it.
        if (isFinishing()) main.resetStudentsSelection();
        main.setBehaviorStudentTodayActivity(null);
        super.onDestroy();
    }

    /**
     * Called if the behavior Deletion Request succeeded
     */
    public void onBehaviorDeletionSucceed() {
        // The adapter supplies the hash id of the row the user acted on. A new list is built with
        // every record except the one carrying that id, and it replaces Main's list. For example,
        // three records with one match leave two. A hash that matches nothing leaves all records
        // in place.
        String hashId = studentsTodayBehaviorListAdapter.getSelectedHashId();
        List<StudentBehaviorDto> studentBehaviorDtos  = new ArrayList<StudentBehaviorDto>();
        for(StudentBehaviorDto studentBehaviorDto : main.getTodayStudentBehaviorResponse.studentBehaviors)
        {
            // equals is called on each record's own hash id, so a null selected hash simply
            // matches nothing.
            if(!studentBehaviorDto.studentBehaviorHashId.equals(hashId)){
                studentBehaviorDtos.add(studentBehaviorDto);
            }
        }
        main.getTodayStudentBehaviorResponse.studentBehaviors = studentBehaviorDtos;
        // When the last record for today is gone, the selected students lose their hasBehavior
        // mark before the list is redrawn in its empty state.
        if(studentBehaviorDtos.size() == 0){
            resetHasBehaviorAfterDeletion();
        }
        populateStudentsTodayBehaviorListView();
        hideLoader();
    }

    /**
     * Clears hasBehavior on every student whose isSelected is set, not only on the one named in
     * the title.
     */
    public void resetHasBehaviorAfterDeletion(){
        for (BehaviorStudentDto behaviorStudentDto : main.getGetStudentsBySectionResponse().students) {
            if(behaviorStudentDto.isSelected)
                behaviorStudentDto.hasBehavior = false;
        }
    }

    /**
     * Called if the behavior Deletion Request failed
     */
    public void onBehaviorDeletionFailed(String errorText) {
        // The loader is dismissed first, then the error is shown in a long toast built from the
        // custom error layout.
        hideLoader();
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_error_toast_layout,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView toastText = (TextView) layout.findViewById(R.id.error_toast_text);
        toastText.setText(errorText);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Call the webservice responsible for deletion student behavior information.
     */
    public void callBehaviorDeleteWebService(String studentBehaviorHashId, MenuItem item) {
        // The loader stays up until onBehaviorDeletionSucceed or onBehaviorDeletionFailed hides
        // it, or until the screen is destroyed.
        showLoader("Retrieving Data ...");
        main.postDeleteStudentBehavior(studentBehaviorHashId);
        item.setEnabled(true);
    }

    /**
     * Call the webservice responsible notifying parents with student behavior information.
     */
    public void callBehaviorNotifyWebService(StudentBehaviorDto studentBehaviorDto) {
        showLoader("Notifying Parents ...");
        // Only note, procedure, course name and place are copied into the request. No student
        // identifier is set here.
        BehaviorNotifyParentsRequest behaviorNotifyParentsRequest = new BehaviorNotifyParentsRequest();
        behaviorNotifyParentsRequest.note = studentBehaviorDto.note;
        behaviorNotifyParentsRequest.procedure = studentBehaviorDto.procedure;
        behaviorNotifyParentsRequest.course = studentBehaviorDto.courseName;
        behaviorNotifyParentsRequest.place = studentBehaviorDto.place;
        main.postBehaviorNotifyParents(behaviorNotifyParentsRequest);
    }

    /**
     * Called if the behavior Notification Request succeeded
     */
    public void onBehaviorNotifySucceed() {
        hideLoader();
    }

    /**
     * Called if the behavior Notification Request Failed
     */
    public void onBehaviorNotifyFailed(int error) {
        // The error code is not used. The only visible effect is hiding the loader.
        hideLoader();
    }

    /**
     * Call the webservice responsible for retrieving behavior forms settings.
     */
    public void callGetBehaviorSettingsWebService() {
        // No method in this class hides this loader except onDestroy.
        showLoader("Retrieving Data ...");
        main.postGetBehaviorSettings();
    }

    /**
     * Called if the behavior Addition Request succeeded
     */
    public void onBehaviorAdditionSucceed() {
        hideLoader();
        // The list is rebuilt from whatever Main's today-behavior response holds at this moment.
        populateStudentsTodayBehaviorListView();
    }

    /**
     * Method used to hide the loader Dialog.
     */
    public void hideLoader() {
        // Dismisses only the dialog last assigned to loadingDialog. With null, nothing happens.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Method used to display the loader dialog.
     */
    public void showLoader(String loaderMessage) {
        // A new dialog is built on every call and replaces the stored reference.
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loader_dialog_layout);
        TextView loadingMessage = (TextView) loadingDialog.findViewById(R.id.loader_message);
        loadingMessage.setText(loaderMessage);
        // The dialog ignores outside touches and the back key, so only hideLoader or onDestroy
        // removes it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen explicitly before the default back handling runs.
        finish();
        super.onBackPressed();
    }

}
