/*
 * Shows a pageable list of works tagged with one label, where the label comes from the parent's
 * menu entry at this fragment's index. Its setup follows the same steps as the ebook list:
 * arguments are read in onCreateView, views are bound, initData resolves the label and wires the
 * pull-to-refresh list, and the first page is loaded either eagerly or from onVisibleLoad. getData
 * requests the list only when a label id is present, then replaces the shared list on refresh or
 * appends to it on load more. A tap is passed to a handler chosen by the item's event type, and
 * the item is ignored when no handler exists.
 */
package com.example.kstxservice.ui.fragment.companyhomepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.common.ProjectCommonAdapterInterface;
import com.example.kstxservice.adapter.common.ProjectCommonListAdapter;
import com.example.kstxservice.adapter.common.ProjectCommonTypeAdapterFactory;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.CustomMenuEntity;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PublicEventWithLabelFragment extends MyBaseFragment {

    /**
     * Set only after a successful response, so onVisibleLoad keeps trying the first load until one
     * request succeeds.
     */
    private boolean hadLoadData = false;
    /**
     * When true, onCreateView fetches the first page and onVisibleLoad stays idle, so the page is
     * not requested twice.
     */
    private boolean needLoadData = false;
    int index;
    private boolean isPublic;

    private View topbar_margin_top_blank1;

    private PullLoadMoreRecyclerView recycler;
    private RelativeLayout no_content;

    public boolean isHadLoadData() {
        return hadLoadData;
    }


    public static PublicEventWithLabelFragment newInstance(int index, boolean isPublic, boolean needLoadData) {
        PublicEventWithLabelFragment f = new PublicEventWithLabelFragment();

        Bundle b = new Bundle();
        b.putInt("index", index);
        b.putBoolean("needLoadData", needLoadData);
        b.putBoolean("isPublic", isPublic);

        f.setArguments(b);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_public_event_with_label, null);

        Bundle b = getArguments();

        index = b.getInt("index");
        needLoadData = b.getBoolean("needLoadData", false);
        isPublic = b.getBoolean("isPublic", isPublic);//这个暂时不需要

        initView(rootView);

        initData();
        if (needLoadData) {
            getData(false);
        }

        return rootView;
    }

    @Override
    protected void onVisibleLoad() {
        // The load needs an attached activity, must not have succeeded yet, and must not have been
        // started eagerly.
        if (getMyActivity() != null && !hadLoadData && !needLoadData) {
            getData(false);
        }
    }

    private void initView(View rootView) {
        topbar_margin_top_blank1 = rootView.findViewById(R.id.topbar_margin_top_blank1);
        recycler = rootView.findViewById(R.id.recycler);
        no_content = rootView.findViewById(R.id.no_content);
    }


    private List<ProjectCommonEntity> list;
    ProjectCommonListAdapter adapter;

    protected void initData() {
        list = new ArrayList<>();

        // Unlike the ebook list, no museum entity is looked up here; requests depend only on the
        // label and the user id.
        getGetParentObjectMorePara().getParentObject(5, topbar_margin_top_blank1);

        CustomMenuEntity customMenuEntity = (CustomMenuEntity) getGetParentObjectMorePara()
                .getParentObject(6, index);
        // labelEntity stays null unless the menu entry carries a LabelEntity, and in that case
        // getData refuses to send a request.
        if (customMenuEntity != null) {
            if (customMenuEntity.getOtherEntity() != null && (customMenuEntity.getOtherEntity() instanceof LabelEntity)) {
                this.labelEntity = (LabelEntity) customMenuEntity.getOtherEntity();
            }
        }

        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {

        // The adapter shares the list instance that getData changes, so notify calls are enough to
        // refresh the rows.
        adapter = new ProjectCommonListAdapter(getMyActivity(), list, 3);

        recycler.setLinearLayout();
        // Tells the RecyclerView that its own size may change when the adapter content changes.
        recycler.getRecyclerView().setHasFixedSize(false);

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

        adapter.setPhotoMaxShowNum(3);
        adapter.setRecyclerViewItemClickL(new RecyclerViewItemAndChildClickL() {
            @Override
            public void onItemClick(View childView, int position, int viewType, Object o) {
                // event_type is converted to an int with getZeroInt and then used to look up a
                // handler; a null handler means the tap does nothing. The Object argument is cast
                // to Integer and passed on to the handler unchanged.
                ProjectCommonEntity projectCommonEntity = list.get(position);
                ProjectCommonAdapterInterface adapterInterface = ProjectCommonTypeAdapterFactory.getInstance()
                        .getInterfaceByTpe(StrUtil.getZeroInt(projectCommonEntity.getEvent_type()));
                if (adapterInterface != null) {
                    adapterInterface.onCLick(getMyActivity(), projectCommonEntity, (Integer) o);
                }
            }
        });

        recycler.setAdapter(adapter);

        // no_content replaces the list whenever the adapter has no items.
        recycler.getRecyclerView().setEmptyView(no_content);
    }

    private LabelEntity labelEntity;

    private void getData(final boolean isLoadMore) {
        // Without a non-empty label id there is nothing to query, so the else branch shows an
        // error toast and ends the loading indicator.
        if (labelEntity != null && !StrUtil.isEmpty(labelEntity.getLabel_id())) {


            MyRequest myRequest = new MyRequest("http://www.app-host.example/appHome/selectLabelWorksList", HttpMethod.POST, getMyActivity());
            myRequest.setNeedProgressDialog(true).setOtherErrorShowMsg("获取失败，可下拉刷新再次获取").setProgressMsg("获取数据中..")
                    .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                    .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                    .addStringParameter("label_id", labelEntity.getLabel_id())
                    .addStringParameter("sys_account_id", getUserID());

            myRequest.execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);

                    if (serverResultEntity.isResult()) {
                        hadLoadData = true;
                        List<ProjectCommonEntity> listTemp = JSON.parseArray(serverResultEntity.getData(), ProjectCommonEntity.class);

                        // An empty page on refresh clears the old items so the empty view appears;
                        // on load more the items already shown are kept.
                        if (listTemp == null || listTemp.size() <= 0) {
                            if (!isLoadMore) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                            showToastShortTime("暂无数据");
                        } else {
                            if (!isLoadMore) {//如果下拉刷新
                                list.clear();
                                list.addAll(listTemp);
                                adapter.notifyDataSetChanged();
                            } else {
                                // The start position is captured before adding, so with 20 items
                                // and 10 new ones rows 20 to 29 are reported as inserted.
                                int positionStart = list.size();
                                list.addAll(listTemp);
                                adapter.notifyItemRangeInserted(positionStart, listTemp.size());
                            }
                        }
                    } else {
                        // A result flagged as failed leaves the list as it is and shows the same
                        // toast as an empty page.
                        showToastShortTime("暂无数据");
                    }

                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Ends the pull or push loading indicator once the request has finished.
                    recycler.setPullLoadMoreCompleted();
                }
            });
        } else {
            showToastShortTime("数据有误，无法查看");
            // Stops the indicator here as well, because no request was sent and its onFinished
            // will not run.
            recycler.setPullLoadMoreCompleted();
        }
    }

}
