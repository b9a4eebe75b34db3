/*
 * Pairs a localized label with an integer value for an evaluation option, ignoring unknown JSON
 * keys.
 */
package com.example.eschool.eschoolgrades.SectionsAndCourses;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EvaluationLookUp {

    public LocalizedField text;
    public Integer value;

}
