package com.example.kstxservice.ui;

/**
 * 展板搜索结果中的音频详情，与音频播放页相同。
 */
public class PublicPanelsAudioDetailActivity extends MyAudioAliyunPlayerActivity {
}
