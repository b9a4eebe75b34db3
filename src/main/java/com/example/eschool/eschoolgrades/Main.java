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
        switch (getSharedPreferencesLanguage()) {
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
                switch(user.locale) {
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
            int sortingFlag = sharedPref.getInt("GradeBooksortFlag", 200);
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
        editor.putString("GradeBookPassword", request.password);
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
            case 400:
                showLoginFailureToast ("Server Failure! Try again.");
                break;
            case 401:  logoutNotAuthorizedUser();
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
            case 400:
                showLoginFailureToast ("Server Failure! Try again.");
                break;
            case 401: showLoginFailureToast ("Authentication Error!");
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
            user.sortFlag = 200;
            user.userExists = true;
            postUserProfile();
        }
    }

    private void createNewSharedPreferences() {
        SharedPreferences sharedPref = getSharedPreferences("com.example.eschool.eschoolgrades", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("GradeBookUserName", user.userName);
        editor.putString("GradeBookPassword", user.passWord);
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
            case 400:
                onGetSectionsDataFailed(status.getCode());
                break;
            case 401:  showLoginFailureToast ("Authentication Error!");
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
            startNewSectionsActivity(true, 200);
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

}
