/*
 * Selects students for one course within a period and section.
 */
package com.example.eschool.eschoolgrades.Behavior;

public class GetStudentsByCourseRequest {
    public Integer periodId;
    public Integer sectionId;
    public Integer courseId;
}
