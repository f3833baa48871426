/*
 * Shows a two-column pull-to-refresh grid of the logged-in user's history museums, limited to one
 * create type (myself, agent or together) taken from the fragment arguments. getData posts a paged
 * request: a refresh replaces the list and resets the offset, and a load-more appends, removes
 * duplicate ids and re-sorts. The list field is shared by the adapter and the item-click callback,
 * so every change goes through that list and is followed by an adapter notify. addItemObject,
 * onEdit and onDelete let other screens push in a created, changed or removed museum, and each
 * checks the bean against this fragment's type before touching the list. In search mode nothing is
 * requested until a non-empty search title is known.
 */
package com.example.kstxservice.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.MyHistoryMuseumListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.GridSpacingItemDecoration;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.ListUtil;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment extends MyBaseFragment {

    private ImageButton add;
    private PullLoadMoreRecyclerView recycler;
    private MyHistoryMuseumListAdapter adapter;
    private List<HistoryMuseumEntity> list;

    int index;
    /**
     * When true, onCreateView requests the first page at once instead of waiting for
     * onVisibleLoad.
     */
    private boolean isNeedLoadData = true;
    private boolean isSearchMode = false;//是否是搜索模式
    private boolean isActivity = false;
    /**
     * Looked up in the host activity, not in this fragment's view, so it is null when the activity
     * layout has no search_title; onVisibleLoad treats null as empty text.
     */
    private EditText searchET;
    /**
     * Last text searched for. onVisibleLoad compares the search box against it so the same text is
     * not requested twice, and getData refuses to run in search mode while it is empty.
     */
    private String searchTitle;
    /**
     * Set only after a response with at least one item; once true, onVisibleLoad stops reloading
     * outside search mode.
     */
    private boolean hadLoadData = false;
    private OnItemClickCallBackI onItemClickCallBackI;

    /**
     * Offset sent with the next load-more. A refresh sets it to the first page's size, each
     * load-more adds its page size, and an empty refresh sets it to 0. Example: a first page of 10
     * gives 10, and a second page of 10 gives 20.
     */
    int limitStart;
    private int type = HistoryMuseumEntity.CREATE_BY_MYSELF;

    /**
     * Packs the settings into the arguments Bundle so they survive fragment recreation;
     * onCreateView reads them back.
     */
    public static HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode, boolean isActivity, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putBoolean("isSearchMode", isSearchMode);
        bundle.putBoolean("isActivity", isActivity);
        bundle.putInt("type", type);
        HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment fragment = new HistoryMuseumCreateByMySelfOrAgentOrTogetherFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_museum_create_myself_agent_together, null);
        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        Bundle arguments = getArguments();
        this.index = arguments.getInt("index");
        this.isNeedLoadData = arguments.getBoolean("isNeedLoadData");
        this.isSearchMode = arguments.getBoolean("isSearchMode");
        this.isActivity = arguments.getBoolean("isActivity");
        // Falls back to CREATE_BY_MYSELF when no type was passed.
        this.type = arguments.getInt("type", HistoryMuseumEntity.CREATE_BY_MYSELF);
        list = new ArrayList<>();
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

    private boolean isFirstGetData = false;

    /**
     * Decides whether becoming visible should load. In search mode it loads only when the box
     * holds non-empty text different from searchTitle; for example, "abc" with searchTitle null
     * loads, and "abc" a second time does not. Outside search mode it loads once, until
     * hadLoadData is set.
     */
    @Override
    protected void onVisibleLoad() {
        String attentionstr;
        if (searchET == null) {
            attentionstr = "";
        } else {
            attentionstr = searchET.getText().toString().trim();
        }

        // Reading the box first is harmless; no request is sent while the fragment is detached.
        if (getActivity() == null) {
            return;
        }

        if (isSearchMode) {
            if (!StrUtil.isEmpty(attentionstr) && !attentionstr.equals(searchTitle)) {
                searchTitle = attentionstr;
                getData(false);
            }
            return;
        }
        if (hadLoadData) {
            return;
        }
        getData(false);
    }

    private void setRecyclerViewAdapter() {
        // Two columns, with a 14dp gap converted to pixels for the spacing decoration.
        recycler.setGridLayout(2);
        recycler.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtil.dp2px(14, getMyContext()), true));
        // Pull-down refresh fetches from offset 0 and replaces the list; pull-up appends from
        // limitStart.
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
        // This is the list instance the adapter holds, so later code must mutate this same field
        // and then notify the adapter.
        list = new ArrayList<>();
        adapter = new MyHistoryMuseumListAdapter(getMyActivity(), list);
        // The host returns this flag from getParentObject(1), and it is unboxed to boolean, so the
        // host must return a Boolean for key 1.
        boolean showSelectAction = (boolean) getGetParentObjectByType().getParentObject(1);
        if (showSelectAction) {
            adapter.setShowSelectAction(true);
        }
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int pos) {
                if (onItemClickCallBackI != null) {
                    // pos indexes the shared list directly, which matches the adapter because both
                    // use the same list.
                    onItemClickCallBackI.callFirstBack(list.get(pos));
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    public void setOnItemClickCallBackI(OnItemClickCallBackI onItemClickCallBackI) {
        this.onItemClickCallBackI = onItemClickCallBackI;
    }

    /**
     * Fetches one page for this create type. isLoadMore chooses between replacing the list from
     * offset 0 and appending from limitStart.
     */
    public void getData(final boolean isLoadMore) {
        // Ends the pull indicator before returning; otherwise the spinner would stay on with no
        // request running.
        if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
            return;
        }
        // Stops without sending a request when userIsNullJump reports true.
        if (UserDataCache.userIsNullJump(getMyContext(), true)) {
            return;
        }

        // The POST sends the page size, the offset, the user id and the create type as a string.
        MyRequest request = new MyRequest("http://www.museum-app.example/appUserOfficialHistory/selectUserOfficialHistoryList", HttpMethod.POST, getActivity());
        request.setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                .setProgressMsg("获取数据中..")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(limitStart) : "0")
                .addStringParameter("sys_account_id", UserDataCache.getUserID(getMyContext()))
                .addStringParameter("create_type", HistoryMuseumEntity.getCreateTypeStr(type))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String res) {
                        ServerResultEntity result = JSON.parseObject(res, ServerResultEntity.class);
                        if (result.isResult()) {
                            List<HistoryMuseumEntity> listTemp = JSON.parseArray(result.getData(), HistoryMuseumEntity.class);
                            if (listTemp != null && listTemp.size() > 0) {
                                // A refresh drops the old rows and restarts the offset at this
                                // page's size.
                                if (!isLoadMore) {
                                    list.clear();
                                    list.addAll(listTemp);
                                    adapter.notifyDataSetChanged();
                                    limitStart = listTemp.size();
                                } else {
                                    list.addAll(listTemp);
                                    // Rows are de-duplicated by id and then sorted by
                                    // HistoryMuseumEntity's own ordering. limitStart still grows
                                    // by the raw page size: with 20 rows and a page of 10 holding
                                    // 2 duplicates, the list ends at 28 rows while limitStart
                                    // becomes 30.
                                    ListUtil.removeDuplicateAndSetValue(list, HistoryMuseumEntity.getOfficial_history_idStrName());
                                    Collections.sort(list);
                                    adapter.notifyDataSetChanged();
                                    limitStart += listTemp.size();
                                }
                                hadLoadData = true;
                            } else {
                                // An empty refresh empties the grid and the offset; an empty
                                // load-more leaves existing rows as they are.
                                if (!isLoadMore) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    limitStart = 0;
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
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 搜索内容
     *
     * @param attention
     */
    @Override
    public void onSearch(String attention) {
        // An empty attention clears searchTitle but sends no request, so the rows shown stay as
        // they were.
        this.searchTitle = attention;
        if (!StrUtil.isEmpty(searchTitle)) {
            getData(false);
        }
    }

    /**
     * 添加并更新列表
     *
     * @param object
     */
    @Override
    public void addItemObject(Object object) {
        // instanceof is false for null, so this single check also rejects null.
        if (object == null || !(object instanceof HistoryMuseumEntity)) {
            return;
        }
        HistoryMuseumEntity bean = (HistoryMuseumEntity) object;
        if (bean == null || StrUtil.isEmpty(bean.getOfficial_history_id()) || list == null) {
            return;
        }
        // The "myself" grid takes non-together museums whose account id equals the current user's
        // id.
        if (bean.getCreateTypeInt() != HistoryMuseumEntity.CREATE_BY_TOGETHER && getUserID().equals(bean.getSys_account_id()) && type == HistoryMuseumEntity.CREATE_BY_MYSELF) {
            addAndSmoothMoveFirstItem(bean);
            return;
        }
        // The "agent" grid takes museums whose agent phone equals the current user's phone.
        if (!StrUtil.isEmpty(bean.getConstruction_agent_phone()) && getUserPhone().equals(bean.getConstruction_agent_phone()) && type == HistoryMuseumEntity.CREATE_BY_AGENT) {
            addAndSmoothMoveFirstItem(bean);
            return;
        }
        //共同开馆不做其它过滤直接显示
        if (type == HistoryMuseumEntity.CREATE_BY_TOGETHER && bean.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
            addAndSmoothMoveFirstItem(bean);
        }
    }

    /**
     * Inserts at the top, redraws everything and scrolls to row 0. The cast relies on
     * setGridLayout having installed a GridLayoutManager.
     */
    private void addAndSmoothMoveFirstItem(HistoryMuseumEntity bean) {
        //往顶部添加
        list.add(0, bean);
        adapter.notifyDataSetChanged();
        moveToPosition((GridLayoutManager) recycler.getRecyclerView().getLayoutManager(), 0);
    }

    /**
     * 更新列表
     *
     * @param object
     */
    @Override
    public void onEdit(Object object) {
        // Replaces an edited museum. The old copy is removed by id first, and the bean is re-added
        // only if it still matches this grid's type, so an edit that changes its create type makes
        // it leave this grid.
        if (userIsNull(false)) {
            showToastShortTime("数据有误，请重新登录后再进入此页面");
            return;
        }
        if (object == null || !(object instanceof HistoryMuseumEntity)) {
            return;
        }
        HistoryMuseumEntity bean = (HistoryMuseumEntity) object;
        if (bean == null || StrUtil.isEmpty(bean.getOfficial_history_id()) || list == null) {
            return;
        }

        int index = -1;
        // Linear scan that stops at the first row with the same official_history_id.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getOfficial_history_id().equals(bean.getOfficial_history_id())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            list.remove(index);
            adapter.notifyItemRemoved(index);
        }
        if (bean.getCreateTypeInt() != HistoryMuseumEntity.CREATE_BY_TOGETHER && getUserID().equals(bean.getSys_account_id()) && type == HistoryMuseumEntity.CREATE_BY_MYSELF) {
            list.add(bean);
            Collections.sort(list); //先排序
            adapter.notifyDataSetChanged();
            // indexOf runs after the sort, so the scroll goes to the bean's new sorted position.
            smoothMoveToPosition(recycler.getRecyclerView(), list.indexOf(bean));//再跳到这条修改的位置
            return;
        }
        if (!StrUtil.isEmpty(bean.getConstruction_agent_phone()) && getUserPhone().equals(bean.getConstruction_agent_phone()) && type == HistoryMuseumEntity.CREATE_BY_AGENT) {
            list.add(bean);
            Collections.sort(list); //先排序
            adapter.notifyDataSetChanged();
            smoothMoveToPosition(recycler.getRecyclerView(), list.indexOf(bean));
            return;
        }
        //共同开馆不做其它过滤直接显示
        if (type == HistoryMuseumEntity.CREATE_BY_TOGETHER && bean.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
            list.add(bean);
            Collections.sort(list); //先排序
            adapter.notifyDataSetChanged();
            smoothMoveToPosition(recycler.getRecyclerView(), list.indexOf(bean));//再跳到这条修改的位置
        }
    }

    /**
     * 删除更新列表
     *
     * @param object
     */
    @Override
    public void onDelete(Object object) {
        //代理是不删除的
        if (object == null || !(object instanceof HistoryMuseumEntity)) {
            return;
        }
        HistoryMuseumEntity bean = (HistoryMuseumEntity) object;
        // An agent grid ignores deletes; other types drop the row that has the same id.
        if (bean == null || list == null || type == HistoryMuseumEntity.CREATE_BY_AGENT) {
            return;
        }
        int index = -1;
        // Stops at the first match, so only one row is removed even if duplicates exist.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getOfficial_history_id().equals(bean.getOfficial_history_id())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            list.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }
}
