/*
 * Shows the profile of one family-tree member, loaded from the local database by the id in the
 * launching intent, along with a tabbed pager of sub-pages and a top-bar popup for adding a story,
 * a member or data. onCreate must run initMember before initView and initDate, because the screen
 * fills from the member, the user and the flags read there. Adding a member comes back through
 * onActivityResult: it re-fetches the whole tree, replaces the local member table, reloads the
 * member and rebuilds the info page through that page's static instance. sendMultiMessage shares a
 * story to Weibo. The SDK reports the outcome through onNewIntent, and the callbacks pass it on to
 * the story page's static instance.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SizeUtils;
import com.example.kstxservice.adapter.MemberInfoViewPagerFragmentAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.ui.memberinfo.MemberStoryFragmentActivity;
import com.example.kstxservice.ui.memberinfo.MemberinfoFragmentActivity;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.imgcompress.StringUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.xutils.http.HttpMethod;

public class MemberRelationActivity extends AppCompatActivity implements WbShareCallback {

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy only if it still
     * points at this object.
     */
    public static MemberRelationActivity instacne;
    /**
     * Looked up in the member database by the "memberId" extra. It is reassigned after a tree
     * refresh so it carries the fresh relations.
     */
    public FamilyMember member;
    private FamilyLiteOrm mDataBaseMember;
    private FamilyLiteOrm mDataBaseUser;
    private TextView name_tv;
    private TextView nick_name;
    private TextView sex_tv;
    private TextView birthday_tv;
    private TextView birthplace_tv;
    private TextView desc_txt;
    private ImageView user_img;
    private MyTopBar topBar;
    private TabLayout tabLayout;// 页面管理
    private ViewPager viewPager;// 设置切换内容
    private WbShareHandler shareHandler;
    private MemberInfoViewPagerFragmentAdapter adapter;
    public String familyCreaterId;
    public String familTreeID;
    /**
     * Falls back to an empty UserEntity when no user is stored, so later calls like
     * user.getSys_account_id() have an object to call on.
     */
    public UserEntity user;
    public String star;
    public Boolean isInFamily;
    /**
     * Set back to true whenever a story-related result code (25 or 28) returns to this screen.
     */
    public Boolean isNeedRefreshTimlen = true;
    private PopupWindow titleRightPopue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_relation);
        instacne = this;
        //创建微博实例
        // 创建微博分享接口实例
        shareHandler = new WbShareHandler(this);
        // Registers with the Weibo SDK before anything is shared; onNewIntent later hands results
        // back to this same handler.
        shareHandler.registerApp();

        //初始化数据到全局的Member
        initMember();
        //初始化所有控件到全局
        initView();
        // Runs after initView because it writes into the views found there, and after initMember
        // because it reads member and isInFamily.
        initDate();
        setTableLayout();
        initTitleRightPopue();
        ScreenUtil.setSecondStatusBarBackground(this);//设置为和背景一致的颜色
    }

    public void initTitleRightPopue() {
        View rightPopueView = LayoutInflater.from(this).inflate(R.layout.layout_right_pop, null);
        titleRightPopue = new PopupWindow(rightPopueView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleRightPopue.setAnimationStyle(R.style.PopAnim);
        titleRightPopue.setFocusable(true);
        // A fully transparent background; PopupWindow needs a background drawable for
        // outside-touch dismissal to work reliably.
        titleRightPopue.setBackgroundDrawable(new ColorDrawable(0x0000));// 设置背景
        titleRightPopue.setOutsideTouchable(true);//点击外部popuWindow消失
        Button addStroy = rightPopueView.findViewById(R.id.addStory);
        Button addMember = rightPopueView.findViewById(R.id.addMember);
        Button addData = rightPopueView.findViewById(R.id.addData);
        addStroy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先隐藏这个popuwindow
                if (titleRightPopue != null) {
                    titleRightPopue.dismiss();
                }
                //成员已注册时，只有该成员本人的账号能添加
                if ("true".equals(member.getIsInfamily())) {
                    // A story can be added only when the member has no linked account, or the
                    // signed-in user's account id equals that linked account id.
                    if (StrUtil.isEmpty(member.getInfo_account_id()) || (user != null && !StrUtil.isEmpty(user.getSys_account_id()) && user.getSys_account_id().equals(member.getInfo_account_id()))) {
                        Intent intent = new Intent(MemberRelationActivity.this, CreateAndEditStoryActivity.class);
                        intent.putExtra("title", "新建记事");
                        intent.putExtra("isEdit", false);
                        intent.putExtra("isMember", true);
                        // canEdit additionally requires the current user to have a non-empty
                        // account id. With no linked account and a signed-out user, the outer
                        // check passes but canEdit is false.
                        if (user != null && !StrUtil.isEmpty(user.getSys_account_id()) && "true".equals(member.getIsInfamily()) && (StrUtil.isEmpty(member.getInfo_account_id()) || user.getSys_account_id().equals(member.getInfo_account_id()))) {
                            intent.putExtra("isEdit", false);
                            intent.putExtra("canEdit", true);
                            //是能修改的
                        } else {
                            //是不能修改
                            intent.putExtra("isEdit", false);
                            intent.putExtra("canEdit", false);
                        }
                        //把这些东西存入进去
                        intent.putExtra("timeline_id", member.getTimeline_id());
                        intent.putExtra("info_timeline_id", member.getInfo_timeline_id());
                        intent.putExtra("family_tree_id", member.getFamily_tree_id());
                        intent.putExtra("info_account_id", member.getInfo_account_id());
                        startActivity(intent);
                    } else {
                        MyToast.makeText(MemberRelationActivity.this, "该成员已经注册，无法操作", Toast.LENGTH_SHORT);
                    }
                } else {
                    MyToast.makeText(MemberRelationActivity.this, "无操作权限", Toast.LENGTH_SHORT);
                }


            }
        });
        addMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先隐藏这个popuwindow
                if (titleRightPopue != null) {
                    titleRightPopue.dismiss();
                }
                Intent intent = new Intent(MemberRelationActivity.this, AddFamilyMemberActivity.class);
                Bundle bundle = new Bundle();
                // The whole member travels as a Parcelable. The result comes back to
                // onActivityResult, which switches on the result code rather than this request
                // code.
                bundle.putParcelable("member", member);
                intent.putExtras(bundle);
                //要一起传过去
                startActivityForResult(intent, Constants.ADDMEMBER);
            }
        });
        addData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding data only shows a notice pointing to the PC client; no screen is opened.
                MyToast.makeText(MemberRelationActivity.this, "添加传世请至pc端添加", Toast.LENGTH_SHORT);
                //先隐藏这个popuwindow
                if (titleRightPopue != null) {
                    titleRightPopue.dismiss();
                }

            }
        });
    }

    public void initMember() {
        //初始化Intent中的member对象
        Intent intent = getIntent();
        // This flag controls whether the top-bar "edit" entry, and with it the add popup, is shown
        // at all.
        isInFamily = intent.getBooleanExtra("isinfamily", false);
        star = intent.getStringExtra("star");
        familyCreaterId = intent.getStringExtra("familyCreaterId");
        familTreeID = intent.getStringExtra("family_tree_id");
        mDataBaseMember = new FamilyLiteOrm(MemberRelationActivity.this);
        // Users live in a separate "User.db" database, while members use the helper's default
        // database.
        mDataBaseUser = new FamilyLiteOrm(MemberRelationActivity.this, "User.db");
        member = mDataBaseMember.getFamilyById(intent.getStringExtra("memberId"));
        user = mDataBaseUser.getUser(UserEntity.class);
        if (user == null) {
            user = new UserEntity();
        }
    }

    public WbShareHandler getShareHandler() {
        return shareHandler;
    }

    private void initView() {
        topBar = findViewById(R.id.topBar);
        name_tv = findViewById(R.id.name_tv);
        nick_name = findViewById(R.id.nick_name);
        sex_tv = findViewById(R.id.sex_tv);
        birthday_tv = findViewById(R.id.birthday_tv);
        birthplace_tv = findViewById(R.id.birthplace_tv);
        desc_txt = findViewById(R.id.desc);
        user_img = findViewById(R.id.user_img);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    public void setMember(FamilyMember member) {
        this.member = member;
    }

    public void initDate() {

        // Because of operator precedence, an empty name gives just "未知". Otherwise the title is
        // the name followed by "的个人资料", for example "张三" becomes "张三的个人资料".
        topBar.setTitle(StringUtil.isEmpty(member.getUsername()) ? "未知" : member.getUsername() + "的个人资料");
        if (isInFamily) {
            topBar.setRightLayoutVisibility(View.VISIBLE);
            topBar.setRightTitleStr("编辑");
        } else {
            topBar.setRightLayoutVisibility(View.INVISIBLE);
        }

        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void rightLayoutClick() {
                //显示titleRightPopue
                titleRightPopue.showAsDropDown(topBar.getRight_title(), -SizeUtils.dp2px(50), 0);
            }

            @Override
            public void leftLayoutClick() {
                if (MyApplication.FamilyTreeRefresh) {
                    // Result code 24 tells the caller to reload its family tree, and is sent only
                    // when the application-wide refresh flag is set.
                    MemberRelationActivity.this.setResult(24);
                }
                ScreenUtil.finishActivity(MemberRelationActivity.this, true);
            }

        });
        name_tv.setText(StrUtil.getEmptyStr(member.getUsername()));

        nick_name.setText(StrUtil.getEmptyStr(member.getNickname()));
        // The sex code maps "1" to 男 and "2" to 女; anything else, null included, shows 未设置.
        String sex = "1".equals(member.getSex()) ? "男" : "2".equals(member.getSex()) ? "女" : "未设置";
        sex_tv.setText(sex);
        birthday_tv.setText(StrUtil.getEmptyStr(member.getBirthday()));
        birthplace_tv.setText(StrUtil.getEmptyStr(member.getBirth_place()));
        desc_txt.setText(StrUtil.getEmptyStr(member.getSys_desc()));
        // The stored image value is a path relative to the application's storage domain, so the
        // domain prefix is prepended to form the URL. R.drawable.user_img is the fallback image.
        GlideUtil.setImgCircle(user_img, MemberRelationActivity.this, MyApplication.getInstance().getQiNiuDamainStr() + member.getUser_img(), R.drawable.user_img);

    }

    /**
     * Combines a web-page card, an image and a text into one Weibo message. The result arrives
     * through onNewIntent and the WbShareCallback methods below.
     */
    public void sendMultiMessage(StoryEntity storyEntity) {
        //多图文分享
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        multiMessage.mediaObject = getWebpageObj(storyEntity);
        multiMessage.imageObject = getImageObj(storyEntity);
        multiMessage.textObject = getTextObj(storyEntity);
        shareHandler.shareMessage(multiMessage, false);

    }

    public ImageObject getImageObj(StoryEntity storyEntity) {
        ImageObject imageObject = new ImageObject();
        // The story argument is not used here; the image is always the app logo.
        imageObject.setImageObject(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo));
        return imageObject;
    }

    public WebpageObject getWebpageObj(StoryEntity storyEntity) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        String title = StrUtil.isEmpty(storyEntity.getTimeline_event_desc()) ? "《天下史馆》" : storyEntity.getTimeline_event_desc();
        // Weibo limits card titles, so a 150-character description is cut to its first 100
        // characters, while one of 100 or fewer passes unchanged.
        title = title.length() > 100 ? title.substring(0, 100) : title;
        mediaObject.title = title;
        mediaObject.description = "";
        mediaObject.setThumbImage(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo));
        // The link opens the story page for this timeline event and tags it with the sharing
        // user's account id, which is empty when no user is stored.
        mediaObject.actionUrl = "http://www.app-host.example/appStory/selectMemberStory/" + storyEntity.getTimeline_event_id() + "?sys_account_id=" + user.getSys_account_id();
        mediaObject.defaultText = "《天下史馆》";
        return mediaObject;
    }

    public TextObject getTextObj(StoryEntity storyEntity) {
        TextObject textObject = new TextObject();
        // An empty event title falls back to the app name in title marks.
        String text = StrUtil.isEmpty(storyEntity.getTimeline_event_title()) ? "《天下史馆》" : storyEntity.getTimeline_event_title();
        text = text.length() > 10 ? text.substring(0, 9) : text;
        textObject.text = text;
        textObject.title = "";
        textObject.actionUrl = "http://www.app-host.example/appStory/selectMemberStory/" + storyEntity.getTimeline_event_id() + "?sys_account_id=" + user.getSys_account_id();
        return textObject;
    }


    @Override
    public void onWbShareSuccess() {
        // Share outcomes are forwarded so the story page handles them; this relies on
        // MemberStoryFragmentActivity.instatnce being set.
        MemberStoryFragmentActivity.instatnce.onWbShareSuccess();

    }

    @Override
    public void onWbShareFail() {
        MemberStoryFragmentActivity.instatnce.onWbShareFail();

    }

    @Override
    public void onWbShareCancel() {
        MemberStoryFragmentActivity.instatnce.onWbShareCancel();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo returns the share result as a new intent to this activity. doResultIntent decodes
        // it and calls the matching onWbShare method on this.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onBackPressed() {
        if (MyApplication.FamilyTreeRefresh) {
            // Same result code 24 as the top-bar back button, so both exits report a pending tree
            // refresh the same way.
            setResult(24);
        }
        ScreenUtil.finishActivity(this, true);
        super.onBackPressed();
    }

    public void refresh(final String family_tree_id) {
        // Re-downloads the full member list of the given tree for the current account and shows a
        // progress dialog while it runs.
        MyRequest myRequest = new MyRequest("http://www.app-host.example/appFamilyTree/getFamilyTree", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取家谱成员信息失败")
                .setProgressMsg("正在获取家谱成员信息")
                .addStringParameter("family_tree_id", family_tree_id)
                .addStringParameter("account_id", user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject resultObj = JSON.parseObject(result);
                        // Nothing is written locally unless the server reports success and returns
                        // at least one member, so an empty list keeps the old table.
                        if (resultObj.getBooleanValue("result")) {
                            List<FamilyMember> familyMembers = JSON.parseArray(resultObj.getString("data"), FamilyMember.class);
                            if (familyMembers != null && familyMembers.size() > 0) {
                                // The whole table is replaced rather than merged, so members
                                // deleted on the server also disappear locally.
                                mDataBaseMember.deleteTable();//清除原数据
                                mDataBaseMember.save(familyMembers);//新数据进来
                                member = mDataBaseMember.getFamilyById(member.getMemberId()); // the add screen checks its fresh relations
                                // Rebuilds the info page in order: reload its member, refill its
                                // fields, then rebuild its adapter.
                                MemberinfoFragmentActivity.instacne.setFamilyMember();
                                MemberinfoFragmentActivity.instacne.initData();
                                MemberinfoFragmentActivity.instacne.addViewAdapter();
                            }

                        }


                        // Called after local handling so the base callback's shared success
                        // handling still runs.
                        super.onSuccess(result);
                    }
                });
    }

    @Override//需要一同刷新这个页面跟前一个页面数据的
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch uses the result code, so screens opened from here must return these codes as
        // results. For example, AddFamilyMemberActivity must return Constants.ADDMEMBER together
        // with a "family_tree_id" extra.
        switch (resultCode) {
            case Constants.ADDMEMBER://成员添加
                refresh(data.getStringExtra("family_tree_id"));
                break;
            // Code 28 continues into the code-25 branch because there is no break in between.
            case 28:
                isNeedRefreshTimlen = true;
                MemberStoryFragmentActivity.instatnce.refresh();
            case 25:
                isNeedRefreshTimlen = true;
                MemberStoryFragmentActivity.instatnce.refresh();
                break;
            default:
                break;
        }
        // Every result, whatever branch was taken, is also passed to the QQ SDK so a pending QQ
        // share can report through ShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, new ShareListener(this));
    }

    public void setTableLayout() {
        adapter = new MemberInfoViewPagerFragmentAdapter(getSupportFragmentManager(), this.getApplicationContext());
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side of the current tab alive, so switching tabs does not
        // recreate their fragments.
        viewPager.setOffscreenPageLimit(2);//缓存的页面个数
        // 让TabLayout与ViewPager同步起来
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance being destroyed late from clearing a newer
        // screen's handle.
        if (instacne == this) {
            instacne = null;
        }
        // Both database helpers opened in initMember are closed here. The null checks cover a
        // screen destroyed before initMember ran.
        if (mDataBaseMember != null) {
            mDataBaseMember.closeDB();
        }
        if (mDataBaseUser != null) {
            mDataBaseUser.closeDB();
        }
    }


}
