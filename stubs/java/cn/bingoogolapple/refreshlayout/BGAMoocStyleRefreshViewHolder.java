// Stand-in for BGARefreshLayout's BGAMoocStyleRefreshViewHolder: a header that shows the given image, tinted with the given colour while refreshing.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class BGAMoocStyleRefreshViewHolder extends BGARefreshViewHolder {
    private int mOriginalImageResId;
    private int mUltimateColorResId;

    public BGAMoocStyleRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    public void setOriginalImage(int resId) {
        mOriginalImageResId = resId;
    }

    /** resId is a colour resource. */
    public void setUltimateColor(int resId) {
        mUltimateColorResId = resId;
    }

    @Override
    protected void onHeaderCreated() {
        if (mOriginalImageResId != 0) {
            mHeaderImageView.setImageResource(mOriginalImageResId);
            mHeaderImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateHeader(int state, float pullFraction) {
        super.updateHeader(state, pullFraction);
        mHeaderImageView.setAlpha(Math.max(0.3f, Math.min(1f, pullFraction)));
        // The whole image is tinted at once while refreshing, whereas the library's Mooc style
        // header fills the image with this colour as an animated wave.
        if (state == STATE_REFRESHING && mUltimateColorResId != 0) {
            mHeaderImageView.setColorFilter(ContextCompat.getColor(mContext, mUltimateColorResId), PorterDuff.Mode.SRC_IN);
        } else {
            mHeaderImageView.clearColorFilter();
        }
    }
}
