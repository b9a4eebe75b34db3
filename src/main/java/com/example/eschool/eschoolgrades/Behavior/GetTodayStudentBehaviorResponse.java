/*
 * Response wrapping a list of student behavior entries, with unknown JSON properties ignored.
 */
package com.example.eschool.eschoolgrades.Behavior;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)

public class GetTodayStudentBehaviorResponse {
    public List<StudentBehaviorDto> studentBehaviors;
}
