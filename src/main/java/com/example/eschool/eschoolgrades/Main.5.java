/*
 * Holds app-wide state and the network callbacks for saving attendance, notifying parents and
 * loading pre-K grades, as an Android Application subclass that every screen can reach. Each flow
 * has the same shape: a post method sends a JSON body built by customMapper, together with
 * user.jwt and a SERVICE_TYPE tag. A matching response method then switches on the AjaxStatus code
 * and calls a Succeed or Failed handler. Those handlers update shared model fields and drive
 * whichever screen references are currently set, so which activity fields are null decides where
 * toasts and loader changes land. The pre-K flow chains its requests: filters, then available
 * students, then grades data.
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
import com.example.eschool.eschoolgrades.Attendance.AttendanceNotificationRequest;
import com.example.eschool.eschoolgrades.Attendance.TeacherAttendanceData;
import com.example.eschool.eschoolgrades.Attendance.TeacherScheduleData;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.ManagerRemarksDetailsActivity;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.ManagerRemarksFilterActivity;
import com.example.eschool.eschoolgrades.Prek.CustomPrekMobileObject;
import com.example.eschool.eschoolgrades.Prek.PrekStudentsGradesRequest;
import com.example.eschool.eschoolgrades.Prek.PrekStudentsGradesResponse;
import com.example.eschool.eschoolgrades.Prek.StudentsData;
import com.example.eschool.eschoolgrades.SectionsAndCourses.SectionAndCourses;
import org.json.JSONObject;

/**
 * As the Application object there is one instance per process, so its fields outlive single
 * screens and carry data from one screen to the next.
 */
public class Main extends Application
{
	/**
	 * Converts between JSON and model objects in both directions; every post body and every
	 * success handler here goes through it.
	 */
	CustomMapper customMapper;
	
	/**
	 * Its jwt goes out with every post here, so user must be set before any post method runs, or
	 * reading user.jwt throws.
	 */
	public UserInfo user;
	/**
	 * Written by onConfirmPrekMaterialSelection before the students request is sent, and read back
	 * when that request succeeds.
	 */
	SelectedMaterialObject selectedMaterial;

    /**
     * Read by onSaveAttendanceDataSucceed for its attendanceNotification flag; this code never
     * assigns it.
     */
    private TeacherScheduleData teacherScheduleData;

    /**
     * Replaced on every attendance fetch that reaches onGetAttendanceDataSucceed, whether or not
     * the acknowledgement is true.
     */
    private TeacherAttendanceData teacherAttendanceData;

    /**
     * Replaced on each successful pre-K filters fetch, before the filters screen is told that the
     * load succeeded.
     */
    private SectionAndCourses sectionAndCourses;

    /**
     * Screen references the handlers drive. The attendance fetch and save handlers dereference
     * scheduleActivity without a null check, so those flows need a live schedule screen.
     */
    ScheduleActivity scheduleActivity;
    /**
     * Target for save and notify results; the save handlers also finish it when the server reports
     * stale data.
     */
    AttendanceActivity attendanceActivity;
	SectionsAndCoursesActivity sectionsAndCoursesActivity;
    RemarksFiltersActivity remarksFiltersActivity;
    RemarksDetailsActivity remarksDetailsActivity;
	CourseDetailsActivity courseDetailsActivity;
	DashBoardsActivity dashBoardsActivity;
    TeacherScheduleActivity teacherScheduleActivity;
    NonTeacherScheduleActivity nonTeacherScheduleActivity;
    NonTeacherAttendanceScheduleActivity nonTeacherAttendanceScheduleActivity;
    /**
     * Second target for a successful parent notification, used only when attendanceActivity is
     * null.
     */
    ManagerAttendanceActivity managerAttendanceActivity;
	BehaviorFiltersActivity behaviorFiltersActivity;
	BehaviorManagerFiltersActivity behaviorManagerFiltersActivity;
	BehaviorStudentsActivity behaviorStudentsActivity;
    PrekFiltersActivity prekFiltersActivity;

	/**
	 * Cleared together with the other screens by prekOtherScreensClose when the pre-K filters
	 * screen takes over.
	 */
	ManagerRemarksFilterActivity managerRemarksFilterActivity;
    private ManagerRemarksDetailsActivity managerRemarksDetailsActivity;

    /**
     * A false acknowledgement is reported as out-of-date data and triggers a schedule refresh. A
     * true one opens the attendance screen from the schedule screen.
     */
    public void onGetAttendanceDataSucceed(JSONObject response)
    {
        this.teacherAttendanceData = customMapper.getAttendanceResponseObject(response);
        if(!teacherAttendanceData.getAcknowledgementValue())
        {
            // The failure handler hides the loaders, so showLoader has to come after it to keep a
            // loader visible while postGetSchedule refreshes the schedule.
            onGetAttendanceDataFailed("Data out of Date!\nSchedule Data will be updated.");
            scheduleActivity.showLoader(this.getString(R.string.retrieving_data_loader_message_text));
            postGetSchedule();
        }
        else
        {
            // The attendance screen is started before the loaders are hidden, so the schedule
            // screen shows no gap without a loader.
            scheduleActivity.startNewAttendanceActivityWithResult();
            scheduleActivity.hideLoaders();
        }
    }

    /**
     * Shows a long custom error toast whose view is inflated with the schedule screen's inflater,
     * then hides that screen's loaders.
     */
    public void onGetAttendanceDataFailed(String error)
    {
        LayoutInflater inflater = scheduleActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_error_toast_layout,(ViewGroup) scheduleActivity.findViewById(R.id.toast_layout_root));

        TextView toastText = (TextView)layout.findViewById(R.id.error_toast_text);
        toastText.setText(error);

        // The Toast is built on the application context with a custom view, not with makeText, so
        // that the error layout is used.
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        scheduleActivity.hideLoaders();
    }

    /**
     * Sends the mapped attendance data tagged saveAttendanceService; its outcome is handled by
     * onSaveAttendanceDataResponse.
     */
    public void postSaveAttendanceData(TeacherAttendanceData attendanceData)
    {
        post(CONSTANTS.ATTENDANCE_SAVE_SERVICE_ADDRESS, customMapper.getSaveAttendanceObject(attendanceData), CONSTANTS.SERVICE_TYPE.saveAttendanceService, user.jwt);
    }

    /**
     * Maps the status code to a message. For example, 401 shows "Authentication Error!" and then
     * logs the user out, while 200 with a body goes to the success handler.
     */
    public void onSaveAttendanceDataResponse(final AjaxStatus status,final JSONObject response)
    {
        switch(status.getCode())
        {
            case -101: // network error
                onSaveAttendanceDataFailed("Network Error! Please check connectivity.");
                break;
            case 401: // Authorization error
                onSaveAttendanceDataFailed("Authentication Error!");
                logoutNotAuthorizedUser();
                break;
            case 400:
            case -102:
            case -103:
                onSaveAttendanceDataFailed("Server Failure! Try again.");
                break;
            // Covers 200 and every code not listed above, such as 500. In these cases only the
            // presence of a body decides between success and a network-error message.
            default:
                if(response != null)
                {
                    onSaveAttendanceDataSucceed(response);
                    // Runs whenever a body arrived, even if the acknowledgement inside it is false
                    // and the success handler takes its failure path.
                    setModified(false);
                }
                else
                {
                    onSaveAttendanceDataFailed("Network Error! Please check connectivity.");
                }
                break;
        }
    }

    /**
     * On a true acknowledgement it shows a success toast and may continue to the notify-parents
     * step. On false it treats the data as stale, closes the attendance screen and refreshes the
     * schedule.
     */
    public void onSaveAttendanceDataSucceed(JSONObject response)
    {
        Acknowledgement receivedData = customMapper.getAttendanceSaveResponseObject(response);
        if(receivedData.acknowledgement)
        {
            LayoutInflater inflater = scheduleActivity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.success_custom_toast_layout,(ViewGroup) scheduleActivity.findViewById(R.id.sucess_toast_layout_root));

            TextView successText = (TextView)layout.findViewById(R.id.success_text);
            successText.setText("Save succeed!");

            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();

            // The success toast is shown even when the attendance screen is already gone; only the
            // loader and notification steps need that screen.
            if(attendanceActivity != null )
            {
                attendanceActivity.hideLoaders();

                // The schedule data's attendanceNotification flag decides whether the attendance
                // screen is told to go on to the notification step.
                if(teacherScheduleData.attendanceNotification)
                    attendanceActivity.onSaveAttendanceSucceed();
            }
        }
        else
        {
            // The failure handler hides the attendance loaders first, so attendanceActivity must
            // still be set here. The screen is then finished, and the schedule screen shows a
            // loader while the schedule is fetched again.
            onSaveAttendanceDataFailed("Save Failed! Data out of Date.\nSchedule Data will be updated.");
            attendanceActivity.finish();
            scheduleActivity.showLoader(this.getString(R.string.retrieving_data_loader_message_text));
            postGetSchedule();
        }
    }

    /**
     * Uses the same error toast as onGetAttendanceDataFailed but hides the loaders of the
     * attendance screen, so both scheduleActivity and attendanceActivity must be set.
     */
    public void onSaveAttendanceDataFailed(String error)
    {
        LayoutInflater inflater = scheduleActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_error_toast_layout,(ViewGroup) scheduleActivity.findViewById(R.id.toast_layout_root));

        TextView toastText = (TextView)layout.findViewById(R.id.error_toast_text);
        toastText.setText(error);

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        attendanceActivity.hideLoaders();
    }

    /**
     * Sends the mapped notification request tagged attendanceNotifyParents;
     * onPostAttendanceNotifyParents handles the result.
     */
    public void postAttendanceNotifyParents( AttendanceNotificationRequest attedanceNotificationRequest)
    {
        post(CONSTANTS.ATTENDANCE_NOTIFY_PARENTS_WEBSERVICE_URL, customMapper.mapNotifyAttendanceRequest(attedanceNotificationRequest), CONSTANTS.SERVICE_TYPE.attendanceNotifyParents, user.jwt);
    }

    /**
     * Uses the same code grouping as the save response. Every message starts with "Notifying
     * parents failed!" so the user can tell it apart from a save failure.
     */
    public void onPostAttendanceNotifyParents(final AjaxStatus status,final JSONObject response)
    {
        switch(status.getCode())
        {
            case -101: // network error
                onPostAttendanceNotifyParentsFailed("Notifying parents failed! Network Error! Please check connectivity.");
                break;
            case 401: // Authorization error
                onPostAttendanceNotifyParentsFailed("Notifying parents failed! Authentication Error!");
                logoutNotAuthorizedUser();
                break;
            case 400:
            case -102:
            case -103:
                onPostAttendanceNotifyParentsFailed("Notifying parents failed! Server Failure! Try again.");
                break;
            default:
                if(response != null)
                {
                    onPostAttendanceNotifyParentsSucceed(response);
                    // Clears the modified flag for any response with a body, even if the
                    // acknowledgement turns out false.
                    setModified(false);
                }
                else
                    onPostAttendanceNotifyParentsFailed("Notifying parents failed! Network Error! Please check connectivity.");
                break;
        }
    }

    /**
     * When both screens are set, the teacher attendance screen wins over the manager one. A false
     * acknowledgement, or neither screen being set, falls through to the failure handler.
     */
    public void onPostAttendanceNotifyParentsSucceed(JSONObject response)
    {
        Acknowledgement receivedData = customMapper.getAttendanceSaveResponseObject(response);
        if(receivedData.acknowledgement && attendanceActivity != null)
        {
            LayoutInflater inflater = attendanceActivity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.success_custom_toast_layout,(ViewGroup) attendanceActivity.findViewById(R.id.sucess_toast_layout_root));

            TextView successText = (TextView)layout.findViewById(R.id.success_text);
            successText.setText("Notified parents successfully.");

            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();

            attendanceActivity.hideLoaders();
            // The loaders are hidden before the notify dialog is dismissed, so no spinner stays
            // over the attendance screen once the dialog closes.
            attendanceActivity.dismissNotifyDialog();
        }
        else if(receivedData.acknowledgement && managerAttendanceActivity != null )
        {
            LayoutInflater inflater = managerAttendanceActivity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.success_custom_toast_layout,(ViewGroup) managerAttendanceActivity.findViewById(R.id.sucess_toast_layout_root));

            TextView successText = (TextView)layout.findViewById(R.id.success_text);
            successText.setText("Notified parents successfully.");

            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();

            managerAttendanceActivity.hideLoaders();
            // This is the same sequence as the branch above, aimed at the manager attendance
            // screen.
            managerAttendanceActivity.dismissNotifyDialog();
        }
        else
            onPostAttendanceNotifyParentsFailed("Notifying parents failed!");
    }

    /**
     * The schedule screen takes priority for the toast view, with the non-teacher attendance
     * schedule screen as the fallback. If neither is set, no toast is shown.
     */
    public void onPostAttendanceNotifyParentsFailed(String error)
    {
        if(scheduleActivity != null)
        {
            LayoutInflater inflater = scheduleActivity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_error_toast_layout, (ViewGroup) scheduleActivity.findViewById(R.id.toast_layout_root));

            TextView toastText = (TextView) layout.findViewById(R.id.error_toast_text);
            toastText.setText(error);

            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
            // The toast view comes from scheduleActivity, but the loaders hidden are those of
            // attendanceActivity, so this branch needs both set.
            attendanceActivity.hideLoaders();
        }
        else if (nonTeacherAttendanceScheduleActivity != null)
        {
            LayoutInflater inflater = nonTeacherAttendanceScheduleActivity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_error_toast_layout, (ViewGroup) nonTeacherAttendanceScheduleActivity.findViewById(R.id.toast_layout_root));

            TextView toastText = (TextView) layout.findViewById(R.id.error_toast_text);
            toastText.setText(error);

            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
            // In this branch the loaders hidden belong to managerAttendanceActivity, so it must be
            // set whenever the non-teacher attendance schedule screen is.
            managerAttendanceActivity.hideLoaders();
        }
    }

    /**
     * Posts an empty JSON body to the sections-and-courses address. Only the getPrekFiltersService
     * tag sets this request apart from a sections-and-courses fetch.
     */
    public void postGetPrekFiltersData()
    {
        post(CONSTANTS.SECTIONSANDCOURSES_WEBSERVICE_URL, new JSONObject(), CONSTANTS.SERVICE_TYPE.getPrekFiltersService, user.jwt);
    }

    /**
     * Passes the raw status code, not a message, so the filters screen, or the new one started on
     * failure, receives values such as -101 or 401.
     */
    public void onGetPrekFiltersDataResponse(final AjaxStatus status, final JSONObject response)
    {
        switch(status.getCode())
        {
            case -101: // network error
                onGetPrekFiltersDataFailed(status.getCode());
                break;
            case 401: // Authorization error
                onGetPrekFiltersDataFailed(status.getCode());
                logoutNotAuthorizedUser();
                break;
            case 400:
            case -102:
            case -103:
                onGetPrekFiltersDataFailed(status.getCode());
                break;
            default:
                if(response != null)
                    onGetPrekFiltersDataSucceed(response);
                else
                    onGetPrekFiltersDataFailed(status.getCode());
                break;
        }
    }

    /**
     * Stores the sections first, so they are in place before the screen is told about them. An
     * open filters screen is updated directly; otherwise a new one is started with success code
     * 200. The other screens are closed in both cases.
     */
    public void onGetPrekFiltersDataSucceed(JSONObject response)
    {
        sectionAndCourses = customMapper.getSectionsAndCoursesResponse(response);
        if(prekFiltersActivity != null)
        {
            prekFiltersActivity.hideLoader();
            prekFiltersActivity.onLoadSectionSucceed();
        }
        else
            startNewPrekSectionsActivity(true, 200);
        prekOtherScreensClose();
    }

    /**
     * Without a filters screen, a new one is started with getSectionDataKey false and the failing
     * code. Otherwise the existing screen receives the code directly.
     */
    public void onGetPrekFiltersDataFailed(int error)
    {
        if(prekFiltersActivity == null )
            startNewPrekSectionsActivity(false, error);
        else
            prekFiltersActivity.onLoadSectionsFailure(error);

        prekOtherScreensClose();
    }

    // Closes every other open screen once the pre-K filters screen takes over
    private void prekOtherScreensClose()
    {
        // Each block hides the loader, closes the drawer, finishes the screen and then clears its
        // reference, so later callbacks in this class skip the finished screen instead of driving
        // it.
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

        if(dashBoardsActivity != null)
        {
            dashBoardsActivity.hideLoader();
            dashBoardsActivity.closeDrawer();
            dashBoardsActivity.finish();
            setDashBoardsActivity(null);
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
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the Application
     * context, not from an activity. The two extras carry whether the sections loaded and the
     * status code.
     */
    public void startNewPrekSectionsActivity(Boolean getSectionAndCourses, int code)
    {
        Intent newActivityIntent = new Intent(this, PrekFiltersActivity.class);
        // Without this flag, startActivity from a non-activity context throws on Android.
        newActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newActivityIntent.putExtra("getSectionDataKey", getSectionAndCourses);
        newActivityIntent.putExtra("getSectionFailKey", code);
        startActivity(newActivityIntent);
    }

    /**
     * Intermediate results of the pre-K chain. prekStudentsGradesResponse and
     * customPrekMobileObject are checked together before the details screen opens.
     */
    PrekStudentsGradesResponse prekStudentsGradesResponse;
    StudentsData studentsData;
    CustomPrekMobileObject customPrekMobileObject;

    /**
     * selectedMaterial must be stored before the post is sent, because the students success
     * handler reads its course. The sorting option is saved and applied first.
     */
    public void onConfirmPrekMaterialSelection(SelectedMaterialObject selectedMaterialObject, int sortingFlag)
    {
        saveSortingOption(sortingFlag);
        setSortFlag(sortingFlag);
        this.selectedMaterial = selectedMaterialObject;
        postGetPrekAvailableStudents(selectedMaterialObject);
    }

    /**
     * Builds the request from the section, course and period of the selection, with null as the
     * fourth argument.
     */
    private void postGetPrekAvailableStudents(SelectedMaterialObject selectedMaterialObject)
    {
        PrekStudentsGradesRequest prekStudentsGradesRequest = new PrekStudentsGradesRequest(selectedMaterialObject.getSectionId(), selectedMaterialObject.getCourseId(), selectedMaterialObject.getPeriodId(), null);
        post(CONSTANTS.PREK_GET_AVAILABLE_WEBSERVICE_URL, customMapper.getPrekStudentsGradesRequest(prekStudentsGradesRequest), CONSTANTS.SERVICE_TYPE.getPrekAvailableStudents, user.jwt);
    }

    /**
     * A 401 shows the login failure toast and logs out without calling the failure handler, so the
     * filters screen's failure loader hook is not called on that path.
     */
    public void onGetPrekAvailableStudentsResponse(final AjaxStatus status, final JSONObject response)
    {
        switch(status.getCode())
        {
            case -101: // network error
                onGetPrekAvailableStudentsFailed("Network Error! Please check connectivity.");
                break;
            case 401: // Authorization error
                showLoginFailureToast("Authentication Error!");
                logoutNotAuthorizedUser();
                break;
            case 400:
            case -102:
            case -103:
                onGetPrekAvailableStudentsFailed("Server Failure! Try again.");
                break;
            default:
                if(response != null)
                    onGetPrekAvailableStudentsSucceed(response);
                else
                    onGetPrekAvailableStudentsFailed("No Data To Show");
                break;
        }
    }

    /**
     * The loader is hidden only when the filters screen is set, but the toast is inflated from
     * prekFiltersActivity directly, so this method needs that screen set.
     */
    public void onGetPrekAvailableStudentsFailed(String errorText)
    {
        if( prekFiltersActivity != null )
            prekFiltersActivity.hideLoaderOnFailure();

        LayoutInflater inflater = prekFiltersActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_error_toast_layout,(ViewGroup) prekFiltersActivity.findViewById(R.id.toast_layout_root));

        TextView toastText = (TextView)layout.findViewById(R.id.error_toast_text);
        toastText.setText(errorText);

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Dispatches on the course's competenceGradeType. Type 2 with a non-empty student list fetches
     * grades data. Type 1 opens the type-one details screen whatever the list holds. A null type
     * reports failure. Type 2 with no students, or any other value, does nothing, so the filters
     * loader stays as it was.
     */
    public void onGetPrekAvailableStudentsSucceed(JSONObject response)
    {
        studentsData = customMapper.getPrekStudentsAvailableResponse(response);
        if(selectedMaterial.course.competenceGradeType != null)
        {
            if (selectedMaterial.course.competenceGradeType == 2 && studentsData != null && studentsData.studentsList != null && !studentsData.studentsList.isEmpty())
                postGetPreKData(selectedMaterial);
            else if(selectedMaterial.course.competenceGradeType == 2 && studentsData != null && studentsData.studentsList != null && !studentsData.studentsList.isEmpty())
                startPrekDetailsActivity();
            else if (selectedMaterial.course.competenceGradeType == 1)
                startPrekTypeOneDetailsActivity();
        }
        else
            onGetPreKDataFailed("No Data Available for this Course");
    }

    /**
     * Builds the same section, course and period request as the available-students call, but sends
     * it to the data address with the getPrekDataService tag.
     */
    private void postGetPreKData(SelectedMaterialObject selectedMaterialObject)
    {
        PrekStudentsGradesRequest prekStudentsGradesRequest = new PrekStudentsGradesRequest(selectedMaterialObject.getSectionId(), selectedMaterialObject.getCourseId(), selectedMaterialObject.getPeriodId(), null);
        post(CONSTANTS.PREK_GET_DATA_WEBSERVICE_URL, customMapper.getPrekStudentsGradesRequest(prekStudentsGradesRequest), CONSTANTS.SERVICE_TYPE.getPrekDataService, user.jwt);
    }

    /**
     * A body is mapped and then turned into the details object. Only when both results are
     * non-null does the details screen open; otherwise an empty-data message is shown.
     */
    public void onGetPreKDataResponse(final AjaxStatus status, final JSONObject response)
    {
        switch(status.getCode())
        {
            case -101: // network error
                onGetPreKDataFailed("Network Error! Please check connectivity.");
                break;
            case 401: // Authorization error
                showLoginFailureToast("Authentication Error!");
                logoutNotAuthorizedUser();
                break;
            case 400:
            case -102:
            case -103:
                onGetPreKDataFailed("Server Failure! Try again.");
                break;
            default:
                if(response != null)
                {
                    prekStudentsGradesResponse = customMapper.getPrekStudentsGradesResponse(response);
                    // Runs before the null check below, which reads customPrekMobileObject and so
                    // depends on what this call leaves in it.
                    generatePreDetailsObject();
                    if(prekStudentsGradesResponse != null && customPrekMobileObject != null)
                        startPrekDetailsActivity();
                    else
                        onGetPreKDataEmpty("No Data To Show");
                }
                else
                    onGetPreKDataFailed("No Data To Show");
                break;
        }
    }

    /**
     * Uses the same failure toast as onGetPrekAvailableStudentsFailed. The inflation again uses
     * prekFiltersActivity without a check, so the filters screen must be open.
     */
    public void onGetPreKDataFailed(String errorText)
    {
        if(prekFiltersActivity != null )
            prekFiltersActivity.hideLoaderOnFailure();

        LayoutInflater inflater = prekFiltersActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_error_toast_layout,(ViewGroup) prekFiltersActivity.findViewById(R.id.toast_layout_root));

        TextView toastText = (TextView)layout.findViewById(R.id.error_toast_text);
        toastText.setText(errorText);

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

}
