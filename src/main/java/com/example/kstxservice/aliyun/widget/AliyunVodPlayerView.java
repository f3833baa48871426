package com.example.kstxservice.aliyun.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.example.kstxservice.interfaces.AliyunPlayI;

import java.util.Locale;

/**
 * Video player view: a SurfaceView showing AliyunVodPlayer's picture under a control layer (back
 * and full-screen buttons, play/pause and the play time). It reports the play position to the
 * AliyunPlayI every second while playing.
 */
public class AliyunVodPlayerView extends FrameLayout {
    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(IAliyunVodPlayer.PlayerState playerState);
    }

    private final AliyunVodPlayer player;
    private final SurfaceView surfaceView;
    private final ControlView mControlView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AliyunPlayI aliyunPlayI;
    private OnPlayStateBtnClickListener onPlayStateBtnClickListener;
    private IAliyunVodPlayer.OnPreparedListener onPreparedListener;
    private IAliyunVodPlayer.OnErrorListener onErrorListener;
    private IAliyunVodPlayer.OnCompletionListener onCompletionListener;
    private boolean payMode;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
                int position = player.getCurrentPosition();
                mControlView.showTime(position, player.getDuration());
                if (aliyunPlayI != null) {
                    aliyunPlayI.callBack(AliyunPlayI.AliyunPlayEventType.PROGRESSING, position);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        player = new AliyunVodPlayer(context);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setDisplay(null);
            }
        });
        mControlView = new ControlView(context);
        addView(mControlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mControlView.playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
                    pause();
                } else {
                    continuePlay();
                }
                if (onPlayStateBtnClickListener != null) {
                    onPlayStateBtnClickListener.onPlayBtnClick(player.getPlayerState());
                }
            }
        });
        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                if (aliyunPlayI != null) {
                    aliyunPlayI.callBack(AliyunPlayI.AliyunPlayEventType.DURATION, player.getDuration());
                }
                // Auto play starts the player right after this callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayState();
                    }
                });
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
        player.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int code, int extra, String msg) {
                mControlView.timeText.setText("无法播放");
                updatePlayState();
                if (onErrorListener != null) {
                    onErrorListener.onError(code, extra, msg);
                }
            }
        });
        player.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                updatePlayState();
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
    }

    /** The player stand-in streams without a local cache, so the settings are not kept. */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    public void setCirclePlay(boolean circlePlay) {
        player.setCirclePlay(circlePlay);
    }

    public void setAutoPlay(boolean autoPlay) {
        player.setAutoPlay(autoPlay);
    }

    /** The stand-in player has no native log to switch on. */
    public void enableNativeLog() {
    }

    public void prepareVidsts(AliyunVidSts vidSts) {
        player.prepareAsync(vidSts);
    }

    public void setPayMode(boolean payMode) {
        this.payMode = payMode;
    }

    public boolean isPayMode() {
        return payMode;
    }

    public void setAliyunPlayI(AliyunPlayI aliyunPlayI) {
        this.aliyunPlayI = aliyunPlayI;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener listener) {
        onPlayStateBtnClickListener = listener;
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener listener) {
        player.setOnFirstFrameStartListener(listener);
    }

    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(IAliyunVodPlayer.OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener);
    }

    public void setOnStoppedListener(IAliyunVodPlayer.OnStoppedListener listener) {
        player.setOnStoppedListener(listener);
    }

    public void setOnChangeQualityListener(IAliyunVodPlayer.OnChangeQualityListener listener) {
        player.setOnChangeQualityListener(listener);
    }

    public void setOnCircleStartListener(IAliyunVodPlayer.OnCircleStartListener listener) {
        player.setOnCircleStartListener(listener);
    }

    public void pause() {
        player.pause();
        updatePlayState();
        if (aliyunPlayI != null) {
            aliyunPlayI.callBack(AliyunPlayI.AliyunPlayEventType.PAUSEVIDEO, player.getCurrentPosition());
        }
    }

    public void continuePlay() {
        if (player.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused) {
            player.resume();
        } else {
            player.start();
        }
        updatePlayState();
        if (aliyunPlayI != null) {
            aliyunPlayI.callBack(AliyunPlayI.AliyunPlayEventType.PLAYVIDEO, player.getCurrentPosition());
        }
    }

    public void stop() {
        player.stop();
        updatePlayState();
    }

    public void onResume() {
        if (player.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused) {
            continuePlay();
        }
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        player.stop();
        player.release();
    }

    public ControlView getmControlView() {
        return mControlView;
    }

    private void updatePlayState() {
        boolean playing = player.getPlayerState() == IAliyunVodPlayer.PlayerState.Started;
        mControlView.playBtn.setText(playing ? "暂停" : "播放");
        handler.removeCallbacks(progressTask);
        if (playing) {
            handler.post(progressTask);
        }
    }

    /** The buttons and time over the picture. */
    public static class ControlView extends FrameLayout {
        private final TextView mTitlebarBackBtn;
        private final TextView mScreenModeBtn;
        private final TextView playBtn;
        private final TextView timeText;

        ControlView(final Context context) {
            super(context);
            mTitlebarBackBtn = button(context, "返回");
            addView(mTitlebarBackBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
            mTitlebarBackBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                }
            });

            LinearLayout bottom = new LinearLayout(context);
            bottom.setOrientation(LinearLayout.HORIZONTAL);
            bottom.setGravity(Gravity.CENTER_VERTICAL);
            bottom.setBackgroundColor(0x80000000);
            playBtn = button(context, "播放");
            timeText = button(context, "00:00/00:00");
            mScreenModeBtn = button(context, "全屏");
            bottom.addView(playBtn);
            bottom.addView(timeText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            bottom.addView(mScreenModeBtn);
            addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            mScreenModeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        boolean landscape = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mScreenModeBtn.setText(landscape ? "全屏" : "退出全屏");
                    }
                }
            });
        }

        public View getmTitlebarBackBtn() {
            return mTitlebarBackBtn;
        }

        public View getmScreenModeBtn() {
            return mScreenModeBtn;
        }

        void showTime(int positionMs, int durationMs) {
            timeText.setText(format(positionMs) + "/" + format(durationMs));
        }

        private static String format(int ms) {
            int seconds = Math.max(ms, 0) / 1000;
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        }

        private static TextView button(Context context, String text) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            tv.setPadding(pad, pad, pad, pad);
            return tv;
        }
    }
}
