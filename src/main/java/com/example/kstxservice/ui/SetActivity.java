/*
 * Builds the settings screen as a ListView of PersonalListTitle rows, each tagged with one of the
 * event constants below, and sends row taps to other screens or actions. The tap listener switches
 * on the tapped row's event, not its position, so the order of rows in initData can change without
 * touching the switch, and rows whose event matches no case do nothing. The logout button ends the
 * session, resets family-tree fields held in MyApplication and closes the screen. onResume relies
 * on list and adapter already built by initData, and rebuilds row 0 so the nickname stays current
 * after the user edits it elsewhere.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.PersonalTitleListAdapter;
import com.example.kstxservice.entity.MemberRelationInfo.HelpListTitle;
import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.DataClearUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class SetActivity extends BaseAppCompatActivity {

    private ListView lv;
    private Button cancel_log;

    private MyTopBar topBar;

    private PersonalTitleListAdapter adapter;
    private List<PersonalListTitle> list;

    /**
     * Event codes stored in each row and matched in the tap switch. They are not list positions:
     * privacy (9) sits in the list before help (7), and the three blank spacer rows carry
     * PersonalListTitle.BlankView instead.
     */
    public static final int PersonalInfo = 0;
    public static final int RegisterHistoriographer = 1;
    public static final int AccountBind = 2;
    public static final int ModifyPwd = 3;
    public static final int NormalUse = 4;
    public static final int ToAdvancedUser = 5;
    public static final int ClearCache = 6;
    public static final int HelpAndFeedBack = 7;
    public static final int AboutTXSG = 8;
    public static final int PrivacyAgreement = 9;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_set);
    }

    @Override
    protected void initView() {
        lv = (ListView) findViewById(R.id.titleList);
        cancel_log = (Button) findViewById(R.id.cancel_log);
        topBar = (MyTopBar) findViewById(R.id.topBar);
    }

    @Override
    protected void initData() {
        topBar.setTitle("设置");

        list = new ArrayList<>();
        // The nickname becomes the row's secondary text. onResume rebuilds this exact row at index
        // 0, so it must stay first in the list.
        PersonalListTitle person_info = new PersonalListTitle(R.drawable.account_bind,"个人信息",getUserNickName(true),R.drawable.btn_into_3x,PersonalInfo);
        PersonalListTitle register_historiographer = new PersonalListTitle(R.drawable.account_bind,"认证史官",R.drawable.btn_into_3x,RegisterHistoriographer);
        // Spacer row used only to split the list into groups; spacers end up at positions 2, 5 and
        // 11 of the 13 rows.
        PersonalListTitle blank_layout = new PersonalListTitle(R.drawable.account_bind,"",R.drawable.btn_into_3x, PersonalListTitle.BlankView);
        PersonalListTitle account_bind = new PersonalListTitle(R.drawable.account_bind,"账号绑定",R.drawable.btn_into_3x,AccountBind);
        PersonalListTitle modify_pwd = new PersonalListTitle(R.drawable.modify_pwd,"修改密码",R.drawable.btn_into_3x,ModifyPwd);
        PersonalListTitle blank_layout1 = new PersonalListTitle(R.drawable.account_bind,"",R.drawable.btn_into_3x, PersonalListTitle.BlankView);
        PersonalListTitle normal = new PersonalListTitle(R.drawable.modify_pwd,"通用",R.drawable.btn_into_3x, NormalUse);
        PersonalListTitle toadvanced = new PersonalListTitle(R.drawable.modify_pwd,"升级高级用户",R.drawable.btn_into_3x, ToAdvancedUser);
        // Cache size is read once here as the row's secondary text; the ClearCache case re-reads
        // it after clearing.
        PersonalListTitle clean_cache = new PersonalListTitle(R.drawable.clean_cache,"清除缓存", DataClearUtil.getTotalCacheSize(this),R.drawable.btn_into_3x, ClearCache);
        PersonalListTitle privacy_agree = new PersonalListTitle(R.drawable.clean_cache,"隐私政策","",R.drawable.btn_into_3x, PrivacyAgreement);
        PersonalListTitle help_feed = new PersonalListTitle(R.drawable.help_feedback,"帮助与反馈",R.drawable.btn_into_3x, HelpAndFeedBack);
        PersonalListTitle blank_layout2 = new PersonalListTitle(R.drawable.account_bind,"",R.drawable.btn_into_3x, PersonalListTitle.BlankView);
        PersonalListTitle about_us = new PersonalListTitle(R.drawable.about_our,"关于天下史馆",R.drawable.btn_into_3x, AboutTXSG);

        // Add order is display order; only index 0 is assumed elsewhere (by onResume).
        list.add(person_info);
        list.add(register_historiographer);
        list.add(blank_layout);
        list.add(account_bind);
        list.add(modify_pwd);
        list.add(blank_layout1);
        list.add(normal);
        list.add(toadvanced);
        list.add(clean_cache);
        list.add(privacy_agree);
        list.add(help_feed);
        list.add(blank_layout2);
        list.add(about_us);

        adapter = new PersonalTitleListAdapter(list, this, 2);
        lv.setAdapter(adapter);
    }

    @Override
    protected void addLisener() {
        cancel_log.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //退出登录实现
                UserEntity.sendCancelLogin(getMyContext());
                // Sets both family-tree refresh flags and empties the stored tree id and star, so
                // family-tree screens do not keep the logged-out user's selection.
                MyApplication.FamilyTreeRefresh = true;
                MyApplication.FamilyTreeNeedRefresh = true;
                MyApplication.familyTreeId = "";
                MyApplication.star = "";
                myFinish();
                showToastShortTime("已退出");
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event taken from the row decides the action, so a tap on a spacer row runs
                // no case.
                switch (list.get(position).getEvent()){
                    case PersonalInfo:
                        //如果没有登录
                        if(userIsNull(true))
                            return;
                        // User type 1 opens the personal profile editor; any other type, including
                        // 0 or 2, opens the company profile editor.
                        if(1==getUserType()){
                            myStartActivity(UserInfoActivity.class);
                        }else{
                            myStartActivity(CompanyUserInfoEditActivity.class);
                        }
                        break;
                    case ModifyPwd:
                        //如果没有登录
                        if(userIsNull(true))
                            return;
                        myStartActivity(ModifyPwdNormalActivity.class);
                        break;
                    case RegisterHistoriographer:
                        // Login check and status routing are done inside jumpUserPage.
                        jumpUserPage();
                        break;
                    case HelpAndFeedBack:
                        // Help starts its own Intent with a title extra and page extra 20 and goes
                        // through ScreenUtil.startActivity rather than myStartActivity.
                        Intent intent = new Intent(SetActivity.this,HelpAndFeedBackActivity.class);
                        intent.putExtra("title", "帮助与反馈");
                        intent.putExtra("page", 20);
                        ScreenUtil.startActivity(SetActivity.this, intent, true,false);
                        break;
                    case AboutTXSG:
                        myStartActivity(AboutUsActivity.class);
                        break;
                    case AccountBind:
                        if(userIsNull(true))
                            return;
                        myStartActivity(AccountBindActivity.class);
                        break;
                    case NormalUse:
                        if(userIsNull(true))
                            return;
                        myStartActivity(UniversalActivity.class);
                        break;
                    case ToAdvancedUser:
                        //如果没有登录
                        if(userIsNull(true))
                            return;
                        //跳转到说明界面
                        myStartActivity(AdvancedUserDescActivity.class);
                        break;
                    // Clears the cache, then writes the newly read size straight into the tapped
                    // row's msg TextView. Only that view changes; the list entry keeps the size
                    // read in initData, so a later adapter refresh redraws the old text.
                    case ClearCache:
                        DataClearUtil.cleanAllCache(getMyContext());
                        showToastShortTime("已清除缓存");
                        TextView messageText = (TextView) view.findViewById(R.id.msg);
                        messageText.setText(DataClearUtil.getTotalCacheSize(getMyContext()));
                        break;
                    case PrivacyAgreement:
                        // The privacy policy is shown as a story page: StoryDetailActivity gets a
                        // fixed story id and the title to display.
                        Intent intent2 = new Intent(getMyActivity(),StoryDetailActivity.class);
                        intent2.putExtra("story_id", "28720");
                        intent2.putExtra("title", "隐私政策");
                        myStartActivity(intent2);
                        break;
                }
            }
        });
    }

    /**
     * Routes to the historiographer pages based on the cached user's flags. The disabled flag is
     * checked first and can stop the flow before the application status is read.
     */
    public void jumpUserPage() {
        if (userIsNull(true)) {
            return;
        }
        // 史官状态非空且不为"1"时不按申请状态跳转，"2"表示已冻结
        if (!StrUtil.isEmpty(getUser_2().getHistoriographer_disable()) && !"1".equals(getUser_2().getHistoriographer_disable())) {
            // Any other non-empty value that is not "1" returns quietly with no message.
            if ("2".equals(getUser_2().getHistoriographer_disable())) {
                showToastShortTime("史官已冻结,如有疑问请联系客服");
            }
            return;
        }
        // Even statuses 0, 2, 4 and 6 open a page (0 the rights page, the others the rank page);
        // odd statuses 1, 3, 5 and 7 only show a pending or failed toast. For example, status "4"
        // opens HistoriographerRankActivity and "5" shows the five-star review-pending toast.
        // Values outside 0..7 do nothing.
        switch (StrUtil.getZeroInt(getUser_2().getHistoriographer_status())) {
            case 0:
                myStartActivity(new Intent(getMyActivity(), HistoriographerRightsActivity.class));
                break;
            case 1:
                showToastShortTime("申请史官审核中");
                break;
            case 2:
                myStartActivity(new Intent(getMyActivity(), HistoriographerRankActivity.class));
                break;
            case 3:
                showToastShortTime("申请史官失败,如有疑问请联系客服");
                break;
            case 4:
                myStartActivity(new Intent(getMyActivity(), HistoriographerRankActivity.class));
                break;
            case 5:
                showToastShortTime("申请五星史官审核中");
                break;
            case 6:
                myStartActivity(new Intent(getMyActivity(), HistoriographerRankActivity.class));
                break;
            case 7:
                showToastShortTime("申请五星史官失败，如有疑问请联系客服");
                break;
        }
    }

    /**
     * 获取关于我们信息
     */
    public void getOurObout(){
        // Fetches the about text with a GET request, then opens MesssageActivity with the first
        // entry of the returned data array as the "help" extra.
        MyRequest request = new MyRequest("http://www.history-app.example/appnotice/about", HttpMethod.GET, this);
        request.setOtherErrorShowMsg("获取失败..").setNeedProgressDialog(true).setProgressMsg("获取中..")
                .execute(new InternetCallBack<String>() {
                             @Override
                             public void onSuccess(String s) {
                                 JSONObject result = JSON.parseObject(s);
                                 // A false result and an empty or missing data array both fall
                                 // through to the same failure toast below; the return inside is
                                 // the only success path.
                                 if (result.getBoolean("result")) {
                                     List<HelpListTitle> list = JSON.parseArray(result.getString("data"), HelpListTitle.class);
                                     if (list != null && list.size() > 0) {
                                         Intent intent = new Intent(SetActivity.this, MesssageActivity.class);
                                         intent.putExtra("help", list.get(0));
                                         ScreenUtil.startActivity(SetActivity.this, intent, true,false);
                                         return;
                                     }
                                 }
                                 MyToast.makeText(SetActivity.this,"获取失败..",Toast.LENGTH_SHORT);
                             }

                             @Override
                             public void onError(Throwable throwable, boolean b) {
                                 // Shows the failure toast, then still hands the error to the base
                                 // callback's own handling.
                                 MyToast.makeText(SetActivity.this,"获取失败..",Toast.LENGTH_SHORT);
                                 super.onError(throwable, b);
                             }
                         }

                );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_photo_history, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without doing anything; other items go to the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces row 0 rather than editing it, so a nickname changed in the profile screens
        // appears when the user comes back; notifyDataSetChanged then redraws the list.
        list.set(0,new PersonalListTitle(R.drawable.account_bind, "个人信息", getUserNickName(true), R.drawable.btn_into_3x, PersonalInfo));
        adapter.notifyDataSetChanged();
    }

}
