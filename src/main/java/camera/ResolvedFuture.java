/*
 * The value is placed in a fresh StateHolder during construction, so it is already present before
 * state is first read.
 */
package camera;

import input.StateHolder;

/**
 * A future that holds its value from the start.
 */
public final class ResolvedFuture {

    public final StateHolder state = new StateHolder();

    public ResolvedFuture(Object value) {
        state.value = value;
    }
}
