package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Firebase's multi-factor resolver; no sign-in service is reached, so the sign-in
 * resolves with the assertion it was given.
 */
public class MultiFactorResolver {

    public Task<Object> resolveSignIn(MultiFactorAssertion assertion) {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        // Firebase completes this Task with an AuthResult instead.
        source.setResult(assertion);
        return source.getTask();
    }
}
