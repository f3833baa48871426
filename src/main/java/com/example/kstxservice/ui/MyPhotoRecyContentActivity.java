/*
 * Shows one photo album's cover summary and a three-column grid of its photos, paging the photos
 * from a server endpoint and saving each loaded page into a local album cache. Pull-to-refresh
 * reloads from offset zero, while load-more asks from limitStart, which counts how many items the
 * server has already supplied. Broadcasts update the cover, the comment count and the photo list
 * in place. A batch added through AddPhotoActivity is merged locally, so later load-more pages
 * must drop items already shown. Menu actions open editing, settings, sharing, comments and album
 * deletion.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyPhotoRecyClerContentListAdater;
import com.example.kstxservice.dbhelper.AlbumEntityDBHelper;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.CustomLeftRightBtn;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ListUtil;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.popuewindow.HintPopupWindow;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Acts as its own grid click listener, child-view listener and refresh delegate, so all adapter
 * and refresh callbacks land in the overrides at the end of the class.
 */
public class MyPhotoRecyContentActivity extends BaseWithShareAppCompatActivity
        implements BGAOnRVItemClickListener, BGAOnRVItemLongClickListener, BGAOnItemChildClickListener, BGAOnItemChildLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView recyclerView;
    private BGARefreshLayout mRefreshLayout;
    private MyPhotoRecyClerContentListAdater adapter;


    private TextView cover_title;
    private TextView cover_count;
    private TextView isshare;
    private ImageView cover_img;
    private ImageView add;
    private ImageView set;
    private MyTopBar topBar;
    private CustomLeftRightBtn comments;
    private CustomLeftRightBtn likes;
    private CustomLeftRightBtn reward;

    /**
     * The album being shown. Nearly every action and request reads it, and it is replaced whenever
     * a broadcast or server response carries an album with a non-empty galary_id, so the launching
     * intent must supply it.
     */
    private PhotosHistorieseEntity photosHistorieseEntity;
    /**
     * Local copy of the grid's photos, kept in sorted order after merges. Click handlers read
     * entries from it by adapter position.
     */
    private List<AlbumEntity> list;

    private HintPopupWindow hintPopupWindow;
    private AlbumEntityDBHelper albumDBHelper;

    /**
     * Server offset for the next load-more. A refresh sets it to the list size, each load-more
     * adds the page size, a deleted photo lowers it by one and a batch added from MyAlbumActivity
     * raises it by the batch size.
     */
    private int limitStart = 0;
    /**
     * Number of locally added photos that may come back in later server pages. While it is above
     * zero, load-more merges and deduplicates instead of appending. It can drop below zero when
     * more duplicates are removed than expected.
     */
    private int loadMoreNeedRemoveDuplicateSize = 0;
    /**
     * Set when a reload broadcast asks to reselect a photo, and cleared by the next non-empty
     * refresh.
     */
    private boolean needSelectPosiFromPrePage;
    /**
     * Index of the photo to scroll back to after a refresh. It also sets the size of that refresh
     * request.
     */
    private int needSelectPostion;
    /**
     * Item id expected at needSelectPostion. The scroll only happens if the refreshed list still
     * holds this id there.
     */
    private String needSelectPostionId;


    @Override
    protected void onPreSuperOnCreate() {
        isNeedFullScreentrue = true;
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_photo_recy_content);
    }
    @Override
    public void registerBroadCast() {
        // The receiver listens for three fixed actions plus this class's own name, which other
        // pages use to ask for a reload.
        IntentFilter filter = new IntentFilter();
        filter.addAction("photo_content_broadcast_intentfilter");
        filter.addAction("photo_broadcast_intentfilter");
        filter.addAction("comments_broadcast_intentfilter");
        filter.addAction(getMyClassName());
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // A reload request may carry a position and id to scroll back to. Selection is
                // only armed when the id is non-empty; the full reload happens either way.
                if (intent.getAction().equals(getMyClassName()) && intent.getBooleanExtra("need_refresh", false)) {
                    needSelectPostion = intent.getIntExtra("current_id_position", 0);
                    needSelectPostionId = intent.getStringExtra("CurrentID");
                    if (!StrUtil.isEmpty(needSelectPostionId))
                        needSelectPosiFromPrePage = true;
                    getAlbum(true);

                } else {
                    // A valid album replaces the cover and returns. Without a galary_id, this
                    // action matches none of the later checks, so nothing happens.
                    if (intent.getAction().equals("photo_broadcast_intentfilter")) {
                        PhotosHistorieseEntity photosHistorieseEntityBro = intent.getParcelableExtra("data");
                        if (photosHistorieseEntityBro != null && !StrUtil.isEmpty(photosHistorieseEntityBro.getGalary_id())) {
                            photosHistorieseEntity = photosHistorieseEntityBro;
                            setPhotoCover();
                            return;
                        }
                    }
                    if (intent.getAction().equals("comments_broadcast_intentfilter")) {
                        if (intent.getBooleanExtra("isAdd", false)) {
                            // Adds or removes one comment from the count. A count that would go
                            // below zero is stored as 0, so "0" minus one stays "0".
                            photosHistorieseEntity.setNum((StrUtil.getZeroInt(photosHistorieseEntity.getNum()) + 1) + "");
                        }
                        if (intent.getBooleanExtra("isDelete", false)) {
                            int count = StrUtil.getZeroInt(photosHistorieseEntity.getNum()) - 1;
                            photosHistorieseEntity.setNum((count < 0 ? 0 : count) + "");
                        }
                        // Republishes the album on photo_broadcast_intentfilter, which this
                        // receiver also handles, so the cover's counters are redrawn through
                        // setPhotoCover.
                        sendPhotosHistorieseEntityBoardcast();
                    } else if (intent.getAction().equals("photo_content_broadcast_intentfilter")) {
                        if (intent.getBooleanExtra("isEdit", false)) {
                            AlbumEntity albumEntity = intent.getParcelableExtra("data");
                            if (albumEntity != null && !StrUtil.isEmpty(albumEntity.getGalary_item_id())) {
                                // Photos are matched by galary_item_id, and only the first match
                                // is edited, both in the adapter and in the cache.
                                for (int i = 0; i < list.size(); i++) {
                                    if (albumEntity.getGalary_item_id().equals(list.get(i).getGalary_item_id())) {
                                        adapter.setItem(list.get(i), albumEntity);
                                        albumDBHelper.save(albumEntity);
                                        break;
                                    }

                                }
                            }
                        } else if (intent.getBooleanExtra("isDelete", false)) {
                            AlbumEntity albumEntity = intent.getParcelableExtra("data");
                            if (albumEntity != null && !StrUtil.isEmpty(albumEntity.getGalary_item_id())) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (albumEntity.getGalary_item_id().equals(list.get(i).getGalary_item_id())) {
                                        adapter.removeItem(i);
                                        albumDBHelper.deleteByID(albumEntity.getGalary_item_id());
                                        // Removing one photo shifts later server items down by
                                        // one. With limitStart 20, the next page starts at 19, so
                                        // the item that moved into index 19 is not skipped.
                                        if (limitStart > 0)
                                            limitStart--;
                                        break;
                                    }

                                }
                            }

                        } else if (intent.getBooleanExtra("isAdd", false)) {
                            List<AlbumEntity> albumEntityList = intent.getParcelableArrayListExtra("data");
                            if (albumEntityList != null && albumEntityList.size() > 0) {
                                albumDBHelper.save(albumEntityList);
                                // A batch from AddPhotoActivity is merged into the list and sorted
                                // by AlbumEntity's own ordering. The grid then scrolls to wherever
                                // the batch's first photo landed.
                                boolean fromAddPhotoActivity = AddPhotoActivity.class.getSimpleName().equals(intent.getStringExtra("Action_page"));
                                if (fromAddPhotoActivity) {
                                    list.addAll(albumEntityList);
                                    Collections.sort(list);
                                    adapter.setData(list);
                                        int listTotalSize = list.size();
                                        // The whole added batch may reappear in later server
                                        // pages, so load-more must deduplicate that many items.
                                        // This adds to any count still pending.
                                        loadMoreNeedRemoveDuplicateSize = Math.max(loadMoreNeedRemoveDuplicateSize, 0) + albumEntityList.size();
                                        for (int i = 0; i < listTotalSize; i++) {
                                            if (albumEntityList.get(0).getGalary_item_id().equals(list.get(i).getGalary_item_id())) {
                                                recyclerView.smoothScrollToPosition(i);
                                                break;
                                            }
                                        }
                                }
                                // A batch from MyAlbumActivity goes through the same merge path as
                                // a load-more page, and the offset moves past it so the server
                                // does not resend it.
                                if (intent.getStringExtra("Action_page") != null && intent.getStringExtra("Action_page").equals(MyAlbumActivity.class.getSimpleName())) {
                                    loadMoreNeedRemoveDuplicate(albumEntityList);
                                    limitStart += albumEntityList.size();
                                }

                            }
                        }
                    }
                }
            }
        }, filter);
    }
    /**
     * Publishes the current album with isEdit set, so listeners of photo_broadcast_intentfilter,
     * this activity included, pick up changed counts.
     */
    public void sendPhotosHistorieseEntityBoardcast() {
        Intent intent = new Intent();
        intent.setAction("photo_broadcast_intentfilter");
        intent.putExtra("data", photosHistorieseEntity);
        intent.putExtra("isEdit", true);
        sendMyBroadCast(intent);
    }

    @Override
    protected void initView() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);

        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("");
        // The right-side title opens the action menu, which is anchored to that title view.
        topBar.setRightTitleStr("操作");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                showMorePopueWindow(topBar.getRight_title());

            }
        });

        cover_title = (TextView) findViewById(R.id.cover_title);
        cover_count = (TextView) findViewById(R.id.cover_count);
        isshare = (TextView) findViewById(R.id.isshare);
        cover_img = (ImageView) findViewById(R.id.cover_img);
        add = (ImageView) findViewById(R.id.add);
        set = (ImageView) findViewById(R.id.set);
        comments = (CustomLeftRightBtn) findViewById(R.id.comments);
        likes = (CustomLeftRightBtn) findViewById(R.id.likes);
        reward = (CustomLeftRightBtn) findViewById(R.id.reward);


    }


    @Override
    protected void initData() {
        // The helper is created before the cache is cleared and before any request saves pages
        // into it. onDestroy closes it.
        albumDBHelper = new AlbumEntityDBHelper(getMyContext());
        albumDBHelper.deleteData();
        // Read before setPhotoCover and before any listener runs. Those code paths dereference it
        // without a null check.
        photosHistorieseEntity = getIntent().getParcelableExtra("PhotosHistorieseEntity");
        list = new ArrayList<>();
        setRecyclerViewAdapter();
        setPhotoCover();

    }

    /**
     * Fills the header from photosHistorieseEntity and runs again whenever that field is replaced.
     * The cover URL is the application's domain string joined directly to the upload path, and
     * photo_cover_content is passed to GlideUtil along with it.
     */
    private void setPhotoCover() {
        cover_title.setText(StrUtil.getEmptyStr(photosHistorieseEntity.getGalary_title()));
        cover_count.setText(StrUtil.getEmptyStr(photosHistorieseEntity.getCount()) + "张");
        isshare.setText(StrUtil.getShareStr(photosHistorieseEntity.getShared_flg(), StrUtil.PHOTO));
        String imgURl = MyApplication.getInstance().getQiNiuDamainStr() + photosHistorieseEntity.getUpload_file_path();

        GlideUtil.setImg(cover_img, this, imgURl, R.drawable.photo_cover_content);

        comments.setTitleStr(StrUtil.getZeroStr(photosHistorieseEntity.getNum()));
        likes.setTitleStr(StrUtil.getZeroStr(photosHistorieseEntity.getLikeNumber()));
        reward.setTitleStr(StrUtil.getZeroStr(photosHistorieseEntity.getRewardNumber()));

    }

    /**
     * The spacing decoration and the GridLayoutManager both use 3 columns, and they must stay
     * equal for the spacing to line up with the columns.
     */
    private void setRecyclerViewAdapter() {

        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getMyContext(), true);
        moocStyleRefreshViewHolder.setOriginalImage(R.drawable.refresh_57);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.red);
        mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dp2px(7f, this), true));
        recyclerView.setLayoutManager(new GridLayoutManager(getMyContext(), 3, GridLayoutManager.VERTICAL, false));
        adapter = new MyPhotoRecyClerContentListAdater(recyclerView, getMyContext());
        recyclerView.setAdapter(adapter);


    }

    @Override
    protected void addLisener() {
        mRefreshLayout.setDelegate(this);
        adapter.setOnRVItemClickListener(this);
        adapter.setOnRVItemLongClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add page is opened with request code 31, which onActivityResult ignores. New
                // photos come back through the isAdd broadcast instead.
                Intent intent = new Intent(MyPhotoRecyContentActivity.this, AddPhotoActivity.class);
                intent.putExtra("galary_id", photosHistorieseEntity.getGalary_id());
                intent.putExtra("isAdd", false);
                startActivityForResult(intent, 31);
            }
        });
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSetPage();
            }
        });
        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeCommentsRewardActivity.jumpPage(getMyContext(), photosHistorieseEntity.getGalary_id(), "1", null, photosHistorieseEntity.getAccount_id());
            }
        });

        reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyContext(), RewardDetailActivity.class);
                intent.putExtra("event_id", photosHistorieseEntity.getGalary_id());
                intent.putExtra("event_type", "2");
                intent.putExtra("userID", photosHistorieseEntity.getAccount_id());
                myStartActivity(intent);
            }
        });
    }

    private void goSetPage() {
        // Passes photo_broadcast_intentfilter as the action to answer on, so settings changes come
        // back through the receiver's cover branch.
        Intent intent = new Intent(getMyContext(), StroyPhotoVideoAudioSetActivity.class);
        intent.putExtra("event_type", CorrelationServiceTypeEnum.SERVICE_TYPE_PHOTO.getType());
        intent.putExtra("event_id", photosHistorieseEntity.getGalary_id());
        intent.putExtra("Action", "set");
        intent.putExtra("BroadcastReceiver", "photo_broadcast_intentfilter");
        getMyActivity().startActivity(intent);
    }

    private void share() {
        // Sharing only goes ahead when canShare accepts the album's shared flag. The share bean is
        // marked not public before the photo share is built.
        if (StrUtil.canShare(photosHistorieseEntity.getShared_flg(), StrUtil.PHOTO, true, getMyContext())) {
            shareBeanParent.setPublic(false);
            ShareUtils.sharePhoto(shareBeanParent, photosHistorieseEntity);
        }
    }

    private void goCommentsPage() {

        LikeCommentsRewardActivity.jumpPage(getMyContext(), photosHistorieseEntity.getGalary_id(), "1", null, photosHistorieseEntity.getAccount_id());
    }


    /**
     * The first page is fetched as a refresh, from offset 0.
     */
    @Override
    protected void executeMoreMethod() {

        getAlbum(true);
    }

    @Override
    public void onWbShareSuccess() {
        // Calls goAddIntegral for this album with type "1" only when a user is logged in. Without
        // a user, nothing is shown.
        if (!userIsNull(false)) {
            ShareConnectUtils shareConnectUtils = new ShareConnectUtils();
            shareConnectUtils.goAddIntegral(MyPhotoRecyContentActivity.this, getUserID(), photosHistorieseEntity.getGalary_id(), "1", false);
            showToastShortTime("分享成功");
        }
    }

    @Override
    public void onWbShareFail() {
        showToastShortTime("分享失败");
    }

    @Override
    public void onWbShareCancel() {
        showToastShortTime("分享取消");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the new intent to shareHandler, which reports the share result through the
        // onWbShare callbacks above.
        shareHandler.doResultIntent(intent, this);
    }

    /**
     * Fetches one page of the album. With isReresh true, it replaces the list from offset 0;
     * otherwise it continues from limitStart. The server also returns the album, which refreshes
     * the header, and every non-empty page is saved to the cache.
     */
    public void getAlbum(final boolean isReresh) {

        // The normal page size is 20. When reselecting a photo beyond the first page, the refresh
        // grows to include it: position 45 gives a limit of 46, so index 45 is present.
        int limitSize = 20;
        if (isReresh && needSelectPosiFromPrePage && (needSelectPostion + 1) > 20)
            limitSize = needSelectPostion + 1;

        MyRequest myRequest = new MyRequest("http://www.photoapp.example/appgalary/galaryContent", HttpMethod.POST, this);
        // A refresh always asks from offset 0, and load-more sends the current limitStart.
        myRequest.setNeedProgressDialog(true)
                .setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("galary_id", photosHistorieseEntity.getGalary_id())
                .addStringParameter("limit", String.valueOf(limitSize))
                .addStringParameter("limitStart", isReresh ? "0" : String.valueOf(limitStart))
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // The header is only replaced when the returned album has a galary_id.
                        // Otherwise the current one stays.
                        if (jsonObject.getBoolean("result")) {
                            JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                            List<AlbumEntity> albumEntityResultList = JSON.parseArray(jsonObject1.getString("galaryItem"), AlbumEntity.class);
                            PhotosHistorieseEntity photosHistorieseEntityBro = JSON.parseObject(jsonObject1.getString("galary"), PhotosHistorieseEntity.class);
                            if (photosHistorieseEntityBro != null && !StrUtil.isEmpty(photosHistorieseEntityBro.getGalary_id())) {
                                photosHistorieseEntity = photosHistorieseEntityBro;
                                setPhotoCover();
                            }
                            // An empty refresh result empties the list and cache and leaves the
                            // selection flag as it is.
                            if (albumEntityResultList != null && albumEntityResultList.size() > 0) {
                                if (isReresh) {
                                    list.clear();
                                    albumDBHelper.deleteData();
                                    list.addAll(albumEntityResultList);
                                    // Reselection happens only if the refreshed list is long
                                    // enough and still has the same id at that index. If item 5
                                    // was X and is now Y, no scroll happens.
                                    boolean isPosiNeedClear = needSelectPosiFromPrePage && list.size() > needSelectPostion && list.get(needSelectPostion).getGalary_item_id().equals(needSelectPostionId);
                                    if (needSelectPosiFromPrePage && isPosiNeedClear) {
                                        ViewTreeObserver vto = recyclerView.getViewTreeObserver();
                                        // The scroll waits for the next layout pass so the grid
                                        // has items to move to. The listener removes itself, so it
                                        // fires only once.
                                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            public void onGlobalLayout() {
                                                smoothMoveToPosition(recyclerView, needSelectPostion);
                                                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            }
                                        });
                                    }

                                    // Cleared after every non-empty refresh, whether or not the
                                    // scroll was scheduled, so a later refresh does not reselect.
                                    needSelectPosiFromPrePage = false;
                                    adapter.setData(list);
                                    // The next load-more continues right after the items just
                                    // loaded, so a 46-item refresh makes the next page start at
                                    // 46.
                                    limitStart = list.size();
                                }
                                if (!isReresh) {
                                    // Must run before limitStart is raised. The offset advances by
                                    // the full page size, including any duplicates that were
                                    // dropped.
                                    loadMoreNeedRemoveDuplicate(albumEntityResultList);
                                    limitStart += albumEntityResultList.size();
                                }
                                // The cache receives the raw page, including items removed as
                                // duplicates from the list.
                                albumDBHelper.save(albumEntityResultList);

                            } else {
                                // An empty load-more leaves the list as it is and shows a toast.
                                // An empty refresh clears the list, the cache and the offset.
                                if (!isReresh)
                                    showToastShortTime("没有更多照片了");
                                else {
                                    list.clear();
                                    albumDBHelper.deleteData();
                                    adapter.setData(list);
                                    limitStart = 0;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        if (isReresh) {
                            mRefreshLayout.endRefreshing();
                        } else {
                            mRefreshLayout.endLoadingMore();
                        }
                    }
                });


    }

    /**
     * Adds a load-more page to the grid. While duplicates are pending, it appends the page to
     * list, removes repeats by item id, sorts, and lowers the pending count by the number removed.
     * For example, pending 3 with a page of 20 that holds 2 of them leaves 38 + 20 − 2 items and
     * pending 1. With nothing pending, the page is only appended to the adapter.
     */
    private void loadMoreNeedRemoveDuplicate(List<AlbumEntity> albumEntityResultList) {
        if (loadMoreNeedRemoveDuplicateSize > 0) {
            list.addAll(albumEntityResultList);
            // The size is measured after appending and before deduplication, so the difference is
            // exactly the number of repeats dropped.
            int oldListSize = list.size();
            ListUtil.removeDuplicateAndSetValue(list, AlbumEntity.getGalary_Item_IdName());
            Collections.sort(list);
            int newListSize = list.size();
            int removedSize = oldListSize - newListSize;
            if (removedSize > 0) {
                loadMoreNeedRemoveDuplicateSize -= removedSize;
                adapter.setData(list);

                int totalSize = list.size();
                // After a merge, the grid scrolls to the first item of the new page at its sorted
                // position.
                for (int i = 0; i < totalSize; i++) {
                    if (albumEntityResultList.get(0).getGalary_item_id().equals(list.get(i).getGalary_item_id())) {
                        recyclerView.smoothScrollToPosition(i);
                        break;
                    }
                }
            }
            else
                adapter.setData(list);
        } else
            adapter.addMoreData(albumEntityResultList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tencent's share result is forwarded first, whatever the request code.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        // The batch delete answers 30 when it deleted photos.
        if (requestCode == 30 && resultCode == 30)
            getAlbum(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is null if initData never ran, so the check avoids a failure when the
        // activity is destroyed early.
        if (albumDBHelper != null)
            albumDBHelper.closeDB();
    }

    /**
     * Builds the action menu from two parallel lists, so the label at each index must match the
     * listener added with it. Each action dismisses the popup after starting its work.
     */
    private void showMorePopueWindow(View view) {
        final ArrayList<String> menu_list = new ArrayList<>();
        ArrayList<View.OnClickListener> contentViewListener = new ArrayList<>();


        menu_list.add("编辑");
        contentViewListener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyPhotoRecyContentActivity.this, CreateAndEditMyPhotoActivity.class);
                intent.putExtra("title", "编辑相册");
                intent.putExtra("isEdit", true);
                intent.putExtra("PhotosHistorieseEntity", photosHistorieseEntity);
                myStartActivity(intent);
                hintPopupWindow.dismissPopupWindow();
            }
        });

        menu_list.add("设置");
        contentViewListener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSetPage();
                hintPopupWindow.dismissPopupWindow();
            }
        });
        menu_list.add("分享");
        contentViewListener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
                hintPopupWindow.dismissPopupWindow();
            }
        });
        menu_list.add("查看评论");
        contentViewListener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goCommentsPage();
                hintPopupWindow.dismissPopupWindow();
            }
        });
        menu_list.add("删除");
        contentViewListener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting needs confirmation: only the confirm button calls deleteGalary, and
                // cancel passes no callback.
                ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "是否删除当前相册？", "确定", new DialogCallBackAbstract() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        super.setCancelCallBack(dialog);
                        deleteGalary();
                    }

                }, "取消", null);
                hintPopupWindow.dismissPopupWindow();
            }
        });

        hintPopupWindow = new HintPopupWindow(getMyActivity(), menu_list, contentViewListener);
        hintPopupWindow.showPopupWindow(view);
    }

    /**
     * Deletes the whole album on the server. It does nothing unless userIsNull(true) reports a
     * user. The server's message is shown whether or not the delete succeeded.
     */
    public void deleteGalary() {

        if (!userIsNull(true)) {
            MyRequest request = new MyRequest("http://www.photoapp.example/appusergalary/deleteGalary", HttpMethod.POST, this);
            request.setNeedProgressDialog(false).setOtherErrorShowMsg("删除相册获取失败")
                    .addStringParameter("galary_id", photosHistorieseEntity.getGalary_id())
                    .addStringParameter("sys_account_id", getUser_2().getSys_account_id())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            JSONObject jsonObject = JSON.parseObject(result);
                            showToastShortTime(jsonObject.getString("message"));
                            if (jsonObject.getBoolean("result")) {
                                // On success, the album is broadcast with isDelete so other pages
                                // can drop it, and then this page closes.
                                Intent intent = new Intent();
                                intent.putExtra("isDelete", true);
                                intent.setAction("photo_broadcast_intentfilter");
                                intent.putExtra("data", photosHistorieseEntity);
                                sendMyBroadCast(intent);
                                myFinish();
                            }
                        }
                    });
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Opens the photo editor with the item's id and position under the same extra names the
        // reload broadcast reads, so that page can ask this one to refresh and return to the same
        // photo.
        Intent intent = new Intent(this, MyPhotoContentEditActivity.class);
        intent.putExtra("title", photosHistorieseEntity.getGalary_title());
        intent.putExtra("PhotosHistorieseEntity", photosHistorieseEntity);
        intent.putExtra("CurrentID", list.get(position).getGalary_item_id());
        intent.putExtra("current_id_position", position);
        intent.putExtra("ispublic", false);
        myStartActivity(intent);
    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View childView, int position) {
        return false;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // A tap on a grid item opens the single-photo editor for that AlbumEntity.
        Intent intent = new Intent(this, EditPhotoContentActivity.class);
        intent.putExtra("AlbumEntity", list.get(position));
        myStartActivity(intent);
    }

    /**
     * Opens the batch delete of the album's photos and consumes the long press.
     */
    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        Intent intent = new Intent(this, DeleteMyphotoActivity.class);
        intent.putExtra("title", photosHistorieseEntity.getGalary_title());
        intent.putExtra("PhotosHistorieseEntity", photosHistorieseEntity);
        // The list is copied into a new ArrayList because putParcelableArrayListExtra needs an
        // ArrayList and the field is declared as List.
        intent.putParcelableArrayListExtra("Photoshistoriesecontent", new ArrayList<>(list));
        startActivityForResult(intent, 30);
        return true;

    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getAlbum(true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        getAlbum(false);
        return true;
    }

}
