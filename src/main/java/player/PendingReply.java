/*
 * Immutable pair of the reply callback and the output file, both fixed at construction and exposed
 * as public fields.
 */
package player;

import bridge.ReplyCallback;

import java.io.File;

/**
 * The Dart side's reply to a capture, and the file it saves to.
 */
public final class PendingReply {

    public final ReplyCallback reply;
    public final File outputFile;

    public PendingReply(ReplyCallback reply, File outputFile) {
        this.reply = reply;
        this.outputFile = outputFile;
    }
}
