package com.example.kstxservice.ui;

/**
 * 公开视频、音频列表打开的播放页，与视频播放页相同。
 */
public class VideoAliyunPlayerActivity extends MyVideoAliyunPlayerActivity {
}
