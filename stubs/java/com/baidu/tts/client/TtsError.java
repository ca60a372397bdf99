// Stand-in for the Baidu speech synthesis SDK (not served): an error the engine reports.
package com.baidu.tts.client;

public class TtsError {
    private final int code;
    private final String detailMessage;

    public TtsError(int code, String detailMessage) {
        this.code = code;
        this.detailMessage = detailMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    @Override
    public String toString() {
        return "TtsError[" + code + ": " + detailMessage + "]";
    }
}
