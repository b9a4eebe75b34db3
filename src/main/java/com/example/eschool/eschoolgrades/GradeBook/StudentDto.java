/*
 * One student row of the gradebook as read by Jackson: id, two name forms, whether the course is
 * taken, average, remark, additional grade, conduct and remark id. sortFlag picks which name form
 * is shown.
 */
package com.example.eschool.eschoolgrades.GradeBook;

import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.example.eschool.eschoolgrades.AppUtils.SpinnerObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentDto implements SpinnerObject {
    public Integer id;
    public LocalizedField name;
    public LocalizedField name2;
    public boolean courseTaken;
    public double average;
    public String remark;
    public double additionalGrade;
    public int sortFlag = CONSTANTS.SORT_FIRST_LAST_NAME;
    public Integer conduct;
    public Integer remarkId;

    public StudentDto() {
    }

    @Override
    public LocalizedField getName() {
        // Any sortFlag other than SORT_FIRST_LAST_NAME, which is the default, returns name2.
        return (sortFlag == CONSTANTS.SORT_FIRST_LAST_NAME) ? name : name2;
    }
}
