/*
 * Requests behavior settings for one class, identified by classId.
 */
package com.example.eschool.eschoolgrades.Behavior;

public class GetBehaviorSettingsRequest {
    public Integer classId;
}
