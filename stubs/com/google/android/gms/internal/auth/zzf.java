package com.google.android.gms.internal.auth;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Stand-in for Play services' account service interface; the service itself is handed in.
 */
public interface zzf extends IInterface {

    String DESCRIPTOR = "com.google.android.auth.IAuthManagerService";

    Bundle zzd(String token, Bundle options);

    Bundle zzg(String accountName);
}
