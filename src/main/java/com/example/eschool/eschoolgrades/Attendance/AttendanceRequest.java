/*
 * Request body identifying a section, course, day and session; unknown JSON properties are
 * ignored.
 */
package com.example.eschool.eschoolgrades.Attendance;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendanceRequest {
    public Integer sec_id;
    public Integer crs_id;
    public Integer dayNumber;
    public Integer sessionNumber;
}
