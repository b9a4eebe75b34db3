/*
 * A lookup entry that pairs localized display text with an integer value. getName exposes that
 * text so the entry can be shown through SpinnerObject, and unknown JSON fields are skipped.
 */
package com.example.eschool.eschoolgrades.Behavior;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.example.eschool.eschoolgrades.AppUtils.SpinnerObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BehaviorLookupDto implements SpinnerObject, Serializable{

    public LocalizedField text;
    public Integer value;

    @Override
    public LocalizedField getName() {
        return text;
    }
}
