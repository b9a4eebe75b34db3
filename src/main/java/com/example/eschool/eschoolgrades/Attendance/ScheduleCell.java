/*
 * One slot of a schedule grid, placed by day and session number and carrying section, course,
 * teacher and display colour; unknown JSON properties are ignored.
 */
package com.example.eschool.eschoolgrades.Attendance;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScheduleCell {
    public Integer sectionId;
    public Integer sessionType;
    public LocalizedField sectionName;
    public Integer courseId;
    public String teacherName;
    public LocalizedField courseName;
    public String color;
    public boolean deleted = false;
    public Integer dayNumber;
    public Integer sessionNumber;
    public boolean officeSession;

    public ScheduleCell() {
    }

    /**
     * Builds a cell with only its session number set and every other field at its default.
     */
    public ScheduleCell(Integer sessionNumber) {
        this.sessionNumber = sessionNumber;
    }
}
