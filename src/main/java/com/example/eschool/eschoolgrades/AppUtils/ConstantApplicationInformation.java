/*
 * Bundles app id, platform name and version 34 with an optional jwt; the no-argument constructor
 * leaves jwt null.
 */
package com.example.eschool.eschoolgrades.AppUtils;

public class ConstantApplicationInformation {

    public int appId = CONSTANTS.APP_ID_NUM;
    public String operatingSystem = CONSTANTS.OP_SYS_NAME;
    public int appVersion = 34;
    public String jwt;

    public ConstantApplicationInformation(){}

    public ConstantApplicationInformation(String jwt){
        this.jwt = jwt;
    }

}
