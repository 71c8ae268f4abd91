package com.google.android.gms.internal.auth;

import android.os.IBinder;

/**
 * Stand-in for Play services' binder-to-service lookup.
 */
public final class zze {

    public static zzf zzb(IBinder binder) {
        return (zzf) binder.queryLocalInterface(zzf.DESCRIPTOR);
    }
}
