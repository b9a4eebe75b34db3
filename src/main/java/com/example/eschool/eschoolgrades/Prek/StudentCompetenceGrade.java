/*
 * Jackson-bound competence grade for a student: a numeric value, an integer grade and its text,
 * `selected` and `initiallySelected` flags, a `tempGrade` and an `order`.
 */
package com.example.eschool.eschoolgrades.Prek;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
    public class StudentCompetenceGrade {
        public BigDecimal gradeValue;
        public Integer competenceId;
        public Integer grade;
        public String text;
        public boolean selected;
        public Integer tempGrade;
        public boolean initiallySelected;
        public Integer order;
    }
