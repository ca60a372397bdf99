// Stand-in for the Baidu speech synthesis SDK (not served): the result of the engine's authorisation check.
package com.baidu.tts.auth;

import com.baidu.tts.client.TtsError;

public class AuthInfo {
    private final TtsError ttsError;

    /** A null error means authorised. */
    public AuthInfo(TtsError ttsError) {
        this.ttsError = ttsError;
    }

    public boolean isSuccess() {
        return ttsError == null;
    }

    public TtsError getTtsError() {
        return ttsError;
    }
}
