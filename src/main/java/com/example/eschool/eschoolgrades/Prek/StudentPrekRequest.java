/*
 * Jackson-annotated request naming one student, course, section and period as nullable Integers.
 */
package com.example.eschool.eschoolgrades.Prek;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentPrekRequest {
    public Integer std_id;
    public Integer crs_id;
    public Integer sec_id;
    public Integer prd_id;

    /**
     * Arguments go student, course, section, period, the same order as the fields.
     */
    public StudentPrekRequest(Integer std_id, Integer crs_id, Integer sec_id, Integer prd_id) {
        this.std_id = std_id;
        this.crs_id = crs_id;
        this.sec_id = sec_id;
        this.prd_id = prd_id;
    }
}
