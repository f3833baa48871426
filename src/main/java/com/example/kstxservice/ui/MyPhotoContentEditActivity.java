/*
 * Lets the user edit the photos of one album: it loads the album's items page by page into a side
 * list, shows the selected item's image and title, and sends save-title, set-cover, move, insert,
 * download and delete actions to the server. The list is shared by reference with
 * catalogueAdapter, and the adapter's current position is the selection that every action works
 * on. Server replies replace the held album entity and are broadcast to other screens. Broadcasts
 * coming back in can trigger a reload, replace the album or splice in added items. getData and
 * every action rely on initData having already set photosHistorieseEntity and the list.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyPhotoCatalogueListAdater;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.CustomTopBottomBtn;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ListUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ImageTools;
import com.example.kstxservice.viewutils.imgzoom.PhotoView;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Screen state is kept in fields rather than passed around, because network callbacks and
 * broadcast receivers run later and read the current list and selection when they fire.
 */
public class MyPhotoContentEditActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Wraps the same list instance as the field below, so every change to list must be followed by
     * a notify call on this adapter. getCurrentPosi() is treated as -1 or negative when nothing is
     * selected.
     */
    MyPhotoCatalogueListAdater catalogueAdapter;
    boolean isAllowLoadMore = true;

    private MyTopBar topBar;
    private PhotoView content_img;
    private EditText desc;
    private TextView set_cover, save;
    private CustomTopBottomBtn up_panles, down_panles;
    private CustomTopBottomBtn insert_panles, down_img, delete_panles;
    private PullLoadMoreRecyclerView recycler_photo;
    private List<AlbumEntity> list;
    private PhotosHistorieseEntity photosHistorieseEntity;
    /**
     * These strings are sent as the value of the "move_down" request parameter and are also
     * compared against to choose the up or down branch in movePanels.
     */
    private String move_up = "1", move_down = "2";
    /**
     * The first flag is true only while the first refresh still has to restore the caller's
     * selection. The second is set after a move or an added batch and tells onBack to ask the
     * album list screen to reload.
     */
    private boolean needSelectPosiFromPrePage, MyPhotoRecyContentActivityNeedRefresh;
    /**
     * Index and item id passed in by the caller. The index is used only if the item loaded at that
     * index has this id.
     */
    private int needSelectPostion;
    private String needSelectPostionId;

    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPageInFullScreent();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_photo_content_edit);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("编辑图片");
        topBar.setRightTitleStr("预览");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                // onBack runs before finishing so that any pending refresh broadcast goes out
                // while list and selection still exist. The hardware back key takes the same path
                // through onBackPressed.
                onBack();
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                goPreview();
            }
        });

        recycler_photo = findViewById(R.id.recycler_photo);

        content_img = findViewById(R.id.content_img);
        content_img.enable();
        content_img.enableRotate();
        desc = findViewById(R.id.desc);
        set_cover = findViewById(R.id.set_cover);
        save = findViewById(R.id.save);
        up_panles = findViewById(R.id.up_panles);
        down_panles = findViewById(R.id.down_panles);
        insert_panles = findViewById(R.id.insert_panles);
        down_img = findViewById(R.id.down_img);
        delete_panles = findViewById(R.id.delete_panles);
    }

    private void goPreview() {
        // Opens the detail viewer at the currently selected item, identified by its item id rather
        // than its index.
        if (list.size() == 0) {
            showToastShortTime("当前没有图片可以预览");
        } else {
            Intent intent = new Intent(getMyContext(), PhotoAlbumDetailActivity.class);
            intent.putExtra("title", photosHistorieseEntity.getGalary_title());
            intent.putExtra("PhotosHistorieseEntity", photosHistorieseEntity);
            intent.putExtra("CurrentID", list.get(catalogueAdapter.getCurrentPosi()).getGalary_item_id());
            intent.putExtra("ispublic", true);
            myStartActivity(intent);
        }
    }

    @Override
    protected void initData() {
        needSelectPostion = getMyIntent().getIntExtra("current_id_position", 0);
        needSelectPostionId = getMyIntent().getStringExtra("CurrentID");
        // A position on its own is not enough. Restoring the selection needs the id to check the
        // item, so the flag is set only when an id came in.
        if (!StrUtil.isEmpty(needSelectPostionId)) {
            needSelectPosiFromPrePage = true;
        }

        photosHistorieseEntity = getMyIntent().getParcelableExtra("PhotosHistorieseEntity");
        list = new ArrayList<>();
        // Must run after list is created, because the adapter keeps this exact list object.
        initPanelsAdapter();
    }

    private void initPanelsAdapter() {
        catalogueAdapter = new MyPhotoCatalogueListAdater(getMyActivity(), list);
        recycler_photo.setLinearLayout();
        recycler_photo.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads from offset 0 and replaces the list. Load more asks for the rows
                // after the ones already held.
                getData(true);
            }

            @Override
            public void onLoadMore() {
                getData(false);
            }
        });
        recycler_photo.setPullRefreshEnable(true);
        recycler_photo.setPushRefreshEnable(true);

        catalogueAdapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // Clicking the row that is already selected does nothing. Otherwise the old row's
                // flag is cleared and redrawn, the new row is flagged, and its image and title are
                // shown.
                if (catalogueAdapter.getCurrentPosi() != position) {
                    if (catalogueAdapter.getCurrentPosi() != -1) {
                        list.get(catalogueAdapter.getCurrentPosi()).setSelect(false);
                        catalogueAdapter.notifyItemChanged(catalogueAdapter.getCurrentPosi());
                    }

                    list.get(position).setSelect(true);
                    catalogueAdapter.notifyItemChanged(position);
                    setContent(position);
                }
            }
        });
        recycler_photo.setAdapter(catalogueAdapter);
    }

    @Override
    protected void addLisener() {
        content_img.setOnClickListener(this);
        set_cover.setOnClickListener(this);
        save.setOnClickListener(this);
        up_panles.setOnClickListener(this);
        down_panles.setOnClickListener(this);
        insert_panles.setOnClickListener(this);
        down_img.setOnClickListener(this);
        delete_panles.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_img:
                // Guards against no selection and an empty list before opening the full-screen
                // viewer on the selected image.
                int position_current2 = catalogueAdapter.getCurrentPosi();
                if (position_current2 >= 0 && list.size() != 0)
                    ImageTools.goToScrollPage(getMyActivity(), content_img, list.get(position_current2).getGalary_item_content());
                break;
            case R.id.set_cover:
                setCoverPhoto();
                break;
            case R.id.save:
                goEdit();
                break;
            case R.id.down_img:
                int position_current3 = catalogueAdapter.getCurrentPosi();
                // The same guard as for the viewer. Without a selected item there is no path to
                // download.
                if (position_current3 >= 0 && list.size() != 0)
                    downLoadImg(list.get(position_current3).getGalary_item_content());
                else
                    showToastShortTime("数据有误，无法下载");
                break;
            case R.id.up_panles:
                movePanels(move_up, catalogueAdapter.getCurrentPosi());
                break;
            case R.id.down_panles:
                movePanels(move_down, catalogueAdapter.getCurrentPosi());
                break;
            case R.id.insert_panles:
                insertPhoto();
                break;
            case R.id.delete_panles:
                // Confirmation is asked only after the checks pass. deletePhoto does no checking
                // of its own, so it must be reached only through this path.
                if (checkDataCanOperation()) {
                    ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "是否删除当前页面图片？", "确定", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog mAlertDialog) {
                            deletePhoto();
                            super.setCancelCallBack(mAlertDialog);
                        }
                    }, "取消", null);
                }
                break;


        }
    }

    @Override
    protected void executeMoreMethod() {
        // The first load is a refresh, so it can restore the selection passed in by the caller.
        getData(true);
    }

    public void getData(boolean isReresh) {
        int pageSize = 20;
        // On the first refresh with a preselected item, the limit grows so the page reaches that
        // item. For example, position 34 gives 35 rows and position 5 gives 20. Other calls always
        // ask for 20. The offset is 0 on refresh and list.size() on load more.
        int limit = isReresh && needSelectPosiFromPrePage ? needSelectPostion + 1 > pageSize ? needSelectPostion + 1 : pageSize : pageSize;
        new MyRequest("http://www.photo-album.example/appgalary/galaryContent", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("galary_id", photosHistorieseEntity.getGalary_id())
                .addStringParameter("limit", String.valueOf(limit))
                .addStringParameter("limitStart", isReresh ? "0" : String.valueOf(list.size()))
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String s) {
                        // The reply carries a boolean "result" and a "data" string that holds a
                        // "galaryItem" array and a "galary" object.
                        JSONObject Jsonresult = JSON.parseObject(s);
                        if (Jsonresult.getBoolean("result")) {
                            JSONObject data = JSON.parseObject(Jsonresult.getString("data"));
                            List<AlbumEntity> list_temp = JSON.parseArray(data.getString("galaryItem"), AlbumEntity.class);
                            PhotosHistorieseEntity photosHistorieseEntity_temp = JSON.parseObject(data.getString("galary"), PhotosHistorieseEntity.class);
                            // The album entity is replaced only when the server returned one with
                            // an id, so an empty object cannot wipe the one from the intent.
                            if (photosHistorieseEntity_temp != null && !StrUtil.isEmpty(photosHistorieseEntity_temp.getGalary_id())) {
                                photosHistorieseEntity = photosHistorieseEntity_temp;
                            }
                            // An empty page leaves the list as it was. Only load more reports that
                            // there are no more images.
                            if (list_temp != null && list_temp.size() > 0) {
                                if (isReresh) {
                                    list.clear();
                                    list.addAll(list_temp);
                                    boolean tempIsSetCurrentItem = true;
                                    // The caller's item is selected only if the page reaches its
                                    // index and the id there still matches. Otherwise the first
                                    // item is selected and no scroll is scheduled.
                                    if (needSelectPosiFromPrePage && list.size() > needSelectPostion) {
                                        if (list.get(needSelectPostion).getGalary_item_id().equals(needSelectPostionId)) {
                                            list.get(needSelectPostion).setSelect(true);
                                            setContent(needSelectPostion);
                                        } else {
                                            list.get(0).setSelect(true);
                                            setContent(0);
                                            tempIsSetCurrentItem = false;
                                        }
                                    } else {
                                        list.get(0).setSelect(true);
                                        setContent(0);
                                        tempIsSetCurrentItem = false;
                                    }
                                    // The scroll waits for a layout pass so the rows exist. The
                                    // listener removes itself to run once, and it then loads the
                                    // next page.
                                    if (needSelectPosiFromPrePage && tempIsSetCurrentItem) {
                                        recycler_photo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            public void onGlobalLayout() {
                                                isAllowLoadMore = false;
                                                recycler_photo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                moveToPositionWithNestedScrollView((LinearLayoutManager) recycler_photo.getRecyclerView().getLayoutManager(), needSelectPostion);
                                                getData(false);
                                            }
                                        });
                                    }
                                    catalogueAdapter.notifyDataSetChanged();
                                    // Cleared so that later refreshes use the normal page size and
                                    // select the first item.
                                    needSelectPosiFromPrePage = false;
                                } else {
                                    // Start index of the appended range. With 20 items held and 20
                                    // received, rows 20 to 39 are inserted.
                                    int lastCurrentPosi = list.size();
                                    list.addAll(list_temp);
                                    catalogueAdapter.notifyItemRangeInserted(lastCurrentPosi, list_temp.size());
                                    catalogueAdapter.notifyItemRangeChanged(lastCurrentPosi, list_temp.size());
                                }
                            } else if (!isReresh) {
                                showToastLongTime("没有更多图片了");
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recycler_photo.setPullLoadMoreCompleted();
                    }
                });
    }

    private void setContent(int i) {
        // Shows item i in the large viewer and copies its title into the editable description box.
        AlbumEntity tempData = list.get(i);
        // The stored content value is turned into a full image URL through MyApplication before it
        // is loaded.
        GlideUtil.setImg(content_img, getMyContext(), MyApplication.getInstance().getFinalQiNiuUrl(tempData.getGalary_item_content()), R.drawable.default_759_840);
        desc.setText(StrUtil.getEmptyStrByNoChar(tempData.getGalary_item_title()));
    }

    public void goEdit() {
        if (checkDataCanOperation()) {
            // Saves only the edited description of the selected item. The content, size and time
            // parameters are sent as empty strings.
            AlbumEntity albumEntity = list.get(catalogueAdapter.getCurrentPosi());
            new MyRequest("http://www.photo-album.example/appusergalary/updateGalaryItem", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("修改中..").setOtherErrorShowMsg("修改失败")
                    .addStringParameter("galary_item_id", albumEntity.getGalary_item_id())
                    .addStringParameter("galary_item_content", "")
                    .addStringParameter("galary_item_title", desc.getText().toString())
                    .addStringParameter("img_size", "")
                    .addStringParameter("photo_time", "")
                    .addStringParameter("galary_id", albumEntity.getGalary_id())
                    .execute(new InternetCallBack<String>() {

                        @Override
                        public void onSuccess(String s) {
                            JSONObject Jsonresult = JSON.parseObject(s);
                            showToastShortTime(Jsonresult.getString("message"));
                            if (Jsonresult.getBoolean("result")) {
                                JSONObject data = JSON.parseObject(Jsonresult.getString("data"));
                                AlbumEntity albumEntity = JSON.parseObject(data.getString("galaryItem"), AlbumEntity.class);
                                PhotosHistorieseEntity photosHistorieseEntity_temp = JSON.parseObject(data.getString("galary"), PhotosHistorieseEntity.class);
                                if (photosHistorieseEntity_temp != null && !StrUtil.isEmpty(photosHistorieseEntity_temp.getGalary_id())) {
                                    photosHistorieseEntity = photosHistorieseEntity_temp;
                                    sendPhotosHistorieseEntityBoardcast();
                                }
                                // The returned item replaces the selected entry and is marked
                                // selected so the row keeps its highlight. It is then broadcast
                                // with "isEdit" so other screens can update their copy.
                                if (albumEntity != null && !StrUtil.isEmpty(albumEntity.getGalary_item_id())) {
                                    albumEntity.setSelect(true);
                                    list.set(catalogueAdapter.getCurrentPosi(), albumEntity);
                                    catalogueAdapter.notifyItemChanged(catalogueAdapter.getCurrentPosi());
                                    Intent intent = new Intent();
                                    intent.putExtra("isEdit", true);
                                    intent.setAction("photo_content_broadcast_intentfilter");
                                    intent.putExtra("data", albumEntity);
                                    sendMyBroadCast(intent);
                                }

                                // "data" is parsed again to read "errcode". A value of "1" sends
                                // the user to the buy-space screen.
                                JSONObject jsonObject = JSONObject.parseObject(Jsonresult.getString("data"));
                                if (jsonObject != null && "1".equals(jsonObject.getString("errcode"))) {
                                    showToastShortTime("空间不足，请先购买空间");
                                    myStartActivity(BuySapceActivity.class);
                                }
                            }
                        }
                    });
        }
    }

    private void insertPhoto() {
        // Opens the add screen in insert mode (isAdd false) with the selected item's id as the
        // insert point. Added items are spliced in by the isAdd branch of the receiver in
        // registerBroadCast.
        if (checkDataCanOperation()) {
            Intent intent = new Intent(getMyContext(), AddPhotoActivity.class);
            intent.putExtra("galary_id", photosHistorieseEntity.getGalary_id());
            intent.putExtra("isAdd", false);
            intent.putExtra("insert_id", list.get(catalogueAdapter.getCurrentPosi()).getGalary_item_id());
            startActivityForResult(intent, 31);
        }
    }

    public void setCoverPhoto() {
        // Makes the selected item's stored content path the album cover. The updated album is kept
        // and broadcast.
        if (checkDataCanOperation()) {
            AlbumEntity albumEntity = list.get(catalogueAdapter.getCurrentPosi());
            new MyRequest("http://www.photo-album.example/appusergalary/updateGalaryPhoto", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                    .addStringParameter("galary_id", photosHistorieseEntity.getGalary_id())
                    .addStringParameter("upload_file_path", albumEntity.getGalary_item_content())
                    .execute(new InternetCallBack<String>() {

                        @Override
                        public void onSuccess(String s) {
                            ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                            showToastShortTime(serverResultEntity.getMessage());
                            if (serverResultEntity.isResult()) {
                                PhotosHistorieseEntity photosHistorieseEntity_temp = JSON.parseObject(serverResultEntity.getData(), PhotosHistorieseEntity.class);
                                if (photosHistorieseEntity_temp != null && !StrUtil.isEmpty(photosHistorieseEntity_temp.getGalary_id())) {
                                    photosHistorieseEntity = photosHistorieseEntity_temp;
                                    sendPhotosHistorieseEntityBoardcast();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Returns false when there is no user, when the album id is empty, when the list is empty, or
     * when nothing is selected. The last three cases also show a toast.
     */
    private boolean checkDataCanOperation() {
        boolean canGo;
        if (userIsNull(true)) {
            canGo = false;
        } else {
            if (!StrUtil.isEmpty(photosHistorieseEntity.getGalary_id()) && list != null && list.size() != 0) {
                if (catalogueAdapter.getCurrentPosi() < 0) {
                    canGo = false;
                    showToastShortTime("请先选中图片再操作");
                } else {
                    canGo = true;
                }
            } else {
                canGo = false;
                showToastShortTime("数据有误，无法编辑");
            }
        }
        return canGo;
    }

    public void deletePhoto() {
        // The item is captured before the request, and the server is told which one to delete by
        // its content path, not its id.
        AlbumEntity albumEntity = list.get(catalogueAdapter.getCurrentPosi());
        new MyRequest("http://www.photo-album.example/appusergalary/deleteAppGalaryItem", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("删除中..").setOtherErrorShowMsg("删除失败")
                .addStringParameter("galary_id", photosHistorieseEntity.getGalary_id())
                .addStringParameter("galary_item_content", albumEntity.getGalary_item_content())
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String s) {
                        JSONObject Jsonresult = JSON.parseObject(s);
                        showToastShortTime(Jsonresult.getString("message"));
                        if (Jsonresult.getBoolean("result")) {
                            PhotosHistorieseEntity photosHistorieseEntity_temp = JSON.parseObject(Jsonresult.getString("data"), PhotosHistorieseEntity.class);
                            if (photosHistorieseEntity_temp != null && !StrUtil.isEmpty(photosHistorieseEntity_temp.getGalary_id())) {
                                photosHistorieseEntity = photosHistorieseEntity_temp;
                                sendPhotosHistorieseEntityBoardcast();
                            }

                            // The selection is read when the reply arrives. The deleted item is
                            // broadcast with "isDelete" before it is removed locally.
                            int position_current_temp = catalogueAdapter.getCurrentPosi();

                            {
                                Intent intent = new Intent();
                                intent.putExtra("data", albumEntity);
                                intent.putExtra("isDelete", true);
                                intent.setAction("photo_content_broadcast_intentfilter");
                                sendMyBroadCast(intent);
                            }

                            if (list.size() > 0)
                                list.remove(position_current_temp);
                            catalogueAdapter.notifyItemRemoved(position_current_temp);

                            // The next item moves into the freed index and becomes selected. If
                            // the last item was deleted, the new last item is selected instead.
                            // For example, with 5 items, deleting index 4 selects index 3, and
                            // deleting index 1 selects the former index 2, now at 1. When the list
                            // becomes empty the screen closes.
                            if (list.size() > 0) {
                                if (position_current_temp < list.size()) {
                                    // Rows from the removed index to the end are rebound, because
                                    // each of them shifted up by one.
                                    catalogueAdapter.notifyItemRangeChanged(position_current_temp, list.size() - position_current_temp);
                                    list.get(position_current_temp).setSelect(true);
                                    catalogueAdapter.notifyItemChanged(position_current_temp);
                                    setContent(position_current_temp);
                                } else {
                                    catalogueAdapter.notifyItemRangeChanged(list.size() - 1, 1);
                                    list.get(list.size() - 1).setSelect(true);
                                    catalogueAdapter.notifyItemChanged(list.size() - 1);
                                    setContent(list.size() - 1);
                                }
                            } else {
                                myFinish();
                            }
                        }
                    }
                });
    }

    private void movePanels(String moveStatus, int PosistionCurrent) {
        if (!userIsNull(true)) {
            // An index outside the list is treated as no selection. Moving up is refused at index
            // 0, while moving down is not range-checked here.
            if (PosistionCurrent < 0 || PosistionCurrent >= list.size()) {
                showToastShortTime("请先选中图片再操作");
            } else if (move_up.equals(moveStatus) && PosistionCurrent == 0) {
                showToastShortTime("当前已经是第一个图片了");
            } else {
                // Moving up sends the selected item and the one before it. Moving down sends only
                // the selected item, with the second id empty.
                new MyRequest("http://www.photo-album.example/appusergalary/moveOrDownGalaryItem", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true).setProgressMsg("移动中..").setOtherErrorShowMsg("移动失败")
                        .addStringParameter("galary_id", photosHistorieseEntity.getGalary_id()).addStringParameter("sys_account_id", getUserID())
                        .addStringParameter("move_down", moveStatus)
                        .addStringParameter("galary_item_id_one", list.get(PosistionCurrent).getGalary_item_id())
                        .addStringParameter("galary_item_id_two", move_down.equals(moveStatus) ? "" : list.get(PosistionCurrent - 1).getGalary_item_id())
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String s) {
                                ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                                showToastShortTime(serverResultEntity.getMessage());
                                if (serverResultEntity.isResult()) {
                                    List<AlbumEntity> tempList = JSON.parseArray(serverResultEntity.getData(), AlbumEntity.class);
                                    // The reply holds fresh copies of the affected items. The copy
                                    // whose id matches the current selection gets the select flag,
                                    // so the highlight follows the moved item.
                                    for (int i = 0; i < tempList.size(); i++) {
                                        if (list.get(catalogueAdapter.getCurrentPosi()).getGalary_item_id().equals(tempList.get(i).getGalary_item_id())) {
                                            tempList.get(i).setSelect(true);
                                            break;
                                        }
                                    }
                                    MyPhotoRecyContentActivityNeedRefresh = true;
                                    changePanels(tempList);
                                }
                            }
                        });

            }
        }
    }

    public void changePanels(List<AlbumEntity> albumList) {
        // The fresh items are put at the front before duplicates are removed by item id. The list
        // is then re-sorted using AlbumEntity's natural order, which is what places the moved
        // items at their new positions.
        if (albumList != null && albumList.size() != 0) {
            list.addAll(0, albumList);
            //去重
            ListUtil.removeDuplicateAndSetValue(list, AlbumEntity.getGalary_Item_IdName());

            Collections.sort(list);
            catalogueAdapter.notifyDataSetChanged();
        }
    }

    public void sendPhotosHistorieseEntityBoardcast() {
        // Tells listeners, through the "photo_broadcast_intentfilter" action, that the held album
        // entity was edited.
        Intent intent = new Intent();
        intent.setAction("photo_broadcast_intentfilter");
        intent.putExtra("data", photosHistorieseEntity);
        intent.putExtra("isEdit", true);
        sendMyBroadCast(intent);
    }

    @Override
    public void onBackPressed() {//activity点右下角的物理返回键走的是这个方法，而点左上角返回键走的是onBack()
        onBack();
        super.onBackPressed();
    }

    /**
     * Sends a refresh request only if items were moved or added here. The request uses the album
     * list screen's class name as the action and carries the selected item's id and index, the
     * same keys this screen reads in initData.
     */
    private void onBack() {
        if (MyPhotoRecyContentActivityNeedRefresh) {
            Intent intent = new Intent();
            intent.setAction(MyPhotoRecyContentActivity.class.getSimpleName());
            intent.putExtra("need_refresh", true);
            intent.putExtra("CurrentID", list.get(catalogueAdapter.getCurrentPosi()).getGalary_item_id());
            intent.putExtra("current_id_position", catalogueAdapter.getCurrentPosi());
            sendMyBroadCast(intent);
        }
    }

    @Override
    public void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("photo_content_broadcast_intentfilter");
        intentFilter.addAction("photo_broadcast_intentfilter");
        intentFilter.addAction("comments_broadcast_intentfilter");
        // The action named after this class lets another screen force a full reload of this one.
        intentFilter.addAction(getMyClassName());

        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // A refresh request reloads from offset 0. An album broadcast replaces the held
                // entity only if it has an id. Content broadcasts are acted on only when they
                // carry "isAdd".
                if (intent.getAction().equals(getMyClassName()) && intent.getBooleanExtra("need_refresh", false)) {
                    getData(true);
                } else if (intent.getAction().equals("photo_broadcast_intentfilter")) {
                    PhotosHistorieseEntity photosHistorieseEntity_temp = intent.getParcelableExtra("data");
                    if (photosHistorieseEntity_temp != null && !StrUtil.isEmpty(photosHistorieseEntity_temp.getGalary_id())) {
                        photosHistorieseEntity = photosHistorieseEntity_temp;
                    }
                } else if (intent.getAction().equals("photo_content_broadcast_intentfilter") && intent.getBooleanExtra("isAdd", false)) {
                    List<AlbumEntity> addList = intent.getParcelableArrayListExtra("data");
                    if (addList != null && addList.size() > 0) {
                        MyPhotoRecyContentActivityNeedRefresh = true;
                        // Items after the selection are removed and the added batch is appended
                        // after the selected item. The removed rows can come back through load
                        // more. For example, with 10 items and index 3 selected, items 0 to 3 are
                        // kept and then the batch follows. With no selection (-1), every item is
                        // removed.
                        if (list.size() > catalogueAdapter.getCurrentPosi()) {
                            int tempI = 0;
                            Iterator<AlbumEntity> iterator = list.iterator();
                            while (iterator.hasNext()) {
                                AlbumEntity albumEntity = iterator.next();
                                if (tempI > catalogueAdapter.getCurrentPosi()) {
                                    iterator.remove();
                                }
                                tempI++;
                            }
                        }
                        list.addAll(addList);
                        catalogueAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, intentFilter);
    }

}
