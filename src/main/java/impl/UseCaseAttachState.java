package impl;

import java.util.ArrayList;

/**
 * The session configs of the attached use cases.
 */
public final class UseCaseAttachState extends ArrayList<SessionState> {
}
