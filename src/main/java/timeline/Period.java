/*
 * Mutable and reused: getPeriodByUid overwrites positionInWindowUs in the instance passed in.
 */
package timeline;

/**
 * Where a period starts in its window.
 */
public final class Period {
    public long positionInWindowUs;
}
