/*
 * Lets the user pick at most five labels from a server-supplied recommended set and their own
 * custom set, then broadcasts the picks back to the previous page. initData seeds the selections
 * passed in by the caller and builds two adapter groups over shared lists, and getData (run on
 * load and on pull-to-refresh) refills those lists in place and re-marks the selected entries.
 * Taps toggle selection through chooseOrCancelLabel, and the trailing add marker opens an input
 * dialog that calls addLabel. Long-pressing a custom label asks for confirmation before
 * deleteLabel removes it on the server. After each change the adapter is refreshed and the
 * had_choose_target summary is recomputed.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.LabelListAdapter;
import com.example.kstxservice.entity.GroupBean;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;
import com.zhouyou.recyclerview.group.GroupedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 选择添加标签页面
 */

public class SelectLabelActivity extends BaseAppCompatActivity {

    /**
     * Recommended labels shown in the first group; the adapter group holds this same list object,
     * so it is only cleared and refilled, never reassigned.
     */
    private List<LabelEntity> listSysLabel;//系统推荐的标签
    /**
     * Selections handed in by the caller under "sys_label", replaced by a snapshot of the
     * on-screen picks on every later refresh; used only to re-mark entries in listSysLabel and may
     * be null if the extra was absent.
     */
    private List<LabelEntity> selectedListSysLabel;//已选择的系统标签
    /**
     * Custom labels shown in the second group, ending with an entry flagged by setAddTarget(true)
     * whenever there are fewer than nine entries; shared with the adapter in the same way as
     * listSysLabel.
     */
    private List<LabelEntity> listCustomLabel;
    /**
     * Same role as selectedListSysLabel, read from the "custom_label" extra.
     */
    private List<LabelEntity> selectedListCustomLabel;//已选择的自定义标签

    private MyTopBar topBar;
    private TextView had_choose_target;//已选标签
    private PullLoadMoreRecyclerView recycler;
    private LabelListAdapter labelListAdapter;//标签列表适配器
    /**
     * Two groups in display order, recommended then custom; the click handlers index into it with
     * groupPosition and childPosition.
     */
    private List<GroupBean> groupBean;
    /**
     * False until the first successful getData; after that, a refresh snapshots the current picks
     * instead of reusing the intent's lists.
     */
    private boolean dataLoaded;//是否已加载过标签数据


    @Override
    protected void setView() {
        setContentView(R.layout.activity_select_label);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        had_choose_target = (TextView) findViewById(R.id.had_choose_target);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        topBar.setTitle("添加标签");
        topBar.setRightTitleStr("保存");
        // The right-hand "保存" action is the only path that sends the selection back; the left
        // action just goes back without broadcasting.
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                onBackPressed();
            }

            @Override
            public void rightLayoutClick() {
                goSaveLabel();
            }
        });


        listSysLabel = new ArrayList<>();
        // Either extra may be missing and leave the field null, which setSelectLabel checks before
        // iterating.
        selectedListSysLabel = intent.getParcelableArrayListExtra("sys_label");
        listCustomLabel = new ArrayList<>();
        selectedListCustomLabel = intent.getParcelableArrayListExtra("custom_label");


        groupBean = new ArrayList<>();
        groupBean.add(new GroupBean("推荐标签(点击选中标签，再次点击取消选中)", "", listSysLabel));
        //添加
        LabelEntity labelAdd = new LabelEntity();
        // This placeholder is never sent to the server; chooseOrCancelLabel opens the add dialog
        // for it instead of toggling selection.
        labelAdd.setAddTarget(true);
        listCustomLabel.add(labelAdd);
        groupBean.add(new GroupBean("作品集(长按删除按钮)", "", listCustomLabel));
        initLabelAdapter();


    }

    /**
     * Sets up a three-column grid with pinned group headers and dividers, routes pull-to-refresh
     * to getData, and attaches the tap and long-press handlers before setting the adapter.
     */
    private void initLabelAdapter() {
        recycler.setGridLayout(3);
        //添加自己的分割线
        PinnedHeaderItemDecoration decoration = new PinnedHeaderItemDecoration.Builder(1)
                .setDividerId(R.drawable.label_divider)
                .enableDivider(true)
                .disableHeaderClick(false)
                .create();
        recycler.addItemDecoration(decoration);
        // Only pull-down refresh is enabled; onLoadMore just ends the loading state because
        // nothing is paged.
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                recycler.setPullLoadMoreCompleted();
            }
        });
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        labelListAdapter = new LabelListAdapter(this, groupBean);

        labelListAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, HelperRecyclerViewHolder holder, int groupPosition, int childPosition, Object payload) {
                LabelEntity labelEntity = null;
                // The child is looked up through groupBean, the same lists the adapter shows;
                // anything that is not a LabelEntity only produces a toast.
                Object obj = groupBean.get(groupPosition).getChildren().get(childPosition);
                if (obj instanceof LabelEntity)
                    labelEntity = (LabelEntity) obj;
                if (labelEntity == null) {
                    showToastShortTime("未获取到标签信息..");
                } else {
                    chooseOrCancelLabel(labelEntity);
                }
            }
        });
        labelListAdapter.setmOnLongClickListener(new GroupedRecyclerViewAdapter.OnLongClickListener() {
            @Override
            public void OnLongClick(GroupedRecyclerViewAdapter adapter, HelperRecyclerViewHolder holder, int groupPosition, int childPosition, Object payload) {
                LabelEntity labelEntity = null;
                Object obj = groupBean.get(groupPosition).getChildren().get(childPosition);
                if (obj instanceof LabelEntity)
                    labelEntity = (LabelEntity) obj;

                if (labelEntity == null) {
                    showToastShortTime("未获取到标签信息..");
                } else {
                    final LabelEntity labelFinal = labelEntity;
                    // The add marker and recommended labels react to a long press exactly as to a
                    // tap; only custom labels can be deleted, and only after the user confirms.
                    if (labelEntity.isAddTarget() || labelEntity.isSysLabel()) {
                        chooseOrCancelLabel(labelEntity);
                    } else {
                        ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "是否确认删除？", "确定", new DialogCallBackAbstract() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                deleteLabel(labelFinal);
                                super.setCancelCallBack(dialog);
                            }
                        }, "取消", null);
                    }

                }
            }
        });

        recycler.setAdapter(labelListAdapter);

    }

    /**
     * Rejects null, id-less and recommended labels locally, then posts the label id with the
     * account id; the list changes only when the response's "result" flag is true.
     */
    public void deleteLabel(final LabelEntity labelEntity) {
        if (userIsNull(true))
            return;
        if (labelEntity == null || StrUtil.isEmpty(labelEntity.getLabel_id()) || labelEntity.isSysLabel()) {
            showToastShortTime("当前标签有误，不能删除");
            return;
        }
        new MyRequest("http://api.service.example/appLabel/deleteCustomLabel", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("label_id", labelEntity.getLabel_id())
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject resultJson = JSON.parseObject(result);
                        boolean success = resultJson.getBoolean("result");
                        if (success) {
                            listCustomLabel.remove(labelEntity);
                            // Deleting frees a slot below the nine-entry cap, so the add marker is
                            // restored at the end if it is missing; for example nine real labels
                            // minus one leaves eight, and the marker brings it back to nine
                            // entries.
                            if (listCustomLabel != null && listCustomLabel.size() < 9) {
                                LabelEntity lastEntity = listCustomLabel.get(listCustomLabel.size() - 1);
                                if (!lastEntity.isAddTarget()) {
                                    //末尾补上添加按钮
                                    LabelEntity labelAdd = new LabelEntity();
                                    labelAdd.setAddTarget(true);
                                    listCustomLabel.add(labelAdd);
                                }
                            }

                            // The summary is rebuilt because the removed label may have been one
                            // of the selected ones.
                            labelListAdapter.notifyDataSetChanged();
                            //更新已选标签字符串
                            had_choose_target.setText(getSelectContentAll());
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the refresh state whether the request succeeded or failed.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }

    /**
     * Posts the typed text; on a true "result" the label the server returns in "data" is parsed
     * and inserted ahead of the add marker.
     */
    public void addLabel(String content) {
        if (userIsNull(true))
            return;
        new MyRequest("http://api.service.example/appLabel/insertCustomLabel", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("添加中..")
                .setOtherErrorShowMsg("添加失败")
                .addStringParameter("content", content)
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject resultJson = JSON.parseObject(result);
                        boolean success = resultJson.getBoolean("result");
                        if (success) {
                            LabelEntity labelEntity = JSON.parseObject(resultJson.getString("data"), LabelEntity.class);
                            // When the custom list is empty the returned label is not inserted.
                            if (listCustomLabel != null && listCustomLabel.size() > 0) {
                                //最后一个可能是添加按钮
                                LabelEntity labelAdd = listCustomLabel.get(listCustomLabel.size() - 1);
                                if (labelAdd.isAddTarget()) {
                                    //集合中移除
                                    listCustomLabel.remove(labelAdd);
                                }
                                // Trace: seven labels plus the marker is eight entries; dropping
                                // the marker and appending gives eight labels, then the marker
                                // returns for nine. With eight labels plus the marker the result
                                // is nine labels and no marker, so no further add is offered.
                                listCustomLabel.add(labelEntity);
                                //不足 9 个时在末尾保留添加按钮
                                if (listCustomLabel.size() < 9) {

                                    // labelAdd still points to the entry that was last before
                                    // insertion, so if it was the marker the same object is put
                                    // back.
                                    if (labelAdd.isAddTarget()) {
                                        listCustomLabel.add(labelAdd);
                                    } else {
                                        //需要添加一个添加
                                        LabelEntity labelEntityAdd = new LabelEntity();
                                        labelEntityAdd.setAddTarget(true);
                                        listCustomLabel.add(labelEntityAdd);
                                    }
                                }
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
     * Fetches both label sets in one request; the "data" object carries "sysLabelArr" and
     * "customLabelArr".
     */
    public void getData() {
        if (userIsNull(true)) {
            recycler.setPullLoadMoreCompleted();
            return;
        }
        new MyRequest("http://api.service.example/appLabel/selectAllLabel", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject resultJson = JSON.parseObject(result);
                        boolean success = resultJson.getBoolean("result");
                        if (success) {
                            JSONObject dataJson = JSON.parseObject(resultJson.getString("data"));
                            List<LabelEntity> listSys = JSON.parseArray(dataJson.getString("sysLabelArr"), LabelEntity.class);
                            List<LabelEntity> listCustom = JSON.parseArray(dataJson.getString("customLabelArr"), LabelEntity.class);
                            // On a refresh, the picks currently on screen are captured before the
                            // lists are cleared so they survive the reload; on the first load the
                            // caller's lists are used instead.
                            if (dataLoaded) {
                                selectedListSysLabel = getSelectLabelList(true);
                                selectedListCustomLabel = getSelectLabelList(false);
                            }
                            // Cleared and refilled in place because the groupBean entries hold
                            // these exact list objects.
                            listSysLabel.clear();
                            listCustomLabel.clear();
                            listSysLabel.addAll(listSys);
                            // A missing or short custom array gets the add marker appended: eight
                            // returned labels become nine entries, while nine or more are left
                            // without a marker.
                            if (listCustom == null || listCustom.size() < 9) {
                                if (listCustom == null)
                                    listCustom = new ArrayList<>();
                                //添加
                                LabelEntity labelAdd = new LabelEntity();
                                labelAdd.setAddTarget(true);
                                listCustom.add(labelAdd);
                            }
                            listCustomLabel.addAll(listCustom);
                            // This must run after the refill: it marks the fresh entries that
                            // match the labels currently selected on this page.
                            setSelectLabel();
                            // Marks the first load as done so the next refresh snapshots the
                            // on-screen selection.
                            dataLoaded = true;
                            labelListAdapter.notifyDataSetChanged();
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

    //设置标签原先选中的
    private void setSelectLabel() {
        //系统标签
        if (selectedListSysLabel != null && selectedListSysLabel.size() > 0) {
            // Matches by label id and marks only entries whose saved copy is still selected; each
            // saved label marks at most its first match, and the nested scan costs saved count
            // times list length.
            for (LabelEntity labelEntity : selectedListSysLabel) {
                for (LabelEntity labelEntityTwo : listSysLabel) {
                    if (labelEntity.getLabel_id().equals(labelEntityTwo.getLabel_id()) && labelEntity.isSelect()) {
                        labelEntityTwo.setSelect(true);
                        break;
                    }
                }
            }
        }
        //自定义标签
        if (selectedListCustomLabel != null && selectedListCustomLabel.size() > 0) {
            for (LabelEntity labelEntity : selectedListCustomLabel) {
                for (LabelEntity labelEntityTwo : listCustomLabel) {
                    if (labelEntity.getLabel_id().equals(labelEntityTwo.getLabel_id()) && labelEntity.isSelect()) {
                        labelEntityTwo.setSelect(true);
                        break;
                    }
                }
            }
        }

    }


    /**
     * Joins the recommended and custom picks, adding a comma only when both parts are non-empty;
     * "A,B" and "C" give "A,B,C", while "" and "C" give "C".
     */
    public String getSelectContentAll() {
        StringBuffer selectContent = new StringBuffer();
        String sysLabelStr = getSelectContent(listSysLabel);
        String customLabelStr = getSelectContent(listCustomLabel);
        if (!StrUtil.isEmpty(sysLabelStr))
            selectContent.append(sysLabelStr);
        if (!StrUtil.isEmpty(customLabelStr)) {
            if (!StrUtil.isEmpty(sysLabelStr))
                selectContent.append(",");
            selectContent.append(customLabelStr);
        }
        return selectContent.toString();
    }


    //获取到已选择的标签id，组合成字符串，多个之间以 , 相隔
    public String getSelectId(List<LabelEntity> listSys) {

        // Appends each selected id followed by a comma, then drops the last character: ids 3 and 7
        // make "3,7," and then "3,7"; with nothing selected the result is an empty string.
        String selectContent = "";
        if (listSys != null && listSys.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (LabelEntity labelEntity : listSys) {
                if (labelEntity.isSelect()) {
                    stringBuffer.append(labelEntity.getLabel_id()).append(",");
                }
            }
            selectContent = stringBuffer.length() > 0 ? stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString() : "";
        }

        return selectContent;
    }

    //获取到已选择的标签内容，组合成字符串，多个之间以 , 相隔
    public String getSelectContent(List<LabelEntity> listSys) {

        // Same trailing-comma handling as getSelectId, but collects each selected label's content
        // text.
        String selectContent = "";
        if (listSys != null && listSys.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (LabelEntity labelEntity : listSys) {
                if (labelEntity.isSelect()) {
                    stringBuffer.append(labelEntity.getContent()).append(",");
                }
            }
            selectContent = stringBuffer.length() > 0 ? stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString() : "";
        }

        return selectContent;
    }


    //点击选择标签或者取消选择标签
    public void chooseOrCancelLabel(LabelEntity labelEntity) {
        // Deselecting is always allowed; selecting a new label is allowed only while canChoose
        // reports fewer than five picks across both groups.
        if (labelEntity.isAddTarget()) {
            //添加
            showAddLabelDialog();
        } else {
            //选中
            if (canChoose() || labelEntity.isSelect()) {
                //如果选中为true，则取消选中
                labelEntity.setSelect(!labelEntity.isSelect());
                // A full refresh redraws both groups, since selection state lives on the shared
                // entities.
                labelListAdapter.notifyDataSetChanged();
                //更新已选标签字符串
                had_choose_target.setText(getSelectContentAll());
            } else {
                showToastShortTime("当前最多可以添加 5 个标签");
            }


        }

    }


    //显示添加标签dialog
    public void showAddLabelDialog() {
        // The dialog is shown first and its window gets the inflated view through setContentView
        // further down, so the custom layout fills the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(getMyContext(), R.style.mydialog).create();
        if (!dialog.isShowing())
            dialog.show();

        Window window = dialog.getWindow();

        View view = View.inflate(getMyContext(), R.layout.add_input_dialog,
                null);
        final EditText label_content = (EditText) view.findViewById(R.id.label_content);
        Button btn_determine = (Button) view.findViewById(R.id.submit);
        Button btn_cancel = (Button) view.findViewById(R.id.cancael);

        //允许对话框中的输入框弹出软键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        btn_determine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Only an empty trimmed input is rejected here; otherwise the text goes to
                // addLabel and the dialog closes without waiting for the request.
                String content = label_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToastShortTime("请输入不超过4个字的标签");
                } else {
                    addLabel(StrUtil.getEmptyStrByNoEnter(content));
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });


        window.setContentView(view);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Makes the dialog slightly translucent and, together with FLAG_DIM_BEHIND below, dims the
        // page behind it.
        layoutParams.alpha = 0.97f;
        layoutParams.dimAmount = 0.7f;

        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        window.setWindowAnimations(R.style.DialogAnimation);

    }


    /**
     * 是否可以添加标签
     */
    public boolean canChoose() {
        // Counts selected entries in both lists; the add marker is never toggled, so it never
        // counts. With three recommended and one custom pick the total is four and one more is
        // allowed; at five further selection is refused.
        boolean can = false;
        int sysCount = 0;
        for (LabelEntity labelEntity : listSysLabel)
            if (labelEntity.isSelect())
                sysCount++;

        int customCount = 0;

        for (LabelEntity labelEntity : listCustomLabel)
            if (labelEntity.isSelect())
                customCount++;

        if (customCount + sysCount < 5)
            can = true;

        return can;


    }

    //是否系统标签（true：系统标签；false：自定义标签）
    private ArrayList<LabelEntity> getSelectLabelList(boolean isSysLabel) {
        // Builds a new ArrayList of the selected entries from the chosen group, the list type that
        // putParcelableArrayListExtra accepts.
        ArrayList<LabelEntity> listSelect = new ArrayList<>();
        List<LabelEntity> list = isSysLabel ? listSysLabel : listCustomLabel;
        for (LabelEntity labelEntity : list) {
            if (labelEntity.isSelect()) {
                listSelect.add(labelEntity);
            }
        }
        return listSelect;
    }


    //广播已选标签并返回前一页
    private void goSaveLabel() {
        // Sends the picks under the same "sys_label" and "custom_label" keys that initData reads,
        // so a later launch can hand them back in.
        Intent intent = new Intent();
        intent.setAction(getPrePageBroadcastre());
        intent.putParcelableArrayListExtra("sys_label", getSelectLabelList(true));
        intent.putParcelableArrayListExtra("custom_label", getSelectLabelList(false));
        // The key of this true flag is whatever string the caller passed as its "Action" extra.
        intent.putExtra(getMyIntent().getStringExtra("Action"), true);
        sendMyBroadCast(intent);
        myFinish();

    }

}
