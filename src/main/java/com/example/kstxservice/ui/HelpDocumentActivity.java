/*
 * Shows a pull-to-refresh, load-more list of stories fetched page by page for the current user,
 * and opens a story's detail screen on tap. A refresh or the first load requests the first page
 * and replaces the list. Load more requests the next page, using the current list size as the
 * offset, and appends the results.
 */
package com.example.kstxservice.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicStoryRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HelpDocumentActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;


    private PublicStoryRecyListAdapter adapter;
    private List<StoryEntity> storyList;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_help_document);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar)findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        topBar.setTitle("帮助文档");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        setRecyclerViewAdapter();
    }

    @Override
    protected void executeMoreMethod() {
        getData(false);
    }
    private void setRecyclerViewAdapter() {
        storyList=new ArrayList<>();
        recycler.setLinearLayout();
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
        adapter=new PublicStoryRecyListAdapter(getMyContext(),storyList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // adapter.getItem reads from storyList, which is the same list getData fills.
                TopicPageJumpHelper.jumpTalkDetailActivity(getMyContext(),adapter.getItem(position),true,false);
            }
        });
        recycler.setAdapter(adapter);
    }

    public void getData(boolean isLoadMore){
        new MyRequest("http://www.app-host.example/appStory/selectFindTimeevent", HttpMethod.GET,getMyActivity())
                .setNeedProgressDialog(true).setOtherErrorShowMsg("获取失败，可下拉刷新再次获取").setProgressMsg("获取数据中..")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart",isLoadMore? String.valueOf(storyList.size()):"0")
                .addStringParameter("sys_account_id",getUserID())
                .execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ServerResultEntity entity=JSONObject.parseObject(result, ServerResultEntity.class);
                if(entity.isResult()){
                    List<StoryEntity> temp=JSON.parseArray(entity.getData(),StoryEntity.class);
                    if(temp!=null && temp.size()>0){
                        if(!isLoadMore){
                            storyList.clear();
                            storyList.addAll(temp);
                            adapter.notifyDataSetChanged();
                        }else{
                            int oldLength=storyList.size();
                            storyList.addAll(temp);
                            // Only the new range is announced, so existing rows keep their views:
                            // 20 old items plus 10 new ones inserts positions 20 to 29.
                            adapter.notifyItemRangeInserted(oldLength,temp.size());
                        }
                        return;
                    }
                }
                // Reached when the result is false or the page is empty, for a refresh as well as
                // for load more.
                showToastShortTime("暂无更多数据");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recycler.setPullLoadMoreCompleted();
            }
        });
    }
}
