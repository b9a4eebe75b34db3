/*
 * One grade category as read by Jackson: its localized title, weight percentage, id, the
 * evaluations in it and the lookup options for those evaluations.
 */
package com.example.eschool.eschoolgrades.GradeBook;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GradeCategoryDto {
    public LocalizedField title;
    public BigDecimal percentage;
    public Integer categoryId;
    public List<GradeEvaluationDto> evaluations;
    public List<GradebookLookup> evaluationLookups;

    public GradeCategoryDto() {
    }
}
