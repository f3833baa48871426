package com.example.kstxservice.ui;

/**
 * 展板搜索结果中的相册详情，与相册详情页相同。
 */
public class PublicPanelsPhotoDetailActivity extends PhotoAlbumDetailActivity {
}
