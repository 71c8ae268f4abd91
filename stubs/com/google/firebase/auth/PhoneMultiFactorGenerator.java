package com.google.firebase.auth;

/**
 * Stand-in for Firebase's phone second-factor generator.
 */
public final class PhoneMultiFactorGenerator {

    public static MultiFactorAssertion getAssertion(PhoneAuthCredential credential) {
        return new MultiFactorAssertion(credential);
    }
}
