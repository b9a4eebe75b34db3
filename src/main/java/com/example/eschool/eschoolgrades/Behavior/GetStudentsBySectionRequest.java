/*
 * Selects the students of one section within a period, without a course filter.
 */
package com.example.eschool.eschoolgrades.Behavior;

public class GetStudentsBySectionRequest {
    public Integer periodId;
    public Integer sectionId;
}
