/*
 * strict is fixed at construction; changing it requires a new SizeRule.
 */
package helpers;

/**
 * Whether sizes must keep their aspect ratio.
 */
public final class SizeRule {

    public final boolean strict;

    public SizeRule(boolean strict) {
        this.strict = strict;
    }
}
