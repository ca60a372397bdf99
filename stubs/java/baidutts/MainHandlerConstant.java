// Stand-in for the app's speech helper package baidutts (not given): the message codes UiMessageListener posts to a screen's main Handler; the screens act on SPEECH_FINISH (5).
package baidutts;

public interface MainHandlerConstant {
    /** A line of engine news (synthesis start or finish) in msg.obj. */
    int PRINT = 0;
    /** An utterance started; msg.obj is its id. */
    int SPEECH_START = 1;
    /** Speaking progress; msg.arg1 is the characters spoken, msg.obj the utterance id. */
    int SPEECH_PROGRESS = 2;
    /** An error; msg.obj is the message. */
    int ERROR = 4;
    /** An utterance was spoken to its end; msg.obj is its id. */
    int SPEECH_FINISH = 5;
}
