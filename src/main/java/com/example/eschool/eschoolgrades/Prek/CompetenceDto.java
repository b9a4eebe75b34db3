/*
 * Competence record bound by Jackson, with unknown JSON properties ignored. It holds three levels
 * of competence names, the ordering keys used by the response sort methods, a maximum grade, and
 * per-student grade lists in two shapes.
 */
package com.example.eschool.eschoolgrades.Prek;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CompetenceDto {
    public Integer sessionId;
    public Integer id;
    public Integer sectionId;
    public Integer courseId;
    public String mainCompetence;
    public String intermediateCompetence;
    public String leafCompetence;
    public Integer courseOrder;
    public Integer competenceOrder;
    public Integer compCounter;
    public BigDecimal maxGrade;
    public Integer selectedCompetenceId;
    public List<StudentCompetenceGrade> studentCompetenceGrades;
    public List<StudentsCompetenceGrade> studentsCompetenceGrades;

}
