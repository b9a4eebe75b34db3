/*
 * Jackson wrapper around a list of computed fields; unknown JSON properties are ignored when
 * reading.
 */
package com.example.eschool.eschoolgrades.GradeBook;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ComputedFieldDto {

    public List<ComputedField> computedFields;
}
