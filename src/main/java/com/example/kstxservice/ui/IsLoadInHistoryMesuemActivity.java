/*
 * Lets the user decide whether an event is loaded into a history museum and which panels are
 * loaded. The choice is held in isLoadMesuem as an enum type string, and the yes/no rows and
 * initData keep the check icons and the panel row in sync with it. Save broadcasts the choice to
 * the previous page with need_refresh true. Picking panels opens MyHistoryMuseumListActivity,
 * whose selection comes back through this screen's registered receiver. That receiver updates the
 * label and forwards the panels with need_refresh false.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择是否载入历史博物馆
 */
public class IsLoadInHistoryMesuemActivity extends BaseAppCompatActivity{

    /**
     * choose_load_rl, the panel picker row, is visible only while the "load in" option is
     * selected.
     */
    private RelativeLayout yes_content_rl,no_rl,choose_load_rl;
    private ImageView yes_img,no_img;
    /**
     * Holds the current choice as a CorrelationServiceTypeEnum type string, starts from the "type"
     * extra and is sent on save.
     */
    private String isLoadMesuem;
    private TextView had_load_in_mesuem_tv,load_in_mesuem_tv;
    private MyTopBar topBar;
    private String loadMesuemName,eventType,eventId;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_is_load_in_history_mesuem);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("载入馆");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                // The broadcast goes to the action from getPrePageBroadcastre and carries a true
                // boolean extra keyed by the "Action" string this screen was started with.
                Intent intent = new Intent();
                intent.putExtra("need_refresh",true);
                intent.putExtra("type",isLoadMesuem);
                intent.setAction(getPrePageBroadcastre());
                intent.putExtra(getMyIntent().getStringExtra("Action"),true);
                sendMyBroadCast(intent);
                myFinish();
            }
        });
        yes_content_rl = (RelativeLayout) findViewById(R.id.yes_content_rl);
        no_rl = (RelativeLayout) findViewById(R.id.no_rl);
        choose_load_rl = (RelativeLayout) findViewById(R.id.choose_load_rl);
        yes_img = (ImageView) findViewById(R.id.yes_img);
        no_img = (ImageView) findViewById(R.id.no_img);
        load_in_mesuem_tv = (TextView) findViewById(R.id.load_in_mesuem_tv);
        had_load_in_mesuem_tv = (TextView) findViewById(R.id.had_load_in_mesuem_tv);
    }

    @Override
    protected void initData() {
        Intent intent = getMyIntent();
        isLoadMesuem = intent.getStringExtra("type");
        loadMesuemName = intent.getStringExtra("data");
        eventType = intent.getStringExtra("event_type");
        eventId =  intent.getStringExtra("event_id");
        // Label falls back to "无" when no panel names were passed in.
        had_load_in_mesuem_tv.setText("已载入的展板："+(StrUtil.isEmpty(loadMesuemName)?"无":loadMesuemName));
        // The two checks are independent; a type matching neither leaves the icons and the panel
        // row as the layout defines them.
        if(CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_IN_HISTORY_HUSEUM.getType().equals(isLoadMesuem)){
            yes_img.setImageResource(R.drawable.check_red_60_60);
            choose_load_rl.setVisibility(View.VISIBLE);
            yes_img.setVisibility(View.VISIBLE);
            no_img.setVisibility(View.GONE);
        }
        if(CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_OUT_HISTORY_HUSEUM.getType().equals(isLoadMesuem)){
            no_img.setImageResource(R.drawable.check_red_60_60);
            choose_load_rl.setVisibility(View.GONE);
            yes_img.setVisibility(View.GONE);
            no_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void addLisener() {
        yes_content_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row click updates the state and the visibility together, matching the
                // corresponding branch in initData.
                isLoadMesuem = CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_IN_HISTORY_HUSEUM.getType();
                yes_img.setImageResource(R.drawable.check_red_60_60);
                choose_load_rl.setVisibility(View.VISIBLE);
                no_img.setVisibility(View.GONE);
                yes_img.setVisibility(View.VISIBLE);
            }
        });

        no_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLoadMesuem = CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_OUT_HISTORY_HUSEUM.getType();
                no_img.setImageResource(R.drawable.check_red_60_60);
                choose_load_rl.setVisibility(View.GONE);
                yes_img.setVisibility(View.GONE);
                no_img.setVisibility(View.VISIBLE);
            }
        });

        load_in_mesuem_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes this screen's class name under "BroadcastReceiver" and forwards the
                // Action and event extras it received.
                Intent intent = new Intent(getMyContext(), MyHistoryMuseumListActivity.class);
                intent.putExtra("Action",getMyIntent().getStringExtra("Action"));
                intent.putExtra("set_panels_select",true);
                intent.putExtra("BroadcastReceiver",getMyClassName());
                intent.putExtra("event_id",getMyIntent().getStringExtra("event_id"));
                intent.putExtra("event_type",getMyIntent().getStringExtra("event_type"));
                intent.putExtra("",MyHistoryMuseumListActivity.SHOW_MYSELF_CREATE);
                intent.putExtra("type", HistoryMuseumEntity.CREATE_BY_MYSELF);
                myStartActivity(intent);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {

    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // A missing set_panels_select extra counts as true, so the panel data is
                // processed.
                boolean isSetPanels = intent.getBooleanExtra("set_panels_select",true);
                if(isSetPanels){
                    ArrayList<HistoryMuseumPanelsEntity> entities =  intent.getParcelableArrayListExtra("data");
                    // Label shows the joined names of the received panels, or "无" when the list is
                    // null or empty.
                    String loadInboardName = getSelectPrePanelsContentAll(entities);
                    had_load_in_mesuem_tv.setText("已载入的展板："+ (StrUtil.isEmpty(loadInboardName) ? "无" : loadInboardName));
                    // Forwards the selected panels straight to the previous page; need_refresh is
                    // false here, unlike the true sent on save.
                    Intent intent1 = new Intent();
                    intent1.putExtra("need_refresh",false);
                    intent1.putParcelableArrayListExtra("data",entities);
                    intent1.setAction(getPrePageBroadcastre());
                    intent1.putExtra(getMyIntent().getStringExtra("Action"),true);
                    sendMyBroadCast(intent1);
                }
            }
        });
    }

    /**
     * 获取已选择展板名称集合
     */
    public String  getSelectPrePanelsContentAll(List<HistoryMuseumPanelsEntity> choosePanelsDatas) {

        // Joins the panels' event names with commas, e.g. names A and B give "A,B"; a null or
        // empty list returns "", and a null name contributes an empty segment via getEmptyStr.
        StringBuffer sbBuf = new StringBuffer();
        String res = "";
        if (choosePanelsDatas != null && choosePanelsDatas.size() > 0) {
            for (HistoryMuseumPanelsEntity entity : choosePanelsDatas) {
                sbBuf.append(StrUtil.getEmptyStr(entity.getEvent_name()) + ",");
            }
            if (sbBuf.length() > 0) {
                // Removes the trailing comma left by the loop.
                sbBuf.deleteCharAt(sbBuf.length() - 1);
                res = sbBuf.toString();
            } else {
                res = sbBuf.toString();
            }
        }
        return res;
    }
}
