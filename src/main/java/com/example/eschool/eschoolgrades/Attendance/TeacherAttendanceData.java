/*
 * Attendance data for one course, day and session, holding the students, their records and the
 * per-session courses, plus an acknowledgement flag.
 */
package com.example.eschool.eschoolgrades.Attendance;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeacherAttendanceData {
    public Integer courseId;
    public Integer sessionNumber;
    public Integer dayNumber;
    public List<StudentDto> studentsList;
    public Integer sessionsNumber;
    public Integer sectionId;
    public List<AttendanceRecord> attendanceRecordList;
    public List<SessionCourse> sessionsCourses;


    public Acknowledgement acknowledgement;
    /**
     * Excluded from JSON and false by default.
     */
    @JsonIgnore
    public boolean isDirtyCheck = false;

    /**
     * Requires acknowledgement to be set; if it is null, this call throws a NullPointerException.
     */
    public boolean getAcknowledgementValue() {
        return acknowledgement.acknowledgement;
    }
}
