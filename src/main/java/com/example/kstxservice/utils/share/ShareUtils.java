/*
 * Turns a content item into a share request for WeChat (chat or Moments), QQ (friend or Qzone) or
 * Weibo, and can also offer collect, author homepage, QR code and complaint actions in a bottom
 * pop-up. Each per-content method (history museum, panel, video, audio, story, album, event, book)
 * first copies the entity's ids, texts, share type code and first cover image into a ShareBean and
 * into its ShareListener. It then calls shareDirection, or opens the pop-up directly. Platform
 * senders build the share URL with getShareUrl, load a watermarked image with getBitMap and call
 * the platform SDK. A static Handler and a static SpotsDialog are shared by all calls to show and
 * hide the "sharing" progress dialog around the slow image step.
 */
package com.example.kstxservice.utils.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.MoreShareAdapter;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.CollectEntity;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.ComplaintActivity;
import com.example.kstxservice.ui.HistoryMuseumQRCodeActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyGridView;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.BitmapUtil;
import com.example.kstxservice.viewutils.WaterMarkBitmap;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 分享工具类
 */
public class ShareUtils {

    /**
     * Targets for ShareBean.shareDirection, read by shareDirection: values 1 to 5 go straight to
     * one platform, and 6 opens the bottom menu; any other value matches no case, so nothing is
     * shared.
     */
    public static final int SHARE_WEI_XIN = 1;//分享微信
    public static final int SHARE_WEI_XIN_FRIEND = 2;//分享朋友圈
    public static final int SHARE_QQ = 3;//分享QQ好友
    public static final int SHARE_QQ_ZONE = 4;//分享QQ空间
    public static final int SHARE_WEI_BO = 5;//分享微博
    public static final int SHARE_ALL = 6;//弹出分享菜单

    /**
     * Values put in the "type" extra of the collect broadcast, so receivers can tell a new collect
     * from a cancelled one.
     */
    public static final String COLLECTED = "collected";
    public static final String CANCEL_COLLECTED = "cancel_collected";

    /**
     * One cell of the bottom menu: an icon resource and a label. The click handler finds the
     * chosen action by comparing this label text, so a label and its branch must be changed
     * together. This is an inner (non-static) class, so instances need an enclosing ShareUtils,
     * which is why the static helpers create one before showing the menu.
     */
    public class ShareMenu {
        int menuImgResId;
        String menuDesc;

        public ShareMenu() {
        }

        public ShareMenu(int menuImgResId, String menuDesc) {
            this.menuImgResId = menuImgResId;
            this.menuDesc = menuDesc;
        }

        public int getMenuImgResId() {
            return menuImgResId;
        }

        public void setMenuImgResId(int menuImgResId) {
            this.menuImgResId = menuImgResId;
        }

        public String getMenuDesc() {
            return menuDesc;
        }

        public void setMenuDesc(String menuDesc) {
            this.menuDesc = menuDesc;
        }

        @Override
        public String toString() {
            return "ShareMenu{" +
                    "menuImgResId=" + menuImgResId +
                    ", menuDesc='" + menuDesc + '\'' +
                    '}';
        }
    }

    /**
     * Mutable holder passed through every share path: the content texts and URLs, the platform SDK
     * handles (IWXAPI, Tencent, WbShareHandler), the Activity and Context, and flags that decide
     * which extra menu items appear. As an inner class it must be created through a ShareUtils
     * instance. The per-content methods below overwrite most fields, so a reused bean carries
     * values over only for fields they do not set.
     */
    public class ShareBean {
        String title;//分享标题
        String desc;//分享描述
        String shareUrl;// 路径
        /**
         * Raw list whose element 0 is cast to String by the Qzone check; the per-content methods
         * always store exactly one entry, which is an empty string when the entity has no cover.
         */
        List imageUrls;//一组图片
        String imgUrl;//单个分享图片
        Bitmap shareBitMap;//分享图片

        int defaultLocalRes;//默认本地分享图片

        IWXAPI api;//微信
        Tencent mTencent;//QQ
        ShareListener shareListener;//QQ
        WbShareHandler shareHandler;//微博

        /**
         * String type code that drives getShareUrl, the collect type, the complaint type and the
         * WeChat transaction: "1" album, "2" story, "3" book, "4" video, "5" history museum, "6"
         * audio, "7" event, "8" museum panel.
         */
        String shareType;//分享类型
        String collectType;
        /**
         * Defaults to SHARE_ALL, so a bean whose direction is never set opens the full menu.
         */
        int shareDirection = SHARE_ALL;//分享方向
        String event_id;
        String second_event_id;
        /**
         * An empty value shows "收藏" (collect) in the menu and makes a click call
         * insertUserCollect. A non-empty value shows "取消收藏" (cancel) and calls cancelUserCollect
         * with this id.
         */
        String collectID;//收藏id，用于是否已经收藏的判断
        String authorId;
        Activity activity;// 跳转活动
        Context context;

        /**
         * Read by the per-content methods, which copy it into isShowCollect and isShowHompage. Set
         * it before calling them.
         */
        boolean isPublic = true;//公有内容才显示收藏和主页

        /**
         * Optional hooks. The collect hook receives the CollectEntity after a successful collect
         * or cancel. The homepage and QR hooks receive null when their menu item is tapped.
         */
        OnCallBackLisenter onCollectCallBack;
        OnCallBackLisenter onHomePageCallBack;
        OnCallBackLisenter onQRCodeCallBack;

        /**
         * Each flag adds one optional menu item after the five platform items, in the order
         * collect, homepage, QR code, complaint.
         */
        boolean isShowHompage = false;//用于设置是否显示主页
        boolean isShowQRCode = false;//用于设置是否显示二维码
        boolean isShowCollect = false;//用于设置是否显示收藏
        boolean isShowComplaint = true;//用于设置是否显示投诉

        public ShareBean() {
        }

        /**
         * The three constructors differ only in the image source they fill: a local resource id, a
         * single image URL, or a URL list.
         */
        public ShareBean(String title, String desc, String shareUrl, int defaultLocalRes) {
            this.title = title;
            this.desc = desc;
            this.shareUrl = shareUrl;
            this.defaultLocalRes = defaultLocalRes;
        }

        public ShareBean(String title, String desc, String shareUrl, String imgurl) {
            this.title = title;
            this.desc = desc;
            this.shareUrl = shareUrl;
            this.imgUrl = imgurl;
        }

        public ShareBean(String title, String desc, String shareUrl, ArrayList imageUrls) {
            this.title = title;
            this.desc = desc;
            this.shareUrl = shareUrl;
            this.imageUrls = imageUrls;
        }

        public Bitmap getShareBitMap() {
            return shareBitMap;
        }

        public void setShareBitMap(Bitmap shareBitMap) {
            this.shareBitMap = shareBitMap;
        }

        public List getImageUrls() {
            return imageUrls;
        }


        public void setImageUrls(List imageUrls) {
            this.imageUrls = imageUrls;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public int getDefaultLocalRes() {
            return defaultLocalRes;
        }

        public void setDefaultLocalRes(int defaultLocalRes) {
            this.defaultLocalRes = defaultLocalRes;
        }

        public IWXAPI getApi() {
            return api;
        }

        public void setApi(IWXAPI api) {
            this.api = api;
        }

        public Tencent getmTencent() {
            return mTencent;
        }

        public void setmTencent(Tencent mTencent) {
            this.mTencent = mTencent;
        }

        public ShareListener getShareListener() {
            return shareListener;
        }

        public void setShareListener(ShareListener shareListener) {
            this.shareListener = shareListener;
        }

        public WbShareHandler getShareHandler() {
            return shareHandler;
        }

        public void setShareHandler(WbShareHandler shareHandler) {
            this.shareHandler = shareHandler;
        }

        public String getShareType() {
            return shareType;
        }

        public void setShareType(String shareType) {
            this.shareType = shareType;
        }

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getSecond_event_id() {
            return second_event_id;
        }

        public void setSecond_event_id(String second_event_id) {
            this.second_event_id = second_event_id;
        }

        public String getCollectID() {
            return collectID;
        }

        public void setCollectID(String collectID) {
            this.collectID = collectID;
        }

        public String getAuthorId() {
            return authorId;
        }

        public void setAuthorId(String authorId) {
            this.authorId = authorId;
        }

        public boolean isShowHompage() {
            return isShowHompage;
        }

        public void setShowHompage(boolean showHompage) {
            isShowHompage = showHompage;
        }

        public boolean isShowQRCode() {
            return isShowQRCode;
        }

        public void setShowQRCode(boolean showQRCode) {
            isShowQRCode = showQRCode;
        }

        public boolean isShowCollect() {
            return isShowCollect;
        }

        public void setShowCollect(boolean showCollect) {
            isShowCollect = showCollect;
        }

        public OnCallBackLisenter getOnCollectCallBack() {
            return onCollectCallBack;
        }

        public void setOnCollectCallBack(OnCallBackLisenter onCollectCallBack) {
            this.onCollectCallBack = onCollectCallBack;
        }

        public OnCallBackLisenter getOnHomePageCallBack() {
            return onHomePageCallBack;
        }

        public void setOnHomePageCallBack(OnCallBackLisenter onHomePageCallBack) {
            this.onHomePageCallBack = onHomePageCallBack;
        }

        public OnCallBackLisenter getOnQRCodeCallBack() {
            return onQRCodeCallBack;
        }

        public void setOnQRCodeCallBack(OnCallBackLisenter onQRCodeCallBack) {
            this.onQRCodeCallBack = onQRCodeCallBack;
        }

        public Activity getActivity() {
            return activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public boolean isPublic() {
            return isPublic;
        }

        public void setPublic(boolean aPublic) {
            isPublic = aPublic;
        }

        public String getCollectType() {
            return collectType;
        }

        public void setCollectType(String collectType) {
            this.collectType = collectType;
        }

        public int getShareDirection() {
            return shareDirection;
        }

        public void setShareDirection(int shareDirection) {
            this.shareDirection = shareDirection;
        }

        public boolean isShowComplaint() {
            return isShowComplaint;
        }

        public void setShowComplaint(boolean showComplaint) {
            isShowComplaint = showComplaint;
        }

        @Override
        public String toString() {
            return "ShareBean{" +
                    "title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", shareUrl='" + shareUrl + '\'' +
                    ", imageUrls=" + imageUrls +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", shareBitMap=" + shareBitMap +
                    ", defaultLocalRes=" + defaultLocalRes +
                    ", api=" + api +
                    ", mTencent=" + mTencent +
                    ", shareListener=" + shareListener +
                    ", shareHandler=" + shareHandler +
                    ", shareType='" + shareType + '\'' +
                    ", collectType='" + collectType + '\'' +
                    ", shareDirection=" + shareDirection +
                    ", event_id='" + event_id + '\'' +
                    ", second_event_id='" + second_event_id + '\'' +
                    ", collectID='" + collectID + '\'' +
                    ", authorId='" + authorId + '\'' +
                    ", activity=" + activity +
                    ", context=" + context +
                    ", isPublic=" + isPublic +
                    ", onCollectCallBack=" + onCollectCallBack +
                    ", onHomePageCallBack=" + onHomePageCallBack +
                    ", onQRCodeCallBack=" + onQRCodeCallBack +
                    ", isShowHompage=" + isShowHompage +
                    ", isShowQRCode=" + isShowQRCode +
                    ", isShowCollect=" + isShowCollect +
                    ", isShowComplaint=" + isShowComplaint +
                    '}';
        }
    }


    /**
     * 底部弹出分享与其它
     */
    public void showShareBottomPopWindow(final ShareBean shareBean) {
        // Nothing is shown until MyApplication reports that the user has agreed to the opening
        // agreement.
        if (!MyApplication.getInstance().isAgreeOpenAgreementAndMsg()) {
            return;
        }
        // Replaces the shared static progress dialog. weiChatShare and shareToWeiBo create their
        // own dialog again before showing it.
        sDialog = new SpotsDialog(shareBean.getContext(), "分享中..");
        final PopupWindow pop = new PopupWindow(shareBean.getContext());
        // Needs both getActivity (for the inflater) and getContext to be set on the bean, or this
        // line and the next fail.
        View view = shareBean.getActivity().getLayoutInflater().inflate(R.layout.show_share_more_bottom_list_pop_windows, null);

        final MyGridView gridView = (MyGridView) view.findViewById(R.id.grid_view);

        // The five platform items always come first, so their positions are fixed; the optional
        // items that follow vary with the bean's flags.
        final List shareMenuList = new ArrayList<ShareMenu>();
        shareMenuList.add(new ShareMenu(R.drawable.fen_xiang_wei_xin_img, "微信"));
        shareMenuList.add(new ShareMenu(R.drawable.fen_xiang_wei_xin_pengyouquan_img, "朋友圈"));
        shareMenuList.add(new ShareMenu(R.drawable.fen_xiang_qq_img, "QQ好友"));
        shareMenuList.add(new ShareMenu(R.drawable.fen_xiang_qq_pengyouquan_img, "QQ空间"));
        shareMenuList.add(new ShareMenu(R.drawable.fen_xiang_wei_bo_img, "微博"));
        // Example: isShowCollect true with collectID "" gives the collect item, and with collectID
        // "c9" gives the cancel item.
        if (shareBean.isShowCollect) {
            if (StrUtil.isEmpty(shareBean.getCollectID())) {
                shareMenuList.add(new ShareMenu(R.drawable.collection_120, "收藏"));
            } else {
                shareMenuList.add(new ShareMenu(R.drawable.cancle_collection_120, "取消收藏"));
            }
        }
        if (shareBean.isShowHompage) {
            shareMenuList.add(new ShareMenu(R.drawable.author_hone_120, "作者主页"));
        }
        if (shareBean.isShowQRCode) {
            shareMenuList.add(new ShareMenu(R.drawable.qr_code_120, "二维码"));
        }

        // isShowComplaint defaults to true, so the complaint item appears unless a caller turns it
        // off.
        if (shareBean.isShowComplaint) {
            shareMenuList.add(new ShareMenu(R.drawable.complain_120, "投诉"));
        }


        // The adapter receives the same list object the click handler reads, so position n in the
        // grid is element n of shareMenuList.
        MoreShareAdapter moreShareAdapter = new MoreShareAdapter(shareBean.context, shareMenuList);
        gridView.setAdapter(moreShareAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The branch is chosen by the label text of the tapped ShareMenu, not by its
                // position.
                ShareMenu shareMenu = (ShareMenu) shareMenuList.get(position);
                if ("微信".equals(shareMenu.getMenuDesc())) {
                    // weiChatShare downloads the image over the network through getBitMap, so it
                    // runs on a new thread instead of the thread that handles the click; the
                    // pop-up is dismissed at once without waiting for the share.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            weiChatShare(SendMessageToWX.Req.WXSceneSession, shareBean);
                        }
                    }).start();

                    pop.dismiss();
                } else if ("朋友圈".equals(shareMenu.getMenuDesc())) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            weiChatShare(SendMessageToWX.Req.WXSceneTimeline, shareBean);
                        }
                    }).start();

                    pop.dismiss();
                } else if ("QQ好友".equals(shareMenu.getMenuDesc())) {
                    // The QQ and Qzone senders do no image download here; they only pass URLs, so
                    // they run directly on the click thread.
                    shareToQQ(shareBean);
                    pop.dismiss();
                } else if ("QQ空间".equals(shareMenu.getMenuDesc())) {
                    shareToQQpengyouquan(shareBean);
                    pop.dismiss();
                } else if ("微博".equals(shareMenu.getMenuDesc())) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            shareToWeiBo(shareBean);
                        }
                    }).start();
                    pop.dismiss();
                } else if ("收藏".equals(shareMenu.getMenuDesc()) || "取消收藏".equals(shareMenu.getMenuDesc())) {
                    // Maps shareType to the server's collect type: "2"→"1", "1"→"2", "4"→"3",
                    // "6"→"4", "5"→"5". Because the first line yields "1" either way, every other
                    // code, such as "3" for a book, also gets "1".
                    String collectType = "2".equals(shareBean.shareType) ? "1" : "1";
                    collectType = "1".equals(shareBean.shareType) ? "2" : collectType;
                    collectType = "4".equals(shareBean.shareType) ? "3" : collectType;
                    collectType = "6".equals(shareBean.shareType) ? "4" : collectType;
                    collectType = "5".equals(shareBean.shareType) ? "5" : collectType;
                    shareBean.setCollectType(collectType);
                    // The same menu item toggles: an empty collectID means not yet collected, so a
                    // new collect is inserted; otherwise the stored id is cancelled.
                    if (StrUtil.isEmpty(shareBean.collectID)) {
                        insertUserCollect(shareBean);
                    } else {
                        cancelUserCollect(shareBean);
                    }
                    pop.dismiss();
                } else if ("作者主页".equals(shareMenu.getMenuDesc())) {
                    // The optional hook runs first. The homepage is then opened in every case,
                    // with authorId passed as the "userID" extra.
                    if (shareBean.getOnHomePageCallBack() != null) {
                        shareBean.getOnHomePageCallBack().callBack(null);
                    }
                    Intent intent = new Intent(shareBean.getContext(), PersonalHomePageActivity.class);
                    intent.putExtra("userID", shareBean.authorId);
                    shareBean.getContext().startActivity(intent);
                    pop.dismiss();
                } else if ("二维码".equals(shareMenu.getMenuDesc())) {
                    // Here the pop-up is dismissed only when a QR hook is set. Without a hook the
                    // tap does nothing and the menu stays open.
                    if (shareBean.getOnQRCodeCallBack() != null) {
                        shareBean.getOnQRCodeCallBack().callBack(null);
                        pop.dismiss();
                    }
                } else if ("投诉".equals(shareMenu.getMenuDesc())) {
                    // Maps shareType to a complaint type: "2"→1, "1"→2, "4"→3, "6"→4, and both "5"
                    // and "8"→5. Any other code, such as "3" or "7", keeps -1.
                    int complainType = -1;//投诉检举类型

                    complainType = "2".equals(shareBean.shareType) ? 1 : complainType;//故事
                    complainType = "1".equals(shareBean.shareType) ? 2 : complainType;//相册
                    complainType = "4".equals(shareBean.shareType) ? 3 : complainType;//视频
                    complainType = "6".equals(shareBean.shareType) ? 4 : complainType;//音频
                    complainType = "5".equals(shareBean.shareType) ? 5 : complainType;//历史馆
                    complainType = "8".equals(shareBean.shareType) ? 5 : complainType;//历史馆展板

                    // Unsupported content gets a toast instead of the complaint page, and the menu
                    // still closes.
                    if (complainType == -1) {
                        MyToast.makeText(shareBean.context, "该部分暂时无法投诉", Toast.LENGTH_SHORT);
                        pop.dismiss();
                        return;
                    }
                    ComplaintActivity.goToComplaintPage(shareBean.context, shareBean.getEvent_id(), String.valueOf(complainType));
                    pop.dismiss();
                }
            }
        });


        Button cancelBtn = (Button) view.findViewById(R.id.cancel);

        // Full width and content height keep the menu as a strip along the bottom. Focusable lets
        // it take key events such as back.
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background drawable together with setOutsideTouchable is what lets a touch
        // outside the pop-up dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // The root container of the inflated layout plays the slide-in animation and also serves
        // as the anchor view for showAtLocation.
        RelativeLayout parent = (RelativeLayout) view.findViewById(com.next.easynavigition.R.id.parent);
        Animation animation = AnimationUtils.loadAnimation(shareBean.activity, R.anim.activity_translate_in);
        parent.startAnimation(animation);
        // Gravity.BOTTOM with zero offsets pins the pop-up to the bottom edge of the window.
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * One progress dialog for the whole class. Each new share replaces it, so overlapping shares
     * hide and show whichever instance was stored last.
     */
    static SpotsDialog sDialog;
    /**
     * Built at class load, so it uses the Looper of the thread that first loads ShareUtils. Worker
     * threads use it to post UI work. Message 1 shows sDialog; message 2 stops, cancels and
     * dismisses it. Returning true marks every message as handled.
     */
    static Handler handler = new Handler(new WeakReference<Handler.Callback>(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each action checks sDialog for null first, so a message sent before any dialog
            // exists does nothing.
            if (msg.what == 1 && sDialog != null) {
                sDialog.show();
            }
            // The close step is posted as a new runnable, so it runs after any runnables already
            // queued, such as the one that creates and shows the dialog.
            if (msg.what == 2 && sDialog != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                });
            }
            return true;
        }
    }).get());

    /**
     * 微信分享
     *
     * @param type        0 微信  1朋友圈
     * @param shareBean
     */
    public static void weiChatShare(final int type, final ShareBean shareBean) {
        // Requires the bean's IWXAPI to be set. When WeChat is missing, the toast is posted to the
        // handler because this method usually runs on a worker thread, and nothing is sent.
        if (!shareBean.getApi().isWXAppInstalled()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MyToast.makeText(shareBean.getContext(), "您还未安装微信", Toast.LENGTH_SHORT);
                }
            });
            return;
        }
        // Creating the dialog is posted to the handler's thread, and that runnable then queues
        // message 1 to show it. The shown dialog therefore always belongs to this share.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sDialog = new SpotsDialog(shareBean.getContext(), "分享中..");
                handler.sendEmptyMessage(1);
            }
        });
        WXWebpageObject webpageObject = new WXWebpageObject();
        // WeChat gets a web page message whose link comes from getShareUrl, so it carries the
        // share type, current user id and content ids.
        webpageObject.webpageUrl = getShareUrl(shareBean.getContext(), shareBean);
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = shareBean.getTitle();
        // An empty description falls back to a fixed text. Anything longer than 100 characters is
        // cut: a 150-character description keeps only its first 100.
        String desc = StrUtil.isEmpty(shareBean.getDesc()) ? "www.share-server.example" : shareBean.getDesc();
        msg.description = desc.length() > 100 ? desc.substring(0, 100) : desc;
        // The true flag asks getBitMap for the 150×150 thumbnail. Once its bytes are in thumbData,
        // the bitmap is recycled, since only the byte array is sent.
        Bitmap bitMap = getBitMap(shareBean.getContext(), shareBean, true);
        msg.thumbData = BitmapUtil.bmpToByteArrayNew(bitMap, true);
        bitMap.recycle();
        // The dialog is hidden once the slow image work is done, before the request is built and
        // sent.
        handler.sendEmptyMessage(2);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string tags the request so a response can be traced back. Example: event
        // "e3", type "4", user "u7", chat scene gives "T-e3-4-u7-1", where T is the current time
        // in milliseconds. The Moments scene ends in "-2", and a missing user id leaves that field
        // empty.
        String difference = type == SendMessageToWX.Req.WXSceneSession ? "1" : "2";
        String endStr = "-" + shareBean.getEvent_id()
                + "-" + shareBean.getShareType()
                + "-" + StrUtil.getEmptyStrByNoChar(UserDataCache.getUserID(shareBean.getContext())) + "-" + difference;
        req.transaction = String.valueOf(System.currentTimeMillis()) + endStr;
        req.message = msg;
        req.scene = type;

        // Hands the request to the WeChat app; the outcome comes back through the SDK's response
        // path, not as a return value here.
        shareBean.getApi().sendReq(req);
    }


    private static void shareToQQ(final ShareBean shareBean) {
        // QQ share keys: "req_type" 1 selects the default text-and-image share type; the summary
        // uses the same fallback and 100-character cut as WeChat.
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareBean.title);
        String desc = StrUtil.isEmpty(shareBean.desc) ? "www.share-server.example" : shareBean.desc;
        bundle.putString("summary", desc.length() > 100 ? desc.substring(0, 100) : desc);
        bundle.putString("targetUrl", getShareUrl(shareBean.getContext(), shareBean));
        // QQ friends get the single imgUrl, which may be an empty string when the content has no
        // cover.
        bundle.putString("imageUrl", shareBean.imgUrl);
        bundle.putString("appName", "天下史馆");
        // Requires mTencent, activity and shareListener on the bean; the listener gets the SDK's
        // completion callbacks.
        shareBean.mTencent.shareToQQ(shareBean.activity, bundle, shareBean.shareListener);
    }


    private static void shareToQQpengyouquan(final ShareBean shareBean) {
        // Qzone needs at least one image. A null list, an empty list, or an empty first entry all
        // end with a toast and no share. The per-content methods store "" when there is no cover,
        // so coverless content takes this path.
        if (shareBean.getImageUrls() == null || shareBean.getImageUrls().size() <= 0 || StrUtil.isEmpty((String) shareBean.getImageUrls().get(0))) {
            MyToast.makeText(shareBean.context, "该分享没有图片，无法分享至QQ空间", Toast.LENGTH_SHORT);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareBean.title);
        String desc = StrUtil.isEmpty(shareBean.desc) ? "www.share-server.example" : shareBean.desc;
        bundle.putString("summary", desc.length() > 100 ? desc.substring(0, 100) : desc);
        bundle.putString("targetUrl", getShareUrl(shareBean.getContext(), shareBean));
        // The image list is copied into an ArrayList because Bundle.putStringArrayList needs that
        // type; the bean's list is left as it is.
        ArrayList imageurl = new ArrayList<>();
        imageurl.addAll(shareBean.imageUrls);
        bundle.putStringArrayList("imageUrl", imageurl);
        // The "cflag" extra is set to 1 for this Qzone request.
        bundle.putInt("cflag", 1);
        shareBean.mTencent.shareToQzone(shareBean.activity, bundle, shareBean.shareListener);
    }


    public static void shareToWeiBo(final ShareBean shareBean) {
        // Same dialog sequence as weiChatShare: create and show on the handler's thread, then hide
        // with message 2 after the image is loaded.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sDialog = new SpotsDialog(shareBean.getContext(), "分享中..");
                handler.sendEmptyMessage(1);
            }
        });
        WeiboMultiMessage message = new WeiboMultiMessage();
        // The false flag asks for the 450×450 image with no 32 KB limit. This one bitmap serves as
        // the link thumbnail and as the attached picture.
        Bitmap bitmap = getBitMap(shareBean.getContext(), shareBean, false);
        String shareUrl = getShareUrl(shareBean.getContext(), shareBean);
        // 1. 初始化微博的分享消息
        message.mediaObject = getWebpageObj(bitmap, shareBean, shareUrl);
        // 用于发送具体图片消息
        ImageObject imageObject = new ImageObject();
        // The same share URL becomes the action link of the image, the web page and the text, so
        // any part the user taps opens one target.
        imageObject.setImageObject(bitmap);
        imageObject.actionUrl = shareUrl;
        message.imageObject = imageObject;
        // The text object carries the title, while getWebpageObj uses the description as the page
        // title.
        message.textObject = getTextObj(shareBean.getContext(), shareBean, shareUrl);
        // Recycled only after all three message objects have been filled from it.
        bitmap.recycle();
        handler.sendEmptyMessage(2);
        // The second argument asks the Weibo SDK to share without its client-only mode. Requires a
        // WbShareHandler on the bean.
        shareBean.getShareHandler().shareMessage(message, false);
    }

    private static WebpageObject getWebpageObj(Bitmap thumb, ShareBean shareBean, String shareUrl) {
        // 用于Web网页分享
        WebpageObject mediaObject = new WebpageObject();
        // Each web page object gets a fresh GUID as its identify value.
        mediaObject.identify = Utility.generateGUID();
        // The title comes from the description, with a fixed fallback text when it is empty, and
        // is cut to 100 characters like the other platforms.
        String desc = StrUtil.isEmpty(shareBean.desc) ? "《天下史馆》" : shareBean.desc;
        mediaObject.title = desc.length() > 100 ? desc.substring(0, 100) : desc;
        mediaObject.setThumbImage(thumb);
        mediaObject.actionUrl = shareUrl;
        mediaObject.defaultText = "《天下史馆》";
        return mediaObject;
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private static TextObject getTextObj(Context context, ShareBean shareBean, String shareUrl) {
        TextObject textObject = new TextObject();
        // An empty title becomes the fixed fallback text. The text object's own title is left
        // empty, so only the text and the link appear.
        String text = StrUtil.isEmpty(shareBean.title) ? "《天下史馆》" : shareBean.title;
        textObject.text = text;
        textObject.title ="";
        textObject.actionUrl = shareUrl;//可点击链接
        return textObject;
    }


    private static String getShareUrl(final Context context, final ShareBean shareBean) {
        // The URL form depends on shareType, and each form embeds the current user id from
        // UserDataCache. For example, with base S, user u7, event e3, panel p2: type "5" gives
        // "S/u7/e3", and type "8" gives "S/u7/e3/p2".
        String url = "";
        if ("5".equals(shareBean.shareType)) {//历史馆
            url = shareBean.shareUrl + "/" + UserDataCache.getUserID(context) + "/" + shareBean.event_id;
        } else if ("8".equals(shareBean.shareType)) {//历史馆展板
            url = shareBean.shareUrl + "/" + UserDataCache.getUserID(context) + "/" + shareBean.event_id + "/" + shareBean.second_event_id;
        } else if ("7".equals(shareBean.shareType)) {//TXSG活动
            // Event, type "7": "S?txsg_events_id=e3&sys_account_id=u7&flag=1".
            url = shareBean.shareUrl + "?txsg_events_id=" + shareBean.event_id + "&sys_account_id=" + UserDataCache.getUserID(context) + "&flag=1";
        } else if ("4".equals(shareBean.shareType) || "6".equals(shareBean.shareType)) {//视频，音频
            // Video and audio share one form: "S?video_id=e3&sys_account_id=u7&flag=1".
            url = shareBean.shareUrl + "?video_id=" + shareBean.event_id + "&sys_account_id=" + UserDataCache.getUserID(context) + "&flag=1";
        } else {
            // Types "1", "2" and "3" already have the content id inside their base URL, so only
            // the user id and flag are added: "S?sys_account_id=u7&flag=1".
            url = shareBean.shareUrl + "?sys_account_id=" + UserDataCache.getUserID(context) + "&flag=1";
        }
        return url;
    }

    /**
     * 获取网络图片bitmap或则本地
     * <p>
     *
     * @param isCreateScaled true 生成150的缩略图，false 生成450的图片
     * @return
     */
    public static Bitmap getBitMap(Context context, ShareBean shareBean, boolean isCreateScaled) {
        Bitmap bitmap = null;
        // Only imgUrl is used as the image source; imageUrls and defaultLocalRes play no part
        // here. This method does network I/O and must not run on the UI thread.
        String imageUrl = shareBean.getImgUrl();
        try {
            if (!StrUtil.isEmpty(imageUrl)) {
                URL myFileUrl = new URL(imageUrl);
                // readStream reads the whole response into memory and closes the stream.
                byte[] data = readStream(myFileUrl.openStream());
                if (data != null) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                // If decoding returns null, createScaledBitmap throws. The catch below absorbs
                // that, so bitmap stays null and the logo fallback is used.
                if (isCreateScaled) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                } else {
                    bitmap = Bitmap.createScaledBitmap(bitmap, 450, 450, true);
                }
            }
        } catch (Exception e) {
            // Any failure in URL parsing, download, decoding or scaling is printed and ignored,
            // and the method goes on with whatever bitmap holds.
            e.printStackTrace();
        }
        Bitmap logoBitmap;
        // A downloaded image gets the small logo drawn in its bottom-right corner, with 3 and 3
        // passed as offsets; the logo bitmap is recycled once drawn.
        if (bitmap != null) {
            logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo25);
            bitmap = WaterMarkBitmap.createWaterMaskRightBottom(context, bitmap, logoBitmap, 3, 3);
            logoBitmap.recycle();//回收图片
        } else {
            // With no usable image, the bundled logo resource of the matching size (150 or 450) is
            // scaled to the requested square.
            if (isCreateScaled) {
                bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_150), 150, 150, true);
            } else {
                bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_450), 450, 450, true);
            }
        }

        // Video and audio shares, whose base URL contains the video share path, get a second
        // watermark drawn in the centre. This applies to the logo fallback too.
        if (StrUtil.containsStr(shareBean.getShareUrl(), "http://www.share-server.example/appuservideo/shareVideo/") && bitmap != null) {
            Bitmap videoLogoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.video_share_watermark);
            bitmap = WaterMarkBitmap.createWaterMaskCenter(bitmap, videoLogoBitmap);
            videoLogoBitmap.recycle();//回收图片
        }
        if (isCreateScaled) {
            // Thumbnails are compressed with a 32 limit through BitmapUtil. The cast means the
            // context must be an Activity, or this line throws ClassCastException.
            byte[] bytes = BitmapUtil.bitmap2Bytes(bitmap, 32, (Activity) context, true);
            // If the compressed bytes still reach 32 × 1024 = 32768 bytes, the thumbnail is
            // replaced by the plain logo at 150×150. For example, 40000 bytes falls back, while
            // 20000 bytes is kept.
            if (bytes.length >= 32 * 1024) {
                bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo), 150, 150, true);
            } else {
                // Otherwise the compressed bytes are decoded again and scaled to 150×150, so the
                // returned thumbnail matches what was measured.
                bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), 150, 150, true);
            }
        }
        return bitmap;
    }

    public static byte[] readStream(InputStream inStream) throws Exception {
        // Copies a stream into a byte array in 1024-byte chunks; an empty stream gives an empty
        // array, not null.
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        try {
            // read returns -1 only at end of stream, and each write copies just the len bytes
            // read, so a short last chunk adds no stale bytes.
            while ((len = inStream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
            }
        } finally {
            // Both streams are closed even when reading fails. Closing a ByteArrayOutputStream has
            // no effect, so toByteArray still works after it.
            outSteam.close();
            inStream.close();
        }
        return outSteam.toByteArray();
    }

    /**
     * 收藏功能
     * <p>
     *
     * @param shareBean
     */
    public static void insertUserCollect(final ShareBean shareBean) {
        // When UserDataCache.userIsNullJump returns true for this activity, no request is sent.
        if (UserDataCache.userIsNullJump(shareBean.activity, true)) {
            return;
        }
        // POST with a progress dialog. Sends event_id, the current user id, author_id and the
        // collectType that the menu click set just before this call.
        new MyRequest("http://www.share-server.example/appusercollect/insertUserCollect", HttpMethod.POST, shareBean.getActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("操作失败")
                .setProgressMsg("收藏中..")
                .addStringParameter("event_id", shareBean.getEvent_id())
                .addStringParameter("sys_account_id", UserDataCache.getUserID(shareBean.getContext()))
                .addStringParameter("author_id", shareBean.getAuthorId())
                .addStringParameter("type", shareBean.getCollectType())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The reply is JSON with "message", "result" and "data". The message is
                        // toasted whether or not the collect succeeded.
                        JSONObject jsonObject = JSON.parseObject(s);
                        MyToast.makeText(shareBean.getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT);
                        // On success, data is parsed as a CollectEntity. It is broadcast and
                        // passed to the hook only when it carries a non-empty collect_id, so the
                        // caller can store that id for a later cancel.
                        if (jsonObject.getBoolean("result")) {
                            CollectEntity collectEntity = JSON.parseObject(jsonObject.getString("data"), CollectEntity.class);
                            if (collectEntity != null && !StrUtil.isEmpty(collectEntity.getCollect_id())) {
                                collectEntity.setCollect(true);
                                Intent intent = new Intent();
                                intent.putExtra("data", collectEntity);
                                intent.putExtra("type", COLLECTED);
                                // Receivers registered for "collect_broadcast_intentfilter" get
                                // the entity in "data" and COLLECTED in "type".
                                intent.setAction("collect_broadcast_intentfilter");
                                shareBean.getActivity().sendBroadcast(intent);//发送广播
                                if (shareBean.getOnCollectCallBack() != null) {
                                    shareBean.getOnCollectCallBack().callBack(collectEntity);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallBack) {
                        super.onError(ex, isOnCallBack);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * 取消收藏
     * <p>
     *
     * @param shareBean
     */
    public static void cancelUserCollect(final ShareBean shareBean) {
        // Unlike insertUserCollect, this check uses userIsNull with the context, and simply
        // returns when it is true.
        if (UserDataCache.userIsNull(shareBean.getContext())) {
            return;
        }
        // Cancels by the stored collect id and the current user id, not by event id.
        new MyRequest("http://www.share-server.example/appusercollect/cancelUserCollect", HttpMethod.POST, shareBean.getActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("操作失败")
                .setProgressMsg("取消收藏中..")
                .addStringParameter("collect_id", shareBean.getCollectID())
                .addStringParameter("sys_account_id", UserDataCache.getUserID(shareBean.getContext()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        MyToast.makeText(shareBean.getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT);
                        if (jsonObject.getBoolean("result")) {
                            // The server returns no entity here, so a fresh CollectEntity marked
                            // not collected is sent with CANCEL_COLLECTED. Content hooks clear
                            // their stored collect id when they receive it.
                            CollectEntity collectEntity = new CollectEntity();
                            collectEntity.setCollect(false);
                            Intent intent = new Intent();
                            intent.putExtra("data", collectEntity);
                            intent.putExtra("type", CANCEL_COLLECTED);
                            intent.setAction("collect_broadcast_intentfilter");
                            shareBean.getActivity().sendBroadcast(intent);//发送广播
                            if (shareBean.getOnCollectCallBack() != null) {
                                shareBean.getOnCollectCallBack().callBack(collectEntity);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallBack) {
                        super.onError(ex, isOnCallBack);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * 分享成历史馆
     *
     * @param shareBean
     * @param historyMuseumEntity
     */
    public static void shareHistoryMuseumMore(final ShareBean shareBean, final HistoryMuseumEntity historyMuseumEntity) {
        // The listener and the bean get the same ids and type "5", so the SDK result callbacks and
        // the share URL refer to the same museum.
        shareBean.getShareListener().setEvent_id(historyMuseumEntity.getOfficial_history_id());
        shareBean.getShareListener().setSys_account_id(UserDataCache.getUserID(shareBean.getContext()));
        shareBean.getShareListener().setType("5");

        shareBean.setEvent_id(historyMuseumEntity.getOfficial_history_id());
        shareBean.setShareType("5");
        shareBean.setAuthorId(historyMuseumEntity.getSys_account_id());
        shareBean.setTitle(historyMuseumEntity.getOfficial_history_name());
        shareBean.setDesc(historyMuseumEntity.getOfficial_history_desc());
        shareBean.setShareUrl("http://www.share-server.example/appUserOfficialHistory/shareOfficialHistory");
        ArrayList<String> arrayList = new ArrayList<>();
        // Only the first cover photo is used, prefixed with the domain string from MyApplication.
        // With no cover, the entry is "", which makes the Qzone share refuse and getBitMap use the
        // logo.
        List<String> photoList = StrUtil.strToList(historyMuseumEntity.getCover_photo());
        String photoStr;
        if (photoList != null && photoList.size() > 0) {
            photoStr = MyApplication.getInstance().getQiNiuDamainStr() + photoList.get(0);
        } else {
            photoStr = "";
        }
        arrayList.add(photoStr);
        shareBean.setImageUrls(arrayList);
        shareBean.setImgUrl(photoStr);// 分享缩略图url
        shareBean.setDefaultLocalRes(R.drawable.logo);// 默认本地图片

        // This path sets no collect flag, so collect shows only if the bean already had it on. The
        // QR item is always offered here.
        shareBean.setShowHompage(shareBean.isPublic);// 公有内容才显示主页
        shareBean.setShowQRCode(true);// 显示二维码
        // The QR hook opens the museum QR page with the whole museum entity attached.
        shareBean.setOnQRCodeCallBack(new OnCallBackLisenter() {
            @Override
            public void callBack(Object data) {
                Intent intent = new Intent(shareBean.getContext(), HistoryMuseumQRCodeActivity.class);
                intent.putExtra("history_museum_entity", historyMuseumEntity);
                intent.putExtra("", 1);
                shareBean.getActivity().startActivity(intent);
            }
        });
        // Always opens the full menu, whatever shareDirection the bean holds.
        ShareUtils shareUtils = new ShareUtils();
        shareUtils.showShareBottomPopWindow(shareBean);
    }

    /**
     * 分享历史馆展板
     *
     * @param shareBean
     * @param historyMuseumPanelsEntity
     */
    public static void shareHistoryMuseumPanels(final ShareBean shareBean, final HistoryMuseumPanelsEntity historyMuseumPanelsEntity) {
        // Panels use type "8" and carry both the museum id and the panel id, which getShareUrl
        // appends as two path segments.
        shareBean.getShareListener().setEvent_id(historyMuseumPanelsEntity.getOfficial_history_id());
        shareBean.getShareListener().setSecond_event_id(historyMuseumPanelsEntity.getPanels_id());
        shareBean.getShareListener().setSys_account_id(UserDataCache.getUserID(shareBean.getContext()));
        shareBean.getShareListener().setType("8");

        shareBean.setEvent_id(historyMuseumPanelsEntity.getOfficial_history_id());
        shareBean.setSecond_event_id(historyMuseumPanelsEntity.getPanels_id());
        shareBean.setShareType("8");
        shareBean.setAuthorId(historyMuseumPanelsEntity.getSys_account_id());

        // The panel name fills both title and description, so platforms that show either one get
        // the same text.
        String name = historyMuseumPanelsEntity.getEvent_name();
        shareBean.setTitle(name);
        shareBean.setDesc(name);

        shareBean.setShareUrl("http://www.share-server.example/appUserPanels/sharePanels");
        ArrayList<String> arrayList = new ArrayList<>();
        List<String> photoList = StrUtil.strToList(historyMuseumPanelsEntity.getPanels_cover_photo());
        String photoStr;
        if (photoList != null && photoList.size() > 0) {
            photoStr = MyApplication.getInstance().getQiNiuDamainStr() + photoList.get(0);
        } else {
            photoStr = "";
        }
        arrayList.add(photoStr);
        shareBean.setImageUrls(arrayList);
        shareBean.setImgUrl(photoStr);// 分享缩略图url
        shareBean.setDefaultLocalRes(R.drawable.logo);// 默认本地图片

        shareBean.setShowHompage(shareBean.isPublic);// 公有内容才显示主页
        // No QR item for panels. The complaint item is forced on, and a complaint maps type "8" to
        // complaint type 5 with the museum id as event.
        shareBean.setShowQRCode(false);// 不显示二维码
        shareBean.setShowComplaint(true);// 显示投诉
        ShareUtils shareUtils = new ShareUtils();
        shareUtils.showShareBottomPopWindow(shareBean);
    }


    /**
     * 分享视频
     *
     * @param shareBean
     * @param videoEntity
     */
    public static void shareVideo(final ShareBean shareBean, final VideoEntity videoEntity) {
        // Video uses type "4". getShareUrl adds video_id, and a complaint or collect maps it to
        // type 3.
        shareBean.getShareListener().setEvent_id(videoEntity.getVideo_id());
        shareBean.getShareListener().setSys_account_id(UserDataCache.getUserID(shareBean.getContext()));
        shareBean.getShareListener().setType("4");

        shareBean.setEvent_id(videoEntity.getVideo_id());
        shareBean.setShareType("4");
        shareBean.setAuthorId(videoEntity.getAccount_id());
        shareBean.setShowCollect(shareBean.isPublic);// 如果是公有内容分享后才显示收藏
        // The entity's current collect id decides whether the menu offers collect or cancel.
        shareBean.setCollectID(videoEntity.getCollect_id());
        // Keeps the entity in step with the server: a successful collect stores the new id, a
        // cancel stores "", so reopening the menu on this entity shows the right label.
        shareBean.setOnCollectCallBack(new OnCallBackLisenter() {
            @Override
            public void callBack(Object data) {
                if (data instanceof CollectEntity) {
                    if (((CollectEntity) data).isCollect()) {
                        videoEntity.setCollect_id(((CollectEntity) data).getCollect_id());
                    } else {
                        videoEntity.setCollect_id("");
                    }
                }
            }
        });
        // 要分享的标题
        shareBean.setTitle(videoEntity.getVideo_desc());
        // 要分享的描述
        shareBean.setDesc(videoEntity.getVideo_desc());
        // This base contains the video share path that getBitMap checks, so video thumbnails get
        // the centre watermark.
        shareBean.setShareUrl("http://www.share-server.example/appuservideo/shareVideo/");
        ArrayList<String> arrayList = new ArrayList<>();
        List<String> photoList = StrUtil.strToList(videoEntity.getVideo_cover_path());
        String photoStr;
        if (photoList != null && photoList.size() > 0) {
            // Unlike most content types, the cover path is used as it stands with no domain
            // prefix, so it must already be a full URL for the download to work.
            photoStr = "" + photoList.get(0);
        } else {
            photoStr = "";
        }
        arrayList.add(photoStr);
        shareBean.setImageUrls(arrayList);
        shareBean.setImgUrl(photoStr);// 分享缩略图url
        shareBean.setDefaultLocalRes(R.drawable.logo);// 默认本地图片

        shareBean.setShowHompage(shareBean.isPublic() ? true : false);// 公有内容才显示主页
        // Goes through shareDirection, so a bean set to one platform skips the menu.
        shareDirection(shareBean);
    }

    /**
     * 分享音频
     *
     * @param shareBean
     * @param videoEntity
     */
    public static void shareAudio(final ShareBean shareBean, final VideoEntity videoEntity) {
        // Same as shareVideo apart from type "6", which maps to collect type 4 and complaint type
        // 4. It shares the video base URL and so also gets the centre watermark.
        shareBean.getShareListener().setEvent_id(videoEntity.getVideo_id());
        shareBean.getShareListener().setSys_account_id(UserDataCache.getUserID(shareBean.getContext()));
        shareBean.getShareListener().setType("6");

        shareBean.setEvent_id(videoEntity.getVideo_id());
        shareBean.setShareType("6");
        shareBean.setAuthorId(videoEntity.getAccount_id());
        shareBean.setShowCollect(shareBean.isPublic);// 如果是公有内容分享后才显示收藏
        shareBean.setCollectID(videoEntity.getCollect_id());
        shareBean.setOnCollectCallBack(new OnCallBackLisenter() {
            @Override
            public void callBack(Object data) {
                if (data instanceof CollectEntity) {
                    if (((CollectEntity) data).isCollect()) {
                        videoEntity.setCollect_id(((CollectEntity) data).getCollect_id());
                    } else {
                        videoEntity.setCollect_id("");
                    }
                }
            }
        });
        // 要分享的标题
        shareBean.setTitle(videoEntity.getVideo_desc());
        // 要分享的描述
        shareBean.setDesc(videoEntity.getVideo_desc());
        shareBean.setShareUrl("http://www.share-server.example/appuservideo/shareVideo/");
        ArrayList<String> arrayList = new ArrayList<>();
        List<String> photoList = StrUtil.strToList(videoEntity.getVideo_cover_path());
        String photoStr;
        if (photoList != null && photoList.size() > 0) {
            photoStr = "" + photoList.get(0);
        } else {
            photoStr = "";
        }
        arrayList.add(photoStr);
        shareBean.setImageUrls(arrayList);
        shareBean.setImgUrl(photoStr);// 分享缩略图url
        shareBean.setDefaultLocalRes(R.drawable.logo);// 默认本地图片

        shareBean.setShowHompage(shareBean.isPublic() ? true : false);// 公有内容才显示主页
        shareDirection(shareBean);
    }


    /**
     * 跳转到指定平台分享
     *
     * @param shareBean
     */
    public static void shareDirection(final ShareBean shareBean) {
        // Platforms whose senders download an image (WeChat, Moments, Weibo) run on new threads;
        // QQ and Qzone run on the calling thread. A direction outside 1 to 6 does nothing.
        switch (shareBean.getShareDirection()) {
            case ShareUtils.SHARE_WEI_XIN:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        weiChatShare(SendMessageToWX.Req.WXSceneSession, shareBean);
                    }
                }).start();
                break;
            case ShareUtils.SHARE_WEI_XIN_FRIEND:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        weiChatShare(SendMessageToWX.Req.WXSceneTimeline, shareBean);
                    }
                }).start();
                break;
            case ShareUtils.SHARE_WEI_BO:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareToWeiBo(shareBean);
                    }
                }).start();
                break;
            case ShareUtils.SHARE_QQ:
                shareToQQ(shareBean);
                break;
            case ShareUtils.SHARE_QQ_ZONE:
                shareToQQpengyouquan(shareBean);
                break;
            // SHARE_ALL needs an enclosing instance, because the menu method is an instance method
            // and it builds inner ShareMenu objects.
            case ShareUtils.SHARE_ALL:
                ShareUtils shareUtils = new ShareUtils();
                shareUtils.showShareBottomPopWindow(shareBean);
                break;
        }
    }

    /**
     * 分享时间轴
     *
     * @param shareBean
     * @param storyEntity
     */
    public static void shareStroy(final ShareBean shareBean, final StoryEntity storyEntity) {
        // The same agreement gate as the menu is checked here, before any bean field is changed.
        if (!MyApplication.getInstance().isAgreeOpenAgreementAndMsg()) {
            return;
        }
        shareBean.getShareListener().setEvent_id(storyEntity.getTimeline_event_id());
        shareBean.getShareListener().setSys_account_id(UserDataCache.getUserID(shareBean.getContext()));
        shareBean.getShareListener().setType("2");

        shareBean.setEvent_id(storyEntity.getTimeline_event_id());
        shareBean.setShareType("2");
        shareBean.setAuthorId(storyEntity.getAccount_id());
        shareBean.setShowCollect(shareBean.isPublic);// 如果是公有内容分享后才显示收藏
        // For the talk type, collect is turned off. The title is copied into the category title,
        // which becomes the description below, and the image comes from the attachment list.
        if (storyEntity.getTypeInt() == StoryEntity.type_talk) {
            shareBean.setShowCollect(false);// 说说不显示收藏
            storyEntity.setTimeline_event_cat_title(storyEntity.getTimeline_event_title());
            if (!StrUtil.isEmpty(storyEntity.getTimeline_attach_url())) {
                // Takes the first entry of the comma-separated attachments, passes it through
                // getFinalQiNiuUrl, and stores it as the upload path that the photo list is read
                // from below. For example, "a.jpg,b.jpg" uses "a.jpg".
                String[] attachStrArray = storyEntity.getTimeline_attach_url().split(","); // 将String型转为String数组
                String finalurl;
                if (attachStrArray != null && attachStrArray.length > 0) {
                    finalurl = attachStrArray[0];
                    storyEntity.setUpload_file_path(MyApplication.getInstance().getFinalQiNiuUrl(finalurl));
                }
            }
        }
        // Story collect state comes from the entity and is kept in step by the hook below, the
        // same way as for video.
        shareBean.setCollectID(storyEntity.getCollect_id());
        shareBean.setOnCollectCallBack(new OnCallBackLisenter() {
            @Override
            public void callBack(Object data) {
                if (data instanceof CollectEntity) {
                    if (((CollectEntity) data).isCollect()) {
                        storyEntity.setCollect_id(((CollectEntity) data).getCollect_id());
                    } else {
                        storyEntity.setCollect_id("");
                    }
                }
            }
        });
        // 要分享的标题
        shareBean.setTitle(storyEntity.getTimeline_event_title());
        // 要分享的描述
        shareBean.setDesc(storyEntity.getTimeline_event_cat_title());
        // The story id is already in this base URL, so getShareUrl's default branch only appends
        // the user id and flag.
        shareBean.setShareUrl("http://www.share-server.example/appStory/selectMemberStory/" + storyEntity.getTimeline_event_id());
        ArrayList<String> arrayList = new ArrayList<>();
        List<String> photoList = StrUtil.strToList(storyEntity.getUpload_file_path());
        String photoStr;
        if (photoList != null && photoList.size() > 0) {
            photoStr = "" + photoList.get(0);
        } else {
            photoStr = "";
        }
        arrayList.add(photoStr);
        shareBean.setImageUrls(arrayList);
        shareBean.setImgUrl(photoStr);// 分享缩略图url
        shareBean.setDefaultLocalRes(R.drawable.logo);// 默认本地图片

        shareBean.setShowHompage(shareBean.isPublic() ? true : false);// 公有内容才显示主页
        shareDirection(shareBean);
    }


    /***
     * 分享相册
     *
     * @param shareBean
     * @param photosHistorieseEntity
     */
    public static void sharePhoto(final ShareBean shareBean, final PhotosHistorieseEntity photosHistorieseEntity) {
        // Albums use type "1", which maps to collect type "2" and complaint type 2.
        shareBean.getShareListener().setEvent_id(photosHistorieseEntity.getGalary_id());
        shareBean.getShareListener().setSys_account_id(UserDataCache.getUserID(shareBean.getContext()));
        shareBean.getShareListener().setType("1");

        shareBean.setEvent_id(photosHistorieseEntity.getGalary_id());
        shareBean.setShareType("1");
        shareBean.setAuthorId(photosHistorieseEntity.getAccount_id());
        shareBean.setShowCollect(shareBean.isPublic);// 如果是公有内容分享后才显示收藏
        shareBean.setCollectID(photosHistorieseEntity.getCollect_id());
        shareBean.setOnCollectCallBack(new OnCallBackLisenter() {
            @Override
            public void callBack(Object data) {
                if (data instanceof CollectEntity) {
                    if (((CollectEntity) data).isCollect()) {
                        photosHistorieseEntity.setCollect_id(((CollectEntity) data).getCollect_id());
                    } else {
                        photosHistorieseEntity.setCollect_id("");
                    }
                }
            }
        });
        // 要分享的标题
        shareBean.setTitle(photosHistorieseEntity.getGalary_title());
        // 要分享的描述
        shareBean.setDesc(photosHistorieseEntity.getGalary_title());
        // The album id is part of the base URL, which then takes the default branch of
        // getShareUrl.
        shareBean.setShareUrl("http://www.share-server.example/appgalary/selectMemberGalary/1/" + photosHistorieseEntity.getGalary_id());
        ArrayList<String> arrayList = new ArrayList<>();
        List<String> photoList = StrUtil.strToList(photosHistorieseEntity.getUpload_file_path());
        String photoStr;
        if (photoList != null && photoList.size() > 0) {
            photoStr = MyApplication.getInstance().getQiNiuDamainStr() + photoList.get(0);
        } else {
            photoStr = "";
        }
        arrayList.add(photoStr);
        shareBean.setImageUrls(arrayList);
        shareBean.setImgUrl(photoStr);// 分享缩略图url
        shareBean.setDefaultLocalRes(R.drawable.logo);// 默认本地图片

        shareBean.setShowHompage(shareBean.isPublic() ? true : false);// 公有内容才显示主页
        shareDirection(shareBean);
    }

    /**
     * 分享TXSG活动
     *
     * @param shareBean
     * @param tXSGEventsDetailsEntity
     */
    public static void shareTXSGEvents(final ShareBean shareBean, final TXSGEventsDetailsEntity tXSGEventsDetailsEntity) {
        // Events use type "7". getShareUrl has its own branch for it, while collect is off and
        // complaints are refused (type stays -1).
        shareBean.getShareListener().setEvent_id(tXSGEventsDetailsEntity.getTxsg_events_id());
        shareBean.getShareListener().setSys_account_id(UserDataCache.getUserID(shareBean.getContext()));
        shareBean.getShareListener().setType("7");

        shareBean.setEvent_id(tXSGEventsDetailsEntity.getTxsg_events_id());
        shareBean.setShareType("7");
        shareBean.setAuthorId(tXSGEventsDetailsEntity.getSys_account_id());
        // Collect is switched off for events whatever isPublic says.
        shareBean.setShowCollect(false);// 不显示收藏
        // 要分享的标题
        shareBean.setTitle(tXSGEventsDetailsEntity.getTxsg_events_name());
        // 要分享的描述
        shareBean.setDesc(tXSGEventsDetailsEntity.getTxsg_events_introduce());
        // The event id is not in this base; getShareUrl adds it as txsg_events_id.
        shareBean.setShareUrl("http://www.share-server.example/appTxsgEvents/shareTxsgEvents");
        ArrayList<String> arrayList = new ArrayList<>();
        List<String> photoList = StrUtil.strToList(tXSGEventsDetailsEntity.getEvents_photo());
        String photoStr;
        if (photoList != null && photoList.size() > 0) {
            photoStr = MyApplication.getInstance().getQiNiuDamainStr() + photoList.get(0);
        } else {
            photoStr = "";
        }
        arrayList.add(photoStr);
        shareBean.setImageUrls(arrayList);
        shareBean.setImgUrl(photoStr);// 分享缩略图url
        shareBean.setDefaultLocalRes(R.drawable.logo);// 默认本地图片

        shareBean.setShowHompage(shareBean.isPublic() ? true : false);// 公有内容才显示主页
        shareDirection(shareBean);
    }


    /**
     * 分享书籍
     *
     * @param shareBean
     * @param ebookcasesEntity
     */
    public static void shareBook(final ShareBean shareBean, final EbookcasesEntity ebookcasesEntity) {
        // Books use type "3". No author id, collect id or collect hook is set, so these keep
        // whatever the bean held before. A collect from the menu gets the default collect type
        // "1", and a complaint is refused.
        shareBean.getShareListener().setEvent_id(ebookcasesEntity.getEbook_id());
        shareBean.getShareListener().setSys_account_id(UserDataCache.getUserID(shareBean.getContext()));
        shareBean.getShareListener().setType("3");

        shareBean.setEvent_id(ebookcasesEntity.getEbook_id());
        shareBean.setShareType("3");
        shareBean.setShowCollect(shareBean.isPublic);// 如果是公有内容分享后才显示收藏
        // 要分享的标题
        shareBean.setTitle(ebookcasesEntity.getEbook_title());
        // 要分享的描述
        shareBean.setDesc(ebookcasesEntity.getEbook_desc());
        // The book id is part of the base URL, so the default branch of getShareUrl only adds the
        // user id and flag.
        shareBean.setShareUrl("http://www.share-server.example/appuserbook/shareBook/" + ebookcasesEntity.getEbook_id());
        ArrayList<String> arrayList = new ArrayList<>();
        List<String> photoList = StrUtil.strToList(ebookcasesEntity.getUpload_file_path());
        String photoStr;
        if (photoList != null && photoList.size() > 0) {
            photoStr = MyApplication.getInstance().getQiNiuDamainStr() + photoList.get(0);
        } else {
            photoStr = "";
        }
        arrayList.add(photoStr);
        shareBean.setImageUrls(arrayList);
        shareBean.setImgUrl(photoStr);// 分享缩略图url
        shareBean.setDefaultLocalRes(R.drawable.logo);// 默认本地图片

        shareBean.setShowHompage(shareBean.isPublic() ? true : false);// 公有内容才显示主页
        shareDirection(shareBean);
    }

}
