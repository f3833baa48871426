/*
 * Shows one level of a province, city and county picker, loading the entries for a parent code and
 * level type from the server. Picking a province or city records it in an AddressCodeEntity and
 * starts getMyClass for the next level. The entity, the buy-mode flag and the broadcast action are
 * passed along with it. Picking a county sends the filled entity by broadcast and closes the
 * chain. Each level that opens another registers itself in MyApplication.mapHashCodeNeedDestory
 * under its hashCode, and onBackPage removes that entry when the user backs out.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.QueryAddressRecyclerListAdater;
import com.example.kstxservice.entity.AddressCodeEntity;
import com.example.kstxservice.entity.QueryAddressEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;

public class SelectAddressActivity extends BaseAppCompatActivity {


    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;

    /**
     * Builds up the chosen names and codes across levels. It arrives through the data extra and
     * starts empty when that extra is absent.
     */
    private AddressCodeEntity addressCodeEntity;
    private QueryAddressRecyclerListAdater adapter;
    private List<QueryAddressEntity> list;
    //省 type为1
    //市 type 为2
    //区 type 为3
    private String type = "1";
    /**
     * The parent code sent with the query. initData replaces both this and type with the intent's
     * extras.
     */
    private String code = "0";
    /**
     * When true, a county whose ifBuy is 1 cannot be chosen.
     */
    private boolean is_need_buy_mode;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_select_address);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        addressCodeEntity = intent.getParcelableExtra("data");
        is_need_buy_mode = intent.getBooleanExtra("isNeedBuyMode", false);
        if (addressCodeEntity == null) {
            addressCodeEntity = new AddressCodeEntity();
        }
        // The caller supplies the level and parent code for each screen, such as type 2 with a
        // province's code.
        type = intent.getStringExtra("type");
        code = intent.getStringExtra("code");
        String title = intent.getStringExtra("title");
        topBar.setTitle(title);
    }

    @Override
    protected void addLisener() {

    }

    @Override
    protected void executeMoreMethod() {
        // The adapter is set up before getData, so the response callback has a list and adapter to
        // fill.
        setRecyclerViewAdapter();
        getData();
    }

    private void setRecyclerViewAdapter() {
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                recycler.setPullLoadMoreCompleted();
            }
        });
        // Pulling is switched off both ways, because each level is loaded as one complete list.
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(false);
        list = new ArrayList<>();
        adapter = new QueryAddressRecyclerListAdater(getMyActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int positon) {
                QueryAddressEntity entity = list.get(positon);
                // Levels 1 and 2 take the same steps with the next type. The tapped entry's code
                // becomes the parent code and its name the next title.
                if ("1".equals(type)) {
                    addressCodeEntity.setProvince_code(entity.getCode());
                    addressCodeEntity.setProvince_name(entity.getAddress());
                    Intent intent = new Intent(getMyActivity(), getMyClass());
                    intent.putExtra("type", "2");
                    intent.putExtra("code", entity.getCode());
                    intent.putExtra("title", entity.getAddress());
                    intent.putExtra("data", addressCodeEntity);
                    intent.putExtra("isNeedBuyMode", is_need_buy_mode);
                    // The broadcast action is copied from this screen's own intent, so the county
                    // level still knows which action to send on.
                    intent.putExtra("BroadcastReceiver", getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));
                    // Before the next level starts, this screen is put in the shared map under its
                    // hashCode as a string.
                    MyApplication.mapHashCodeNeedDestory.put(String.valueOf(getMyActivity().hashCode()), getMyActivity());
                    getMyActivity().startActivity(intent);
                }
                if ("2".equals(type)) {
                    addressCodeEntity.setCity_code(entity.getCode());
                    addressCodeEntity.setCity_name(entity.getAddress());
                    Intent intent = new Intent(getMyActivity(), getMyClass());
                    intent.putExtra("type", "3");
                    intent.putExtra("code", entity.getCode());
                    intent.putExtra("title", entity.getAddress());
                    intent.putExtra("data", addressCodeEntity);
                    intent.putExtra("isNeedBuyMode", is_need_buy_mode);
                    intent.putExtra("BroadcastReceiver", getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));
                    MyApplication.mapHashCodeNeedDestory.put(String.valueOf(getMyActivity().hashCode()), getMyActivity());
                    getMyActivity().startActivity(intent);
                }
                if ("3".equals(type)) {
                    // A county with ifBuy 1 is refused only in buy mode; otherwise it completes
                    // the address.
                    if ("1".equals(entity.getIfBuy()) && is_need_buy_mode) {
                        showToastLongTime("该地区已被买断，请重新选择");
                    } else {
                        addressCodeEntity.setCounty_code(entity.getCode());
                        addressCodeEntity.setCounty_name(entity.getAddress());
                        Intent intent = new Intent();
                        // The result goes out on the action handed down from the first level, with
                        // need_refresh true and the full entity. MyApplication.finishHashActivity
                        // then runs before this screen finishes itself.
                        intent.setAction(getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));
                        intent.putExtra("need_refresh", true);
                        intent.putExtra("data", addressCodeEntity);
                        sendMyBroadCast(intent);
                        MyApplication.finishHashActivity();
                        getMyActivity().finish();
                    }
                }

            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        onBackPage();
    }

    private void onBackPage() {
        // Only this screen's own entry is removed. The loop breaks right after removing it, so the
        // iterator is not advanced over the changed map.
        for (Map.Entry<String, Activity> entiy : MyApplication.mapHashCodeNeedDestory.entrySet()) {
            if (String.valueOf(getMyActivity().hashCode()).equals(entiy.getKey())) {
                MyApplication.mapHashCodeNeedDestory.remove(entiy.getKey());
                break;
            }
        }
        getMyActivity().finish();
    }

    private void getData() {
        new MyRequest("http://www.app-service.example/appSubscriber/selectProvinceOrCityDistrictOrCountyCode", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("code", code)
                .addStringParameter("type", type)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String json) {
                        JSONObject jsonData = JSON.parseObject(json);
                        // A false result leaves the list as it was; a true one replaces it
                        // wholesale.
                        if (jsonData.getBoolean("result")) {
                            List<QueryAddressEntity> listData = JSON.parseArray(jsonData.getString("data"), QueryAddressEntity.class);
                            list.clear();
                            list.addAll(listData);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }
}
