/*
 * Runs one keyword search across several result categories and shows the groups in a
 * pull-to-refresh list. The parent calls onSearch, which stores the title and calls getData, and a
 * pull-down repeats getData with the stored title. On a successful response getData rebuilds the
 * list it shares with the adapter. Each non-empty category becomes a group tagged 1 to 5, and
 * group 5 goes to the front. A tap either asks the parent, through getParentObject with a
 * per-group code, or opens the tapped entry through the handler that
 * ProjectCommonTypeAdapterFactory returns for its event type. Load-more is turned off.
 */
package com.example.kstxservice.ui.fragment.main20190510fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.common.ProjectCommonTypeAdapterFactory;
import com.example.kstxservice.adapter.main20190515Adapters.SearchAllRecyListAdapter;
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.entity.SearchAllEntity;
import com.example.kstxservice.entity.SearchAllWithTypeEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * @Description 所有搜索页
 */
public class AllSearchFragment extends MyBaseFragment {
    private PullLoadMoreRecyclerView recycler;
    private SearchAllRecyListAdapter adapter;
    private List<SearchAllWithTypeEntity> list;
    int index;
    // 搜索标题
    private String searchTitle;

    /**
     * The index goes into the arguments bundle so that onCreateView can read it back, including
     * after Android recreates the fragment.
     */
    public static AllSearchFragment newInstance(int index) {
        AllSearchFragment fragment = new AllSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main20190510_home_photo, null);
        recycler = (PullLoadMoreRecyclerView) v.findViewById(R.id.recycler);
        Bundle bundle = getArguments();
        // This needs the bundle set by newInstance, because getArguments has no other source here.
        index = bundle.getInt("index");
        list = new ArrayList<>();
        // The list must exist before this call, because the adapter is built around it.
        setRecyclerViewAdapter();
        return v;
    }

    /**
     * Nothing loads when the fragment becomes visible, so results appear only after onSearch or a
     * pull-down.
     */
    @Override
    protected void onVisibleLoad() {

    }

    private void setRecyclerViewAdapter() {
        // Uses a one-column staggered grid, so each result group is one full-width row.
        recycler.setStaggeredGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A pull-down repeats the last search, and before onSearch it meets getData's
                // empty-title check.
                getData(searchTitle);
            }

            @Override
            public void onLoadMore() {
                recycler.setPullLoadMoreCompleted();
            }
        });
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        adapter = new SearchAllRecyListAdapter(getActivity(), list);
        adapter.setRecyclerViewItemClickL(new RecyclerViewItemAndChildClickL() {
            @Override
            public void onItemClick(View view, int position, int childPosition, Object data) {
                List<ProjectCommonEntity> list2 = list.get(position).getList();
                int type = -1;
                ProjectCommonEntity entity = null;
                switch (list.get(position).getTypeInt()) {
                    // 用户
                    case 1:
                        // In the account group the clicked event type and the user list both come
                        // from the first entry of the group, not from childPosition.
                        type = list2.get(0).getEventTypeInt();
                        List<ProjectCommonEntity> userList = list2.get(0).getUserList();
                        if (userList != null && userList.size() > 0) {
                            entity = userList.get(userList.size() <= childPosition ? userList.size() - 1 : childPosition);
                        }
                        // A click code of 116 sends the parent code 2 and returns before any
                        // handler runs; other groups map 116 to 7, 1 and 6.
                        if ((int) data == 116) {
                            getGetParentObjectByType().getParentObject(2);
                            return;
                        }
                        break;
                    // 话题和活动
                    case 2:
                        // Cases 2, 3 and 5 fall through when the code is not 116, so every later
                        // 116 check also fails and control reaches the shared default branch.
                        if ((int) data == 116) {
                            getGetParentObjectByType().getParentObject(7);
                            return;
                        }
                        // 历史
                    case 3:
                        if ((int) data == 116) {
                            getGetParentObjectByType().getParentObject(1);
                            return;
                        }
                        // 商品
                    case 5:
                        if ((int) data == 116) {
                            getGetParentObjectByType().getParentObject(6);
                            return;
                        }
                    case 4:
                    default:
                        // Groups 2 to 5, and any unknown type, open the child entry itself, using
                        // that entry's own event type.
                        type = list2.get(childPosition).getEventTypeInt();
                        entity = list2.get(childPosition);
                        break;
                }
                // Nothing opens unless a branch set both the type and the entity.
                if (type != -1 && entity != null) {
                    ProjectCommonTypeAdapterFactory.getInstance()
                            .getInterfaceByTpe(type)
                            .onCLick(getMyActivity(), entity, (int) data);
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * 获取数据
     *
     * @param title
     */
    public void getData(String title) {
        // An empty title sends no request, so the pull indicator has to be stopped here.
        if (StrUtil.isEmpty(title)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
            return;
        }
        new MyRequest("http://api.app.example/appHome/selectHomeSearchList", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("搜索中．．")
                .setOtherErrorShowMsg("搜索失败")
                .addStringParameter("title", title)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject object = JSONObject.parseObject(s);
                        // fastjson's getBooleanValue reads a missing result key as false, so such
                        // a response takes the failure branch and keeps the old list.
                        boolean success = object.getBooleanValue("result");
                        if (success) {
                            SearchAllEntity entity = JSON.parseObject(object.getString("data"), SearchAllEntity.class);
                            // The list is cleared only after a successful response, so a success
                            // with no data leaves it empty and shows the no-data toast.
                            list.clear();
                            if (entity != null) {
                                if (entity.getAccountList() != null && entity.getAccountList().size() > 0) {
                                    list.add(new SearchAllWithTypeEntity(1, entity.getAccountList()));
                                }
                                if (entity.getTopicAndEventsList() != null && entity.getTopicAndEventsList().size() > 0) {
                                    list.add(new SearchAllWithTypeEntity(2, entity.getTopicAndEventsList()));
                                }
                                if (entity.getHistoryList() != null && entity.getHistoryList().size() > 0) {
                                    list.add(new SearchAllWithTypeEntity(3, entity.getHistoryList()));
                                }
                                if (entity.getHotList() != null && entity.getHotList().size() > 0) {
                                    list.add(new SearchAllWithTypeEntity(4, entity.getHotList()));
                                }
                                if (entity.getaStoreProductList() != null && entity.getaStoreProductList().size() > 0) {
                                    // Products are inserted at index 0 and the other groups are
                                    // appended, so a response with accounts and products shows [5,
                                    // 1].
                                    list.add(0, new SearchAllWithTypeEntity(5, entity.getaStoreProductList()));
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyDataSetChanged();
                                MyToast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT);
                            }
                        } else {
                            MyToast.makeText(getActivity(), "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        MyToast.makeText(getActivity(), "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // This runs after both success and error, so the pull indicator always
                        // stops.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    // 父界面 搜索
    @Override
    public void onSearch(String title) {
        // The stored title is the one that later pull-downs send again.
        this.searchTitle = title;
        getData(this.searchTitle);
    }
}
