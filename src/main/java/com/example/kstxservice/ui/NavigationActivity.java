/*
 * Lets the user manage two channel areas: a draggable grid of their own channels, stored through
 * MyChannelDBHelper, and a grouped grid of other channels fetched from the server and merged with
 * custom subclasses stored through HistoryMuseumContentTypeDBHelper. initData builds both adapters
 * over empty lists, and executeMoreMethod sends the two GET requests whose callbacks fill those
 * same lists in place, so the callbacks rely on initData having run first. The top bar toggles
 * both adapters between normal and edit mode: in edit mode taps add or remove channels, in normal
 * mode taps open HistoryMuseumTypeContentActivity. The "+手输" tile at the end of a custom group
 * opens a dialog that posts a new surname subclass and inserts it before the tile. Both database
 * helpers are closed in onDestroy.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.BaseViewHolder;
import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.GroupedGridLayoutManager;
import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.GroupedRecyclerViewAdapter;
import com.example.kstxservice.adapter.HistoryMuseumTypeGroupedGridListAdapter;
import com.example.kstxservice.adapter.MyChannelGridViewAdapter;
import com.example.kstxservice.dbhelper.HistoryMuseumContentTypeDBHelper;
import com.example.kstxservice.dbhelper.MyChannelDBHelper;
import com.example.kstxservice.entity.HistoryHuseumContentTypeEntity;
import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.entity.MyChannelEntity;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.custviews.MyDragGridView;
import com.example.kstxservice.ui.fragment.main20190510fragments.HistoryMuseumHomeFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Each way out of this screen or into another mode sets
 * HistoryMuseumHomeFragment.needRereshTabelLayout to true, because channels may have changed here.
 */
public class NavigationActivity extends BaseAppCompatActivity {

    /**
     * Mode values handed to both adapters through setMode; the top bar only ever switches between
     * NORMAL_MODE and EDIT_MODE.
     */
    public static int NORMAL_MODE =1, EDIT_MODE =2, DEFAULT_MODE =3;
    /**
     * Read by every click handler to decide whether a tap edits the channels or opens their
     * content; starts in normal mode.
     */
    public int CURRENT_MODE = NORMAL_MODE;
    private MyTopBar topBar;
    MyDragGridView myChannel_gv;
    private MyChannelGridViewAdapter adapterMyChannel;
    /**
     * This list object is given to adapterMyChannel once and afterwards only changed in place with
     * clear, addAll, add, remove or swap, so the adapter keeps seeing the current data.
     */
    private List<MyChannelEntity> listMyChannel;
    private PullLoadMoreRecyclerView other_channel_rv;
    private HistoryMuseumTypeGroupedGridListAdapter adapterOtherChannel;
    /**
     * Groups for the other-channel grid; each group's subclassList holds its child tiles, and
     * groups with custom_status "1" end with an add-more tile.
     */
    private ArrayList<HistoryHuseumTypeEntity> listOtherChannel;
    MyChannelDBHelper myChannelDBHelper;
    /**
     * Stores custom subclasses per history type id; initSelectList merges them into the server
     * groups and commitCustomSurname adds new ones.
     */
    HistoryMuseumContentTypeDBHelper hmct;
    /**
     * Column count shared by the grouped adapter, its layout manager and the row check in
     * commitCustomSurname, so all three agree on where a grid row ends.
     */
    private int spanCount = 4;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_navigation);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        myChannel_gv = findViewById(R.id.channel_gv);
        other_channel_rv = findViewById(R.id.other_channel_rv);
    }

    @Override
    protected void initData() {
        hmct = new HistoryMuseumContentTypeDBHelper(getMyContext());
        topBar.setTitle("导航");
        topBar.setRightTitleStr("编辑");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
            @Override
            public void leftLayoutClick() {
                // The flag is set before myFinish so it is already raised when the screen closes.
                HistoryMuseumHomeFragment.needRereshTabelLayout = true;
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                HistoryMuseumHomeFragment.needRereshTabelLayout = true;
                // Any mode other than edit, including the initial normal mode, switches to edit;
                // edit switches back to normal.
                if(CURRENT_MODE == NORMAL_MODE){
                     CURRENT_MODE = EDIT_MODE;
                }else {
                    CURRENT_MODE = NORMAL_MODE;
                }
                // Pushes the new mode to the top bar label and to both adapters.
                setCurrentMode();
            }
        });
        // Both helpers exist before the adapters are set up; the click, drag and request handlers
        // read and write through them.
        myChannelDBHelper = new MyChannelDBHelper(getMyContext());
        initMyChannelAdapter();
        initOtherChannelAdapter();
    }

    @Override
    public void onBackPressed() {
        // The system back key raises the same flag as the top bar back button.
        HistoryMuseumHomeFragment.needRereshTabelLayout = true;
        super.onBackPressed();
    }

    @Override
    protected void executeMoreMethod() {
        // The first request merges the server's channel list with the stored my-channel entries;
        // the second loads the other-channel groups.
        getHistoryMuseumHeaderType();
        getOtherChannelData();
    }

    void setCurrentMode(){
        // The right label only changes for the two known modes, then both adapters are redrawn in
        // full so every tile picks up the new mode.
        if(CURRENT_MODE == NORMAL_MODE){
            topBar.setRightTitleStr("编辑");
        }

        if(CURRENT_MODE == EDIT_MODE){
            topBar.setRightTitleStr("完成");
        }

        adapterMyChannel.setMode(CURRENT_MODE);
        adapterMyChannel.notifyDataSetChanged();

        adapterOtherChannel.setMode(CURRENT_MODE);
        adapterOtherChannel.notifyDataSetChanged();
    }

    /**
     * 设置我的频道
     */
    public void initMyChannelAdapter() {
        // Starts empty; filled later by getHistoryMuseumHeaderType, by addChildChannel or by a
        // drag.
        listMyChannel = new ArrayList<>();
        adapterMyChannel = new MyChannelGridViewAdapter(getMyContext(), listMyChannel, CURRENT_MODE);
        myChannel_gv.setAdapter(adapterMyChannel);

        myChannel_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap removes the channel after confirmation; in normal mode it
                // opens the channel's content.
                if(CURRENT_MODE == EDIT_MODE){
                    if("1".equals(listMyChannel.get(position).getHead_child_type()) ||
                            StrUtil.isEmpty(listMyChannel.get(position).getHistory_type_child_id())){
                        //大类及没有子类id的频道不允许移除
                    }else {
                        ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "是否确认从我的频道移除？", "确定", new DialogCallBackAbstract(){
                            @Override
                            public void onClick(AlertDialog dialog) {
                                // Searches listOtherChannel for the group with the same
                                // history_type_id and the child whose subclass id matches, so that
                                // child can be unselected and added again later. If the matching
                                // group has no subclasses the search stops; if nothing matches,
                                // both positions stay -1 and only the my-channel side changes.
                                int groupPos = -1, childPos = -1;
                                for (int i = 0; i < listOtherChannel.size(); i++) {
                                    if(listOtherChannel.get(i).getHistory_type_id().equals(listMyChannel.get(position).getHistory_type_id())){
                                        List<HistoryHuseumContentTypeEntity> subclassList = listOtherChannel.get(i).getSubclassList();
                                        if(subclassList == null || subclassList.size() <= 0){
                                            break;
                                        }else {
                                            for (int j = 0; j < subclassList.size(); j++) {
                                                if(subclassList.get(j).getOfficial_type_subclass_id().equals(listMyChannel.get(position).getHistory_type_child_id())){
                                                    groupPos = i;
                                                    childPos = j;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                                if(groupPos!=-1 && childPos!=-1){
                                    listOtherChannel.get(groupPos).getSubclassList().get(childPos).setSelect(false);
                                    adapterOtherChannel.notifyChildChanged(groupPos, childPos);
                                }

                                // The database row is deleted using the entity still at position,
                                // before it is removed from the list.
                                myChannelDBHelper.delete(listMyChannel.get(position));
                                listMyChannel.remove(position);
                                adapterMyChannel.notifyDataSetChanged();
                                super.setCancelCallBack(dialog);
                            }
                        }, "取消", null);
                    }
                }else {
                    // putExtra with an object needs MyChannelEntity to be Serializable or
                    // Parcelable; the tapped entry is passed under the key "data".
                    Intent intent = new Intent(getMyContext(), HistoryMuseumTypeContentActivity.class);
                    intent.putExtra("data", listMyChannel.get(position));
                    myStartActivity(intent);
                }
            }
        });

        /**
         * 重新排序
         */
        myChannel_gv.setOnChangeListener(new MyDragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // Moves the item at from to to through adjacent swaps, shifting the items in
                // between by one. For [A,B,C,D] with from 0 and to 2: swap 0,1 gives [B,A,C,D],
                // swap 1,2 gives [B,C,A,D].
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(listMyChannel, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(listMyChannel, i, i - 1);
                    }
                }
                // The helper assigns sort indexes in list order and saves them; its returned list
                // replaces the contents only if non-empty, otherwise the in-memory swap order
                // stays as shown.
                List<MyChannelEntity> list = myChannelDBHelper.setSortIndexAndSave(listMyChannel);
                if(list != null && list.size()>0){
                    listMyChannel.clear();
                    listMyChannel.addAll(list);
                    adapterMyChannel.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 设置其他频道
     */
    public void initOtherChannelAdapter() {
        listOtherChannel = new ArrayList<>();
        //设置没有更多选项
        other_channel_rv.setPushRefreshEnable(false);
        // Both refresh directions are off; the listener below only ends the pull state if one is
        // still triggered.
        other_channel_rv.setPullRefreshEnable(false);
        other_channel_rv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                other_channel_rv.setPullLoadMoreCompleted();
            }
            @Override
            public void onLoadMore() {
                other_channel_rv.setPullLoadMoreCompleted();
            }
        });

        // Adapter and layout manager get the same spanCount, and the manager is given the adapter
        // it lays out.
        adapterOtherChannel = new HistoryMuseumTypeGroupedGridListAdapter(NavigationActivity.this, listOtherChannel, spanCount, CURRENT_MODE);
        GroupedGridLayoutManager manager = new GroupedGridLayoutManager(NavigationActivity.this, spanCount, adapterOtherChannel);
        other_channel_rv.getRecyclerView().setLayoutManager(manager);
        // Header taps do nothing.
        adapterOtherChannel.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
            }
        });
        adapterOtherChannel.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // The add-more tile opens the surname dialog in both modes, before the mode is
                // checked.
                if(listOtherChannel.get(groupPosition).getSubclassList().get(childPosition).isAddMore()){
                    showSurnameDialog(listOtherChannel.get(groupPosition).getHistory_type_id(), groupPosition);
                }else {
                    if(CURRENT_MODE == EDIT_MODE){
                        // The cap of 20 is checked before the selected state, so at 20 channels
                        // even an already-added child shows the limit message.
                        if(listMyChannel.size()>=20){
                            showToastShortTime("我的频道最多添加20个");
                            return;
                        }
                        if(listOtherChannel.get(groupPosition).getSubclassList().get(childPosition).isSelect()){
                            showToastShortTime("已添加到我的频道");
                        }else {
                            // The child is marked selected before addChildChannel runs, so it
                            // stays selected even when addChildChannel finds it already in the
                            // list and returns early.
                            listOtherChannel.get(groupPosition).getSubclassList().get(childPosition).setSelect(true);
                            addChildChannel(listOtherChannel.get(groupPosition).getSubclassList().get(childPosition));
                            adapterOtherChannel.notifyChildChanged(groupPosition, childPosition);
                        }
                    }else {
                        // Normal mode builds a temporary MyChannelEntity from the child (name,
                        // type id, subclass id) so the same content screen can be opened; it is
                        // not saved.
                        HistoryHuseumContentTypeEntity entity = listOtherChannel.get(groupPosition).getSubclassList().get(childPosition);
                        MyChannelEntity myChannelEntity = new MyChannelEntity();
                        myChannelEntity.setHistory_type_name(entity.getSubclass_name());
                        myChannelEntity.setHistory_type_id(entity.getHistory_type_id());
                        myChannelEntity.setHistory_type_child_id(entity.getOfficial_type_subclass_id());

                        Intent intent = new Intent(getMyContext(), HistoryMuseumTypeContentActivity.class);
                        intent.putExtra("data", myChannelEntity);
                        myStartActivity(intent);
                    }
                }
            }
        });

        // The adapter is attached last, after its click listeners are registered.
        other_channel_rv.setAdapter(adapterOtherChannel);
    }

    /**
     * Adds a child tile to my channels, saved first and then read back from the database. An empty
     * in-memory list is first reloaded from the database in ascending sort order, so the new
     * entry's sort index follows the stored ones. A child counts as a duplicate when a non-"1"
     * entry has the same type id and subclass id. The head_child_type becomes "2" when
     * systemOrCustom is "1", otherwise "3".
     */
    private void addChildChannel(HistoryHuseumContentTypeEntity entity) {
        if(listMyChannel.size() == 0){
            listMyChannel.addAll(myChannelDBHelper.findListOrderBySortIndexAsc());
        }
        if(listMyChannel.size() != 0){
            for (int i = 0; i < listMyChannel.size(); i++) {
                MyChannelEntity tmp = listMyChannel.get(i);
                // Entries with head_child_type "1" are skipped here, so only child entries can
                // count as duplicates.
                if(!"1".equals(tmp.getHead_child_type()) && entity.getHistory_type_id().equals(tmp.getHistory_type_id()) &&
                        entity.getOfficial_type_subclass_id().equals(tmp.getHistory_type_child_id())){
                    showToastLongTime("已添加至我的频道");
                    return;
                }
            }
            MyChannelEntity myChannelEntity = new MyChannelEntity();
            myChannelEntity.setHistory_type_child_id(entity.getOfficial_type_subclass_id());
            myChannelEntity.setHistory_type_id(entity.getHistory_type_id());
            myChannelEntity.setUpdated_at(entity.getCustomUpdated_at());
            myChannelEntity.setCreated_at(entity.getCustomCreated_at());
            // Takes the last entry's sort index plus one and assumes the last entry holds the
            // highest index. A last index of 5 gives the new entry 6.
            myChannelEntity.setSortIndex(listMyChannel.get(listMyChannel.size()-1).getSortIndex()+1);
            myChannelEntity.setHistory_type_name(entity.getSubclass_name());
            if("1".equals(entity.getSystemOrCustom())){
                myChannelEntity.setHead_child_type("2");
            }else {
                myChannelEntity.setHead_child_type("3");
            }
            myChannelEntity.setSelect(false);
            myChannelDBHelper.save(myChannelEntity);

             // The list gets the entity as read back from the database rather than the object just
             // built; if that lookup yields nothing or no type id, the row is saved but not shown.
             myChannelEntity = myChannelDBHelper.findChildTypeById(myChannelEntity);
            if(myChannelEntity != null && !StrUtil.isEmpty(myChannelEntity.getHistory_type_id())){
                listMyChannel.add(myChannelEntity);
                adapterMyChannel.notifyDataSetChanged();
            }
        }else {
            // Reached when the database also had no entries; the first channel gets sort index 1.
            MyChannelEntity myChannelEntity = new MyChannelEntity();
            myChannelEntity.setHistory_type_child_id(entity.getOfficial_type_subclass_id());
            myChannelEntity.setHistory_type_id(entity.getHistory_type_id());
            myChannelEntity.setUpdated_at(entity.getCustomUpdated_at());
            myChannelEntity.setCreated_at(entity.getCustomCreated_at());
            myChannelEntity.setHistory_type_name(entity.getSubclass_name());
            myChannelEntity.setSortIndex(1);
            if("1".equals(entity.getSystemOrCustom())){
                myChannelEntity.setHead_child_type("2");
            }else {
                myChannelEntity.setHead_child_type("3");
            }
            myChannelEntity.setSelect(false);

            myChannelDBHelper.save(myChannelEntity);
            // Unlike the branch above, the read-back result is added without checking it.
            listMyChannel.add(myChannelDBHelper.findChildTypeById(myChannelEntity));
            adapterMyChannel.notifyDataSetChanged();
        }
    }

    /**
     * 获取数据
     */
    public void getHistoryMuseumHeaderType() {

        // Succeeds silently: the other-error message is empty. If the response has no result or no
        // data, the list stays as it was.
        MyRequest myRequest = new MyRequest("http://www.service.example/appUserOfficialHistory/selectHistoryTypeList", HttpMethod.GET, getMyActivity());
        myRequest.setNeedProgressDialog(true).setOtherErrorShowMsg("").execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject returnObj = JSONObject.parseObject(result);
                if (returnObj.getBooleanValue("result")) {
                    List<MyChannelEntity> cardList = JSON.parseArray(returnObj.getString("data"), MyChannelEntity.class);
                    if(cardList!=null&&cardList.size()>0){
                        // Merges the current list with the server's channels and saves the result;
                        // the returned list replaces the shown one only if non-empty.
                        List<MyChannelEntity> list = myChannelDBHelper.synthesisDataAndSave(listMyChannel, cardList);
                        if(list != null && list.size()>0){
                            listMyChannel.clear();
                            listMyChannel.addAll(list);
                            adapterMyChannel.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network error the same merge runs with no server data, so channels already
                // stored locally can still be shown.
                List<MyChannelEntity> list = myChannelDBHelper.synthesisDataAndSave(listMyChannel, null);
                if(list != null && list.size()>0){
                    listMyChannel.clear();
                    listMyChannel.addAll(list);
                    adapterMyChannel.notifyDataSetChanged();
                }
            }
        });
    }

    public void getOtherChannelData() {
        // Uses a progress dialog and its own failure message; the pull state is ended in
        // onFinished whatever the outcome.
        final MyRequest myRequest = new MyRequest("http://www.service.example/appUserOfficialHistory/selectOfficialHistoryType", HttpMethod.GET, this);
        myRequest.setNeedProgressDialog(true).setOtherErrorShowMsg("获取其他频道失败").setProgressMsg("获取其他频道中..").execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject returnObj = JSON.parseObject(result);
                if (returnObj.getBoolean("result")) {
                    List<HistoryHuseumTypeEntity> list = JSON.parseArray(returnObj.getString("data"), HistoryHuseumTypeEntity.class);
                    if (list != null && list.size()>0){
                        // The groups are replaced wholesale and redrawn, then initSelectList
                        // merges stored custom subclasses and appends the add-more tiles, sending
                        // its own per-group notifications.
                        listOtherChannel.clear();
                        listOtherChannel.addAll(list);
                        adapterOtherChannel.notifyDataSetChanged();
                        initSelectList();
                        return;
                    }
                }
                // Reached when the result flag is false or the data list is empty; the old groups
                // stay.
                showToastShortTime("获取馆类型失败");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                other_channel_rv.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Only groups with custom_status "1" are merged. Stored subclasses (dbList) and server
     * subclasses (dataList) are combined into the group's list, then one add-more tile is appended
     * if the list does not already end with one. For a server list holding only the tile and
     * stored [A,B], the group becomes [A,B,tile].
     */
    private void initSelectList(){
        if(listOtherChannel != null && listOtherChannel.size()>0){
            for (int i = 0; i < listOtherChannel.size(); i++) {
                if(!"1".equals(listOtherChannel.get(i).getCustom_status())){
                    continue;
                }
                List<HistoryHuseumContentTypeEntity> dbList = hmct.findByHistoryTypeId(listOtherChannel.get(i).getHistory_type_id());
                List<HistoryHuseumContentTypeEntity> dataList = listOtherChannel.get(i).getSubclassList();
                if (dbList != null && dbList.size() > 0) {
                    if (dataList != null && dataList.size() != 0) {
                        if(dataList.size()==1 && dataList.get(dataList.size()-1).isAddMore()){
                            //说明数据源只有一项并且是加号 , 就把db里的数据放在前一个位置
                            dataList.addAll(dataList.size()-1, dbList);
                            // dbList now points at the group's own list, so the tail check below
                            // works on what the adapter shows.
                            dbList = dataList;
                        }else {
                            //遍历dbList：已在dataList中的按类型保存或删除数据库记录，不在dataList中的追加到dataList
                            for (int j = 0; j < dbList.size(); j++) {
                                // A stored entry that matches a server child by subclass id,
                                // ignoring the tile, is re-saved from the server copy when that
                                // copy's systemOrCustom is "2" and deleted from the database
                                // otherwise; an unmatched stored entry is appended to the server
                                // list.
                                boolean isInDataList = false;
                                for (int k = 0; k < dataList.size(); k++) {
                                    if (dataList.get(k).isAddMore() || !dbList.get(j).getOfficial_type_subclass_id().equals(dataList.get(k).getOfficial_type_subclass_id())) {
                                        continue;
                                    } else {
                                        if("2".equals(dataList.get(k).getSystemOrCustom())){
                                            hmct.save(dataList.get(k));
                                        }else {
                                            hmct.delete(dbList.get(j));
                                        }
                                        isInDataList = true;
                                        break;
                                    }
                                }
                                if(!isInDataList){
                                    dataList.add(dbList.get(j));
                                }
                            }
                            dbList = dataList;
                        }
                    } else {
                        // With no server subclasses the group takes the stored list object itself,
                        // so the tile added below goes into that same list.
                        listOtherChannel.get(i).setSubclassList(dbList);
                    }
                    adapterOtherChannel.notifyChildrenChanged(i);
                }else {
                    // With nothing stored, the server list is used as it is.
                    dbList = dataList;
                }

                // Neither source had subclasses; an empty list is attached so the tile can still
                // be added.
                if(dbList == null){
                    dbList = new ArrayList<>();
                    listOtherChannel.get(i).setSubclassList(dbList);
                }

                // The tile is recognized by its addMore flag and is only appended if the last item
                // lacks it; it has no subclass id, which is why other loops skip it.
                if(dbList.size() == 0 || !dbList.get(dbList.size()-1).isAddMore()){
                    HistoryHuseumContentTypeEntity entity = new HistoryHuseumContentTypeEntity();
                    entity.setSubclass_name("+手输");
                    entity.setSelect(false);
                    entity.setAddMore(true);
                    dbList.add(entity);
                    adapterOtherChannel.notifyChildInserted(i, dbList.size()-1);
                }
            }
        }
    }

    /**
     * Asks for a surname for the group's history_type_id; on commit the text plus "氏" is posted by
     * commitCustomSurname.
     */
    public void showSurnameDialog(final String history_type_id,  final int groupPosition) {
        final AlertDialog dialog = new android.app.AlertDialog.Builder(getMyActivity(), R.style.mydialog)//创建的时候加上style
                .create();
        if (!dialog.isShowing()) {
            // The dialog is shown before its window content is replaced with the custom layout
            // below.
            dialog.show();
        }
        final Window window = dialog.getWindow();
        View view = View.inflate(getMyActivity(), R.layout.create_surname_dialog, null);
        final EditText surname_et = (EditText) view.findViewById(R.id.surname_et);
        Button commit = (Button) view.findViewById(R.id.commit);
        ImageView cancel = (ImageView) view.findViewById(R.id.cancel);

        //清除FLAG_ALT_FOCUSABLE_IM，使输入框可以弹出软键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops if userIsNull(true) reports no user; otherwise input passes only when
                // non-empty and at most 2 characters after trimming, so a 3-character entry hits
                // the message below.
                if(userIsNull(true)){
                    return;
                }else if(!StrUtil.isEmpty(surname_et.getText().toString()) && surname_et.getText().toString().trim().length()<=2){
                }else {
                    showToastShortTime("请输入最多两个字的姓");
                    return;
                }
                if(StrUtil.isEmpty(history_type_id)){
                    showToastShortTime("数据有误");
                    return;
                }
                // The dialog is closed before the request starts; a failed request does not reopen
                // it.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }

                // The untrimmed text is joined with "氏"; commitCustomSurname trims the whole name
                // before sending it.
                commitCustomSurname(history_type_id, surname_et.getText().toString()+"氏", groupPosition);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });

        // 设置窗口的内容页面
        window.setContentView(view);
        // 获取窗口属性
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // The dialog is slightly translucent, and FLAG_DIM_BEHIND enables the dimAmount of 0.7
        // behind it.
        attributes.alpha = 0.97f; //窗口透明度
        attributes.dimAmount = 0.7f;//遮罩背景透明度
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置动画
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * Posts the account id, the trimmed subclass name and the type id. On success the returned
     * subclass must carry a subclass id; a custom one (systemOrCustom "2") is stored locally, and
     * it is inserted in front of the group's tile unless a child with the same id is already
     * there.
     */
    public void commitCustomSurname(final String historyTypeId, final String subclassName, final int groupPosition){
        final MyRequest myRequest = new MyRequest("http://www.service.example/appUserOfficialHistory/createCustomHistoryType", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(true).setOtherErrorShowMsg("添加失败").setProgressMsg("添加中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("subclass_name",subclassName.trim())
                .addStringParameter("history_type_id", historyTypeId).execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject returnObj = JSON.parseObject(result);
                if (returnObj.getBoolean("result")) {
                    showToastShortTime(returnObj.getString("message"));
                    HistoryHuseumContentTypeEntity entity = JSON.parseObject(returnObj.getString("data"), HistoryHuseumContentTypeEntity.class);
                    if(entity == null || StrUtil.isEmpty(entity.getOfficial_type_subclass_id())){
                        showToastShortTime("获取馆类型失败");
                        return;
                    }
                    if("2".equals(entity.getSystemOrCustom())){
                        hmct.save(entity);
                    }

                    // groupPosition comes from the tapped tile, so it relies on listOtherChannel
                    // not having been replaced with different groups since the dialog opened.
                    List<HistoryHuseumContentTypeEntity> subclassList = listOtherChannel.get(groupPosition).getSubclassList();
                    boolean isInList = false;
                    for (int j = 0; j < subclassList.size(); j++) {
                        if(subclassList.get(j).isAddMore()){
                            continue;
                        }

                        // The tile has no subclass id, so it must be skipped before comparing ids.
                        if(subclassList.get(j).getOfficial_type_subclass_id().equals(entity.getOfficial_type_subclass_id())){
                            isInList = true;
                            break;
                        }
                    }
                    if(!isInList){
                        // Inserting at size-1 relies on the group ending with the add-more tile,
                        // which only tiles put there by initSelectList provide.
                        subclassList.add(subclassList.size()-1, entity);
                        // subclassList.size()-1 counts the real entries in front of the "+手输" tile. When
                        // that count is a multiple of spanCount, the tile is pushed onto a new
                        // grid row and the whole adapter is refreshed. Otherwise only the new
                        // child is announced. With spanCount 4: 2 entries grow to 3, 3%4 != 0, so
                        // child index 2 is inserted; 3 entries grow to 4, 4%4 == 0, so a full
                        // refresh runs.
                        if((subclassList.size()-1)%spanCount != 0){
                            adapterOtherChannel.notifyChildInserted(groupPosition, subclassList.size()-2);
                        }else {
                            adapterOtherChannel.notifyDataChanged();
                        }
                    }
                    return ;
                }
                // Reached when the result flag is false.
                showToastShortTime("获取馆类型失败");
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null checks cover the activity being destroyed before initData created the helpers.
        super.onDestroy();
        if(myChannelDBHelper != null){
            myChannelDBHelper.closeDB();
        }
        if(hmct != null){
            hmct.closeDB();
        }
    }
}
