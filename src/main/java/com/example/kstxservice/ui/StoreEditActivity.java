/*
 * Edits a shop's name, description and open or closed status, then posts them to the server.
 * initData fills the fields from the StoreEntity extra. The status row opens a bottom menu that
 * writes the new status code into that same entity, and save sends the current text fields plus
 * the entity's status. On success the shop data the server returns is broadcast with "isEdit" and
 * the screen closes. Without an entity, the status row is disabled and save refuses to run.
 */
package com.example.kstxservice.ui;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.R;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.shopEntity.StoreEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class StoreEditActivity extends BaseAppCompatActivity implements View.OnClickListener{

    private MyTopBar topBar;
    private EditText name_et,desc_et;
    private StoreEntity storeEntity;
    private ConstraintLayout shop_status_cl;
    private TextView shop_status_tv;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_shop_edit);
    }

    @Override
    protected void initView() {
        topBar=(MyTopBar)findViewById(R.id.topBar);
        // The right title acts as the save button; it closes the keyboard before sending.
        topBar.setTitle("编辑");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
            @Override
            public void rightLayoutClick() {
                closeKeyBoard();
                save();
            }
        });
        name_et=(EditText)findViewById(R.id.name_et);
        desc_et=(EditText)findViewById(R.id.desc_et);
        shop_status_cl=(ConstraintLayout)findViewById(R.id.shop_status_cl);
        shop_status_tv=(TextView)findViewById(R.id.shop_status_tv);

    }

    @Override
    protected void initData() {
        // The entity is read from an extra keyed by StoreEntity.getSimpleName(); the status text
        // comes from the entity's getStatusStr.
        storeEntity=getMyIntent().getParcelableExtra(StoreEntity.getSimpleName());
        if(storeEntity!=null){
            //给各种数据赋值
            name_et.setText(StrUtil.getUnknownStr(storeEntity.getShop_name()));
            desc_et.setText(StrUtil.getUnknownStr(storeEntity.getShop_desc()));
            shop_status_tv.setText(storeEntity.getStatusStr());

        }else {
            // Disabling the row when there is no entity keeps the status picker from writing into
            // a null entity.
            shop_status_cl.setEnabled(false);
        }
    }

    @Override
    protected void addLisener() {
        shop_status_cl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shop_status_cl://状态
                // While the shop is under audit, its status cannot be changed and only a toast is
                // shown.
                if(storeEntity!=null&&storeEntity.isAudit()){
                    showToastShortTime("商铺正在审核中，无法更改状态");
                }else{
                    closeKeyBoard();
                    chooseProductStatus();
                }
                break;
        }
    }

    /**
     * 选择商铺状态，营业中or停业中
     */
    void chooseProductStatus(){

        BottomMenuListPopupWindow popupWindow=new BottomMenuListPopupWindow();
        final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList=new ArrayList<>();
        itemList.add(popupWindow.new BottomMenuEntity("营业中"));
        itemList.add(popupWindow.new BottomMenuEntity("停业中"));
        popupWindow.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                String value=itemList.get(position).getTitle();
                if(value.equals("营业中")){
                    storeEntity.setStatus("2");
                    shop_status_tv.setText(storeEntity.getStatusStr());
                }else if(value.equals("停业中")){
                    storeEntity.setStatus("3");
                    shop_status_tv.setText(storeEntity.getStatusStr());
                }
            }
        },null);
    }

    /**
     * 保存数据
     */
    void save(){
        // Without an entity there is no shop_id or status to send, so the request is skipped.
        if(storeEntity==null){
            showToastShortTime("数据有误，无法保存");
            return;
        }

        MyRequest request=new MyRequest("http://www.service-host.example/appShopOrProduct/updateShop",
                HttpMethod.POST,getMyActivity());
        // Sends the user id, the entity's simple_shop_id, the current text of both fields (which
        // may differ from the loaded values) and the status chosen in the menu or the original
        // status.
        request.setNeedProgressDialog(true).setOtherErrorShowMsg("保存失败")
                .setProgressMsg("保存中..")
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("shop_id",storeEntity.getSimple_shop_id())
                .addStringParameter("shop_name",name_et.getText().toString())
                .addStringParameter("shop_desc",desc_et.getText().toString())
                .addStringParameter("status",storeEntity.getStatus())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The server message is always shown. When result is true, the returned
                        // data must parse into a StoreEntity; that object is broadcast with
                        // "isEdit" before the screen closes. Otherwise the screen stays open with
                        // an error toast.
                        ServerResultEntity serverResultEntity= JSON.parseObject(result,ServerResultEntity.class);
                        showToastShortTime(serverResultEntity.getMessage());
                        if(serverResultEntity.isResult()){
                            StoreEntity entity1=JSON.parseObject(serverResultEntity.getData(),StoreEntity.class);
                            if(entity1!=null){
                                entity1.sendBroadcast(getMyContext(),"isEdit");
                                myFinish();
                            }else {
                                showToastShortTime("数据有误，保存失败");
                            }
                        }
                    }
                });
    }
}
