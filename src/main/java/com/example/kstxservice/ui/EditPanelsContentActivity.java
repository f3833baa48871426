/*
 * Edits the panels of one history museum: a left list of panels, paged from the server, and a
 * right list of content slots (story, photo, up to five videos, audio) for the selected panel.
 * Most edits first ask the server for permission, then open a picker or editor activity. Those
 * activities answer through broadcasts that registerBroadCast routes back into add, replace or
 * delete requests. The selection is kept in two places, the catalogueAdapter's current position
 * and each entity's select flag, and most handlers index list with that position, so it must point
 * at a valid panel before they run. Changes to the museum or its panel count are rebroadcast under
 * the history_museum_entity action.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.EditPanelsContentListAdapter;
import com.example.kstxservice.adapter.MyHistoryMuseumPanelsListAdater;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.MyDialogEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.customview.CustomTopBottomBtn;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ListUtil;
import com.example.kstxservice.utils.MyLog;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.ViewUtil;
import com.example.kstxservice.viewutils.popuewindow.HintPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Extends the share-aware base activity so that share() can use the inherited shareBeanParent and
 * onWbShareSuccess can react to a finished share; all of its own button clicks go through onClick
 * below.
 */
public class EditPanelsContentActivity extends BaseWithShareAppCompatActivity implements View.OnClickListener {

    /**
     * Codes for the content-slot actions. They are only compared inside
     * selectUserPanelContentAuth, which turns each into the auth type string sent to the server
     * and later picks the follow-up action with the same switch.
     */
    private static final int addContentChoosePopup = 31;
    private static final int addContentNewCreatePopup = 30;
    private static final int changeContentPopup = 33;
    private static final int deleteContentPopup = 34;
    private static final int editContentPopup = 32;
    /**
     * State passed to showSelectWorksType: with hadContentWorks the menu gets edit, replace and
     * delete entries; any other value adds no entries at all.
     */
    static int hadContentWorks = 0;
    static int noHadContentWorks = 1;

    /**
     * Menu labels; the popup click handler compares the tapped title against these same fields, so
     * a label change here stays consistent with the dispatch.
     */
    final String edit = "编辑";
    final String change = "替换";
    final String delete = "删除";
    final String add_media_tips = "最多可添加5段视频";
    final String create = "新建作品";
    final String choose = "选择作品";

    private TextView panels_name;
    private TextView share_flg;
    private TextView time;
    private TextView panels_type;

    private ImageView main;
    private ImageView add;
    private ImageView browse;

    private PullLoadMoreRecyclerView recycler_panels;
    private PullLoadMoreRecyclerView recycler_content;

    private RadioGroup sort_rg;
    private RadioButton sort_up_rb;
    private RadioButton sort_down_rb;
    /**
     * Sort direction, "asc" or "desc", sent as sortord when loading and moving panels, handed to
     * CreateNewPanelsActivity, and used by sortList's comparator; the radio group switches it and
     * reloads from the first page.
     */
    private String sortMode = "asc";

    private HistoryMuseumEntity historyMuseumEntity;
    private MyTopBar topBar;
    private ConstraintLayout panels_desc_cl;
    /**
     * Backing list of catalogueAdapter, shared by reference; code that mutates it must notify the
     * adapter itself. Many handlers read list.get(catalogueAdapter.getCurrentPosi()), so the index
     * has to be inside this list.
     */
    private List<HistoryMuseumPanelsEntity> list;
    /**
     * Slots shown for the selected panel; selectPanels clears and rebuilds it on every selection,
     * and contentAdapter holds the same reference.
     */
    private List<HistoryMuseumPanelsContentEntity> listChild;

    private CustomTopBottomBtn up_panles;
    private CustomTopBottomBtn down_panles;
    private CustomTopBottomBtn insert_panles;
    private CustomTopBottomBtn delete_panles;
    private CustomTopBottomBtn edit_panles;
    //是否需要创建新的展板
    private boolean isNeedCreateNewPanles;
    /**
     * When movePosition scrolls to the last panel it clears this flag, so the next load-more
     * gesture is swallowed once (and the flag reset) instead of requesting another page.
     */
    boolean isAllowLoadMore = true;
    /**
     * Its getCurrentPosi is the selection index used throughout; -1 means no panel is selected.
     */
    MyHistoryMuseumPanelsListAdater catalogueAdapter;
    private EditPanelsContentListAdapter contentAdapter;

    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPageInFullScreent();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_edit_panels_content);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        // The right title opens the overflow menu built in showMorePopueWindow, anchored at the
        // bar's right layout.
        topBar.setRightTitleStr("操作");
        topBar.setTitle("编辑展板");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                showMorePopueWindow(topBar.getRight_ll());
            }
        });
        recycler_panels = findViewById(R.id.recycler_panels);
        recycler_content = findViewById(R.id.recycler_content);
        add = findViewById(R.id.add);
        sort_up_rb = findViewById(R.id.sort_up_rb);
        sort_down_rb = findViewById(R.id.sort_down_rb);
        sort_rg = findViewById(R.id.sort_rg);

        browse = findViewById(R.id.browse);
        main = findViewById(R.id.main);

        panels_desc_cl = findViewById(R.id.panels_desc_cl);
        panels_name = findViewById(R.id.panels_name);
        share_flg = findViewById(R.id.share_flg);
        time = findViewById(R.id.time);
        panels_type = findViewById(R.id.panels_type);
        up_panles = findViewById(R.id.up_panles);
        down_panles = findViewById(R.id.down_panles);
        insert_panles = findViewById(R.id.insert_panles);
        delete_panles = findViewById(R.id.delete_panles);
        edit_panles = findViewById(R.id.edit_panles);

        // Shrinks the sort buttons' compound drawables to a fixed size with a small padding so
        // both icons match.
        ViewUtil.setRadioButtonImgSize(sort_up_rb, 14, 14, 3, getMyContext());
        ViewUtil.setRadioButtonImgSize(sort_down_rb, 14, 14, 3, getMyContext());
    }

    @Override
    protected void initData() {
        // The museum entity is required: setMainBackground and most request builders dereference
        // it without a null check.
        historyMuseumEntity = getIntent().getParcelableExtra("data");
        // Read here and acted on in executeMoreMethod: true creates the museum's default panels,
        // false loads the first page.
        isNeedCreateNewPanles = getMyIntent().getBooleanExtra(HistoryMuseumPanelsEntity.IS_NEED_CREATE_NEW_PANELS, false);
        // Runs after historyMuseumEntity is set because the cover path comes from it.
        setMainBackground();
        // list must exist before initPanelsAdapter, which hands this reference to the adapter.
        list = new ArrayList<>();
        initPanelsAdapter();
        initContentAdapter();
    }

    @Override
    protected void addLisener() {
        panels_desc_cl.setOnClickListener(this);
        add.setOnClickListener(this);
        // Changing the sort direction reloads from offset 0 so the server returns the panels in
        // the new order rather than appending to the old ones.
        sort_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.sort_down_rb:

                        sortMode = "desc";
                        getData(true);

                        break;
                    case R.id.sort_up_rb:

                        sortMode = "asc";
                        getData(true);

                        break;
                    default:
                        break;
                }
            }
        });
        browse.setOnClickListener(this);
        up_panles.setOnClickListener(this);
        down_panles.setOnClickListener(this);
        insert_panles.setOnClickListener(this);
        delete_panles.setOnClickListener(this);
        edit_panles.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Adding from the top icon passes position -1, so selectUserPanelAuth sends no
            // position_id and the new panel is not placed relative to a selected one.
            case R.id.add:
                //新增内容
                selectUserPanelAuth("2", -1);
                break;
            case R.id.browse:
                // Opens the public view of this museum by its own id.
                getHistoryMuseumData(historyMuseumEntity.getOfficial_history_id());
                break;
            case R.id.panels_desc_cl:
                // A panel with a cite_event_id refers to another museum by that id; tapping the
                // panel header opens that museum, and panels without one ignore the tap.
                if (catalogueAdapter.getCurrentPosi() != -1 &&
                        !StrUtil.isEmpty(list.get(catalogueAdapter.getCurrentPosi()).getCite_event_id())) {
                    getHistoryMuseumData(list.get(catalogueAdapter.getCurrentPosi()).getCite_event_id());
                }
                break;
            case R.id.up_panles:
                // Both move buttons pass the current index; movePanels returns immediately when it
                // is negative.
                movePanels(moveUpContent, catalogueAdapter.getCurrentPosi());
                break;
            case R.id.down_panles:
                movePanels(moveDownContent, catalogueAdapter.getCurrentPosi());
                break;
            // Inserting passes the current index so the new panel is created next to it via
            // position_id.
            case R.id.insert_panles:
                //新增展板
                selectUserPanelAuth("2", catalogueAdapter.getCurrentPosi());
                break;
            case R.id.delete_panles:

                // Confirmation dialog before deleting a panel; the index is read again when the
                // right button is pressed, not when the dialog opens.
                MyDialogEntity entity = new MyDialogEntity();
                entity.setContent("是否确认删除此展板？");
                entity.setRightStr(delete);
                entity.setRightColor(0xfff54343);
                entity.setRightCallback(new DialogCallBackAbstract() {
                    @Override
                    public void onClickRightStr(AlertDialog dialog, View view) {
                        goDeletePanels(catalogueAdapter.getCurrentPosi());
                    }
                });
                entity.setLeftStr("取消");
                entity.setLeftStrCorlor(0xff666666);
                ConnectSetDialog.showCustom(getMyActivity(), entity);

                break;
            case R.id.edit_panles:
                //编辑展板
                selectUserPanelAuth("1", catalogueAdapter.getCurrentPosi());
                break;
            default:
                break;
        }
    }

    @Override
    protected void executeMoreMethod() {
        // Either creates the default panels (which also selects the first one) or loads the first
        // page; both paths end by filling list and selecting index 0 when the server returns rows.
        if (isNeedCreateNewPanles) {
            createNewPanels();
        } else {
            getData(true);
        }
    }

    /**
     * 创建新的展板
     */
    private void createNewPanels() {
        // Stops when userIsNull reports there is no logged-in user.
        if (userIsNull(true)) {
            return;
        }

        // The server creates the default panels and returns them as the data array.
        MyRequest myRequest = new MyRequest("https://www.museum-app.example/appUserPanels/insertDefaultPanels", HttpMethod.POST, getMyActivity());
        myRequest.setNeedProgressDialog(true).setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id());

        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                ServerResultEntity entity = JSON.parseObject(s, ServerResultEntity.class);
                if (entity.isResult()) {
                    List<HistoryMuseumPanelsEntity> entities = JSON.parseArray(entity.getData(), HistoryMuseumPanelsEntity.class);
                    // A null or empty result leaves list and the count untouched.
                    if (entities != null && entities.size() > 0) {
                        list.clear();
                        list.addAll(entities);
                        // The first returned panel is flagged and shown before the adapter is
                        // notified, so the highlighted row and the right-hand slots match.
                        list.get(0).setSelect(true);
                        selectPanels(0);
                        catalogueAdapter.notifyDataSetChanged();

                        // New count is the old count parsed with StrUtil.getZeroInt plus the
                        // number of created panels, e.g. "3" with 2 created becomes "5".
                        int panels_number = StrUtil.getZeroInt(historyMuseumEntity.getPanels_number())
                                + entities.size();
                        historyMuseumEntity.setPanels_number(String.valueOf(panels_number));

                        // Tells listeners of the history_museum_entity action that the museum
                        // changed.
                        sendToHistoryMuseumListPage();
                    }

                }
            }

            @Override
            public void onFinished() {
                super.onFinished();

                // Ends the panel list's pull indicator started by the list's refresh gesture.
                recycler_panels.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Broadcasts the current museum with type "isEdit" and refresh flags. The receiver registered
     * in registerBroadCast also listens for this action, and for type "isEdit" it replaces
     * historyMuseumEntity with the entity carried here.
     */
    public void sendToHistoryMuseumListPage() {
        Intent intent = new Intent();
        intent.setAction("history_museum_entity");
        intent.putExtra("need_refresh", true);
        intent.putExtra("history_museum_entity", historyMuseumEntity);
        intent.putExtra("type", "isEdit");
        intent.putExtra("is_list_page_need_refresh", true);
        getMyActivity().sendBroadcast(intent);
    }

    private void setMainBackground() {
        // The cover URL is the image domain prefix from getQiNiuDomain joined to the cover path,
        // with a bundled default theme image as fallback.
        GlideUtil.setImg(main, getMyContext(), getQiNiuDomain() + historyMuseumEntity.getCover_path(), R.drawable.history_museum_theme_default);
    }

    /**
     * 初始化展板列表
     */
    private void initPanelsAdapter() {
        // The adapter gets the shared list and the museum entity and is switched to edit mode.
        catalogueAdapter = new MyHistoryMuseumPanelsListAdater(getMyActivity(), list, historyMuseumEntity);
        recycler_panels.setLinearLayout();
        catalogueAdapter.setEditMode(true);
        // Pull-down reloads from the first page; pull-up appends the next page unless movePosition
        // has just cleared isAllowLoadMore.
        recycler_panels.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }

            @Override
            public void onLoadMore() {
                if (isAllowLoadMore) {
                    getData(false);
                } else {
                    // Re-arms loading so only one gesture is skipped.
                    isAllowLoadMore = true;
                    recycler_panels.setPullLoadMoreCompleted();
                }
            }
        });
        recycler_panels.setPullRefreshEnable(true);
        recycler_panels.setPushRefreshEnable(true);

        catalogueAdapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the already selected row does nothing; otherwise the old row's flag is
                // cleared first so two rows are not highlighted at once.
                if (catalogueAdapter.getCurrentPosi() != position) {
                    //如果当前选中的不是已经选中的
                    if (catalogueAdapter.getCurrentPosi() != -1) {
                        //已经选中的展板取消选中
                        list.get(catalogueAdapter.getCurrentPosi()).setSelect(false);
                        catalogueAdapter.notifyItemChanged(catalogueAdapter.getCurrentPosi());
                    }

                    //修改当前选中的
                    list.get(position).setSelect(true);

                    //改变主页
                    selectPanels(position);

                    //更新侧边栏
                    catalogueAdapter.notifyItemChanged(position);

                }
            }
        });
        recycler_panels.setAdapter(catalogueAdapter);

        // Only logs the scroll direction; it does not change loading or selection.
        recycler_panels.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0) {
                    MyLog.i("up", "上滑");
                } else {
                    MyLog.i("down", "下滑");
                }
            }
        });
    }

    /**
     * The slot list is not pageable: both gestures are disabled and the listener just ends the
     * indicator.
     */
    private void initContentAdapter() {
        recycler_content.setLinearLayout();
        recycler_content.setPushRefreshEnable(false);
        recycler_content.setPullRefreshEnable(false);
        recycler_content.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                recycler_content.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                recycler_content.setPullLoadMoreCompleted();
            }
        });

        listChild = new ArrayList<>();

        // The adapter shares listChild, so selectPanels can rebuild that list in place and then
        // notify.
        contentAdapter = new EditPanelsContentListAdapter(this, listChild);

        contentAdapter.setNowItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position, Object objData) {

                // The selected panel needs a panels_id because every content request sends it.
                if (list.get(catalogueAdapter.getCurrentPosi()) == null ||
                        StrUtil.isEmpty(list.get(catalogueAdapter.getCurrentPosi()).getPanels_id())) {
                    showToastShortTime("当前展板数据有误，无法操作");
                    return;
                }
                if (userIsNull(true)) {
                    return;
                }

                HistoryMuseumPanelsContentEntity panelsContentEntity = listChild.get(position);
                // Placeholder slots go straight to the add permission check; filled slots open the
                // edit/replace/delete menu first.
                if (panelsContentEntity.isAdd()) {
                    selectUserPanelContentAuth(addContentChoosePopup, panelsContentEntity);
                } else {
                    showSelectWorksType(hadContentWorks, panelsContentEntity);
                }
            }
        });
        recycler_content.setAdapter(contentAdapter);

    }

    /**
     * 选择作品操作
     *
     * @param state
     * @param panelsContentEntity
     */
    private void showSelectWorksType(int state, HistoryMuseumPanelsContentEntity panelsContentEntity) {
        // Builds a bottom menu for a filled slot and routes the chosen label to the matching
        // permission check.
        BottomMenuListPopupWindow window = new BottomMenuListPopupWindow();
        List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
        if (state == hadContentWorks) {
            // Videos and audio get no edit entry, because goToEditWorks only handles stories and
            // photos; they can still be replaced or deleted.
            if (HistoryMuseumPanelsContentEntity.ContentType.VIDEO != panelsContentEntity.getTypeEnum() &&
                    HistoryMuseumPanelsContentEntity.ContentType.AUDIO != panelsContentEntity.getTypeEnum()) {
                itemList.add(window.new BottomMenuEntity(edit));
            }
            itemList.add(window.new BottomMenuEntity(change));
            itemList.add(window.new BottomMenuEntity(delete, 0xfff54343));
        }

        window.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // Dispatch is by label text, compared with the same fields used to build the
                // items.
                String title = itemList.get(position).getTitle();
                if (title.equals(edit)) {
                    //编辑
                    selectUserPanelContentAuth(editContentPopup, panelsContentEntity);
                } else if (title.equals(change)) {
                    //替换
                    selectUserPanelContentAuth(changeContentPopup, panelsContentEntity);
                } else if (title.equals(delete)) {
                    //删除
                    selectUserPanelContentAuth(deleteContentPopup, panelsContentEntity);
                }
            }
        }, null);
    }

    /**
     * Maps a slot action code to the server's auth type (both add codes to "2", edit "1", replace
     * "3", delete "4"), asks the server whether the user may do it on the current panel, and on
     * approval continues. Example: changeContentPopup gives type "3" and, if allowed,
     * goToChangeContentsWorks with the slot's id.
     */
    private void selectUserPanelContentAuth(int type, HistoryMuseumPanelsContentEntity entity) {
        // Edit, replace and delete work on existing content, so the slot must carry an id; the two
        // add codes skip this check.
        if (type != addContentNewCreatePopup && type != addContentChoosePopup) {
            if (entity == null || StrUtil.isEmpty(entity.getId())) {
                showToastShortTime("数据有误");
                return;
            }
        }
        String auth_type = "2";
        switch (type) {
            case addContentNewCreatePopup:
                auth_type = "2";
                break;
            case addContentChoosePopup:
                auth_type = "2";
                break;
            case editContentPopup:
                auth_type = "1";
                break;
            case changeContentPopup:
                auth_type = "3";
                break;
            case deleteContentPopup:
                auth_type = "4";
                break;
            // An unrecognised code stops here, before any request is sent.
            default:
                showToastShortTime("数据有误");
                return;
        }
        MyRequest myRequest = new MyRequest("https://www.museum-app.example/appUserPanels/selectUserPanelContentAuth", HttpMethod.POST, getMyActivity());
        myRequest.setNeedProgressDialog(true)
                .setProgressMsg("提交中..")
                .setOtherErrorShowMsg("提交失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("panels_id", list.get(catalogueAdapter.getCurrentPosi()).getPanels_id())
                .addStringParameter("type", auth_type)//授权标识   1.编辑  2.添加 3.替换  4.删除
                .addStringParameter("event_id", entity.getId())  //替换和删除事件的id 添加可以为空
                .addStringParameter("event_type", entity.getType()); //替换和删除事件的type 添加可以为空

        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                ServerResultEntity resultEntity = JSON.parseObject(s, ServerResultEntity.class);
                // The callback captures the same type and entity, so the follow-up matches the
                // action that was authorised.
                if (resultEntity.isResult()) {
                    switch (type) {
                        case addContentNewCreatePopup:
                        case addContentChoosePopup:
                            goToSelectWorks(entity);
                            break;
                        case editContentPopup:
                            //编辑处理
                            goToEditWorks(entity);
                            break;
                        case changeContentPopup:
                            //替换处理
                            goToChangeContentsWorks(entity.getId(), entity);
                            break;
                        case deleteContentPopup:
                            goDeleteContentToPanels(entity.getId(), entity.getType());
                            break;
                        default:
                            showToastShortTime("数据有误");
                            break;
                    }
                } else {
                    // A refusal shows the server's message instead of continuing.
                    showToastShortTime(resultEntity.getMessage());
                }
            }
        });


    }

    /**
     * 选择作品
     *
     * @param entity
     */
    private void goToSelectWorks(HistoryMuseumPanelsContentEntity entity) {
        // Opens the user's own list of the slot's content type in selection mode, tagged with the
        // matching ADD code and the current panel. The list activity reports the pick through a
        // broadcast that registerBroadCast turns into goAddContentToPanels. Filled slots are
        // ignored here.
        switch (entity.getTypeEnum()) {
            case STORY:
                if (entity.isAdd()) {
                    Intent intent = new Intent(getMyActivity(), MyStoryListActivity.class);
                    intent.putExtra("is_history_museum_select", true);
                    intent.putExtra("is_history_museum_panels", true);
                    intent.putExtra("type", ADDSTORY);
                    intent.putExtra("HistoryMuseumPanelsEntity", list.get(catalogueAdapter.getCurrentPosi()));
                    intent.putExtra("title", "我的记事");
                    myStartActivity(intent);
                }
                break;
            case PHOTO:
                if (entity.isAdd()) {
                    Intent intent = new Intent(getMyActivity(), MyPhotoRecyListActivity.class);
                    intent.putExtra("is_history_museum_select", true);
                    intent.putExtra("HistoryMuseumPanelsEntity", list.get(catalogueAdapter.getCurrentPosi()));
                    intent.putExtra("type", ADDPHOTO);
                    // The photo list also gets this activity's class name as BroadcastReceiver,
                    // which is also one of the actions registered in registerBroadCast.
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    intent.putExtra("title", "我的相册");
                    myStartActivity(intent);
                }
                break;
            case VIDEO:
                if (entity.isAdd()) {
                    Intent intent = new Intent(getMyActivity(), MyVideoRecyListActivity.class);
                    intent.putExtra("is_history_museum_select", true);
                    intent.putExtra("HistoryMuseumPanelsEntity", list.get(catalogueAdapter.getCurrentPosi()));
                    intent.putExtra("type", ADDVIDEO);
                    intent.putExtra("title", "我的视频");
                    myStartActivity(intent);
                }
                break;
            case AUDIO:
                if (entity.isAdd()) {
                    Intent intent = new Intent(getMyActivity(), MyAudioRecyListActivity.class);
                    intent.putExtra("is_history_museum_select", true);
                    intent.putExtra("HistoryMuseumPanelsEntity", list.get(catalogueAdapter.getCurrentPosi()));
                    intent.putExtra("type", ADDAUDIO);
                    intent.putExtra("title", "我的音频");
                    myStartActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 编辑
     *
     * @param entity
     */
    private void goToEditWorks(HistoryMuseumPanelsContentEntity entity) {
        // Only stories and photos are editable, and only for filled slots; both first fetch the
        // full record because the slot holds just id, title and cover.
        switch (entity.getTypeEnum()) {
            case STORY:
                if (!entity.isAdd()) {
                    getStroyData(entity);
                }
                break;
            case PHOTO:
                if (!entity.isAdd()) {
                    getPhotosHistorieseData(entity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the story by its timeline event id and opens the story editor with it and the current
     * panel. The editor's result arrives on story_broadcast_intentfilter with isEdit set, which
     * updates the panel's story title and cover.
     */
    public void getStroyData(HistoryMuseumPanelsContentEntity entity) {
        if (StrUtil.isEmpty(entity.getId())) {
            showToastShortTime("当前记事无内容");
            return;
        }
        MyRequest myRequest = new MyRequest("http://www.museum-app.example/appStory/selectStoryContent", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取失败..")
                .setProgressMsg("获取数据中..")
                .addStringParameter("timeline_event_id", entity.getId());

        myRequest.execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                // A false result, a null story or a request error all end in the same toast and no
                // editor is opened.
                JSONObject myJsonObject = JSONObject.parseObject(s);
                if (myJsonObject.getBooleanValue("result")) {
                    StoryEntity storyEntity = JSON.parseObject(myJsonObject.getString("data"), StoryEntity.class);
                    if (storyEntity == null) {
                        showToastShortTime("数据有误，无法编辑..");
                    } else {
                        Intent intent = new Intent(getMyContext(), CreateAndEditStoryActivity.class);
                        intent.putExtra("title", "🔉编辑记事");
                        intent.putExtra("isEdit", true);
                        intent.putExtra("canEdit", true);
                        intent.putExtra("is_history_museum_select", true);
                        intent.putExtra("story_id", entity.getId());
                        intent.putExtra("data", storyEntity);
                        intent.putExtra("HistoryMuseumPanelsEntity", list.get(catalogueAdapter.getCurrentPosi()));
                        myStartActivity(intent);
                    }
                } else {
                    showToastShortTime("数据有误，无法编辑..");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                showToastShortTime("数据有误，无法编辑..");
            }
        });
    }

    /**
     * Loads the album detail for the slot's id and the current user, then opens the album content
     * screen in selection mode; edits come back on photo_broadcast_intentfilter.
     */
    public void getPhotosHistorieseData(HistoryMuseumPanelsContentEntity panelsContentEntity) {
        MyRequest myRequest = new MyRequest("https://www.museum-app.example/appgalary/selectGalaryBeanDetail", HttpMethod.POST, this.getMyActivity());
        myRequest.setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("相册获取失败")
                .addStringParameter("galary_id", panelsContentEntity.getId())
                .addStringParameter("sys_account_id", getUserID());
        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject myJsonObject = JSONObject.parseObject(s);
                if (myJsonObject.getBooleanValue("result")) {
                    PhotosHistorieseEntity entity = JSON.parseObject(myJsonObject.getString("data"), PhotosHistorieseEntity.class);
                    // A response without a galary_id is treated as invalid data.
                    if (entity == null || StrUtil.isEmpty(entity.getGalary_id())) {
                        showToastShortTime("数据有误");
                    } else {
                        Intent intent = new Intent(getMyActivity(), MyPhotoRecyContentActivity.class);
                        intent.putExtra("is_history_museum_select", true);
                        intent.putExtra("HistoryMuseumPanelsEntity", list.get(catalogueAdapter.getCurrentPosi()));
                        intent.putExtra("PhotosHistorieseEntity", entity);
                        myStartActivity(intent);
                    }
                } else {
                    showToastShortTime("数据有误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showToastShortTime("数据有误");
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 替换
     *
     * @param changeAgoId
     * @param entity
     */
    private void goToChangeContentsWorks(String changeAgoId, HistoryMuseumPanelsContentEntity entity) {
        // Opens the user's list of the slot's type with the matching CHANGE code so the picked
        // item replaces the slot's content. Only video and audio also pass ago_id (the replaced
        // item's id), which comes back in their broadcast and reaches setMediaContent as agoId.
        switch (entity.getTypeEnum()) {
            case STORY:
                if (!entity.isAdd()) {
                    Intent intent = new Intent(getMyActivity(), MyStoryListActivity.class);
                    intent.putExtra("is_history_museum_select", true);
                    intent.putExtra("is_history_museum_panels", true);
                    intent.putExtra("type", CHANGESTORY);
                    intent.putExtra("HistoryMuseumPanelsEntity", list.get(catalogueAdapter.getCurrentPosi()));
                    intent.putExtra("title", "我的记事");
                    myStartActivity(intent);
                }
                break;
            case PHOTO:
                if (!entity.isAdd()) {
                    Intent intent = new Intent(getMyActivity(), MyPhotoRecyListActivity.class);
                    intent.putExtra("is_history_museum_select", true);
                    intent.putExtra("HistoryMuseumPanelsEntity", list.get(catalogueAdapter.getCurrentPosi()));
                    intent.putExtra("type", CHANGEPHOTO);
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    intent.putExtra("title", "我的相册");
                    myStartActivity(intent);
                }
                break;
            case VIDEO:
                if (!entity.isAdd()) {
                    Intent intent = new Intent(getMyActivity(), MyVideoRecyListActivity.class);
                    intent.putExtra("is_history_museum_select", true);
                    intent.putExtra("HistoryMuseumPanelsEntity", list.get(catalogueAdapter.getCurrentPosi()));
                    intent.putExtra("type", CHANGEVIDEO);
                    intent.putExtra("ago_id", changeAgoId);
                    intent.putExtra("title", "我的视频");
                    myStartActivity(intent);
                }
                break;
            case AUDIO:
                if (!entity.isAdd()) {
                    Intent intent = new Intent(getMyActivity(), MyAudioRecyListActivity.class);
                    intent.putExtra("is_history_museum_select", true);
                    intent.putExtra("HistoryMuseumPanelsEntity", list.get(catalogueAdapter.getCurrentPosi()));
                    intent.putExtra("type", CHANGEAUDIO);
                    intent.putExtra("ago_id", changeAgoId);
                    intent.putExtra("title", "我的音频");
                    myStartActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除内容
     *
     * @param content_id
     * @param content_type
     */
    public void goDeleteContentToPanels(String content_id, String content_type) {
        // Removes one item from the current panel; event_type is "1" story, "2" photo, "3" video
        // or "4" audio, as used by the callers in this class.
        MyRequest myRequest = new MyRequest("https://www.museum-app.example/appUserPanels/deletePanelContent", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(true)
                .setOtherErrorShowMsg("操作失败")
                .setProgressMsg("操作中..")
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("panels_id", list.get(catalogueAdapter.getCurrentPosi()).getPanels_id())
                .addStringParameter("event_type", content_type)
                .addStringParameter("event_id", content_id);

        myRequest.execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                JSONObject jo = JSONObject.parseObject(s);
                // The server returns the updated panel in data, which replaces the local copy so
                // the slots reflect the removal.
                if (jo.getBoolean("result")) {
                    showToastShortTime("删除成功");

                    HistoryMuseumPanelsEntity entity = JSON.parseObject(jo.getString("data"), HistoryMuseumPanelsEntity.class);

                    // A missing panel or one without an official_history_id leaves the screen
                    // unchanged after the success toast.
                    if (entity == null || StrUtil.isEmpty(entity.getOfficial_history_id())) {
                        return;
                    }

                    //判断是否为当前页面查看的展板
                    if (!entity.getPanels_id().equals(list.get(catalogueAdapter.getCurrentPosi()).getPanels_id())) {
                        return;
                    }

                    //设置为现在展示的
                    entity.setSelect(true);
                    //替换列表处理
                    list.set(catalogueAdapter.getCurrentPosi(), entity);
                    //更新
                    catalogueAdapter.notifyItemChanged(catalogueAdapter.getCurrentPosi());

                    //更新右侧内容
                    selectPanels(entity);

                } else {
                    showToastShortTime("删除失败");
                }
            }
        });

    }

    /**
     * 获取列表
     */
    private void getData(boolean isRefresh) {

        // Loads one page of panels. On refresh the list is replaced and the first panel selected;
        // otherwise the page is merged into the list by changePanels.
        if (userIsNull(true)) {
            recycler_panels.setPullLoadMoreCompleted();
            return;
        }
        MyRequest myRequest = new MyRequest("https://www.museum-app.example/appUserPanels/selectUserPanelsMessage", HttpMethod.POST, getMyActivity());
        myRequest.setNeedProgressDialog(true).setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("shared_flg", historyMuseumEntity.getSys_account_id().equals(getUserID()) ? "" : "0")
                .addStringParameter("type", (list.size() == 0 ? "1" : "2"))
                .addStringParameter("limit", String.valueOf(10))
                .addStringParameter("limitStart", isRefresh ? "0" : String.valueOf(list.size()))
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("sortord", sortMode);

        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String s) {

                JSONObject jo = JSON.parseObject(s);
                if (jo.getBoolean("result")) {
                    List<HistoryMuseumPanelsEntity> entities = JSON.parseArray(jo.getString("data"), HistoryMuseumPanelsEntity.class);
                    // An empty page keeps the current list even on refresh and only shows a toast.
                    if (entities != null && entities.size() > 0) {
                        if (isRefresh) {
                            list.clear();
                            list.addAll(entities);
                            list.get(0).setSelect(true);
                            selectPanels(0);
                            catalogueAdapter.notifyDataSetChanged();
                            // Scrolls back to the top so the newly selected first panel is
                            // visible.
                            smoothMoveToPosition(recycler_panels.getRecyclerView(), 0);
                        } else {
                            // Appended pages go through changePanels, which removes duplicates and
                            // re-sorts by sortMode.
                            changePanels(entities);
                        }
                    } else {
                        showToastLongTime("没有更多展板了");
                    }
                } else {
                    showToastShortTime("数据有误");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull/load indicator started by the list's gesture.
                recycler_panels.setPullLoadMoreCompleted();
            }
        });
    }


    /**
     * 选择展板
     *
     * @param position
     */
    private void selectPanels(int position) {

        // Resolves the index against list; the index must be inside it.
        selectPanels(list.get(position));

    }

    /**
     * 选择展板
     */
    private void selectPanels(HistoryMuseumPanelsEntity panelsEntity) {

        // Fills listChild with the slots of one panel and shows them. The list is cleared first so
        // that no slots of the previous panel remain on any path.
        listChild.clear();

        setPanelsDesc(panelsEntity);
        // A null panel, or one citing another museum, has no editable slots: the slot list is
        // hidden and the panel type label is shown instead.
        if (panelsEntity == null || !StrUtil.isEmpty(panelsEntity.getCite_event_id())) {
            contentAdapter.notifyDataSetChanged();
            recycler_content.setVisibility(View.GONE);
            panels_type.setVisibility(View.VISIBLE);
            return;
        }
        panels_type.setVisibility(View.GONE);
        recycler_content.setVisibility(View.VISIBLE);

        HistoryMuseumPanelsContentEntity contentEntity;

        //记事
        if (!StrUtil.isEmpty(panelsEntity.getStory_id())) {
            contentEntity = new HistoryMuseumPanelsContentEntity();
            contentEntity.setId(panelsEntity.getStory_id());
            contentEntity.setTitle(panelsEntity.getStory_title());
            contentEntity.setCover_photo(panelsEntity.getStory_cover());
            contentEntity.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.STORY);
            listChild.add(contentEntity);
        } else {
            contentEntity = new HistoryMuseumPanelsContentEntity();
            contentEntity.setAdd(true);
            contentEntity.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.STORY);
            listChild.add(contentEntity);
        }

        //相册
        if (!StrUtil.isEmpty(panelsEntity.getGalary_id())) {
            contentEntity = new HistoryMuseumPanelsContentEntity();
            contentEntity.setId(panelsEntity.getGalary_id());
            contentEntity.setTitle(panelsEntity.getGalary_title());
            contentEntity.setCover_photo(panelsEntity.getGalary_cover());
            contentEntity.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.PHOTO);
            listChild.add(contentEntity);
        } else {
            contentEntity = new HistoryMuseumPanelsContentEntity();
            contentEntity.setAdd(true);
            contentEntity.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.PHOTO);
            listChild.add(contentEntity);
        }

        //视频
        int videoSize = panelsEntity.getVideo() == null ? 0 : panelsEntity.getVideo().size();

        if (panelsEntity.getVideo() != null && videoSize > 0) {
            for (VideoEntity videoEntity : panelsEntity.getVideo()) {
                contentEntity = new HistoryMuseumPanelsContentEntity();
                contentEntity.setId(videoEntity.getVideo_id());
                contentEntity.setTitle(videoEntity.getVideo_desc());
                contentEntity.setCover_photo(videoEntity.getVideo_cover_path());
                contentEntity.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.VIDEO);
                listChild.add(contentEntity);
            }
        }
        if (videoSize < 5) {
            contentEntity = new HistoryMuseumPanelsContentEntity();
            contentEntity.setAdd(true);
            contentEntity.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.VIDEO);
            listChild.add(contentEntity);
        }

        //音频
        if (!StrUtil.isEmpty(panelsEntity.getAudio_id())) {
            contentEntity = new HistoryMuseumPanelsContentEntity();
            contentEntity.setId(panelsEntity.getAudio_id());
            contentEntity.setTitle(panelsEntity.getAudio_title());
            contentEntity.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.AUDIO);
            listChild.add(contentEntity);
        } else {
            contentEntity = new HistoryMuseumPanelsContentEntity();
            contentEntity.setAdd(true);
            contentEntity.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.AUDIO);
            listChild.add(contentEntity);
        }
        contentAdapter.notifyDataSetChanged();
    }

    /**
     * 设置展板的描述
     *
     * @param panelsEntity
     */
    private void setPanelsDesc(HistoryMuseumPanelsEntity panelsEntity) {
        // With no panel the header is hidden and the slots are emptied; deletePanelsItem relies on
        // this when the last panel is removed.
        if (panelsEntity == null) {
            panels_desc_cl.setVisibility(View.GONE);
            listChild.clear();
            contentAdapter.notifyDataSetChanged();
            return;
        }

        panels_desc_cl.setVisibility(View.VISIBLE);
        panels_name.setText(StrUtil.getUnknownStr(panelsEntity.getEvent_name()));
        // The share label is produced by StrUtil.getShareStr from the panel's shared_flg in the
        // history museum context.
        share_flg.setText(StrUtil.getShareStr(panelsEntity.getShared_flg(), StrUtil.HISTORYMUSEUM));
        time.setText(StrUtil.getUnknownStr(panelsEntity.getEvent_time()));
    }


    /**
     * Sent as move_down to the server; both directions use the same endpoint.
     */
    final String moveUpContent = "1";
    final String moveDownContent = "2";

    /**
     * 移动展板
     *
     * @param moveType   1 上移
     * @param currentPos
     */
    private void movePanels(String moveType, int currentPos) {
        // Moves the panel at currentPos one step up or down. Nothing happens without a user or
        // selection.
        if (userIsNull(true) || currentPos < 0) {
            return;
        }
        // The first panel cannot move up. The down direction is not limited on this side; the
        // server answers with its own message.
        if (moveUpContent.equals(moveType) && currentPos == 0) {
            showToastShortTime("当前已经是第一个展板了");
            return;
        }
        MyRequest myRequest = new MyRequest("https://www.museum-app.example/appUserPanels/moveDownPanels", HttpMethod.POST, getMyActivity());

        myRequest.addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("move_down", moveType)
                .addStringParameter("panels_id_one", list.get(currentPos).getPanels_id())
                .addStringParameter("panels_id_two", moveDownContent.equals(moveType) ? "" : list.get(currentPos - 1).getPanels_id())
                .addStringParameter("sortord", sortMode);

        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                // The server message is shown whether or not the move succeeded.
                showToastShortTime(serverResultEntity.getMessage());
                if (serverResultEntity.isResult()) {
                    List<HistoryMuseumPanelsEntity> entities = JSON.parseArray(serverResultEntity.getData(), HistoryMuseumPanelsEntity.class);
                    // The returned copy of the selected panel is flagged and shown before merging,
                    // so after changePanels the selection still points to the same panel id.
                    for (int i = 0; i < entities.size(); i++) {
                        if (list.get(catalogueAdapter.getCurrentPosi()).getPanels_id().equals(entities.get(i).getPanels_id())) {
                            entities.get(i).setSelect(true);
                            selectPanels(entities.get(i));
                            break;
                        }
                    }
                    changePanels(entities);
                }
            }
        });
    }

    /**
     * Merges server panels into list: they are inserted at the front, duplicates are removed
     * through ListUtil by the panels id field name, and the list is re-sorted with sortMode. A
     * null or empty list changes nothing.
     */
    public void changePanels(List<HistoryMuseumPanelsEntity> entities) {
        if (entities == null || entities.size() == 0) {
            return;
        }
        list.addAll(0, entities);
        ListUtil.removeDuplicateAndSetValue(list, HistoryMuseumPanelsEntity.getPanelsIdName());
        sortList();
        catalogueAdapter.notifyDataSetChanged();
    }

    private void sortList() {
        // ComparatorHistoryPanels is an inner class, so a throwaway HistoryMuseumPanelsEntity is
        // created just to construct it.
        Collections.sort(list, new HistoryMuseumPanelsEntity().new ComparatorHistoryPanels(sortMode));
    }

    /**
     * 删除展板
     *
     * @param currentPosi
     */
    public void goDeletePanels(int currentPosi) {
        // Deletes the panel at currentPosi on the server and, on success, locally via
        // deletePanelsItem; a negative index returns without a request.
        if (userIsNull(true) || currentPosi < 0) {
            return;
        }
        MyRequest myRequest = new MyRequest("https://www.museum-app.example/appUserPanels/deletePanels", HttpMethod.POST, this);

        myRequest.setNeedProgressDialog(true)
                .setOtherErrorShowMsg("删除失败")
                .setProgressMsg("删除中..")
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("panels_id", list.get(currentPosi).getPanels_id());

        myRequest.execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                JSONObject jo = JSONObject.parseObject(s);
                // The server message is shown for both outcomes; the local list is only changed
                // when result is true.
                showToastShortTime(jo.getString("message"));
                if (!jo.getBoolean("result")) {
                    return;
                }
                deletePanelsItem(currentPosi);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Removes a panel locally, lowers the museum's panel count without going below 0, broadcasts
     * the new count, and selects a neighbour. Example: with 5 panels, deleting index 1 selects the
     * new index 1 (the former 2); deleting index 4 leaves 4 panels, 4 is not below 4, so index 3
     * is selected.
     */
    private void deletePanelsItem(int currentPosi) {
        list.remove(currentPosi);
        catalogueAdapter.notifyItemRemoved(currentPosi);
        historyMuseumEntity.setPanels_number(String.valueOf(StrUtil.getZeroInt(historyMuseumEntity.getPanels_number()) > 0 ? StrUtil.getZeroInt(historyMuseumEntity.getPanels_number()) - 1 : 0));
        sendToHistoryMuseumListPage();

        if (list.size() > 0) {
            //删除后，选择后续的下标中选取展板,如果没有则选择上一个
            if (currentPosi < list.size()) {
                // Rows after the removed one shifted up by one, so they are rebound before the new
                // selection is flagged.
                catalogueAdapter.notifyItemRangeChanged(currentPosi, list.size() - currentPosi);
                list.get(currentPosi).setSelect(true);
                catalogueAdapter.notifyItemChanged(currentPosi);
                selectPanels(currentPosi);
            } else {
                catalogueAdapter.notifyItemRangeChanged(list.size() - 1, 1);
                list.get(list.size() - 1).setSelect(true);
                catalogueAdapter.notifyItemChanged(list.size() - 1);
                selectPanels(list.size() - 1);
            }
        } else {
            // With no panels left the selection is reset to -1 and the header and slots are
            // cleared.
            catalogueAdapter.setCurrentPosi(-1);
            setPanelsDesc(null);
        }

    }

    /**
     * 查询展板操作权限，通过后打开展板编辑或新建页面
     * <p>
     * type：操作类型
     * <p>
     * 1.	编辑展板信息，展板索引id（只支持一个）
     * <p>
     * 2.	增加展板
     */
    private void selectUserPanelAuth(String type, int currentPositon) {
        // Asks the server whether the user may edit ("1") or add ("2") a panel, then opens
        // CreateNewPanelsActivity. Editing needs a selected panel; adding sends an empty
        // panels_id. The editor's results come back on the HistoryMuseumPanelsEntity broadcast.
        if (userIsNull(true) || ("1".equals(type) && currentPositon < 0)) {
            return;
        }
        MyRequest myRequest = new MyRequest("https://www.museum-app.example/appUserPanels/selectUserPanelAuth", HttpMethod.POST, getMyActivity());
        myRequest.setNeedProgressDialog(true).setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("official_history_id",
                        historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("panels_id",
                        ("2".equals(type)) ? "" : list.get(currentPositon).getPanels_id())
                .addStringParameter("type", type)
                .addStringParameter("sys_account_id", getUserID());

        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);

                if (serverResultEntity.isResult()) {
                    if ("1".equals(type)) {
                        Intent intent = new Intent(getMyActivity(), CreateNewPanelsActivity.class);
                        // The editor gets the panel, the museum and the sort direction so it can
                        // return the reordered list.
                        intent.putExtra("HistoryMuseumPanelsEntity", list.get(currentPositon));
                        intent.putExtra("history_museum_entity", historyMuseumEntity);
                        intent.putExtra("title", "编辑展板");
                        intent.putExtra("type", "isEdit");
                        intent.putExtra("sort_mode", sortMode);
                        myStartActivity(intent);

                    }
                    if ("2".equals(type)) {
                        Intent intent = new Intent(getMyActivity(), CreateNewPanelsActivity.class);
                        intent.putExtra("title", "新建展板");
                        intent.putExtra("history_museum_entity", historyMuseumEntity);
                        intent.putExtra("type", "isAdd");
                        intent.putExtra("is_need_jump_page", false);
                        intent.putExtra("sort_mode", sortMode);

                        // From the insert button the current panel's id is passed as position_id;
                        // from the add icon the index is -1 and the extra is left out.
                        if (currentPositon != -1) {
                            intent.putExtra("position_id",
                                    list.get(currentPositon).getPanels_id());
                        }

                        myStartActivity(intent);
                    }
                } else {
                    showToastShortTime(serverResultEntity.getMessage());
                }
            }


            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 返回position
     *
     * @return
     */
    public int movePosition(HistoryMuseumPanelsEntity currentPanelsEntity, boolean isSelect) {
        // Finds the panel with the same panels_id in list, scrolls to it and, if isSelect, shows
        // and flags it. Returns its index, or -1 when the entity is null, has no id or is not in
        // the list.
        int posi = -1;
        if (currentPanelsEntity == null || StrUtil.isEmpty(currentPanelsEntity.getPanels_id())) {
            return posi;
        }
        for (int i = 0; i < list.size(); i++) {
            if (currentPanelsEntity.getPanels_id().equals(list.get(i).getPanels_id())) {
                posi = i;
                break;
            }
        }

        if (posi != -1) {
            // Scrolling to the last row would set off a load-more; clearing the flag makes
            // onLoadMore skip that one call.
            if (posi == list.size() - 1) {
                isAllowLoadMore = false;
            }

            smoothMoveToPosition(recycler_panels.getRecyclerView(), posi);
        }
        if (isSelect && posi != -1) {
            // The caller is expected to have cleared the previous selection flag; this method does
            // not unset it.
            selectPanels(posi);
            //选中 并刷新
            list.get(posi).setSelect(true);
            catalogueAdapter.notifyItemChanged(posi);
        }
        return posi;
    }

    /**
     * Fetches a museum by id and opens its public view through PublicHistoryMuseumHelper. Used
     * both for this museum and for a panel's cited museum.
     */
    private void getHistoryMuseumData(String officialHistoryID) {
        MyRequest myRequest = new MyRequest("http://www.museum-app.example/appUserOfficialHistory/selectHistoryByIDMessage", HttpMethod.POST, getMyActivity());
        myRequest.setNeedProgressDialog(true).setProgressMsg("获取馆信息中．．")
                .setOtherErrorShowMsg("馆信息获取失败")
                .addStringParameter("official_history_id", officialHistoryID);
        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject myJsonObject = JSONObject.parseObject(s);
                if (myJsonObject.getBooleanValue("result")) {
                    HistoryMuseumEntity entity = JSON.parseObject(myJsonObject.getString("data"), HistoryMuseumEntity.class);

                    if (entity == null || StrUtil.isEmpty(entity.getOfficial_history_id())) {
                        showToastShortTime("数据有误,无法查看");
                        return;
                    }
                    // A museum with shared_flg "1" is private and is refused unless it belongs to
                    // the current user.
                    if ("1".equals(entity.getShared_flg()) && !entity.getSys_account_id().equals(getUserID())) {
                        showToastShortTime("该史馆为私密史馆，无法以公开模式浏览");
                        return;
                    }

                    PublicHistoryMuseumHelper.clickHistoryMuseumJump(getMyContext(), entity, true);
                } else {
                    showToastShortTime("数据有误,无法查看");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }

    /**
     * Rebuilt on each showMorePopueWindow call; the item listeners dismiss the current instance
     * through this field.
     */
    private HintPopupWindow hintPopupWindow;

    /**
     * Builds the overflow menu from two parallel lists, titles and listeners matched by index, so
     * each add to one list is paired with an add to the other. Co-build info appears only for
     * museums created together, and delete is hidden when getUserType() is 2.
     */
    private void showMorePopueWindow(View view) {
        ArrayList<String> clickTitles = new ArrayList<>();
        final ArrayList<View.OnClickListener> clickLisener = new ArrayList<>();

        //编辑
        clickTitles.add("编辑");
        clickLisener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userIsNull(true)) {
                    return;
                }
                // Editing, settings and deletion are limited to the museum's creator; other users
                // get a toast and the menu stays open.
                if (!getUserID().equals(historyMuseumEntity.getSys_account_id())) {
                    showToastShortTime("您不是馆创建者，无法编辑");
                } else {
                    Intent intent = new Intent(getMyActivity(), CreateAndEditHistoryMuseumActivity.class);
                    intent.putExtra("title", historyMuseumEntity.getOfficial_history_name());
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    intent.putExtra("id", historyMuseumEntity.getOfficial_history_id());
                    intent.putExtra("is_list_page_need_refresh", true);
                    intent.putExtra("data", historyMuseumEntity);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("type", historyMuseumEntity.getCreateTypeInt());
                    myStartActivity(intent);
                    hintPopupWindow.dismissPopupWindow();
                }
            }
        });

        //设置
        clickTitles.add("设置");
        clickLisener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userIsNull(true)) {
                    return;
                }
                if (!getUserID().equals(historyMuseumEntity.getSys_account_id())) {
                    showToastShortTime("您不是馆创建者，无法设置");
                } else {
                    Intent intent = new Intent(getMyActivity(), CreateAndEditHitoryMusemNextPageActivity.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("data", historyMuseumEntity);
                    intent.putExtra("is_list_page_need_refresh", true);
                    intent.putExtra("title", historyMuseumEntity.getOfficial_history_name());
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    // Passes true when getIsJoinTxsgEvents is "0".
                    intent.putExtra("is_txsg_events_add_works",
                            "0".equals(historyMuseumEntity.getIsJoinTxsgEvents()));
                    myStartActivity(intent);
                    hintPopupWindow.dismissPopupWindow();
                }
            }
        });

        //分享
        clickTitles.add("分享");
        clickLisener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
                hintPopupWindow.dismissPopupWindow();
            }
        });

        if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
            clickTitles.add("共建信息");
            clickLisener.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToCreateTogetherInfo();
                    hintPopupWindow.dismissPopupWindow();
                }
            });
        }

        clickTitles.add("馆信息");
        clickLisener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyActivity(), MyHistoryMuseumActivity.class);
                intent.putExtra("data", historyMuseumEntity);
                intent.putExtra("BroadcastReceiver", getMyClassName());
                myStartActivity(intent);
                hintPopupWindow.dismissPopupWindow();
            }
        });

        clickTitles.add("评论");
        clickLisener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeCommentsRewardActivity.jumpPage(getMyContext(), historyMuseumEntity.getOfficial_history_id(), LikeCommentsRewardActivity.TYPE_HISTORY_MUSEUM, null, historyMuseumEntity.getSys_account_id());
                hintPopupWindow.dismissPopupWindow();
            }
        });
        View.OnClickListener deleteOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userIsNull(true)) {
                    return;
                }
                if (!getUserID().equals(historyMuseumEntity.getSys_account_id())) {
                    showToastShortTime("您不是馆创建者，无法删除");
                } else {
                    // Deletion asks for confirmation first; the menu is dismissed as soon as the
                    // dialog is shown.
                    ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "是否确认删除此史馆？",
                            "确定", new DialogCallBackAbstract() {

                                @Override
                                public void onClick(AlertDialog ad) {
                                    deleteHistoryMuseum();
                                    super.setCancelCallBack(ad);
                                }

                            }, "取消", null);
                    hintPopupWindow.dismissPopupWindow();
                }
            }
        };
        if (getUserType() != 2) {
            clickTitles.add("删除");
            clickLisener.add(deleteOnclick);
        }
        clickTitles.add("数字活码");
        clickLisener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyContext(), HistoryMuseumQRCodeActivity.class);
                intent.putExtra("history_museum_entity", historyMuseumEntity);
                intent.putExtra("", HistoryMuseumQRCodeActivity.CREATE_BYMYSELF_HISTORYMUSEUM);
                myStartActivity(intent);
                hintPopupWindow.dismissPopupWindow();
            }
        });
        // Created only after all titles and listeners are collected, then shown under the anchor
        // view.
        hintPopupWindow = new HintPopupWindow(getMyActivity(), clickTitles, clickLisener);
        hintPopupWindow.showPopupWindow(view);
    }

    private void share() {
        // Shares the museum with the share bean marked as not public.
        shareBeanParent.setPublic(false);
        ShareUtils.shareHistoryMuseumMore(shareBeanParent, historyMuseumEntity);
    }

    @Override
    public void onWbShareSuccess() {
        // After a successful share, reports it through ShareConnectUtils for the current user and
        // museum, then confirms with a toast.
        new ShareConnectUtils().goAddIntegral(getMyActivity(),
                UserDataCache.getUser(getMyContext()).getSys_account_id(),
                historyMuseumEntity.getOfficial_history_id(),
                "5", false);
        showToastShortTime("分享成功");
    }

    private void goToCreateTogetherInfo() {
        // Opens the co-build information screen for this museum in non-public mode.
        Intent intent = new Intent(getMyContext(), HistoryMuseumCreateByTogetherInfoActivity.class);
        intent.putExtra("data", historyMuseumEntity);
        intent.putExtra("ispublic", false);
        myStartActivity(intent);
    }


    /**
     * 删除史馆
     */
    private void deleteHistoryMuseum() {
        // Deletes the whole museum; on success broadcasts type "isDelete" under the
        // history_museum_entity action and closes this screen. The server message is shown either
        // way.
        if (userIsNull(true)) {
            return;
        }
        MyRequest myRequest = new MyRequest("https://www.museum-app.example/appUserOfficialHistory/deleteUserOfficialHistory", HttpMethod.POST, getMyActivity());
        myRequest.setNeedProgressDialog(true).setProgressMsg("删除中..")
                .setOtherErrorShowMsg("删除失败")
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id());
        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject myJsonObject = JSON.parseObject(s);
                showToastShortTime(myJsonObject.getString("message"));
                if (myJsonObject.getBoolean("result")) {

                    Intent intent = new Intent();
                    intent.setAction("history_museum_entity");
                    intent.putExtra("type", "isDelete");
                    intent.putExtra("history_museum_entity", historyMuseumEntity);
                    intent.putExtra("need_refresh", true);
                    sendMyBroadCast(intent);
                    finish();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Replaces one item on the current panel with content_id; old_event_id names the replaced item
     * and is only filled for videos, the other callers pass an empty string. The returned panel
     * replaces the local copy if it is still the one on screen.
     */
    public void goChangeContentToPanels(String content_id, String content_type, String old_event_id) {
        if (userIsNull(true)) {
            return;
        }
        MyRequest myRequest = new MyRequest("https://www.museum-app.example/appUserPanels/replaceContentToTheBoard", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(true)
                .setOtherErrorShowMsg("操作失败")
                .setProgressMsg("操作中..")
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("panels_id", list.get(catalogueAdapter.getCurrentPosi()).getPanels_id())
                .addStringParameter("event_type", content_type)
                .addStringParameter("event_id", content_id)
                .addStringParameter("old_event_id", old_event_id);

        myRequest.execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                ServerResultEntity resultEntity = JSON.parseObject(s, ServerResultEntity.class);

                if (resultEntity.isResult()) {
                    showToastShortTime("操作成功");

                    HistoryMuseumPanelsEntity entity = JSON.parseObject(resultEntity.getData(), HistoryMuseumPanelsEntity.class);

                    if (entity == null || StrUtil.isEmpty(entity.getOfficial_history_id())) {
                        return;
                    }

                    //判断是否为当前页面查看的展板
                    //是替换
                    if (!entity.getPanels_id().equals(list.get(catalogueAdapter.getCurrentPosi()).getPanels_id())) {
                        return;
                    }

                    //设置为现在展示的
                    entity.setSelect(true);
                    //替换列表处理
                    list.set(catalogueAdapter.getCurrentPosi(), entity);
                    //更新
                    catalogueAdapter.notifyItemChanged(catalogueAdapter.getCurrentPosi());

                    //更新右侧内容
                    selectPanels(entity);

                } else {
                    showToastShortTime(resultEntity.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Adds content_id of the given event type to the current panel and, as in the other content
     * requests, swaps in the returned panel when it is still selected.
     */
    public void goAddContentToPanels(String content_id, String content_type) {
        if (userIsNull(true)) {
            return;
        }
        MyRequest myRequest = new MyRequest("https://www.museum-app.example/appUserPanels/addContentToTheBoard", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(true)
                .setOtherErrorShowMsg("操作失败")
                .setProgressMsg("操作中..")
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("panels_id", list.get(catalogueAdapter.getCurrentPosi()).getPanels_id())
                .addStringParameter("event_type", content_type)
                .addStringParameter("event_id", content_id);

        myRequest.execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                ServerResultEntity resultEntity = JSON.parseObject(s, ServerResultEntity.class);

                if (resultEntity.isResult()) {
                    showToastShortTime("添加成功");

                    HistoryMuseumPanelsEntity entity = JSON.parseObject(resultEntity.getData(), HistoryMuseumPanelsEntity.class);

                    if (entity == null || StrUtil.isEmpty(entity.getOfficial_history_id())) {
                        return;
                    }

                    //判断是否为当前页面查看的展板
                    if (!entity.getPanels_id().equals(list.get(catalogueAdapter.getCurrentPosi()).getPanels_id())) {
                        return;
                    }

                    //设置为现在展示的
                    entity.setSelect(true);
                    //替换列表处理
                    list.set(catalogueAdapter.getCurrentPosi(), entity);
                    //更新
                    catalogueAdapter.notifyItemChanged(catalogueAdapter.getCurrentPosi());

                    //更新右侧内容
                    selectPanels(entity);

                } else {
                    showToastShortTime(resultEntity.getMessage());
                }
            }

        });
    }

    /**
     * 替换 添加
     *
     * @param agoId
     * @param type
     * @param id
     */
    private void setMediaContent(String agoId, int type, String id) {
        // Turns a video or audio broadcast into a request: video uses type "3", audio "4", and
        // only video replacement forwards the old id. Codes other than the four handled ones are
        // ignored.
        switch (type) {
            case ADDVIDEO:
                goAddContentToPanels(id, "3");
                break;
            case CHANGEVIDEO:
                goChangeContentToPanels(id, "3", agoId);
                break;
            case ADDAUDIO:
                goAddContentToPanels(id, "4");
                break;
            case CHANGEAUDIO:
                goChangeContentToPanels(id, "4", "");
                break;
            default:
                break;
        }
    }

    /**
     * Codes sent as "type" to the picker activities and read back from their broadcasts; they must
     * stay distinct because the receiver tells add from replace by them.
     */
    public static final int CHANGESTORY = 41;
    public static final int CHANGEPHOTO = 51;
    public static final int ADDSTORY = 4;
    public static final int ADDPHOTO = 5;
    public static final int ADDVIDEO = 6;
    public static final int CHANGEVIDEO = 61;
    public static final int ADDAUDIO = 7;
    public static final int CHANGEAUDIO = 72;

    @Override
    protected void registerBroadCast() {
        // Listens for panel edits, museum edits, co-build changes, its own class name, and the
        // story, photo, video and audio pick/edit broadcasts, all handled by one receiver.
        addAutoIntentFilterAction("HistoryMuseumPanelsEntity");
        addAutoIntentFilterAction("history_museum_entity");
        addAutoIntentFilterAction(HistoryMuseumEntity.historyMuseumCteatetTotherBroadCast);
        addAutoIntentFilterAction(getMyClassName());
        addAutoIntentFilterAction("story_broadcast_intentfilter");
        addAutoIntentFilterAction("photo_broadcast_intentfilter");
        addAutoIntentFilterAction("video_broadcast_intentfilter");
        addAutoIntentFilterAction("video_db_broadcast_intentfilter");
        addAutoIntentFilterAction("audio_broadcast_intentfilter");
        addAutoIntentFilterAction("audio_db_broadcast_intentfilter");
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // need_finish closes the screen whatever the action is.
                if (intent.getBooleanExtra("need_finish", false)) {
                    myFinish();
                } else {
                    // For the co-build action and this class's own action, isAdd and isDelete are
                    // forwarded as museum refresh broadcasts; a delete on this class's own action
                    // also closes the screen.
                    if (intent.getAction().equals(HistoryMuseumEntity.historyMuseumCteatetTotherBroadCast) || intent.getAction().equals(getMyClassName())) {

                        if (intent.getBooleanExtra("isAdd", false)) {

                            Intent intent1 = new Intent();
                            intent1.putExtra("type", "isAdd");
                            intent1.putExtra("history_museum_entity", historyMuseumEntity);
                            intent1.putExtra("need_refresh", true);
                            intent1.setAction("history_museum_entity");
                            sendMyBroadCast(intent1);
                        }
                        if (intent.getBooleanExtra("isDelete", false)) {

                            Intent intent1 = new Intent();
                            intent1.putExtra("type", "isDelete");
                            intent1.putExtra("history_museum_entity", historyMuseumEntity);
                            intent1.putExtra("need_refresh", true);
                            intent1.setAction("history_museum_entity");
                            sendMyBroadCast(intent1);
                            if (intent.getAction().equals(getMyClassName()))
                                myFinish();
                        }
                    } else if ("story_broadcast_intentfilter".equals(intent.getAction())) {
                        // Story results: a missing story or id is ignored; CHANGESTORY replaces,
                        // ADDSTORY adds, and an isEdit result updates the current panel's story
                        // title and cover.
                        StoryEntity data = intent.getParcelableExtra("data");
                        if (data == null || StrUtil.isEmpty(data.getTimeline_event_id())) {
                            return;
                        }

                        if (intent.getIntExtra("type", 0) == CHANGESTORY) {
                            //替换 事件id为替换来源
                            goChangeContentToPanels(data.getTimeline_event_id(), "1", "");
                        } else if (intent.getIntExtra("type", 0) == ADDSTORY) {
                            goAddContentToPanels(data.getTimeline_event_id(), "1");
                        } else if (intent.getBooleanExtra("isEdit", false)) {
                            // Edits to a story that is not on the selected panel are ignored.
                            if (list.get(catalogueAdapter.getCurrentPosi()).getStory_id() == null ||
                                    !list.get(catalogueAdapter.getCurrentPosi()).getStory_id().equals(data.getTimeline_event_id())) {
                                return;
                            }
                            list.get(catalogueAdapter.getCurrentPosi()).setStory_cover(data.getUpload_file_path());
                            list.get(catalogueAdapter.getCurrentPosi()).setStory_title(data.getTimeline_event_title());

                            catalogueAdapter.notifyItemChanged(catalogueAdapter.getCurrentPosi());

                            //刷新对应position
                            selectPanels(catalogueAdapter.getCurrentPosi());
                        }
                    } else if ("photo_broadcast_intentfilter".equals(intent.getAction())) {
                        // Photo results: the isEdit or is_history_museum_select check comes first,
                        // so delete, replace and add are only reached when both flags are absent.
                        PhotosHistorieseEntity data = intent.getParcelableExtra("data");
                        if (data == null || StrUtil.isEmpty(data.getGalary_id())) {
                            return;
                        }
                        if (intent.getBooleanExtra("isEdit", false) ||
                                intent.getBooleanExtra("is_history_museum_select", false)) {
                            // Only the selected panel's album is refreshed; other albums are
                            // ignored.
                            if (list.get(catalogueAdapter.getCurrentPosi()).getGalary_id() == null ||
                                    !list.get(catalogueAdapter.getCurrentPosi()).getGalary_id().equals(data.getGalary_id())) {
                                return;
                            }

                            list.get(catalogueAdapter.getCurrentPosi()).setGalary_cover(data.getUpload_file_path());
                            list.get(catalogueAdapter.getCurrentPosi()).setGalary_title(data.getGalary_title());

                            catalogueAdapter.notifyItemChanged(catalogueAdapter.getCurrentPosi());

                            //刷新对应position
                            selectPanels(catalogueAdapter.getCurrentPosi());
                        } else if (intent.getBooleanExtra("isDelete", false)) {
                            goDeleteContentToPanels(data.getGalary_id(), "2");
                        } else if (intent.getIntExtra("type", 0) == CHANGEPHOTO) {
                            goChangeContentToPanels(data.getGalary_id(), "2", "");
                        } else if (intent.getIntExtra("type", 0) == ADDPHOTO) {
                            goAddContentToPanels(data.getGalary_id(), "2");
                        }
                    } else if ("video_broadcast_intentfilter".equals(intent.getAction())
                            || "audio_broadcast_intentfilter".equals(intent.getAction())) {
                        // Video and audio pick results both carry a VideoEntity, and its video_id
                        // is used as the content id for either type.
                        int type = intent.getIntExtra("type", 0);
                        VideoEntity data = intent.getParcelableExtra("data");
                        if (data == null || StrUtil.isEmpty(data.getVideo_id())) {
                            return;
                        }

                        String id = data.getVideo_id();

                        setMediaContent(intent.getStringExtra("ago_id"), type, id);
                    } else if ("video_db_broadcast_intentfilter".equals(intent.getAction())
                            || "audio_db_broadcast_intentfilter".equals(intent.getAction())) {
                        // Results from the local upload cache carry a VideoUploadCacheInfo whose
                        // id is turned into a string for the request.
                        VideoUploadCacheInfo data = intent.getParcelableExtra("data");
                        if (data == null || StrUtil.isEmpty(data.getId() + "")) {
                            return;
                        }

                        String id = data.getId() + "";

                        // isPanelsContentDelete removes the item instead of adding it; the action
                        // decides between video type "3" and audio type "4".
                        if (intent.getBooleanExtra("isPanelsContentDelete", false)) {
                            //删除

                            if ("video_db_broadcast_intentfilter".equals(intent.getAction())) {
                                //视频删除
                                goDeleteContentToPanels(id, "3");
                            } else {
                                //音频删除
                                goDeleteContentToPanels(id, "4");
                            }
                            return;
                        }

                        int type = intent.getIntExtra("type", 0);
                        setMediaContent(intent.getStringExtra("ago_id"), type, id);

                    } else if ("history_museum_entity".equals(intent.getAction())) {
                        // Only type "isEdit" with a museum that has an id replaces the held museum
                        // and reloads the background; this includes the broadcasts sent by
                        // sendToHistoryMuseumListPage.
                        String type = intent.getStringExtra("type");

                        HistoryMuseumEntity museumEntity = intent.getParcelableExtra("history_museum_entity");

                        if (museumEntity != null && !StrUtil.isEmpty(museumEntity.getOfficial_history_id())) {
                            if (type.equals("isEdit")) {
                                historyMuseumEntity = museumEntity;
                                setMainBackground();
                            }
                        }
                    } else if ("HistoryMuseumPanelsEntity".equals(intent.getAction())) {
                        String type = intent.getStringExtra("type");

                        // A new panel was created: the old selection flag is cleared when its
                        // index is valid, the returned list is merged, and movePosition selects
                        // and scrolls to the panel the editor marked as current.
                        if (type.equals("isAdd")) {
                            //新增
                            if (catalogueAdapter.getCurrentPosi() != -1 &&
                                    list.size() > 0 && catalogueAdapter.getCurrentPosi() < list.size()) {
                                list.get(catalogueAdapter.getCurrentPosi()).setSelect(false);
                            }
                            List<HistoryMuseumPanelsEntity> entities = intent.getParcelableArrayListExtra("HistoryMuseumPanelsEntity");

                            changePanels(entities);

                            HistoryMuseumPanelsEntity currentPanelsEntity = (HistoryMuseumPanelsEntity) intent.getParcelableExtra("history_museum_current_panels_entity");
                            movePosition(currentPanelsEntity, true);
                        } else if (type.equals("isEdit")) {
                            //修改

                            List<HistoryMuseumPanelsEntity> entities = intent.getParcelableArrayListExtra("HistoryMuseumPanelsEntity");
                            // An edited panel is merged the same way; the returned copy replaces
                            // the old one through changePanels' duplicate removal.
                            changePanels(entities);
                            HistoryMuseumPanelsEntity currentPanelsEntity = (HistoryMuseumPanelsEntity) intent.getParcelableExtra("history_museum_current_panels_entity");
                            movePosition(currentPanelsEntity, true);

                        } else if (type.equals("isDelete")) {
                            // A panel deleted elsewhere is removed by id; the loop stops at the
                            // first match because deletePanelsItem shifts the list.
                            HistoryMuseumPanelsEntity data = intent.getParcelableExtra("HistoryMuseumPanelsEntity");

                            HistoryMuseumPanelsEntity historyMuseumPanelsEntity;
                            for (int i = 0; i < list.size(); i++) {
                                historyMuseumPanelsEntity = list.get(i);
                                if (data.getPanels_id().equals(historyMuseumPanelsEntity.getPanels_id())) {
                                    deletePanelsItem(i);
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
