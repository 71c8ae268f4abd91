/*
 * Declares one call, zza, which takes a bound service's IBinder and returns a result.
 */
package auth;

import android.os.IBinder;

/**
 * One call on a bound account service.
 */
public interface ServiceBridge {
    Object zza(IBinder service);
}
