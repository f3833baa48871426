/*
 * Builds a shareable invitation card for an ancestral hall. initData reads the hall from the
 * intent and finishes the screen unless a user is present and the hall has a temple id; otherwise
 * setData fills in the title, nickname and avatar and starts QR generation. The QR code encodes an
 * invite URL carrying the user id and temple id. It is built on a worker thread and handed to the
 * main-thread handler, which also opens and closes the progress dialog. Tapping share captures
 * content_cl as a bitmap off the main thread and opens the share popup with it.
 */
package com.example.kstxservice.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.R;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareImgUtils;
import com.example.kstxservice.viewutils.BitmapUtil;

public class AncestralHallShareActivity extends BaseWithShareAppCompatActivity implements View.OnClickListener{
    private MyTopBar topBar;
    private TextView share;
    private ConstraintLayout content_cl;
    private TextView ancestral_title;
    private TextView user_name;
    private ImageView user_img;
    private ImageView qrcode;

    private AncestralHallEntity ancestralHallEntity;

    /**
     * Codes for handler messages. For SHOW_DIALOG, obj carries the dialog text; for CREATE_QRCODE,
     * obj carries the finished QR bitmap.
     */
    private int SHARE_QQ=1;
    private final int SHARE_FRIENDS=2;
    private final int CREATE_QRCODE=3;
    private final int SHOW_DIALOG=10;
    private final int ClOSE_DIALOG=11;
    /**
     * Holds only the dialog most recently opened by SHOW_DIALOG. ClOSE_DIALOG closes whatever this
     * field points to at that moment.
     */
    SpotsDialog sDialog;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_ancestral_hall_share);

    }

    @Override
    protected void initView() {
        topBar=(MyTopBar)findViewById(R.id.topBar);
        content_cl=(ConstraintLayout)findViewById(R.id.content_cl);
        ancestral_title=(TextView)findViewById(R.id.ancestral_title);
        user_name=(TextView)findViewById(R.id.user_name);
        user_img=(ImageView)findViewById(R.id.user_img);
        qrcode=(ImageView)findViewById(R.id.qrcode);
        share=(TextView)findViewById(R.id.share);
        share.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ancestralHallEntity = getMyIntent().getParcelableExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
        topBar.setTitle("分享");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
            }
        });

        // Both checks run before setData, so setData, shareUrl and the QR worker can rely on a
        // user id and a non-empty temple id being present.
        if(userIsNull(true)){
            myFinish();
        }else if(ancestralHallEntity==null||StrUtil.isEmpty(ancestralHallEntity.getTemple_id())){
            showToastShortTime("数据有误，无法查看");
            myFinish();
        }else{
            setData();
        }
    }
    /**
     * Set in setData before startSetQRBitmap starts its thread, and read by createQRcode on that
     * worker thread, so the assignment must come first.
     */
    String shareUrl;
    private void setData(){
        shareUrl="http://www.app-host.example/appInvite/InviteMemberRegister?sys_account_id="+getUserID()+"&temple_id="+ancestralHallEntity.getTemple_id();
        content_cl.setBackgroundResource(R.drawable.ancestral_hall_share_backdround);
        ancestral_title.setText("邀请您加入《"+ StrUtil.getUnknownStr(ancestralHallEntity.getTitle())+"》");
        user_name.setText(StrUtil.getUnknownStr(getUserNickName(false)));
        GlideUtil.setImgCircle(user_img,getMyContext(),getQiNiuUrl(getUserImg()),R.drawable.user_img);
        startSetQRBitmap();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share:
                // The button stays hidden while the card is captured. The worker posts it back to
                // VISIBLE once getBitmapByView returns, whether or not a bitmap came back.
                share.setVisibility(View.GONE);
                handler.sendMessage(handler.obtainMessage(SHOW_DIALOG,"正在分享.."));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The view capture runs on this background thread. Only visibility changes
                        // and the popup are posted back through handlerParent.
                        Bitmap bitmap= BitmapUtil.getBitmapByView(content_cl);
                        handlerParent.post(new Runnable() {
                            @Override
                            public void run() {
                                share.setVisibility(View.VISIBLE);
                            }
                        });
                        handler.sendEmptyMessage(ClOSE_DIALOG);
                        // A null capture shows a toast and never fills shareBeanParent or opens
                        // the popup.
                        if(bitmap==null){
                            showToastShortTime("数据有误，调起分享失败");
                        }else{
                            // shareBeanParent gets the bitmap and share type "9" before the popup
                            // is posted, so showSharePopWindow sees the filled bean.
                            shareBeanParent.setShareBitMap(bitmap);
                            shareBeanParent.setShareType("9");
                            handlerParent.post(new Runnable() {
                                @Override
                                public void run() {
                                    ShareImgUtils.showSharePopWindow(shareBeanParent);
                                }
                            });

                        }
                    }
                }).start();
                break;

        }
    }

    /**
     *生成二维码
     *
     */
    private void startSetQRBitmap() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker only posts messages and touches no views. The messages arrive in the
                // order SHOW_DIALOG, CREATE_QRCODE, ClOSE_DIALOG, so the image is set before the
                // dialog closes. If createQRcode returns null, only the show and close messages
                // are sent.
                handler.sendMessage(handler.obtainMessage(SHOW_DIALOG,"正在生成二维码"));
                Bitmap bitmap = createQRcode();
                if (bitmap != null) {
                    handler.sendMessage(handler.obtainMessage(CREATE_QRCODE, bitmap));
                }
                handler.sendEmptyMessage(ClOSE_DIALOG);
            }
        }).start();
    }
    /**
     * The field initializer runs while the activity is constructed on the main thread, so this
     * Handler binds to the main looper and every case below runs on the UI thread. Returning false
     * lets Handler's own handleMessage run after the callback.
     */
    Handler handler=new Handler(new Handler.Callback(){

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case CREATE_QRCODE://生成二维码
                    Bitmap bitmap=(Bitmap)msg.obj;
                    if (bitmap==null){
                        showToastShortTime("生成二维码失败");
                    }else{
                        qrcode.setImageBitmap(bitmap);
                    }
                    break;
                case SHOW_DIALOG:
                    // Each SHOW_DIALOG creates a new dialog and overwrites sDialog.
                    sDialog=new SpotsDialog(getMyActivity(),msg.obj.toString());
                    sDialog.show();
                    break;
                case ClOSE_DIALOG:
                    // Guards against a close message arriving before any dialog was shown.
                    if(sDialog!=null){
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    break;
            }
            return false;
        }
    });
public Bitmap createQRcode() {
    try {
        // The QR code is sized from 80dp converted to pixels. Any exception in this block returns
        // null, so no CREATE_QRCODE message is sent and the qrcode view keeps its layout image.
        Bitmap bitmapQR = BitmapUtil.create2DCode(shareUrl, ScreenUtil.dp2px(80.0F, getMyContext()));
        Bitmap logo = BitmapFactory.decodeResource(getMyContext().getResources(),
                R.drawable.logo);
        Bitmap bitmapLogo = BitmapUtil.addLogo(bitmapQR, logo);
        // Both source bitmaps are recycled once addLogo has produced bitmapLogo, which is the only
        // bitmap returned for display.
        bitmapQR.recycle();
        logo.recycle();
        return bitmapLogo;
    } catch (Exception e) {
        e.printStackTrace();
    }
    return null;
}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued dialog and QR messages so that none are handled after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
