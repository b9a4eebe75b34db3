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
import com.example.eschool.eschoolgrades.Attendance.ScheduleBySectionRequest;
import com.example.eschool.eschoolgrades.Attendance.ScheduleByTeacherRequest;
import com.example.eschool.eschoolgrades.Attendance.TeacherScheduleData;
import com.example.eschool.eschoolgrades.GradeBook.StudentDto;
import com.example.eschool.eschoolgrades.Prek.CompetenceDto;
import com.example.eschool.eschoolgrades.Prek.CustomPrekMobileObject;
import com.example.eschool.eschoolgrades.Prek.PrekStudentsGradesRequest;
import com.example.eschool.eschoolgrades.Prek.PrekStudentsGradesResponse;
import com.example.eschool.eschoolgrades.Prek.StudentCompetenceGrade;
import com.example.eschool.eschoolgrades.Prek.StudentCompetenceGradeResponse;
import com.example.eschool.eschoolgrades.Prek.StudentPrekLookup;
import com.example.eschool.eschoolgrades.Prek.StudentPrekRequest;
import com.example.eschool.eschoolgrades.Prek.StudentPrekResponse;
import com.example.eschool.eschoolgrades.Prek.StudentSavePrekRequest;
import com.example.eschool.eschoolgrades.Prek.StudentsCompetenceGrade;
import com.example.eschool.eschoolgrades.Prek.StudentsData;
import com.example.eschool.eschoolgrades.Prek.StudentsPrekGrades;
import com.example.eschool.eschoolgrades.TeacherSchedule.NonTeacherScheduleResponse;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/*
 * PreK grade screens (loading, building, saving and error handling for
 * both PreK types) and the teacher schedule response handling.
 */
public class Main extends Application {

/**
 * Supplies the jwt sent with every request and the sortFlag used to order the type two student
 * list.
 */
public UserInfo       user;
/**
 * Source of the students copied into the type two grid; it must be filled before
 * generatePreDetailsObject runs.
 */
StudentsData          studentsData;
/**
 * Gives the course, section and period ids for every PreK request, plus the competence grade type
 * and localized title passed to the details screen.
 */
SelectedMaterialObject selectedMaterial;
/**
 * Both schedule request fields are cleared to null whenever a full teacher schedule loads.
 */
ScheduleBySectionRequest scheduleBySectionRequest;
ScheduleByTeacherRequest scheduleByTeacherRequest;

//Teacher Schedule
TeacherScheduleActivity teacherScheduleActivity;
/**
 * Null means that screen is not open; onGetTeacherScheduleSucceed then starts a new one instead of
 * refreshing it.
 */
NonTeacherScheduleActivity nonTeacherScheduleActivity;
// Teacher Schedule Materials
private TeacherScheduleData teacherScheduleData;
/**
 * Mapped from the same JSON as teacherScheduleData on each successful schedule load.
 */
NonTeacherScheduleResponse nonTeacherScheduleCellsResponse;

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

// PREK ACTIVITY SPECIFIC VARIABLES
PrekFiltersActivity prekFiltersActivity;
/**
 * Receives build and save results: views are created on it, its loaders are hidden and it is told
 * whether a save worked.
 */
PrekDetailsActivity prekDetailsActivity;
// Prek Materials
CustomMapper customMapper;
/**
 * Input to the type two builder, supplying teacherName, the competences and the existing student
 * grades.
 */
PrekStudentsGradesResponse prekStudentsGradesResponse;
/**
 * View model shared by both PreK types; each builder replaces it with a new object, and each save
 * builder reads the object passed to it.
 */
CustomPrekMobileObject customPrekMobileObject;

// Prek 2.0 Materials
StudentPrekResponse studentPrekResponse;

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
        case 400:
            onSaveTypeTwoPreKDataFailed("Server Failure! Try again.");
            break;
        case AjaxStatus.NETWORK_ERROR:
            onSaveTypeTwoPreKDataFailed("Network Error! Please check connectivity.");
            break;
        case 401:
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
        case 400:
            onGetPrekByStudentDataFailed("Server Failure! Try again.");
            break;
        case AjaxStatus.NETWORK_ERROR:
            onGetPrekByStudentDataFailed("Network Error! Please check connectivity.");
            break;
        case 401:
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
        case 400:
            onSaveTypeOnePreKDataFailed("Server Failure! Try again.");
            break;
        case AjaxStatus.NETWORK_ERROR:
            onSaveTypeOnePreKDataFailed("Network Error! Please check connectivity.");
            break;
        case 401:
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
        case 400:
            onGetTeacherScheduleFailed(status.getCode());
            break;
        case AjaxStatus.NETWORK_ERROR:
            onGetTeacherScheduleFailed(status.getCode());
            break;
        case 401:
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
            startNewTeacherScheduleActivity(true,200, null);
        }
        // Render NonTeacherScheduleActivity
        else if (nonTeacherScheduleActivity == null && !teacherScheduleData.editable) {
            startNewNonTeacherScheduleActivity(true,200);
        }
    }

    // Runs after every successful load, whether a screen was refreshed or a new one was started.
    teacherScheduleOtherScreensClose();
}


}
