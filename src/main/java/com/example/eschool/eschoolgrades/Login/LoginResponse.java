/*
 * Login reply read by Jackson: whether the login succeeded, and the JWT it returned.
 */
package com.example.eschool.eschoolgrades.Login;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponse {

    public boolean loggedIn;
    public String jwt;

    public LoginResponse(){}
}
