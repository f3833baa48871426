/*
 * Lets a logged-in user choose labels for one event: it loads recommended (system) labels and the
 * user's own custom labels from the server, toggles their selection under a shared cap, creates or
 * deletes custom labels, and saves the chosen label ids. onCreate reads the user from the local
 * database and the launch extras, builds two adapter groups over listSysLabel and listCustomLabel,
 * then requests data. Every later network callback changes those same list objects in place and
 * calls notifyDataSetChanged on the one adapter. While the custom group is below its size limit,
 * it ends with an addTarget placeholder entry that opens the input dialog when tapped. A broadcast
 * receiver registered under this class's simple name receives the panel list picked in
 * ContentAddInPanelsActivity.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.LabelListAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.constans.IntermediateBond;
import com.example.kstxservice.entity.GroupBean;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;
import com.zhouyou.recyclerview.group.GroupedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/***
 * 添加标签
 * */
public class AddLabelActivity extends AppCompatActivity {

    /**
     * The title label above the panel picker; it is hidden together with the picker when a panel
     * entity arrives in the launch intent.
     */
    private TextView choose_panels_title;
    /**
     * Shows the comma-joined names of the chosen panels and opens the panel picker when tapped.
     */
    private TextView had_choose_panles;
    /**
     * Shows the comma-joined contents of every selected label, system labels first, refreshed
     * after each toggle, load or delete.
     */
    private TextView had_choose_target;

    /**
     * Hidden in initData when the launch intent carries a HistoryMuseumPanelsEntity.
     */
    private ImageView next_step;

    /**
     * Single adapter over groupBean; every change to the label lists is followed by
     * notifyDataSetChanged on it.
     */
    private LabelListAdapter labelListAdapter;

    /**
     * Three-column grid with pinned group headers; pull-to-refresh reloads from the server and
     * load-more is switched off.
     */
    private PullLoadMoreRecyclerView recycler;

    private MyTopBar topBar;
    //static 启动方式
    public static String OPERATION_STATUS = "operation_status";
    /**
     * Static fields are overwritten from the intent in initData, so they hold the values of the
     * most recently created instance and default to 1 when an extra is missing.
     */
    public static int NOW_OPERATION_STATUS = 1;

    public static String OPERATION_TARGET = "operation_target";
    public static String OPERATION_SECOND_TARGET = "operation_second_target";
    /**
     * Also picks the top-bar button text, the panel-picker event_type and the branch taken after a
     * successful save.
     */
    public static int TARGET_TYPE = 1;//当前要操作的是哪个目标，视频，报告，声音
    public static int SENDBROADCASE_TARGET_TYPE = 1;//从涉及到操作出地时候，要获取哪个模块的数据，目前只有声音有这个判断，选择历史时会用到这个
    //数据源
    private List<GroupBean> groupBean;
    private List<LabelEntity> listSysLabel; //系统标签
    private List<LabelEntity> listCustomLabel; //自定义标签
    /**
     * Filled in place by getData, but replaced by a new list object (possibly null) when the panel
     * broadcast arrives.
     */
    private List<HistoryMuseumPanelsEntity> panelArrList;

    public UserEntity user;

    /**
     * Taken from the need_refresh extra; when true, a back press sends a refresh broadcast.
     */
    public boolean prePageNeedRefresh = false;

    /**
     * From the "id" extra and null when it is absent; goSaveLabel refuses to send when it is
     * empty.
     */
    public String event_id = "";
    public FamilyLiteOrm mDateBase;

    /**
     * Passed in by the caller when a panel is already fixed; its presence hides the panel-picking
     * controls.
     */
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_label_and_music);
        // A null user means nobody is logged in, and every request method checks for this before
        // sending anything.
        mDateBase = new FamilyLiteOrm(this, "User.db");
        user = mDateBase.getUser(UserEntity.class);
        // The order matters: views must exist before initData writes to them, and the lists and
        // adapter must exist before getData fills them.
        initView();
        initData();
        addListener();
        getData();
        registerBroadCast();
        ScreenUtil.setFirstStatusBarBackground(this);
    }

    private void initView() {
        topBar = findViewById(R.id.topBar);
        next_step = findViewById(R.id.next_step);
        choose_panels_title = findViewById(R.id.choose_panels_title);
        had_choose_target = findViewById(R.id.had_choose_target);
        had_choose_panles = findViewById(R.id.had_choose_panles);
        recycler = findViewById(R.id.recycler);
    }

    private void initData() {
        Intent intent = getIntent();
        NOW_OPERATION_STATUS = intent.getIntExtra(OPERATION_STATUS, 1);
        TARGET_TYPE = intent.getIntExtra(OPERATION_TARGET, 1);
        // Falls back to TARGET_TYPE, so without this extra both broadcast target and save target
        // are the same.
        SENDBROADCASE_TARGET_TYPE = intent.getIntExtra(OPERATION_SECOND_TARGET, TARGET_TYPE);
        event_id = intent.getStringExtra("id");
        prePageNeedRefresh = intent.getBooleanExtra("need_refresh", false);
        historyMuseumPanelsEntity = intent.getParcelableExtra("HistoryMuseumPanelsEntity");
        // The panel name is still written to the text view even though the view itself is then
        // hidden.
        if (historyMuseumPanelsEntity != null) {
            had_choose_panles.setText(historyMuseumPanelsEntity.getEvent_name());
            next_step.setVisibility(View.GONE);
            choose_panels_title.setVisibility(View.GONE);
            had_choose_panles.setVisibility(View.GONE);
        }
        //标题
        topBar.setTitle("添加标签");
        // Both texts trigger the same goSaveLabel; what happens after the save depends on
        // TARGET_TYPE again.
        if (TARGET_TYPE == 1) {
            topBar.setRightTitleStr("保存");
        } else {
            topBar.setRightTitleStr("下一步");
        }
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {

            @Override
            public void leftLayoutClick() {
                //返回
                onBackPressed();
            }

            @Override
            public void rightLayoutClick() {
                goSaveLabel();
            }
        });
        // getData and the network callbacks later clear and refill these same list objects instead
        // of replacing them.
        listSysLabel = new ArrayList<>();
        listCustomLabel = new ArrayList<>();
        panelArrList = new ArrayList<>();
        groupBean = new ArrayList<>();
        groupBean.add(new GroupBean("推荐标签(点击选中标签，再次点击取消选中)", "", listSysLabel));
        // Placeholder entry, so the custom group shows an add button before the server responds.
        LabelEntity labelEntity = new LabelEntity();
        labelEntity.setAddTarget(true);
        listCustomLabel.add(labelEntity);
        groupBean.add(new GroupBean("自定义标签(长按删除按钮)", "", listCustomLabel));
        //设置适配器数据源
        initLabelAdapter();
    }

    /**
     * 设置标签适配器
     * */
    private void initLabelAdapter() {
        recycler.setGridLayout(3);
        // Pins group headers while scrolling and draws dividers from label_divider.
        PinnedHeaderItemDecoration decoration = new PinnedHeaderItemDecoration.Builder(1)
                .setDividerId(R.drawable.label_divider)
                .enableDivider(true)
                .disableHeaderClick(false)
                .create();
        recycler.addItemDecoration(decoration);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // Paging is not used, so load-more only stops the loading indicator.
                recycler.setPullLoadMoreCompleted();
            }
        });

        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        labelListAdapter = new LabelListAdapter(this, groupBean);
        labelListAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, HelperRecyclerViewHolder holder, int groupPosition, int childPosition, Object data) {
                // The item is looked up through groupBean by position rather than taken from the
                // data argument; non-LabelEntity items only show a toast.
                Object object = groupBean.get(groupPosition).getChildren().get(childPosition);
                LabelEntity labelEntity = null;
                if (object instanceof LabelEntity) labelEntity = (LabelEntity) object;
                if (labelEntity == null) {
                    MyToast.makeText(AddLabelActivity.this, "未获取到标签信息..", Toast.LENGTH_SHORT);
                } else {
                    chooseOrCancelLabel(labelEntity);
                }
            }
        });
        // A long press on the placeholder or a system label acts like a tap; on a custom label it
        // asks for confirmation and then deletes it on the server.
        labelListAdapter.setmOnLongClickListener(new GroupedRecyclerViewAdapter.OnLongClickListener() {
            @Override
            public void OnLongClick(GroupedRecyclerViewAdapter adapter, HelperRecyclerViewHolder holder, int groupPosition, int childPosition, Object data) {
                Object object = groupBean.get(groupPosition).getChildren().get(childPosition);
                LabelEntity labelEntity;
                if (object instanceof LabelEntity) labelEntity = (LabelEntity) object;
                else {
                    MyToast.makeText(AddLabelActivity.this, "未获取到标签信息..", Toast.LENGTH_SHORT);
                    return;
                }
                if (labelEntity == null) {
                    MyToast.makeText(AddLabelActivity.this, "未获取到标签信息..", Toast.LENGTH_SHORT);
                } else {
                    //添加按钮或系统标签，直接切换选中状态
                    if (labelEntity.isAddTarget() || labelEntity.isSysLabel()) {
                        chooseOrCancelLabel(labelEntity);
                    } else {
                        //自定义标签，确认后删除
                        ConnectSetDialog.showCustom(AddLabelActivity.this,
                                "温馨提示", "是否确认删除？",
                                "确定", new DialogCallBackAbstract() {
                                    @Override
                                    public void onClick(AlertDialog dialog) {
                                        // Runs only after the user confirms in the dialog; the
                                        // list is changed only once the server reports success.
                                        deleteLabel(labelEntity);
                                        super.setCancelCallBack(dialog);
                                    }
                                },
                                "取消", null);
                    }
                }
            }
        });
        recycler.setAdapter(labelListAdapter);
    }

    /***
     * 注册广播
     * */
    LabelBroadcastReceiver labelBroadcastReceiver;
    public void registerBroadCast() {
        // Reacts only when need_refresh is true in the broadcast, then replaces the panel list and
        // rewrites the panel-name text.
        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                boolean needRefresh = intent.getBooleanExtra("need_refresh", false);
                if (needRefresh) {
                    // May become null when the broadcast has no data extra;
                    // getSelectPanelsContentAll then returns an empty string.
                    panelArrList = intent.getParcelableArrayListExtra("data");
                    setPanelsName();
                }
            }
        }, this);
        // The action is this class's simple name, the same string that addListener passes to
        // ContentAddInPanelsActivity as the BroadcastReceiver extra.
        labelBroadcastReceiver.registerBroadcastByAction(getClass().getSimpleName());
    }

    /**
     * 设置标签选中，取消状态
     */
    public void chooseOrCancelLabel(LabelEntity labelEntity) {
        // The placeholder is never selected; tapping it only opens the input dialog.
        if (labelEntity.isAddTarget()) {
            //添加标签
            showAddLabelDialog();
        } else {
            // Deselecting is always allowed, but selecting needs canChoose. For example, if the
            // cap were 5 and five labels are selected, tapping a sixth shows the toast, while
            // tapping a selected one deselects it and leaves four.
            if (canChoose() || labelEntity.isSelect()) {
                labelEntity.setSelect(!labelEntity.isSelect());
                labelListAdapter.notifyDataSetChanged();
                had_choose_target.setText(getSelectContentAll());
            } else {
                MyToast.makeText(AddLabelActivity.this, "当前最多可以添加 5 个标签", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 检测是否可以点击
     */
    public boolean canChoose() {
        // Counts the selected entries across both groups; the placeholder is never counted because
        // chooseOrCancelLabel never sets its selection.
        int sysCount = 0;
        for (LabelEntity labelEntity : listSysLabel) {
            sysCount = labelEntity.isSelect() ? sysCount + 1 : sysCount;
        }
        int customCount = 0;
        for (LabelEntity labelEntity : listCustomLabel) {
            customCount = labelEntity.isSelect() ? customCount + 1 : customCount;
        }
        // Strictly less than, so at exactly ADD_LABEL_MAX_NUM selections no new selection is
        // allowed.
        if (customCount + sysCount < Constants.ADD_LABEL_MAX_NUM) {
            return true;
        }
        return false;
    }

    /***
     * 获取已经选择的名称
     * */
    public String getSelectPanelsContentAll() {
        String content = "";
        // A null or empty list gives "". Otherwise names are joined with commas and the trailing
        // comma is removed, so panels A and B give "A,B".
        if (panelArrList != null && panelArrList.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (HistoryMuseumPanelsEntity panelsEntity : panelArrList) {
                stringBuffer.append(StrUtil.getEmptyStr(panelsEntity.getEvent_name())).append(",");
            }
            // The buffer is never empty inside this branch because each panel adds at least a
            // comma.
            content = stringBuffer.length() > 0 ? stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString() : stringBuffer.toString();
        }
        return content;
    }

    /**
     * 获取选中的标签内容
     */
    public String getSelectContentAll() {
        // Joins system then custom contents, with a comma only when both are non-empty: system
        // "a,b" plus custom "c" gives "a,b,c", and custom only gives "c".
        StringBuffer stringBuffer = new StringBuffer();
        String content1 = getSelectContent(listSysLabel);
        String content2 = getSelectContent(listCustomLabel);
        if (!StrUtil.isEmpty(content1)) {
            stringBuffer.append(content1);
        }
        if (!StrUtil.isEmpty(content2)) {
            if (!StrUtil.isEmpty(content1)) {
                stringBuffer.append(",");
            }
            stringBuffer.append(content2);
        }
        return stringBuffer.toString();
    }

    /**
     * 获取选中的标签id
     */
    public String getSelectId(List<LabelEntity> list) {
        // Returns the comma-joined label_id of each selected entry, or "" when the list is null,
        // empty or has no selection; goSaveLabel sends this.
        String id = "";
        if (list != null && list.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (LabelEntity labelEntity : list) {
                if (labelEntity.isSelect()) {
                    stringBuffer.append(labelEntity.getLabel_id()).append(",");
                }
            }
            id = stringBuffer.length() > 0 ? stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString() : "";
        }
        return id;
    }

    /**
     * 获取选中的标签内容
     */
    public String getSelectContent(List<LabelEntity> list) {
        // Same join as getSelectId but over getContent, giving display text instead of ids.
        String content = "";
        if (list != null && list.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (LabelEntity labelEntity : list) {
                if (labelEntity.isSelect()) {
                    stringBuffer.append(labelEntity.getContent()).append(",");
                }
            }
            content = stringBuffer.length() > 0 ? stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString() : stringBuffer.toString();
        }
        return content;
    }

    private void addListener() {
        had_choose_panles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择正确的数据源
                String type = getIntent().getStringExtra("type");
                int event_type = 0;
                // Maps TARGET_TYPE to the picker's event_type: 1 gives 3 when type is "1" and 4
                // otherwise, 2 gives 1, 3 gives 2, and any other value gives 0.
                switch (TARGET_TYPE) {
                    case 1:
                        event_type = ("1".equals(type) ? 3 : 4);
                        break;
                    case 2:
                        event_type = 1;
                        break;
                    case 3:
                        event_type = 2;
                        break;
                    default:
                        break;
                }
                Intent intent = new Intent(AddLabelActivity.this, ContentAddInPanelsActivity.class);
                // Tells the picker which broadcast action to send back on, which ties it to the
                // receiver registered in registerBroadCast.
                intent.putExtra("BroadcastReceiver", AddLabelActivity.this.getClass().getSimpleName());
                intent.putExtra("event_type", String.valueOf(event_type));
                intent.putExtra("event_id", event_id);
                startActivity(intent);
            }
        });
    }

    /**
     * 查询已获取的标签数据
     */
    public void getData() {
        // Without a logged-in user nothing is requested and the pull-refresh indicator is left as
        // it is.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        //选择正确的数据源
        String type = getIntent().getStringExtra("type");
        // A different mapping from the panel picker: TARGET_TYPE 1 sends 1 when type is "1" and 7
        // otherwise, and any other TARGET_TYPE is sent unchanged, so 3 sends "3".
        int event_type = TARGET_TYPE == 1 ? ("1".equals(type) ? 1 : 7) : TARGET_TYPE;
        new MyRequest("http://www.app.example/appLabel/selectLabel", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("event_id", event_id)
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("event_type", String.valueOf(event_type))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject.getBoolean("result")) {
                            JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                            List<LabelEntity> listSystem = JSON.parseArray(dataObject.getString("sysLabelArr"), LabelEntity.class);
                            List<LabelEntity> listCustom = JSON.parseArray(dataObject.getString("customLabelArr"), LabelEntity.class);
                            List<HistoryMuseumPanelsEntity> panelsList = JSON.parseArray(dataObject.getString("panelArr"), HistoryMuseumPanelsEntity.class);
                            // All three lists are emptied and rebuilt from the response, so local
                            // selections and the placeholder are replaced by server data.
                            listSysLabel.clear();
                            listCustomLabel.clear();
                            panelArrList.clear();
                            listSysLabel.addAll(listSystem);
                            // The placeholder is appended only while there are fewer real custom
                            // labels than CUSTTOM_LABEL_NUM; at the limit there is no add button.
                            if (listCustom == null || listCustom.size() < Constants.CUSTTOM_LABEL_NUM) {
                                if (listCustom == null) {
                                    listCustom = new ArrayList<>();
                                }
                                LabelEntity labelEntity = new LabelEntity();
                                labelEntity.setAddTarget(true);
                                listCustom.add(labelEntity);
                            }
                            listCustomLabel.addAll(listCustom);
                            labelListAdapter.notifyDataSetChanged();
                            // The summary reflects whichever parsed entries arrive already marked
                            // as selected.
                            had_choose_target.setText(getSelectContentAll());
                            // When the response has no panels, panelArrList stays empty but the
                            // panel text keeps whatever it showed before.
                            if (panelsList != null && panelsList.size() > 0) {
                                panelArrList.addAll(panelsList);
                                setPanelsName();
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after success or failure, so the pull-refresh spinner always stops.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    private void setPanelsName() {
        had_choose_panles.setText(getSelectPanelsContentAll());
    }

    /**
     * 添加标签
     */
    public void addLabel(final String content) {
        // Sends the trimmed content from the dialog; the new label is shown only after the server
        // returns it.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(AddLabelActivity.this, "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        new MyRequest("http://www.app.example/appLabel/insertCustomLabel", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("content", content)
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject.getBoolean("result")) {
                            LabelEntity labelEntity = JSON.parseObject(jsonObject.getString("data"), LabelEntity.class);
                            if (listCustomLabel != null && listCustomLabel.size() > 0) {
                                // Removes the placeholder from the end, appends the new label,
                                // then puts the same placeholder back if the list is still below
                                // the limit. For example, with a limit of four and two labels plus
                                // the placeholder, the list drops to 2, grows to 3, and since 3 <
                                // 4 gets the placeholder back, ending with 4 entries.
                                LabelEntity lastLabel = listCustomLabel.get(listCustomLabel.size() - 1);
                                if (lastLabel.isAddTarget()) {
                                    listCustomLabel.remove(lastLabel);
                                }
                                listCustomLabel.add(labelEntity);
                                if (listCustomLabel.size() < Constants.CUSTTOM_LABEL_NUM) {
                                    if (lastLabel.isAddTarget()) {
                                        listCustomLabel.add(lastLabel);
                                    } else {
                                        LabelEntity newLabel = new LabelEntity();
                                        labelEntity.setAddTarget(true);
                                        listCustomLabel.add(newLabel);
                                    }
                                }
                                // Notifies the adapter only when the list had at least one entry
                                // before the insert.
                                labelListAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 保存标签
     */
    public void goSaveLabel() {
        // The login and event_id checks happen before any request, and each shows its own toast.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(AddLabelActivity.this, "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        if (StrUtil.isEmpty(event_id)) {
            MyToast.makeText(AddLabelActivity.this, "操作失败", Toast.LENGTH_SHORT);
            return;
        }
        // Selected system label ids are sent as "label" and selected custom ones as
        // "custom_label"; either may be "".
        String selectSys = getSelectId(listSysLabel);
        String selectCustom = getSelectId(listCustomLabel);
        new MyRequest("http://www.app.example/appLabel/saveCustomLabel", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("保存中..")
                .setOtherErrorShowMsg("保存失败")
                .addStringParameter("event_id", event_id)
                .addStringParameter("event_type", String.valueOf(TARGET_TYPE))
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("custom_label", selectCustom)
                .addStringParameter("label", selectSys)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject.getBoolean("result")) {
                            // For TARGET_TYPE 1, a pending Intent stored under "video" in
                            // IntermediateBond is taken out, started, and this screen finishes;
                            // otherwise a refresh broadcast for the second target type is sent and
                            // the screen finishes.
                            if (TARGET_TYPE == 1) {

                                IntermediateBond.getInstance().setContext(AddLabelActivity.this);
                                Object object = IntermediateBond.getInstance().getData("video");
                                if (object != null && object instanceof Intent) {
                                    Intent intent = ((Intent) object);
                                    if (intent != null) {
                                        IntermediateBond.getInstance().remove("video");
                                        startActivity(intent);
                                        finish();
                                        return;
                                    }
                                }

                                //从声音设置标签获得
                                LabelBroadcastReceiver.sendBroadcast(SENDBROADCASE_TARGET_TYPE, AddLabelActivity.this, true);
                                finish();
                            } else {
                                //不是，开始添加主题音乐
                                MyApplication.mapNeedDestory.put(AddLabelActivity.class.getSimpleName(), AddLabelActivity.this);
                                Intent intent = new Intent(AddLabelActivity.this, AddThemeMusicActivity.class);
                                intent.putExtra(OPERATION_TARGET, TARGET_TYPE);
                                intent.putExtra("need_refresh", true);
                                intent.putExtra("id", event_id);
                                intent.putExtra(OPERATION_SECOND_TARGET, SENDBROADCASE_TARGET_TYPE);
                                startActivity(intent);
                            }

                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 删除标签
     */
    public void deleteLabel(final LabelEntity labelEntity) {
        // Rejects system labels and entries without a label_id, such as the add placeholder,
        // before contacting the server.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(AddLabelActivity.this, "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        if (labelEntity == null || StrUtil.isEmpty(labelEntity.getLabel_id()) || labelEntity.isSysLabel()) {
            MyToast.makeText(AddLabelActivity.this, "当前标签有误，不能删除", Toast.LENGTH_SHORT);
            return;
        }
        new MyRequest("http://www.app.example/appLabel/deleteCustomLabel", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("label_id", labelEntity.getLabel_id())
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject.getBoolean("result")) {
                            // After removal, a placeholder is appended only when the list is below
                            // the limit and does not already end with one. For example, with a
                            // full list and no placeholder, deleting one label brings the add
                            // button back.
                            listCustomLabel.remove(labelEntity);
                            if (listCustomLabel != null && listCustomLabel.size() < Constants.CUSTTOM_LABEL_NUM && !listCustomLabel.get(listCustomLabel.size() - 1).isAddTarget()) {
                                LabelEntity addTargetLabel = new LabelEntity();
                                addTargetLabel.setAddTarget(true);
                                listCustomLabel.add(addTargetLabel);
                            }
                            labelListAdapter.notifyDataSetChanged();
                            // The deleted label may have been selected, so the summary text is
                            // rebuilt.
                            had_choose_target.setText(getSelectContentAll());
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 展示添加标签对话框
     */
    public void showAddLabelDialog() {
        // The dialog is shown first so its window exists; the window content is then replaced with
        // the inflated input layout.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.mydialog).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        View view = View.inflate(this, R.layout.add_input_dialog, null);
        final EditText label_content = view.findViewById(R.id.label_content);
        Button submit = view.findViewById(R.id.submit);
        Button cancael = view.findViewById(R.id.cancael);
        // Clearing this flag lets the EditText inside the AlertDialog bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness after trimming is checked here; the request itself is
                // asynchronous, so the dialog closes before the server answers.
                String content = label_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    MyToast.makeText(AddLabelActivity.this, "请输入不超过4个字的标签", Toast.LENGTH_SHORT);
                } else {
                    //添加标签
                    addLabel(StrUtil.getEmptyStrByNoEnter(content));

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }
            }
        });
        cancael.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });
        window.setContentView(view);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Makes the dialog slightly translucent and dims the screen behind it.
        layoutParams.alpha = 0.97f;
        layoutParams.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    @Override
    public void onBackPressed() {
        // Only when the caller asked for a refresh does it broadcast to the second target type;
        // IntermediateBond map data is always cleared before finishing.
        if (prePageNeedRefresh) {
            LabelBroadcastReceiver.sendBroadcast(SENDBROADCASE_TARGET_TYPE, AddLabelActivity.this, true);
        }
        IntermediateBond.getInstance().removeMapData();
        finish();
    }

}
