package com.google.firebase.auth;

/**
 * Stand-in for Firebase's second-factor assertion: the credential it asserts.
 */
public class MultiFactorAssertion {

    public final Object credential;

    public MultiFactorAssertion(Object credential) {
        this.credential = credential;
    }
}
