/*
 * Carries the use case config and its session config as final fields; the test's tracker collects
 * these from attached use cases.
 */
package impl;

import camera.UseCaseEntry;

import java.util.List;

/**
 * A use case known to the camera, with its configs.
 */
public final class UseCaseInfo extends UseCaseEntry {

    public final UseCaseConfig useCaseConfig;
    public final SessionState sessionConfig;

    public UseCaseInfo(UseCaseConfig useCaseConfig, Camera2Info streamInfo,
            SessionState sessionConfig, List effects) {
        this.useCaseConfig = useCaseConfig;
        this.sessionConfig = sessionConfig;
    }
}
