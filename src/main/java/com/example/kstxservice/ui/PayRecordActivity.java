/*
 * Shows the signed-in user's payment records in a ListView, loaded by one request. initData binds
 * the adapter to the shared list. executeMoreMethod first requires a logged-in user and closes the
 * page otherwise. It then asks for records from offset 0 with a limit of 100, with no further
 * paging.
 */
package com.example.kstxservice.ui;

import android.widget.ListView;

import com.example.kstxservice.adapter.PayRecordListAdapter;
import com.example.kstxservice.entity.PayRecordEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ListUtil;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付记录
 */
public class PayRecordActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private ListView listView;
    /**
     * Backing list handed to the adapter in initData. The same instance is passed to
     * ListUtil.refill together with the response.
     */
    private List<PayRecordEntity> list = new ArrayList<>();
    private PayRecordListAdapter adapter;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_pay_record);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initData() {
        topBar.setTitle("支付记录");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        adapter = new PayRecordListAdapter(getMyContext(), list);
        listView.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        // When userIsNull(true) returns true, the page closes before any request is sent.
        if (userIsNull(true)) {
            myFinish();
            return;
        }
        new MyRequest("https://www.service.example/appWeiXin/selectOrder", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("获取数据中..").setOtherErrorShowMsg("获取支付记录失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("limitStart", "0")
                .addStringParameter("limit", "100")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The toast follows refill's return value. The adapter is notified in
                        // either case, so the rows always match whatever the list holds
                        // afterwards.
                        if (ListUtil.refill(list, result, PayRecordEntity.class)) {
                            showToastShortTime("暂无支付记录");
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
