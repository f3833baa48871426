/*
 * Shows the details of one authorization order. The list entry passed in the "data" extra supplies
 * the record, system-account and auth-account ids that getData posts to the server. When the JSON
 * reply has result true and its data parses to an AuthoriOrderInfo, that object replaces
 * authoriOrderInfo and setData fills every text view from it. Tapping the order number copies it
 * to the clipboard, and tapping the contact link opens AboutUsActivity.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.AuthoriOrderInfo;
import com.example.kstxservice.entity.AuthoriOrderListEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

import org.xutils.http.HttpMethod;

public class AuthoriOrderActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;

    private TextView order_status;
    private TextView order_num;
    private TextView user_name;
    private TextView order_type;
    private TextView order_start_time;
    private TextView order_end_time;
    private TextView order_area;
    private TextView contact_our;


    AuthoriOrderListEntity authoriOrderListEntity;
    /**
     * Starts as an empty object and is replaced only by a successful parse, so setData never reads
     * a null info.
     */
    AuthoriOrderInfo authoriOrderInfo;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_authori_order);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        order_status = (TextView) findViewById(R.id.order_status);
        order_num = (TextView) findViewById(R.id.order_num);
        user_name = (TextView) findViewById(R.id.user_name);
        order_type = (TextView) findViewById(R.id.order_type);
        order_start_time = (TextView) findViewById(R.id.order_start_time);
        order_end_time = (TextView) findViewById(R.id.order_end_time);
        order_area = (TextView) findViewById(R.id.order_area);
        contact_our = (TextView) findViewById(R.id.contact_our);
    }

    @Override
    protected void initData() {
        // getData reads the three ids from this entry, so the caller must supply it.
        authoriOrderListEntity = getIntent().getParcelableExtra("data");
        authoriOrderInfo = new AuthoriOrderInfo();
        topBar.setTitle("订单信息");

    }

    @Override
    protected void addLisener() {
        contact_our.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMyActivity().startActivity(new Intent(getMyActivity(), AboutUsActivity.class));
            }
        });
        order_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies whatever text the view currently shows, so before the reply arrives it
                // copies the layout's initial text.
                StrUtil.copyToClipboard(getMyActivity(), null, order_num.getText().toString());
                MyToast.makeText(getMyActivity(), "订单号已复制，快去粘贴使用吧。", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }

    private void getData() {
        new MyRequest("http://www.service-host.example/appSubscriber/selectAuthMessage", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true)
                .setProgressMsg("获取中..").setOtherErrorShowMsg("获取失败")
                .addStringParameter("auth_record_id", authoriOrderListEntity.getAuth_record_id())
                .addStringParameter("sys_account_id", authoriOrderListEntity.getSys_account_id())
                .addStringParameter("auth_account_id", authoriOrderListEntity.getAuth_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        // A false result shows nothing here; only a true result with unparseable
                        // data triggers the failure toast below.
                        if (jsonObject.getBoolean("result")) {
                            AuthoriOrderInfo info = JSON.parseObject(jsonObject.getString("data"), AuthoriOrderInfo.class);
                            if (info != null) {
                                authoriOrderInfo = info;
                                setData();
                            } else {
                                MyToast.makeText(getMyActivity(), "获取失败", Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    private void setData() {
        // Status "1" means still booked; any other value, null included, shows completed. The
        // start and end times also show the booked text while the status is "1".
        order_status.setText("1".equals(authoriOrderInfo.getStatus()) ? "预订中" : "已完成");
        order_num.setText(StrUtil.getEmptyStrByNoEnter(authoriOrderInfo.getNumber()));
        user_name.setText(StrUtil.getEmptyStrByNoEnter(authoriOrderInfo.getName()));
        // Type "2" shows the buyout label; every other value shows the franchise label.
        order_type.setText("2".equals(authoriOrderInfo.getType()) ? "买断" : "加盟");
        order_start_time.setText("1".equals(authoriOrderInfo.getStatus()) ? "预订中"
                : StrUtil.getEmptyStr(authoriOrderInfo.getStart_time()));
        order_end_time.setText("1".equals(authoriOrderInfo.getStatus()) ? "预订中"
                : StrUtil.getEmptyStr(authoriOrderInfo.getEnd_time()));
        order_area.setText(getAreaStrByList());
    }

    /**
     * Joins the non-empty area names with "、", e.g. ["A", "", "B"] gives "A、B"; a null or empty
     * list gives "". The separator is one character, so a single deleteCharAt removes the trailing
     * one.
     */
    private String getAreaStrByList() {
        List<String> array = authoriOrderInfo.getAddress();
        StringBuffer bufferArea = new StringBuffer();
        if (array != null && array.size() > 0) {
            for (String str : array) {
                if (!StrUtil.isEmpty(str)) {
                    bufferArea.append(str).append("、");
                }
            }
        }

        if (bufferArea.length() > 0) {
            bufferArea.deleteCharAt(bufferArea.length() - 1);
        }
        return bufferArea.toString();
    }
}
