package com.google.android.gms.auth;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

/**
 * Stand-in for Play services' auth helpers: d checks that the service answered, h fails a call
 * with the service's error.
 */
public final class zzl {

    public static void d(Bundle result) throws IOException {
        if (result == null) {
            throw new IOException("The account service gave no answer");
        }
    }

    public static void h(Context context, String method, String error, Intent recoveryIntent,
            PendingIntent recoveryPendingIntent) throws GoogleAuthException {
        throw new GoogleAuthException(method + ": " + error);
    }
}
