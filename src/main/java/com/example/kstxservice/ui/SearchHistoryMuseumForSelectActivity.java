/*
 * Lets the user search history museum entries by name, page through the results and pick one,
 * which is sent out by broadcast before the screen closes. initData reads the cited id from the
 * launching intent and builds the recycler and adapter, so it needs the views bound in initView. A
 * fresh search comes from the search button or a pull-to-refresh, and a load-more from a push. All
 * of them go through getData, which rewrites or extends the list shared with the adapter.
 * searchKey keeps the key of the last successful fresh search so that later pages continue it.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.ChooseHistoryMuseumAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.HttpMethod;

/**
 * 搜索并选择史馆，单选
 */
public class SearchHistoryMuseumForSelectActivity extends BaseAppCompatActivity {

    private ImageView back;

    private EditText search_title;

    private TextView search_tv;

    private PullLoadMoreRecyclerView recycler;
    private ImageButton delete;

    /**
     * Handed to the adapter and changed only in place, never reassigned; item clicks index
     * straight into it.
     */
    private List<HistoryMuseumEntity> list;
    private ChooseHistoryMuseumAdapter adapter;
    private HistoryMuseumEntity historyMuseumEntity;

    /**
     * Comes from the intent's "id" extra and is sent as official_history_id with every query.
     */
    private String cite_event_id;
    /**
     * Holds the title of the last fresh search whose response reported success, and stays null
     * until one does.
     */
    private String searchKey;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_search_history_museum_for_select);
    }

    @Override
    protected void initView() {
        back = (ImageView) findViewById(R.id.back);
        search_title = (EditText) findViewById(R.id.search_title);
        search_tv = (TextView) findViewById(R.id.search_tv);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        delete = (ImageButton) findViewById(R.id.delete);
        // Starts hidden; the text watcher shows it once the field holds text.
        delete.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();

        cite_event_id = getMyIntent().getStringExtra("id");
        historyMuseumEntity = getMyIntent().getParcelableExtra("history_museum_entity");

        setAdapter();
    }

    public void setAdapter() {
        list.addAll(list);
        // Both pull-to-refresh and push-to-load-more are enabled, and each goes through the same
        // empty-title check before calling getData.
        recycler.setLinearLayout();
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh reads the field rather than searchKey, so editing the text and pulling
                // down runs a new search.
                String title = search_title.getText().toString().trim();
                if (StrUtil.isEmpty(title)) {
                    showToastShortTime("请输入搜索内容");
                    // No request runs on this path, so no onFinished would end the pull; it has to
                    // be ended here.
                    recycler.setPullLoadMoreCompleted();
                } else {
                    getData(false,title);
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps the key of the rows already shown.
                String title = StrUtil.isEmpty(searchKey) ? search_title.getText().toString().trim() : searchKey;
                if (StrUtil.isEmpty(title)) {
                    showToastShortTime("请输入搜索内容");
                    recycler.setPullLoadMoreCompleted();
                } else {
                    getData(true,title);
                }
            }
        });
        adapter = new ChooseHistoryMuseumAdapter(getMyContext(), list, cite_event_id);
        adapter.setSelectClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // Clicks map directly to list positions, so the list must match what the adapter
                // shows.
                HistoryMuseumEntity choosetoSelectEntity = list.get(position);
                if (choosetoSelectEntity != null) {
                    // The flag is flipped whatever its old value, so an entry with false is sent
                    // as true and one with true is sent as false; the screen closes either way.
                    choosetoSelectEntity.setIs_select(!choosetoSelectEntity.isIs_select());
                    Intent intent = new Intent();
                    intent.putExtra("history_museum_entity", choosetoSelectEntity);
                    // Only receivers registered for this action get the chosen entity.
                    intent.setAction(HistoryMuseumEntity.historyMuseumForPanelsSelectBroadCast);
                    sendMyBroadCast(intent);
                    myFinish();
                } else {
                    showToastShortTime("数据有误，无法选择");
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void addLisener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myFinish();
            }
        });

        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = search_title.getText().toString().trim();
                if (StrUtil.isEmpty(title)) {
                    showToastShortTime("请输入搜索内容");
                } else {
                    // The keyboard is hidden before the request, which shows a progress dialog.
                    ScreenUtil.hintKB(getMyActivity(), search_title);
                    ScreenUtil.hintKbTwo(getMyActivity());
                    getData(false, title);
                }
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
                String content=s.toString();
                // Trimming is not applied here, so text made only of spaces still shows the delete
                // button if StrUtil.isEmpty treats it as non-empty.
                if (!StrUtil.isEmpty(content)) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides the delete button again.
                search_title.setText("");
            }
        });
    }

    /**
     * Runs one page query of up to 20 rows. A fresh search sends limitStart 0 and replaces the
     * list. A load-more sends the current list size as the offset, so with 40 rows shown it asks
     * for rows 40 to 59 and appends them. An empty page shows a toast; on a new search it also
     * clears the list, so the previous results do not stay on screen.
     */
    public void getData(final boolean isLoadMore, final String title) {
        // Page size comes from Constants.LOADMORECOUNT; the offset is read from the list size when
        // the request is built, not when the response arrives.
        new MyRequest("http://www.service-host.example/appUserOfficialHistory/selectIsCiteHistoryList", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                .setProgressMsg("获取数据中..")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                .addStringParameter("official_history_name", title)
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("official_history_id", cite_event_id)
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        if (serverResultEntity.isResult()) {
                            // Only a fresh search with a success result updates searchKey, and
                            // this happens even when the page comes back empty.
                            if (!isLoadMore) {
                                searchKey = title;
                            }
                            List<HistoryMuseumEntity> itemList = JSON.parseArray(serverResultEntity.getData(), HistoryMuseumEntity.class);
                            if (itemList != null && itemList.size() > 0) {
                                if (isLoadMore) {
                                    int oldSize = list.size();
                                    list.addAll(itemList);
                                    // Only the appended range is notified, so rows already shown
                                    // are not rebound.
                                    adapter.notifyItemRangeInserted(oldSize, itemList.size());
                                } else {
                                    list.clear();
                                    list.addAll(itemList);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                if (!isLoadMore) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                showToastShortTime("暂无数据");
                            }
                        } else {
                            // This branch runs when the server answers with a false result rather
                            // than a network error.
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
                        // onFinished runs after both success and error, so the pull or load
                        // indicator is always ended here.
                        recycler.setPullLoadMoreCompleted();
                    }
                });

    }

    @Override
    protected void executeMoreMethod() {
        setEditTextState();
    }

    private void setEditTextState() {
        search_title.setFocusable(true);
        search_title.setFocusableInTouchMode(true);
        search_title.requestFocus();
        // The Timer fires on a background thread after 300 ms, giving the focused field time to be
        // ready before the keyboard is asked for. Cancelling inside run ends the timer after its
        // single task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) search_title.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(search_title, 0);
                timer.cancel();
            }
        }, 300);
    }
}
