/*
 * Shows the signed-in user's museum orders for one user type as a paged, pull-to-refresh list.
 * newInstance stores the index and user type in the arguments. initView reads them back and
 * creates the list, and processLogic wires that same list into the adapter and then builds the
 * helper that handles row buttons. Data arrives through getData, which either replaces the list
 * (refresh) or appends a page (load more), and onItemRefresh patches single orders. The field
 * sourcelimitStart is the paging offset that getData and onItemRefresh both keep equal to the
 * number of loaded rows.
 */
package com.example.kstxservice.ui.fragment.historymuseumorders;

import android.content.Intent;
import android.os.Bundle;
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
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HistoryMuseumAllOrdersFragment extends BaseFragment {

    private PullLoadMoreRecyclerView recycler;
    private HistoryMuseumAllOrdersFgmentAdapter adapter;
    /**
     * Backing store shared by reference with the adapter; each change below is followed by a
     * matching notify call so the rows stay in step with it.
     */
    private List<HistoryMuseumOrderEntity> list;

    /**
     * Built in processLogic after the adapter exists; the click listeners read this field only
     * when a row is tapped, so they see the helper once it is set.
     */
    HistoryMuseumOrderHelper historyMuseumOrderHelper;

    int index;
    private int userType;

    public HistoryMuseumAllOrdersFragment() {
    }

    /**
     * Values travel in the argument bundle rather than constructor fields, so they are still there
     * when the system re-creates the fragment through the empty constructor.
     */
    public static HistoryMuseumAllOrdersFragment newInstance(int index,int userType) {
        HistoryMuseumAllOrdersFragment fragment = new HistoryMuseumAllOrdersFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("userType", userType);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setRecyclerViewAdapter();
        historyMuseumOrderHelper = new HistoryMuseumOrderHelper(getMyContext(), getMyActivity());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (historyMuseumOrderHelper != null) {
            historyMuseumOrderHelper.onDestory();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_history_museum_orders);
        recycler = (PullLoadMoreRecyclerView) getViewById(R.id.recycler);
        // Assumes the fragment came from newInstance; with no arguments set, getArguments returns
        // null and the next line throws.
        Bundle args = getArguments();
        index = args.getInt("index");
        userType = args.getInt("userType");



        // Must exist before setRecyclerViewAdapter passes it to the adapter, because the adapter
        // and this fragment share this one list object.
        list = new ArrayList<HistoryMuseumOrderEntity>();

    }

    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
        // Pull-down refresh restarts from offset 0; pulling up at the bottom requests the next
        // page after the rows already loaded.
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

                Intent intent=new Intent(getContext(),HistoryMuseumOrderDetailActivity.class);
                // The whole entity goes into the Intent, so its type must be Serializable or
                // Parcelable for putExtra to accept it.
                intent.putExtra("data",list.get(position));
                intent.putExtra("type",userType);
                getActivity().startActivity(intent);
            }
        });

        adapter.setBtnClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                historyMuseumOrderHelper.goAction(userType, list.get(position));
            }
        });

        adapter.setContractClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                historyMuseumOrderHelper.goContract(userType, list.get(position));
            }
        });

        adapter.setAgainEntrustClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                historyMuseumOrderHelper.goAgainEntrust(userType, list.get(position));
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
    }

    @Override
    protected void onLazyLoadOnce() {
       // The first fetch waits until the lazy-load hook fires rather than running in processLogic.
       getData(false);
    }

    /**
     * Offset sent as limitStart on load more. For example, a refresh returning 10 rows sets it to
     * 10, and a later page of 4 raises it to 14.
     */
    int sourcelimitStart = 0;

    public void getData(final boolean isLoadMore) {
        // Stops before any request when the user cache reports no signed-in user.
        if (UserDataCache.userIsNullJump(getContext(), true)) {
            return;
        }
        MyRequest request = new MyRequest("http://www.app-host.example/appHistoriographerOrders/selectAllOrders", HttpMethod.POST, getActivity());
        request.setNeedProgressDialog(true).setProgressMsg("获取数据中．．").setOtherErrorShowMsg("订单信息获取失败");
        request.addStringParameter("sys_account_id", UserDataCache.getUserID(getContext()))
                .addStringParameter("type", String.valueOf(userType))
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", !isLoadMore ? "0" : String.valueOf(sourcelimitStart))
        .execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSONObject.parseObject(result);
                // The reply is expected to be a JSON object with a boolean "result" and a "data"
                // array of orders.
                if (object.getBooleanValue("result")) {
                    List<HistoryMuseumOrderEntity> sources = JSON.parseArray(object.getString("data"), HistoryMuseumOrderEntity.class);
                    if (sources != null && sources.size() > 0) {
                        if (isLoadMore) {
                            // The local index shadows the field and marks where the appended rows
                            // begin, for the range notification.
                            int index = list.size();
                            list.addAll(sources);
                            adapter.notifyItemRangeInserted(index, sources.size());
                            sourcelimitStart += sources.size();
                        } else {
                            list.clear();
                            list.addAll(sources);
                            adapter.notifyDataSetChanged();
                            // A refresh resets the offset to the size of the fresh page.
                            sourcelimitStart = sources.size();
                        }
                    }else {
                        // An empty page on load more leaves the list untouched, while an empty
                        // refresh clears the list and resets the offset to 0.
                        if (!isLoadMore) {
                            list.clear();
                            if (sources != null) {
                                list.addAll(sources);
                            }
                            adapter.notifyDataSetChanged();
                            sourcelimitStart = 0;
                        }
                        showToast("暂无数据");
                    }
                }else {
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
                // Runs after both success and error, so the refresh or load-more indicator is
                // always stopped.
                recycler.setPullLoadMoreCompleted();
            }
        });
    }

    // Replaces the order with the same id, or inserts it at the top
    @Override
    public void onItemRefresh(Object data) {
        if (data instanceof HistoryMuseumOrderEntity) {
            HistoryMuseumOrderEntity temp = (HistoryMuseumOrderEntity) data;
            if (temp == null || StrUtil.isEmpty(temp.getOrders_id())) {
                return;
            }
            // Orders are matched by orders_id, and only the first row with that id is replaced.
            boolean isRefresh = false;
            for (int i = 0; i <  list.size(); i++) {
                HistoryMuseumOrderEntity source =  list.get(i);
                if (temp.getOrders_id().equals(source.getOrders_id())) {
                    isRefresh = true;
                    list.set(i, temp);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            if (!isRefresh) {
                list.add(0, temp);
                // A row added locally at the top also moves the offset forward by one, so it keeps
                // equalling the list size for the next load-more request.
                sourcelimitStart++;
                adapter.notifyItemInserted(0);
                recycler.scrollToTop();
            }
        }

    }

}
