/*
 * Bundles sec_id, prd_id and remarkType with a list of StudentsPeriodRemark entries. It has no
 * constructor, so the ints start at 0 and the list at null.
 */
package com.example.eschool.eschoolgrades.ManagerRemarksPackage.Requests;

import com.example.eschool.eschoolgrades.ManagerRemarksPackage.Responses.StudentsPeriodRemark;

import java.util.List;

public class PeriodRemarksSaveRequest {

    public int sec_id;
    public int prd_id;
    public int remarkType;
    public List<StudentsPeriodRemark> studentsPeriodRemarksList;
}
