/*
 * attach passes owner.primary straight to the completer's b, reading it at call time rather than
 * at construction, so each call sees the current value.
 */
package resolvers;

import androidx.concurrent.futures.k_2;

import app.camera.PlatformMessageHandler;

/**
 * Completes a new future with what the owner holds in primary.
 */
public final class CompleterFactory {

    private final PlatformMessageHandler owner;

    public CompleterFactory(PlatformMessageHandler owner, int kind) {
        this.owner = owner;
    }

    public void attach(k_2<Object> completer) {
        completer.b(owner.primary);
    }
}
