/*
 * Shows one video from a museum panel: the fragment reads the panel entity and a load flag from
 * its arguments, then fetches either at once in onCreateView or later in onVisibleLoad. loadData
 * posts the panel id as video_id. A reply whose "result" is true and whose data carries a video_id
 * becomes videoEntity; onVideoLoaded then runs, and a new VideoPlayHelper is given the player view
 * and the buy view and starts playback. Once made, the helper receives permission results, is
 * paused when the fragment is hidden or paused, and is finished on destroy. An orientation change
 * hides the title in landscape and tells callBackObjectI whether the screen is now portrait.
 */
package com.example.kstxservice.ui.fragment.panelsdetials;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.aliyun.widget.AliyunVodPlayerView;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.helper.VideoPlayHelper;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * 展板详情中的视频：取得视频后用 VideoPlayHelper 播放；横竖屏切换时告诉父页面（true 为竖屏）。
 */
public class VideoPanlesDetailFragment extends MyBaseFragment {
    protected TextView title;
    private AliyunVodPlayerView video_view;
    private TextView buy;
    /**
     * Set true before the request is sent, which stops onVisibleLoad from starting a second one;
     * set back to false only when a reply holds no usable video, so a later onVisibleLoad can try
     * again.
     */
    private boolean hadLoadData;
    protected HistoryMuseumPanelsContentEntity panelsContentEntity;
    protected VideoEntity videoEntity;
    private VideoPlayHelper videoPlayHelper;

    public static VideoPanlesDetailFragment newInstance(HistoryMuseumPanelsContentEntity panelsContentEntity, boolean isNeedLoadData) {
        VideoPanlesDetailFragment fragment = new VideoPanlesDetailFragment();
        fragment.setArguments(makeArguments(panelsContentEntity, isNeedLoadData));
        return fragment;
    }

    /**
     * Used by newInstance; the two keys here must match the ones read in onCreateView.
     */
    protected static Bundle makeArguments(HistoryMuseumPanelsContentEntity panelsContentEntity, boolean isNeedLoadData) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("panelsContentEntity", panelsContentEntity);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        return bundle;
    }

    /**
     * Subclasses may return another layout, but it must still contain the title, video_view and
     * buy ids that onCreateView looks up.
     */
    protected int getLayoutId() {
        return R.layout.fragment_video_panels_detail;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Both getArguments() and the entity are used without null checks, so the fragment has to
        // be built with newInstance or makeArguments.
        panelsContentEntity = getArguments().getParcelable("panelsContentEntity");
        title = view.findViewById(R.id.title);
        video_view = view.findViewById(R.id.video_view);
        buy = view.findViewById(R.id.buy);
        title.setText(StrUtil.getEmptyStrByNoChar(panelsContentEntity.getTitle()));
        if (getArguments().getBoolean("isNeedLoadData"))
            loadData();
        return view;
    }

    @Override
    protected void onVisibleLoad() {
        // A non-null video_view means onCreateView has run, so the views the helper needs exist
        // before any fetch starts.
        if (getActivity() != null && video_view != null && !hadLoadData)
            loadData();
    }

    private void loadData() {
        // With no id there is nothing to ask for: the user gets a toast and hadLoadData stays
        // false.
        if (StrUtil.isEmpty(panelsContentEntity.getId())) {
            showToastShortTime("当前内容无法播放");
            return;
        }
        hadLoadData = true;
        new MyRequest("http://www.app-server.example/appvideo/findByObjectByVideoId", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("获取数据失败..")
                .addStringParameter("video_id", panelsContentEntity.getId())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // A "result" of false is treated the same as missing data, so the fragment
                        // falls through to the no-video branch below.
                        VideoEntity entity = jsonObject.getBooleanValue("result") ? JSON.parseObject(jsonObject.getString("data"), VideoEntity.class) : null;
                        if (entity == null || StrUtil.isEmpty(entity.getVideo_id())) {
                            hadLoadData = false;
                            return;
                        }
                        videoEntity = entity;
                        // Runs before the helper is created; the default version replaces the
                        // panel title with the video's description, and subclasses can override it
                        // to show other fields.
                        onVideoLoaded();
                        videoPlayHelper = new VideoPlayHelper(video_view, videoEntity, buy, getMyContext(), getMyActivity());
                        videoPlayHelper.initAndPlay();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // After the request finishes, the parent found by getGetParentObjectByType
                        // is told with code 6, if there is one.
                        if (getGetParentObjectByType() != null)
                            getGetParentObjectByType().getParentObject(6);
                    }
                });
    }

    protected void onVideoLoaded() {
        title.setText(StrUtil.getEmptyStrByNoChar(videoEntity.getVideo_desc()));
    }

    @Override
    public void onMyRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (videoPlayHelper != null)
            videoPlayHelper.onMyRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The title takes no space in landscape, which leaves the whole screen to the player.
        title.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        if (callBackObjectI != null)
            callBackObjectI.onCallBack(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onInvisible() {
        // Pausing when the fragment becomes invisible stops playback in a page that has been
        // swiped away, even though the fragment itself is not paused.
        if (videoPlayHelper != null)
            videoPlayHelper.onPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayHelper != null)
            videoPlayHelper.onPause();
    }

    @Override
    public void onDestroy() {
        // The helper is finished before super.onDestroy, while the player view is still attached
        // to this fragment.
        if (videoPlayHelper != null)
            videoPlayHelper.onFinish();
        super.onDestroy();
    }
}
