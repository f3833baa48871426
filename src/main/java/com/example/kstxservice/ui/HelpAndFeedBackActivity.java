/*
 * Lists help or notice titles fetched from the server and opens a detail screen for a tapped
 * title. The "page" extra picks the source: the settings page loads the help-center list and also
 * shows the feedback row, while the personal-center page loads the notice list. Both requests
 * parse the same response shape into the shared list behind the adapter, so a successful fetch
 * replaces the rows in place. On back, the screen either returns to the main screen's MINE tab or
 * simply finishes, depending on the "is_need_skip" extra.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.HelpTitleListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.MemberRelationInfo.HelpListTitle;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HelpAndFeedBackActivity extends Activity {


    private MyTopBar topBar;
    private RelativeLayout feedback_rl;
    private ListView titleList;
    private List<HelpListTitle> list;
    private HelpTitleListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_feed_back);
        // The order matters: initData uses the views found by initView, and getListData needs the
        // list and adapter that initData creates.
        initView();
        initData();
        addListener();
        getListData();
        ScreenUtil.setFirstStatusBarBackground(this);
    }

    public void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        feedback_rl = (RelativeLayout) findViewById(R.id.feedback_rl);
        titleList = (ListView) findViewById(R.id.titleList);
    }

    public void initData() {
        topBar.setTitle(getIntent().getStringExtra("title"));
        list = new ArrayList<>();
        // The adapter wraps the same list object that the request callbacks clear and refill, so
        // notifyDataSetChanged is enough to show the new rows.
        adapter = new HelpTitleListAdapter(list, this,1);
        titleList.setAdapter(adapter);
        // A missing "page" extra reads as 0, and the feedback row stays hidden unless the value
        // equals Constants.SETACTIVITY.
        if (Constants.SETACTIVITY == getIntent().getIntExtra("page", 0)) {
            feedback_rl.setVisibility(View.VISIBLE);
        } else {
            feedback_rl.setVisibility(View.GONE);
        }


    }

    private void addListener() {
        titleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HelpAndFeedBackActivity.this, MesssageActivity.class);
                // The tapped HelpListTitle goes to the detail screen under "help"; position
                // indexes the same list the adapter shows.
                intent.putExtra("help", list.get(position));
                ScreenUtil.startActivity(HelpAndFeedBackActivity.this, intent, true, false);
            }
        });
        feedback_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtil.startActivity(HelpAndFeedBackActivity.this, FeedBackActivity.class, true, false);
            }
        });
    }

    public void getListData() {
        // These are two separate checks, not else-if. If "page" matches neither constant, no
        // request is made and the list stays empty.
        if (Constants.SETACTIVITY == getIntent().getIntExtra("page", 0)) {
            new MyRequest("http://www.app-host.example/appnotice/helpCenter", HttpMethod.GET, this)
                    .setOtherErrorShowMsg("获取失败..").setNeedProgressDialog(true).setProgressMsg("获取中..")
                    .execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    // If "result" is true but the data is empty or absent, the current rows are
                    // left untouched. If "result" is false, the server's "message" is shown
                    // instead.
                    if (jsonObject.getBoolean("result")) {
                        List<HelpListTitle> temp = JSON.parseArray(jsonObject.getString("data"), HelpListTitle.class);
                        if (temp != null && temp.size() > 0) {
                            list.clear();
                            list.addAll(temp);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        MyToast.makeText(HelpAndFeedBackActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    MyToast.makeText(HelpAndFeedBackActivity.this, "获取失败..", Toast.LENGTH_SHORT);
                    super.onError(ex, isOnCallback);
                }
            });
        }
        if (Constants.PERSONALCENTERFRAGMENT == getIntent().getIntExtra("page", 0)) {
            new MyRequest("http://www.app-host.example/appnotice/notice", HttpMethod.GET, this)
                    .setOtherErrorShowMsg("获取失败..").setNeedProgressDialog(true).setProgressMsg("获取中..")
                    .execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.getBoolean("result")) {
                        List<HelpListTitle> temp = JSON.parseArray(jsonObject.getString("data"), HelpListTitle.class);
                        if (temp != null && temp.size() > 0) {
                            list.clear();
                            list.addAll(temp);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        MyToast.makeText(HelpAndFeedBackActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    MyToast.makeText(HelpAndFeedBackActivity.this, "获取失败..", Toast.LENGTH_SHORT);
                    super.onError(ex, isOnCallback);
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onMyfinish();
    }

    private void onMyfinish() {
        // With "is_need_skip" set, the main activity is started on its MINE tab with search off
        // and an empty search title, and this one finishes. Otherwise ScreenUtil closes it.
        if (getIntent().getBooleanExtra("is_need_skip", false)) {
            Intent intent = new Intent(this, Main20190510Activity.class);
            intent.putExtra("is_need_search", false);
            intent.putExtra("search_title", "");
            intent.putExtra("ohther_position", Main20190510Activity.MINE);
            startActivity(intent);
            finish();
        } else {
            ScreenUtil.finishActivity(this, true);
        }
    }
}
