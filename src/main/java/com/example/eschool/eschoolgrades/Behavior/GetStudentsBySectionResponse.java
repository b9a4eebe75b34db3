/*
 * Wraps the students of a section and sorts that list in place for display. The sort uses either
 * name or name2, taking the text each gives for the requested locale.
 */
package com.example.eschool.eschoolgrades.Behavior;

import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)

public class GetStudentsBySectionResponse {
    public List<BehaviorStudentDto> students;

    public List<BehaviorStudentDto> getSortedStudents(int sortBy, String locale){

        // 200 sorts by name, any other value by name2
        if (sortBy == CONSTANTS.SORT_FIRST_LAST_NAME) {
            Collections.sort(this.students, new Comparator<BehaviorStudentDto> (){
                public int compare(BehaviorStudentDto object1, BehaviorStudentDto object2) {
                    // Compares the text that getLocalizedFiledByLocal returns for locale. Every
                    // student needs a non-null name here, or the comparator throws.
                    return (object1.name.getLocalizedFiledByLocal(locale)).compareTo(object2.name.getLocalizedFiledByLocal(locale));
                }
            });
        } else {
            Collections.sort(this.students, new Comparator<BehaviorStudentDto> (){
                public int compare(BehaviorStudentDto object1, BehaviorStudentDto object2) {
                    return (object1.name2.getLocalizedFiledByLocal(locale)).compareTo(object2.name2.getLocalizedFiledByLocal(locale));
                }
            });
        }
        // Returns the same list that was just sorted, so anyone holding students sees the new
        // order.
        return this.students;
    }
}
