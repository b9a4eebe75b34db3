/*
 * Plain holder, without Jackson annotations, for competences, students, a teacher name,
 * per-student competence grades and a course remark.
 */
package com.example.eschool.eschoolgrades.Prek;

import com.example.eschool.eschoolgrades.GradeBook.StudentDto;

import java.util.List;

public class CustomPrekMobileObject {
    public List<CompetenceDto> competenceDtos;
    public List<StudentDto> studentsList;
    public String teacherName;
    public List<StudentsCompetenceGrade> studentCompetencesGrade;
    public String studentPrekCourseRemark;
}
