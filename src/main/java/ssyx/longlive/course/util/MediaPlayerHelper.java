/*
 * Plays remote video and audio in an Activity by appending a relative path to a fixed server base
 * address. Video goes straight into a VideoView with a fresh MediaController, found either by view
 * id in the held Activity or passed in directly. Audio is loaded and prepared off the main thread
 * in an AsyncTask, then, on success, handed to an AudioPlayerController built over the controller
 * view.
 */
package ssyx.longlive.course.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import ssyx.longlive.course.views.AudioPlayerController;

public class MediaPlayerHelper {
    /**
     * Set once by the constructor and used for view lookup or MediaController context by every
     * method.
     */
    private Activity workActivity = null;

    public MediaPlayerHelper(Activity workactivity) {
        workActivity = workactivity;
    }


    public void playVideo(String uri, int playerid) {
        try {
            // uri is appended unchanged right after the port, so it needs a leading "/" or it
            // merges into the port number.
            String videoUrl = "https://app.example:8082" + uri;

            MediaController mc = new MediaController(workActivity);
            // An unknown id makes findViewById return null, so setMediaController throws
            // NullPointerException, which is caught and logged below.
            VideoView vv = (VideoView) workActivity.findViewById(playerid);
            vv.setMediaController(mc);
            vv.setVideoURI(Uri.parse(videoUrl));
            vv.start();
            vv.requestFocus();
        } catch (Exception e) {
            LoggerUtils.logError("播放视频解析错误", e);
        }
    }

    public void playVideo(String uri, VideoView player) {
        try {
            String videoUrl = "https://app.example:8082" + uri;

            MediaController mc = new MediaController(workActivity);
            player.setMediaController(mc);
            player.setVideoURI(Uri.parse(videoUrl));
            player.start();
            player.requestFocus();
        } catch (Exception e) {
            LoggerUtils.logError("播放视频解析错误", e);
        }

    }

    /**
     * Returns true once the task is started, not when the audio is ready; load failures show only
     * as the controller never being created.
     */
    public boolean playAudio(final String uri, final int ControllerId, final Activity actc) {

        boolean audioPlayerInited = false;

        try {
            AsyncTask<Void, Void, Boolean> loadAudiOTask = new AsyncTask<Void, Void, Boolean>() {

                // Shared between doInBackground and onPostExecute, which AsyncTask runs on the UI
                // thread after doInBackground returns.
                MediaPlayer audioMediaPlayer = null;

                @Override
                protected Boolean doInBackground(Void... voids) {
                    boolean IsLoaded = false;
                    try {

                        String audioUrl = "https://app.example:8082" + uri;


                        audioMediaPlayer = new MediaPlayer();
                        audioMediaPlayer.setDataSource(audioUrl);
                        // prepare() blocks until the network stream is ready, which is why it runs
                        // in doInBackground rather than on the UI thread.
                        audioMediaPlayer.prepare();
                        IsLoaded = true;

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    return IsLoaded;
                }

                @Override
                protected void onPostExecute(Boolean restet) {
                    try {
                        // restet is false when setDataSource or prepare threw, and then no
                        // controller view is wired up.
                        if (restet) {
                            //  音频控制面板
                            View PlayerControllView = workActivity.findViewById(ControllerId);

                            AudioPlayerController playerController = new AudioPlayerController(PlayerControllView, actc, audioMediaPlayer);
                            playerController.onCreate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };

            // execute() returns immediately, so only errors while creating or starting the task
            // reach the outer catch and yield false.
            loadAudiOTask.execute();

            audioPlayerInited = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return audioPlayerInited;
    }



}
