/*
 * One recorded behavior entry: the hash id that DeleteStudentBehaviorRequest also carries,
 * localized note, place, procedure and course name, plus a grade and remark.
 */
package com.example.eschool.eschoolgrades.Behavior;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)

public class StudentBehaviorDto {
    public String studentBehaviorHashId;
    public LocalizedField note;
    public LocalizedField place;
    public LocalizedField procedure;
    public BigDecimal grade;
    public String remark;
    public LocalizedField courseName;
}
