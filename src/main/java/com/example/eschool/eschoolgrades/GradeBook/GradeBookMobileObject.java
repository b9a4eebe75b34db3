/*
 * Gradebook state kept for the mobile screens: categories, students and used lookups start as
 * empty lists so callers can add to them without null checks, beside course settings, permissions,
 * computed fields and remarks.
 */
package com.example.eschool.eschoolgrades.GradeBook;

import com.example.eschool.eschoolgrades.Remarks.RemarksDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GradeBookMobileObject {

    public List<GradeCategoryDto> categories = new ArrayList<>();
    public List<StudentDto> studentsList = new ArrayList<>();

    public CourseInfo courseInfo;
    public boolean canEditGrades;
    public boolean canViewGrades;
    public String teacherName;
    public List<Integer> usedLookups = new ArrayList<Integer>();

    public ComputedFieldDto computedFieldDto;

    public RemarksDto remarksDto;

    public GradeBookMobileObject() {

    }

    /**
     * Sorts the categories list in place by its title in the given locale, ignoring case, and
     * returns that same list, so anyone else holding it sees the new order. Each category needs a
     * non-null title that yields a non-null string for the locale, or the comparison throws.
     */
    public List<GradeCategoryDto> sortCategoriesNames(final String locale) {
        Collections.sort(categories, new Comparator<GradeCategoryDto>() {
            @Override
            public int compare(GradeCategoryDto object1, GradeCategoryDto object2) {
                return object1.title.getLocalizedFiledByLocal(locale).compareToIgnoreCase(object2.title.getLocalizedFiledByLocal(locale));
            }
        });
        return categories;
    }


}
