/*
 * Shows a paged list of visitors for the user whose ID arrives in the intent extra "userID".
 * Pulling down to refresh and pushing up to load more both call getData, which posts the user ID,
 * a page size and an offset to the server. The parsed AttentionEntity rows then either replace or
 * extend the shared list the adapter displays, and limitStart records how many rows are loaded so
 * the next load-more asks for the following page. initData must run before getData, because it
 * creates the list and adapter that the response callback writes into.
 */
package com.example.kstxservice.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.VisitorRevyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class VisitorRecyListActivity extends BaseAppCompatActivity {

    private String userID;

    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recyclerView;
    private VisitorRevyListAdapter adapter;
    private List<AttentionEntity> list;
    /**
     * Offset for the next load-more request. A non-empty refresh sets it to the refreshed page
     * size, each appended page adds its size, and an empty refresh resets it to 0. Example: a
     * refresh returning 10 rows sets it to 10, then a load-more returning 4 makes it 14.
     */
    int limitStart=0;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_visitor);
    }
    @Override
    public void initView() {
        topBar= (MyTopBar) findViewById(R.id.topBar);
        recyclerView= (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
    }
    @Override
    protected void initData() {
        // May be null or empty; getData then sends no request and only shows a toast.
        userID=getMyIntent().getStringExtra("userID");
        topBar.setTitle("访客");

        // getData clears and extends this instance in place before notifying the adapter, so it is
        // created once here and never reassigned.
        list=new ArrayList<AttentionEntity>();
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        recyclerView.setLinearLayout();
        // Refresh always requests from offset 0, while load-more requests from limitStart.
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }

            @Override
            public void onLoadMore() {
                getData(false);
            }
        });
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setPushRefreshEnable(true);
        adapter=new VisitorRevyListAdapter(this,list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the list directly, which relies on every change to the list
                // being followed by a notify call in getData.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(),list.get(position).getSys_account_id());
            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void executeMoreMethod() {
        getData(true);
    }

    /**
     * 获取数据接口
     */
    public void getData(final boolean isRefresh){
        if(!StrUtil.isEmpty(userID)){
            new MyRequest("http://www.app-host.example/appAttention/selectVisitorList", HttpMethod.POST,this)
                    .setNeedProgressDialog(true).setProgressMsg("访客获取数据中..")
                    .setOtherErrorShowMsg("访客数据获取失败")
                    .addStringParameter("sys_account_id",userID)
                    .addStringParameter("limit",String.valueOf(Constants.LOADMORECOUNT))
                    .addStringParameter("limitStart",isRefresh?"0":String.valueOf(limitStart))
            .execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    JSONObject jsonObject= JSON.parseObject(result);
                    if(jsonObject.getBoolean("result")) {
                        List<AttentionEntity> tempList=JSON.parseArray(jsonObject.getString("data"),AttentionEntity.class);
                        // A non-empty page is either swapped in (refresh) or appended (load-more).
                        // An empty refresh clears the screen, and an empty load-more leaves the
                        // list alone and shows a toast.
                        if(tempList!=null&&tempList.size()>0){
                            if(isRefresh){
                                list.clear();
                                list.addAll(tempList);
                                adapter.notifyDataSetChanged();
                                limitStart=tempList.size();
                            }else{
                                // The old size is captured before addAll so the inserted range
                                // starts at the first new row. Example: 10 existing rows plus 4
                                // new ones gives notifyItemRangeInserted(10, 4).
                                int startIndex=list.size();
                                list.addAll(tempList);
                                adapter.notifyItemRangeInserted(startIndex,tempList.size());
                                limitStart+=tempList.size();
                            }
                        }else if(isRefresh){
                            list.clear();
                            adapter.notifyDataSetChanged();
                            limitStart=0;
                        }else{
                            showToastShortTime("没有更多数据了");
                        }
                    }else{
                        showToastShortTime(jsonObject.getString("message"));
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Runs after both success and error, so the pull or push spinner always stops.
                    recyclerView.setPullLoadMoreCompleted();
                }
            });
        }else{
            showToastShortTime("访客数据有误");
        }
    }
}
