/*
 * Shows one photo album: the title and description of the entity passed in the intent, then a
 * three-column grid of the album's photos, scrolled to the photo named by the CurrentID extra.
 * initData reads the entity and builds the grid around imgList. executeMoreMethod asks the server
 * for the album content, may replace the entity with the server's copy and refresh the header,
 * then hands the items to setPhotos, which refills imgList. The share and 评论 buttons both read
 * photosHistorieseEntity, so they act on whichever entity is current and do nothing while it is
 * null.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import com.example.kstxservice.utils.share.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 相册详情：显示相册的标题、描述和全部照片，CurrentID 指定时滚动到该照片。
 */
public class PhotoAlbumDetailActivity extends BaseWithShareAppCompatActivity {
    private MyTopBar topBar;
    private TextView album_title;
    private TextView album_desc;
    private RecyclerView recyclerView;
    private ImgRecyListAdapter adapter;
    private PhotosHistorieseEntity photosHistorieseEntity;
    /**
     * This same instance is handed to the adapter in initData, so setPhotos clears and refills it
     * in place rather than assigning a new list.
     */
    private List<String> imgList = new ArrayList<>();

    @Override
    protected void setView() {
        setContentView(R.layout.activity_photo_album_detail);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        album_title = findViewById(R.id.album_title);
        album_desc = findViewById(R.id.album_desc);
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity comes from the intent and can be null, in which case the tap is
                // ignored.
                if (photosHistorieseEntity != null)
                    ShareUtils.sharePhoto(shareBeanParent, photosHistorieseEntity);
            }
        });
    }

    @Override
    protected void initData() {
        photosHistorieseEntity = getMyIntent().getParcelableExtra("PhotosHistorieseEntity");
        topBar.setTitle(StrUtil.getEmptyStrByNoChar(getMyIntent().getStringExtra("title")));
        topBar.setRightTitleStr("评论");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                if (photosHistorieseEntity == null)
                    return;
                Intent intent = new Intent(getMyContext(), PhotoCommentsActivity.class);
                // jump_type "1" plus the album's galary_id is what PhotoCommentsActivity is given
                // to show this album's comments.
                intent.putExtra("jump_type", "1");
                intent.putExtra("id", photosHistorieseEntity.getGalary_id());
                myStartActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImgRecyListAdapter(this, imgList);
        recyclerView.setAdapter(adapter);
        // With no entity the header stays blank; executeMoreMethod then shows an error and loads
        // nothing.
        if (photosHistorieseEntity != null)
            setAlbumInfo();
    }

    private void setAlbumInfo() {
        album_title.setText(StrUtil.getEmptyStrByNoChar(photosHistorieseEntity.getGalary_title()));
        album_desc.setText(StrUtil.getEmptyStrByNoChar(photosHistorieseEntity.getGalary_desc()));
    }

    @Override
    protected void executeMoreMethod() {
        // A missing entity or empty galary_id stops here with a toast, so no request is sent
        // without an album id.
        if (photosHistorieseEntity == null || StrUtil.isEmpty(photosHistorieseEntity.getGalary_id())) {
            showToastShortTime("数据有误，无法查看");
            return;
        }
        // limitStart 0 with limit 500 asks for one page of at most 500 photos, so an album with
        // more than 500 shows only the first 500.
        new MyRequest("http://www.photo-album.example/appgalary/galaryContent", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("galary_id", photosHistorieseEntity.getGalary_id())
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("limitStart", "0")
                .addStringParameter("limit", "500")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // A false result shows the server's message and leaves both the header and
                        // the grid unchanged.
                        if (!jsonObject.getBooleanValue("result")) {
                            showToastShortTime(jsonObject.getString("message"));
                            return;
                        }
                        JSONObject data = jsonObject.getJSONObject("data");
                        PhotosHistorieseEntity entity = JSON.parseObject(data.getString("galary"), PhotosHistorieseEntity.class);
                        // The server's album replaces the intent's copy only when it carries a
                        // galary_id, so a missing or empty galary object keeps the header from the
                        // intent.
                        if (entity != null && !StrUtil.isEmpty(entity.getGalary_id())) {
                            photosHistorieseEntity = entity;
                            setAlbumInfo();
                        }
                        List<AlbumEntity> items = JSON.parseArray(data.getString("galaryItem"), AlbumEntity.class);
                        // A missing galaryItem array becomes an empty list, which setPhotos
                        // reports as an album with no photos.
                        setPhotos(items == null ? new ArrayList<AlbumEntity>() : items);
                    }
                });
    }

    /**
     * Needs adapter and recyclerView from initData. It turns items into image paths and finds the
     * scroll target.
     */
    private void setPhotos(List<AlbumEntity> items) {
        imgList.clear();
        int currentPosition = 0;
        String currentID = getMyIntent().getStringExtra("CurrentID");
        for (int i = 0; i < items.size(); i++) {
            imgList.add(items.get(i).getGalary_item_content());
            // The last item whose id matches CurrentID sets the position. With ids [a, b, c] and
            // CurrentID "b" the grid scrolls to position 1. With no match or no extra it stays at
            // 0.
            if (!StrUtil.isEmpty(currentID) && currentID.equals(items.get(i).getGalary_item_id()))
                currentPosition = i;
        }
        adapter.notifyDataSetChanged();
        if (imgList.size() == 0) {
            showToastShortTime("该相册暂无照片");
        } else {
            // Scrolling only when the list is non-empty avoids scrolling to position 0 of an empty
            // grid.
            recyclerView.scrollToPosition(currentPosition);
        }
    }
}
