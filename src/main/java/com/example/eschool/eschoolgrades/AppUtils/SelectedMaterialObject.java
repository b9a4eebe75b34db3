/*
 * Holds the user's current selection of a period and section, plus either a course or a period
 * remark type, and builds breadcrumb titles from them. Each title method reads the localized names
 * of the parts it uses, joins them with "  >  " and caches the result in the title field. The id
 * getters read the ids of the held objects. Which title or id method can be called depends on the
 * constructor that was used.
 */
package com.example.eschool.eschoolgrades.AppUtils;

import com.example.eschool.eschoolgrades.SectionsAndCourses.Course;
import com.example.eschool.eschoolgrades.SectionsAndCourses.Period;
import com.example.eschool.eschoolgrades.SectionsAndCourses.PeriodRemarkType;
import com.example.eschool.eschoolgrades.SectionsAndCourses.Section;

public class SelectedMaterialObject {
    public Period period;
    public Section section;
    public Course course;
    private String title;
    private PeriodRemarkType periodRemarkType;

    public SelectedMaterialObject(Period period, Section section, Course course) {
        this.period = period;
        this.section = section;
        this.course = course;
    }

    public SelectedMaterialObject(Period period, Section section, PeriodRemarkType periodRemarkType) {
        this.period = period;
        this.section = section;
        this.periodRemarkType = periodRemarkType;
    }

    public SelectedMaterialObject(Period period, Section section) {
        this.period = period;
        this.section = section;
    }

    /**
     * Needs course, which only the course constructor sets; on any other object course is null and
     * the call throws. Example: section "A", period "1" and course "Math" give "A  >  1  >  Math".
     */
    public String getTitle(String locale) {
        title = section.sectionName.getLocalizedFiledByLocal(locale) + "  >  " + period.periodName.getLocalizedFiledByLocal(locale) + "  >  " + course.courseName.getLocalizedFiledByLocal(locale);
        return title;
    }


    /**
     * Needs periodRemarkType, which is set by the remark constructor or by setPeriodRemarkType.
     */
    public String getTitleByRemark(String locale) {
        title = section.sectionName.getLocalizedFiledByLocal(locale) + "  >  " + period.periodName.getLocalizedFiledByLocal(locale) + "  >  " + periodRemarkType.text.getLocalizedFiledByLocal(locale);
        return title;
    }

    public String getTitleWithoutMaterial(String locale) {
        title = section.sectionName.getLocalizedFiledByLocal(locale) + "  >  " + period.periodName.getLocalizedFiledByLocal(locale);
        return title;
    }

    public int getPeriodId() {
        return period.prd_id;
    }

    public int getSectionId() {
        return section.sec_id;
    }

    /**
     * Throws on objects built without a course.
     */
    public int getCourseId() {
        return course.crs_id;
    }

    public PeriodRemarkType getPeriodRemarkType() {
        return periodRemarkType;
    }

    public void setPeriodRemarkType(PeriodRemarkType periodRemarkType) {
        this.periodRemarkType = periodRemarkType;
    }
}
