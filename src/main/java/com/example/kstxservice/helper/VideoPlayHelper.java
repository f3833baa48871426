/*
 * Drives playback of a single paid or free video in an AliyunVodPlayerView. The host first calls
 * initAndPlay, which prepares the buy banner and the storage permission and then fetches a time
 * value on a worker thread. A Handler relays it to a POST that returns an STS token, and the
 * token's fields feed prepareVidsts. The token's charge fields decide pay mode; in pay mode,
 * playback pauses at six minutes and opens the payment screen once, until the host resets the flag
 * or calls onBuyVideo after a purchase. The host also forwards permission results and its
 * onPause/finish lifecycle.
 */
package com.example.kstxservice.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.aliyun.widget.AliyunVodPlayerView;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.AliyunPlayI;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyPictureTipsDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.HistoryMuseumTicketStandardActivity;
import com.example.kstxservice.ui.MyVideoAliyunPlayerActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * 阿里云视频播放的Helper
 */

public class VideoPlayHelper {

    /**
     * Set only by a successful token reply. Its charge_type and isPay drive pay mode, and its keys
     * feed the player.
     */
    private AliyunTokenEntity aliToken;
    private VideoEntity videoEntity;
    private AliyunVodPlayerView video_view;
    private Context context;
    private Activity activity;
    private TextView buy;

    /**
     * Set by goToPayVideoCharge, so later progress ticks past the limit only pause instead of
     * reopening payment. The host clears it through the setter.
     */
    boolean hadJumpPayVideoCharge=false;//是否已跳转过视频支付界面，让用户不要频繁跳转到支付界面


    /**
     * Handler message codes. GO_GETTOKEN carries the follow-up action (ALITOKEN_PLAY or
     * ALITOKEN_CONTINUE) in msg.obj.
     */
    final static int ALITOKEN_PLAY = 106;
    final static int ALITOKEN_CONTINUE = 107;
    final static int GO_GETTOKEN = 108;
    public final static int REQUEST_PERMISSION = 0;

    /**
     * Written on the worker thread in getInternetTime and read by getToken as the "number"
     * parameter.
     */
    String timeAuth = "";

    public VideoPlayHelper(AliyunVodPlayerView video_view, VideoEntity videoEntity, TextView buy, Context context,
                           Activity activity){
        this.video_view = video_view;
        this.videoEntity = videoEntity;
        this.buy = buy;
        this.context = context;
        this.activity = activity;
    }

    /**
     * Hides the banner before the permission step, so nothing shows until the token decides pay
     * mode.
     */
    public void initAndPlay(){
        initBuyView();
        initRequestPermissions();
    }

    public void initRequestPermissions(){
        final String[] PERMISSION = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Below API 23 no runtime request exists, so SDK_INT <= LOLLIPOP (21) counts as granted
        // along with an actual grant.
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP||
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED){
            initDataAfterInitRequestPermissions();
        } else{
            // The tips dialog stays up until onMyRequestPermissionsResult cancels it.
            ActivityCompat.requestPermissions(activity, PERMISSION, REQUEST_PERMISSION);
            MyPictureTipsDialog.showDialog(activity,null);
        }
    }

    /**
     * The host activity must forward its permission callback here, or playback never starts after
     * a request.
     */
    public void onMyRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        //取消弹窗
        MyPictureTipsDialog.cancelDilog();
        switch (requestCode){
            case REQUEST_PERMISSION:
                // Only the first result is checked. Denial shows a toast but still continues, so
                // playback goes on without storage access.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 获得了存储卡的读取权限
                    initDataAfterInitRequestPermissions();
                } else {
                    // 没有获得存储卡的读取权限
                    showToastShortTime("你拒绝了文件读取权限，所以不能进行视频缓冲操作");
                    initDataAfterInitRequestPermissions();
                }
                break;
        }
    }

    /**
     * The player view must be configured before the token request, since the reply leads straight
     * to prepareVidsts.
     */
    public void initDataAfterInitRequestPermissions(){
        //初始化视频控件
        initAliyunPlayerView();
        //播放视频，先获取网络获取的时间time
        getInternetTime(ALITOKEN_PLAY);
    }

    public void setHadJumpPayVideoCharge(boolean hadJumpPayVideoCharge) {
        this.hadJumpPayVideoCharge = hadJumpPayVideoCharge;
    }

    private void initBuyView() {
        buy.setVisibility(View.GONE);
        String buyStr="本作品为示例平台收费作品，试看6分钟，请购买观看";
        SpannableString ss = new SpannableString(buyStr);
        // Colors the last four characters of the banner text. The text has 25 characters, so the
        // span covers indices 21 to 25.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffca28"))
                ,buyStr.length()-4,buyStr.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        buy.setText(ss);
    }

    private void initAliyunPlayerView() {
        video_view.setKeepScreenOn(true);
        //设置缓冲文件位置
        String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()+
                "/test_save_cache";
        //是否开启缓冲功能
        video_view.setPlayingCache(false,cacheDir, 60 * 60 , 300);

        // Loop mode is on, but the OnCircleStart listener below pauses at each restart, so a
        // finished video holds instead of replaying.
        video_view.setCirclePlay(true);
        video_view.setAutoPlay(true);

        setVideoListener();
        video_view.enableNativeLog();
    }

    private void getInternetTime(int action) {
        // StrUtil.getAuto() runs off the main thread. The result reaches getToken through the
        // Handler, so the network request starts from the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                timeAuth = StrUtil.getAuto();
                handler.sendMessage(handler.obtainMessage(GO_GETTOKEN,action));
            }
        }).start();
    }

    private void goPlayer() {
        // Plays only when both the vendor video id and the app video id are non-empty; otherwise
        // it returns silently.
        if (videoEntity != null && !StrUtil.isEmpty(videoEntity.getAliyun_videoId()) &&
                !StrUtil.isEmpty(videoEntity.getVideo_id())){
            setIsPayMode();
            AliyunVidSts vidSts = new AliyunVidSts();
            vidSts.setVid(videoEntity.getAliyun_videoId());
            vidSts.setAcId(aliToken.getAccesskeyid());
            vidSts.setAkSceret(aliToken.getAccesskeysecret());
            vidSts.setSecurityToken(aliToken.getSecuritytoken());
            if (video_view != null){
                video_view.prepareVidsts(vidSts);
            }
        }
    }

    private void setIsPayMode(){
        // Pay mode needs charge_type "2" and isPay other than "1". For example, "2"/"0" shows the
        // banner and enables pay mode, "2"/"1" hides it, and "1"/anything hides it.
        boolean isPayMode = false;
        if ("2".equals(aliToken.getCharge_type())){
            if ("1".equals(aliToken.getIsPay())){
                buy.setVisibility(View.GONE);
            }else {
                buy.setVisibility(View.VISIBLE);
                isPayMode = true;
            }
        } else{
            buy.setVisibility(View.GONE);
        }
        if (video_view != null){
            video_view.setPayMode(isPayMode);
        }
    }

    private void getToken(final int action) {
        new MyRequest("https://www.app.example/appuservideo/STSToken", HttpMethod.POST,activity)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("number",timeAuth)
                .addStringParameter("type","3")
                .addStringParameter("video_id",videoEntity.getVideo_id())
                .addStringParameter("play_type",videoEntity.getType())
                .addStringParameter("sys_account_id",UserDataCache.getUserID(context))
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        // If "result" is false there is no callback, no toast and no retry, so
                        // playback never starts.
                        if (jsonObject.getBooleanValue("result")){
                            //解析data
                            aliToken = JSON.parseObject(jsonObject.getString("data"),AliyunTokenEntity.class);
                            // The action passed through GO_GETTOKEN comes back here, so
                            // ALITOKEN_PLAY leads to goPlayer.
                            handler.sendEmptyMessage(action);
                        }
                    }
                });
    }

    private void setVideoListener() {
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPayVideoCharge();
            }
        });
        //播放器事件监听
        video_view.setAliyunPlayI(new AliyunPlayI() {
            @Override
            public void callBack(AliyunPlayEventType type, Object obj) {
                switch (type){
                    case PROGRESSING:
                        // The progress value divided by 1000 is compared with 360. With
                        // milliseconds, 360000 gives 360 seconds, six minutes, matching the
                        // banner's trial length.
                        if (video_view.isPayMode() && StrUtil.getZeroInt(obj.toString())/1000>=360){
                            //当前模式为支付模式，并且播放时间戳超过6分钟
                            video_view.pause();
                            if (!hadJumpPayVideoCharge){
                                goToPayVideoCharge();
                            }
                        }
                        break;
                    case ONWIFITO4G:
                    // On a switch from WiFi to mobile data, asks the user to continue or stop.
                    // Each button first dismisses the dialog through the base class.
                    ConnectSetDialog.showCustom(activity,"温馨提示",
                            context.getString(R.string.alivc_net_state_mobile), "继续播放",
                            new DialogCallBackAbstract(){
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    super.setCancelCallBack(dialog);
                                    video_view.continuePlay();
                                }
                            } ,"退出播放",
                            new DialogCallBackAbstract(){
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    super.setCancelCallBack(dialog);
                                    video_view.stop();
                                }
                            });
                    break;
                }
            }
        });
        //准备完成监听
        video_view.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
            }
        });
        //第一帧播放监听
        video_view.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
            }
        });
        //错误监听
        video_view.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int code, int arg1, String msg) {
            }
        });
        //播放完成监听
        video_view.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
            }
        });
        //拖动结束监听
        video_view.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener(){

            @Override
            public void onSeekComplete() {
            }
        });
        //主动停止监听
        video_view.setOnStoppedListener(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {
            }
        });

        video_view.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualitySuccess(String s) {
            }

            @Override
            public void onChangeQualityFail(int i, String s) {
            }
        });

        video_view.setOnCircleStartListener(new IAliyunVodPlayer.OnCircleStartListener(){
            @Override
            public void onCircleStart() {
                if (video_view != null){
                    video_view.pause();
                }
            }
        });

        video_view.setOnPlayStateBtnClickListener(new AliyunVodPlayerView.OnPlayStateBtnClickListener() {
            @Override
            public void onPlayBtnClick(IAliyunVodPlayer.PlayerState playerState) {
                switch (playerState) {
                    case Started://视频播放
                        break;
                    case Paused: //视频暂停
                        break;
                    case Stopped://视频停止
                        break;
                    case Completed://视频播放完成
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 收费视频购买成功后，取消支付模式并继续播放
     */
    public void onBuyVideo() {
        // Marks the token as paid locally, so setIsPayMode hides the banner and turns pay mode off
        // before playback resumes. It expects a token already received.
        aliToken.setIsPay("1");
        setIsPayMode();
        video_view.onResume();
    }

    /**
     * 去支付收费视频
     */
    private void goToPayVideoCharge(){
        // Set before launching, so progress ticks that arrive while the payment screen opens do
        // not start it again.
        hadJumpPayVideoCharge = true;
        Intent intent = new Intent(activity,HistoryMuseumTicketStandardActivity.class);
        intent.putExtra("event_id",videoEntity.getVideo_id());
        intent.putExtra("title","支付");
        intent.putExtra("type",PayAwayHelper.pay_project_video_charge);
        intent.putExtra("userID",videoEntity.getAccount_id());
        // Passes the broadcast name from MyVideoAliyunPlayerActivity so the payment screen can
        // notify the player, which is then expected to call onBuyVideo.
        intent.putExtra("BroadcastReceiver", MyVideoAliyunPlayerActivity.videoChargePayOkBroadCast);
        activity.startActivity(intent);
    }

    /**
     * Created in a field initializer, so it is bound to the Looper of the thread that constructs
     * the helper.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case ALITOKEN_PLAY:
                    // The token can still be null here, so this check keeps goPlayer from running
                    // without one.
                    if (aliToken!=null){
                        goPlayer();
                    }
                    break;
                // ALITOKEN_CONTINUE takes no action once the token is stored.
                case ALITOKEN_CONTINUE:
                    break;
                case GO_GETTOKEN:
                    getToken((Integer) msg.obj);
                    break;
                case 2:
                    showToastShortTime(msg.obj.toString());
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });

    public void onPause(){
        if (video_view != null){
            video_view.pause();
        }
    }

    /**
     * Destroys and clears the view so later null checks skip it, then drops every queued message
     * so no pending token or play step runs after teardown.
     */
    public void onFinish(){
        if (video_view != null){
            video_view.onDestroy();
            video_view = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Empty or null text is skipped. This variant uses MyToast on the activity; the Default
     * variant uses the platform Toast on the context.
     */
    public void showToastShortTime(String text){
        if (!StrUtil.isEmpty(text)){
            MyToast.makeText(activity,text,Toast.LENGTH_SHORT);
        }
    }

    public void showToastShortTimeDefault(String text){
        if (!StrUtil.isEmpty(text)){
            Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
        }
    }

    public void showToastLongTime(String text){
        if (!StrUtil.isEmpty(text)){
            MyToast.makeText(activity,text,Toast.LENGTH_LONG);
        }
    }

}
