/*
 * Holds a fixed name and password as the body of an account login request.
 */
package com.prilerel.model.protocol.params;

public class LoginParams {

    private String uname;
    private String pwd;

    public LoginParams(String uname, String pwd) {
        this.uname = uname;
        this.pwd = pwd;
    }
}
