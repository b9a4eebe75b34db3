/*
 * Schedule response listing sections, teachers and schedule cells for a day, with the number of
 * sessions and flags for manager role, editing and attendance notification; unknown JSON
 * properties are ignored.
 */
package com.example.eschool.eschoolgrades.Attendance;

import com.example.eschool.eschoolgrades.TeacherSchedule.SectionDto;
import com.example.eschool.eschoolgrades.TeacherSchedule.TeachersDto;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeacherScheduleData {
    public List<SectionDto> sections;
    public List<TeachersDto> teachers;
    public Integer dayNumber;
    public List<ScheduleCell> scheduleCells;
    public Integer numberOfSessions;
    public boolean isManager;
    public boolean editable;
    public boolean attendanceNotification;
}
