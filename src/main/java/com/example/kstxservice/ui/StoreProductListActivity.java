/*
 * Shows one store's header details and a paged list of its products, both filled from a single
 * server query. The header view is inflated and attached to the adapter in initData, so
 * setStoreData can later write into it whenever a query or broadcast brings store data. shopList
 * is the same list object the adapter displays, so every add, remove or replace here is followed
 * by a matching adapter notify call. Taps on a row or its menu send the user to detail, setting or
 * edit pages through StoreAndShopPageJumpHelper, or start a delete request. Broadcasts about store
 * edits and product adds or edits update the header and the list in place, without a new query.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.shopAdapters.StoreAndShopListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.constans.MyColorConstans;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.shopEntity.ShopEntity;
import com.example.kstxservice.entity.shopEntity.StoreEntity;
import com.example.kstxservice.helper.storehelper.StoreAndShopPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Serves as the click listener for both the add button and the header's edit button, told apart by
 * view id in onClick.
 */
public class StoreProductListActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private StoreAndShopListAdapter adapter;
    /**
     * Also drives paging: its size is the offset sent when loading more.
     */
    private List<ShopEntity> shopList;
    private View no_content;

    //头部相关
    private TextView store_name;// 店铺名字
    private TextView store_id; // 店铺ID
    private TextView edit_store; // 编辑 btn
    private TextView status;  // 店铺状态
    private TextView store_desc; // 店铺简介
    private TextView all_shop_num; // 宝贝总数
    private TextView wait_send_num;// 待发货
    private TextView wait_pay_num; // 待付款
    private TextView finish_num;  // 已完成
    /**
     * Stays hidden until setStoreData sees a store whose status is not "1".
     */
    private ImageView add;


    /**
     * Null until a query returns a shop_id or a store edit broadcast arrives; the edit button, the
     * add page and the jump pages all take this value.
     */
    private StoreEntity storeEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_store_product_list);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        no_content = findViewById(R.id.no_content);
        add = (ImageView) findViewById(R.id.add);
        add.setVisibility(View.GONE); // 默认不显示
    }

    @Override
    protected void initData() {
        // Builds the adapter and header only; the first query comes from executeMoreMethod.
        setRecyclerViewAdapter();
    }

    @Override
    protected void addLisener() {
        // The header's edit button gets its listener in initAndSetHeaderView, because that view
        // exists only after the header is inflated.
        add.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                goAddShop();
                break;
            case R.id.edit_store:  // 编辑

                // Tapping edit before any store data has loaded shows a toast instead of opening
                // the page.
                if (storeEntity == null) {
                    showToastShortTime("数据有误，无法操作");
                } else {
                    StoreAndShopPageJumpHelper.jumpShopEditPage(getMyContext(), storeEntity);
                }

                break;
        }

    }

    private void setRecyclerViewAdapter() {
        // This instance is handed to the adapter below, so it must not be replaced later, only
        // changed in place.
        shopList = new ArrayList<>();
        recycler.setLinearLayout();
        recycler.getRecyclerView().setHasFixedSize(false);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh asks for the first page again.
                getData(true);
            }

            @Override
            public void onLoadMore() {
                // Loading more asks for the page that starts at the current list size.
                getData(false);
            }
        });

        recycler.setPullRefreshEnable(true);
        recycler.setPushRefreshEnable(true);

        // The adapter keeps this list reference, so changes to shopList show up once the adapter
        // is notified.
        adapter = new StoreAndShopListAdapter(getMyContext(), shopList); // 传入宝贝集合

        // Header
        initAndSetHeaderView();

        // set
        recycler.setAdapter(adapter);

        // 点击事件
        adapter.setItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, final int postion, Object data) {
                // The position is used directly as an index into shopList; anything out of range
                // shows a toast instead of throwing.
                if (postion >= 0 && postion < shopList.size() && shopList.size() != 0) {
                    // 跳转到产品详情页面
                    StoreAndShopPageJumpHelper.jumpProductDetailPage(getMyContext(), storeEntity, shopList.get(postion), false);

                } else {
                    showToastShortTime("数据有误，无法查看");
                }
            }
        });

        // 点击more
        adapter.setMoreClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, final int postion, Object data) {
                if (postion >= 0 && postion < shopList.size() && shopList.size() != 0) {
                    // Captured here so the menu and the confirm dialog act on the product that was
                    // tapped, while deleteProduct is given the position.
                    final ShopEntity shopEntity = shopList.get(postion);
                    if (shopEntity == null) {
                        showToastShortTime("数据有误");
                    } else {
                        BottomMenuListPopupWindow popupWindow = new BottomMenuListPopupWindow();
                        final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();

                        // Menu items are later matched by their title text, so these strings and
                        // the checks in the click handler must stay the same.
                        itemList.add(popupWindow.new BottomMenuEntity("设置"));
                        itemList.add(popupWindow.new BottomMenuEntity("编辑"));
                        itemList.add(popupWindow.new BottomMenuEntity("删除", MyColorConstans.RED_FFF54343));

                        popupWindow.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The chosen item is found by its title, not by its index.
                                String lable = itemList.get(position).getTitle();

                                // Covers the list having been emptied, for example by a refresh,
                                // while the menu was open.
                                if (shopList.size() == 0) {
                                    showToastShortTime("数据有误，无法操作");
                                } else if (lable.equals("设置")) {
                                    StoreAndShopPageJumpHelper.jumpProductSetPage(getMyContext(), storeEntity, shopEntity);

                                } else if (lable.equals("编辑")) {
                                    // 跳转到编辑宝贝页面
                                    StoreAndShopPageJumpHelper.jumpAddOrEditShopPage(getMyContext(), storeEntity, shopEntity, true);

                                } else if (lable.equals("删除")) {
                                    // 弹出提示窗口
                                    ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认删除？", "确定", new DialogCallBackAbstract() {
                                        @Override
                                        public void onClick(AlertDialog dialog) {

                                            // 执行删除操作
                                            if (!StrUtil.isEmpty(shopEntity.getProduct_id())) {
                                                deleteProduct(postion);
                                            }

                                            // Runs the base callback's cancel handling with this
                                            // dialog, whether or not a delete was started.
                                            super.setCancelCallBack(dialog);
                                        }
                                    }, "取消", null);

                                } else {
                                    // 其它操作
                                    showToastShortTime("无法操作");
                                }
                            }
                        }, null);
                    }
                } else {
                    showToastShortTime("数据有误，无法查看");
                }
            }
        });

        // set recycler EmptyView
        recycler.getRecyclerView().setEmptyView(no_content);
    }

    private void initAndSetHeaderView() {
        // Inflated with no parent; the adapter puts it in place as its header.
        View headerView = View.inflate(getMyContext(), R.layout.shop_list_header_store, null); // 获取头部View

        store_name = (TextView) headerView.findViewById(R.id.store_name);
        store_id = (TextView) headerView.findViewById(R.id.store_id);
        edit_store = (TextView) headerView.findViewById(R.id.edit_store);
        status = (TextView) headerView.findViewById(R.id.status);
        store_desc = (TextView) headerView.findViewById(R.id.store_desc);
        all_shop_num = (TextView) headerView.findViewById(R.id.all_shop_num);
        wait_send_num = (TextView) headerView.findViewById(R.id.wait_send_num);
        wait_pay_num = (TextView) headerView.findViewById(R.id.wait_pay_num);
        finish_num = (TextView) headerView.findViewById(R.id.finish_num);

        // The header's TextView fields are set just before this, so setStoreData can fill them at
        // any later time.
        adapter.setHeaderView(headerView);      // 设置头部

        // 点击事件
        edit_store.setOnClickListener(this);
    }

    /**
     * 填充头部数据
     */
    private void setStoreData() {
        // Does nothing while no store has loaded.
        if (storeEntity != null) {
            topBar.setTitle(StrUtil.getUnknownStr(storeEntity.getShop_name()));
            store_name.setText(StrUtil.getUnknownStr(storeEntity.getShop_name()));
            store_id.setText("店铺ID：" + StrUtil.getUnknownStr(storeEntity.getShop_id()));
            status.setText(storeEntity.getStatusStr());
            // Example: status "1" leaves the add button hidden, while "2" or null shows it;
            // nothing here hides it again once shown.
            if (!"1".equals(storeEntity.getStatus())) { // 状态不为"1"时显示添加按钮
                add.setVisibility(View.VISIBLE);
            }
            store_desc.setText(StrUtil.getUnknownStr(storeEntity.getShop_desc()));

            // Each count is written after its label, for example "宝贝：" followed by the product
            // count.
            all_shop_num.setText("宝贝：" + StrUtil.getZeroStr(storeEntity.getProduct_num()));
            wait_send_num.setText("待发货：" + StrUtil.getZeroStr(storeEntity.getProduct_wait_send_num()));
            wait_pay_num.setText("待支付：" + StrUtil.getZeroStr(storeEntity.getProduct_wait_pay_num()));
            finish_num.setText("已完成：" + StrUtil.getZeroStr(storeEntity.getProduct_orders_finsh()));

        }
    }

    @Override
    protected void executeMoreMethod() {
        // Starts the first load as a refresh, from offset 0.
        getData(true);
    }

    /**
     * 跳转到添加宝贝页面
     */
    private void goAddShop() {
        // A null product with false opens the page in add mode; the menu's edit item passes the
        // product with true.
        StoreAndShopPageJumpHelper.jumpAddOrEditShopPage(getMyContext(), storeEntity, null, false);
    }

    /**
     * 服务器获取数据
     *
     * @param isRefresh 是否为刷新操作，否则为加载更多
     */
    public void getData(final boolean isRefresh) {
        // Each call asks for Constants.LOADMORECOUNT items starting at limitStart; with 20 items
        // loaded, a load more sends limitStart "20", and a refresh always sends "0".
        new MyRequest("http://www.app-host.example/appShopOrProduct/selectShopOrProductMessage", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("获取数据失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isRefresh ? "0" : String.valueOf(shopList.size()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);

                        // The body is parsed into a result flag and a data string, and that string
                        // is parsed as an object holding "productList" and "shopMessage".
                        ServerResultEntity entity = JSON.parseObject(s, ServerResultEntity.class);
                        JSONObject jsonObject = JSONObject.parseObject(entity.getData());

                        if (entity.isResult()) {
                            // 解析数据
                            List<ShopEntity> getList = JSON.parseArray(jsonObject.getString("productList"), ShopEntity.class);
                            StoreEntity messageEntity = JSON.parseObject(jsonObject.getString("shopMessage"), StoreEntity.class);

                            // The header is replaced only when the reply carries a shop_id, so a
                            // reply without one keeps the store shown so far.
                            if (messageEntity != null && !StrUtil.isEmpty(messageEntity.getShop_id())) { // 判断是否有店铺数据
                                // has Store
                                storeEntity = messageEntity;
                                setStoreData();
                            }

                            if (getList != null && getList.size() > 0) {
                                // A refresh replaces the whole list and redraws everything.
                                if (isRefresh) {
                                    shopList.clear();
                                    shopList.addAll(getList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Load more appends; example: 20 items held and 10 returned
                                    // gives an insert of 10 rows starting at 20.
                                    int sizeStart = shopList.size();
                                    shopList.addAll(getList);
                                    adapter.notifyItemRangeInserted(sizeStart, getList.size());
                                }
                            } else {
                                // An empty refresh clears the list so the empty view shows; an
                                // empty load more keeps what is shown, and both cases show the
                                // toast.
                                if (isRefresh) {
                                    shopList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                showToastShortTime("暂无更多数据");
                            }
                        } else {
                            showToastShortTime("获取数据失败,下拉再次刷新");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // Network errors show the same text as a failed result.
                        showToastShortTime("获取数据失败,下拉再次刷新");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the pull or load animation after both success and error.
                        recycler.setPullLoadMoreCompleted();
                    }
                });

    }

    /**
     * 删除产品
     *
     * @param position 列表中的位置
     */
    private void deleteProduct(final int position) {
        // The position is the one captured when the menu was opened and is used directly as the
        // index.
        final ShopEntity shopEntity = shopList.get(position);

        if (shopEntity == null) {
            showToastShortTime("数据有误");
            return;
        }

        // Stops when the user check reports no signed-in user.
        if (userIsNull(true)) { // 账号验证
            return;
        }

        // The product is named by both product_id and shop_id from the entity.
        new MyRequest("http://www.app-host.example/appShopOrProduct/deleteProduct", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("删除中..")
                .setOtherErrorShowMsg("删除失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("product_id", shopEntity.getProduct_id())
                .addStringParameter("shop_id", shopEntity.getShop_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {

                        ServerResultEntity resultEntity = JSON.parseObject(s, ServerResultEntity.class);

                        // The server's message is shown whatever the result, so a failure reason
                        // reaches the user.
                        showToastShortTime(resultEntity.getMessage());
                        if (resultEntity.isResult()) {
                            // The row is removed only after the server confirms, and by the same
                            // position used for the request.
                            shopList.remove(position);
                            adapter.myNotifyItemRemove(position);
                        }
                    }
                });
    }

    // 广播
    @Override
    protected void registerBroadCast() {
        // Both actions are the simple names of the entity classes, and the same names are used as
        // the extra keys below.
        addAutoIntentFilterAction(StoreEntity.getSimpleName());
        addAutoIntentFilterAction(ShopEntity.getSimpleName());
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (StoreEntity.getSimpleName().equals(intent.getAction())) { // 店铺
                    // Only store broadcasts whose type is "isEdit" are handled; the parcel
                    // replaces storeEntity and refreshes the header.
                    if ("isEdit".equals(intent.getStringExtra("type"))) { // 编辑
                        storeEntity = intent.getParcelableExtra(StoreEntity.getSimpleName());
                        setStoreData(); // 设置店铺信息
                    }

                } else if (ShopEntity.getSimpleName().equals(intent.getAction())) { // 宝贝
                    ShopEntity entity = intent.getParcelableExtra(ShopEntity.getSimpleName());
                    // Products that belong to a different store than the one shown are ignored.
                    if (entity == null || !entity.getShop_id().equals(storeEntity.getShop_id())) {
                        return;
                    }

                    // New products go to the top, so they show first without a refresh.
                    if ("isAdd".equals(intent.getStringExtra("type"))) { // 添加到list头部
                        shopList.add(0, entity);
                        adapter.myNotifyItemInserted(0);

                    } else if ("isEdit".equals(intent.getStringExtra("type"))) { // 修改
                        // An edit replaces the first loaded item with the same product_id and then
                        // stops; products not yet loaded are not touched.
                        for (int i = 0; i < shopList.size(); i++) {
                            if (shopList.get(i).getProduct_id().equals(entity.getProduct_id())) {
                                shopList.set(i, entity);
                                adapter.myNotifyItemChanged(i);
                                return;
                            }
                        }

                    }
                }
            }
        });
    }
}
