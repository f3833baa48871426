/*
 * A history museum's panels are searched by title in a paged list, and each hit can be opened,
 * bought, edited or deleted. getData fills the shared list, first page or next page, and the
 * adapter's click listeners read rows from that same list by position. A panel whose id is not
 * numeric is locked while the museum is unpaid; the purchase screen's broadcast triggers
 * getPriKey, and the key it stores lets a later click decrypt the id. In edit mode, the menu
 * records nowEditPostionPanels before opening the editor, so the edit-finished broadcast can
 * replace, re-sort and scroll to that row.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.HistoryMuseumPanelsCatalogueRecyclerListAdater;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.constans.MyColorConstans;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.helper.PanelsHelper;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.HttpMethod;

public class HistoryMuseumPanelsTimelineSearchActivity extends BaseAppCompatActivity {
    private HistoryMuseumEntity historyMuseumEntity;
    /**
     * Order passed to the panel comparator in sortList and to every detail or editor screen opened
     * from here.
     */
    private String sortMode = "asc";
    /**
     * Rows currently shown; getData replaces or extends it, and click handlers index into it with
     * adapter positions.
     */
    private List<HistoryMuseumPanelsEntity> list;
    private PullLoadMoreRecyclerView recycler;
    private HistoryMuseumPanelsCatalogueRecyclerListAdater adapter;
    private boolean isEditMode;
    /**
     * Key returned by getPriKey after a purchase; while it is empty, clicking a locked panel opens
     * the purchase screen instead of decrypting.
     */
    private String priKey;
    /**
     * Row chosen for editing from the item menu; -1 means none has been chosen yet.
     */
    private int nowEditPostionPanels = -1;
    private ImageView back;
    private EditText search_title;
    private TextView search_tv;
    private ImageButton delete;

    boolean isAllowLoadMore = true;//某些操作可能出现 刷新不到最底部的情况，这种时候不允许在上推刷新了

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_panels_timeline_search);
    }

    @Override
    protected void initView() {
        // The clear button starts hidden and is shown only while the search box holds text.
        back = findViewById(R.id.back);
        search_title = findViewById(R.id.search_title);
        search_tv = findViewById(R.id.search_tv);
        recycler = findViewById(R.id.recycler);
        delete = findViewById(R.id.delete);
        delete.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The list must exist before initAdapter hands it to the adapter.
        list = new ArrayList<>();
        // Both extras come from the launching screen; edit mode is passed on to the adapter to
        // enable the per-row edit action.
        isEditMode = getMyIntent().getBooleanExtra("isEdit", false);
        historyMuseumEntity = getMyIntent().getParcelableExtra("data");
        initAdapter();
    }

    @Override
    protected void addLisener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFinish();
            }
        });
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed, so a box of only spaces counts as empty and no request is
                // sent.
                String searchName = search_title.getText().toString().trim();
                if (StrUtil.isEmpty(searchName)) {
                    showToastShortTime("请输入搜索内容");
                    return;
                }
                // Two helpers are called to hide the keyboard before the search starts; myFinish
                // does the same before leaving.
                ScreenUtil.hintKB(getMyActivity(), search_title);//隐藏软键盘
                ScreenUtil.hintKbTwo(getMyActivity());
                // A button search always starts a new first page and replaces the current results.
                getData(false, searchName);
            }
        });
        search_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear button in step with the text, so clearing the box through the
                // button hides it again.
                if (!StrUtil.isEmpty(s.toString())) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_title.setText("");
            }
        });
    }

    private void initAdapter() {
        adapter = new HistoryMuseumPanelsCatalogueRecyclerListAdater(getMyActivity(), list, historyMuseumEntity);
        adapter.setEditMode(isEditMode);
        recycler.setLinearLayout();
        // Pulling down repeats the search from the first page and pushing up appends the next
        // page, both for the current box text.
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                String searchName = search_title.getText().toString().trim();
                if (StrUtil.isEmpty(searchName)) {
                    showToastShortTime("请输入搜索内容");
                    return;
                }
                getData(false, searchName);
            }

            @Override
            public void onLoadMore() {
                String searchName = search_title.getText().toString().trim();
                if (StrUtil.isEmpty(searchName)) {
                    showToastShortTime("请输入搜索内容");
                    return;
                }
                // When an edit has just moved the edited panel to the bottom, one push-up is
                // swallowed: the flag is reset and the spinner stopped without a request.
                if (isAllowLoadMore) {
                    getData(true, searchName);
                } else {
                    isAllowLoadMore = true;
                    recycler.setPullLoadMoreCompleted();
                }
            }
        });
        recycler.setPullRefreshEnable(true);
        recycler.setPushRefreshEnable(true);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                //验证是否已经购买此展板
                if (!StrUtil.isNumber(list.get(postion).getPanels_id()) && !historyMuseumEntity.isHadPay()) {
                    // With no key yet, the purchase screen is opened and told which broadcast
                    // action to send on success, which registerBroadCast listens for.
                    if (StrUtil.isEmpty(priKey)) {
                        Intent intent = new Intent(getMyActivity(), HistoryMuseumTicketStandardActivity.class);
                        intent.putExtra("event_id", historyMuseumEntity.getOfficial_history_id());
                        intent.putExtra("title", "购买展板");
                        intent.putExtra("type", PayAwayHelper.pay_project_hitorymuseum_ticket);
                        intent.putExtra("BroadcastReceiver", HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast);
                        myStartActivity(intent);
                        return;
                    }
                    // Decrypts the id with the stored key; a non-numeric result means the key does
                    // not fit the data, so the click stops with a prompt.
                    String realPanelsID = RSAUtils.getContentByPriKey(list.get(postion).getPanels_id(), priKey);
                    if (!StrUtil.isNumber(realPanelsID)) {
                        showToastShortTime("数据有误，请退出馆后再进入查看");
                        return;
                    }
                    // The decrypted id replaces the encrypted one in the row, so later clicks and
                    // edits of this row use the real id.
                    list.get(postion).setPanels_id(realPanelsID);
                    historyMuseumEntity.setHadPay(true);
                }
                // A panel that cites another event opens that museum instead of showing its own
                // content.
                if (!StrUtil.isEmpty(list.get(postion).getCite_event_id())) {//判定是否为引用列表
                    getHistoryMuseumData(list.get(postion).getCite_event_id());
                    return;
                }
                // Clicking the row itself opens the first child item (position 0) in the detail
                // screen, with the create-together flag false.
                ArrayList<HistoryMuseumPanelsContentEntity> list_child = PanelsHelper.getPanelsChildList(list.get(postion));
                if (list_child.size() == 0) {
                    showToastShortTime("该展板暂无内容");
                } else {
                    Intent intent = new Intent(getMyActivity(), PanelsDetailsActivity.class);
                    intent.putParcelableArrayListExtra("history_museum_panels_content_entity", list_child);
                    intent.putExtra("position", 0);
                    intent.putExtra("data", historyMuseumEntity);
                    intent.putExtra("start_position", postion);
                    intent.putExtra("HistoryMuseumPanelsEntity", list.get(postion));
                    intent.putExtra("sort_mode", sortMode);
                    intent.putExtra("is_history_museum_panels_create_together_mode", false);
                    myStartActivity(intent);
                }
            }
        });
        adapter.setChildClickListener(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object o) {
                // Clicking a child inside a row opens the detail screen at that child, whose index
                // arrives as the Object argument and is cast to int; here the create-together flag
                // is true.
                Intent intent = new Intent(getMyActivity(), PanelsDetailsActivity.class);
                intent.putParcelableArrayListExtra("history_museum_panels_content_entity", PanelsHelper.getPanelsChildList(list.get(postion)));
                intent.putExtra("position", (int) o);
                intent.putExtra("data", historyMuseumEntity);
                intent.putExtra("start_position", postion);
                intent.putExtra("HistoryMuseumPanelsEntity", list.get(postion));
                intent.putExtra("sort_mode", sortMode);
                intent.putExtra("is_history_museum_panels_create_together_mode", true);
                myStartActivity(intent);
            }
        });
        adapter.setItemEditClickListener(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object o) {
                // Each row's edit button shows a bottom menu with two entries; the choice is
                // recognised by comparing the entry title with the same literal strings.
                HistoryMuseumPanelsEntity contentEntity = list.get(postion);
                BottomMenuListPopupWindow bottomMenuListPopupWindow = new BottomMenuListPopupWindow();
                List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
                itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity("编辑展板"));
                itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity("删除", MyColorConstans.RED_FFF54343));
                bottomMenuListPopupWindow.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
                    @Override
                    public void onItemClick(View view, int position) {
                        String title = itemList.get(position).getTitle();
                        if (title.equals("编辑展板")) {
                            // The row is recorded before the editor opens, so the edit-finished
                            // broadcast can find it again.
                            nowEditPostionPanels = postion;
                            // Type "1" asks the server whether this user may edit this panel; only
                            // then is the editor opened.
                            selectUserPanelAuth("1", postion);
                        } else if (title.equals("删除")) {
                            ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "是否确认删除？", "确定", new DialogCallBackAbstract() {
                                @Override
                                public void onClick(AlertDialog alertDialog) {
                                    // Deletion runs only after the confirm button; the dialog is
                                    // then dismissed through the base callback.
                                    goDeletePanels(postion);
                                    super.setCancelCallBack(alertDialog);
                                }
                            }, "取消", null);
                        } else {
                            showToastShortTime("无法操作");
                        }
                    }
                }, null);
            }
        });
        // Search mode and all listeners are set on the adapter before it is attached to the
        // recycler.
        adapter.setSearchMode(true);
        recycler.setAdapter(adapter);
    }

    private void getData(boolean isLoadMore, String searchName) {
        // Without a museum id there is nothing to search in, so the request is not sent.
        if (historyMuseumEntity == null || StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
            showToastShortTime("数据有误，无法搜素");
            return;
        }
        // Sort order is sent as "asc" and the page size comes from Constants.LOADMORECOUNT.
        new MyRequest("http://www.app-server.example/appUserPanels/selectPanelsSearchList", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("馆获取失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("title", searchName)
                .addStringParameter("sortord", "asc")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        if (jsonObject.getBooleanValue("result")) {
                            List<HistoryMuseumPanelsEntity> list0 = JSON.parseArray(jsonObject.getString("data"), HistoryMuseumPanelsEntity.class);
                            if (list0 != null && list0.size() > 0) {
                                // A next page is appended and only the new range is announced,
                                // starting at the old size; a first page replaces everything.
                                if (isLoadMore) {
                                    int position = list.size();
                                    list.addAll(list0);
                                    adapter.notifyItemRangeInserted(position, list0.size());
                                    changeSizeRecycler(recycler.getRecyclerView());
                                } else {
                                    list.clear();
                                    list.addAll(list0);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty first page clears old results, so a search with no hits
                                // shows an empty list; an empty next page keeps the rows already
                                // shown.
                                if (!isLoadMore) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                showToastShortTime("暂无数据");
                            }
                        } else {
                            showToastShortTime("暂无数据");
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // Only a prompt is shown on error; the list keeps whatever it held before.
                        showToastShortTime("获取失败，可下拉刷新再次获取");

                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Stops the pull or push spinner whether the request succeeded or failed.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Looks up a cited museum by id and opens it through the public-museum helper unless it is
     * marked private.
     */
    private void getHistoryMuseumData(String history_museum_id) {
        new MyRequest("http://www.app-server.example/appUserOfficialHistory/selectHistoryByIDMessage", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取馆信息中．．")
                .setOtherErrorShowMsg("馆信息获取失败")
                .addStringParameter("official_history_id", history_museum_id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        if (jsonObject.getBooleanValue("result")) {
                            HistoryMuseumEntity data = JSON.parseObject(jsonObject.getString("data"), HistoryMuseumEntity.class);
                            // A museum counts as valid only with a non-empty id; shared_flg "1"
                            // means private, and only a prompt is shown.
                            if (data != null && !StrUtil.isEmpty(data.getOfficial_history_id())) {
                                if ("1".equals(data.getShared_flg())) {
                                    showToastShortTime("该史馆已经为私密史馆，无法查看");
                                } else {
                                    PublicHistoryMuseumHelper.clickHistoryMuseumJump(getMyContext(), data, true);
                                }
                                // Returning here keeps the generic error prompt below for a failed
                                // result or unusable data.
                                return;
                            }
                        }
                        showToastShortTime("数据有误,无法查看");
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });

    }

    /**
     * Asks the server for the user's permission to act on panels; type "1" edits the row at
     * postion, and type "2" sends an empty panels_id and opens the new-panel screen positioned
     * after that row.
     */
    private void selectUserPanelAuth(String type, int postion) {
        // The request needs a signed-in user; the helper returns early when none is present.
        if (userIsNull(true)) {
            return;
        }
        new MyRequest("http://www.app-server.example/appUserPanels/selectUserPanelAuth", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("panels_id", "2".equals(type) ? "" : list.get(postion).getPanels_id())
                .addStringParameter("type", type)
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity entity = JSON.parseObject(s, ServerResultEntity.class);
                        // Only a positive result opens an editor; otherwise the server's message
                        // is shown as given.
                        if (entity.isResult()) {

                            if ("1".equals(type)) {
                                Intent intent = new Intent(getMyActivity(), MyHistoryMuseumPanelsActivity.class);
                                intent.putExtra("history_museum_entity", historyMuseumEntity);
                                intent.putExtra("HistoryMuseumPanelsEntity", list.get(postion));
                                intent.putExtra("sort_mode", sortMode);
                                myStartActivity(intent);
                            }
                            if ("2".equals(type)) {
                                Intent intent = new Intent(getMyActivity(), CreateNewPanelsActivity.class);
                                intent.putExtra("title", "新建展板");
                                intent.putExtra("history_museum_entity", historyMuseumEntity);
                                intent.putExtra("type", "isAdd");
                                intent.putExtra("position_id", list.get(postion).getPanels_id());
                                intent.putExtra("is_need_jump_page", true);
                                intent.putExtra("sort_mode", sortMode);
                                myStartActivity(intent);
                            }
                        } else {
                            showToastShortTime(entity.getMessage());
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    //删除展板
    public void goDeletePanels(int postion) {
        // A signed-in user is required, as for the permission check.
        if (userIsNull(true)) {
            return;
        }
        new MyRequest("http://www.app-server.example/appUserPanels/deletePanels", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("删除失败")
                .setProgressMsg("删除中..")
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("panels_id", list.get(postion).getPanels_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        showToastShortTime(jsonObject.getString("message"));
                        // After a successful delete, the broadcast is sent before the row is
                        // removed, because it carries the entity read from the list at that
                        // position.
                        if (jsonObject.getBoolean("result")) {
                            Intent intent = new Intent();
                            // This activity listens for the same action, but its receiver acts
                            // only on type "isEdit", so its own delete broadcast changes nothing
                            // here.
                            intent.setAction("HistoryMuseumPanelsEntity");
                            intent.putExtra("type", "isDelete");
                            intent.putExtra("HistoryMuseumPanelsEntity", list.get(postion));
                            getMyActivity().sendBroadcast(intent);
                            list.remove(postion);
                            adapter.notifyItemRemoved(postion);
                            // The museum's panel count goes down by one but never below zero: "3"
                            // becomes "2", while a count of 0 stays "0".
                            historyMuseumEntity.setPanels_number(String.valueOf(StrUtil.getZeroInt(historyMuseumEntity.getPanels_number()) > 0 ? StrUtil.getZeroInt(historyMuseumEntity.getPanels_number()) - 1 : 0));

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });

    }

    @Override
    protected void registerBroadCast() {
        // Listens for two actions: the purchase-success action named in the purchase intent, and
        // panel changes sent under the action "HistoryMuseumPanelsEntity".
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast);
        intentFilter.addAction("HistoryMuseumPanelsEntity");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // After a purchase the museum is marked paid and the key for the bought museum is
                // fetched, so locked rows can then be decrypted.
                if (intent.getAction().equals(HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast)) {
                    historyMuseumEntity.setHadPay(true);
                    String id = intent.getStringExtra("id");
                    getPriKey(id);
                } else {
                    /*编辑展板完成*/
                    if (isEditMode && "isEdit".equals(intent.getStringExtra("type"))) {
                        List<HistoryMuseumPanelsEntity> list_entity = intent.getParcelableArrayListExtra("HistoryMuseumPanelsEntity");
                        if (list_entity != null && list_entity.size() != 0 && !StrUtil.isEmpty(list_entity.get(0).getPanels_id())) {
                            HistoryMuseumPanelsEntity contentEntity = list_entity.get(0);
                            // If no row was recorded, the recorded index is out of range, or that
                            // row's id differs, the edited panel is found by id instead.
                            if (nowEditPostionPanels == -1 || nowEditPostionPanels >= list.size() || !contentEntity.getPanels_id().equals(list.get(nowEditPostionPanels).getPanels_id())) {//普通跳转类型还是在外部发生改变的展板，而不是记录的展板
                                for (int i = 0; i < list.size(); i++) {
                                    HistoryMuseumPanelsEntity entity = list.get(i);
                                    if (contentEntity.getPanels_id().equals(entity.getPanels_id())) {
                                        // The row is replaced with the edited copy and the list
                                        // re-sorted, because the edit may have moved the panel.
                                        list.set(i, contentEntity);
                                        sortList();
                                        adapter.notifyDataSetChanged();
                                        // If the edited panel lands in the last row, the next
                                        // push-up is skipped, so a new page is not appended below
                                        // it.
                                        if (list.indexOf(contentEntity) == list.size() - 1) {//说明底部展板是最后一个，说明不需要再上滑获取数据了，它已经是最后的展板了
                                            isAllowLoadMore = false;
                                        }
                                        smoothMoveToPosition(recycler.getRecyclerView(), list.indexOf(contentEntity));
                                        // Stops after the first row with a matching id; if none
                                        // matches, nothing changes.
                                        return;
                                    }
                                }
                            } else {//可能在内部发生改变的跳转类型
                                // The recorded row matches by id, so it is replaced directly, then
                                // re-sorted and scrolled to as above.
                                list.set(nowEditPostionPanels, contentEntity);
                                sortList();
                                adapter.notifyDataSetChanged();
                                if (list.indexOf(contentEntity) == list.size() - 1) {//说明底部展板是最后一个，说明不需要再上滑获取数据了，它已经是最后的展板了
                                    isAllowLoadMore = false;
                                }
                                smoothMoveToPosition(recycler.getRecyclerView(), list.indexOf(contentEntity));
                            }
                        }
                    }
                }
            }
        }, intentFilter);
    }

    //因为新更改后的展板不一定按原来 排列正确 需要重新排序一下
    private void sortList() {
        // Uses the panel entity's comparator with the current sortMode; the new entity instance
        // only serves to create the inner comparator.
        Collections.sort(list, new HistoryMuseumPanelsEntity().new ComparatorHistoryPanels(sortMode));
    }

    /**
     * Both the user id and the museum id are RSA-encrypted before sending; the data field of the
     * reply becomes priKey.
     */
    public void getPriKey(String history_museum_id) {
        new MyRequest("http://www.app-server.example/appUserPanels/selectKey", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("获取失败")
                .addStringParameter("sys_account_id", RSAUtils.createRSAContent(getUserID()))
                .addStringParameter("number", RSAUtils.createRSAContent(history_museum_id))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity entity = JSON.parseObject(s, ServerResultEntity.class);
                        // An empty reply means the purchase went through but locked rows still
                        // cannot be decrypted, so a long prompt asks the user to re-enter.
                        if (StrUtil.isEmpty(entity.getData())) {
                            showToastLongTime("支付成功，但获取数据失败，请退出馆后，重新进入");
                        } else {
                            priKey = entity.getData();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        myFinish();
    }

    @Override
    public void myFinish() {
        // The keyboard is hidden before finishing, whether leaving by the back key or the back
        // button.
        ScreenUtil.hintKB(getMyActivity(), search_title);//隐藏软键盘
        ScreenUtil.hintKbTwo(getMyActivity());
        super.myFinish();
    }

    @Override
    protected void executeMoreMethod() {
        setEditTextState();
    }

    /**
     * Focuses the search box when the screen opens and shows the keyboard 300 ms later from a
     * timer task; the timer cancels itself after its one run.
     */
    private void setEditTextState() {
        search_title.setFocusable(true);
        search_title.setFocusableInTouchMode(true);
        search_title.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) search_title.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(search_title, 0);
                timer.cancel();
            }
        }, 300);
    }

    /**
     * Fetches a gallery by id, shows the server message, and on success opens the public photo
     * detail screen with the gallery title.
     */
    private void getGalaryEntityAndJumpToDetail(String galaryId) {
        new MyRequest("http://www.app-server.example/appgalary/galaryItem", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("查看失败..")
                .setProgressMsg("获取数据中..")
                .addStringParameter("galary_id", galaryId)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        showToastShortTime(jsonObject.getString("message"));
                        if (jsonObject.getBooleanValue("result")) {
                            PhotosHistorieseEntity data = JSON.parseObject(jsonObject.getString("data"), PhotosHistorieseEntity.class);
                            if (data != null) {
                                Intent intent = new Intent(getMyContext(), PublicPanelsPhotoDetailActivity.class);
                                intent.putExtra("title", data.getGalary_title());
                                intent.putExtra("PhotosHistorieseEntity", data);
                                intent.putExtra("ispublic", true);
                                myStartActivity(intent);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches a media item by id and shows the server message; type "2" items play from their
     * reference URL, while other items go to the video or audio detail screen depending on whether
     * type equals the video mime type.
     */
    private void getVideoEntityAndJumpToDetail(String videoId, int type) {
        new MyRequest("http://www.app-server.example/appvideo/findByObjectByVideoId", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("查看失败..")
                .setProgressMsg("获取数据中..")
                .addStringParameter("video_id", videoId)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        showToastShortTime(jsonObject.getString("message"));
                        if (jsonObject.getBooleanValue("result")) {
                            VideoEntity entity = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);
                            if (entity != null) {
                                if ("2".equals(entity.getType())) {
                                    if (!StrUtil.isEmpty(entity.getVideo_refer_url())) {
                                        Intent intent = new Intent(getMyActivity(), PlayVideoActivity.class);
                                        intent.putExtra("title", entity.getVideo_desc());
                                        intent.putExtra("url", entity.getVideo_refer_url());
                                        intent.putExtra("id", entity.getVideo_id());
                                        myStartActivity(intent);
                                    } else {
                                        MyToast.makeText(getMyActivity(), "视频地址错误，无法播放视频", Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    if (!StrUtil.isEmpty(entity.getVideo_id())) {
                                        // A missing or non-numeric status is read as 0 only if
                                        // getZeroInt does so; statuses 0 and 2 to 7 each show a
                                        // prompt, and any other value, such as 1, falls to default
                                        // and opens the detail screen.
                                        switch (StrUtil.getZeroInt(entity.getVideo_status())) {
                                            case 0://需要重新上传
                                                showToastShortTime("多媒体有误，无法播放");
                                                break;
                                            default:
                                                Intent intent;
                                                if (type == PictureMimeType.ofVideo()) {
                                                    intent = new Intent(getMyContext(), PublicPanelsVideoDetailActivity.class);
                                                } else {
                                                    intent = new Intent(getMyContext(), PublicPanelsAudioDetailActivity.class);
                                                }
                                                intent.putExtra("data", entity);
                                                intent.putExtra("title", entity.getVideo_desc());
                                                intent.putExtra("ispublic", true);
                                                myStartActivity(intent);
                                                break;
                                            case 2://正在上传中
                                                showToastShortTime("上传未完成,请先上传完");
                                                break;
                                            case 3://转码中
                                                showToastShortTime("转码中..请稍后播放");
                                                break;
                                            case 4://转码失败
                                                showToastShortTime("转码失败..请稍后播放");
                                                break;
                                            case 5://审核中
                                                showToastShortTime("审核中..请稍后播放");
                                                break;
                                            case 6://视频已被屏蔽
                                                showToastShortTime("该多媒体已被屏蔽，无法播放");
                                                break;
                                            case 7://上传已完成，正在转码中
                                                showToastShortTime("上传已完成，正在转码中，无法播放.请稍后播放");
                                                break;
                                        }
                                    } else {
                                        showToastShortTime("多媒体错误，无法播放该多媒体");
                                    }
                                }
                            }
                        }
                    }
                });
    }

}
