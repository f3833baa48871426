/*
 * Shows the detail page of one e-book passed in the intent under "data", with its cover, metadata,
 * one latest comment and buttons to collect, read, share, open the catalogue or edit the cover.
 * The BOOKCASES_TYPE extra picks the mode: "0" shows a cancel-collect button, "1" hides that
 * button and shows the edit action, and any other value shows collect or cancel based on the
 * book's status. initData and addLisener use the views that initView looks up, so initView must
 * run before them. The book entity, type and needRefresh are shared state: the collect callbacks
 * and the edit result change the book in place and set needRefresh. onFinish turns needRefresh
 * into result code 36 so the caller can reload.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Description:电子书籍描述
 */
public class BookDescActivity extends BaseWithShareAppCompatActivity {
    private MyTopBar topBar;
    private ImageView book_img;//书籍封面

    private ImageView comment_user_img;//评论用户图像
    private TextView book_name;//书名
    private TextView book_auth;//作者
    private TextView book_status;//状态：更新中，私密书籍
    private TextView book_time;//时间
    private TextView book_skim_num;//浏览：121次
    private TextView collect_num;//收藏：121次
    private TextView book_desc;//书籍描述
    private TextView end_section;//更新至
    private TextView comments_num;//评论（350）
    private TextView comments_user_name;//评论用户名称
    private TextView comment_time;//评论用户时间
    private TextView comment_contents;//评论内容
    private RelativeLayout catalogue_ll;//目录
    //-------------------------------------------------评论----------------------
    private RelativeLayout has_comments;//有评论界面
    private LinearLayout has_no_conmments;//无评论界面
    private RelativeLayout read_more_comments;//阅读更多评论


    /**
     * Set only by getCommentsData from the first comment's account id; while it is empty, tapping
     * the comment avatar does nothing.
     */
    private String commentsFirstUserId;//评论第一个人id
    //---------------订阅，阅读-------------------------
    private Button collect_book_bt;//收藏图书
    private Button read_start;//阅读
    private Button share_book;//分享图书


    /**
     * Becomes true after a successful collect or cancel, or after the edit screen returns changes;
     * onFinish reports it to the caller as result code 36.
     */
    private boolean needRefresh = false;

    /**
     * Never null after initData; its fields are changed in place by the collect callbacks and by
     * onActivityResult, then redrawn by setData.
     */
    private EbookcasesEntity book;//书记实体
    /**
     * A missing extra leaves this null, which falls into the same branch as any value other than
     * "0" or "1".
     */
    private String type;//传入的书籍状态：0：收藏，1，制作，2：阅读

    @Override
    protected void setView() {
        setContentView(R.layout.activity_book_desc);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);

        book_img = (ImageView) findViewById(R.id.book_img);
        comment_user_img = (ImageView) findViewById(R.id.comment_user_img);
        book_name = (TextView) findViewById(R.id.book_name);
        book_auth = (TextView) findViewById(R.id.book_auth);
        book_status = (TextView) findViewById(R.id.book_status);
        book_time = (TextView) findViewById(R.id.book_time);
        book_skim_num = (TextView) findViewById(R.id.book_skim_num);
        collect_num = (TextView) findViewById(R.id.collect_num);
        book_desc = (TextView) findViewById(R.id.book_desc);
        end_section = (TextView) findViewById(R.id.end_section);
        comments_num = (TextView) findViewById(R.id.comments_num);
        comments_user_name = (TextView) findViewById(R.id.comments_user_name);
        comment_time = (TextView) findViewById(R.id.comment_time);
        comment_contents = (TextView) findViewById(R.id.comment_contents);
        catalogue_ll = (RelativeLayout) findViewById(R.id.catalogue_ll);
        has_comments = (RelativeLayout) findViewById(R.id.has_comments);
        read_more_comments = (RelativeLayout) findViewById(R.id.read_more_comments);
        has_no_conmments = (LinearLayout) findViewById(R.id.has_no_conmments);
        collect_book_bt = (Button) findViewById(R.id.collect_book_bt);
        read_start = (Button) findViewById(R.id.read_start);
        share_book = (Button) findViewById(R.id.share_book);
    }

    @Override
    protected void initData() {
        // If the extra is absent an empty entity is used, so the getters below still have an
        // object; with no ebook id, the request methods and shareBook return early.
        book = getIntent().getParcelableExtra("data");
        if (book == null) {
            book = new EbookcasesEntity();
        }
        topBar.setTitle(StrUtil.getEmptyStr(book.getEbook_title()));
        topBar.setRightTitleStr("编辑");
        //------------------------------------------------------------------------------------
        //接受传递过来的书籍类型：0：收藏，1，制作，2：阅读
        type = getIntent().getStringExtra(BOOKCASES_TYPE);
        // "0" comes from the collect shelf, so the book is shown as collected; "1" is the user's
        // own book, so collecting is hidden and editing is offered.
        if ("0".equals(type)) {
            topBar.setRightLayoutVisibility(View.INVISIBLE);
            collect_book_bt.setVisibility(View.VISIBLE);
            collect_book_bt.setText("取消收藏");
        } else if ("1".equals(type)) {
            topBar.setRightLayoutVisibility(View.VISIBLE);
            collect_book_bt.setVisibility(View.GONE);
        } else {
            // For the reading mode the collected state is kept in status, where "1" means
            // collected.
            if ("1".equals(book.getStatus())) {
                collect_book_bt.setText("取消收藏");
            } else {
                collect_book_bt.setText("收藏");
            }
            collect_book_bt.setVisibility(View.VISIBLE);
            topBar.setRightLayoutVisibility(View.INVISIBLE);
        }
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                onFinish();
            }

            @Override
            public void rightLayoutClick() {
                Intent intent1 = new Intent(BookDescActivity.this, BookCoverEditActivity.class);
                intent1.putExtra("data", book);
                // The result handler checks resultCode 36 rather than this request code, so the
                // edit screen must finish with 36 for its changes to apply.
                startActivityForResult(intent1, 36);
            }
        });
        // Starts with the empty-comments panel and a count of 0 until getCommentsData finds a
        // comment.
        setIsHasComments(false);
        setData();
    }


    /**
     * 设置数据
     */
    private void setData() {
        book_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String _img = MyApplication.getInstance().getQiNiuDamainStr() + book.getUpload_file_path();
        GlideUtil.setImg(book_img, this, _img, R.drawable.book_default);
        book_name.setText("书名：" + StrUtil.getEmptyStr(book.getEbook_title()));
        book_auth.setText("作者：" + StrUtil.getEmptyStr(book.getAuthor()));
        String private_flag = "";//私密flag
        // Only "0" is public; null or any other value is shown as private.
        if ("0".equals(book.getShared_flg())) {//0:公开书籍；其他：私密书籍
            private_flag = "（公开书籍）";
        } else {
            private_flag = "（私密书籍）";
        }
        // Only finish "2" reads as finished; null or any other value reads as updating, e.g.
        // finish "1" with shared_flg "0" gives "状态：更新中（公开书籍）".
        book_status.setText("状态：" + ("2".equals(book.getFinish()) ? "已完结" : "更新中") + private_flag);
        book_time.setText("时间：" + StrUtil.getEmptyStr(book.getCreated_at()));
        book_skim_num.setText("浏览：" + StrUtil.getZeroInt(book.getSkim_num()) + "次");
        collect_num.setText("收藏：" + StrUtil.getZeroInt(book.getCollectNum()) + "次");
        book_desc.setText(StrUtil.getEmptyStr(book.getEbook_desc()));
        // Repeats the status text without the label prefix, so it follows the same finish and
        // shared_flg rules.
        end_section.setText(("2".equals(book.getFinish()) ? "已完结" : "更新中") + private_flag);
    }

    /**
     * 设置是否有评论界面
     */
    private void setIsHasComments(Boolean isHasComments) {
        // INVISIBLE rather than GONE keeps both panels' space in the layout while one is hidden.
        has_no_conmments.setVisibility(isHasComments ? View.INVISIBLE : View.VISIBLE);
        has_comments.setVisibility(isHasComments ? View.VISIBLE : View.INVISIBLE);
        // The count comes from book.getNum() only when a comment exists; with false it shows a
        // literal 0, e.g. num "350" still gives "评论（0）".
        comments_num.setText("评论（" + (isHasComments ? StrUtil.getZeroStr(book.getNum()) : 0) + "）");
    }

    @Override
    protected void addLisener() {
        collect_book_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collected state lives in a different field per entry point: type for "0"
                // (collect shelf) and status for any other type. "1" means collected in both. For
                // "1" (made by the user) the button is hidden, so this never runs.
                if (("0".equals(type) && "1".equals(book.getType())) || (!"0".equals(type) && "1".equals(book.getStatus()))) {
                    goToCancelCollectEbook();//取消收藏
                } else {
                    goToCollectEbook();//收藏书籍
                }
            }
        });
        catalogue_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent catalogueIntent = new Intent(BookDescActivity.this, BookCatalogueActivity.class);
                catalogueIntent.putExtra("ebook_id", book.getEbook_id());
                catalogueIntent.putExtra("jump_type", "0");
                startActivity(catalogueIntent);
            }
        });
        //阅读更多评论
        read_more_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes "2", the same type value that getCommentsData sends when it fetches this
                // book's comments.
                LikeCommentsRewardActivity.jumpPage(BookDescActivity.this, book.getEbook_id(), "2", null);
            }
        });
        read_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(BookDescActivity.this, BookReadActivity.class);
                // The reader takes the ebook id under "id", unlike the catalogue, which takes it
                // under "ebook_id".
                intent1.putExtra("id", book.getEbook_id());
                startActivity(intent1);
            }
        });
        share_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareBook();
            }
        });
        comment_user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until a comment has loaded and given an account id.
                if (!StrUtil.isEmpty(commentsFirstUserId)) {
                    PersonalHomePageActivity.jumpToTheActivity(BookDescActivity.this, commentsFirstUserId);
                }
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // The comment request runs here, not in initData; it does nothing when the book has no
        // ebook id.
        getCommentsData();//获取评论信息
    }

    /**
     * 收藏书籍
     */
    private void goToCollectEbook() {
        // Without an ebook id there is nothing to collect; the login check after it also returns
        // early when userIsNull(true) reports no user.
        if (StrUtil.isEmpty(book.getEbook_id())) {
            return;
        }
        if (userIsNull(true)) {//如果用户没有登录
            return;
        }
        // Sends the ebook id as event_id and the logged-in account id, with type "1" for
        // collecting.
        new MyRequest("https://www.readingapp.example/appusercollect/collectBook", HttpMethod.POST, this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("收藏失败")
                .setNeedProgressDialog(true)
                .addStringParameter("event_id", book.getEbook_id())
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("type", "1")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        MyToast.makeText(BookDescActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                        // On success the button flips and the state is written to the field the
                        // click listener reads: status for any mode but "0", type for "0". For
                        // example, in reading mode status becomes "1", so the next click cancels.
                        if (jsonObject.getBoolean("result")) {
                            collect_book_bt.setText("取消收藏");
                            if (!"0".equals(type)) {//是阅读的话
                                book.setStatus("1");
                            } else if ("0".equals(type)) {//是收藏的话
                                book.setType("1");
                            }
                            // The caller's list now shows an outdated collect state, so it is told
                            // to refresh on exit.
                            needRefresh = true;
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }


    /**
     * 取消收藏
     */
    private void goToCancelCollectEbook() {
        if (StrUtil.isEmpty(book.getEbook_id())) {
            return;
        }
        if (userIsNull(true)) {//如果用户没有登录
            return;
        }
        // Mirrors goToCollectEbook, but sends status "2" to the cancel endpoint.
        new MyRequest("https://www.readingapp.example/appusercollect/cancelCollect", HttpMethod.POST, this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("取消收藏失败")
                .setNeedProgressDialog(true)
                .addStringParameter("event_id", book.getEbook_id())
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("status", "2")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        MyToast.makeText(BookDescActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                        if (jsonObject.getBoolean("result")) {
                            collect_book_bt.setText("收藏");
                            if (!"0".equals(type)) {//是阅读的话
                                // "2" marks the book as not collected; the click listener only
                                // tests for "1", so any other value leads to collecting on the
                                // next click.
                                book.setStatus("2");
                            } else if ("0".equals(type)) {//是收藏的话
                                book.setType("2");
                            }
                            // Same refresh signal as after collecting.
                            needRefresh = true;
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * 获取评论内容
     */
    private void getCommentsData() {
        if (StrUtil.isEmpty(book.getEbook_id())) {
            return;
        }
        new MyRequest("https://www.readingapp.example/appComment/selectBookComment", HttpMethod.POST, this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("评论信息获取失败")
                .setNeedProgressDialog(true)
                .addStringParameter("event_id", book.getEbook_id())//书籍ID
                .addStringParameter("type", "2")
                .addStringParameter("limit", "1")//只取第一条评论
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        // When result is false the page keeps the empty-comments panel set in
                        // initData.
                        if (jsonObject.getBoolean("result")) {
                            List<CommentsEntity> commentsEntities = JSON.parseArray(jsonObject.getString("data"), CommentsEntity.class);
                            // A null or empty data list switches back to the empty-comments panel.
                            if (commentsEntities != null && commentsEntities.size() > 0) {
                                CommentsEntity commentsEntity = commentsEntities.get(0);
                                setIsHasComments(true);
                                commentsFirstUserId = commentsEntity.getSys_account_id();
                                // The avatar URL joins the application prefix with the user's
                                // image path, and family_avatar is the placeholder.
                                GlideUtil.setImgCircle(comment_user_img, BookDescActivity.this, MyApplication.getInstance().getQiNiuDamainStr() + commentsEntity.getUser_img(), R.drawable.family_avatar);//下载图片
                                comments_user_name.setText(StrUtil.getEmptyStr(commentsEntity.getNickname()));
                                comment_time.setText(StrUtil.getEmptyStr(commentsEntity.getCreate_at()));
                                comment_contents.setText(StrUtil.getEmptyStr(commentsEntity.getContent()));
                            } else {
                                setIsHasComments(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * 分享书籍
     */
    public void shareBook() {
        // Nothing can be shared without an ebook id; a toast tells the user.
        if (book == null || StrUtil.isEmpty(book.getEbook_id())) {
            MyToast.makeText(this, "无内容可以分享", Toast.LENGTH_SHORT);
            return;
        }

        // shareBeanParent comes from the base activity and is marked not public before ShareUtils
        // builds the share from the book.
        shareBeanParent.setPublic(false);
        ShareUtils.shareBook(shareBeanParent, book);
    }

    @Override
    public void onWbShareSuccess() {
        // Points are requested through goAddIntegral only for a logged-in user, using the event id
        // held by shareListener and type "3"; the success toast shows either way.
        if (!StrUtil.isEmpty(getUserID())) {
            new ShareConnectUtils().goAddIntegral(BookDescActivity.this, getUserID(), shareListener.getEvent_id(), "3", false);
        }
        MyToast.makeText(this, "分享成功", Toast.LENGTH_LONG);
    }

    @Override
    public void onWbShareFail() {
        MyToast.makeText(this, "分享失败", Toast.LENGTH_LONG);
    }

    @Override
    public void onWbShareCancel() {
        MyToast.makeText(this, "分享取消", Toast.LENGTH_LONG);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the new intent to shareHandler together with this activity, whose onWbShare
        // callbacks are defined here.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ and Qzone share results are passed to the Tencent SDK with shareListener only when
        // the result is OK.
        if ((requestCode == Constants.REQUEST_QQ_SHARE || requestCode == Constants.REQUEST_QZONE_SHARE) && resultCode == Activity.RESULT_OK) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }
        // Any result code 36 is handled here whatever the request code; the updated entity is
        // expected under "data".
        if (resultCode == 36) {
            EbookcasesEntity newBook = null;
            try {
                // When data is null this call throws, the catch keeps newBook null, and nothing on
                // the page changes.
                newBook = data.getParcelableExtra("data");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (newBook != null) {
                needRefresh = true;
                // Only the six editable fields are copied; the id, counts, status and type of the
                // current book stay as they were, and setData then redraws the header.
                book.setUpload_file_path(newBook.getUpload_file_path());
                book.setEbook_title(newBook.getEbook_title());
                book.setAuthor(newBook.getAuthor());
                book.setShared_flg(newBook.getShared_flg());
                book.setFinish(newBook.getFinish());
                book.setEbook_desc(newBook.getEbook_desc());
                setData();
            }
        }
    }

    /**
     * Intent extra key for the mode value read in initData.
     */
    public static final String BOOKCASES_TYPE = "bookcases_type";//书架类型

    @Override
    public void onBackPressed() {
        // onFinish sets the result first, so the caller still receives code 36 when the back key
        // closes the page.
        onFinish();
        super.onBackPressed();
    }

    private void onFinish() {
        // Without a change the result is left at its default, so the caller can skip reloading.
        if (needRefresh) {//需要刷新
            setResult(36);
        }
        ScreenUtil.finishActivity(this, true);
    }
}
