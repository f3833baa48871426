/*
 * Shows an audio item in a museum panel by reusing the video detail fragment with its own layout,
 * and loads the audio cover after the video data has loaded.
 */
package com.example.kstxservice.ui.fragment.panelsdetials;

import android.widget.ImageView;

import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

/**
 * 展板详情中的音频：与视频相同，另显示音频封面。
 */
public class AudioPanlesDetailFragment extends VideoPanlesDetailFragment {

    public static AudioPanlesDetailFragment newInstance(HistoryMuseumPanelsContentEntity panelsContentEntity, boolean isNeedLoadData) {
        AudioPanlesDetailFragment fragment = new AudioPanlesDetailFragment();
        fragment.setArguments(makeArguments(panelsContentEntity, isNeedLoadData));
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio_panels_detail;
    }

    @Override
    protected void onVideoLoaded() {
        super.onVideoLoaded();
        // The view may already be gone when loading finishes.
        if (getView() == null) {
            return;
        }
        ImageView audio_cover = getView().findViewById(R.id.audio_cover);
        // The cover path is turned into a full URL with getQiNiuUrl, and R.drawable.audio is
        // passed as the default image.
        GlideUtil.setImg(audio_cover, getMyContext(), StrUtil.getQiNiuUrl(videoEntity.getVideo_cover_path()), R.drawable.audio);
    }
}
