/*
 * One selectable lookup option, an integer value with localized text, read by Jackson; as a
 * SpinnerObject it offers that text as its display name.
 */
package com.example.eschool.eschoolgrades.GradeBook;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.example.eschool.eschoolgrades.AppUtils.SpinnerObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GradebookLookup implements SpinnerObject {
    public Integer value;
    public LocalizedField text;

    public GradebookLookup() {
    }

    @Override
    public LocalizedField getName() {
        return text;
    }
}
