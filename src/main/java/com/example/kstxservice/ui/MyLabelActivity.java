/*
 * Shows the signed-in user's labels in a pull-to-refresh list and lets the user add, open, edit,
 * reorder and delete them through server requests. The list field is the single backing store
 * shared with the adapter: every request result is merged into it in place and the adapter is then
 * notified. initData must run before executeMoreMethod, because getData reads the list that
 * setRecyclerViewAdapter creates. Each row's "more" button opens a bottom menu whose choice leads
 * to moveLabel, the edit screen, or a confirm dialog that calls deleteLabel. Two broadcasts keep
 * the list current: one triggers a reload, the other replaces the contents with the labels left
 * after batch deletion.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyLabelRecyClerListAdater;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.entity.MyDialogEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ListUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 我的标签
 */
public class MyLabelActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private View no_content;
    private ImageButton add;
    /**
     * Assigned only in setRecyclerViewAdapter and then mutated in place, so the adapter, which
     * holds the same reference, reflects each change once it is notified.
     */
    private List<LabelEntity> list;
    private MyLabelRecyClerListAdater adapter;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_label);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        no_content = findViewById(R.id.no_content);
        add = (ImageButton) findViewById(R.id.add);
        topBar.setTitle("我的标签");
        topBar.setRightTitleStr("批量删除");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void rightLayoutClick() {
                Intent intent = new Intent(getMyContext(), DeleteLabelActivity.class);
                // Passes a parcelable copy of the current labels; the batch-delete screen reports
                // the survivors back through the broadcast keyed by this class name.
                intent.putParcelableArrayListExtra("data", new ArrayList<>(list));
                intent.putExtra("title", "批量删除");
                myStartActivity(intent);
            }
        });
    }

    /**
     * Wires pull-down refresh to getData(false), which reloads from offset zero and replaces the
     * list, and push-up load-more to getData(true), which appends from the current size.
     */
    private void setRecyclerViewAdapter() {
        list = new ArrayList<>();
        recycler.setLinearLayout();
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
        adapter = new MyLabelRecyClerListAdater(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                LabelContentActivity.jumpActivity(getMyContext(), list.get(position));
            }
        });
        adapter.setMoreItemClick(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // Positions of -1 or past the end are ignored, so the menu never indexes outside
                // the list.
                if (position != -1 && position < list.size())
                    showMoreAcitionMenu(position);
            }
        });
        recycler.setAdapter(adapter);
        // The no_content view is shown in place of the list whenever the adapter has no rows.
        recycler.getRecyclerView().setEmptyView(no_content);
    }

    @Override
    protected void initData() {
        setRecyclerViewAdapter();
    }

    @Override
    protected void addLisener() {
        add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // Opens the editor in create mode (false, no label); the new label comes back as a
                // LabelEntity broadcast, which triggers a reload.
                AddOrEditLabelActivity.jumpActivity(getMyContext(), false, null);
                break;
        }
    }

    @Override
    protected void executeMoreMethod() {
        // Initial load, done as a refresh from offset zero.
        getData(false);
    }

    /**
     * 获取数据
     *
     * @param loadmore
     */
    private void getData(boolean loadmore) {
        // Even without a user, the pull indicator is stopped so the list does not keep spinning.
        if (userIsNull(true)) {
            recycler.setPullLoadMoreCompleted();
            return;
        }
        new MyRequest("http://www.app-server.example/appLabel/selectCustomLabel", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", loadmore ? String.valueOf(list.size()) : "0")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity result = JSON.parseObject(s, ServerResultEntity.class);
                        if (result.isResult()) {
                            List<LabelEntity> getlist = JSON.parseArray(result.getData(), LabelEntity.class);
                            if (getlist != null) {
                                // Drops null entries and entries with an empty label_id, so every
                                // row keeps an id for the move and delete requests.
                                Iterator<LabelEntity> iEntity = getlist.iterator();
                                while (iEntity.hasNext()) {
                                    LabelEntity item = iEntity.next();
                                    if (item == null || StrUtil.isEmpty(item.getLabel_id())) {
                                        iEntity.remove();
                                    }
                                }
                            }
                            // A refresh that returns nothing empties the list, then falls through
                            // to the "no more data" toast.
                            if (!loadmore && (getlist == null || getlist.size() == 0)) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (getlist != null && getlist.size() > 0) {
                                if (!loadmore) {
                                    list.clear();
                                    list.addAll(getlist);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Example: 20 rows held and 5 received gives
                                    // notifyItemRangeInserted(20, 5), so only the new rows are
                                    // bound.
                                    int beginindex = list.size();
                                    list.addAll(getlist);
                                    adapter.notifyItemRangeInserted(beginindex, getlist.size());
                                }
                                // Returning here skips the toast, which is therefore shown for a
                                // failed result, an empty page, or a list that was entirely
                                // filtered out.
                                return;
                            }
                        }
                        showToastShortTime("没有更多数据了");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Stops the refresh or load-more indicator once the request finishes.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * These titles double as dispatch keys: the menu callback compares the tapped entry's title
     * with them, so the text shown and the action chosen stay tied together.
     */
    String direction_up = "上移";
    String direction_down = "下移";
    String edit = "编辑";
    String delete = "删除";

    /**
     * 显示更多操作菜单
     *
     * @param position
     */
    private void showMoreAcitionMenu(final int position) {
        // Builds the four entries in a fixed order; position is captured when the menu opens and
        // is used for whichever action is picked.
        BottomMenuListPopupWindow pop = new BottomMenuListPopupWindow();
        final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
        itemList.add(pop.new BottomMenuEntity(direction_up));
        itemList.add(pop.new BottomMenuEntity(direction_down));
        itemList.add(pop.new BottomMenuEntity(edit));
        itemList.add(pop.new BottomMenuEntity(delete, 0xfff54343));
        pop.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int pos) {
                // The user is checked again at the moment an entry is tapped.
                if (userIsNull(true))
                    return;
                String title = itemList.get(pos).getTitle();
                if (list.size() == 0) {
                    showToastShortTime("数据有误，无法操作");
                    return;
                }
                if (title.equals(direction_up)) {
                    moveLabel(move_up, position);
                } else if (title.equals(direction_down)) {
                    moveLabel(move_down, position);
                } else if (title.equals(edit)) {
                    AddOrEditLabelActivity.jumpActivity(getMyContext(), true, list.get(position));
                } else if (title.equals(delete)) {
                    // Deletion goes through a confirmation dialog, and only its right-hand button
                    // calls deleteLabel.
                    MyDialogEntity entity = new MyDialogEntity();
                    entity.setContent("是否确认删除此作标签？");
                    entity.setRightStr("删除");
                    entity.setRightColor(0xfff54343);
                    entity.setRightCallback(new DialogCallBackAbstract() {
                        @Override
                        public void onClickRightStr(AlertDialog dialog, View view) {
                            deleteLabel(position);
                        }
                    });
                    entity.setLeftStr("取消");
                    entity.setLeftStrCorlor(0xff666666);
                    ConnectSetDialog.showCustom(getMyActivity(), entity);
                } else {
                    showToastShortTime("无法操作");
                    return;
                }
            }
        }, null);
    }

    /**
     * Rejects null labels, labels without an id and system labels locally, before any request is
     * sent. On success it removes the row at the same index and notifies just that removal. This
     * method takes the account id from UserDataCache, not from getUserID.
     */
    public void deleteLabel(final int position) {
        final LabelEntity entity = list.get(position);
        if (entity == null || StrUtil.isEmpty(entity.getLabel_id()) || entity.isSysLabel()) {
            showToastShortTime("当前标签有误，不能删除");
            return;
        }
        new MyRequest("http://www.app-server.example/appLabel/deleteCustomLabel", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("删除中..")
                .setOtherErrorShowMsg("删除失败")
                .addStringParameter("label_id", entity.getLabel_id())
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity result = JSON.parseObject(s, ServerResultEntity.class);
                        showToastShortTime(result.getMessage());
                        if (result.isResult()) {
                            list.remove(position);
                            adapter.notifyItemRemoved(position);
                        }
                    }
                });
    }

    /**
     * Direction codes sent in the "move_down" parameter: "1" for up and "2" for down.
     */
    private String move_up = "1";
    private String move_down = "2";

    /**
     * 移动标签
     */
    private void moveLabel(String direction, int position) {
        if (userIsNull(true))
            return;
        // Moving up from index 0 is refused locally; no such check is made for moving down.
        if (move_up.equals(direction) && position == 0) {
            showToastShortTime("当前已经是第一个图片了");
            return;
        }
        new MyRequest("http://www.app-server.example/appLabel/moveOrDownLabel", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("移动中..")
                .setOtherErrorShowMsg("移动失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("move_down", direction)
                .addStringParameter("label_id_one", list.get(position).getLabel_id())
                .addStringParameter("label_id_two", move_down.equals(direction) ? "" : list.get(position - 1).getLabel_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity result = JSON.parseObject(s, ServerResultEntity.class);
                        showToastShortTime(result.getMessage());
                        if (result.isResult()) {
                            List<LabelEntity> getlist = JSON.parseArray(result.getData(), LabelEntity.class);
                            // The labels the server returns after the move are merged into the
                            // list by changePanels.
                            changePanels(getlist);
                        }
                    }
                });
    }

    /**
     * 刷新标签
     */
    public void changePanels(List<LabelEntity> getlist) {
        if (getlist == null || getlist.size() == 0)
            return;
        list.addAll(0, getlist);
        ListUtil.removeDuplicateAndSetValue(list, LabelEntity.getLabel_idName());
        Collections.sort(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void registerBroadCast() {
        // Listens for two actions: LabelEntity's simple name for a created or edited label, and
        // this activity's own class name for the batch-delete result.
        addAutoIntentFilterAction(LabelEntity.class.getSimpleName());
        addAutoIntentFilterAction(getMyClassName());//批量删除后剩下的标签
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getAction().equals(LabelEntity.class.getSimpleName())) {
                    LabelEntity label = intent.getParcelableExtra("data");
                    // Broadcasts without a label, or with a label lacking an id, are ignored; any
                    // other one triggers a full reload from offset zero.
                    if (label == null || StrUtil.isEmpty(label.getLabel_id()))
                        return;
                    getData(false);//刷新列表
                }
                if (intent.getAction().equals(getMyClassName())) {
                    list.clear();
                    // Replaces the whole contents with the labels carried in the intent, without
                    // contacting the server.
                    list.addAll(intent.<LabelEntity>getParcelableArrayListExtra("data"));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

}
