/*
 * Holds sec_id, prd_id and remarkType as public int fields, each set once by the constructor.
 */
package com.example.eschool.eschoolgrades.ManagerRemarksPackage.Requests;

public class GetPeriodRemarksRequest {

    public int sec_id;
    public int prd_id;
    public int remarkType;

    public GetPeriodRemarksRequest(int sec_id, int prd_id, int remarkType) {
        this.sec_id = sec_id;
        this.prd_id = prd_id;
        this.remarkType = remarkType;
    }
}
