/*
 * Full gradebook payload read by Jackson: course settings, students, grade categories, remarks,
 * the teacher's name, the caller's edit and view rights and a settings string.
 */
package com.example.eschool.eschoolgrades.GradeBook;

import com.example.eschool.eschoolgrades.Remarks.RemarksDto;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GradeBookDto {
    public boolean sessionExpired;
    /**
     * Starts as NOTAUTHENTICATED, so a payload with no status property keeps that value.
     */
    public String status = "NOTAUTHENTICATED";
    public String teacherName;
    public CourseInfo courseInfo;
    public List<StudentDto> studentsList;
    public List<GradeCategoryDto> categories;
    public RemarksDto remarksDto;
    public boolean canEditGrades;
    public boolean canViewGrades;
    public boolean studentsModified;
    public String gradeBookSettings;

    public GradeBookDto() {
    }
}
