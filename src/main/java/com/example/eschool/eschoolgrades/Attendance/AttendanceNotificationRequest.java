/*
 * Request payload naming a course and a session number, together with the students' attendance
 * records to notify about.
 */
package com.example.eschool.eschoolgrades.Attendance;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;

import java.util.List;

public class AttendanceNotificationRequest {
    public LocalizedField courseName;
    public Integer sessionNumber;
    public List<AttendanceRecord> studentAttendanceList;
}
