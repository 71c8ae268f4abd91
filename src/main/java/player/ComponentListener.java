/*
 * Keeps a fixed reference to its PlayerImpl, set once and never changed.
 */
package player;

/**
 * The player's listener for its components' events.
 */
public final class ComponentListener {

    public final PlayerImpl owner;

    public ComponentListener(PlayerImpl owner) {
        this.owner = owner;
    }
}
