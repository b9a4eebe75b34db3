/*
 * Names one gradebook to fetch by section, course and period ids, plus a parent-course flag.
 */
package com.example.eschool.eschoolgrades.GradeBook;

public class GradeBookRequest {

    public int crs_id;
    public int sec_id;
    public int prd_id;
    public Boolean isParentCourse;

    /**
     * Arguments come section first, then course, unlike the field order.
     */
    public GradeBookRequest(int sec_id, int crs_id, int prd_id, Boolean isParentCourse) {
        this.crs_id = crs_id;
        this.sec_id = sec_id;
        this.prd_id = prd_id;
        this.isParentCourse = isParentCourse;
    }
}
