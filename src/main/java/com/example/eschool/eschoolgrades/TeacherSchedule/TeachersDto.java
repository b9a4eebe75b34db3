/*
 * Identifies one teacher by id and name; checked starts false until it is set.
 */
package com.example.eschool.eschoolgrades.TeacherSchedule;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeachersDto {
    public Integer id;
    public String name;
    public boolean checked = false;
}
