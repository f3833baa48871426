/*
 * Builds a QR code for a history museum's share link, shows it in one or more tabbed fragments,
 * and shares a snapshot of the displayed code through several social SDKs. initData reads the page
 * type and museum entity from the intent, sets the title and long share URL, then initPageData
 * creates the tab fragments and gives each the same three callbacks, and setTableLayout binds them
 * to the pager. When a fragment asks for the bitmap, getData shortens the URL on the server and
 * startSetQRBitmap renders the code on a worker thread. The Handler then hands the result to the
 * visible page on the main thread. Tapping a shown code snapshots its view and opens a bottom
 * popup whose buttons run the share methods on background threads.
 */
package com.example.kstxservice.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.example.kstxservice.adapter.MyBaseFragementTableAdapter;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.GetParentObject;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.historymuseumqrcodefrgment.HistoryMuseumQRCodeCertificateFragment;
import com.example.kstxservice.ui.fragment.historymuseumqrcodefrgment.HistoryMuseumQRCodeDedicatedFragment;
import com.example.kstxservice.ui.fragment.historymuseumqrcodefrgment.HistoryMuseumQRCodeStandardFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.BitmapUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 *
 *    历史馆二维码分享（个人分享、共建馆分享）
 *
 */
public class HistoryMuseumQRCodeActivity extends BaseWithShareAppCompatActivity {

    /**
     * Style codes passed as the last argument to each fragment's newInstance in the add methods
     * below; this class does not read them anywhere else.
     */
    public static final int NORMAL_MODE = 1;    //通用
    public static final int RESUME_MODE = 2;    //简历模式
    public static final int ENTERPRISE_MODE = 3;    //企业模式
    public static final int DEDICATED_MODE = 4;    //专用模式
    public static final int TOGETHER_MODE = 5;    //共建模式
    public static final int CERTIFICATE_MODE = 6;    //证书模式

    /**
     * 展示页面类型
     */
    public static final int CREATE_BYMYSELF_HISTORYMUSEUM = 1;

    /**
     * Only the two museum page types set a share URL and add fragments. The two panel types only
     * set a title, so the pager gets no tabs and urlReal stays null.
     */
    public static final int CREATE_BYMYSELF_PANELS = 2;

    public static final int CREATE_TOGETHER_HISTORYMUSEUM = 3;

    public static final int CREATE_TOGETHER_PANELS = 4;

    /**
     * initData dereferences these views, so initView must have bound them first.
     */
    private MyTopBar topBar;
    private XTabLayout tablayout;
    private MyCustomViewPager viewPager;
    private MyBaseFragementTableAdapter adapter;
    /**
     * Parallel lists: entry i of itemTitles is the tab label for entry i of fragments. Each add
     * method appends to both, which keeps them aligned for the adapter and the tab count.
     */
    private List<String> itemTitles = new ArrayList<>();
    private List<MyBaseFragment> fragments = new ArrayList<>();

    @Override
    protected void setView() {
        // The layout must contain the topBar, tablayout and viewPager ids looked up in initView.
        setContentView(R.layout.activity_history_musem_qrcode);
    }

    @Override
    protected void initView() {

        topBar = (MyTopBar) findViewById(R.id.topBar);
        tablayout = (XTabLayout) findViewById(R.id.tablayout);
        viewPager = (MyCustomViewPager) findViewById(R.id.viewPager);
    }

    /**
     * 展示页面样式
     * 1、普通的历史馆二维码生成样式：共5种样式
     * 2、共建馆生成的二维码样式
     */
    int showPageType;

    /**
     * SHARE_QQ and SHARE_FRIENDS select the branch in shareToQQ. CREATE_QRCODE doubles as a
     * Handler message code, so it must stay distinct from SHOW_DIALOG (10) and ClOSE_DIALOG (11).
     */
    private int SHARE_QQ = 1;
    private final int SHARE_FRIENDS = 2;
    private final int CREATE_QRCODE = 3;
    /**
     * Supplies the museum id for the share URL and is returned to fragments through
     * getParentHistoryMuseum.
     */
    private HistoryMuseumEntity historyMuseumEntity;
    /**
     * Built lazily and cached, so every fragment receives the same callback instances.
     */
    private OnItemClickCallBackI onItemClickCallBackI;
    private GetParentObject getParentBitmap;
    private GetParentObject getParentHistoryMuseum;

    @Override
    protected void initData() {

        // Falls back to CREATE_BYMYSELF_HISTORYMUSEUM when the intent carries no page type.
        showPageType = getMyIntent().getIntExtra("",CREATE_BYMYSELF_HISTORYMUSEUM);
        // Both museum cases below dereference this entity, so those launches must include it.
        historyMuseumEntity = getMyIntent().getParcelableExtra("history_museum_entity");
        switch (showPageType){
            case CREATE_BYMYSELF_HISTORYMUSEUM:

                topBar.setTitle("数字活码");
                // The right-hand label only does something for this page type; rightLayoutClick
                // checks the same type before opening the card screen.
                topBar.setRightTitleStr("名片");
                /**
                 * 展示历史馆shareUrl
                 */
                urlReal = "http://www.history-museum.example/appUserOfficialHistory/shareOfficialHistory/"+getUserID()+"/"+historyMuseumEntity.getOfficial_history_id();
                break;
            case CREATE_BYMYSELF_PANELS:

                // No URL is set here, so getData shows the "data error" toast instead of producing
                // a code.
                topBar.setTitle("展板数字活码");
                break;
            case CREATE_TOGETHER_HISTORYMUSEUM:

                // The invite URL uses the same user-id/museum-id suffix as the personal share URL.
                // For example, user 12 and museum 34 end the path in /12/34.
                topBar.setTitle("共建馆数字活码");
                /**
                 * 展示共建馆的shareUrl
                 */
                urlReal = "http://www.history-museum.example/appInvite/inviteJoinCommonHistory/"+getUserID()+"/"+historyMuseumEntity.getOfficial_history_id();
                break;
            case CREATE_TOGETHER_PANELS:

                topBar.setTitle("共建展板数字活码");
                break;
        }

        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){

            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                if (showPageType == CREATE_BYMYSELF_HISTORYMUSEUM)
                    myStartActivity(CreateHistoryMuseumBusinessCardActivity.class);
            }
        });

        // The order matters: initPageData fills fragments and itemTitles, and setTableLayout
        // builds the adapter from them.
        initPageData();
        setTableLayout();
    }



    private void initPageData(){

        // The callbacks are created before the loop below, so each fragment receives non-null
        // instances. Each getter caches, so repeated calls return the same object.
        onItemClickCallBackI = getOnItemClickCallBackI();
        getParentBitmap = getParentBitbmap();
        getParentHistoryMuseum = getGetParentHistoryMuseum();

        // The own-museum page gets five tabs, indexes 0 to 4, in the order added. The co-built
        // page gets a single tab.
        switch (showPageType){
            case CREATE_BYMYSELF_HISTORYMUSEUM:

                addNormalMode();
                addResumeMode();
                addEnterpriseMode();
                addDedicatedMode();
                addCertificateMode();
                break;

            case CREATE_TOGETHER_HISTORYMUSEUM:

                addTogetherMode();
                break;
        }

        //把数据传递给fragment里面去
        for(MyBaseFragment fragment : fragments){
            // Casts to each concrete fragment class to reach its setters, giving it the click
            // callback, the bitmap provider and the entity provider.
            if(fragment instanceof HistoryMuseumQRCodeStandardFragment){

                ((HistoryMuseumQRCodeStandardFragment)fragment).setOnItemClickCallBackI(onItemClickCallBackI);
                ((HistoryMuseumQRCodeStandardFragment)fragment).setGetParentBitmap(getParentBitmap);
                ((HistoryMuseumQRCodeStandardFragment)fragment).setGetParentHistoryMuseum(getParentHistoryMuseum);
            }else if(fragment instanceof HistoryMuseumQRCodeStandardFragment){

                ((HistoryMuseumQRCodeStandardFragment)fragment).setOnItemClickCallBackI(onItemClickCallBackI);
                ((HistoryMuseumQRCodeStandardFragment)fragment).setGetParentBitmap(getParentBitmap);
                ((HistoryMuseumQRCodeStandardFragment)fragment).setGetParentHistoryMuseum(getParentHistoryMuseum);
            }else if(fragment instanceof HistoryMuseumQRCodeDedicatedFragment){

                ((HistoryMuseumQRCodeDedicatedFragment)fragment).setOnItemClickCallBackI(onItemClickCallBackI);
                ((HistoryMuseumQRCodeDedicatedFragment)fragment).setGetParentBitmap(getParentBitmap);
                ((HistoryMuseumQRCodeDedicatedFragment)fragment).setGetParentHistoryMuseum(getParentHistoryMuseum);
            }else if(fragment instanceof HistoryMuseumQRCodeCertificateFragment){

                ((HistoryMuseumQRCodeCertificateFragment)fragment).setOnItemClickCallBackI(onItemClickCallBackI);
                ((HistoryMuseumQRCodeCertificateFragment)fragment).setGetParentBitmap(getParentBitmap);
                ((HistoryMuseumQRCodeCertificateFragment)fragment).setGetParentHistoryMuseum(getParentHistoryMuseum);
            }
        }
    }

    /**
     * The first newInstance argument equals the tab's index in fragments. It must be kept in step
     * if tabs are reordered, and only the first tab passes true.
     */
    private void addNormalMode(){
        fragments.add(HistoryMuseumQRCodeStandardFragment.newInstance(0,true,showPageType,NORMAL_MODE));
        itemTitles.add("通用");
    }
    private void addResumeMode(){
        fragments.add(HistoryMuseumQRCodeStandardFragment.newInstance(1,false,showPageType,RESUME_MODE));
        itemTitles.add("简历");
    }
    private void addEnterpriseMode(){
        fragments.add(HistoryMuseumQRCodeStandardFragment.newInstance(2,false,showPageType,ENTERPRISE_MODE));
        itemTitles.add("企业");
    }
    private void addDedicatedMode(){
        fragments.add(HistoryMuseumQRCodeDedicatedFragment.newInstance(3,false,showPageType,DEDICATED_MODE));
        itemTitles.add("专用");
    }
    private void addCertificateMode(){
        fragments.add(HistoryMuseumQRCodeCertificateFragment.newInstance(4,false,showPageType,CERTIFICATE_MODE));
        itemTitles.add("证书");
    }
    /**
     * The co-built page reuses the standard fragment at index 0 with true, matching the normal
     * tab's arguments.
     */
    private void addTogetherMode(){
        fragments.add(HistoryMuseumQRCodeStandardFragment.newInstance(0,true,showPageType,TOGETHER_MODE));
        itemTitles.add("共建");
    }

    /**
     * The tab count follows the fragment count, and the tab strip is hidden when there is at most
     * one tab, as on the co-built page.
     */
    public void setTableLayout(){
        adapter = new MyBaseFragementTableAdapter(getSupportFragmentManager(),getMyContext(),fragments,itemTitles);
        tablayout.setxTabDisplayNum(fragments.size());
        if(fragments.size() > 1){
            tablayout.setVisibility(View.VISIBLE);
        }else {
            tablayout.setVisibility(View.GONE);
        }
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);
        // With the limit equal to the tab count, every page stays alive once created. This matters
        // because the Handler calls fragments.get(currentItem) directly.
        viewPager.setOffscreenPageLimit(itemTitles.size());
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void executeMoreMethod() {

    }

    /**
     * Handler message codes. They must not clash with CREATE_QRCODE (3).
     */
    private final int SHOW_DIALOG = 10;
    private final int ClOSE_DIALOG = 11;

    /**
     * urlReal is the long share URL from initData. urlShort is filled by the server call and then
     * reused, so later getData calls skip the network request.
     */
    private String urlReal;
    private String urlShort;

    /**
     * qrBitMap is written on a worker thread in startSetQRBitmap and read on the main thread by
     * the Handler and getParentBitbmap. sDialog holds the most recently shown progress dialog.
     */
    Bitmap qrBitMap;
    SpotsDialog sDialog;
    /**
     * Bound to the main thread that constructs the activity, so worker threads post messages here
     * to touch the UI. Returning false also lets the default handleMessage run.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what){
                case CREATE_QRCODE:

                    if(qrBitMap == null){

                        showToastShortTime("生成二维码失败");
                    }else {

                        // Refreshes only the page currently shown. For example, with the pager on
                        // index 2, the third standard fragment receives the bitmap.
                        fragments.get(viewPager.getCurrentItem()).onItemRefresh(qrBitMap);
                    }
                    break;

                case SHOW_DIALOG:

                    // msg.obj carries the dialog text. Each SHOW_DIALOG creates a new dialog and
                    // overwrites sDialog, so ClOSE_DIALOG closes only the latest one.
                    sDialog = new SpotsDialog(getMyActivity(),msg.obj.toString());
                    sDialog.show();
                    break;

                case ClOSE_DIALOG:

                    // Does nothing if no dialog has been shown yet.
                    if(sDialog != null){
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    break;
            }
            return false;
        }
    });



     /**
     * 生成二维码
     */
    private void getData() {

        // Four outcomes: no URL gives a toast, a cached bitmap is re-posted, a cached short URL
        // goes straight to rendering, and anything else first requests a short URL.
        if(StrUtil.isEmpty(urlReal)){

            showToastShortTime("数据有误，无法生成二维码");
        }else{

            if(qrBitMap != null ){

                handler.sendMessage(handler.obtainMessage(CREATE_QRCODE, qrBitMap));
            }else {

                /**
                 * 进行短连接的转化再转为二维码
                 */

                if(urlShort != null){
                    startSetQRBitmap();
                }else{

                    // POSTs urlReal as share_url. The request shows its own progress dialog with
                    // the given text and an error message on other failures.
                    MyRequest request = new MyRequest("http://www.history-museum.example/appShareWeiXin/createShortShareUrl", HttpMethod.POST,getMyActivity());
                    request.setNeedProgressDialog(true);
                    request.setProgressMsg("获取数据中..");
                    request.setOtherErrorShowMsg("获取失败");
                    request.addStringParameter("share_url",urlReal).execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // Parses the response with fastjson. isResult decides whether the data
                            // field holds the short code.
                            ServerResultEntity serverResultEntity = JSON.parseObject(s,ServerResultEntity.class);
                            if(serverResultEntity.isResult()){

                                urlShort = serverResultEntity.getData();

                                if(StrUtil.isEmpty(urlShort)){

                                    showToastShortTime("数据有误，无法生成二维码");
                                }else {

                                    // The short code is appended to the short-link base. For
                                    // example, code "abc" becomes the base followed by "abc", and
                                    // that full string is encoded into the QR code.
                                    urlShort = "http://short-link.example/t/"+urlShort;
                                    startSetQRBitmap();
                                }
                            }else {

                                showToastShortTime("数据有误，无法生成二维码");
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
                }
            }
        }
    }

    /**
     * Rendering runs off the main thread. Its messages go through the same Handler queue in order:
     * show dialog, deliver bitmap, close dialog.
     */
    private void startSetQRBitmap(){

        new Thread(new Runnable() {
            @Override
            public void run() {

                /**
                 * 生成二维码
                 *
                 */
                handler.sendMessage(handler.obtainMessage(SHOW_DIALOG, "正在生成二维码"));
                // On failure only ClOSE_DIALOG is posted, so no page is refreshed.
                qrBitMap = createQRcode();
                if(qrBitMap != null){

                    handler.sendMessage(handler.obtainMessage(CREATE_QRCODE, qrBitMap));
                }
                handler.sendEmptyMessage(ClOSE_DIALOG);
            }
        }).start();
    }

    /**
     * 绘制二维码
     *
     * @return 带logo的二维码，失败时为null
     */
    public Bitmap createQRcode() {
        // The code size is half the screen width, computed as multiply then integer divide. For
        // example, 1080 px gives 1080*180/360 = 540 px.
        Bitmap qrBitmap = null;
        try {
            Bitmap codeBitmap = BitmapUtil.create2DCode(urlShort, MyApplication.screenWidth * 180 / 360);

            // The logo_60 drawable is overlaid on the code by BitmapUtil.addLogo.
            Bitmap logoBitmap = BitmapFactory.decodeResource(getMyContext().getResources(), R.drawable.logo_60);

            qrBitmap = BitmapUtil.addLogo(codeBitmap, logoBitmap);

            // The plain code bitmap is recycled only after addLogo has returned.
            codeBitmap.recycle();
        } catch (Exception e) {

            // Any exception in encoding, decoding or overlaying makes the method return null.
            e.printStackTrace();
            qrBitmap = null;
        }

        return qrBitmap;
    }




    /**
     *
     *    二维码展示框的点击事件的回调（弹出底部分享的框框）
     */
    public OnItemClickCallBackI getOnItemClickCallBackI(){

        // callFirstBack receives a fragment's display view. Arguments that are not a View are
        // ignored.
        if(onItemClickCallBackI == null){

            onItemClickCallBackI = new OnItemClickCallBackI() {
                @Override
                public void callFirstBack(Object o) {

                    if(o instanceof View){

                        View v = (View) o;
                        // Hides the view's share child before taking the snapshot so it is left
                        // out of the image, then shows it again.
                        v.findViewById(R.id.share).setVisibility(View.GONE);
                        Bitmap bp = BitmapUtil.getBitmapByView(v);
                        v.findViewById(R.id.share).setVisibility(View.VISIBLE);

                        showPopWindow(bp);
                    }
                }
            };
        }
        return onItemClickCallBackI;
    }

    /**
     * Returns the current qrBitMap, which may be null. When it is null, getData starts
     * asynchronous work, so the first call returns null and the bitmap arrives later through
     * CREATE_QRCODE and onItemRefresh.
     */
    public GetParentObject getParentBitbmap(){

        if(getParentBitmap == null){
            getParentBitmap = new GetParentObject() {
                @Override
                public Bitmap getParentObject(Object o) {

                    if(qrBitMap == null ){
                        getData();
                    }
                    return qrBitMap;
                }
            };
        }
        return getParentBitmap;
    }

    /**
     * Lazily built provider that hands fragments the entity read from the intent.
     */
    public GetParentObject getGetParentHistoryMuseum(){
        if(getParentHistoryMuseum == null){

            getParentHistoryMuseum = new GetParentObject() {
                @Override
                public HistoryMuseumEntity getParentObject(Object o) {
                    return historyMuseumEntity;
                }
            };
        }
        return getParentHistoryMuseum;
    }

    /**
     * Builds a full-width bottom popup. Each share button starts a thread with the same bitmap and
     * dismisses the popup at once, without waiting for the share to finish.
     */
    public void showPopWindow(final Bitmap bp) {

        final PopupWindow pop = new PopupWindow(getMyContext());

        View v1 = getLayoutInflater().inflate(R.layout.item_path_pop_windows, null);

        final LinearLayout ll_popup = (LinearLayout) v1.findViewById(R.id.ll_popup);
        LinearLayout fen_xiang_pop_wei_xin = (LinearLayout) v1.findViewById(R.id.fen_xiang_pop_wei_xinLl);//分享
        Button item_popupwindows_cancel = (Button) v1.findViewById(R.id.item_popupwindows_cancel);//取消
        LinearLayout fen_xiang_pop_wei_xin_pengyouquan = (LinearLayout) v1.findViewById(R.id.fen_xiang_pop_wei_xin_pengyouquanLl);//分享
        LinearLayout fen_xiang_pop_weibo = (LinearLayout) v1.findViewById(R.id.fen_xiang_pop_weiboLl);//分享
        LinearLayout fen_xiang_pop_qq_frid = (LinearLayout) v1.findViewById(R.id.fen_xiang_pop_qq_fridLl);//分享
        LinearLayout fen_xiang_pop_qq_frid_cricle = (LinearLayout) v1.findViewById(R.id.fen_xiang_pop_qq_frid_cricleLl);//分享

        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // On older Android versions a PopupWindow needs a background for outside touches to
        // dismiss it. Together with focusable and outside-touchable, a tap outside closes the
        // popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(v1);

        item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });


        fen_xiang_pop_wei_xin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        weiChat(bp, SendMessageToWX.Req.WXSceneSession);//分享到好友
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        fen_xiang_pop_wei_xin_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        weiChat(bp, SendMessageToWX.Req.WXSceneTimeline);//分享到朋友圈
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        fen_xiang_pop_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareToWeiBo(bp);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        fen_xiang_pop_qq_frid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // SHARE_QQ selects the plain QQ chat request.
                        shareToQQ(bp, SHARE_QQ);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        fen_xiang_pop_qq_frid_cricle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // SHARE_FRIENDS selects the branch in shareToQQ that adds cflag 1 to the
                        // request.
                        shareToQQ(bp, SHARE_FRIENDS);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        RelativeLayout parent = (RelativeLayout) v1.findViewById(R.id.parent);
        // The slide-in animation plays on the popup's own root layout, and the window is then
        // shown anchored to the bottom.
        parent.startAnimation(AnimationUtils.loadAnimation(getMyContext(), R.anim.activity_translate_in));
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 微信分享
     */
    public void weiChat(Bitmap bp, int sceneSession) {

        // api comes from the base class. When the app is missing, only a toast is shown and
        // nothing is sent.
        boolean isWXAppInstalled = api.isWXAppInstalled();
        if (!isWXAppInstalled) {
            showToastShortTime("您还未安装微信");

        } else {

            // This method runs on a worker thread started from the popup, so the dialog is shown
            // and closed through the Handler.
            handler.sendMessage(handler.obtainMessage(SHOW_DIALOG, "分享中.."));

            // 初始化一个WXImageObject对象
            WXImageObject imageObject = new WXImageObject(bp);
            // 用WXImageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            bp.recycle();
            // 构造一个请求
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // sceneSession picks the destination: WXSceneSession for a chat or WXSceneTimeline for
            // moments.
            req.scene = sceneSession;
            api.sendReq(req);

            handler.sendEmptyMessage(ClOSE_DIALOG);
        }
    }

    /**
     * 分享到QQ
     */
    public void shareToQQ(Bitmap bp, int sceneSession) {

        // The QQ SDK takes a local image path, so the bitmap is first written to a file.
        // initFileAndUriSuccess returns null when writing fails.
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", initFileAndUriSuccess(bp));//必须本地图片，要不然只会分享一个文本到QQ
        params.putString("appName", "分享二维码");
        params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        if (sceneSession == SHARE_QQ) {
            mTencent.shareToQQ(getMyActivity(), params, shareListener);
        } else {
            params.putInt("cflag", 1);
            mTencent.shareToQQ(getMyActivity(), params, shareListener);
        }
    }

    /**
     * 分享到新浪微博
     */
    public void shareToWeiBo(Bitmap bp) {

        // Shares the image together with the fixed text from getTextObj. The outcome arrives in
        // the onWbShare callbacks below.
        handler.sendMessage(handler.obtainMessage(SHOW_DIALOG, "分享中.."));

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.imageObject = getImageObj(bp);
        weiboMessage.textObject = getTextObj();
        shareHandler.shareMessage(weiboMessage, false);

        bp.recycle();

        handler.sendEmptyMessage(ClOSE_DIALOG);
    }

    private ImageObject getImageObj(Bitmap bp) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bp);
        return imageObject;
    }

    /**
     * Static because it uses no instance state.
     */
    private static TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = "扫描二维码注册《天下史馆》app";
        textObject.title = "";
        return textObject;
    }

    /**
     * Result callbacks from the base share activity for the Weibo share started in shareToWeiBo.
     */
    @Override
    public void onWbShareSuccess() {
        showToastShortTime("分享成功");
    }

    @Override
    public void onWbShareCancel() {
        showToastShortTime("分享取消");
    }

    @Override
    public void onWbShareFail() {
        showToastShortTime("分享失败");
    }


    /**
     * 把图片写入本地文件，返回文件路径
     */
    private String initFileAndUriSuccess(Bitmap bp) {
        // Names the file invite_<currentMillis>.jpeg. It uses external storage when mounted and
        // the cache directory otherwise.
        File file = null;
        Long cTime = System.currentTimeMillis();
        if (isHaveSDCard()) {
            file = new File(Environment.getExternalStorageDirectory(), "invite_" + cTime + ".jpeg");
        } else {
            // Falls back to the app's cache directory when external storage is not mounted.
            file = new File(getCacheDir(), "invite_" + cTime + ".jpeg");
        }
        BufferedOutputStream bos = null;
        try {
            file.createNewFile();
            // createNewFile returns false for an existing file, so the exists check still lets an
            // existing file be overwritten.
            if (file.exists()) {

                handler.sendMessage(handler.obtainMessage(SHOW_DIALOG, "分享中.."));

                bos = new BufferedOutputStream(new FileOutputStream(file));
                // Uses JPEG at quality 100 so the content matches the .jpeg suffix.
                bp.compress(Bitmap.CompressFormat.JPEG, 100, bos);//设置格式 与名字后缀名要相同
                bos.flush();
                bos.close();
                bp.recycle();

                handler.sendEmptyMessage(ClOSE_DIALOG);
                // Returns the path on success. Any exception skips this line and leads to the null
                // return below.
                return file.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on the exception path as well. On success it was already closed
            // above.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 判断 SD 卡是否存在
     */
    public boolean isHaveSDCard() {
        // Only MEDIA_MOUNTED counts, so a read-only mount is treated like no card.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onDestroy() {
        // Releases the cached code bitmap. Clearing the Handler queue drops pending refresh and
        // dialog messages from worker threads that finish after destruction.
        if(qrBitMap != null){
            qrBitMap.recycle();
        }
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
