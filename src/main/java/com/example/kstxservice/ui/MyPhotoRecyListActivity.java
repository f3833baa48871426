/*
 * Shows the signed-in user's photo albums in a two-column pull-to-refresh grid and runs in one of
 * three modes chosen by intent extras: a plain browser, a picker for a history-museum panel, or a
 * picker for adding works to a platform event. `getData` pages albums from the server into the
 * shared `list`, which the adapter renders directly. Later changes arrive either from this
 * screen's own delete request or from broadcasts on the "photo_broadcast_intentfilter" action,
 * which edit that same list in place. In the picker modes, a tap sends the chosen album out by
 * broadcast and closes the screen instead of opening it.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyPhotoRecyClerListAdater;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.constans.MyColorConstans;
import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyPhotoRecyListActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private ImageButton add;
    private PullLoadMoreRecyclerView recyclerView;
    /**
     * Backing list shared by reference with the adapter, so every change here must be followed by
     * the matching adapter notify call to keep the grid consistent.
     */
    private List<PhotosHistorieseEntity> list;
    //历史博物馆
    private boolean is_history_museum_select = false;//代表是历史博物馆选过来
    /**
     * Only filled in history-museum mode, and otherwise null; it is forwarded unchanged to the
     * search and create screens.
     */
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;
    private MyPhotoRecyClerListAdater adater;
    private boolean is_txsg_events_add_works_select = false;//平台活动选作品

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_photo_recy_list);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        add = (ImageButton) findViewById(R.id.add);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        list = new ArrayList<PhotosHistorieseEntity>();
        String title = getIntent().getStringExtra("title");
        // Falls back to the default "My albums" title when the caller passes no title or an empty
        // one.
        topBar.setTitle(StrUtil.isEmpty(title) ? "我的相册" : title);
        topBar.setRightImgBgResourceIDSecondSize(R.drawable.home_search_72);
        is_history_museum_select = getMyIntent().getBooleanExtra("is_history_museum_select", false);
        // The extra key here is "is_txsg_events_add_works", without the "_select" suffix the field
        // carries, and the search screen is given the same key.
        is_txsg_events_add_works_select = getMyIntent().getBooleanExtra("is_txsg_events_add_works", false);
        if (is_history_museum_select) {
            historyMuseumPanelsEntity = getIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
            // In history-museum mode the title is set again from the raw extra, without the
            // default used just above.
            topBar.setTitle(getIntent().getStringExtra("title"));
        }

        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                Intent intent = new Intent(getMyContext(), MyPhotoSearchActivity.class);
                intent.putExtra("is_history_museum_select", is_history_museum_select);
                intent.putExtra("is_txsg_events_add_works", is_txsg_events_add_works_select);
                intent.putExtra("HistoryMuseumPanelsEntity", historyMuseumPanelsEntity);
                // The caller's "type" is passed through, and 0 is used when it is absent.
                intent.putExtra("type", getMyIntent().getIntExtra("type", 0));
                myStartActivity(intent);
            }
        });
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        recyclerView.setGridLayout(2);
        recyclerView.getRecyclerView().setHasFixedSize(false);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtil.dp2px(14.0F, this), true));
        // A pull-down reloads from offset 0, while a push-up asks for the next page starting at
        // the current list size.
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }

            @Override
            public void onLoadMore() {
                getData(false);
            }
        });
        recyclerView.setPushRefreshEnable(true);
        recyclerView.setPullRefreshEnable(true);
        adater = new MyPhotoRecyClerListAdater(this, list);
        // Either picker mode turns on the adapter's select action, and plain browsing leaves it
        // off.
        if (is_history_museum_select || is_txsg_events_add_works_select) {
            adater.setShowSelectAction(true);
        }
        adater.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, final int postion) {
                // The mode checks run in order, so if both picker flags are set, the
                // history-museum branch wins and the event branch is never reached.
                if (is_history_museum_select) {
                    Intent intent = new Intent();
                    intent.putExtra("data", list.get(postion));
                    intent.setAction("photo_broadcast_intentfilter");
                    intent.putExtra("type", getMyIntent().getIntExtra("type", 0));
                    // This broadcast uses the same action this activity listens on, but it carries
                    // none of the set, isEdit, isDelete or isAdd flags, so this screen's own
                    // receiver changes nothing on it.
                    sendMyBroadCast(intent);
                    myFinish();
                } else if (is_txsg_events_add_works_select) {//平台活动选作品
                    // The event pick needs a confirmation first, and only the confirm button sends
                    // the album and closes the screen.
                    ConnectSetDialog.showCustom(MyPhotoRecyListActivity.this, "温馨提示", "是否确认添加该作品至活动？", "确定", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            Intent intent = new Intent();
                            intent.putExtra("data", list.get(postion));
                            intent.setAction("txsg_events_add_works_broadcast_intentfilter");
                            sendMyBroadCast(intent);
                            myFinish();
                            super.setCancelCallBack(dialog);
                        }
                    }, "取消", null);

                } else {
                    // Plain mode opens the album's content page, passing the album as a Parcelable
                    // and marking it as not public.
                    Intent intent = new Intent(MyPhotoRecyListActivity.this, MyPhotoRecyContentActivity.class);
                    intent.putExtra("title", list.get(postion).getGalary_title());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("PhotosHistorieseEntity", list.get(postion));
                    intent.putExtras(bundle);
                    intent.putExtra("ispublic", false);
                    startActivity(intent);
                }
            }
        });
        adater.setMoreClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, final int postion, Object item) {
                final PhotosHistorieseEntity entity = (PhotosHistorieseEntity) item;
                // A null item shows an error toast and opens no menu.
                if (entity == null) {
                    showToastShortTime("数据有误");
                } else {
                    BottomMenuListPopupWindow window = new BottomMenuListPopupWindow();
                    final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<BottomMenuListPopupWindow.BottomMenuEntity>();
                    // Menu taps are dispatched by comparing the title text, not the index, so
                    // these strings must match the ones compared in the click handler below.
                    itemList.add(window.new BottomMenuEntity("设置"));
                    itemList.add(window.new BottomMenuEntity("删除", MyColorConstans.RED_FFF54343));
                    window.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
                        @Override
                        public void onItemClick(View view, int menuPosition) {
                            String itemTitle = itemList.get(menuPosition).getTitle();
                            // This guards against an empty list, because the delete path reads an
                            // element from the list even when the position is out of range.
                            if (list.size() == 0) {
                                showToastShortTime("数据有误，无法操作");
                            } else if (itemTitle.equals("设置")) {
                                goSetPage(entity);
                            } else if (itemTitle.equals("删除")) {
                                ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认删除？", "确定", new DialogCallBackAbstract() {
                                    @Override
                                    public void onClick(AlertDialog dialog) {
                                        // The `postion` here was captured when the menu opened,
                                        // and the list may have changed since then; `deleteGalary`
                                        // clamps any index past the end.
                                        deleteGalary(postion);
                                        super.setCancelCallBack(dialog);
                                    }
                                }, "取消", null);
                            } else {
                                showToastShortTime("无法操作");
                            }
                        }
                    }, null);
                }
            }
        });
        recyclerView.setAdapter(adater);
    }

    @Override
    protected void executeMoreMethod() {
        // When the caller asks for creation, the create page opens and no initial load runs, so
        // the grid stays empty until a pull-to-refresh or an "isAdd" broadcast fills it.
        if (getIntent().getBooleanExtra("need_to_createpage", false) == true) {
            Intent intent = new Intent(this, CreateAndEditMyPhotoActivity.class);
            intent.putExtra("title", "创建相册");
            intent.putExtra("isEdit", false);
            startActivity(intent);
        } else {
            //1.获取数据
            getData(true);
        }


    }

    private void goSetPage(PhotosHistorieseEntity entity) {
        // The settings page gets the photo service type, the album id and this screen's broadcast
        // action, so a reply carrying the "set" flag can update the matching item here.
        Intent intent = new Intent(getMyContext(), StroyPhotoVideoAudioSetActivity.class);
        intent.putExtra("event_type", CorrelationServiceTypeEnum.SERVICE_TYPE_PHOTO.getType());
        intent.putExtra("event_id", entity.getGalary_id());
        intent.putExtra("Action", "set");
        intent.putExtra("BroadcastReceiver", "photo_broadcast_intentfilter");
        getMyActivity().startActivity(intent);
    }

    public void deleteGalary(final int position) {
        // The body runs only when `userIsNull(true)` returns false.
        if (!userIsNull(true)) {
            final PhotosHistorieseEntity entity;
            // An index past the end falls back to the last item; for example, with 3 albums and
            // position 5, the album at index 2 is used.
            if (position > list.size() - 1) {
                entity = list.get(list.size() - 1);
            } else {
                entity = list.get(position);
            }
            if (entity == null) {
                showToastShortTime("数据有误");
            } else {
                // A POST is sent with the album id and the account id, and no progress dialog is
                // shown.
                new MyRequest("http://www.photo-service.example/appusergalary/deleteGalary", HttpMethod.POST, MyPhotoRecyListActivity.this).setNeedProgressDialog(false)
                        .setOtherErrorShowMsg("删除相册获取失败")
                        .addStringParameter("galary_id", entity.getGalary_id())
                        .addStringParameter("sys_account_id", getUser_2().getSys_account_id())
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                JSONObject object = JSON.parseObject(result);
                                showToastShortTime(object.getString("message"));
                                // The server message is shown in every case, but the album is
                                // removed from the adapter by id only when "result" is true.
                                if (object.getBoolean("result") == true) {
                                    adater.removeGalary(entity.getGalary_id());
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void registerBroadCast() {
        // Two actions are registered: the shared photo action and this class's simple name. The
        // actions have to be added before the registration call at the end of this method.
        addAutoIntentFilterAction("photo_broadcast_intentfilter");
        addAutoIntentFilterAction(getClass().getSimpleName());
        BroadcastCallBackInterface backInterface = new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getAction().equals("photo_broadcast_intentfilter")) {
                    PhotosHistorieseEntity entity = intent.getParcelableExtra("data");
                    if (entity != null) {
                        // For a set or edit, the first list entry with the same album id is
                        // replaced in place and only that one cell is redrawn; an id that is not
                        // in the list is ignored.
                        if (intent.getBooleanExtra("set", false) == true || intent.getBooleanExtra("isEdit", false) == true) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getGalary_id().equals(entity.getGalary_id())) {
                                    list.set(i, entity);
                                    adater.notifyItemChanged(i);
                                    break;
                                }
                            }
                        } else if (intent.getBooleanExtra("isDelete", false) == true) {
                            adater.removeGalary(entity.getGalary_id());
                        } else if (intent.getBooleanExtra("isAdd", false) == true) {
                            // A new album is put at the top. Every position is then marked changed
                            // so that cells bound to old indices pick up their shifted positions,
                            // and the grid scrolls back to the top.
                            list.add(0, entity);
                            adater.notifyItemInserted(0);
                            adater.notifyItemRangeChanged(0, list.size() + 0);
                            recyclerView.getRecyclerView().smoothScrollToPosition(0);
                        }
                    }
                }
                if (intent.getAction().equals(getClass().getSimpleName())) {

                }
            }
        };
        registerMyBroadCastByAutoIntentFilter(backInterface);
    }

    @Override
    protected void addLisener() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button always opens the create page. In history-museum mode it also
                // forwards the panel, the type and the caller's receiver action so the result can
                // be routed back to that caller.
                Intent intent = new Intent(MyPhotoRecyListActivity.this, CreateAndEditMyPhotoActivity.class);
                intent.putExtra("title", "创建相册");
                intent.putExtra("isEdit", false);
                if (is_history_museum_select) {
                    intent.putExtra("HistoryMuseumPanelsEntity", historyMuseumPanelsEntity);
                    intent.putExtra("is_history_museum_select", is_history_museum_select);
                    intent.putExtra("type", getMyIntent().getIntExtra("type", 0));
                    intent.putExtra("BroadcastReceiver", getMyIntent().getStringExtra("BroadcastReceiver"));
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Paging is offset based, with the page size set by `Constants.LOADMORECOUNT`. For example,
     * with 20 albums loaded, a load-more sends limitStart "20", and a refresh always sends "0".
     */
    public void getData(final boolean isRefresh) {
        if (!userIsNull(true)) {
            new MyRequest("http://www.photo-service.example/appusergalary/usergalary", HttpMethod.POST, this).setNeedProgressDialog(false)
                    .setOtherErrorShowMsg("相册获取失败")
                    .setProgressMsg("获取数据中..")
                    .addStringParameter("account_id", getUserID())
                    .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                    .addStringParameter("limitStart", isRefresh ? "0" : String.valueOf(list.size()))
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            JSONObject object = JSON.parseObject(result);
                            // A response whose "result" is not true leaves the list untouched and
                            // shows nothing here.
                            if (object.getBoolean("result") == true) {
                                List<PhotosHistorieseEntity> dataList = JSON.parseArray(object.getString("data"), PhotosHistorieseEntity.class);
                                if (dataList != null && dataList.size() > 0) {
                                    // A refresh replaces the whole list. A load-more appends and
                                    // notifies only the new range; for example, 20 existing albums
                                    // plus 10 new ones notifies an insert at position 20 with
                                    // count 10.
                                    if (isRefresh) {
                                        list.clear();
                                        list.addAll(dataList);
                                        adater.notifyDataSetChanged();
                                    } else {
                                        int size = list.size();
                                        list.addAll(dataList);
                                        adater.notifyItemRangeInserted(size, dataList.size());
                                    }
                                } else {
                                    // An empty page clears the list only on refresh, so a
                                    // load-more past the end keeps the current albums, and the "no
                                    // data" toast appears in both cases.
                                    if (isRefresh) {
                                        list.clear();
                                        adater.notifyDataSetChanged();
                                    }
                                    showToastShortTime("暂无数据");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // `onFinished` runs after both success and error and stops the pull
                            // and load-more indicators; without this call the spinner would stay
                            // visible.
                            recyclerView.setPullLoadMoreCompleted();
                        }
                    });
        }
    }
}
