/*
 * Owns at most one MediaPlayer. startAudioSource first stops and releases the previous player,
 * then prepares the new path asynchronously and starts it on a loop once preparation is done. The
 * prepared flag is checked by pause, resume and stop, so none of them act on a player that has not
 * finished preparing; stop releases the player and resets the flag.
 */
package com.example.kstxservice.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 试听音乐：一次只放一首，换一首时先停掉上一首
 */
public class AudioPlayUtil {
    private MediaPlayer mediaPlayer;
    private boolean prepared;

    public void startAudioSource(String path) {
        stop();
        if (StrUtil.isEmpty(path)) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // stop is called only on a prepared player, and an IllegalStateException is caught
                // so release always runs.
                if (prepared) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
