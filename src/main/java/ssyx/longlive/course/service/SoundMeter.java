/*
 * Wraps at most one MediaRecorder at a time: start opens it and records the microphone as
 * narrowband AMR into the given path, and stop ends and releases it. The null field means "not
 * recording", so calls must pair start then stop.
 */
package ssyx.longlive.course.service;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into an AMR file (the voice feedback and the voice setting test).
 */
public class SoundMeter {
    private MediaRecorder mRecorder = null;

    public void start(String path) {
        // A second start while recording is ignored, so the first output file keeps being written.
        if (mRecorder != null) {
            return;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(path);
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // If any setup step fails, the recorder is released and cleared, so a later start can
            // try again from scratch.
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void stop() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // Stopped right after starting: nothing was recorded.
                e.printStackTrace();
            }
            // Release runs even when stop throws, so the recorder is freed in every case.
            mRecorder.release();
            mRecorder = null;
        }
    }
}
