/*
 * Two independent flags, so a use case can be recorded as attached but inactive, or in any other
 * combination.
 */
package camera;

/**
 * Whether a use case is attached to the camera and active.
 */
public class UseCaseEntry {
    public boolean attached;
    public boolean active;
}
