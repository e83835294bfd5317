/*
 * Holds sign-up input with the same fields and constructor shape as the login request; rememberMe
 * stays false unless assigned directly, because the constructor never sets it.
 */
package com.megvii.alfar.data.remote.request;

public class SignUpRequest {
    public String mobileNumber;
    public String password;
    public boolean rememberMe;
    public String verificationCode;
    public String channel;
    public SignUpRequest(
        String mobileNumber, String password, String verificationCode,
        String channel) {
        this.mobileNumber = mobileNumber;
        this.password = password;
        this.verificationCode = verificationCode;
        this.channel = channel;
    }
}
