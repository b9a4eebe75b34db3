/*
 * Request body carrying a teacher id for a schedule query; unknown JSON properties are ignored.
 */
package com.example.eschool.eschoolgrades.Attendance;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScheduleByTeacherRequest {
    public Integer teacherId;
}
