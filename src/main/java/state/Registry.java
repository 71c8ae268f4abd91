package state;

/**
 * The registry all handlers share.
 */
public final class Registry {
}
