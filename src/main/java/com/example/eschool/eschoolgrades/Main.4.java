/*
 * Central hub for the app's screens and server calls, kept in the Application object so it
 * outlives any single activity. Activities register themselves in the fields below. Requests go
 * out through post, tagged with a SERVICE_TYPE, and each response is routed by
 * onCustomServiceResponse to a handler for that type. The handler turns the AjaxStatus code into a
 * success or failure callback on whichever screen is registered. The navigation methods start a
 * screen with FLAG_ACTIVITY_NEW_TASK, then finish the other registered screens and clear their
 * fields.
 */
package com.example.eschool.eschoolgrades;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.example.eschool.eschoolgrades.AppUtils.CustomMapper;
import com.example.eschool.eschoolgrades.AppUtils.UserInfo;
import com.example.eschool.eschoolgrades.Attendance.AttendanceRequest;
import com.example.eschool.eschoolgrades.Attendance.TeacherScheduleData;
import com.example.eschool.eschoolgrades.GradeBook.GradeBookDto;
import com.example.eschool.eschoolgrades.GradeBook.GradeBookMobileObject;
import com.example.eschool.eschoolgrades.Login.LoginActivity;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.ManagerRemarksDetailsActivity;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.ManagerRemarksFilterActivity;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Only one instance exists per process, so its activity fields can keep pointing at screens that
 * have already finished unless they are set back to null; every close routine below pairs finish()
 * with the matching setter called with null.
 */
public class Main extends Application
{
    /**
     * Converts in both directions for the calls shown here: DTOs to request JSON
     * (getSaveGradeBookRequest, getAttendanceRequest) and response JSON to objects
     * (getScheduleResponseObject).
     */
    CustomMapper customMapper;
    DashBoardsActivity dashBoardsActivity;
    CustomWebService customWebService;  //Custom web service layer
    /**
     * Its jwt is passed as the token on every request built here, so user must be set before any
     * post method is called, or reading user.jwt throws a NullPointerException.
     */
    public UserInfo user;
    /**
     * Filled by createGradeBookDto and then serialized by customMapper in
     * saveGradeBookRemarksPost, so it holds the most recently prepared grade book.
     */
    private GradeBookDto modifiedGradeBookDto;
    /**
     * Each screen reference below stays null until that screen is registered through its setter;
     * the close routines treat null as "not open" and skip it.
     */
    private ManagerRemarksDetailsActivity managerRemarksDetailsActivity;
    RemarksFiltersActivity remarksFiltersActivity;
    RemarksDetailsActivity remarksDetailsActivity;
    SectionsAndCoursesActivity sectionsAndCoursesActivity;
    CourseDetailsActivity courseDetailsActivity;
    ScheduleActivity scheduleActivity;
    PrekFiltersActivity prekFiltersActivity;
    PrekDetailsActivity prekDetailsActivity;
    TeacherScheduleActivity teacherScheduleActivity;
    NonTeacherScheduleActivity nonTeacherScheduleActivity;
    NonTeacherAttendanceScheduleActivity nonTeacherAttendanceScheduleActivity;
    BehaviorManagerFiltersActivity behaviorManagerFiltersActivity;
    BehaviorFiltersActivity behaviorFiltersActivity;
    BehaviorStudentsActivity behaviorStudentsActivity;
    ManagerRemarksFilterActivity managerRemarksFilterActivity;
    LoginActivity loginActivity;

    /**
     * Requires courseDetailsActivity to be registered, because it is dereferenced without a null
     * check. It hides the screen's loaders, tells the screen the save worked, then shows a long
     * toast built from the custom success layout inflated with that activity's inflater.
     */
    public void onSaveGradeBookGetSucceed() {
        courseDetailsActivity.hideLoaders();
        courseDetailsActivity.onSaveSucceed();
        LayoutInflater inflater = courseDetailsActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.success_custom_toast_layout,
                (ViewGroup) courseDetailsActivity.findViewById(R.id.sucess_toast_layout_root));

        // The toast has no text, only the inflated view set on the next lines, and it is created
        // on the application context rather than on the activity.
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
    /**
     * After reporting the error to the course screen, setModified(true) is called so the grade
     * book is marked as modified again after the failed save.
     */
    public void onSaveGradeBookGetFailed(String errorMessage) {
        courseDetailsActivity.onSaveFailed(errorMessage);
        setModified(true);
    }


    //<editor-fold desc="GradeBook">
    //<editor-fold desc="gradeBook save">
    public void onSaveGradesResponse(AjaxStatus status, JSONObject json) {
        // The branches that report a specific error overwrite this value; only the default branch
        // with a null body uses the initial "Save Failed!".
        String generalFailure = "Save Failed!";
        switch (status.getCode()) {
            case -103:
            case -102:
                generalFailure = "Server Failure! Try again.";
                onSaveGradeBookGetFailed(generalFailure);
                break;

            case -101:
                generalFailure = "Network Error! Please check connectivity.";
                onSaveGradeBookGetFailed(generalFailure);
                break;

            case HttpURLConnection.HTTP_BAD_REQUEST:
                break;

            // The toast is shown before logging out, so the message comes up before the session is
            // dropped.
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                showLoginFailureToast("Authentication Error!");
                logoutNotAuthorizedUser();
                break;

            default:
                if (json != null) {
                    onSaveGradeBookGetSucceed();
                }
                else
                {
                    onSaveGradeBookGetFailed(generalFailure);
                }
                break;
        }
    }

    /**
     * Updates the login screen's loader text if that screen is registered, then opens the
     * dashboard. Only after the dashboard is started are the other registered screens hidden,
     * finished and cleared. The login screen and the dashboard itself are not finished here.
     */
    public void startDashBoardsActivity() {
        if(loginActivity != null)
            loginActivity.setLoaderMessage(getResources().getString(R.string.login_loader_retrieving_data_message));

        Intent i = new Intent(this, DashBoardsActivity.class);
        // startActivity is called on the Application context, not on an activity, and Android
        // needs FLAG_ACTIVITY_NEW_TASK to launch an activity from a non-activity context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(i);

        if(remarksFiltersActivity != null)
        {
            remarksFiltersActivity.hideLoader();
            remarksFiltersActivity.closeDrawer();
            remarksFiltersActivity.finish();
            setRemarksFiltersActivity(null);
        }
        if(remarksDetailsActivity != null)
        {
            remarksDetailsActivity.hideLoader();
            remarksDetailsActivity.finish();
            setRemarksDetailsActivity(null);
        }
        if(sectionsAndCoursesActivity != null)
        {
            sectionsAndCoursesActivity.hideLoader();
            sectionsAndCoursesActivity.closeDrawer();
            sectionsAndCoursesActivity.finish();
            setSectionsAndCoursesActivity(null);
        }
        if(courseDetailsActivity != null)
        {
            courseDetailsActivity.hideLoaders();
            courseDetailsActivity.closeDrawer();
            courseDetailsActivity.finish();
            setCourseDetailsActivity(null);
        }
        if(scheduleActivity != null)
        {
            scheduleActivity.hideLoaders();
            scheduleActivity.closeDrawer();
            scheduleActivity.finish();
            setScheduleActivity(null);
        }
        if(teacherScheduleActivity != null)
        {
            teacherScheduleActivity.hideLoaders();
            teacherScheduleActivity.closeDrawer();
            teacherScheduleActivity.finish();
            setTeacherScheduleActivity(null);
        }

        if(nonTeacherScheduleActivity != null)
        {
            nonTeacherScheduleActivity.hideLoaders();
            nonTeacherScheduleActivity.closeDrawer();
            nonTeacherScheduleActivity.finish();
            setTeacherScheduleActivity(null);
        }
        if(nonTeacherAttendanceScheduleActivity != null)
        {
            nonTeacherAttendanceScheduleActivity.hideLoaders();
            nonTeacherAttendanceScheduleActivity.closeDrawer();
            nonTeacherAttendanceScheduleActivity.finish();
            setNonTeacherAttendanceScheduleActivity(null);
        }
        if(prekFiltersActivity != null)
        {
            prekFiltersActivity.hideLoader();
            prekFiltersActivity.closeDrawer();
            prekFiltersActivity.finish();
            setPrekFiltersActivity(null);
        }
        if(prekDetailsActivity != null)
        {
            prekDetailsActivity.hideLoaders();
            prekDetailsActivity.closeDrawer();
            prekDetailsActivity.finish();
            setPrekDetailsActivity(null);
        }
        if(behaviorManagerFiltersActivity != null)
        {
            behaviorManagerFiltersActivity.hideLoader();
            behaviorManagerFiltersActivity.closeDrawer();
            behaviorManagerFiltersActivity.finish();
            setBehaviorManagerFiltersActivity(null);
        }
        if(behaviorFiltersActivity != null)
        {
            behaviorFiltersActivity.hideLoader();
            behaviorFiltersActivity.closeDrawer();
            behaviorFiltersActivity.finish();
            setBehaviorFiltersActivity(null);
        }
        if(behaviorStudentsActivity != null)
        {
            behaviorStudentsActivity.hideLoader();
            behaviorStudentsActivity.closeDrawer();
            behaviorStudentsActivity.finish();
            setBehaviorStudentsActivity(null);
        }
        if(managerRemarksFilterActivity != null)
        {
            managerRemarksFilterActivity.hideLoader();
            managerRemarksFilterActivity.closeDrawer();
            managerRemarksFilterActivity.finish();
            setManagerRemarksFilterActivity(null);
        }
        if(managerRemarksDetailsActivity != null)
        {
            managerRemarksDetailsActivity.hideLoader();
            managerRemarksDetailsActivity.closeDrawer();
            managerRemarksDetailsActivity.finish();
            setManagerRemarksDetailsActivity(null);
        }
    }
    //</editor-fold>

    //<editor-fold desc="gradeBook Remarks save">

    public void saveGradeBookRemarksPost(GradeBookMobileObject gradeBookMobileObject)
    {
        // Must run before the post on the next line, because customMapper serializes
        // modifiedGradeBookDto, which this call fills from the mobile object.
        createGradeBookDto(gradeBookMobileObject);
        // The saveGradeBookRemarksService tag is what later routes the reply to
        // onSaveRemarksResponse.
        post(CONSTANTS.SAVEGRADEBOOK_REMARKS_WEBSERVICE_URL,customMapper.getSaveGradeBookRequest(modifiedGradeBookDto),CONSTANTS.SERVICE_TYPE.saveGradeBookRemarksService, user.jwt);
    }

    /**
     * Same flow as the grade save success, but on remarksDetailsActivity, which must be registered
     * because it is dereferenced without a null check.
     */
    public void onSaveGradeBookRemarksGetSucceed() {
        remarksDetailsActivity.hideLoader();
        remarksDetailsActivity.onSaveSucceed();
        LayoutInflater inflater = remarksDetailsActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.success_custom_toast_layout,
                (ViewGroup) remarksDetailsActivity.findViewById(R.id.sucess_toast_layout_root));

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
    /**
     * Unlike the grade save failure, this hides the remarks screen's loader before reporting; it
     * also marks the data as modified again with setModified(true).
     */
    public void onSaveGradeBookRemarksGetFailed(String errorMessage) {
        remarksDetailsActivity.hideLoader();
        remarksDetailsActivity.onSaveFailed(errorMessage);
        setModified(true);
    }

    /**
     * In this switch, only 401 and the default branch lead to a callback. A 401 shows the
     * authentication toast and logs out. Any other code succeeds when a JSON body is present and
     * otherwise fails with "Save Failed!".
     */
    public void onSaveRemarksResponse(AjaxStatus status, JSONObject json) {
        String generalFailure = "Save Failed!";
        switch (status.getCode()) {
            case -103:
            case -102:
            case -101:
            case HttpURLConnection.HTTP_BAD_REQUEST:
                break;

            case HttpURLConnection.HTTP_UNAUTHORIZED:
                showLoginFailureToast("Authentication Error!");
                logoutNotAuthorizedUser();
                break;

            default:
                if (json != null) {
                    onSaveGradeBookRemarksGetSucceed();
                }
                else
                {
                    onSaveGradeBookRemarksGetFailed(generalFailure);
                }
                break;
        }
    }
    //</editor-fold>
    //</editor-fold>

    /////////////////////////////////////////////////////////////////////////SCHEDULE CODE////////////////////////////////////////////////////////////////////////
    public void post(String url, JSONObject jsonObject, CONSTANTS.SERVICE_TYPE serviceType, String tokenId)
    {
        // userProfile goes to the dedicated postGetUserProfile call, which takes no service type.
        // Every other listed type goes to the generic post together with its type, so the reply
        // can be routed by type. A type listed in neither group sends nothing, so a new service
        // type has to be added here as well as in onCustomServiceResponse.
        switch(serviceType)
        {
            case userProfile:
                customWebService.postGetUserProfile(url, jsonObject, tokenId);
                break;
            case sectionsService:
            case gradeBookService:
            case gradeBookRemarksService:
            case scheduleService:
            case attendanceService:
            case saveAttendanceService:
            case getPrekFiltersService:
            case getPrekAvailableStudents:
            case getPrekDataService:
            case savePrekSecondTypeGrades:
            case getPrekDataByStudentService:
            case saveTypeOnePrekGrades:
            case getTeacherScheduleService:
            case saveTeacherScheduleService:
            case getScheduleByTeacher:
            case getScheduleBySection:
            case saveGradeBookService:
            case remarksSectionsService:
            case saveGradeBookRemarksService:
            case getAttendanceScheduleBySection:
            case getManagerAttendanceService:
            case saveManagerAttendanceService:
            case getBehaviorSections:
            case getBehaviorPlaces:
            case getStudentsBySection:
            case getStudentsByCourse:
            case getTodayStudentBehavior:
            case deleteStudentBehavior:
            case getBehaviorSettings:
            case addStudentBehavior:
            case addStudentsBehavior:
            case behaviorNotifyParents:
            case attendanceNotifyParents:
            case getPeriodRemarks:
            case getManagerRemarksSections:
            case saveManagerRemarks:
                customWebService.post(url, jsonObject, tokenId, serviceType);
                break;
        }
    }

    /**
     * Passes status and json unchanged to the handler for the given type; a type with no case here
     * is ignored and produces no callback.
     */
    public void onCustomServiceResponse(AjaxStatus status, JSONObject json, CONSTANTS.SERVICE_TYPE serviceType)
    {
        switch(serviceType)
        {
            case userProfile:
                onUserProfileResponse(status, json);
                break;
            case sectionsService:
                onSectionGetResponse(status, json);
                break;
            case gradeBookService:
                onGradeBookGetResponse(status, json);
                break;
            case gradeBookRemarksService:
                onGetGradeBookRemarksResponse(status, json);
                break;
            case scheduleService:
                onGetScheduleResponse(status, json);
                break;
            case attendanceService:
                onGetAttendanceDataResponse(status, json);
                break;
            case saveAttendanceService:
                onSaveAttendanceDataResponse(status, json);
                break;
            case getPrekFiltersService:
                onGetPrekFiltersDataResponse(status, json);
                break;
            case getPrekAvailableStudents:
                onGetPrekAvailableStudentsResponse(status, json);
                break;
            case getPrekDataService:
                onGetPreKDataResponse(status, json);
                break;
            case savePrekSecondTypeGrades:
                onSaveTypeTwoPreKDataResponse(status, json);
                break;
            case getPrekDataByStudentService:
                onGetPrekByStudentDataResponse(status, json);
                break;
            case saveTypeOnePrekGrades:
                onSaveTypeOnePreKDataResponse(status, json);
                break;
            case getTeacherScheduleService:
                onGetTeacherScheduleResponse(status, json);
                break;
            case saveTeacherScheduleService:
                onSaveScheduleResponse(status, json);
                break;
            case getScheduleByTeacher:
                onGetScheduleByTeacherResponse(status, json);
                break;
            case getScheduleBySection:
                onGetScheduleBySectionResponse(status, json);
                break;
            case saveGradeBookService:
                onSaveGradesResponse(status, json);
                break;
            case remarksSectionsService:
                onRemarksSectionGetResponse(status, json);
                break;
            case saveGradeBookRemarksService:
                onSaveRemarksResponse(status, json);
                break;
            case getAttendanceScheduleBySection:
                onGetAttendanceScheduleBySectionResponse(status, json);
                break;
            case getManagerAttendanceService:
                onGetManagerAttendanceDataResponse(status, json);
                break;
            case saveManagerAttendanceService:
                onSaveManagerAttendanceDataResponse(status, json);
                break;
            case getBehaviorSections:
                // Replies to getBehaviorSections are handled as behavior filter data.
                onPostGetBehaviorFiltersDataResponse(status, json);
                break;
            case getStudentsBySection:
                onPostGetStudentsBySectionResponse(status, json);
                break;
            case getStudentsByCourse:
                onPostGetStudentsByCourseResponse(status, json);
                break;
            case getTodayStudentBehavior:
                onPostGetStudentTodayBehaviorResponse(status, json);
                break;
            case deleteStudentBehavior:
                onPostDeleteStudentBehaviorResponse(status, json);
                break;
            case getBehaviorSettings:
                onPostGetBehaviorSettingsResponse(status, json);
                break;
            case addStudentBehavior:
                onPostAddBehaviorResponse(status, json);
                break;
            case addStudentsBehavior:
                onPostAddBehaviorsResponse(status, json);
                break;
            case behaviorNotifyParents:
                onPostBehaviorNotifyParentsResponse(status, json);
                break;
            case attendanceNotifyParents:
                onPostAttendanceNotifyParents(status, json);
                break;
            case getPeriodRemarks:
                onPostGetPeriodRemarksDetailsResponse(status,json );
                break;
            case getManagerRemarksSections:
                onPostGetPeriodRemarkSectionsResponse(status, json);
                break;
            case saveManagerRemarks:
                onPostSavePeriodRemarksResponse(status, json);
                break;
        }

    }

    ///////////////////////////////////////////////////////GET SCHEDULE//////////////////////////////////////////////////////////////////////////
    private TeacherScheduleData teacherScheduleData;

    /**
     * Sends an empty JSON object; besides the URL and service type, only the user's jwt goes with
     * the request.
     */
    public void postGetSchedule()
    {
        JSONObject jsonObject = new JSONObject();
        post(CONSTANTS.SCHEDULE_SERVICE_ADDRESS, jsonObject, CONSTANTS.SERVICE_TYPE.scheduleService, user.jwt);
    }

    /**
     * Every failure path passes the raw status code to onGetScheduleFailed rather than a message,
     * so the schedule screen receives the code itself. Only a non-null body with a code not listed
     * here counts as success.
     */
    public void onGetScheduleResponse(AjaxStatus status, JSONObject json)
    {
        switch (status.getCode()) {
            case -103:  //Json error thrown as of now.
            case -102:
            case HttpURLConnection.HTTP_BAD_REQUEST:
                onGetScheduleFailed(status.getCode());
                break;

            case -101:
                onGetScheduleFailed(status.getCode());
                break;

            case HttpURLConnection.HTTP_UNAUTHORIZED:
                onGetScheduleFailed(status.getCode());
                // Runs after onGetScheduleFailed, so the failure is delivered to a schedule
                // screen, or one is started, before the logout.
                logoutNotAuthorizedUser();
                break;

            default:
                if (json != null) {
                    onGetScheduleSucceed(json);
                }
                else
                {
                    onGetScheduleFailed(status.getCode());
                }
                break;
        }
    }

    /**
     * Maps the reply, then picks one of four cases. If the user is not a manager and
     * ScheduleActivity is registered, that screen is refreshed in place; if it is not registered,
     * it is started with (true, 200). Managers get the same two cases with
     * NonTeacherAttendanceScheduleActivity. For example, a manager coming from the dashboard with
     * no attendance screen registered starts NonTeacherAttendanceScheduleActivity, and the
     * dashboard is then finished by scheduleOtherScreensClose.
     */
    public void onGetScheduleSucceed(JSONObject scheduleJson)
    {
        teacherScheduleData = customMapper.getScheduleResponseObject(scheduleJson);


        if(teacherScheduleData.isManager == false && scheduleActivity != null)
        {

            scheduleActivity.onLoadSectionSucceed();
            scheduleActivity.hideLoaders();
        }
        else if(teacherScheduleData.isManager == false && scheduleActivity == null)
        {
            startNewScheduleActivity(true, HttpURLConnection.HTTP_OK );
        }
        else if(teacherScheduleData.isManager == true && nonTeacherAttendanceScheduleActivity != null)
        {
            nonTeacherAttendanceScheduleActivity.onLoadSectionSucceed();
            nonTeacherAttendanceScheduleActivity.hideLoaders();
        }
        else if(teacherScheduleData.isManager == true && nonTeacherAttendanceScheduleActivity == null)
        {
            startNewNonTeacherAttendanceScheduleActivity(true, HttpURLConnection.HTTP_OK );
        }
        // Runs in every case; it never touches the two schedule screens, so the one just refreshed
        // or started stays open.
        scheduleOtherScreensClose();
    }

    /**
     * If neither schedule screen is registered, ScheduleActivity is started with (false,
     * resultCode), whatever the user's role. If only ScheduleActivity is registered, it gets the
     * failure code. Otherwise the attendance screen gets the code and hides its loaders. For
     * example, a 401 with no schedule screen open starts ScheduleActivity with (false, 401) before
     * the caller logs out.
     */
    public  void onGetScheduleFailed(int resultCode)
    {
        if(nonTeacherAttendanceScheduleActivity == null && scheduleActivity == null) {
            startNewScheduleActivity(false, resultCode);
        }
        else if (nonTeacherAttendanceScheduleActivity == null && scheduleActivity != null) {
            scheduleActivity.onLoadScheduleFailure(resultCode);
        }
        else {
            nonTeacherAttendanceScheduleActivity.onLoadScheduleFailure(resultCode);
            nonTeacherAttendanceScheduleActivity.hideLoaders();
        }
        scheduleOtherScreensClose();
    }

    /**
     * Finishes and clears every registered screen except the two schedule screens and the login
     * screen. Unlike the loop in startDashBoardsActivity, it also closes the dashboard. Clearing
     * each field stops later responses from calling into a finished activity.
     */
    private void scheduleOtherScreensClose()
    {
        if(prekFiltersActivity != null)
        {
            prekFiltersActivity.hideLoader();
            prekFiltersActivity.closeDrawer();
            prekFiltersActivity.finish();
            setPrekFiltersActivity(null);
        }
        if(prekDetailsActivity != null)
        {
            prekDetailsActivity.hideLoaders();
            prekDetailsActivity.closeDrawer();
            prekDetailsActivity.finish();
            setPrekDetailsActivity(null);
        }
        if(remarksFiltersActivity != null)
        {
            remarksFiltersActivity.hideLoader();
            remarksFiltersActivity.closeDrawer();
            remarksFiltersActivity.finish();
            setRemarksFiltersActivity(null);
        }
        if(remarksDetailsActivity != null)
        {
            remarksDetailsActivity.hideLoader();
            remarksDetailsActivity.closeDrawer();
            remarksDetailsActivity.finish();
            setRemarksDetailsActivity(null);
        }
        if(sectionsAndCoursesActivity != null)
        {
            sectionsAndCoursesActivity.hideLoader();
            sectionsAndCoursesActivity.closeDrawer();
            sectionsAndCoursesActivity.finish();
            setSectionsAndCoursesActivity(null);
        }
        if(courseDetailsActivity != null)
        {
            courseDetailsActivity.hideLoaders();
            courseDetailsActivity.closeDrawer();
            courseDetailsActivity.finish();
            setCourseDetailsActivity(null);
        }
        if(dashBoardsActivity != null)
        {
            dashBoardsActivity.hideLoader();
            dashBoardsActivity.closeDrawer();
            dashBoardsActivity.finish();
            setDashBoardsActivity(null);
        }
        if(teacherScheduleActivity != null)
        {
            teacherScheduleActivity.hideLoaders();
            teacherScheduleActivity.closeDrawer();
            teacherScheduleActivity.finish();
            setTeacherScheduleActivity(null);
        }
        if(nonTeacherScheduleActivity != null)
        {
            nonTeacherScheduleActivity.hideLoaders();
            nonTeacherScheduleActivity.closeDrawer();
            nonTeacherScheduleActivity.finish();
            setTeacherScheduleActivity(null);
        }
        if(behaviorManagerFiltersActivity != null)
        {
            behaviorManagerFiltersActivity.hideLoader();
            behaviorManagerFiltersActivity.closeDrawer();
            behaviorManagerFiltersActivity.finish();
            setBehaviorManagerFiltersActivity(null);
        }
        if(behaviorFiltersActivity != null)
        {
            behaviorFiltersActivity.hideLoader();
            behaviorFiltersActivity.closeDrawer();
            behaviorFiltersActivity.finish();
            setBehaviorFiltersActivity(null);
        }
        if(behaviorStudentsActivity != null)
        {
            behaviorStudentsActivity.hideLoader();
            behaviorStudentsActivity.closeDrawer();
            behaviorStudentsActivity.finish();
            setBehaviorStudentsActivity(null);
        }
        if(managerRemarksFilterActivity != null)
        {
            managerRemarksFilterActivity.hideLoader();
            managerRemarksFilterActivity.closeDrawer();
            managerRemarksFilterActivity.finish();
            setManagerRemarksFilterActivity(null);
        }
        if(managerRemarksDetailsActivity != null)
        {
            managerRemarksDetailsActivity.hideLoader();
            managerRemarksDetailsActivity.closeDrawer();
            managerRemarksDetailsActivity.finish();
            setManagerRemarksDetailsActivity(null);
        }

    }
    /**
     * Both schedule launchers use the same extra keys: "getScheduleDataKey" carries the success
     * flag and "getScheduleFailKey" the status code. The receiving screens read them under these
     * names, so the keys must stay in step with those screens. NEW_TASK is needed because the
     * launch comes from the Application context.
     */
    public void startNewScheduleActivity(Boolean result, int resultCode) {
        Intent i = new Intent(this, ScheduleActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("getScheduleDataKey", result);
        i.putExtra("getScheduleFailKey", resultCode);
        this.startActivity(i);
    }

    /**
     * Same extras and flag as startNewScheduleActivity, so a manager's attendance screen receives
     * the result in the same form.
     */
    public void startNewNonTeacherAttendanceScheduleActivity(Boolean result, int resultCode) {
        Intent i = new Intent(this, NonTeacherAttendanceScheduleActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("getScheduleDataKey", result);
        i.putExtra("getScheduleFailKey", resultCode);
        this.startActivity(i);
    }


    /////////////////////////////////////////////////////////////ATTENDANCE FUNCTIONS (GET)/////////////////////////////////////
    //get Attendance data
    public void postGetAttendanceData( AttendanceRequest attendanceRequest)
    {
        // customMapper turns the request object into the JSON body; the attendanceService tag
        // routes the reply to onGetAttendanceDataResponse.
        post(CONSTANTS.ATTENDANCE_SERVICE_ADDRESS, customMapper.getAttendanceRequest(attendanceRequest), CONSTANTS.SERVICE_TYPE.attendanceService, user.jwt);
    }

    /**
     * Turns the status into a user-facing message. -103, -102 and 400 give "Server Failure! Try
     * again."; -101 gives the network message; 401 gives "Authentication Error!" and then logs
     * out. A null body with any other code also gives the network message, so 200 with no JSON is
     * reported as a connectivity problem.
     */
    public void onGetAttendanceDataResponse(AjaxStatus status, JSONObject json)
    {
        switch (status.getCode())
        {
            case -103:
            case -102:
            case HttpURLConnection.HTTP_BAD_REQUEST:
                onGetAttendanceDataFailed("Server Failure! Try again.");
                break;

            case -101:
                onGetAttendanceDataFailed("Network Error! Please check connectivity.");
                break;

            case HttpURLConnection.HTTP_UNAUTHORIZED:
                onGetAttendanceDataFailed("Authentication Error!");
                logoutNotAuthorizedUser();
                break;

            default:
                if (json != null) {
                    onGetAttendanceDataSucceed(json);
                }
                else
                {
                    onGetAttendanceDataFailed("Network Error! Please check connectivity.");
                }
                break;
        }
    }


}
