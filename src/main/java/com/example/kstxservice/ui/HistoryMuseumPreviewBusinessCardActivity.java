/*
 * Shows a business card that combines the user passed in as "data" with the signed-in account's
 * company details. `executeMoreMethod` fetches the company's default history record, from which a
 * share URL is built and turned into a QR bitmap on a worker thread. The worker and the share
 * button both drive a main-thread `handler` with three message codes: show a progress dialog, set
 * the QR image, and close the dialog. `qrBitMap` and `sDialog` are shared between the worker, the
 * handler and `onDestroy`. Sharing renders the scroll view to a bitmap and opens the share window
 * through the inherited `shareBeanParent` and `handlerParent`.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.R;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareImgUtils;
import com.example.kstxservice.viewutils.BitmapUtil;

import org.xutils.http.HttpMethod;

public class HistoryMuseumPreviewBusinessCardActivity extends BaseWithShareAppCompatActivity implements View.OnClickListener {

    private MyTopBar topBar;

    private TextView user_name;
    private ImageView user_img;
    private TextView work_position;
    private TextView phone;
    private TextView email;
    private TextView address;
    private TextView company_name;
    private TextView company_name_expanded;
    private TextView company_desc;
    private TextView share;
    private ImageView company_img;
    private ImageView company_qrcode;
    private ScrollView scroll;
    private ConstraintLayout content_cl;

    /**
     * This comes from the "data" extra. When it is null, every card field stays empty, although
     * the company fetch still runs.
     */
    private UserEntity prePageUser;

    private int SHARE_QQ = 1;
    private final int SHARE_FRIENDS = 2;

    /**
     * These are the `what` codes `handler` switches on, and they must stay distinct from each
     * other.
     */
    private final int CREATE_QRCODE = 3;

    private final int SHOW_DIALOG = 10;
    private final int ClOSE_DIALOG = 11;

    /**
     * Refers to the most recently shown dialog, which is the one a `ClOSE_DIALOG` message closes.
     */
    SpotsDialog sDialog;

    private HistoryMuseumEntity historyMuseumEntity;
    /**
     * This is built from the user id and `official_history_id` and must be set before
     * `startSetQRBitmap`, because `createQRcode` reads it.
     */
    private String QRUrl;
    /**
     * Written on the worker thread and read on the main thread, both in the `CREATE_QRCODE` case
     * and in `onDestroy`.
     */
    Bitmap qrBitMap;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_preview_business_card);
    }

    @Override
    protected void initView() {
        initTopBar();
        user_name = (TextView) findViewById(R.id.user_name);
        work_position = (TextView) findViewById(R.id.work_position);
        phone = (TextView) findViewById(R.id.phone);
        email = (TextView) findViewById(R.id.email);
        address = (TextView) findViewById(R.id.address);
        company_name = (TextView) findViewById(R.id.company_name);
        company_name_expanded = (TextView) findViewById(R.id.company_name_expanded);
        company_desc = (TextView) findViewById(R.id.company_desc);
        share = (TextView) findViewById(R.id.share);

        user_img = (ImageView) findViewById(R.id.user_img);
        company_img = (ImageView) findViewById(R.id.company_img);
        company_qrcode = (ImageView) findViewById(R.id.company_qrcode);

        content_cl = (ConstraintLayout) findViewById(R.id.content_cl);
        scroll = (ScrollView) findViewById(R.id.scroll);
    }

    private void initTopBar() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("名片");
        topBar.setRightTitleStr("关闭");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {

            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                Intent intent = new Intent();
                // The action is this class's own name with "need_finish" set, so any receiver
                // filtering on that name is told to finish as well before this screen closes.
                intent.setAction(HistoryMuseumPreviewBusinessCardActivity.this.getMyClassName());
                intent.putExtra("need_finish", true);
                sendMyBroadCast(intent);

                myFinish();
            }
        });
    }

    @Override
    protected void initData() {
        prePageUser = getIntent().getParcelableExtra("data");
        // Without a signed-in user the screen closes at once, so the views are never filled.
        if (userIsNull(true)) {
            myFinish();
        } else {
            if (prePageUser != null) {
                user_name.setText(prePageUser.getUsername());
                work_position.setText(prePageUser.getWork_positon());
                phone.setText(prePageUser.getPhone());
                email.setText(prePageUser.getSys_account_email());
                // The birth place and account address are joined with no separator between them.
                address.setText(getUser_2().getBirth_place() + getUser_2().getSys_account_addr());
                // Both company name views and the description come from `getUser_2`, not from the
                // user passed in.
                company_name.setText(getUser_2().getUsername());
                company_name_expanded.setText(getUser_2().getUsername());
                company_desc.setText(getUser_2().getSys_desc());

                GlideUtil.setImgFileWithGlide(user_img, getMyContext(), prePageUser.getUser_img());
                // The company image URL is the storage domain followed by the account image path,
                // with a drawable shown when it cannot load.
                GlideUtil.setImg(company_img, getMyContext(), getQiNiuDomain() + getUserImg(), R.drawable.personal_center_domain_150);
            }
        }
    }

    @Override
    protected void addLisener() {
        share.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share:
                // The dialog is queued before the capture is posted, so it opens before the
                // capture begins.
                handler.sendMessage(handler.obtainMessage(SHOW_DIALOG, "正在生成名片"));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view is captured on the main thread after the dialog opens. The
                        // dialog is closed through handler, and the share window is opened
                        // through handlerParent.
                        Bitmap bitmap = BitmapUtil.getBitmapByView(scroll);
                        // The captured bitmap goes on the inherited share bean that
                        // `showSharePopWindow` reads.
                        shareBeanParent.setShareBitMap(bitmap);
                        shareBeanParent.setShareType("5");
                        handler.sendEmptyMessage(ClOSE_DIALOG);
                        handlerParent.post(new Runnable() {
                            @Override
                            public void run() {
                                ShareImgUtils.showSharePopWindow(shareBeanParent);
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    protected void executeMoreMethod() {
        // The QR code is fetched here, separately from `initData`, which fills the text fields.
        getCompanyHistoryMuseumData();
    }

    private void getCompanyHistoryMuseumData() {
        new MyRequest("http://www.app-server.example/appUserOfficialHistory/selectCompanyHistoryDefault", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败，无法生成企业二维码")
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        HistoryMuseumEntity historyMuseumEntity = JSON.parseObject(serverResultEntity.getData(), HistoryMuseumEntity.class);
                        // A missing record or empty id only shows a toast; no QR thread starts and
                        // the QR view stays empty.
                        if (historyMuseumEntity == null || StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
                            showToastShortTime("数据有误，无法生成企业二维码");
                        } else {
                            HistoryMuseumPreviewBusinessCardActivity.this.historyMuseumEntity = historyMuseumEntity;
                            QRUrl = "http://www.app-server.example/appUserOfficialHistory/shareOfficialHistory/" + getUserID() + "/" + HistoryMuseumPreviewBusinessCardActivity.this.historyMuseumEntity.getOfficial_history_id();
                            startSetQRBitmap();
                        }
                    }
                });
    }

    private void startSetQRBitmap() {
        // The QR bitmap is encoded off the main thread. All view work is sent to `handler`, which
        // was created on the main thread with the activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(SHOW_DIALOG, "正在生成二维码"));
                // This is null when encoding throws, and `CREATE_QRCODE` handles that case with a
                // toast.
                qrBitMap = createQRcode();
                // The QR message and the close message are always sent.
                handler.sendMessage(handler.obtainMessage(CREATE_QRCODE));
                handler.sendEmptyMessage(ClOSE_DIALOG);
            }
        }).start();
    }

    public Bitmap createQRcode() {
        Bitmap bitmap = null;
        try {
            // The size is 100 dp converted to pixels for this screen. Any exception is printed and
            // leaves the result null.
            bitmap = BitmapUtil.create2DCode(QRUrl, ScreenUtil.dp2px(100.0F, getMyContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Runs on the main thread. Returning false also hands each message to the Handler's own
     * `handleMessage`.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case CREATE_QRCODE:
                    // A null bitmap means encoding failed, so a failure toast is shown and the
                    // view is left unchanged.
                    if (qrBitMap == null) {
                        showToastShortTime("生成二维码失败");
                    } else {
                        company_qrcode.setImageBitmap(qrBitMap);
                    }
                    break;
                case ClOSE_DIALOG:
                    // When no `SHOW_DIALOG` has been handled yet, `sDialog` is null and the
                    // message does nothing.
                    if (sDialog != null) {
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    break;
                case SHOW_DIALOG:
                    // Both senders pass the dialog text as `obj`, which `toString` relies on.
                    sDialog = new SpotsDialog(getMyActivity(), message.obj.toString());
                    sDialog.show();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        // Releases the QR bitmap's pixels when the screen is destroyed.
        if (qrBitMap != null) {
            qrBitMap.recycle();
        }
        if (sDialog != null) {
            sDialog.dismiss();
        }
        super.onDestroy();
        // Clears messages and runnables still queued on `handler` once the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
