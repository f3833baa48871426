/*
 * Shows the signed-in user's shipping addresses in a paged pull-to-refresh list, and lets the user
 * add, edit, delete, set a default or pick one. getData fetches pages of Constants.LOADMORECOUNT
 * rows, starting at 0 on refresh and at list.size() on load more. The adapter and this class share
 * the same list, so each change first edits list in place and then calls the matching adapter
 * notify method. Adds and edits made on other screens come back as broadcasts whose action is
 * ShippingAddresEntity.getSimpleName(). Deletions are sent out with type "isDelete" and, when
 * "need_finish" allows it, a picked row is sent out with type "isSelect" before the screen closes.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.ShippingAddressAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.ShippingAddresEntity;
import com.example.kstxservice.helper.storehelper.StoreAndShopPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class ShippingAddressListActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    /**
     * Built around the same list instance as this class, so list must be changed in place (clear,
     * add, set, remove) and never reassigned, or the adapter would keep showing the old list.
     */
    ShippingAddressAdapter adapter;
    private List<ShippingAddresEntity> list;
    private TextView add;
    private View no_content;
    /**
     * Read from the "need_finish" extra, default true. When false, tapping a row does nothing, so
     * the screen can be used just to manage addresses.
     */
    private boolean isNeedFinish = true;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_shipping_address_list);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("收货地址");
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        add = (TextView) findViewById(R.id.add);
        no_content = findViewById(R.id.no_content);
    }

    @Override
    protected void addLisener() {
        add.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                StoreAndShopPageJumpHelper.jumpCreateAndEditAddressPage(getMyContext(), null, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        isNeedFinish = getMyIntent().getBooleanExtra("need_finish", true);
        // The list has to exist before setRecyclerViewAdapter, because the adapter is built around
        // it.
        list = new ArrayList<>();
        setRecyclerViewAdapter();
    }

    @Override
    protected void executeMoreMethod() {
        // The first load is a refresh from offset 0, not a load more.
        getData(false);
    }

    private void setRecyclerViewAdapter() {
        adapter = new ShippingAddressAdapter(getMyActivity(), list);
        recycler.setLinearLayout();
        recycler.getRecyclerView().setHasFixedSize(false);
        // A pull-down refresh reloads the first page and replaces the rows; a push-up load more
        // appends the next page after the rows already loaded.
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        recycler.setPullRefreshEnable(true);
        recycler.setPushRefreshEnable(true);

        adapter.setSetDefaultClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // Tapping "set default" on a row that is already the default shows a toast and
                // sends no request.
                if (list.get(position).getIsDefault()) {
                    showToastShortTime("已经设为默认地址");
                } else {
                    setDefaultAdd(position);
                }

            }
        });
        adapter.setEditCliclkL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // The row's entity is passed with true to open the create/edit page in edit mode;
                // the saved result comes back through the "isEdit" broadcast handled in
                // registerBroadCast.
                StoreAndShopPageJumpHelper.jumpCreateAndEditAddressPage(getMyContext(), list.get(position), true);

            }
        });
        adapter.setDeleteClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                deleteData(position);

            }
        });
        adapter.setItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                if (isNeedFinish) {
                    // The picked address is broadcast with type "isSelect" before the screen
                    // closes, so whichever page is listening gets the choice.
                    list.get(position).sendBoardcastByType(getMyContext(), "isSelect");
                    myFinish();
                }

            }
        });

        recycler.setAdapter(adapter);
        recycler.getRecyclerView().setEmptyView(no_content);

    }

    /**
     * isLoadMore picks the offset and whether the current rows are replaced or kept. Both the
     * early exit and the request's onFinished end the pull state, so the list's loading indicator
     * is never left running.
     */
    private void getData(final boolean isLoadMore) {
        if (userIsNull(true)) {
            recycler.setPullLoadMoreCompleted();
            return;
        }
        new MyRequest("http://www.appservice.example/appShopOrProduct/selectShipAddressList", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取地址失败..")
                .setProgressMsg("获取数据中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : String.valueOf(0))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity server = JSON.parseObject(result, ServerResultEntity.class);
                        if (server.isResult()) {
                            List<ShippingAddresEntity> list_add = JSON.parseArray(server.getData(), ShippingAddresEntity.class);
                            // On refresh the rows are cleared before the result is checked, so an
                            // empty page leaves the list empty and also shows the "no data" toast.
                            if (!isLoadMore) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (list_add != null && list_add.size() > 0) {
                                if (!isLoadMore) {
                                    list.clear();
                                    list.addAll(list_add);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // p is the old size, so the inserted range starts right after
                                    // the existing rows: 10 rows plus 5 new gives
                                    // notifyItemRangeInserted(10, 5).
                                    int p = list.size();
                                    list.addAll(list_add);
                                    adapter.notifyItemRangeInserted(p, list_add.size());
                                }
                                return;
                            }
                        }
                        // Reached when the server reports failure or the page is empty. On load
                        // more the rows already shown stay as they are.
                        showToastShortTime("暂无数据");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recycler.setPullLoadMoreCompleted();
                    }
                });

    }

    /**
     * poistion is the adapter position of the clicked row. It is used again when the reply
     * arrives, so it is only correct if the list has not changed in between.
     */
    private void deleteData(final int poistion) {
        if (userIsNull(true)) {
            return;
        }
        new MyRequest("http://www.appservice.example/appShopOrProduct/deleteShipAddress", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取地址失败..")
                .setProgressMsg("获取数据中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("address_id", list.get(poistion).getAddress_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity server = JSON.parseObject(result, ServerResultEntity.class);
                        showToastShortTime(server.getMessage());
                        if (server.isResult()) {
                            // The "isDelete" broadcast is sent before remove, while
                            // list.get(poistion) still returns the deleted address.
                            list.get(poistion).sendBoardcastByType(getMyContext(), "isDelete");
                            list.remove(poistion);
                            adapter.notifyItemRemoved(poistion);
                            // If the reply also carries an address, the loaded row with the same
                            // id is replaced by it and redrawn; nothing happens if that id is not
                            // among the loaded rows.
                            ShippingAddresEntity shippingAddresEntity = JSON.parseObject(server.getData(), ShippingAddresEntity.class);
                            if (shippingAddresEntity != null && !StrUtil.isEmpty(shippingAddresEntity.getAddress_id())) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getAddress_id().equals(shippingAddresEntity.getAddress_id())) {
                                        list.set(i, shippingAddresEntity);
                                        adapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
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
     * Sends the row's address_id with is_defult "2". When the server returns the updated address,
     * the old default row is cleared first and then the matching row is replaced.
     */
    private void setDefaultAdd(final int position) {
        if (userIsNull(true)) {
            return;
        }
        new MyRequest("http://www.appservice.example/appShopOrProduct/updateShipAddressIsDefult", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取地址失败..")
                .setProgressMsg("获取数据中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("address_id", list.get(position).getAddress_id())
                .addStringParameter("is_defult", "2")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity server = JSON.parseObject(result, ServerResultEntity.class);
                        showToastShortTime(server.getMessage());
                        if (server.isResult()) {
                            ShippingAddresEntity shippingAddresEntity = JSON.parseObject(server.getData(), ShippingAddresEntity.class);
                            if (shippingAddresEntity != null && !StrUtil.isEmpty(shippingAddresEntity.getAddress_id())) {

                                //将原有地址设为false
                                if (adapter.getDefaultPosition() != -1 && adapter.getDefaultPosition() < list.size()) {
                                    ShippingAddresEntity shippingAddres = list.get(adapter.getDefaultPosition());
                                    shippingAddres.setIsDefult(false);
                                    list.set(adapter.getDefaultPosition(), shippingAddres);
                                    adapter.notifyItemChanged(adapter.getDefaultPosition());
                                }
                                //更新设置当前点击位置
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getAddress_id().equals(shippingAddresEntity.getAddress_id())) {
                                        list.set(i, shippingAddresEntity);
                                        adapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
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

    @Override
    protected void registerBroadCast() {
        // The action is added to the auto filter before the receiver is registered; labelOnReceive
        // checks the action again before reading the extras.
        addAutoIntentFilterAction(ShippingAddresEntity.getSimpleName());
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {

            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (ShippingAddresEntity.getSimpleName().equals(intent.getAction())) {
                    ShippingAddresEntity shippingAddresEntity = intent.getParcelableExtra(ShippingAddresEntity.getSimpleName());
                    // Entries with no address_id are ignored, because edits are matched to rows by
                    // that id.
                    if (shippingAddresEntity == null || StrUtil.isEmpty(shippingAddresEntity.getAddress_id())) {
                        return;
                    }

                    if ("isAdd".equals(intent.getStringExtra("type"))) {
                        // New addresses go in at the top, position 0, without a reload.
                        list.add(0, shippingAddresEntity);
                        adapter.notifyItemInserted(0);
                    } else if ("isEdit".equals(intent.getStringExtra("type"))) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getAddress_id().equals(shippingAddresEntity.getAddress_id())) {
                                list.set(i, shippingAddresEntity);
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }

                }
            }
        });
    }
}
