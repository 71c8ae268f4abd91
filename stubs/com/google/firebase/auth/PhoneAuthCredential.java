/*
 * Unlike Firebase's class, which extends AuthCredential, this stub extends nothing.
 */
package com.google.firebase.auth;

/**
 * Stand-in for Firebase's phone credential.
 */
public final class PhoneAuthCredential {

    public final String verificationId;
    public final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
