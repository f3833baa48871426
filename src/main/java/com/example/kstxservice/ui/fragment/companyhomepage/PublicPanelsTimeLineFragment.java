/*
 * Shows a museum's panels as a paged, pull-to-refresh timeline with sort, search, like, comment,
 * share and reward controls, opening panel details or linked museums on tap. onCreateView binds
 * views, reads the museum from the parent, builds the adapter, attaches listeners and registers a
 * broadcast receiver; data then loads either at once or on first visibility through
 * executeMoreMethod. Each load fires requests for purchase status, like state and the first page,
 * and their callbacks update the shared museum entity, the list and the adapter. Charged museums
 * gate sorting, searching and encrypted panels behind a purchase whose completion arrives as a
 * broadcast that triggers the private-key fetch used to decrypt panel ids.
 */
package com.example.kstxservice.ui.fragment.companyhomepage;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.HistoryMuseumPanelsCatalogueRecyclerListAdater;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.helper.PanelsHelper;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.HistoryMuseumPanelsTimelineSearchActivity;
import com.example.kstxservice.ui.HistoryMuseumTicketStandardActivity;
import com.example.kstxservice.ui.LikeCommentsRewardActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.PanelsDetailsActivity;
import com.example.kstxservice.ui.PublicHistoryMuseumPanelsActivity;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.RewardDetailActivity;
import com.example.kstxservice.ui.customview.CustomLeftRightBtn;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.viewutils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PublicPanelsTimeLineFragment extends MyBaseFragment {

    /**
     * Root view inflated in onCreateView; initView looks up every child through it, so initView
     * must run after inflation.
     */
    private View view;
    private PullLoadMoreRecyclerView recycler;
    private ImageView main,golike_or_cancellike,reward,comments,share;
    private RadioButton sort_up_rb,sort_down_rb;
    private RadioGroup sort_rg;
    private CustomLeftRightBtn tile,search;
    /**
     * True when the creator asked for data to be loaded during onCreateView instead of waiting for
     * onVisibleLoad.
     */
    private boolean needLoadData = false;
    /**
     * Backing list shared with the adapter; getData clears or appends to this same instance so the
     * adapter sees the changes without being rebuilt.
     */
    private List<HistoryMuseumPanelsEntity> list;
    /**
     * Created in setRecyclerViewAdapter around the list and museum entity; request callbacks
     * refresh it after payment, login or key changes.
     */
    HistoryMuseumPanelsCatalogueRecyclerListAdater catalogueAdapter;
    private View topbar_margin_top_blank1;
    /**
     * Checked by onLoadMore; when false the pull is only marked complete and the flag is set back
     * to true so the next pull loads again.
     */
    private boolean isAllowLoadMore = true;
    /**
     * Set from the purchase-status request when the server returns "1"; one of the ways
     * isAllowSortAndSearch() grants access.
     */
    private boolean isAllowSortAndSearch = false;
    private boolean isPublic;
    /**
     * Private key returned by getPriKey; while empty, tapping an encrypted panel opens the ticket
     * purchase screen instead of decrypting.
     */
    private String priKey;

    /**
     * Reports whether at least one page request has come back with a true result.
     */
    public boolean isHadLoadData() {
        return hadLoadData;
    }

    /**
     * Sent as the "sortord" request parameter and passed on to panel details; "desc" or "asc",
     * initialised from the museum's reverse setting.
     */
    private String sortMode = "desc";
    /**
     * Marks that the down-sort button was refused and the group was switched back to up-sort
     * programmatically, so the resulting up-sort event must not trigger a reload.
     */
    private boolean sortDownRbJumpBackSortUpRb = false;
    private HistoryMuseumEntity historyMuseumEntity;
    /**
     * Set in getData's success callback; onVisibleLoad uses it to skip loading a second time.
     */
    private boolean hadLoadData = false;
    /**
     * Stores the index and both flags as arguments so they survive fragment recreation and are
     * read back in onCreateView.
     */
    public static PublicPanelsTimeLineFragment newInstance(int index, boolean isPublic, boolean needLoadData) {
        PublicPanelsTimeLineFragment fragment = new PublicPanelsTimeLineFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("needLoadData",needLoadData);
        bundle.putBoolean("isPublic",isPublic);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Order below matters: views are bound before initData uses them, and listeners are
        // attached after initData checks the sort button, so that initial check does not fire a
        // data request.
        view = inflater.inflate(R.layout.fragment_public_panels_timeline, null);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        needLoadData = bundle.getBoolean("needLoadData",false);
        isPublic = bundle.getBoolean("isPublic", isPublic);
        initView();
        initData();
        addLisener();
        registerMyBroadCast();
        // When loading is requested up front the data is fetched now, and onVisibleLoad later
        // returns early because needLoadData is true.
        if(needLoadData) {
            executeMoreMethod();
        }
        return view;
    }

    int index;
    @Override
    protected void onVisibleLoad() {
        if(getMyActivity() == null || hadLoadData || needLoadData) {
            return;
        }
        executeMoreMethod();
    }

    private void initView() {
        topbar_margin_top_blank1 = view.findViewById(R.id.topbar_margin_top_blank1);
        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        sort_up_rb = (RadioButton) view.findViewById(R.id.sort_up_rb);
        sort_down_rb = (RadioButton) view.findViewById(R.id.sort_down_rb);
        search = (CustomLeftRightBtn) view.findViewById(R.id.search);
        tile = (CustomLeftRightBtn) view.findViewById(R.id.tile);
        sort_rg = (RadioGroup) view.findViewById(R.id.sort_rg);
        golike_or_cancellike = (ImageView) view.findViewById(R.id.golike_or_cancellike);
        reward = (ImageView) view.findViewById(R.id.reward);
        comments = (ImageView) view.findViewById(R.id.comments);
        share = (ImageView) view.findViewById(R.id.share);
        main = (ImageView) view.findViewById(R.id.main);
        // Shrinks the compound drawables of both sort buttons to 14 by 14 with a padding of 3 via
        // the shared view helper.
        ViewUtil.setRadioButtonImgSize(sort_up_rb,14,14,3,getMyContext());
        ViewUtil.setRadioButtonImgSize(sort_down_rb, 14, 14, 3, getMyContext());
    }

    /**
     * Pulls the museum entity from the parent, reflects its sort direction and reward flag in the
     * UI, loads the cover image and builds the adapter; historyMuseumEntity is assumed non-null
     * from here on.
     */
    protected void initData() {
        if(list == null) {
            list = new ArrayList<>();
        }
        historyMuseumEntity = (HistoryMuseumEntity)getGetParentObjectMorePara().getParentObject(1);
        // Reverse order maps to the down button and "desc", otherwise the up button and "asc"; no
        // listener is attached yet, so this only sets state.
        if(historyMuseumEntity.isSetReverse()) {
            sortMode = "desc";
            sort_rg.check(sort_down_rb.getId());
        }else {
            sortMode = "asc";
            sort_rg.check(sort_up_rb.getId());
        }

        // The cover URL is the application's image domain prefix followed by the entity's cover
        // path, with a default theme drawable as placeholder.
        GlideUtil.setImg(main, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr()+historyMuseumEntity.getCover_path(), R
                .drawable.history_museum_theme_default);
        // Hands the top margin view to the parent object under code 5.
        getGetParentObjectMorePara().getParentObject(5,topbar_margin_top_blank1);

        // The reward button is shown only when the entity's reward field is exactly "1"; any other
        // value, including null, hides it.
        if("1".equals(historyMuseumEntity.getReward())) {
            reward.setVisibility(View.VISIBLE);
        }else {
            reward.setVisibility(View.GONE);
        }

        setRecyclerViewAdapter();

    }



    /**
     * Builds a fresh list and adapter, wires refresh to reload from offset zero and load-more to
     * append, and installs the item and child click handlers before attaching the adapter.
     */
    private void setRecyclerViewAdapter() {
        list = new ArrayList<>();
        catalogueAdapter = new HistoryMuseumPanelsCatalogueRecyclerListAdater
                (getMyActivity(), list, historyMuseumEntity);

        recycler.setLinearLayout();

        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener()  {
            @Override
            public void onRefresh() {
                // A pull-down refresh always restarts from the first page and replaces the list.
                getData(true);
            }

            @Override
            public void onLoadMore() {
                if(isAllowLoadMore) {
                    getData(false);
                }else {
                    isAllowLoadMore = true;
                    recycler.setPullLoadMoreCompleted();
                }
            }



        });

        recycler.setPullRefreshEnable(true);
        recycler.setPushRefreshEnable(true);
        catalogueAdapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // Unpaid panels carry an encrypted id that must be decrypted with the private key
                if(!StrUtil.isNumber(list.get(position).getPanels_id()) && !historyMuseumEntity.isHadPay()) {
                    if(userIsNull(true)) {
                        return;
                    }else if(StrUtil.isEmpty(priKey)) {
                        // No key yet: opens the ticket purchase screen, passing the action name of
                        // the broadcast that the receiver below handles once payment succeeds.
                        Intent intent = new Intent(getMyActivity(), HistoryMuseumTicketStandardActivity.class);
                        intent.putExtra("event_id", historyMuseumEntity.getOfficial_history_id());
                        intent.putExtra("title", "购买展板");
                        intent.putExtra("type", PayAwayHelper.pay_project_hitorymuseum_ticket);
                        intent.putExtra("BroadcastReceiver", HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast);
                        intent.putExtra("userID", historyMuseumEntity.getSys_account_id());
                        myStartActivity(intent);
                        return;
                    }else {
                        // Decrypts the stored id with the private key; a result that is not
                        // numeric is treated as bad data and the tap is abandoned with a toast.
                        String panelID = RSAUtils.getContentByPriKey(list.get(position).getPanels_id(), priKey);
                        if(!StrUtil.isNumber(panelID)) {
                            showToastShortTime("数据有误，请退出馆后再进入查看");
                            return;
                        }else {
                            // Replaces the encrypted id in the list with the decrypted one and
                            // marks the museum paid, so later taps on this panel skip the
                            // decryption branch.
                            list.get(position).setPanels_id(panelID);
                            historyMuseumEntity.setHadPay(true);
                        }
                    }
                }

                // A panel that cites another event opens that museum instead of its own content.
                if(!StrUtil.isEmpty(list.get(position).getCite_event_id())) {
                    getHistoryMuseumData(list.get(position).getCite_event_id());
                    return;
                }
                ArrayList<HistoryMuseumPanelsContentEntity> historyMuseumPanelsContentEntities = PanelsHelper
                        .getPanelsChildList(list.get(position));
                // Panels with no child content only show a toast; otherwise details open at the
                // first content item with this panel's position as the start.
                if(historyMuseumPanelsContentEntities.size() == 0) {
                    showToastShortTime("该展板暂无内容");
                }else {
                    Intent intent = new Intent(getMyActivity(), PanelsDetailsActivity.class);
                    intent.putParcelableArrayListExtra("history_museum_panels_content_entity", historyMuseumPanelsContentEntities);
                    intent.putExtra("position", 0);
                    intent.putExtra("data", historyMuseumEntity);
                    intent.putExtra("start_position", position);
                    intent.putExtra("HistoryMuseumPanelsEntity", list.get(position));
                    intent.putExtra("sort_mode",sortMode);
                    intent.putExtra("is_history_museum_panels_create_together_mode",false);
                    myStartActivity(intent);
                }
            }
        });
        catalogueAdapter.setChildClickListener(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int panelPosition, Object obj) {
                // The adapter passes the tapped content item's index as obj, so details open at
                // that item inside the panel at panelPosition.
                int position = (int) obj;
                Intent intent = new Intent(getMyActivity(), PanelsDetailsActivity.class);
                intent.putParcelableArrayListExtra("history_museum_panels_content_entity", PanelsHelper.getPanelsChildList(list.get(panelPosition)));
                intent.putExtra("position", position);
                intent.putExtra("data", historyMuseumEntity);
                intent.putExtra("start_position", panelPosition);
                intent.putExtra("HistoryMuseumPanelsEntity", list.get(panelPosition));
                intent.putExtra("sort_mode",sortMode);
                intent.putExtra("is_history_museum_panels_create_together_mode",false);
                myStartActivity(intent);
            }
        });
        recycler.setAdapter(catalogueAdapter);
    }

    protected void addLisener() {
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens only when isAllowSortAndSearch() grants access; otherwise that
                // method shows its own message.
                if(isAllowSortAndSearch()) {
                    Intent intent = new Intent(getMyContext(), HistoryMuseumPanelsTimelineSearchActivity.class);
                    intent.putExtra("data",historyMuseumEntity);
                    myStartActivity(intent);
                }
            }
        });
        sort_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Up-sort is always allowed; when it was reached by the forced switch back
                    // from a refused down-sort, the flag is consumed and no reload happens.
                    case R.id.sort_up_rb:
                        sortMode = "asc";
                        if(sortDownRbJumpBackSortUpRb) {
                            sortDownRbJumpBackSortUpRb = false;
                        }else {
                            getData(true);
                        }
                        break;
                    case R.id.sort_down_rb:
                        // Down-sort needs the same access as search; if refused, the flag is set
                        // before checking up-sort so the event that check fires skips getData.
                        if(isAllowSortAndSearch()) {
                            sortMode = "desc";
                            getData(true);
                        }else {
                            sortDownRbJumpBackSortUpRb = true;
                            sort_up_rb.setChecked(true);
                        }
                        break;
                }
            }
        });

        golike_or_cancellike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOrCancelLike();
            }
        });
        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comments page for this museum with type "6" and the owner's account
                // id.
                LikeCommentsRewardActivity.jumpPage(getMyContext(), historyMuseumEntity.getOfficial_history_id(),
                        "6",null, historyMuseumEntity.getSys_account_id());
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share is delegated to the parent object under code 3.
                getGetParentObjectMorePara().getParentObject(3);
            }
        });
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPanelsPage();
            }
        });
        // Reward details use event type "4" with the museum id and the owner's account id.
        reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyContext(), RewardDetailActivity.class);
                intent.putExtra("event_id",historyMuseumEntity.getOfficial_history_id());
                intent.putExtra("event_type", "4");
                intent.putExtra("userID",historyMuseumEntity.getSys_account_id());
                myStartActivity(intent);
            }
        });
    }

    /**
     * The three requests are fired together and finish independently; each callback updates its
     * own part of the UI.
     */
    protected void executeMoreMethod() {
        getIsAllowSortAndSearch();
        getLikeNumberAndIsLike();
        getData(true);
    }

    /**
     * Asks the server whether the current user has paid for this museum; a result of "1" grants
     * sort and search, marks the entity paid and redraws the list so paid content is shown.
     */
    private void getIsAllowSortAndSearch() {
        new MyRequest("http://www.app-server.example/appUserPanels/selectUserIsPay", HttpMethod.POST,getMyActivity()).setNeedProgressDialog(false)
                .setOtherErrorShowMsg("").addStringParameter("official_history_id",historyMuseumEntity
                .getOfficial_history_id()).addStringParameter("sys_account_id", getUserID()).execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                if(serverResultEntity.isResult()) {
                    if("1".equals(serverResultEntity.getData())) {
                        isAllowSortAndSearch = true;
                        historyMuseumEntity.setHadPay(true);
                        catalogueAdapter.setHistoryMuseumEntity(historyMuseumEntity);
                        catalogueAdapter.notifyDataSetChanged();
                        // Recomputes the recycler's size after the adapter redraws with paid
                        // state.
                        changeSizeRecycler(recycler.getRecyclerView());
                    }else {
                        isAllowSortAndSearch = false;
                    }

                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Fetches like state and like count for type "4" and this museum, stores both on the entity
     * and updates the like icon.
     */
    private void getLikeNumberAndIsLike() {
        new MyRequest("http://www.app-server.example/appUserLike/selectLikeNumberAndIsLike", HttpMethod.POST,getMyActivity()).setNeedProgressDialog(false)
                .setOtherErrorShowMsg("").addStringParameter("sys_account_id", getUserID())
                .addStringParameter("type","4").addStringParameter("event_id",historyMuseumEntity
                .getOfficial_history_id()).execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                if(serverResultEntity.isResult()) {
                    // The data field is itself a JSON string holding isLike and likeNumber.
                    JSONObject jsonObject = JSONObject.parseObject(serverResultEntity.getData());
                    historyMuseumEntity.setIsLike(jsonObject.getString("isLike"));
                    historyMuseumEntity.setLikeNumber(jsonObject.getString("likeNumber"));
                    setLikeMsg();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Free museums always allow the action; charged ones require a logged-in user plus either the
     * server's paid flag, a paid entity, or the user being the owner, and otherwise show a toast
     * and return false.
     */
    private boolean isAllowSortAndSearch() {
        if(historyMuseumEntity.isCharge_type()) {
            if(!userIsNull(true)) {
                if(isAllowSortAndSearch) {
                    return true;
                }else {
                    // Owner check compares the museum's account id with the current user id, so
                    // the owner never has to buy a ticket for their own museum.
                    if(historyMuseumEntity.isHadPay() || historyMuseumEntity.getSys_account_id().equals(getUserID())) {
                        return true;
                    }else {
                        showToastShortTime("当前为收费模式，未购买门票情况下，不能进行此操作");
                    }
                }
            }
        }else {
            return true;
        }
        return false;
    }

    /**
     * Opens the full panels page titled with the museum name; does nothing while the entity is
     * null.
     */
    private void goToPanelsPage() {
        if(historyMuseumEntity != null) {
            Intent intent = new Intent(getMyActivity(), PublicHistoryMuseumPanelsActivity.class);
            intent.putExtra("title",historyMuseumEntity.getOfficial_history_name());
            intent.putExtra("data", historyMuseumEntity);
            myStartActivity(intent);
        }
    }

    /**
     * Toggles the like for a logged-in user: likeOrCancel is "1" when isLike is "0" and "2" in
     * every other case, and the server's returned state replaces the local one.
     */
    private void goOrCancelLike() {
        if(!userIsNull(true)) {
            new MyRequest("http://www.app-server.example/appUserLike/insertOrCancelUserLike", HttpMethod.POST,getMyActivity())
                    .setNeedProgressDialog(true).setOtherErrorShowMsg("操作失败")
                    .setProgressMsg("操作中..").addStringParameter("sys_account_id", getUserID()).addStringParameter("type",
                    "4").addStringParameter("event_id",historyMuseumEntity.getOfficial_history_id()).addStringParameter("likeOrCancel",
                    "0".equals(historyMuseumEntity.getIsLike()) ? "1" : "2").execute(new InternetCallBack <String>() {
                @Override
                public void onSuccess(String s) {
                    ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                    // The server message is shown whether or not the toggle succeeded.
                    showToastShortTime(serverResultEntity.getMessage());
                    if(serverResultEntity.isResult()) {
                        JSONObject jsonObject =
                                JSONObject.parseObject(serverResultEntity.getData());
                        historyMuseumEntity.setIsLike(jsonObject.getString("isLike"));
                        historyMuseumEntity.setLikeNumber(jsonObject.getString
                                ("likeNumber"));
                        setLikeMsg();
                    }
                }
            });
        }
    }
    /**
     * isLike "0" shows the plain icon; any other value, including null, shows the selected icon.
     */
    private void setLikeMsg() {
        golike_or_cancellike.setImageResource("0".equals(historyMuseumEntity.getIsLike()) ? R.drawable.timeline_like_165 : R.drawable.timeline_like_selected_165);
    }

    /**
     * Requests 10 panels at a time: a refresh starts at offset 0 and replaces the list, a
     * load-more starts at the current list size and appends, e.g. with 20 panels shown the next
     * request asks for offset 20.
     */
    private void getData(boolean isNeedFresh) {
        new MyRequest("http://www.app-server.example/appUserPanels/selectPanelsMessage", HttpMethod.POST,getMyActivity()).setNeedProgressDialog(true)
                .setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败").addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("shared_flg",historyMuseumEntity.getSys_account_id().equals(getUserID()) ?
                        "" : "0")
                .addStringParameter("type", list.size() == 0 ? "1": "2").addStringParameter("limit",String.valueOf(10))
                .addStringParameter("limitStart", isNeedFresh ? "0" : String.valueOf(list.size())).addStringParameter
                ("sys_account_id", getUserID()).addStringParameter("sortord", sortMode).execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                if(jsonObject.getBoolean("result")) {
                    hadLoadData = true;
                    List<HistoryMuseumPanelsEntity> temp = JSON.parseArray(jsonObject.getString("data"), HistoryMuseumPanelsEntity.class);
                    // An empty or missing page leaves the current list untouched, even on refresh,
                    // and only shows a toast.
                    if(temp != null && temp.size() > 0) {
                        if(isNeedFresh) {
                            list.clear();
                            list.addAll(temp);
                            catalogueAdapter.notifyDataSetChanged();
                        }else {
                            // Appending notifies only the inserted range, e.g. 10 new items after
                            // 20 existing ones notify positions 20 to 29.
                            int oldSize = list.size();
                            list.addAll(temp);
                            catalogueAdapter.notifyItemRangeInserted(oldSize, temp.size());
                            changeSizeRecycler(recycler.getRecyclerView());
                        }
                    }else {
                        showToastShortTime("没有更多展板了");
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
     * Loads a cited museum by id; a shared_flg of "1" blocks viewing with a toast, any other valid
     * result jumps to that museum, and a failed result or empty id falls through to an error
     * toast.
     */
    private void getHistoryMuseumData(String official_history_id) {
        new MyRequest("http://www.app-server.example/appUserOfficialHistory/selectHistoryByIDMessage", HttpMethod.POST,getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("获取馆信息中．．")
                .setOtherErrorShowMsg("馆信息获取失败").addStringParameter("official_history_id",official_history_id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        if(jsonObject.getBooleanValue("result")) {
                            // This local entity shadows the field, so the current museum is not
                            // replaced.
                            HistoryMuseumEntity historyMuseumEntity = JSON.parseObject(jsonObject.getString("data"), HistoryMuseumEntity.class);
                            if(historyMuseumEntity != null && !StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
                                if("1".equals(historyMuseumEntity.getShared_flg())) {
                                    showToastShortTime("该史馆已经为私密史馆，无法查看");
                                }else {
                                    PublicHistoryMuseumHelper.clickHistoryMuseumJump(getMyContext(), historyMuseumEntity, true);
                                }
                                return;
                            }
                        }
                        showToastShortTime("数据有误,无法查看");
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
     * Requests the private key with both the user id and the purchase number encrypted by
     * RSAUtils; a non-empty result is stored and the list redrawn, while an empty one shows a long
     * toast that payment worked but data did not load.
     */
    public void getPriKey(String number) {
        new MyRequest("http://www.app-server.example/appUserPanels/selectKey", HttpMethod.POST,getMyActivity()).setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..").setOtherErrorShowMsg("获取失败").addStringParameter("sys_account_id",
                RSAUtils.createRSAContent(getUserID())).addStringParameter("number",RSAUtils.createRSAContent(number))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(s,
                                ServerResultEntity.class);
                        if(!StrUtil.isEmpty(serverResultEntity.getData())) {
                            priKey = serverResultEntity.getData();
                            catalogueAdapter.setHistoryMuseumEntity(historyMuseumEntity);
                            catalogueAdapter.notifyDataSetChanged();
                            changeSizeRecycler(recycler.getRecyclerView());
                        }else {
                            showToastLongTime("支付成功，但获取数据失败，请退出馆后，重新进入");
                        }
                    }
                });
    }
    LabelBroadcastReceiver myBroadcastReceiver;
    /**
     * Any earlier receiver is unregistered before a new one is made, so repeated calls leave only
     * one registered.
     */
    public void registerMyBroadCast() {
        if(myBroadcastReceiver != null) {
            getMyContext().unregisterReceiver(myBroadcastReceiver);
        }
        myBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Like changes made elsewhere are applied only when the broadcast carries an
                // entity with the same museum id.
                if(intent.getAction().equals("like_or_cancel_broadcast")) {
                    HistoryMuseumEntity _historyMuseumEntity = intent.getParcelableExtra("data");
                    if(_historyMuseumEntity != null && historyMuseumEntity.getOfficial_history_id().equals(_historyMuseumEntity.getOfficial_history_id())) {
                        historyMuseumEntity.setLikeNumber(_historyMuseumEntity.getLikeNumber());
                        historyMuseumEntity.setIsLike(_historyMuseumEntity.getIsLike());
                        setLikeMsg();
                    }
                }else if(intent.getAction().equals(HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast)) {
                    historyMuseumEntity.setHadPay(true);
                    String panelID = intent.getStringExtra("id");
                    getPriKey(panelID);
                }else if(intent.getAction().equals("login_success_broadcast")) {
                    if(historyMuseumEntity.getSys_account_id().equals(getUserID())) {
                        historyMuseumEntity.setHadPay(true);
                        catalogueAdapter.setHistoryMuseumEntity(historyMuseumEntity);
                        catalogueAdapter.notifyDataSetChanged();
                        changeSizeRecycler(recycler.getRecyclerView());
                    }else {
                        getIsAllowSortAndSearch();
                    }
                    getLikeNumberAndIsLike();
                }else if(intent.getAction().equals(getMyClassName())) {
                    // A broadcast addressed to this class with need_finish set asks the parent
                    // object to act under code 4.
                    if(intent.getBooleanExtra("need_finish", false)) {
                        getGetParentObjectMorePara().getParentObject(4);
                    }
                }
            }
        }, getMyContext());
        // Filter covers purchase, create-together, like, login and the host activity's simple
        // class name.
        IntentFilter intentFilter= new IntentFilter();
        intentFilter.addAction(HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast);
        intentFilter.addAction(HistoryMuseumEntity.historyMuseumCteatetTotherBroadCast);
        intentFilter.addAction("like_or_cancel_broadcast");
        intentFilter.addAction("login_success_broadcast");
        intentFilter.addAction(getMyActivity().getClass().getSimpleName());
        getMyContext().registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreateView so it stops receiving broadcasts
        // after the fragment is destroyed.
        if(myBroadcastReceiver != null) {
            getMyContext().unregisterReceiver(myBroadcastReceiver);
        }
    }
}
