/*
 * Shows a pull-to-refresh list of public photo albums fetched from the server 20 at a time, with a
 * separate keyword search mode. onCreateView reads the creation arguments, builds the adapter and
 * may load the first page. onVisibleLoad, onSearch and the pull and push listeners all call
 * getData, which fills the shared photoList and moves one of two offsets forward: sourcelimitStart
 * for the plain list, searchLimitStart for search results. Tapping an item fetches that album's
 * detail and opens PhotoAlbumDetailActivity with it. Whether searchTitle is empty decides which
 * offset onLoad pages with.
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
import com.example.kstxservice.adapter.main20190515Adapters.PublicPhotoRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.PhotoAlbumDetailActivity;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PhotoFragment extends MyBaseFragment {
    /**
     * Looked up in the hosting activity's layout, not in this fragment's view; onVisibleLoad
     * treats a failed lookup (null) as an empty title.
     */
    private EditText searchET;
    private PullLoadMoreRecyclerView recycler;
    private PublicPhotoRecyListAdapter adapter;
    private List<PhotosHistorieseEntity> photoList;
    int index;

    private boolean isNeedLoadData = true;//该标识数据返回需要关联更新
    private boolean isSearchMode = false;
    /**
     * Moves forward by 20 only when a page with items arrives and the caller passed
     * needAddSourceLimit; for example, it is 40 after two such pages.
     */
    int sourcelimitStart = 0;//原本的分页
    private String searchTitle;//搜索关键字
    private int searchLimitStart = 0;//搜索的分页

    /**
     * Set only after a non-empty page arrives, so after an empty or failed first load
     * onVisibleLoad tries again.
     */
    private boolean hadLoadData = false;//防止多次重复加载数据

    /**
     * Still false during the load started in onCreateView, so that request shows no progress
     * dialog. It is set right after, so every later getData shows one; getData reads it while
     * building the request, before returning.
     */
    private boolean isFirstGetData = false;

    /**
     * Stores the three flags in the arguments Bundle, which Android keeps across fragment
     * re-creation; onCreateView reads them back.
     */
    public static PhotoFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode) {
        PhotoFragment fragment = new PhotoFragment();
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
        View view = inflater.inflate(R.layout.fragment_main20190510_home_photo, null);
        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);

        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        searchET = (EditText) getMyActivity().findViewById(R.id.search_title);

        photoList = new ArrayList<>();
        setRecyclerViewAdapter();
        // The first page is requested from offset 0 with needAddSourceLimit true, so a reply with
        // items moves sourcelimitStart to 20.
        if (isNeedLoadData)
            getData(true, sourcelimitStart, 20, true, false);
        isFirstGetData = true;
        return view;
    }

    @Override
    protected void onVisibleLoad() {
        //切换fragment会调用
        //如果数据需要被其他界面联动更新，并且搜索标题不为空，则重新加载数据
        String title = "";
        if (searchET == null)
            title = "";
        else
            title = searchET.getText().toString().trim();
        // A null activity means the fragment is detached; no request is made then.
        if (getActivity() != null) {
            if (!isSearchMode) {//非查询模式
                // Plain mode reloads the first page here only until one non-empty load has
                // happened.
                if (!hadLoadData)
                    getData(true, sourcelimitStart, 20, true, false);
            } else {//查询模式
                // searchTitle may still be null here, and equals(null) is false, so the first
                // non-empty title typed always starts a search. Returning with the same title does
                // nothing.
                if (!StrUtil.isEmpty(title) && !title.equals(searchTitle)) {//标题不为空并且标题变化了
                    this.searchTitle = title;
                    searchLimitStart = 0;
                    getData(true, 0, 20, false, true);
                }
            }
        }
    }

    //设置adapter
    private void setRecyclerViewAdapter() {
        recycler.setStaggeredGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull-down maps to a refresh (onLoad(false)), push-up to a load-more
                // (onLoad(true)).
                onLoad(false);
            }

            @Override
            public void onLoadMore() {
                onLoad(true);
            }
        });

        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);

        adapter = new PublicPhotoRecyListAdapter(getActivity(), photoList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the album id is taken from the list item; the entity handed to the detail
                // page comes from the server reply.
                PhotosHistorieseEntity entity = adapter.getItem(position);
                getPhotosHistorieseData(entity.getGalary_id());
            }
        });

        recycler.setAdapter(adapter);
    }

    //跳转相册详情
    public void getPhotosHistorieseData(String id) {
        //参数名：galary_id
        MyRequest photosHistorieseRequest = new MyRequest("http://www.app-service.example/appgalary/selectGalaryBeanDetail", HttpMethod.POST, getActivity());
        // When no user is cached, sys_account_id is sent as an empty string, so the request still
        // goes out without a login.
        photosHistorieseRequest
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("相册获取失败")
                .addStringParameter("galary_id", id)
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()) == null ? "" : UserDataCache.getUser(getMyContext()).getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        // getBooleanValue gives false when the key is missing, so a reply without
                        // result counts as a failure.
                        boolean result = jsonObject.getBooleanValue("result");
                        if (result) {
                            PhotosHistorieseEntity obj = JSON.parseObject(jsonObject.getString("data"), PhotosHistorieseEntity.class);
                            // An album without galary_id is refused with the same toast as a false
                            // result.
                            if (obj == null || StrUtil.isEmpty(obj.getGalary_id())) {
                                MyToast.makeText(PhotoFragment.this.getActivity(), "数据有误，无法查看", Toast.LENGTH_SHORT);
                                return;
                            }

                            // The detail activity gets the title as its own extra and the parsed
                            // album as a Parcelable in a Bundle.
                            Intent intent = new Intent(getActivity(), PhotoAlbumDetailActivity.class);
                            intent.putExtra("title", obj.getGalary_title());
                            Bundle bundle_result = new Bundle();
                            bundle_result.putParcelable("PhotosHistorieseEntity", obj);
                            intent.putExtras(bundle_result);
                            intent.putExtra("ispublic", true);//public_look_mode 公共相册查看切换
                            PhotoFragment.this.getActivity().startActivity(intent);
                        } else {
                            MyToast.makeText(PhotoFragment.this.getActivity(), "数据有误，无法查看", Toast.LENGTH_SHORT);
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
     * Fetches limit albums starting at limitStart, filtered by searchTitle, which is sent in plain
     * mode too. isNeedClearData replaces the list instead of appending to it. needAddSourceLimit
     * and needAddSearchLimit choose which offset, if any, moves forward when the reply has items.
     * The step is a fixed 20, whatever limit was asked for.
     */
    public void getData(final boolean isNeedClearData, int limitStart, int limit, final boolean needAddSourceLimit, final boolean needAddSearchLimit) {
        // In search mode no request is made without a keyword. The spinner is stopped here because
        // onFinished will not run for a request that was never sent.
        if (isSearchMode && StrUtil.isEmpty(searchTitle) && StrUtil.isEmpty(searchTitle) && StrUtil.isEmpty(searchTitle)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
            return;
        }
        MyRequest photosHistorieseRequest = new MyRequest("http://www.app-service.example/appgalary/publicgalary", HttpMethod.GET, getActivity());
        photosHistorieseRequest
                .setNeedProgressDialog(isFirstGetData)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("相册获取失败")
                .addStringParameter("limit", String.valueOf(limit))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .addStringParameter("galary_title", searchTitle)
                .addStringParameter("sys_account_id", UserDataCache.getUserID(getMyContext()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        boolean result = jsonObject.getBooleanValue("result");
                        if (result) {
                            // data is the JSON array under the data key; null and empty both take
                            // the no-data branch.
                            List<PhotosHistorieseEntity> data = JSON.parseArray(jsonObject.getString("data"), PhotosHistorieseEntity.class);
                            if (data != null && data.size() > 0) {
                                // A failed refresh keeps the old items, an empty one clears them
                                // in the branch below.
                                if (isNeedClearData) {
                                    photoList.clear();
                                }
                                // Offsets move only on a non-empty page, so a load-more that comes
                                // back empty asks for the same offset next time.
                                if (needAddSourceLimit)
                                    addSourceLoadMore();
                                if (needAddSearchLimit)
                                    addSearchLoadMore();
                                photoList.addAll(data);
                                adapter.notifyDataSetChanged();
                                // Once more than REFRESH_LOADMORECOUNT items are shown,
                                // pull-to-refresh is switched off; nothing in this class switches
                                // it on again.
                                if (photoList.size() > Constants.REFRESH_LOADMORECOUNT) {
                                    recycler.setPullRefreshEnable(false);
                                }
                                hadLoadData = true;
                            } else {
                                if (isNeedClearData) {
                                    photoList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                MyToast.makeText(PhotoFragment.this.getActivity(), "暂无数据", Toast.LENGTH_SHORT);
                            }
                        } else {
                            // A false result leaves the list as it was.
                            MyToast.makeText(PhotoFragment.this.getActivity(), "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        super.onError(throwable, b);
                        MyToast.makeText(PhotoFragment.this.getActivity(), "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // xUtils calls onFinished after both success and error, so the pull or
                        // push spinner always stops.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    //外部查询事件
    @Override
    public void onSearch(String searchTitle) {
        // Stored before loading, so that both getData's keyword check and the galary_title
        // parameter see the new value.
        this.searchTitle = searchTitle;
        if (StrUtil.isEmpty(this.searchTitle)) {
            // An empty title reloads the plain list from 0 with limit = sourcelimitStart, or one
            // page of 20 when none has loaded yet. After three pages that is one request of 60
            // items, and the offset stays at 60.
            getData(true, 0, sourcelimitStart == 0 ? 20 : sourcelimitStart, sourcelimitStart == 0, false);
        } else {
            // A new keyword restarts search paging; a reply with items sets searchLimitStart to
            // 20.
            searchLimitStart = 0;
            getData(true, 0, 20, false, true);
        }
    }

    @Override
    public void addItemObject(Object object) {
        if (object instanceof PhotosHistorieseEntity) {
            PhotosHistorieseEntity photo = (PhotosHistorieseEntity) object;
            if (photo != null) {
                if ("0".equals(photo.getShared_flg())) {//只有共享的才会添加到数据中
                    photoList.add(photo);
                }
            }
        }
        // Re-sorts the whole list by the entity's Comparable order, so a new album takes its
        // sorted place rather than going to the end. This also runs when nothing was added.
        Collections.sort(photoList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Every page in this class is 20 items, so each offset moves by the same step.
     */
    private void addSourceLoadMore() {
        sourcelimitStart += 20;
    }

    private void addSearchLoadMore() {
        searchLimitStart += 20;
    }

    //这里是加载更多的操作
    private void onLoad(boolean isLoadMore) {
        // The branch depends on searchTitle, not isSearchMode, so a plain-mode fragment that got a
        // keyword through onSearch pages through search results.
        if (StrUtil.isEmpty(searchTitle)) {
            if (isLoadMore) {
                // Load-more asks for the next 20 from the current offset and appends them.
                getData(false, sourcelimitStart, 20, true, false);
            } else {
                //此工程的下拉无设置分页
                getData(true, 0, sourcelimitStart == 0 ? 20 : sourcelimitStart, sourcelimitStart == 0, false);
            }
        } else { //查询模式
            // Search refresh reloads all searchLimitStart items in one request, for example 40
            // after two pages, and leaves the offset unchanged. Only a refresh before any page has
            // loaded moves it to 20.
            if (isLoadMore) {
                getData(false, searchLimitStart, 20, false, true);
            } else {
                //此工程的下拉无设置分页
                getData(true, 0, searchLimitStart == 0 ? 20 : searchLimitStart, false, searchLimitStart == 0);
            }
        }
    }
}
