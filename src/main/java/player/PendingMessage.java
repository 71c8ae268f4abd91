/*
 * Carries a type and payload for a Target; threads waiting on this object's monitor are woken by
 * markAsProcessed through notifyAll.
 */
package player;

/**
 * A message for a player component; marked processed once delivered.
 */
public final class PendingMessage {

    public final Target target;
    public final int type;
    public final Object payload;
    public boolean processed;
    public boolean delivered;

    public PendingMessage(Target target, int type, Object payload) {
        this.target = target;
        this.type = type;
        this.payload = payload;
    }

    public synchronized void markAsProcessed(boolean delivered) {
        // OR keeps delivered true once any call passes true; a later false cannot reset it.
        this.delivered |= delivered;
        this.processed = true;
        notifyAll();
    }

    /** A component that takes messages. */
    public interface Target {
        void handleMessage(int type, Object payload) throws PlaybackException;
    }
}
