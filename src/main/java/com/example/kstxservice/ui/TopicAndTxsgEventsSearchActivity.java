/*
 * Searches topics and txsg events by title on the server and shows the hits in a pull-to-refresh,
 * load-more list. The launching intent's "type" extra is mapped to the server's search type, and
 * "isNeedSelect" decides what a tap does. In select mode the tapped entry is broadcast back, and a
 * second broadcast asks the plaza screen to close. Otherwise the topic detail page opens. getData
 * is the one request path for the search button, pull refresh and load more. It shares listContent
 * with the adapter, so each change to that list is followed by an adapter notify call.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.topic.TopicPlazaContentListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.entity.TopicTypeEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 按标题搜索话题及活动
 */
public class TopicAndTxsgEventsSearchActivity extends BaseAppCompatActivity {

    private ImageView back;//返回按钮
    private EditText search_title;//输入的标题
    private TextView search_tv;//搜索按钮
    private ImageButton delete;//删除输入的内容
    private PullLoadMoreRecyclerView recycler_content;//标题列表
    private View no_content;//无内容的提示
    private TextView no_content_msg;//无内容的提示信息

    private List<TXSGEventsDetailsEntity> listContent = new ArrayList<>();//标题的数据
    private TopicPlazaContentListAdapter adapterContent;//标题列表适配器

    /**
     * Read once in initData and handed to the adapter's constructor, so the adapter keeps the
     * value it had at that moment.
     */
    private boolean isSelectMode;//是否是选择模式

    /**
     * The -1 start value is always replaced in initData, which uses 0 when the extra is missing; 0
     * maps to search type "2".
     */
    private int type = -1;//当前要加入的类型

    private TopicTypeEntity currentContentType;//当前话题的内容类型

    @Override
    protected void onPreSuperOnCreate() {
        setStatusBarBackgroundNoRest(Color.WHITE, true);
    }

    /**
     * 设置视图
     */
    @Override
    protected void setView() {
        setContentView(R.layout.activity_topic_and_txsg_events_search);
    }

    /**
     * 初始化视图控件
     */
    @Override
    protected void initView() {
        back = (ImageView) findViewById(R.id.back);//返回按钮
        search_title = (EditText) findViewById(R.id.search_title);//输入的标题
        search_tv = (TextView) findViewById(R.id.search_tv);//搜索按钮
        delete = (ImageButton) findViewById(R.id.delete);//删除输入的内容
        // Hidden at start; the TextWatcher shows it only while the field holds text.
        delete.setVisibility(View.GONE);
        recycler_content = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);//标题列表
        no_content = findViewById(R.id.no_content);//无内容的提示
        no_content_msg = (TextView) findViewById(R.id.no_content_msg);//无内容的提示信息
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        isSelectMode = getMyIntent().getBooleanExtra("isNeedSelect", false);
        type = getMyIntent().getIntExtra("type", 0);
        // The adapter setup uses the list widgets found in initView, so initView has to run before
        // this.
        setContentAdapter();
    }

    /**
     * 添加事件监听
     */
    @Override
    protected void addLisener() {
        //返回按钮
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFinish();
            }
        });
        //搜索按钮
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(false);
            }
        });
        search_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StrUtil.isEmpty(s.toString())) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this button again; the
                // result list is left as it is.
                search_title.setText("");
            }
        });
    }


    @Override
    protected void executeMoreMethod() {
        showKeyboard(search_title);
    }


    /**
     * 设置标题的Adapter
     */
    private void setContentAdapter() {
        recycler_content.setLinearLayout();
        recycler_content.getRecyclerView().setHasFixedSize(false);
        recycler_content.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        // Both gestures go through getData, which returns before any request when the title is
        // empty.
        recycler_content.setPushRefreshEnable(true);
        recycler_content.setPullRefreshEnable(true);
        // The adapter gets the same listContent instance, so getData changes that list in place
        // and then notifies the adapter.
        adapterContent = new TopicPlazaContentListAdapter(getMyActivity(), listContent, isSelectMode);
        adapterContent.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                if (isSelectMode) {
                    // A finished txsg event cannot be picked: it only triggers a toast, and the
                    // screen stays open.
                    switch (listContent.get(position).getEventsStatusEnum()) {
                        case events_finished://状态为已结束的需要提示
                            if (listContent.get(position).getTxsgEventType() == TXSGEventsDetailsEntity.txsg_event_type_txsg) {
                                showToastShortTime("活动已结束，无法参加");
                                return;
                            }
                            // Finished entries of any other event type fall through and can still
                            // be selected.
                            break;
                    }
                    // Wrapped in a one-element list because the result is sent as a parcelable
                    // array list, under the entity's simple name as both extra key and action.
                    ArrayList<TXSGEventsDetailsEntity> list = new ArrayList<>();
                    list.add(listContent.get(position));
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra(TXSGEventsDetailsEntity.getSimpleName(), list);
                    intent.setAction(TXSGEventsDetailsEntity.getSimpleName());
                    sendMyBroadCast(intent);
                    // Second broadcast: "need_finish" true is aimed at the plaza screen's action,
                    // so that screen closes along with this one.
                    Intent intent3 = new Intent();
                    intent3.setAction(TopicAndTxsgEventsPlazaActivity.class.getSimpleName());
                    intent3.putExtra("need_finish", true);
                    sendMyBroadCast(intent3);
                    myFinish();
                } else {
                    // Opens the detail page and passes the plaza class name along, then closes
                    // this search screen.
                    TopicPageJumpHelper.jumpTopicDetail(getMyContext(), listContent.get(position), true,TopicAndTxsgEventsPlazaActivity.class.getSimpleName());
                    myFinish();
                }
            }
        });
        recycler_content.setAdapter(adapterContent);
        // no_content appears while the list is empty; getData changes its message when a
        // first-page search returns nothing.
        recycler_content.getRecyclerView().setEmptyView(no_content);
        no_content_msg.setText("请输入标题搜索");
    }


    /**
     * 获取标题数据
     *
     * @param isLoadMore 是否为加载更多
     */
    public void getData(final boolean isLoadMore) {
        // Trimmed, so a title of only spaces is treated like no title: a toast and no request.
        String title = search_title.getText().toString().trim();
        if (StrUtil.isEmpty(title)) {
            showToastShortTime("请输入搜索内容");
            return;
        }
        ScreenUtil.hintKB(getMyActivity(), search_title);
        ScreenUtil.hintKbTwo(getMyActivity());
        // Example: type 0 or 1 sends "2"; 5, 6 or 11 sends "1"; any other value, such as 3, sends
        // "0".
        String my_type = "2";
        switch (type) {
            case 0:
            case 1:
                my_type = "2";
                break;
            case 5:
            case 6:
            case 11:
                my_type = "1";
                break;
            default:
                my_type = "0";
                break;
        }
        MyRequest myRequest = new MyRequest("http://www.service.example/appTxsgEvents/selectTxsgTopicEventsPlazaSearchList", HttpMethod.POST, getMyActivity());
        myRequest.setNeedProgressDialog(true).setOtherErrorShowMsg("获取数据失败，下拉刷新");
        myRequest.addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT));//每页返回结果数
        // Offset paging. A refresh starts at 0; a load more with 20 items already shown sends
        // "20". Each page asks for Constants.LOADMORECOUNT rows.
        myRequest.addStringParameter("limitStart", isLoadMore ? String.valueOf(listContent.size()) : "0");//查询的起始位置
        myRequest.addStringParameter("type", my_type);//查找的类型
        myRequest.addStringParameter("txsg_events_name", title);//查找的内容
        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String str) {
                ServerResultEntity result = JSON.parseObject(str, ServerResultEntity.class);
                if (result.isResult()) {
                    List<TXSGEventsDetailsEntity> list = JSON.parseArray(result.getData(), TXSGEventsDetailsEntity.class);
                    if (list != null && list.size() > 0) {
                        // A refresh replaces the whole list. A load more appends: with 20 shown
                        // and 10 returned, it notifies the range inserted at 20 with count 10.
                        if (!isLoadMore) {
                            listContent.clear();
                            listContent.addAll(list);
                            adapterContent.notifyDataSetChanged();
                        } else {
                            int num = listContent.size();
                            listContent.addAll(list);
                            adapterContent.notifyItemRangeInserted(num, list.size());
                        }
                        // Returning here skips the clearing below, so a non-empty result stays on
                        // screen.
                        return;
                    } else {
                        // Only a first-page search changes the empty-view message; an empty load
                        // more just shows the toast and keeps the existing rows.
                        if (!isLoadMore){
                            no_content_msg.setText("暂无内容，请输入标题搜索");
                        }
                        showToastShortTime("暂无数据");
                    }
                } else {
                    showToastShortTime("获取数据失败，下拉刷新");
                }
                // Reached on a failed result or an empty one. A first-page search clears the list
                // so the empty view shows; a load more keeps its rows.
                if (!isLoadMore) {
                    listContent.clear();
                    adapterContent.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the refresh and load-more indicators once the request finishes.
                recycler_content.setPullLoadMoreCompleted();
            }
        });

    }


}
