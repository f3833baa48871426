/*
 * Works as a launch screen. On the first start, recorded by a "firstUse" shared-preference string,
 * it shows a three-page guide and stores "false". On later starts it shows a start image with a
 * countdown label, fetches a server banner that may replace that image, and opens
 * Main20190510Activity when the countdown ends or the label is tapped. Tapping the image acts on
 * the banner type, either downloading an APK or opening a story. jump is guarded by hadJump so the
 * main screen starts once however many triggers fire. A broadcast whose action is this class's
 * simple name can finish the screen, and onDestroy drops pending handler work and unregisters that
 * receiver.
 */
package com.example.kstxservice.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.ui.NoDialogVersionService;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.WelcomeBannerEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.welcome.PageFrameLayout;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import org.xutils.http.HttpMethod;

public class Welcome2Activity extends FragmentActivity{
    private ImageView second_start;
    private TextView jumpTime_tv;
    /**
     * Remaining countdown in milliseconds; the label shows jumpTime/1000 whole seconds.
     */
    private int jumpTime=3000;
    private PageFrameLayout contentFrameLayout;
    BroadcastReceiver broadcastReceiver;
    /**
     * The callback handles no messages, so this handler only runs the posted Runnables for the
     * countdown and the delayed finish.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    /**
     * Set on the first jump call; later calls from the countdown, the label or the banner then do
     * nothing.
     */
    private boolean hadJump;//有没有跳转过
    private WelcomeBannerEntity welcomeBannerEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenUtil.setStatusBar(Welcome2Activity.this,true, 0xFFF54343,false);
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(Welcome2Activity.this, R.layout.activity_welcome_fragment, null));
        // Registered before the rest of the setup, and unregistered in onDestroy when it is not
        // null.
        registerBroadcast();
        second_start= (ImageView) findViewById(R.id.second_start);
        jumpTime_tv= (TextView) findViewById(R.id.jumpTime_tv);
        contentFrameLayout= (PageFrameLayout) findViewById(R.id.contentFrameLayout);
        // Stored as a string: a missing value yields the default "true", and any value other than
        // "true" (ignoring case) parses to false.
        boolean firstUse=Boolean.valueOf(AppUtil.getSPStringByKey(Welcome2Activity.this,"firstUse",getClass().getSimpleName(),"true"));
        if(firstUse){
            second_start.setVisibility(View.GONE);
            jumpTime_tv.setVisibility(View.GONE);
            contentFrameLayout.setVisibility(View.VISIBLE);
            contentFrameLayout.setUpViews(new int[]{R.layout.page_tab1, R.layout.page_tab2,R.layout.page_tab3}, R.drawable.circle_red_7,R.drawable.circle_dedede_7);
            // Writes "false" so later starts take the countdown branch instead of the guide.
            AppUtil.saveSPMsgString(Welcome2Activity.this,"firstUse",getClass().getSimpleName(),"false");
        }else{
            // Click listeners are attached only in this branch; the guide branch sets none here.
            addListener();
            second_start.setVisibility(View.VISIBLE);
            jumpTime_tv.setVisibility(View.VISIBLE);
            // The local start image shows at once, and getBannerInfo may swap it for the server
            // image later.
            GlideUtil.setResourceWithGlide(second_start,Welcome2Activity.this,R.drawable.start_page);
            contentFrameLayout.setVisibility(View.GONE);
            initJump(second_start);
            getBannerInfo();
        }
    }

    private void initJump(View secondStart) {
        jumpTime_tv.setText(jumpTime/1000+"秒跳过");
        // Trace from 3000: after 1 s it becomes 2000 (label 2) and reposts; after 2 s it is 1000
        // (label 1) and reposts; after 3 s it is 0 (label 0) and jump is posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpTime=jumpTime-1000;
                jumpTime_tv.setText(jumpTime/1000+"秒跳过");
                if(jumpTime>=1000){
                    handler.postDelayed(this,1000);
                }else{
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            jump();
                        }
                    });
                }
            }
        },1000);

    }

    /**
     * 跳转到主界面
     */
    protected synchronized void jump(){
        // Checked and set together inside a synchronized method so the main screen is launched
        // only once.
        if(!hadJump){
            hadJump=true;
            Intent intent=new Intent(Welcome2Activity.this,Main20190510Activity.class);
            intent.putExtra("is_need_skip",true);
            startActivity(intent);
            overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
            // finish is delayed 300 ms through the handler; if the activity is destroyed first,
            // onDestroy removes this runnable.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();//退出当前activity
                }
            },300);
        }
    }
    /**
     * Until this request succeeds with result true, welcomeBannerEntity stays null and taps on the
     * start image do nothing. On success the image URL is the application's domain string plus
     * img_url, with start_page as the fallback.
     */
    protected void getBannerInfo() {
        new MyRequest("https://www.app-host.example/appother/selectGuideMessage", HttpMethod.GET,this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("flatfrom","1")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity= JSON.parseObject(result,ServerResultEntity.class);
                        if(serverResultEntity.isResult()){
                            WelcomeBannerEntity tempWelcomeBannerEntity=JSON.parseObject(serverResultEntity.getData(),WelcomeBannerEntity.class);
                            if(tempWelcomeBannerEntity!=null){
                                welcomeBannerEntity=tempWelcomeBannerEntity;
                                GlideUtil.setImg(second_start,Welcome2Activity.this,MyApplication.getInstance().getQiNiuDamainStr()+tempWelcomeBannerEntity.getImg_url(),R.drawable.start_page);
                            }
                        }
                    }
                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }
    private void addListener() {
        second_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(welcomeBannerEntity!=null){
                    // Type "1" starts an APK download and stays on this screen.
                    if("1".equals(welcomeBannerEntity.getType())){
                        if(!StrUtil.isEmpty(welcomeBannerEntity.getAndroid_url())){
                            downloadApk(welcomeBannerEntity.getAndroid_url());
                        }
                    }
                    // Type "2" first calls jump and then opens StoryDetailActivity with the event
                    // ID and title. The story opens even when jump already ran earlier, since only
                    // the main-screen launch is guarded.
                    if("2".equals(welcomeBannerEntity.getType())){
                        if(!StrUtil.isEmpty(welcomeBannerEntity.getEvent_id())){
                            jump();
                            Intent intent=new Intent(Welcome2Activity.this,StoryDetailActivity.class);
                            intent.putExtra("story_id",welcomeBannerEntity.getEvent_id());
                            intent.putExtra("title",welcomeBannerEntity.getTitle());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // Skips the remaining countdown; the countdown runnable keeps ticking, but its later jump
        // call is then a no-op.
        jumpTime_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump();
            }
        });
    }
    /**
     * 下载apk文件
     * @param attachUrl
     */
    protected void downloadApk(String attachUrl) {
        MyToast.makeText(Welcome2Activity.this,"开始下载..",Toast.LENGTH_SHORT);
        DownloadBuilder builder= new DownloadBuilder(null,null);
        builder.setDownloadUrl(attachUrl);
        // The file name is the text after the last '/': "a/b/app.apk" gives "app.apk". With no
        // '/', lastIndexOf returns -1, so the whole URL is used.
        builder.setApkFileName(attachUrl.substring(attachUrl.lastIndexOf('/')+1));
        NoDialogVersionService.enqueueWork(MyApplication.getInstance().getApplicationContext(),builder);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * 注册广播
     */
    private void registerBroadcast(){
        // Senders must use the class simple name, "Welcome2Activity", as the action and set
        // need_finish to true for the screen to close.
        final String ClassTag=Welcome2Activity.class.getSimpleName();
        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(ClassTag.equals(intent.getAction())){
                    boolean needFinish=intent.getBooleanExtra("need_finish",false);
                    if(needFinish&&Welcome2Activity.this!=null){
                        Welcome2Activity.this.finish();
                    }
                }
            }
        };
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(ClassTag);
        registerReceiver(broadcastReceiver, intentFilter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks and the delayed finish so they cannot touch views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if(broadcastReceiver!=null){
            unregisterReceiver(broadcastReceiver);
        }
    }
}
