/*
 * Holds schedule data read from JSON: the cells, the sections with their courses, and the
 * teachers. It also carries the day number, the session count, and flags for manager, attendance
 * notification and editing.
 */
package com.example.eschool.eschoolgrades.TeacherSchedule;

import com.example.eschool.eschoolgrades.Attendance.ScheduleCell;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NonTeacherScheduleResponse {
    public List<ScheduleCell> scheduleCells;
    public List<SectionDto> sections;
    public List<TeachersDto> teachers;
    public Integer dayNumber;
    public Integer numberOfSessions;
    public boolean isManager;
    public boolean attendanceNotification;
    public boolean editable;
}
