/*
 * Each createContextInfo call builds a new CameraInfoImpl with the lens facing fixed at
 * construction; nothing is cached.
 */
package providers;

import contexts.CameraInfoImpl;

/**
 * Makes the info of a camera facing the given way.
 */
public final class ContextProvider {

    private final int lensFacing;

    public ContextProvider(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public CameraInfoImpl createContextInfo() {
        return new CameraInfoImpl(lensFacing);
    }
}
