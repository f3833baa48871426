/*
 * Bridges a product page's WebView JavaScript to native Android. The page calls the annotated
 * methods to read product and comment data, start server requests and open other screens. Native
 * code answers by evaluating page functions such as setData, setShopData, setComments and
 * commentNum. Product state sits behind StoreJsInterfaces, which owns the WebView, the current
 * ShopEntity, the store entity and the photo selection list; this class keeps only the loaded
 * comment list. Request callbacks parse a ServerResultEntity, update the shared entity or comment
 * list, and switch to the UI thread before most WebView calls. Comment methods take string indexes
 * from the page, so comments must be loaded with getComments before the page reads or acts on them
 * by position.
 */
package com.example.kstxservice.helper.storehelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.shopEntity.ShopEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.notification.jpush.ExampleUtil;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.ChatActivity;
import com.example.kstxservice.ui.LikeCommentsRewardActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.ProductDetailActivity;
import com.example.kstxservice.ui.StoryDetailActivity;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.jmssage.Event;
import com.example.kstxservice.utils.jmssage.EventType;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.HttpMethod;

/**
 * 商品页面中供WebView调用的JS接口
 */

public class StoreTools {

    //在WebView中的别名
    public static String storeJSName = "AndroidWebView";

    /**
     * Supplies the WebView, the current ShopEntity and store entity, the photo selection list and
     * the loading dialog. Every product read here goes through it, so when a callback replaces its
     * ShopEntity, later calls see the new one.
     */
    private StoreJsInterfaces storeJsInterfaces;
    /**
     * Serves as the context for requests, toasts and page jumps, and provides runOnUiThread when a
     * callback must touch the WebView.
     */
    private Activity activity;

    /**
     * Message codes handled by handler: SHOW_DIALOG expects the dialog text in msg.obj, while
     * CLOSE_DIALOG needs no payload.
     */
    public static final int SHOW_DIALOG = 16;
    public static final int CLOSE_DIALOG = 17;



    /**
     * These titles also identify the action: showCommentsMoreMenu builds its menu from these
     * constants and compares the tapped item's title against them.
     */
    private static String copyContent = "复制内容";
    private static String deleteComments = "删除评论";

    /**
     * Passed unchanged to goToJSSelectPhoto as the pick limit when the page calls selectPhoto.
     */
    public int totalPhotoCanPick = 108;//商店添加时可以添加的图片个数

    /**
     * Comments in the order the page indexes them. Parent positions from JavaScript are indexes
     * into this list, and child positions index each entry's reply list. getComments fills it,
     * addComments appends and re-sorts it, and the delete and like callbacks edit it in place.
     */
    private List<CommentsEntity> commentsEntityList = new ArrayList<>();

    /**
     * Both references are kept for the object's lifetime and are not null-checked, so they must be
     * set before any bridge method runs.
     */
    public StoreTools(StoreJsInterfaces storeJsInterfaces, Activity activity){
        this.storeJsInterfaces = storeJsInterfaces;
        this.activity = activity;
    }

    /**
     * Delegates straight to storeJsInterfaces, so the page reads the host's model value without
     * this class storing it.
     */
    @JavascriptInterface
    public String getModel(){
        return storeJsInterfaces.getModel();
    }

    /**
     * 通过name在ShopEntity对象获取特定值
     */
    @JavascriptInterface
    public String getShopDataByName(String name){
        // Looks up the field named by the page on the current ShopEntity's class by reflection and
        // makes it accessible so private fields can be read. Only fields declared directly on that
        // class are found. A missing name or any reflection error leaves result null, and
        // String.valueOf turns that into the text "null", not an empty string.
        Object result = null;
        Field field;
        Class clazz = getShopEntity().getClass();
        try {
            field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            result = field.get(getShopEntity());
        }catch (Exception e){
            e.printStackTrace();
        }
        return String.valueOf(result);
    }

    /**
     * 预览商品
     */
    @JavascriptInterface
    public void goToPreviewShop(){
        // A fresh ShopEntity is installed first because the callback below writes into
        // getShopEntity() without checking it.
        if (getShopEntity() == null){
            storeJsInterfaces.setShopEntity(new ShopEntity());
        }
        // Asks the page for its form data through getJSData. The WebView delivers the result
        // asynchronously to onReceiveValue, so the preview opens only after the page answers.
        storeJsInterfaces.getHtml().evaluateJavascript("javascript:getJSData()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                try {
                    // Only the name, description, description title and cover are copied from the
                    // page; other fields on the stored entity keep their values. The shop id comes
                    // from the store entity, and an empty owner id is filled with the current
                    // user.
                    ShopEntity webShopEntity = JSON.parseObject(s,ShopEntity.class);
                    if (webShopEntity != null){
                        getShopEntity().setProduct_name(webShopEntity.getProduct_name());
                        getShopEntity().setProduct_desc(webShopEntity.getProduct_desc());
                        getShopEntity().setProduct_desc_title(webShopEntity.getProduct_desc_title());
                        // getCoverPhoto decides whether the page's cover or the stored one wins.
                        String productCoverPath = getCoverPhoto(webShopEntity);
                        getShopEntity().setProduct_cover_path(productCoverPath);
                        getShopEntity().setShop_id(storeJsInterfaces.getStoreEntity().getShop_id());
                        if (StrUtil.isEmpty(storeJsInterfaces.getShopEntity().getSys_account_id())){
                            getShopEntity().setSys_account_id(UserDataCache.getUserID(activity));
                        }
                        // The preview gets the merged entity; nothing is sent to the server here.
                        StoreAndShopPageJumpHelper.jumpProductPreviewPage(activity,storeJsInterfaces.getStoreEntity(),getShopEntity());
                    }else {
                        // Reached when the page's reply parses to null. A parse exception is only
                        // logged by the catch below.
                        showToastShortTime("数据有误，无法操作");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Not exposed to JavaScript. It always reads the live entity from storeJsInterfaces, so it
     * reflects any replacement made by a request callback.
     */
    public ShopEntity getShopEntity(){
        return storeJsInterfaces.getShopEntity();
    }

    /**
     * The current user id from the local cache; getData also sends it as the viewer id.
     */
    @JavascriptInterface
    public String getUserId(){
        return UserDataCache.getUserID(activity);
    }

    /**
     * 跳转到个人主页
     */
    @JavascriptInterface
    public void goToPersonalHomePage(){
        // Does nothing when no product is loaded, but shows a toast when the product exists
        // without an owner id.
        if (getShopEntity() == null){
           return;
        }
        if (!StrUtil.isEmpty(getShopEntity().getSys_account_id())){
            PersonalHomePageActivity.jumpToTheActivity(activity,getShopEntity().getSys_account_id());
        }else {
            showToastShortTime("数据有误，无法查看个人中心");
        }
    }

    /**
     * 从服务器获取数据
     */
    @JavascriptInterface
    public void getData(){
        // Without a product id there is nothing to query, so the page is told and no request is
        // made.
        if (StrUtil.isEmpty(getShopEntity().getProduct_id())){
            showToastShortTime("当前商品无内容");
            return;
        }
        // Requests the full product content for the current product on behalf of the viewer, with
        // a progress dialog while it runs.
        new MyRequest("http://www.app-server.example/appShopOrProduct/selectProductContent",HttpMethod.POST,activity)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取失败..")
                .setProgressMsg("获取数据中..")
                .addStringParameter("product_id",getShopEntity().getProduct_id())
                .addStringParameter("sys_account_id",getUserId())
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String data) {
                        // On a true result the stored entity is replaced by the server copy, even
                        // when that copy parses to null, so later bridge reads see exactly what
                        // the server returned.
                        ServerResultEntity result = JSON.parseObject(data,ServerResultEntity.class);
                        if (result.isResult()){
                            ShopEntity shopEntity = JSON.parseObject(result.getData(),ShopEntity.class);
                            storeJsInterfaces.setShopEntity(shopEntity);
                            if (shopEntity == null) {
                                showToastShortTime("暂无数据");
                            }
                        }else {
                            showToastShortTime("获取失败..");
                        }
                        // setData is called on the UI thread after every successful response,
                        // including ones whose result flag was false.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                storeJsInterfaces.getHtml().loadUrl("javascript:setData()");
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On a transport error only a toast is shown; setData is not called.
                        super.onError(ex, isOnCallback);
                        showToastShortTime("获取失败..");
                    }
                });
    }

    /**
     * 获取商店的数据项
     */
    @JavascriptInterface
    public void getShopData(){
        // Fetches the first three shop or product message items for the current shop and owner
        // without a dialog. The empty error message is skipped by the toast helper.
        new MyRequest("http://www.app-server.example/appShopOrProduct/selectShopOrProductMessage", HttpMethod.POST,activity)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("shop_id",getShopEntity().getShop_id())
                .addStringParameter("sys_account_id",getShopEntity().getSys_account_id())
                .addStringParameter("limit","3")
                .addStringParameter("limitStart","0")
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        // A false result is ignored without any toast.
                        final ServerResultEntity sre = JSON.parseObject(data,ServerResultEntity.class);
                        if (sre.isResult()){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The data is re-serialized through fastjson, and double
                                    // quotes become single quotes so the whole text fits inside
                                    // the double-quoted argument of setShopData. Two-character
                                    // backslash-n sequences become <br/>: a value serialized as
                                    // {"d":"a\nb"} reaches the page as {'d':'a<br/>b'}.
                                    String afterHtml = JSON.parse(sre.getData()).toString();
                                    afterHtml = afterHtml.replace("\"","'");
                                    afterHtml = afterHtml.replace("\\n","<br/>");
                                    storeJsInterfaces.getHtml().evaluateJavascript("setShopData(\""+afterHtml+"\")", null);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 选择相册照片
     */
    @JavascriptInterface
    public void selectPhoto(){
        // The picked result arrives later through onPhotoPickFinish.
        storeJsInterfaces.goToJSSelectPhoto(totalPhotoCanPick);
    }



    /**
     * 相册选择完成
     */
    public void onPhotoPickFinish(List<LocalMedia> list){
        // A null or empty pick leaves the previous selection list and the page untouched.
        if (list == null || list.size() <= 0){
            return;
        }
        // The shared selection list is cleared before filling, so it holds only this pick. Each
        // LocalMedia is copied into a LocalMediaQiNiu with its original, compressed and cropped
        // paths, and the upload starts after the loop.
        storeJsInterfaces.getSelectlist().clear();
        for (int i = 0; i < list.size() ; i++){
            LocalMedia localMedia = list.get(i);
            LocalMediaQiNiu localMediaQiNiu = new LocalMediaQiNiu();
            localMediaQiNiu.setPath(localMedia.getPath());
            localMediaQiNiu.setCompressPath(localMedia.getCompressPath());
            localMediaQiNiu.setCutPath(localMedia.getCutPath());
            storeJsInterfaces.getSelectlist().add(localMediaQiNiu);
        }
        //文件上传
        storeJsInterfaces.updateJSListImgToQiNiu();
    }



    /**
     * 七牛上传成功
     */
    public void onFileListUpdateSuccess(List<LocalMediaQiNiu> list){
        // Passes the uploaded paths to setSeletPhotoData as one comma-joined string in single
        // quotes. The shared selection is then cleared so the next pick starts empty; the argument
        // list is read before the clear.
        storeJsInterfaces.getHtml().loadUrl("javascript:setSeletPhotoData('"+listToStringWithFlag(list)+"')");
        storeJsInterfaces.getSelectlist().clear();
    }

    /**
     * 将集合转换成字符串，各个值之间用逗号隔开
     */
    public String listToStringWithFlag(List<LocalMediaQiNiu> list){
        // Joins each item's getQiNiuPath with commas: for paths a and b the buffer becomes "a,b,",
        // and deleting the last character gives "a,b". Null or empty input returns null, not an
        // empty string.
        String result;
        if (list == null || list.size() <= 0){
            result = null;
        }else {
            StringBuffer lastStr = new StringBuffer();
            for (LocalMediaQiNiu item:list){
                lastStr.append(item.getQiNiuPath()).append(",");
            }
            lastStr.deleteCharAt(lastStr.length()-1);
            result = lastStr.toString().trim();
        }
        return result;
    }

    /**
     * 获取七牛的域名，用于显示服务器照片使用
     */
    @JavascriptInterface
    public String getQiNiuDomain(){
        // Lets the page build full image addresses from stored paths.
        return MyApplication.getInstance().getQiNiuDamainStr();
    }

    /**
     * 保存信息
     */
    public void saveShop(){
        // Not exposed to JavaScript; native code calls it. If userIsNullJump returns true, nothing
        // is saved.
        if (UserDataCache.userIsNullJump(activity,true)){
            return;
        }
        if (getShopEntity() == null){
            storeJsInterfaces.setShopEntity(new ShopEntity());
        }
        // The same merge of page data into the stored entity as in goToPreviewShop. Afterwards,
        // the presence of a product id decides between creating and updating.
        storeJsInterfaces.getHtml().evaluateJavascript("javascript:getJSData()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                try {
                    ShopEntity webShopEntity = JSON.parseObject(s,ShopEntity.class);
                    if (webShopEntity != null){
                        getShopEntity().setProduct_name(webShopEntity.getProduct_name());
                        getShopEntity().setProduct_desc(webShopEntity.getProduct_desc());
                        getShopEntity().setProduct_desc_title(webShopEntity.getProduct_desc_title());
                        String productCoverPath = getCoverPhoto(webShopEntity);
                        getShopEntity().setProduct_cover_path(productCoverPath);
                        getShopEntity().setShop_id(storeJsInterfaces.getStoreEntity().getShop_id());
                        if (StrUtil.isEmpty(storeJsInterfaces.getShopEntity().getSys_account_id())){
                            getShopEntity().setSys_account_id(UserDataCache.getUserID(activity));
                        }
                        // No product id means the product has never been saved, so goAdd inserts
                        // it; otherwise goEdit updates the existing record.
                        if (StrUtil.isEmpty(getShopEntity().getProduct_id())){
                            goAdd();
                        }else {
                            goEdit();
                        }
                    }else {
                        showToastShortTime("数据有误，无法保存");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Picks the cover path. A product with no id uses the page's cover. A saved product keeps its
     * stored cover unless that is empty. Example: with the product id set, stored "x" and page "y"
     * give "x", while an empty stored cover gives "y". With no stored entity, the page's cover is
     * used.
     */
    private String getCoverPhoto(ShopEntity webShopEntity) {
        String productCoverPath;
        if (getShopEntity() != null){
            if (StrUtil.isEmpty(getShopEntity().getProduct_id())){
                productCoverPath = webShopEntity.getProduct_cover_path();
            }else {
                if (StrUtil.isEmpty(getShopEntity().getProduct_cover_path())){
                    productCoverPath = webShopEntity.getProduct_cover_path();
                }else {
                    productCoverPath = getShopEntity().getProduct_cover_path();
                }
            }
        }else {
            productCoverPath = webShopEntity.getProduct_cover_path();
        }
        return productCoverPath;
    }

    /**
     * 新增商品
     */
    public void goAdd(){
        // A product name is required, and the owner id must equal the logged-in user. saveShop
        // fills an empty owner with the current user, so through that path this fails only when a
        // different owner is already set.
        if (StrUtil.isEmpty(getShopEntity().getProduct_name())){
            showToastShortTime("请填写商品名字");
            return;
        }
        if (!UserDataCache.getUserID(activity).equals(getShopEntity().getSys_account_id())){
            showToastShortTime("数据有误");
            return;
        }
        // Creates the product under the store's simple shop id, not the shop_id copied onto the
        // entity.
        new MyRequest("http://www.app-server.example/appShopOrProduct/insertProduct",HttpMethod.POST,activity)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("保存失败")
                .setProgressMsg("保存中..")
                .addStringParameter("sys_account_id",UserDataCache.getUserID(activity))
                .addStringParameter("product_name",getShopEntity().getProduct_name())
                .addStringParameter("product_desc",getShopEntity().getProduct_desc())
                .addStringParameter("product_desc_title",getShopEntity().getProduct_desc_title())
                .addStringParameter("product_cover_path",getShopEntity().getProduct_cover_path())
                .addStringParameter("shop_id",storeJsInterfaces.getStoreEntity().getSimple_shop_id())
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String data) {
                        // The server message is shown whatever the outcome; the toast helper skips
                        // it if empty.
                        ServerResultEntity result = JSON.parseObject(data,ServerResultEntity.class);
                        showToastShortTime(result.getMessage());
                        if (result.isResult()){
                            ShopEntity shopEntity = JSON.parseObject(result.getData(),ShopEntity.class);
                            // The server copy replaces the local entity and a broadcast tagged
                            // "isAdd" is sent. Then the current page is finished through
                            // finishPageJS and the product settings page opens for the new
                            // product.
                            storeJsInterfaces.setShopEntity(shopEntity);
                            storeJsInterfaces.getShopEntity().sendBroadcast(activity,"isAdd");
                            storeJsInterfaces.finishPageJS();
                            StoreAndShopPageJumpHelper.jumpProductSetPage(activity,storeJsInterfaces.getStoreEntity(),shopEntity);
                        }
                    }
                });
    }

    /**
     * 修改商品
     */
    public void goEdit(){
        // Same name and owner checks as goAdd.
        if (StrUtil.isEmpty(getShopEntity().getProduct_name())){
            showToastShortTime("请填写商品名字");
            return;
        }
        if (!UserDataCache.getUserID(activity).equals(getShopEntity().getSys_account_id())){
            showToastShortTime("数据有误");
            return;
        }
        // Unlike goAdd, this sends the product id plus the status, postage, type, price, stock and
        // top fields held on the entity. Values the page did not edit are resubmitted as stored.
        new MyRequest("http://www.app-server.example/appShopOrProduct/updateProduct",HttpMethod.POST,activity)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("保存失败")
                .setProgressMsg("保存中..")
                .addStringParameter("sys_account_id",UserDataCache.getUserID(activity))
                .addStringParameter("product_name",getShopEntity().getProduct_name())
                .addStringParameter("product_desc",getShopEntity().getProduct_desc())
                .addStringParameter("product_desc_title",getShopEntity().getProduct_desc_title())
                .addStringParameter("product_cover_path",getShopEntity().getProduct_cover_path())
                .addStringParameter("product_id",getShopEntity().getProduct_id())
                .addStringParameter("product_status",getShopEntity().getProduct_status())
                .addStringParameter("is_express_fee",getShopEntity().getIs_express_fee())
                .addStringParameter("postage",getShopEntity().getPostage())
                .addStringParameter("product_type_id",getShopEntity().getProduct_type_id())
                .addStringParameter("original_price",getShopEntity().getOriginal_price())
                .addStringParameter("current_price",getShopEntity().getCurrent_price())
                .addStringParameter("stock_num",getShopEntity().getStock_num())
                .addStringParameter("top",getShopEntity().getTop())
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String data) {
                        // On success the server copy replaces the entity and an "isEdit" broadcast
                        // is sent before the page finishes; no further page opens.
                        ServerResultEntity result = JSON.parseObject(data,ServerResultEntity.class);
                        showToastShortTime(result.getMessage());
                        if (result.isResult()){
                            ShopEntity shopEntity = JSON.parseObject(result.getData(),ShopEntity.class);
                            storeJsInterfaces.setShopEntity(shopEntity);
                            storeJsInterfaces.getShopEntity().sendBroadcast(activity,"isEdit");
                            storeJsInterfaces.finishPageJS();
                        }
                    }
                });
    }

    /**
     * 获取评论信息
     */
    @JavascriptInterface
    public void getComments(){
        // Loads the first ten comments for the current product id, sending the same type value the
        // other comment requests use.
        new MyRequest("http://www.app-server.example/appComment/selectBookComment",HttpMethod.POST,activity)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("评论信息获取失败")
                .addStringParameter("sys_account_id",UserDataCache.getUserID(activity))
                .addStringParameter("event_id",getShopEntity().getProduct_id())
                .addStringParameter("type","8")
                .addStringParameter("limit","10")
                .addStringParameter("limitStart","0")
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        final ServerResultEntity sre = JSON.parseObject(data,ServerResultEntity.class);
                        if (sre.isResult()){
                            // The cached list is replaced only when the server returns at least
                            // one comment. An empty or failed result keeps the old list and does
                            // not call setComments.
                            List<CommentsEntity> list = JSON.parseArray(sre.getData(),CommentsEntity.class);
                            if (list != null && list.size() > 0){
                                commentsEntityList.clear();
                                commentsEntityList.addAll(list);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Applies the same quote and newline rewriting as
                                        // getShopData to the raw array text, so the page and
                                        // commentsEntityList come from the same response in the
                                        // same order.
                                        String afterHtml = JSON.parseArray(sre.getData()).toString();
                                        afterHtml = afterHtml.replace("\"","'");
                                        afterHtml = afterHtml.replace("\\n","<br/>");
                                        storeJsInterfaces.getHtml().evaluateJavascript("setComments(\""+afterHtml+"\")", null);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * 发表评论到服务器
     */
    @JavascriptInterface
    public void commitComments(String content){
        // Checks run in order: a product id, then non-empty content, then a logged-in user.
        if (StrUtil.isEmpty(getShopEntity().getProduct_id())){
            showToastShortTime("当前商品无内容");
            return;
        }
        if (StrUtil.isEmpty(content)) {
            showToastShortTime("请输入评论内容");
            return;
        }
        if (UserDataCache.userIsNullJump(activity,true)){
            return;
        }
        // comment_id and to_account_id are sent empty, and from_account_id is the current user.
        new MyRequest("https://www.app-server.example/appComment/insertReply",HttpMethod.POST,activity)
                .setNeedProgressDialog(true)
                .setProgressMsg("提交中..")
                .setOtherErrorShowMsg("提交失败")
                .addStringParameter("comment_id","")
                .addStringParameter("from_account_id",UserDataCache.getUserID(activity))
                .addStringParameter("to_account_id","")
                .addStringParameter("content",content)
                .addStringParameter("event_id",getShopEntity().getProduct_id())
                .addStringParameter("type","8")
                .addStringParameter("commentType","1")
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String data) {
                        ServerResultEntity result = JSON.parseObject(data,ServerResultEntity.class);
                        if (result.isResult()){
                            // The new comment is added locally only when the server returns it
                            // with an id. The message toast shows for every true result.
                            CommentsEntity commentsEntity = JSON.parseObject(result.getData(),CommentsEntity.class);
                            if (commentsEntity != null && !StrUtil.isEmpty(commentsEntity.getComment_id())){
                                addComments(commentsEntity);
                            }
                            showToastShortTime(result.getMessage());
                        }
                    }
                });
    }


    /**
     * 评论数量加1
     */
    public void addComments(CommentsEntity commentsEntity){
        // Increments the product's comment count: StrUtil.getZeroInt parses the stored text, one
        // is added, and the sum is stored back as text. The new entry is appended and the list is
        // sorted by CommentsEntity's natural order, so positions the page already holds may shift.
        // commentNum then runs on the UI thread.
        getShopEntity().setComment_num(""+(StrUtil.getZeroInt(getShopEntity().getComment_num())+1));
        commentsEntityList.add(commentsEntity);
        Collections.sort(commentsEntityList);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                storeJsInterfaces.getHtml().loadUrl("javascript:commentNum()");
            }
        });
    }

    /**
     * Returns the live list, so changes by callers affect what the bridge methods read.
     */
    public List<CommentsEntity> getCommentsEntityList(){
        return commentsEntityList;
    }

    /**
     * Replaces the list as a whole. A null list is handled by getCommentsSize, which then reports
     * "0".
     */
    public void setCommentsEntityList(List<CommentsEntity> commentsEntityList){
        this.commentsEntityList = commentsEntityList;
    }

    /**
     * 获取评论数量
     */
    @JavascriptInterface
    public String getCommentsSize(){
        // Returns the count as text; a null list reports "0".
        if (commentsEntityList == null){
            return "0";
        }
        return String.valueOf(commentsEntityList.size());
    }

    /**
     * 获取某个父评论下子评论的数量
     */
    @JavascriptInterface
    public String getChildCommentsSize(String parentPosition){
        // The index comes from the page as text. An index not below the list size reports "0", as
        // does a parent whose reply list is null.
        if (commentsEntityList == null || commentsEntityList.size() == 0){
            return "0";
        }
        int parentPositionInt = StrUtil.getZeroInt(parentPosition);
        if (parentPositionInt >= commentsEntityList.size()){
            return "0";
        }
        List<CommentsReply> commentsReplyList = commentsEntityList.get(parentPositionInt).getReply();
        return commentsReplyList == null ? "0" : String.valueOf(commentsReplyList.size());
    }

    /**
     * 获取某个父评论的某个属性值
     * @param childPosition 如果小于0，则为获取父评论的属性值
     */
    @JavascriptInterface
    public String getCommentsProperty(String name,String parentPosition,String childPosition){
        // Returns "" when the list is empty or the parent index is past its end. A negative child
        // position selects the parent comment; otherwise the reply at that index is used. Example:
        // parent "1" with child "-1" reads the named field of the second comment, and child "0"
        // reads it from that comment's first reply.
        if (commentsEntityList == null || commentsEntityList.size() == 0 || commentsEntityList.size() < StrUtil.getZeroInt(parentPosition)+1){
            return "";
        }
        int parentPositionInt = StrUtil.getZeroInt(parentPosition);
        int childPositionInt = StrUtil.getZeroInt(childPosition);
        Object result = null;
        Field field;
        Class clazz = null;
        CommentsEntity commentsEntity = commentsEntityList.get(parentPositionInt);
        CommentsReply commentsReply = null;
        if (childPositionInt < 0){
            clazz = commentsEntity.getClass();
        }else {
            List<CommentsReply> commentsReplyList = commentsEntity.getReply();
            if (commentsReplyList != null && commentsReplyList.size() > childPositionInt){
                commentsReply = commentsReplyList.get(childPositionInt);
                // A null entry inside the reply list stops the lookup with a toast.
                if (commentsReply == null){
                    showToastShortTime("数据有误，无法操作");
                    return "";
                }
                clazz = commentsReply.getClass();
            }
        }
        // As in getShopDataByName, only declared fields are read, and a failure yields the text
        // "null".
        try {
            field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            if (childPositionInt < 0){
                result = field.get(commentsEntity);
            }else {
                result = field.get(commentsReply);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return String.valueOf(result);
    }

    /**
     * 显示更多菜单
     * @param parentPosition 第几个父评论
     * @param childPosition 第几个子评论,如果小于0，则为获父评论
     */
    @JavascriptInterface
    public void showCommentsMoreMenu(final String parentPosition, final String childPosition){
        // The work is posted to handler, so the popup is built on the thread that created this
        // object instead of the bridge thread that JavaScript calls arrive on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                final int parentPositionInt = StrUtil.getZeroInt(parentPosition);
                final int childPositionInt = StrUtil.getZeroInt(childPosition);
                CommentsEntity commentsEntity = commentsEntityList.get(parentPositionInt);
                BottomMenuListPopupWindow dialog = new BottomMenuListPopupWindow();
                List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
                // Two entries: copy and delete, with delete given its own color value.
                itemList.add(dialog.new BottomMenuEntity(copyContent));
                itemList.add(dialog.new BottomMenuEntity(deleteComments,0xFFF54343));
                dialog.showPopupWindow(activity, activity, itemList, new MyRecyclerViewItemClickL() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // The action is chosen by the tapped item's title, matched against the
                        // constants used to build the menu.
                        String meunText = itemList.get(position).getTitle();
                        if (meunText.equals(copyContent)) {
                            String textToCopy = "";
                            // Copies the parent's content or, for a valid reply index, that
                            // reply's text. An out-of-range reply index copies an empty string.
                            if (childPositionInt < 0){
                                textToCopy = commentsEntity.getContent();
                            }else {
                                List<CommentsReply> commentsReplyList = commentsEntity.getReply();
                                if (commentsReplyList != null && commentsReplyList.size() > childPositionInt){
                                    CommentsReply commentsReply = commentsReplyList.get(childPositionInt);
                                    if (commentsReply == null){
                                        showToastShortTime("数据有误，无法操作");
                                        return;
                                    }
                                    textToCopy = commentsReply.getReply_content();
                                }
                            }
                            StrUtil.copyToClipboard(activity, null, textToCopy);
                        }else if (meunText.equals(deleteComments)) {
                            // deleteComments checks login and ownership itself, so the menu offers
                            // delete for every comment.
                            deleteComments(parentPositionInt,childPositionInt);
                        } else {
                            showToastShortTime("无法操作");
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * 删除评论
     */
    public void deleteComments(int parentPosition,int childPosition){
        // Requires a logged-in user. A negative childPosition targets the parent comment with
        // deleteType "1"; otherwise the reply at that index is targeted with the default "2".
        if (UserDataCache.userIsNullJump(activity,true)){
            return;
        }
        String comment_id = "";
        String sys_account_id = "";
        String deleteType = "2";
        if (childPosition < 0){
            CommentsEntity commentsEntity = commentsEntityList.get(parentPosition);
            if (commentsEntity == null){
                showToastShortTime("数据有误，无法操作");
                return;
            }
            comment_id = commentsEntity.getComment_id();
            sys_account_id = commentsEntity.getSys_account_id();
            deleteType = "1";
        }else {
            List<CommentsReply> commentsReplyList = commentsEntityList.get(parentPosition).getReply();
            if (commentsReplyList != null && commentsReplyList.size() > childPosition){
                CommentsReply commentsReply = commentsReplyList.get(childPosition);
                if (commentsReply == null){
                    showToastShortTime("数据有误，无法操作");
                    return;
                }
                comment_id = commentsReply.getReply_id();
                sys_account_id = commentsReply.getReply_account_id();
            }
        }
        // Only the author may delete: the comment's or reply's account id must equal the current
        // user's id. If the reply index is out of range, the id stays empty.
        if (!UserDataCache.getUserID(activity).equals(sys_account_id)){
            showToastShortTime("只能删除自己的评论");
            return;
        }
        // comment_id carries either the comment id or the reply id, and deleteType tells them
        // apart.
        new MyRequest("http://www.app-server.example/appComment/deleteCommentOrReply", HttpMethod.POST,activity)
                .setNeedProgressDialog(true)
                .setProgressMsg("操作中..")
                .setOtherErrorShowMsg("操作失败")
                .addStringParameter("type","8")
                .addStringParameter("comment_id",comment_id)
                .addStringParameter("sys_account_id",UserDataCache.getUserID(activity))
                .addStringParameter("deleteType",deleteType)
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        ServerResultEntity sre = JSON.parseObject(data,ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        // Deleting a parent removes its entry locally and decrements the product's
                        // comment count. Deleting a reply replaces the parent with the updated
                        // copy the server returns and leaves the count as is. commentNum then
                        // notifies the page on the UI thread.
                        if (sre.isResult()){
                            CommentsEntity commentsEntity  = JSON.parseObject(sre.getData(),CommentsEntity.class);
                            if (childPosition < 0){
                                commentsEntityList.remove(parentPosition);
                                getShopEntity().setComment_num(""+(StrUtil.getZeroInt(getShopEntity().getComment_num())-1));
                            }else {
                                if (commentsEntity != null){
                                    commentsEntityList.set(parentPosition,commentsEntity);
                                }
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    storeJsInterfaces.getHtml().loadUrl("javascript:commentNum()");
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 点赞或取消
     * @param childPosition 如果小于0，则代表点赞或取消父评论
     */
    @JavascriptInterface
    public void goLikeOrCancelComments(String parentPosition,String childPosition){
        // parentPositionInt is final because the response callback uses it to replace the entry.
        final int parentPositionInt = StrUtil.getZeroInt(parentPosition);
        int childPositionInt = StrUtil.getZeroInt(childPosition);
        if (UserDataCache.userIsNullJump(activity,true)){
            return;
        }
        String comment_id = "";
        String likeOrCancel = "";
        String commentType = "2";
        // For a parent, likeOrCancel is "2" when it is already liked and "1" otherwise, with
        // commentType "1". A reply follows the same rule using isLikeReply, and commentType stays
        // "2". An out-of-range reply leaves the id and likeOrCancel empty.
        if (childPositionInt < 0){
            CommentsEntity commentsEntity = commentsEntityList.get(parentPositionInt);
            if (commentsEntity == null){
                showToastShortTime("数据有误，无法操作");
                return;
            }
            comment_id = commentsEntity.getComment_id();
            likeOrCancel = commentsEntity.isLike() ? "2" : "1";
            commentType = "1";
        }else {
            List<CommentsReply> commentsReplyList = commentsEntityList.get(parentPositionInt).getReply();
            if (commentsReplyList != null && commentsReplyList.size() > childPositionInt){
                CommentsReply commentsReply = commentsReplyList.get(childPositionInt);
                if (commentsReply == null){
                    showToastShortTime("数据有误，无法操作");
                    return;
                }
                comment_id = commentsReply.getReply_id();
                likeOrCancel = commentsReply.isLikeReply() ? "2" : "1";
            }
        }
        new MyRequest("http://www.app-server.example/appUserLike/insertOrCancelCommentOrReplyUserLike",HttpMethod.POST,activity)
                .setNeedProgressDialog(true)
                .setProgressMsg("操作中..")
                .setOtherErrorShowMsg("操作中")
                .addStringParameter("sys_account_id",UserDataCache.getUserID(activity))
                .addStringParameter("comment_event_id",comment_id)
                .addStringParameter("commentType",commentType)
                .addStringParameter("likeOrCancel",likeOrCancel)
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        ServerResultEntity result = JSON.parseObject(data,ServerResultEntity.class);
                        if (result.isResult()){
                            // The server's updated parent comment replaces the local one at the
                            // same position, then commentNum notifies the page.
                            CommentsEntity commentsEntity = JSON.parseObject(result.getData(),CommentsEntity.class);
                            if (commentsEntity != null){
                                commentsEntityList.set(parentPositionInt,commentsEntity);
                                storeJsInterfaces.getHtml().loadUrl("javascript:commentNum()");
                            }
                        }
                    }
                });
    }

    /**
     * 跳转到担保交易界面
     */
    @JavascriptInterface
    public void assureDeal(){
        // Opens the story identified by Constants.ASSUREDEAL_HELP_ID with a fixed title.
        Intent intent = new Intent(activity,StoryDetailActivity.class);
        intent.putExtra("story_id",Constants.ASSUREDEAL_HELP_ID);
        intent.putExtra("title","担保交易");
        activity.startActivity(intent);
    }

    /**
     * 举报
     */
    @JavascriptInterface
    public void report(){
        // Only shows a notice; no request is made.
        showToastShortTime("功能暂未开放");
    }

    /**
     * 跳转到评论页面
     */
    @JavascriptInterface
    public void goToCommentsPage(){
        // Opens the full comments page for this product id with the same type value the comment
        // requests use.
        if (StrUtil.isEmpty(getShopEntity().getProduct_id())){
            showToastShortTime("当前商品无内容");
            return;
        }
        LikeCommentsRewardActivity.jumpPage(activity, getShopEntity().getProduct_id(), "8",null);
    }

    /**
     * 跳转到商店界面
     */
    @JavascriptInterface
    public void goToShop(){
        // The host's own goToShop runs only when the host is a ProductDetailActivity; the page is
        // finished in every case.
        if (activity instanceof ProductDetailActivity){
            ((ProductDetailActivity)activity).goToShop();
        }
        storeJsInterfaces.finishPageJS();
    }

    /**
     * 跳转到所有分类商品
     */
    @JavascriptInterface
    public void goToAllProducts(){
        // Only finishes the page through storeJsInterfaces; nothing else is opened.
        storeJsInterfaces.finishPageJS();
    }

    /**
     * 跳转到私信界面
     */
    @JavascriptInterface
    public void goToChatPage(){
        // Checks run in order: login, a loaded product, and a seller other than the current user,
        // all before any dialog appears.
        if (UserDataCache.userIsNullJump(activity,true)){
            return;
        }
        if (getShopEntity() == null){
            showToastShortTime("数据有误，无法留言");
            return;
        }
        if (UserDataCache.getUserID(activity).equals(getShopEntity().getSys_account_id())){
            showToastShortTime("不能和自己聊天");
            return;
        }
        // The dialog opened here is closed on each later path: in the chat-login callback, in the
        // false-result branch and in onError.
        storeJsInterfaces.showJSDialog("正在进入聊天");
        // Registers the two account ids with the server; the chat login runs only after a true
        // result.
        new MyRequest("http://www.app-server.example/appregister/jiGuangRegister ", HttpMethod.POST,activity)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("获取数据失败")
                .addStringParameter("sys_account_id_one",UserDataCache.getUserID(activity))
                .addStringParameter("sys_account_id_two",getShopEntity().getSys_account_id())
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        ServerResultEntity sre = JSON.parseObject(data,ServerResultEntity.class);
                        if (sre.isResult()){
                            // After the chat login, a UserInfo result opens ChatActivity for the
                            // seller's id with a fixed prefix, titled with the seller's nickname.
                            // If no single conversation with that id exists yet, one is created
                            // and posted on the EventBus as createConversation. Any other result
                            // only closes the dialog.
                            UserEntity.loginJiGuangIM(new OnCallBackLisenter() {
                                @Override
                                public void callBack(Object object) {
                                    storeJsInterfaces.closeJSDialog();
                                    if (object instanceof UserInfo){
                                        Intent intent =new Intent(activity,ChatActivity.class);
                                        intent.putExtra("targetId", "sjd" + getShopEntity().getSys_account_id());
                                        intent.putExtra("title",getShopEntity() != null ? StrUtil.getUnknownStr(getShopEntity().getNickname()) : "留言");
                                        activity.startActivity(intent);
                                        Conversation conversation1 = JMessageClient.getSingleConversation("sjd" + getShopEntity().getSys_account_id(), ExampleUtil.getAppKey(activity));
                                        if (conversation1 == null) {
                                            Conversation conversation = Conversation.createSingleConversation("sjd" + getShopEntity().getSys_account_id(), ExampleUtil.getAppKey(activity));
                                            EventBus.getDefault().post(new Event.Builder()
                                                    .setType(EventType.createConversation)
                                                    .setConversation(conversation)
                                                    .build());
                                        }
                                    }
                                }
                            });
                        }else {
                            storeJsInterfaces.closeJSDialog();
                            showToastShortTime("数据有误，暂无法私信");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        storeJsInterfaces.closeJSDialog();
                    }

                    @Override
                    public void onFinished() {
                        // Nothing extra runs on finish; the dialog is closed in the success and
                        // error paths instead.
                        super.onFinished();
                    }
                });
    }

    /**
     * 收藏该店
     */
    @JavascriptInterface
    public void collectShop(){
        // Only shows a notice, like report.
        showToastShortTime("功能暂未开放");
    }

    /**
     * 购买商品
     */
    @JavascriptInterface
    public void goToBuyProduct(){
        // Opens the purchase page only when userIsNullJump returns false.
        if (!UserDataCache.userIsNullJump(activity,true)){
            StoreAndShopPageJumpHelper.jumpBuyProductPage(activity,storeJsInterfaces.getStoreEntity(),getShopEntity());
        }
    }



    /**
     * Empty or null text is skipped, so callers can pass a server message or error text that may
     * be blank.
     */
    public void showToastShortTime(String text){
        if (!StrUtil.isEmpty(text)){
            MyToast.makeText(activity,text,Toast.LENGTH_SHORT);
        }
    }

    /**
     * Same empty-text rule, with a longer duration.
     */
    public void showToastLongTime(String text){
        if (!StrUtil.isEmpty(text)){
            MyToast.makeText(activity,text,Toast.LENGTH_LONG);
        }
    }

    /**
     * Built without a Looper argument, so it is bound to the looper of the thread that constructs
     * StoreTools. showCommentsMoreMenu posts to it, and the SHOW_DIALOG and CLOSE_DIALOG messages
     * drive the page's dialog. Every message is reported as handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case SHOW_DIALOG:
                    String text = (String) msg.obj;
                    storeJsInterfaces.showJSDialog(text);
                    break;
                case CLOSE_DIALOG:
                    storeJsInterfaces.closeJSDialog();
                    break;
                default:
                    break;
            }
            return true;
        }
    });
}
