/*
 * One term of a computed-field formula as read by Jackson: its display text and value, a selection
 * flag that starts false, the evaluation title and category it points to, and its kind.
 */
package com.example.eschool.eschoolgrades.GradeBook;

import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FormulaItem {

    public String localizedText;
    public String value;
    public boolean selected = false;
    public Integer selectedTitle;
    public Integer categoryId;
    public CONSTANTS.COMPUTED_FIELD_TYPES type;
}
