/*
 * Lists the user's books from the server in a pull-to-refresh list, and tapping a row opens
 * OralDetailActivity with that book's title and id. onCreate finds the views, creates the list,
 * loads the stored user from a local database, attaches the adapter, and requests the books. A
 * pull-down refresh reruns the request after a short delay and records the refresh time under the
 * key "3". A status text and a create button reflect the loading, empty and failure states.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.AbsListViewBaseActivity;
import com.example.kstxservice.adapter.MyOralHistoriesListAdapter;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.example.kstxservice.pulltorefresh.RefreshTime;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.viewutils.ImageLoaderOpetions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.http.HttpMethod;

public class MyOralHistoriesActivity extends AbsListViewBaseActivity implements
        PullToRefreshSwipeMenuListView.IXListViewListener {

    private MyOralHistoriesListAdapter adapter;
    private List<EbookcasesEntity> list;
    private Button create_new;
    private Handler handler = new Handler();
    private TextView msg;

    FamilyLiteOrm mDatabase;
    /**
     * Read from the local "User.db" database in onCreate; getMyBookList uses its account id, so it
     * must be loaded before that request runs.
     */
    public UserEntity user;
    private MyTopBar topBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_oral_histories);
        initView();
        initData();
        // The user is loaded here, after initView and initData but before getMyBookList at the end
        // of onCreate, which dereferences it.
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);
        msg.setText("正在获取书籍..");
        msg.setVisibility(View.VISIBLE);
        create_new.setVisibility(View.GONE);
        // The footer is added before setAdapter, which older ListView versions require for header
        // and footer views.
        mListView.addFooterView(new View(this));
        setListViewPullRefreshProperty();
        adapter = new MyOralHistoriesListAdapter(this, list, new ImageLoaderOpetions().getListViewImageOptions());
        mListView.setAdapter(adapter);
        addListener();
        getMyBookList();
        ScreenUtil.setFirstStatusBarBackground(this);
    }

    public void addListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent(MyOralHistoriesActivity.this,
                        OralDetailActivity.class);
                // Subtracts one from the ListView position to get the data index, matching a
                // single row placed ahead of the books.
                intent.putExtra("title", list.get(position - 1).getEbook_title());
                intent.putExtra("ebook_id", list.get(position - 1).getEbook_id());
                startActivity(intent);
            }
        });
    }

    private void initView() {
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.my_oral_histories);
        msg = (TextView) findViewById(R.id.mes_text);
        create_new = (Button) findViewById(R.id.create_new);
        topBar = (MyTopBar) findViewById(R.id.topBar);
    }

    private void initData() {
        list = new ArrayList<EbookcasesEntity>();
        topBar.setTitle("我的书籍");
    }
    public void setMFooterView() {
        // Hides the load-more footer, even though pull-to-load is enabled in
        // setListViewPullRefreshProperty.
        mListView.setMFooterViewHide();

    }
    /**
     * Enables both pull directions, routes their callbacks to this activity, and then hides the
     * footer.
     */
    private void setListViewPullRefreshProperty() {
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        setMFooterView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_oral_histories, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further effect.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    public void getMyBookList() {
        // Sends the user's account id with no progress dialog; the status text set in onCreate
        // serves as the loading indicator.
        new MyRequest("http://www.app-server.example/appuserbook/userbook", HttpMethod.POST, this)
                .setNeedProgressDialog(false).setOtherErrorShowMsg("书籍获取失败")
                .addStringParameter("account_id", user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        JSONObject obj = JSON.parseObject(s);
                        // A true result replaces the list; a false result keeps the old rows and
                        // shows a pull-to-retry message.
                        if (obj.getBoolean("result")) {
                            List<EbookcasesEntity> getlist = JSON.parseArray(obj.getString("data"), EbookcasesEntity.class);
                            if (getlist != null && getlist.size() > 0) {
                                list.clear();
                                list.addAll(getlist);
                                adapter.notifyDataSetChanged();
                                msg.setVisibility(View.GONE);
                            } else {
                                // An empty book list clears the rows and shows the create button
                                // instead of a message.
                                list.clear();
                                adapter.notifyDataSetChanged();
                                msg.setVisibility(View.GONE);
                                create_new.setVisibility(View.VISIBLE);
                            }
                        } else {
                            create_new.setVisibility(View.GONE);
                            msg.setText("获取书籍失败,下拉再次刷新");
                            msg.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // Transport errors show their own retry text and hide the create button.
                        msg.setText("获取口述失败,下拉再次刷新");
                        msg.setVisibility(View.VISIBLE);
                        create_new.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Both indicators are stopped, because either a pull-down refresh or the
                        // initial load may have started this request.
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                    }
                });
    }

    /**
     * Only create_new is handled, and it shows a toast saying books are created on the PC side.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_new:
                MyToast.makeText(getApplicationContext(), "pc端创建", Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Runs the reload 500 ms after the pull so the refresh header is visible before the
        // request starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(), "3"));
                onLoad();
            }
        }, 500);
    }

    /**
     * Shows the previously stored refresh time and starts the request, then stores the current
     * time as "MM-dd HH:mm" under key "3" and displays it. The stored time is recorded when the
     * request is sent, not when the data arrives.
     */
    private void onLoad() {
        mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(), "3"));
        getMyBookList();
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MM-dd HH:mm", Locale.getDefault());
        RefreshTime.setRefreshTime(
                getApplicationContext(),
                dateFormat.format(new Date()), "3");
        mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(), "3"));

    }

    @Override
    public void onLoadMore() {

    }
}
