/*
 * Describes one course as read from JSON. getName exposes courseName as the spinner label, and
 * Section copies and renames these objects.
 */
package com.example.eschool.eschoolgrades.SectionsAndCourses;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.example.eschool.eschoolgrades.AppUtils.SpinnerObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Course implements SpinnerObject {

    public Integer crs_id;
    public int courseOrder;
    /**
     * Section's sort methods unbox this Boolean, so it must be set before they run.
     */
    public Boolean isParent;
    public Integer parentId;
    public Integer competenceGradeType;
    public LocalizedField courseName;
    public LocalizedField parentName;

    @Override
    public LocalizedField getName() {
        return courseName;
    }


}
