/*
 * Shows a paged list of like records for the current user and opens the liked item when a row's
 * item area is tapped. Pull-down refresh and pull-up load more both call getData, which sends a
 * list offset and then replaces or appends to the shared list that the adapter renders. Tapping an
 * item routes by the record's numeric type to one of five fetch methods. Each fetch method
 * requests the full item by id and opens the matching detail or player screen only when the
 * response carries an entity with a non-empty id. setRecyclerViewAdapter needs the recycler found
 * in initView and the list created in initData before it builds the adapter.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.LikesDetailsRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.LikesDetailEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

//点赞详情
public class LikesDetailActivity extends BaseAppCompatActivity {

    /**
     * Reports refresh and load-more gestures through its listener; getData's onFinished calls
     * setPullLoadMoreCompleted to end the loading indicator.
     */
    private PullLoadMoreRecyclerView recycler;
    private LikesDetailsRecyListAdapter adapter;
    private MyTopBar topBar;

    /**
     * The adapter gets this same instance, and getData changes it in place before notifying the
     * adapter, so assigning a new list here would leave the adapter showing stale rows. Its size
     * is also the offset sent for load more.
     */
    private List<LikesDetailEntity> list;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_likes_detail);
    }

    @Override
    protected void initView() {
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        topBar=(MyTopBar)findViewById(R.id.topBar);
    }

    @Override
    protected void initData() {
        topBar.setTitle("点赞");
        // Must exist before setRecyclerViewAdapter runs, because the adapter and both click
        // handlers hold and index this exact list.
        list = new ArrayList<>();
        setRecyclerViewAdapter();
    }

    /**
     * 设置recyclerview数据，设置布局管理器
     */
    private void setRecyclerViewAdapter() {
        // A staggered grid with one column, which lays the rows out as a single vertical list.
        recycler.setStaggeredGridLayout(1);//设置列数
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {//下拉刷新监听
                // A refresh passes false, so the request starts at offset 0 and the result
                // replaces the current rows.
                getData(false);
            }

            @Override
            public void onLoadMore() {
                // Load more passes true, so the current row count becomes the offset and the
                // result is appended.
                getData(true);
            }
        });
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        adapter = new LikesDetailsRecyListAdapter(getMyContext(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int i) {
                // The position i indexes the shared list directly, so the adapter's row order must
                // match the list order for the right account id to be opened.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(), list.get(i).getSys_account_id());
            }

        });

        adapter.setOnItemProductClick(new OnItemClick() {
            @Override
            public void callBack(Object data, int position, int tag) {
                LikesDetailEntity entity=list.get(position);
                // Any type value other than 1 to 5 matches no case, and the tap does nothing.
                // Types 3 and 5 call the same endpoint and differ only in the type parameter and
                // the player they open.
                switch (StrUtil.getZeroInt(entity.getType())){
                    case 1://记事
                         getStroyData(entity.getEvent_id());
                        break;
                    case 2://相册
                        getPhotosHistorieseData(entity.getEvent_id());
                        break;
                    case 3://视频
                        getVideoData(entity.getEvent_id());
                        break;
                    case 4://博物馆
                        getHistoryMuseumData(entity.getEvent_id());
                        break;
                    case 5://音频
                        getAudioData(entity.getEvent_id());
                        break;
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        // The first load is treated as a refresh, which starts at offset 0.
        getData(false);
    }

    public void getData(boolean isLoadMore) {
        MyRequest request = new MyRequest("http://api.service.example/appUserLike/selectUserLikeList"
                , HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true).setProgressMsg("获取数据中．．").setOtherErrorShowMsg("获取数据失败");
        // The page size comes from Constants.LOADMORECOUNT and is sent for refresh and load more
        // alike.
        request.addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT));
        // 刷新时从0开始，加载更多时从当前条数开始
        request.addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0");
        request.addStringParameter("sys_account_id", getUserID());
        // The type parameter is always "4" for this list request.
        request.addStringParameter("type", "4");

        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSONObject.parseObject(result);
                // fastjson's getBooleanValue returns false when the key is missing, so a response
                // without "result" takes the failure toast branch.
                if (object.getBooleanValue("result")) {
                    List<LikesDetailEntity> temp_list = JSON.parseArray(object.getString("data"), LikesDetailEntity.class);
                    // An empty or missing data array only shows a toast and leaves the list
                    // unchanged, even on refresh, so rows already on screen stay visible.
                    if (temp_list != null && temp_list.size() > 0) {
                        Intent intent = new Intent();
                        // The broadcast action is read from the "BroadcastReceiver" extra of the
                        // intent that started this screen. The broadcast is sent only when at
                        // least one row came back, and before the list is updated.
                        intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                        sendMyBroadCast(intent);
                        if (isLoadMore) {
                            // The size is read before addAll so the inserted range starts at the
                            // first new row. For example, with 20 rows shown and 10 returned, the
                            // call is notifyItemRangeInserted(20, 10).
                            int currentPosition = list.size();
                            list.addAll(temp_list);
                            adapter.notifyItemRangeInserted(currentPosition, temp_list.size());
                        } else {
                            list.clear();
                            list.addAll(temp_list);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToastShortTime("暂无数据");
                    }
                } else {
                    showToastShortTime("获取失败，可下拉刷新再次获取");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, so the refresh or load-more indicator always
                // stops. Without this call the recycler would stay in its loading state.
                recycler.setPullLoadMoreCompleted();
            }
        });
    }


    /**
     * 获取记事的内容
     *
     * @param timeline_event_id
     */
    public void getStroyData(String timeline_event_id) {
        // An empty event id shows a toast and returns without sending any request.
        if(StrUtil.isEmpty(timeline_event_id)){
            showToastShortTime("当前记事无内容");
            return;
        }
        MyRequest request = new MyRequest("http://api.service.example/appStory/selectStoryContent",
                HttpMethod.POST, this);
        request.setNeedProgressDialog(true).setOtherErrorShowMsg("获取失败..").setProgressMsg("获取数据中..");

        request.addStringParameter("timeline_event_id", timeline_event_id);
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSONObject.parseObject(result);
                if (object.getBooleanValue("result")) {
                    StoryEntity entity = JSON.parseObject(object.getString("data"), StoryEntity.class);
                    if (entity == null) {
                        showToastShortTime("数据有误，无法查看..");
                    } else {
                        // The entity is handed to the helper together with the flags true and
                        // false, and the helper opens the story detail screen.
                        TopicPageJumpHelper.jumpTalkDetailActivity(getMyContext(), entity, true, false);
                    }
                } else {
                    showToastShortTime("数据有误，无法查看..");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Besides the base error handling, the user also sees the same toast used for bad
                // data.
                showToastShortTime("数据有误，无法查看..");
            }
        });
    }

    /**
     * 获取相册数据并进入相册详情页面
     *
     * @param photos_id
     */
    public void getPhotosHistorieseData(String photos_id) {
        MyRequest request = new MyRequest("http://api.service.example/appgalary/selectGalaryBeanDetail"
                , HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true).setProgressMsg("获取数据中．．").setOtherErrorShowMsg("相册获取失败");
        // The photos_id argument is sent under the galary_id key. Unlike getStroyData, this method
        // does not check the id for emptiness before sending.
        request.addStringParameter("galary_id", photos_id);
        request.addStringParameter("sys_account_id", getUserID());
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSONObject.parseObject(result);
                if (object.getBooleanValue("result")) {
                    PhotosHistorieseEntity entity = JSON.parseObject(object.getString("data"), PhotosHistorieseEntity.class);
                    // The parsed album counts as usable only if it exists and its galary id is
                    // non-empty; anything else shows a toast and returns early.
                    if (entity == null || StrUtil.isEmpty(entity.getGalary_id())) {
                        LikesDetailActivity.this.showToastShortTime("数据有误");
                        return;
                    }
                    Intent intent = new Intent(LikesDetailActivity.this.getMyContext(), PhotoAlbumDetailActivity.class);
                    intent.putExtra("title", entity.getGalary_title());
                    // Putting the entity object into the intent requires its class to be
                    // Serializable or Parcelable, which putExtra's overloads enforce at compile
                    // time.
                    intent.putExtra("PhotosHistorieseEntity", entity);
                    // Every screen opened from the album, video and audio fetch methods gets
                    // ispublic set to true.
                    intent.putExtra("ispublic",true);
                    LikesDetailActivity.this.myStartActivity(intent);
                } else {
                    LikesDetailActivity.this.showToastShortTime("数据有误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LikesDetailActivity.this.showToastShortTime("数据有误");

            }

            @Override
            public void onFinished() {
                super.onFinished();

            }
        });
    }

    /**
     * 获取视频数据并进入视频页面播放
     *
     * @param video_id
     */
    public void getVideoData(String video_id) {
        MyRequest request = new MyRequest("http://api.service.example/appvideo/selectVideoBeanDetail"
                , HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true).setProgressMsg("获取数据中．．").setOtherErrorShowMsg("视频获取失败");
        request.addStringParameter("video_id", video_id);
        // When no user is cached, an empty string is sent as the account id. UserDataCache.getUser
        // is called twice, once for the null check and once for the value.
        request.addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()) == null ?
                "" : UserDataCache.getUser(getMyContext()).getSys_account_id());
        // The type is "3" here and "4" in getAudioData, which calls the same endpoint.
        request.addStringParameter("type","3");
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSONObject.parseObject(result);
                if (object.getBooleanValue("result")) {
                    VideoEntity entity = JSON.parseObject(object.getString("data"), VideoEntity.class);
                    // A parsed video counts as usable only if it exists and its video id is
                    // non-empty.
                    if (entity == null || StrUtil.isEmpty(entity.getVideo_id())) {
                        LikesDetailActivity.this.showToastShortTime("数据有误");
                        return;
                    }
                    Intent intent = new Intent(LikesDetailActivity.this.getMyContext(), MyVideoAliyunPlayerActivity.class);
                    intent.putExtra("data", entity);
                    // The video description is passed as the player's title.
                    intent.putExtra("title", entity.getVideo_desc());
                    intent.putExtra("ispublic",true);
                    LikesDetailActivity.this.myStartActivity(intent);
                } else {
                    LikesDetailActivity.this.showToastShortTime("数据有误");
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

    /**
     * 获取音频数据并进入音频页面播放
     * @param video_id
     */
    public void getAudioData(String video_id) {
        // Uses the same endpoint and parameters as getVideoData except that the type is "4", and
        // it opens the audio player instead of the video player.
        MyRequest request = new MyRequest("http://api.service.example/appvideo/selectVideoBeanDetail"
                , HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true).setProgressMsg("获取数据中．．").setOtherErrorShowMsg("音频获取失败");
        request.addStringParameter("video_id", video_id);
        request.addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()) == null ?
                "" : UserDataCache.getUser(getMyContext()).getSys_account_id());
        request.addStringParameter("type","4");
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSONObject.parseObject(result);
                if (object.getBooleanValue("result")) {
                    VideoEntity entity = JSON.parseObject(object.getString("data"), VideoEntity.class);
                    // The same usable-entity check as for video applies to the audio response.
                    if (entity == null || StrUtil.isEmpty(entity.getVideo_id())) {
                        LikesDetailActivity.this.showToastShortTime("数据有误");
                        return;
                    }
                    Intent intent = new Intent(LikesDetailActivity.this.getMyContext(), MyAudioAliyunPlayerActivity.class);
                    intent.putExtra("data", entity);
                    intent.putExtra("title", entity.getVideo_desc());
                    intent.putExtra("ispublic",true);
                    LikesDetailActivity.this.myStartActivity(intent);
                } else {
                    LikesDetailActivity.this.showToastShortTime("数据有误");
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

    /**
     * 获取博物馆数据并进入博物馆
     * @param  id
     */
    private void getHistoryMuseumData(String id) {
        // Unlike the album and video fetch methods, this request sends only the official history
        // id and no account id.
        MyRequest request = new MyRequest("http://api.service.example/appUserOfficialHistory/selectHistoryByIDMessage"
                , HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true).setProgressMsg("获取馆信息中．．").setOtherErrorShowMsg("馆信息获取失败");
        request.addStringParameter("official_history_id", id);
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSONObject.parseObject(result);
                if (object.getBooleanValue("result")) {
                    HistoryMuseumEntity entity = JSON.parseObject(object.getString("data"), HistoryMuseumEntity.class);
                    // A parsed museum counts as usable only if it exists and its official history
                    // id is non-empty.
                    if (entity == null || StrUtil.isEmpty(entity.getOfficial_history_id())) {
                        LikesDetailActivity.this.showToastShortTime("数据有误");
                        return;
                    } else {
                        // Both branches return, so the toast below runs only when the response's
                        // result flag is false or missing.
                        PublicHistoryMuseumHelper.clickHistoryMuseumJump(getMyContext(),entity,true);
                        return;
                    }
                }
                LikesDetailActivity.this.showToastShortTime("数据有误");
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

}
