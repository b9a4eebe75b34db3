/*
 * One graded evaluation as read by Jackson, with its range, date, note, per-student grades and
 * submit and approve flags. It formats its bounds for display, tests grades against a pass mark
 * scaled to its own maximum, and gives its title as the spinner name.
 */
package com.example.eschool.eschoolgrades.GradeBook;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.example.eschool.eschoolgrades.AppUtils.SpinnerObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GradeEvaluationDto implements SpinnerObject {
    public LocalizedField evalTitle;
    public BigDecimal maxValue;
    public BigDecimal minValue;
    public Date date;
    public Integer categoryId;
    public String note;
    public List<StudentGradeDto> students;
    public boolean submitted;
    public boolean toBeSubmittedApprove;
    public boolean approved;
    public Integer selectedTitle;

    public GradeEvaluationDto() {
    }

    /**
     * The value goes through String.valueOf and parseDouble, so a null minValue becomes "null" and
     * throws NumberFormatException.
     */
    public String getMinValueAsString() {
        return getDecimalFormat(String.valueOf(minValue));
    }

    public String getMaxValueAsString() {
        return getDecimalFormat(String.valueOf(maxValue));
    }

    /**
     * Joins selectedTitle and categoryId with @; for example 3 and 7 give "3@7", and a null part
     * prints as "null".
     */
    public String getUniqueTag() {
        return selectedTitle + "@" + categoryId;
    }

    /**
     * Scales the course pass mark to this evaluation's maximum, rounding up to 10 significant
     * digits. For example, passGrade 55, maxGrade 100 and maxValue 20 give 55 × 20 / 100 = 11. A
     * zero maxGrade throws ArithmeticException.
     */
    private BigDecimal getEvaluationPassGrade(BigDecimal passGrade, BigDecimal maxGrade) {
        MathContext mc = new MathContext(10, RoundingMode.UP);
        return passGrade.multiply(maxValue).divide(maxGrade, mc);
    }

    /**
     * A grade below the scaled pass mark fails. With the 11 from the example above, 10.5 fails and
     * 11 passes.
     */
    public boolean isFailGrade(BigDecimal passGrade, BigDecimal grade, BigDecimal maxGrade) {
        return grade.compareTo(getEvaluationPassGrade(passGrade, maxGrade)) < 0;
    }

    public String getDecimalFormat(String value) {
        return getDecimalFormat(Double.valueOf(Double.parseDouble(value)));
    }

    public String getDecimalFormat(Double value) {
        // No grouping and at most two decimals, with trailing zeros dropped, so 12.50 shows as
        // 12.5 and 7.0 as 7; rounding uses DecimalFormat's default HALF_EVEN.
        DecimalFormat f = new DecimalFormat("####.##");
        return f.format(value);
    }

    @Override
    public LocalizedField getName() {
        return evalTitle;
    }
}
