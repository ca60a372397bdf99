// Stand-in for the Baidu speech synthesis SDK (not served): no sound or network, speaks on the main looper's clock.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.tts.auth.AuthInfo;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Text given to speak() is "spoken" at a rate set by PARAM_SPEED, and the listener hears onSynthesizeStart,
 * onSpeechStart, onSynthesizeFinish, onSpeechProgressChanged and onSpeechFinish in turn.
 */
public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "spd_speaker";
    public static final String PARAM_VOLUME = "spd_volume";
    public static final String PARAM_SPEED = "spd_speed";
    public static final String PARAM_PITCH = "spd_pitch";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String MIX_MODE_DEFAULT = "MIX_MODE_DEFAULT";

    private static final int OK = 0;
    private static final int ERR_NO_APP_ID = -1;
    private static final int ERR_NO_API_KEY = -2;
    private static final int ERR_NOT_INITIALISED = -3;
    private static final int ERR_EMPTY_TEXT = -4;
    private static final int ERR_MODEL_FILE = -5;
    private static final int ERR_NO_OFFLINE_LICENCE = -6;

    /** Characters per second at speed 5; speed 0..15 scales it. */
    private static final int CHARS_PER_SECOND_AT_5 = 5;
    private static final int TICK_MS = 200;

    private static SpeechSynthesizer instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private final LinkedList<String[]> queue = new LinkedList<String[]>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;
    private int audioStreamType;
    private boolean initialised;
    private boolean paused;
    private int nextUtteranceId;
    private String currentId;
    private String currentText;
    private long spokenMs;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (currentId == null || paused) {
                return;
            }
            spokenMs += TICK_MS;
            int chars = (int) Math.min(currentText.length(), spokenMs * charsPerSecond() / 1000);
            SpeechSynthesizerListener l = listener;
            if (l != null) {
                l.onSpeechProgressChanged(currentId, chars);
            }
            if (chars >= currentText.length()) {
                String done = currentId;
                currentId = null;
                currentText = null;
                if (l != null) {
                    l.onSpeechFinish(done);
                }
                startNext();
            } else {
                mainHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return isEmpty(appId) ? ERR_NO_APP_ID : OK;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return isEmpty(apiKey) || isEmpty(secretKey) ? ERR_NO_API_KEY : OK;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return OK;
    }

    public int setAudioStreamType(int streamType) {
        // The stream type is only stored and no audio is played, so it changes nothing here,
        // whereas the real engine plays its speech on this stream.
        this.audioStreamType = streamType;
        return OK;
    }

    /** Checks the authorisation: online needs the app id and keys; MIX needs an offline licence too, which is not here. */
    public AuthInfo auth(TtsMode mode) {
        if (isEmpty(appId)) {
            return new AuthInfo(new TtsError(ERR_NO_APP_ID, "app id not set"));
        }
        if (isEmpty(apiKey) || isEmpty(secretKey)) {
            return new AuthInfo(new TtsError(ERR_NO_API_KEY, "api key or secret key not set"));
        }
        // MIX authorisation always fails in this stub, whereas the real engine checks the offline
        // licence and can pass.
        if (mode == TtsMode.MIX) {
            return new AuthInfo(new TtsError(ERR_NO_OFFLINE_LICENCE, "offline licence not found"));
        }
        return new AuthInfo(null);
    }

    public int initTts(TtsMode mode) {
        initialised = false;
        if (isEmpty(appId)) {
            return ERR_NO_APP_ID;
        }
        if (isEmpty(apiKey) || isEmpty(secretKey)) {
            return ERR_NO_API_KEY;
        }
        if (mode == TtsMode.MIX) {
            if (!readable(params.get(PARAM_TTS_TEXT_MODEL_FILE)) || !readable(params.get(PARAM_TTS_SPEECH_MODEL_FILE))) {
                return ERR_MODEL_FILE;
            }
        }
        initialised = true;
        return OK;
    }

    /** Queues the text; it is spoken after the utterances before it. */
    public int speak(String text) {
        if (!initialised) {
            return ERR_NOT_INITIALISED;
        }
        if (isEmpty(text)) {
            return ERR_EMPTY_TEXT;
        }
        queue.add(new String[]{String.valueOf(nextUtteranceId++), text});
        if (currentId == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (currentId == null) {
                        startNext();
                    }
                }
            });
        }
        return OK;
    }

    public int pause() {
        if (currentId != null && !paused) {
            paused = true;
            mainHandler.removeCallbacks(tick);
        }
        return OK;
    }

    public int resume() {
        if (paused) {
            paused = false;
            if (currentId != null) {
                mainHandler.removeCallbacks(tick);
                mainHandler.postDelayed(tick, TICK_MS);
            } else {
                startNext();
            }
        }
        return OK;
    }

    /** Drops the utterance being spoken and all queued ones; no finish is reported for them. */
    public int stop() {
        queue.clear();
        currentId = null;
        currentText = null;
        paused = false;
        mainHandler.removeCallbacksAndMessages(null);
        return OK;
    }

    /** Frees the engine; it must be set up and initialised again before speaking. */
    public void release() {
        stop();
        listener = null;
        context = null;
        initialised = false;
    }

    private void startNext() {
        if (paused || queue.isEmpty()) {
            return;
        }
        String[] next = queue.removeFirst();
        currentId = next[0];
        currentText = next[1];
        spokenMs = 0;
        SpeechSynthesizerListener l = listener;
        if (l != null) {
            // These three callbacks fire together on the main thread before any progress, whereas
            // the real engine calls its listener from its own threads as synthesis and playback go
            // on.
            l.onSynthesizeStart(currentId);
            l.onSpeechStart(currentId);
            l.onSynthesizeFinish(currentId);
        }
        mainHandler.postDelayed(tick, TICK_MS);
    }

    private int charsPerSecond() {
        int speed = 5;
        try {
            String s = params.get(PARAM_SPEED);
            if (s != null) {
                speed = Integer.parseInt(s.trim());
            }
        } catch (NumberFormatException e) {
            speed = 5;
        }
        speed = Math.max(1, Math.min(15, speed));
        return Math.max(1, CHARS_PER_SECOND_AT_5 * speed / 5);
    }

    private static boolean readable(String path) {
        return path != null && new File(path).canRead();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
