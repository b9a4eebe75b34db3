/*
 * Request listing students, each with an id, a parent id and a name, together with localized note,
 * procedure, place and course labels.
 */
package com.example.eschool.eschoolgrades.Behavior;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;

import java.util.List;

public class BehaviorNotifyParentsRequest {
    public List<StudentInfoDto> students;
    public LocalizedField note;
    public LocalizedField procedure;
    public LocalizedField place;
    public LocalizedField course;
}
