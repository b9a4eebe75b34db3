/*
 * A student with two localized names, an id, a parent id and attendance records, read from JSON
 * with unknown properties ignored.
 */
package com.example.eschool.eschoolgrades.Attendance;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentDto {
    public LocalizedField name;
    public LocalizedField name2;
    public List<AttendanceRecord> attendanceRecordList;
    public Integer id;
    public Integer parentId;
}
