/*
 * Plays audio through one MediaPlayer held in a static field and created with the first instance.
 * startPlay's type chooses the action. PLAYER_NEW resets the player, loads and synchronously
 * prepares the path, then starts it. PLAYER_PAUSE pauses only while playing, and PLAYER_RESET
 * resumes only when not playing. Any exception is passed to the caller's error listener.
 */
package com.dalriza.music.tool;

import android.media.MediaPlayer;
import android.text.TextUtils;

public class RecordManager {
    private static RecordManager instance;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
            mMediaPlayer = new MediaPlayer();
        }
        return instance;
    }

    private static MediaPlayer mMediaPlayer = null;
    public static final int PLAYER_NEW = 1;
    public static final int PLAYER_RESET = 2;
    public static final int PLAYER_PAUSE = 3;

    public void startPlay(String path, int type, MediaPlayer.OnCompletionListener onCompletionListener,
                          MediaPlayer.OnErrorListener onErrorListener) {
        // An empty or null path returns early for every type, so pausing and resuming also need a
        // non-empty path.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {

            if (type == PLAYER_NEW) {
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                } else {
                    mMediaPlayer.reset();
                }
                mMediaPlayer.setDataSource(path);
                // prepare blocks until the source is ready, so a remote path stalls the calling
                // thread.
                mMediaPlayer.prepare();
                mMediaPlayer.setOnCompletionListener(onCompletionListener);
                mMediaPlayer.setOnErrorListener(onErrorListener);
                mMediaPlayer.start();
            } else {
                // Type values other than the three constants do nothing.
                if (type == PLAYER_PAUSE && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }

                if (type == PLAYER_RESET && !mMediaPlayer.isPlaying()) {
                    mMediaPlayer.start();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            // A failure to start, pause or resume reaches the caller's error listener too.
            if (onErrorListener != null) {
                onErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }

    }

    public void stopPlay() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        }
    }
}
