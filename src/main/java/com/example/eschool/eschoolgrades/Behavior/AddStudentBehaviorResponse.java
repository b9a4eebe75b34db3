/*
 * Response wrapper holding the single saved behavior entry, with unknown JSON properties ignored.
 */
package com.example.eschool.eschoolgrades.Behavior;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)

public class AddStudentBehaviorResponse {
    public StudentBehaviorDto studentBehavior;


}
