// Stand-in for the Baidu speech synthesis SDK (not served): online synthesis, or mixed with offline models.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE,
    MIX
}
