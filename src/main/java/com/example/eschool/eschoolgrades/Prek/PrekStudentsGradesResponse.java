/*
 * Jackson-bound response with a teacher name, competences and student competence grades. Both
 * methods sort `competenceDtos` in place and return that same list.
 */
package com.example.eschool.eschoolgrades.Prek;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrekStudentsGradesResponse {

    public String teacherName;
    public List<CompetenceDto> competenceDtos;
    public List<StudentsCompetenceGrade> studentCompetencesGrade;

    /**
     * Orders by `intermediateCompetence` with `String.compareTo`, so uppercase sorts before
     * lowercase, and every value must be non-null.
     */
    public List<CompetenceDto> sortCompetences() {
        Collections.sort(competenceDtos, new Comparator<CompetenceDto>() {
            @Override
            public int compare(CompetenceDto object1, CompetenceDto object2) {
                return object1.intermediateCompetence.compareTo(object2.intermediateCompetence);
            }
        });
        return competenceDtos;
    }

    public List<CompetenceDto> sortLeafCompetences() {
        List<CompetenceDto> sortedCompetences = sortCompetences();
        // Both calls to `sortCompetences` return the same `competenceDtos` list, so this sorts it
        // in place and `sortedCompetences` holds the result. Items end up ordered by
        // `competenceOrder`, with ties kept in `intermediateCompetence` order because the sort is
        // stable. For example, (2,B),(1,C),(1,A) becomes (1,A),(1,C),(2,B).
        Collections.sort(sortCompetences(), new Comparator<CompetenceDto>() {
            @Override
            public int compare(CompetenceDto object1, CompetenceDto object2) {
                return object1.competenceOrder.compareTo(object2.competenceOrder);
            }
        });
        return sortedCompetences;
    }
}
