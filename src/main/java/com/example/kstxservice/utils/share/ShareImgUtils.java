/*
 * Shows a bottom popup with five share targets and sends the bitmap held in ShareUtils.ShareBean
 * as an image to the chosen one: WeChat chat, WeChat timeline, Weibo, QQ or QQ zone. Each tap
 * starts the share on a new thread and dismisses the popup at once. WeChat and Weibo receive the
 * bitmap in memory. QQ first gets the bitmap written to a JPEG file and receives its path. Each
 * share path that gets past its checks recycles the bitmap, so one ShareBean bitmap serves one
 * share only.
 */
package com.example.kstxservice.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 分享图片工具类
 */
@SuppressWarnings("ALL")
public class ShareImgUtils {
    /**
     * Target selectors passed to shareToQQ. Any value other than SHARE_QQ takes the zone branch.
     */
    private static int SHARE_QQ = 1;    //分享到好友
    private static final int SHARE_FRIENDS = 2;  //分享到空间


    //点击分享弹出各平台分享弹框
    public static void showSharePopWindow(final ShareUtils.ShareBean shareBean) {
        final PopupWindow pop = new PopupWindow(shareBean.getContext());
        View view = shareBean.getActivity().getLayoutInflater().inflate(R.layout.item_path_pop_windows, null);
        final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        LinearLayout fen_xiang_pop_wei_xinLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_wei_xinLl); //微信好友
        Button cancelButton = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        LinearLayout fen_xiang_pop_wei_xin_pengyouquanLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_wei_xin_pengyouquanLl); //微信朋友圈
        LinearLayout fen_xiang_pop_weiboLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_weiboLl);  //微博
        LinearLayout fen_xiang_pop_qq_fridLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_qq_fridLl);  //QQ好友
        LinearLayout fen_xiang_pop_qq_frid_cricleLl = (LinearLayout) view.findViewById(R.id.fen_xiang_pop_qq_frid_cricleLl);//QQ空间
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with focusable and outside-touchable lets a tap outside
        // the popup, or Back, dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        //微信好友
        fen_xiang_pop_wei_xinLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share runs off the UI thread, while the popup is dismissed and its animation
                // cleared right away on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        weiChatFriends(SendMessageToWX.Req.WXSceneSession, shareBean);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //微信朋友圈
        fen_xiang_pop_wei_xin_pengyouquanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        weiChatFriends(SendMessageToWX.Req.WXSceneTimeline, shareBean);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //微博
        fen_xiang_pop_weiboLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareToWeiBo(shareBean);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //QQ好友
        fen_xiang_pop_qq_fridLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareToQQ(shareBean, SHARE_QQ);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //QQ空间
        fen_xiang_pop_qq_frid_cricleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareToQQ(shareBean, SHARE_FRIENDS);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        // The inflated layout's root view is animated in and then used as the anchor that shows
        // the popup at the bottom with no offset.
        RelativeLayout parent = (RelativeLayout) view.findViewById(com.next.easynavigition.R.id.parent);
        //显示PopupWindow

        Animation animation = AnimationUtils.loadAnimation(shareBean.getContext(),
                R.anim.activity_translate_in);
        parent.startAnimation(animation);
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 微信好友|朋友圈分享
     *
     * @param shareBean
     * @param scene     0-session-微信会话，1-timeline-朋友圈
     */
    public static void weiChatFriends(int scene, ShareUtils.ShareBean shareBean) {
        // Returns early with a toast when WeChat is missing. In that case the bitmap is not
        // recycled.
        if (!shareBean.getApi().isWXAppInstalled()) {
            MyToast.makeText(shareBean.getActivity(), "您还未安装微信", Toast.LENGTH_SHORT);
            return;
        }
        // The image object is built from the bitmap before the bitmap is recycled a few steps
        // later. Recycling earlier would hand WeChat an unusable bitmap.
        WXImageObject imageObject = new WXImageObject(shareBean.getShareBitMap());
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        shareBean.getShareBitMap().recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        shareBean.getApi().sendReq(req);
    }

    //QQ分享
    private static void shareToQQ(ShareUtils.ShareBean shareBean, int SHARE_TO) {
        final Bundle params = new Bundle();
        // If the file cannot be written, url is null and is still put into the parameters.
        String url = initFileAndUriSuccess(shareBean.getActivity(), shareBean.getShareBitMap());
        params.putString("imageLocalUrl", url);
        params.putString("appName", "分享");
        params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        // Both branches make the same call. Only the zone branch adds cflag 1.
        if (SHARE_TO == SHARE_QQ) {
            shareBean.getmTencent().shareToQQ(shareBean.getActivity(), params, shareBean.getShareListener());
        } else {//分享到QQ空间
            params.putInt("cflag", 1);
            shareBean.getmTencent().shareToQQ(shareBean.getActivity(), params, shareBean.getShareListener());
        }


    }

    /**
     * 微博分享
     */
    public static void shareToWeiBo(ShareUtils.ShareBean shareBean) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // The image and text objects are built before the recycle on the next line, so getImageObj
        // still reads a live bitmap. This order must be kept.
        weiboMessage.imageObject = getImageObj(shareBean);
        weiboMessage.textObject = getTextObj(shareBean);
        shareBean.getShareBitMap().recycle();
        // 2. 发送请求消息到微博，唤起微博分享界面
        shareBean.getShareHandler().shareMessage(weiboMessage, false);
    }

    /**
     * Builds a web-page message with a fresh GUID and a title taken from desc, or the default name
     * when desc is empty. Its thumbnail is decoded from the ShareBean's default local resource,
     * and it links to the share URL.
     */
    private static WebpageObject getWebpageObj(Activity activity, ShareUtils.ShareBean shareBean) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        String title;
        if (StrUtil.isEmpty(shareBean.getDesc())) {
            title = "《天下史馆》";

        } else {
            title = shareBean.getDesc();
        }
        // Titles over 100 chars are cut to the first 100, e.g. 120 chars become 100. Titles of 100
        // or fewer stay unchanged.
        if (title.length() > 100) {
            title = title.substring(0, 100);
        }
        mediaObject.title = title;
        mediaObject.setThumbImage(BitmapFactory.decodeResource(activity.getResources(), shareBean.getDefaultLocalRes()));
        mediaObject.actionUrl = shareBean.getShareUrl();
        mediaObject.defaultText = "《天下史馆》";
        return mediaObject;
    }

    private static TextObject getTextObj(ShareUtils.ShareBean shareBean) {
        TextObject textObject = new TextObject();
        String text;
        if (StrUtil.isEmpty(shareBean.getTitle())) {
            text = "《天下史馆》";

        } else {
            text = shareBean.getTitle();
        }

        // Text longer than 10 characters keeps only its first 9. A 12-character title becomes 9
        // characters, while one of exactly 10 stays 10.
        if (text.length() > 10) {
            text = text.substring(0, 9);
        }
        textObject.text = text;
        // The title is left empty, so the shared text is carried by text and actionUrl.
        textObject.title = "";
        textObject.actionUrl = shareBean.getShareUrl();
        return textObject;
    }

    private static ImageObject getImageObj(ShareUtils.ShareBean shareBean) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(shareBean.getShareBitMap());
        return imageObject;
    }


    private static String initFileAndUriSuccess(Activity activity, Bitmap bitmap) {
        // The millisecond timestamp names the file, as in share_<millis>.jpeg, so separate shares
        // do not reuse one name.
        Long times = System.currentTimeMillis();
        File file;
        BufferedOutputStream bos = null;
        // External storage is used only when it is mounted read-write. Otherwise the app's cache
        // directory is used.
        if (isHaveSDCard()) {
            file = new File(Environment.getExternalStorageDirectory(), "share_" + times + ".jpeg");
        } else {
            file = new File(activity.getCacheDir(), "share_" + times + ".jpeg");
        }
        try {
            file.createNewFile();
            // createNewFile returns false when the file already exists. The exists check still
            // passes in that case, so an existing file is overwritten.
            if (file.exists()) {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                // Quality 100 JPEG. The bitmap is recycled only on success.
                // Any exception returns null.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
                bitmap.recycle();
                return file.getPath(); // 把文件的url给一个String
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream again on the exception path. After a successful close above, this
            // second close is harmless.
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

    public static boolean isHaveSDCard() {
        String sdStatus = Environment.getExternalStorageState();
        // Any other state, such as removed or read-only, returns false.
        if (sdStatus.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;

        } else {
            return false;
        }
    }

}
