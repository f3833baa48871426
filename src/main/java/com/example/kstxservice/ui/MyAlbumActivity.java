/*
 * Shows the photos of the album given by the PhotosHistorieseEntity extra in a three-column grid,
 * loading them page by page. getData runs from executeMoreMethod and whenever scrolling stops at
 * the bottom of the list. Each call asks for 20 items starting at limitStart, appends their
 * content strings to imgList, advances limitStart, and broadcasts the new items. isLoading and
 * hasMore stop overlapping requests and any request after an empty page.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.common.ImgRecyListAdapter;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 浏览我的相册的照片，从 limitStart 开始分页加载；每页加载后以 photo_content_broadcast_intentfilter
 * （isAdd，Action_page）交给相册内容页合并。
 */
public class MyAlbumActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private RecyclerView recyclerView;
    private PhotosHistorieseEntity photosHistorieseEntity;
    private List<String> imgList = new ArrayList<>();
    /**
     * This is the offset of the next page. It starts from the caller's extra so loading can
     * continue where the caller stopped, and it grows by the number of items received.
     */
    private int limitStart;
    /**
     * Set just before a request is sent and cleared in onFinished.
     */
    private boolean isLoading;
    private boolean hasMore = true;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_album);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        photosHistorieseEntity = getMyIntent().getParcelableExtra("PhotosHistorieseEntity");
        limitStart = getMyIntent().getIntExtra("limitStart", 0);
        // Falls back to a fixed title when no album was passed.
        topBar.setTitle(photosHistorieseEntity == null ? "我的相册" : StrUtil.getEmptyStrByNoChar(photosHistorieseEntity.getGalary_title()));
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new ImgRecyListAdapter(this, imgList));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is false when nothing lies below, which includes a list
                // shorter than the screen. The request fires once each time scrolling comes to
                // rest there, not during the scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    getData();
                }
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }

    private void getData() {
        // With no album or no album id there is nothing to request, so paging stays idle.
        if (isLoading || !hasMore || photosHistorieseEntity == null || StrUtil.isEmpty(photosHistorieseEntity.getGalary_id()))
            return;
        isLoading = true;
        new MyRequest("http://www.photo-album.example/appgalary/galaryContent", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("galary_id", photosHistorieseEntity.getGalary_id())
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .addStringParameter("limit", "20")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // A false result leaves hasMore and limitStart unchanged, so the next
                        // scroll to the bottom retries the same offset.
                        if (!jsonObject.getBooleanValue("result"))
                            return;
                        List<AlbumEntity> items = JSON.parseArray(jsonObject.getJSONObject("data").getString("galaryItem"), AlbumEntity.class);
                        // An empty page is the only thing that stops paging. A short page such as
                        // 7 items still leaves hasMore true.
                        if (items == null || items.size() == 0) {
                            hasMore = false;
                            showToastShortTime("没有更多照片了");
                            return;
                        }
                        // Example: limitStart 20 plus a full page of 20 gives 40 for the next
                        // request.
                        limitStart += items.size();
                        for (AlbumEntity item : items) {
                            imgList.add(item.getGalary_item_content());
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                        Intent intent = new Intent();
                        intent.setAction("photo_content_broadcast_intentfilter");
                        intent.putExtra("isAdd", true);
                        // The items are copied into an ArrayList because
                        // putParcelableArrayListExtra requires that type.
                        intent.putParcelableArrayListExtra("data", new ArrayList<>(items));
                        intent.putExtra("Action_page", MyAlbumActivity.class.getSimpleName());
                        sendMyBroadCast(intent);
                    }

                    @Override
                    public void onFinished() {
                        // isLoading is cleared here rather than in onSuccess, because onSuccess
                        // has several early returns.
                        super.onFinished();
                        isLoading = false;
                    }
                });
    }
}
