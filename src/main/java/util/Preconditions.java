/*
 * checkState throws IllegalStateException with the message when the expression is false.
 */
package util;

/**
 * State checks.
 */
public class Preconditions {

    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
