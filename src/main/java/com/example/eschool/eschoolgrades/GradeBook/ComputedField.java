/*
 * Holds one computed column as read by Jackson: a title, the formula items it is built from, and
 * its values.
 */
package com.example.eschool.eschoolgrades.GradeBook;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ComputedField {

    public List<FormulaItem> formulaItems;
    public String title;

    public List<Double> values;

}
