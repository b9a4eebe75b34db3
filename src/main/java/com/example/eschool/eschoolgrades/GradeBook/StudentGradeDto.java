/*
 * Pairs a student id with that student's grade on one evaluation, as read by Jackson.
 */
package com.example.eschool.eschoolgrades.GradeBook;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentGradeDto {
    public Integer studentId;
    public BigDecimal grade;

    public StudentGradeDto() {
    }
}
