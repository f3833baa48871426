/*
 * Builds a shareable invitation card showing the current user's avatar, nickname, a topic name and
 * a QR code, then shares an image of the card. initData leaves if there is no user, fills the
 * text, and starts a background thread that makes the QR code and posts dialog and image messages
 * to handler. The share button hides itself and the top bar, captures the main layout to a bitmap
 * on a worker thread, restores them, then opens the share popup on the main thread through
 * handlerParent. onDestroy drops handler messages still pending.
 */
package com.example.kstxservice.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.R;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.utils.share.ShareImgUtils;
import com.example.kstxservice.viewutils.BitmapUtil;

/**
 * 话题优惠券分享
 */
public class HotelCouponShareActivity extends BaseWithShareAppCompatActivity implements View.OnClickListener {

    private ImageView user_img;
    private ImageView qrcode;
    private Button share;
    private TextView user_name;
    private TextView desc;
    private MyTopBar topBar;
    private ConstraintLayout main;
    private TXSGEventsDetailsEntity txsgEventsDetailsEntity;

    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPageInFullScreent();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_hotel_coupon_share);
    }

    @Override
    public void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        user_img = (ImageView) findViewById(R.id.user_img);
        qrcode = (ImageView) findViewById(R.id.qrcode);
        user_name = (TextView) findViewById(R.id.user_name);
        desc = (TextView) findViewById(R.id.desc);
        main = (ConstraintLayout) findViewById(R.id.main);
        share = (Button) findViewById(R.id.share);
    }

    @Override
    protected void initData() {
        // Finishes at once when no user is logged in, before any user data is read.
        if (userIsNull(true)) {
            myFinish();
            return;
        }
        main.setBackgroundResource(R.drawable.share_activity_background);
        // Read under the entity's simple-name key; it may be null, and the topic name below falls
        // back in that case.
        txsgEventsDetailsEntity = getMyIntent().getParcelableExtra(TXSGEventsDetailsEntity.getSimpleName());
        GlideUtil.setImgCircle(user_img, getMyContext(), getQiNiuUrl(getUserImg()),
                R.drawable.user_img);
        // A missing entity gives the fixed unknown title; otherwise the event name, passed through
        // getUnknownStr, is wrapped in the book-title brackets.
        String eventsName = txsgEventsDetailsEntity == null ? "《未知》" : "《" + StrUtil.getUnknownStr(txsgEventsDetailsEntity.getTxsg_events_name()) + "》";
        desc.setText("邀请您参与话题" + eventsName);
        user_name.setText(StrUtil.getEmptyStrByNoChar(getUserNickName(false)));
        // QR generation runs off the UI thread; views are only touched through messages sent to
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(SHOW_DIALOG, "正在生成二维码"));
                final Bitmap bitmap = createQRcode();
                if (bitmap != null) {
                    // If generation fails, no image message is sent and the QR view keeps its
                    // layout content, but the dialog is still closed.
                    handler.sendMessage(handler.obtainMessage(CREATE_QRCODE, bitmap));
                }
                handler.sendEmptyMessage(ClOSE_DIALOG);
            }
        }).start();
    }

    public Bitmap createQRcode() {
        Bitmap qrCodeBitmap = null;
        // The QR code encodes the invite address, with the user id passed through
        // RSAUtils.createRSAContent as the sys_account_id parameter; the image side is 65dp
        // converted to pixels.
        String qrContent = "http://www.app-server.example/appInvite/InviteMemberRegister" + "?sys_account_id=" + RSAUtils.createRSAContent(getUserID());
        try {
            //创建二维码
            qrCodeBitmap = BitmapUtil.create2DCode(qrContent, ScreenUtil.dp2px(65, getMyContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when create2DCode threw.
        return qrCodeBitmap;
    }

    @Override
    protected void addLisener() {
        share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share) {
            // The button and top bar are hidden first so they do not appear in the captured image;
            // they are shown again through handlerParent because view changes must run on the main
            // thread.
            share.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = BitmapUtil.getBitmapByView(main);
                    handlerParent.post(new Runnable() {
                        @Override
                        public void run() {
                            share.setVisibility(View.VISIBLE);
                            topBar.setVisibility(View.VISIBLE);
                        }
                    });
                    // Closes the last dialog opened through SHOW_DIALOG, if any; this path opens
                    // none itself.
                    handler.sendEmptyMessage(ClOSE_DIALOG);
                    if (bitmap == null) {
                        showToastShortTime("数据有误，调起分享失败");
                    } else {
                        // The bitmap is stored on the shared share bean before the popup that uses
                        // it is posted.
                        shareBeanParent.setShareBitMap(bitmap);
                        handlerParent.post(new Runnable() {
                            @Override
                            public void run() {
                                ShareImgUtils.showSharePopWindow(shareBeanParent);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    //----------------------------------------异步调用-----------------------------------------------//
    private final int SHARE_QQ = 1;
    private final int SHARE_FRIENDS = 2;
    private final int CREATE_QRCODE = 3;

    /**
     * SHOW_DIALOG carries the dialog text in obj; ClOSE_DIALOG carries nothing.
     */
    private final int SHOW_DIALOG = 10;
    private final int ClOSE_DIALOG = 11;
    /**
     * Holds the most recent dialog; each SHOW_DIALOG replaces it with a new one.
     */
    SpotsDialog sDialog;
    /**
     * Created during field setup, so it is bound to the thread that builds the activity, the main
     * thread, and its messages run there.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_QQ:

                    break;
                case SHARE_FRIENDS:

                    break;
                case SHOW_DIALOG:
                    sDialog = new SpotsDialog(getMyActivity(), msg.obj.toString());
                    sDialog.show();
                    break;
                case ClOSE_DIALOG:
                    if (sDialog != null) {
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    break;
                case CREATE_QRCODE:
                    qrcode.setImageBitmap((Bitmap) msg.obj);
                    break;
            }
            // Returning false lets Handler go on to its own handleMessage, which does nothing by
            // default.
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages still queued, so no dialog or image update reaches the views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
    //----------------------------------------异步调用-----------------------------------------------//

}
