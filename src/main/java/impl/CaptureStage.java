/*
 * The id is fixed at construction.
 */
package impl;

/**
 * One stage of a capture.
 */
public final class CaptureStage {

    private final int id;

    public CaptureStage(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
