/*
 * Shows a pageable list of tribute items for one scope and turns taps on a row into expanding the
 * row, a dialog with the item's meaning, or a payment-method menu. onCreateView reads the
 * arguments packed by newInstance, builds the adapter and may fetch the first page. After that,
 * onVisibleLoad, pull-to-refresh, load-more and onSearch all go through getData, which posts the
 * scope id, search name and paging offset, then replaces or appends to the shared list. A chosen
 * payment mode is handed to the parent callback from getGetParentObjectMorePara, together with the
 * entity and an optional plate type. In search mode nothing is fetched until a non-empty search
 * title is set.
 */
package com.example.kstxservice.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.AncestralTributeRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AncestralTributeEntity;
import com.example.kstxservice.entity.AncestralTributeScope;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * @类说明:圣地纪念馆-祭祀列表
 */
public class AncestralTributeFragment extends MyBaseFragment {

    int index;
    private EditText searchET;
    /**
     * When true, onCreateView fetches at once; otherwise the first fetch waits for onVisibleLoad.
     */
    private boolean isNeedLoadData = true;
    private boolean isSearchMode = false;
    /**
     * Set after any successful response, even an empty one, so in normal mode onVisibleLoad does
     * not fetch again.
     */
    private boolean hadLoadData = false;
    /**
     * Still false during the fetch started in onCreateView, so that first request runs without a
     * progress dialog; it is set true right after, so every later request shows one.
     */
    private boolean isFirstGetData = false;
    /**
     * Last query used; it is sent as "name" and compared in onVisibleLoad to skip repeating the
     * same search.
     */
    private String searchTitle;

    private AncestralTributeScope ancestralTributeScope;
    private AncestralTributeRecyListAdapter adapter;
    /**
     * Shared with the adapter; its size is also the offset for load-more requests.
     */
    private List<AncestralTributeEntity> list;
    private PullLoadMoreRecyclerView recycler;

    /**
     * These titles label the menu entries and are also compared by string equality in
     * showBottomMenu to decide which payment mode was tapped.
     */
    String weixin_pay = "微信支付", integral_pay = "积分兑换", balance_pay = "账户余额支付";

    /**
     * The values travel in the arguments Bundle so they survive fragment recreation; the keys must
     * match those read in onCreateView.
     */
    public static AncestralTributeFragment newInstance(int position, boolean isNeedLoadData, boolean isSearchMode, AncestralTributeScope ancestralTributeScope) {
        AncestralTributeFragment fragment = new AncestralTributeFragment();
        Bundle args = new Bundle();
        args.putInt("index", position);
        args.putBoolean("isNeedLoadData", isNeedLoadData);
        args.putBoolean("isSearchMode", isSearchMode);
        args.putParcelable("ancestralTributeScope", ancestralTributeScope);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ancestral_tribute, null);
        recycler = rootView.findViewById(R.id.recycler);
        // getArguments returns null unless setArguments was called, so the fragment must be
        // created through newInstance.
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        ancestralTributeScope = bundle.getParcelable("ancestralTributeScope");

        // The search box belongs to the host activity's layout, not this fragment's; findViewById
        // returns null if it is absent, and onVisibleLoad treats that as empty text.
        searchET = getMyActivity().findViewById(R.id.search_title);
        list = new ArrayList<>();
        setRecyclerViewAdapter();
        if (isNeedLoadData) {
            getData(false);
        }
        // Set only after the optional first fetch, so that fetch is the only one without a
        // progress dialog.
        isFirstGetData = true;
        return rootView;
    }

    /**
     * 第一次加载，或fragment显示时执行
     */
    @Override
    protected void onVisibleLoad() {
        // Example in search mode: a box holding "rice" with searchTitle already "rice" sends
        // nothing; changing it to "fruit" stores the new title and reloads from offset 0.
        String content = (searchET == null) ? "" : searchET.getText().toString().trim();             //搜索内容
        if (getActivity() != null) {
            if (isSearchMode) {
                if (!StrUtil.isEmpty(content)) {
                    if (!content.equals(searchTitle)) {             //如果上一次搜索内容不同
                        searchTitle = content;
                        getData(false);
                    }
                }
            } else {
                // In normal mode the list is fetched on becoming visible only until one request
                // has succeeded.
                if (!hadLoadData) {
                    getData(false);
                }
            }
        }
    }


    private void setRecyclerViewAdapter() {
        recycler.getRecyclerView().setHasFixedSize(false);
        recycler.setLinearLayout();
        //设置下拉刷新与上拉加载更多监听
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
        //启用上拉加载与下拉刷新
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);

        adapter = new AncestralTributeRecyListAdapter(getActivity(), list);
        adapter.setBuyOrShowPlateListener(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position, Object type) {
                AncestralTributeEntity ancestralTributeEntity = list.get(position);
                // Rows that differentiate places are toggled instead of bought; when the last row
                // is expanded, the list scrolls to it so the expanded part can be seen.
                if (ancestralTributeEntity.isDifferentiatePlace()) {                   //区分位置时展开或收起
                    ancestralTributeEntity.setUnfold(!ancestralTributeEntity.isUnfold());
                    adapter.notifyItemChanged(position);
                    if (position == list.size() - 1 && ancestralTributeEntity.isUnfold()) {
                        moveToPosition((LinearLayoutManager) recycler.getRecyclerView().getLayoutManager(), position);          //移动到当前控件
                    }
                } else {                  //显示购买方式
                    // The menu is offered only while the parent callback is set, because the
                    // chosen mode is delivered to it; onDestroy clears it.
                    if (getGetParentObjectMorePara() != null) {
                        showBottomMenu(ancestralTributeEntity, null);
                    }
                }
            }
        });
        // Plate taps pass the adapter's type value through to showBottomMenu, while the buy path
        // above passes null.
        adapter.setPlateListener(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position, Object type) {
                if (getGetParentObjectMorePara() != null) {
                    showBottomMenu(list.get(position), type);
                }
            }
        });
        adapter.setSeeMeanListener(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position, Object type) {
                showTributeMoralDialog(list.get(position));                     //显示贡品寓意说明信息
            }
        });

        recycler.setAdapter(adapter);
    }

    /**
     * 获取数据
     *
     * @param isLoadMore 是否是加载更多
     */
    public void getData(boolean isLoadMore) {
        // In search mode an empty title stops here and ends the refresh indicator, so no request
        // is sent without a query.
        if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
        } else {
            if (ancestralTributeScope == null) {
                recycler.setPullLoadMoreCompleted();
                showToastShortTime("数据有误");
                return;
            }
            // Refresh asks from offset 0, and load-more asks from the current list size. For
            // example, with 10 rows loaded, load-more sends limitStart "10" and limit
            // LOADMORECOUNT.
            new MyRequest("http://www.tribute-service.example/appAncestralTempleTribute/selectTributeList", HttpMethod.POST, getActivity())
                    .setNeedProgressDialog(isFirstGetData)
                    .setProgressMsg("获取数据中．．")
                    .setOtherErrorShowMsg("贡品信息获取失败")
                    .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                    .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                    .addStringParameter("ancestral_tribute_scop_id", ancestralTributeScope.getAncestral_tribute_scop_id())
                    .addStringParameter("name", searchTitle)
                    .execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                    if (serverResultEntity.isResult()) {
                        List<AncestralTributeEntity> tempList = JSON.parseArray(serverResultEntity.getData(), AncestralTributeEntity.class);
                        // Marked loaded even when the page is empty, so an empty scope is not
                        // fetched again on every show.
                        hadLoadData = true;
                        if (tempList != null && tempList.size() > 0) {
                            if (isLoadMore) {                   //加载更多
                                int i = list.size();                //所有数据长度
                                list.addAll(tempList);
                                // New rows are announced from the old size. For example, 10
                                // existing rows plus 5 fetched rows gives
                                // notifyItemRangeInserted(10, 5).
                                adapter.notifyItemRangeInserted(i, tempList.size());
                            } else {
                                // A refresh replaces the whole list; an empty refresh result
                                // leaves the old rows in place and only shows a toast.
                                list.clear();
                                list.addAll(tempList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            showToastShortTime("暂无数据");
                        }
                    } else {
                        showToastShortTime("暂无数据");
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Stops the pull and load-more indicators once the request ends, whatever
                    // onSuccess did.
                    recycler.setPullLoadMoreCompleted();
                }
            });
        }
    }

    /**
     * 显示贡品寓意
     */
    public void showTributeMoralDialog(AncestralTributeEntity entity) {
        final AlertDialog dialog = MyDialog.getMyDialog(getMyContext());
        // show() comes before the custom view is set on the window below, so that view replaces
        // the dialog's default content.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        View view = View.inflate(getMyContext(), R.layout.dialog_tribute_detail_view, null);
        ImageView cancel = view.findViewById(R.id.cancel);
        TextView titleDesc = view.findViewById(R.id.title_desc);
        LinearLayout priceTimeLimit = view.findViewById(R.id.price_time_limit);
        TextView commitTV = view.findViewById(R.id.commit);              //确定
        commitTV.setText("确定");
        titleDesc.setText(entity.getMoral());
        // The shared dialog layout also has a price and time section, which is hidden because only
        // the meaning text is shown.
        priceTimeLimit.setVisibility(View.GONE);
        commitTV.setOnClickListener(new View.OnClickListener() {           //确定
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {           //隐藏对话框
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });
        window.setContentView(view);
        WindowManager.LayoutParams windowParams = window.getAttributes();               //获取对话框当前的参数值
        // Slightly translucent dialog over a dimmed background; FLAG_DIM_BEHIND is what makes
        // dimAmount take effect.
        windowParams.alpha = 0.97f;                                                    //设置透明度
        windowParams.dimAmount = 0.7f;                                                //设置灰度
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);                        //添加动画
    }


    /**
     * 显示购买方式
     */
    private void showBottomMenu(AncestralTributeEntity ancestralTributeEntity, Object object) {
        // Builds a menu with three payment entries. The tapped entry's title picks a Constants pay
        // mode, and the entity plus the unchanged object argument are passed to the parent
        // callback.
        BottomMenuListPopupWindow menuListPopupWindow = new BottomMenuListPopupWindow();
        final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
        itemList.add(menuListPopupWindow.new BottomMenuEntity(weixin_pay));
        itemList.add(menuListPopupWindow.new BottomMenuEntity(integral_pay));
        itemList.add(menuListPopupWindow.new BottomMenuEntity(balance_pay));
        MyRecyclerViewItemClickL recyclerViewItemClickL = new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                String str = itemList.get(position).getTitle();

                // An empty list is checked before any mode is forwarded.
                if (list.size() == 0) {
                    showToastShortTime("数据有误，无法操作");
                } else {
                    if (str.equals(weixin_pay)) {                   //微信支付
                        getGetParentObjectMorePara().getParentObject(ancestralTributeEntity, Constants.PAY_MODE_WEIXIN, object);
                    } else if (str.equals(integral_pay)) {                   //积分兑换
                        getGetParentObjectMorePara().getParentObject(ancestralTributeEntity, Constants.PAY_MODE_INTEGRAL, object);
                    } else if (str.equals(balance_pay)) {                   //余额支付
                        getGetParentObjectMorePara().getParentObject(ancestralTributeEntity, Constants.PAY_MODE_BALANCE, object);
                    } else {
                        showToastShortTime("无法操作");
                    }
                }
            }
        };
        menuListPopupWindow.showPopupWindow(getMyContext(), getMyActivity(), itemList, recyclerViewItemClickL, null);
    }

    @Override
    public void onDestroy() {
        // Dropping the parent callback means taps after destruction fail the null checks and show
        // no menu.
        setGetParentObjectMorePara(null);
        super.onDestroy();
    }

    @Override
    public void onSearch(String content) {
        // An explicit search always reloads from offset 0, even when the text equals the previous
        // title, unlike the check in onVisibleLoad.
        this.searchTitle = content;
        getData(false);
    }
}
