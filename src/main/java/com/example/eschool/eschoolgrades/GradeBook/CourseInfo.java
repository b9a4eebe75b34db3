/*
 * Course-level grading scale and pass mark, with the period, course and section ids and a fixed
 * flag; Jackson fills the public fields and skips unknown properties.
 */
package com.example.eschool.eschoolgrades.GradeBook;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseInfo {

    public BigDecimal maxGrade = new BigDecimal(100); //Default value 100
    public BigDecimal passGrade = new BigDecimal(55); //Default value 55
    public Integer prd_id;
    public Integer crs_id;
    public Integer sec_id;
    public Boolean isFixed = false;
}
