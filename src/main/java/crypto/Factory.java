/*
 * Each call returns a new Pattern whose encrypt and skip block counts are both zero.
 */
package crypto;

import android.media.MediaCodec;

/**
 * Makes the encryption pattern of a crypto info, starting with no pattern.
 */
public final class Factory {

    public static MediaCodec.CryptoInfo.Pattern create() {
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }
}
