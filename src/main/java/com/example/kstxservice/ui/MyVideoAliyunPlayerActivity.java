/*
 * Plays one video passed as the data extra and shows its title, author, time and view count, with
 * buttons for comments and sharing. initData validates the entity and hands the player view, the
 * entity and the buy button to VideoPlayHelper, which then drives playback. The activity forwards
 * permission results, pause and destroy to that helper. When a payment broadcast names this
 * video's id, the activity calls onBuyVideo. If the entity or its id is missing, no helper is
 * created, which is why every later forward checks it for null. getLayoutId and share are
 * protected and can be overridden by a subclass.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.example.kstxservice.aliyun.widget.AliyunVodPlayerView;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.helper.VideoPlayHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.share.ShareUtils;

/**
 * 播放 data 中的视频（阿里云点播，播放凭证由 VideoPlayHelper 取得），显示标题和作者信息；
 * 收费作品支付成功后由 videoChargePayOkBroadCast 广播继续播放。
 */
public class MyVideoAliyunPlayerActivity extends BaseWithShareAppCompatActivity {
    public static final String videoChargePayOkBroadCast = "video_charge_pay_ok_broadcast";

    private MyTopBar topBar;
    private AliyunVodPlayerView video_view;
    private TextView buy;
    private TextView video_title;
    private TextView video_info;
    protected VideoEntity videoEntity;
    private VideoPlayHelper videoPlayHelper;

    protected int getLayoutId() {
        return R.layout.activity_my_video_aliyun_player;
    }

    @Override
    protected void setView() {
        setContentView(getLayoutId());
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        video_view = findViewById(R.id.video_view);
        buy = findViewById(R.id.buy);
        video_title = findViewById(R.id.video_title);
        video_info = findViewById(R.id.video_info);
        // The click is ignored until a video entity has been read from the intent.
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoEntity != null)
                    share();
            }
        });
    }

    @Override
    protected void initData() {
        videoEntity = getMyIntent().getParcelableExtra("data");
        String title = getMyIntent().getStringExtra("title");
        // The title extra takes priority; the video description is used only when that extra is
        // empty.
        if (StrUtil.isEmpty(title) && videoEntity != null)
            title = videoEntity.getVideo_desc();
        topBar.setTitle(StrUtil.getEmptyStrByNoChar(title));
        topBar.setRightTitleStr("评论");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                if (videoEntity == null)
                    return;
                // The comment screen receives type "3" and the video id as its event id.
                Intent intent = new Intent(getMyContext(), CommonCommentsActivity.class);
                intent.putExtra("type", "3");
                intent.putExtra("event_id", videoEntity.getVideo_id());
                myStartActivity(intent);
            }
        });
        // Returns before the helper exists, so the screen keeps only its top bar and no playback
        // starts.
        if (videoEntity == null || StrUtil.isEmpty(videoEntity.getVideo_id())) {
            showToastShortTime("数据有误，无法播放");
            return;
        }
        video_title.setText(StrUtil.getEmptyStrByNoChar(videoEntity.getVideo_desc()));
        // For example, nickname A, time T and skim_num 12 produce "A  T  浏览 12 次"; the count goes
        // through getZeroInt.
        video_info.setText(StrUtil.getEmptyStrByNoChar(videoEntity.getNickname()) + "  " + StrUtil.getEmptyStrByNoChar(videoEntity.getOccurrence_time())
                + "  浏览 " + StrUtil.getZeroInt(videoEntity.getSkim_num()) + " 次");
        // The activity is passed twice, presumably as both context and callback owner, so the
        // helper can act on this screen.
        videoPlayHelper = new VideoPlayHelper(video_view, videoEntity, buy, this, this);
        videoPlayHelper.initAndPlay();
    }

    /** Opens the share sheet (with 收藏) for the video; the audio screen shares audio. */
    protected void share() {
        ShareUtils.shareVideo(shareBeanParent, videoEntity);
    }

    @Override
    protected void registerBroadCast() {
        addAutoIntentFilterAction(videoChargePayOkBroadCast);
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                String videoId = intent.getStringExtra("id");
                // All four checks must pass, so a payment for another video, or one arriving when
                // no helper was created, is ignored.
                if (videoPlayHelper != null && videoEntity != null && !StrUtil.isEmpty(videoId) && videoId.equals(videoEntity.getVideo_id())) {
                    videoPlayHelper.onBuyVideo();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper sees the result only after the base class has handled it.
        if (videoPlayHelper != null)
            videoPlayHelper.onMyRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayHelper != null)
            videoPlayHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        // The helper is finished before super.onDestroy runs, while the activity is still intact.
        if (videoPlayHelper != null)
            videoPlayHelper.onFinish();
        super.onDestroy();
    }
}
