/*
 * A student row with an id, a parent id and three localized name fields, plus a UI selection flag
 * and a nullable flag marking whether behavior exists.
 */
package com.example.eschool.eschoolgrades.Behavior;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BehaviorStudentDto {

    public Integer id;
    public Integer parentId;
    public LocalizedField name;
    public LocalizedField name2;
    public LocalizedField name3;

    //spinner values
    public boolean isSelected;

    //If student has behavior or not
    public Boolean hasBehavior;
}
