/*
 * Holds one remark option read from JSON, ignoring unknown keys. getName returns its localized
 * text as the spinner label, and value and order are carried alongside it.
 */
package com.example.eschool.eschoolgrades.Remarks;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.example.eschool.eschoolgrades.AppUtils.SpinnerObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public  class RemarkLookup implements SpinnerObject {

    public Integer value;
    public LocalizedField text;
    public Integer order;

    @Override
    public LocalizedField getName() {
        return text;
    }
}
