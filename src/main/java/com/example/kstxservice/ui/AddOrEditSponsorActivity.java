/*
 * Form for creating or editing an activity sponsor, with a name, a website, a description, a
 * poster image and a logo. initData loads the stored admin user through ActivityAdminUserDAOHelper
 * and, in edit mode, fills the fields and image URLs from the SponsorEntity passed as "data". Each
 * image click records that view's id in CURRENTIMGCHOOSEVIEWID before opening the photo picker, so
 * onActivityResult and onFileUpdateSuccess know which image and which URL field to update. Saving
 * runs canCommit, posts to the insert or update endpoint, broadcasts the result when the caller
 * asked for it, and finishes. onDestroy closes the DB helper.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.example.kstxservice.entity.SponsorEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.ActivityAdminUserDAOHelper;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.CountEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 属性	含义
 sponsor_id	赞助商id
 sponsor_name	赞助商名称
 sponsor_logo	赞助商logo
 sponsor_desc	赞助商描述
 sponsor_website	赞助商官方网址
 sponsor_picture	赞助商带图片
 activity_account_id	举办方机构
 *
 */
public class AddOrEditSponsorActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private EditText sponsor_name_et, sponsor_url_et;
    private ImageView sponsor_img, sponsor_log_iv;
    private CountEditText description_et;
    private Button save;
    /**
     * Read from the "isEdit" extra. It chooses between editData and addData and is also passed on
     * in the result broadcast.
     */
    private boolean isEdit = false;
    /**
     * Set only in edit mode; it supplies the initial values and the sponsor_id sent with the
     * update.
     */
    private SponsorEntity editSponEntity;
    private ActivityAdminUserDAOHelper userDAOHelper;
    /**
     * Stays null when no admin user is stored; canCommit then blocks saving with a login prompt.
     */
    private ActivityAdminUserEntity user;
    /**
     * Uploaded path of the poster image. It is empty until a poster is uploaded or loaded from the
     * edited sponsor, and saving is refused while it is empty.
     */
    private String sponsorImgUrl ="";
    /**
     * Uploaded path of the logo, filled the same way as the poster path; saving also requires it
     * to be non-empty.
     */
    private String sponsorLogIvUrl ="";
    /**
     * Static, so it is shared by every instance of this screen. It holds the id of the image view
     * whose picking is in progress and is 0 until the first click. Any value other than
     * sponsor_img's id is treated as the logo.
     */
    private static int CURRENTIMGCHOOSEVIEWID = 0;
    /**
     * Hint overlay over the poster area; it is hidden as soon as a poster exists.
     */
    private RelativeLayout add_sponsor_img_info_rl;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_add_or_edit_sponsor);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        sponsor_name_et = (EditText) findViewById(R.id.sponsor_name_et);
        sponsor_url_et = (EditText) findViewById(R.id.sponsor_url_et);
        sponsor_img = (ImageView) findViewById(R.id.sponsor_img);
        sponsor_log_iv = (ImageView) findViewById(R.id.sponsor_log_iv);
        description_et = (CountEditText) findViewById(R.id.description_et);
        save = (Button) findViewById(R.id.save);
        add_sponsor_img_info_rl = findViewById(R.id.add_sponsor_img_info_rl);
    }

    @Override
    protected void initData() {
        // The helper opened here is closed in onDestroy.
        userDAOHelper = new ActivityAdminUserDAOHelper(AddOrEditSponsorActivity.this);
        user = userDAOHelper.getUser();
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            editSponEntity = intent.getParcelableExtra("data");
            // A stored logo path is loaded as the remote domain prefix plus the path. Without one,
            // the add placeholder is set as the view's background instead.
            if(!StrUtil.isEmpty(editSponEntity.getSponsor_logo())){
                GlideUtil.setImg( sponsor_log_iv, AddOrEditSponsorActivity.this, MyApplication.getInstance().getQiNiuDamainStr()+ editSponEntity.getSponsor_logo(), R.drawable.logo25);
            }else {
                sponsor_log_iv.setBackgroundResource(R.drawable.add_180);
            }
            // An existing poster hides the hint overlay. With no poster, the overlay stays visible
            // so the empty area still invites a pick.
            if(!StrUtil.isEmpty(editSponEntity.getSponsor_picture())){
                add_sponsor_img_info_rl.setVisibility(View.GONE);
                GlideUtil.setImg( sponsor_img, AddOrEditSponsorActivity.this, MyApplication.getInstance().getQiNiuDamainStr()+ editSponEntity.getSponsor_picture());
            }else {
                add_sponsor_img_info_rl.setVisibility(View.VISIBLE);
            }
            sponsor_name_et.setText(StrUtil.getEmptyStrByNoEnter(editSponEntity.getSponsor_name()));
            sponsor_url_et.setText(StrUtil.getEmptyStrByNoEnter(editSponEntity.getSponsor_website()));
            description_et.setText(StrUtil.getEmptyStrByNoEnter(editSponEntity.getSponsor_desc()));
            // Seeding both URL fields from the entity lets canCommit pass without uploading again,
            // and resends images the user did not change.
            sponsorImgUrl = editSponEntity.getSponsor_picture();
            sponsorLogIvUrl = editSponEntity.getSponsor_logo();
        } else {
            sponsor_log_iv.setBackgroundResource(R.drawable.add_180);
        }
        topBar.setTitle("赞助商信息");
    }

    @Override
    protected void addLisener() {
        sponsor_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id must be stored before the picker opens, because the result callback has
                // no other way to tell which image was requested.
                CURRENTIMGCHOOSEVIEWID = sponsor_img.getId();
                goToSelectPhoto(1);
            }
        });
        sponsor_log_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CURRENTIMGCHOOSEVIEWID = sponsor_log_iv.getId();
                goToSelectPhoto(1);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交数据
                if (canCommit()) {
                    if (isEdit) {
                        editData();
                    } else {
                        addData();
                    }
                }
            }
        });
    }

    @Override
    protected void executeMoreMethod() {

    }

    /**
     * Checks run in a fixed order: login, poster, name, logo, description. The first one that
     * fails toasts its message and returns false. For example, with a name but neither poster nor
     * logo, only the poster message appears.
     */
    private boolean canCommit() {
        if (user == null || StrUtil.isEmpty(user.getActivity_account_id())) {
            MyToast.makeText(AddOrEditSponsorActivity.this, "请先登录", Toast.LENGTH_SHORT);
            return false;
        } else if (StrUtil.isEmpty(sponsorImgUrl)) {
            MyToast.makeText(AddOrEditSponsorActivity.this, "请添加赞助商海报图片", Toast.LENGTH_SHORT);
            return false;
        } else if (StrUtil.isEmpty(sponsor_name_et.getText().toString())) {
            MyToast.makeText(AddOrEditSponsorActivity.this, "请添加赞助商名称", Toast.LENGTH_SHORT);
            return false;
        }else if (StrUtil.isEmpty(sponsorLogIvUrl)) {
            MyToast.makeText(AddOrEditSponsorActivity.this, "请添加赞助商logo图片", Toast.LENGTH_SHORT);
            return false;
        }else if (StrUtil.isEmpty(description_et.getText().toString())) {
            MyToast.makeText(AddOrEditSponsorActivity.this, "请添加赞助商简介", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }


    private void addData() {
        MyRequest myRequest = new MyRequest("http://www.api-host.example/appActivity/insertActivitySponsor", HttpMethod.POST, AddOrEditSponsorActivity.this);
        // Name and website pass through StrUtil.getEmptyStrByNoEnter, while the description is
        // sent as typed. activity_account_id is not null here because canCommit already required
        // it.
        myRequest.setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sponsor_name", StrUtil.getEmptyStrByNoEnter(sponsor_name_et.getText().toString()))
                .addStringParameter("sponsor_desc", description_et.getText().toString())
                .addStringParameter("sponsor_website", StrUtil.getEmptyStrByNoEnter(sponsor_url_et.getText().toString()))
                .addStringParameter("sponsor_logo", sponsorLogIvUrl)
                .addStringParameter("sponsor_picture", sponsorImgUrl)
                .addStringParameter("activity_account_id", user.getActivity_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject resultObject = JSON.parseObject(result);
                        MyToast.makeText(AddOrEditSponsorActivity.this, resultObject.getString("message"), Toast.LENGTH_SHORT);
                        // The message is always toasted. Only a true result parses the returned
                        // sponsor, broadcasts it and closes the screen; a false result keeps the
                        // form open.
                        if (resultObject.getBoolean("result")) {
                            SponsorEntity sponsorEntity = JSON.parseObject(resultObject.getString("data"), SponsorEntity.class);
                            sendBroadcast(sponsorEntity);
                            finish();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    private void editData() {
        MyRequest myRequest = new MyRequest("http://www.api-host.example/appActivity/updateActivitySponsor", HttpMethod.POST, AddOrEditSponsorActivity.this);
        // Sends the same fields as addData plus sponsor_id, which identifies the sponsor being
        // updated.
        myRequest.setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sponsor_name", StrUtil.getEmptyStrByNoEnter(sponsor_name_et.getText().toString()))
                .addStringParameter("sponsor_desc", description_et.getText().toString())
                .addStringParameter("sponsor_website", StrUtil.getEmptyStrByNoEnter(sponsor_url_et.getText().toString()))
                .addStringParameter("sponsor_logo", sponsorLogIvUrl)
                .addStringParameter("sponsor_picture", sponsorImgUrl)
                .addStringParameter("sponsor_id", editSponEntity.getSponsor_id())
                .addStringParameter("activity_account_id", user.getActivity_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject resultObject = JSON.parseObject(result);
                        MyToast.makeText(AddOrEditSponsorActivity.this, resultObject.getString("message"), Toast.LENGTH_SHORT);
                        // The success path mirrors addData: the returned sponsor is broadcast and
                        // the screen finishes.
                        if (resultObject.getBoolean("result")) {
                            SponsorEntity sponsorEntity = JSON.parseObject(resultObject.getString("data"), SponsorEntity.class);
                            sendBroadcast(sponsorEntity);
                            finish();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Overloads the platform sendBroadcast with a SponsorEntity parameter; the inner call resolves
     * to the platform Intent version. A broadcast goes out only when the starting intent carries a
     * non-empty "BroadcastReceiver" extra. The broadcast uses SponsorActivity's simple name as its
     * action and carries need_refresh, the returned sponsor and isEdit, so the receiver can tell
     * an update from an addition.
     */
    public void sendBroadcast(SponsorEntity sponsorEntity) {
        String broadcastReceiver = getIntent().getStringExtra("BroadcastReceiver");
        if (!StrUtil.isEmpty(broadcastReceiver)) {
            Intent intent = new Intent();
            intent.setAction(SponsorActivity.class.getSimpleName());
            intent.putExtra("need_refresh", true);
            intent.putExtra("data", sponsorEntity);
            intent.putExtra("isEdit", isEdit);
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择返回
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty selection returns early and keeps both images and URLs unchanged.
                    if(selectList == null || selectList.size() <=0){
                        return;
                    }
                    // Three ternaries on CURRENTIMGCHOOSEVIEWID choose the current URL, the target
                    // view and the placeholder together. For example, after a tap on the logo the
                    // stored id is not sponsor_img's, so sponsorLogIvUrl, sponsor_log_iv and the
                    // logo placeholder are used.
                    setViewImgAndUpdateImgToQiNiu(CURRENTIMGCHOOSEVIEWID == sponsor_img.getId() ? sponsorImgUrl : sponsorLogIvUrl, selectList.get(0).getCompressPath(), CURRENTIMGCHOOSEVIEWID == sponsor_img.getId() ? sponsor_img : sponsor_log_iv, null, CURRENTIMGCHOOSEVIEWID == sponsor_img.getId() ? R.drawable.sponsor_1080_450 : R.drawable.loadimg_false_180);
                    break;
            }
        }
    }

    @Override
    public void onFileUpdateSuccess(String qiniuFileFullPath, View mView) {
        // The view passed with the upload decides which URL field receives the uploaded path. A
        // poster upload also hides the hint overlay.
        switch(mView.getId()){
            case R.id.sponsor_img:
                this.sponsorImgUrl = qiniuFileFullPath;
                add_sponsor_img_info_rl.setVisibility(View.GONE);
                break;
            case R.id.sponsor_log_iv:
                this.sponsorLogIvUrl = qiniuFileFullPath;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the screen is destroyed before initData created the
        // helper.
        if (userDAOHelper != null) {
            userDAOHelper.closeDB();
        }
    }
}
