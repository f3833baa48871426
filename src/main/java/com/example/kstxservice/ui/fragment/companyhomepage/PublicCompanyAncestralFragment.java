/*
 * Shows a pull-to-refresh, paged list of the ancestral halls bound to the history museum entity
 * that the parent fragment supplies. onCreateView reads the arguments, binds the views and asks
 * the parent for the entity, the top spacer and the menu label. It then loads at once if
 * needLoadData is set; otherwise onVisibleLoad loads on first visibility. getData either replaces
 * or appends to the list that the adapter shares, and tapping a row opens that hall through
 * AncestralHallPageJumpHelper.
 */
package com.example.kstxservice.ui.fragment.companyhomepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.AncestralHallListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.CustomMenuEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.helper.AncestralHallPageJumpHelper;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 公共域-公司-祖堂
 */
public class PublicCompanyAncestralFragment extends MyBaseFragment
{

    int index;
    private boolean isPublic;

    private PullLoadMoreRecyclerView recycler;
    private AncestralHallListAdapter adapter;
    private LabelEntity labelEntity;
    private List<AncestralHallEntity> list;

    private View no_content;
    private View topbar_margin_top_blank1;

    private boolean needLoadData=false;
    private boolean hadLoadData=false;
    public boolean isHadLoadData()
    {
        return hadLoadData;
    }

    HistoryMuseumEntity historyMuseumEntity;

    public static PublicCompanyAncestralFragment newInstance(int index,boolean isPublic,boolean needLoadData)
    {
        PublicCompanyAncestralFragment fragment=new PublicCompanyAncestralFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("index",index);
        bundle.putBoolean("needLoadData",needLoadData);
        bundle.putBoolean("isPublic",isPublic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_public_event_with_label, null);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        needLoadData = bundle.getBoolean("needLoadData",false);
        // The default for isPublic is the field's current value, which is false on a new instance.
        isPublic = bundle.getBoolean("isPublic",isPublic);
        initView(v);
        initData();
        if(needLoadData)
            getData(false);
        return v;
    }

    @Override
    protected void onVisibleLoad()
    {
        // Skipped when needLoadData is set, since onCreateView has already requested data.
        // hadLoadData becomes true only after a successful response, so a failed load is retried
        // on the next visibility.
        if(getMyActivity()!=null&&!hadLoadData&&!needLoadData)
        {
            getData(false);
        }
    }

    private void initView(View v)
    {
        topbar_margin_top_blank1 = v.findViewById(R.id.topbar_margin_top_blank1);

        recycler = (PullLoadMoreRecyclerView) v.findViewById(R.id.recycler);
        no_content = v.findViewById(R.id.no_content);
    }

    protected void initData()
    {
        list=new ArrayList<>();

        // Parent key 1 supplies the history museum entity. getData reads its official_history_id,
        // so it must be non-null before any request is sent.
        historyMuseumEntity=(HistoryMuseumEntity)getGetParentObjectMorePara().getParentObject(1);

        //设置距离顶部
        getGetParentObjectMorePara().getParentObject(5,topbar_margin_top_blank1);

        // Parent key 6 with this tab's index returns the menu entry. The label is kept only when
        // the entry's attached object is a LabelEntity.
        CustomMenuEntity customMenuEntity=(CustomMenuEntity) getGetParentObjectMorePara().getParentObject(6,index);
        if(customMenuEntity!=null&&customMenuEntity.getOtherEntity()!=null&&customMenuEntity.getOtherEntity() instanceof LabelEntity)
        {
            this.labelEntity=(LabelEntity)customMenuEntity.getOtherEntity();
        }

        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter()
    {
        recycler.setLinearLayout();
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener()
        {
            @Override
            public void onRefresh()
            {
                getData(false);
            }

            @Override
            public void onLoadMore()
            {
                getData(true);
            }
        });
        recycler.setPullRefreshEnable(true);
        recycler.setPushRefreshEnable(true);

        // The adapter is given the same list instance that getData mutates, so each change is
        // followed by the matching notify call.
        adapter=new AncestralHallListAdapter(getMyContext(),list,false);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // The click position indexes straight into the shared list.
                AncestralHallPageJumpHelper.jumpAncestralHallDoor(getMyContext(),list.get(position),true);
            }
        });
        recycler.setAdapter(adapter);
        recycler.getRecyclerView().setEmptyView(no_content);
    }

    /**
     * 获取数据
     * @param bottomOrTop true：加载更多；false：从头刷新
     */
    private void getData(final boolean bottomOrTop)
    {
        new MyRequest("http://www.app.example/appUserOfficialHistory/selectHistoryBoundTemple", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("获取数据中..").setOtherErrorShowMsg("获取数据失败")
                .addStringParameter("official_history_id",historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("limit",String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart",!bottomOrTop?"0":String.valueOf(list.size()))
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        ServerResultEntity serverResultEntity= JSON.parseObject(s, ServerResultEntity.class);
                        if(serverResultEntity.isResult())
                        {
                            hadLoadData=true;

                            List<AncestralHallEntity>  entityList= JSON.parseArray(serverResultEntity.getData(),AncestralHallEntity.class);
                            // A null or empty page clears the list on a fresh load, leaves it
                            // on load-more, and shows a toast.
                            if(entityList!=null&&entityList.size()>0)
                            {
                                if(!bottomOrTop)
                                {
                                    list.clear();
                                    list.addAll(entityList);
                                    adapter.notifyDataSetChanged();
                                }else
                                {
                                    // The insert start is taken before addAll. For example, 20
                                    // existing items plus a page of 10 notifies an insertion of 10
                                    // items starting at position 20.
                                    int positionStart=list.size();
                                    list.addAll(entityList);
                                    adapter.notifyItemRangeInserted(positionStart,entityList.size());
                                }
                            }else
                            {
                                if(!bottomOrTop)
                                {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                showToastShortTime("暂无更多数据");
                            }

                        }else
                            showToastShortTime("获取数据失败,下拉再次刷新");
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        super.onError(throwable, b);
                        // Network and parse errors show the same retry hint as a server-side
                        // failure.
                        showToastShortTime("获取数据失败,下拉再次刷新");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the pull or load-more indicator once the request finishes, so the
                        // list can be pulled again.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }


}
