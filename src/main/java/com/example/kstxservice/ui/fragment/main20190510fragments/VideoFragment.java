/*
 * Shows a pageable list of public videos that can also run as a keyword search, and starts
 * playback when a row is tapped. Two offsets drive paging: sourcelimitStart for the plain list and
 * searchLimitStart for searches. getData advances them in steps of 20 only after a non-empty page
 * arrives, and onLoad, onSearch and onVisibleLoad choose the offset, row count and which counter
 * to advance. Taps on network videos open PlayVideoActivity directly; other videos are checked by
 * status, and the playable ones go through getVideoData to fetch details before the player opens.
 */
package com.example.kstxservice.ui.fragment.main20190510fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicVideoRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.MyVideoAliyunPlayerActivity;
import com.example.kstxservice.ui.PlayVideoActivity;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

//主页公开视频列表
public class VideoFragment extends MyBaseFragment {
    private PullLoadMoreRecyclerView recycler;
    private List<VideoEntity> videoList;
    private PublicVideoRecyListAdapter adapter;
    /**
     * Overwritten from the arguments in onCreateView; when false, the first load waits for
     * onVisibleLoad instead of running during view creation.
     */
    private boolean isNeedLoadData=true;//是否需要加载数据
    private boolean isSearchMode=false;//是否是搜索模式
    private EditText searchET;
    private String searchTitle;

    int index;
    /**
     * Offset of the next plain-list page. It grows by 20 per non-empty page, so it also equals the
     * number of rows paged in so far, which a refresh reuses as its row count.
     */
    int sourcelimitStart = 0;

    /**
     * Same role as sourcelimitStart but for the current search keyword; it is reset to zero
     * whenever the keyword changes.
     */
    private int searchLimitStart = 0;
    public VideoFragment() {
    }

    /**
     * onCreateView reads these arguments without a null check, so the fragment must be created
     * through this factory.
     */
    public static VideoFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putBoolean("isNeedLoadData",isNeedLoadData);
        args.putBoolean("isSearchMode",isSearchMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_main20190510_home_video,null);
        recycler=view.findViewById(R.id.recycler);
        Bundle args = getArguments();

        index = args.getInt("index");
        isNeedLoadData=args.getBoolean("isNeedLoadData");
        isSearchMode=args.getBoolean("isSearchMode");

        // The search box lives in the hosting activity's layout, not this fragment's, so it may be
        // null if the activity lacks that view.
        searchET=getMyActivity().findViewById(R.id.search_title);

        videoList=new ArrayList<>();
        setRecyclerViewAdapter();

        if (isNeedLoadData){//不是懒加载时
            getData(true,sourcelimitStart,20,true,false);//获取公开视频类型为1,20条数据
        }
        // Set only after the eager load above, so that load runs without a progress dialog and
        // every later getData call shows one.
        isFirstGetData=true;
        return view;
    }

    @Override
    protected void onVisibleLoad() {
        String searchStr="";
        if (searchET==null){
            searchStr="";
        }else{
            searchStr=searchET.getText().toString().trim();
        }
        // Skipped when detached, since requests and toasts need the activity.
        if (getActivity()!=null){
            if (isSearchMode){//搜索模式时
                if (!StrUtil.isEmpty(searchStr)){
                    // Re-queries only when the trimmed text differs from the last keyword
                    // searched; for example, showing the page again with the same text "cat" sends
                    // no request.
                    if (!searchStr.equals(searchTitle)){
                        searchTitle=searchStr;
                        searchLimitStart=0;
                        getData(true,0,20,false,true);
                    }
                }
            }else{//非搜索模式时
                // hadLoadData becomes true only after a non-empty page, so an empty or failed
                // first load is retried the next time this runs.
                if (!hadLoadData)//没有加载过数据时
                    getData(true,sourcelimitStart,20,true,false);
            }
        }
    }

    /**
     * 设置适配器
     */
    private void setRecyclerViewAdapter() {
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                onLoad(false);
            }

            @Override
            public void onLoadMore() {
                onLoad(true);
            }
        });

        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        adapter = new PublicVideoRecyListAdapter(getActivity(), videoList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int pos) {
                VideoEntity item = adapter.getItem(pos);
                // Type "2" rows play straight from their reference URL; every other type goes
                // through the status check and a detail request.
                if ("2".equals(item.getType())){//网络视频
                    if (!StrUtil.isEmpty(item.getVideo_refer_url())){
                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                        intent.putExtra("title",item.getVideo_desc());
                        intent.putExtra("url",item.getVideo_refer_url());
                        intent.putExtra("id",item.getVideo_id());
                        getActivity().startActivity(intent);
                    }else{
                        MyToast.makeText(getActivity(),"视频地址错误，无法播放视频", Toast.LENGTH_SHORT);
                    }
                }else{
                    if (!StrUtil.isEmpty(item.getVideo_id())){
                        switch (StrUtil.getZeroInt(item.getVideo_status())){
                            case 0:showMsgToast("视频有误，无法播放");break;
                            case 2:showMsgToast("上传未完成,请先上传完");break;
                            case 3:showMsgToast("转码中..请稍后刷新列表播放");break;
                            case 4:showMsgToast("转码失败..请稍后刷新列表播放");break;
                            case 5:showMsgToast("审核中..请稍后刷新列表播放");break;
                            case 6:showMsgToast("该视频已被屏蔽，无法播放");break;
                            case 7:showMsgToast("上传已完成，正在转码中，无法播放.请稍后几分钟刷新列表播放");break;

                            // Status 1 and any value not listed above are treated as playable and
                            // fetched in detail.
                            case 1:
                            default:
                                getVideoData(item.getVideo_id());//可播放
                                break;
                        }
                    }else{
                        MyToast.makeText(getActivity(),"视频错误，无法播放视频", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * 获取视频播放需要的数据
     * @param videoid 视频id
     */
    public void getVideoData(String videoid) {
        new MyRequest("http://www.video-service.example/appvideo/selectVideoBeanDetail",HttpMethod.POST,getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("video_id",videoid)
                .addStringParameter("sys_account_id",UserDataCache.getUser(getMyContext())==null?"":UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("type","3")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.getBooleanValue("result")) {
                            VideoEntity videoListEntity = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);
                            // A success flag alone is not enough: the parsed entity must also
                            // carry a video id before the player is opened.
                            if (videoListEntity != null&&!StrUtil.isEmpty(videoListEntity.getVideo_id())) {
                                Intent intent = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
                                intent.putExtra("data",videoListEntity);
                                intent.putExtra("title",videoListEntity.getVideo_desc());
                                // The whole parsed entity is passed to the player, not just its
                                // id.
                                intent.putExtra("ispublic",true);//是不是公开视频，true因为为公开视频
                                myStartActivity(intent);

                            }else{
                                showToastShortTime("数据有误");
                            }
                        }else{
                            showToastShortTime("数据有误");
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

    void showMsgToast(String msg){
        MyToast.makeText(getActivity(),msg,Toast.LENGTH_SHORT);
    }

    /**
     * 获取数据
     * @param isNeedClearData       是否需要清空已加载的数据，true需要，false不需要
     * @param limitStart        开始条目
     * @param limit             获取条数
     * @param needAddSourceLimit 是否需要对原来的需要加载数据增加
     * @param needAddSearchLimit 是否需要对原来的搜索开始条目增加
     * */
    public void getData(boolean isNeedClearData,int limitStart,int limit,boolean needAddSourceLimit,boolean needAddSearchLimit){
        // In search mode an empty keyword aborts the request, but the pull indicator must still be
        // released here because onFinished will not run.
        if (isSearchMode&& StrUtil.isEmpty(searchTitle)) {//搜索模式，关键字为空时
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
            return;
        }
        new MyRequest("http://www.video-service.example/appvideo/publicvideo",HttpMethod.GET,getActivity())
                .setNeedProgressDialog(isFirstGetData)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("limit",String.valueOf(limit))
                .addStringParameter("limitStart",String.valueOf(limitStart))
                .addStringParameter("video_title",searchTitle)
                .addStringParameter("type","1")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.getBooleanValue("result")) {
                            List<VideoEntity> videoListEntities = JSON.parseArray(jsonObject.getString("data"), VideoEntity.class);
                            if (videoListEntities!=null&&videoListEntities.size()>0){
                                // Offset changes happen only when the page is non-empty. A failed
                                // response leaves the list unchanged, an empty one clears it in
                                // the branch below when isNeedClearData is true.
                                if (isNeedClearData)
                                    videoList.clear();
                                if (needAddSourceLimit)
                                    addSourceLoadMore();
                                if (needAddSearchLimit)
                                    addSearchLoadMore();
                                videoList.addAll(videoListEntities);
                                adapter.notifyDataSetChanged();
                                // A refresh reloads every row paged so far in one request, so past
                                // this size pull-to-refresh is switched off; nothing here turns it
                                // back on.
                                if (videoList.size()>Constants.REFRESH_LOADMORECOUNT)//当数据超过150条时，就没有下拉刷新功能了
                                    recycler.setPullRefreshEnable(false);
                                hadLoadData=true;//加载过了数据
                            }else{//没有数据
                                if(isNeedClearData){
                                    videoList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                MyToast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT);
                            }
                        }else{
                            MyToast.makeText(getActivity(),"获取失败，可下拉刷新再次获取",Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        MyToast.makeText(getActivity(),"获取失败，可下拉刷新再次获取",Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after success or error and ends both the refresh and load-more
                        // animations.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    public void onSearch(String searchValue) {
        //关键字改变了,页数重新计算
        searchTitle=searchValue;
        // An empty keyword tries to reload the plain list from zero with as many rows as were
        // already paged, leaving sourcelimitStart unchanged. For example, after three pages it
        // asks for 60 rows at offset 0.
        if (StrUtil.isEmpty(searchTitle))//搜索内容为空时，重新加载已加载过的条数
            getData(true,0,sourcelimitStart,false,false);
        else{
            // A new keyword restarts search paging; the first non-empty page sets searchLimitStart
            // to 20.
            searchLimitStart=0;
            getData(true,0,20,false,true);
        }
    }

    @Override
    public void addItemObject(Object object) {
        if (object instanceof VideoEntity){
            VideoEntity entity= (VideoEntity) object;
            if (entity!=null){
                if ("0".equals(entity.getShared_flg())){//只有没有分享出去的数据才加
                    videoList.add(entity);
                }
            }
        }
        Collections.sort(videoList);
        adapter.notifyDataSetChanged();
    }

    private void addSourceLoadMore(){
        sourcelimitStart+=20;
    }
    private void addSearchLoadMore(){
        searchLimitStart+=20;
    }

    private boolean hadLoadData=false;

    private boolean isFirstGetData=false;
    private void onLoad(boolean isLoadMore) {
        // The mode is chosen by whether a keyword is set, not by isSearchMode.
        if (StrUtil.isEmpty(searchTitle)) {//不是搜索模式
            if (isLoadMore) {
                //每页20条数据
                getData(false, sourcelimitStart, 20,true,false);
            } else {
                // A refresh reloads all rows paged so far from offset 0. If nothing has been paged
                // yet, it fetches 20 rows and lets that page advance the offset to 20. If
                // sourcelimitStart is already 40, it fetches 40 rows and leaves the offset at 40.
                getData(true, 0, sourcelimitStart==0?20:sourcelimitStart,sourcelimitStart==0,false);
            }
        } else {
            if (isLoadMore) {
                getData(false, searchLimitStart,20,false,true);
            } else {
                // Mirrors the plain-list refresh with the search counter: fetch 20 rows and
                // advance only when nothing has been searched yet, otherwise reload
                // searchLimitStart rows from zero.
                getData(true, 0, searchLimitStart==0?20:searchLimitStart,false,searchLimitStart==0);
            }
        }

    }

}
