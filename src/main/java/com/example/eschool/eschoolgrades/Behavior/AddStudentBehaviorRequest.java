/*
 * Request body that records one behavior entry, with its grade and remark, for every student id in
 * studentIdList, scoped by period, section, class and course.
 */
package com.example.eschool.eschoolgrades.Behavior;

import java.math.BigDecimal;
import java.util.List;

public class AddStudentBehaviorRequest {
    public Integer periodId;
    public Integer sectionId;
    public Integer classId;
    public Integer courseId;
    public Integer place;
    public Integer note;
    public Integer procedure;
    public Integer noteParent;
    public BigDecimal grade;
    public String remark;
    public List<Integer> studentIdList;
}
