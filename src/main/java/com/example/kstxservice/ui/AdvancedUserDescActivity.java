/*
 * Shows a page explaining how an advanced account differs from a normal one and lets the logged-in
 * user ask the server for that upgrade. initData builds the description text and depends on the
 * views looked up in initView. The description ends in a tappable phrase that opens a story detail
 * page. The apply button posts the user id. A successful reply replaces the cached login, clears
 * the local family-tree table, flags the family tree for reload and closes the page. The database
 * helper opened in initData is closed in onDestroy.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;

import org.xutils.http.HttpMethod;

public class AdvancedUserDescActivity extends BaseAppCompatActivity implements View.OnClickListener{

    private MyTopBar topBar;
    private TextView content;
    private Button apply;
    /**
     * Opened in initData; its table is cleared after a successful upgrade, and it is closed in
     * onDestroy.
     */
    private FamilyLiteOrm mDatabaseFamily;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_advanced_user_desc);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        content = (TextView) findViewById(R.id.content);
        apply = (Button) findViewById(R.id.apply);
    }

    @Override
    protected void initData() {
        topBar.setTitle("高级用户说明");
        // Needs to exist before any upgrade reply arrives, since onSuccess calls deleteTable on
        // it.
        mDatabaseFamily = new FamilyLiteOrm(this);
        
        
        
        initDesc();
    }

    private void initDesc()
    {
        SpannableString spanText = new SpannableString("高级用户与普通用户区别：\n\n1、高级用户只能有一个史馆，且该史馆是必须的。\n\n2、高级用户的史馆底部可以灵活定义多个菜单，满足用户自定义的各种需求。\n\n3、高级用户可以设置独立域名，在电脑端可以通过域名直接访问。\n\n3、高级用户的史馆只有在会员状态下对展示时才以高级馆的形式展示。\n\n4、高级用户没有没有家谱和祠堂模块。\n\n5、目前只支持普通用户转高级用户，不支持高级用户转换为低级用户\n\n更多设置可以查看：高级用户说明");
        // The span offsets come from lengths of the same literal text, so this prefix must stay
        // identical to the start of spanText or the link will cover the wrong characters.
        int start = "高级用户与普通用户区别：\n\n1、高级用户只能有一个史馆，且该史馆是必须的。\n\n2、高级用户的史馆底部可以灵活定义多个菜单，满足用户自定义的各种需求。\n\n3、高级用户可以设置独立域名，在电脑端可以通过域名直接访问。\n\n3、高级用户的史馆只有在会员状态下对展示时才以高级馆的形式展示。\n\n4、高级用户没有没有家谱和祠堂模块。\n\n5、目前只支持普通用户转高级用户，不支持高级用户转换为低级用户\n\n更多设置可以查看：".length();
        // The link phrase is 6 characters, so end = start + 6, which is exactly the end of
        // spanText because the phrase closes the string.
        int end = start + "高级用户说明".length();
        // Tapping the trailing phrase opens StoryDetailActivity with a fixed story id and the
        // phrase as its title.
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
                intent.putExtra("story_id", "37532");
                intent.putExtra("title", "高级用户说明");
                myStartActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the default underline so the link is marked only by the blue colour set
                // below.
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Text before the link is painted black and the link is painted blue; both spans share the
        // boundary at start and do not overlap.
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, start,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#48a3f1")), start, end,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        content.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        content.setText(spanText);
    }
    @Override
    protected void addLisener() {
        apply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply:
                applyAdavancedUser();
                break;

            default:
                break;
        }
    }
    
    public void applyAdavancedUser()
    {
        // Stops here when userIsNull(true) returns true, so no request is sent without a user.
        if(userIsNull(true))
        {
            return;
        }
        
        // User type 2 is what the toast treats as already advanced, so in that case only a message
        // is shown and no request is made.
        if(getUserType() == 2)
        {
            showToastShortTime("当前已经是高级用户，无需再次申请");
        }else
        {
            new MyRequest("http://app.example/appuseredit/setPowerUser", HttpMethod.POST, this).setNeedProgressDialog(true)
            .setOtherErrorShowMsg("申请失败").setProgressMsg("申请中..").addStringParameter("sys_account_id", getUserID()).execute(new InternetCallBack<String>(){

                @Override
                public void onSuccess(String t) {
                    ServerResultEntity serverResultEntity = JSON.parseObject(t, ServerResultEntity.class);
                    // The server message is shown whether or not the upgrade succeeded.
                    showToastShortTime(serverResultEntity.getMessage());
                    if(serverResultEntity.isResult())
                    {
                        // The reply's data field holds the updated user; if it parses to null,
                        // nothing local changes and the page stays open.
                        UserEntity userEntity = JSON.parseObject(serverResultEntity.getData(), UserEntity.class);
                        if(userEntity!=null)
                        {
                            // Cached family-tree rows are dropped and the refresh flags are set,
                            // so the family tree is reloaded for the new id and star taken from
                            // the reply.
                            mDatabaseFamily.deleteTable();
                            MyApplication.FamilyTreeRefresh = true;
                            MyApplication.FamilyTreeNeedRefresh = true;
                            MyApplication.familyTreeId = userEntity.getFamily_tree_id();
                            MyApplication.star = userEntity.getStar();
                            // Saves the returned user as the current login before the page closes.
                            UserEntity.sendLogin(userEntity, getMyContext());
                            myFinish();
                        }
                    }
                }
                
            });
        }
    }
    
    @Override
    public void onDestroy() {
    
        super.onDestroy();
        // Null check covers a destroy that happens before initData created the helper.
        if (mDatabaseFamily != null) {
            mDatabaseFamily.closeDB();
        }
    }

}
