/*
 * Builds an invite card showing the user's avatar, name and a QR code, and lets the user share a
 * snapshot of it. The QR link carries the account id after it passes through
 * RSAUtils.createRSAContent. A worker thread generates the QR bitmap and reports start, result and
 * end to a handler through the SHOW_DIALOG, CREATE_QRCODE and ClOSE_DIALOG messages; the handler
 * owns the progress dialog. Tapping the share button captures the content_ll view as a bitmap on
 * another thread, stores it in the inherited share bean and posts the share popup to the inherited
 * handler.
 */
package com.example.kstxservice.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.utils.share.ShareImgUtils;
import com.example.kstxservice.viewutils.BitmapUtil;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

public class InviteFriendCardActivity extends BaseWithShareAppCompatActivity {

    private MyTopBar topBar;
    private ImageView user_img;
    private TextView user_name;
    private ImageView share_card_img;
    private LinearLayout content_ll;
    private Button share_card;
    private Tencent mTencent;
    private WbShareHandler shareHandler;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_invite_friend_card);
    }

    @Override
    public void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        user_img = (ImageView) findViewById(R.id.user_img);
        user_name = (TextView) findViewById(R.id.user_name);
        share_card_img = (ImageView) findViewById(R.id.share_card_img);
        share_card = (Button) findViewById(R.id.share_card);
        content_ll = (LinearLayout) findViewById(R.id.content_ll);
    }


    @Override
    public void initData() {
        UserEntity user1 = getUser_2();
        // The avatar URL is the application's image domain prefix followed by the stored image
        // path, with R.drawable.user_img as the fallback.
        GlideUtil.setImgCircle(user_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + user1.getUser_img(), R.drawable.user_img);
        // The username is preferred; when it is empty, the nickname is shown after passing through
        // getEmptyStr.
        user_name.setText(StrUtil.isEmpty(user1.getUsername()) ? StrUtil.getEmptyStr(user1.getNickname()) : user1.getUsername());
        // QR encoding runs off the UI thread, and its results come back as messages, so the image
        // view and the dialog are only touched inside handleMessage.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(SHOW_DIALOG, "正在生成二维码"));
                Bitmap qrcode = createQRcode();
                // When encoding fails the image update is skipped, but the close message is still
                // sent so the dialog does not stay open.
                if (qrcode != null) {
                    handler.sendMessage(handler.obtainMessage(CREATE_QRCODE, qrcode));
                }
                handler.sendEmptyMessage(ClOSE_DIALOG);
            }
        }).start();
        topBar.setTitle("我的二维码".trim());
        initShare();
    }

    public Bitmap createQRcode() {
        String content = "http://www.service.example/appInvite/InviteMemberRegister?sys_account_id=" + RSAUtils.createRSAContent(getUserID());
        //生成二维码的方法
        //客户端加密：sys_account_id 加密后再放到链接上
        Bitmap bitmap = null;
        try {
            // The QR side length is screenHeight*180/340 in integer arithmetic; for example, a
            // height of 1920 gives 345600/340 = 1016 pixels.
            bitmap = BitmapUtil.create2DCode(content, MyApplication.screenHeight * 180 / 340);
        } catch (Exception e) {
            // Any exception is swallowed here, and the caller receives null.
            e.printStackTrace();
        }
        return bitmap;
    }

    private String buildTransaction(final String type) {
        // Example: a type of "img" yields "img" followed by the current milliseconds, while a null
        // type yields only the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private IWXAPI api;

    private int SHARE_QQ = 1;
    private final int SHARE_FRIENDS = 2;
    private final int CREATE_QRCODE = 3;
    private final int SHOW_DIALOG = 10;
    private final int ClOSE_DIALOG = 11;
    SpotsDialog sDialog;
    ShareListener shareListener;

    /**
     * Created while the activity is constructed, so messages run on that thread's looper;
     * returning false also lets the default Handler.handleMessage run.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CREATE_QRCODE:
                    share_card_img.setImageBitmap((Bitmap) msg.obj);
                    break;
                case SHOW_DIALOG:
                    // Each SHOW_DIALOG creates a new dialog and overwrites sDialog, so
                    // ClOSE_DIALOG acts only on the most recent one.
                    sDialog = new SpotsDialog(InviteFriendCardActivity.this, msg.obj.toString());
                    sDialog.show();
                    break;
                case ClOSE_DIALOG:
                    // The null check covers a close message that arrives when no dialog was ever
                    // shown.
                    if (sDialog != null) {
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void addLisener() {
        share_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_card.setVisibility(View.VISIBLE);
                handler.sendMessage(handler.obtainMessage(SHOW_DIALOG, "正在分享.."));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //截取卡片视图用于分享
                        final Bitmap bitmap = BitmapUtil.getBitmapByView(content_ll);
                        handlerParent.post(new Runnable() {
                            @Override
                            public void run() {
                                share_card.setVisibility(View.VISIBLE);
                            }
                        });
                        // The dialog is closed before the bitmap is checked, so it closes after
                        // both a successful capture and a failed one.
                        handler.sendEmptyMessage(ClOSE_DIALOG);
                        if (bitmap == null) {
                            showToastShortTime("数据有误，调起分享失败");
                            return;
                        }
                        // The bitmap is stored on the share bean before the popup is posted, so
                        // the popup already has it when it opens.
                        shareBeanParent.setShareBitMap(bitmap);
                        handlerParent.post(new Runnable() {
                            @Override
                            public void run() {
                                ShareImgUtils.showSharePopWindow(shareBeanParent);
                            }
                        });
                    }
                }).start();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops queued dialog or image updates from running after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
