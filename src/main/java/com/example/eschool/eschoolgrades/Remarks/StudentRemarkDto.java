/*
 * Carries one student's remark and averages; parentAverage stays 0.0 unless the incoming data sets
 * it.
 */
package com.example.eschool.eschoolgrades.Remarks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentRemarkDto {

    public String remark;
    public Double average;
    public Double parentAverage = 0.0;
    public Integer studentId;

}
