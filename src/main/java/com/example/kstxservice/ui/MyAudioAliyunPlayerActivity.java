/*
 * Reuses the video player screen for audio. It swaps in an audio layout and, after the parent's
 * initData, loads a cover image from the entity's cover path, using a default drawable when there
 * is no entity. Sharing goes through the audio share call.
 */
package com.example.kstxservice.ui;

import android.widget.ImageView;

import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareUtils;

/**
 * 播放 data 中的音频，与视频播放页相同，另显示音频封面。
 */
public class MyAudioAliyunPlayerActivity extends MyVideoAliyunPlayerActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_audio_aliyun_player;
    }

    @Override
    protected void initData() {
        super.initData();
        ImageView audio_cover = findViewById(R.id.audio_cover);
        GlideUtil.setImg(audio_cover, this, videoEntity == null ? null : getQiNiuUrl(videoEntity.getVideo_cover_path()), R.drawable.audio);
    }

    @Override
    protected void share() {
        ShareUtils.shareAudio(shareBeanParent, videoEntity);
    }
}
