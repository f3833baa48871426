/*
 * Lists the rows of one ancestral hall and lets the user append new rows. The hall arrives as a
 * parcelable extra in initData. getData pages rows from the server into the shared list that the
 * adapter displays: a refresh restarts from offset 0, and a load-more appends from the current
 * list size. The add button opens a confirm dialog whose right button calls addRow, which appends
 * the server-created row and broadcasts it. Tapping a row opens the member manager for that row,
 * with a label computed from its position.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.AncestralHallRowManagerListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.AncestralHallRowEntity;
import com.example.kstxservice.entity.MyDialogEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.helper.AncestralHallPageJumpHelper;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 功    能:祠堂排数管理
 */
public class AncestralHallRowManagerActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private ImageView add;
    private List<AncestralHallRowEntity> list;
    private AncestralHallRowManagerListAdapter adapter;
    /**
     * Hall whose rows are shown; getData and addRow both dereference it, so it must be set by
     * initData before any request is made.
     */
    private AncestralHallEntity ancestralHallEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_ancestral_hall_row_manager);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        add = (ImageView) findViewById(R.id.add);
        add.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ancestralHallEntity = getMyIntent().getParcelableExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
        topBar.setTitle("排数管理");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {

            }
        });
        setRecyclerViewAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                MyDialogEntity dialog = new MyDialogEntity();
                // Only the right (confirm) button gets a callback, so cancelling simply closes the
                // dialog without a request.
                dialog.setContent("添加后不可删除，确定添加排数？");
                dialog.setLeftStr("取消");
                dialog.setLeftStrCorlor(0xff666666);
                dialog.setRightStr("确定");
                dialog.setRightColor(0xfff54343);
                dialog.setRightCallback(new DialogCallBackAbstract() {
                    @Override
                    public void onClickRightStr(AlertDialog myAlertDialog, View view) {
                        addRow();
                    }
                });
                ConnectSetDialog.showCustom(getMyActivity(), dialog);
                break;
        }
    }

    /**
     * Pull-down calls getData(false) and push-up calls getData(true); the adapter is bound to the
     * same list instance those callbacks mutate, so every list change must be followed by an
     * adapter notify call.
     */
    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
        recycler.getRecyclerView().setHasFixedSize(false);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);

        list = new ArrayList<>();
        adapter = new AncestralHallRowManagerListAdapter(getMyActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // The label counts child rows from 1. When the first item is the ancestor row,
                // position 2 gives "2排", because the ancestor occupies position 0. When the first
                // item is already a child row, position 0 gives "1排". Any non-child row is
                // labelled as the ancestors.
                String row;
                if (list.get(position).isChildRow()) {
                    if (list.get(0).isChildRow()) {
                        row = (position + 1) + "排";
                    } else {
                        row = (position) + "排";
                    }
                } else {
                    row = "祖宗";
                }

                AncestralHallPageJumpHelper.jumpAncestralHallMemberManager(getMyContext(), ancestralHallEntity, list.get(position), row, false);
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        getData(false);
    }

    /**
     * isMore chooses the offset: with 10 rows loaded, load-more sends limitStart 10 and limit
     * LOADMORECOUNT, while a refresh sends limitStart 0 and replaces the list.
     */
    private void getData(boolean isMore) {

        new MyRequest("http://service.example/appAncestralTemple/selectAncestralTempleHallRowList", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取信息失败")
                .setProgressMsg("获取信息中..")
                .addStringParameter("temple_id", ancestralHallEntity.getTemple_id())
                .addStringParameter("limitStart", isMore ? String.valueOf(list.size()) : "0")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity server = JSON.parseObject(result, ServerResultEntity.class);

                        if (server.isResult()) {
                            List<AncestralHallRowEntity> newlist = JSON.parseArray(server.getData(), AncestralHallRowEntity.class);
                            // A failed or empty response leaves the current list untouched, even
                            // on refresh, and only shows the no-data toast.
                            if (newlist != null && newlist.size() > 0) {
                                if (isMore) {
                                    // old is captured before addAll, so it is the index of the
                                    // first appended row; only that range is notified, and
                                    // existing items stay in place.
                                    int old = list.size();
                                    list.addAll(newlist);
                                    adapter.notifyItemRangeInserted(old, newlist.size());
                                } else {
                                    list.clear();
                                    list.addAll(newlist);
                                    adapter.notifyDataSetChanged();
                                }
                                return;
                            }
                        }
                        showToastShortTime("暂无数据");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the recycler's refresh or load-more state once the request
                        // finishes.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Requires a logged-in user, then asks the server to create one new row for this hall on
     * behalf of the current user.
     */
    private void addRow() {
        if (userIsNull(true)) {
            return;
        }

        new MyRequest("http://service.example/appAncestralTemple/insertAncestralTempleHallRow", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("提交失败")
                .setProgressMsg("提交中..")
                .addStringParameter("temple_id", ancestralHallEntity.getTemple_id())
                .addStringParameter("create_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity server = JSON.parseObject(result, ServerResultEntity.class);
                        // The server message is toasted whether or not the insert succeeded.
                        showToastShortTime(server.getMessage());
                        if (server.isResult()) {
                            AncestralHallRowEntity newRow = JSON.parseObject(server.getData(), AncestralHallRowEntity.class);
                            // A returned row without an id is ignored, so the list only gains rows
                            // the server assigned an id to; the new row goes at the end, matching
                            // where it is notified.
                            if (newRow != null && !StrUtil.isEmpty(newRow.getAncestral_hall_row_id())) {
                                list.add(newRow);
                                adapter.notifyItemInserted(list.size() - 1);
                                sendNewRowBoardCast(newRow);
                            }
                        }
                    }

                });
    }

    /**
     * 添加排数后发送广播
     */
    private void sendNewRowBoardCast(AncestralHallRowEntity row) {
        Intent intent = new Intent();
        // The action and the extra key share one constant, and the "Action" extra "isAdd" lets
        // receivers tell an addition apart.
        intent.setAction(AncestralHallRowEntity.ANCESTRALHALL_ROW_ENTITY);
        intent.putExtra(AncestralHallRowEntity.ANCESTRALHALL_ROW_ENTITY, row);
        intent.putExtra("Action", "isAdd");
        sendMyBroadCast(intent);
    }
}
