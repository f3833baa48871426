/*
 * Shows the store linked to the parent's history museum account as a header above a paged,
 * pull-to-refresh product list. onCreateView reads the arguments and builds the views, header and
 * adapter through initView, initData and initAndSetHeaderView. It then loads at once or leaves the
 * first load to onVisibleLoad. Each getData POST returns one JSON object: shopMessage fills
 * storeEntity and the header via setStoreData, and productList fills shopList, with refresh
 * replacing rows and load-more appending them. Tapping a product opens its detail page together
 * with storeEntity through StoreAndShopPageJumpHelper.
 */
package com.example.kstxservice.ui.fragment.companyhomepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.shopAdapters.StoreAndShopListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.CustomMenuEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.shopEntity.ShopEntity;
import com.example.kstxservice.entity.shopEntity.StoreEntity;
import com.example.kstxservice.helper.storehelper.StoreAndShopPageJumpHelper;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PublicStoreFragment extends MyBaseFragment {
    /**
     * Works on shopList by reference and also carries the store header view.
     */
    StoreAndShopListAdapter adapter;

    //店铺信息
    private TextView store_name, store_id, edit_store, status, store_desc;

    /**
     * Count views that initAndSetHeaderView hides, though setStoreData still fills their text.
     */
    private TextView all_shop_num, wait_send_num, wait_pay_num, finish_num;    //店铺信息


    int index;
    private boolean isPublic;
    /**
     * Set true once a response has a true result, after which onVisibleLoad stops requesting; a
     * rejected or failed first load leaves it false.
     */
    private boolean hadLoadData = false;
    /**
     * When true the first page loads in onCreateView and onVisibleLoad does not load again.
     */
    private boolean needLoadData = false;

    public boolean isHadLoadData() {
        return hadLoadData;
    }

    HistoryMuseumEntity historyMuseumEntity;
    private LabelEntity labelEntity;
    /**
     * Replaced only by a response whose shop_id is non-empty; the item click passes it to the
     * detail page, so it can still be null there before such a response arrives.
     */
    private StoreEntity storeEntity;

    /**
     * Packs the arguments read back in onCreateView; the islogin flag is stored under the isPublic
     * key.
     */
    public static PublicStoreFragment newInstance(int index, boolean islogin, boolean needLoadData) {
        PublicStoreFragment fragment = new PublicStoreFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putBoolean("needLoadData", needLoadData);
        args.putBoolean("isPublic", islogin);
        fragment.setArguments(args);
        return fragment;
    }

    private View topbar_margin_top_blank1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public_event_with_label, null);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        needLoadData = bundle.getBoolean("needLoadData", false);
        isPublic = bundle.getBoolean("isPublic", isPublic);
        initView(view);
        initData();
        // needLoadData chooses eager loading here instead of waiting for onVisibleLoad.
        if (needLoadData) {
            getData(false);
        }
        return view;
    }

    @Override
    protected void onVisibleLoad() {
        // Requires an attached activity, because the request and its progress dialog are built
        // from getMyActivity().
        if (getMyActivity() != null && !hadLoadData && !needLoadData) {
            getData(false);
        }
    }

    private PullLoadMoreRecyclerView recycler;
    private View no_content;

    private void initView(View view) {
        topbar_margin_top_blank1 = (View) view.findViewById(R.id.topbar_margin_top_blank1);
        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        no_content = view.findViewById(R.id.no_content);
    }


    private List<ShopEntity> shopList;

    protected void initData() {
        shopList = new ArrayList<>();
        // getData reads this entity's account id, so the parent must supply it before any load
        // runs.
        historyMuseumEntity = (HistoryMuseumEntity) getGetParentObjectMorePara().getParentObject(1);
        getGetParentObjectMorePara().getParentObject(5, topbar_margin_top_blank1);
        CustomMenuEntity customMenuEntity = (CustomMenuEntity) getGetParentObjectMorePara().getParentObject(6, index);
        if (customMenuEntity != null &&
                customMenuEntity.getOtherEntity() != null &&
                customMenuEntity.getOtherEntity() instanceof LabelEntity) {
            labelEntity = (LabelEntity) customMenuEntity.getOtherEntity();

        }
        // Must run after initView, since it uses recycler and no_content.
        setRecyclerViewAdapter();
    }


    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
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

        adapter = new StoreAndShopListAdapter(getMyContext(), shopList);
        // The header is built and attached to the adapter before the adapter is set on the
        // recycler.
        initAndSetHeaderView();
        recycler.setAdapter(adapter);
        adapter.setItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                // Rejects positions outside shopList, for example position 5 when there are 5
                // rows, and shows a toast instead of opening a page.
                if (position < 0 || position >= shopList.size() || shopList.size() == 0) {
                    showToastShortTime("数据有误，无法查看");
                    return;
                }
                StoreAndShopPageJumpHelper.jumpProductDetailPage(getMyContext(),
                        storeEntity,
                        shopList.get(position),
                        false);
            }
        });
        adapter.setNeedShowMoreAction(false);
        recycler.setAdapter(adapter);
        recycler.getRecyclerView().setEmptyView(no_content);
    }

    private void initAndSetHeaderView() {
        // Inflated with a null parent; the header's views are kept in fields so setStoreData can
        // fill them after each response.
        View view_header = View.inflate(getMyContext(), R.layout.shop_list_header_store, null);
        store_name = (TextView) view_header.findViewById(R.id.store_name);
        store_id = (TextView) view_header.findViewById(R.id.store_id);
        edit_store = (TextView) view_header.findViewById(R.id.edit_store);
        status = (TextView) view_header.findViewById(R.id.status);
        store_desc = (TextView) view_header.findViewById(R.id.store_desc);
        all_shop_num = (TextView) view_header.findViewById(R.id.all_shop_num);
        wait_send_num = (TextView) view_header.findViewById(R.id.wait_send_num);
        wait_pay_num = (TextView) view_header.findViewById(R.id.wait_pay_num);
        finish_num = (TextView) view_header.findViewById(R.id.finish_num);

        adapter.setHeaderView(view_header);
        // Editing and the four count views are hidden, leaving name, id, status and description
        // visible.
        edit_store.setVisibility(View.GONE);
        all_shop_num.setVisibility(View.GONE);
        wait_send_num.setVisibility(View.GONE);
        wait_pay_num.setVisibility(View.GONE);
        finish_num.setVisibility(View.GONE);
    }


    private void getData(final boolean isLoadMore) {
        // Always queries by the museum's account id, unlike the family list, which prefers the
        // user's id. limitStart is 0 on refresh and the current product count on load-more.
        new MyRequest("http://www.service-host.example/appShopOrProduct/selectShopOrProductMessage",
                HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("获取数据失败")
                .addStringParameter("sys_account_id", historyMuseumEntity.getSys_account_id())
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", !isLoadMore ? "0" : String.valueOf(shopList.size()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        // The data payload is an object with shopMessage and productList keys
                        // rather than a plain array.
                        JSONObject jsonObject = JSONObject.parseObject(serverResultEntity.getData());
                        if (serverResultEntity.isResult()) {
                            PublicStoreFragment.this.hadLoadData = true;
                            List<ShopEntity> tempList = JSON.parseArray(jsonObject.getString("productList"), ShopEntity.class);
                            StoreEntity entity = JSON.parseObject(jsonObject.getString("shopMessage"), StoreEntity.class);
                            // Without a store record, or with an empty shop_id, the response is
                            // dropped and the header and rows stay as they were; hadLoadData is
                            // already true by then, so onVisibleLoad will not retry.
                            if (entity == null || StrUtil.isEmpty(entity.getShop_id())) {
                                return;
                            } else {
                                storeEntity = entity;
                                setStoreData();
                                // A store that is not operating still gets its header filled, but
                                // its product rows are left unchanged.
                                if (!storeEntity.isOperation()) {//未运营
                                    return;
                                }
                            }
                            if (tempList != null && tempList.size() > 0) {
                                if (!isLoadMore) {
                                    shopList.clear();
                                    shopList.addAll(tempList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Start is taken before addAll; for example 20 old products
                                    // plus 10 new gives notifyItemRangeInserted(20, 10).
                                    int start = shopList.size();
                                    shopList.addAll(tempList);
                                    adapter.notifyItemRangeInserted(start, tempList.size());
                                }
                            } else {
                                if (!isLoadMore) {
                                    shopList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                showToastShortTime("暂无更多数据");
                            }
                        } else {
                            // A false result keeps the existing header and rows and only shows a
                            // toast.
                            showToastShortTime("获取数据失败,下拉再次刷新");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        showToastShortTime("获取数据失败,下拉再次刷新");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Stops the refresh or load-more indicator after both success and error
                        // paths.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    private void setStoreData() {
        // Also fills the count views hidden in initAndSetHeaderView, so showing them again only
        // needs a visibility change.
        if (storeEntity != null) {
            store_name.setText(StrUtil.getUnknownStr(storeEntity.getShop_name()));//店铺名称
            store_id.setText("店铺ID：" + StrUtil.getUnknownStr(storeEntity.getShop_id()));//店铺id

            status.setText(storeEntity.getStatusStr());
            store_desc.setText(StrUtil.getUnknownStr(storeEntity.getShop_desc()));//店铺简介
            all_shop_num.setText("宝贝：" + StrUtil.getZeroStr(storeEntity.getProduct_num()));//总产品数
            wait_send_num.setText("待发货：" + StrUtil.getZeroStr(storeEntity.getProduct_wait_send_num()));//待发货数量
            wait_pay_num.setText("待支付：" + StrUtil.getZeroStr(storeEntity.getProduct_wait_pay_num()));//待支付数量
            finish_num.setText("已完成：" + StrUtil.getZeroStr(storeEntity.getProduct_orders_finsh()));//已完成数量
        }
    }
}
