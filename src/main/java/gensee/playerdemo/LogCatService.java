/*
 * Runs "logcat -v time" as a child process and copies its output line by line into a timestamped
 * file on a background thread. Each start command starts this at most once, because a thread that
 * already exists blocks a second start. onDestroy kills the process and then interrupts the
 * thread; the copy loop ends and the reader and file are closed in the thread's finally block.
 */
package gensee.playerdemo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the device log (logcat) to a file while the live lecture screen runs, for looking into
 * playback problems: <app external files>/log/gensee_<time>.log. Stopped with the screen.
 */
public class LogCatService extends Service {
    private Process logcatProcess;
    private Thread writerThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If exec failed, writerThread stays null, so a later start command tries again.
        if (writerThread == null) {
            startLogging();
        }
        // When the system kills the service, it is not restarted by itself.
        return START_NOT_STICKY;
    }

    private void startLogging() {
        File base = getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available, so the log goes
        // to internal storage instead.
        if (base == null) {
            base = getFilesDir();
        }
        File dir = new File(base, "log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Example: a start at 14:05:09 gives gensee_<yyyyMMdd>_140509.log; Locale.US keeps the
        // digits ASCII on any device locale.
        String name = "gensee_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".log";
        final File logFile = new File(dir, name);
        try {
            logcatProcess = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
        } catch (IOException e) {
            // No logcat on this system.
            e.printStackTrace();
            return;
        }
        // A final local copy lets the Runnable read the process even after onDestroy sets the
        // field to null.
        final Process process = logcatProcess;
        writerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedReader reader = null;
                FileOutputStream out = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    // Append mode: a restart within the same second adds to the existing file.
                    out = new FileOutputStream(logFile, true);
                    String line;
                    // readLine blocks, so the interrupt check only works between lines; the loop
                    // mostly ends when the killed process's stream reaches its end or throws.
                    while (!Thread.currentThread().isInterrupted() && (line = reader.readLine()) != null) {
                        out.write((line + "\n").getBytes("UTF-8"));
                    }
                } catch (IOException e) {
                    // The process ended.
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "LogCatService");
        writerThread.start();
    }

    @Override
    public void onDestroy() {
        if (logcatProcess != null) {
            // The process is destroyed before the interrupt so that a blocked readLine returns.
            logcatProcess.destroy();
            logcatProcess = null;
        }
        if (writerThread != null) {
            writerThread.interrupt();
            writerThread = null;
        }
        super.onDestroy();
    }
}
