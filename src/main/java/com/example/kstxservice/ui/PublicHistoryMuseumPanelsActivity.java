/*
 * Shows one public history museum as a horizontal, page-like strip of panels, with a second
 * horizontal list below holding the content of the selected panel. The museum arrives in the
 * intent; initData builds both adapters, and executeMoreMethod loads the first page of panels and
 * the like status. When scrolling settles, or the next button or a broadcast fires,
 * goNextPageChildContent is called. It loads more panels at the end of the list, stops at locked
 * panels until a ticket is bought and a key is fetched, and then refreshChildContent refills
 * listChild. Broadcasts from the catalogue, payment and login pages update the shared list, the
 * paid flag, priKey and sourcelimitStart.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.PublicHistoryMuseumPanelsAdapter;
import com.example.kstxservice.adapter.PublicHistoryMuseumPanelsChildsRecyViewAdapter;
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
import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.customview.PublicPanelsImageButton;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.GuideView;
import com.example.kstxservice.viewutils.GuideViewUtils;
import com.example.kstxservice.viewutils.popuewindow.HintPopupWindow;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerViewNoScrolleEfect;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PublicHistoryMuseumPanelsActivity extends BaseWithShareAppCompatActivity {
    /**
     * Codes carried in the "type" extra of a broadcast whose action equals this class name. They
     * are handled in registerBroadCast only when "need_refresh" is also true.
     */
    public final static int SELECTPANELSCATALOGUE = 3;
    public final static int REFRESHPANELSCATALOGUE = 4;
    public final static int LOADMOREPANELSCATALOGUE = 5;
    public final static int NEXTPANDLES = 6;
    /**
     * Museum read from the "data" extra. Every request and the paid flag that gates locked panels
     * depend on it.
     */
    private HistoryMuseumEntity historyMuseumEntity;
    private PullLoadMoreRecyclerViewNoScrolleEfect recycler;
    private PullLoadMoreRecyclerView child_rv;
    private PublicHistoryMuseumPanelsAdapter adapter;
    private PublicHistoryMuseumPanelsChildsRecyViewAdapter childAdapter;
    private ImageView main;
    /**
     * Panels shown in the top list, indexed by adapter position. The adapter holds this same list,
     * so every change here is followed by a notify call. getData appends pages to it, and
     * catalogue broadcasts replace or extend it.
     */
    private List<HistoryMuseumPanelsEntity> list;
    /**
     * Content of the currently selected panel. It is shared with childAdapter and is cleared and
     * refilled in place by refreshChildContent. It must stay an ArrayList, because the item click
     * casts it before putting it into an intent.
     */
    private List<HistoryMuseumPanelsContentEntity> listChild;
    private MyTopBar topBar;
    /**
     * Key delivered by getPriKey after a payment. While it is empty, a locked panel sends the user
     * to the ticket page instead of decrypting the panel.
     */
    private String priKey;
    private HintPopupWindow hintPopupWindow;
    private PublicPanelsImageButton time_ib, share_ib, comments_ib, works, like;
    /**
     * Set from the intent. When true, only the single panel passed in is shown: no paging, no
     * scroll-driven panel switching, and the list and next-page controls are hidden.
     */
    private boolean IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE;
    LinearLayout up_ll;
    View next_page, next_page_arrows;
    /**
     * Index into list of the panel whose content fills listChild. It is passed to the details page
     * as "start_position" and is stored without clamping.
     */
    private int nowEditPostionPanels = 0;
    //评论输入
    RelativeLayout comments_input_ll;
    EditText comments_et;
    Button comments_bt, cancel_btn/*取消输入*/, send_comments_btn/*发送*/;

    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPageInFullScreent();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_public_history_museum_panels);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        // The top bar's right icon shares the museum, the same as the share button at the bottom.
        topBar.setRightImgBgResourceIDSecondSize(R.drawable.set_tree_ellipsis);
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                getMyActivity().finish();
            }

            @Override
            public void rightLayoutClick() {
                share();
            }
        });
        recycler = findViewById(R.id.recycler);
        child_rv = findViewById(R.id.child_rv);
        next_page = findViewById(R.id.next_page);
        next_page_arrows = findViewById(R.id.next_page_arrows);
        comments_input_ll = findViewById(R.id.comments_input_ll);
        comments_bt = findViewById(R.id.comments_bt);
        comments_et = findViewById(R.id.comments_et);
        send_comments_btn = findViewById(R.id.send_comments_btn);
        cancel_btn = findViewById(R.id.cancel_btn);
        main = findViewById(R.id.main);
        up_ll = findViewById(R.id.up_ll);
        time_ib = findViewById(R.id.time_ib);
        share_ib = findViewById(R.id.share_ib);
        comments_ib = findViewById(R.id.comments_ib);
        works = findViewById(R.id.works);
        like = findViewById(R.id.like);
        // Labels and icons of the five bottom buttons. The like label starts at "0" and is
        // replaced first from the intent data, then from the server in setLikeMsg.
        works.setImageResource(R.drawable.work_90);
        time_ib.setImageResource(R.drawable.list_90);
        share_ib.setImageResource(R.drawable.share_90);
        comments_ib.setImageResource(R.drawable.comment_90);
        like.setImageResource(R.drawable.like_90);
        works.setText("作品");
        time_ib.setText("列表");
        share_ib.setText("分享");
        comments_ib.setText("评论");
        like.setText("0");
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        listChild = new ArrayList<>();
        historyMuseumEntity = getIntent().getParcelableExtra("data");
        // The cover image is the configured domain prefix joined with the museum's cover path,
        // with a default theme image shown as the fallback.
        GlideUtil.setImg(main, getMyContext(), getQiNiuDomain()+historyMuseumEntity.getCover_path(), R.drawable.history_museum_theme_default);
        like.setText(StrUtil.getZeroStr(historyMuseumEntity.getLikeNumber()));
        if (historyMuseumEntity != null) {
            main.setBackgroundResource(historyMuseumEntity.getThemeLocalResourceID());
        }
        // Must be read before initAdapter, because the panel adapter takes this flag in its
        // constructor.
        IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE = getMyIntent().getBooleanExtra("is_history_museum_panels_create_together_mode", false);
        if (IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE) {
            HistoryMuseumPanelsEntity entity = getMyIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
            // A passed panel without a panels id is dropped. The list then stays empty, and
            // refreshChildContent(0) below clamps to -1 and shows no content.
            if (entity != null && !StrUtil.isEmpty(entity.getPanels_id())) {
                list.add(entity);
            }
        }
        // Both adapters must exist before any refreshChildContent call, because that method
        // notifies childAdapter.
        initAdapter();
        initChildAdapter();
        if (IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE) {
            refreshChildContent(0);
            time_ib.setVisibility(View.GONE);
            next_page.setVisibility(View.GONE);
            next_page_arrows.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addLisener() {
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOrCancelLike();
            }
        });
        works.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles up_ll between VISIBLE and INVISIBLE rather than GONE, so the hidden
                // layout still keeps its space.
                up_ll.setVisibility(up_ll.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            }
        });
        time_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFinish();
            }
        });
        share_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        comments_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCommentsPage();
            }
        });
        next_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextPanels();
            }
        });
        // The comment input panel starts hidden. The "我说几句" entry of the popup menu is the only
        // shown code path that makes it visible.
        comments_input_ll.setVisibility(View.GONE);
        comments_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops when userIsNull(true) reports no user, so the text field only opens for a
                // logged-in account.
                if (userIsNull(true)) return;
                comments_bt.setVisibility(View.GONE);
                comments_et.setVisibility(View.VISIBLE);
                // Focus is cleared, made touch-focusable and then requested again before
                // showSoftInput, so the keyboard opens on the newly visible field.
                comments_et.clearFocus();
                comments_et.setFocusable(true);
                comments_et.setFocusableInTouchMode(true);
                comments_et.requestFocus();
                InputMethodManager imm = (InputMethodManager) comments_et.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(comments_et, 0);
            }
        });
        send_comments_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text keeps the panel open with a toast. Otherwise the panel and keyboard
                // close and the text, still in comments_et, is sent by commitComments.
                if (StrUtil.isEmpty(comments_et.getText().toString())) {
                    showToastShortTime("请输入评论内容");
                    return;
                }
                comments_input_ll.setVisibility(View.GONE);
                ScreenUtil.hintKbTwo(getMyActivity());
                commitComments(comments_et);
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comments_input_ll.setVisibility(View.GONE);
                ScreenUtil.hintKbTwo(getMyActivity());
            }
        });
    }

    /**
     * Picks the panel after the one fully on screen. For example, with 5 items and first = last =
     * 2, it scrolls to 3 and shows panel 3. When last = 4 (the final item), it stays at 4, which
     * makes goNextPageChildContent load the next page. If no single item is fully visible
     * (mid-scroll, first ≠ last or -1), position stays 0 and the content of panel 0 is shown
     * without scrolling.
     */
    private void goToNextPanels() {
        int lastPosition = -1, firstPosition = -1;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycler.getLayoutManager();
        lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int itemCount = linearLayoutManager.getItemCount();
        // 无法确定下一页时回到第一页
        int position = 0;
        // With an empty list, both last and itemCount - 1 are -1, so position becomes -1.
        // goNextPageChildContent then still calls getData (outside together mode) and returns
        // before touching the list.
        if (lastPosition == itemCount - 1) {
            //滑动到最后一页了
            position = lastPosition;
        } else {
            if (lastPosition == firstPosition) {
                if (lastPosition < itemCount - 1) {
                    if (firstPosition != -1) {
                        moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), lastPosition + 1);
                        position = lastPosition + 1;
                    }
                }
            }
        }
        goNextPageChildContent(position);
    }

    /**
     * Posts the museum id, the current account id and the text of comments_et. The server's
     * "message" is shown as a toast whatever the result, and the text field is not cleared.
     */
    public void commitComments(EditText editText) {
        if (StrUtil.isEmpty(editText.getText())) {
            showToastShortTime("请输入评论内容");
        } else {
            if(userIsNull(true)) return;
            new MyRequest("https://www.app-server.example/appComment/insertOfficialHistoryComment"
                    , HttpMethod.POST, this)
                    .setNeedProgressDialog(true)
                    .setProgressMsg("提交中..")
                    .setOtherErrorShowMsg("提交失败")
                    .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                    .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                    .addStringParameter("content", comments_et.getText().toString())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject jsonObject = JSON.parseObject(result);
                            showToastShortTime(jsonObject.getString("message"));
                        }
                    });
        }
    }

    /**
     * The top list is horizontal with both pull directions disabled. The pull listener only ends
     * the loading state, so more panels come only from goNextPageChildContent.
     */
    private void initAdapter() {
        recycler.setLinearLayoutHorizontal();
        recycler.getRecyclerView().setNestedScrollingEnabled(true);
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(false);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewNoScrolleEfect.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                recycler.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                recycler.setPullLoadMoreCompleted();
            }
        });
        adapter = new PublicHistoryMuseumPanelsAdapter(this, list, historyMuseumEntity, IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE);
        adapter.setNowItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position, Object element) {
            }
        });
        adapter.setActivity(getMyActivity());
        // Scrolling is what switches panels: once the list is idle, the last fully visible item
        // becomes the current panel. In together mode the single panel never changes, so this
        // handler returns at once.
        recycler.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE) return;
                    // This is -1 while no item is fully visible, and goNextPageChildContent
                    // ignores -1.
                    int last = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    goNextPageChildContent(last);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (dx > 0) {//向右滚动
                    isSlidingToLast = true;
                } else {//向左滚动
                    isSlidingToLast = false;
                }
            }
        });
        setRecyclerViewFillInPageCenterLikeViewPager(recycler.getRecyclerView());
        recycler.setAdapter(adapter);
    }

    /**
     * The content list is set up the same way as the panel list: horizontal, with pulling disabled
     * and a listener that only ends loading.
     */
    private void initChildAdapter() {
        child_rv.setLinearLayoutHorizontal();
        child_rv.setPushRefreshEnable(false);
        child_rv.setPullRefreshEnable(false);
        child_rv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                child_rv.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                child_rv.setPullLoadMoreCompleted();
            }
        });
        childAdapter = new PublicHistoryMuseumPanelsChildsRecyViewAdapter(this, listChild, historyMuseumEntity);
        childAdapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position, Object element) {
                // Content of the museum type opens another museum through getHistoryMuseumData.
                // Any other type opens PanelsDetailsActivity with the whole content list, the
                // clicked index, the museum, the current panel index and its panel, and the mode
                // flag.
                HistoryMuseumPanelsContentEntity childEntity = listChild.get(position);
                if (childEntity.getTypeEnum() == HistoryMuseumPanelsContentEntity.ContentType.HISTORY_MUSEUM) {
                    getHistoryMuseumData(childEntity.getId());
                } else {
                    Intent intent = new Intent(getMyActivity(), PanelsDetailsActivity.class);
                    intent.putParcelableArrayListExtra("history_museum_panels_content_entity", (ArrayList<? extends Parcelable>) listChild);
                    intent.putExtra("position", position);
                    intent.putExtra("data", historyMuseumEntity);
                    intent.putExtra("start_position", nowEditPostionPanels);
                    intent.putExtra("HistoryMuseumPanelsEntity", list.get(nowEditPostionPanels));
                    intent.putExtra("is_history_museum_panels_create_together_mode", IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE);
                    myStartActivity(intent);
                }
            }
        });
        child_rv.setAdapter(childAdapter);
    }

    /**
     * Looks up a museum by id before jumping to it. A parsed museum with an id and shared_flg "1"
     * is refused with a private-museum toast; a museum with any other flag is opened. A false
     * result, a missing id or unparsed data all end in the "数据有误" toast.
     */
    private void getHistoryMuseumData(String id) {
        new MyRequest("http://www.app-server.example/appUserOfficialHistory/selectHistoryByIDMessage", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取馆信息中．．")
                .setOtherErrorShowMsg("馆信息获取失败")
                .addStringParameter("official_history_id", id)
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.getBooleanValue("result")) {
                            HistoryMuseumEntity entity = JSON.parseObject(jsonObject.getString("data"), HistoryMuseumEntity.class);
                            if (entity != null && !StrUtil.isEmpty(entity.getOfficial_history_id())) {
                                if ("1".equals(entity.getShared_flg())) {
                                    PublicHistoryMuseumPanelsActivity.this.showToastShortTime("该史馆已经为私密史馆，无法查看");
                                    return;
                                }
                                PublicHistoryMuseumHelper.clickHistoryMuseumJump(PublicHistoryMuseumPanelsActivity.this.getMyContext(), entity, true);
                                return;
                            }
                        }
                        PublicHistoryMuseumPanelsActivity.this.showToastShortTime("数据有误,无法查看");
                    }

                    // Both overrides only delegate, so errors and completion keep the base
                    // callback behaviour, including the error message set on the request.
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
     * Loads the next page when the final loaded panel is reached, then shows panel 'last' unless
     * it is locked. For example, with list.size() = 4 and last = 3, getData runs asynchronously
     * and panel 3 is still handled now. A panel counts as locked when the museum is unpaid and its
     * panels id is not numeric, meaning it must first be decrypted with priKey.
     */
    private void goNextPageChildContent(int last) {
        if (last == list.size() - 1 && !IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE) {
            getData();
        }
        // Guards against -1 (nothing fully visible, or an empty list) and against indexes past the
        // loaded panels.
        if (last >= list.size() || last == -1) return;
        HistoryMuseumPanelsEntity panel =
                list.get(last);
        if (!historyMuseumEntity.isHadPay() && !StrUtil.isNumber(panel.getPanels_id())) {
            if (StrUtil.isEmpty(priKey)) {
                // Scrolls back one panel so the locked one leaves the screen; at index 0 it stays
                // at 0. This happens before the login check, so it also applies to users who are
                // not logged in.
                moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), last - 1 >= 0 ? last - 1 : 0);
                if (userIsNull(true)) return;
                // Opens the ticket page with the payment broadcast action. A successful payment
                // comes back to registerBroadCast, which marks the museum paid and requests
                // priKey.
                Intent intent = new Intent(getMyActivity(), HistoryMuseumTicketStandardActivity.class);
                intent.putExtra("event_id", historyMuseumEntity.getOfficial_history_id());
                intent.putExtra("title", "购买展板");
                intent.putExtra("type", PayAwayHelper.pay_project_hitorymuseum_ticket);
                intent.putExtra("BroadcastReceiver", HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast);
                intent.putExtra("userID", historyMuseumEntity.getSys_account_id());
                myStartActivity(intent);
                return;
            } else {
                // Decrypts the stored id with priKey. Anything that is not a number afterwards is
                // treated as bad data: the list scrolls back, a toast is shown and the panel stays
                // locked.
                String content = RSAUtils.getContentByPriKey(panel.getPanels_id(), priKey);
                if (!StrUtil.isNumber(content)) {
                    moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), last - 1 >= 0 ? last - 1 : 0);
                    showToastShortTime("数据有误，请退出馆后再进入展板查看");
                    return;
                }
                // Writes the decrypted id back into the panel, so the list now holds the plain id.
                list.get(last).setPanels_id(content);
                // Setting the paid flag makes later calls skip this locked-panel branch entirely.
                historyMuseumEntity.setHadPay(true);//解密后还原是否已经支付
            }
        }
        refreshChildContent(last);
    }

    /**
     * Shows the server's message first, then opens the public album detail page only when the
     * result is true and the data parses to an album.
     */
    private void getGalaryEntityAndJumpToDetail(String galery_id) {
        new MyRequest("http://www.app-server.example/appgalary/galaryItem"
                , HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("查看失败..")
                .setProgressMsg("获取数据中..")
                .addStringParameter("galary_id", galery_id)
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        showToastShortTime(jsonObject.getString("message"));
                        if (jsonObject.getBooleanValue("result")) {
                            PhotosHistorieseEntity galaryEntity = JSON.parseObject(jsonObject.getString("data"),
                                    PhotosHistorieseEntity.class);
                            if (galaryEntity != null) {
                                Intent intent;
                                intent = new Intent(getMyContext(), PhotoAlbumDetailActivity.class);
                                intent.putExtra("title", galaryEntity.getGalary_title());
                                intent.putExtra("PhotosHistorieseEntity", galaryEntity);
                                intent.putExtra("ispublic", true);
                                myStartActivity(intent);
                            }
                        }
                    }

                });
    }

    /**
     * Runs silently, with no progress dialog and an empty error message. On success it copies
     * isLike and likeNumber into the museum and redraws the like button.
     */
    private void getLikeNumberAndIsLike() {
        new MyRequest("http://www.app-server.example/appUserLike/selectLikeNumberAndIsLike"
                , HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("type", "4")
                .addStringParameter("event_id", historyMuseumEntity.getOfficial_history_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                        if (entity.isResult()) {
                            JSONObject jsonObject = JSONObject.parseObject(entity.getData());
                            historyMuseumEntity.setIsLike(jsonObject.getString("isLike"));
                            historyMuseumEntity.setLikeNumber(jsonObject.getString("likeNumber"));
                            setLikeMsg();
                        }
                    }

                });
    }

    /**
     * Toggles the like: an isLike of "0" sends "1", and any other value sends "2". The server's
     * returned isLike and likeNumber then replace the local values, so the button follows the
     * server rather than guessing.
     */
    private void goOrCancelLike() {
        new MyRequest("http://www.app-server.example/appUserLike/insertOrCancelUserLike"
                , HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("操作失败")
                .setProgressMsg("操作中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("type", "4")
                .addStringParameter("event_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("likeOrCancel", "0".equals(historyMuseumEntity.getIsLike()) ? "1" : "2")
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                        showToastShortTime(entity.getMessage());
                        if (entity.isResult()) {
                            JSONObject jsonObject = JSONObject.parseObject(entity.getData());
                            historyMuseumEntity.setIsLike(jsonObject.getString("isLike"));
                            historyMuseumEntity.setLikeNumber(jsonObject.getString("likeNumber"));
                            setLikeMsg();
                        }
                    }

                });
    }

    private void setLikeMsg() {
        like.setText(StrUtil.getZeroStr(historyMuseumEntity.getLikeNumber()));
        // Only "0" shows the plain icon; any other isLike value, including null, shows the
        // selected icon.
        like.setImageResource("0".equals(historyMuseumEntity.getIsLike()) ? R.drawable.like_90 : R.drawable.like_selected_90);
    }

    /**
     * Type "2" is an external link and needs a refer url to open PlayVideoActivity. Other types
     * need a video id and a playable status. Statuses 0 and 2 to 7 only show a toast, and any
     * other status opens the video player when videoType equals PictureMimeType.ofVideo(),
     * otherwise the audio player.
     */
    private void getVideoEntityAndJumpToDetail(String id, int videoType) {
        new MyRequest("http://www.app-server.example/appvideo/findByObjectByVideoId"
                , HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("查看失败..")
                .setProgressMsg("获取数据中..")
                .addStringParameter("video_id", id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        showToastShortTime(jsonObject.getString("message"));
                        if (jsonObject.getBooleanValue("result")) {
                            VideoEntity videoEntity = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);
                            if (videoEntity != null) {
                                String type = videoEntity.getType();
                                if ("2".equals(type)) {//外链
                                    if (StrUtil.isEmpty(videoEntity.getVideo_refer_url())) {
                                        MyToast.makeText(getMyActivity(), "视频地址错误，无法播放视频", Toast.LENGTH_SHORT);

                                    } else {
                                        Intent intent = new Intent(getMyActivity(), PlayVideoActivity.class);
                                        intent.putExtra("title", videoEntity.getVideo_desc());
                                        intent.putExtra("url", videoEntity.getVideo_refer_url());
                                        intent.putExtra("id", videoEntity.getVideo_id());
                                        myStartActivity(intent);
                                    }
                                } else {
                                    if (StrUtil.isEmpty(videoEntity.getVideo_id())) {
                                        showToastShortTime("多媒体错误，无法播放该多媒体");
                                        return;
                                    }
                                    int status = StrUtil.getZeroInt(videoEntity.getVideo_status());
                                    switch (status) {
                                        case 0:
                                            showToastShortTime("多媒体有误，无法播放");
                                            break;
                                        case 2:
                                            showToastShortTime("上传未完成,请先上传完");
                                            break;
                                        case 3:
                                            showToastShortTime("转码中..请稍后播放");
                                            break;
                                        case 4:
                                            showToastShortTime("转码失败..请稍后播放");
                                            break;
                                        case 5:
                                            showToastShortTime("审核中..请稍后播放");
                                            break;
                                        case 6:
                                            showToastShortTime("该多媒体已被屏蔽，无法播放");
                                            break;
                                        case 7:
                                            showToastShortTime("上传已完成，正在转码中，无法播放.请稍后播放");
                                            break;
                                        default:
                                            Intent intent;
                                            if (videoType == PictureMimeType.ofVideo()) {
                                                intent = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
                                            } else {
                                                intent = new Intent(getMyContext(), MyAudioAliyunPlayerActivity.class);
                                            }
                                            intent.putExtra("data", videoEntity);
                                            intent.putExtra("title", videoEntity.getVideo_desc());
                                            intent.putExtra("ispublic", true);
                                            myStartActivity(intent);
                                            break;
                                    }
                                }
                            }
                        }
                    }

                });
    }

    @Override
    protected void registerBroadCast() {
        // Listens for three actions: this class name (catalogue requests), the museum-panels
        // payment action, and the login success action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast);
        intentFilter.addAction(getMyClassName());
        intentFilter.addAction("login_success_broadcast");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getAction().equals(getMyClassName()) &&
                        intent.getBooleanExtra("need_refresh", false)
                ) {
                    switch (intent.getIntExtra("type", 0)) {
                        case SELECTPANELSCATALOGUE://选择展板目录
                            // Jumps to the chosen panel and shows its content. Locked panels are
                            // not checked on this path.
                            int position = intent.getIntExtra("position", 0);
                            moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), position);
                            refreshChildContent(position);
                            break;
                        case REFRESHPANELSCATALOGUE://刷新展板数据
                            // Replaces the whole list with the catalogue's list and resets
                            // sourcelimitStart to its size. The list is sorted by
                            // HistoryMuseumPanelsEntity's natural order before notifying, so the
                            // passed position refers to the sorted list.
                            List<HistoryMuseumPanelsEntity> list1 = intent.getParcelableArrayListExtra("data");
                            sourcelimitStart = list1.size();
                            list.clear();
                            list.addAll(list1);
                            Collections.sort(list);
                            adapter.notifyDataSetChanged();
                            moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), intent.getIntExtra("position", 0));
                            refreshChildContent(intent.getIntExtra("position", 0));
                            break;
                        case LOADMOREPANELSCATALOGUE://加载更多展板数据
                            // The local variable hides the field here, so the field is named
                            // through the outer class. The new panels are appended,
                            // sourcelimitStart grows by their count, and the merged list is
                            // re-sorted.
                            List<HistoryMuseumPanelsEntity> list = intent.getParcelableArrayListExtra("data");
                            addSourceLoadMore(list.size());
                            PublicHistoryMuseumPanelsActivity.this.list.addAll(list);
                            Collections.sort(PublicHistoryMuseumPanelsActivity.this.list);
                            adapter.notifyDataSetChanged();
                            moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), intent.getIntExtra("position", 0));
                            refreshChildContent(intent.getIntExtra("position", 0));
                            break;
                        case NEXTPANDLES:
                            goToNextPanels();
                            break;
                    }
                }
                if (intent.getAction().equals(HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast)) {
                    // The paid flag is set before the key is fetched; the order id from the "id"
                    // extra is what getPriKey exchanges for the key.
                    historyMuseumEntity.setHadPay(true);
                    String orderID = intent.getStringExtra("id");
                    getPriKey(orderID);
                }
                if (intent.getAction().equals("login_success_broadcast")) {
                    // The museum owner is marked paid at once; any other user is checked against
                    // the server.
                    if (historyMuseumEntity.getSys_account_id().equals(getUserID())) {
                        historyMuseumEntity.setHadPay(true);
                    } else {
                        getIsAllowSee();
                    }
                }
            }
        }, intentFilter);
    }

    /**
     * Only a successful result whose data is exactly "1" marks the museum paid; any other answer
     * leaves the flag as it was.
     */
    private void getIsAllowSee() {//查看用户是否已经支付
        new MyRequest("http://www.app-server.example/appUserPanels/selectUserIsPay"
                , HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity ex = JSON.parseObject(result, ServerResultEntity.class);
                        if (ex.isResult()) {
                            if ("1".equals(ex.getData()))
                                historyMuseumEntity.setHadPay(true);
                        }
                    }
                });
    }

    /**
     * Both the account id and the order id are passed through RSAUtils.createRSAContent before
     * sending. Empty data shows a long toast asking to re-enter the museum. Otherwise the data
     * becomes priKey, which the next locked panel uses for decryption.
     */
    public void getPriKey(String orderID) {
        new MyRequest("http://www.app-server.example/appUserPanels/selectKey"
                , HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("获取失败")
                .addStringParameter("sys_account_id", RSAUtils.createRSAContent(getUserID()))
                .addStringParameter("number", RSAUtils.createRSAContent(orderID))
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                        if (StrUtil.isEmpty(entity.getData())) {
                            PublicHistoryMuseumPanelsActivity.this.showToastLongTime("支付成功，但获取数据失败，请退出馆后，重新进入");
                        } else {
                            PublicHistoryMuseumPanelsActivity.this.priKey = entity.getData();
                        }
                    }
                });
    }


    /**
     * The first page of panels loads only outside together mode, because together mode already
     * holds its one panel; the like status is fetched in both modes.
     */
    @Override
    protected void executeMoreMethod() {
        if (!IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE) {
            getData();
        }
        getLikeNumberAndIsLike();
    }

    private void share() {
        ShareUtils.shareHistoryMuseumMore(shareBeanParent, historyMuseumEntity);
    }

    /**
     * Pages through the panels 10 at a time, starting at the current list size. For example, with
     * 10 panels loaded, limitStart is 10. The "type" parameter is "1" only while sourcelimitStart
     * is 0, which means no catalogue broadcast has set it yet.
     */
    private void getData() {
        String sys_account_id = getUserID();
        new MyRequest("http://www.app-server.example/appUserPanels/selectPanelsMessage", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("shared_flg", historyMuseumEntity.getSys_account_id().equals(sys_account_id) ? "" : "0")//当不为自己创建时，只查询公开的展板
                .addStringParameter("type", sourcelimitStart == 0 ? "1" : "2")
                .addStringParameter("limit", String.valueOf(10))
                .addStringParameter("limitStart", String.valueOf(list.size()))
                .addStringParameter("sys_account_id", sys_account_id)
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject.getBoolean("result")) {
                            List<HistoryMuseumPanelsEntity> list1 = JSON.parseArray(jsonObject.getString("data"), HistoryMuseumPanelsEntity.class);
                            if (list1 != null && list1.size() > 0) {
                                // When this is the first page, panel 0's content is shown at once,
                                // without waiting for a scroll event.
                                boolean hadNotData = list.size() > 0 ? false : true;
                                int listOldSize = list.size();
                                list.addAll(list1);
                                if (hadNotData) {
                                    refreshChildContent(0);
                                }
                                // Only the appended range is notified, starting at the old size,
                                // so existing items keep their state.
                                adapter.notifyItemRangeInserted(listOldSize, list1.size());
                            } else {
                                MyToast.makeText(getMyActivity(), "没有更多展板了", Toast.LENGTH_SHORT);
                            }
                        }
                        // Runs after every successful response, including a false result, so an
                        // empty museum always gets this toast.
                        if (list == null || list.size() == 0) showToastShortTime("当前没有展板");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Guide hints are triggered in onFinished, so they appear after the first
                        // load whether or not it succeeded.
                        showHint();
                    }
                });
    }

    private void addSourceLoadMore(int size) {
        // Adds the count of appended catalogue panels. This counter only decides the "type"
        // parameter in getData and is separate from list.size(), which drives limitStart.
        sourcelimitStart += size;
    }


    /**
     * Count of panels delivered by catalogue broadcasts: it is set on refresh and increased on
     * load-more.
     */
    int sourcelimitStart = 0;

    /**
     * Stores the index as given, then clamps the index used for reading to the last panel. For
     * example, with 3 panels and index 5, panel 2's content is shown. With no panels, the clamped
     * value is -1, so listChild stays empty. The child list is then notified and scrolled back to
     * its start.
     */
    void refreshChildContent(int nowEditPostionPanels) {
        this.nowEditPostionPanels = nowEditPostionPanels;
        listChild.clear();
        int position = nowEditPostionPanels >= list.size() ? list.size() - 1 : nowEditPostionPanels;
        if (position >= 0) listChild.addAll(PanelsHelper.getPanelsChildList(list.get(position)));
        childAdapter.notifyDataSetChanged();
        child_rv.scrollToTop();
    }

    private void showHint() {
        // The first guide points at the list button, keyed by this class name plus a suffix. Its
        // callback adds a layout listener that points the second guide at the first content item,
        // but only when content exists. The listener removes itself after one layout, so the
        // second guide is tried only once.
        GuideViewUtils.showText("查看时间轴模式", time_ib, GuideView.Direction.LEFT_TOP, GuideView.MyShape.RECTANGULAR, getMyClassName() + "panels_see_timeline_mode", getMyContext(), new CallBackObjectI() {
            @Override
            public void onCallBack(Object obj) {
                child_rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (listChild != null && listChild.size() > 0) {
                            GuideViewUtils.showText("查看内容", ((LinearLayoutManager) child_rv.getLayoutManager()).findViewByPosition(0), GuideView.Direction.TOP, GuideView.MyShape.RECTANGLE, getMyClassName() + "panles_see_content", getMyContext(), null);
                        }
                        child_rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        });
    }

    @Override
    public void onWbShareSuccess() {
        // After a successful share, the integral request is sent with the current account and
        // museum ids, then a success toast is shown.
        new ShareConnectUtils().goAddIntegral(getMyActivity(), UserDataCache.getUser(getMyContext()).getSys_account_id(), historyMuseumEntity.getOfficial_history_id(), "5", false);
        showToastShortTime("分享成功");
    }

    @Override
    public void onWbShareFail() {
        showToastShortTime("分享失败");
    }

    @Override
    public void onWbShareCancel() {
        showToastShortTime("分享取消");

    }

    /**
     * Labels and listeners are built as parallel lists, so entry i of one matches entry i of the
     * other, and new items must be added to both in the same order. The popup is stored in the
     * field before it is shown, so each listener can dismiss it after running its action.
     */
    private void showMorePopueWindow(View view) {
        ArrayList<String> list = new ArrayList<>();
        ArrayList<View.OnClickListener> listener = new ArrayList<>();
        list.add("时间轴模式");
        listener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTimeLineMode();
                hintPopupWindow.dismissPopupWindow();
            }
        });
        list.add("查看评论");
        listener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCommentsPage();
                hintPopupWindow.dismissPopupWindow();
            }
        });
        list.add("我说几句");
        listener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comments_input_ll.setVisibility(View.VISIBLE);
                hintPopupWindow.dismissPopupWindow();
            }
        });
        list.add("分享馆");
        listener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
                hintPopupWindow.dismissPopupWindow();
            }
        });
        hintPopupWindow = new HintPopupWindow(getMyActivity(), list, listener);
        hintPopupWindow.showPopupWindow(view);
    }

    private void goToCommentsPage() {
        // Opens the shared like, comment and reward page with the museum id and its owner's
        // account id.
        LikeCommentsRewardActivity.jumpPage(getMyContext(), historyMuseumEntity.getOfficial_history_id(), "6", null, historyMuseumEntity.getSys_account_id());
    }

    private void goToTimeLineMode() {
        // Needs at least one loaded panel; otherwise only the "no panels" toast is shown. The jump
        // itself uses the museum entity with the true flag.
        if (list != null && list.size() > 0) {
            int position = ((LinearLayoutManager) recycler.getRecyclerView().getLayoutManager()).findLastCompletelyVisibleItemPosition();
            position = position > list.size() - 1 ? list.size() - 1 : position;
            PublicHistoryMuseumHelper.clickHistoryMuseumJump(getMyContext(), historyMuseumEntity, true);
        } else {
            showToastShortTime("当前没有展板");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection after the base class has finished its own teardown.
        System.gc();
    }
}
