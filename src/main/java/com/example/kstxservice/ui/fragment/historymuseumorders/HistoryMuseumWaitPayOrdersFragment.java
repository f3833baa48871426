/*
 * Shows the current user's unpaid history museum orders in a pull-to-refresh, load-more list,
 * fetched page by page from a server endpoint. initView reads the arguments and creates the order
 * list. processLogic relies on that, since it wires the recycler, the adapter and the click
 * handlers to the same list and then builds the helper that the item buttons call. The first lazy
 * load fetches page one, and later fetches either replace or extend the list. onItemRefresh lets
 * outside code insert, update or drop a single order by its status, and onDestroy releases the
 * helper.
 */
package com.example.kstxservice.ui.fragment.historymuseumorders;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.historymuseumordersadapter.HistoryMuseumAllOrdersFgmentAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.HistoryMuseumOrderDetailActivity;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.fragment.found.BaseFragment;
import com.example.kstxservice.utils.ListUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HistoryMuseumWaitPayOrdersFragment extends BaseFragment {

    private PullLoadMoreRecyclerView recycler;

    int index; //传入页数
    /**
     * Click positions from the adapter are read back against this list, so every change to it is
     * followed by a notify call to keep the positions in step.
     */
    private List<HistoryMuseumOrderEntity> list;  //需要显示的所有订单
    private HistoryMuseumAllOrdersFgmentAdapter adapter;
    /**
     * Sent as the "type" request parameter and passed on to the adapter, the detail screen and the
     * helper.
     */
    private int userType;

    /**
     * Arguments are stored in the Bundle so they can be read back in initView. initView assumes
     * this factory was used, because otherwise getArguments returns null.
     */
    public static HistoryMuseumWaitPayOrdersFragment newInstance(int index, int type) {
        HistoryMuseumWaitPayOrdersFragment fragment = new HistoryMuseumWaitPayOrdersFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("userType", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setRecyclerViewAdapter();
        // The click listeners read this field only when a click happens, so it is fine for it to
        // be assigned after the adapter is wired.
        historyMuseumOrderHelper = new HistoryMuseumOrderHelper(getMyContext(), getMyActivity());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_history_museum_orders);

        recycler = (PullLoadMoreRecyclerView) getViewById(R.id.recycler);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        userType = bundle.getInt("userType");
        list = new ArrayList<>();
    }

    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
        //设置刷新的时候的监听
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
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);

        adapter = new HistoryMuseumAllOrdersFgmentAdapter(getContext(), list, userType);

        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), HistoryMuseumOrderDetailActivity.class);
                // The cast requires the entity to implement Parcelable, or the click throws
                // ClassCastException.
                intent.putExtra("data", (Parcelable) list.get(position));
                intent.putExtra("type", userType);
                getActivity().startActivity(intent);
            }
        });

        //立即行性按钮操作
        adapter.setBtnClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                historyMuseumOrderHelper.goAction(userType, list.get(position));
            }
        });

        //查看合同
        adapter.setContractClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                historyMuseumOrderHelper.goContract(userType, list.get(position));
            }
        });

        //在次委托
        adapter.setAgainEntrustClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                historyMuseumOrderHelper.goAgainEntrust(userType, list.get(position));
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * Stays null until processLogic runs, which is why onDestroy checks it.
     */
    HistoryMuseumOrderHelper historyMuseumOrderHelper;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (historyMuseumOrderHelper != null) {
            historyMuseumOrderHelper.onDestory();
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
    }

    @Override
    protected void onLazyLoadOnce() {
        getData(false);
    }

    /**
     * 获取该页面全部数据
     */
    public void getData(final boolean isLoadMore) {
        // The request is sent only when userIsNullJump returns false.
        if (!UserDataCache.userIsNullJump(getContext(), true)) {
            // The paging offset comes from the list size. For example, with 20 orders shown a
            // load-more sends limitStart "20" and a refresh always sends "0". Orders added or
            // removed locally through onItemRefresh therefore shift the next offset.
            new MyRequest("http://www.historyapp.example/appHistoriographerOrders/selectNoPayOrders", HttpMethod.POST, getActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("获取数据中．．")
                    .setOtherErrorShowMsg("订单信息获取失败")
                    .addStringParameter("sys_account_id", UserDataCache.getUserID(getContext()))
                    .addStringParameter("type", String.valueOf(userType))
                    .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                    .addStringParameter("limitStart", isLoadMore == false ? "0" : String.valueOf(list.size()))
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            // fastjson's getBooleanValue yields false when "result" is absent, so
                            // a reply without it shows the "data error" toast.
                            if (jsonObject.getBooleanValue("result")) {
                                List<HistoryMuseumOrderEntity> objects = JSON.parseArray(jsonObject.getString("data"), HistoryMuseumOrderEntity.class);
                                if (objects != null && objects.size() > 0) {
                                    if (isLoadMore) {
                                        // A page fetched at a shifted offset can repeat orders
                                        // already shown. So after appending, duplicates by order
                                        // id are removed and the list is re-sorted by the entity's
                                        // natural ordering before the adapter is told.
                                        list.addAll(objects);
                                        //先筛选相同同时排序,然后更新adapter
                                        ListUtil.removeDuplicateAndSetValue(list, HistoryMuseumOrderEntity.getOrdersIdName());
                                        Collections.sort(list);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        list.clear();
                                        list.addAll(objects);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // On an empty or null page, a refresh empties the list, while
                                    // a load-more leaves the list as it is. Both show the "no
                                    // data" toast.
                                    if (!isLoadMore) {
                                        list.clear();
                                        if (objects != null) {
                                            list.addAll(objects);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                    showToast("暂无数据");
                                }

                            } else {
                                showToast("数据有误");
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Ends the refresh or load-more indicator once the request is over, so
                            // the list can be pulled again.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }

    }
    /**
     * 设置供外界调用的接口,用以刷新该页面
     */
    @Override
    public void onItemRefresh(Object object) {
        // Objects of any other type are ignored, and an order without an id is dropped because the
        // match below is by id.
        if (object instanceof HistoryMuseumOrderEntity) {
            HistoryMuseumOrderEntity orderEntity = (HistoryMuseumOrderEntity) object;
            if (orderEntity == null || StrUtil.isEmpty(orderEntity.getOrders_id())) {
                return;
            }
            //寻找是否原本已经存在，如果存在就更新，如果不存在就新加
            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (orderEntity.getOrders_id().equals(list.get(i).getOrders_id())) {
                    index = i;
                    break;
                }
            }
            //不是待付款那一类，就去除
            if (StrUtil.getZeroInt(orderEntity.getStatus()) <= StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.WAITING_PAY_HAD_ACCEPT))) {
                if (index != -1) {
                    list.set(index, orderEntity);
                    adapter.notifyItemChanged(index);
                } else {
                    // An order not yet shown goes to the top, and the list scrolls there so the
                    // order is visible.
                    list.add(0, orderEntity);
                    adapter.notifyItemInserted(0);
                    recycler.scrollToTop();
                }
            } else {
                if (index != -1) {
                    list.remove(index);
                    adapter.notifyItemRemoved(index);
                }
            }
        }
    }

}
