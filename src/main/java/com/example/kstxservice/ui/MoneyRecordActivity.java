/*
 * Shows the signed-in user's transaction records as a paged list with pull-to-refresh and
 * load-more, driven by one request method, getData. A refresh asks for rows from offset 0 and
 * replaces the list; a load-more asks from the current list size and appends. The activity owns
 * the list, the adapter draws from that same list, and every change is made in place and then
 * announced to the adapter. A footer saying there is nothing more appears when a fetch returns no
 * rows. Tapping the user area of a row opens that account's home page, and the service-standard
 * text opens a help story.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.MoneyTransactionRecordListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.MoneyTransactionRecordEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 收益记录
 */

public class MoneyRecordActivity extends BaseAppCompatActivity {
    private PullLoadMoreRecyclerView recycler;
    private TextView server_standard;

    private MyTopBar topBar;
    private MoneyTransactionRecordListAdapter adapter;
    /**
     * The same instance is handed to the adapter, so it is only mutated in place and never
     * reassigned.
     */
    private List<MoneyTransactionRecordEntity> list;
    /**
     * Visible only after a fetch that returned no rows; hidden again whenever rows arrive.
     */
    TextView footerView;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_money_record);
    }

    @Override
    protected void initView() {
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        server_standard=(TextView)findViewById(R.id.server_standard);
    }

    @Override
    protected void initData() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("收益记录");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });

        // Created before the adapter is built, because the adapter keeps this reference.
        list = new ArrayList<>();
        setRecyclerViewAdapter();


    }

    @Override
    protected void addLisener() {
        server_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHelpWord();

            }
        });
    }

    /**
     * Opens the story detail screen on a fixed help story id, with a fixed screen title.
     */
    private void goToHelpWord() {
        Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
        intent.putExtra("story_id", Constants.MONEY_RECORD_SERVER_STANDARD_STORY_HELP_ID);
        intent.putExtra("title", "服务费标准");
        myStartActivity(intent);
    }

    /**
     * Both pull directions are enabled: pulling down reloads the first page and pushing up appends
     * the next one.
     */
    private void setRecyclerViewAdapter() {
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
        adapter = new MoneyTransactionRecordListAdapter(getMyContext(), list);

        // Plain row taps do nothing; only the user area of a row reacts.
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        adapter.setUserViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // An index past the end is clamped to the last row, e.g. position 5 with 3 rows
                // reads index 2.
                MoneyTransactionRecordEntity entity = list.get(position > list.size() - 1 ? (list.size() - 1) : position);
                // Navigates only when the record carries a non-empty account id.
                if (entity != null && !StrUtil.isEmpty(entity.getSys_account_id())) {//进入主页
                    PersonalHomePageActivity.jumpToTheActivity(getMyContext(), entity.getSys_account_id());
                }
            }
        });


        // The footer is attached to the adapter before the adapter is set on the list.
        setFooterView();
        recycler.setAdapter(adapter);
    }

    private void setFooterView() {
        footerView = new TextView(getMyContext());
        footerView.setText("暂无更多");
        footerView.setTextSize(14);
        footerView.setTextColor(0xff999999);
        footerView.setGravity(Gravity.CENTER_HORIZONTAL);
        // 15dp of top padding and 40dp of bottom padding, converted to pixels for this device.
        footerView.setPadding(0, ScreenUtil.dp2px(15, getMyContext()), 0, ScreenUtil.dp2px(40, getMyContext()));
        footerView.setVisibility(View.GONE);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.setFooterView(footerView);
    }


    @Override
    protected void executeMoreMethod() {
        // The first load is treated as a refresh, so it starts at offset 0.
        getData(false);
    }

    /**
     * Pages with limit LOADMORECOUNT; limitStart is "0" for a refresh and list.size() for
     * load-more, e.g. "20" once 20 rows are shown.
     */
    private void getData(final boolean isLoadMore) {
        if (userIsNull(true)) {
            // Ends the pull animation even though no request is sent, so the spinner does not stay
            // on screen.
            recycler.setPullLoadMoreCompleted();
            return;
        }
        new MyRequest("http://www.story-app.example/appHistoriographerOrders/selectTransactionRecord", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true).setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("获取数据失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity serverResultEntity = JSONObject.parseObject(s, ServerResultEntity.class);
                        if (serverResultEntity.isResult()) {
                            List<MoneyTransactionRecordEntity> listData = JSON.parseArray(serverResultEntity.getData(), MoneyTransactionRecordEntity.class);
                            if (isLoadMore) {
                                if (listData != null && listData.size() > 0) {
                                    // The old size is captured before addAll so that only the new
                                    // rows are announced, e.g. 20 old rows plus 10 new ones
                                    // inserts positions 20–29.
                                    int startPosition = list.size();
                                    list.addAll(listData);
                                    adapter.notifyItemRangeInserted(startPosition, listData.size());
                                    footerView.setVisibility(View.GONE);

                                } else {
                                    footerView.setVisibility(View.VISIBLE);
                                }
                            }
                            // A refresh clears the list and refills it; null data counts as empty
                            // and shows the footer.
                            if (!isLoadMore) {
                                list.clear();
                                if (listData != null) {
                                    list.addAll(listData);
                                }
                                adapter.notifyDataSetChanged();
                                if (listData == null || listData.size() == 0) {
                                    footerView.setVisibility(View.VISIBLE);
                                } else {
                                    footerView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // When the server reports failure, the list is left untouched.
                            showToastShortTime("数据有误");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);

                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after either success or error, so the pull or load animation always
                        // ends.
                        recycler.setPullLoadMoreCompleted();
                    }
                });

    }
}
