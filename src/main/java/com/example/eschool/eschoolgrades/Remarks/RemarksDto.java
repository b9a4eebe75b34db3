/*
 * Groups per-student remark entries with the remark lookup options. The no-argument constructor
 * starts both lists empty rather than null.
 */
package com.example.eschool.eschoolgrades.Remarks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RemarksDto {
    public List<StudentRemarkDto> studentsRemarksList;
    public List<RemarkLookup> remarksLookups;

    public RemarksDto(){
        studentsRemarksList = new ArrayList<>();
        remarksLookups = new ArrayList<>();
    }


}
