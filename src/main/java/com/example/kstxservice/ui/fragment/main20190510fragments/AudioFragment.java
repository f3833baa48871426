/*
 * Shows a paged list of public audio entries, fetched with type "2", either by browsing or by
 * searching on a title. There are two separate offsets, one for browsing and one for searching.
 * getData moves the chosen offset forward by 20 after a non-empty page, and only when the caller
 * passes that offset's flag. onLoad chooses the mode and the offsets by whether searchTitle is
 * empty. A refresh reloads from row 0 with a page size equal to the current offset, so the rows
 * already loaded are kept. A tap on an entry either opens PlayVideoActivity directly or, for a
 * playable status, fetches the details and then opens the audio player.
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
import com.example.kstxservice.adapter.main20190515Adapters.PublicAudioRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.MyAudioAliyunPlayerActivity;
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

/**
 * @Description 主页 音频
 */
public class AudioFragment extends MyBaseFragment {
    private PullLoadMoreRecyclerView recycler;
    private PublicAudioRecyListAdapter adapter;
    // true 需要获取数据 false 不需要获取数据
    private boolean isNeedLoadData = true;
    // 是否是搜索模式
    private boolean isSearchMode = false;
    private List<VideoEntity> audioList;
    /**
     * This is a view of the host activity, so it is null when that activity has no view with this
     * id; onVisibleLoad then treats the title as empty.
     */
    private EditText searchET;
    int index;
    /**
     * This is the browse offset, and it moves only after a non-empty browse page when the caller
     * passed needAddSourceLimit.
     */
    int sourcelimitStart = 0;
    // 搜索分页起始位置
    private int searchLimitStart = 0;
    // 标题
    private String searchTitle;
    // 当前界面是否已经获取过数据了
    // 标记一下,界面切换回来，一旦获取过了，就不再执行，去的话，加个下拉
    private boolean hadLoadData = false;
    /**
     * It becomes true only after the first getData call in onCreateView, so that first request
     * shows no progress dialog and every later one does.
     */
    private boolean isFirstGetData = false;

    /**
     * The three values go into the arguments bundle and override the field defaults when
     * onCreateView reads them back.
     */
    public static AudioFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode) {
        AudioFragment fragment = new AudioFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putBoolean("isSearchMode", isSearchMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main20190510_home_audio, null);
        recycler = (PullLoadMoreRecyclerView) v.findViewById(R.id.recycler);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        // The title comes from a search box in the host activity, not from this fragment's own
        // layout.
        searchET = (EditText) getMyActivity().findViewById(R.id.search_title);
        audioList = new ArrayList<>();
        setRecyclerViewAdapter();
        // The initial page goes to the browse offset, so a non-empty result moves sourcelimitStart
        // from 0 to 20.
        if (isNeedLoadData) getData(true, sourcelimitStart, 20, true, false);
        isFirstGetData = true;
        return v;
    }

    @Override
    protected void onVisibleLoad() {
        String title = searchET == null ? "" : searchET.getText().toString().trim();
        if (getActivity() != null) {
            // 搜索模式
            if (isSearchMode) {
                // 列表切换时判断一下搜索框内容是否与上次一样,一样就不重新请求
                if (!StrUtil.isEmpty(title) && !title.equals(this.searchTitle)) {
                    this.searchTitle = title;
                    // A changed search text restarts paging, and the request below moves the
                    // search offset to 20 if it returns rows.
                    this.searchLimitStart = 0;
                    getData(true, 0, 20, false, true);
                }
            }
            // 界面切换回来，一旦获取过了，就不再执行，去的话，加个下拉
            else {
                // hadLoadData and sourcelimitStart change together in one branch, so this retry
                // always asks for rows from offset 0, and it repeats on each visit until a page
                // comes back non-empty.
                if (!hadLoadData) {
                    getData(true, sourcelimitStart, 20, true, false);
                }
            }
        }
    }

    private void setRecyclerViewAdapter() {
        // Uses a one-column grid, and both pull-down refresh and push load-more go through onLoad.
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
        adapter = new PublicAudioRecyListAdapter(getActivity(), audioList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                VideoEntity entity = adapter.getItem(position);
                // Entries of type "2" play from their refer URL in PlayVideoActivity without a
                // status check or a detail request.
                if ("2".equals(entity.getType())){
                    if (!StrUtil.isEmpty(entity.getVideo_refer_url())) {
                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                        intent.putExtra("title", entity.getVideo_desc());
                        intent.putExtra("url", entity.getVideo_refer_url());
                        intent.putExtra("id", entity.getVideo_id());
                        getActivity().startActivity(intent);
                    } else {
                        MyToast.makeText(getActivity(), "音频地址错误，无法播放音频", Toast.LENGTH_SHORT);
                    }
                } else {
                    // 按状态判断能否播放
                    if (!StrUtil.isEmpty(entity.getVideo_id())) {
                        // Statuses 0 and 2 to 7 only show a message, and any other value, such as
                        // 1, goes on to fetch the details.
                        int status_int = StrUtil.getZeroInt(entity.getVideo_status());
                        switch (status_int) {
                            // 音频有误
                            case 0:
                                showMsgToast("音频有误，无法播放");
                                break;
                            // 上传未完成，请继续上传
                            case 2:
                                showMsgToast("上传未完成,请先上传完");
                                break;
                            // 转码中
                            case 3:
                                showMsgToast("转码中..请稍后刷新列表播放");
                                break;
                            // 转码失败
                            case 4:
                                showMsgToast("转码失败..请稍后刷新列表播放");
                                break;
                            // 审核中
                            case 5:
                                showMsgToast("审核中..请稍后刷新列表播放");
                                break;
                            // 该音频已被屏蔽
                            case 6:
                                showMsgToast("该音频已被屏蔽，无法播放");
                                break;
                            // 上传已完成，正在转码中，无法播放
                            case 7:
                                showMsgToast("上传已完成，正在转码中，无法播放.请稍后几分钟刷新列表播放");
                                break;
                            default:
                                getAudioData(entity.getVideo_id());
                                break;
                        }
                    } else {
                        MyToast.makeText(getActivity(), "音频错误，无法播放视频", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * 获取音频详情并跳转播放
     *
     * @param videoId
     */
    public void getAudioData(String videoId) {
        // Sends the video id with type "4", plus the cached user's account id, or an empty string
        // when no user is cached.
        new MyRequest("http://api.app.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("音频获取失败")
                .addStringParameter("video_id", videoId)
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()) == null ? "" : UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("type", "4")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject object = JSONObject.parseObject(s);
                        boolean success = object.getBooleanValue("result");
                        if (success) {
                            VideoEntity entity = JSON.parseObject(object.getString("data"), VideoEntity.class);
                            // The player opens only when the detail response carries a non-empty
                            // video id, and it gets the whole entity as "data" with ispublic set
                            // to true.
                            if (entity != null && !StrUtil.isEmpty(entity.getVideo_id())) {
                                Intent intent = new Intent(getMyContext(), MyAudioAliyunPlayerActivity.class);
                                intent.putExtra("data", entity);
                                intent.putExtra("title", entity.getVideo_desc());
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
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    void showMsgToast(String msg) {
        MyToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * 获取数据
     *
     * @param isNeedClearData
     */
    public void getData(final boolean isNeedClearData, int limitStart, int limit, final boolean needAddSourceLimit, final boolean needAddSearchLimit) {
        // Search mode with no stored title stops before any request and ends the pull indicator
        // itself. Browse mode skips this check.
        if (isSearchMode) {
            if (StrUtil.isEmpty(searchTitle)) {
                recycler.setPullLoadMoreCompleted();
                showToastShortTime("请输入搜索内容再搜索");
                return;
            }
        }
        // video_title is sent in both modes, so browse requests also carry searchTitle.
        new MyRequest("http://api.app.example/appvideo/publicvideo", HttpMethod.GET, getActivity())
                .setNeedProgressDialog(isFirstGetData)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("limit", String.valueOf(limit))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .addStringParameter("video_title", searchTitle)
                .addStringParameter("type", "2")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject object = JSONObject.parseObject(s);
                        boolean success = object.getBooleanValue("result");
                        if (success) {
                            List<VideoEntity> l = JSON.parseArray(object.getString("data"), VideoEntity.class);
                            if (l != null && l.size() > 0) {
                                // A failed response keeps what is shown, an empty one clears it
                                // in the branch below. The offsets advance only here, by a fixed
                                // 20 whatever the page size.
                                if (isNeedClearData) audioList.clear();
                                if (needAddSourceLimit) addSourceLoadMore();
                                if (needAddSearchLimit) addSearchLoadMore();
                                audioList.addAll(l);
                                adapter.notifyDataSetChanged();
                                // 超过150条后关闭下拉刷新
                                if (audioList.size() > Constants.REFRESH_LOADMORECOUNT) {
                                    // Once turned off here, pull-down refresh is not turned back
                                    // on anywhere in this class.
                                    recycler.setPullRefreshEnable(false);
                                }
                                // hadLoadData is set only after a non-empty page, so an empty
                                // first result lets onVisibleLoad retry.
                                hadLoadData = true;
                            } else {
                                // An empty page clears the list only on a refresh-style call, so
                                // an empty load-more keeps the rows and just shows the no-data
                                // toast.
                                if (isNeedClearData) {
                                    audioList.clear();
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
                        // This runs after success and after error, so both the refresh and the
                        // load-more indicators stop.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    // 父界面 搜索
    @Override
    public void onSearch(String title) {
        this.searchTitle = title;
        if (StrUtil.isEmpty(searchTitle)) {
            // Clearing the search reloads the browse rows already paged in without moving
            // sourcelimitStart; for example, after two pages it asks for 40 rows from offset 0.
            getData(true, 0, sourcelimitStart, false, false);
        } else {
            this.searchLimitStart = 0;
            // A new title restarts the search at offset 0 with a page of 20, and a non-empty
            // result moves searchLimitStart to 20.
            getData(true, 0, 20, false, true);
        }
    }

    @Override
    public void addItemObject(Object object) {
        // Only VideoEntity objects whose shared flag is "0" are added. The sort and the redraw run
        // even when nothing was added.
        if (object instanceof VideoEntity) {
            VideoEntity entity = (VideoEntity) object;
            if (entity != null && "0".equals(entity.getShared_flg())) {
                audioList.add(entity);
            }
        }
        // Collections.sort uses VideoEntity's natural order, so the new entry lands at its sorted
        // place rather than at the end.
        Collections.sort(audioList);
        adapter.notifyDataSetChanged();
    }

    private void addSourceLoadMore() {
        // The step is fixed at 20 and matches the page size used by every load-more call.
        sourcelimitStart += 20;
    }

    private void addSearchLoadMore() {
        searchLimitStart += 20;
    }

    /**
     * The mode is chosen by whether searchTitle is empty, not by isSearchMode.
     */
    private void onLoad(boolean isLoadMore) {
        // 非检索模式
        if (StrUtil.isEmpty(searchTitle)) {
            if (isLoadMore) {
                // A browse load-more with sourcelimitStart at 40 asks for rows 40 to 59 and, if
                // any come back, moves the offset to 60.
                getData(false, sourcelimitStart, 20, true, false);
            } else {
                // A refresh asks for as many rows as are already loaded, starting at 0, and keeps
                // the offset. Only when the offset is 0 does it ask for 20 rows and move to 20.
                getData(true, 0, sourcelimitStart == 0 ? 20 : sourcelimitStart, sourcelimitStart == 0, false);
            }
        }
        // 检索模式
        else {
            if (isLoadMore) {
                // A search load-more pages from searchLimitStart, and only the search offset
                // moves.
                getData(false, searchLimitStart, 20, false, true);
            } else {
                // A search refresh works the same way: it reloads searchLimitStart rows from 0, or
                // 20 rows when the offset is still 0, and only then moves the search offset.
                getData(true, 0, searchLimitStart == 0 ? 20 : searchLimitStart, false, searchLimitStart == 0);
            }
        }
    }
}
