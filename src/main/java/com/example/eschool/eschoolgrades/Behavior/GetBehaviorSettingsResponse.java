/*
 * Holds the notes, parent notes, procedures and places from a settings response and shapes them
 * into ordered spinner data. getFinalNotes sorts the notes by their own order and stamps each with
 * its parent's title and order. It then re-sorts by parent order, so notes group under their
 * parents. Both sorts reorder the notes list in place. getProceduresByParentId filters the
 * procedures by parent.
 */
package com.example.eschool.eschoolgrades.Behavior;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetBehaviorSettingsResponse {
    public List<BehaviorSettingsDto> notes;
    public List<BehaviorSettingsDto> parentNotes;
    public List<BehaviorSettingsDto> procedures;
    public List<BehaviorLookupDto> places;

    public List<BehaviorSettingsDto> getFinalNotes(){
        List<BehaviorSettingsDto> finalResult = sortNotes();

        for(BehaviorSettingsDto item : finalResult){
            for(BehaviorSettingsDto parent : parentNotes){
                // The first parent whose id equals the note's parentId wins. A note with no match
                // keeps a null parentOrder, and the later sort then throws NullPointerException.
                if(parent.id.equals(item.parentId)){
                    item.parentTitle = parent.title;
                    item.parentOrder = parent.order;
                    break;
                }
            }
        }

        // Collections.sort is stable, so notes sharing a parentOrder keep their order from
        // sortNotes. For example, notes with orders 2 and 1 under a parent with order 5 stay
        // ordered 1, 2.
        return sortParentNotes(finalResult);
    }

    public List<BehaviorSettingsDto> sortNotes() {
        Collections.sort(this.notes, new Comparator<BehaviorSettingsDto> (){
            public int compare(BehaviorSettingsDto object1, BehaviorSettingsDto object2) {
                return (object1.order).compareTo(object2.order);
            }
        });

        return this.notes;
    }

    public List<BehaviorSettingsDto> sortParentNotes(List<BehaviorSettingsDto> finalResult) {
        Collections.sort(finalResult, new Comparator<BehaviorSettingsDto> (){
            public int compare(BehaviorSettingsDto object1, BehaviorSettingsDto object2) {
                return (object1.parentOrder).compareTo(object2.parentOrder);
            }
        });

        return finalResult;
    }


    public List<BehaviorSettingsDto> getProceduresByParentId(Integer parentId){
        List<BehaviorSettingsDto> filteredProcedures = new ArrayList<>();

        for (BehaviorSettingsDto item:
                this.procedures) {
            // Every procedure needs a non-null parentId here. A null argument matches no procedure
            // and yields an empty list.
            if(item.parentId.equals(parentId)){
                filteredProcedures.add(item);
            }
        }

        return filteredProcedures;
    }
}
