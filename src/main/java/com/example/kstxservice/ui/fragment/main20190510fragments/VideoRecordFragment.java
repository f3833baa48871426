/*
 * Shows a paged list of public videos in a pull-to-refresh list, in a browse mode or a search mode
 * set by the fragment arguments. newInstance stores the index and the two flags in the arguments,
 * and onCreateView reads them back, builds the adapter and may fetch the first page. Pull and
 * load-more gestures go through onLoad, which picks the offset and limit for getData depending on
 * whether a search title is set. getData sends the list request, merges the rows into videoList,
 * which the adapter shares, and advances one of two offset counters. Tapping a row either opens a
 * direct playback screen or, depending on its status, shows a message or fetches details through
 * getVideoData before opening the player.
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
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * desc:公开视频
 */
public class VideoRecordFragment extends MyBaseFragment {

    /**
     * Read from the arguments and put into FoundFragment.aliveFragment under this class's simple
     * name.
     */
    int index;
    private PullLoadMoreRecyclerView recycler;
    private PublicVideoRecyListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, and getData and addItemObject change it in
     * place before notifying, so it must not be reassigned once setRecyclerViewAdapter has run.
     */
    private List<VideoEntity> videoList;
    /**
     * onCreateView overwrites both defaults with the values from the arguments.
     */
    private boolean isNeedLoadData = true, isSearchMode = false;//默认需要自动加载数据
    private String searchTitle; //搜索内容
    private EditText searchET;
    /**
     * Offset of the next browse page. It grows by 20 only when a request with needSourceLoadMore
     * true returns at least one row, so it also counts the browse rows loaded in pages of 20.
     */
    int sourcelimitStart = 0;//分页从0开始
    /**
     * Search counterpart of sourcelimitStart; every new search title resets it to 0.
     */
    private int searchLimitStart = 0; //搜索时分页
    /**
     * Set after the first non-empty result; in browse mode onVisibleLoad requests nothing once it
     * is true.
     */
    private boolean hadLoadData = false; //是否已经加载过了
    /**
     * Still false while onCreateView sends its request, so that request shows no progress dialog;
     * it is set true right after, so every later request shows one.
     */
    private boolean isFirstGetData = false;//是否是第一次获取数据


    /**
     * The arguments are the only way these values reach the fragment; onCreateView reads them back
     * under the same keys.
     */
    public static VideoRecordFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode) {
        VideoRecordFragment f = new VideoRecordFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putBoolean("isNeedLoadData", isNeedLoadData);
        args.putBoolean("isSearchMode", isSearchMode);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_home_video, null);
        recycler = view.findViewById(R.id.recycler);
        // Requires creation through newInstance: without arguments the bundle is null and the next
        // line throws.
        Bundle bundle = getArguments();
        index = bundle.getInt("index", 0);
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        // Looked up in the host activity rather than in this fragment's view, so it is null when
        // the activity has no such view; onVisibleLoad allows for that.
        searchET = getMyActivity().findViewById(R.id.search_title);
        // Must exist before setRecyclerViewAdapter, which builds the adapter on this list.
        videoList = new ArrayList<>();
        setRecyclerViewAdapter();
        FoundFragment.aliveFragment.put(VideoRecordFragment.class.getSimpleName(), index);
        if (isNeedLoadData) {
            // First browse page: offset 0, limit 20, and the source offset advances to 20 if rows
            // come back.
            getData(true, sourcelimitStart, 20, true, false);
        }
        isFirstGetData = true;
        return view;
    }

    @Override
    protected void onVisibleLoad() {
        String title = searchET == null ? "" : searchET.getText().toString().trim();
        if (getActivity() != null) {
            if (isSearchMode) { //是搜索模式
                if (!StrUtil.isEmpty(title) && !title.equals(searchTitle)) {
                    searchTitle = title;
                    searchLimitStart = 0; //新搜索重置分页
                    getData(true, 0, 20, false, true);
                }
            } else {
                if (!hadLoadData) {
                    getData(true, sourcelimitStart, 20, true, false);
                }
            }
        }
    }

    private void setRecyclerViewAdapter() {
        recycler.setGridLayout(1);
        // Refresh maps to onLoad(false) and load-more to onLoad(true).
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
            public void onItemClick(View tagView, int position) {
                VideoEntity videoEntity = adapter.getItem(position);
                // Type "2" rows carry a playable URL and open PlayVideoActivity directly; any
                // other type needs the detail request, which is allowed only when the row has a
                // video id.
                if ("2".equals(videoEntity.getType())) { //直接播放地址
                    if (!StrUtil.isEmpty(videoEntity.getVideo_refer_url())) {
                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                        intent.putExtra("title", videoEntity.getVideo_desc());
                        intent.putExtra("url", videoEntity.getVideo_refer_url());//播放地址
                        intent.putExtra("id", videoEntity.getVideo_id());
                        getActivity().startActivity(intent);
                    } else {
                        MyToast.makeText(getActivity(), "视频地址错误，无法播放视频", Toast.LENGTH_SHORT);
                    }
                } else {
                    //走request解析地址进行播放
                    if (!StrUtil.isEmpty(videoEntity.getVideo_id())) {
                        // Statuses 0 and 2 to 7 only show a message; any other value, 1 included,
                        // fetches the details.
                        switch (StrUtil.getZeroInt(videoEntity.getVideo_status())) {
                            case 0:
                                showMsgToast("视频有误，无法播放");
                                break;
                            case 2:
                                showMsgToast("上传未完成,请先上传完");
                                break;
                            case 3:
                                showMsgToast("转码中..请稍后刷新列表播放");
                                break;
                            case 4:
                                showMsgToast("转码失败..请稍后刷新列表播放");
                                break;
                            case 5:
                                showMsgToast("审核中..请稍后刷新列表播放");
                                break;
                            case 6:
                                showMsgToast("该视频已被屏蔽，无法播放");
                                break;
                            case 7:
                                showMsgToast("上传已完成，正在转码中，无法播放.请稍后几分钟刷新列表播放");
                                break;
                            default:
                                getVideoData(videoEntity.getVideo_id());
                                break;
                        }
                    } else {
                        MyToast.makeText(getActivity(), "视频错误，无法播放视频", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        recycler.setAdapter(adapter);
    }


    /**
     * 获取公开视频详情后进入播放界面
     *
     * @param video_id
     */
    public void getVideoData(String video_id) {
        // Sends the video id, the cached user's account id (or an empty string when no user is
        // cached) and type "3". Only a reply with result true and a data object holding a video id
        // opens MyVideoAliyunPlayerActivity, with the whole entity marked public; every other
        // reply shows "数据有误".
        new MyRequest("http://api.videoservice.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("video_id", video_id)
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()) == null ?
                        "" : UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("type", "3")
                .execute(new InternetCallBack<String>() {
                             @Override
                             public void onSuccess(String result) {
                                 JSONObject jsonObject = JSONObject.parseObject(result);
                                 if (jsonObject.getBooleanValue("result")) {
                                     VideoEntity videoEntity = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);
                                     if (videoEntity != null && !StrUtil.isEmpty(videoEntity.getVideo_id())) {
                                         Intent intent = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
                                         intent.putExtra("data", videoEntity);
                                         intent.putExtra("title", videoEntity.getVideo_desc());
                                         intent.putExtra("ispublic", true);
                                         myStartActivity(intent);
                                     } else {
                                         showToastShortTime("数据有误");
                                     }
                                 } else {
                                     showToastShortTime("数据有误");
                                 }
                             }

                             @Override
                             public void onError(Throwable ex, boolean isOnCallback) {
                                 // Both overrides only delegate to the base callback.
                                 super.onError(ex, isOnCallback);
                             }

                             @Override
                             public void onFinished() {
                                 super.onFinished();
                             }
                         }

                );
    }

    void showMsgToast(String msg) {
        MyToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * 当用户选择这个界面的时候请求一次数据
     */
    public void getData(boolean needClearData, int limitStart, int limit, boolean needSourceLoadMore, boolean needSearchLoadMore) {
        if (isSearchMode && StrUtil.isEmpty(searchTitle)) { //是搜索模式，并且搜索内容为空
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
        } else {
            new MyRequest("http://api.videoservice.example/appuservideo/selectFindVideoList", HttpMethod.GET, getActivity())
                    .setNeedProgressDialog(isFirstGetData)
                    .setProgressMsg("获取数据中．．")
                    .setOtherErrorShowMsg("视频获取失败")
                    .addStringParameter("limit", String.valueOf(limit))
                    .addStringParameter("limitStart", String.valueOf(limitStart))
                    .addStringParameter("video_title", searchTitle)
                    .execute(new InternetCallBack<String>() {
                                 @Override
                                 public void onSuccess(String result) {
                                     JSONObject jsonObject = JSONObject.parseObject(result);
                                     if (jsonObject.getBooleanValue("result")) {
                                         List<VideoEntity> videoEntityList = JSON.parseArray(jsonObject.getString("data"), VideoEntity.class);
                                         if (videoEntityList != null && videoEntityList.size() > 0) {
                                             // A failed reply keeps the current list and an empty
                                             // one clears it in the branch below; the offsets stay
                                             // put on both, so the same page is asked for again.
                                             if (needClearData) {
                                                 videoList.clear();
                                             }
                                             // Both offsets can advance in one call if both flags
                                             // are set; the advance happens only on the non-empty
                                             // path.
                                             if (needSourceLoadMore) {
                                                 addSourceLoadMore();
                                             }
                                             if (needSearchLoadMore) {
                                                 addSearchLoadMore();
                                             }
                                             videoList.addAll(videoEntityList);
                                             adapter.notifyDataSetChanged();
                                             // Once more than Constants.REFRESH_LOADMORECOUNT rows
                                             // are held, pull refresh is switched off, and only
                                             // setRecyclerViewAdapter switches it on.
                                             if (videoList.size() > Constants.REFRESH_LOADMORECOUNT) {
                                                 recycler.setPullRefreshEnable(false);
                                             }
                                             hadLoadData = true;
                                         } else {
                                             if (needClearData) {
                                                 videoList.clear();
                                                 adapter.notifyDataSetChanged();
                                             }
                                             MyToast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT);
                                         }
                                     } else {
                                         MyToast.makeText(getActivity(), "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                                     }
                                 }

                                 @Override
                                 public void onError(Throwable ex, boolean isOnCallback) {
                                     super.onError(ex, isOnCallback);
                                     MyToast.makeText(getActivity(), "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                                 }

                                 @Override
                                 public void onFinished() {
                                     super.onFinished();
                                     // Runs after success and error alike, so the refresh or
                                     // load-more indicator always stops.
                                     recycler.setPullLoadMoreCompleted();
                                 }
                             }

                    );
        }
    }


    /**
     * 我们是同一个界面，改变数据就好
     */
    @Override
    public void onSearch(String searchStr) {
        searchTitle = searchStr;
        if (StrUtil.isEmpty(searchTitle)) { //清空搜索
            getData(true, 0, sourcelimitStart, false, false);
        } else { //第一次搜索
            searchLimitStart = 0;
            getData(true, 0, 20, false, true);
        }
    }

    /**
     * 添加分享标记为0的视频并重新排序
     */
    @Override
    public void addItemObject(Object obj) {
        if (obj instanceof VideoEntity) {
            VideoEntity vo = (VideoEntity) obj;
            if (vo != null && "0".equals(vo.getShared_flg()))
                videoList.add(vo);
        }
        Collections.sort(videoList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 20 matches the page size every caller of getData uses.
     */
    private void addSourceLoadMore() {
        sourcelimitStart += 20;
    }

    private void addSearchLoadMore() {
        searchLimitStart += 20;
    }

    /**
     * Chooses the mode by whether searchTitle is empty, not by isSearchMode. Load-more appends a
     * page of 20 at the current offset.
     */
    private void onLoad(boolean isLoadMore) {
        if (StrUtil.isEmpty(searchTitle)) { //不是搜索
            if (isLoadMore) { //加载更多
                getData(false, sourcelimitStart, 20, true, false);
            } else { //下拉刷新,把已经加载的内容都重新获取
                // Reloads every loaded row in one request. For example, after three pages
                // sourcelimitStart is 60, so this asks for limitStart 0 and limit 60.
                // needSourceLoadMore is false, so the offset stays at 60. With no page loaded yet
                // it asks for one page of 20 and advances the offset.
                getData(true, 0, sourcelimitStart == 0 ? 20 : sourcelimitStart, sourcelimitStart == 0, false);
            }
        } else { //搜索模式
            if (isLoadMore) {
                getData(false, searchLimitStart, 20, false, true);
            } else {
                // Same reload rule as in browse mode: after two search pages searchLimitStart is
                // 40, so this asks for limitStart 0 and limit 40 and leaves the offset at 40.
                getData(true, 0, searchLimitStart == 0 ? 20 : searchLimitStart, false, searchLimitStart == 0);
            }
        }
    }

}
