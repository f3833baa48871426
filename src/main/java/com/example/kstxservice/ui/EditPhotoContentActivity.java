/*
 * Edits one album item: it shows the image, description and shoot date of the AlbumEntity passed
 * in, lets the user pick a replacement image and date, then saves. Saving starts at the top bar's
 * right button in goUpdateImg. If an image was picked, it is uploaded through updateImgToQiNiu,
 * whose success callback stores the new key and size and calls goEdit; otherwise goEdit runs at
 * once. goEdit posts the item and, on success, broadcasts the refreshed album and item before
 * closing. localMedia (set in onActivityResult), isMasterMapMode (set by the two mode labels) and
 * newImg/newImgSize (set by the upload callback) carry state between these steps.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.CountEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;

import java.util.List;

import org.xutils.http.HttpMethod;

public class EditPhotoContentActivity extends BaseAppCompatActivity {
    /*主控件*/
    private ImageView myphoto_img;
    private RelativeLayout myphoto_img_rl;
    private RelativeLayout shoot_photo_time_rl;
    private ConstraintLayout choose_definition_cl;
    private LinearLayout main;
    private MyTopBar topBar;
    private CountEditText description_et;
    /*显示数据的*/
    private TextView choose_shoot_photo_time_tv;
    private ImageView title_high_definition_iv;
    private ImageView master_map_iv;
    private TextView title_high_definition;
    private TextView title_master_map;
    public static final int REQUEST_PERMISSION = 0;
    /**
     * Storage key of the current image from galary_item_content; it is prefixed with
     * getQiNiuDomain only for display.
     */
    public String originalImg = "";//原图
    private LocalMedia localMedia;
    /**
     * Starts equal to originalImg and changes only in the upload success callback; goEdit compares
     * the two to decide whether an image change is sent.
     */
    public String newImg = "";//修改后的图片
    /**
     * Stays "0.0" unless an upload succeeds, and is sent as img_size even when the image is
     * unchanged.
     */
    public String newImgSize = "0.0";//图片大小
    private String filePath = "";//上传的本地文件路径
    private AlbumEntity albumEntity;
    /**
     * False selects the compressed file for upload, true the cut or untouched original; the two
     * mode labels toggle it.
     */
    private boolean isMasterMapMode = false;//母版模式
    private boolean isCutMode = false;//是否裁剪模式


    @Override
    protected void setView() {
        setContentView(R.layout.activity_edit_photo_content);
    }

    @Override
    protected void initView() {
        myphoto_img = (ImageView) findViewById(R.id.myphoto_img);
        myphoto_img_rl = (RelativeLayout) findViewById(R.id.myphoto_img_rl);
        shoot_photo_time_rl = (RelativeLayout) findViewById(R.id.shoot_photo_time_rl);
        choose_definition_cl = (ConstraintLayout) findViewById(R.id.choose_definition_cl);
        main = (LinearLayout) findViewById(R.id.main);
        topBar = (MyTopBar) findViewById(R.id.topBar);
        description_et = (CountEditText) findViewById(R.id.description_et);
        choose_shoot_photo_time_tv = (TextView) findViewById(R.id.choose_shoot_photo_time_tv);
        title_high_definition_iv = (ImageView) findViewById(R.id.title_high_definition_iv);
        master_map_iv = (ImageView) findViewById(R.id.master_map_iv);
        title_high_definition = (TextView) findViewById(R.id.title_high_definition);
        title_master_map = (TextView) findViewById(R.id.title_master_map);
        // The quality chooser stays hidden until onActivityResult receives a picked image, since
        // the mode only matters for an upload.
        choose_definition_cl.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The initial check mark on high definition matches the isMasterMapMode default of false.
        title_high_definition_iv.setVisibility(View.VISIBLE);
        title_high_definition_iv.setImageResource(R.drawable.check_red_60_60);
        master_map_iv.setVisibility(View.GONE);
        int padding = ScreenUtil.dp2px(14, this);
        description_et.getEtContent().setPadding(padding, padding, padding, padding);
        Intent intent = getIntent();
        // Expects an AlbumEntity extra under the key "AlbumEntity"; its fields fill the
        // description, the date and the preview.
        albumEntity = intent.getParcelableExtra("AlbumEntity");
        description_et.setText(albumEntity.getGalary_item_title());
        // An empty stored photo_time falls back to today's date from DateUtils, which is then
        // saved unless the user changes it.
        choose_shoot_photo_time_tv.setText(StrUtil.isEmpty(albumEntity.getPhoto_time()) ? DateUtils.getNewDateOfYearMD() : albumEntity.getPhoto_time());
        originalImg = albumEntity.getGalary_item_content();//原来的图片
        newImg = originalImg;
        topBar.setTitle("编辑");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(EditPhotoContentActivity.this, true);
            }

            @Override
            public void rightLayoutClick() {
//                上传图片
                goUpdateImg();
            }
        });
        // The preview loads from domain plus key, with photo_oral_default as the placeholder.
        GlideUtil.setImg(myphoto_img, this, getQiNiuDomain() + originalImg, R.drawable.photo_oral_default);
    }


    @Override
    protected void addLisener() {
//        选择高清模式
        title_high_definition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title_high_definition_iv.setVisibility(View.VISIBLE);
                title_high_definition_iv.setImageResource(R.drawable.check_red_60_60);
                master_map_iv.setVisibility(View.GONE);
                isMasterMapMode = false;
            }
        });
//        选择母版模式
        title_master_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                master_map_iv.setVisibility(View.VISIBLE);
                master_map_iv.setImageResource(R.drawable.check_red_60_60);
                title_high_definition_iv.setVisibility(View.GONE);
                isMasterMapMode = true;
            }
        });
//        点击图片
        myphoto_img_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's result returns through onActivityResult under
                // PictureConfig.CHOOSE_REQUEST, where the new image replaces the preview.
                goToSelectPhoto(1);
                ScreenUtil.hintKbTwo(EditPhotoContentActivity.this);
            }
        });
//        拍摄时间
        shoot_photo_time_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen date is written straight into the TextView, and goEdit reads that
                // text as photo_time.
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String obj) {
                        choose_shoot_photo_time_tv.setText(obj);
                    }
                }, choose_shoot_photo_time_tv, findViewById(R.id.main));
                ScreenUtil.hintKbTwo(getMyActivity());
            }
        });

    }

    /**
     * 点击提交，上传图片
     */
    public void goUpdateImg() {
        // Without a picked image with a non-empty path, only the text fields are resaved and
        // newImg stays equal to originalImg.
        if (localMedia != null && !StrUtil.isEmpty(localMedia.getPath())) {
            // High definition uses the compressed path whether or not it is cut. Master mode uses
            // the cut path when cutting and the untouched original path otherwise.
            if (!isMasterMapMode && isCutMode) {
//                普通高清模式裁剪
                filePath = localMedia.getCompressPath();
            } else if (!isMasterMapMode) {
//                普通高清模式原图
                filePath = localMedia.getCompressPath();
            } else if (isCutMode) {
//                母版模式裁剪
                filePath = localMedia.getCutPath();
            } else {
//                母版模式原图
                filePath = localMedia.getPath();
            }
            // The outcome arrives in onFileUpdateSuccessWithFilePath or onFileUpdateFalse, so on
            // this path goEdit runs only after a successful upload.
            updateImgToQiNiu(newImg, filePath, null, true, isMasterMapMode, isCutMode);
        } else {
            goEdit();
        }

    }

    @Override
    public void onFileUpdateSuccessWithFilePath(ResponseInfo info, String newPhoto, String newImgSize, String newImgSizePath) {
        this.newImg = newPhoto;
        this.newImgSize = newImgSize;
        goEdit();
    }

    @Override
    public void onFileUpdateFalse(String msg) {
        // No edit request is sent on failure; localMedia is kept, so pressing save again retries
        // the upload.
        showToastShortTime("上传图片失败");
    }

    /**
     * 编辑相册内容，提交到后台
     */
    public void goEdit() {
        String photoStr = "";
        // An image is sent only when it changed, as old and new keys joined by a comma: original
        // "a.jpg" and new "b.jpg" give "a.jpg,b.jpg". An unchanged image sends an empty string.
        if (!StrUtil.isEmpty(newImg) && !newImg.equals(originalImg)) {
            photoStr = StrUtil.getNullStr(originalImg) + "," + newImg;
        }
        MyRequest request = new MyRequest("http://www.app-service.example/appusergalary/updateGalaryItem", HttpMethod.POST, this);
        request.setNeedProgressDialog(true).setProgressMsg("修改中..").setOtherErrorShowMsg("修改失败")
                .addStringParameter("galary_item_id", albumEntity.getGalary_item_id())//相册内容编码
                .addStringParameter("galary_item_content", photoStr)//照片正片
                .addStringParameter("galary_item_title", description_et.getText().toString())//照片描述
                .addStringParameter("img_size", newImgSize)//图片大小
                .addStringParameter("photo_time", choose_shoot_photo_time_tv.getText().toString())
                .addStringParameter("galary_id", albumEntity.getGalary_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // The server message is shown for both success and failure before the
                        // result flag is checked.
                        MyToast.makeText(EditPhotoContentActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                        if (jsonObject.getBoolean("result")) {
//                            成功
                            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                            AlbumEntity albumEntity = JSON.parseObject(data.getString("galaryItem"), AlbumEntity.class);
                            PhotosHistorieseEntity entity = JSON.parseObject(data.getString("galary"), PhotosHistorieseEntity.class);
//                            发送刷新广播
                            Intent theIntent = new Intent();
                            theIntent.putExtra("isEdit", true);
                            theIntent.setAction("photo_broadcast_intentfilter");
                            theIntent.putExtra("data", entity);
                            EditPhotoContentActivity.this.sendBroadcast(theIntent);
//                            发送相册内容刷新广播
                            Intent contentIntent = new Intent();
                            contentIntent.putExtra("isEdit", true);
                            contentIntent.setAction("photo_content_broadcast_intentfilter");
                            contentIntent.putExtra("data", albumEntity);
                            EditPhotoContentActivity.this.sendBroadcast(contentIntent);
                            ScreenUtil.finishActivity(EditPhotoContentActivity.this, true);
                        } else {
                            // errcode "1" opens the buy-space screen and leaves this one open so
                            // the save can be retried. Other errcodes show only the server message
                            // already toasted.
                            String errcode = JSON.parseObject(jsonObject.getString("data")).getString("errcode");
                            if ("1".equals(errcode)) {
                                MyToast.makeText(EditPhotoContentActivity.this, "空间不足，请先购买空间", Toast.LENGTH_SHORT);
                                ScreenUtil.startActivity(EditPhotoContentActivity.this, BuySapceActivity.class, false, false);
                            }
                        }

                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Only the first picked item is kept, and its
        // local path is previewed before any upload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST://相册选择后结果
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    if (localMedias != null && localMedias.size() > 0) {
                        localMedia = localMedias.get(0);
                        choose_definition_cl.setVisibility(View.VISIBLE);
                        GlideUtil.setImgFileWithGlide(myphoto_img, getMyContext(), localMedia.getPath());//选择完显示图片
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // A grant needs no action here; a refusal only shows a toast explaining that photo
                // operations cannot run.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    showToastShortTime("你拒绝了本地文件读取权限，所以不能进行相片操作");
                }
                break;

            default:
                break;
        }
    }
}
