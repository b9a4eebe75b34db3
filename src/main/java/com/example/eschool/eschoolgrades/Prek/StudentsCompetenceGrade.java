/*
 * Jackson-bound grade value for one student on one competence, with an `isSelected` flag.
 */
package com.example.eschool.eschoolgrades.Prek;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentsCompetenceGrade {
    public Integer studentId;
    public BigDecimal gradeValue;
    public Integer competenceId;
    public boolean isSelected;

}
