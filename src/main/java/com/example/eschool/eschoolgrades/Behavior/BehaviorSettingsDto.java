/*
 * One behavior setting entry with a localized title, id, parent id, grade string, default grade
 * and sort order. parentTitle and parentOrder are copied in from the matching parent entry by
 * GetBehaviorSettingsResponse.getFinalNotes. getEnabled returns true, so every entry is
 * selectable.
 */
package com.example.eschool.eschoolgrades.Behavior;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.example.eschool.eschoolgrades.AppUtils.SpinnerObject;
import com.example.eschool.eschoolgrades.ObjectsSearchableSpinnerPackage.ModifiedSpinnerObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BehaviorSettingsDto implements ModifiedSpinnerObject, SpinnerObject, Serializable {

    public LocalizedField title;
    public Integer id;
    public Integer parentId;
    public String grades;
    public BigDecimal defaultGrade;

    /**
     * This is the sort key in sortNotes, which calls compareTo on it, so it must be non-null for
     * every note.
     */
    public Integer order;

    //spinner attributes
    public LocalizedField parentTitle;
    /**
     * This must be set on every note before sortParentNotes runs, because that sort calls
     * compareTo on it.
     */
    public Integer parentOrder;

    @Override
    public LocalizedField getName() {
        return title;
    }

    @Override
    public boolean getEnabled() {
        return true;
    }
}
