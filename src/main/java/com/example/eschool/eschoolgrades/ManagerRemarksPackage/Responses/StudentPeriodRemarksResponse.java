/*
 * Jackson-bound holder for a list of student remarks that ignores unknown JSON properties. It also
 * has a helper that orders any list of those remarks by a localized name chosen by a sort flag.
 */
package com.example.eschool.eschoolgrades.ManagerRemarksPackage.Responses;

import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentPeriodRemarksResponse {

    public List<StudentsPeriodRemark> studentsPeriodRemarksList;

    /**
     * Sorts the given list in place and returns the same instance. SORT_FIRST_LAST_NAME compares
     * name and SORT_LAST_FIRST_NAME compares name2, using the text for the given locale without
     * regard to case. Any other flag leaves the order unchanged. Collections.sort is stable, so
     * students with equal names keep their relative order.
     */
    public List<StudentsPeriodRemark> getSortedList(List<StudentsPeriodRemark> studentDtos, int sortFlag, final String locale) {

        if (sortFlag == CONSTANTS.SORT_FIRST_LAST_NAME) {
            Collections.sort(studentDtos, new Comparator<StudentsPeriodRemark>() {
                public int compare(StudentsPeriodRemark object1, StudentsPeriodRemark object2) {
                    return object1.name.getLocalizedFiledByLocal(locale)
                            .compareToIgnoreCase(object2.name.getLocalizedFiledByLocal(locale));
                }
            });

        } else if (sortFlag == CONSTANTS.SORT_LAST_FIRST_NAME) {
            Collections.sort(studentDtos, new Comparator<StudentsPeriodRemark>() {
                public int compare(StudentsPeriodRemark object1, StudentsPeriodRemark object2) {
                    return object1.name2.getLocalizedFiledByLocal(locale)
                            .compareToIgnoreCase(object2.name2.getLocalizedFiledByLocal(locale));
                }
            });
        }
        return studentDtos;
    }
}
