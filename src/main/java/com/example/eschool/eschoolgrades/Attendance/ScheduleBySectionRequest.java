/*
 * Request body carrying a section id for a schedule query; unknown JSON properties are ignored.
 */
package com.example.eschool.eschoolgrades.Attendance;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScheduleBySectionRequest {
    public Integer sectionId;
}
