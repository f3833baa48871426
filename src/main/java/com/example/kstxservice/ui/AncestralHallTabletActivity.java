/*
 * Shows a temple hall's rows of ancestors in a RecyclerView, loading in two stages. getRows
 * fetches up to 100 rows into the shared list, then one request per row fetches up to 100 members
 * and redraws only that row. The hall comes from the intent; without it initData closes the
 * screen, and executeMoreMethod skips loading. In non-public mode the row manager button shows and
 * a member tap opens the member manager. A broadcast about a temple member or a row reloads
 * everything.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.AncestralHallRowMemberListAdapter;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.AncestralHallRowEntity;
import com.example.kstxservice.entity.TempleMember;
import com.example.kstxservice.helper.AncestralHallPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ListUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 祠堂排位：按排显示供奉的先人；非公开进入时可管理排位、添加和编辑先人
 */
public class AncestralHallTabletActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private MyTopBar topBar;
    private Button row_manager;
    private Button attention_user;
    private RecyclerView recycler;
    private AncestralHallRowMemberListAdapter adapter;
    /**
     * The same instance is handed to the adapter and refilled by ListUtil.refill. Rows are found
     * in it by position on tap and by indexOf when members arrive.
     */
    private List<AncestralHallRowEntity> list = new ArrayList<>();
    private AncestralHallEntity ancestralHallEntity;
    /**
     * From the ispublic extra, false when absent. When true it hides row management and ignores
     * member taps.
     */
    private boolean isPublic;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_ancestral_hall_tablet);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        row_manager = (Button) findViewById(R.id.row_manager);
        attention_user = (Button) findViewById(R.id.attention_user);
        recycler = (RecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        ancestralHallEntity = getIntent().getParcelableExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
        isPublic = getIntent().getBooleanExtra("ispublic", false);
        if (ancestralHallEntity == null) {
            showToastShortTime("祠堂数据有误");
            // Returns right after closing so no views are wired to a missing hall.
            myFinish();
            return;
        }
        topBar.setTitle(StrUtil.isEmpty(ancestralHallEntity.getTitle()) ? "排位" : ancestralHallEntity.getTitle());
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        row_manager.setVisibility(isPublic ? View.GONE : View.VISIBLE);
        recycler.setLayoutManager(new LinearLayoutManager(getMyContext()));
        adapter = new AncestralHallRowMemberListAdapter(getMyContext(), list, isPublic);
        adapter.setRecyclerView(recycler);
        adapter.setOnItemClick(new OnItemClick() {
            @Override
            public void callBack(Object member, int rowPosition, int childPosition) {
                // Public mode ignores taps, and positions outside the current list are dropped.
                if (isPublic || rowPosition < 0 || rowPosition >= list.size()) {
                    return;
                }
                AncestralHallRowEntity row = list.get(rowPosition);
                // A child row is labelled by its index, e.g. rowPosition 2 gives "第2排"; any other
                // row gets "祖宗排位". The last argument is true only when the tapped item is a
                // TempleMember whose isAdd is true.
                AncestralHallPageJumpHelper.jumpAncestralHallMemberManager(getMyContext(), ancestralHallEntity, row,
                        row.isChildRow() ? "第" + rowPosition + "排" : "祖宗排位", member instanceof TempleMember && ((TempleMember) member).isAdd());
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void addLisener() {
        row_manager.setOnClickListener(this);
        attention_user.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.row_manager) {
            AncestralHallPageJumpHelper.jumpAncestralHallRowManager(getMyContext(), ancestralHallEntity);
        } else if (v.getId() == R.id.attention_user) {
            AncestralHallPageJumpHelper.jumpAncestralHallAttentionUser(getMyContext(), ancestralHallEntity);
        }
    }

    @Override
    protected void executeMoreMethod() {
        // Skipped when initData found no hall, since getRows reads the hall's temple id.
        if (ancestralHallEntity != null) {
            getRows();
        }
    }

    @Override
    protected void registerBroadCast() {
        // Both actions share one receiver that reloads all rows and their members, so any member
        // or row change refreshes the whole screen.
        addAutoIntentFilterAction(TempleMember.TEMPLE_MEMBER_ENETIY);
        addAutoIntentFilterAction(AncestralHallRowEntity.ANCESTRALHALL_ROW_ENTITY);
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                getRows();
            }
        });
    }

    private void getRows() {
        new MyRequest("http://service.example/appAncestralTemple/selectAncestralTempleHallRowList", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("获取排位中..").setOtherErrorShowMsg("获取排位失败")
                .addStringParameter("temple_id", ancestralHallEntity.getTemple_id())
                .addStringParameter("limitStart", "0")
                .addStringParameter("limit", "100")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // When refill reports true, a toast says there are no rows; outside public
                        // mode it also points to row management.
                        if (ListUtil.refill(list, result, AncestralHallRowEntity.class)) {
                            showToastShortTime(isPublic ? "暂无排位" : "暂无排位，可在排位管理中添加");
                        }
                        // Rows are drawn first with whatever members they already hold, and each
                        // getMembers call then updates its own row.
                        adapter.notifyDataSetChanged();
                        // Sends one members request per row; each callback finds its row again by
                        // indexOf when it returns.
                        for (AncestralHallRowEntity row : list) {
                            getMembers(row);
                        }
                    }
                });
    }

    /**
     * Fills one row's member list. The row is final so the callback can write to it.
     */
    private void getMembers(final AncestralHallRowEntity row) {
        new MyRequest("http://www.app.example/appAncestralTemple/selectAncestralTempleList", HttpMethod.POST, this)
                .addStringParameter("temple_id", ancestralHallEntity.getTemple_id())
                .addStringParameter("ancestral_hall_row_id", row.getAncestral_hall_row_id())
                .addStringParameter("limitStart", "0")
                .addStringParameter("limit", "100")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        // A false result flag or a null parse leaves the row with an empty list,
                        // so its member list is never null after a reply.
                        List<TempleMember> members = json.getBooleanValue("result") ? JSON.parseArray(json.getString("data"), TempleMember.class) : null;
                        row.setMemberList(members == null ? new ArrayList<TempleMember>() : members);
                        // Looked up at reply time: if the row object is no longer in the list
                        // (index -1), nothing is redrawn.
                        int index = list.indexOf(row);
                        if (index >= 0) {
                            adapter.notifyItemChanged(index);
                        }
                    }
                });
    }
}
