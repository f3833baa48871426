/*
 * Shows museum types as expandable grid groups (headers) with their subtypes as children, lets the
 * user pick one header and at most one child, and broadcasts that pick back when they save. Data
 * comes from a GET request on pull-to-refresh and through executeMoreMethod. Each successful load
 * replaces the contents of list and calls initSelectList, which merges locally stored custom
 * subtypes, adds a "+手输" item at the end of custom groups, and then restores or defaults the
 * selection. The selection lives in four fields (a position and an ID for the header and for the
 * child), and setPostionIsSelect keeps the entity select flags in step with them. Tapping the
 * add-more child opens a dialog; the surname entered there is posted and the returned subtype is
 * inserted before the add-more item.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.BaseViewHolder;
import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.GroupedGridLayoutManager;
import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.GroupedRecyclerViewAdapter;
import com.example.kstxservice.adapter.historyMuseumTypeAdapter.HistoryMuseumTypeExpandableAdapter;
import com.example.kstxservice.dbhelper.HistoryMuseumContentTypeDBHelper;
import com.example.kstxservice.entity.HistoryHuseumContentTypeEntity;
import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 作用: 选择馆类型及其子类型
 */
public class SetHistoryMuseumTypeActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    /**
     * The adapter is built over this same instance, so reloads must clear and refill it in place
     * rather than assign a new list.
     */
    private ArrayList<HistoryHuseumTypeEntity> list;
    private HistoryMuseumTypeExpandableAdapter adapter;

    /**
     * A position of -1 or an ID of "-1" means no header is chosen, and the save button refuses to
     * continue in that state.
     */
    private int selectHeaderPosi = -1; //表示当前头部的位置,只可能选择一个
    private String selectHeaderID = "-1"; //表示当前选择头的ID,只可能选择一个

    /**
     * A value of -1 or "-1" means no child is chosen; the save then sends the header alone.
     */
    private int selectChildPosi = -1; //表示当前选择子项的位置,只可能选择一个
    private String selectChildID = "-1"; //表示当前选择子项的ID,只可能选择一个

    /**
     * Holds the IDs of expanded groups, so a later reload can expand them again by ID even if
     * their positions have changed.
     */
    private List<String> expandHeaderIDList = new ArrayList<>();
    /**
     * Stays true until the first initSelectList finishes. The first load restores the selection
     * from selectType or falls back to group 0; later loads restore it from the four selection
     * fields.
     */
    private boolean isFirstInitSelectData = true;

    /**
     * Used as the span count for both the adapter and the layout manager, and in
     * commitCustomSurname to choose between an insert notification and a full refresh.
     */
    private int spanCount = 4;

    private HistoryHuseumTypeEntity/*传入的已选择类型*/ selectType;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_set_history_museum_type);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }
    /**
     * Created in initData and closed in onDestroy; it is used to find, save and delete custom
     * subtypes by history type ID.
     */
    HistoryMuseumContentTypeDBHelper hmct;
    @Override
    protected void initData() {
        hmct = new HistoryMuseumContentTypeDBHelper(getMyContext());
        // May be null when the caller passes no "data" extra; initSelectList checks for that
        // before using it.
        selectType = getIntent().getParcelableExtra("data");
        list = new ArrayList<>();
        Intent intent = getIntent();
        topBar.setTitle(StrUtil.getEmptyStr(intent.getStringExtra("title")));
        topBar.setRightTitleStr("保存");

        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                ArrayList<HistoryHuseumTypeEntity> selectList = new ArrayList<>();
                // Saving needs a header, so the method stops with a toast while the header
                // position is still -1.
                if (selectHeaderPosi < 0 || StrUtil.getZeroInt(selectHeaderID) < 0) {
                    showToastShortTime("请至少选择一个类型");
                    return;
                }
                // Builds a new entity instead of passing the list element, so the result carries
                // only the chosen header's ID, title and flag, plus at most one child.
                HistoryHuseumTypeEntity selectHeaderEntity = new HistoryHuseumTypeEntity();
                selectHeaderEntity.setHistory_type_id(selectHeaderID);
                selectHeaderEntity.setTitle(list.get(selectHeaderPosi).getTitle());
                selectHeaderEntity.setSelect(true);
                // The child is attached only when both its ID and its position are set; otherwise
                // the header's subclass list stays unset.
                if (StrUtil.getZeroInt(selectChildID) > 0 && selectChildPosi >= 0) {
                    HistoryHuseumContentTypeEntity selectChildEntity = new HistoryHuseumContentTypeEntity();
                    selectChildEntity.setOfficial_type_subclass_id(selectChildID);
                    selectChildEntity.setSubclass_name(list.get(selectHeaderPosi).getSubclassList().get(selectChildPosi).getSubclass_name());
                    selectChildEntity.setSelect(true);
                    List<HistoryHuseumContentTypeEntity> childList = new ArrayList<>();
                    childList.add(selectChildEntity);
                    selectHeaderEntity.setSubclassList(childList);
                }
                Intent intent = new Intent();
                intent.putExtra("data", selectHeaderEntity);
                intent.putExtra("history_huseum_type_select", true);
                // The broadcast action comes from the launching intent's "BroadcastReceiver"
                // extra, so the caller decides which receiver gets the selection.
                intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                sendMyBroadCast(intent);
                myFinish();
            }
        });
        setAdapter();
    }


    @Override
    protected void addLisener() {

    }

    public void setAdapter() {
        // Only pull-down refresh is active; onLoadMore just clears the loading state.
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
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

        adapter = new HistoryMuseumTypeExpandableAdapter(this, list, spanCount);
        // The manager takes the adapter so it can lay out headers and children in the shared span
        // count.
        GroupedGridLayoutManager manager = new GroupedGridLayoutManager(this, spanCount, adapter);
        recycler.getRecyclerView().setLayoutManager(manager);
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                HistoryMuseumTypeExpandableAdapter expandableAdapter = (HistoryMuseumTypeExpandableAdapter) adapter;
                // Every header tap toggles that group's expansion and records or removes its ID in
                // expandHeaderIDList.
                if (expandableAdapter.isExpand(groupPosition)) {
                    //收缩
                    expandableAdapter.collapseGroup(groupPosition);
                    expandHeaderIDList.remove(list.get(groupPosition).getHistory_type_id());
                } else {
                    expandableAdapter.expandGroup(groupPosition);
                    expandHeaderIDList.add(list.get(groupPosition).getHistory_type_id());
                }
                // Tapping a different header moves the selection: the new header is flagged, then
                // the old header and its child are unflagged. These calls must run before the
                // fields are reassigned, because they read the old positions. Example: header 2
                // with child 1 is selected and the user taps header 0; header 0 is set, header 2
                // and child (2,1) are cleared, and the fields become 0 and -1. Tapping the header
                // that is already selected only toggles expansion.
                if (groupPosition != selectHeaderPosi) {
                    //设置被点项为选择
                    setPostionIsSelect(true, groupPosition, -1, true);
                    setPostionIsSelect(true, selectHeaderPosi, -1, false);
                    setPostionIsSelect(false, selectHeaderPosi, selectChildPosi, false);
                    selectHeaderPosi = groupPosition;
                    selectHeaderID = list.get(selectHeaderPosi).getHistory_type_id();
                    selectChildPosi = -1;
                    selectChildID = "-1";

                }
            }
        });

        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // The add-more child opens the input dialog instead of becoming the selection.
                if (list.get(groupPosition).getSubclassList().get(childPosition).isAddMore())
                    showSurnameDialog(list.get(groupPosition).getHistory_type_id(), groupPosition);
                else {
                    if (groupPosition == selectHeaderPosi && childPosition == selectChildPosi) {
                        //当前是已选项
                    } else {
                        // In the same group only the new child is flagged. In another group the
                        // old header is cleared (a header call ignores childPosi), and the new
                        // header and child are flagged.
                        if (groupPosition == selectHeaderPosi) {
                            //设置被点项为选择，位置不变
                            setPostionIsSelect(false, groupPosition, childPosition, true);
                        } else {
                            //设置被点项为选择
                            setPostionIsSelect(true, selectHeaderPosi, selectChildPosi, false);
                            setPostionIsSelect(true, groupPosition, childPosition, true);
                            setPostionIsSelect(false, groupPosition, childPosition, true);
                        }
                        // Clears the previous child while the fields still hold its old position;
                        // negative positions are ignored.
                        setPostionIsSelect(false, selectHeaderPosi, selectChildPosi, false);
                        selectHeaderPosi = groupPosition;
                        selectHeaderID = list.get(selectHeaderPosi).getHistory_type_id();
                        selectChildPosi = childPosition;
                        // The child ID is read from the list so that a later reload can find the
                        // child again by ID.
                        selectChildID = list.get(selectHeaderPosi).getSubclassList().get(selectChildPosi).getOfficial_type_subclass_id();

                    }
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * Runs after each successful load. It returns early when there is no data, which also keeps
     * the list.get(0) fallback below from running on an empty list.
     */
    private void initSelectList() {
        if (list == null || list.size() <= 0) return;
        for (int i = 0; i < list.size(); i++) {
            // Only groups whose custom status is "1" take part in the local merge and get an
            // add-more item.
            if ("1"/*是cutsum的选项*/.equals(list.get(i).getCustom_status())) {
                // ls holds the subtypes stored locally for this group through the helper.
                List<HistoryHuseumContentTypeEntity> ls = hmct.findByHistoryTypeId(list.get(i).getHistory_type_id());
                List<HistoryHuseumContentTypeEntity> subClassList = list.get(i).getSubclassList();
                if (ls != null && ls.size() > 0) {
                    //有本地选择的
                    if (subClassList == null || subClassList.size() == 0) {
                        list.get(i).setSubclassList(ls);
                        subClassList = ls;
                    } else {
                        // When the only item is the add-more one, the stored items go in before
                        // it, so it stays last; for example [+] with stored [A,B] becomes [A,B,+].
                        if (subClassList.size() == 1&&subClassList.get(subClassList.size()-1/*只可能是最后一个，因为每次新加入最后一个就是加号*/).isAddMore()) {
                            //只有默认的一项,且是addMOre的
                            subClassList.addAll(subClassList.size() - 1, ls);
                        }else {
                            // Otherwise each stored item is matched by subclass ID against the
                            // server items that are not add-more. On a match the server item is
                            // saved when its getSystemOrCustom is "2"; if not, the stored copy is
                            // deleted. Stored items with no match are appended.
                            for (int li = 0; li < ls.size(); li++) {
                                boolean isAdd = false;
                                for (int wi = 0; wi < subClassList.size(); wi++) {
                                    if (!subClassList.get(wi).isAddMore() && ls.get(li).getOfficial_type_subclass_id().equals(subClassList.get(wi).getOfficial_type_subclass_id())) {
                                        if ("2".equals(subClassList.get(wi).getSystemOrCustom()))
                                            hmct.save(subClassList.get(wi));
                                        else
                                            hmct.delete(ls.get(li));
                                        isAdd = true;
                                        break;
                                    }
                                }
                                if (!isAdd)
                                    subClassList.add(ls.get(li));
                            }
                        }
                    }
                    // The group's children may have been replaced or extended, so the whole group
                    // is refreshed.
                    adapter.notifyChildrenChanged(i);
                }
                // A null list is replaced with an empty one so the add-more item can be appended.
                if (subClassList == null) {
                    subClassList = new ArrayList<>();
                    list.get(i).setSubclassList(subClassList);
                }
                // Makes the add-more item the last child. For example, three plain children get
                // the add-more at index 3, and notifyChildInserted(i, 3) is called.
                if (subClassList.size() == 0||!subClassList.get(subClassList.size() - 1).isAddMore()) {
                    //空的或者最后一项不是加号,生成一个更多项
                    HistoryHuseumContentTypeEntity more = new HistoryHuseumContentTypeEntity();
                    more.setSubclass_name("+手输");
                    more.setSelect(false);
                    more.setAddMore(true);
                    subClassList.add(more);
                    adapter.notifyChildInserted(i,subClassList.size()-1);
                }
            }
        }
        if (isFirstInitSelectData) {
            //如果有选择的显示选择的，如果没有就是默认第一个
            if (selectType != null&&!StrUtil.isEmpty(selectType.getHistory_type_id())) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getHistory_type_id().equals(selectType.getHistory_type_id())) {
                        //判断id是否相等
                        selectHeaderPosi = i;
                        selectHeaderID = selectType.getHistory_type_id();
                        setPostionIsSelect(true, selectHeaderPosi, -1, true);
                        expandItem(selectHeaderPosi);
                        expandHeaderIDList.add(selectHeaderID);

                        List<HistoryHuseumContentTypeEntity> subClassList = selectType.getSubclassList();
                        if (subClassList != null && subClassList.size() > 0) {
                            String official_type_subclass_id = subClassList.get(0).getOfficial_type_subclass_id();
                            if (!StrUtil.isEmpty(official_type_subclass_id)) {
                                List<HistoryHuseumContentTypeEntity> subClassListTemp = list.get(selectHeaderPosi).getSubclassList();
                                if (subClassListTemp != null && subClassListTemp.size() > 0) {
                                    for (int ci = 0; ci < subClassListTemp.size(); ci++) {
                                        if (!subClassListTemp.get(ci).isAddMore() && subClassListTemp.get(ci).getOfficial_type_subclass_id().equals(official_type_subclass_id)) {
                                            //是这个
                                            selectChildPosi = ci;
                                            selectChildID = official_type_subclass_id;
                                            setPostionIsSelect(false, selectHeaderPosi, selectChildPosi, true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Only the first header with a matching ID is used.
                        break;
                    }
                }
            }

            // Falls back to group 0 when no selection was passed in or its ID was not found in the
            // loaded data.
            if (selectHeaderPosi == -1 || "-1".equals(selectHeaderID)) {
                //没有或者没找到
                expandItem(0);
                selectHeaderPosi = 0;
                selectHeaderID = list.get(0).getHistory_type_id();
                expandHeaderIDList.add(selectHeaderID);
                setPostionIsSelect(true, selectHeaderPosi, -1, true);

                List<HistoryHuseumContentTypeEntity> subClassList = list.get(0).getSubclassList();
                if (subClassList != null && subClassList.size() > 0) {
                    // With children [A,B,C] and no add-more item, C at index 2 becomes the
                    // selected child. When more than one child exists and the first is add-more,
                    // the second-to-last child is chosen instead.
                    if (subClassList.size() == 1&&!subClassList.get(0).isAddMore()||subClassList.size() >= 1&&!subClassList.get(subClassList.size()-1).isAddMore()) {
                        //如果只有一项且不是更多就直接选择第一项,或者其他有项但是不是"+手输"
                        selectChildPosi = subClassList.size() - 1;
                        selectChildID = subClassList.get(subClassList.size() - 1).getOfficial_type_subclass_id();
                        setPostionIsSelect(false, selectHeaderPosi, selectChildPosi, true);
                    }
                    if (subClassList.size() > 1&&(subClassList.get(0).isAddMore())) {
                        //如果多于一项且第一项是更多,选择倒数第二项
                        selectChildPosi = subClassList.size() -2;
                        selectChildID = subClassList.get(subClassList.size() - 2).getOfficial_type_subclass_id();
                        setPostionIsSelect(false, selectHeaderPosi, selectChildPosi, true);
                    }
                }
            }
            // Cleared so that every later reload takes the restore-by-ID branch.
            isFirstInitSelectData = false;
        } else {
            //不是第一次加载数据
            int posi = -1;
            for (int i = 0; i < list.size(); i++) {
                if (expandHeaderIDList != null && expandHeaderIDList.size() > 0) {
                    //之前展开这些项
                    for (int j = 0; j < expandHeaderIDList.size(); j++) {
                        if (expandHeaderIDList.get(j).equals(list.get(i).getHistory_type_id())) {
                            //是之前展开的
                            expandItem(i);
                            break;
                        }
                    }
                }
                if (list.get(i).getHistory_type_id().equals(selectHeaderID)) {
                    //判断id是否相等
                    setPostionIsSelect(true, i, -1, true);
                    posi = i;
                }
            }
            if (posi == -1) {
                selectHeaderPosi = -1;
                selectHeaderID = "-1";
                selectChildPosi = -1;
                selectChildID = "-1";
            } else {
                selectHeaderPosi = posi;
                List<HistoryHuseumContentTypeEntity> subClassList = list.get(selectHeaderPosi).getSubclassList();
                if (subClassList != null && subClassList.size() > 0) {
                    selectChildPosi = -1;
                    for (int ci = 0; ci < subClassList.size(); ci++) {
                        if (!subClassList.get(ci).isAddMore() && subClassList.get(ci).getOfficial_type_subclass_id().equals(selectChildID)) {
                            selectChildPosi = ci;
                            setPostionIsSelect(false, selectHeaderPosi, selectChildPosi, true);
                            break;
                        }
                    }
                    if (selectChildPosi == -1)
                        selectChildID = "-1";
                } else {
                    //没有子项
                    selectChildPosi = -1;
                    selectChildID = "-1";
                }
            }
        }
    }

    /**
     * 通过位置设置选择
     * @param isHeader 选择的项是否是头部
     */
    private void setPostionIsSelect(boolean isHeader, int headerPosi, int childPosi, boolean isSelect) {
        // Changes the entity flag and notifies only that one item. A negative position is ignored,
        // so callers can pass -1 for "nothing selected". For a child, headerPosi must be a valid
        // group index whenever childPosi is 0 or more.
        if (isHeader) {
            if (headerPosi >= 0) {
                list.get(headerPosi).setSelect(isSelect);
                adapter.notifyHeaderChanged(headerPosi);
            }
        } else {
            if (childPosi >= 0) {
                list.get(headerPosi).getSubclassList().get(childPosi).setSelect(isSelect);
                adapter.notifyChildChanged(headerPosi, childPosi);
            }
        }
    }

    /**
     * 展开用于展开项
     */
    private void expandItem(int groupPosition){
        // The bounds check makes calls with -1 or a stale index do nothing.
        if (groupPosition >= 0&&list!=null&&groupPosition<list.size()) {
            adapter.expandGroup(groupPosition);
        }
    }

    public void getData() {
        // The "id" extra of the launching intent is sent as official_history_id.
        new MyRequest("http://www.museum-service.example/appUserOfficialHistory/selectOfficialHistoryType", HttpMethod.GET, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取馆类型失败")
                .setProgressMsg("获取馆类型中..")
                .addStringParameter("official_history_id", getIntent().getStringExtra("id"))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject ob = JSON.parseObject(result);
                        // When the server reports failure or returns an empty array, the current
                        // list stays as it is.
                        if (!ob.getBoolean("result")) {
                            showToastShortTime("获取馆类型失败");
                            return;
                        }
                        List<HistoryHuseumTypeEntity> ls = JSON.parseArray(ob.getString("data"), HistoryHuseumTypeEntity.class);
                        if (ls == null || ls.size() <= 0) {
                            showToastShortTime("获取馆类型失败");
                            return;
                        }
                        list.clear();
                        list.addAll(ls);
                        // The adapter is notified of the new contents before initSelectList adds
                        // its own item notifications on top.
                        adapter.notifyDataSetChanged();
                        initSelectList();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs on both success and failure, so the pull-to-refresh spinner always
                        // stops.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 自定义姓氏输入框
     */
    public void showSurnameDialog(final String history_type_id, final int groupPosition) {
        // The dialog is shown first and its window content is then replaced with the inflated
        // layout.
        final AlertDialog dialog = new AlertDialog.Builder(getMyActivity(), R.style.mydialog).create();
        if (!dialog.isShowing())
            dialog.show();
        final Window window = dialog.getWindow();
        View view = View.inflate(getMyActivity(), R.layout.create_surname_dialog, null);
        final EditText surname_et = (EditText) view.findViewById(R.id.surname_et);
        final Button commitButton = (Button) view.findViewById(R.id.commit);
        ImageView cancelButton = (ImageView) view.findViewById(R.id.cancel);

        // Clearing this flag lets the EditText in the dialog window bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops when userIsNull(true) reports no user, because the request sends getUserID
                // as the account.
                if (userIsNull(true))
                    return;
                // Input must be non-empty and at most two characters after trimming. "氏" is then
                // appended, so entering "王" sends "王氏".
                if (StrUtil.isEmpty(surname_et.getText().toString()) ||
                        surname_et.getText().toString().trim().length() > 2) {
                    showToastShortTime("请输入最多两个字的姓");
                    return;
                }
                if (StrUtil.isEmpty(history_type_id))
                    showToastShortTime("数据有误");
                else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                    // The dialog is closed before the request, so a failed request needs the
                    // add-more item to be tapped again.
                    commitCustomSurname(history_type_id, surname_et.getText().toString() + "氏", groupPosition);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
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
        layoutParams.alpha = 0.97f;
        layoutParams.dimAmount = 0.7f;

        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    public void commitCustomSurname(String history_type_id, final String surname,final int groupPosition) {
        // Posts the account, the trimmed name and the group's type ID. groupPosition is used later
        // to find the group to update, so it must still point at the same group when the response
        // arrives.
        new MyRequest("http://www.museum-service.example/appUserOfficialHistory/createCustomHistoryType", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("添加失败")
                .setProgressMsg("添加中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("subclass_name", surname.trim())
                .addStringParameter("history_type_id", history_type_id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject ob = JSON.parseObject(result);
                        if (!ob.getBoolean("result")) {
                            showToastShortTime("获取馆类型失败");
                            return;
                        }
                        // The server's message is shown even when the returned entity turns out to
                        // be unusable.
                        showToastShortTime(ob.getString("message"));
                        HistoryHuseumContentTypeEntity toEntity = JSON.parseObject(ob.getString("data"), HistoryHuseumContentTypeEntity.class);
                        if (toEntity==null||StrUtil.isEmpty(toEntity.getOfficial_type_subclass_id())) {
                            showToastShortTime("获取馆类型失败");
                            return;
                        }
                        //本地保存
                        if ("2".equals(toEntity.getSystemOrCustom())) {
                            hmct.save(toEntity);
                        }
                        List<HistoryHuseumContentTypeEntity> subClassList = list.get(groupPosition).getSubclassList();
                        boolean isAdd = false;
                        // The subtype is skipped if an item with the same subclass ID is already
                        // in the group.
                        for (int ci = 0; ci < subClassList.size(); ci++) {
                            if (!subClassList.get(ci).isAddMore() && subClassList.get(ci).getOfficial_type_subclass_id().equals(toEntity.getOfficial_type_subclass_id())) {
                                isAdd = true;
                                break;
                            }
                        }
                        if (!isAdd) {
                            // Inserting at size - 1 places it before the add-more item, which this
                            // code expects to be last. With spanCount 4, [A,B,+] becomes
                            // [A,B,N,+]; 3 % 4 is not 0, so only index 2 is notified. [A,B,C,+]
                            // becomes [A,B,C,N,+]; 4 % 4 is 0, so a full refresh is done.
                            subClassList.add(subClassList.size() - 1, toEntity);
                            if ((subClassList.size() - 1) % spanCount != 0)
                                adapter.notifyChildInserted(groupPosition, subClassList.size() - 2);
                            else
                                adapter.notifyDataChanged();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initData never created the helper.
        if (hmct!=null)
            hmct.closeDB();
    }
}
