/*
 * Shows and edits an ancestral hall's authorization: the hall entity arrives as a parcelable
 * intent extra and fills the title text, entrusting body, signature image and date. When the apply
 * status is not 2, tapping the signature opens HandWriteActivity, which reports back by a
 * broadcast whose action is this class name. The received image url is displayed and uploaded, and
 * onFileUpdateSuccess stores the resulting key and today's date on the entity. Saving broadcasts
 * the updated entity under the same action and closes the screen.
 */
package com.example.kstxservice.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.R;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

public class AncestralAuthActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private MyTopBar topBar;
    private TextView title_desc, auth_company, auth_time;
    private ImageView auth_img;

    /**
     * Shared by the save handler, upload callback and receiver; it stays null when the intent
     * carries no entity.
     */
    private AncestralHallEntity ancestralHallEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_ancestral_auth);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        title_desc = findViewById(R.id.title_desc);
        auth_company = findViewById(R.id.auth_company);
        auth_img = findViewById(R.id.auth_img);
        auth_time = findViewById(R.id.auth_time);
    }

    @Override
    protected void initData() {
        topBar.setTitle("认证并授权");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                // The save broadcast reuses this class's action but adds no url extra, so this
                // activity's own receiver skips it when the url check fails.
                Intent intent = new Intent();
                intent.setAction(getMyClassName());
                intent.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY, ancestralHallEntity);
                sendMyBroadCast(intent);
                myFinish();
            }
        });
        // Read after the listener is attached; the listener reads the field only when tapped, so
        // this order is safe.
        ancestralHallEntity = getMyIntent().getParcelableExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
        // A missing entity or empty temple id leaves the layout defaults and only shows a toast.
        if (ancestralHallEntity != null && !StrUtil.isEmpty(ancestralHallEntity.getTemple_id())) {
            setBaseData();
        } else {
            showToastShortTime("数据有误，无法查看");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auth_img:
                Intent intent = new Intent(getMyContext(), HandWriteActivity.class);
                // Passing this class name tells the handwriting screen which action to broadcast
                // its result on.
                intent.putExtra("BroadcastReceiver", getMyClassName());
                myStartActivity(intent);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void setBaseData() {
        // status 2: already authorized, signature can no longer be changed
        if (ancestralHallEntity.getApplyStatusInt() != 2) {
            // Only editable entries get a save button and a clickable signature image.
            topBar.setRightTitleStr("保存");
            auth_img.setOnClickListener(this);
        }
        // Replaces the placeholder in the layout's own text, so a second call would find nothing
        // to replace.
        title_desc.setText(title_desc.getText().toString().replace("XX宗祠", StrUtil.getUnknownStr(ancestralHallEntity.getTitle())));
        auth_company.setText("委托机构：" + StrUtil.getUnknownStr(ancestralHallEntity.getTitle()));

        if (!StrUtil.isEmpty(ancestralHallEntity.getSignature_path())) {
            // The stored signature path is a storage key, turned into a full url before loading.
            GlideUtil.setImg(auth_img, getMyContext(), getQiNiuUrl(ancestralHallEntity.getSignature_path()), R.drawable.signature_default_450_216);
        } else {
            GlideUtil.setResourceWithGlide(auth_img, getMyContext(), R.drawable.contract_signature_450_216);
        }
        if (!StrUtil.isEmpty(ancestralHallEntity.getApply_at())) {
            auth_time.setText("委托日期：" + StrUtil.getUnknownStr(ancestralHallEntity.getApply_at()));
        } else {
            auth_time.setText("委托日期：未签字");
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFileUpdateSuccess(String qNKey, View view) {
        // These changes stay in memory until save broadcasts the entity.
        ancestralHallEntity.setSignature_path(qNKey);
        ancestralHallEntity.setApply_at(DateUtils.getNewDateOfYearMD());
        auth_time.setText("委托日期：" + ancestralHallEntity.getApply_at());
    }

    /**
     * 注册广播接收器
     */
    @Override
    protected void registerBroadCast() {
        addAutoIntentFilterAction(getMyClassName());
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (getMyClassName().equals(intent.getAction())) {
                    String url = intent.getStringExtra("url");
                    if (!StrUtil.isEmpty(url)) {
                        // The current signature path is passed along with the new local url.
                        setViewImgAndUpdateImgToQiNiu(ancestralHallEntity.getSignature_path(), url, auth_img, null, R.drawable.signature_default_450_216);
                    }
                }
            }
        });
    }

}
