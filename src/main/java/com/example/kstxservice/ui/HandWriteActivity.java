/*
 * Shows a signature canvas, sized from intent extras or from a background image, where the user
 * can draw, clear the drawing and save it as an image file. initData sizes and initializes the
 * PaintView, and the top bar's right button calls save. save renders the canvas on a worker
 * thread, which reports back through mHandler with a success or failure message. On success the
 * handler broadcasts the saved path under "url" to the action named in the caller's
 * "BroadcastReceiver" extra, then finishes. Write-storage permission is checked when the screen
 * starts and again before each save.
 */
package com.example.kstxservice.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.king.signature.config.PenConfig;
import android.king.signature.util.BitmapUtil;
import android.king.signature.view.PaintSettingWindow;
import android.king.signature.view.PaintView;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.internets.MyPictureTipsDialog;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.viewutils.ViewUtil;

public class HandWriteActivity extends BaseAppCompatActivity implements PaintView.StepCallback {
    private static final int MSG_SAVE_SUCCESS = 1;
    private static final int MSG_SAVE_FAILED = 2;

    /**
     * Upper bounds for the canvas in pixels. initData lowers the height by the top bar's height
     * before any size check, and an oversize background bitmap is scaled to fit both.
     */
    public static int CANVAS_MAX_WIDTH = MyApplication.screenHeight;
    public static int CANVAS_MAX_HEIGHT = MyApplication.screenWidth;

    private PaintView mPaintView;
    private PaintSettingWindow settingWindow;
    private View mContainerView;
    private SpotsDialog sDialog;
    private boolean isCrop;
    private int bgColor;
    private String mSavePath;
    private float mWidth;
    private float mHeight;
    /**
     * Set to true once an absolute size or an image's size fixes the canvas, which stops
     * onConfigurationChanged from resizing it.
     */
    private boolean hasSize = false;
    private float widthRate=1;
    private float heightRate=1;
    private String format = "PNG";
    private MyTopBar topBar;
    private boolean isPermissionOk=false;

    /**
     * The Handler is built while the activity is constructed on the main thread, so handleMessage
     * runs there and may close dialogs and finish the activity after the worker thread posts.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_SAVE_SUCCESS:
                    if(sDialog!=null){
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("url",mSavePath);
                    // The action is whatever string the caller put in its "BroadcastReceiver"
                    // extra, so the component that opened this screen can pick up the file path.
                    intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                    sendMyBroadCast(intent);
                    finish();
                    break;
                case MSG_SAVE_FAILED:
                    if(sDialog!=null){
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    showToastShortTime("保存失败");
                    break;
            }
        }
    };

    @Override
    protected void setView() {
        setContentView(R.layout.activity_hand_write);
    }

    @Override
    protected void initView() {
        topBar=(MyTopBar)findViewById(R.id.topBar);
        topBar.setTitle("请在空白处签字");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                save();
            }
        });
        mContainerView =findViewById(R.id.scrollView);
        mPaintView = (PaintView) findViewById(R.id.paint_view);
    }

    @Override
    protected void initData() {
        // Must run after initView has found topBar. The usable height is the screen-width value
        // minus the bar's height.
        CANVAS_MAX_HEIGHT=MyApplication.screenWidth-ViewUtil.getViewHeight(topBar);
        // Without permission, a request is sent and a tips dialog is shown.
        // onRequestPermissionsResult only closes that dialog, and save checks the permission again
        // on its own.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PermissionChecker.PERMISSION_GRANTED) {
            //检测当前应用对某一权限的状态。如果已经有权限：PERMISSION_GRANTED
            isPermissionOk=false;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            MyPictureTipsDialog.showDialog(getMyActivity(),null);
        } else {
            isPermissionOk=true;
        }
        mPaintView.setStepCallback(this);
        PenConfig.PAINT_SIZE_LEVEL = PenConfig.getPaintTextLevel(this);
        PenConfig.PAINT_COLOR = PenConfig.getPaintColor(this);


        isCrop = getIntent().getBooleanExtra("crop",false);
        bgColor=0xfff1f1f1;
        String image = getIntent().getStringExtra("image");
        // Both extras default to 1, meaning full size. A value in (0,1] is a fraction: on a
        // portrait display 1080 pixels wide, width 0.5 gives widthRate 0.5 and mWidth 540. Any
        // other value, including zero or a negative, is taken as an absolute pixel size and sets
        // hasSize.
        float width = getIntent().getFloatExtra("width", 1f);
        float height = getIntent().getFloatExtra("height", 1f);
        if(width>0 && width<=1){
            widthRate=width;
            mWidth = getResizeWidth();
        }else{
            hasSize=true;
            mWidth=width;
        }
        if(height>0 && height<=1){
            heightRate=height;
            // A fractional height only records heightRate, and the canvas height itself becomes
            // CANVAS_MAX_HEIGHT from getResizeHeight.
            mHeight = getResizeHeight();
        }else{
            hasSize=true;
            mHeight=height;
        }
        // Up to five pixels over the maximum are tolerated. Beyond that the activity finishes and
        // the PaintView is never initialized.
        if(mWidth>CANVAS_MAX_WIDTH+5){
            Log.i("mWidth","width="+mWidth+"CANVAS_MAX_WIDTH= "+CANVAS_MAX_WIDTH);
            finish();
        }else if(mHeight>CANVAS_MAX_HEIGHT+5){
            Log.i("mHeight","mHeight="+mHeight+"CANVAS_MAX_HEIGHT= "+CANVAS_MAX_HEIGHT);
            finish();
        }else {
            // The image's own size is used only when neither dimension was given absolutely. If it
            // exceeds either maximum, zoomImg scales it down and the scaled size becomes the
            // canvas size.
            if(!hasSize && !TextUtils.isEmpty(image)){
               Bitmap mBitmap= BitmapFactory.decodeFile(image);
               mWidth=mBitmap.getWidth();
               mHeight=mBitmap.getHeight();
                hasSize=true;
                if (mWidth > CANVAS_MAX_WIDTH || mHeight > CANVAS_MAX_HEIGHT) {
                    mBitmap = BitmapUtil.zoomImg(mBitmap, CANVAS_MAX_WIDTH, CANVAS_MAX_HEIGHT);
                    mWidth=mBitmap.getWidth();
                    mHeight=mBitmap.getHeight();
                }
            }
            mPaintView.init((int) mWidth, (int) mHeight, image);
            if (bgColor != 0) {
                mPaintView.setBackgroundColor(bgColor);
            }
        }
    }

    @Override
    protected void addLisener() {
        findViewById(R.id.clear_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPaintView.reset();
            }
        });
    }

    /**
     * Returns the display width times widthRate. If the configuration says landscape but the
     * metrics still report width below height, the longer side is used instead: metrics of
     * 1080x1920 in landscape with rate 0.5 give 960.
     */
    private int getResizeWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Configuration mConfiguration = getResources().getConfiguration();
        int resizeWidth;
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE && dm.widthPixels < dm.heightPixels) {
            resizeWidth = (int) (dm.heightPixels * widthRate);
        } else {
            resizeWidth = (int) (dm.widthPixels * widthRate);
        }
        return resizeWidth;
    }

    private int getResizeHeight() {
        return CANVAS_MAX_HEIGHT;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (settingWindow != null) {
            settingWindow.dismiss();
        }
        int resizeWidth = getResizeWidth();
        int resizeHeight = getResizeHeight();
        // Only canvases sized from fractions follow the new display. Those with an absolute or
        // image size keep their size.
        if(mPaintView!=null && !hasSize){
            mPaintView.resize(mPaintView.getLastBitmap(), resizeWidth,resizeHeight);
        }
    }
    @Override
    protected void onDestroy() {
        // Pending save messages are dropped so the handler cannot dismiss dialogs or finish after
        // the activity is destroyed.
        if (mPaintView != null) {
            mPaintView.release();
        }
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Created on the first save and reused afterwards. It is not cancelable, so it stays up until
     * mHandler dismisses it.
     */
    private void initSaveProgressDlg() {
        String msg="正在保存,请稍候...";
        sDialog=new SpotsDialog(getMyContext(), msg);
        sDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        sDialog.setCancelable(false);
    }


    private void save() {
        // A canvas with nothing drawn is not saved; a toast is shown and myFinish is called
        // instead.
        if (mPaintView.isEmpty()) {
            showToastShortTime("没有写入任何文字");
            myFinish();
            return;
        }
        //判断是否有读写存储的权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PermissionChecker.PERMISSION_GRANTED) {
                //检测当前应用对某一权限的状态。如果已经有权限：PERMISSION_GRANTED
                isPermissionOk=false;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                MyPictureTipsDialog.showDialog(getMyActivity(),null);
            } else {
                isPermissionOk=true;
            }
            // 没有读写存储的权限 发出请求 结果会回调到onRequestPermissionsResult
            showToastShortTime("没有读写存储的权限");
            return;
        }
        if(sDialog==null){
            initSaveProgressDlg();
        }
        sDialog.show();
        // Bitmap building and file writing run off the main thread. Each outcome, including an
        // exception, is reported to the main thread through mHandler.
        new Thread(() -> {
            try {
                Bitmap fgBitmap = mPaintView.buildAreaBitmap(isCrop);
                // JPG has no alpha channel, so a transparent background is replaced by white
                // before encoding. While format stays "PNG", this branch does not apply.
                if ("JPG".equals(format) && bgColor == 0) {
                    bgColor = Color.WHITE;
                }

                Bitmap resultBitmap = bgColor != 0 ? BitmapUtil.drawBgToBitmap(fgBitmap, bgColor) : fgBitmap;
                if (resultBitmap == null) {
                    mHandler.obtainMessage(MSG_SAVE_FAILED).sendToTarget();
                    return;
                }
                // Writes the image at quality 80 in the chosen format; a null path is treated as
                // failure.
                mSavePath = BitmapUtil.saveImage(getMyContext(), resultBitmap, 80, format);
                if (mSavePath != null) {
                    mHandler.obtainMessage(MSG_SAVE_SUCCESS).sendToTarget();
                } else {
                    mHandler.obtainMessage(MSG_SAVE_FAILED).sendToTarget();
                }
            } catch (Exception e) {
                mHandler.obtainMessage(MSG_SAVE_FAILED).sendToTarget();
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MyPictureTipsDialog.cancelDilog();
    }
    @Override
    public void onOperateStatusChanged() {
        getMyActivity().findViewById(R.id.tip_msg).setVisibility(View.GONE);
    }
}
