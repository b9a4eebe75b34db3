/*
 * Holds a student's name, id and image string as read from JSON, ignoring unknown properties.
 */
package com.example.eschool.eschoolgrades.Attendance;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Child {
    public String studentName;
    public Integer studentId;

    public String studentImage;
}
