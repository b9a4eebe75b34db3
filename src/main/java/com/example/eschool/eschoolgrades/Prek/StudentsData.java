/*
 * Jackson-bound list of students, with one method that sorts that list in place by localized name
 * and returns it.
 */
package com.example.eschool.eschoolgrades.Prek;

import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.example.eschool.eschoolgrades.GradeBook.StudentDto;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentsData {
    public List<StudentDto> studentsList;
    public List<StudentDto> sortStudentsNames(final int sortFlag, final String locale) {
        // `SORT_FIRST_LAST_NAME` compares `name` and `SORT_LAST_FIRST_NAME` compares `name2`. Any
        // other flag returns the list in its current order.
        if(sortFlag == CONSTANTS.SORT_FIRST_LAST_NAME) {
            Collections.sort(studentsList, new Comparator<StudentDto>() {
                @Override
                public int compare(StudentDto object1, StudentDto object2) {
                    // Each comparison stamps `sortFlag` on both students, so in a list of two or
                    // more every student gets it. A lone student is never compared and keeps its
                    // old flag. `compareToIgnoreCase` puts "adam" before "Bob".
                    object1.sortFlag = sortFlag; object2.sortFlag = sortFlag; return object1.name.getLocalizedFiledByLocal(locale).compareToIgnoreCase(object2.name.getLocalizedFiledByLocal(locale));
                }
            });
        } else if(sortFlag == CONSTANTS.SORT_LAST_FIRST_NAME) {
            Collections.sort(studentsList, new Comparator<StudentDto>() {
                @Override
                public int compare(StudentDto object1, StudentDto object2) {
                    object1.sortFlag = sortFlag; object2.sortFlag = sortFlag; return object1.name2.getLocalizedFiledByLocal(locale).compareToIgnoreCase(object2.name2.getLocalizedFiledByLocal(locale));
                }
            });
        }
        return studentsList;
    }
}
