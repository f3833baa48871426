/*
 * Edits a company account's profile: it fills the form from the logged-in user, lets the user pick
 * a new avatar and an address, and posts every field to the server. The avatar comes from the
 * picture picker and is uploaded to QiNiu through the base class. Its returned path then replaces
 * userImgUrl in onFileUpdateSuccess. The address is chosen in SelectAddressActivity, and the
 * broadcast registered here writes the result back into addressCodeEntity and the address label.
 * Saving sends the current form plus unchanged fields from the stored user; on success it
 * re-broadcasts the login and closes the page.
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
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import org.xutils.http.HttpMethod;

public class CompanyUserInfoEditActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private ImageView img;
    private TextView change_img;
    private TextView address;
    private EditText name_et;
    private EditText address_detail;
    private EditText phone_company;
    private EditText desc;


    /**
     * QiNiu path of the avatar sent on save, kept without the domain prefix that initData adds
     * only for display; it starts as the stored image and is replaced once a new upload succeeds.
     */
    private String userImgUrl;
    /**
     * Province, city and county codes sent on save, seeded from the stored user and replaced as a
     * whole by the address picker's broadcast.
     */
    AddressCodeEntity addressCodeEntity;

    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPageInFullScreent();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_company_user_info_edit);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("我的资料");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                // The right-hand title labelled as save is the only trigger for goSaveUser.
                goSaveUser();
            }
        });

        img = (ImageView) findViewById(R.id.img);
        change_img = (TextView) findViewById(R.id.change_img);
        address = (TextView) findViewById(R.id.address);

        name_et = (EditText) findViewById(R.id.name_et);
        address_detail = (EditText) findViewById(R.id.address_detail);
        phone_company = (EditText) findViewById(R.id.phone_company);

        desc = (EditText) findViewById(R.id.desc);

    }

    @Override
    protected void initData() {
        // With no logged-in user the page closes instead of filling the form, so none of the else
        // branch runs.
        if (userIsNull(true)) {
            myFinish();
        } else {

            // The stored image is a path relative to the QiNiu domain, so the domain is prefixed
            // here for loading only.
            GlideUtil.setImg(img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + getUserImg(), R.drawable.history_museum_996_747);
            name_et.setText(getUser_2().getUsername());

            // The label shows the stored birth_place text, and saving sends the label's text back
            // as birth_place, whether it is this stored text or a newly picked address.
            address.setText(getUser_2().getBirth_place());
            address_detail.setText(getUser_2().getSys_account_addr());
            phone_company.setText(getUser_2().getCompany_phone());
            desc.setText(getUser_2().getSys_desc());

            // A fresh entity holds only the three codes; the names stay unset until the picker
            // returns a full entity.
            addressCodeEntity = new AddressCodeEntity();
            addressCodeEntity.setProvince_code(getUser_2().getProvince_code());
            addressCodeEntity.setCity_code(getUser_2().getCity_code());
            addressCodeEntity.setCounty_code(getUser_2().getCounty_code());

            userImgUrl = getUserImg();


        }
    }

    @Override
    protected void addLisener() {

        change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Crop is switched on before the picker opens, and one image is requested because
                // only one avatar is kept.
                setNeedCrop(true);
                goToSelectPhoto(1);
            }
        });


        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenUtil.hintKbTwo(getMyActivity());
                // The current codes travel as data, and getMyClassName() goes in the
                // BroadcastReceiver extra, the same string registerBroadCast listens on, so the
                // chosen address returns through that broadcast rather than onActivityResult.
                Intent intent = new Intent(getMyContext(), SelectAddressActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("code", "0");
                intent.putExtra("title", "选择省份");
                intent.putExtra("data", addressCodeEntity);
                intent.putExtra("BroadcastReceiver", getMyClassName());
                myStartActivity(intent);
            }
        });

    }

    public void goSaveUser() {

        // username and nickname both come from the single name field. sex, birthday and email are
        // resent unchanged from the stored user, livenow is fixed at 0, and dday and dpostion are
        // sent empty.
        new MyRequest("http://www.service-host.example/appuseredit/useredit", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("保存中..").setOtherErrorShowMsg("保存失败")
                .addStringParameter("username", name_et.getText().toString())
                .addStringParameter("nickname", name_et.getText().toString())
                .addStringParameter("sys_desc", desc.getText().toString())

                .addStringParameter("sex", getUser_2().getSex())
                .addStringParameter("user_img", userImgUrl)
                .addStringParameter("livenow", "0")
                .addStringParameter("birthday", getUser_2().getBirthday())
                .addStringParameter("dday", "")
                .addStringParameter("birth_place", address.getText().toString())
                .addStringParameter("dpostion", "")
                .addStringParameter("sys_account_email", getUser_2().getSys_account_email())
                .addStringParameter("account_id", getUserID())
                .addStringParameter("province_code", addressCodeEntity.getProvince_code())
                .addStringParameter("city_code", addressCodeEntity.getCity_code())
                .addStringParameter("county_code", addressCodeEntity.getCounty_code())
                .addStringParameter("user_type", getUserTypeStr())

                .addStringParameter("company_phone", phone_company.getText().toString())
                .addStringParameter("sys_account_addr", address_detail.getText().toString())


                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        // The server message is shown whether or not the save succeeded.
                        showToastShortTime(serverResultEntity.getMessage());
                        if (serverResultEntity.isResult()) {

                            // data carries the updated user. Only when it parses to a non-null
                            // user is the login re-broadcast with it and the page closed;
                            // otherwise the page stays open.
                            UserEntity userEntity = JSON.parseObject(serverResultEntity.getData(), UserEntity.class);
                            if (userEntity != null) {

                                UserEntity.sendLogin(userEntity, getMyContext());
                                myFinish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showToastShortTime("保存失败");
                    }
                });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:

                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 图片、视频、音频选择结果回调
                    if (selectList == null || selectList.size() <= 0) {
                        // An empty selection leaves the current avatar and userImgUrl untouched.
                        return;
                    } else {
                        // Only the first result's compressed file is used, handed over together
                        // with the current userImgUrl; the new QiNiu path arrives later through
                        // onFileUpdateSuccess.
                        setViewImgAndUpdateImgToQiNiu(userImgUrl, selectList.get(0).getCompressPath(), img, null, R.drawable.history_museum_996_747);

                    }
                    break;
            }
        }
    }

    @Override
    public void onFileUpdateSuccess(String qiNiuPathFinalStr, View contextView) {
        // A save made before this callback still sends the previous path; after it, the new one is
        // sent.
        userImgUrl = qiNiuPathFinalStr;
    }

    @Override
    public void registerBroadCast() {
        // The action is this class's name, matching the BroadcastReceiver extra given to
        // SelectAddressActivity.
        addAutoIntentFilterAction(getMyClassName());
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra("need_refresh", false)) {
                    AddressCodeEntity addressCodeEntity = intent.getParcelableExtra("data");
                    // A result without a province code is ignored, so the previous codes and label
                    // stay as they were.
                    if (addressCodeEntity != null && !StrUtil.isEmpty(addressCodeEntity.getProvince_code())) {
                        CompanyUserInfoEditActivity.this.addressCodeEntity = addressCodeEntity;
                        // The label becomes the province, city and county names joined with no
                        // separator; for example, A, B and C show as ABC. Save sends this text as
                        // birth_place.
                        address.setText(addressCodeEntity.getProvince_name() + addressCodeEntity.getCity_name() + addressCodeEntity.getCounty_name());
                    }
                }
            }
        });
    }
}
