/*
 * Collects a contact's name, phone, email, address and ID-card number plus photos of both sides of
 * the ID card, and hands them to AddAddressActivity as an AuthoriApplyEntity. Tapping either card
 * image records which ImageView and which stored url are current, then opens the picture selector.
 * The chosen image's compressed path goes to the inherited upload helper, and the returned url
 * lands in idCardFrontUrl or idCardBackUrl through onFileUpdateSuccess. The next button copies the
 * fields into the entity with setData before checking them with verifyData. Leaving the page first
 * asks to delete any uploaded card images, then finishes.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.kstxservice.entity.AuthoriApplyEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.QiNiuHelper;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class AuthoriApplyForActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;

    private EditText name;
    private EditText phone;
    private EditText email;
    private EditText address;
    private EditText id_card;

    private ImageView id_card_front;
    private ImageView id_card_back;


    /**
     * Created once in initData and refilled by setData on each next tap; this same instance is
     * sent as the "data" extra.
     */
    AuthoriApplyEntity authoriApplyEntity;

    public UserEntity user;

    public FamilyLiteOrm mDatabase;

    private static int CURRENTIMGCHOOSEVIEWID = 0;

    /**
     * Set by the card click listeners just before the selector opens, so onActivityResult knows
     * which image and old url it is replacing; the last tapped card wins.
     */
    String currentViewImgUrl=null;

    ImageView currentImagView = null;

    /**
     * Null until an upload for that side succeeds; read by setData for validation and by
     * onBackPage for cleanup.
     */
    private String idCardFrontUrl;
    private String idCardBackUrl;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_authori_apply_for);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);

        name = ((EditText) findViewById(R.id.name));
        phone = ((EditText) findViewById(R.id.phone));
        email = ((EditText) findViewById(R.id.email));
        address = ((EditText) findViewById(R.id.address));
        id_card = ((EditText) findViewById(R.id.id_card));

        id_card_front = (ImageView) findViewById(R.id.id_card_front);
        id_card_back = (ImageView) findViewById(R.id.id_card_back);

    }

    @Override
    protected void initData() {
        // The database opened here stays open for the page's life and is closed in onDestroy.
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);
        authoriApplyEntity = new AuthoriApplyEntity();

        topBar.setTitle("基本信息");
        topBar.setRightTitleStr("下一步");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                onBackPage();
            }

            @Override
            public void rightLayoutClick() {
                /**保存当前的数据*/
                setData();
                // verifyData reads the entity, not the views, so setData must run first or the
                // check would see the previous tap's values.
                if (verifyData()) {
                    // Registers this page by its hash code so it can be found in
                    // MyApplication.mapNeedDestory later; onBackPage clears that map.
                    MyApplication.mapNeedDestory.put(String.valueOf(getMyActivity().hashCode()), getMyActivity());
                    Intent intent = new Intent(getMyActivity(), AddAddressActivity.class);
                    intent.putExtra("data", authoriApplyEntity);
                    intent.putExtra("isNeedBuyMode", true);
                    getMyActivity().startActivity(intent);
                }
            }
        });

        GlideUtil.setResourceWithGlide(id_card_front,getMyContext(),R.drawable.id_card_front);
        GlideUtil.setResourceWithGlide(id_card_back,getMyContext(),R.drawable.id_card_back);
    }

    @Override
    protected void addLisener() {
        id_card_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentImagView=id_card_front;
                currentViewImgUrl=idCardFrontUrl;
                goToSelectPhoto(1);
            }
        });

        id_card_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentImagView=id_card_back;
                currentViewImgUrl=idCardBackUrl;
                goToSelectPhoto(1);
            }
        });
    }

    /**
     * Checks name, phone, ID number, front photo and back photo in that order and toasts only the
     * first missing one, e.g. name filled but phone blank shows the phone prompt and returns
     * false; email and address are never checked.
     */
    private boolean verifyData() {
        if (StrUtil.isEmpty(authoriApplyEntity.getName())) {
            MyToast.makeText(getMyActivity(), "请填写联系人姓名", Toast.LENGTH_SHORT);
        } else if (StrUtil.isEmpty(authoriApplyEntity.getPhone())) {
            MyToast.makeText(getMyActivity(), "请填写联系人电话", Toast.LENGTH_SHORT);
        } else if (StrUtil.isEmpty(authoriApplyEntity.getIdCardNum())) {
            MyToast.makeText(getMyActivity(), "请填写身份证号", Toast.LENGTH_SHORT);
        }else if (StrUtil.isEmpty(authoriApplyEntity.getIdCardFrontUrl())) {
            MyToast.makeText(getMyActivity(), "请添加身份证正面照", Toast.LENGTH_SHORT);
        }else if (StrUtil.isEmpty(authoriApplyEntity.getIdCardBackUrl())) {
            MyToast.makeText(getMyActivity(), "请添加身份证背面照", Toast.LENGTH_SHORT);
        }else {
            return true;
        }
        return false;
    }

    /**
     * The two urls are copied as they stand, so a side with no finished upload stays null in the
     * entity and fails verifyData.
     */
    private void setData() {
        authoriApplyEntity.setName(name.getText().toString());
        authoriApplyEntity.setPhone(phone.getText().toString());
        authoriApplyEntity.setEmail(email.getText().toString());
        authoriApplyEntity.setAddress(address.getText().toString());
        authoriApplyEntity.setIdCardNum(id_card.getText().toString());

        authoriApplyEntity.setIdCardFrontUrl(idCardFrontUrl);
        authoriApplyEntity.setIdCardBackUrl(idCardBackUrl);
    }

    @Override
    protected void executeMoreMethod() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, leaving the current image and url unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // picture selector result
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if(selectList==null||selectList.size()<=0){

                    }else {
                        // Only the first picked item is used; the old url, the compressed path,
                        // the target view and a loading drawable are passed so the helper can show
                        // progress on that card.
                        setViewImgAndUpdateImgToQiNiu(currentViewImgUrl,selectList.get(0).getCompressPath(),currentImagView,null,R.drawable.id_card_load);
                    }
                    break;
            }
        }
    }

    @Override
    public void onFileUpdateSuccess(String url,View view) {
        // The view's id decides which side the url belongs to; any other id is ignored.
        switch (view.getId()){
            case R.id.id_card_back:
                idCardBackUrl=url;
                break;
            case  R.id.id_card_front:
                idCardFrontUrl=url;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        onBackPage();
    }

    /**
     * Joins the non-empty urls with commas, e.g. front "a" and back "b" give "a,b,", and the
     * trailing comma is removed before the delete request; the page finishes whether deletion
     * succeeds or fails.
     */
    private void onBackPage() {
        StringBuffer bufferUrl = new StringBuffer();
        if (!StrUtil.isEmpty(idCardFrontUrl)) {
            bufferUrl.append(idCardFrontUrl).append(",");
        }
        if (!StrUtil.isEmpty(idCardBackUrl)) {
            bufferUrl.append(idCardBackUrl).append(",");
        }

        MyApplication.mapNeedDestory.clear();
        if (bufferUrl.length() > 0) {
            bufferUrl.deleteCharAt(bufferUrl.length() - 1);
            goToDeleteQiuNiuFiles(bufferUrl.toString(), new QiNiuHelper(getMyActivity()).new QiNiuLisener() {
                @Override
                public void deleteFileSuccess(String result) {
                    ScreenUtil.finishActivity(getMyActivity(), true);
                }

                @Override
                public void deleteFileFalse(String result) {
                    ScreenUtil.finishActivity(getMyActivity(), true);
                }
            });
        } else {
            ScreenUtil.finishActivity(getMyActivity(), true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the database is only created in initData.
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
    }
}
