/*
 * Collects a card photo and details (name, position, email, phone) and hands them as a UserEntity
 * to HistoryMuseumPreviewBusinessCardActivity. The top bar's next button and the preview button
 * both lead to the same goToPreView check. The photo is kept only as a local path in imgPath after
 * the picker returns; nothing is uploaded here. A broadcast from the preview page carrying
 * need_finish=true closes this page as well, so the flow can end both screens together.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/*
	名刺作成
 */
public class CreateHistoryMuseumBusinessCardActivity extends BaseAppCompatActivity implements View.OnClickListener{

    private MyTopBar topBar;
    /**
     * Local compressed path of the chosen photo. It stays null until a picture is picked, and
     * while null it blocks the preview.
     */
    private String imgPath;

    private ConstraintLayout image_cl;//点击上传名片照
    private ImageView add_photo_iv;
    private EditText user_name_et;
    private EditText work_position_et;
    private EditText email_et;
    private EditText phone_et;
    private Button preview;

    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPage(0xFFF54343);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_history_museum_business_card);
    }

    @Override
    protected void initView() {
        initTopBar();
        image_cl = findViewById(R.id.image_cl);
        add_photo_iv = findViewById(R.id.add_photo_iv);
        user_name_et = findViewById(R.id.user_name_et);
        work_position_et = findViewById(R.id.work_position_et);
        email_et = findViewById(R.id.email_et);
        phone_et = findViewById(R.id.phone_et);
        preview = findViewById(R.id.preview);
    }


    private void initTopBar() {
        topBar = findViewById(R.id.topBar);
        topBar.setTitle("名片信息");
        topBar.setRightTitleStr("下一步");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                goToPreView();
            }
        });
    }




    @Override
    protected void initData() {

    }

    /**
     * The photo is the only required field; the text fields are passed on unchecked and may be
     * empty. The photo check runs before the login check, so a logged-out user with no photo sees
     * only the photo toast. The preview page receives the local file path as user_img.
     */
    private void goToPreView() {
        if(StrUtil.isEmpty(imgPath)){
            showToastShortTime("请选择照片");
        }else if(!userIsNull(true)){
            UserEntity data = new UserEntity();
            data.setUser_img(imgPath);
            data.setUsername(user_name_et.getText().toString());
            data.setWork_positon(work_position_et.getText().toString());
            data.setPhone(phone_et.getText().toString());
            data.setSys_account_email(email_et.getText().toString());

            Intent intent = new Intent(getMyContext(),HistoryMuseumPreviewBusinessCardActivity.class);
            intent.putExtra("data",data);
            myStartActivity(intent);

        }
    }

    @Override
    protected void addLisener() {
        image_cl.setOnClickListener(this);
        preview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Picks one photo with cropping switched on; the result comes back in onActivityResult
            // under CHOOSE_REQUEST.
            case R.id.image_cl://选择照片

                isNeedCrop = true;
                goToSelectPhoto(1);

                break;
            case R.id.preview://预览

                goToPreView();

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if(selectList != null || selectList.size() > 0){
                        if(0<selectList.size()){
                            // Only the first selection is used, and it is shown right away from
                            // the local compressed file.
                            imgPath = selectList.get(0).getCompressPath();
                            GlideUtil.setImgFileWithGlide(add_photo_iv,getMyContext(),imgPath);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }




    @Override
    protected void registerBroadCast() {
        // Listens on the preview activity's simple class name as the action. Broadcasts with that
        // action but without need_finish=true leave this page open.
        addAutoIntentFilterAction(HistoryMuseumPreviewBusinessCardActivity.class.getSimpleName());
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if(HistoryMuseumPreviewBusinessCardActivity.class.getSimpleName().equals(intent.getAction())){
                    if(intent.getBooleanExtra("need_finish",false)){
                        myFinish();
                    }
                }
            }
        });
    }
}
