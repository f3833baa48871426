/*
 * Lists the audio items of the user passed in the arguments, one page at a time, in a list that
 * can be pushed to load more. The offset of the next page is kept in sourcelimitStart: the first
 * page is loaded once lazily, later pages load on a push, and onItemRefresh reloads from offset
 * zero. Tapping an item of type "2" opens PlayVideoActivity with its refer url. For any other
 * item, the status code is checked first, and only a playable status leads to getAudioData, which
 * fetches the details and opens MyAudioAliyunPlayerActivity.
 */
package com.example.kstxservice.ui.fragment.personalhomepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicAudioRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.MyAudioAliyunPlayerActivity;
import com.example.kstxservice.ui.PlayVideoActivity;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.fragment.found.BaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class AudioNavRecyclerViewFragment extends BaseFragment {
    private PullLoadMoreRecyclerView recycler;
    private PublicAudioRecyListAdapter adapter;
    /**
     * This list is shared with the adapter and is changed in place before the adapter is notified,
     * so it must not be replaced after the adapter is constructed.
     */
    private List<VideoEntity> list;
    /**
     * The user whose audio is listed; it is read from the "user" argument in initView and is
     * required by getData.
     */
    private UserEntity personalUser;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_personal_home_page_audio);
        recycler = (PullLoadMoreRecyclerView) getViewById(R.id.recycler);
        personalUser = getArguments().getParcelable("user");
    }

    @Override
    protected void onLazyLoadOnce() {
        // The first load passes true with sourcelimitStart still 0, so it appends the first page
        // to the empty list.
        getData(true);
    }

    @Override
    protected void setListener() {
    }

    /**
     * The "user" key must match the one read in initView.
     */
    public static AudioNavRecyclerViewFragment newInstance(UserEntity user) {
        AudioNavRecyclerViewFragment f = new AudioNavRecyclerViewFragment();
        Bundle b = new Bundle();
        b.putParcelable("user", user);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        list = new ArrayList<>();
        recycler.setLinearLayout();
        recycler.getRecyclerView().setHasFixedSize(false);
        adapter = new PublicAudioRecyListAdapter(getContext(), list);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        // Pull-to-refresh is disabled, which is why onRefresh is empty; only pushing at the end of
        // the list triggers a load.
        recycler.setPullRefreshEnable(false);
        recycler.setPushRefreshEnable(true);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                VideoEntity videoTypeBean = adapter.getItem(position);
                // Type "2" items are played as video from their refer url; an empty url only shows
                // a toast.
                if ("2".equals(videoTypeBean.getType())) {
                    if (!StrUtil.isEmpty(videoTypeBean.getVideo_refer_url())) {
                        Intent intent = new Intent(getContext(), PlayVideoActivity.class);
                        intent.putExtra("title", videoTypeBean.getVideo_desc());
                        intent.putExtra("url", videoTypeBean.getVideo_refer_url());
                        intent.putExtra("id", videoTypeBean.getVideo_id());
                        getActivity().startActivity(intent);
                    } else {
                        showToast("音频地址错误，无法播放音频");
                    }
                } else {
                    if (StrUtil.isEmpty(videoTypeBean.getVideo_id())) {
                        showToast("音频错误，无法播放视频");
                        return;
                    }
                    // A status of 1 breaks out of the switch and goes on to getAudioData, and so
                    // does any value with no case, for example 9. Statuses 0 and 2 to 7 show a
                    // toast and return without playing.
                    int status = StrUtil.getZeroInt(videoTypeBean.getVideo_status());
                    switch (status) {
                        case 0:
                            showToast("音频有误，无法播放");
                            return;
                        case 1:
                            break;
                        case 2:
                            showToast("上传未完成,请先上传完");
                            return;
                        case 3:
                            showToast("转码中..请稍后刷新列表播放");
                            return;
                        case 4:
                            showToast("转码失败..请稍后刷新列表播放");
                            return;
                        case 5:
                            showToast("审核中..请稍后刷新列表播放");
                            return;
                        case 6:
                            showToast("该音频已被屏蔽，无法播放");
                            return;
                        case 7:
                            showToast("上传已完成，正在转码中，无法播放.请稍后几分钟刷新列表播放");
                            return;
                    }
                    getAudioData(videoTypeBean.getVideo_id());
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * 获取音频详情并打开播放页
     *
     * @param video_id
     */
    public void getAudioData(String video_id) {
        // Sends the video id, the cached user's account id, or an empty string when no user is
        // cached, and type "4". The player opens only when the parsed entity has an id; every
        // other outcome shows a toast.
        new MyRequest("http://api.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("音频获取失败")
                .addStringParameter("video_id", video_id)
                .addStringParameter("sys_account_id", UserDataCache.getUser(getContext()) == null ? "" :
                        UserDataCache.getUser(getContext()).getSys_account_id())
                .addStringParameter("type", "4")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.getBooleanValue("result")) {
                            String data = jsonObject.getString("data");
                            VideoEntity videoEntity = JSON.parseObject(data, VideoEntity.class);
                            if (videoEntity != null && !StrUtil.isEmpty(videoEntity.getVideo_id())) {
                                // The fragment may have been detached while the request was
                                // running, so the activity start is skipped when there is no
                                // context.
                                if (getContext() == null) return;
                                Intent intent = new Intent(getContext(), MyAudioAliyunPlayerActivity.class);
                                intent.putExtra("data", videoEntity);
                                intent.putExtra("title", videoEntity.getVideo_desc());
                                intent.putExtra("ispublic", true);
                                getContext().startActivity(intent);
                            } else {
                                showToast("数据有误");
                            }
                        } else {
                            showToast("数据有误");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }


    /*分页加载的起始位置*/
    int sourcelimitStart = 0;

    /**
     * Requests Constants.LOADMORECOUNT items starting at sourcelimitStart when loading more, or at
     * 0 otherwise. For example, if the list holds 20 items and a load-more returns 10, rows 20 to
     * 29 are inserted and sourcelimitStart becomes 30. A non-load-more call replaces the list and
     * sets the offset to the page size.
     */
    private void getData(boolean isLoadMore) {
        if (personalUser == null || StrUtil.isEmpty(personalUser.getSys_account_id())) {
            showToast("用户数据有误");
            return;
        }
        new MyRequest("http://api.example/appAttention/selectAttentionAudioList", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(sourcelimitStart) : String.valueOf(0))
                .addStringParameter("noticer_id", personalUser.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // When the result flag is false, nothing changes and no toast is shown.
                        if (jsonObject.getBoolean("result")) {
                            List<VideoEntity> dataList = JSON.parseArray(jsonObject.getString("data"), VideoEntity.class);
                            if (dataList != null && dataList.size() > 0) {
                                if (isLoadMore) {
                                    int startIndex = list.size();
                                    list.addAll(dataList);
                                    adapter.notifyItemRangeInserted(startIndex, dataList.size());
                                    sourcelimitStart = sourcelimitStart + dataList.size();
                                } else {
                                    list.clear();
                                    list.addAll(dataList);
                                    adapter.notifyDataSetChanged();
                                    sourcelimitStart = dataList.size();
                                }
                            } else {
                                // An empty page during load-more keeps both the list and the
                                // offset; during a reload it clears the list and resets the offset
                                // to 0.
                                if (!isLoadMore) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    sourcelimitStart = 0;
                                }
                                showToast("暂无数据");
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the load-more indicator once the request finishes, whichever branch
                        // ran.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    public void onItemRefresh(Object entity) {
        getData(false);
    }


}
