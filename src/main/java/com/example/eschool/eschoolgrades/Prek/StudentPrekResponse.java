/*
 * Jackson-bound response for one student: a course remark, a grade type, competences, the
 * student's competence grades, and lookup entries pairing grade values with localized texts. Both
 * sort methods reorder `competenceDtos` in place.
 */
package com.example.eschool.eschoolgrades.Prek;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentPrekResponse {
    public String studentPrekCourseRemark;
    public Integer competenceGradeType;
    public List<CompetenceDto> competenceDtos;
    public List<StudentCompetenceGradeResponse> studentCompetencesGrade;
    public List<StudentPrekLookup> prekGradesLookup;

    /**
     * Sorts by competenceOrder first, then by intermediateCompetence. Collections.sort is stable,
     * so entries with equal names stay in competenceOrder. Entries with a null name sort after
     * named ones. The list is sorted in place.
     */
    public List<CompetenceDto> sortCompetences() {
        // Sorting by `competenceOrder` first matters, because the stable second sort then keeps
        // that order within each `intermediateCompetence` group. For example, (2,B),(1,B),(3,A)
        // becomes (1,B),(2,B),(3,A) and then (3,A),(1,B),(2,B).
        List<CompetenceDto> sortedCompetences = sortLeafCompetences();
        Collections.sort(sortedCompetences, new Comparator<CompetenceDto>() {
            @Override
            public int compare(CompetenceDto object1, CompetenceDto object2) {
                if (object1.intermediateCompetence == null) {
                    return object2.intermediateCompetence == null ? 0 : 1;
                }
                if (object2.intermediateCompetence == null) {
                    return -1;
                }
                return object1.intermediateCompetence.compareTo(object2.intermediateCompetence);
            }
        });
        return sortedCompetences;
    }

    /**
     * Sorts `competenceDtos` in place by `competenceOrder`, and every `competenceOrder` must be
     * non-null because `compareTo` is called on it.
     */
    public List<CompetenceDto> sortLeafCompetences() {
        Collections.sort(competenceDtos, new Comparator<CompetenceDto>() {
            @Override
            public int compare(CompetenceDto object1, CompetenceDto object2) {
                return object1.competenceOrder.compareTo(object2.competenceOrder);
            }
        });
        return competenceDtos;
    }
}
