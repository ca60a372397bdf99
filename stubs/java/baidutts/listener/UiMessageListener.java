// Stand-in for the app's speech helper package baidutts (not given): passes each speech engine event on to the screen's main Handler as a message with a MainHandlerConstant code.
package baidutts.listener;

import android.os.Handler;
import android.os.Message;

import baidutts.MainHandlerConstant;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsError;

public class UiMessageListener implements SpeechSynthesizerListener, MainHandlerConstant {
    private final Handler mainHandler;

    public UiMessageListener(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
        send(PRINT, 0, "synthesize start: " + utteranceId);
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        send(PRINT, 0, "synthesize finish: " + utteranceId);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        send(SPEECH_START, 0, utteranceId);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
        send(SPEECH_PROGRESS, progress, utteranceId);
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        send(SPEECH_FINISH, 0, utteranceId);
    }

    @Override
    public void onError(String utteranceId, TtsError error) {
        send(ERROR, error == null ? 0 : error.getCode(), "error " + utteranceId + ": " + error);
    }

    private void send(int what, int arg1, Object obj) {
        if (mainHandler == null) {
            return;
        }
        Message msg = Message.obtain(mainHandler, what, arg1, 0, obj);
        mainHandler.sendMessage(msg);
    }
}
