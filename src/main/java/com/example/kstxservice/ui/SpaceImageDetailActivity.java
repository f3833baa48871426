/*
 * Shows one image full screen from the "url" extra and closes on a tap with no exit animation. The
 * overrides fill in the setup steps of BaseAppCompatActivity: full-screen flag, layout, view
 * lookup, image load and click listener.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.ImageView;

import com.example.kstxservice.utils.imgcompress.GlideUtil;

/**
 * 单张图片全屏查看，点击图片关闭。
 */
public class SpaceImageDetailActivity extends BaseAppCompatActivity {
    private ImageView img;

    @Override
    protected void onPreSuperOnCreate() {
        isNeedFullScreentrue = true;
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_space_image_detail);
    }

    @Override
    protected void initView() {
        img = findViewById(R.id.img);
    }

    @Override
    protected void initData() {
        // img is bound in initView, so this load relies on initView having run first.
        GlideUtil.setImg(img, this, getMyIntent().getStringExtra("url"), R.drawable.default_315);
    }

    @Override
    protected void addLisener() {
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Passing 0, 0 replaces the exit transition with none, so the viewer disappears at
                // once.
                overridePendingTransition(0, 0);
            }
        });
    }
}
