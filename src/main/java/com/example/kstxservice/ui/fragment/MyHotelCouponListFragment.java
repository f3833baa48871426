/*
 * Shows one user's hotel coupons of a single type as a paged list with pull-to-refresh and
 * load-more, inside a fragment that can also run in a search mode. onCreateView reads the
 * arguments packed by newInstance, builds the adapter over the shared list, and may fetch the
 * first page at once. onVisibleLoad, the pull listener and onSearch all call getData, which posts
 * paging parameters and then either replaces the list or appends to it. Item buttons open a dialog
 * for using a coupon or reading its rules. addItemObject, onEdit and onDelete patch the same list
 * in place and find items with a binary search over coupon record ids.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.HotelCouponListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HotelCouponEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyHotelCouponListFragment extends MyBaseFragment {

    /**
     * When true, onCreateView fetches the first page right away instead of waiting for
     * onVisibleLoad.
     */
    private boolean isNeedLoadData = true;
    private boolean isSearchMode = false;
    private boolean isActivity = false;
    /**
     * Set only after a page with at least one item arrives. Until then, onVisibleLoad outside
     * search mode fetches again each time it runs.
     */
    private boolean hadLoadData = false;
    private PullLoadMoreRecyclerView recycler;
    private View no_content;
    private HotelCouponListAdapter adapter;
    private List<HotelCouponEntity> list;
    private EditText searchET;
    /**
     * Last search text that was accepted. In search mode getData refuses to send a request while
     * this is empty.
     */
    private String searchTitle;
    /**
     * Sent as the "type" request parameter. It falls back to TYPE_INVALID when no value is passed
     * in.
     */
    private String type = HotelCouponEntity.TYPE_INVALID;
    private boolean isFirstGetData = false;
    /**
     * Arguments go into a Bundle under string keys, and onCreateView reads them back with the same
     * keys, so renaming a key here means renaming it there too.
     */
    public static MyHotelCouponListFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode, boolean isActivity, String type) {
        MyHotelCouponListFragment fg = new MyHotelCouponListFragment();
        Bundle bd = new Bundle();
        bd.putInt("index", index);
        bd.putBoolean("isNeedLoadData", isNeedLoadData);
        bd.putBoolean("isSearchMode", isSearchMode);
        bd.putBoolean("isActivity", isActivity);
        bd.putString("type", type);
        fg.setArguments(bd);
        return fg;
    }

    int index;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_list, null);
        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        no_content = view.findViewById(R.id.no_content);
        Bundle bd = getArguments();
        index = bd.getInt("index");
        isNeedLoadData = bd.getBoolean("isNeedLoadData");
        isSearchMode = bd.getBoolean("isSearchMode");
        isActivity = bd.getBoolean("isActivity");
        // The two-argument getString returns TYPE_INVALID when the "type" key is missing from the
        // arguments.
        type = bd.getString("type", HotelCouponEntity.TYPE_INVALID);
        // The list must exist before setRecyclerViewAdapter, because the adapter is given this
        // exact instance and every later update mutates it in place.
        list = new ArrayList<>();
        // The search box is looked up in the host activity's layout, not in this fragment's view,
        // so it can be null; onVisibleLoad checks for that.
        searchET = (EditText) getMyActivity().findViewById(R.id.search_title);
        setRecyclerViewAdapter();
        if (isNeedLoadData) {
            if (!hadLoadData) {
                getData(false);
            }
        }
        isFirstGetData = true;
        addListener();
        return view;
    }

    private void addListener() {
    }

    @Override
    protected void onVisibleLoad() {
        String editStr = "";
        if (searchET == null) {
            editStr = "";
        } else {
            editStr = searchET.getText().toString().trim();
        }
        // A null activity means the fragment is not attached, so no request is made.
        if (getActivity() != null) {
            if (isSearchMode) {
                if ((!StrUtil.isEmpty(editStr) && !editStr.equals(searchTitle))) {
                    searchTitle = editStr;
                    getData(false);
                }
            } else {
                if (!hadLoadData) {
                    getData(false);
                }
            }
        }
    }

    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
        recycler.getRecyclerView().setHasFixedSize(false);
        // A pull-to-refresh reloads from offset 0, while load-more appends starting at the current
        // list size.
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
        adapter = new HotelCouponListAdapter(getMyActivity(), list);
        adapter.setUseViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int postion) {
                showUseDilaog(postion);
            }
        });
        adapter.setRuleViewItemClickL(new MyRecyclerViewItemClickL() {

            @Override
            public void onItemClick(View v, int postion) {
                showRuleDilaog(postion);
            }
        });
        recycler.setAdapter(adapter);
        // The no_content view is handed to the RecyclerView as its empty view, for when the list
        // is empty.
        recycler.getRecyclerView().setEmptyView(no_content);
    }

    public void getData(final boolean isLoadMore) {
        // This guard returns before any request is made, so it must stop the pull indicator
        // itself; otherwise the spinner started by a pull would keep spinning.
        if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
            return;
        }
        new MyRequest("http://www.api-service.example/appother/selectCouponList", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true).setOtherErrorShowMsg("获取失败，可下拉刷新再次获取").setProgressMsg("获取数据中..")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                .addStringParameter("sys_account_id", UserDataCache.getUserID(getMyContext()))
                .addStringParameter("type", type)
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity sre = JSON.parseObject(result, ServerResultEntity.class);
                        if (sre.isResult()) {
                            List<HotelCouponEntity> tempList = JSON.parseArray(sre.getData(), HotelCouponEntity.class);
                            if (tempList != null && tempList.size() > 0) {
                                // A refresh replaces everything and redraws the whole adapter.
                                // Load-more notifies only the new range: with 20 existing items
                                // and 10 new ones, notifyItemRangeInserted(20, 10) is called.
                                if (!isLoadMore) {
                                    list.clear();
                                    list.addAll(tempList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    int tempSize = list.size();
                                    list.addAll(tempList);
                                    adapter.notifyItemRangeInserted(tempSize, tempList.size());
                                }
                                hadLoadData = true;
                            } else {
                                // An empty page on refresh clears the old items so coupons from an
                                // earlier load do not linger. On load-more the existing items stay
                                // and only the toast is shown.
                                if (!isLoadMore) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                showToastShortTime("暂无数据");
                            }
                        } else {
                            showToastShortTime("获取失败，可下拉刷新再次获取");
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        showToastShortTime("获取失败，可下拉刷新再次获取");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Stopping the refresh and load-more indicators is done here, not in
                        // onSuccess and onError, so both outcomes share one reset.
                        recycler.setPullLoadMoreCompleted();
                    }

                });
    }
    public void showUseDilaog(int postion) {
        // list.get throws if the position is out of range. An entity without a coupon record id is
        // rejected with a toast, and no dialog opens.
        final HotelCouponEntity entity = list.get(postion);
        if (entity == null || StrUtil.isEmpty(entity.getCoupon_record_id())) {
            showToastShortTime("数据有误，无法使用");
            return;
        }
        // The dialog is shown before its window content is set, because AlertDialog builds its own
        // content when first shown, and that would replace a view set earlier.
        final AlertDialog dialog = MyDialog.getMyDialog(getMyContext());
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        View dialogView = View.inflate(getMyContext(), R.layout.use_hotel_coupon_dialog_view, null);
        TextView titleTV, couponTypeTV, couponMoneyTV, timeTV, codeTV;
        ImageView close;
        titleTV = (TextView) dialogView.findViewById(R.id.coupon_title);
        couponTypeTV = (TextView) dialogView.findViewById(R.id.coupon_type_name);
        couponMoneyTV = (TextView) dialogView.findViewById(R.id.coupon_money);
        timeTV = (TextView) dialogView.findViewById(R.id.limit_time);
        codeTV = (TextView) dialogView.findViewById(R.id.code);
        close = (ImageView) dialogView.findViewById(R.id.close);
        // Each field is passed through StrUtil.getUnknownStr before display, and the redemption
        // code label takes the serial number.
        titleTV.setText(StrUtil.getUnknownStr(entity.getMerchant_name()));
        couponTypeTV.setText("类型：" + StrUtil.getUnknownStr(entity.getCoupon_type_name()));
        couponMoneyTV.setText("金额：" + StrUtil.getUnknownStr(entity.getMoney()));
        timeTV.setText("有效期至" + StrUtil.getUnknownStr(entity.getEnd_time()));
        codeTV.setText("兑换码：" + StrUtil.getUnknownStr(entity.getSerial_number()));
        codeTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showToastShortTime("");
                // Tapping the code copies the coupon's serial number to the clipboard.
                StrUtil.copyToClipboard(getMyContext(), null, entity.getSerial_number());
            }
        });
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing dismisses and cancels this dialog, then tells MyDialog to drop its own
                // dialog as well.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });
        window.setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window is made slightly translucent and dims the screen behind it; FLAG_DIM_BEHIND
        // is what makes dimAmount take effect.
        layoutParams.alpha = 0.97f;
        layoutParams.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }
    /**
     * This builds the rules dialog in the same way as the use dialog, showing the coupon's rule
     * name.
     */
    public void showRuleDilaog(int postion) {
        final HotelCouponEntity entity = list.get(postion);
        if (entity == null || StrUtil.isEmpty(entity.getCoupon_record_id())) {
            showToastShortTime("数据有误，无法查看");
            return;
        }
        final AlertDialog dialog = MyDialog.getMyDialog(getMyContext());
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        View dialogView = View.inflate(getMyContext(), R.layout.rule_hotel_coupon_dialog_view, null);
        TextView rule, commit;
        // close is final so that the commit listener can capture it and call it.
        final ImageView close;
        rule = (TextView) dialogView.findViewById(R.id.rule_tv);
        commit = (TextView) dialogView.findViewById(R.id.commit);
        close = (ImageView) dialogView.findViewById(R.id.close);
        rule.setText(StrUtil.getUnknownStr(entity.getRule_name()));
        commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirm button reuses the close listener, so both buttons dismiss the dialog
                // in exactly the same way.
                close.callOnClick();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });
        window.setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.97f;
        layoutParams.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    @Override
    public void onSearch(String searchTitle) {
        this.searchTitle = searchTitle;
        if (!StrUtil.isEmpty(this.searchTitle)) {
            getData(false);
        }
    }

    private void goEdit(int position) {
    }


    /**
     * 添加了数据
     */
    @Override
    public void addItemObject(Object bean) {
        // A new coupon with a record id is put at the top, and the list scrolls to position 0 so
        // it is visible.
        if (bean instanceof HotelCouponEntity) {
            HotelCouponEntity entitiy = (HotelCouponEntity) bean;
            if (!StrUtil.isEmpty(entitiy.getCoupon_record_id()) && list != null) {
                list.add(0, entitiy);
                adapter.notifyItemInserted(0);
                moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), 0);
            }
        }
    }

    /**
     * 对数据进行了编辑
     */
    @Override
    public void onEdit(Object bean) {
        // This replaces the matching item in place and refreshes that row; it does nothing if the
        // user check fails or the id is not found.
        if (userIsNull(false)) {
            showToastShortTime("数据有误，请重新登录后再进入此页面");
            return;
        }
        if (bean instanceof HotelCouponEntity) {
            HotelCouponEntity entitiy = (HotelCouponEntity) bean;
            if (!StrUtil.isEmpty(entitiy.getCoupon_record_id()) && list != null) {
                int index = getItemIndexById(entitiy);
                if (index != -1) {
                    list.set(index, entitiy);
                    adapter.notifyItemChanged(index);
                }
            }
        }
    }

    @Override
    public void onDelete(Object bean) {
        // This removes the matching item, but only when the user check passes and the bean carries
        // a record id.
        if (userIsNull(false)) {
            showToastShortTime("数据有误，请重新登录后再进入此页面");
            return;
        }
        if (bean instanceof HotelCouponEntity) {
            HotelCouponEntity entitiy = (HotelCouponEntity) bean;
            if (!StrUtil.isEmpty(entitiy.getCoupon_record_id()) && list != null) {
                removeItem(entitiy);
            }
        }
    }

    private void removeItem(HotelCouponEntity entitiy) {
        // An index of -1 means the item is not in the list, and then nothing is removed.
        int index = getItemIndexById(entitiy);
        if (index != -1) {
            list.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    /**
     * 根据id获取这个实体在列表中的位置（二分查找，列表按id降序排列）
     *
     * @param entitiy
     * @return index 不存在返回-1
     */
    private int getItemIndexById(HotelCouponEntity entitiy) {
        // Returns -1 for a null entity, a missing id, or an empty list, so callers need only check
        // for -1.
        if (entitiy == null || StrUtil.isEmpty(entitiy.getCoupon_record_id()) || list.size() == 0) {
            return -1;
        }
        int left = 0;
        int right = list.size() - 1;
        int middle;
        // Ids are compared as integers after StrUtil.getZeroInt converts them from strings.
        int realID = StrUtil.getZeroInt(entitiy.getCoupon_record_id());
        int currentItemID;
        // Because the list is in descending order, a target smaller than the middle id lies to the
        // right. Example: ids [9, 7, 4, 2], searching 4: middle 1 holds 7, and 4 < 7 moves left to
        // 2; middle 2 holds 4, so 2 is returned. If the list is out of order, items can be missed.
        while (left <= right) {
            middle = (left + right) / 2;
            currentItemID = StrUtil.getZeroInt(list.get(middle).getCoupon_record_id());
            if (realID == currentItemID) {
                return middle;
            } else if (realID < currentItemID) {
                left = middle + 1;
            } else {
                right = middle - 1;
            }
        }
        return -1;

    }
}
