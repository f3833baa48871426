/*
 * Collects county-level regions for a buyout authorisation order and submits them together with
 * the applicant details passed in by the previous screen. Tapping the title row opens
 * SelectAddressActivity at the province step and passes this class's simple name. The chosen
 * region comes back as a broadcast and is added to the list unless its county code is already
 * there. The save button in the top bar runs verifyData and then saveData. saveData posts the
 * applicant fields, the account id of the user read from the local database in onResume, and the
 * whole list as JSON. On a successful reply it opens AuthoriOrderActivity with the returned order
 * and closes this page.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.AddAddressRecyclerListAdater;
import com.example.kstxservice.entity.AddressCodeEntity;
import com.example.kstxservice.entity.AuthoriApplyEntity;
import com.example.kstxservice.entity.AuthoriOrderListEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;

public class AddAddressActivity extends BaseAppCompatActivity {


    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private AddAddressRecyclerListAdater adapter;

    /**
     * The adapter, the delete handler and the broadcast handler all share this one instance.
     * Replacing it would leave the adapter showing a stale list. Entries added through the
     * broadcast have distinct county codes.
     */
    private List<AddressCodeEntity> list;

    /**
     * Read from the data extra and dereferenced without a null check in verifyData and saveData,
     * so callers must supply it.
     */
    private AuthoriApplyEntity authoriApplyEntity;
    /**
     * Not used here except to forward it unchanged to the region selection screen.
     */
    private boolean is_need_buy_mode;
    private RelativeLayout select_title_rl;

    /**
     * Reloaded from the database in every onResume, so saveData sends the most recently stored
     * account.
     */
    public UserEntity user;//用户
    public FamilyLiteOrm mDatabase;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_add_address);
    }

    @Override
    protected void initView() {
        topBar= (MyTopBar) findViewById(R.id.topBar);
        recycler= (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        select_title_rl = (RelativeLayout) findViewById(R.id.select_title_rl);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        authoriApplyEntity = intent.getParcelableExtra("data");
        is_need_buy_mode = intent.getBooleanExtra("isNeedBuyMode", false);
        // Opened here and closed in onDestroy; onResume reads from it.
        mDatabase = new FamilyLiteOrm(this,"User.db");
        topBar.setTitle("选择买断区域");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
            @Override
            public void leftLayoutClick() {
                onBackPage();
            }
            @Override
            public void rightLayoutClick() {
                // Saving only happens after every required field and at least one region pass.
                if(verifyData()){
                    saveData();
                }
            }
        });
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        // A single-column grid gives a plain vertical list.
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }
            @Override
            public void onLoadMore() {
                // All items are local and there is nothing more to load, so the loading state is
                // cleared at once.
                recycler.setPullLoadMoreCompleted();
            }
        });
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(false);
        list = new ArrayList<>();
        adapter = new AddAddressRecyclerListAdater(getMyActivity(),list);
        adapter.setDeleteViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // The position comes from the adapter's delete view; removing from the shared list
                // and then notifying keeps the rows in step.
                list.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        recycler.setAdapter(adapter);
    }

    private boolean verifyData() {
        // Stops before the field checks when userIsNull(true) reports true.
        if(userIsNull(true)){
            return false;
        }
        // The checks run in order and the first empty field shows its own toast. Email and address
        // are sent but not required.
        if(StrUtil.isEmpty(authoriApplyEntity.getName())){
            MyToast.makeText(getMyActivity(),"请填写联系人姓名",Toast.LENGTH_SHORT);
            return false;
        }else if(StrUtil.isEmpty(authoriApplyEntity.getPhone())){
            MyToast.makeText(getMyActivity(),"请填写联系人电话",Toast.LENGTH_SHORT);
            return false;
        }else if(StrUtil.isEmpty(authoriApplyEntity.getIdCardNum())){
            MyToast.makeText(getMyActivity(),"请填写身份证号",Toast.LENGTH_SHORT);
            return false;
        }else if(StrUtil.isEmpty(authoriApplyEntity.getIdCardFrontUrl())){
            MyToast.makeText(getMyActivity(),"请添加身份证正面照",Toast.LENGTH_SHORT);
            return false;
        }else if(StrUtil.isEmpty(authoriApplyEntity.getIdCardBackUrl())){
            MyToast.makeText(getMyActivity(),"请添加身份证背面照",Toast.LENGTH_SHORT);
            return false;
        }else if(list==null||list.size()==0){
            MyToast.makeText(getMyActivity(),"请至少选择一个省市县区域",Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override
    protected void addLisener() {
        select_title_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getMyActivity(), SelectAddressActivity.class);
                // Starts the selection with type 1, code 0 and an empty entity, under the province
                // title.
                intent.putExtra("type", "1");
                intent.putExtra("code", "0");
                intent.putExtra("title", "选择省份");
                intent.putExtra("data", new AddressCodeEntity());
                intent.putExtra("BroadcastReceiver", getMyActivity().getClass().getSimpleName());
                // Forwards the buy-mode flag received by this screen.
                intent.putExtra("isNeedBuyMode", is_need_buy_mode);
                getMyActivity().startActivity(intent);
            }
        });
    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Broadcasts without need_refresh set to true are ignored.
                boolean need_refresh = intent.getBooleanExtra("need_refresh", false);
                if (need_refresh) {
                    AddressCodeEntity entity = intent.getParcelableExtra("data");
                    // Entities with no county code are dropped, so only complete county selections
                    // are stored.
                    if (entity != null && !StrUtil.isEmpty(entity.getCounty_code())) {
                        // Linear scan by county code. For example, picking the same county twice
                        // shows the duplicate toast and leaves the list size unchanged.
                        for (AddressCodeEntity code : list) {
                            if (entity.getCounty_code().equals(code.getCounty_code())) {
                                MyToast.makeText(getMyActivity(), "请勿重复选择", Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                        list.add(entity);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void executeMoreMethod() {

    }

    /**
     * Assumes verifyData has passed, so user is not null.
     */
    private void saveData() {
        MyRequest request = null;
        request = new MyRequest("http://www.app-service.example/appSubscriber/insertSubscriberMessage", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("保存中..").setOtherErrorShowMsg("保存失败")
                .addStringParameter("name", authoriApplyEntity.getName())
                .addStringParameter("phone", authoriApplyEntity.getPhone())
                .addStringParameter("email", authoriApplyEntity.getEmail())
                .addStringParameter("address", authoriApplyEntity.getAddress())
                .addStringParameter("id_card", authoriApplyEntity.getIdCardNum())
                .addStringParameter("id_card_front", authoriApplyEntity.getIdCardFrontUrl())
                .addStringParameter("id_card_back", authoriApplyEntity.getIdCardBackUrl())
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("type", "2")
                .addStringParameter("code", JSON.toJSONString(list))
                ;
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                JSONObject obj = JSON.parseObject(json);
                if(obj.getBoolean("result")){
                    // The success toast is shown before the returned order is checked for null.
                    showToastShortTime("订单已提交,请等待工作人员会24小时内致电确认");
                    AuthoriOrderListEntity data = JSON.parseObject(obj.getString("data"), AuthoriOrderListEntity.class);
                    if(data!=null){
                        Intent intent = new Intent(getMyActivity(), AuthoriOrderActivity.class);
                        intent.putExtra("data",data);
                        getMyActivity().startActivity(intent);
                        MyApplication.finishActivity();
                        // This page closes only after the order screen has been started with the
                        // parsed entity.
                        getMyActivity().finish();
                    }
                    else{
                        MyToast.makeText(getMyActivity(),"保存失败",Toast.LENGTH_SHORT);
                    }
                }else{
                    showToastShortTime("保存失败");
                }
            }
            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after every outcome and clears any loading state on the recycler.
                recycler.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the top bar's left button.
        onBackPage();
    }

    /**
     * Removes the entry for this activity from MyApplication.mapNeedDestory, keyed by the string
     * form of its hashCode, and then finishes.
     */
    private void onBackPage() {
        for (Map.Entry<String, Activity> entry : MyApplication.mapNeedDestory.entrySet()) {
            if(String.valueOf(getMyActivity().hashCode()).equals(entry.getKey())){
                MyApplication.mapNeedDestory.remove(entry.getKey());
                // Iteration stops right after the removal, so the loop never advances over a map
                // it has just changed.
                break;
            }
        }
        getMyActivity().finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //数据库操作
        user=mDatabase.getUser(UserEntity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //数据库销毁
        if(mDatabase!=null){
            mDatabase.closeDB();
        }
    }
}
