/*
 * Shows the videos of the user passed in through newInstance as a paged list, and opens a player
 * when a row is tapped. The first page is requested once on lazy load and further pages on push-up
 * load-more, both as appends that advance sourcelimitStart by the rows received. onItemRefresh
 * instead reloads from offset 0 and replaces the list. Taps on type "2" rows open
 * PlayVideoActivity with the row's refer url. Other rows are checked by status and, when playable,
 * fetched again by id before MyVideoAliyunPlayerActivity is started.
 */
package com.example.kstxservice.ui.fragment.personalhomepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicVideoRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.MyVideoAliyunPlayerActivity;
import com.example.kstxservice.ui.PlayVideoActivity;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.fragment.found.BaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 个人主页视频
 */
public class VideoNavRecyclerViewFragment extends BaseFragment {
    private PullLoadMoreRecyclerView recycler;
    private List<VideoEntity> list;
    private PublicVideoRecyListAdapter adapter;
    private UserEntity personalUser;
    /**
     * Offset sent as limitStart for the next appended page; it counts the rows already received,
     * e.g. a first page of 10 sets it to 10 and a following page of 4 to 14. A refresh resets it
     * to the size of the fresh page, or to 0 when that page is empty.
     */
    int sourcelimitStart = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_personal_home_page_video);
        recycler = (PullLoadMoreRecyclerView) getViewById(R.id.recycler);
        //获得用户数据
        personalUser = getArguments().getParcelable("user");
    }

    @Override
    protected void onLazyLoadOnce() {
        // Requests with isLoadMore true, so the first page is appended to the still empty list at
        // the current offset, which starts at 0.
        getData(true);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Stores the user under the "user" key that initView reads back.
     */
    public static VideoNavRecyclerViewFragment newInstance(UserEntity user) {
        VideoNavRecyclerViewFragment fragment = new VideoNavRecyclerViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        // list and adapter are created here and shared with getData's response handler, which
        // mutates the list and notifies the adapter.
        list = new ArrayList<>();
        recycler.setLinearLayout();
        recycler.getRecyclerView().setHasFixedSize(false);
        adapter = new PublicVideoRecyListAdapter(getContext(), list);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            // Left empty: pull-down refresh is switched off below, and a reload from offset 0 goes
            // through onItemRefresh instead.
            @Override
            public void onRefresh() {
               }

            @Override
            public void onLoadMore() {
                //加载更多
                getData(true);
            }
        });
        recycler.setPullRefreshEnable(false);
        recycler.setPushRefreshEnable(true);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                VideoEntity videoEntity = adapter.getItem(position);
                // Type "2" marks a video hosted elsewhere; it is played from its refer url with no
                // detail request. Any other type is treated as the user's own upload and is gated
                // on its status.
                if("2".equals(videoEntity.getType())){
                    //外部视频处理
                    if(!StrUtil.isEmpty(videoEntity.getVideo_refer_url())) {
                        Intent intent = new Intent(getContext(), PlayVideoActivity.class);
                        intent.putExtra("title", videoEntity.getVideo_desc());
                        intent.putExtra("url", videoEntity.getVideo_refer_url());
                        intent.putExtra("id", videoEntity.getVideo_id());
                        getContext().startActivity(intent);
                    }else{
                        showToast("视频地址错误，无法播放视频");
                    }
                }else {
                    //自己的视频处理
                    if(!StrUtil.isEmpty(videoEntity.getVideo_id())) {
                        // The status string is turned into an int for the switch. Statuses 0 and 2
                        // to 7 each only show a message, and every other value, such as 1, falls
                        // to default and fetches the playable detail.
                        switch (StrUtil.getZeroInt(videoEntity.getVideo_status())) {
                            case 0:
                                showToast("视频有误，无法播放");
                                break;
                            case 2:
                                showToast("上传未完成,请先上传完");
                                break;
                            case 3:
                                showToast("转码中..请稍后刷新列表播放");
                                break;
                            case 4:
                                showToast("转码失败..请稍后刷新列表播放");
                                break;
                            case 5:
                                showToast("审核中..请稍后刷新列表播放");
                                break;
                            case 6:
                                showToast("该视频已被屏蔽，无法播放");
                                break;
                            case 7:
                                showToast("上传已完成，正在转码中，无法播放.请稍后几分钟刷新列表播放");
                                break;
                            default:
                                //进入观看
                                getVideoData(videoEntity.getVideo_id());
                                break;
                        }
                    }else{
                        showToast("视频错误，无法播放视频");
                    }
                }
            }
        });
        recycler.setAdapter(adapter);
    }
    /**
     * 获取点击item的视频
     * @param vid
     */
    public void getVideoData(String vid) {
        // Posts the id with type "3" and the cached account id, or an empty string when no user is
        // cached. On success the returned data is parsed into a VideoEntity and, if it carries an
        // id, passed whole as "data" to the player; a false result or an entity without an id only
        // shows a message.
        new MyRequest("http://www.app-service.example/appvideo/selectVideoBeanDetail"
                ,HttpMethod.POST
                ,getActivity()).setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("video_id",vid)
                .addStringParameter("sys_account_id", UserDataCache.getUser(getContext())==null?"":UserDataCache.getUser(getContext()).getSys_account_id())
                .addStringParameter("type", "3")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject= JSONObject.parseObject(s);
                        if(jsonObject.getBooleanValue("result")){
                            VideoEntity videoEntity= JSON.parseObject(jsonObject.getString("data"),VideoEntity.class);
                            if(videoEntity==null||StrUtil.isEmpty(videoEntity.getVideo_id())){
                                showToast("数据有误");
                                return;
                            }
                            // The response arrives asynchronously, so the fragment may have lost
                            // its context by then, and without one no Activity can be started.
                            if(getContext()==null) return;
                            Intent intent = new Intent(getContext(), MyVideoAliyunPlayerActivity.class);
                            intent.putExtra("data", videoEntity);
                            intent.putExtra("title",videoEntity.getVideo_desc());
                            intent.putExtra("ispublic", true);
                            getContext().startActivity(intent);
                        }else{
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
    private void getData(final boolean isLoadMore) {
        // The account id is required because it is sent as noticer_id to select whose videos are
        // listed.
        if(personalUser!=null&&!StrUtil.isEmpty(personalUser.getSys_account_id())){
            new MyRequest("http://www.app-service.example/appAttention/selectAttentionVideoList", HttpMethod.POST, getActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("加载中..")
                    .setOtherErrorShowMsg("加载失败")
                    .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                    .addStringParameter("limitStart", isLoadMore? String.valueOf(sourcelimitStart) :"0")
                    .addStringParameter("noticer_id",personalUser.getSys_account_id())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            JSONObject result = JSON
                                    .parseObject(s);
                            if (result.getBoolean("result")) {

                                List<VideoEntity> list2= JSON.parseArray(result.getString("data"),VideoEntity.class);
                                // An empty page on load-more leaves the list and offset unchanged.
                                // On refresh it empties the list and resets the offset so the next
                                // load-more starts from the top.
                                if(list2==null||list2.size()<=0) {
                                    if(!isLoadMore){
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                        sourcelimitStart=0;
                                    }
                                    showToast("暂无数据");
                                }else{
                                    // The old size is the insert position, e.g. 4 rows after 10
                                    // existing ones are announced as positions 10 to 13.
                                    if(isLoadMore){
                                        int start=list.size();
                                        list.addAll(list2);
                                        adapter.notifyItemRangeInserted(start, list2.size());
                                        sourcelimitStart=sourcelimitStart+list2.size();
                                    }else{
                                        list.clear();
                                        list.addAll(list2);
                                        adapter.notifyDataSetChanged();
                                        sourcelimitStart=list2.size();
                                    }

                                }
                            }
                        }
                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Runs once the request ends, after success or error, and ends the
                            // load-more indicator.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }else{
            showToast("用户数据有误");
        }


    }

    @Override
    public void onItemRefresh(Object object) {
        // Reloads the first page and replaces the list instead of appending to it.
        getData(false);
    }
}
