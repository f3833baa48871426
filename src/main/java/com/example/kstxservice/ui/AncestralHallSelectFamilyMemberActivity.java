/*
 * Shows members of the user's default family tree for a given hall and adds the tapped member to a
 * chosen hall row. The hall and the row come in as parcelable extras in initData. getData pages
 * members into the shared list that the adapter shows, either restarting at offset 0 or appending
 * from the list size. chooseItem posts the tapped member with the row id; on success, it
 * broadcasts the created record and removes that member from the list. Both requests first check
 * that the row data is present and the user is logged in.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.AncestralHallSelectFamilyMemberListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.AncestralHallRowEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TempleMember;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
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
 * 功    能:选择家谱里的人，添加进祠堂
 */
public class AncestralHallSelectFamilyMemberActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private AncestralHallSelectFamilyMemberListAdapter adapter;
    private List<TempleMember> list;

    private AncestralHallEntity ancestralHallEntity;
    /**
     * Row the chosen members are added to; getData and chooseItem both refuse to run unless it
     * carries a temple id and a row id.
     */
    private AncestralHallRowEntity ancestralHallRowEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_select_family_member);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        ancestralHallEntity = getMyIntent().getParcelableExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
        ancestralHallRowEntity = getMyIntent().getParcelableExtra(AncestralHallRowEntity.ANCESTRALHALL_ROW_ENTITY);
        topBar.setTitle("成员管理");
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
        adapter = new AncestralHallSelectFamilyMemberListAdapter(getMyActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                chooseItem(position);
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        getData(false);
    }

    // 获取家族成员列表
    private void getData(boolean isMore) {
        // Without a row id, any chosen member could not be placed, so loading is refused up front
        // rather than failing later in chooseItem.
        if (ancestralHallRowEntity == null || StrUtil.isEmpty(ancestralHallRowEntity.getTemple_id()) || StrUtil.isEmpty(ancestralHallRowEntity.getAncestral_hall_row_id())) {
            showToastShortTime("数据有误，无法加载数据");
            return;
        }

        if (userIsNull(true)) {
            return;
        }

        // Members come from the user's default family tree, so with no default tree set, there is
        // nothing to query and the user is told how to set one.
        if (StrUtil.isEmpty(getUser_2().getFamily_tree_id())) {
            showToastLongTime("当前没有默认家谱，请在我的家谱里设置默认家谱");
            return;
        }

        // With 20 members loaded, load-more sends limitStart 20, while a refresh sends 0 and
        // replaces the list; an empty or failed page keeps the old list and only toasts.
        new MyRequest("http://service.example/appAncestralTemple/selectFamilyAncestralTempleList", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取信息失败")
                .setProgressMsg("获取信息中..")
                .addStringParameter("temple_id", ancestralHallEntity.getTemple_id())
                .addStringParameter("family_tree_id", getUser_2().getFamily_tree_id())
                .addStringParameter("limitStart", isMore ? String.valueOf(list.size()) : "0")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity server = JSON.parseObject(result, ServerResultEntity.class);
                        if (server.isResult()) {
                            List<TempleMember> newlist = JSON.parseArray(server.getData(), TempleMember.class);
                            if (newlist != null && newlist.size() > 0) {
                                if (isMore) {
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
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 将选中的家族成员添加到祠堂里面
     */
    private void chooseItem(final int position) {
        // The item is read before the checks, so the null test covers a null entry stored in the
        // list, not a bad position.
        final TempleMember item = list.get(position);
        if (ancestralHallRowEntity == null || StrUtil.isEmpty(ancestralHallRowEntity.getTemple_id()) || StrUtil.isEmpty(ancestralHallRowEntity.getAncestral_hall_row_id()) || item == null) {
            showToastShortTime("数据有误，无法选择数据");
            return;
        }
        if (userIsNull(true)) {
            return;
        }

        new MyRequest("http://service.example/appAncestralTemple/insertAncestralTempleMessage", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("提交失败")
                .setProgressMsg("提交中..")
                .addStringParameter("temple_id", ancestralHallEntity.getTemple_id())
                .addStringParameter("family_tree_id", getUser_2().getFamily_tree_id())
                .addStringParameter("add_member_id", getUserID())
                .addStringParameter("type", "2")
                .addStringParameter("member_id", item.getMember_id())
                .addStringParameter("ancestral_hall_row_id", ancestralHallRowEntity.getAncestral_hall_row_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity server = JSON.parseObject(result, ServerResultEntity.class);
                        showToastShortTime(server.getMessage());
                        if (server.isResult()) {
                            TempleMember sign = JSON.parseObject(server.getData(), TempleMember.class);
                            // Success is only acted on when the returned record has an ancestral
                            // temple id, so a result flag without a created record changes
                            // nothing.
                            if (sign != null && !StrUtil.isEmpty(sign.getAncestral_temple_id())) {
                                sendBoardcast(sign);
                                // Removing the member once the server confirms keeps it from being
                                // offered again on this screen until the next refresh; position is
                                // the index captured when the member was tapped.
                                list.remove(position);
                                adapter.notifyItemRemoved(position);
                            }
                        }
                    }
                });
    }

    /**
     * 发送广播，更新成员管理列表
     */
    private void sendBoardcast(TempleMember sign) {
        Intent intent = new Intent();
        // The action and the extra key share one constant, and "isAdd" marks the broadcast record
        // as a new member for the receiving list.
        intent.putExtra(TempleMember.TEMPLE_MEMBER_ENETIY, sign);
        intent.setAction(TempleMember.TEMPLE_MEMBER_ENETIY);
        intent.putExtra("Action", "isAdd");
        sendMyBroadCast(intent);
    }
}
