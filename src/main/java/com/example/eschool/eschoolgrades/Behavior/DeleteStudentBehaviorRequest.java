/*
 * Identifies the behavior entry to delete by its hash id string.
 */
package com.example.eschool.eschoolgrades.Behavior;

public class DeleteStudentBehaviorRequest {
    public String studentBehaviorHashId;
}
