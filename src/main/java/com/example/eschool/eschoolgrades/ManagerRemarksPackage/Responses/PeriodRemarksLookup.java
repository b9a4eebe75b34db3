/*
 * Entry with an Integer value, a remark string and localized text. Jackson skips unknown JSON
 * properties when binding it.
 */
package com.example.eschool.eschoolgrades.ManagerRemarksPackage.Responses;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PeriodRemarksLookup {

    public Integer value;
    public String remark;
    public LocalizedField text;

}
