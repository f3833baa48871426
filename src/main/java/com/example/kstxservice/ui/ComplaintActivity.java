/*
 * Files a complaint about an event in two steps. First comes a server-loaded list of complaint
 * reasons; after a reason is tapped, a form with a description and up to nine photos replaces it.
 * Back from the form returns to the list, and back from the list closes the page. Photos live in
 * pickPhotoList, whose last entry is an empty placeholder acting as the grid's add button while
 * the list is below nine items. Picked images are uploaded to QiNiu through the base class and
 * merged back in onFileListUpdateSuccess. Submitting needs a chosen reason and posts the event,
 * reason, text and joined photo paths.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.ComplaintReasonRecyListAdapter;
import com.example.kstxservice.adapter.PhotoImgStrAddGridViewAdapter;
import com.example.kstxservice.entity.ComplaintReasonEntity;
import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.GridviewAddImgI;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ListUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.http.HttpMethod;

public class ComplaintActivity extends BaseAppCompatActivity implements View.OnClickListener {


    private MyTopBar topBar;
    private TextView list_msg;
    private TextView commit;
    private PullLoadMoreRecyclerView reasonRecycler;
    private NestedScrollView complaint_content_scrollview;
    private EditText desc;
    private MyGridView img_gridView;

    private ComplaintReasonRecyListAdapter reasonAdapter;
    /**
     * Backing list shared with reasonAdapter; it is changed in place and the adapter notified,
     * never reassigned.
     */
    private List<ComplaintReasonEntity> reasonList = new ArrayList<>();

    private String event_id;
    private String event_type;
    /**
     * complain_standard_id of the tapped reason; canCommit refuses to submit while it is empty.
     */
    private String currentReasonId;

    public PhotoImgStrAddGridViewAdapter photoImgStrAddGridViewAdapter;
    /**
     * Limit on pickPhotoList's size, counting photos and the placeholder together; nine photos
     * leave no room for the placeholder.
     */
    public int totalPhotoCanPick = 9;
    /**
     * Uploaded photos followed by at most one trailing placeholder whose QiNiu path is empty;
     * getNowHadPhotoSize and addAddButton both depend on that shape.
     */
    private List<LocalMediaQiNiu> pickPhotoList = new ArrayList<>();

    /**
     * Entry point for opening the page; initData reads both extras back.
     */
    public static void goToComplaintPage(Context context, String event_id, String event_type) {
        Intent intent = new Intent(context, ComplaintActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("event_type", event_type);
        context.startActivity(intent);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_complaint);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        list_msg = (TextView) findViewById(R.id.list_msg);
        commit = (TextView) findViewById(R.id.commit);
        reasonRecycler = (PullLoadMoreRecyclerView) findViewById(R.id.reasonRecycler);

        complaint_content_scrollview = (NestedScrollView) findViewById(R.id.complaint_content_scrollview);
        desc = (EditText) findViewById(R.id.desc);
        img_gridView = (MyGridView) findViewById(R.id.img_gridView);

    }


    @Override
    protected void initData() {

        topBar.setTitle("投诉");

        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                onBack();
            }

            // The right title area has no action on this page.
            @Override
            public void rightLayoutClick() {

            }
        });

        event_id = getMyIntent().getStringExtra("event_id");
        event_type = getMyIntent().getStringExtra("event_type");

        setReasonAdater();
        setImgAdapter();
        // Starts the grid with only the placeholder, so the add button shows before any photo is
        // picked.
        addAddButton();


    }


    @Override
    protected void addLisener() {
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
                if (canCommit()) {
                    goAdd();
                }
                break;
        }
    }

    private void setReasonAdater() {
        reasonRecycler.setLinearLayout();
        reasonRecycler.getRecyclerView().setHasFixedSize(false);
        // Only pull-to-refresh is enabled; the reasons come in a single request, so onLoadMore
        // just ends the indicator.
        reasonRecycler.setPushRefreshEnable(false);
        reasonRecycler.setPullRefreshEnable(true);
        reasonRecycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

                getReasonData(false);
            }

            @Override
            public void onLoadMore() {
                reasonRecycler.setPullLoadMoreCompleted();
            }
        });


        reasonAdapter = new ComplaintReasonRecyListAdapter(this, reasonList);
        reasonAdapter.setItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // Choosing a reason switches to the form step; the list stays loaded so onBack can
                // show it again unchanged.
                currentReasonId = reasonList.get(position).getComplain_standard_id();
                reasonRecycler.setVisibility(View.GONE);
                complaint_content_scrollview.setVisibility(View.VISIBLE);
                list_msg.setText("请输入投诉理由");
            }
        });
        reasonRecycler.setAdapter(reasonAdapter);

    }

    private void setImgAdapter() {

        photoImgStrAddGridViewAdapter = new PhotoImgStrAddGridViewAdapter(this, pickPhotoList);
        photoImgStrAddGridViewAdapter.setGridviewAddViewImgI(new GridviewAddImgI() {
            @Override
            public void add() {


                // Remaining slots leave out the placeholder; for example, 4 photos leave 9 - 4 = 5
                // for the picker.
                int nowCanPickSize = totalPhotoCanPick - getNowHadPhotoSize();
                if (nowCanPickSize <= 0) {
                    showToastShortTime("添加投诉内容最大上传" + totalPhotoCanPick + "张图片");
                } else {
                    goToSelectPhoto(nowCanPickSize);
                }
            }

            @Override
            public void delete(int position) {
                // The file is deleted from QiNiu using the item's path before the item is removed
                // from the list.
                goToDeleteQiuNiuFiles(pickPhotoList.get(position).getQiNiuPath(), null);
                pickPhotoList.remove(position);
                // The count equals the size only when there was no placeholder, which happens only
                // when the list was full. For example, 9 photos minus one leaves 8 real paths, so
                // a placeholder is appended. With 3 photos plus a placeholder, removing one gives
                // 2 against a size of 3, and nothing is added.
                if (getNowHadPhotoSize() == pickPhotoList.size()) {
                    addAddButton();
                }
                photoImgStrAddGridViewAdapter.notifyDataSetChanged();
            }
        });


        img_gridView.setAdapter(photoImgStrAddGridViewAdapter);


    }

    /**
     * Counts real photos by discounting a trailing entry with an empty QiNiu path: [a, b,
     * placeholder] gives 2, [a, b] gives 2, and an empty list gives 0.
     */
    private int getNowHadPhotoSize() {
        if (pickPhotoList.size() == 0) {
            return 0;
        } else if (StrUtil.isEmpty(pickPhotoList.get(pickPhotoList.size() - 1).getQiNiuPath())) {
            return pickPhotoList.size() - 1;
        } else {
            return pickPhotoList.size();
        }
    }

    @Override
    protected void executeMoreMethod() {
        // Loads the reasons once the page is set up; in this class getReasonData is only ever
        // called with false.
        getReasonData(false);
    }


    public void getReasonData(boolean isLoadMore) {


        MyRequest myRequest = new MyRequest("http://www.service-host.example/appother/selectComplainStandardList", HttpMethod.GET, this);
        myRequest.setNeedProgressDialog(true).setOtherErrorShowMsg("获取失败，可下拉刷新再次获取").setProgressMsg("获取数据中..").execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                if (serverResultEntity.isResult()) {

                    List<ComplaintReasonEntity> list = JSON
                            .parseArray(serverResultEntity.getData(), ComplaintReasonEntity.class);

                    // A missing or empty list keeps whatever was shown before and only reports
                    // that there is no data.
                    if (list != null && list.size() > 0) {

                        int lastSize = reasonList.size();
                        // Appending notifies just the new range starting at the old size; a
                        // refresh replaces the list and redraws everything.
                        if (isLoadMore) {
                            reasonList.addAll(list);
                            reasonAdapter.notifyItemRangeChanged(lastSize, list.size());
                        } else {
                            reasonList.clear();
                            reasonList.addAll(list);
                            reasonAdapter.notifyDataSetChanged();
                        }

                    } else {


                        showToastShortTime("暂无数据");
                    }
                } else {
                    showToastShortTime("获取失败，可下拉刷新再次获取");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showToastShortTime("获取失败，可下拉刷新再次获取");
            }


            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the pull-refresh indicator once the request finishes.
                reasonRecycler.setPullLoadMoreCompleted();
            }
        });
    }


    private void addAddButton() {
        // Appends the placeholder only while the list is below the limit, so a full list of nine
        // shows no add button.
        if (pickPhotoList.size() < totalPhotoCanPick) {
            pickPhotoList.add(new LocalMediaQiNiu());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:

                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 图片、视频、音频选择结果回调
                    if (selectList == null || selectList.size() <= 0) {
                        return;
                    } else {
                        //转成我需要的LocalMediaQiNiu
                        List<LocalMediaQiNiu> pickPhotoList = new ArrayList<>();
                        for (int i = 0; i < selectList.size(); i++) {
                            LocalMedia localMedia = selectList.get(i);
                            LocalMediaQiNiu localMediaQiNiu = new LocalMediaQiNiu();
                            localMediaQiNiu.setPath(localMedia.getPath());
                            localMediaQiNiu.setCompressPath(localMedia.getCompressPath());
                            localMediaQiNiu.setCutPath(localMedia.getCutPath());
                            pickPhotoList.add(localMediaQiNiu);
                        }

                        updateListImgToQiNiuByThread(null, true, pickPhotoList, 0, false, false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onFileListUpdateSuccess(List<LocalMediaQiNiu> localMediaQiNius) {
        // Entries left with an empty QiNiu path are dropped, so only uploaded images join the
        // grid.
        Iterator<LocalMediaQiNiu> iterator = localMediaQiNius.iterator();
        while (iterator.hasNext()) {
            if (StrUtil.isEmpty(iterator.next().getQiNiuPath())) {
                iterator.remove();
            }
        }

        if (localMediaQiNius != null && localMediaQiNius.size() > 0) {

            final List<LocalMediaQiNiu> uploadedList = localMediaQiNius;
            // The list update, the adapter refresh and the toast go through handlerParent because
            // this callback may arrive from the upload thread.
            handlerParent.post(new Runnable() {
                @Override
                public void run() {
                    // The trailing placeholder comes out first so new photos land before it, and
                    // addAddButton then puts it back if there is room; for example, [a,
                    // placeholder] plus b and c becomes [a, b, c, placeholder].
                    if (StrUtil.isEmpty(pickPhotoList.get(pickPhotoList.size() - 1).getQiNiuPath())) {
                        pickPhotoList.remove(pickPhotoList.size() - 1);
                    }
                    pickPhotoList.addAll(uploadedList);
                    addAddButton();
                    photoImgStrAddGridViewAdapter.notifyDataSetChanged();
                }
            });
        } else {

            handlerParent.post(new Runnable() {
                @Override
                public void run() {
                    showToastShortTime("上传图片失败");
                }
            });
        }
    }


    private boolean canCommit() {
        boolean isCanCommit = true;


        // Only the reason is required; the description and photos may be empty.
        if (StrUtil.isEmpty(currentReasonId)) {
            isCanCommit = false;
            showToastShortTime("请先选择投诉原因");
        }

        return isCanCommit;
    }


    public void goAdd() {
        new MyRequest("http://www.service-host.example/appother/createComplainRecord", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setOtherErrorShowMsg("提交投诉失败").setProgressMsg("提交投诉中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("event_id", event_id)
                .addStringParameter("photo", ListUtil.listToStringWithFlagByField(pickPhotoList, ",", LocalMediaQiNiu.getQiNiuPathFieldName()))
                .addStringParameter("complain_standard_id", currentReasonId)
                .addStringParameter("content", desc.getText().toString())
                .addStringParameter("type", event_type)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        showToastShortTime(serverResultEntity.getMessage());
                        // The server message is shown either way; the page closes only when result
                        // is true.
                        if (serverResultEntity.isResult()) {

                            myFinish();
                        }
                    }
                });

    }


    @Override
    public void onBackPressed() {
        // The system back key follows the same two-step logic as the top bar's left button.
        onBack();
    }

    private void onBack() {

        // In the form step, back returns to the reason list and restores its prompt while keeping
        // the chosen reason, the text and the photos; from the list step the page closes.
        if (reasonRecycler.getVisibility() == View.GONE && complaint_content_scrollview.getVisibility() == View.VISIBLE) {
            reasonRecycler.setVisibility(View.VISIBLE);
            complaint_content_scrollview.setVisibility(View.GONE);
            list_msg.setText("请选择投诉原因");

        } else {
            myFinish();
        }

    }
}
