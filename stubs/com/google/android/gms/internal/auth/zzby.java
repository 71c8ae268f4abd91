package com.google.android.gms.internal.auth;

/**
 * Stand-in for Play services' auth status: no error string is success.
 */
public enum zzby {
    SUCCESS, ERROR;

    public static zzby zza(String error) {
        return error == null ? SUCCESS : ERROR;
    }
}
