/*
 * Describes one grading period read from JSON, ignoring unknown keys. getName returns periodName
 * so a period can fill a spinner, with its id, order and remarksOnly flag alongside.
 */
package com.example.eschool.eschoolgrades.SectionsAndCourses;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.example.eschool.eschoolgrades.AppUtils.SpinnerObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Period implements SpinnerObject {

    public LocalizedField periodName;
    public Integer periodOrder;
    public Integer prd_id;
    public Boolean remarksOnly;

    @Override
    public LocalizedField getName() {
        return periodName;
    }
}
