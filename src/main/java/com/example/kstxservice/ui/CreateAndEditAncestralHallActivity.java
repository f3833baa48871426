/*
 * Creates or edits an ancestral hall record: cover image, title, address, linked history museum
 * and a public or private share flag. Edit mode fills the views from the entity passed in the
 * intent; create mode starts from a new entity marked public. The cover goes through the photo
 * picker, onActivityResult and an upload whose success callback stores the returned path. Address
 * and museum choices come back as broadcasts handled in registerBroadCast. Saving runs checkData,
 * then posts to an insert or update endpoint, and a successful response is rebroadcast with
 * "isAdd" or "isEdit" before the screen closes. The ancestralHallEntity field is the state that
 * all these paths read and write.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.AddressCodeEntity;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import org.xutils.http.HttpMethod;

public class CreateAndEditAncestralHallActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private MyTopBar topBar;
    private ImageView cover_img;
    private EditText name_et;
    private TextView cover_tips;
    private TextView address_tv;
    private TextView history_museum_tv;
    private TextView share_public_tips;
    private TextView share_secret_tips;
    private View share_public_select;
    private View share_secret_select;
    /**
     * Read from the "isEdit" extra; it picks the title, the save endpoint and the "Action" value
     * sent in the final broadcast.
     */
    private boolean isEdit;
    /**
     * Holds the cover path, address, museum id and share flag between the picker, upload and
     * broadcast callbacks until save.
     */
    private AncestralHallEntity ancestralHallEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_and_edit_ancestral_hall);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        cover_img = findViewById(R.id.cover_img);
        name_et = findViewById(R.id.name_et);
        cover_tips = findViewById(R.id.cover_tips);
        address_tv = findViewById(R.id.address_tv);
        history_museum_tv = findViewById(R.id.history_museum_tv);
        share_public_tips = findViewById(R.id.share_public_tips);
        share_secret_tips = findViewById(R.id.share_secret_tips);
        share_public_select = findViewById(R.id.share_public_select);
        share_secret_select = findViewById(R.id.share_secret_select);

        // Only these five views get click handlers; cover_img and name_et have none.
        cover_tips.setOnClickListener(this);
        address_tv.setOnClickListener(this);
        history_museum_tv.setOnClickListener(this);
        share_public_tips.setOnClickListener(this);
        share_secret_tips.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        isEdit = getMyIntent().getBooleanExtra("isEdit",false);
        if(isEdit){
            // Edit mode fills the views only when the extra is present.
            ancestralHallEntity = getMyIntent().getParcelableExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
            if(ancestralHallEntity != null){
                // The stored cover path is appended to getQiNiuDomain() to build the image
                // address; the drawable is the placeholder.
                GlideUtil.setImg(cover_img,getMyContext(),getQiNiuDomain() + ancestralHallEntity.getCover_path()
                        ,R.drawable.note_addpictures_165);
                name_et.setText(ancestralHallEntity.getTitle());
                setAddress();
                setHistoruMuseum();
                // An edited hall with no stored share flag is treated as public.
                if(StrUtil.isEmpty(ancestralHallEntity.getShared_flg())){
                    ancestralHallEntity.setShared_flg(true);
                }
            }
        }else {
            ancestralHallEntity = new AncestralHallEntity();
            ancestralHallEntity.setShared_flg(true);
        }
        // Shows the share marker matching the flag set above.
        setShare();
        topBar.setRightTitleStr("保存");
        topBar.setTitle((isEdit ? "编辑" : "新建")+"祠堂");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                // checkData shows its own toast and returns false, so nothing is posted until a
                // cover exists and the name is non-blank.
                if(checkData()){
                    if(isEdit){
                        goEdit();
                    }else {
                        goAdd();
                    }
                }
            }
        });
    }
    /***
     * 设置地址
     */
    private void setAddress() {
        address_tv.setText(ancestralHallEntity.getAddress());
    }
    /***
     * 设置历史博物馆
     */
    private void setHistoruMuseum() {
        history_museum_tv.setText(ancestralHallEntity.getOfficial_history_name());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cover_tips: //封面点击事件
                // isNeedCrop is set before goToSelectPhoto so the shared picker crops the cover;
                // the picked file returns through onActivityResult.
                isNeedCrop = true;
                goToSelectPhoto(1);
                break;
            case R.id.address_tv:  //选择地址点击事件
                goToSelectAdress();
                break;
            case R.id.history_museum_tv: //选择史料馆
                goSelectHistoryMuseum();
                break;
            case R.id.share_public_tips:  //公开分享
                // Each share option sets the flag and redraws both markers, so the last tap wins.
                ancestralHallEntity.setShared_flg(true);
                setShare();
                break;
            case R.id.share_secret_tips:   //不公开分享
                ancestralHallEntity.setShared_flg(false);
                setShare();
                break;
        }
    }
    /***
     * 设置分享状态
     */
    private void setShare() {
        // Exactly one marker is visible at a time: the public one when isSharePublic is true,
        // otherwise the private one.
        if(ancestralHallEntity.isSharePublic()){
            share_public_select.setVisibility(View.VISIBLE);
            share_secret_select.setVisibility(View.GONE);
        }else {
            share_public_select.setVisibility(View.GONE);
            share_secret_select.setVisibility(View.VISIBLE);
        }
    }
    /****
     * 验证数据是否有误
     * @return true 数据没有错误 false 数据有误
     */
    private boolean checkData() {
        // The cover path is set only from the edit entity or by onFileUpdateSuccess, so a new hall
        // cannot save until an upload has finished.
        if(StrUtil.isEmpty(ancestralHallEntity.getCover_path())){
            showToastShortTime("请添加背景图片");
            return false;
        }
        // The name is trimmed only for this check; the requests send the untrimmed text.
        if(StrUtil.isEmpty(name_et.getText().toString().trim())){
            showToastShortTime("请输入祠堂名称");
            return false;
        }
        return true;
    }

    /**
     * 编辑祠堂
     */
    public void goEdit() {
        if(userIsNull(true)){
            return;
        }
        // Update is keyed by the entity's temple_id. The address is read from address_tv, which
        // setAddress keeps equal to the entity's address.
        MyRequest myRequest = new MyRequest("http://www.server.example/appTemple/updateTempleMessage",
                HttpMethod.POST,getMyActivity());
        myRequest.setNeedProgressDialog(true).setOtherErrorShowMsg("提交失败..").setProgressMsg("提交中..").addStringParameter("temple_id",ancestralHallEntity.getTemple_id())
                .addStringParameter("create_temple_sys_account_id",getUserID())
                .addStringParameter("shared_flg",ancestralHallEntity.getShared_flg())
                .addStringParameter("title",name_et.getText().toString())
                .addStringParameter("cover_path",ancestralHallEntity.getCover_path())
                .addStringParameter("address",address_tv.getText().toString())
                .addStringParameter("official_history_id",ancestralHallEntity.getOfficial_history_id())
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity entity = JSON.parseObject(s,ServerResultEntity.class);
                        showToastShortTime(entity.getMessage());
                        if(entity.isResult()){
                            // This local hides the field, so the broadcast carries the server's
                            // copy, not the entity edited on screen; a copy without a temple id is
                            // not broadcast and the screen stays open.
                            AncestralHallEntity ancestralHallEntity = JSON.parseObject(entity.getData(),AncestralHallEntity.class);
                            if(ancestralHallEntity != null && !StrUtil.isEmpty(ancestralHallEntity.getTemple_id())){
                                sendAncestralBoardcast(ancestralHallEntity);
                            }
                        }else {
                            // On a false result both the server message and this generic toast
                            // appear.
                            showToastShortTime("数据有误，提交失败");
                        }
                    }
                });
    }

    /**
     * 创建祠堂
     */
    public void goAdd() {
        if(userIsNull(true)){
            return;
        }
        // Same fields as the update minus temple_id, which the server assigns and returns in the
        // data payload.
        MyRequest request = new MyRequest("http://www.server.example/appTemple/insertTempleMessage",HttpMethod.POST,getMyActivity());
        request.setNeedProgressDialog(true).setOtherErrorShowMsg("提交失败..").setProgressMsg("提交中..").addStringParameter("create_temple_sys_account_id",getUserID())
                .addStringParameter("shared_flg",ancestralHallEntity.getShared_flg())
                .addStringParameter("title",name_et.getText().toString())
                .addStringParameter("cover_path",ancestralHallEntity.getCover_path())
                .addStringParameter("address",address_tv.getText().toString())
                .addStringParameter("official_history_id",ancestralHallEntity.getOfficial_history_id())
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity entity = JSON.parseObject(s,ServerResultEntity.class);
                        showToastShortTime(entity.getMessage());
                        if(entity.isResult()){
                            AncestralHallEntity ancestralHallEntity = JSON.parseObject(entity.getData(),AncestralHallEntity.class);
                            if(ancestralHallEntity != null && !StrUtil.isEmpty(ancestralHallEntity.getTemple_id())){
                                sendAncestralBoardcast(ancestralHallEntity);
                            }
                        }else {
                            showToastShortTime("数据有误，提交失败");
                        }
                    }
                });
    }
    /***
     * 发送广播更新祠堂
     */
    public void sendAncestralBoardcast(AncestralHallEntity ancestralHallEntity) {
        // Receivers get the entity with create type 1, under the action equal to the entity key,
        // with "Action" telling add from edit.
        ancestralHallEntity.setCurrentCreateType(1);
        Intent intent = new Intent();
        intent.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY,ancestralHallEntity);
        intent.putExtra("Action",isEdit ? "isEdit" : "isAdd");
        intent.setAction(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
        sendMyBroadCast(intent);
        // Closing after the broadcast ends the flow only on a successful, complete save.
        myFinish();
    }
    /*****
     * 去选择地址
     */
    public void goToSelectAdress(){
        // Opens the address picker at the province step with code "0" and asks it to reply on
        // "select_address_intentfilter", the action registerBroadCast listens for.
        Intent intent = new Intent(getMyContext(), SelectAddressActivity.class);
        intent.putExtra("type","1");
        intent.putExtra("code","0");
        intent.putExtra("title","选择省份");
        intent.putExtra("BroadcastReceiver","select_address_intentfilter");
        myStartActivity(intent);
    }
    /*****
     * 选择史料馆
     */
    public void goSelectHistoryMuseum(){
        // Opens the museum list in selection mode; the choice comes back as a
        // "history_museum_entity" broadcast, not as an activity result.
        Intent intent = new Intent(getMyContext(), MyHistoryMuseumListActivity.class);
        intent.putExtra("is_ancestralhall_select",true);
        myStartActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and any request code other than CHOOSE_REQUEST are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST: //拍照选择回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty selection leaves the cover unchanged.
                    if (selectList == null || selectList.size() <= 0) {
                        return;
                    }
                    /***
                     * 封面
                     */
                    setViewImgAndUpdateImgToQiNiu(ancestralHallEntity.getCover_path(), selectList.get(0).getCompressPath(),
                            cover_img, null,R.drawable.note_addpictures_165);
                    break;
            }
        }
    }

    @Override
    public void onFileUpdateSuccess(String msg, View view) {
        // Storing the uploaded path here is what lets checkData pass and what the save requests
        // send as cover_path.
        ancestralHallEntity.setCover_path(msg);
    }

    @Override
    protected void registerBroadCast() {
        // Both actions are added before the receiver is registered so that one receiver handles
        // both replies.
        addAutoIntentFilterAction("history_museum_entity");
        addAutoIntentFilterAction("select_address_intentfilter");
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface(){
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if("history_museum_entity".equals(intent.getAction())){
                    HistoryMuseumEntity entity = intent.getParcelableExtra("history_museum_entity");
                    // A museum without an id is ignored, leaving the previous choice in place.
                    if(entity!= null && !StrUtil.isEmpty(entity.getOfficial_history_id())){
                        ancestralHallEntity.setOfficial_history_id(entity.getOfficial_history_id());
                        ancestralHallEntity.setOfficial_history_name(entity.getOfficial_history_name());
                        setHistoruMuseum();
                    }
                }else if("select_address_intentfilter".equals(intent.getAction())){
                    AddressCodeEntity addressCodeEntity = intent.getParcelableExtra("data");
                    // Needs a province code. The three names are joined with no separator, so
                    // province "P", city "C" and county "X" give the address "PCX".
                    if (addressCodeEntity != null && !StrUtil.isEmpty(addressCodeEntity.getProvince_code())) {
                        ancestralHallEntity.setAddress(addressCodeEntity.getProvince_name() +
                                addressCodeEntity.getCity_name() + addressCodeEntity.getCounty_name());
                        setAddress();
                    }
                }
            }
        });
    }
}
