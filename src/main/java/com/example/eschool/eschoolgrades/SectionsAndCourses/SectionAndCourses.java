/*
 * Holds a teacher's setup response read from JSON: sections, the conduct, evaluation and
 * period-remark lookups, permission and notification flags, and session data.
 */
package com.example.eschool.eschoolgrades.SectionsAndCourses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SectionAndCourses  {

    public boolean isManager;
    public boolean manageAssessments;
    public boolean canApproveAssessment;
    public boolean behaviorNotification;
    public boolean attendanceNotification;
    public boolean showGradesNotification;
    /**
     * Boxed fields such as this stay null when absent from the data, while primitive flags default
     * to false.
     */
    public Boolean limitRemarkSize;
    public Integer remarkSize;
    public Boolean selectStudentsWhoTakeCourse;
    public Boolean allowAdditionalGrade;
    public List<Section> sections;
    public List<ConductLookUp> conductLookups;
    public List<EvaluationLookUp> evaluationLookups;
    public List<PeriodRemarkType> periodRemarkTypeList;
    public Boolean sessionExpired;
    public String jwt;
    public Boolean editRemarks;
    public boolean enableWorkFlow;

}
