/*
 * Jackson-annotated request carrying many students' competence grades for one course, section and
 * period.
 */
package com.example.eschool.eschoolgrades.Prek;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrekStudentsGradesRequest {
    public Integer crs_id;
    public Integer sec_id;
    public Integer prd_id;
    public List<StudentsPrekGrades> studentCompetenceGrades;

    /**
     * Takes the section before the course, unlike the field order, so callers must pass `sec_id`
     * first.
     */
    public PrekStudentsGradesRequest(int sec_id, int crs_id, int prd_id, List<StudentsPrekGrades> studentCompetenceGrades) {
        this.crs_id = crs_id;
        this.sec_id = sec_id;
        this.prd_id = prd_id;
        this.studentCompetenceGrades = studentCompetenceGrades;
    }

}
