/*
 * Request body selecting a day number; unknown JSON properties are ignored.
 */
package com.example.eschool.eschoolgrades.Attendance;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScheduleRequest {
    public int dayNumber;
}
