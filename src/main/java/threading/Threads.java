package threading;

import threads.ThreadUtils;

/**
 * The same thread checks as ThreadUtils.
 */
public final class Threads extends ThreadUtils {
}
