/*
 * The owner is untyped and fixed once by the constructor.
 */
package wrappers;

/**
 * Holds its owner.
 */
public final class Holder {

    public final Object owner;

    public Holder(Object owner) {
        this.owner = owner;
    }
}
