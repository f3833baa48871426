/*
 * Shows a paged list of thanks for one message, whose id comes from the launching intent's "id"
 * extra. Pull-to-refresh and load-more both go through getData, which posts the paging window, the
 * user id and the message id, then fills the list that it shares with
 * ThanksDetailsRecyListAdapter. Every successful response also sends a broadcast carrying the id,
 * on the action named by the intent's "BroadcastReceiver" extra. initData needs initView to have
 * run first, because it uses topBar and recycler.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.ThanksDetailsRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.ThankEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class ThankActivity extends BaseAppCompatActivity{
    private PullLoadMoreRecyclerView recycler;
    private ThanksDetailsRecyListAdapter adapter;

    private MyTopBar topBar;

    /**
     * Holds the same list instance that is handed to the adapter, so it is only ever changed in
     * place (clear/addAll) and never reassigned; a new list would leave the adapter showing stale
     * rows.
     */
    private List<ThankEntity> list;

    /**
     * Message id taken from the launching intent; it is sent as "message_id", given to the adapter
     * and echoed in the broadcast.
     */
    private String id;


    /**
     * "No more" footer; it stays hidden until a response comes back with no rows.
     */
    TextView footerView;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_thank);
    }

    @Override
    protected void initView() {
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        topBar = (MyTopBar) findViewById(R.id.topBar);
    }

    @Override
    protected void initData() {
        topBar.setTitle("感谢");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        // Must exist before setRecyclerViewAdapter, which passes this list to the adapter.
        list=new ArrayList<ThankEntity>();
        id=getIntent().getStringExtra("id");
        setRecyclerViewAdapter();
    }


    private void setRecyclerViewAdapter() {
        // One span, so the staggered grid behaves as a single-column list.
        recycler.setStaggeredGridLayout(1);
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

        adapter=new ThanksDetailsRecyListAdapter(getMyContext(),list,id);
        adapter.setUserViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the shared list, so it opens the home page of the account
                // behind that row.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(),list.get(position).getSys_account_id());
            }
        });
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        // The footer is attached to the adapter before the adapter is given to the recycler.
        setFooterView();
        recycler.setAdapter(adapter);
    }

    private void setFooterView(){
        footerView=new TextView(getMyContext());
        footerView.setText("暂无更多");
        footerView.setTextSize(14);
        footerView.setTextColor(0xff999999);
        footerView.setGravity(Gravity.CENTER_HORIZONTAL);
        footerView.setPadding(0, ScreenUtil.dp2px(15,getMyContext()),0,ScreenUtil.dp2px(40,getMyContext()));
        footerView.setVisibility(View.GONE);
        ViewGroup.LayoutParams paras=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(paras);
        adapter.setFooterView(footerView);
    }


    @Override
    protected void executeMoreMethod() {
        // The first load is a refresh, so it starts at offset 0.
        getData(false);
    }

    /**
     * isLoadMore picks the window: false asks from offset 0 and replaces the rows, true asks from
     * the current row count and appends. For example, with 20 rows shown, a load-more sends
     * limitStart "20".
     */
    public void getData(final boolean isLoadMore) {
        final MyRequest request=new MyRequest("http://www.service.example/appThank/selectThankMessageList",
                HttpMethod.POST,getMyActivity());

        request.setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("获取数据失败")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart",isLoadMore ? String.valueOf(list.size()) :"0")
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("message_id",id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Intent intent=new Intent();
                        // Sent on every successful response, before the body is checked, so the
                        // caller is told about this id even when the result flag is false.
                        intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                        intent.putExtra("id",id);
                        sendMyBroadCast(intent);


                        JSONObject object=JSONObject.parseObject(result);
                        if(object.getBooleanValue("result")){
                            // This local list shadows the field, which is why the field is reached
                            // through ThankActivity.this.list below.
                            List<ThankEntity> list=
                                    JSON.parseArray(object.getString("data"),ThankEntity.class);

                            if(list!=null&&list.size()>0){
                                if(isLoadMore){
                                    int size= ThankActivity.this.list.size()  ;
                                    ThankActivity.this.list.addAll(list);
                                    // Notifies only the new rows: with 20 old rows and 5 new ones,
                                    // positions 20 to 24 are inserted.
                                    adapter.notifyItemRangeInserted(size,list.size());
                                }else{
                                    ThankActivity.this.list.clear();;
                                    ThankActivity.this.list.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                                footerView.setVisibility(View.GONE);
                            }else{
                                // An empty page keeps the rows already shown, for refresh as well
                                // as load-more, and only reveals the footer.
                                footerView.setVisibility(View.VISIBLE);
                                showToastShortTime("暂无数据");
                            }
                        }else{
                            showToastShortTime("获取数据失败..");
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after success or failure alike, so the pull or load-more spinner
                        // never stays stuck.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }
}
