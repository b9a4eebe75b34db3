/*
 * Acts as the app-wide hub, kept for the life of the process, that holds the signed-in user, the
 * current section and course data, the grade book data, and references to the open screens. Each
 * screen registers itself through a setter. Requests go out through post with a service type tag.
 * The matching on...Response method switches on the AjaxStatus code and routes to a failure
 * handler, to logout, or to a success handler. The success handler maps the JSON through
 * customMapper and stores the result. It then either notifies the registered sections screen or
 * starts a new activity carrying success and error extras. For the grade book,
 * onGradeBookGetResponse stores gradeBookDto, reshapes it with generateGradeBookMobileObject, and
 * starts the course details screen, which reads the result back through getGradeBookMobileObject.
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
import com.example.eschool.eschoolgrades.GradeBook.ComputedFieldDto;
import com.example.eschool.eschoolgrades.GradeBook.GradeBookDto;
import com.example.eschool.eschoolgrades.GradeBook.GradeBookMobileObject;
import com.example.eschool.eschoolgrades.GradeBook.GradeBookRequest;
import com.example.eschool.eschoolgrades.GradeBook.GradeCategoryDto;
import com.example.eschool.eschoolgrades.GradeBook.GradeEvaluationDto;
import com.example.eschool.eschoolgrades.GradeBook.StudentDto;
import com.example.eschool.eschoolgrades.GradeBook.StudentGradeDto;
import com.example.eschool.eschoolgrades.Login.LoginActivity;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.ManagerRemarksDetailsActivity;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.ManagerRemarksFilterActivity;
import com.example.eschool.eschoolgrades.SectionsAndCourses.Section;
import com.example.eschool.eschoolgrades.SectionsAndCourses.SectionAndCourses;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class Main extends Application {
    /**
     * Each screen reference is null while that screen is not registered; the closing helpers
     * finish the screen and reset the reference to null, so a non-null value means the screen is
     * still open.
     */
    ScheduleActivity scheduleActivity;
    NonTeacherScheduleActivity nonTeacherScheduleActivity;
    NonTeacherAttendanceScheduleActivity nonTeacherAttendanceScheduleActivity;
    TeacherScheduleActivity teacherScheduleActivity;
    DashBoardsActivity dashBoardsActivity;


    PrekFiltersActivity prekFiltersActivity;
    PrekDetailsActivity prekDetailsActivity;
    /**
     * Converts responses into DTOs and requests into JSON bodies; the response handlers call it
     * without a null check, so it must be set before any response arrives.
     */
    CustomMapper customMapper;

    RemarksDetailsActivity remarksDetailsActivity;
    RemarksFiltersActivity remarksFiltersActivity;

    /**
     * Supplies the jwt sent with every post and the sortFlag used to order students; the post
     * methods dereference it directly, so it must be set before any request is made.
     */
    public UserInfo user;

    /**
     * Provides the inflater and root view for the section failure toasts, so those toasts need it
     * to be registered.
     */
    LoginActivity loginActivity;



    /**
     * Carries the section, course and period ids for the grade book request and the title passed
     * to the course details screen; retryGradeBookPost reuses it, so it has to stay set between
     * the first request and a retry.
     */
    SelectedMaterialObject selectedMaterial;

    //** used for sections and courses
    SectionsAndCoursesActivity sectionsAndCoursesActivity;
    /**
     * Replaced as a whole on each successful manager remarks sections response and null before the
     * first one, which is why the getters below fall back when it is null.
     */
    private SectionAndCourses sectionAndCourses;

    //** used for gradeBook/grades
    private GradeBookMobileObject gradeBookMobileObject;
    /**
     * Raw mapped grade book response; generateGradeBookMobileObject reads it, and it is
     * overwritten on every successful response.
     */
    private GradeBookDto gradeBookDto;


    //*****behavior for Manager Behavior Filters Activity
    BehaviorManagerFiltersActivity behaviorManagerFiltersActivity;
    BehaviorFiltersActivity behaviorFiltersActivity;
    BehaviorStudentsActivity behaviorStudentsActivity;

    //** used for Manager Remarks (Manager) Sections and courses
    ManagerRemarksFilterActivity managerRemarksFilterActivity;
    private ManagerRemarksDetailsActivity managerRemarksDetailsActivity;


    /**
     * Tears down every registered screen. For each one it hides the loader, closes the drawer,
     * finishes the activity and then clears the reference through its setter. Clearing the
     * reference makes later null checks treat the screen as gone and keeps the finished activity
     * from being held here.
     */
    private void gradesOtherScreensClose() {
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
     * Screens register here and pass null when they go away; the section handlers use this null
     * check to choose between updating the existing screen and starting a new one.
     */
    public void setSectionsAndCoursesActivity(SectionsAndCoursesActivity sectionsAndCoursesActivity) {
        this.sectionsAndCoursesActivity = sectionsAndCoursesActivity;
    }

    /**
     * Returns the list held inside the stored object itself, so callers see the same list on later
     * calls; returns null until sections have been loaded.
     */
    public List<Section> getSections() {
        return (sectionAndCourses != null) ? sectionAndCourses.sections : null;
    }


    /**
     * Reports false until sections have been loaded, so a manager is treated as a non-manager
     * before the first successful response.
     */
    public boolean isUserManager() {
        return (sectionAndCourses != null) ? sectionAndCourses.isManager : false;
    }

    /**
     *  start sectionandcoursesactivity with values getsectionsuccess || getsection error
     * @param getsectionsuccess whether getting the sections succeeded
     * @param getsectionerror status code of the sections request
     */
    public void startNewSectionsActivity(Boolean getsectionsuccess, int getsectionerror) {
        Intent intent = new Intent(this, SectionsAndCoursesActivity.class);
        // The start comes from the Application context, not from an Activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK in that case or startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //** add flags which indicates whether getting data from server is success or failed
        intent.putExtra("getSectionDataKey", getsectionsuccess);
        // The started screen reads both keys to decide whether to show data or an error for the
        // given status code, for example false with -101.
        intent.putExtra("getSectionFailKey", getsectionerror);

        //** start new activity
        startActivity(intent);
    }

    /** show error message toast */
    private void showSectionsGetFailureToast(String error) {

        // Builds a long-duration toast with a custom view inflated through loginActivity's
        // inflater, so this throws if no login screen is registered; the toast itself is created
        // on the application context.
        LayoutInflater layoutInflater = loginActivity.getLayoutInflater();                                                        //** custom_error_toast_layout in layout resources
        final View customLoginToastlayout = layoutInflater.inflate(R.layout.custom_error_toast_layout, (ViewGroup) loginActivity.findViewById(R.id.toast_layout_root));
        final TextView customLoginToastText = (TextView) customLoginToastlayout.findViewById(R.id.error_toast_text);
        customLoginToastText.setText(error);

        Toast customToast = new Toast(getApplicationContext());
        customToast.setDuration(Toast.LENGTH_LONG);
        customToast.setView(customLoginToastlayout);
        customToast.show();

    }



    //*** manager remarks get section methods
    //*** make post to get manager remarks sections
    public void managerRemarkSectionServicePost() {
        // Sends an empty JSON body; the getManagerRemarksSections tag is what tells this request
        // apart from remarksSectionsService, which uses the same URL and the same empty body.
        post(CONSTANTS.SECTIONSANDCOURSES_WEBSERVICE_URL, new JSONObject(), CONSTANTS.SERVICE_TYPE.getManagerRemarksSections,  user.jwt);
    }


    /** manager remarks section  get response :
     * use status code to handle fail/success
     * @param status: status of the get sections request
     * @param object: response as a json object
     */
    public void onManagerRemarksSectionGetResponse(AjaxStatus status, JSONObject object) {
        // Groups -103, -102 and 400 as server failures and -101 as a network failure, but both
        // groups pass the raw code on, so the screen can tell them apart. Code 401 logs the user
        // out. Any other code, such as 200, falls to default, where only a null body counts as
        // failure and is reported with that code.
        switch (status.getCode()) {

            //** Server failure
            case -103:
            case -102:
            case 400:
                onGetManagerRemarksSectionsDataFailed(status.getCode());
                break;

            //** network error failure
            case -101:
                onGetManagerRemarksSectionsDataFailed(status.getCode());
                break;

            //** unauthorized user logout
            case 401:
                logoutNotAuthorizedUser();
                break;

            //** successful response
            default:
                if (object != null) {
                    onManagerRemarksSectionsGetSucceed(object);
                } else {
                    onGetManagerRemarksSectionsDataFailed(status.getCode());
                }

                break;
        }
    }

    /** use the response to get the sections and courses and show the manager remarks filters */
    public void onManagerRemarksSectionsGetSucceed(JSONObject jsonStringResponse) {
        //** convert to sections and courses object
        sectionAndCourses = customMapper.getSectionsAndCoursesResponse(jsonStringResponse);
        //** if there is an activity
        if (sectionsAndCoursesActivity != null) {
            sectionsAndCoursesActivity.onLoadSectionSucceed();
        } else { //** if there is no activity --> start the filter activity
            // Passing 200 as the status code marks the extras as a success for the new filter
            // screen.
            startNewManagerRemarksSectionsFilterActivity(true, 200);
        }
        //** stop the other activity
        managerRemarksOtherScreensClose();
    }

    /** inform the activity that there is an error getting the data
     @param errorType errorType: error type
     */
    public void onGetManagerRemarksSectionsDataFailed(int errorType) {
        //** if there is no activity
        if (sectionsAndCoursesActivity == null) {
            //** start the new activity with flags set
            //** action parameter is not important in this case
            startNewManagerRemarksSectionsFilterActivity(false, errorType);
        } else { //** if there is activity show failure toast
            sectionsAndCoursesActivity.onLoadSectionsFailure(errorType);
        }
        //** stop the other activity
        managerRemarksOtherScreensClose();
    }


    /** close or hide other activity
     */
    private void managerRemarksOtherScreensClose() {
        // Uses the same teardown as gradesOtherScreensClose: hide the loader, close the drawer,
        // finish, then clear the reference so each screen is torn down at most once per call.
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

    }


    /** start the manager remarks filter activity after the sections request finished
     getsectionsuccess: flag to know whether server succeed or not
     getsectionerror: status code of the sections request
     */
    public void startNewManagerRemarksSectionsFilterActivity(Boolean getsectionsuccess, int getsectionerror) {
        Intent intent = new Intent(this, ManagerRemarksFilterActivity.class);

        // FLAG_ACTIVITY_NEW_TASK is needed because the start is made from the Application context,
        // not from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //** add flags which indicates whether getting data from server is success or failed
        intent.putExtra("getSectionDataKey", getsectionsuccess);
        // Uses the same extra keys as startNewSectionsActivity, so both filter screens read the
        // request outcome the same way.
        intent.putExtra("getSectionFailKey", getsectionerror);

        //** start new activity
        startActivity(intent);

    }


    /** show error message toast */
    private void showManagerRemarksSectionsGetFailureToast(String error) {

        // Same construction as showSectionsGetFailureToast, so it also depends on loginActivity
        // being registered.
        LayoutInflater layoutInflater = loginActivity.getLayoutInflater();                                                        //** custom_error_toast_layout in layout resources
        final View customLoginToastlayout = layoutInflater.inflate(R.layout.custom_error_toast_layout, (ViewGroup) loginActivity.findViewById(R.id.toast_layout_root));
        final TextView customLoginToastText = (TextView) customLoginToastlayout.findViewById(R.id.error_toast_text);
        customLoginToastText.setText(error);

        Toast customToast = new Toast(getApplicationContext());
        customToast.setDuration(Toast.LENGTH_LONG);
        customToast.setView(customLoginToastlayout);
        customToast.show();

    }


    //** used for grade book items
    //** make post to get grade book items
    private void postGetGradeBook(SelectedMaterialObject selectedMaterial) {
        // The request is built from the currently selected section, course and period, and
        // customMapper turns it into the JSON body; selectedMaterial and user must both be
        // non-null here.
        GradeBookRequest request = new GradeBookRequest(selectedMaterial.getSectionId(), selectedMaterial.getCourseId(), selectedMaterial.getPeriodId(), false);
        post(CONSTANTS.GRADEBOOK_WEBSERVICE_URL, customMapper.getGradeBookRequest(request), CONSTANTS.SERVICE_TYPE.gradeBookService, user.jwt);
    }


    /** grade book get response :
     * use status code to handle fail/success
     * @param status: status of the grade book request
     * @param object: response as a json object
     */
    public void onGradeBookGetResponse(AjaxStatus status, JSONObject object) {
        // Unlike the section handler, this one turns codes into user-facing messages instead of
        // passing the raw code on.
        switch (status.getCode()) {

            //** Server failure
            case -103:
            case -102:
            case 400:
                onGradeBookGetFailed("Server Failure! Try again.");
                break;

            //** network error failure
            case -101:
                onGradeBookGetFailed("Network Error! Please check connectivity.");
                break;

            // On 401 the toast is shown and the sections loader is stopped before logout, so the
            // loader does not keep spinning after the session ends.
            case 401:
                //** unauthorized user - logout
                showLoginFailureToast("Authentication Error!");

                //** stop loader
                if (sectionsAndCoursesActivity != null) {
                    sectionsAndCoursesActivity.hideLoaderOnFailure();
                }

                logoutNotAuthorizedUser();
                break;
            //** successful response
            default:
                if (object != null) {
                    gradeBookDto = customMapper.getGradeBookResponse(object);
                    // canViewGrades decides between building the mobile object and opening course
                    // details, or showing the no-access view on the sections screen.
                    if(gradeBookDto.canViewGrades){
                        generateGradeBookMobileObject();

                        // generateGradeBookMobileObject always assigns a new object, so this check
                        // passes whenever gradeBookDto is non-null, even if the object has been
                        // left with its defaults.
                        if(gradeBookDto!= null && gradeBookMobileObject != null) {
                            startCourseDetailsActivity();
                        } else {
                            onGradeBookGetEmpty("No Data To Show");
                        }
                    } else {
                        sectionsAndCoursesActivity.inflateCantSeeGrades();
                    }

                } else {
                    // A success code that arrives with no body is reported with the network error
                    // message.
                    onGradeBookGetFailed("Network Error! Please check connectivity.");
                }
                break;
        }
    }

    /** show error message toast */
    public void onGradeBookGetFailed(String error) {

        // Uses hideLoaderOnFailure here, whereas onGradeBookGetEmpty uses hideLoader, so the
        // screen can react differently to a failure and to an empty result.
        if (sectionsAndCoursesActivity != null) {
            //** stop grade book get loader
            sectionsAndCoursesActivity.hideLoaderOnFailure();
        }

        //** show the failure toast
        LayoutInflater layoutInflater = sectionsAndCoursesActivity.getLayoutInflater();                                                        //** custom_error_toast_layout in layout resources
        // The toast view is inflated from the sections screen, so this needs
        // sectionsAndCoursesActivity to be registered.
        final View customLoginToastlayout = layoutInflater.inflate(R.layout.custom_error_toast_layout, (ViewGroup) sectionsAndCoursesActivity.findViewById(R.id.toast_layout_root));
        final TextView customLoginToastText = (TextView) customLoginToastlayout.findViewById(R.id.error_toast_text);
        customLoginToastText.setText(error);

        Toast customToast = new Toast(getApplicationContext());
        customToast.setDuration(Toast.LENGTH_LONG);
        customToast.setView(customLoginToastlayout);
        customToast.show();
    }

    /** show error message toast */
    public void onGradeBookGetEmpty(String information) {

        // An empty result stops the loader through hideLoader rather than hideLoaderOnFailure,
        // then shows the message in the same error toast layout.
        if (sectionsAndCoursesActivity != null) {
            //** stop grade book get loader
            sectionsAndCoursesActivity.hideLoader();
        }

        //** show the failure toast
        LayoutInflater layoutInflater = sectionsAndCoursesActivity.getLayoutInflater();                                                        //** custom_error_toast_layout in layout resources
        final View customLoginToastlayout = layoutInflater.inflate(R.layout.custom_error_toast_layout, (ViewGroup) sectionsAndCoursesActivity.findViewById(R.id.toast_layout_root));
        final TextView customLoginToastText = (TextView) customLoginToastlayout.findViewById(R.id.error_toast_text);
        customLoginToastText.setText(information);

        Toast customToast = new Toast(getApplicationContext());
        customToast.setDuration(Toast.LENGTH_LONG);
        customToast.setView(customLoginToastlayout);
        customToast.show();
    }

    /** generate mobile grade book list*/
    public void generateGradeBookMobileObject(){

        // Builds a fresh object on every call, replacing the previous one. When gradeBookDto or
        // its studentsList is null, the new object keeps its default values and nothing is copied
        // into it.
        gradeBookMobileObject = new GradeBookMobileObject();
        if(gradeBookDto!= null && gradeBookDto.studentsList != null ){
            gradeBookMobileObject.teacherName = gradeBookDto.teacherName;
            gradeBookMobileObject.courseInfo  = gradeBookDto.courseInfo;
            gradeBookMobileObject.canEditGrades = gradeBookDto.canEditGrades;
            gradeBookMobileObject.canViewGrades = gradeBookDto.canViewGrades;

            //** add students who are taking the course :
            //*** that is items with studentDto.courseTaken = true
            for(StudentDto studentDto: gradeBookDto.studentsList){
                // Only students with courseTaken set are kept; the others are left out of the list
                // and out of every grade list built below.
                if(studentDto.courseTaken){
                    gradeBookMobileObject.studentsList.add(studentDto);
                }
            }
            //** sort the student list by the user's sort flag
            gradeBookMobileObject.studentsList = getSortedList(gradeBookMobileObject.studentsList, user.sortFlag);

            // Categories and evaluations are rebuilt as new objects so their per-student grade
            // lists can be realigned without changing gradeBookDto. usedGradebookLookupsIDs
            // gathers each evaluation's selectedTitle in category-then-evaluation order and keeps
            // duplicates: two evaluations both with selectedTitle 3 give [3, 3].
            List<GradeCategoryDto> categories = new ArrayList<>();
            List<Integer> usedGradebookLookupsIDs = new ArrayList<>();
            for(GradeCategoryDto categoryDto : gradeBookDto.categories){
                GradeCategoryDto categoryDtoItem = new GradeCategoryDto();
                categoryDtoItem.categoryId = categoryDto.categoryId;
                categoryDtoItem.title = categoryDto.title;
                categoryDtoItem.percentage  = categoryDto.percentage;

                List<GradeEvaluationDto> evaluationDtos = new ArrayList<>();

                for(GradeEvaluationDto evaluationDto : categoryDto.evaluations){
                    // Copies the evaluation's own fields one by one; only the students list is
                    // replaced, by the aligned list built below.
                    GradeEvaluationDto GradeEvaluationDto = new GradeEvaluationDto();
                    GradeEvaluationDto.categoryId = evaluationDto.categoryId;
                    GradeEvaluationDto.selectedTitle = evaluationDto.selectedTitle;
                    usedGradebookLookupsIDs.add(evaluationDto.selectedTitle);
                    GradeEvaluationDto.maxValue = evaluationDto.maxValue;
                    GradeEvaluationDto.minValue = evaluationDto.minValue;
                    GradeEvaluationDto.date = evaluationDto.date;
                    GradeEvaluationDto.approved = evaluationDto.approved;
                    GradeEvaluationDto.submitted = evaluationDto.submitted;
                    GradeEvaluationDto.note = evaluationDto.note;

                    //** make sure the evaluation student list is the same length as the mobile student list
                    List<StudentGradeDto> studentGradeDtos= new ArrayList<>();

                    // Aligns the grades with the sorted student list, so index i in every
                    // evaluation's students list belongs to index i of studentsList. For example,
                    // with students [A, B, C] and grades only for C and A, the result is [A's
                    // grade, an empty placeholder for B, C's grade]. Grades for students outside
                    // the list are dropped.
                    for(StudentDto studentDto : gradeBookMobileObject.studentsList){
                        //** find the matching student info
                        boolean studentFound = false;
                        for(StudentGradeDto gradeDto: evaluationDto.students){
                            // Stops at the first grade whose studentId matches, so a duplicate
                            // entry for the same student is ignored; studentId must be non-null,
                            // since equals is called on it.
                            if(gradeDto.studentId.equals(studentDto.id)){
                                studentGradeDtos.add(gradeDto);
                                studentFound = true;
                                break;
                            }
                        }

                        //*** if not found - make a null
                        if(!studentFound){
                            // The placeholder with a null grade keeps the index alignment for a
                            // student who has no grade in this evaluation.
                            StudentGradeDto newGrade = new StudentGradeDto();
                            newGrade.studentId = studentDto.id;
                            newGrade.grade = null;
                            studentGradeDtos.add(newGrade);
                        }

                    }

                    //** grade dto
                    GradeEvaluationDto.students = studentGradeDtos;

                    evaluationDtos.add(GradeEvaluationDto);
                }

                //** category evaluation
                categoryDtoItem.evaluations = evaluationDtos;
                // The lookups are assigned by reference, not rebuilt, so the mobile category and
                // gradeBookDto share the same lookup list.
                categoryDtoItem.evaluationLookups = categoryDto.evaluationLookups;
                //** all categories
                categories.add(categoryDtoItem);
            }


            //** categories for mobile
            gradeBookMobileObject.usedLookups = usedGradebookLookupsIDs;
            gradeBookMobileObject.categories = categories;

            //** computed values
            ObjectMapper mapper = new ObjectMapper();
            // Jackson parses the gradeBookSettings JSON string into computed fields. A null or
            // empty string skips parsing, and a parse error is printed; both leave
            // computedFieldDto null.
            ComputedFieldDto computedFieldDto = null;
            if (gradeBookDto.gradeBookSettings != null && !gradeBookDto.gradeBookSettings.equals("")) {
                try {
                    computedFieldDto = mapper.readValue(gradeBookDto.gradeBookSettings, ComputedFieldDto.class);
                } catch(IOException e){
                    e.printStackTrace();
                }
            }
            // A single computed field with an empty title is treated as nothing stored and
            // replaced by an empty list, so the screen gets zero fields instead of one blank one.
            // The parsed computedFields must be non-null for size() to be called.
            if(computedFieldDto != null && computedFieldDto.computedFields.size()==1
                    && computedFieldDto.computedFields.get(0).title.equals("")){
                computedFieldDto = new ComputedFieldDto(); //** empty dto for empty object stored
                computedFieldDto.computedFields = new ArrayList<>();
            }

            // Can be null when there are no settings or parsing failed, so readers of the mobile
            // object must handle a null value.
            gradeBookMobileObject.computedFieldDto = computedFieldDto;
        }
    }

    public void startCourseDetailsActivity() {
        Intent intent = new Intent(this, CourseDetailsActivity.class);
        // The class title is resolved for the current locale, so selectedMaterial must still be
        // set when the response arrives.
        intent.putExtra("ClassSelected", selectedMaterial.getTitle(getLocale()));
        // FLAG_ACTIVITY_NEW_TASK is needed because the start is made from the Application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //** retry the grade book post
    public void retryGradeBookPost() {
        // Re-sends the request for the material stored when the first request was made; it throws
        // if selectedMaterial or user has been cleared.
        postGetGradeBook(selectedMaterial);
    }

    //** get grade book mobile object
    public GradeBookMobileObject getGradeBookMobileObject(){
        // Null until the first successful grade book response; a new instance replaces it on each
        // success, so screens should read it again rather than keep an old reference.
        return gradeBookMobileObject;
    }


    //** get remarks section data
    public void postGetRemarksSectionsData(){
        // Goes straight to remarksSectionServicePost, which posts an empty body to the sections
        // URL with the remarksSectionsService tag and the user's jwt.
        remarksSectionServicePost();
    }

    //*** make post to get remarks sections data
    public void remarksSectionServicePost() {

        //** make post
        post(CONSTANTS.SECTIONSANDCOURSES_WEBSERVICE_URL, new JSONObject(), CONSTANTS.SERVICE_TYPE.remarksSectionsService, user.jwt);
    }

}
