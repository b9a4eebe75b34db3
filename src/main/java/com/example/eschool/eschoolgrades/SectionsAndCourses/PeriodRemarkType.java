/*
 * Describes one period remark option with its raw remark string, localized text and integer value.
 * getName returns text as the spinner label.
 */
package com.example.eschool.eschoolgrades.SectionsAndCourses;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.example.eschool.eschoolgrades.AppUtils.SpinnerObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PeriodRemarkType implements SpinnerObject {

    public String remark;
    public LocalizedField text;
    public Integer value;

    @Override
    public LocalizedField getName() {
        return text;
    }
}
