// Stand-in for the app's speech helper package baidutts (not given): checks a speech engine's settings (ids, keys, listener, offline model files for MIX) and reports the findings to a Handler as message 100.
package baidutts.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import baidutts.control.InitConfig;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AutoCheck {
    private static final int MSG_CHECKED = 100;
    private static AutoCheck instance;

    private final List<String> lines = new ArrayList<String>();
    private boolean hasError;

    private AutoCheck() {
    }

    public static synchronized AutoCheck getInstance(Context context) {
        if (instance == null) {
            instance = new AutoCheck();
        }
        return instance;
    }

    /** Checks the settings and sends message 100 with this checker as msg.obj to the handler. */
    public void check(InitConfig config, Handler handler) {
        synchronized (this) {
            lines.clear();
            hasError = false;
            checkNotEmpty("appId", config.getAppId());
            checkNotEmpty("appKey", config.getAppKey());
            checkNotEmpty("secretKey", config.getSecretKey());
            if (config.getListener() == null) {
                error("listener: not set");
            } else {
                lines.add("listener: " + config.getListener().getClass().getName());
            }
            if (config.getTtsMode() == TtsMode.MIX) {
                Map<String, String> params = config.getParams();
                checkFile(params == null ? null : params.get(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE), "text model file");
                checkFile(params == null ? null : params.get(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE), "speech model file");
            }
            lines.add("mode: " + config.getTtsMode());
        }
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_CHECKED, this));
        }
    }

    /** The findings of the last check, one per line. */
    public synchronized String obtainDebugMessage() {
        StringBuilder sb = new StringBuilder();
        sb.append(hasError ? "check found problems" : "check passed");
        for (String line : lines) {
            sb.append('\n').append(line);
        }
        return sb.toString();
    }

    private void checkNotEmpty(String name, String value) {
        if (value == null || value.length() == 0) {
            error(name + ": empty");
        } else {
            lines.add(name + ": set");
        }
    }

    private void checkFile(String path, String name) {
        if (path == null || !new File(path).canRead()) {
            error(name + ": not readable (" + path + ")");
        } else {
            lines.add(name + ": " + path);
        }
    }

    private void error(String line) {
        hasError = true;
        lines.add("[error] " + line);
    }
}
