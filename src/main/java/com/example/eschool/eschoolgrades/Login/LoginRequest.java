package com.example.eschool.eschoolgrades.Login;

/**
 * Body of the login request; Jackson writes the public fields as {"userName":…,"password":…}.
 */
public class LoginRequest {

    public String userName;
    public String password;

    public LoginRequest(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
