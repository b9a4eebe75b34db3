/*
 * Asks for one student's behavior entries for a given period and course.
 */
package com.example.eschool.eschoolgrades.Behavior;

public class GetTodayStudentBehaviorRequest {
    public Integer periodId;
    public Integer courseId;
    public Integer studentId;
}
