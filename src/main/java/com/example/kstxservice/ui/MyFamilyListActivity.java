/*
 * Lists the user's family trees and handles the item buttons the adapter reports through
 * MyFamilyTreeItemInterface: set default, rename and delete. Each button sends a POST to its own
 * endpoint and updates local state once the server confirms. Tapping a row either broadcasts the
 * chosen tree back to the caller in select mode, or makes it the app's current tree in
 * MyApplication's static fields and sends the main screen to its family-tree tab. getData reloads
 * the whole list from executeMoreMethod and whenever the add screen returns code 18.
 */
package com.example.kstxservice.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyFamilyListAdapter;
import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyFamilyTreeItemInterface;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ListUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的家谱：列表、设为默认、编辑、删除，创建或加入家谱；isSelect 时点选一本家谱广播给调用页
 */
public class MyFamilyListActivity extends BaseAppCompatActivity implements MyFamilyTreeItemInterface {
    /**
     * Used both as the request code and as the expected result code. onActivityResult compares
     * only resultCode, so a reload happens only when the add screen finishes with 18.
     */
    private static final int ADD_FAMILY_TREE = 18;
    private MyTopBar topBar;
    private ListView listView;
    private List<FamilyTreeEntity> list = new ArrayList<>();
    private MyFamilyListAdapter adapter;
    private boolean isSelect;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_family_list);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initData() {
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        topBar.setTitle(isSelect ? "选择家谱" : "我的家谱");
        topBar.setRightTitleStr("添加");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                startActivityForResult(new Intent(getMyContext(), AddFamilyTreeActivity.class), ADD_FAMILY_TREE);
            }
        });
        // With no user the screen closes before any adapter is created.
        if (userIsNull(true)) {
            myFinish();
            return;
        }
        setAdapter();
        // The caller can ask to open the add screen straight away.
        if (getIntent().getBooleanExtra("need_to_createpage", false)) {
            startActivityForResult(new Intent(getMyContext(), AddFamilyTreeActivity.class), ADD_FAMILY_TREE);
        }
    }

    private void setAdapter() {
        // The adapter gets the current user when it is built, which is why setAdapter runs again
        // after the default tree changes.
        adapter = new MyFamilyListAdapter(getMyContext(), list, DisplayImageOptions.createSimple(), getUser_2());
        adapter.setMyFamilyTreeItemI(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void addLisener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onFamilyTreeClick(list.get(position));
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // Unlike the check in initData, this one passes false and silently skips loading when
        // there is no user.
        if (!userIsNull(false)) {
            getData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ADD_FAMILY_TREE) {
            getData();
        }
    }

    private void onFamilyTreeClick(FamilyTreeEntity entity) {
        Intent intent = new Intent();
        if (isSelect) {
            // In select mode the chosen tree goes back by broadcast, and no global state is
            // changed.
            intent.setAction(FamilyTreeEntity.getSimpleName());
            intent.putExtra(FamilyTreeEntity.getSimpleName(), entity);
            intent.putExtra("isSelect", true);
            sendMyBroadCast(intent);
            myFinish();
            return;
        }
        MyApplication.FamilyTreeNeedRefresh = true;
        MyApplication.familyTreeId = entity.getId();
        MyApplication.star = entity.getStar();
        // Users of type 2 open PublicFamilyActivity instead, and this screen stays open.
        if (getUserType() == 2) {
            myStartActivity(PublicFamilyActivity.class);
            return;
        }
        // These two flags make the main screen switch to its FAMILY_TREE tab and then refresh that
        // tab.
        intent.setAction(Main20190510Activity.class.getSimpleName());
        intent.putExtra("need_refresh", true);
        intent.putExtra("is_familytreesetdata_and_checked", true);
        sendMyBroadCast(intent);
        // A second broadcast, using this screen's class name as the action, carries need_finish
        // before this screen closes itself.
        Intent finishIntent = new Intent(getMyClassName());
        finishIntent.putExtra("need_finish", true);
        sendMyBroadCast(finishIntent);
        myFinish();
    }

    private void getData() {
        // Fetches up to 100 trees from offset 0 in a single request, with no further paging.
        new MyRequest("http://www.api-host.example/appfamilyuser/familyuser", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("获取家谱中..").setOtherErrorShowMsg("获取家谱失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("limitStart", "0")
                .addStringParameter("limit", "100")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // When refill returns true, the hint about adding a tree is shown, and the
                        // adapter is notified in either case.
                        if (ListUtil.refill(list, result, FamilyTreeEntity.class)) {
                            showToastShortTime("还没有家谱，点击右上角添加");
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void setOnDefaultFamilyTreeBtn(final FamilyTreeEntity data, int position) {
        new MyRequest("http://www.api-host.example/appfamilyuser/defultFamilyTree", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("设置中..").setOtherErrorShowMsg("设置默认家谱失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("family_tree_id", data.getId())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        showToastShortTime(json.getString("message"));
                        if (json.getBooleanValue("result")) {
                            // On success the cached user's default tree and star are updated and
                            // saved, and the globals are set to match, so other screens pick up
                            // the new default.
                            UserEntity user = getUser_2();
                            user.setFamily_tree_id(data.getId());
                            user.setStar(data.getStar());
                            UserDataCache.setAndSaveUser(user, getMyContext());
                            MyApplication.familyTreeId = data.getId();
                            MyApplication.star = data.getStar();
                            MyApplication.FamilyTreeNeedRefresh = true;
                            // The adapter is rebuilt rather than notified so that it receives the
                            // updated user.
                            setAdapter();
                        }
                    }
                });
    }

    @Override
    public void setOnEditFamilyTreeBtn(final FamilyTreeEntity data, int position) {
        final EditText title = new EditText(this);
        title.setText(data.getTitle());
        new AlertDialog.Builder(this).setTitle("修改家谱名称").setView(title)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateFamilyTree(data, title.getText().toString().trim());
                    }
                }).show();
    }

    private void updateFamilyTree(final FamilyTreeEntity data, final String title) {
        // A blank name is rejected before any request is sent. The description is sent back
        // unchanged.
        if (title.isEmpty()) {
            showToastShortTime("家谱名称不能为空");
            return;
        }
        new MyRequest("http://www.api-host.example/appfamilyuser/updateFamilyTree", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("保存中..").setOtherErrorShowMsg("修改失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("family_tree_id", data.getId())
                .addStringParameter("title", title)
                .addStringParameter("description", data.getDescription())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        showToastShortTime(json.getString("message"));
                        if (json.getBooleanValue("result")) {
                            // The local title changes only after the server confirms the update.
                            data.setTitle(title);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void setOnDeleteFamilyTreeBtn(final FamilyTreeEntity data, int position) {
        ConnectSetDialog.showCustom(this, "温馨提示", "是否确认删除家谱“" + data.getTitle() + "”？", "确定", new DialogCallBackAbstract() {
            @Override
            public void onClick(android.app.AlertDialog dialog) {
                super.setCancelCallBack(dialog);
                deleteFamilyTree(data);
            }
        }, "取消", null);
    }

    private void deleteFamilyTree(final FamilyTreeEntity data) {
        new MyRequest("http://www.api-host.example/appfamilyuser/deleteFamilyTree", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("删除中..").setOtherErrorShowMsg("删除失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("family_tree_id", data.getId())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        showToastShortTime(json.getString("message"));
                        if (json.getBooleanValue("result")) {
                            // Removes the same entity object from the list once the server
                            // confirms the delete.
                            list.remove(data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
