/*
 * Pairs a session number with a course name and an editable flag, read from JSON.
 */
package com.example.eschool.eschoolgrades.Attendance;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SessionCourse {
    public Integer sessionNumber;
    public String courseName;
    public Boolean editable;
}
