/*
 * Shows a paged, pull-to-refresh list of the current user's works entered in one event, and opens
 * a detail screen when an item is tapped. The event comes from the launching intent under "data",
 * and its project type (story, photo, video or history museum) picks the item layout, how server
 * results are parsed and what a tap does. The first load and every pull-down call getData(false),
 * which replaces the list. Load-more calls getData(true), which appends the next page starting at
 * the current item count. Stories and history museums open directly; photo albums and most videos
 * are first fetched in full by a separate detail request.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.TXSGEventsWorksAdater;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.entity.TXSGEventsProjectEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyTXSGEventsWorksActivity extends BaseAppCompatActivity implements BGAOnRVItemClickListener, BGAOnRVItemLongClickListener, BGAOnItemChildClickListener, BGAOnItemChildLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private MyTopBar topBar;
    private RecyclerView recyclerView;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Created in setRecyclerViewAdapter. getData reads its item count as the load-more offset, and
     * onRVItemClick indexes its data by tap position.
     */
    TXSGEventsWorksAdater adapter;
    /**
     * The event whose works are listed. Its id and project type are sent with every list request,
     * and its project type also picks the layout and the branch taken on a tap.
     */
    private TXSGEventsDetailsEntity txsgEventsDetailsEntity;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_txsgevents_works);
    }

    @Override
    protected void initView() {
        topBar=findViewById(R.id.topBar);
        recyclerView=findViewById(R.id.recyclerView);
        mRefreshLayout=findViewById(R.id.refreshLayout);
    }

    @Override
    protected void initData() {
        topBar.setTitle("我的活动作品");
        // The intent must carry the event under "data", because setRecyclerViewAdapter reads its
        // project type on the very next step.
        txsgEventsDetailsEntity=getMyIntent().getParcelableExtra("data");
        // Must follow the line above, since the item layout depends on the event's project type.
        // It must also run before addLisener, which registers listeners on the adapter built here.
        setRecyclerViewAdapter();
    }

    @Override
    protected void addLisener() {
        // This delegate routes pull-down to getData(false) and load-more to getData(true).
        mRefreshLayout.setDelegate(this);
        adapter.setOnRVItemClickListener(this);
        adapter.setOnRVItemLongClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
    }

    @Override
    protected void executeMoreMethod() {
        // First load: starts at offset 0 and replaces whatever the adapter holds.
        getData(false);

    }
    private void setRecyclerViewAdapter() {
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getMyContext(), true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.refresh_57);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.red);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);
        // A grid with a span count of 1 in vertical orientation lays items out as a single-column
        // list.
        recyclerView.setLayoutManager(new GridLayoutManager(getMyContext(),1,GridLayoutManager.VERTICAL,false));
        // Stays 0 if the project type matches none of the four cases below.
        int ItemLayout=0;
        switch (TXSGEventsProjectEntity.TXSGEventsProjectEnum.getEnumByStr(txsgEventsDetailsEntity.getProject_type())){
            case story:
                ItemLayout=R.layout.public_story_2019_05_15_recylist_item;
                break;
            case photo:
                ItemLayout=R.layout.public_photo_2019_05_15_recylist_item;
                break;
            case video:
                ItemLayout=R.layout.public_video_2019_05_15_recylist_item;
                break;
            case historyMuseum:
                ItemLayout=R.layout.public_historymuseum_2019_05_15_recylist_item;
                break;
        }
        adapter=new TXSGEventsWorksAdater(recyclerView,getMyContext(),ItemLayout);
        // The RecyclerView gets the header/footer wrapper, while the click listeners are
        // registered on the inner adapter.
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());
    }
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {

    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View childView, int position) {
        return false;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Items are held as plain Objects because their class depends on the project type. The
        // instanceof checks below skip, without any message, an item whose class does not match
        // the type.
        Object object=adapter.getData().get(position);
        switch (TXSGEventsProjectEntity.TXSGEventsProjectEnum.getEnumByStr(txsgEventsDetailsEntity.getProject_type())){
            case defaultEnum:
                showToastShortTime("数据有误");

                break;
            case story:
                if (object instanceof StoryEntity){
                    StoryEntity storyEntity= (StoryEntity) object;
                    Intent intent=new Intent(getMyContext(),StoryDetailActivity.class);
                    intent.putExtra("story_id",storyEntity.getTimeline_event_id());
                    intent.putExtra("title",storyEntity.getTimeline_event_title());
                    myStartActivity(intent);
                }
                break;
            case photo:
                if (object instanceof PhotosHistorieseEntity){
                    PhotosHistorieseEntity photosHistorieseEntity= (PhotosHistorieseEntity) object;
                    // The list item carries too little data for the album screen, so the full
                    // gallery is requested by id first. The album opens from that request's
                    // callback.
                    getPhotosHistorieseData(photosHistorieseEntity.getGalary_id());
                }
                break;
            case video:
                if (object instanceof VideoEntity){
                    VideoEntity videoEntity= (VideoEntity) object;
                    // Type "2" videos play straight from their reference URL. Any other type needs
                    // a video id and a status check, then a detail request.
                    if ("2".equals(videoEntity.getType())){
                        if (!StrUtil.isEmpty(videoEntity.getVideo_refer_url())){
                            Intent intent=new Intent(getMyContext(),PlayVideoActivity.class);
                            intent.putExtra("title",videoEntity.getVideo_desc());
                            intent.putExtra("url",videoEntity.getVideo_refer_url());
                            intent.putExtra("id",videoEntity.getVideo_id());
                            myStartActivity(intent);
                        }else {
                            showToastShortTime("视频地址错误，无法播放视频");
                        }
                    }else {
                        if (!StrUtil.isEmpty(videoEntity.getVideo_id())){
                            // Statuses 0 and 2 through 7 only show a message. Any other value, for
                            // example 1, reaches the default branch and requests the video's
                            // details. The default label sits in the middle, but that does not
                            // change which case matches.
                            switch (StrUtil.getZeroInt(videoEntity.getVideo_status())){
                                case 0:
                                    showToastShortTime("视频有误，无法播放");
                                    break;
                                default:
                                    getVideoData(videoEntity.getVideo_id());
                                    break;
                                case 2:
                                    showToastShortTime("上传未完成,无法播放");
                                    break;
                                case 3:
                                    showToastShortTime("转码中..请稍后刷新列表播放");
                                    break;
                                case 4:
                                    showToastShortTime("转码失败..请稍后刷新列表播放");
                                    break;
                                case 5:
                                    showToastShortTime("审核中..请稍后刷新列表播放");
                                    break;
                                case 6:
                                    showToastShortTime("该视频已被屏蔽，无法播放");
                                    break;
                                case 7:
                                    showToastShortTime("上传已完成，正在转码中，无法播放.请稍后几分钟刷新列表播放");
                                    break;
                            }
                        }else {
                            showToastShortTime("视频错误，无法播放视频");
                        }
                    }
                }
                break;
            case historyMuseum:
                if (object instanceof HistoryMuseumEntity){
                    HistoryMuseumEntity historyMuseumEntity= (HistoryMuseumEntity) object;
                    // Jumping to a history museum is left entirely to the shared helper.
                    PublicHistoryMuseumHelper.clickHistoryMuseumJump(getMyContext(),historyMuseumEntity,true);
                }
                break;
        }
    }
    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        // Returning true reports the long press as handled, although nothing else happens.
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down reloads from offset 0, so the returned page replaces the list.
        getData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the layout that loading is under way. The spinner is closed by
        // endLoadingMore in getData's onFinished.
        getData(true);
        return true;
    }
    /**
     * Fetches one album's full details by gallery id for the current user, showing a progress
     * dialog while it waits. If the reply is valid, it opens the album screen in public mode.
     */
    public void getPhotosHistorieseData(String galary_id){
        MyRequest myRequest=new MyRequest("http://www.app-server.example/appgalary/selectGalaryBeanDetail", HttpMethod.POST,getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("相册获取失败")
                .addStringParameter("galary_id",galary_id)
                .addStringParameter("sys_account_id",getUserID());

        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject= JSONObject.parseObject(s);
                // A reply with "result" false shows the same message as an empty or id-less
                // entity.
                if (jsonObject.getBooleanValue("result")){
                    PhotosHistorieseEntity photosHistorieseEntity=JSON.parseObject(jsonObject.getString("data"),PhotosHistorieseEntity.class);
                    // The album opens only when the parsed entity exists and has a non-empty
                    // gallery id. The whole entity is passed as an extra.
                    if (photosHistorieseEntity!=null&&!StrUtil.isEmpty(photosHistorieseEntity.getGalary_id())){
                        Intent intent=new Intent(getMyContext(), PhotoAlbumDetailActivity.class);
                        intent.putExtra("title",photosHistorieseEntity.getGalary_title());
                        intent.putExtra("PhotosHistorieseEntity",photosHistorieseEntity);
                        intent.putExtra("ispublic",true);
                        myStartActivity(intent);
                    }else {
                        showToastShortTime("数据有误");
                    }
                }else {
                    showToastShortTime("数据有误");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);

            }

            @Override
            public void onFinished() {
                super.onFinished();

            }
        });
    }
    /**
     * Fetches one video's details by id for the current user and, if the reply is valid, opens the
     * player in public mode with the parsed entity.
     */
    public void getVideoData(String video_id){
        MyRequest myRequest=new MyRequest("http://www.app-server.example/appvideo/selectVideoBeanDetail", HttpMethod.POST,getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("video_id",video_id)
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("type","3");
        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject= JSONObject.parseObject(s);
                if (jsonObject.getBooleanValue("result")){
                    VideoEntity videoEntity=JSON.parseObject(jsonObject.getString("data"),VideoEntity.class);
                    // The player opens only when the reply parses to an entity with a non-empty
                    // video id.
                    if (videoEntity!=null&&!StrUtil.isEmpty(videoEntity.getVideo_id())){
                        Intent intent=new Intent(getMyContext(),MyVideoAliyunPlayerActivity.class);
                        intent.putExtra("data",videoEntity);
                        intent.putExtra("title",videoEntity.getVideo_desc());
                        intent.putExtra("ispublic",true);
                        myStartActivity(intent);
                    }else {
                        showToastShortTime("数据有误");
                    }
                }else {
                    showToastShortTime("数据有误");
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }
    /**
     * Requests one page of the user's works for this event and project type. The page size is
     * Constants.LOADMORECOUNT. limitStart is "0" on a refresh and the current item count on
     * load-more; for example, with 20 items showing, load-more asks from offset 20. The reply's
     * data array is parsed into the entity class for the project type.
     */
    public void getData(boolean isloadMore){
        MyRequest myRequest=new MyRequest("http://www.app-server.example/appTxsgEvents/selectUserJoinTxsgEventsWorksMessage", HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取数据失败")
                .setProgressMsg(isloadMore?("正在加载更多"):"获取数据中")
                .addStringParameter("txsg_events_id",txsgEventsDetailsEntity.getTxsg_events_id())
                .addStringParameter("project_type",txsgEventsDetailsEntity.getProject_type())
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("limit",String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart",(isloadMore?String.valueOf(adapter.getData().size()):"0"));
        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The reply's data field holds a JSON array string, which is parsed again below
                // with the class for the project type.
                ServerResultEntity serverResultEntity= JSON.parseObject(s,ServerResultEntity.class);
                // Left untyped so that each project-type branch can add its own entity class. It
                // stays empty when the type matches no case or the array is missing or empty.
                List list=new ArrayList();
                if (serverResultEntity.isResult()){
                    if (!isloadMore){
                    }
                    switch (TXSGEventsProjectEntity.TXSGEventsProjectEnum.getEnumByStr(txsgEventsDetailsEntity.getProject_type())){
                        case story:
                            List<StoryEntity> storyEntityList= JSON.parseArray(serverResultEntity.getData(),StoryEntity.class);
                            if (storyEntityList!=null&&storyEntityList.size()>0){
                                list.addAll(storyEntityList);

                            }
                            break;
                        case photo:
                            List<PhotosHistorieseEntity> photosHistorieseEntities= JSON.parseArray(serverResultEntity.getData(),PhotosHistorieseEntity.class);
                            if (photosHistorieseEntities!=null&&photosHistorieseEntities.size()>0){
                                list.addAll(photosHistorieseEntities);
                            }
                            break;
                        case video:
                            List<VideoEntity> videoEntities= JSON.parseArray(serverResultEntity.getData(),VideoEntity.class);
                            if (videoEntities!=null&&videoEntities.size()>0){
                                list.addAll(videoEntities);
                            }
                            break;
                        case historyMuseum:
                            List<HistoryMuseumEntity> historyMuseumEntities= JSON.parseArray(serverResultEntity.getData(),HistoryMuseumEntity.class);
                            if (historyMuseumEntities!=null&&historyMuseumEntities.size()>0){
                                list.addAll(historyMuseumEntities);
                            }
                            break;
                    }
                    // On load-more an empty page leaves the adapter untouched. On refresh setData
                    // always runs, so an empty reply clears the list.
                    if (isloadMore){
                        if (list.size()>0){
                            adapter.addMoreData(list);
                        }
                    }else {
                        adapter.setData(list);
                    }
                    // Shown for any empty page, including reaching the end during load-more.
                    if (list.size()==0){
                        showToastShortTime("暂无数据");
                    }
                }else {
                    // On a failed result the current items stay in place.
                    showToastShortTime("获取失败，可下拉刷新再次获取数据");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // onFinished runs after both success and error. Both end calls are made because
                // this one method serves refresh and load-more, so whichever indicator is active
                // gets closed.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }
}
