package impl;

/**
 * The session config a use case needs.
 */
public final class SessionState {
}
