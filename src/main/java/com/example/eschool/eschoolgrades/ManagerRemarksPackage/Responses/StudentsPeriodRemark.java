/*
 * One student's remark entry, which Jackson fills while ignoring unknown properties. The remarks
 * adapter shows name or name2 and edits remark in place.
 */
package com.example.eschool.eschoolgrades.ManagerRemarksPackage.Responses;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentsPeriodRemark {

    public Integer studentId;
    public LocalizedField name;
    public LocalizedField name2;
    public LocalizedField name3;
    public String remark;

}
