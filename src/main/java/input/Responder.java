package input;

/**
 * Takes key events.
 */
public interface Responder {
}
