/*
 * Holds a splash screen for SHOW_TIME (2000 ms) or until the skip label is tapped, then moves on
 * exactly once. The delayed runnable and the skip tap both call goNext, and the finished flag lets
 * only the first caller act. goNext starts Main20190510Activity unless the needStartMainActivity
 * extra is false, and then finishes.
 */
package com.example.kstxservice.ui;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/**
 * 开屏页：应用回到前台或亮屏时显示片刻(needStartMainActivity=false)，冷启动时随后进入主页
 */
public class SplashActivity extends BaseAppCompatActivity {
    private static final long SHOW_TIME = 2000;
    private TextView skip;
    /**
     * A Handler created without a Looper binds to the thread that builds the activity, so next
     * runs on that thread.
     */
    private final Handler handler = new Handler();
    private boolean finished;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            goNext();
        }
    };

    @Override
    protected void setView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initView() {
        skip = (TextView) findViewById(R.id.skip);
    }

    @Override
    protected void addLisener() {
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // Starts the 2000 ms timer; whichever comes first, the timer or a skip tap, runs goNext.
        handler.postDelayed(next, SHOW_TIME);
    }

    private void goNext() {
        if (finished) {
            return;
        }
        // Set before anything else, so a later call (for example the timer firing after a skip)
        // returns at once; the pending timer is then cancelled.
        finished = true;
        handler.removeCallbacks(next);
        // The extra defaults to true, so a launch without it goes on to the main page.
        if (getIntent().getBooleanExtra("needStartMainActivity", true)) {
            myStartActivity(Main20190510Activity.class);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // 开屏期间不响应返回
    }

    @Override
    protected void onDestroy() {
        // Cancels a still-pending timer so goNext cannot run after the activity is destroyed.
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
