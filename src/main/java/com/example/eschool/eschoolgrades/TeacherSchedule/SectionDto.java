/*
 * Describes a schedule section with its courses and a checked flag. getName returns sectionName as
 * the spinner label, and checked is false when absent from the data.
 */
package com.example.eschool.eschoolgrades.TeacherSchedule;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.example.eschool.eschoolgrades.AppUtils.SpinnerObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SectionDto implements SpinnerObject {
    public Integer sec_id;
    public Integer sectionOrder;
    public boolean checked;
    public LocalizedField sectionName;
    public List<CourseDto> courses;

    @Override
    public LocalizedField getName() {
        return sectionName;
    }
}
