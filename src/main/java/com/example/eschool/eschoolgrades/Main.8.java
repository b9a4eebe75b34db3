/*
 * Acts as the process-wide hub that sits between the screens and the school web services, for
 * attendance schedules, manager attendance and behaviour students. Each flow follows the same
 * pattern. A post method turns a request object into JSON with customMapper and calls post with a
 * service type and the user's jwt. The matching response handler sorts the AjaxStatus code into a
 * failure or success path. Success handlers store mapped data in shared fields and notify or
 * launch screens, while failure handlers show a custom toast or pass the error code on; the screen
 * references those handlers use must be registered beforehand.
 */
package com.example.eschool.eschoolgrades;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.example.eschool.eschoolgrades.AppUtils.CustomMapper;
import com.example.eschool.eschoolgrades.AppUtils.SelectedMaterialObject;
import com.example.eschool.eschoolgrades.AppUtils.UserInfo;
import com.example.eschool.eschoolgrades.Attendance.Acknowledgement;
import com.example.eschool.eschoolgrades.Attendance.AttendanceRequest;
import com.example.eschool.eschoolgrades.Attendance.ScheduleBySectionRequest;
import com.example.eschool.eschoolgrades.Attendance.ScheduleByTeacherRequest;
import com.example.eschool.eschoolgrades.Attendance.TeacherAttendanceData;
import com.example.eschool.eschoolgrades.Attendance.TeacherScheduleData;
import com.example.eschool.eschoolgrades.Behavior.GetStudentsByCourseRequest;
import com.example.eschool.eschoolgrades.Behavior.GetStudentsBySectionRequest;
import com.example.eschool.eschoolgrades.Behavior.GetStudentsBySectionResponse;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.ManagerRemarksDetailsActivity;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.ManagerRemarksFilterActivity;
import com.example.eschool.eschoolgrades.SectionsAndCourses.SectionAndCourses;
import com.example.eschool.eschoolgrades.TeacherSchedule.NonTeacherScheduleResponse;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Because an Application object lives as long as the process, the fields here outlive any single
 * activity and work as shared state between the screens that reach this object.
 */
public class Main extends Application {

    /**
     * Every post call reads user.jwt, so user must be set before any request is sent, or the post
     * methods throw on the null user.
     */
    public UserInfo user;

    /**
     * Set by onConfirmBehaviorMaterialSelection and read when the behaviour students screen is
     * launched to build its "ClassSelected" title.
     */
    SelectedMaterialObject selectedMaterial;

    //Services Classes
    CustomMapper customMapper;


    //states classes
    SectionsAndCoursesActivity sectionsAndCoursesActivity;
    /**
     * Live screen references: a null field means that screen is not registered, and many callbacks
     * test for null to decide between updating an open screen and starting a new one.
     */
    CourseDetailsActivity courseDetailsActivity;
    DashBoardsActivity dashBoardsActivity;
    ScheduleActivity scheduleActivity ;
    TeacherScheduleActivity teacherScheduleActivity;
    NonTeacherScheduleActivity nonTeacherScheduleActivity;
    /**
     * The attendance schedule callbacks dereference this without a null check in their failure and
     * stale-data paths, so this screen must be registered before an attendance request is sent.
     */
    NonTeacherAttendanceScheduleActivity nonTeacherAttendanceScheduleActivity;
    /**
     * Read in the save-attendance flow; onSaveManagerAttendanceDataFailed and the stale-save
     * branch use it directly, so it must be set whenever a save is posted.
     */
    ManagerAttendanceActivity managerAttendanceActivity;
    RemarksFiltersActivity remarksFiltersActivity;
    RemarksDetailsActivity remarksDetailsActivity;
    ManagerRemarksFilterActivity managerRemarksFilterActivity;
    /**
     * Whether this is null decides if a sections result updates the open non-manager filters
     * screen or opens a new one.
     */
    BehaviorFiltersActivity behaviorFiltersActivity;
    /**
     * Same role as behaviorFiltersActivity, but for the manager variant that isManager selects.
     */
    BehaviorManagerFiltersActivity behaviorManagerFiltersActivity;
    PrekFiltersActivity prekFiltersActivity;
    PrekDetailsActivity prekDetailsActivity;


    //classes for mapping response and request data
    private SectionAndCourses sectionAndCourses;
    /**
     * Holds the last mapped section schedule; only its scheduleCells are copied on into
     * teacherScheduleData.
     */
    NonTeacherScheduleResponse nonTeacherScheduleResponse;
    /**
     * Receives scheduleCells from the section schedule response, and its attendanceNotification
     * flag is read after a successful save, so it must be non-null before either callback runs.
     */
    private TeacherScheduleData teacherScheduleData;
    /**
     * Holds the last mapped manager attendance response; its acknowledgement decides whether the
     * attendance screen opens or the schedule is refetched.
     */
    private TeacherAttendanceData teacherAttendanceData;
    /**
     * Filled by both the by-section and the by-course students responses, so the students screen
     * reads one field whatever request produced it.
     */
    private GetStudentsBySectionResponse getStudentsBySectionResponse;
    private ManagerRemarksDetailsActivity managerRemarksDetailsActivity;

    /**
     * Both pending schedule requests are cleared to null once a section schedule arrives.
     */
    ScheduleBySectionRequest scheduleBySectionRequest;
    ScheduleByTeacherRequest scheduleByTeacherRequest;
    /**
     * Codes 401, -101, -102, -103 and 400 always fail; any other code, such as 200, counts as
     * success only when the body is non-null. For example, 200 with a body calls Succeed, while
     * 500 with a null body calls Failed(500).
     */
    public void onGetAttendanceScheduleBySectionResponse(AjaxStatus status, JSONObject response) {
        switch (status.getCode()){
            case 401:
                onGetAttendanceScheduleBySectionFailed(status.getCode());
                // The failure callback runs before logout, so the schedule screen gets the 401
                // code and hides its loaders first.
                logoutNotAuthorizedUser();
                break;
            case -101:
                onGetAttendanceScheduleBySectionFailed(status.getCode());
                break;
            case -102:
                onGetAttendanceScheduleBySectionFailed(status.getCode());
                break;
            case -103:
                onGetAttendanceScheduleBySectionFailed(status.getCode());
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST://400
                onGetAttendanceScheduleBySectionFailed(status.getCode());
                break;
            default:
                if (response != null) {
                    onGetAttendanceScheduleBySectionSucceed(response);
                } else {
                    onGetAttendanceScheduleBySectionFailed(status.getCode());
                    break;
                }
        }
    }

    /**
     * Clears the pending requests, maps the JSON, copies the schedule cells into the shared
     * teacherScheduleData, and only then tells the screen, so the screen reads the new cells.
     */
    public void onGetAttendanceScheduleBySectionSucceed(JSONObject response) {
        scheduleBySectionRequest = null;
        scheduleByTeacherRequest = null;
        nonTeacherScheduleResponse = new NonTeacherScheduleResponse();
        //mapping
        nonTeacherScheduleResponse = customMapper.getNonTeacherScheduleResponseObject(response);
        // Screens that draw the schedule read teacherScheduleData.scheduleCells, and this line is
        // where the section response reaches them.
        teacherScheduleData.scheduleCells = nonTeacherScheduleResponse.scheduleCells;

        // If the screen is not registered, the data is still stored but nothing is shown or
        // hidden.
        if (nonTeacherAttendanceScheduleActivity != null) {
            nonTeacherAttendanceScheduleActivity.onGetScheduleSucceed();
            nonTeacherAttendanceScheduleActivity.hideLoaders();
        }
    }

    /**
     * Passes the raw status code on so the screen picks its own message; loaders are hidden after
     * the screen has handled the code.
     */
    public void onGetAttendanceScheduleBySectionFailed(int errorCode) {
        nonTeacherAttendanceScheduleActivity.onLoadScheduleFailure(errorCode);
        nonTeacherAttendanceScheduleActivity.hideLoaders();
    }


    //************************************* save manager attendance data ****************************************************
    public void postGetManagerAttendanceData(AttendanceRequest attendanceRequest) {
        // customMapper converts the AttendanceRequest into the JSON body the attendance service
        // expects.
        JSONObject request = customMapper.getAttendanceRequest(attendanceRequest);
        com.example.eschool.eschoolgrades.AppUtils.CONSTANTS.SERVICE_TYPE getServiceType = CONSTANTS.SERVICE_TYPE.getManagerAttendanceService;
        // The user's token goes with the request, so a logged-out user (null user) throws here.
        post(CONSTANTS.ATTENDANCE_SERVICE_ADDRESS, request, getServiceType, user.jwt);
    }

    /**
     * Unlike the section schedule handler, this one turns codes into fixed text: 401 gives
     * "Authentication Error!", -101 or a null body gives the network message, and -102, -103 or
     * 400 give "Server Failure! Try again.".
     */
    public void onGetManagerAttendanceDataResponse(AjaxStatus status, JSONObject response) {
        switch (status.getCode()){
            case 401:
                onGetManagerAttendanceDataFailed("Authentication Error!");
                logoutNotAuthorizedUser();
                break;
            case -101:
                onGetManagerAttendanceDataFailed("Network Error! Please check connectivity.");
                break;
            case -102:
                onGetManagerAttendanceDataFailed("Server Failure! Try again.");
                break;
            case -103:
                onGetManagerAttendanceDataFailed("Server Failure! Try again.");
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST://400
                onGetManagerAttendanceDataFailed("Server Failure! Try again.");
                break;
            default:
                if (response != null) {
                    onGetManagerAttendanceDataSucceed(response);
                } else {
                    onGetManagerAttendanceDataFailed("Network Error! Please check connectivity.");
                    break;
                }
        }
    }

    /**
     * A false acknowledgement means the schedule on screen is stale: an error toast appears and
     * the schedule is fetched again. A true acknowledgement opens the attendance entry screen for
     * a result and hides the loaders.
     */
    public void onGetManagerAttendanceDataSucceed(JSONObject response) {
        //mapping
        teacherAttendanceData = customMapper.getAttendanceResponseObject(response);
        if (teacherAttendanceData.getAcknowledgementValue() == false) {
            // The failure handler hides the loaders, so showLoader must come after it, or the
            // loader would be hidden again while the schedule refetch runs.
            onGetManagerAttendanceDataFailed("Data out of Date!\nSchedule Data will be updated.");
            nonTeacherAttendanceScheduleActivity.showLoader(getString(R.string.retrieving_data_loader_message_text));
            postGetSchedule();
        } else {
            nonTeacherAttendanceScheduleActivity.startNewAttendanceActivityWithResult();
            nonTeacherAttendanceScheduleActivity.hideLoaders();
        }
    }

    /**
     * Inflates the error toast layout with the schedule screen's inflater and root view, but
     * builds the Toast with the application context; the screen must be registered or this throws.
     */
    public void onGetManagerAttendanceDataFailed(String errorMessage) {
        LayoutInflater inflater = nonTeacherAttendanceScheduleActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_error_toast_layout,
                (ViewGroup) nonTeacherAttendanceScheduleActivity.findViewById(R.id.toast_layout_root));

        TextView toastText = (TextView) layout.findViewById(R.id.error_toast_text);
        toastText.setText(errorMessage);

        // A toast with a custom view needs setView before show; LENGTH_LONG keeps multi-line
        // messages such as the stale-data text readable.
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        nonTeacherAttendanceScheduleActivity.hideLoaders();
    }

    /**
     * Sends the edited attendance back through the manager save service using the same jwt as the
     * other requests.
     */
    public void postSaveManagerAttendanceData(TeacherAttendanceData attendanceRequest) {
        JSONObject request = customMapper.getSaveAttendanceObject(attendanceRequest);
        post(CONSTANTS.MANAGER_ATTENDANCE_SAVE_SERVICE_ADDRESS, request,
                CONSTANTS.SERVICE_TYPE.saveManagerAttendanceService, this.user.jwt);
    }

    /**
     * Uses the same code-to-message mapping as the get handler. On the success path the modified
     * flag is cleared after onSaveManagerAttendanceDataSucceed returns, whatever acknowledgement
     * the server sent.
     */
    public void onSaveManagerAttendanceDataResponse(AjaxStatus status, JSONObject response) {
        switch (status.getCode()){
            case 401:
                onSaveManagerAttendanceDataFailed("Authentication Error!");
                logoutNotAuthorizedUser();
                break;
            case -101:
                onSaveManagerAttendanceDataFailed("Network Error! Please check connectivity.");
                break;
            case -102:
                onSaveManagerAttendanceDataFailed("Server Failure! Try again.");
                break;
            case -103:
                onSaveManagerAttendanceDataFailed("Server Failure! Try again.");
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST://400
                onSaveManagerAttendanceDataFailed("Server Failure! Try again.");
                break;
            default:
                if (response != null) {
                    onSaveManagerAttendanceDataSucceed(response);
                    setModified(false);
                } else {
                    onSaveManagerAttendanceDataFailed("Network Error! Please check connectivity.");
                    break;
                }
        }
    }

    /**
     * A true acknowledgement shows a success toast on the schedule screen and, if the manager
     * screen is open, hides its loaders and notifies it only when attendanceNotification is set. A
     * false acknowledgement treats the save as stale: it closes the manager screen and refetches
     * the schedule.
     */
    public void onSaveManagerAttendanceDataSucceed(JSONObject response) {
        Acknowledgement saveAttendanceData = customMapper.getAttendanceSaveResponseObject(response);
        if (saveAttendanceData.acknowledgement == true) {
            LayoutInflater inflater = nonTeacherAttendanceScheduleActivity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.success_custom_toast_layout,
                    (ViewGroup) nonTeacherAttendanceScheduleActivity.findViewById(R.id.sucess_toast_layout_root));

            TextView toastText = (TextView) layout.findViewById(R.id.success_text);
            toastText.setText("Save succeed!");

            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();

            if (managerAttendanceActivity != null) {
                managerAttendanceActivity.hideLoaders();

                if (teacherScheduleData.attendanceNotification == true)
                    managerAttendanceActivity.onSaveAttendanceSucceed();
            }

        } else {
            // The failure handler hides the manager screen's loaders first, then that screen is
            // finished and the loader moves to the schedule screen for the refetch; changing this
            // order would touch a finished screen.
            onSaveManagerAttendanceDataFailed("Save Failed! Data out of Date.\nSchedule Data will be updated.");
            managerAttendanceActivity.finish();
            nonTeacherAttendanceScheduleActivity.showLoader(getString(R.string.retrieving_data_loader_message_text));
            postGetSchedule();
        }
    }

    /**
     * The toast is inflated from the attendance schedule screen while loaders are hidden on the
     * manager screen, so both references must be non-null here.
     */
    public void onSaveManagerAttendanceDataFailed(String errorMessage) {
        LayoutInflater inflater = nonTeacherAttendanceScheduleActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_error_toast_layout,
                (ViewGroup) nonTeacherAttendanceScheduleActivity.findViewById(R.id.toast_layout_root));

        TextView toastText = (TextView) layout.findViewById(R.id.error_toast_text);
        toastText.setText(errorMessage);

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        managerAttendanceActivity.hideLoaders();
    }
    //************************************* save manager attendance data ****************************************************




    //********************************************************Behavior******************************************************


    public void startBehaviorFiltersActivity(boolean getStudentScheduleResult, int errorCode) {
        // Started from the Application context rather than an Activity, so FLAG_ACTIVITY_NEW_TASK
        // is needed; the extras tell the screen whether sections loaded and with what code, for
        // example true and 200 on success.
        Intent intent = new Intent(this, BehaviorFiltersActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("getSectionDataKey", getStudentScheduleResult);
        intent.putExtra("getSectionFailKey", errorCode);
        startActivity(intent);
    }

    /**
     * Same launch contract as startBehaviorFiltersActivity, using the same extra keys, but opens
     * the manager filters screen.
     */
    public void startBehaviorManagerFiltersActivity(boolean getStudentScheduleResult, int errorCode) {
        Intent intent = new Intent(this, BehaviorManagerFiltersActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("getSectionDataKey", getStudentScheduleResult);
        intent.putExtra("getSectionFailKey", errorCode);
        startActivity(intent);
    }

    /**
     * The non-manager path titles the students screen with getTitle, while
     * startBehaviorManagerStudentsActivity uses getTitleWithoutMaterial; both need
     * selectedMaterial to be set first.
     */
    public void startBehaviorStudentsActivity() {
        Intent intent = new Intent(this, BehaviorStudentsActivity.class);
        intent.putExtra("ClassSelected", selectedMaterial.getTitle(getLocale()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Opens the same students screen as the non-manager path; only the title text differs.
     */
    public void startBehaviorManagerStudentsActivity() {
        Intent intent = new Intent(this, BehaviorStudentsActivity.class);
        intent.putExtra("ClassSelected", selectedMaterial.getTitleWithoutMaterial(getLocale()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Plain launch with no extras, needing the new-task flag because the context is the
     * Application.
     */
    public void startBehaviorStudentTodayActivity() {
        Intent intent = new Intent(this, BehaviorStudentTodayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Plain launch like startBehaviorStudentTodayActivity; the addition screen gets no extras from
     * here.
     */
    public void startBehaviorStudentAdditionActivity() {
        Intent intent = new Intent(this, BehaviorStudentAdditionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Sends an empty JSON body; the sections-and-courses URL is reused, and the
     * getBehaviorSections service type sets this request apart.
     */
    public void postGetBehaviorFiltersData() {
        JSONObject request = new JSONObject();
        post(CONSTANTS.SECTIONSANDCOURSES_WEBSERVICE_URL, request,
                CONSTANTS.SERVICE_TYPE.getBehaviorSections, this.user.jwt);
    }

    /**
     * Here logout runs before the failure callback, the reverse of the schedule handler; failures
     * pass the numeric code rather than a message.
     */
    public void onPostGetBehaviorFiltersDataResponse(AjaxStatus status, JSONObject response) {
        switch (status.getCode()){
            case 401:
                logoutNotAuthorizedUser();
                onPostGetBehaviorFiltersDataFailed(status.getCode());
                break;
            case -101:
                onPostGetBehaviorFiltersDataFailed(status.getCode());
                break;
            case -102:
                onPostGetBehaviorFiltersDataFailed(status.getCode());
                break;
            case -103:
                onPostGetBehaviorFiltersDataFailed(status.getCode());
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST://400
                onPostGetBehaviorFiltersDataFailed(status.getCode());
                break;
            default:
                if (response != null) {
                    onPostGetBehaviorFiltersDataSucceed(response);
                } else {
                    onPostGetBehaviorFiltersDataFailed(status.getCode());
                    break;
                }
        }
    }

    /**
     * The mapped isManager flag picks the filters screen: a registered screen is updated in place,
     * otherwise a new one is started with (true, 200). Either way, all non-behaviour screens are
     * then closed.
     */
    public void onPostGetBehaviorFiltersDataSucceed(JSONObject response) {
        //mapping
        sectionAndCourses = customMapper.getSectionsAndCoursesResponse(response);

        if (sectionAndCourses.isManager == false) {
            if (behaviorFiltersActivity != null) {
                behaviorFiltersActivity.onLoadSectionSucceed();
                behaviorFiltersActivity.hideLoader();
            } else
                startBehaviorFiltersActivity(true, 200);
        } else if (sectionAndCourses.isManager == true) {
            if (behaviorManagerFiltersActivity != null) {
                behaviorManagerFiltersActivity.onLoadSectionSucceed();
                behaviorManagerFiltersActivity.hideLoader();
            } else
                startBehaviorManagerFiltersActivity(true, 200);
        }

        // Runs after the filters screen is shown or started, so the user lands on behaviour
        // filters with the other modules' screens finished behind it.
        behaviorOtherScreensClose();
    }

    /**
     * Failures always go to the non-manager filters screen, starting it with (false, code) when it
     * is not registered, and the other screens are closed just as on success.
     */
    public void onPostGetBehaviorFiltersDataFailed(int errorCode) {
        if (behaviorFiltersActivity == null)
            startBehaviorFiltersActivity(false, errorCode);
        else {
            behaviorFiltersActivity.onLoadSectionsFailure(errorCode);
            behaviorFiltersActivity.hideLoader();
        }

        behaviorOtherScreensClose();

    }

    /**
     * Closes every registered non-behaviour screen in the same order for each: hide loaders, close
     * the drawer, finish, then clear the reference, so later callbacks do not reach a finished
     * activity. The behaviour filter and students screens are left open.
     */
    private void behaviorOtherScreensClose() {
        if (prekFiltersActivity != null) {
            prekFiltersActivity.hideLoader();
            prekFiltersActivity.closeDrawer();
            prekFiltersActivity.finish();
            setPrekFiltersActivity(null);
        }
        if (prekDetailsActivity != null) {
            prekDetailsActivity.hideLoaders();
            prekDetailsActivity.closeDrawer();
            prekDetailsActivity.finish();
            setPrekDetailsActivity(null);
        }

        if (teacherScheduleActivity != null) {
            teacherScheduleActivity.hideLoaders();
            teacherScheduleActivity.closeDrawer();
            teacherScheduleActivity.finish();
            setTeacherScheduleActivity(null);
        }

        if (nonTeacherScheduleActivity != null) {
            nonTeacherScheduleActivity.hideLoaders();
            nonTeacherScheduleActivity.closeDrawer();
            nonTeacherScheduleActivity.finish();
            setNonTeacherScheduleActivity(null);
        }

        if (sectionsAndCoursesActivity != null) {
            sectionsAndCoursesActivity.hideLoader();
            sectionsAndCoursesActivity.closeDrawer();
            sectionsAndCoursesActivity.finish();
            setSectionsAndCoursesActivity(null);
        }

        if (courseDetailsActivity != null) {
            courseDetailsActivity.hideLoaders();
            courseDetailsActivity.closeDrawer();
            courseDetailsActivity.finish();
            setCourseDetailsActivity(null);
        }

        if (dashBoardsActivity != null) {
            dashBoardsActivity.hideLoader();
            dashBoardsActivity.closeDrawer();
            dashBoardsActivity.finish();
            setDashBoardsActivity(null);
        }

        if (scheduleActivity != null) {
            scheduleActivity.hideLoaders();
            scheduleActivity.closeDrawer();
            scheduleActivity.finish();
            setScheduleActivity(null);
        }


        if (teacherScheduleActivity != null) {
            teacherScheduleActivity.hideLoaders();
            teacherScheduleActivity.closeDrawer();
            teacherScheduleActivity.finish();
            setTeacherScheduleActivity(null);
        }

        if (nonTeacherScheduleActivity != null) {
            nonTeacherScheduleActivity.hideLoaders();
            nonTeacherScheduleActivity.closeDrawer();
            nonTeacherScheduleActivity.finish();
            setTeacherScheduleActivity(null);
        }

        // The attendance schedule screen is closed here as well, so attendance callbacks that come
        // later find a null reference.
        if (nonTeacherAttendanceScheduleActivity != null) {
            nonTeacherAttendanceScheduleActivity.hideLoaders();
            nonTeacherAttendanceScheduleActivity.closeDrawer();
            nonTeacherAttendanceScheduleActivity.finish();
            setNonTeacherAttendanceScheduleActivity(null);
        }


        if (remarksFiltersActivity != null) {
            remarksFiltersActivity.hideLoader();
            remarksFiltersActivity.closeDrawer();
            remarksFiltersActivity.finish();
            setRemarksFiltersActivity(null);
        }

        if (remarksDetailsActivity != null) {
            remarksDetailsActivity.hideLoader();
            remarksDetailsActivity.closeDrawer();
            remarksDetailsActivity.finish();
            setRemarksDetailsActivity(null);
        }

        if (managerRemarksFilterActivity != null) {
            managerRemarksFilterActivity.hideLoader();
            managerRemarksFilterActivity.closeDrawer();
            managerRemarksFilterActivity.finish();
            setManagerRemarksFilterActivity(null);
        }

        if (managerRemarksDetailsActivity != null) {
            managerRemarksDetailsActivity.hideLoader();
            managerRemarksDetailsActivity.closeDrawer();
            managerRemarksDetailsActivity.finish();
            setManagerRemarksDetailsActivity(null);
        }

    }

    /**
     * Stores the sort choice through saveSortingOption and setSortFlag before keeping the
     * material, which the later students-screen launch reads for its title.
     */
    public void onConfirmBehaviorMaterialSelection(SelectedMaterialObject selectedMaterial, int sortOption) {
        saveSortingOption(sortOption);
        setSortFlag(sortOption);
        this.selectedMaterial = selectedMaterial;

    }

    //********************************************************Get Students By Section Web Service****************************
    public void postGetStudentsBySectionRequest(GetStudentsBySectionRequest getStudentsBySectionRequest) {
        // The mapper turns the section request into JSON for the by-section behaviour students
        // service.
        JSONObject request = customMapper.mapGetStudentsBySectionRequest(getStudentsBySectionRequest);
        post(CONSTANTS.GET_BEHAVIOR_STUDENTS_BY_SECTION_WEBSERVICE_URL, request,
                CONSTANTS.SERVICE_TYPE.getStudentsBySection, this.user.jwt);
    }

    /**
     * A 401 shows the login failure toast instead of the section failure path, so the manager
     * filters loader is not hidden here; a null body gives "No Data To Show".
     */
    public void onPostGetStudentsBySectionResponse(AjaxStatus status, JSONObject response) {
        switch (status.getCode()){
            case 401:
                showLoginFailureToast("Authentication Error!");
                logoutNotAuthorizedUser();
                break;
            case -101:
                onPostGetStudentsBySectionFailed("Server Failure! Try again.");
                break;
            case -102:
                onPostGetStudentsBySectionFailed("Server Failure! Try again.");
                break;
            case -103:
                onPostGetStudentsBySectionFailed("Server Failure! Try again.");
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST://400
                onPostGetStudentsBySectionFailed("Server Failure! Try again.");
                break;
            default:
                if (response != null) {
                    onPostGetStudentsBySectionSucceed(response);
                } else {
                    onPostGetStudentsBySectionFailed("No Data To Show");
                    break;
                }
        }
    }

    /**
     * The students list is stored before the manager students screen is started, so that screen
     * finds the data at once; the filters loader is hidden only if that screen is registered.
     */
    public void onPostGetStudentsBySectionSucceed(JSONObject response) {
        //mapping
        getStudentsBySectionResponse = customMapper.mapGetStudentsBySectionResponse(response);

        startBehaviorManagerStudentsActivity();
        if (behaviorManagerFiltersActivity != null)
            behaviorManagerFiltersActivity.hideLoaderAfterSucceed();
    }

    /**
     * With no registered manager filters screen, the error is dropped quietly, because both the
     * loader and the toast layout depend on that screen.
     */
    public void onPostGetStudentsBySectionFailed(String errorMessage) {
        if (behaviorManagerFiltersActivity != null) {
            behaviorManagerFiltersActivity.hideLoaderOnFailure();
            LayoutInflater inflater = behaviorManagerFiltersActivity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_error_toast_layout,
                    (ViewGroup) behaviorManagerFiltersActivity.findViewById(R.id.toast_layout_root));
            TextView toastText = (TextView) layout.findViewById(R.id.error_toast_text);
            toastText.setText(errorMessage);
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
    }
    //********************************************************Get Students By Section Web Service****************************


    //********************************************************Get Students By Course Web Service****************************
    public void postGetStudentsByCourseRequest(GetStudentsByCourseRequest getStudentsByCourseRequest) {
        // Same as the by-section request, but the course request goes to the by-course behaviour
        // students URL.
        JSONObject request = customMapper.mapGetStudentsByCourseRequest(getStudentsByCourseRequest);
        post(CONSTANTS.GET_BEHAVIOR_STUDENTS_BY_COURSE_WEBSERVICE_URL, request,
                CONSTANTS.SERVICE_TYPE.getStudentsByCourse, user.jwt);
    }

    /**
     * Mirrors the by-section handler but passes numeric codes, with logout running before the
     * failure callback on 401.
     */
    public void onPostGetStudentsByCourseResponse(AjaxStatus status, JSONObject response) {
        switch (status.getCode()){
            case 401:
                logoutNotAuthorizedUser();
                onPostGetStudentsByCourseFailed(status.getCode());
                break;
            case -101:
                onPostGetStudentsByCourseFailed(status.getCode());
                break;
            case -102:
                onPostGetStudentsByCourseFailed(status.getCode());
                break;
            case -103:
                onPostGetStudentsByCourseFailed(status.getCode());
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST://400
                onPostGetStudentsByCourseFailed(status.getCode());
                break;
            default:
                if (response != null) {
                    onPostGetStudentsByCourseSucceed(response);
                } else {
                    onPostGetStudentsByCourseFailed(status.getCode());

                    break;
                }
        }
    }

    /**
     * The course response is mapped with the by-section mapper into the same field, so
     * BehaviorStudentsActivity reads one shape of data whichever request ran.
     */
    public void onPostGetStudentsByCourseSucceed(JSONObject response) {
        //mapping
        getStudentsBySectionResponse = customMapper.mapGetStudentsBySectionResponse(response);

        startBehaviorStudentsActivity();
        if (behaviorFiltersActivity != null)
            behaviorFiltersActivity.hideLoaderAfterSucceed();
    }

    /**
     * Turns the status code into text with getErrorText, and shows it only when the non-manager
     * filters screen is registered, otherwise doing nothing.
     */
    public void onPostGetStudentsByCourseFailed(int errorCode) {
        if (behaviorFiltersActivity != null) {
            behaviorFiltersActivity.hideLoaderOnFailure();
            LayoutInflater inflater = behaviorFiltersActivity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_error_toast_layout,
                    (ViewGroup) behaviorFiltersActivity.findViewById(R.id.toast_layout_root));
            TextView toastText = (TextView) layout.findViewById(R.id.error_toast_text);
            toastText.setText(getErrorText(errorCode));
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
    }
    //********************************************************Get Students By Course Web Service****************************

}
