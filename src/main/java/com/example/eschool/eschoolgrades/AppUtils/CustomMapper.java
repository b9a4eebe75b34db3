/*
 * Converts between the app's request and response objects and org.json JSONObject values, using
 * Jackson in both directions. Outgoing methods serialize a request object to a JSON string and
 * parse that string into a JSONObject. Incoming methods render a JSONObject as text and bind it to
 * a typed class. GradeBookDto, TeacherScheduleData and TeacherAttendanceData are each read from a
 * response and also serialized as a save request, so a loaded object can be edited and sent back.
 * No state is shared, because each call builds its own ObjectMapper, so the methods can be called
 * in any order.
 */
package com.example.eschool.eschoolgrades.AppUtils;

import com.example.eschool.eschoolgrades.Attendance.Acknowledgement;
import com.example.eschool.eschoolgrades.Attendance.AttendanceNotificationRequest;
import com.example.eschool.eschoolgrades.Attendance.AttendanceRequest;
import com.example.eschool.eschoolgrades.Attendance.ScheduleBySectionRequest;
import com.example.eschool.eschoolgrades.Attendance.ScheduleByTeacherRequest;
import com.example.eschool.eschoolgrades.Attendance.ScheduleRequest;
import com.example.eschool.eschoolgrades.Attendance.TeacherAttendanceData;
import com.example.eschool.eschoolgrades.Attendance.TeacherScheduleData;
import com.example.eschool.eschoolgrades.Behavior.AddStudentBehaviorRequest;
import com.example.eschool.eschoolgrades.Behavior.AddStudentBehaviorResponse;
import com.example.eschool.eschoolgrades.Behavior.BehaviorNotifyParentsRequest;
import com.example.eschool.eschoolgrades.Behavior.DeleteStudentBehaviorRequest;
import com.example.eschool.eschoolgrades.Behavior.GetBehaviorSettingsRequest;
import com.example.eschool.eschoolgrades.Behavior.GetBehaviorSettingsResponse;
import com.example.eschool.eschoolgrades.Behavior.GetStudentsByCourseRequest;
import com.example.eschool.eschoolgrades.Behavior.GetStudentsByCourseResponse;
import com.example.eschool.eschoolgrades.Behavior.GetStudentsBySectionRequest;
import com.example.eschool.eschoolgrades.Behavior.GetStudentsBySectionResponse;
import com.example.eschool.eschoolgrades.Behavior.GetTodayStudentBehaviorRequest;
import com.example.eschool.eschoolgrades.Behavior.GetTodayStudentBehaviorResponse;
import com.example.eschool.eschoolgrades.GradeBook.GradeBookDto;
import com.example.eschool.eschoolgrades.GradeBook.GradeBookRequest;
import com.example.eschool.eschoolgrades.Login.LoginRequest;
import com.example.eschool.eschoolgrades.Login.LoginResponse;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.Requests.GetPeriodRemarksRequest;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.Requests.PeriodRemarksSaveRequest;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.Responses.StudentPeriodRemarksResponse;
import com.example.eschool.eschoolgrades.Prek.PrekStudentsGradesRequest;
import com.example.eschool.eschoolgrades.Prek.PrekStudentsGradesResponse;
import com.example.eschool.eschoolgrades.Prek.StudentPrekRequest;
import com.example.eschool.eschoolgrades.Prek.StudentPrekResponse;
import com.example.eschool.eschoolgrades.Prek.StudentSavePrekRequest;
import com.example.eschool.eschoolgrades.Prek.StudentsData;
import com.example.eschool.eschoolgrades.SectionsAndCourses.SectionAndCourses;
import com.example.eschool.eschoolgrades.TeacherSchedule.NonTeacherScheduleResponse;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;

/**
 * Has no fields, so one instance can serve every call. Each method follows one of two patterns:
 * request methods return null on failure, and response methods return a default-constructed object
 * on failure.
 */
public class CustomMapper {

    /**
     * On failure this returns null, not an empty JSONObject, so callers must check the result
     * before sending it. A null request is written by Jackson as the text null, which org.json
     * rejects because it is not an object, so that case also ends in null.
     */
    public JSONObject getLoginRequest(LoginRequest request) {
        // A fresh ObjectMapper with default settings is built on every call, so mapper
        // configuration done elsewhere never applies here.
        ObjectMapper mapper = new ObjectMapper();
        // Starts as null so that any exception inside the try leaves null as the returned value.
        JSONObject json = null;
        try {
            // Jackson writes every property it can reach through getters or public fields,
            // including those holding null; org.json keeps such keys with JSONObject.NULL as their
            // value.
            json = new JSONObject(mapper.writeValueAsString(request));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * On failure this returns a newly constructed LoginResponse rather than null. A null argument
     * also lands in the catch, because object.toString() runs inside the try, so callers always
     * get a non-null object.
     */
    public LoginResponse getLoginResponse(JSONObject object) {
        ObjectMapper mapper = new ObjectMapper();
        LoginResponse userContacts = new LoginResponse();
        try
        {
            // Under Jackson's default settings, a JSON property that has no matching property on
            // the target class makes readValue throw, unless the class itself is marked to ignore
            // unknown properties; the pre-built default is then returned.
            userContacts= mapper.readValue(object.toString(), LoginResponse.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return userContacts;
    }

    /**
     * Uses the same steps as getLoginResponse: render the JSONObject to text, bind it to
     * SectionAndCourses, and fall back to an empty instance if either step fails.
     */
    public SectionAndCourses getSectionsAndCoursesResponse(JSONObject object) {
        ObjectMapper mapper = new ObjectMapper();
        SectionAndCourses sectionAndCourses = new SectionAndCourses();
        try
        {
            sectionAndCourses= mapper.readValue(object.toString(), SectionAndCourses.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return sectionAndCourses;
    }

    /**
     * This is the outgoing counterpart of getGradeBookResponse; null signals that the request
     * could not be serialized or parsed.
     */
    public JSONObject getGradeBookRequest(GradeBookRequest gradeBookRequest) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(gradeBookRequest));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * The GradeBookDto returned here is the type getSaveGradeBookRequest accepts, so a grade book
     * read here can be changed in place and then passed to that method.
     */
    public GradeBookDto getGradeBookResponse(JSONObject object) {
        ObjectMapper mapper = new ObjectMapper();
        GradeBookDto gradeBookDto = new GradeBookDto();
        try
        {
            gradeBookDto= mapper.readValue(object.toString(), GradeBookDto.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return gradeBookDto;
    }

    /**
     * Writes every Jackson-visible property of the DTO, edited or not, so the saved JSON mirrors
     * the whole object as it stands at the moment of the call.
     */
    public JSONObject getSaveGradeBookRequest(GradeBookDto gradeBookDto) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(gradeBookDto));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * Serializes whatever properties ConstantApplicationInformation exposes to Jackson; the result
     * is null if that fails.
     */
    public JSONObject getUserProfileRequest(ConstantApplicationInformation userProfileRequest) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(userProfileRequest));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * Falls back to a new UserProfileDto when the JSONObject is null or cannot be bound.
     */
    public UserProfileDto getUserProfileResponseObject(JSONObject object) {
        ObjectMapper mapper = new ObjectMapper();
        UserProfileDto userProfileData = new UserProfileDto();
        try
        {
            userProfileData= mapper.readValue(object.toString(), UserProfileDto.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return userProfileData;
    }

    /**
     * Like every request method here, it returns null when the ScheduleRequest cannot be turned
     * into a JSONObject.
     */
    public JSONObject getScheduleRequest(ScheduleRequest scheduleRequest) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(scheduleRequest));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * Returns TeacherScheduleData, the same type getSaveScheduleRequest serializes, so a schedule
     * read here can be modified and passed straight to the save method.
     */
    public TeacherScheduleData getScheduleResponseObject(JSONObject object) {
        ObjectMapper mapper = new ObjectMapper();
        TeacherScheduleData teacherScheduleData = new TeacherScheduleData();
        try
        {
            teacherScheduleData= mapper.readValue(object.toString(), TeacherScheduleData.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return teacherScheduleData;
    }

    /**
     * The JSON keys come entirely from the properties of ScheduleByTeacherRequest; the conversion
     * itself is identical to getScheduleBySectionRequest.
     */
    public JSONObject getScheduleByTeacherRequest(ScheduleByTeacherRequest scheduleByTeacherRequest) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(scheduleByTeacherRequest));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * Same conversion as getScheduleByTeacherRequest, applied to a ScheduleBySectionRequest.
     */
    public JSONObject getScheduleBySectionRequest(ScheduleBySectionRequest scheduleBySectionRequest) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(scheduleBySectionRequest));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * Binds to NonTeacherScheduleResponse instead of TeacherScheduleData, so the caller chooses
     * between this method and getScheduleResponseObject by the shape it expects in the response.
     */
    public NonTeacherScheduleResponse getNonTeacherScheduleResponseObject(JSONObject object) {
        ObjectMapper mapper = new ObjectMapper();
        NonTeacherScheduleResponse nonTeacherScheduleResponse = new NonTeacherScheduleResponse();
        try
        {
            nonTeacherScheduleResponse= mapper.readValue(object.toString(), NonTeacherScheduleResponse.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return nonTeacherScheduleResponse;
    }

    /**
     * Accepts the TeacherScheduleData that getScheduleResponseObject produces. A null result means
     * serialization failed, so callers should check it before sending.
     */
    public JSONObject getSaveScheduleRequest(TeacherScheduleData teacherScheduleData) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(teacherScheduleData));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * Builds the outgoing attendance query; the result is null on failure.
     */
    public JSONObject getAttendanceRequest(AttendanceRequest attendanceRequest) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(attendanceRequest));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * The TeacherAttendanceData returned here is the type getSaveAttendanceObject serializes,
     * which lets attendance be loaded, marked and saved using one object.
     */
    public TeacherAttendanceData getAttendanceResponseObject(JSONObject object) {
        ObjectMapper mapper = new ObjectMapper();
        TeacherAttendanceData teacherAttendanceData = new TeacherAttendanceData();
        try
        {
            teacherAttendanceData= mapper.readValue(object.toString(), TeacherAttendanceData.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return teacherAttendanceData;
    }

    /**
     * Serializes the complete attendance object, including entries that were not changed.
     */
    public JSONObject getSaveAttendanceObject(TeacherAttendanceData teacherAttendanceData) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(teacherAttendanceData));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * Performs the same conversion as mapAcknowledgement and getSavePrekTypeOneResponse; all three
     * return equal results for the same JSON.
     */
    public Acknowledgement getAttendanceSaveResponseObject(JSONObject object) {
        ObjectMapper mapper = new ObjectMapper();
        Acknowledgement acknowledgement = new Acknowledgement();
        try
        {
            acknowledgement= mapper.readValue(object.toString(), Acknowledgement.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return acknowledgement;
    }

    /**
     * Serializes the pre-K grades query; the result is null on failure.
     */
    public JSONObject getPrekStudentsGradesRequest(PrekStudentsGradesRequest prekStudentsGradesRequest) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(prekStudentsGradesRequest));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * Returns a default-constructed StudentsData when the input is null or does not bind.
     */
    public StudentsData getPrekStudentsAvailableResponse(JSONObject object) {
        ObjectMapper mapper = new ObjectMapper();
        StudentsData studentsData = new StudentsData();
        try
        {
            studentsData= mapper.readValue(object.toString(), StudentsData.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return studentsData;
    }

    /**
     * Binds to PrekStudentsGradesResponse, with a default instance as the fallback.
     */
    public PrekStudentsGradesResponse getPrekStudentsGradesResponse(JSONObject object) {
        ObjectMapper mapper = new ObjectMapper();
        PrekStudentsGradesResponse prekStudentsGradesResponse = new PrekStudentsGradesResponse();
        try
        {
            prekStudentsGradesResponse= mapper.readValue(object.toString(), PrekStudentsGradesResponse.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return prekStudentsGradesResponse;
    }

    /**
     * Serializes a StudentPrekRequest; the result is null if Jackson or org.json throws.
     */
    public JSONObject getPrekTypeOneStudentGradesRequest(StudentPrekRequest studentPrekRequest) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(studentPrekRequest));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * Returns a default StudentPrekResponse if binding fails.
     */
    public StudentPrekResponse getPrekTypeOneStudentGradesResponse(JSONObject object) {
        ObjectMapper mapper = new ObjectMapper();
        StudentPrekResponse studentPrekResponse = new StudentPrekResponse();
        try
        {
            studentPrekResponse= mapper.readValue(object.toString(), StudentPrekResponse.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return studentPrekResponse;
    }

    /**
     * Writes every visible property of StudentSavePrekRequest into the outgoing JSON.
     */
    public JSONObject getStudentSavePrekRequest(StudentSavePrekRequest studentSavePrekRequest) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(studentSavePrekRequest));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * Parses an Acknowledgement exactly as mapAcknowledgement does.
     */
    public Acknowledgement getSavePrekTypeOneResponse(JSONObject object) {
        ObjectMapper mapper = new ObjectMapper();
        Acknowledgement acknowledgement = new Acknowledgement();
        try
        {
            acknowledgement= mapper.readValue(object.toString(), Acknowledgement.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return acknowledgement;
    }

    /**
     * The map-prefixed methods from here on follow the same two patterns as the get-prefixed ones
     * above.
     */
    public JSONObject mapGetStudentsBySectionRequest(GetStudentsBySectionRequest getStudentsBySectionRequest) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(getStudentsBySectionRequest));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * Returns a default GetStudentsBySectionResponse if the JSONObject is null or cannot be bound.
     */
    public GetStudentsBySectionResponse mapGetStudentsBySectionResponse(JSONObject object) {
        ObjectMapper mapper = new ObjectMapper();
        GetStudentsBySectionResponse getStudentsBySectionResponse = new GetStudentsBySectionResponse();
        try
        {
            getStudentsBySectionResponse= mapper.readValue(object.toString(), GetStudentsBySectionResponse.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return getStudentsBySectionResponse;
    }

    /**
     * Serializes a GetStudentsByCourseRequest; the result is null on failure.
     */
    public JSONObject mapGetStudentsByCourseRequest(GetStudentsByCourseRequest getStudentsBySectionRequest) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(getStudentsBySectionRequest));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * Returns a default GetStudentsByCourseResponse if binding fails.
     */
    public GetStudentsByCourseResponse mapGetStudentsByCourseResponse(JSONObject object) {
        ObjectMapper mapper = new ObjectMapper();
        GetStudentsByCourseResponse getStudentsByCourseResponse = new GetStudentsByCourseResponse();
        try
        {
            getStudentsByCourseResponse= mapper.readValue(object.toString(), GetStudentsByCourseResponse.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return getStudentsByCourseResponse;
    }

    /**
     * Serializes the request for the current day's behaviour records.
     */
    public JSONObject mapGetTodayStudentBehaviorRequest(GetTodayStudentBehaviorRequest getTodayStudentBehaviorRequest) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(getTodayStudentBehaviorRequest));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * Falls back to a default GetTodayStudentBehaviorResponse when the input cannot be bound.
     */
    public GetTodayStudentBehaviorResponse mapGetTodayStudentBehaviorResponse(JSONObject object) {
        ObjectMapper mapper = new ObjectMapper();
        GetTodayStudentBehaviorResponse getTodayStudentBehaviorResponse = new GetTodayStudentBehaviorResponse();
        try
        {
            getTodayStudentBehaviorResponse= mapper.readValue(object.toString(), GetTodayStudentBehaviorResponse.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return getTodayStudentBehaviorResponse;
    }

    /**
     * Builds the delete request; nothing here sends it or reads its reply.
     */
    public JSONObject mapDeleteStudentBehaviorRequest(DeleteStudentBehaviorRequest deleteStudentBehaviorRequest) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(deleteStudentBehaviorRequest));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * General Acknowledgement parser; it behaves the same as getAttendanceSaveResponseObject and
     * getSavePrekTypeOneResponse.
     */
    public Acknowledgement mapAcknowledgement(JSONObject object) {
        ObjectMapper mapper = new ObjectMapper();
        Acknowledgement acknowledgement = new Acknowledgement();
        try
        {
            acknowledgement= mapper.readValue(object.toString(), Acknowledgement.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return acknowledgement;
    }

    /**
     * Serializes the behaviour-settings request; the result is null on failure.
     */
    public JSONObject mapGetBehaviorSettingsRequest(GetBehaviorSettingsRequest getBehaviorSettingsRequest) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(getBehaviorSettingsRequest));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * Returns a default GetBehaviorSettingsResponse when the input is null or does not bind.
     */
    public GetBehaviorSettingsResponse mapGetBehaviorSettingsResponse(JSONObject object) {
        ObjectMapper mapper = new ObjectMapper();
        GetBehaviorSettingsResponse getBehaviorSettingsResponse = new GetBehaviorSettingsResponse();
        try
        {
            getBehaviorSettingsResponse= mapper.readValue(object.toString(), GetBehaviorSettingsResponse.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return getBehaviorSettingsResponse;
    }

    /**
     * Serializes an AddStudentBehaviorRequest, including any null properties.
     */
    public JSONObject mapAddBehaviorRequest(AddStudentBehaviorRequest addStudentBehaviorRequest) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(addStudentBehaviorRequest));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * Falls back to a default AddStudentBehaviorResponse on failure.
     */
    public AddStudentBehaviorResponse mapAddBehaviorResponse(JSONObject object) {
        ObjectMapper mapper = new ObjectMapper();
        AddStudentBehaviorResponse addStudentBehaviorResponse = new AddStudentBehaviorResponse();
        try
        {
            addStudentBehaviorResponse= mapper.readValue(object.toString(), AddStudentBehaviorResponse.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return addStudentBehaviorResponse;
    }

    /**
     * Serializes the parent-notification request for behaviour.
     */
    public JSONObject mapNotifyBehaviorRequest(BehaviorNotifyParentsRequest behaviorNotifyParentsRequest) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(behaviorNotifyParentsRequest));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * Serializes the parent-notification request for attendance; the result is null on failure.
     */
    public JSONObject mapNotifyAttendanceRequest(AttendanceNotificationRequest attendanceNotificationRequest) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(attendanceNotificationRequest));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * Serializes the period-remarks query.
     */
    public JSONObject mapGetPeriodRemarksRequest(GetPeriodRemarksRequest getPeriodRemarksRequest) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(getPeriodRemarksRequest));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }

    /**
     * Returns a default StudentPeriodRemarksResponse when binding fails.
     */
    public StudentPeriodRemarksResponse mapStudentPeriodRemarksResponse(JSONObject object) {
        ObjectMapper mapper = new ObjectMapper();
        StudentPeriodRemarksResponse studentPeriodRemarksResponse = new StudentPeriodRemarksResponse();
        try
        {
            studentPeriodRemarksResponse= mapper.readValue(object.toString(), StudentPeriodRemarksResponse.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return studentPeriodRemarksResponse;
    }

    /**
     * Serializes the remarks to save; like every request method, it returns null on failure.
     */
    public JSONObject mapSavePeriodRemarksRequest(PeriodRemarksSaveRequest periodRemarksSaveRequest) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject json = null;
        try {
            json = new JSONObject(mapper.writeValueAsString(periodRemarksSaveRequest));
        } catch (Exception e)
        {e.printStackTrace();}
        return json;
    }
}
