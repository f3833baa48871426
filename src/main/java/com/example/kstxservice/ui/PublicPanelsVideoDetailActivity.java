package com.example.kstxservice.ui;

/**
 * 展板搜索结果中的视频详情，与视频播放页相同。
 */
public class PublicPanelsVideoDetailActivity extends MyVideoAliyunPlayerActivity {
}
