package impl;

/**
 * A use case's config.
 */
public final class UseCaseConfig {
}
