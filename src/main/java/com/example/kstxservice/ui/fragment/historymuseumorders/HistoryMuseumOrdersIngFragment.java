/*
 * Shows the in-progress museum orders for one user type in a list with pull-to-refresh and
 * load-more, fetched from the under-way-orders endpoint. initView unpacks the arguments from
 * newInstance and creates the list the adapter will share. processLogic then attaches the adapter,
 * its four click handlers and the order helper, so it relies on initView having run first. getData
 * loads pages that either replace the list or are merged into it and sorted. onItemRefresh moves
 * one order into or out of the list as its status enters or leaves the in-progress range.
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
import com.example.kstxservice.utils.ListUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HistoryMuseumOrdersIngFragment extends BaseFragment {


    private PullLoadMoreRecyclerView recycler;
    int  index;
    /**
     * This is the same instance the adapter draws from, so every edit here must be followed by a
     * matching notify call.
     */
    private List<HistoryMuseumOrderEntity> list;
    private HistoryMuseumAllOrdersFgmentAdapter adapter;
    /**
     * Sent as the request's type parameter and handed to the adapter, the detail screen and the
     * helper, so one instance serves a single user type.
     */
    private int userType;
    /**
     * Stores index and userType under the keys initView reads, so renaming a key means changing
     * both places.
     */
    public static HistoryMuseumOrdersIngFragment newInstance(int index,int userType){
        HistoryMuseumOrdersIngFragment fragment=new HistoryMuseumOrdersIngFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("index",index);
        bundle.putInt("userType",userType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setRecyclerViewAdapter();
        // The click handlers dereference this field only when tapped, after it has been assigned
        // here.
        historyMuseumOrderHelper=new HistoryMuseumOrderHelper(getMyContext(),getMyActivity());
    }

    /**
     * Handles the row action, contract and re-entrust taps for an order, and is released in
     * onDestroy.
     */
    HistoryMuseumOrderHelper historyMuseumOrderHelper;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against a destroy that happens before processLogic ran.
        if (historyMuseumOrderHelper!=null){
            historyMuseumOrderHelper.onDestory();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_history_museum_orders);
        recycler=(PullLoadMoreRecyclerView)getViewById(R.id.recycler);
        Bundle bundle=getArguments();
        index=bundle.getInt("index");
        userType=bundle.getInt("userType");
        // The adapter keeps a reference to this list, so it is filled and cleared in place rather
        // than reassigned.
        list=new ArrayList<>();
    }

    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
        // Refresh reloads from offset 0, and load-more continues from the current row count.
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
        recycler.setPushRefreshEnable( true);
        recycler.setPullRefreshEnable( true);
        adapter=new HistoryMuseumAllOrdersFgmentAdapter(getContext(),list,userType);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent=new Intent(getContext(), HistoryMuseumOrderDetailActivity.class);
                // Putting the entity into the intent requires it to be Serializable or Parcelable.
                intent.putExtra("data",list.get(position));
                intent.putExtra("type",userType);
                getActivity().startActivity(intent);
            }
        });
        adapter.setBtnClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                historyMuseumOrderHelper.goAction(userType,list.get(position));
            }
        });
        adapter.setContractClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                historyMuseumOrderHelper.goContract(userType,list.get(position));
            }
        });
        adapter.setAgainEntrustClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                historyMuseumOrderHelper.goAgainEntrust(userType,list.get(position));
            }
        });
        recycler.setAdapter(adapter);

    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
    }


    /**
     * The first load when the fragment is first shown counts as a refresh.
     */
    @Override
    protected void onLazyLoadOnce() {
        getData(false);
    }

    /**
     * Nothing is requested unless userIsNullJump returns false. With isLoadMore false the reply
     * replaces the list, and with true it is merged in.
     */
    public void getData(final boolean isLoadMore) {
        if (!UserDataCache.userIsNullJump(getContext(),true)){
            // The offset equals the rows held. With 20 orders listed, load-more sends limitStart
            // 20 with limit Constants.LOADMORECOUNT, and refresh sends 0.
            new MyRequest("http://www.app-server.example/appHistoriographerOrders/selectUnderWayOrders", HttpMethod.POST,getActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("获取数据中．．")
                    .setOtherErrorShowMsg("订单信息获取失败")
                    .addStringParameter("sys_account_id", UserDataCache.getUserID(getContext()))
                    .addStringParameter("type",String.valueOf(userType))
                    .addStringParameter("limit",String.valueOf(Constants.LOADMORECOUNT))
                    .addStringParameter("limitStart", isLoadMore?String.valueOf(list.size()):"0")
                    .execute(new InternetCallBack<String>() {

                        @Override
                        public void onSuccess(String s) {
                            // Only a true result flag leads to parsing data. Otherwise an error
                            // toast is shown and the list is left as it was.
                            JSONObject object=JSONObject.parseObject(s);
                            if (object.getBooleanValue("result")){
                                List<HistoryMuseumOrderEntity> orderEntities= JSON.parseArray(object.getString("data"),HistoryMuseumOrderEntity.class);
                                if (orderEntities!=null&&orderEntities.size()>0){
                                    // Appended pages go through
                                    // ListUtil.removeDuplicateAndSetValue with the order-id name
                                    // and are then sorted by the entity's Comparable order, so
                                    // existing rows may move.
                                    if (isLoadMore){
                                        list.addAll(orderEntities);
                                        ListUtil.removeDuplicateAndSetValue(list,HistoryMuseumOrderEntity.getOrdersIdName());
                                        Collections.sort(list);
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        list.clear();
                                        list.addAll(orderEntities);
                                        adapter.notifyDataSetChanged();
                                    }
                                }else {
                                    // With no orders returned, a refresh empties the list. A
                                    // load-more keeps what is shown and only toasts.
                                    if (!isLoadMore){
                                        list.clear();
                                        if (orderEntities!=null){
                                            list.addAll(orderEntities);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                    showToast("暂无数据");
                                }
                            }else{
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
                            recycler.setPullLoadMoreCompleted();
                        }
                    });

        }
    }

    /**
     * Syncs one changed order: it locates its row by orders id, then adds, updates or removes it
     * depending on whether its status lies in the in-progress range.
     */
    @Override
    public void onItemRefresh(Object obj) {
        if (obj instanceof  HistoryMuseumOrderEntity) {
            HistoryMuseumOrderEntity baseEntity = (HistoryMuseumOrderEntity) obj;
            // Orders with an empty id cannot be matched, so they are skipped.
            if (baseEntity != null && !StrUtil.isEmpty(baseEntity.getOrders_id())) {
                String id = baseEntity.getOrders_id();
                int p = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (id.equals(list.get(i).getOrders_id())) {
                        p = i;
                        break;
                    }
                }
                // Orders between "accepted, waiting for payment" and "waiting for user confirmation" are in progress
                if (StrUtil.getZeroInt(baseEntity.getStatus())>StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.WAITING_PAY_HAD_ACCEPT))
                        &&StrUtil.getZeroInt(baseEntity.getStatus())<=StrUtil.getZeroInt(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.HISTORIOGRAPHER_FINISH_WAITING_USER_SURE))) {
                    if (p != -1) {
                        list.set(p, baseEntity);
                        adapter.notifyItemChanged(p);
                    } else {
                        // A newly qualifying order is inserted at the top without sorting, and the
                        // list scrolls up to show it.
                        list.add(0, baseEntity);
                        adapter.notifyItemInserted(0);
                        recycler.scrollToTop();
                    }
                } else {
                    // Only an order already listed is removed. One outside the range that was
                    // never shown is ignored.
                    if (p != -1) {
                        list.remove(p);
                        adapter.notifyItemRemoved(p);
                    }
                }

            }
        }
    }


}
