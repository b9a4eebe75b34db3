/*
 * Jackson-bound grade of one student on one competence for a course, section, session and period,
 * with localized grade text and period name. Unknown JSON fields are ignored.
 */
package com.example.eschool.eschoolgrades.Prek;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CompetenceGradeDto {
    public Integer studentId;
    public Integer competenceId;
    public Integer courseId;
    public Integer sectionId;
    public LocalizedField grade;
    public Integer sessionId;
    public Integer periodId;
    public LocalizedField periodName;
    public Integer periodOrder;
    public Integer courseOrder;
}
