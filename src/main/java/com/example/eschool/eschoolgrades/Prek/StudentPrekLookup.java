/*
 * Jackson-bound pair of an integer value and its localized text, with unknown JSON fields ignored.
 */
package com.example.eschool.eschoolgrades.Prek;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentPrekLookup {
    public LocalizedField text;
    public Integer value;
}
