package capture;

import core.CaptureException;

/**
 * A failed capture stage: its id and the error.
 */
public record CaptureResult(int stageId, CaptureException error) {
}
