/*
 * Describes a course inside a schedule section by id, display order and localized name. getName
 * returns courseName so the course can fill a spinner.
 */
package com.example.eschool.eschoolgrades.TeacherSchedule;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.example.eschool.eschoolgrades.AppUtils.SpinnerObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public  class CourseDto implements SpinnerObject {

    public Integer crs_id;
    public int courseOrder;
    public LocalizedField courseName;

    @Override
    public LocalizedField getName() {
        return courseName;
    }

}
