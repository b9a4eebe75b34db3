/*
 * Acts as a shared hub between the school-schedule screens and the web service: it posts schedule
 * requests with the user's token, turns the response status into a success or failure path, and
 * sends the result to a teacher schedule screen, starting a new one if none is registered. The
 * open activities are held in fields, and on most schedule outcomes the other registered screens
 * are told to hide loaders, close drawers and finish. The pending request fields must be set by a
 * post method before its response arrives, because the handlers read the ids from them. Schedule
 * data from the service is kept in shared response fields that the screens then read.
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
import com.example.eschool.eschoolgrades.Attendance.ScheduleBySectionRequest;
import com.example.eschool.eschoolgrades.Attendance.ScheduleByTeacherRequest;
import com.example.eschool.eschoolgrades.Attendance.TeacherScheduleData;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.ManagerRemarksDetailsActivity;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.ManagerRemarksFilterActivity;
import com.example.eschool.eschoolgrades.TeacherSchedule.NonTeacherScheduleResponse;
import org.json.JSONObject;

/**
 * The Application object lives as long as the process, so these fields outlast any one screen. Any
 * activity kept in them stays referenced until its setter is given null.
 */
public class Main extends Application {

    /**
     * Holds the pending request from the last post call. The response handlers read its id, and a
     * newly started teacher schedule screen also gets that id as an extra. Both fields are cleared
     * only after a successful load.
     */
    ScheduleBySectionRequest scheduleBySectionRequest;
    ScheduleByTeacherRequest scheduleByTeacherRequest;
    /**
     * Updated in place by the by-teacher and by-section success handlers, which write only its
     * fields. It must already hold an object before either response arrives.
     */
    NonTeacherScheduleResponse nonTeacherScheduleCellsResponse;
    /**
     * Replaced as a whole on each successful by-section load, unlike the cells response above.
     */
    NonTeacherScheduleResponse nonTeacherScheduleResponse;

    /**
     * The open teacher schedule screen, or null. This decides whether results go to that screen or
     * whether a new one is started, and the save handlers call it without a null check.
     */
    TeacherScheduleActivity teacherScheduleActivity;

    /**
     * Screens that are finished and unregistered whenever a schedule result is shown, so that the
     * schedule screen ends up as the visible one.
     */
    RemarksFiltersActivity remarksFiltersActivity;
    SectionsAndCoursesActivity sectionsAndCoursesActivity;
    CourseDetailsActivity courseDetailsActivity;
    DashBoardsActivity dashBoardsActivity;
    ScheduleActivity scheduleActivity;
    NonTeacherAttendanceScheduleActivity nonTeacherAttendanceScheduleActivity;
    BehaviorManagerFiltersActivity behaviorManagerFiltersActivity;
    BehaviorFiltersActivity behaviorFiltersActivity;
    BehaviorStudentsActivity behaviorStudentsActivity;
    ManagerRemarksFilterActivity managerRemarksFilterActivity;
    private ManagerRemarksDetailsActivity managerRemarksDetailsActivity;
    PrekFiltersActivity prekFiltersActivity;
    PrekDetailsActivity prekDetailsActivity;
    RemarksDetailsActivity remarksDetailsActivity;

    /**
     * Sends a failed schedule load to the open teacher schedule screen, or starts one with the
     * error code when none is open. Either way the other registered screens are then closed.
     */
    public void onGetTeacherScheduleFailed(int errorCode) {
        if (teacherScheduleActivity == null)
            startNewTeacherScheduleActivity(false, errorCode, null);
        else
            teacherScheduleActivity.onLoadScheduleFailure(errorCode);

        // Runs in both branches, so the other screens are closed even when a new schedule screen
        // has just been started.
        teacherScheduleOtherScreensClose();
    }


    /**
     * For each registered screen, this hides its loader, closes its drawer, finishes it and clears
     * its reference through the setter. A null field is skipped, so calling this when nothing is
     * open does nothing.
     */
    private void teacherScheduleOtherScreensClose() {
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

        if (nonTeacherAttendanceScheduleActivity != null) {
            nonTeacherAttendanceScheduleActivity.hideLoaders();
            nonTeacherAttendanceScheduleActivity.closeDrawer();
            nonTeacherAttendanceScheduleActivity.finish();
            setNonTeacherAttendanceScheduleActivity(null);

        }

        if (behaviorManagerFiltersActivity != null) {
            behaviorManagerFiltersActivity.hideLoader();
            behaviorManagerFiltersActivity.closeDrawer();
            behaviorManagerFiltersActivity.finish();
            setBehaviorManagerFiltersActivity(null);

        }

        if (behaviorFiltersActivity != null) {
            behaviorFiltersActivity.hideLoader();
            behaviorFiltersActivity.closeDrawer();
            behaviorFiltersActivity.finish();
            setBehaviorFiltersActivity(null);

        }

        if (behaviorStudentsActivity != null) {
            behaviorStudentsActivity.hideLoader();
            behaviorStudentsActivity.closeDrawer();
            behaviorStudentsActivity.finish();
            setBehaviorStudentsActivity(null);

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
     * Success and error code are passed as extras. The teacher or section id is read from the
     * pending request fields, not from the teacherId argument, so callers must run this before
     * those fields are cleared.
     */
    public void startNewTeacherScheduleActivity(Boolean succeed, int errorCode, Integer teacherId) {
        Intent newIntent = new Intent(this, TeacherScheduleActivity.class);
        // The context here is the Application, not an Activity, and Android needs a new-task flag
        // to start an activity from such a context.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newIntent.putExtra("getScheduleDataKey", succeed);
        newIntent.putExtra("getSectionFailKey", errorCode);

        // Adds an id only when its request is still pending. For example, after a failed
        // by-teacher load for teacher 12, the new screen receives 12 under the teacher key and no
        // section extra.
        if (scheduleByTeacherRequest != null && scheduleByTeacherRequest.teacherId != null)
            newIntent.putExtra("SECTIONS_BY_TEACHER_DATA_FAIL_KEY", scheduleByTeacherRequest.teacherId);

        if (scheduleBySectionRequest != null && scheduleBySectionRequest.sectionId != null)
            newIntent.putExtra("SECTIONS_BY_SECTION_DATA_FAIL_KEY", scheduleBySectionRequest.sectionId);

        startActivity(newIntent);
    }

    /**
     * Starts the non-teacher schedule screen with the section outcome and error code. After that,
     * any open teacher schedule screen is closed.
     */
    public void startNewNonTeacherScheduleActivity(Boolean succeed, int errorCode) {
        Intent newIntent = new Intent(this, NonTeacherScheduleActivity.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newIntent.putExtra("getSectionDataKey", succeed);
        newIntent.putExtra("getSectionFailKey", errorCode);

        startActivity(newIntent);

        // This runs after startActivity, so the new screen is already requested before the old one
        // is finished.
        if (teacherScheduleActivity != null) {
            teacherScheduleActivity.hideLoaders();
            teacherScheduleActivity.closeDrawer();
            teacherScheduleActivity.finish();
            setTeacherScheduleActivity(null);

        }

    }

    /**
     * Turns request objects into request bodies and JSON responses into schedule objects for every
     * call here. It must be set before any post or response method runs.
     */
    CustomMapper customMapper;

    /**
     * Its jwt is sent with every post, so it must be set before any request is made.
     */
    public UserInfo user;


    /**
     * Creates a new pending by-teacher request and replaces any earlier one. The response comes
     * back through onGetScheduleByTeacherResponse, which reads this field.
     */
    public void postGetScheduleByTeacher(Integer teacherId) {
        scheduleByTeacherRequest = new ScheduleByTeacherRequest();
        scheduleByTeacherRequest.teacherId = teacherId;

        // The service type tells post which response handler applies. This call and the two like
        // it below all use the same post helper.
        post(CONSTANTS.SCHEDULE_BY_TEACHER_WEBSERVICE_URL, customMapper.getScheduleByTeacherRequest(scheduleByTeacherRequest), CONSTANTS.SERVICE_TYPE.getScheduleByTeacher, user.jwt);
    }

    /**
     * 400 and the three negative codes each lead only to the failure path. 401 also logs the user
     * out. Any other code counts as success only if a JSON body came back, so a 200 with a null
     * body is handled as a failure with code 200.
     */
    public void onGetScheduleByTeacherResponse(AjaxStatus status, JSONObject jsonObject) {
        switch (status.getCode()) {
            case -103:
            case -102:
            case 400:
                onGetScheduleByTeacherFailed(status.getCode());
                break;
            case -101:
                onGetScheduleByTeacherFailed(status.getCode());
                break;
            // The failure is reported first, so the schedule screen is updated before the logout
            // starts.
            case 401:
                onGetScheduleByTeacherFailed(status.getCode());
                logoutNotAuthorizedUser();
                break;
            default:
                if (jsonObject != null)
                    onGetScheduleByTeacherSucceed(jsonObject);
                else
                    onGetScheduleByTeacherFailed(status.getCode());
                break;
        }
    }

    /**
     * Reads the pending teacher id, maps the JSON, copies both the cells and the sections into the
     * shared cells response, and then notifies or starts the schedule screen. A pending by-teacher
     * request must exist, or the first line has nothing to read.
     */
    public void onGetScheduleByTeacherSucceed(JSONObject jsonObject) {
        Integer teacherId = scheduleByTeacherRequest.teacherId;
        NonTeacherScheduleResponse nonTeacherScheduleCellsResponseNew = customMapper.getNonTeacherScheduleResponseObject(jsonObject);
        // The existing object is updated instead of replaced, so screens that already hold a
        // reference to it see the new cells and sections.
        nonTeacherScheduleCellsResponse.scheduleCells = nonTeacherScheduleCellsResponseNew.scheduleCells;
        nonTeacherScheduleCellsResponse.sections = nonTeacherScheduleCellsResponseNew.sections;

        // The open screen is told the teacher id with no section id and false for the section
        // flag. The by-section path below passes the reverse.
        if (teacherScheduleActivity != null) {
            teacherScheduleActivity.onLoadSectionSucceed(teacherId,null, false);
            teacherScheduleActivity.hideLoaders();
        } else
            startNewTeacherScheduleActivity(true, 200, teacherId);

        // Both requests are cleared only after the screen is started, because
        // startNewTeacherScheduleActivity reads them to fill its extras.
        scheduleBySectionRequest = null;
        scheduleByTeacherRequest = null;
        teacherScheduleByTeacherOtherScreensClose();

    }

    /**
     * The pending request is not cleared here. An open screen receives it along with the error
     * code, and a newly started screen gets its id as an extra.
     */
    public void onGetScheduleByTeacherFailed(int errorStatusCode) {
        if (teacherScheduleActivity == null)
            startNewTeacherScheduleActivity(false, errorStatusCode, null);
        else {
            // Passes the request object itself, so the screen sees the same teacher id that
            // failed.
            teacherScheduleActivity.scheduleByTeacherRequest = scheduleByTeacherRequest;
            teacherScheduleActivity.onLoadScheduleFailure(errorStatusCode);
        }

        // This uses the by-teacher close list. It covers the same screens as the general close
        // list except the pre-k screens, which are closed only by the by-section path.
        teacherScheduleByTeacherOtherScreensClose();
    }


    /**
     * Same per-screen steps as teacherScheduleOtherScreensClose. It hides, closes the drawer,
     * finishes and unregisters each screen that is set, and skips any null field.
     */
    private void teacherScheduleByTeacherOtherScreensClose() {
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

        if (nonTeacherAttendanceScheduleActivity != null) {
            nonTeacherAttendanceScheduleActivity.hideLoaders();
            nonTeacherAttendanceScheduleActivity.closeDrawer();
            nonTeacherAttendanceScheduleActivity.finish();
            setNonTeacherAttendanceScheduleActivity(null);

        }

        if (behaviorManagerFiltersActivity != null) {
            behaviorManagerFiltersActivity.hideLoader();
            behaviorManagerFiltersActivity.closeDrawer();
            behaviorManagerFiltersActivity.finish();
            setBehaviorManagerFiltersActivity(null);

        }

        if (behaviorFiltersActivity != null) {
            behaviorFiltersActivity.hideLoader();
            behaviorFiltersActivity.closeDrawer();
            behaviorFiltersActivity.finish();
            setBehaviorFiltersActivity(null);

        }

        if (behaviorStudentsActivity != null) {
            behaviorStudentsActivity.hideLoader();
            behaviorStudentsActivity.closeDrawer();
            behaviorStudentsActivity.finish();
            setBehaviorStudentsActivity(null);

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
     * Creates a new pending by-section request and replaces any earlier one.
     * postGetAttendanceScheduleBySection also writes this same field.
     */
    public void postGetScheduleBySection(Integer sectionId) {
        scheduleBySectionRequest = new ScheduleBySectionRequest();
        scheduleBySectionRequest.sectionId = sectionId;

        post(CONSTANTS.SCHEDULE_BY_SECTION_WEBSERVICE_URL, customMapper.getScheduleBySectionRequest(scheduleBySectionRequest), CONSTANTS.SERVICE_TYPE.getScheduleBySection, user.jwt);
    }


    /**
     * Uses the same code mapping as the by-teacher handler: failure for 400 and the negative
     * codes, failure plus logout for 401, and success only when another code comes with a non-null
     * body.
     */
    public void onGetScheduleBySectionResponse(AjaxStatus status, JSONObject jsonObject) {
        switch (status.getCode()) {
            case -103:
            case -102:
            case 400:
                onGetScheduleBySectionFailed(status.getCode());
                break;
            case -101:
                onGetScheduleBySectionFailed(status.getCode());
                break;
            case 401:
                onGetScheduleBySectionFailed(status.getCode());
                logoutNotAuthorizedUser();
                break;
            default:
                if (jsonObject != null)
                    onGetScheduleBySectionSucceed(jsonObject);
                else
                    onGetScheduleBySectionFailed(status.getCode());
                break;
        }
    }

    /**
     * A pending by-section request must exist. Only the cells are copied into the shared cells
     * response, so its sections stay as they were after the last by-teacher load.
     */
    public void onGetScheduleBySectionSucceed(JSONObject jsonObject) {
        Integer sectionId = scheduleBySectionRequest.sectionId;
        // The JSON is mapped twice. The first result replaces nonTeacherScheduleResponse as a
        // whole, and the second result only supplies cells for the shared cells object.
        nonTeacherScheduleResponse = customMapper.getNonTeacherScheduleResponseObject(jsonObject);

        // Mapping again keeps the cells object separate from the one stored in
        // nonTeacherScheduleResponse, as long as the mapper builds new objects on each call.
        NonTeacherScheduleResponse nonTeacherScheduleCellsResponseNew = customMapper.getNonTeacherScheduleResponseObject(jsonObject);
        nonTeacherScheduleCellsResponse.scheduleCells = nonTeacherScheduleCellsResponseNew.scheduleCells;


        if (teacherScheduleActivity != null) {
            teacherScheduleActivity.onLoadSectionSucceed(null,sectionId, true);
            teacherScheduleActivity.hideLoaders();
        } else
            startNewTeacherScheduleActivity(true, 200, null);

        // As on the teacher path, both requests are cleared only after the schedule screen is
        // notified or started.
        scheduleBySectionRequest = null;
        scheduleByTeacherRequest = null;
        scheduleBySectionOthersClose();

    }



    /**
     * Mirrors the by-teacher failure handler, but gives an open screen the pending section request
     * instead of the teacher request.
     */
    public void onGetScheduleBySectionFailed(int errorStatusCode) {
        if (teacherScheduleActivity == null)
            startNewTeacherScheduleActivity(false, errorStatusCode, null);
        else {
            // Leaves the field in place, so if no new screen is started the request stays pending
            // until a later success clears it.
            teacherScheduleActivity.scheduleBySectionRequest = scheduleBySectionRequest;
            teacherScheduleActivity.onLoadScheduleFailure(errorStatusCode);
        }

        scheduleBySectionOthersClose();
    }

    /**
     * The widest close list: it also closes the pre-k filter and details screens, then every other
     * registered screen, using the same hide, close drawer, finish and unregister steps.
     */
    private void scheduleBySectionOthersClose() {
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

        if (nonTeacherAttendanceScheduleActivity != null) {
            nonTeacherAttendanceScheduleActivity.hideLoaders();
            nonTeacherAttendanceScheduleActivity.closeDrawer();
            nonTeacherAttendanceScheduleActivity.finish();
            setNonTeacherAttendanceScheduleActivity(null);

        }

        if (behaviorManagerFiltersActivity != null) {
            behaviorManagerFiltersActivity.hideLoader();
            behaviorManagerFiltersActivity.closeDrawer();
            behaviorManagerFiltersActivity.finish();
            setBehaviorManagerFiltersActivity(null);

        }

        if (behaviorFiltersActivity != null) {
            behaviorFiltersActivity.hideLoader();
            behaviorFiltersActivity.closeDrawer();
            behaviorFiltersActivity.finish();
            setBehaviorFiltersActivity(null);

        }

        if (behaviorStudentsActivity != null) {
            behaviorStudentsActivity.hideLoader();
            behaviorStudentsActivity.closeDrawer();
            behaviorStudentsActivity.finish();
            setBehaviorStudentsActivity(null);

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
     * Sends only the schedule cells of the given data to the save service. The result comes back
     * through onSaveScheduleResponse.
     */
    public void postSaveSchedule(NonTeacherScheduleResponse teacherScheduleData) {
        post(CONSTANTS.SAVE_FULL_SCHEDULE_SERVICE_ADDRESS, customMapper.getSaveScheduleRequest(generateOnlyCells(teacherScheduleData)), CONSTANTS.SERVICE_TYPE.saveTeacherScheduleService, user.jwt);
    }

    // copies only the schedule cells; the sections are left out of the request
    public TeacherScheduleData generateOnlyCells(NonTeacherScheduleResponse teacherScheduleData) {
        TeacherScheduleData newTeacherScheduleData = new TeacherScheduleData();
        newTeacherScheduleData.scheduleCells = teacherScheduleData.scheduleCells;

        return newTeacherScheduleData;
    }

    /**
     * Turns the status into a message for the user. 400 and two of the negative codes give a
     * server message, -101 and a missing body give a network message, and 401 gives an
     * authentication message and also logs out.
     */
    public void onSaveScheduleResponse(AjaxStatus status, JSONObject jsonObject) {
        switch (status.getCode()) {
            case -103:
            case -102:
            case 400:
                String errorText = "Server Failure! Try again.";
                onSaveScheduleFailed(errorText);
                break;
            case -101:
                errorText = "Network Error! Please check connectivity.";
                onSaveScheduleFailed(errorText);
                break;
            case 401:
                errorText = "Authentication Error!";
                onSaveScheduleFailed(errorText);
                logoutNotAuthorizedUser();
                break;
            // A non-null body counts as a successful save whatever the code, so its content is
            // never checked.
            default:
                if (jsonObject != null)
                    onSaveScheduleSucceed();
                else {
                    errorText = "Network Error! Please check connectivity.";
                    onSaveScheduleFailed(errorText);
                }
                break;
        }
    }

    /**
     * Needs an open teacher schedule screen, because it is called without a null check. It clears
     * the modified flag, notifies the screen, then shows a long toast with the success layout.
     */
    public void onSaveScheduleSucceed() {

        // Clearing the flag first means the screen's success callback already sees the schedule as
        // saved.
        setModified(false);
        //region Hide Loader
        teacherScheduleActivity.hideLoaders();
        teacherScheduleActivity.onSaveScheduleSucceed();
        //endregion
        //region Toast
        LayoutInflater inflater = teacherScheduleActivity.getLayoutInflater();
        View layout;

        // The root view is looked up in the schedule screen's layout, so the toast layout is
        // inflated with that screen's layout settings.
        layout = inflater.inflate(R.layout.success_custom_toast_layout,
                (ViewGroup) teacherScheduleActivity.findViewById(R.id.sucess_toast_layout_root));

        // The application context is used so the toast does not depend on the screen being open.
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        //endregion
    }

    /**
     * Marks the schedule as modified again after telling the screen, so the unsaved changes stay
     * flagged. Like the success handler, it needs an open teacher schedule screen.
     */
    public void onSaveScheduleFailed(String errorText) {
        teacherScheduleActivity.hideLoaders();
        teacherScheduleActivity.onSaveScheduleFailed(errorText);
        setModified(true);
    }


    /**
     * Uses the same pending section field and request mapping as postGetScheduleBySection, but a
     * different address and service type. A later by-section response would therefore read this
     * section id.
     */
    public void postGetAttendanceScheduleBySection(Integer sectionId) {
        scheduleBySectionRequest = new ScheduleBySectionRequest();
        scheduleBySectionRequest.sectionId = sectionId;

        post(CONSTANTS.MANAGER_SCHEDULE_BY_SECTION_SERVICE_ADDRESS, customMapper.getScheduleBySectionRequest(scheduleBySectionRequest), CONSTANTS.SERVICE_TYPE.getAttendanceScheduleBySection, user.jwt);
    }

}
