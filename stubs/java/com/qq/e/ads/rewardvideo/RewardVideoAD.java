// Stand-in for the GDT rewarded video: there is no ad service here, so loading always ends in onError and no reward is granted.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

public class RewardVideoAD {
    public static final int ERROR_NO_AD = 6000;

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new AdError(ERROR_NO_AD, "no ad service available"));
            }
        });
    }

    /** No ad is ever loaded. */
    public VideoAdValidity checkValidity() {
        return VideoAdValidity.NONE_CACHE;
    }

    /** No ad is ever loaded, so there is nothing to show. */
    public void showAD(Activity activity) {
    }

    public int getVideoDuration() {
        return 0;
    }
}
