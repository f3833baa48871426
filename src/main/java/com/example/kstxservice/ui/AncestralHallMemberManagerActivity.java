/*
 * Lists the members placed in one row of an ancestral hall and lets the user reorder, edit or
 * delete them. Data comes from paged POST requests into the shared list that backs the adapter,
 * and every server reply ends in setAddStatus to decide whether the add button shows. Item taps
 * open a bottom menu whose chosen title picks a move, edit or delete request. Successful deletes
 * and moves broadcast the changed members under the TempleMember action. The same action is
 * received here to add or replace members sent by the create and edit screen.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.AncestralHallMemberManagerListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.constans.MyColorConstans;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.AncestralHallRowEntity;
import com.example.kstxservice.entity.MyDialogEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TempleMember;
import com.example.kstxservice.helper.AncestralHallPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ListUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Depends on the base class calling setView, initView, initData and executeMoreMethod in that
 * order, because initData needs the views found in initView, and executeMoreMethod needs the
 * adapter and list built in initData.
 */
public class AncestralHallMemberManagerActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private AncestralHallEntity ancestralHallEntity;
    private AncestralHallRowEntity ancestralHallRowEntity;
    private ImageView add;
    private List<TempleMember> list;
    private AncestralHallMemberManagerListAdapter adapter;
    private boolean isAddAction = false;
    /**
     * These label strings are both the menu text shown to the user and the keys that onItemClick
     * compares the tapped title against, so changing one changes both the display and the
     * dispatch.
     */
    private String family_member = "家谱成员";
    private String create_new_member = "新建并入祠堂";
    private String up_move = "上移";
    private String down_move = "下移";
    private String edit = "编辑";
    private String delete = "删除";
    /**
     * Kept for the whole activity because menu entries are built as inner-class instances of this
     * same popup object.
     */
    BottomMenuListPopupWindow bMPW = new BottomMenuListPopupWindow();

    @Override
    protected void setView() {
        setContentView(R.layout.activity_ancestral_hall_member_manager);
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
        ancestralHallRowEntity = getMyIntent().getParcelableExtra(AncestralHallRowEntity.ANCESTRALHALL_ROW_ENTITY);
        // Sets an initial visibility from the row type alone, before any members are loaded;
        // setAddStatus refines it once the list is known.
        if (ancestralHallRowEntity != null && ancestralHallRowEntity.isChildRow()) {
            add.setVisibility(View.VISIBLE);
        } else {
            add.setVisibility(View.GONE);
        }
        topBar.setTitle(getMyIntent().getStringExtra("title"));
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {

            }
        });
        // Must run before executeMoreMethod, because getData appends to the list and notifies the
        // adapter that this method creates.
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
        recycler.getRecyclerView().setHasFixedSize(false);
        // Pull-down refresh reloads from offset zero, and pushing up at the end appends the next
        // page.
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
        adapter = new AncestralHallMemberManagerListAdapter(getMyActivity(), list);
        // Every item tap opens the menu in edit mode at the tapped adapter position.
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                showBottomMenu(true, position);
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * Shows the add button when the row is a child row, or when the list is empty; otherwise hides
     * it. For example, a non-child row holding one member hides the button, and deleting that
     * member shows it again.
     */
    private void setAddStatus() {
        if (ancestralHallRowEntity != null) {
            if (ancestralHallRowEntity.isChildRow()) {
                add.setVisibility(View.VISIBLE);
            } else if (list.size() < 1) {
                add.setVisibility(View.VISIBLE);
            } else {
                add.setVisibility(View.GONE);

            }
        } else {
            add.setVisibility(View.GONE);
        }
    }

    @Override
    protected void executeMoreMethod() {
        // When the caller passes isAdd, the create page opens at once through the add button's own
        // click handler, and the list still loads behind it.
        if (getMyIntent().getBooleanExtra("isAdd", false)) {
            add.callOnClick();
        }
        getData(false);
    }

    private void getData(final boolean isLoadMore) {
        // Stops with a toast, without sending a request, when the row entity or its ids are
        // missing, so the pull indicator is not reset in this case.
        if (ancestralHallRowEntity == null || StrUtil.isEmpty(ancestralHallRowEntity.getTemple_id()) || StrUtil.isEmpty(ancestralHallRowEntity.getAncestral_hall_row_id())) {
            showToastShortTime("数据有误，无法加载数据");
            return;
        }
        // The offset is the current list size when loading more and zero on refresh; with 20
        // members shown, a load-more asks for limitStart 20 and a page of Constants.LOADMORECOUNT.
        new MyRequest("http://www.app.example/appAncestralTemple/selectAncestralTempleList", HttpMethod.POST, this).
                setNeedProgressDialog(true).
                setOtherErrorShowMsg("获取信息失败").
                setProgressMsg("获取信息中..").
                addStringParameter("temple_id", ancestralHallEntity.getTemple_id()).
                addStringParameter("ancestral_hall_row_id", ancestralHallRowEntity.getAncestral_hall_row_id()).
                addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0").
                addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT)).
                execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        ServerResultEntity entity = JSON.parseObject(s, ServerResultEntity.class);

                        // A failed result, a null page or an empty page all fall through to the
                        // "no data" toast, and the list keeps its current content.
                        if (entity.isResult()) {
                            List<TempleMember> mList = JSON.parseArray(entity.getData(), TempleMember.class);
                            if (mList != null && mList.size() > 0) {
                                // Appended pages go through the duplicate removal by id and are
                                // then sorted, because rows can shift between pages when the order
                                // changes on the server; Collections.sort relies on TempleMember's
                                // natural ordering.
                                if (isLoadMore) {
                                    list.addAll(mList);
                                    ListUtil.removeDuplicateAndSetValue(list, TempleMember.getIdName());
                                    Collections.sort(list);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // A refresh replaces the whole list rather than merging it, so
                                    // any members added locally through broadcasts are dropped.
                                    list.clear();
                                    list.addAll(mList);
                                    adapter.notifyDataSetChanged();
                                }
                                // The add button depends on list size, so it is recomputed after
                                // each reply, including empty ones.
                                setAddStatus();
                                return;
                            }
                        }
                        setAddStatus();
                        showToastShortTime("暂无数据");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after both success and failure, so the pull or load-more spinner
                        // always stops.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                // A null member with false opens the page in create mode for this hall and row.
                AncestralHallPageJumpHelper.jumpAncestralHallMemberCreateAndEdit(getMyContext(), ancestralHallEntity, ancestralHallRowEntity, null, false);
                break;
        }
    }

    //底部栏弹窗
    private void showBottomMenu(final boolean isEditMode, int position) {
        // The tapped position is captured now, but the list may change before a menu entry is
        // chosen.
        final int nowEditPostionPanels = position;
        final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();

        if (isEditMode) {
            // The first item gets no move-up entry; every other item gets up, down, edit and
            // delete.
            if (position != 0) {
                itemList.add(bMPW.new BottomMenuEntity(up_move));
            }
            itemList.add(bMPW.new BottomMenuEntity(down_move));
            itemList.add(bMPW.new BottomMenuEntity(edit));
            itemList.add(bMPW.new BottomMenuEntity(delete, MyColorConstans.RED_FFF54343));
        } else {
            itemList.add(bMPW.new BottomMenuEntity(family_member));
            itemList.add(bMPW.new BottomMenuEntity(create_new_member));
        }
        bMPW.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                String title = itemList.get(position).getTitle();
                //防止数据正在更新，以前存在的值丢失了
                int nowEditPostion;
                // Clamps the captured position to the current last index, so a stale index is not
                // used after the list shrank; for example, position 5 with three members left
                // becomes 2.
                if (nowEditPostionPanels > list.size() - 1) {
                    nowEditPostion = list.size() - 1;
                } else {
                    nowEditPostion = nowEditPostionPanels;
                }
                // On an empty list the clamp above gives -1, so every edit-mode action is refused
                // here before any list access.
                if (list.size() == 0 && isEditMode) {
                    showToastShortTime("数据有误，无法操作");
                    return;
                }
                // The tapped menu title, not its index, chooses the action, since the entry list
                // differs by position and mode.
                if (title.equals(up_move)) {
                    //上移
                    goExChange(nowEditPostion, up_move);
                } else if (title.equals(down_move)) {
                    //下移
                    goExChange(nowEditPostion, down_move);
                } else if (title.equals(edit)) {
                    //编辑
                    AncestralHallPageJumpHelper.jumpAncestralHallMemberCreateAndEdit(getMyContext(), ancestralHallEntity, ancestralHallRowEntity, list.get(nowEditPostion), true);
                } else if (title.equals(delete)) {
                    //删除
                    MyDialogEntity entity = new MyDialogEntity();
                    entity.setContent("是否确认删除此成员？");
                    entity.setRightStr("删除");
                    entity.setRightColor(MyColorConstans.RED_FFF54343);
                    entity.setRightCallback(new DialogCallBackAbstract() {
                        @Override
                        public void onClickRightStr(AlertDialog dialog, View view) {
                            // The position is fixed when the dialog is built; deleteData reads the
                            // list at that index only when the user confirms.
                            deleteData(nowEditPostion);
                        }
                    });
                    entity.setLeftStr("取消");
                    entity.setLeftStrCorlor(MyColorConstans.BLACK_FF666666);
                    ConnectSetDialog.showCustom(getMyActivity(), entity);
                } else if (title.equals(family_member)) {
                    //家谱成员
                    AncestralHallPageJumpHelper.jumpAncestralHallSelectFamilyMember(getMyContext(), ancestralHallEntity, ancestralHallRowEntity);
                } else if (title.equals(create_new_member)) {
                    //新建成员
                    AncestralHallPageJumpHelper.jumpAncestralHallMemberCreateAndEdit(getMyContext(), ancestralHallEntity, ancestralHallRowEntity, null, false);
                } else {
                    showToastShortTime("无法操作");
                }
            }
        }, null);

    }

    /**
     * Removes the member at a list index by sending its ancestral_temple_id together with the
     * current user's id.
     */
    private void deleteData(final int position) {
        final TempleMember templeMember = list.get(position);
        if (ancestralHallRowEntity == null || StrUtil.isEmpty(ancestralHallRowEntity.getTemple_id()) || (templeMember == null || StrUtil.isEmpty(templeMember.getAncestral_temple_id()))) {
            showToastShortTime("数据有误，无法加载数据");
            return;
        }
        // Stops quietly when no user is logged in, as decided by userIsNull(true) in the base
        // class.
        if (userIsNull(true)) {
            return;
        }
        new MyRequest("http://www.app.example/appAncestralTemple/deleteAncestralTempleMessage", HttpMethod.POST, this).
                setNeedProgressDialog(true).
                setOtherErrorShowMsg("删除失败").
                setProgressMsg("删除中..").
                addStringParameter("ancestral_temple_id", templeMember.getAncestral_temple_id()).
                addStringParameter("add_member_id", getUserID()).
                execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        ServerResultEntity entity = JSON.parseObject(s, ServerResultEntity.class);
                        showToastShortTime(entity.getMessage());
                        // The server message is shown for success and failure alike; only on
                        // success is the member broadcast, removed locally and the add button
                        // recomputed, which may show it again once the list is empty.
                        if (entity.isResult()) {
                            sendBoardCast(templeMember, "isDelete");
                            list.remove(position);
                            adapter.notifyItemRemoved(position);
                            setAddStatus();
                        }
                    }
                });

    }

    /**
     * Asks the server to swap a member with its neighbour in the row; action is the up_move or
     * down_move label, which picks the direction.
     */
    private void goExChange(int position, String action) {
        if (ancestralHallRowEntity == null || StrUtil.isEmpty(ancestralHallRowEntity.getTemple_id()) || StrUtil.isEmpty(ancestralHallRowEntity.getAncestral_hall_row_id())) {
            showToastShortTime("数据有误，无法加载数据");
            return;
        }
        if (userIsNull(true)) {
            return;
        }
        // Only a move up names a partner, the item just above; for position 3 that is the id at
        // index 2. A move down sends no second id.
        String ancestral_temple_id_two = null;
        if (up_move.equals(action)) {
            if (position == 0) {
                showToastShortTime("已经是最上面的");
                return;
            } else {
                ancestral_temple_id_two = list.get(position - 1).getAncestral_temple_id();
            }
        }
        // move_down carries 1 for a move up and 2 for a move down; ancestral_temple_id_one is
        // always the member the menu was opened on.
        new MyRequest("http://www.app.example/appAncestralTemple/ancestralTempleMoveDownMessage", HttpMethod.POST, this).
                setNeedProgressDialog(true).
                setOtherErrorShowMsg("提交失败").
                setProgressMsg("提交中..").
                addStringParameter("add_member_id", getUserID()).
                addStringParameter("ancestral_hall_row_id", ancestralHallRowEntity.getAncestral_hall_row_id()).
                addStringParameter("temple_id", ancestralHallEntity.getTemple_id()).
                addStringParameter("move_down", up_move.equals(action) ? "1" : "2").
                addStringParameter("ancestral_temple_id_one", list.get(position).getAncestral_temple_id()).
                addStringParameter("ancestral_temple_id_two", ancestral_temple_id_two).
                execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        ServerResultEntity entity = JSON.parseObject(s, ServerResultEntity.class);
                        showToastShortTime(entity.getMessage());
                        // The reply lists the moved members; they are broadcast, appended, and
                        // then deduplicated and sorted, so the new order shows without reloading
                        // the page.
                        if (entity.isResult()) {
                            List<TempleMember> mList = JSON.parseArray(entity.getData(), TempleMember.class);
                            if (mList != null && mList.size() > 0) {
                                sendBoardCast(mList, "isExChange");
                                list.addAll(mList);
                                ListUtil.removeDuplicateAndSetValueAfter(list, TempleMember.getIdName());
                                Collections.sort(list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();

                    }
                });
    }

    /**
     * Broadcasts one member under the TempleMember action, with the Action extra naming the
     * change, such as isDelete.
     */
    private void sendBoardCast(TempleMember templeMember, String action) {
        Intent intent = new Intent();
        intent.putExtra("Action", action);
        intent.putExtra(TempleMember.TEMPLE_MEMBER_ENETIY, templeMember);
        intent.setAction(TempleMember.TEMPLE_MEMBER_ENETIY);
        sendMyBroadCast(intent);
    }

    /**
     * List form of the broadcast, used when a move returns several members; the list goes out as a
     * parcelable array extra under the same key.
     */
    private void sendBoardCast(List<TempleMember> templeMembers, String action) {
        Intent intent = new Intent();
        intent.putExtra("Action", action);
        intent.putParcelableArrayListExtra(TempleMember.TEMPLE_MEMBER_ENETIY, (ArrayList) templeMembers);
        intent.setAction(TempleMember.TEMPLE_MEMBER_ENETIY);
        sendMyBroadCast(intent);
    }

    @Override
    protected void registerBroadCast() {
        addAutoIntentFilterAction(TempleMember.TEMPLE_MEMBER_ENETIY);
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // This activity also sends this action, but only the isAdd and isEdit extras
                // change the list below.
                if (TempleMember.TEMPLE_MEMBER_ENETIY.equals(intent.getAction())) {
                    TempleMember templeMember = intent.getParcelableExtra(TempleMember.TEMPLE_MEMBER_ENETIY);
                    // Accepts only a member of this hall's temple that carries a row id and its
                    // own id; others are ignored.
                    if (templeMember != null &&
                            !StrUtil.isEmpty(templeMember.getTemple_id()) &&
                            templeMember.getTemple_id().equals(ancestralHallEntity.getTemple_id()) &&
                            !StrUtil.isEmpty(templeMember.getAncestral_hall_row_id()) &&
                            !StrUtil.isEmpty(templeMember.getAncestral_temple_id())) {
                        // A new member is appended at the end without sorting, and the add button
                        // is recomputed for the larger list.
                        if ("isAdd".equals(intent.getStringExtra("Action"))) {
                            list.add(templeMember);
                            adapter.notifyItemInserted(list.size() - 1);
                            setAddStatus();
                        } else if ("isEdit".equals(intent.getStringExtra("Action"))) {
                            int postion;
                            // An edit replaces the first entry with the same ancestral_temple_id
                            // and refreshes that row; if none matches, nothing changes.
                            for (int i = 0; i < list.size(); i++) {
                                if (templeMember.getAncestral_temple_id().equals(list.get(i).getAncestral_temple_id())) {
                                    postion = i;
                                    list.set(i, templeMember);
                                    adapter.notifyItemChanged(postion);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
