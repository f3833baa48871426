// Stand-in for the Aliyun VOD player: plays a URL source through android.media.MediaPlayer; a bare video id cannot be resolved without the VOD service and is reported through OnErrorListener.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    public static final int ERROR_NO_PLAY_URL = 4001;
    public static final int ERROR_DATA_SOURCE = 4002;

    private final Context context;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private PlayerState state = PlayerState.Idle;
    private boolean autoPlay;
    private boolean circlePlay;
    private boolean firstFrameShown;
    private OnPreparedListener onPreparedListener;
    private OnFirstFrameStartListener onFirstFrameStartListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnStoppedListener onStoppedListener;
    private OnCircleStartListener onCircleStartListener;

    public AliyunVodPlayer(Context context) {
        this.context = context;
    }

    public void setDisplay(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
    }

    public void prepareAsync(AliyunVidSts vidSts) {
        // The STS key id, secret and token in vidSts are never read and no request is made; only
        // the vid goes into the error message.
        fail(ERROR_NO_PLAY_URL, 0, "no play URL for video id " + vidSts.getVid());
    }

    public void prepareAsync(AliyunLocalSource source) {
        release();
        firstFrameShown = false;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = PlayerState.Prepared;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (autoPlay) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (circlePlay) {
                    mp.seekTo(0);
                    mp.start();
                    if (onCircleStartListener != null) {
                        onCircleStartListener.onCircleStart();
                    }
                } else {
                    state = PlayerState.Completed;
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion();
                    }
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(what, extra, "playback error");
                return true;
            }
        });
        try {
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.setDataSource(context, Uri.parse(source.getSource()));
            player.prepareAsync();
        } catch (Exception e) {
            fail(ERROR_DATA_SOURCE, 0, String.valueOf(e.getMessage()));
        }
    }

    public void start() {
        if (mediaPlayer == null || state == PlayerState.Idle || state == PlayerState.Error || state == PlayerState.Stopped) {
            return;
        }
        mediaPlayer.start();
        state = PlayerState.Started;
        // The first-frame callback fires on the first start() after each
        // prepareAsync(AliyunLocalSource), before anything is drawn, whereas the real player
        // reports it once the first video frame has been rendered.
        if (!firstFrameShown) {
            firstFrameShown = true;
            if (onFirstFrameStartListener != null) {
                onFirstFrameStartListener.onFirstFrameStart();
            }
        }
    }

    public void pause() {
        if (mediaPlayer != null && state == PlayerState.Started) {
            mediaPlayer.pause();
            state = PlayerState.Paused;
        }
    }

    public void resume() {
        if (state == PlayerState.Paused) {
            start();
        }
    }

    public void seekTo(int positionMs) {
        if (mediaPlayer != null && state != PlayerState.Idle && state != PlayerState.Error && state != PlayerState.Stopped) {
            mediaPlayer.seekTo(positionMs);
        }
    }

    public void stop() {
        if (mediaPlayer != null && state != PlayerState.Idle && state != PlayerState.Error) {
            mediaPlayer.stop();
        }
        state = PlayerState.Stopped;
        if (onStoppedListener != null) {
            onStoppedListener.onStopped();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = PlayerState.Idle;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public int getCurrentPosition() {
        return mediaPlayer == null || state == PlayerState.Idle || state == PlayerState.Error ? 0 : mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer == null || state == PlayerState.Idle || state == PlayerState.Error ? 0 : mediaPlayer.getDuration();
    }

    private void fail(int code, int extra, String msg) {
        state = PlayerState.Error;
        if (onErrorListener != null) {
            onErrorListener.onError(code, extra, msg);
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener listener) {
        onFirstFrameStartListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnStoppedListener(OnStoppedListener listener) {
        onStoppedListener = listener;
    }

    /** The stand-in plays one quality, so this listener is never called. */
    public void setOnChangeQualityListener(OnChangeQualityListener listener) {
    }

    public void setOnCircleStartListener(OnCircleStartListener listener) {
        onCircleStartListener = listener;
    }
}
