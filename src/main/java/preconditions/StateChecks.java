package preconditions;

import util.Preconditions;

/**
 * The same state checks as Preconditions.
 */
public final class StateChecks extends Preconditions {
}
