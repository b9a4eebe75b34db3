/*
 * Pairs a localized label with an integer value for a conduct option, ignoring unknown JSON keys.
 */
package com.example.eschool.eschoolgrades.SectionsAndCourses;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConductLookUp {

    public LocalizedField text;
    public Integer value;
}
