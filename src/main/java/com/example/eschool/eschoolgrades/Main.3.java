/*
 * Application-wide coordinator for the remarks, manager period remarks and gradebook save flows.
 * It holds the logged-in user, the last selection and the DTOs from the last server replies, plus
 * references to screens that register themselves through setters. A confirm method stores the
 * selection and posts a request with the user's JWT. The matching response handler switches on the
 * AjaxStatus code and either maps the JSON into a DTO and launches a detail screen, or sends
 * failure text to whichever registered screen can show it. Screens are launched from the
 * application context with FLAG_ACTIVITY_NEW_TASK, and the handlers branch on whether each screen
 * reference is null.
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
import com.example.eschool.eschoolgrades.GradeBook.GradeBookDto;
import com.example.eschool.eschoolgrades.GradeBook.GradeBookMobileObject;
import com.example.eschool.eschoolgrades.GradeBook.GradeBookRequest;
import com.example.eschool.eschoolgrades.GradeBook.StudentDto;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.ManagerRemarksDetailsActivity;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.ManagerRemarksFilterActivity;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.Requests.GetPeriodRemarksRequest;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.Requests.PeriodRemarksSaveRequest;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.Responses.StudentPeriodRemarksResponse;
import com.example.eschool.eschoolgrades.Remarks.RemarksDto;
import com.example.eschool.eschoolgrades.Remarks.StudentRemarkDto;
import com.example.eschool.eschoolgrades.SectionsAndCourses.SectionAndCourses;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * One instance serves every screen, so the fields below carry state from one request to the next,
 * for example from a fetch to the later save of the same data.
 */
public class Main extends Application {

    /**
     * Its jwt is sent with every post, and its sortFlag sets the order in which students are
     * listed.
     */
    public UserInfo user;
    /**
     * Last gradebook as mapped from the server. createGradeBookDto reads sessionExpired,
     * studentsModified and status from it, so a gradebook must have been loaded before any save.
     */
    private GradeBookDto gradeBookDto;
    /**
     * Rebuilt from scratch by createGradeBookDto on every save; the save request is mapped from
     * this object.
     */
    private GradeBookDto modifiedGradeBookDto;
    /**
     * View object built from gradeBookDto: only enrolled students, sorted, each paired with one
     * remark entry.
     */
    private GradeBookMobileObject gradeBookMobileObject;
    /**
     * Does all JSON to DTO mapping and request building here, so it must be set before any request
     * or response runs.
     */
    CustomMapper customMapper;

    // GradeBook
    SelectedMaterialObject selectedMaterial;

    // Remarks
    private SectionAndCourses sectionAndCourses;
    /**
     * When null, a remarks sections result launches a new RemarksFiltersActivity; when set, the
     * result is delivered to this existing screen.
     */
    RemarksFiltersActivity remarksFiltersActivity;

    //ManagerRemarks
    private ManagerRemarksDetailsActivity managerRemarksDetailsActivity;
    /**
     * Filled by the period remarks response. postSavePeriodRemarks sends its
     * studentsPeriodRemarksList back, so a fetch must succeed before a save.
     */
    public StudentPeriodRemarksResponse studentPeriodRemarksResponse;
    /**
     * The period remarks failure toast inflates its layout from this screen, so it must be
     * registered whenever a period remarks request can fail.
     */
    ManagerRemarksFilterActivity managerRemarksFilterActivity;



    /**
     * Each of these screen references is finished and set back to null by remarksOtherScreensClose
     * when the remarks sections arrive.
     */
    SectionsAndCoursesActivity sectionsAndCoursesActivity;
    CourseDetailsActivity courseDetailsActivity;
    DashBoardsActivity dashBoardsActivity;
    ScheduleActivity scheduleActivity;
    TeacherScheduleActivity teacherScheduleActivity;
    NonTeacherScheduleActivity nonTeacherScheduleActivity;
    NonTeacherAttendanceScheduleActivity nonTeacherAttendanceScheduleActivity;
    PrekFiltersActivity prekFiltersActivity;
    PrekDetailsActivity prekDetailsActivity;
    BehaviorFiltersActivity behaviorFiltersActivity;
    BehaviorManagerFiltersActivity behaviorManagerFiltersActivity;
    BehaviorStudentsActivity behaviorStudentsActivity;


    /*******************************************************************************************/
    /***************************************** Remarks *****************************************/

    public void onRemarksSectionGetResponse(AjaxStatus status, JSONObject json) {
        // Error codes fall through to the shared failure call after the switch. Only a non-null
        // body on any other code returns early as a success.
        switch (status.getCode()) {
            case 400:
            case AjaxStatus.TRANSFORM_ERROR:
            case AjaxStatus.AUTH_ERROR:
            case AjaxStatus.NETWORK_ERROR:
                break;
            // The 401 case logs the user out and then still reaches the failure call below with
            // code 401.
            case HttpURLConnection.HTTP_UNAUTHORIZED: // 401
                logoutNotAuthorizedUser();
                break;
            default:
                // A success code with a null body counts as a failure. For example, a 200 with no
                // JSON ends in onGetRemarksSectionsDataFailed(200).
                if (json != null) {
                    onRemarksSectionsGetSucceed(json);
                    return;
                }
                break;
        }
        // Gets the raw status code, such as AjaxStatus.NETWORK_ERROR or 400, and not a message
        // string.
        onGetRemarksSectionsDataFailed(status.getCode());
    }

    public void onRemarksSectionsGetSucceed(JSONObject response) {
        // Stored before the screen is notified, so the filters screen can read the new sections
        // when onLoadSectionSucceed runs.
        sectionAndCourses = customMapper.getSectionsAndCoursesResponse(response);

        // Reuses the open filters screen if one is registered. Otherwise it launches one with the
        // success flag true and code 200.
        if (remarksFiltersActivity != null) {
            remarksFiltersActivity.onLoadSectionSucceed();
            remarksFiltersActivity.hideLoader();
        }
        else startNewRemarksSectionsActivity(true, 200);

        // Runs on both the success and the failure path, so once the remarks sections are
        // answered, only the remarks screens stay open.
        remarksOtherScreensClose();
    }

    public void onGetRemarksSectionsDataFailed(int error) {
        // With no filters screen open, the failure is handed to a newly launched one through the
        // false flag and the error code.
        if (remarksFiltersActivity == null) startNewRemarksSectionsActivity(false, error);
        else {
            remarksFiltersActivity.onLoadSectionsFailure(error);
            remarksFiltersActivity.hideLoader();
        }
        remarksOtherScreensClose();
    }

    /**
     * Each block hides the screen's loaders, closes its drawer, finishes it and clears the
     * reference. Clearing stops later callbacks from reaching a finished activity.
     */
    private void remarksOtherScreensClose() {

        // Prek Filters
        if (prekFiltersActivity != null) {
            prekFiltersActivity.hideLoader();
            prekFiltersActivity.closeDrawer();
            prekFiltersActivity.finish();
            setPrekFiltersActivity(null);
        }
        // Prek Details
        if (prekDetailsActivity != null) {
            prekDetailsActivity.hideLoaders();
            prekDetailsActivity.closeDrawer();
            prekDetailsActivity.finish();
            setPrekDetailsActivity(null);
        }
        // Teacher Schedule
        if (teacherScheduleActivity != null) {
            teacherScheduleActivity.hideLoaders();
            teacherScheduleActivity.closeDrawer();
            teacherScheduleActivity.finish();
            setTeacherScheduleActivity(null);
        }
        // Non Teacher Schedule
        if (nonTeacherScheduleActivity != null) {
            nonTeacherScheduleActivity.hideLoaders();
            nonTeacherScheduleActivity.closeDrawer();
            nonTeacherScheduleActivity.finish();
            setNonTeacherScheduleActivity(null);
        }

        // GradeBook Filters
        if (sectionsAndCoursesActivity != null) {
            sectionsAndCoursesActivity.hideLoader();
            sectionsAndCoursesActivity.closeDrawer();
            sectionsAndCoursesActivity.finish();
            setSectionsAndCoursesActivity(null);
        }
        // GradeBook Details
        if (courseDetailsActivity != null) {
            courseDetailsActivity.hideLoaders();
            courseDetailsActivity.closeDrawer();
            courseDetailsActivity.finish();
            setCourseDetailsActivity(null);
        }
        // GradeBook Dashboard
        if (dashBoardsActivity != null) {
            dashBoardsActivity.hideLoader();
            dashBoardsActivity.closeDrawer();
            dashBoardsActivity.finish();
            setDashBoardsActivity(null);
        }
        // Schedule
        if (scheduleActivity != null) {
            scheduleActivity.hideLoaders();
            scheduleActivity.closeDrawer();
            scheduleActivity.finish();
            setScheduleActivity(null);
        }

        // Teacher Schedule Activity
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
        if (nonTeacherAttendanceScheduleActivity != null) {
            nonTeacherAttendanceScheduleActivity.hideLoaders();
            nonTeacherAttendanceScheduleActivity.closeDrawer();
            nonTeacherAttendanceScheduleActivity.finish();
            setNonTeacherAttendanceScheduleActivity(null);
        }

        // Behavior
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

        // Manager Remarks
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

    public void  startNewRemarksSectionsActivity(Boolean getSectionDataSucceed, int code) {
        Intent intent = new Intent(this, RemarksFiltersActivity.class);
        // The flag is required because the activity is started from the Application context and
        // not from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // RemarksFiltersActivity reads these two extras to decide whether to show the loaded
        // sections or the failure for the given code.
        intent.putExtra("getSectionDataKey", getSectionDataSucceed);
        intent.putExtra("getSectionFailKey", code);
        startActivity(intent);
    }

    @SuppressWarnings("unused")
    private void showRemarksSectionsGetFailureToast(String error_message) {
    }

    public void onConfirmRemarksMaterialSelection(SelectedMaterialObject selectedMaterial, int sortingOption) {
        // The sort option is stored before the request goes out, because
        // generateGradeBookMobileRemarksObject sorts by user.sortFlag when the reply arrives.
        saveSortingOption(sortingOption);
        setSortFlag(sortingOption);

        // Kept for the response handler, the details title and retryGradeBookPostRemarks, which
        // all read this field and not a parameter.
        this.selectedMaterial = selectedMaterial;

        postGetGradeBookRemarks(selectedMaterial);
    }

    private void postGetGradeBookRemarks(SelectedMaterialObject selectedMaterial) {

        // The request carries the section, course and period ids plus the course's isParent flag,
        // and is posted with the user's JWT.
        GradeBookRequest gradeBookRequest = new GradeBookRequest(
                selectedMaterial.getSectionId(),
                selectedMaterial.getCourseId(),
                selectedMaterial.getPeriodId(),
                selectedMaterial.course.isParent
        );

        post(CONSTANTS.GRADEBOOK_REMARKS_WEBSERVICE_URL, customMapper.getGradeBookRequest(gradeBookRequest), CONSTANTS.SERVICE_TYPE.gradeBookRemarksService, user.jwt);
    }

    public void onGetGradeBookRemarksResponse(AjaxStatus status, JSONObject json) {
        // Unlike the sections handler, each error here gets its own message, and a 401 shows an
        // authentication toast before logging out.
        switch (status.getCode()) {
            case 400:
            case AjaxStatus.TRANSFORM_ERROR:
            case AjaxStatus.AUTH_ERROR:
                onGradeBookGetRemarksFailed("Server Failure! Try again.");
                break;
            case AjaxStatus.NETWORK_ERROR:
                onGradeBookGetRemarksFailed("Network Error! Please check connectivity.");
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED: // 401
                showLoginFailureToast("Authentication Error!");
                logoutNotAuthorizedUser();
                break;
            default:
                if (json != null) {
                    // The order matters: the DTO must be stored before the mobile object is built
                    // from it, and both must exist before the details screen opens.
                    gradeBookDto = customMapper.getGradeBookResponse(json);
                    generateGradeBookMobileRemarksObject();
                    startRemarksDetailsActivity();
                }
                else
                    onGradeBookGetRemarksFailed("Network Error! Please check connectivity.");
        }
    }

    public void onGradeBookGetRemarksFailed(String error_message) {
        // Hides the filters loader only if that screen is registered. The toast that follows still
        // inflates from remarksFiltersActivity.
        if (remarksFiltersActivity != null) remarksFiltersActivity.hideLoaderOnFailure();
        showGetGradeBookRemarksFailureToast(error_message);
    }

    public void generateGradeBookMobileRemarksObject() {
        gradeBookMobileObject = new GradeBookMobileObject();

        gradeBookMobileObject.teacherName = gradeBookDto.teacherName;
        gradeBookMobileObject.courseInfo = gradeBookDto.courseInfo;

        // Only students with courseTaken set are kept. The kept list is then reordered by the
        // user's sort flag.
        for (StudentDto studentDto : gradeBookDto.studentsList)
            if (studentDto.courseTaken) gradeBookMobileObject.studentsList.add(studentDto);
        gradeBookMobileObject.studentsList = getSortedList(gradeBookMobileObject.studentsList, user.sortFlag);

        // One remark entry per listed student; students without a remark get an empty one
        gradeBookMobileObject.remarksDto = new RemarksDto();
        List<StudentRemarkDto> studentRemarkDtos = new ArrayList<>();
        boolean found;
        // Builds the remark list in the same order as the sorted students. For students A, B, C
        // with a stored remark only for B, the result is [empty A, B's remark, empty C].
        for (StudentDto studentDto : gradeBookMobileObject.studentsList) {
            found = false;
            for (StudentRemarkDto studentRemarkDto : gradeBookDto.remarksDto.studentsRemarksList) {
                // Matches by studentId using equals, and the first match wins. The scan is nested,
                // so the cost grows with students times remarks.
                if (studentRemarkDto.studentId.equals(studentDto.id)) {
                    studentRemarkDtos.add(studentRemarkDto);
                    found = true;
                    break;
                }
            }
            // Placeholder for a student with no stored remark: remark and average are null and
            // parentAverage is 0, so every listed student has exactly one entry.
            if (!found) {
                StudentRemarkDto studentRemarkDto = new StudentRemarkDto();
                studentRemarkDto.studentId = studentDto.id;
                studentRemarkDto.remark = null;
                studentRemarkDto.average = null;
                studentRemarkDto.parentAverage = 0d;
                studentRemarkDtos.add(studentRemarkDto);
            }
        }
        gradeBookMobileObject.remarksDto.studentsRemarksList = studentRemarkDtos;
        // The lookups are shared with gradeBookDto by reference and are not rebuilt.
        gradeBookMobileObject.remarksDto.remarksLookups = gradeBookDto.remarksDto.remarksLookups;
    }

    public void startRemarksDetailsActivity() {
        Intent intent = new Intent(this, RemarksDetailsActivity.class);
        // The title comes from the stored selection in the current locale, so selectedMaterial
        // must be set before this is called.
        intent.putExtra("ClassSelected", selectedMaterial.getTitle(getLocale()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void retryGradeBookPostRemarks() {
        // Repeats the last request with the stored selection, so it only works after a confirm
        // call has set selectedMaterial.
        postGetGradeBookRemarks(selectedMaterial);
    }

    private void showGetGradeBookRemarksFailureToast(String error_message) {
        // Inflates the shared custom error layout with the filters screen's inflater, then shows
        // it as a long toast on the application context.
        LayoutInflater inflater = remarksFiltersActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_error_toast_layout,
                (ViewGroup) remarksFiltersActivity.findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(R.id.error_toast_text);
        text.setText(error_message);

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }


    /************************************ Manager Remarks **************************************/

    public ManagerRemarksDetailsActivity getManagerRemarksDetailsActivity() {
        return managerRemarksDetailsActivity;
    }

    public void setManagerRemarksDetailsActivity(ManagerRemarksDetailsActivity activity) {
        this.managerRemarksDetailsActivity = activity;
    }

    public void onConfirmPeriodRemarksFilterSelection(SelectedMaterialObject selectedMaterial, int sortFlag) {
        // Same order as the remarks confirm: save and apply the sort option, store the selection,
        // then post.
        saveSortingOption(sortFlag);
        setSortFlag(sortFlag);

        this.selectedMaterial = selectedMaterial;

        postGetPeriodRemarksDetails(selectedMaterial);
    }

    private void postGetPeriodRemarksDetails(SelectedMaterialObject selectedMaterial) {

        // Stored again here so that retryGradeBookPostPeriodRemarks and
        // startManagerRemarksDetailsActivity see the same selection that was posted.
        this.selectedMaterial = selectedMaterial;

        // Sends the section id, the period id and the numeric value of the selected period remark
        // type.
        GetPeriodRemarksRequest periodRemarksRequest = new GetPeriodRemarksRequest(selectedMaterial.getSectionId(),
                selectedMaterial.getPeriodId(), selectedMaterial.getPeriodRemarkType().value);

        post(CONSTANTS.GET_MANAGER_PERIOD_REMARKS_WEBSERVICE_URL, customMapper.mapGetPeriodRemarksRequest(periodRemarksRequest),
                CONSTANTS.SERVICE_TYPE.getPeriodRemarks, user.jwt);
    }

    public void onPostGetPeriodRemarksDetailsResponse(AjaxStatus status, JSONObject json) {
        // Follows the same status handling as the gradebook remarks handler; only a non-null body
        // on a success code maps the data and opens the details screen.
        switch (status.getCode()) {
            case 400:
            case AjaxStatus.TRANSFORM_ERROR:
            case AjaxStatus.AUTH_ERROR:
                onPostGetPeriodRemarksDetailsFailed("Server Failure! Try again.");
                break;
            case AjaxStatus.NETWORK_ERROR:
                onPostGetPeriodRemarksDetailsFailed("Network Error! Please check connectivity.");
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED: // 401
                showLoginFailureToast("Authentication Error!");
                logoutNotAuthorizedUser();
                break;
            default:
                if (json != null) {
                    // Replaces any earlier response. The details screen and the later save both
                    // work on this object.
                    studentPeriodRemarksResponse = customMapper.mapStudentPeriodRemarksResponse(json);
                    startManagerRemarksDetailsActivity();
                }
                else
                    onPostGetPeriodRemarksDetailsFailed("Network Error! Please check connectivity.");
        }
    }

    public void onPostGetPeriodRemarksDetailsFailed(String error_message) {
        // Hides the filter screen's loader only when that screen is registered, then shows the
        // failure toast.
        if (managerRemarksFilterActivity != null) managerRemarksFilterActivity.hideLoaderOnFailure();
        showGetGradeBookPeriodRemarksFailureToast(error_message);
    }

    public void startManagerRemarksDetailsActivity() {
        Intent intent = new Intent(this, ManagerRemarksDetailsActivity.class);
        // Uses getTitleByRemark, unlike the gradebook remarks title, so the heading depends on the
        // selected remark type.
        intent.putExtra("ClassSelected", selectedMaterial.getTitleByRemark(getLocale()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void retryGradeBookPostPeriodRemarks() {
        // Reposts with the last stored selection.
        postGetPeriodRemarksDetails(selectedMaterial);
    }

    private void showGetGradeBookPeriodRemarksFailureToast(String error_message) {
        // Same custom error toast as the gradebook remarks flow, but inflated from the manager
        // remarks filter screen.
        LayoutInflater inflater = managerRemarksFilterActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_error_toast_layout,
                (ViewGroup) managerRemarksFilterActivity.findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(R.id.error_toast_text);
        text.setText(error_message);

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }


    /******************************** POST SAVE  **********************************************/

    public void postSavePeriodRemarks() {
        // Section and period ids are read straight from the selection's section and period
        // objects. The student list is the reference held in the last fetched response, so edits
        // made to that list are what gets saved.
        PeriodRemarksSaveRequest periodRemarksSaveRequest = new PeriodRemarksSaveRequest();
        periodRemarksSaveRequest.sec_id = selectedMaterial.section.sec_id;
        periodRemarksSaveRequest.prd_id = selectedMaterial.period.prd_id;
        periodRemarksSaveRequest.remarkType = selectedMaterial.getPeriodRemarkType().value;
        periodRemarksSaveRequest.studentsPeriodRemarksList = studentPeriodRemarksResponse.studentsPeriodRemarksList;

        // The response comes back with its status code and JSON to
        // onPostSavePeriodRemarksResponse.
        post(CONSTANTS.GET_SAVE_MANAGER_PERIOD_REMARKS_WEBSERVICE_URL, customMapper.mapSavePeriodRemarksRequest(periodRemarksSaveRequest),
                CONSTANTS.SERVICE_TYPE.saveManagerRemarks, user.jwt);
    }

    public void onPostSavePeriodRemarksResponse(AjaxStatus status, JSONObject json) {
        // A success is any code not listed, with a non-null body. The body's content is not read.
        switch (status.getCode()) {
            case 400:
            case AjaxStatus.TRANSFORM_ERROR:
            case AjaxStatus.AUTH_ERROR:
                onPostSavePeriodRemarksResponseFailed("Server Failure! Try again.");
                break;
            case AjaxStatus.NETWORK_ERROR:
                onPostSavePeriodRemarksResponseFailed("Network Error! Please check connectivity.");
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED: // 401
                showLoginFailureToast("Authentication Error!");
                logoutNotAuthorizedUser();
                break;
            default:
                if (json != null) {
                    onPostSavePeriodRemarksResponseSucceed();
                }
                else
                    onPostSavePeriodRemarksResponseFailed("Network Error! Please check connectivity.");
        }
    }

    public void onPostSavePeriodRemarksResponseFailed(String error_message) {
        // Nothing happens if the details screen is not registered. Otherwise it shows the error
        // and the data is marked modified again with setModified(true).
        if (managerRemarksDetailsActivity != null) {
            managerRemarksDetailsActivity.onSaveFailed(error_message);
            setModified(true);
        }
    }

    public void  onPostSavePeriodRemarksResponseSucceed() {
        // The success toast inflates from the details screen, so both the toast and the screen
        // update are skipped when that screen is not registered.
        if (managerRemarksDetailsActivity != null) {
            managerRemarksDetailsActivity.hideLoader();
            managerRemarksDetailsActivity.onSaveSucceed();

            LayoutInflater inflater = managerRemarksDetailsActivity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.success_custom_toast_layout,
                    (ViewGroup) managerRemarksDetailsActivity.findViewById(R.id.sucess_toast_layout_root));

            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
    }


    /*******************************************************************************************/
    /************************************* Grade Book *****************************************/

    public void saveGradeBookPost(GradeBookMobileObject gradeBookMobileObject) {

        // Must run first, because the request below is mapped from the modifiedGradeBookDto it
        // builds.
        createGradeBookDto(gradeBookMobileObject);

        post(CONSTANTS.SAVEGRADEBOOK_WEBSERVICE_URL, customMapper.getSaveGradeBookRequest(modifiedGradeBookDto),
                CONSTANTS.SERVICE_TYPE.saveGradeBookService, user.jwt);
    }

    public void createGradeBookDto(GradeBookMobileObject gradeBookMobileObject) {
        // Categories, teacher, course and students come from the edited mobile object. The
        // session, modification and status fields come from the last loaded gradeBookDto.
        modifiedGradeBookDto = new GradeBookDto();
        modifiedGradeBookDto.categories = gradeBookMobileObject.categories;
        modifiedGradeBookDto.teacherName = gradeBookMobileObject.teacherName;
        modifiedGradeBookDto.courseInfo = gradeBookMobileObject.courseInfo;
        // The student list is assigned by reference, so the remarks written onto students below
        // also change the students of the object that was passed in.
        modifiedGradeBookDto.studentsList = gradeBookMobileObject.studentsList;
        modifiedGradeBookDto.sessionExpired = gradeBookDto.sessionExpired;
        modifiedGradeBookDto.studentsModified = gradeBookDto.studentsModified;
        if (gradeBookMobileObject.remarksDto != null) {
            modifiedGradeBookDto.remarksDto = gradeBookMobileObject.remarksDto;
            // Each student takes the remark of the first entry with an equal studentId. A student
            // with no matching entry keeps the remark it already had.
            if (gradeBookMobileObject.remarksDto.studentsRemarksList != null && !gradeBookMobileObject.remarksDto.studentsRemarksList.isEmpty()) {
                // Copy each student's remark onto the student entry
                for (StudentDto studentDto : modifiedGradeBookDto.studentsList)
                    for (StudentRemarkDto studentRemarkDto : modifiedGradeBookDto.remarksDto.studentsRemarksList)
                        if (studentRemarkDto.studentId.equals(studentDto.id)) {
                            studentDto.remark = studentRemarkDto.remark;
                            break;
                        }
            }
        }

        // The computed fields are serialized into one JSON string with Jackson. With no computed
        // fields, or when serialization throws, gradeBookSettings stays null.
        ObjectMapper objectMapper = new ObjectMapper();
        String gradeBookSettings = null;
        if (gradeBookMobileObject.computedFieldDto != null
                && gradeBookMobileObject.computedFieldDto.computedFields != null
                && !gradeBookMobileObject.computedFieldDto.computedFields.isEmpty())
            try {
                gradeBookSettings = objectMapper.writeValueAsString(gradeBookMobileObject.computedFieldDto);
            } catch (IOException e) {
                e.printStackTrace();
            }
        modifiedGradeBookDto.gradeBookSettings = gradeBookSettings;

        // Status comes from the loaded gradebook and not from the edited object.
        modifiedGradeBookDto.status = gradeBookDto.status;
    }
}
