/*
 * One student's grade on one competence, as carried inside `PrekStudentsGradesRequest`.
 */
package com.example.eschool.eschoolgrades.Prek;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentsPrekGrades {
    public Integer studentId;
    public Integer competenceId;
    public BigDecimal grade;

}
