/*
 * Shows one album inside a museum panel, with its title and images in a three-column grid. Images
 * load either at creation, when isNeedLoadData is set, or later in onVisibleLoad. hadLoadData
 * keeps the request from being repeated once it has been sent. A successful response replaces
 * imgList in place and notifies the grid's adapter. After each request the parent object is called
 * with getParentObject(6).
 */
package com.example.kstxservice.ui.fragment.panelsdetials;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.common.ImgRecyListAdapter;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 展板详情中的相册：显示相册标题和照片。
 */
public class PhotoPanlesDetailFragment extends MyBaseFragment {
    private TextView title;
    private RecyclerView recyclerView;
    /**
     * The adapter is built on this list, so it is cleared and refilled in place, never reassigned.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Set when a request is sent and cleared again on a false result, so a later visible load can
     * retry.
     */
    private boolean hadLoadData;
    private HistoryMuseumPanelsContentEntity panelsContentEntity;

    public static PhotoPanlesDetailFragment newInstance(HistoryMuseumPanelsContentEntity panelsContentEntity, boolean isNeedLoadData) {
        PhotoPanlesDetailFragment fragment = new PhotoPanlesDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("panelsContentEntity", panelsContentEntity);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_panels_detail, container, false);
        // The arguments and the parcelable entity are required; newInstance always supplies both.
        panelsContentEntity = getArguments().getParcelable("panelsContentEntity");
        title = view.findViewById(R.id.title);
        recyclerView = view.findViewById(R.id.recyclerView);
        title.setText(StrUtil.getEmptyStrByNoChar(panelsContentEntity.getTitle()));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(new ImgRecyListAdapter(getContext(), imgList));
        // Eager loading at creation. Otherwise onVisibleLoad loads the images when the fragment
        // becomes visible.
        if (getArguments().getBoolean("isNeedLoadData"))
            loadData();
        return view;
    }

    @Override
    protected void onVisibleLoad() {
        // Loads only when the fragment is attached, the view exists and no request has been sent
        // yet.
        if (getActivity() != null && recyclerView != null && !hadLoadData)
            loadData();
    }

    private void loadData() {
        // With no album id a toast is shown and hadLoadData stays false, so each later visible
        // load shows the toast again.
        if (StrUtil.isEmpty(panelsContentEntity.getId())) {
            showToastShortTime("当前相册无内容");
            return;
        }
        // Set before the request is sent, so a visible load during a pending request does not send
        // a second one.
        hadLoadData = true;
        // Fetches one page starting at offset 0 with a limit of 500; items past 500 are not
        // requested.
        new MyRequest("http://www.photo-album.example/appgalary/galaryContent", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("获取相册失败..")
                .addStringParameter("galary_id", panelsContentEntity.getId())
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("limitStart", "0")
                .addStringParameter("limit", "500")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (!jsonObject.getBooleanValue("result")) {
                            hadLoadData = false;
                            return;
                        }
                        // Images are read from data.galaryItem, and each item's
                        // galary_item_content becomes one grid entry; a null list leaves the grid
                        // empty.
                        List<AlbumEntity> items = JSON.parseArray(jsonObject.getJSONObject("data").getString("galaryItem"), AlbumEntity.class);
                        // Clearing first keeps a repeated load from duplicating images.
                        imgList.clear();
                        if (items != null) {
                            for (AlbumEntity item : items) {
                                imgList.add(item.getGalary_item_content());
                            }
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // The parent object may be null, for example when the fragment is not
                        // inside an expected host.
                        if (getGetParentObjectByType() != null)
                            getGetParentObjectByType().getParentObject(6);
                    }
                });
    }
}
