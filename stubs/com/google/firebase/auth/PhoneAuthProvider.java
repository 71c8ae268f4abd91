package com.google.firebase.auth;

/**
 * Stand-in for Firebase's phone auth provider.
 */
public final class PhoneAuthProvider {

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }
}
