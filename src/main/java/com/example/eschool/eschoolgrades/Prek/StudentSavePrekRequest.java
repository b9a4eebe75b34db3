/*
 * Jackson-annotated save payload for one student's competence grades and course remark on a
 * section, course and period.
 */
package com.example.eschool.eschoolgrades.Prek;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentSavePrekRequest {
    public Integer sec_id;
    public Integer crs_id;
    public Integer prd_id;
    public Integer studentId;
    public String studentPrekCourseRemark;
    public List<StudentCompetenceGrade> studentCompetenceGrades;
}
