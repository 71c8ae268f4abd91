package player;

/**
 * A decoder's counters.
 */
public final class Counters {
}
