// Stand-in for the Aliyun VOD player's listener types and states.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {
    enum PlayerState {
        Idle, Prepared, Started, Paused, Stopped, Completed, Error
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnErrorListener {
        void onError(int code, int extra, String msg);
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnStoppedListener {
        void onStopped();
    }

    interface OnChangeQualityListener {
        void onChangeQualitySuccess(String quality);

        void onChangeQualityFail(int code, String msg);
    }

    interface OnCircleStartListener {
        void onCircleStart();
    }
}
