/*
 * Shows the photo albums of one activity in a two-column grid, paging them from the server twenty
 * at a time with pull-to-refresh and load-more. BaseFragment runs initView and processLogic to set
 * up the empty adapter, then calls onLazyLoadOnce to fetch the first page when the fragment first
 * becomes visible. The refresh-layout callbacks reach getData through onLoad. Apart from creating
 * the list, only getData's success callback changes the shared list and the sourcelimitStart
 * offset. Tapping an album opens its detail screen.
 */
package com.example.kstxservice.ui.fragment.found;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.PhotoActivityRecyclerListAdater;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.ActitvityWorksActivity;
import com.example.kstxservice.ui.GridSpacingItemDecoration;
import com.example.kstxservice.ui.PhotoAlbumDetailActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PhotoStickyNavRecyclerViewFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private RecyclerView recycler;
    private PhotoActivityRecyclerListAdater adapter;
    private List<PhotosHistorieseEntity> list;
    private ActivityEntity activityEntity;
    private UserEntity user;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_sticky_na_recycler_view_fragment);
        recycler = (RecyclerView) getViewById(R.id.recycler);
        // Arguments must come from newInstance; either entity may still be null, and getData
        // checks for that before any request.
        Bundle bundle = getArguments();
        user = bundle.getParcelable("user");
        activityEntity = bundle.getParcelable("activityEntity");

    }

    @Override
    protected void setListener() {
    }

    /**
     * The key names here must match the ones initView reads.
     */
    public static PhotoStickyNavRecyclerViewFragment newInstance(UserEntity user, ActivityEntity activityEntity) {
        PhotoStickyNavRecyclerViewFragment fragment = new PhotoStickyNavRecyclerViewFragment();
        Bundle b = new Bundle();
        b.putParcelable("user", user);
        b.putParcelable("activityEntity", activityEntity);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setRecyclerViewAdapter();
    }


    private void setRecyclerViewAdapter() {
        // The adapter is given this list itself, so getData updates it in place and then calls
        // notifyDataSetChanged.
        list = new ArrayList<>();
        adapter = new PhotoActivityRecyclerListAdater(getActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int postion) {
                // Passes the album's title and the whole album entity, with ispublic set to true
                // for every album opened from this list.
                Intent intent = new Intent(getMyContext(), PhotoAlbumDetailActivity.class);
                intent.putExtra("title", list.get(postion).getGalary_title());
                intent.putExtra("PhotosHistorieseEntity", list.get(postion));
                intent.putExtra("ispublic",true);
                getActivity().startActivity(intent);
            }
        });
        // Spacing is 11dp converted to pixels, with edge spacing on; the span count of 2 must
        // match the grid layout manager below.
        recycler.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtil.dp2px(11, getActivity()), true));
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);

    }

    /**
     * type labels the request for the server as a first load, load-more or refresh.
     * isNeedClearData replaces the list rather than appending, and needAddSourceLimit advances the
     * offset by one page after a non-empty reply. A missing login or activity id ends the
     * indicators and sends nothing.
     */
    private void getData(final boolean isNeedClearData, int limitStart, int limit, final boolean needAddSourceLimit, boolean needAddSearchLimit, String type) {
        //type 1:第一次获取，2：上拉加载，3：下拉刷新
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
            endLoading();
            return;
        }
        if (activityEntity == null || StrUtil.isEmpty(activityEntity.getActivity_id())) {
            MyToast.makeText(getActivity(), "数据有误", Toast.LENGTH_SHORT);
            endLoading();
            return;
        }
        new MyRequest("http://www.storyhub.example/appActivity/selectFindGalaryActivity", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true).setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("activity_id", activityEntity.getActivity_id())
                .addStringParameter("type", type)
                .addStringParameter("limit", String.valueOf(limit))
                .addStringParameter("limitStart", String.valueOf(limitStart)).
                execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject json = JSON.parseObject(data);
                        // A reply whose result is false changes nothing.
                        if (json.getBoolean("result")) {
                            List<PhotosHistorieseEntity> list1 = JSON.parseArray(json.getString("data"), PhotosHistorieseEntity.class);
                            // An empty page neither clears the list nor moves the offset, so a
                            // refresh that gets an empty reply keeps the old albums on screen.
                            if (list1 != null && list1.size() > 0) {
                                if (isNeedClearData) {
                                    list.clear();
                                }

                                if (needAddSourceLimit) {
                                    // The offset grows by a full LIMIT even when fewer items came
                                    // back, for example from 20 to 40 after a page of 5.
                                    addSourceLoadMore();
                                }
                                if (needAddSearchLimit) {

                                }
                                list.addAll(list1);
                                adapter.notifyDataSetChanged();
                            } else {
                                MyToast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT);

                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();

                        // Stops the indicators once the request has finished, instead of in
                        // onSuccess.
                        endLoading();
                    }
                });
    }

    private void endLoading() {
        // Ends both the refresh and the load-more indicator, as getData does not record which one
        // started; under any other host activity nothing happens.
        if (getActivity() instanceof ActitvityWorksActivity) {
            ((ActitvityWorksActivity) getActivity()).endRefreshing();
            ((ActitvityWorksActivity) getActivity()).endLoadingMore();
        }
    }

    @Override
    protected void onLazyLoadOnce() {
        super.onLazyLoadOnce();
        // sourcelimitStart is 0 on the first load, so this asks for the first 20 and moves the
        // offset to 20 if any came back.
        getData(true,sourcelimitStart,LIMIT,true,false,"1");
    }

    /**
     * 资源表
     */
    int sourcelimitStart = 0;
    /**
     * One page: used as the request size and as the offset step.
     */
    private static final int LIMIT = 20;


    private void addSourceLoadMore() {
        this.sourcelimitStart += LIMIT;
    }


    /**
     * Load-more fetches the next page at the offset and appends it. Refresh reloads everything
     * loaded so far in one request. With offset 60 it asks for 60 items from 0, replaces the list
     * and keeps the offset. With offset 0 it asks for 20 and then advances the offset to 20.
     */
    private void onLoad(boolean isLoadMore) {
        if (isLoadMore) {
            getData(false, sourcelimitStart, LIMIT, true, false, "2");
        } else {
            getData(true, 0, Math.max(sourcelimitStart, LIMIT), sourcelimitStart == 0, false, "3");
        }

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        onLoad(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        onLoad(true);
        // Returning true lets the layout show its loading-more state until endLoading clears it.
        return true;
    }
}
