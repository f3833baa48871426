/*
 * Creates or edits one shipping address. The name, region, detail and phone fields are prefilled
 * from an optional parcelable in the intent. Tapping the region opens SelectAddressActivity, which
 * reports the picked region back by broadcast, and that result replaces the region text. Tapping
 * the top bar's right title runs checkData, then goAdd or goEdit depending on the isEdit extra.
 * Each save posts the form fields with the user id, parses the server's wrapped reply, broadcasts
 * the returned address and closes the screen.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.AddressCodeEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.ShippingAddresEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

public class CreateAndEditShoppingAddrActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private MyTopBar topBar;
    private EditText name_et;
    /**
     * Not editable: its text comes only from the incoming entity or the picker broadcast, and is
     * sent as base_addr.
     */
    private TextView address;
    private EditText address_detail;
    private EditText phone;


    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_and_edit_shopping_addr);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        name_et = (EditText) findViewById(R.id.name_et);
        address = (TextView) findViewById(R.id.address);
        address_detail = (EditText) findViewById(R.id.address_detail);
        phone = (EditText) findViewById(R.id.phone);
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void rightLayoutClick() {
                // checkData toasts the first failing field and returns false, so no request is
                // sent until the form passes.
                if (checkData()) {
                    // Edit mode posts to the update endpoint and also sends the stored entity's
                    // address_id.
                    if (isEdit) {
                        goEdit();
                    } else {
                        goAdd();
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Null when the intent carries no address, as when creating; the fields then stay empty.
        addresEntity = getMyIntent().getParcelableExtra(ShippingAddresEntity.getSimpleName());
        // Defaults to false, so a missing extra means create mode even if an entity was passed.
        isEdit = getMyIntent().getBooleanExtra("isEdit", false);
        topBar.setTitle(isEdit ? "编辑地址" : "新建地址");

        if (addresEntity != null) {
            name_et.setText(StrUtil.getEmptyStr(addresEntity.getUser_name()));
            address.setText(StrUtil.getEmptyStr(addresEntity.getBase_addr()));
            address_detail.setText(StrUtil.getEmptyStr(addresEntity.getDetail_addr()));
            phone.setText(StrUtil.getEmptyStr(addresEntity.getPhone()));
        }
    }




    @Override
    public void registerBroadCast() {
        // The filter action is this class's name, the same string passed as the
        // "BroadcastReceiver" extra in onClick, so the picker's reply reaches this receiver.
        addAutoIntentFilterAction(getMyClassName());
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                boolean isNeedRefresh = intent.getBooleanExtra("need_refresh", false);
                if (isNeedRefresh) {//如果需要刷新
                    AddressCodeEntity entity = intent.getParcelableExtra("data");
                    // An empty province code counts as no selection, and the current region text
                    // is kept.
                    if (entity != null && !StrUtil.isEmpty(entity.getProvince_code())) {
                        // The names are joined with no separator, so the label reads as one run of
                        // text.
                        address.setText(entity.getProvince_name() + entity.getCity_name() + entity.getCounty_name());
                    }
                }
            }
        });
    }

    @Override
    protected void addLisener() {
        address.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address:
                // Hides the soft keyboard before leaving, so it is not left open over the picker.
                ScreenUtil.hintKbTwo(getMyActivity());
                Intent intent = new Intent(getMyContext(), SelectAddressActivity.class);
                // The picker starts at the province step, as its title says; the type and code
                // values are passed through unchanged.
                intent.putExtra("type", "1");
                intent.putExtra("code", "0");
                intent.putExtra("title", "选择省份");
                intent.putExtra("BroadcastReceiver", getMyClassName());
                myStartActivity(intent);

                break;
        }
    }

    /**
     * Checks name, region, detail, then phone. Only the first empty or invalid field gets a toast.
     */
    boolean checkData(){
        boolean isOK = false;
        if(StrUtil.isEmpty(name_et.getText().toString().trim())){
            showToastShortTime("请填写收货人姓名");
        }else if(StrUtil.isEmpty(address.getText().toString().trim())){
            showToastShortTime("请选择收货地址");
        }else if(StrUtil.isEmpty(address_detail.getText().toString().trim())){
            showToastShortTime("请填写详细地址");
        }else if(StrUtil.isEmpty(phone.getText().toString().trim()) || !StrUtil.isPhoneNumber(phone.getText().toString())){
            showToastShortTime("请输入11位电话号码");
        }else{
            isOK = true;
        }

        return isOK;
    }


    /**
     * Field values are sent as typed, without trimming.
     */
    void goAdd() {
        new MyRequest("http://www.mallservice.example/appShopOrProduct/createShipAddress", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("保存失败..")
                .setProgressMsg("保存中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("user_name",name_et.getText().toString())
                .addStringParameter("phone", phone.getText().toString())
                .addStringParameter("base_addr", address.getText().toString())
                .addStringParameter("detail_addr", address_detail.getText().toString())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity entity = JSON.parseObject(s,ServerResultEntity.class);
                        // A true result carries the saved address as a JSON string in data, which
                        // is parsed a second time. A null parse shows a toast and keeps the screen
                        // open.
                        if(entity.isResult()){
                            ShippingAddresEntity entity1 = JSON.parseObject(entity.getData(),ShippingAddresEntity.class);
                            if(entity1 == null){
                                showToastShortTime("保存失败");
                            }else{
                                // Broadcasts the saved address with type "isAdd" before closing,
                                // so listeners receive the server's copy rather than the form
                                // text.
                                entity1.sendBoardcastByType(getMyContext(),"isAdd");
                                myFinish();
                            }
                        }else{
                            showToastShortTime("保存失败..");
                        }
                    }
                });
    }

    /**
     * Same flow as goAdd, but the broadcast type is "isEdit". It also reads addresEntity, which is
     * set only when the intent carried an address.
     */
    void goEdit() {
        new MyRequest("http://www.mallservice.example/appShopOrProduct/updateShipAddress", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("提交中..")
                .setProgressMsg("获取数据中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("user_name",name_et.getText().toString())
                .addStringParameter("phone", phone.getText().toString())
                .addStringParameter("base_addr", address.getText().toString())
                .addStringParameter("detail_addr", address_detail.getText().toString())
                .addStringParameter("address_id", addresEntity.getAddress_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity entity = JSON.parseObject(s,ServerResultEntity.class);
                        if(entity.isResult()){
                            ShippingAddresEntity entity1 = JSON.parseObject(entity.getData(),ShippingAddresEntity.class);
                            if(entity1 == null){
                                showToastShortTime("保存失败");
                            }else{
                                entity1.sendBoardcastByType(getMyContext(),"isEdit");
                                myFinish();
                            }
                        }else{
                            showToastShortTime("保存失败..");
                        }
                    }
                });
    }

    /**
     * Both fields are set once in initData and read later when saving.
     */
    private ShippingAddresEntity addresEntity;
    private boolean isEdit;
}
