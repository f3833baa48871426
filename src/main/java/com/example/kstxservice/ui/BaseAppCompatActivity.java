/*
 * Serves as a base activity that fixes the order of setup in onCreate and bundles shared helpers
 * for status bar styling, broadcasts between pages, date picking, photo and media selection,
 * uploads through QiNiuHelper with a progress dialog, RecyclerView scrolling, navigation, toasts
 * and cached user data. onCreate runs onPreSuperOnCreate before super.onCreate, then setView, then
 * applies the status bar from the stored flags and color unless a helper has cleared
 * isNeedSetStatusBarBackground, and then runs the remaining hooks in a fixed order. Subclasses
 * override those hooks and the empty upload callbacks such as onFileUpdateSuccess and
 * onFileListUpdateSuccess to receive results. handlerParent carries work from background threads
 * back to the activity's thread, and onDestroy unregisters the one shared receiver and clears that
 * handler's queue.
 */
package com.example.kstxservice.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.constans.MyColorConstans;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.DialogCallBack;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.timepicker.ChangeDatePopwindow2;
import com.example.kstxservice.utils.ImageUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.QiNiuHelper;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.WaterMark;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.BitmapUtil;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.permissions.RxPermissions;
import com.qiniu.android.http.ResponseInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseAppCompatActivity extends AppCompatActivity {
    //当前activity的状态栏
    boolean isNeedSetStatusBarBackground = true;
    /**
     * Passed to ScreenUtil.setStatusBar in onCreate as the full-screen flag; no method in this
     * class changes it, so it stays false unless a subclass assigns it.
     */
    boolean isNeedFullScreentrue = false;
    /**
     * Chooses dark status bar text; the white preset sets it true and the red preset false, and
     * onCreate reads it only while isNeedSetStatusBarBackground is still true.
     */
    boolean isNeedDark = true;

    //设置状态了白底黑字
    protected void setWhiteStatusBackground() {
        // These presets only store values; onCreate applies them after setView, so a subclass must
        // call them from onPreSuperOnCreate or setView for them to take effect when the page
        // opens.
        this.isNeedDark = true;
        this.stausBarColor = Color.WHITE;
    }

    //设置状态了红底白字
    protected void setRedStatusBackground() {
        this.isNeedDark = false;
        this.stausBarColor = MyColorConstans.RED_FFF54343;
    }

    //默认设置成白色；
    protected void setFirstStatusBackground() {
        setWhiteStatusBackground();
    }

    //默认设置成红色底，白色字
    protected void setSecondStatusBackground() {
        setRedStatusBackground();
    }


    /**
     * 潜入页面的状态栏显示
     *
     * @param statusBarColor
     */
    protected void inputJackingPage(int statusBarColor) {
        // Clearing the flag stops onCreate from applying its own status bar setup, so a color set
        // from onPreSuperOnCreate or setView is not overwritten; dark text is chosen only when the
        // color equals Color.WHITE exactly.
        this.isNeedSetStatusBarBackground = false;
        ScreenUtil.setStatusBarBackgroundNoRest(statusBarColor, statusBarColor == Color.WHITE, this);
    }

    /**
     * 根据颜色，决定字体的颜色
     *
     * @param statusBarColor
     */
    protected void inputJackingPageRest(int statusBarColor) {
        //不需要父亲activity进行状态栏设置
        this.isNeedSetStatusBarBackground = false;
        // Same flag handling as inputJackingPage but through the WithRest variant of ScreenUtil;
        // text darkness again depends on an exact match with Color.WHITE, so a near-white color
        // gets light text.
        ScreenUtil.setStatusBarBackgroundWithRest(statusBarColor, statusBarColor == Color.WHITE, this);
    }

    //黑字白底
    protected void inputFirstJackingPage() {
        inputJackingPage(Color.WHITE);
    }

    /**
     * withDark  -1表示默认色，直接Android版本定色
     */
    protected void setStatusBarBackgroundNoRest(int statusBarColor, boolean withDark) {
        // Unlike the presets above, this applies the color at once and also clears the flag, so a
        // later onCreate step will not reset it.
        this.isNeedSetStatusBarBackground = false;
        ScreenUtil.setStatusBarBackgroundNoRest(statusBarColor, withDark, this);
    }


    protected void setWhiteStatusBarBackgroundNoRest() {
        // Skips the ScreenUtil call when the tracked color is already white; since stausBarColor
        // starts as Color.WHITE, a first call on a fresh activity does nothing unless the color
        // was changed before.
        if (this.stausBarColor != Color.WHITE) {
            this.stausBarColor = Color.WHITE;
            setStatusBarBackgroundNoRest(stausBarColor, true);
        }
    }

    protected void setFirstStatusBarBackgroundNoRest() {
        setWhiteStatusBarBackgroundNoRest();
    }

    protected void setRedStatusBarBackgroundNoRest() {
        // Red counterpart: applies the color with light text only when the tracked color differs,
        // then records it, so a second call in a row does nothing.
        if (this.stausBarColor != MyColorConstans.RED_FFF54343) {
            this.stausBarColor = MyColorConstans.RED_FFF54343;
            setStatusBarBackgroundNoRest(stausBarColor, false);
        }
    }

    protected void setSecondStatusBarBackgroundNoRest() {
        setRedStatusBarBackgroundNoRest();
    }


    //下面特殊的全屏模式


    protected void inputJackingPageInFullScreent() {
        this.isNeedSetStatusBarBackground = false;
        // Delegates to the one-argument overload with needNoLucency false; that overload clears
        // the flag again and does the actual ScreenUtil call.
        this.inputJackingPageInFullScreentNoLucency(false);
    }

    protected void inputJackingPageInFullScreentNoLucency(boolean needNoLucency) {
        this.isNeedSetStatusBarBackground = false;
        ScreenUtil.inputJackingPageInFullScreentNoLucency(this, needNoLucency);
    }

    protected void inputJackingPageInFullScreentNoLucency(boolean needNoLucency, boolean needCheck) {
        this.isNeedSetStatusBarBackground = false;
        ScreenUtil.inputJackingPageInFullScreentNoLucency(this, needNoLucency, needCheck);
    }

    /**
     * Tracks the color last requested for the status bar; onCreate passes it to
     * ScreenUtil.setStatusBar and the NoRest setters compare against it to avoid reapplying the
     * same color.
     */
    int stausBarColor = Color.WHITE;

    public void setStausBarColor(int stausBarColor) {
        this.stausBarColor = stausBarColor;
    }

    public void setNeedDark(boolean needDark) {
        this.isNeedDark = needDark;
    }

    public void setStatusBarBackgroundAlpha(int statusBarBackgroundAlpha) {
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so a subclass can change status bar fields or window settings
        // before the activity and its window are created.
        onPreSuperOnCreate();
        super.onCreate(savedInstanceState);
        // setView runs before the status bar step and before initView, so views looked up in
        // initView exist only if setView has set the content view.
        this.setView();
        // Skipped once any inputJackingPage, NoRest or full-screen helper has cleared the flag,
        // which keeps the page's own status bar styling.
        if (isNeedSetStatusBarBackground) {
            ScreenUtil.setStatusBar(this, isNeedFullScreentrue, stausBarColor, isNeedDark);
        }
        // The hooks run in this fixed order: views, data, top bar, view data, listeners,
        // broadcasts, then anything extra; each defaults to doing nothing, so overriding one never
        // requires calling super.
        this.initView();
        this.initData();
        this.initTopBarData();
        this.initViewData();
        this.addLisener();
        this.registerBroadCast();
        this.executeMoreMethod();
    }

    protected void onPreSuperOnCreate() {

    }

    protected void setView() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initTopBarData() {
    }

    protected void initViewData() {
    }

    protected void addLisener() {
    }

    protected void registerBroadCast() {
    }

    protected void executeMoreMethod() {
    }

    /**
     * 输入框的解决方案
     */
    public void resolveKeyBoard(int color) {
        // Lets the content extend under the status bar, then colors the bar with light text
        // because withDark is passed as false whatever color is given.
        ScreenUtil.invasionStatusBar(this);
        ScreenUtil.setStatusBarBackgroundNoRest(color, false, this);
    }

    LinearSnapHelper linearSnapHelper;

    /**
     * 滑动后子项停在页面中间
     *
     * @param recyclerView
     */
    protected void setRecyclerViewFillInPageCenter(RecyclerView recyclerView) {
        // One LinearSnapHelper is created lazily and reused; a SnapHelper serves one RecyclerView
        // at a time, so attaching it to a second list detaches it from the first.
        if (this.linearSnapHelper == null) {
            this.linearSnapHelper = new LinearSnapHelper();
        }
        this.linearSnapHelper.attachToRecyclerView(recyclerView);
    }

    PagerSnapHelper pagerSnapHelper;

    /**
     * 类似于viewpager的滑动
     *
     * @param recyclerView
     */
    protected void setRecyclerViewFillInPageCenterLikeViewPager(RecyclerView recyclerView) {
        // Same lazy reuse with a PagerSnapHelper, which stops each fling on a single item the way
        // a ViewPager pages; it is a separate field, so both snap styles can be attached to
        // different lists.
        if (this.pagerSnapHelper == null) {
            this.pagerSnapHelper = new PagerSnapHelper();
        }
        this.pagerSnapHelper.attachToRecyclerView(recyclerView);
    }


    /**
     * One receiver is shared by every registerMyBroadCast variant; it is built with the callback
     * from the first registration, later calls register that same object under further filters,
     * and onDestroy unregisters it.
     */
    LabelBroadcastReceiver myBroadcastReceiver;

    /**
     * 实现广播在不同Activity 的最简单的传递方法
     */
    public void registerMyBroadCast(BroadcastCallBackInterface callBack) {
        if (this.myBroadcastReceiver == null) {
            this.myBroadcastReceiver = new LabelBroadcastReceiver(callBack, this.getMyContext());
        }
        // Listens for an action equal to this activity's simple class name, so another page
        // reaches it by sending an Intent whose action is that name, for example "DetailActivity"
        // for a class called DetailActivity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(this.getMyClassName());
        this.getMyContext().registerReceiver(this.myBroadcastReceiver, intentFilter);
    }

    /**
     * 实现广播在不同Activity 的最简单的传递方法
     */
    public void registerMyBroadCastByAction(BroadcastCallBackInterface callBack, String action) {
        if (this.myBroadcastReceiver == null) {
            this.myBroadcastReceiver = new LabelBroadcastReceiver(callBack, this.getMyContext());
        }
        IntentFilter intentFilter = new IntentFilter();
        // Same shared receiver, but listening for a caller-chosen action instead of the class
        // name.
        intentFilter.addAction(action);
        this.getMyContext().registerReceiver(this.myBroadcastReceiver, intentFilter);
    }


    /**
     * 实现广播在不同Activity 的最简单的传递方法
     */
    public void registerMyBroadCastByIntentFilter(BroadcastCallBackInterface callBack, IntentFilter intentAutoFilter) {
        if (this.myBroadcastReceiver == null) {
            this.myBroadcastReceiver = new LabelBroadcastReceiver(callBack, this.getMyContext());
        }
        // The filter is passed as given; the receiver and its callback still come from the first
        // registration if one already happened.
        this.getMyContext().registerReceiver(this.myBroadcastReceiver, intentAutoFilter);
    }

    IntentFilter intentAutoFilter;

    /**
     * 实现广播在不同Activity 的最简单的传递方法
     */
    public boolean registerMyBroadCastByAutoIntentFilter(BroadcastCallBackInterface callBack) {
        // Registers only if addAutoIntentFilterAction has added at least one action beforehand;
        // with no filter built it registers nothing and returns false so the caller can tell.
        boolean isAdd = false;
        if (this.intentAutoFilter != null) {
            if (this.myBroadcastReceiver == null) {
                this.myBroadcastReceiver = new LabelBroadcastReceiver(callBack, this.getMyContext());
            }
            this.getMyContext().registerReceiver(this.myBroadcastReceiver, intentAutoFilter);
            isAdd = true;
        }
        return isAdd;
    }


    /**
     * 实现广播在不同Activity 的最简单的传递方法
     */
    protected void addAutoIntentFilterAction(String action) {
        // Actions accumulate in one lazily created filter; they must be added before
        // registerMyBroadCastByAutoIntentFilter, because the filter is handed over at registration
        // time.
        if (this.intentAutoFilter == null) {
            this.intentAutoFilter = new IntentFilter();
        }
        this.intentAutoFilter.addAction(action);
    }


    /**
     * 发送广播信息
     *
     * @param intent
     */
    public void sendMyBroadCast(Intent intent) {
        // Sends a global broadcast through the activity; any receiver registered by the methods
        // above with a matching action gets it.
        this.getMyActivity().sendBroadcast(intent);
    }


    public void sendMyBroadCastWithDateByRefresh(Parcelable dateParcelable, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Receivers read the boolean extra need_refresh and the Parcelable extra data, so these
        // keys must match on the receiving side.
        intent.putExtra("need_refresh", true);
        intent.putExtra("data", dateParcelable);
        this.getMyActivity().sendBroadcast(intent);
    }


    public void sendMyBroadCastWithListDateByRefresh(ArrayList<Parcelable> dateParcelables, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("need_refresh", true);
        // Same need_refresh flag, with the list stored under the same "data" key as a Parcelable
        // ArrayList, so the receiver must read it as a list.
        intent.putParcelableArrayListExtra("data", dateParcelables);
        this.getMyActivity().sendBroadcast(intent);
    }


    /**
     * 选择日期
     */
    public void selectDate(DialogCallBack dialogCallBack, TextView tvDate, View parentView) {
        ScreenUtil.hintKbTwo(this);
        final String dates[] = new String[10];
        final ChangeDatePopwindow2 changeDatePopwindow = new ChangeDatePopwindow2(this);
        changeDatePopwindow.isFirstScroll = 0;
        changeDatePopwindow.setAnimationStyle(R.style.PopupDataAnimation);
        Calendar c = Calendar.getInstance();
        String date = tvDate.getText().toString();
        // Text of exactly 10 characters is read by position, characters 0 to 3 as year, 5 to 6 as
        // month and 8 to 9 as day, the shape that onClick below writes back; any other text falls
        // back to today.
        if (!StrUtil.isEmpty(date) && date.length() == 10) {
            changeDatePopwindow.setDate(date.substring(0, 4), date.substring(5, 7), date.substring(8, 10));
        } else {
            // Calendar months are zero-based, hence the +1; here month and day are passed without
            // zero padding.
            changeDatePopwindow.setDate("" + c.get(Calendar.YEAR),
                    "" + (c.get(Calendar.MONTH) + 1), "" + c.get(Calendar.DAY_OF_MONTH));
        }
        changeDatePopwindow.showAtLocation(parentView,
                Gravity.BOTTOM, 0, 0);
        changeDatePopwindow.setBirthdayListener(new ChangeDatePopwindow2.OnBirthListener() {

            @Override
            public void onClick(String year, String month, String day) {
                StringBuilder str = new StringBuilder();
                // Each value from the listener carries one trailing character that is cut off
                // before parsing; month and day are then zero-padded to two digits, so a numeric
                // month 3 becomes 03 and the result matches the 10-character form the check above
                // reads back.
                String formatMonth = String.format("%02d", Integer.parseInt(month.substring(0, month.length() - 1)));
                String formatDay = String.format("%02d", Integer.parseInt(day.substring(0, day.length() - 1)));
                str.append(year.substring(0, year.length() - 1)).append("-").append(formatMonth)
                        .append("-").append(formatDay);
                dates[0] = year + "-" + month + "-" + day;
                dates[1] = str.toString();
                // Only the padded form reaches the caller; with a null callback the chosen date is
                // discarded.
                if (dialogCallBack != null) {
                    dialogCallBack.callBackMsg(str.toString());
                }
            }
        });
    }


    /****************************************************************************************/

    //选择裁剪--裁剪的配置项
    public boolean isNeedCrop = false; //是否需要截剪
    /**
     * These fields, with isNeedCrop above, are read by goToSelectPhoto each time it runs, so
     * setter changes take effect on its next call; aspect_ratio_x by aspect_ratio_y defaults to a
     * 4 by 3 crop frame.
     */
    public boolean isCircleCrop = false; //是否圆形裁剪
    public boolean isNeedCompress = true;
    public int compressQuality = 50; //压缩数
    public int aspect_ratio_x = 4;
    public int aspect_ratio_y = 3;

    /**
     * 是否需要剪裁
     */
    public void setNeedCrop(boolean needCrop) {
        this.isNeedCrop = needCrop;
    }

    public void setCircleCrop(boolean isCircleCrop) {
        // Turning circle crop on also enables cropping, and turning it off disables cropping too,
        // even if setNeedCrop(true) was called earlier; call setNeedCrop after this to crop
        // without a circle.
        this.setNeedCrop(isCircleCrop);
        this.isCircleCrop = isCircleCrop;
    }

    /**
     * 设置宽高比
     */
    public void setAspect_ratio_x(int aspect_ratio_x) {
        this.aspect_ratio_x = aspect_ratio_x;
    }

    public void setAspect_ratio_y(int aspect_ratio_y) {
        this.aspect_ratio_y = aspect_ratio_y;
    }

    /**
     * 压缩配置
     */
    public void setNeedCompress(boolean needCompress) {
        this.isNeedCompress = needCompress;
    }

    public void setCompressQuality(int compressQuality) {
        this.compressQuality = compressQuality;
    }


    /**
     * 跳转选择图片
     */
    public void goToSelectPhoto(int maxNum) {
        // Opens the image picker with one to maxNum images; the result comes back to
        // onActivityResult with PictureConfig.CHOOSE_REQUEST, and enableCrop, hideBottomControls
        // and freeStyleCropEnabled all follow isNeedCrop while the compression options follow the
        // fields above.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()) //显示图片
                .theme(R.style.picture_white_style) //自定义主题
                .maxSelectNum(maxNum) // 最大图片选择数量 int
                .minSelectNum(1) // 最小选择数量  int
                .imageSpanCount(4) // 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true) // 是否可预览图片 true or false
                .previewVideo(false) // 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true) // 是否显示拍照按钮 true or false
                .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                /*
                * 裁剪相关(压缩)
                * */
                .enableCrop(this.isNeedCrop) // 是否裁剪 true or false
                .compress(this.isNeedCompress)
                .synOrAsy(true) //同步true或异步false 压缩 默认同步
                .withAspectRatio(this.aspect_ratio_x, this.aspect_ratio_y) //设置宽高比例
                .hideBottomControls(this.isNeedCrop) // 是否显示uCrop工具栏 true or false
                .isGif(false) // 是否显示gif图片 true or false
                .freeStyleCropEnabled(this.isNeedCrop) // 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(this.isCircleCrop) // 裁剪风格为圆
                .openClickSound(false) // 是否开启点击声音 true or false
                .cropCompressQuality(this.compressQuality) // 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST); //结果回调onActivityResult code
    }


    /***********************pic**********************************************************************/


    private int video_max_time = 3000;

    /**
     * 设置文件最大时长
     *
     * @param video_max_time 时间数值
     */
    public void setVideo_max_time(int video_max_time) {
        // Used by goToSelectMedia only when the caller passes a maxTime of zero or less.
        this.video_max_time = video_max_time;
    }


    //配置项选择
    public void goToSelectMedia(int PictureConfigOpenType, int maxTime, int minTime) {
        // Unlike goToSelectPhoto, the media type comes from the caller, exactly one item is
        // allowed, the camera button is hidden and crop is fixed at 16 by 9 with compression on;
        // the crop and compression fields are not read here.
        PictureSelectionModel select = PictureSelector.create(this)
                .openGallery(PictureConfigOpenType) //显示的类型
                .theme(R.style.picture_default_style) //自定义主题
                .maxSelectNum(1) // 最大图片选择数量 int
                .minSelectNum(1) // 最小选择数量  int
                .imageSpanCount(4) // 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)//多选
                .previewImage(true) // 是否可预览图片 true or false
                .previewVideo(true) // 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(false) // 是否显示拍照按钮 true or false
                .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                /*
                 * 裁剪相关(压缩)
                 * */
                .enableCrop(true) // 是否裁剪 true or false
                .compress(true) // 是否压缩true or false
                .synOrAsy(true) //同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(16, 9)// 裁剪比例
                .hideBottomControls(false) // 是否显示uCrop工具栏 true or false
                .isGif(false) // 是否显示gif图片 true or false
                .freeStyleCropEnabled(false) // 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false) // 是否圆形裁剪 true or false
                .showCropFrame(false) // 是否显示裁剪矩形边框
                .showCropGrid(false) // 是否显示裁剪矩形网格
                .openClickSound(false) // 是否开启点击声音 true or false
                .minimumCompressSize(100); // 小于100kb的图片不压缩

        // A positive maxTime overrides video_max_time for both the gallery filter and recording,
        // so maxTime 15 sets both limits to 15 while 0 falls back to the stored value.
        if (maxTime > 0) {
            select.videoMaxSecond(maxTime)//显示多少秒以内的视频or音频
                    .recordVideoSecond(maxTime);
        } else {
            select.videoMaxSecond(this.video_max_time)//显示多少秒以内的视频or音频
                    .recordVideoSecond(this.video_max_time);
        }
        //视频最小时长设置
        if (minTime > 0) {
            // A minimum is set only for positive minTime; zero or less leaves the picker's
            // default, and forResult below must stay last because it launches the picker with the
            // options set so far.
            select.videoMinSecond(minTime);
        }
        //这个放最后面
        select.forResult(PictureConfig.CHOOSE_REQUEST);//结果回调code
    }


    //dialog
    SpotsDialog sDialog;
    /**
     * Static default text, used whenever dialogShow receives an empty message.
     */
    private static String dialogMsg = "图片上传中..请勿退出";

    public void dialogShow(String msg) {
        // One SpotsDialog is kept per activity and reused; an empty msg falls back to dialogMsg,
        // and show is skipped while the dialog is visible, so repeated calls only update the text.
        if (sDialog == null) {
            sDialog = new SpotsDialog(this, StrUtil.isEmpty(msg) ? dialogMsg : msg);
        } else {
            sDialog.setMessage(StrUtil.isEmpty(msg) ? dialogMsg : msg);
        }
        if (!sDialog.isShowing()) {
            sDialog.show();
        }
    }

    public void cancelDialog() {
        // Does nothing before the first dialogShow; otherwise stops, cancels and dismisses the
        // same instance, which dialogShow can show again later.
        if (sDialog != null) {
            sDialog.onStop();
            sDialog.cancel();
            sDialog.dismiss();
        }
    }

/********************************************otherhandler*********************************************************/

    public void onFileUpdateSuccess(String path, View view) {

    }

    /**
     * 单个文件上传成功(response, hash, 文件大小MB, 本地地址)
     */
    public void onFileUpdateSuccessWithFilePath(ResponseInfo res, String filePath, String playTime, String path) {
    }

    /**
     * 所有的图片处理完成
     *
     * @param listQiNiu
     */
    public void onFileListUpdateSuccess(List<LocalMediaQiNiu> listQiNiu) {

    }


    /**
     * Hooks for subclasses: the upload helpers below call onFileUpdateFalse with the local path
     * that failed, and the delete hooks with the path reported by QiNiuHelper and the view being
     * updated.
     */
    public void onFileUpdateFalse(String msg) {
    }

    public void onDeleteFileUpdateFalse(String path, View view) {
    }

    public void onDeleteFileUpdateSuccess(String path, View view) {
    }


/********************************************upImg*********************************************************/

    /**
     * 上传图片并显示到view（旧地址，需要上传的本地地址，显示图片的view，上传loading的文字，默认图片）
     */
    public void setViewImgAndUpdateImgToQiNiu(String oldPath, String path, ImageView view, String msg, int
            defaultImgID) {
        // Shows the dialog with msg or the default text, then uploads the local path; the old
        // remote file is deleted only inside the success callback, so a failed upload leaves it in
        // place.
        this.dialogShow(msg);
        final QiNiuHelper qiNiuHelper = new QiNiuHelper(this, path);
        qiNiuHelper.updateFile(qiNiuHelper.new QiNiuLisener() {
            @Override
            public void updateFileSuccess(ResponseInfo response) {
                if (!StrUtil.isEmpty(oldPath)) {
                    qiNiuHelper.goToDeleteFile(this, oldPath);
                }
                try {
                    // The displayed URL is the domain string from MyApplication followed by the
                    // returned hash, while onFileUpdateSuccess receives just the hash; a missing
                    // hash field lands in the catch and no success hook runs.
                    String imgUrl = MyApplication.getInstance().getQiNiuDamainStr() + response.response.getString("hash");
                    if (view != null) {
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        GlideUtil.setImg(view, BaseAppCompatActivity.this, imgUrl, defaultImgID);
                    }
                    onFileUpdateSuccess(response.response.getString("hash"), view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateFileFalse(String failMsg) {
                // The failure hook gets the local path that was being uploaded, not the message
                // from the helper.
                onFileUpdateFalse(path);
            }

            @Override
            public void onSuccesNextStep() {
                // The dialog is closed here rather than in updateFileSuccess, so it stays up while
                // the success work and the old-file deletion are started.
                cancelDialog();
            }

            @Override
            public void deleteFileFalse(String path) {
                onDeleteFileUpdateFalse(path, view);
            }

            @Override
            public void deleteFileSuccess(String path) {
                onDeleteFileUpdateSuccess(path, view);
            }

        });
    }

    /**
     * 上传图片并且删除旧的(带回调)
     *
     * @param historyDeleteHashPah(需要删除的旧地址)
     * @param upLoadPath(需要上传的照片地址)
     * @param msg(正在上传提示)
     * @param needDialog(是否需要上弹框)
     */
    public void updateImgToQiNiu(String historyDeleteHashPah, String upLoadPath, String msg, final boolean
            needDialog, boolean needPlayTime, final boolean needDeleteUpLoadSuccessFile) {
        if (needDialog) {
            // The dialog is shown only when needDialog is set, and onSuccesNextStep below closes
            // it under the same condition, so a call without a dialog never dismisses one another
            // call opened.
            this.dialogShow(msg);
        }
        final QiNiuHelper qiNiuHelper = new QiNiuHelper(this, upLoadPath);
        qiNiuHelper.updateFile(qiNiuHelper.new QiNiuLisener() {
            @Override
            public void updateFileSuccess(ResponseInfo response) {
                if (!StrUtil.isEmpty(historyDeleteHashPah)) {
                    qiNiuHelper.goToDeleteFile(this, historyDeleteHashPah);
                }
                try {
                    double fileSize = 0;
                    // fsize is divided by 1024 twice to give megabytes, so 3145728 becomes 3.0 and
                    // is passed as the string "3.0" in the playTime slot of
                    // onFileUpdateSuccessWithFilePath, with the hash as filePath and the local
                    // path last.
                    fileSize = Double.parseDouble(response.response.getString("fsize")) / 1024 / 1024;
                    String hash = response.response.getString("hash");
                    onFileUpdateSuccessWithFilePath(response, hash, fileSize + "", upLoadPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateFileFalse(String path) {
                // The failure hook gets the local upload path rather than the value passed to this
                // callback.
                onFileUpdateFalse(upLoadPath);
            }

            @Override
            public void onSuccesNextStep() {
                if (needDialog) {
                    cancelDialog();
                }
            }

            @Override
            public void deleteFileFalse(String path) {

            }

            @Override
            public void deleteFileSuccess(String path) {

            }

        });
    }


    /**
     * 水印
     * 1、是否要添加水印的。2、设置水印的
     */
    boolean isNeedWarterMark;
    /**
     * Uploads from updateListImgToQiNiu are watermarked only when isNeedWarterMark is true and
     * this text is non-empty by StrUtil.isEmpty.
     */
    String waterMarkString;

    public void setNeedWarterMark(boolean needWarterMark) {
        this.isNeedWarterMark = needWarterMark;
    }

    public void setWaterMarkString(String waterMarkString) {
        this.waterMarkString = waterMarkString;
    }

    public String getWaterMarkStrprefix(String waterMarkString) {
        // Prefixes the app name from resources; when StrUtil.isEmpty reports the suffix empty,
        // only the app name is returned.
        return this.getResources().getString(R.string.app_name) +
                (StrUtil.isEmpty(waterMarkString) ? "" : waterMarkString);
    }


    /**
     * The callback returns false for every message, so this handler is used for posting Runnables
     * onto the thread that created the activity, letting background upload and download steps
     * reach the dialog and toasts; onDestroy clears its queue.
     */
    public Handler handlerParent = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * 以线程的方式上传
     *
     * @param uploadingMsg(正在提示文案)
     * @param needDialog(是否需要弹框提示)
     * @param listQiNiu(返回集合完成)
     * @param getPositionPath(开始的Position)
     * @param isNoComPress(为true时不使用压缩地址)
     * @param needCutPath(不使用压缩地址时，裁剪地址为有效地址)
     */
    public void updateListImgToQiNiuByThread(final String uploadingMsg, final boolean needDialog, final List<LocalMediaQiNiu> listQiNiu, final int getPositionPath, final boolean isNoComPress, final boolean needCutPath) {
        // The dialog is shown here only for the first item, on the calling thread; later items
        // arrive with a higher position and skip it, and dialogShow tolerates the second request
        // that updateListImgToQiNiu posts.
        if (needDialog && getPositionPath == 0) {
            this.dialogShow(uploadingMsg);
        }
        // A new thread per item keeps bitmap decoding and watermark drawing off the caller's
        // thread; the upload call itself is then posted back through handlerParent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateListImgToQiNiu(uploadingMsg, needDialog, listQiNiu, getPositionPath, isNoComPress, needCutPath);
            }
        }).start();
    }

    /**
     * 根据本地的list连续上传
     *
     * @param uploadingMsg(正在上传提示)
     * @param needDialog(是否需要上弹框)
     * @param listQiNiu(图片的List)
     * @param getPositionPath(需要上传第几个Position)
     * @param isNoComPress(为true时不使用压缩地址)
     * @param needCutPath(不使用压缩地址时，裁剪地址为有效地址)
     */
    public void updateListImgToQiNiu(String uploadingMsg, boolean needDialog, List<LocalMediaQiNiu> listQiNiu, int
            getPositionPath,
                                     boolean isNoComPress, boolean needCutPath) {
        // Nothing happens for a null or empty list; positions are not range-checked, so
        // getPositionPath must be below the list size.
        if (listQiNiu == null || listQiNiu.size() <= 0) {
            return;
        }
        if (needDialog) {
            if (getPositionPath == 0) {
                // Posted rather than called directly because this method may run on the worker
                // thread started by updateListImgToQiNiuByThread.
                this.handlerParent.post(new Runnable() {
                    @Override
                    public void run() {
                        dialogShow(uploadingMsg);
                    }
                });
            }
        }
        //isNoComPress“不压缩”时才使用裁剪地址或原图地址
        final String path;
        // Path choice: with isNoComPress false the compressed path is used whatever needCutPath
        // is; with isNoComPress true, needCutPath picks the cut path and otherwise the original
        // path is used.
        if (!isNoComPress && needCutPath) {
            path = listQiNiu.get(getPositionPath).getCompressPath();
        } else if (!isNoComPress) {
            path = listQiNiu.get(getPositionPath).getCompressPath();
        } else if (needCutPath) {
            path = listQiNiu.get(getPositionPath).getCutPath();
        } else {
            path = listQiNiu.get(getPositionPath).getPath();
        }
        QiNiuHelper helper;
        // With a watermark the file is decoded, the text is drawn at the bottom right with the
        // arguments shown, the result is turned into bytes and uploaded from memory; both bitmaps
        // are recycled once the bytes exist.
        if (this.isNeedWarterMark && !StrUtil.isEmpty(this.waterMarkString)) {
            try {
                Bitmap originBitmap = BitmapFactory.decodeFile(path);
                Bitmap bitmap = WaterMark.drawTextToBottomRightAlign(this, originBitmap, this.waterMarkString, 14, Color.WHITE, 10, 10);
                //回收掉第一个bitmap图片
                originBitmap.recycle();
                byte[] bit = BitmapUtil.getBitmapBytes(this, bitmap);
                bitmap.recycle();
                helper = new QiNiuHelper(this, bit);
                helper.setByte(true);
            } catch (Exception e) {
                // Any exception while watermarking, such as a file that cannot be decoded, falls
                // back to uploading the unmarked file from its path.
                e.printStackTrace();
                helper = new QiNiuHelper(this, path);
            }
        } else {
            helper = new QiNiuHelper(this, path);
        }
        final QiNiuHelper qiNiuHelper = helper;
        // The upload call is posted to handlerParent, so it starts on the activity's thread even
        // when this method ran on a worker thread.
        this.handlerParent.post(new Runnable() {
            @Override
            public void run() {
                qiNiuHelper.updateFile(qiNiuHelper.new QiNiuLisener() {
                    @Override
                    public void updateFileSuccess(ResponseInfo response) {
                        try {
                            double fileSize = 0;
                            // Stores the hash and the size in megabytes on the item; a failed
                            // upload leaves QiNiuPath unset, which the final count below uses to
                            // detect failures.
                            fileSize = Double.parseDouble(response.response.getString("fsize")) / 1024 / 1024;
                            String hash = response.response.getString("hash");
                            listQiNiu.get(getPositionPath).setQiNiuPath(hash);
                            listQiNiu.get(getPositionPath).setQiNiuSize(fileSize + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void updateFileFalse(String path) {
                    }

                    @Override
                    public void onSuccesNextStep() {
                        // Each item starts the next one from onSuccesNextStep, so uploads run one
                        // after another; at the last index, size minus 1, the dialog closes and
                        // results are tallied.
                        if (getPositionPath >= listQiNiu.size() - 1) {
                            //上传完成
                            cancelDialog();
                            //统计上传失败的数量
                            int count = 0;
                            for (LocalMediaQiNiu bean : listQiNiu) {
                                if (StrUtil.isEmpty(bean.getQiNiuPath())) {
                                    count++;
                                }
                            }
                            // The failure toast appears only when every item lacks a QiNiuPath;
                            // with 3 items and 1 success, onFileListUpdateSuccess still receives
                            // the whole list, including the 2 items without a path.
                            if (count == listQiNiu.size()) {
                                //全部失败了
                                handlerParent.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToastShortTime("图片上传失败");
                                    }
                                });
                            } else {
                                onFileListUpdateSuccess(listQiNiu);
                            }
                        } else {
                            //上传下一个
                            if (BaseAppCompatActivity.this.isNeedWarterMark && !StrUtil.isEmpty(BaseAppCompatActivity.this.waterMarkString)) {
                                // With a watermark the next item goes through a new thread again
                                // for its decoding work; without one it recurses directly on the
                                // current thread.
                                updateListImgToQiNiuByThread(uploadingMsg, needDialog, listQiNiu, getPositionPath + 1, isNoComPress, needCutPath);
                            } else {
                                updateListImgToQiNiu(uploadingMsg, needDialog, listQiNiu, getPositionPath + 1, isNoComPress, needCutPath);
                            }
                        }
                    }
                });
            }
        });
    }

    private int mToPosition;
    private boolean mShouldScroll;

    /**
     * 滑动到指定位置
     *
     * @param mRecyclerView
     * @param position
     */
    public void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // The layout positions of the first and last attached children bound the range of items
        // currently on screen.
        int firstItemPosition = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0)); //当前屏幕看到的子项中最靠近顶部的项的position
        int lastItemPosition = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1)); //当前屏幕看到的子项中最靠近底部的项的position
        // Three cases: a target above the visible range scrolls by position; a visible target
        // scrolls by its child's top offset so it lands at the top edge, e.g. first visible 10 and
        // target 13 use child index 3; a target below the range scrolls by position and is
        // recorded in mToPosition and mShouldScroll.
        if (position < firstItemPosition) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItemPosition) {
            int movePosition = position - firstItemPosition;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    /**
     * 滑动到指定位置
     */
    public static void moveToPosition(LinearLayoutManager mLinearLayoutManager, int n) {
        // Puts item n at the top with zero offset, then switches the manager to stack from the
        // end, a setting that stays on the manager for later layouts.
        mLinearLayoutManager.scrollToPositionWithOffset(n, 0);
        mLinearLayoutManager.setStackFromEnd(true);
    }

    public static void moveToPosition(GridLayoutManager mLinearLayoutManager, int n) {
        mLinearLayoutManager.scrollToPositionWithOffset(n, 0);
        mLinearLayoutManager.setStackFromEnd(true);
    }

    /**
     * NestedScrollView
     */
    public static void moveToPositionWithNestedScrollView(LinearLayoutManager mLinearLayoutManager, int n) {
        // Scroll only, leaving the manager's stackFromEnd setting unchanged.
        mLinearLayoutManager.scrollToPositionWithOffset(n, 0);
    }


    public void changeSizeRecycler(RecyclerView recyclerView) {
        // The cast requires the RecyclerView's layout params to be FrameLayout params, which holds
        // when its parent is a FrameLayout; other params throw ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        recyclerView.setLayoutParams(layoutParams);
    }


    /**
     * 删除七牛上的文件
     */
    protected void goToDeleteQiuNiuFiles(String allDeletePath, QiNiuHelper.QiNiuLisener lisener) {
        // The listener carries its own QiNiuHelper, which deletes allDeletePath and reports to the
        // same listener; a null listener does nothing.
        if (lisener != null) {
            lisener.getQiNiuHelper().goToDeleteFiles(lisener, allDeletePath);
        }
    }


    public Activity getMyActivity() {
        return this;
    }

    public Intent getMyIntent() {
        return this.getIntent();
    }

    public String getPrePageBroadcastre() {
        // Reads the string extra BroadcastReceiver from the launching Intent, null when the extra
        // is absent.
        return this.getIntent().getStringExtra("BroadcastReceiver");
    }


    public void myFinish() {
        ScreenUtil.finishActivity(this.getMyActivity(), true);
    }

    public void myFinishRightToLeft() {
        ScreenUtil.hintKbTwo(this.getMyActivity());
        ScreenUtil.finishActivityRightToLeft(this.getMyActivity(), true);
    }

    public Class getMyClass() {
        return this.getClass();
    }

    public String getMyClassName() {
        // Simple name without package, used as the default broadcast action in
        // registerMyBroadCast.
        return this.getClass().getSimpleName();
    }

    public Context getMyContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        ScreenUtil.hintKbTwo(this.getMyActivity());
        super.onDestroy();
        // Every register variant reuses this one receiver, so a single unregisterReceiver removes
        // it from all filters it was registered with.
        if (this.myBroadcastReceiver != null) {
            this.unregisterReceiver(this.myBroadcastReceiver);
        }
        // Drops Runnables still queued by uploads and downloads so they do not run after the
        // activity is destroyed.
        this.handlerParent.removeCallbacksAndMessages(null);
        System.gc();
    }

    public void closeKeyBoard() {
        ScreenUtil.hintKbTwo(this.getMyActivity());
    }

    public void myStartActivity(Intent intent) {
        this.getMyActivity().startActivity(intent);

    }

    public void myStartActivity(Class thisClass) {
        this.myStartActivity(new Intent(this.getMyActivity(), thisClass));
    }

    public void myStartActivityWithFinish(Intent intent) {
        // Starts the next page before finishing this one, so the new activity is launched from a
        // still-live context.
        this.myStartActivity(intent);
        this.myFinish();

    }

    public void myStartActivityWithFinish(Class thisClass) {
        this.myStartActivity(thisClass);
        this.myFinish();
    }

    public void showToastShortTime(String msg) {
        // Empty messages are skipped; this version goes through MyToast, while
        // showToastShortTimeDefault uses the platform Toast directly.
        if (!StrUtil.isEmpty(msg)) {
            MyToast.makeText(this.getMyActivity(), msg, Toast.LENGTH_SHORT);
        }
    }

    public void showToastShortTimeDefault(String msg) {
        if (!StrUtil.isEmpty(msg)) {
            Toast.makeText(getMyContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }


    public void showToastLongTime(String msg) {
        if (!StrUtil.isEmpty(msg)) {
            MyToast.makeText(this.getMyActivity(), msg, Toast.LENGTH_LONG);
        }
    }


    /**
     * 设置当前页面状态栏背景色
     */
    public void setStatusBarBackground(int statusBarColor, boolean isUserhasKitKat) {
        ScreenUtil.setStatusBarBackground(statusBarColor, isUserhasKitKat, this);
    }

    /**
     * 设置状态栏
     */
    public void setStatusBar(boolean isFullScreentrue, int stausBarColor, boolean isDarkMode) {
        ScreenUtil.setStatusBar(this.getMyActivity(), isFullScreentrue, stausBarColor, isDarkMode);
    }


    /******************************用户缓存管理以及用户共同方法***********************************************/
    protected boolean userIsNull(boolean isNeedJump) {
        // The user helpers below all delegate to UserDataCache with this activity as context,
        // passing flags such as isNeedJump through unchanged.
        return UserDataCache.userIsNullJump(this.getMyContext(), isNeedJump);
    }

    protected UserEntity getUser_2() {
        return UserDataCache.getUser(this.getMyContext());
    }

    protected String getUserID() {
        return UserDataCache.getUserID(this.getMyContext());
    }

    protected int getUserType() {
        return UserDataCache.getUserType(this.getMyContext());
    }

    public boolean isCompanyUser() {
        return UserDataCache.isCompanyUser(this.getMyContext());
    }

    protected String getUserTypeStr() {
        return UserDataCache.getUserTypeStr(this.getMyContext());
    }

    protected String getUserPhone() {
        return UserDataCache.getUserPhone(this.getMyContext());
    }

    protected String getUserEmail() {
        return UserDataCache.getUserEmail(this.getMyContext());
    }

    protected String getIsPaymentCode() {
        return UserDataCache.getIsPaymentCode(this.getMyContext());
    }

    protected String getUserNickName(boolean ishaveNicname) {
        return UserDataCache.getUserNickName(ishaveNicname, this.getMyContext());
    }

    protected String getUserImg() {
        return UserDataCache.getUserImg(this.getMyContext());
    }

    protected String getUserName(boolean isLogin) {
        return UserDataCache.getUserName(isLogin, this.getMyContext());
    }

    public String getUserSysDesc(boolean isFromInputMethod) {
        return UserDataCache.getUserSysDesc(isFromInputMethod, this.getMyContext());
    }

    protected boolean userHadPhone(boolean isNeedJump) {
        return UserDataCache.userHadPhone(isNeedJump, this.getMyContext());
    }


    protected boolean userIsVip(boolean isNeedJump) {
        return UserDataCache.userIsVip(isNeedJump, this.getMyContext());
    }

    protected String getQiNiuDomain() {
        return StrUtil.getQiNiuDomain();
    }

    protected String getQiNiuUrl(String str) {
        return StrUtil.getQiNiuUrl(str);
    }

    /**
     * 键盘打开
     *
     * @param editText
     */
    protected void showKeyboard(final EditText editText) {
        // Focus is requested at once, but the keyboard is requested 300 ms later on the Timer's
        // thread, and the timer is cancelled in finally so its thread ends after this single run.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 0);
                } finally {
                    timer.cancel();
                }
            }
        }, 300);
    }

    /**
     * 下载图片的功能
     */
    protected void downLoadImg(final String imgPath) {
        // Asks for storage and camera permissions; onNext receives the grant result, and only a
        // true result leads to the download.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            if (!StrUtil.isEmpty(imgPath)) {
                                // The stored path is turned into a full URL by getQiNiuUrl before
                                // Glide loads it.
                                final String imgsUrl = getQiNiuUrl(imgPath);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            final Bitmap myBitmap;
                                            handlerParent.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dialogShow("正在下载");
                                                }
                                            });
                                            // futureTarget.get blocks until the image loads, which
                                            // is why this runs on a new thread; the dialog, the
                                            // save and the toasts are posted back to the
                                            // activity's thread.
                                            FutureTarget<Bitmap> futureTarget = Glide.with(getMyActivity())
                                                    .asBitmap()
                                                    .load(imgsUrl)
                                                    .submit();
                                            myBitmap = futureTarget.get();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ImageUtil.saveImageToGallerys(getMyContext(), myBitmap);
                                                    showToastShortTime("成功保存到相册");
                                                }
                                            });
                                        } catch (Exception e) {
                                            handlerParent.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToastShortTime("保存失败..");
                                                }
                                            });
                                            // After a failure the finally block still posts
                                            // cancelDialog, so the dialog closes on both the
                                            // success and failure paths.
                                            return;
                                        } finally {
                                            handlerParent.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cancelDialog();
                                                }
                                            });
                                        }
                                    }
                                }).start();
                            } else {
                                showToastShortTime("没有文件可以保存");
                            }
                        } else {
                            showToastShortTime("需要权限才能下载");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error from the permission stream shows a toast and closes any dialog,
                        // both on the activity's thread.
                        handlerParent.post(new Runnable() {
                            @Override
                            public void run() {
                                showToastShortTime("下载图片出错");
                                cancelDialog();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
