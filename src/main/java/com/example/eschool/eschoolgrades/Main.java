package com.example.eschool.eschoolgrades;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.androidquery.callback.AjaxStatus;
import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.example.eschool.eschoolgrades.AppUtils.ConstantApplicationInformation;
import com.example.eschool.eschoolgrades.AppUtils.CustomMapper;
import com.example.eschool.eschoolgrades.AppUtils.SelectedMaterialObject;
import com.example.eschool.eschoolgrades.AppUtils.UserInfo;
import com.example.eschool.eschoolgrades.AppUtils.UserProfileDto;
import com.example.eschool.eschoolgrades.Attendance.ScheduleBySectionRequest;
import com.example.eschool.eschoolgrades.Attendance.ScheduleByTeacherRequest;
import com.example.eschool.eschoolgrades.Attendance.TeacherAttendanceData;
import com.example.eschool.eschoolgrades.Attendance.TeacherScheduleData;
import com.example.eschool.eschoolgrades.Behavior.GetBehaviorSettingsResponse;
import com.example.eschool.eschoolgrades.Behavior.GetStudentsBySectionResponse;
import com.example.eschool.eschoolgrades.Behavior.GetTodayStudentBehaviorResponse;
import com.example.eschool.eschoolgrades.GradeBook.GradeBookDto;
import com.example.eschool.eschoolgrades.GradeBook.GradeBookMobileObject;
import com.example.eschool.eschoolgrades.Login.LoginActivity;
import com.example.eschool.eschoolgrades.Login.LoginRequest;
import com.example.eschool.eschoolgrades.Login.LoginResponse;
import com.example.eschool.eschoolgrades.Login.LoginWebService;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.ManagerRemarksDetailsActivity;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.ManagerRemarksFilterActivity;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.Responses.StudentPeriodRemarksResponse;
import com.example.eschool.eschoolgrades.Prek.CustomPrekMobileObject;
import com.example.eschool.eschoolgrades.Prek.PrekStudentsGradesResponse;
import com.example.eschool.eschoolgrades.Prek.StudentPrekResponse;
import com.example.eschool.eschoolgrades.Prek.StudentsData;
import com.example.eschool.eschoolgrades.SectionsAndCourses.SectionAndCourses;
import com.example.eschool.eschoolgrades.TeacherSchedule.NonTeacherScheduleResponse;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;
import com.example.eschool.eschoolgrades.GradeBook.ComputedFieldDto;
import com.example.eschool.eschoolgrades.GradeBook.GradeBookRequest;
import com.example.eschool.eschoolgrades.GradeBook.GradeCategoryDto;
import com.example.eschool.eschoolgrades.GradeBook.GradeEvaluationDto;
import com.example.eschool.eschoolgrades.GradeBook.StudentDto;
import com.example.eschool.eschoolgrades.GradeBook.StudentGradeDto;
import com.example.eschool.eschoolgrades.SectionsAndCourses.Section;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.ArrayList;
import java.util.List;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.Requests.GetPeriodRemarksRequest;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.Requests.PeriodRemarksSaveRequest;
import com.example.eschool.eschoolgrades.Remarks.RemarksDto;
import com.example.eschool.eschoolgrades.Remarks.StudentRemarkDto;
import java.net.HttpURLConnection;
import com.example.eschool.eschoolgrades.Attendance.AttendanceRequest;
import com.example.eschool.eschoolgrades.Attendance.Acknowledgement;
import com.example.eschool.eschoolgrades.Attendance.AttendanceNotificationRequest;
import com.example.eschool.eschoolgrades.Prek.PrekStudentsGradesRequest;
import com.example.eschool.eschoolgrades.Prek.CompetenceDto;
import com.example.eschool.eschoolgrades.Prek.StudentCompetenceGrade;
import com.example.eschool.eschoolgrades.Prek.StudentCompetenceGradeResponse;
import com.example.eschool.eschoolgrades.Prek.StudentPrekLookup;
import com.example.eschool.eschoolgrades.Prek.StudentPrekRequest;
import com.example.eschool.eschoolgrades.Prek.StudentSavePrekRequest;
import com.example.eschool.eschoolgrades.Prek.StudentsCompetenceGrade;
import com.example.eschool.eschoolgrades.Prek.StudentsPrekGrades;
import com.example.eschool.eschoolgrades.Behavior.GetStudentsByCourseRequest;
import com.example.eschool.eschoolgrades.Behavior.GetStudentsBySectionRequest;
import com.example.eschool.eschoolgrades.Behavior.AddStudentBehaviorRequest;
import com.example.eschool.eschoolgrades.Behavior.AddStudentBehaviorResponse;
import com.example.eschool.eschoolgrades.Behavior.BehaviorNotifyParentsRequest;
import com.example.eschool.eschoolgrades.Behavior.BehaviorStudentDto;
import com.example.eschool.eschoolgrades.Behavior.DeleteStudentBehaviorRequest;
import com.example.eschool.eschoolgrades.Behavior.GetBehaviorSettingsRequest;
import com.example.eschool.eschoolgrades.Behavior.GetTodayStudentBehaviorRequest;
import com.example.eschool.eschoolgrades.Behavior.StudentInfoDto;
import java.util.Collections;
import java.util.Comparator;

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
/**
 * One instance serves every screen, so the fields below carry state from one request to the next,
 * for example from a fetch to the later save of the same data.
 */
/*
 * Central hub for the app's screens and server calls, kept in the Application object so it
 * outlives any single activity. Activities register themselves in the fields below. Requests go
 * out through post, tagged with a SERVICE_TYPE, and each response is routed by
 * onCustomServiceResponse to a handler for that type. The handler turns the AjaxStatus code into a
 * success or failure callback on whichever screen is registered. The navigation methods start a
 * screen with FLAG_ACTIVITY_NEW_TASK, then finish the other registered screens and clear their
 * fields.
 */
/**
 * Only one instance exists per process, so its activity fields can keep pointing at screens that
 * have already finished unless they are set back to null; every close routine below pairs finish()
 * with the matching setter called with null.
 */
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
/**
 * As the Application object there is one instance per process, so its fields outlive single
 * screens and carry data from one screen to the next.
 */
/*
 * Keeps the screens' shared state in the Application and runs the PreK grade and teacher schedule
 * flows: a request is posted with a URL, a JSON body, a service type and the user's jwt, and a
 * matching on...Response method handles the outcome. PreK type two builds a grid of every student
 * against every competence from prekStudentsGradesResponse. PreK type one builds, for one student,
 * a list of lookup options per competence from studentPrekResponse. Both builders replace
 * customPrekMobileObject, which the save builders later read. user, selectedMaterial and
 * customMapper must be set before any request, and screens register in the activity fields so
 * results can reach them.
 */
/*
 * PreK grade screens (loading, building, saving and error handling for
 * both PreK types) and the teacher schedule response handling.
 */
/*
 * Acts as a shared hub between the school-schedule screens and the web service: it posts schedule
 * requests with the user's token, turns the response status into a success or failure path, and
 * sends the result to a teacher schedule screen, starting a new one if none is registered. The
 * open activities are held in fields, and on most schedule outcomes the other registered screens
 * are told to hide loaders, close drawers and finish. The pending request fields must be set by a
 * post method before its response arrives, because the handlers read the ids from them. Schedule
 * data from the service is kept in shared response fields that the screens then read.
 */
/**
 * The Application object lives as long as the process, so these fields outlast any one screen. Any
 * activity kept in them stays referenced until its setter is given null.
 */
/*
 * Acts as the process-wide hub that sits between the screens and the school web services, for
 * attendance schedules, manager attendance and behaviour students. Each flow follows the same
 * pattern. A post method turns a request object into JSON with customMapper and calls post with a
 * service type and the user's jwt. The matching response handler sorts the AjaxStatus code into a
 * failure or success path. Success handlers store mapped data in shared fields and notify or
 * launch screens, while failure handlers show a custom toast or pass the error code on; the screen
 * references those handlers use must be registered beforehand.
 */
/**
 * Because an Application object lives as long as the process, the fields here outlive any single
 * activity and work as shared state between the screens that reach this object.
 */
/*
 * Acts as the app-wide hub for the behavior and manager-remark web services. Each postX method
 * builds a request, turns it into JSON through customMapper and sends it with post, tagged with a
 * service type and the user's jwt. The matching onPostXResponse sorts the AjaxStatus code into an
 * XSucceed or XFailed handler. Those handlers update cached responses and whichever screen fields
 * are non-null at that moment. user and customMapper must be set before any post is made, and
 * sectionAndCourses must be loaded before the add-behavior success handlers run.
 */
/**
 * Lives for the whole process, so the screen and response fields below act as state shared between
 * activities; every callback reads them when it runs, not when its request was sent.
 */
/*
 * Holds process-wide state in a single Application subclass: references to the screens currently
 * registered, server responses for schedule, attendance and behavior data, the signed-in user and
 * a modified flag. Code holding the Main instance stores and reads this shared state through the
 * paired setters and getters, and values stay until overwritten or the process ends.
 * periodRemarksOtherScreensClose walks the registered screens, dismisses their loaders and
 * drawers, finishes them and clears each reference. getSortedList orders student lists in place by
 * a localized name picked through a numeric flag, which is kept on the user object.
 */
/**
 * When registered as the application class, Android creates one instance per process before any
 * activity, so every field here is shared by all screens for the life of the process.
 */
public class Main extends Application {
    AttendanceActivity attendanceActivity;
    BehaviorFiltersActivity behaviorFiltersActivity;
    BehaviorManagerFiltersActivity behaviorManagerFiltersActivity;
    BehaviorStudentAdditionActivity behaviorStudentAdditionActivity;
    BehaviorStudentTodayActivity behaviorStudentTodayActivity;
    BehaviorStudentsActivity behaviorStudentsActivity;
    CourseDetailsActivity courseDetailsActivity;
    CustomMapper customMapper;
    CustomPrekMobileObject customPrekMobileObject;
    CustomWebService customWebService;
    DashBoardsActivity dashBoardsActivity;
    GetTodayStudentBehaviorResponse getTodayStudentBehaviorResponse;
    LoginActivity loginActivity;
    LoginWebService loginWebService;
    ManagerAttendanceActivity managerAttendanceActivity;
    private ManagerRemarksDetailsActivity managerRemarksDetailsActivity;
    ManagerRemarksFilterActivity managerRemarksFilterActivity;
    NonTeacherAttendanceScheduleActivity nonTeacherAttendanceScheduleActivity;
    NonTeacherScheduleActivity nonTeacherScheduleActivity;
    NonTeacherScheduleResponse nonTeacherScheduleCellsResponse;
    NonTeacherScheduleResponse nonTeacherScheduleResponse;
    PrekDetailsActivity prekDetailsActivity;
    PrekFiltersActivity prekFiltersActivity;
    PrekStudentsGradesResponse prekStudentsGradesResponse;
    RemarksDetailsActivity remarksDetailsActivity;
    RemarksFiltersActivity remarksFiltersActivity;
    ScheduleActivity scheduleActivity;
    ScheduleBySectionRequest scheduleBySectionRequest;
    ScheduleByTeacherRequest scheduleByTeacherRequest;
    SectionsAndCoursesActivity sectionsAndCoursesActivity;
    SelectedMaterialObject selectedMaterial;
    StudentPrekResponse studentPrekResponse;
    StudentsData studentsData;
    TeacherScheduleActivity teacherScheduleActivity;
    private boolean modified = false;
    public String getLocale() {
        return user.locale != null ? user.locale : Locale.getDefault().getLanguage();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createApplicationDirectories();
        initGetSharedPreferences();
        loginWebService = new LoginWebService(this);
        customWebService = new CustomWebService(this);
        customMapper = new CustomMapper();
        setLanguageFromDatabase();
    }

    public void setLanguageFromDatabase() {
        String languageString = getSharedPreferencesLanguage();
        if (languageString != null && !languageString.equals(""))
            user.locale = languageString;
    }

    public void updateUserLanguage(String userLanguage) {
        user.locale = userLanguage;
        updateSharedPreferencesLanguage();
    }

    public void updateSharedPreferencesLanguage() {
        SharedPreferences sharedPref = getSharedPreferences("com.example.eschool.eschoolgrades", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("GradeBookLocale", user.locale);
        editor.apply();
    }

    public String getSharedPreferencesLanguage() {
        SharedPreferences sharedPref = getSharedPreferences("com.example.eschool.eschoolgrades", 0);
        String locale = sharedPref.getString("GradeBookLocale", null);
        return locale;
    }

    public int getLanguageIndexByConstant() {
        int index = 0;
        String language = getSharedPreferencesLanguage();
        switch (language != null ? language : "") {
            case "en":
                index = 0;
                break;
            case "fr":
                index = 1;
                break;
            case "ar":
                index = 2;
                break;
            default:
                // Fall back to the user's current locale
                switch(user.locale != null ? user.locale : "") {
                    case "en":
                        index = 0;
                        break;
                    case "fr":
                        index = 1;
                        break;
                    case "ar":
                        index = 2;
                }
        }
        return index;
    }

    public String getLanguageByIndex (int index) {
        String language;
        switch (index) {
            case 0:
                language = "en";
                break;
            case 1:
                language = "fr";
                break;
            case 2:
                language = "ar";
                break;
            default:
                language = "en";
        }
        return language;
    }

    public void createApplicationDirectories() {
        Main.createFolder("gradeBook");
        Main.createFolder(CONSTANTS.CONTACTS_THUMB_FOLDER_PATH);
        Main.createEmptyHiddenFile(CONSTANTS.CONTACTS_THUMB_FOLDER_PATH + File.separator + ".nomedia");
    }

    public static void createFolder(String folderName){
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public static void createEmptyHiddenFile(String filePath){
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initGetSharedPreferences() {
        user = new UserInfo(false);
        SharedPreferences sharedPref = getSharedPreferences("com.example.eschool.eschoolgrades", 0);
        boolean userExist = sharedPref.getBoolean("GradeBookUserExists", false);
        if (userExist) {
            String jwt = sharedPref.getString("GradeBookjwt", null);
            String userName = sharedPref.getString("GradeBookUserName", null);
            String passWord = sharedPref.getString("GradeBookPassword", null);
            String locale = Locale.getDefault().getLanguage();
            int sortingFlag = sharedPref.getInt("GradeBooksortFlag", CONSTANTS.SORT_FIRST_LAST_NAME);
            String profileImage = sharedPref.getString("GradeBookProfileImage", null);
            String userLocalizedName = sharedPref.getString("GradeBookUserLocalizedName", null);
            user = new UserInfo(userName, passWord, jwt, locale, sortingFlag, profileImage, userLocalizedName);
        }
    }

    private void clearSharedPreferencesData() {
        SharedPreferences sharedPref = getSharedPreferences("com.example.eschool.eschoolgrades", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("GradeBookUserExists", false);
        editor.putString("GradeBookUserName", null);
        editor.putString("GradeBookPassword", null);
        editor.putString("GradeBookjwt", null);
        editor.putString("GradeBookProfileImage", null);
        editor.apply();

        user.clearUserInfo();
    }

    public boolean userExists() {
        return user.userExists;
    }

    public UserInfo user;
    LoginRequest request;

    //Courses Detiails attributes
    private SectionAndCourses sectionAndCourses;
    private GradeBookDto gradeBookDto;
    private GradeBookDto modifiedGradeBookDto;
    private GradeBookMobileObject gradeBookMobileObject;

    private TeacherScheduleData teacherScheduleData;
    private TeacherAttendanceData teacherAttendanceData;

    public StudentPeriodRemarksResponse studentPeriodRemarksResponse;

    private GetBehaviorSettingsResponse getBehaviorSettingsResponse;
    private GetStudentsBySectionResponse getStudentsBySectionResponse;
    public void onConfirmMaterialSelection(SelectedMaterialObject selectedMaterial, int sortFlag) {
        saveSortingOption(sortFlag);
        setSortFlag(sortFlag);
        this.selectedMaterial = selectedMaterial;
        postGetGradeBook(selectedMaterial);
    }

    private void saveSortingOption(int sortFlag) {
        SharedPreferences sharedPref = getSharedPreferences("com.example.eschool.eschoolgrades", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("GradeBooksortFlag", sortFlag);
        editor.apply();
    }

    public void updateSharedPreferences(String jwt) {
        SharedPreferences sharedPref = getSharedPreferences("com.example.eschool.eschoolgrades", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("GradeBookUserName", request.userName);
        editor.remove("GradeBookPassword");
        editor.putString("GradeBookjwt", jwt);
        editor.apply();
    }

    public void login(String userName, String password) {
        user.userName = userName;
        user.passWord = password;
        request = new LoginRequest(userName, password);
        loginWebService.post(CONSTANTS.LOGIN_WEBSERVICE_URL, customMapper.getLoginRequest(request));
    }

    public void onLoginResponse(AjaxStatus status, JSONObject object) {
        switch(status.getCode()) {
            case AjaxStatus.NETWORK_ERROR:
                showLoginFailureToast ("Network Error! Please check connectivity.");
                break;
            case AjaxStatus.TRANSFORM_ERROR:
                showLoginFailureToast ("Server Failure! Try again.");
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                showLoginFailureToast ("Server Failure! Try again.");
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:  logoutNotAuthorizedUser();
                break;
            case AjaxStatus.AUTH_ERROR:
                showLoginFailureToast ("Server Failure! Try again.");
                break;
            default:
                if (object != null) {
                    boolean loggedIn;
                    String statusnew = "false";
                    try {
                        statusnew = object.getString("loggedIn");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loggedIn = statusnew.equals(("true")) ? true : false;
                    if (loggedIn) {
                        onLoginSucceed(object);
                    } else {
                        showLoginFailureToast ("Login Failed!");
                    }
                } else {
                    showLoginFailureToast ("Login Failed!");
                }
                break;
        }
    }

    private void postUserProfile() {
        ConstantApplicationInformation userProfileRequest = new ConstantApplicationInformation(user.jwt);
        JSONObject userProfileRequestObject = customMapper.getUserProfileRequest(userProfileRequest);
        post(CONSTANTS.PROFILE_SERVICE_ADDRESS, userProfileRequestObject, CONSTANTS.SERVICE_TYPE.userProfile, user.jwt);
    }

    private void onUserProfileResponse(AjaxStatus status, JSONObject object) {
        switch(status.getCode()) {
            case AjaxStatus.NETWORK_ERROR:
                showLoginFailureToast ("Network Error! Please check connectivity.");
                break;
            case AjaxStatus.TRANSFORM_ERROR:
                showLoginFailureToast ("Server Failure! Try again.");
                break;
            case AjaxStatus.AUTH_ERROR:
                showLoginFailureToast ("Server Failure! Try again.");
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                showLoginFailureToast ("Server Failure! Try again.");
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED: showLoginFailureToast ("Authentication Error!");
                logoutNotAuthorizedUser();
                break;
            default:
                if (object != null) {
                    onUserProfileSucceed(object);
                } else {
                    showLoginFailureToast ("Login Failed!");
                }
                break;
        }
    }

    private void onUserProfileSucceed(JSONObject object) {
        if (object != null) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.w("","");
            }
            UserProfileDto currentUserProfile = customMapper.getUserProfileResponseObject(object);
            user.profileImage = currentUserProfile.getProfileImagePath();
            user.userLocalizedName = currentUserProfile.userLocalizedName.getLocalizedFiledByLocal(user.locale);
            if(currentUserProfile.userCompositeId.id2 != 2) {
                showLoginFailureToast ("Authentication Error!");
                logoutNotAuthorizedUser();
            }
            else {
                createNewSharedPreferences();
                startDashBoardsActivity();
            }
        }
    }

    private void onLoginSucceed(JSONObject object) {
        LoginResponse response = customMapper.getLoginResponse(object);
        if(!response.loggedIn) {
            showLoginFailureToast ("Login Failed!");
        }
        else {
            user.jwt = response.jwt;
            if(user.locale == null || user.locale.equals(""))
                user.locale = Locale.getDefault().getLanguage();
            user.sortFlag = CONSTANTS.SORT_FIRST_LAST_NAME;
            user.userExists = true;
            postUserProfile();
        }
    }

    private void createNewSharedPreferences() {
        SharedPreferences sharedPref = getSharedPreferences("com.example.eschool.eschoolgrades", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("GradeBookUserName", user.userName);
        editor.remove("GradeBookPassword");
        editor.putString("GradeBookjwt", user.jwt);
        editor.putInt("GradeBooksortFlag", user.sortFlag);
        editor.putString("GradeBookLocale", user.locale);
        editor.putBoolean("GradeBookUserExists", user.userExists);
        editor.putString("GradeBookProfileImage", user.profileImage);
        editor.putString("GradeBookUserLocalizedName", user.userLocalizedName);
        editor.apply();
    }

    private void showLoginFailureToast(String errorText) {
        if(loginActivity !=null) {
            loginActivity.hideLoader();
            LayoutInflater inflater = loginActivity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_error_toast_layout,
                    (ViewGroup) loginActivity.findViewById(R.id.toast_layout_root));

            TextView toastText = layout.findViewById(R.id.error_toast_text);
            toastText.setText(errorText);

            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
    }

    private void logoutNotAuthorizedUser() {
        logout();
    }

    public void initUserInfo(String jwt) {

    }

    public void showLoginSucceedToast() {
        CharSequence text = "Login Succeed!";
        int duration = Toast.LENGTH_SHORT;

        Toast toast = Toast.makeText(this, text, duration);
        toast.show();
    }

    public void logout() {
        setModified(false);

        if(sectionsAndCoursesActivity != null) {
            sectionsAndCoursesActivity.closeDrawer();
            sectionsAndCoursesActivity.finish();
            setSectionsAndCoursesActivity(null);
        }
        if(courseDetailsActivity != null) {
            courseDetailsActivity.closeDrawer();
            courseDetailsActivity.finish();
            setCourseDetailsActivity(null);
        }
        if(remarksDetailsActivity != null) {
            remarksDetailsActivity.closeDrawer();
            remarksDetailsActivity.finish();
            setRemarksDetailsActivity(null);
        }
        if(remarksFiltersActivity != null) {
            remarksFiltersActivity.closeDrawer();
            remarksFiltersActivity.finish();
            setRemarksFiltersActivity(null);
        }
        if(dashBoardsActivity !=null) {
            dashBoardsActivity.closeDrawer();
            dashBoardsActivity.finish();
            setDashBoardsActivity(null);
        }
        if(loginActivity !=null) {
            loginActivity.hideLoader();
            loginActivity.finish();
            setLoginActivity(null);
        }
        if(scheduleActivity != null) {
            scheduleActivity.closeDrawer();
            scheduleActivity.finish();
            setScheduleActivity(null);
        }
        if(prekFiltersActivity != null) {
            prekFiltersActivity.closeDrawer();
            prekFiltersActivity.finish();
            setPrekFiltersActivity(null);
        }

        if(prekDetailsActivity != null) {
            prekDetailsActivity.closeDrawer();
            prekDetailsActivity.finish();
            setPrekDetailsActivity(null);
        }
        if(teacherScheduleActivity != null) {
            teacherScheduleActivity.closeDrawer();
            teacherScheduleActivity.finish();
            setTeacherScheduleActivity(null);
        }
        if(nonTeacherScheduleActivity != null) {
            nonTeacherScheduleActivity.closeDrawer();
            nonTeacherScheduleActivity.hideLoaders();
            nonTeacherScheduleActivity.finish();
            setNonTeacherScheduleActivity(null);
        }
        if(nonTeacherAttendanceScheduleActivity != null) {
            nonTeacherAttendanceScheduleActivity.closeDrawer();
            nonTeacherAttendanceScheduleActivity.hideLoaders();
            nonTeacherAttendanceScheduleActivity.finish();
            setNonTeacherAttendanceScheduleActivity(null);
        }
        if(behaviorManagerFiltersActivity != null) {
            behaviorManagerFiltersActivity.hideLoader();
            behaviorManagerFiltersActivity.closeDrawer();
            behaviorManagerFiltersActivity.finish();
            setBehaviorManagerFiltersActivity(null);
        }
        if(behaviorFiltersActivity != null) {
            behaviorFiltersActivity.hideLoader();
            behaviorFiltersActivity.closeDrawer();
            behaviorFiltersActivity.finish();
            setBehaviorFiltersActivity(null);
        }
        if(behaviorStudentsActivity != null) {
            behaviorStudentsActivity.hideLoader();
            behaviorStudentsActivity.closeDrawer();
            behaviorStudentsActivity.finish();
            setBehaviorStudentsActivity(null);
        }
        if(remarksFiltersActivity != null) {
            remarksFiltersActivity.hideLoader();
            remarksFiltersActivity.closeDrawer();
            remarksFiltersActivity.finish();
            setRemarksFiltersActivity(null);
        }
        if(remarksDetailsActivity != null) {
            remarksDetailsActivity.hideLoader();
            remarksDetailsActivity.closeDrawer();
            remarksDetailsActivity.finish();
            setRemarksDetailsActivity(null);
        }
        if(managerRemarksDetailsActivity != null) {
            managerRemarksDetailsActivity.hideLoader();
            managerRemarksDetailsActivity.closeDrawer();
            managerRemarksDetailsActivity.finish();
            setManagerRemarksDetailsActivity(null);
        }
        if(managerRemarksFilterActivity != null) {
            managerRemarksFilterActivity.hideLoader();
            managerRemarksFilterActivity.closeDrawer();
            managerRemarksFilterActivity.finish();
            setManagerRemarksFilterActivity(null);
        }

        clearSharedPreferencesData();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //Get sections data

    public void postGetSectionsData() {
        if(loginActivity !=null) {
            loginActivity.setLoaderMessage(getResources().getString(R.string.login_loader_retrieving_data_message));
        }
        sectionServicePost();
    }

    public void sectionServicePost() {
        post(CONSTANTS.SECTIONSANDCOURSES_WEBSERVICE_URL, new JSONObject(), CONSTANTS.SERVICE_TYPE.sectionsService, user.jwt);
    }

    public void onSectionGetResponse(AjaxStatus status, JSONObject object) {
        if(loginActivity !=null)
            loginActivity.finish();
        switch(status.getCode()) {
            case AjaxStatus.NETWORK_ERROR:
                onGetSectionsDataFailed(status.getCode());
                break;
            case AjaxStatus.TRANSFORM_ERROR:
                onGetSectionsDataFailed(status.getCode());
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                onGetSectionsDataFailed(status.getCode());
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:  showLoginFailureToast ("Authentication Error!");
                logoutNotAuthorizedUser();
                break;
            case AjaxStatus.AUTH_ERROR:
                onGetSectionsDataFailed(status.getCode());
                break;
            default:
                if (object != null) {
                    onSectionsGetSucceed(object);
                } else {
                    onGetSectionsDataFailed(status.getCode());
                }
                break;
        }
    }

    public void onSectionsGetSucceed(JSONObject object) {
        sectionAndCourses = customMapper.getSectionsAndCoursesResponse(object);
        if(sectionsAndCoursesActivity != null) {
            sectionsAndCoursesActivity.onLoadSectionSucceed();
        }
        else {
            startNewSectionsActivity(true, HttpURLConnection.HTTP_OK);
        }
        gradesOtherScreensClose();
    }

    public void onGetSectionsDataFailed(int error) {
        if(sectionsAndCoursesActivity == null) {
            startNewSectionsActivity(false, error);
        }
        else {
            sectionsAndCoursesActivity.onLoadSectionsFailure(error);
        }
        gradesOtherScreensClose();
    }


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
            setNonTeacherScheduleActivity(null);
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
            case AjaxStatus.TRANSFORM_ERROR:
            case AjaxStatus.AUTH_ERROR:
            case HttpURLConnection.HTTP_BAD_REQUEST:
                onGetManagerRemarksSectionsDataFailed(status.getCode());
                break;

            //** network error failure
            case AjaxStatus.NETWORK_ERROR:
                onGetManagerRemarksSectionsDataFailed(status.getCode());
                break;

            //** unauthorized user logout
            case HttpURLConnection.HTTP_UNAUTHORIZED:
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
            startNewManagerRemarksSectionsFilterActivity(true, HttpURLConnection.HTTP_OK);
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
            setNonTeacherScheduleActivity(null);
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
            case AjaxStatus.TRANSFORM_ERROR:
            case AjaxStatus.AUTH_ERROR:
            case HttpURLConnection.HTTP_BAD_REQUEST:
                onGradeBookGetFailed("Server Failure! Try again.");
                break;

            //** network error failure
            case AjaxStatus.NETWORK_ERROR:
                onGradeBookGetFailed("Network Error! Please check connectivity.");
                break;

            // On 401 the toast is shown and the sections loader is stopped before logout, so the
            // loader does not keep spinning after the session ends.
            case HttpURLConnection.HTTP_UNAUTHORIZED:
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
        if (sectionsAndCoursesActivity == null) return;
        //** stop grade book get loader
        sectionsAndCoursesActivity.hideLoaderOnFailure();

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


    /*******************************************************************************************/
    /***************************************** Remarks *****************************************/

    public void onRemarksSectionGetResponse(AjaxStatus status, JSONObject json) {
        // Error codes fall through to the shared failure call after the switch. Only a non-null
        // body on any other code returns early as a success.
        switch (status.getCode()) {
            case HttpURLConnection.HTTP_BAD_REQUEST:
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
        else startNewRemarksSectionsActivity(true, HttpURLConnection.HTTP_OK);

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
            setNonTeacherScheduleActivity(null);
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
            case HttpURLConnection.HTTP_BAD_REQUEST:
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
            case HttpURLConnection.HTTP_BAD_REQUEST:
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
            case HttpURLConnection.HTTP_BAD_REQUEST:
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
            case AjaxStatus.TRANSFORM_ERROR:
            case AjaxStatus.AUTH_ERROR:
                generalFailure = "Server Failure! Try again.";
                onSaveGradeBookGetFailed(generalFailure);
                break;

            case AjaxStatus.NETWORK_ERROR:
                generalFailure = "Network Error! Please check connectivity.";
                onSaveGradeBookGetFailed(generalFailure);
                break;

            case HttpURLConnection.HTTP_BAD_REQUEST:
                onSaveGradeBookGetFailed("Server Failure! Try again.");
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
            setNonTeacherScheduleActivity(null);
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
     * In this switch, every branch leads to a callback. A 401 shows the
     * authentication toast and logs out. Any other code succeeds when a JSON body is present and
     * otherwise fails with "Save Failed!".
     */
    public void onSaveRemarksResponse(AjaxStatus status, JSONObject json) {
        String generalFailure = "Save Failed!";
        switch (status.getCode()) {
            case AjaxStatus.TRANSFORM_ERROR:
            case AjaxStatus.AUTH_ERROR:
            case HttpURLConnection.HTTP_BAD_REQUEST:
                onSaveGradeBookRemarksGetFailed("Server Failure! Try again.");
                break;
            case AjaxStatus.NETWORK_ERROR:
                onSaveGradeBookRemarksGetFailed("Network Error! Please check connectivity.");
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
            case AjaxStatus.TRANSFORM_ERROR:  //Json error thrown as of now.
            case AjaxStatus.AUTH_ERROR:
            case HttpURLConnection.HTTP_BAD_REQUEST:
                onGetScheduleFailed(status.getCode());
                break;

            case AjaxStatus.NETWORK_ERROR:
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
            setNonTeacherScheduleActivity(null);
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
            case AjaxStatus.TRANSFORM_ERROR:
            case AjaxStatus.AUTH_ERROR:
            case HttpURLConnection.HTTP_BAD_REQUEST:
                onGetAttendanceDataFailed("Server Failure! Try again.");
                break;

            case AjaxStatus.NETWORK_ERROR:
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
            case AjaxStatus.NETWORK_ERROR: // network error
                onSaveAttendanceDataFailed("Network Error! Please check connectivity.");
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED: // Authorization error
                onSaveAttendanceDataFailed("Authentication Error!");
                logoutNotAuthorizedUser();
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
            case AjaxStatus.AUTH_ERROR:
            case AjaxStatus.TRANSFORM_ERROR:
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
            case AjaxStatus.NETWORK_ERROR: // network error
                onPostAttendanceNotifyParentsFailed("Notifying parents failed! Network Error! Please check connectivity.");
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED: // Authorization error
                onPostAttendanceNotifyParentsFailed("Notifying parents failed! Authentication Error!");
                logoutNotAuthorizedUser();
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
            case AjaxStatus.AUTH_ERROR:
            case AjaxStatus.TRANSFORM_ERROR:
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
            case AjaxStatus.NETWORK_ERROR: // network error
                onGetPrekFiltersDataFailed(status.getCode());
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED: // Authorization error
                onGetPrekFiltersDataFailed(status.getCode());
                logoutNotAuthorizedUser();
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
            case AjaxStatus.AUTH_ERROR:
            case AjaxStatus.TRANSFORM_ERROR:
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
            startNewPrekSectionsActivity(true, HttpURLConnection.HTTP_OK);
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
            setNonTeacherScheduleActivity(null);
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
            case AjaxStatus.NETWORK_ERROR: // network error
                onGetPrekAvailableStudentsFailed("Network Error! Please check connectivity.");
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED: // Authorization error
                showLoginFailureToast("Authentication Error!");
                logoutNotAuthorizedUser();
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
            case AjaxStatus.AUTH_ERROR:
            case AjaxStatus.TRANSFORM_ERROR:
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
     * Dispatches on the course's competenceGradeType. Type 2 fetches grades data, which also gives
     * the competences, so a course with no students opens with its competences and no rows. Type 1
     * opens the type-one details screen whatever the list holds. A null type reports failure. Any
     * other value does nothing, so the filters loader stays as it was.
     */
    public void onGetPrekAvailableStudentsSucceed(JSONObject response)
    {
        studentsData = customMapper.getPrekStudentsAvailableResponse(response);
        if(selectedMaterial.course.competenceGradeType != null)
        {
            if (selectedMaterial.course.competenceGradeType == 2 && studentsData != null && studentsData.studentsList != null && !studentsData.studentsList.isEmpty())
                postGetPreKData(selectedMaterial);
            else if(selectedMaterial.course.competenceGradeType == 2 && studentsData != null && studentsData.studentsList != null && studentsData.studentsList.isEmpty())
                postGetPreKData(selectedMaterial);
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
            case AjaxStatus.NETWORK_ERROR: // network error
                onGetPreKDataFailed("Network Error! Please check connectivity.");
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED: // Authorization error
                showLoginFailureToast("Authentication Error!");
                logoutNotAuthorizedUser();
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
            case AjaxStatus.AUTH_ERROR:
            case AjaxStatus.TRANSFORM_ERROR:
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

/**
 * Hides the filters screen's loader, then shows the given text in the custom error toast for
 * Toast.LENGTH_LONG.
 */
public void onGetPreKDataEmpty(String errorText) {
    if (prekFiltersActivity != null) {
        prekFiltersActivity.hideLoader();
    }
    // Show Error Toast
    LayoutInflater  inflater = prekFiltersActivity.getLayoutInflater();
    // The error layout is inflated with the filters screen's toast_layout_root as its parent view
    // group.
    View layout = inflater.inflate(R.layout.custom_error_toast_layout,
            (ViewGroup)prekFiltersActivity.findViewById(R.id.toast_layout_root));

    // The message goes into error_toast_text inside the inflated layout.
    TextView text = (TextView) layout.findViewById(R.id.error_toast_text);
    text.setText(errorText);

    // The toast uses the application context and shows the custom view instead of a plain text
    // toast.
    Toast toast = new Toast(getApplicationContext());
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setView(layout);
    toast.show();
}

/**
 * The details screen is opened from the Application context, which is not an Activity, so
 * FLAG_ACTIVITY_NEW_TASK is required. The grade type extra tells the screen which PreK type to
 * show.
 */
public void startPrekDetailsActivity() {
    Intent prekDetailsIntent = new Intent(this,PrekDetailsActivity.class);
    prekDetailsIntent.putExtra("PREK_OBJECT_TYPE", selectedMaterial.course.competenceGradeType);
    prekDetailsIntent.putExtra("PREK_DETAILS_BREADCRUMB_TEXT",selectedMaterial.getTitle(getLocale()));
    prekDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(prekDetailsIntent);
}

/**
 * Builds the same intent as startPrekDetailsActivity, with the same extras and flag.
 */
public void startPrekTypeOneDetailsActivity() {
    Intent prekDetailsIntent = new Intent(this,PrekDetailsActivity.class);
    prekDetailsIntent.putExtra("PREK_OBJECT_TYPE", selectedMaterial.course.competenceGradeType);
    prekDetailsIntent.putExtra("PREK_DETAILS_BREADCRUMB_TEXT",selectedMaterial.getTitle(getLocale()));
    prekDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(prekDetailsIntent);
}

/**
 * Builds the type two grid: one copied CompetenceDto per competence in sortCompetences order, each
 * holding one grade per student in sorted student order. A student with no stored grade gets a
 * placeholder. For example, 3 students and 2 competences with 4 stored grades give 2 lists of 3
 * entries, 2 of them placeholders with null gradeValue.
 */
public void generatePreDetailsObject() {

    customPrekMobileObject = new CustomPrekMobileObject();
    customPrekMobileObject.teacherName = prekStudentsGradesResponse.teacherName;

    // studentsList
    customPrekMobileObject.studentsList = new ArrayList<StudentDto>();
    // Builds a separate list from studentsData before sorting it with user.sortFlag.
    for (StudentDto student : studentsData.studentsList) {
        customPrekMobileObject.studentsList.add(student);
    }

    // sort students
    customPrekMobileObject.studentsList = getSortedList(customPrekMobileObject.studentsList,user.sortFlag);

    // Generate CompetenceDto List
    List<CompetenceDto> locCompetenceDtos = new ArrayList<CompetenceDto>();
    // Each competence is copied field by field into a new CompetenceDto, and only the copy
    // receives the student grade list.
    for (CompetenceDto compDto : prekStudentsGradesResponse.sortCompetences()) {
        CompetenceDto tmpComptenceDto = new CompetenceDto();
        tmpComptenceDto.competenceOrder = compDto.competenceOrder;
        tmpComptenceDto.courseId = compDto.courseId;
        tmpComptenceDto.courseOrder = compDto.courseOrder;
        tmpComptenceDto.id = compDto.id;
        tmpComptenceDto.intermediateCompetence = compDto.intermediateCompetence;
        tmpComptenceDto.leafCompetence = compDto.leafCompetence;
        tmpComptenceDto.mainCompetence = compDto.mainCompetence;
        tmpComptenceDto.maxGrade = compDto.maxGrade;
        tmpComptenceDto.sectionId = compDto.sectionId;
        tmpComptenceDto.sessionId = compDto.sessionId;

        // Generate Students Competence Grade
        List<StudentsCompetenceGrade> locStudentsCompetenceGrades = new ArrayList<StudentsCompetenceGrade>();
        // Uses the sorted list, so each competence's grade list is in the same order as the
        // student list.
        for (StudentDto std : customPrekMobileObject.studentsList) {

            // Check For Grade For The Student
            Boolean foundStudentGrade = false;
            // Linear search over all stored grades for each student and competence pair. The first
            // match wins and later duplicates are ignored.
            for (StudentsCompetenceGrade std_grade : prekStudentsGradesResponse.studentCompetencesGrade) {
                // studentId and competenceId on each stored grade must be non-null, because equals
                // is called on them.
                if (std_grade.studentId.equals(std.id) && std_grade.competenceId.equals(tmpComptenceDto.id)) {
                    foundStudentGrade = true;
                    // The stored grade object is added itself, not a copy, so edits made through
                    // the grid change the response's grade objects.
                    locStudentsCompetenceGrades.add(std_grade);
                    break;
                }
            }

            if (!foundStudentGrade) {
                // Placeholder for an ungraded cell: ids are set so the save request can still send
                // it, and gradeValue stays null.
                StudentsCompetenceGrade locNewGrade = new StudentsCompetenceGrade();
                locNewGrade.studentId = std.id;
                locNewGrade.gradeValue = null;
                locNewGrade.competenceId = compDto.id;
                locStudentsCompetenceGrades.add(locNewGrade);
            }
        }

        tmpComptenceDto.studentsCompetenceGrades = locStudentsCompetenceGrades;

        locCompetenceDtos.add(tmpComptenceDto);
    }

    customPrekMobileObject.competenceDtos = locCompetenceDtos;
}

/**
 * Re-sends the PreK data request for the current selectedMaterial.
 */
public void retryGetPrekDataPost() {
    postGetPreKData(selectedMaterial);
}

/**
 * Flattens the edited grid into a request and posts it; the result arrives at
 * onSaveTypeTwoPreKDataResponse.
 */
public void saveTypeTwoPrek(CustomPrekMobileObject selectedObject) {

    PrekStudentsGradesRequest prekStudentsGradesRequest = generatePrekTypeTwoSaveObject(selectedObject);
    postSaveTypeTwoPreKData(prekStudentsGradesRequest);
}

private void postSaveTypeTwoPreKData(PrekStudentsGradesRequest prekStudentsGradesRequest) {
    // The body is the request serialized by customMapper, sent with the user's jwt.
    post(CONSTANTS.PREK_SAVE_WEBSERVICE_URL,
            customMapper.getPrekStudentsGradesRequest(prekStudentsGradesRequest),
            CONSTANTS.SERVICE_TYPE.savePrekSecondTypeGrades,
            user.jwt);
}

/**
 * TRANSFORM_ERROR, AUTH_ERROR and 400 report a server failure. NETWORK_ERROR reports a network
 * error. 401 shows an authentication toast and logs the user out without calling the failure
 * handler. Any other code is judged only by whether a body arrived: null counts as a network
 * error, and otherwise the save succeeds without the body being read.
 */
public void onSaveTypeTwoPreKDataResponse(AjaxStatus status, JSONObject json) {
    switch (status.getCode()) {
        case AjaxStatus.TRANSFORM_ERROR:
        case AjaxStatus.AUTH_ERROR:
        case HttpURLConnection.HTTP_BAD_REQUEST:
            onSaveTypeTwoPreKDataFailed("Server Failure! Try again.");
            break;
        case AjaxStatus.NETWORK_ERROR:
            onSaveTypeTwoPreKDataFailed("Network Error! Please check connectivity.");
            break;
        case HttpURLConnection.HTTP_UNAUTHORIZED:
            showLoginFailureToast("Authentication Error!");
            logoutNotAuthorizedUser();
            break;
        default: {
            // Code Here User No Needs Logout
            if (json == null) {
                onSaveTypeTwoPreKDataFailed("Network Error! Please check connectivity.");
                break;
            }
            else {

                onSaveTypeTwoPreKDataSucceed();

            }
        }
    }
}

/**
 * On success it hides the details screen's loaders, tells the screen the save worked, then shows
 * the success toast inflated into sucess_toast_layout_root.
 */
public void onSaveTypeTwoPreKDataSucceed() {

    prekDetailsActivity.hideLoaders();
    prekDetailsActivity.onSavePrekSucceed();

    // Show Success Toast
    LayoutInflater  inflater = prekDetailsActivity.getLayoutInflater();
    View layout = inflater.inflate(R.layout.success_custom_toast_layout,
            (ViewGroup)prekDetailsActivity.findViewById(R.id.sucess_toast_layout_root));

    Toast toast = new Toast(getApplicationContext());
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setView(layout);
    toast.show();
}

/**
 * On failure it hides the loaders and passes the message to the details screen, then calls
 * setModified(true).
 */
public void onSaveTypeTwoPreKDataFailed(String errorText) {
    prekDetailsActivity.hideLoaders();

    prekDetailsActivity.onSavePrekFailed(errorText);

    setModified(true);
}

/**
 * Every cell of the grid becomes one StudentsPrekGrades entry, null grades included, so 2
 * competences with 3 students give 6 entries. Order is competence first, then student.
 */
public PrekStudentsGradesRequest generatePrekTypeTwoSaveObject(CustomPrekMobileObject customPrekMobileObject) {

    // Run On All Grades
    List<StudentsPrekGrades> locGradesList = new ArrayList<StudentsPrekGrades>();

    for (CompetenceDto cmp : customPrekMobileObject.competenceDtos) {

        for (StudentsCompetenceGrade grd : cmp.studentsCompetenceGrades) {

            StudentsPrekGrades tmpGrade = new StudentsPrekGrades();
            tmpGrade.competenceId = grd.competenceId;
            tmpGrade.studentId = grd.studentId;
            tmpGrade.grade = grd.gradeValue;

            locGradesList.add(tmpGrade);
        }
    }

    // Constructor order is section, course, period, then the grade list.
    PrekStudentsGradesRequest prekStudentsGradesRequest = new PrekStudentsGradesRequest(selectedMaterial.getSectionId(),
            selectedMaterial.getCourseId(),
            selectedMaterial.getPeriodId(),
            locGradesList);

    return prekStudentsGradesRequest;
}

/**
 * Requests one student's type one grades; the result arrives at onGetPrekByStudentDataResponse.
 */
public void postGetPrekByStudentData(Integer studentId) {

    // Constructor order here is student, course, section, period, which differs from the type two
    // request.
    StudentPrekRequest studentPrekRequest = new StudentPrekRequest(studentId,
            selectedMaterial.getCourseId(),
            selectedMaterial.getSectionId(),
            selectedMaterial.getPeriodId());

    post(CONSTANTS.PREK_GET_DATA_BY_STUDENT_WEBSERVICE_URL,
            customMapper.getPrekTypeOneStudentGradesRequest(studentPrekRequest),
            CONSTANTS.SERVICE_TYPE.getPrekDataByStudentService,
            user.jwt);
}

/**
 * Uses the same status mapping as the save handlers. A non-null body is mapped into
 * studentPrekResponse and the type one view model is rebuilt. If a response object and the details
 * screen both exist, the type one views are created. Otherwise the "No Data To Show" message is
 * shown.
 */
public void onGetPrekByStudentDataResponse(AjaxStatus status, JSONObject json) {
    switch (status.getCode()) {
        case AjaxStatus.TRANSFORM_ERROR:
        case AjaxStatus.AUTH_ERROR:
        case HttpURLConnection.HTTP_BAD_REQUEST:
            onGetPrekByStudentDataFailed("Server Failure! Try again.");
            break;
        case AjaxStatus.NETWORK_ERROR:
            onGetPrekByStudentDataFailed("Network Error! Please check connectivity.");
            break;
        case HttpURLConnection.HTTP_UNAUTHORIZED:
            showLoginFailureToast("Authentication Error!");
            logoutNotAuthorizedUser();
            break;
        default: {
            // Code Here User No Needs Logout
            if (json == null) {
                onGetPrekByStudentDataFailed("Network Error! Please check connectivity.");
                break;
            }
            else {
                studentPrekResponse = customMapper.getPrekTypeOneStudentGradesResponse(json);

                generatePrekTypeOneDetailsObject();

                if (studentPrekResponse != null && prekDetailsActivity != null) {
                    prekDetailsActivity.createPrekTypeOneViews();
                    prekDetailsActivity.hideLoaders();
                } else {
                    onGetPrekByStudentDataEmpty("No Data To Show");
                }
            }
        }
    }
}

/**
 * Resets whichever PreK screens are registered: the filters loader is hidden through its failure
 * path, and the details screen hides its loaders and refreshes its selected student. The error
 * toast is then inflated from the filters screen.
 */
public void onGetPrekByStudentDataFailed(String errorText) {

    if (prekFiltersActivity != null) {
        prekFiltersActivity.hideLoaderOnFailure();
    }
    if (prekDetailsActivity != null) {
        prekDetailsActivity.hideLoaders();
        prekDetailsActivity.refreshStudentSelected();
    }

    // Show Error Toast
    LayoutInflater  inflater = prekFiltersActivity.getLayoutInflater();
    View layout = inflater.inflate(R.layout.custom_error_toast_layout,
            (ViewGroup)prekFiltersActivity.findViewById(R.id.toast_layout_root));

    TextView text = (TextView) layout.findViewById(R.id.error_toast_text);
    text.setText(errorText);

    Toast toast = new Toast(getApplicationContext());
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setView(layout);
    toast.show();
}

/**
 * Same steps as onGetPreKDataEmpty: hides the filters loader and shows the text in the error
 * toast.
 */
public void onGetPrekByStudentDataEmpty(String errorText) {
    if (prekFiltersActivity != null) {
        prekFiltersActivity.hideLoader();
    }

    // Show Error Toast
    LayoutInflater  inflater = prekFiltersActivity.getLayoutInflater();
    View layout = inflater.inflate(R.layout.custom_error_toast_layout,
            (ViewGroup)prekFiltersActivity.findViewById(R.id.toast_layout_root));

    TextView text = (TextView) layout.findViewById(R.id.error_toast_text);
    text.setText(errorText);

    Toast toast = new Toast(getApplicationContext());
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setView(layout);
    toast.show();
}

/**
 * Builds the type one view model for one student. Each competence, in sortCompetences order, gets
 * a running number within its intermediate group and one option per lookup entry. Options matching
 * the student's saved grade are marked selected. Unlike type two, the response's own CompetenceDto
 * objects are changed and reused.
 */
public void generatePrekTypeOneDetailsObject() {
    // Generate CustomMobilePrekObject
    customPrekMobileObject = new CustomPrekMobileObject();

    List<CompetenceDto> locCompetenceDtos = new ArrayList<CompetenceDto>();

    StudentCompetenceGrade blankStudentCompGrade = new StudentCompetenceGrade();
    Integer studentCompetenceGradeId = -1;

    // Numbering restarts at 1 only when a non-null intermediate name differs from the last one.
    // For example, names A, A, B, null, B get numbers 1, 2, 1, 2, 3, because a null name neither
    // resets the count nor changes the remembered name.
    int compCounter = 1;
    String compMedName = "";
    for (CompetenceDto compDto : studentPrekResponse.sortCompetences()) {

        // Get CompetenceCurrentNumber
        if (compDto.intermediateCompetence != null && !compMedName.equals(compDto.intermediateCompetence)) {
            compCounter = 1;
            compMedName = compDto.intermediateCompetence;
        }

        compDto.compCounter = compCounter;

        // Generate StudentCompetenceGrade[] For All StudentGrades for the competence. Each One For One Possible Selection
        List<StudentCompetenceGrade> locStudentCompetenceGrades = new ArrayList<StudentCompetenceGrade>();

        // Options are built in lookup order, so option i always matches lookup entry i in the
        // marking loop below.
        for (StudentPrekLookup loc_course_competence_lookup : studentPrekResponse.prekGradesLookup) {

            StudentCompetenceGrade student_compGrd = new StudentCompetenceGrade();
            student_compGrd.competenceId = compDto.id;
            // The option label is the lookup text localized with getLocale().
            student_compGrd.text = loc_course_competence_lookup.text.getLocalizedFiledByLocal(getLocale());
            student_compGrd.selected = false;
            student_compGrd.initiallySelected = false;
            // grade and tempGrade both start as the lookup value; the save builder may later set
            // grade to 0.
            student_compGrd.grade = loc_course_competence_lookup.value;
            student_compGrd.tempGrade = loc_course_competence_lookup.value;


            locStudentCompetenceGrades.add(student_compGrd);
        }

        // Set Student Competence Already Selected Grades
        for (int studentGradeIterator = 0; studentGradeIterator < studentPrekResponse.prekGradesLookup.size(); studentGradeIterator++) {

            for (StudentCompetenceGradeResponse respGrade : studentPrekResponse.studentCompetencesGrade) {
                // respGrade.competenceGradeLookup must be non-null, because equals is called on
                // it.
                if (respGrade.competenceGradeLookup.equals(studentPrekResponse.prekGradesLookup.get(studentGradeIterator).value) && respGrade.competenceId.equals(compDto.id)) {
                    locStudentCompetenceGrades.get(studentGradeIterator).selected = true;
                    locStudentCompetenceGrades.get(studentGradeIterator).initiallySelected = true;
                    // Holds the last matched lookup value, which becomes selectedCompetenceId.
                    studentCompetenceGradeId = respGrade.competenceGradeLookup;
                    break;
                }
            }
        }

        compDto.studentCompetenceGrades = locStudentCompetenceGrades;
        // Stays -1 when the student has no saved grade for this competence.
        compDto.selectedCompetenceId = studentCompetenceGradeId;

        locCompetenceDtos.add(compDto);

        // The counter advances after each competence, and studentCompetenceGradeId is reset so the
        // next competence does not inherit a match.
        compCounter++;

        // Reset studentCompetenceGradeId
        studentCompetenceGradeId = -1;
    }

    // Copies the course remark from the response into the view model.
    customPrekMobileObject.studentPrekCourseRemark = studentPrekResponse.studentPrekCourseRemark;
    customPrekMobileObject.competenceDtos = locCompetenceDtos;

}

/**
 * Builds the per-student save request, including the remark, and posts it; the result arrives at
 * onSaveTypeOnePreKDataResponse.
 */
public void saveTypeOnePrek(CustomPrekMobileObject selectedObject, Integer studentId, String studentPrekCourseRemarks) {

    StudentSavePrekRequest studentSavePrekRequest = generatePrekTypeOneSaveObject(selectedObject,studentId,studentPrekCourseRemarks);
    postSaveTypeOnePreKData(studentSavePrekRequest);
}

private void postSaveTypeOnePreKData(StudentSavePrekRequest studentSavePrekRequest) {
    post(CONSTANTS.PREK_SAVE_DATA_BY_STUDENT_WEBSERVICE_URL,
            customMapper.getStudentSavePrekRequest(studentSavePrekRequest),
            CONSTANTS.SERVICE_TYPE.saveTypeOnePrekGrades,
            user.jwt);
}

/**
 * Uses the same status mapping as onSaveTypeTwoPreKDataResponse, but routes to the type one
 * success and failure handlers.
 */
public void onSaveTypeOnePreKDataResponse(AjaxStatus status, JSONObject json) {
    switch (status.getCode()) {
        case AjaxStatus.TRANSFORM_ERROR:
        case AjaxStatus.AUTH_ERROR:
        case HttpURLConnection.HTTP_BAD_REQUEST:
            onSaveTypeOnePreKDataFailed("Server Failure! Try again.");
            break;
        case AjaxStatus.NETWORK_ERROR:
            onSaveTypeOnePreKDataFailed("Network Error! Please check connectivity.");
            break;
        case HttpURLConnection.HTTP_UNAUTHORIZED:
            showLoginFailureToast("Authentication Error!");
            logoutNotAuthorizedUser();
            break;
        default: {
            // Code Here User No Needs Logout
            if (json == null) {
                onSaveTypeOnePreKDataFailed("Network Error! Please check connectivity.");
                break;
            }
            else {

                onSaveTypeOnePreKDataSucceed();

            }
        }
    }
}

/**
 * On success it hides loaders, notifies the details screen and shows the success toast, the same
 * as the type two success handler.
 */
public void onSaveTypeOnePreKDataSucceed() {

    prekDetailsActivity.hideLoaders();
    prekDetailsActivity.onSavePrekSucceed();

    // Show Success Toast
    LayoutInflater  inflater = prekDetailsActivity.getLayoutInflater();
    View layout = inflater.inflate(R.layout.success_custom_toast_layout,
            (ViewGroup)prekDetailsActivity.findViewById(R.id.sucess_toast_layout_root));

    Toast toast = new Toast(getApplicationContext());
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setView(layout);
    toast.show();
}

/**
 * On failure it hides loaders, passes the message to the details screen, then calls
 * setModified(true).
 */
public void onSaveTypeOnePreKDataFailed(String errorText) {
    prekDetailsActivity.hideLoaders();

    prekDetailsActivity.onSavePrekFailed(errorText);

    setModified(true);
}

/**
 * Sends only the selected options for each competence. Take options v1, v2, v3 with v2 saved
 * before. If v3 is now selected, v3 is sent and v2's grade becomes 0 in the view model but v2 is
 * not sent. If nothing is selected, v2 is sent with grade 0. If v2 is still selected, v2 is sent
 * unchanged.
 */
public StudentSavePrekRequest generatePrekTypeOneSaveObject(CustomPrekMobileObject customPrekMobileObject, Integer studentId, String studentRemarks) {

    StudentSavePrekRequest locStudentSavePrekRequest = new StudentSavePrekRequest();
    locStudentSavePrekRequest.studentId = studentId;
    locStudentSavePrekRequest.crs_id = selectedMaterial.getCourseId();
    locStudentSavePrekRequest.prd_id = selectedMaterial.getPeriodId();
    locStudentSavePrekRequest.sec_id = selectedMaterial.getSectionId();

    List<StudentCompetenceGrade> locSelectedStudentCompetenceGrades = new ArrayList<StudentCompetenceGrade>();

    // Generate Save Object
    for (CompetenceDto compDto : customPrekMobileObject.competenceDtos) {
        int selectedIndex = -1;
        int initialIndex = -1;
        for (int i=0;i<compDto.studentCompetenceGrades.size(); i++) {
            // Every selected option is added, so several selections in one competence all go into
            // the request.
            if (compDto.studentCompetenceGrades.get(i).selected) {

                locSelectedStudentCompetenceGrades.add(compDto.studentCompetenceGrades.get(i));

                // Remember that at least one grade is selected
                selectedIndex = i;
            }

            // Find Initial Index. If a previously selected grade is no longer selected, its grade is reset to 0.
            if (!compDto.studentCompetenceGrades.get(i).selected && compDto.studentCompetenceGrades.get(i).initiallySelected) {
                initialIndex = i;
                // Changes the view model in place: an option that was saved before but is now
                // deselected keeps grade 0 after this call.
                compDto.studentCompetenceGrades.get(i).grade = 0;
            }

        }

        // If nothing is selected now, send the initially selected grade (reset to 0)
        if (selectedIndex < 0 && initialIndex > -1) {
            // Uses the last deselected option that was saved before, when no option is selected
            // now.
            locSelectedStudentCompetenceGrades.add(compDto.studentCompetenceGrades.get(initialIndex));
        }
    }

    locStudentSavePrekRequest.studentCompetenceGrades = locSelectedStudentCompetenceGrades;
    locStudentSavePrekRequest.studentPrekCourseRemark = studentRemarks;

    return locStudentSavePrekRequest;
}

/**
 * Asks for the full schedule with an empty JSON body; the result arrives at
 * onGetTeacherScheduleResponse.
 */
public void postGetTeacherSchedule() {

    post(CONSTANTS.FULL_SCHEDULE_SERVICE_ADDRESS,
            new JSONObject(),
            CONSTANTS.SERVICE_TYPE.getTeacherScheduleService,
            user.jwt);
}

/**
 * Every failure passes the raw status code to onGetTeacherScheduleFailed. 401 also logs the user
 * out, and a null body with any other code counts as a failure.
 */
public void onGetTeacherScheduleResponse(AjaxStatus status, JSONObject json) {
    switch (status.getCode()) {
        case AjaxStatus.TRANSFORM_ERROR:
        case AjaxStatus.AUTH_ERROR:
        case HttpURLConnection.HTTP_BAD_REQUEST:
            onGetTeacherScheduleFailed(status.getCode());
            break;
        case AjaxStatus.NETWORK_ERROR:
            onGetTeacherScheduleFailed(status.getCode());
            break;
        case HttpURLConnection.HTTP_UNAUTHORIZED:
            onGetTeacherScheduleFailed(status.getCode());
            logoutNotAuthorizedUser();
            break;
        default: {
            // Code Here User No Needs Logout
            if (json == null) {
                onGetTeacherScheduleFailed(status.getCode());
                break;
            }
            else {
                onGetTeacherScheduleSucceed(json);
                break;
            }
        }
    }
}

/**
 * Maps both schedule objects from the same JSON. teacherScheduleData.editable picks between the
 * teacher screen and the non-teacher screen. If the chosen screen is open it is refreshed,
 * otherwise a new one is started. teacherScheduleOtherScreensClose runs in every case.
 * teacherScheduleData must be non-null after mapping, because editable is read from it.
 */
public void onGetTeacherScheduleSucceed(JSONObject json) {


    // Reset all during request to get full schedule
    scheduleBySectionRequest = null;
    scheduleByTeacherRequest = null;


    // Map the response to the schedule objects
    teacherScheduleData = customMapper.getScheduleResponseObject(json);
    nonTeacherScheduleCellsResponse = customMapper.getNonTeacherScheduleResponseObject(json);

    // Start Schedule Activity
    if (teacherScheduleActivity != null && teacherScheduleData.editable) {
        teacherScheduleActivity.onLoadSectionSucceed(null, null, false);
        teacherScheduleActivity.hideLoaders();
    }
    else if (nonTeacherScheduleActivity != null && !teacherScheduleData.editable) {
        nonTeacherScheduleActivity.onLoadSectionSucceed();
        nonTeacherScheduleActivity.hideLoaders();
    }
    else {

        // Render TeacherScheduleActivity
        if (teacherScheduleActivity == null && teacherScheduleData.editable) {
            startNewTeacherScheduleActivity(true,HttpURLConnection.HTTP_OK, null);
        }
        // Render NonTeacherScheduleActivity
        else if (nonTeacherScheduleActivity == null && !teacherScheduleData.editable) {
            startNewNonTeacherScheduleActivity(true,HttpURLConnection.HTTP_OK);
        }
    }

    // Runs after every successful load, whether a screen was refreshed or a new one was started.
    teacherScheduleOtherScreensClose();
}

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
        newIntent.putExtra("getScheduleFailKey", errorCode);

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
            case AjaxStatus.TRANSFORM_ERROR:
            case AjaxStatus.AUTH_ERROR:
            case HttpURLConnection.HTTP_BAD_REQUEST:
                onGetScheduleByTeacherFailed(status.getCode());
                break;
            case AjaxStatus.NETWORK_ERROR:
                onGetScheduleByTeacherFailed(status.getCode());
                break;
            // The failure is reported first, so the schedule screen is updated before the logout
            // starts.
            case HttpURLConnection.HTTP_UNAUTHORIZED:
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
            startNewTeacherScheduleActivity(true, HttpURLConnection.HTTP_OK, teacherId);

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
            case AjaxStatus.TRANSFORM_ERROR:
            case AjaxStatus.AUTH_ERROR:
            case HttpURLConnection.HTTP_BAD_REQUEST:
                onGetScheduleBySectionFailed(status.getCode());
                break;
            case AjaxStatus.NETWORK_ERROR:
                onGetScheduleBySectionFailed(status.getCode());
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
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
            startNewTeacherScheduleActivity(true, HttpURLConnection.HTTP_OK, null);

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
            case AjaxStatus.TRANSFORM_ERROR:
            case AjaxStatus.AUTH_ERROR:
            case HttpURLConnection.HTTP_BAD_REQUEST:
                String errorText = "Server Failure! Try again.";
                onSaveScheduleFailed(errorText);
                break;
            case AjaxStatus.NETWORK_ERROR:
                errorText = "Network Error! Please check connectivity.";
                onSaveScheduleFailed(errorText);
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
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
    /**
     * Codes 401, -101, -102, -103 and 400 always fail; any other code, such as 200, counts as
     * success only when the body is non-null. For example, 200 with a body calls Succeed, while
     * 500 with a null body calls Failed(500).
     */
    public void onGetAttendanceScheduleBySectionResponse(AjaxStatus status, JSONObject response) {
        switch (status.getCode()){
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                onGetAttendanceScheduleBySectionFailed(status.getCode());
                // The failure callback runs before logout, so the schedule screen gets the 401
                // code and hides its loaders first.
                logoutNotAuthorizedUser();
                break;
            case AjaxStatus.NETWORK_ERROR:
                onGetAttendanceScheduleBySectionFailed(status.getCode());
                break;
            case AjaxStatus.AUTH_ERROR:
                onGetAttendanceScheduleBySectionFailed(status.getCode());
                break;
            case AjaxStatus.TRANSFORM_ERROR:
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
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                onGetManagerAttendanceDataFailed("Authentication Error!");
                logoutNotAuthorizedUser();
                break;
            case AjaxStatus.NETWORK_ERROR:
                onGetManagerAttendanceDataFailed("Network Error! Please check connectivity.");
                break;
            case AjaxStatus.AUTH_ERROR:
                onGetManagerAttendanceDataFailed("Server Failure! Try again.");
                break;
            case AjaxStatus.TRANSFORM_ERROR:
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
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                onSaveManagerAttendanceDataFailed("Authentication Error!");
                logoutNotAuthorizedUser();
                break;
            case AjaxStatus.NETWORK_ERROR:
                onSaveManagerAttendanceDataFailed("Network Error! Please check connectivity.");
                break;
            case AjaxStatus.AUTH_ERROR:
                onSaveManagerAttendanceDataFailed("Server Failure! Try again.");
                break;
            case AjaxStatus.TRANSFORM_ERROR:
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
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                logoutNotAuthorizedUser();
                onPostGetBehaviorFiltersDataFailed(status.getCode());
                break;
            case AjaxStatus.NETWORK_ERROR:
                onPostGetBehaviorFiltersDataFailed(status.getCode());
                break;
            case AjaxStatus.AUTH_ERROR:
                onPostGetBehaviorFiltersDataFailed(status.getCode());
                break;
            case AjaxStatus.TRANSFORM_ERROR:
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
                startBehaviorFiltersActivity(true, HttpURLConnection.HTTP_OK);
        } else if (sectionAndCourses.isManager == true) {
            if (behaviorManagerFiltersActivity != null) {
                behaviorManagerFiltersActivity.onLoadSectionSucceed();
                behaviorManagerFiltersActivity.hideLoader();
            } else
                startBehaviorManagerFiltersActivity(true, HttpURLConnection.HTTP_OK);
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
            setNonTeacherScheduleActivity(null);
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
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                showLoginFailureToast("Authentication Error!");
                logoutNotAuthorizedUser();
                break;
            case AjaxStatus.NETWORK_ERROR:
                onPostGetStudentsBySectionFailed("Network Error! Please check connectivity.");
                break;
            case AjaxStatus.AUTH_ERROR:
                onPostGetStudentsBySectionFailed("Server Failure! Try again.");
                break;
            case AjaxStatus.TRANSFORM_ERROR:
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
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                logoutNotAuthorizedUser();
                onPostGetStudentsByCourseFailed(status.getCode());
                break;
            case AjaxStatus.NETWORK_ERROR:
                onPostGetStudentsByCourseFailed(status.getCode());
                break;
            case AjaxStatus.AUTH_ERROR:
                onPostGetStudentsByCourseFailed(status.getCode());
                break;
            case AjaxStatus.TRANSFORM_ERROR:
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

	//=============================== Application Methods ====================================
	public String getErrorText(int errorCode) {
		// Only 401 and -101 get their own text; -103, -102, 400 and every unlisted code, including
		// 200 or 500, return the server-failure text, e.g. getErrorText(500) gives "Server
		// Failure! Try again.".
		String errorText;
		switch (errorCode) {
			case AjaxStatus.TRANSFORM_ERROR:
				errorText = "Server Failure! Try again.";
				break;
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				errorText = "Authentication Error!";
				break;
			case AjaxStatus.AUTH_ERROR:
				errorText = "Server Failure! Try again.";
				break;
			case HttpURLConnection.HTTP_BAD_REQUEST:
				errorText = "Server Failure! Try again.";
				break;
			case AjaxStatus.NETWORK_ERROR:
				errorText = "Network Error! Please check connectivity.";
				break;
			default:
				errorText = "Server Failure! Try again.";
				break;

		}
		return errorText;
	}

	//=============================== Get Student Today Behavior Service ====================================
	public void postGetStudentTodayBehaviorRequest(GetTodayStudentBehaviorRequest getTodayStudentBehaviorRequest) {
		// The request object is mapped as given; no fields are filled in here.
		JSONObject getStudentsBySectionRequestJsonObj
				= customMapper.mapGetTodayStudentBehaviorRequest(getTodayStudentBehaviorRequest);
		post(CONSTANTS.GET_STUDENT_TODAY_BEHAVIOR_WEBSERVICE_URL, getStudentsBySectionRequestJsonObj,
				CONSTANTS.SERVICE_TYPE.getTodayStudentBehavior, user.jwt);
	}

	public void onPostGetStudentTodayBehaviorResponse(AjaxStatus status, JSONObject responseJson) {
		// All response handlers in this file share this routing; the status code alone decides
		// failure for the listed codes, whatever body arrived.
		int errorCode = status.getCode();
		switch (errorCode) {
			// The empty cases fall through, so -103, -102, -101 and 400 all reach the same failure
			// call.
			case AjaxStatus.TRANSFORM_ERROR:

			case AjaxStatus.AUTH_ERROR:

			case AjaxStatus.NETWORK_ERROR:

			case HttpURLConnection.HTTP_BAD_REQUEST:
				onPostGetStudentTodayBehaviorFailed(errorCode);
				break;
			// On 401 the user is logged out first and the failure handler still runs, so the
			// screen gets its error toast too.
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				logoutNotAuthorizedUser();
				onPostGetStudentTodayBehaviorFailed(errorCode);
				break;
			// Any unlisted code, success or not, is judged only by whether a JSON body arrived; a
			// null body becomes a failure carrying that code.
			default:
				if (responseJson != null) {
					onPostGetStudentTodayBehaviorSucceed(responseJson);
				} else {
					onPostGetStudentTodayBehaviorFailed(errorCode);
				}
				break;
		}
	}

	public void onPostGetStudentTodayBehaviorSucceed(JSONObject responseJson) {
		// The cache is replaced before startBehaviorStudentTodayActivity runs; the students screen
		// is told afterwards.
		getTodayStudentBehaviorResponse = customMapper.mapGetTodayStudentBehaviorResponse(responseJson);
		startBehaviorStudentTodayActivity();
		if (behaviorStudentsActivity != null) {
			behaviorStudentsActivity.onGetStudentTodayBehaviorServiceSucceed();
		}
	}

	public void onPostGetStudentTodayBehaviorFailed(int errorCode) {
		// Without a registered students screen the failure is dropped with no message.
		if (behaviorStudentsActivity != null) {
			behaviorStudentsActivity.hideLoader();
			LayoutInflater inflater = behaviorStudentsActivity.getLayoutInflater();
			// The toast layout is inflated from the students screen's inflater, using its
			// toast_layout_root view as the parent for layout parameters.
			final View layout = inflater.inflate(R.layout.custom_error_toast_layout, (ViewGroup) behaviorStudentsActivity.findViewById(R.id.toast_layout_root));
			TextView text = (TextView) layout.findViewById(R.id.error_toast_text);
			text.setText(getErrorText(errorCode));
			Toast toast = new Toast(getApplicationContext());
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		}
	}

	//=============================== Delete Student Behavior Service ====================================
	public void postDeleteStudentBehavior(String studentBehaviorHashId) {
		// Only the hash id is set on the request; nothing else is sent.
		DeleteStudentBehaviorRequest deleteStudentBehaviorRequest = new DeleteStudentBehaviorRequest();
		deleteStudentBehaviorRequest.studentBehaviorHashId = studentBehaviorHashId;
		JSONObject deleteStudentBehaviorRequestJSON = customMapper.mapDeleteStudentBehaviorRequest(deleteStudentBehaviorRequest);
		post(CONSTANTS.DELETE_STUDENT_BEHAVIOR_WEBSERVICE_URL, deleteStudentBehaviorRequestJSON,
				CONSTANTS.SERVICE_TYPE.deleteStudentBehavior, user.jwt);
	}

	public void onPostDeleteStudentBehaviorResponse(AjaxStatus status, JSONObject responseJson) {
		int errorCode = status.getCode();
		switch (errorCode) {
			case AjaxStatus.TRANSFORM_ERROR:

			case AjaxStatus.AUTH_ERROR:

			case AjaxStatus.NETWORK_ERROR:

			case HttpURLConnection.HTTP_BAD_REQUEST:
				onPostDeleteStudentBehaviorFailed(errorCode);
				break;
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				logoutNotAuthorizedUser();
				onPostDeleteStudentBehaviorFailed(errorCode);
				break;
			default:
				if (responseJson != null) {
					onPostDeleteStudentBehaviorSucceed(responseJson);
				} else {
					onPostDeleteStudentBehaviorFailed(errorCode);
				}
				break;
		}
	}

	public void onPostDeleteStudentBehaviorSucceed(JSONObject responseJson) {
		Acknowledgement acknowledgement = customMapper.mapAcknowledgement(responseJson);
		// A false acknowledgement runs neither the success nor the failure callback, so the today
		// screen gets no update.
		if (acknowledgement.acknowledgement) {
			if (behaviorStudentTodayActivity != null) {
				behaviorStudentTodayActivity.onBehaviorDeletionSucceed();
			}
		}
	}

	/**
	 * Clears isSelected on every cached student, then redraws the list; it does nothing when the
	 * students screen is not registered.
	 */
	public void resetStudentsSelection() {
		if (behaviorStudentsActivity != null) {
			List<BehaviorStudentDto> students = getGetStudentsBySectionResponse().students;
			for (BehaviorStudentDto behaviorStudentDto : students) {
				behaviorStudentDto.isSelected = false;
			}
			behaviorStudentsActivity.populateStudentsListView(false);
		}
	}

	public void onPostDeleteStudentBehaviorFailed(int errorCode) {
		if (behaviorStudentTodayActivity != null) {
			behaviorStudentTodayActivity.onBehaviorDeletionFailed(getErrorText(errorCode));
		}
	}

	//=============================== Get Behavior Settings Service ====================================
	public void postGetBehaviorSettings() {
		GetBehaviorSettingsRequest getBehaviorSettingsRequest = new GetBehaviorSettingsRequest();
		// Settings are requested per class, taken from the currently selected section.
		getBehaviorSettingsRequest.classId = selectedMaterial.section.class_id;
		JSONObject getBehaviorSettingsRequestJSON = customMapper.mapGetBehaviorSettingsRequest(getBehaviorSettingsRequest);
		post(CONSTANTS.GET_BEHAVIOR_SETTINGS_WEBSERVICE_URL, getBehaviorSettingsRequestJSON,
				CONSTANTS.SERVICE_TYPE.getBehaviorSettings, user.jwt);
	}

	public void onPostGetBehaviorSettingsResponse(AjaxStatus status, JSONObject responseJson) {
		int errorCode = status.getCode();
		switch (errorCode) {
			case AjaxStatus.TRANSFORM_ERROR:

			case AjaxStatus.AUTH_ERROR:

			case AjaxStatus.NETWORK_ERROR:

			case HttpURLConnection.HTTP_BAD_REQUEST:
				onPostGetBehaviorSettingsFailed(errorCode);
				break;
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				logoutNotAuthorizedUser();
				onPostGetBehaviorSettingsFailed(errorCode);
				break;
			default:
				if (responseJson != null) {
					onPostGetBehaviorSettingsSucceed(responseJson);
				} else {
					onPostGetBehaviorSettingsFailed(errorCode);
				}
				break;
		}
	}

	public void onPostGetBehaviorSettingsSucceed(JSONObject responseJson) {
		getBehaviorSettingsResponse = customMapper.mapGetBehaviorSettingsResponse(responseJson);
		// Both possible calling screens have their loaders hidden, since either may have started
		// the request, before the addition screen opens.
		if (behaviorStudentsActivity != null) {
			behaviorStudentsActivity.hideLoader();
		}
		if (behaviorStudentTodayActivity != null) {
			behaviorStudentTodayActivity.hideLoader();
		}
		startBehaviorStudentAdditionActivity();
	}

	public void onPostGetBehaviorSettingsFailed(int errorCode) {
		// The today screen's loader is hidden only when the students screen is also registered,
		// and no toast appears unless the students screen is present.
		if (behaviorStudentsActivity != null) {
			behaviorStudentsActivity.hideLoader();
			if (behaviorStudentTodayActivity != null) {
				behaviorStudentTodayActivity.hideLoader();
			}
			LayoutInflater inflater = behaviorStudentsActivity.getLayoutInflater();
			final View layout = inflater.inflate(R.layout.custom_error_toast_layout, (ViewGroup) behaviorStudentsActivity.findViewById(R.id.toast_layout_root));
			TextView text = (TextView) layout.findViewById(R.id.error_toast_text);
			text.setText(getErrorText(errorCode));
			Toast toast = new Toast(getApplicationContext());
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		}
	}


	//=============================== Behavior Notify Parents Service ====================================
	public void postBehaviorNotifyParents(BehaviorNotifyParentsRequest behaviorNotifyParentsRequest) {
		// Any students list the caller set is replaced; only cached students with isSelected true
		// are copied, e.g. three students with two selected send two StudentInfoDto entries of id,
		// name and parentId.
		behaviorNotifyParentsRequest.students = new ArrayList<StudentInfoDto>();
		List<BehaviorStudentDto> students = getGetStudentsBySectionResponse().students;
		for (BehaviorStudentDto behaviorStudentDto : students) {
			if (behaviorStudentDto.isSelected) {
				behaviorNotifyParentsRequest.students.add(new StudentInfoDto(behaviorStudentDto.id,
						behaviorStudentDto.name, behaviorStudentDto.parentId));
			}
		}
		JSONObject behaviorNotifyParentsRequestJSON = customMapper.mapNotifyBehaviorRequest(behaviorNotifyParentsRequest);
		post(CONSTANTS.BEHAVIOR_NOTIFY_PARENTS_WEBSERVICE_URL, behaviorNotifyParentsRequestJSON,
				CONSTANTS.SERVICE_TYPE.behaviorNotifyParents, user.jwt);
	}

	public void onPostBehaviorNotifyParentsResponse(AjaxStatus status, JSONObject responseJson) {
		int errorCode = status.getCode();
		switch (errorCode) {
			case AjaxStatus.TRANSFORM_ERROR:

			case AjaxStatus.AUTH_ERROR:

			case AjaxStatus.NETWORK_ERROR:

			case HttpURLConnection.HTTP_BAD_REQUEST:
				onPostBehaviorNotifyParentsFailed(errorCode);
				break;
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				logoutNotAuthorizedUser();
				onPostBehaviorNotifyParentsFailed(errorCode);
				break;
			default:
				if (responseJson != null) {
					onPostBehaviorNotifyParentsSucceed(responseJson);
				} else {
					onPostBehaviorNotifyParentsFailed(errorCode);
				}
				break;
		}
	}

	public void onPostBehaviorNotifyParentsSucceed(JSONObject responseJson) {
		Acknowledgement acknowledgement = customMapper.mapAcknowledgement(responseJson);

		// When acknowledged, the today screen is told only if no addition screen is registered;
		// otherwise the addition screen gets the callback and the success toast.
		if (acknowledgement.acknowledgement) {
			if (behaviorStudentTodayActivity != null && behaviorStudentAdditionActivity == null) {
				behaviorStudentTodayActivity.onBehaviorNotifySucceed();

				LayoutInflater inflater = behaviorStudentTodayActivity.getLayoutInflater();
				final View layout = inflater.inflate(R.layout.success_custom_toast_layout,
						(ViewGroup) behaviorStudentTodayActivity.findViewById(R.id.sucess_toast_layout_root));
				TextView text = (TextView) layout.findViewById(R.id.success_text);
				text.setText("Parents Notified Successfully");
				Toast toast = new Toast(getApplicationContext());
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(layout);
				toast.show();

			} else if (behaviorStudentAdditionActivity != null) {
				behaviorStudentAdditionActivity.onBehaviorNotifySucceed();

				LayoutInflater inflater = behaviorStudentAdditionActivity.getLayoutInflater();
				final View layout = inflater.inflate(R.layout.success_custom_toast_layout,
						(ViewGroup) behaviorStudentAdditionActivity.findViewById(R.id.sucess_toast_layout_root));
				TextView text = (TextView) layout.findViewById(R.id.success_text);
				text.setText("Parents Notified Successfully");
				Toast toast = new Toast(getApplicationContext());
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(layout);
				toast.show();
			}
		} else {
			// A false acknowledgement is routed to the failure handler with 200, but that handler
			// shows a fixed "Notify Parents Failed!" text, not getErrorText.
			onPostBehaviorNotifyParentsFailed(HttpURLConnection.HTTP_OK);
		}
	}

	public void onPostBehaviorNotifyParentsFailed(int errorCode) {
		// The failure order is the reverse of success: the today screen is preferred here, and the
		// addition screen is only used when it is absent.
		if (behaviorStudentTodayActivity != null) {
			behaviorStudentTodayActivity.onBehaviorNotifyFailed(errorCode);

			LayoutInflater inflater = behaviorStudentTodayActivity.getLayoutInflater();
			final View layout = inflater.inflate(R.layout.custom_error_toast_layout,
					(ViewGroup) behaviorStudentTodayActivity.findViewById(R.id.toast_layout_root));
			TextView text = (TextView) layout.findViewById(R.id.error_toast_text);
			text.setText("Notify Parents Failed!");
			Toast toast = new Toast(getApplicationContext());
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		} else if (behaviorStudentAdditionActivity != null) {
			behaviorStudentAdditionActivity.onBehaviorNotifyFailed(errorCode);

			LayoutInflater inflater = behaviorStudentAdditionActivity.getLayoutInflater();
			final View layout = inflater.inflate(R.layout.custom_error_toast_layout,
					(ViewGroup) behaviorStudentAdditionActivity.findViewById(R.id.toast_layout_root));
			TextView text = (TextView) layout.findViewById(R.id.error_toast_text);
			text.setText("Notify Parents Failed!");
			Toast toast = new Toast(getApplicationContext());
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		}
	}


	//=============================== Add Student Behavior Service ====================================
	public void postAddBehavior(AddStudentBehaviorRequest addStudentBehaviorRequest) {
		// Single-student addition; postAddBehaviors uses the same mapper but a different URL and
		// service type.
		JSONObject addStudentBehaviorRequestJSON = customMapper.mapAddBehaviorRequest(addStudentBehaviorRequest);

		post(CONSTANTS.ADD_STUDENT_BEHAVIOR_WEBSERVICE_URL, addStudentBehaviorRequestJSON,
				CONSTANTS.SERVICE_TYPE.addStudentBehavior, user.jwt);
	}

	public void onPostAddBehaviorResponse(AjaxStatus status, JSONObject responseJson) {
		int errorCode = status.getCode();
		switch (errorCode) {
			case AjaxStatus.TRANSFORM_ERROR:

			case AjaxStatus.AUTH_ERROR:

			case AjaxStatus.NETWORK_ERROR:

			case HttpURLConnection.HTTP_BAD_REQUEST:
				onPostAddBehaviorFailed(errorCode);
				break;
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				logoutNotAuthorizedUser();
				onPostAddBehaviorFailed(errorCode);
				break;
			default:
				if (responseJson != null) {
					onPostAddBehaviorSucceed(responseJson);
				} else {
					onPostAddBehaviorFailed(errorCode);
				}
				break;
		}
	}

	public void onPostAddBehaviorSucceed(JSONObject responseJson) {
		// The mapped response carries the created studentBehavior record, which is appended to the
		// cached today list.
		AddStudentBehaviorResponse addStudentBehaviorResponse = customMapper.mapAddBehaviorResponse(responseJson);
		// The today-screen block and the addition-screen block below are independent, so both can
		// run for one response.
		if (behaviorStudentTodayActivity != null) {
			// The cached list may be null when a student had no behaviors yet, so it is created
			// before appending.
			if (getTodayStudentBehaviorResponse.studentBehaviors == null) {
				getTodayStudentBehaviorResponse.studentBehaviors = new ArrayList<>();
			}
			getTodayStudentBehaviorResponse.studentBehaviors.add(addStudentBehaviorResponse.studentBehavior);
			// With notification off, selected students are marked hasBehavior right away and keep
			// their selection; with it on, the addition screen's with-notify callback runs
			// instead.
			if (!sectionAndCourses.behaviorNotification) {
				behaviorStudentTodayActivity.onBehaviorAdditionSucceed();
				updateStudentStatus();
			} else {
				behaviorStudentAdditionActivity.onBehaviorAdditionWithNotifySucceed();
			}

		}
		if (behaviorStudentAdditionActivity != null) {
			// Only when the addition came from the students screen (no today screen) and
			// notification is off are students marked and deselected, then the list is redrawn.
			if (behaviorStudentsActivity != null && behaviorStudentTodayActivity == null) {
				if (!sectionAndCourses.behaviorNotification) {
					updateStudentsStatus();
					behaviorStudentsActivity.resetAllStudentsSelection();
					behaviorStudentsActivity.populateStudentsListView(false);
				}
			}
			behaviorStudentAdditionActivity.onBehaviorAdditionSucceed();
		}
	}


	/**
	 * Repeats the two steps the non-notify branch of onPostAddBehaviorSucceed runs directly; it
	 * dereferences behaviorStudentTodayActivity without a null check, so that screen must be
	 * registered.
	 */
	public void onSingleStudentAdditionAndNotify() {
		behaviorStudentTodayActivity.onBehaviorAdditionSucceed();
		updateStudentStatus();
	}


	//=============================== Add Students Behavior Service ====================================
	public void postAddBehaviors(AddStudentBehaviorRequest addStudentBehaviorRequest) {
		// Same request shape as postAddBehavior; only the URL and service type differ, so the
		// response is routed to the plural handlers.
		JSONObject addStudentBehaviorRequestJSON = customMapper.mapAddBehaviorRequest(addStudentBehaviorRequest);

		post(CONSTANTS.ADD_STUDENTS_BEHAVIOR_WEBSERVICE_URL, addStudentBehaviorRequestJSON,
				CONSTANTS.SERVICE_TYPE.addStudentsBehavior, user.jwt);
	}

	public void onPostAddBehaviorsResponse(AjaxStatus status, JSONObject responseJson) {
		int errorCode = status.getCode();
		switch (errorCode) {
			case AjaxStatus.TRANSFORM_ERROR:

			case AjaxStatus.AUTH_ERROR:

			case AjaxStatus.NETWORK_ERROR:

			case HttpURLConnection.HTTP_BAD_REQUEST:
				onPostAddBehaviorsFailed(errorCode);
				break;
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				logoutNotAuthorizedUser();
				onPostAddBehaviorsFailed(errorCode);
				break;
			default:
				if (responseJson != null) {
					onPostAddBehaviorsSucceed(responseJson);
				} else {
					onPostAddBehaviorsFailed(errorCode);
				}
				break;
		}
	}

	public void onPostAddBehaviorsSucceed(JSONObject responseJson) {
		// Unlike the single-add path, only an acknowledgement comes back, so nothing is appended
		// to the cached today list.
		Acknowledgement acknowledgement = customMapper.mapAcknowledgement(responseJson);

		// Without an addition screen, or with a false acknowledgement, nothing happens and no
		// failure is reported.
		if (behaviorStudentAdditionActivity != null) {
			if (acknowledgement.acknowledgement) {

				if (behaviorStudentsActivity != null && behaviorStudentTodayActivity == null) {
					if (!sectionAndCourses.behaviorNotification) {
						updateStudentsStatus();
						behaviorStudentsActivity.resetAllStudentsSelection();
						behaviorStudentsActivity.populateStudentsListView(false);
					}
				}
				behaviorStudentAdditionActivity.onBehaviorAdditionSucceed();
			}

		}

	}

	/**
	 * Uses behaviorStudentsActivity without a null check, so it must only be called while the
	 * students screen is registered.
	 */
	public void resetBehaviorSelections() {
		updateStudentsStatus();
		behaviorStudentsActivity.resetAllStudentsSelection();
		behaviorStudentsActivity.populateStudentsListView(false);
	}

	/**
	 * Selected students become hasBehavior true and are deselected, e.g. [A selected, B not]
	 * leaves A marked and unselected and B untouched; hasBehavior is never cleared here.
	 */
	public void updateStudentsStatus() {
		List<BehaviorStudentDto> students = getGetStudentsBySectionResponse().students;
		for (BehaviorStudentDto behaviorStudentDto : students) {
			if (behaviorStudentDto.isSelected) {
				behaviorStudentDto.hasBehavior = true;
				behaviorStudentDto.isSelected = false;
			}
		}
	}

	/**
	 * Like updateStudentsStatus but keeps isSelected, so the same students stay selected
	 * afterwards.
	 */
	public void updateStudentStatus() {
		List<BehaviorStudentDto> students = getGetStudentsBySectionResponse().students;
		for (BehaviorStudentDto behaviorStudentDto : students) {
			if (behaviorStudentDto.isSelected) {
				behaviorStudentDto.hasBehavior = true;
			}
		}
	}

	public void onPostAddBehaviorFailed(int errorCode) {
		// Both add paths report failure only through the addition screen, using the generic error
		// text.
		if (behaviorStudentAdditionActivity != null) {
			behaviorStudentAdditionActivity.onBehaviorAdditionFailed(getErrorText(errorCode));
		}

	}

	public void onPostAddBehaviorsFailed(int errorCode) {
		if (behaviorStudentAdditionActivity != null) {
			behaviorStudentAdditionActivity.onBehaviorAdditionFailed(getErrorText(errorCode));
		}

	}

	public void postGetPeriodRemarkSections() {
		// The request body is an empty JSON object; the service type routes the reply to the
		// period-remark handlers.
		post(CONSTANTS.SECTIONSANDCOURSES_WEBSERVICE_URL, new JSONObject(),
				CONSTANTS.SERVICE_TYPE.getManagerRemarksSections, user.jwt);
	}

	public void onPostGetPeriodRemarkSectionsResponse(AjaxStatus status, JSONObject responseJson) {
		int errorCode = status.getCode();
		switch (errorCode) {
			// Unlike the behavior services, 401 here shows a login-failure toast, logs out, and
			// calls no failure handler, so no screen is opened or told.
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				showLoginFailureToast("Authentication Error!");
				logoutNotAuthorizedUser();
				break;
			case AjaxStatus.TRANSFORM_ERROR:
			case AjaxStatus.AUTH_ERROR:
			case AjaxStatus.NETWORK_ERROR:
			case HttpURLConnection.HTTP_BAD_REQUEST:
				onPostGetPeriodRemarkSectionsFailed(errorCode);
				break;
			default:
				if (responseJson != null) {
					onPostGetPeriodRemarkSectionsSucceed(responseJson);
				} else {
					onPostGetPeriodRemarkSectionsFailed(errorCode);
				}
				break;
		}
	}

	public void onPostGetPeriodRemarkSectionsSucceed(JSONObject responseJson) {
		// The new sectionAndCourses also changes the behaviorNotification flag read by the
		// add-behavior handlers.
		sectionAndCourses = customMapper.getSectionsAndCoursesResponse(responseJson);
		// If the filter screen is already registered it is told to refresh; otherwise it is opened
		// with succeed true and code 200.
		if (managerRemarksFilterActivity != null) {
			managerRemarksFilterActivity.onLoadSectionSucceed();
		} else {
			startNewPeriodRemarksActivity(true, HttpURLConnection.HTTP_OK);
		}
		// Runs after both success and failure outcomes.
		periodRemarksOtherScreensClose();
	}

	public void onPostGetPeriodRemarkSectionsFailed(int errorCode) {
		// A failure with no open filter screen still opens it, passing false and the status code
		// so it can report the error itself.
		if (managerRemarksFilterActivity == null) {
			startNewPeriodRemarksActivity(false, errorCode);
		} else {
			managerRemarksFilterActivity.onLoadSectionsFailure(errorCode);
		}
		periodRemarksOtherScreensClose();
	}

	public void startNewPeriodRemarksActivity(Boolean succeed, int errorCode) {
		Intent intent = new Intent(this, ManagerRemarksFilterActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from the Application
		// context rather than from an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The extras keys must match those the filter screen reads; succeed is boxed as a Boolean
		// extra.
		intent.putExtra("getSectionDataKey", succeed);
		intent.putExtra("getSectionFailKey", errorCode);
		startActivity(intent);
	}

    /**
     * For each screen field that is non-null, runs the same four steps: dismiss its loader, close
     * its drawer, finish the activity and clear the field through its setter. The null checks let
     * it run with any subset of screens open, and clearing after finish means a repeated call
     * skips screens already closed. Screens held in loginActivity, attendanceActivity,
     * managerAttendanceActivity, behaviorStudentTodayActivity, behaviorStudentAdditionActivity and
     * managerRemarksFilterActivity are not touched.
     */
    public void periodRemarksOtherScreensClose()
    {
        if (prekFiltersActivity != null)
        {
            // The loader and drawer are dismissed while the activity is still running, before
            // finish() starts tearing it down.
            prekFiltersActivity.hideLoader();
            prekFiltersActivity.closeDrawer();
            prekFiltersActivity.finish();
            // Clearing the reference keeps this block from running again on a later call and drops
            // this class's hold on the finished activity.
            setPrekFiltersActivity(null);
        }

        if (prekDetailsActivity != null)
        {
            // Screens differ in the loader method they expose: some have hideLoaders, others
            // hideLoader.
            prekDetailsActivity.hideLoaders();
            prekDetailsActivity.closeDrawer();
            prekDetailsActivity.finish();
            setPrekDetailsActivity(null);
        }
        if (teacherScheduleActivity != null)
        {
            teacherScheduleActivity.hideLoaders();
            teacherScheduleActivity.closeDrawer();
            teacherScheduleActivity.finish();
            setTeacherScheduleActivity(null);
        }
        if (nonTeacherScheduleActivity != null)
        {
            nonTeacherScheduleActivity.hideLoaders();
            nonTeacherScheduleActivity.closeDrawer();
            nonTeacherScheduleActivity.finish();
            setNonTeacherScheduleActivity(null);

        }
        if (sectionsAndCoursesActivity != null)
        {
            sectionsAndCoursesActivity.hideLoader();
            sectionsAndCoursesActivity.closeDrawer();
            sectionsAndCoursesActivity.finish();
            setSectionsAndCoursesActivity(null);

        }
        if (courseDetailsActivity != null)
        {
            courseDetailsActivity.hideLoaders();
            courseDetailsActivity.closeDrawer();
            courseDetailsActivity.finish();
            setCourseDetailsActivity(null);


        }
        if (dashBoardsActivity != null)
        {
            dashBoardsActivity.hideLoader();
            dashBoardsActivity.closeDrawer();
            dashBoardsActivity.finish();
            setDashBoardsActivity(null);

        }
        if (scheduleActivity != null)
        {
            scheduleActivity.hideLoaders();
            scheduleActivity.closeDrawer();
            scheduleActivity.finish();
            setScheduleActivity(null);


        }
        if (teacherScheduleActivity != null)
        {
            teacherScheduleActivity.hideLoaders();
            teacherScheduleActivity.closeDrawer();
            teacherScheduleActivity.finish();
            setTeacherScheduleActivity(null);


        }
        if (nonTeacherScheduleActivity != null)
        {
            nonTeacherScheduleActivity.hideLoaders();
            nonTeacherScheduleActivity.closeDrawer();
            nonTeacherScheduleActivity.finish();
            setNonTeacherScheduleActivity(null);


        }
        if (nonTeacherAttendanceScheduleActivity != null)
        {
            nonTeacherAttendanceScheduleActivity.hideLoaders();
            nonTeacherAttendanceScheduleActivity.closeDrawer();
            nonTeacherAttendanceScheduleActivity.finish();
            setNonTeacherAttendanceScheduleActivity(null);


        }
        // Each block is independent, so the order here only decides which screen's finish() runs
        // first.
        if (behaviorManagerFiltersActivity != null)
        {
            behaviorManagerFiltersActivity.hideLoader();
            behaviorManagerFiltersActivity.closeDrawer();
            behaviorManagerFiltersActivity.finish();
            setBehaviorManagerFiltersActivity(null);


        }
        if (behaviorFiltersActivity != null)
        {
            behaviorFiltersActivity.hideLoader();
            behaviorFiltersActivity.closeDrawer();
            behaviorFiltersActivity.finish();
            setBehaviorFiltersActivity(null);


        }
        if (behaviorStudentsActivity != null)
        {
            behaviorStudentsActivity.hideLoader();
            behaviorStudentsActivity.closeDrawer();
            behaviorStudentsActivity.finish();
            setBehaviorStudentsActivity(null);


        }
        if (remarksFiltersActivity != null)
        {
            remarksFiltersActivity.hideLoader();
            remarksFiltersActivity.closeDrawer();
            remarksFiltersActivity.finish();
            setRemarksFiltersActivity(null);


        }
        // Remarks details is the last screen closed; after this point every field handled above is
        // null.
        if (remarksDetailsActivity != null)
        {
            remarksDetailsActivity.hideLoader();
            remarksDetailsActivity.closeDrawer();
            remarksDetailsActivity.finish();
            setRemarksDetailsActivity(null);


        }
    }
    // flag 200 sorts by name, flag 201 by name2; other flags leave the list as it is
    public List<StudentDto> getSortedList(List<StudentDto> list,int flag)
    {
        // Collections.sort reorders the caller's list in place and is stable, so students whose
        // names compare equal keep their input order; the list must be modifiable. Example: with
        // flag 200 and localized names carl, Alice, bob the list becomes Alice, bob, carl, because
        // compareToIgnoreCase ignores letter case. A null list throws NullPointerException for
        // flags 200 and 201 but is returned unchanged for any other flag.
        if (flag == CONSTANTS.SORT_FIRST_LAST_NAME)
         Collections.sort(list, new Comparator<StudentDto>() {
             @Override
             public int compare(StudentDto object1, StudentDto object2) {
                 // Both students' names go through getLocalizedFiledByLocal(getLocale()) on every
                 // comparison; a null name or null localized value throws NullPointerException
                 // mid-sort.
                 return object1.name.getLocalizedFiledByLocal(getLocale()).compareToIgnoreCase(object2.name.getLocalizedFiledByLocal(getLocale()));
             }
         });
        else if (flag == CONSTANTS.SORT_LAST_FIRST_NAME)
            Collections.sort(list, new Comparator<StudentDto>() {
                @Override
                public int compare(StudentDto object1, StudentDto object2) {
                    // Same comparison as the flag 200 branch, applied to name2.
                    return object1.name2.getLocalizedFiledByLocal(getLocale()).compareToIgnoreCase(object2.name2.getLocalizedFiledByLocal(getLocale()));
                }
            });

        // Returns the very list it was given, sorted or not, so callers may ignore the return
        // value.
        return list;
    }
    /**
     * No getter for loginActivity exists here, and periodRemarksOtherScreensClose does not close
     * it.
     */
    public void setLoginActivity(LoginActivity loginActivity)
    {
        this.loginActivity = loginActivity;
    }
    public void setCourseDetailsActivity(CourseDetailsActivity courseDetailsActivity)
    {
        this.courseDetailsActivity = courseDetailsActivity;
    }
    public CourseDetailsActivity getCourseDetailsActivity()
    {
        return this.courseDetailsActivity;
    }

    public GradeBookDto getGradeBookDto() {
        return gradeBookDto;
    }
    public SectionAndCourses getSectionAndCourses() {
        return sectionAndCourses;
    }

    /**
     * The sort preference lives on user, so it changes whenever user is replaced; a caller can
     * pass it straight to getSortedList.
     */
    public int getSortFlag()
    {
        return user.sortFlag;
    }
    public void setSortFlag(int flag)
    {
        user.sortFlag = flag;
    }
    public boolean isModified() {
        return modified;
    }

    /**
     * Any caller can set or clear it; the last write wins and nothing here resets it.
     */
    public void setModified(boolean modified) {
        this.modified = modified;
    }
    /**
     * Setters accept null, which is how periodRemarksOtherScreensClose unregisters a screen.
     */
    public void setRemarksDetailsActivity(RemarksDetailsActivity remarksDetailsActivity)
    {
        this.remarksDetailsActivity = remarksDetailsActivity;
    }
    public RemarksDetailsActivity getRemarksDetailsActivity()
    {
        return this.remarksDetailsActivity;
    }
    public RemarksFiltersActivity getRemarksFiltersActivity() {
        return remarksFiltersActivity;
    }

    public void setRemarksFiltersActivity(RemarksFiltersActivity remarksFiltersActivity) {
        this.remarksFiltersActivity = remarksFiltersActivity;
    }
    public DashBoardsActivity getDashBoardsActivity() {
        return dashBoardsActivity;
    }

    public void setDashBoardsActivity(DashBoardsActivity dashBoardsActivity) {
        this.dashBoardsActivity = dashBoardsActivity;
    }
    public ScheduleActivity getScheduleActivity() {
        return scheduleActivity;
    }

    public void setScheduleActivity(ScheduleActivity scheduleActivity) {
        this.scheduleActivity = scheduleActivity;
    }
    public AttendanceActivity getAttendanceActivity() {
        return attendanceActivity;
    }

    public void setAttendanceActivity(AttendanceActivity attendanceActivity) {
        this.attendanceActivity = attendanceActivity;
    }

    public TeacherScheduleData getTeacherScheduleData() {
        return teacherScheduleData;
    }


    /**
     * Returns the field nonTeacherScheduleCellsResponse despite the shorter getter name.
     */
    public NonTeacherScheduleResponse getNonTeacherScheduleData() {
        return nonTeacherScheduleCellsResponse;
    }


    public void setTeacherScheduleData(TeacherScheduleData teacherScheduleData) {
        this.teacherScheduleData = teacherScheduleData;
    }

    public TeacherAttendanceData getTeacherAttendanceData() {
        return teacherAttendanceData;
    }

    public void setTeacherAttendanceData(TeacherAttendanceData teacherAttendanceData) {
        this.teacherAttendanceData = teacherAttendanceData;
    }

    public PrekDetailsActivity getPrekDetailsActivity() {
        return prekDetailsActivity;
    }

    public void setPrekDetailsActivity(PrekDetailsActivity prekDetailsActivity) {
        this.prekDetailsActivity = prekDetailsActivity;
    }

    public PrekFiltersActivity getPrekFiltersActivity() {
        return prekFiltersActivity;
    }

    public void setPrekFiltersActivity(PrekFiltersActivity prekFiltersActivity) {
        this.prekFiltersActivity = prekFiltersActivity;
    }

    public TeacherScheduleActivity getTeacherScheduleActivity() {
        return teacherScheduleActivity;
    }

    public void setTeacherScheduleActivity(TeacherScheduleActivity teacherScheduleActivity) {
        this.teacherScheduleActivity = teacherScheduleActivity;
    }

    public NonTeacherScheduleActivity getNonTeacherScheduleActivity() {
        return nonTeacherScheduleActivity;
    }

    public void setNonTeacherScheduleActivity(NonTeacherScheduleActivity nonTeacherScheduleActivity) {
        this.nonTeacherScheduleActivity = nonTeacherScheduleActivity;
    }

    public NonTeacherAttendanceScheduleActivity getNonTeacherAttendanceScheduleActivity() {
        return nonTeacherAttendanceScheduleActivity;
    }

    public void setNonTeacherAttendanceScheduleActivity(NonTeacherAttendanceScheduleActivity nonTeacherAttendanceScheduleActivity) {
        this.nonTeacherAttendanceScheduleActivity = nonTeacherAttendanceScheduleActivity;
    }

    public ManagerAttendanceActivity getManagerAttendanceActivity() {
        return managerAttendanceActivity;
    }

    public void setManagerAttendanceActivity(ManagerAttendanceActivity managerAttendanceActivity) {
        this.managerAttendanceActivity = managerAttendanceActivity;
    }

    public BehaviorFiltersActivity getBehaviorFiltersActivity() {
        return behaviorFiltersActivity;
    }

    public void setBehaviorFiltersActivity(BehaviorFiltersActivity behaviorFiltersActivity) {
        this.behaviorFiltersActivity = behaviorFiltersActivity;
    }

    public BehaviorManagerFiltersActivity getBehaviorManagerFiltersActivity() {
        return behaviorManagerFiltersActivity;
    }

    public void setBehaviorManagerFiltersActivity(BehaviorManagerFiltersActivity behaviorManagerFiltersActivity) {
        this.behaviorManagerFiltersActivity = behaviorManagerFiltersActivity;
    }

    public BehaviorStudentsActivity getBehaviorStudentsActivity() {
        return behaviorStudentsActivity;
    }

    public void setBehaviorStudentsActivity(BehaviorStudentsActivity behaviorStudentsActivity) {
        this.behaviorStudentsActivity = behaviorStudentsActivity;
    }

    /**
     * Response getters are get plus the type name, which gives the doubled getGet prefix.
     */
    public GetStudentsBySectionResponse getGetStudentsBySectionResponse() {
        return getStudentsBySectionResponse;
    }

    public void setGetStudentsBySectionResponse(GetStudentsBySectionResponse getStudentsBySectionResponse) {
        this.getStudentsBySectionResponse = getStudentsBySectionResponse;
    }

    public BehaviorStudentTodayActivity getBehaviorStudentTodayActivity() {
        return behaviorStudentTodayActivity;
    }

    public void setBehaviorStudentTodayActivity(BehaviorStudentTodayActivity behaviorStudentTodayActivity) {
        this.behaviorStudentTodayActivity = behaviorStudentTodayActivity;
    }

    public GetTodayStudentBehaviorResponse getGetTodayStudentBehaviorResponse() {
        return getTodayStudentBehaviorResponse;
    }

    public void setGetTodayStudentBehaviorResponse(GetTodayStudentBehaviorResponse getTodayStudentBehaviorResponse) {
        this.getTodayStudentBehaviorResponse = getTodayStudentBehaviorResponse;
    }

    public BehaviorStudentAdditionActivity getBehaviorStudentAdditionActivity() {
        return behaviorStudentAdditionActivity;
    }

    public void setBehaviorStudentAdditionActivity(BehaviorStudentAdditionActivity behaviorStudentAdditionActivity) {
        this.behaviorStudentAdditionActivity = behaviorStudentAdditionActivity;
    }

    public GetBehaviorSettingsResponse getGetBehaviorSettingsResponse() {
        return getBehaviorSettingsResponse;
    }

    public void setGetBehaviorSettingsResponse(GetBehaviorSettingsResponse getBehaviorSettingsResponse) {
        this.getBehaviorSettingsResponse = getBehaviorSettingsResponse;
    }

    public ManagerRemarksFilterActivity getManagerRemarksFilterActivity() {
        return managerRemarksFilterActivity;
    }

    /**
     * Stored like the other screens but not finished by periodRemarksOtherScreensClose, so it
     * stays registered until a caller clears it.
     */
    public void setManagerRemarksFilterActivity(ManagerRemarksFilterActivity managerRemarksFilterActivity) {
        this.managerRemarksFilterActivity = managerRemarksFilterActivity;
    }
}
