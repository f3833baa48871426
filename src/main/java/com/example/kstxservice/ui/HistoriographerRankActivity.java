/*
 * Shows the signed-in user's historiographer rank screen: a five-step rank track, a row of stars,
 * three progress bars (panels, views and invited registrations) measured against the grade's
 * targets, and a button to apply for five stars. initData first calls setData with no entity, so
 * the screen starts in a reset rank-one state. It then calls getData, which posts the encrypted
 * account id and, on success, stores the parsed HistoriographerRankDetailEntity and calls setData
 * again. Each progress bar reports numbers through a CallBackI; these are capped and posted to the
 * shared handler, which writes the number into a label and slides the label along its bar. The
 * apply button reads the same stored entity, and onDestroy clears the handler's queue.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoriographerRankDetailEntity;
import com.example.kstxservice.interfaces.CallBackI;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.viewutils.MyProgress;
import com.example.kstxservice.viewutils.ViewUtil;

import org.xutils.http.HttpMethod;

/**
 * initData and addLisener both use the view fields that initView fills, so those lookups have to
 * happen before either of them runs.
 */
public class HistoriographerRankActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    /**
     * Only steps two to five have a blank image. setData recolours each step's circle, blank and
     * message label together: ffca28 when the step is reached, d8a3a3 when it is not.
     */
    private ImageView user_img,rank_two_blank,rank_tree_blank,rank_four_blank,rank_five_blank,rank_one_circle,
            rank_two_circle,rank_tree_circle,rank_four_circle,rank_five_circle;
    private LinearLayout star_ll;
    private RelativeLayout rank_detail_rl;
    /**
     * Each bar's max comes from the grade's target and its text progress from the user's own
     * count; the matching *_progress_tv label is moved along the bar by the handler.
     */
    private MyProgress panels_num_probar,skim_num_probar,register_num_probar;
    private TextView rank_historiographer_tv_msg,rank_one_msg,rank_two_msg,rank_tree_msg,rank_four_msg,rank_five_msg,
            panels_num_progress_tv,panels_num_end_tv,skim_num_progress_tv,skim_num_end_tv,register_num_progress_tv,
            register_num_end_tv,gap_next_rank,register_num,register_num_start_tv;
    private Button to_five_rank;
    private int panlesNumMax=1000,hadPanlesNum=800;
    /**
     * Null until getData succeeds. setData treats null, or an empty sys_account_id, as "not a
     * historiographer", and the apply button refuses to act while this is null.
     */
    private HistoriographerRankDetailEntity historiographerRankDetailEntity;//全局对象
    @Override
    protected void onPreSuperOnCreate() {
        setSecondStatusBackground();//设置状态栏背景颜色
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_historiographer_rank);
    }

    @Override
    protected void initView() {
        // Each id must exist in activity_historiographer_rank with the cast type; a mismatched
        // cast fails at runtime with a ClassCastException.
        topBar= (MyTopBar) findViewById(R.id.topBar);
        star_ll= (LinearLayout) findViewById(R.id.star_ll);
        panels_num_probar= (MyProgress) findViewById(R.id.panels_num_probar);
        skim_num_probar= (MyProgress) findViewById(R.id.skim_num_probar);
        register_num_probar= (MyProgress) findViewById(R.id.register_num_probar);
        user_img= (ImageView) findViewById(R.id.user_img);
        rank_two_blank= (ImageView) findViewById(R.id.rank_two_blank);
        rank_tree_blank= (ImageView) findViewById(R.id.rank_tree_blank);
        rank_four_blank= (ImageView) findViewById(R.id.rank_four_blank);
        rank_five_blank= (ImageView) findViewById(R.id.rank_five_blank);
        rank_one_circle= (ImageView) findViewById(R.id.rank_one_circle);
        rank_two_circle= (ImageView) findViewById(R.id.rank_two_circle);
        rank_tree_circle= (ImageView) findViewById(R.id.rank_tree_circle);
        rank_four_circle= (ImageView) findViewById(R.id.rank_four_circle);
        rank_five_circle= (ImageView) findViewById(R.id.rank_five_circle);
        rank_detail_rl= (RelativeLayout) findViewById(R.id.rank_detail_rl);
        rank_historiographer_tv_msg= (TextView) findViewById(R.id.rank_historiographer_tv_msg);
        rank_one_msg=(TextView) findViewById(R.id.rank_one_msg);
        rank_two_msg=(TextView) findViewById(R.id.rank_two_msg);
        rank_tree_msg=(TextView) findViewById(R.id.rank_tree_msg);
        rank_four_msg=(TextView) findViewById(R.id.rank_four_msg);
        rank_five_msg=(TextView) findViewById(R.id.rank_five_msg);
        panels_num_progress_tv=(TextView) findViewById(R.id.panels_num_progress_tv);
        panels_num_end_tv=(TextView) findViewById(R.id.panels_num_end_tv);
        skim_num_progress_tv=(TextView) findViewById(R.id.skim_num_progress_tv);
        skim_num_end_tv=(TextView) findViewById(R.id.skim_num_end_tv);
        register_num_progress_tv=(TextView) findViewById(R.id.register_num_progress_tv);
        register_num_end_tv=(TextView) findViewById(R.id.register_num_end_tv);
        gap_next_rank=(TextView) findViewById(R.id.gap_next_rank);
        register_num=(TextView) findViewById(R.id.register_num);
        register_num_start_tv=(TextView) findViewById(R.id.register_num_start_tv);
        to_five_rank=(Button) findViewById(R.id.to_five_rank);
    }

    @Override
    protected void initData() {
        topBar.setTitle("史官等级");
        // setData runs first with a null entity, so the track, texts and bars show the reset state
        // while the request is in flight; getData calls setData again once the server data
        // arrives.
        setData();
        getData();
    }

    @Override
    protected void addLisener() {
       // Opens the help article through StoryDetailActivity, using the fixed story id from
       // Constants and a fixed title.
       rank_detail_rl.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
               intent.putExtra("story_id", Constants.HISTORIOGRAPHER_RANK_RIGHTS_STORY_HELP_ID); //文章id
               intent.putExtra("title", "史官等级与权益");
               myStartActivity(intent);
           }
       });
       to_five_rank.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Catches taps that come before getData has stored an entity, or after every
               // request has failed.
               if(historiographerRankDetailEntity==null){
                   showToastShortTime("当前数据有误，无法操作");
                   return;
               }
               // A request goes out only when ApplyFiveGrade is exactly "1". Any other value,
               // including null, shows the requirements dialog instead.
               if(!"1".equals(historiographerRankDetailEntity.getApplyFiveGrade())){
                   ConnectSetDialog.showCustom(getMyActivity(), "温馨提示",
                           "当前等级需要升至四星史官，并且展板数、浏览数、推荐注册数需要全满才可升级五星史官",
                           "确认", new DialogCallBackAbstract() {
                               @Override
                               public void onClick(AlertDialog dialog) {
                                   // The confirm button only hands the dialog to the base
                                   // callback's setCancelCallBack. The cancel button is passed a
                                   // null callback, and neither button sends a request.
                                   super.setCancelCallBack(dialog);
                               }
                           },"取消",null);
               }else{
                   goToApplyFiveRank();
               }
           }
       });
    }
    /**
     * setData calls this for ranks one to four. Whether an apply request is actually sent is
     * decided by the ApplyFiveGrade check in the to_five_rank click listener.
     */
    private void setButtonEnable(boolean b){
        to_five_rank.setEnabled(true);
        to_five_rank.setBackgroundResource(R.drawable.shape_btn_selector);
    }

    /*
       绘制星级
     */
    private void drawStar(LinearLayout linearLayout,int num){
        // A null layout, or a count of zero or less, returns before removeAllViews, so any stars
        // already drawn stay as they are.
        if(linearLayout==null||num<=0){
            return;
        }
        // Clearing first keeps repeated setData calls from stacking new stars after the old ones.
        linearLayout.removeAllViews();
        RelativeLayout.LayoutParams layoutParams;
        // A single params object is shared by every star; each pass sets it to the same 16dp by
        // 16dp size.
        layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For num 3 this adds star, gap, star, gap, star: five children, with 4dp-wide,
        // zero-height spacers between the stars and none after the last one.
        for(int i=0;i<num;i++){
            ImageView star=new ImageView(getMyContext());
            star.setImageResource(R.drawable.star);
            layoutParams.width=ScreenUtil.dp2px(16,getMyContext());
            layoutParams.height=ScreenUtil.dp2px(16,getMyContext());
            linearLayout.addView(star,layoutParams);
            if(i!=(num-1)){
                RelativeLayout.LayoutParams spaceParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                View view=new View(getMyContext());
                spaceParams.width=ScreenUtil.dp2px(4,getMyContext());
                spaceParams.height=ScreenUtil.dp2px(0,getMyContext());
                view.setLayoutParams(spaceParams);
                linearLayout.addView(view);
            }
        }
    }

    /*
   申请五星史官
    */
    public void goToApplyFiveRank(){//申请五星史官
        // Returns early when userIsNull(true) reports no user, before UserDataCache is asked for
        // the account id.
        if(userIsNull(true)){return;}
        // Posts to userApplyGrade with the account id encrypted by RSAUtils.createRSAContent and
        // shows a progress dialog while it waits.
        MyRequest myRequest=new MyRequest("https://www.app-server.example/appHistoriographer/userApplyGrade", HttpMethod.POST,this);
        myRequest.setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取信息失败").setProgressMsg("获取信息中..")
                .addStringParameter("sys_account_id", RSAUtils.createRSAContent(UserDataCache.getUser(getMyContext()).getSys_account_id()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // The server's message is shown whatever the outcome; only a true result
                        // closes the screen through myFinish.
                        JSONObject jsonObject= JSON.parseObject(s);
                        showToastShortTime(jsonObject.getString("message"));
                        if(jsonObject.getBoolean("result")){
                            myFinish();
                        }
                    }
                }
                );
    }
    /**
     * 获取数据
     */
    public void getData(){
        // Same user check as goToApplyFiveRank, so no request is built without a cached user.
        if(userIsNull(true)){return;}
        // Posts to selectHistoryGrade with the RSA-encrypted account id; a progress dialog is
        // shown while it waits, and the error text is shown if the call fails.
        MyRequest myRequest=new MyRequest("https://www.app-server.example/appHistoriographer/selectHistoryGrade", HttpMethod.POST,this);
        myRequest.setNeedProgressDialog(true)
                 .setOtherErrorShowMsg("获取信息失败").setProgressMsg("获取信息中..")
                 .addStringParameter("sys_account_id", RSAUtils.createRSAContent(UserDataCache.getUser(getMyContext()).getSys_account_id()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        JSONObject jsonObject= JSON.parseObject(s);
                        // On a true result, the data field is parsed into the entity and setData
                        // redraws. Otherwise the entity keeps its previous value (null on the
                        // first load) and only the message is shown.
                        if(jsonObject.getBoolean("result")){
                            historiographerRankDetailEntity= JSON.parseObject(jsonObject.getString("data"),HistoriographerRankDetailEntity.class
                            );
                            setData();
                        }else{
                            showToastShortTime(jsonObject.getString("message"));
                        }
                    }

                    // Only the base InternetCallBack handling runs for errors and completion, so a
                    // failed load leaves the reset state drawn by initData.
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

    /*
        设置数据
     */
    private void setData(){
        // Both a null entity and an empty sys_account_id lead here: default avatar, only step one
        // lit, empty header and hint, and every bar at max 0 and progress 0, so the handler leaves
        // their labels at margin 0.
        if(historiographerRankDetailEntity==null||StrUtil.isEmpty(historiographerRankDetailEntity.getSys_account_id())){//判断对象是空的，为非历史学者
                    GlideUtil.setResourceWithGlide(user_img, getMyContext(), R.drawable.user_img);
                    rank_historiographer_tv_msg.setText("");
                    rank_one_circle.setImageResource(R.drawable.circle_ffca28_6);
                    rank_two_circle.setImageResource(R.drawable.circle_d8a3a3_6);
                    rank_tree_circle.setImageResource(R.drawable.circle_d8a3a3_6);
                    rank_four_circle.setImageResource(R.drawable.circle_d8a3a3_6);
                    rank_five_circle.setImageResource(R.drawable.circle_d8a3a3_6);
                    rank_two_blank.setBackgroundColor(0xffd8a3a3);
                    rank_tree_blank.setBackgroundColor(0xffd8a3a3);
                    rank_four_blank.setBackgroundColor(0xffd8a3a3);
                    rank_five_blank.setBackgroundColor(0xffd8a3a3);
                    rank_one_msg.setTextColor(0xffffca28);
                    rank_two_msg.setTextColor(0xffd8a3a3);
                    rank_tree_msg.setTextColor(0xffd8a3a3);
                    rank_four_msg.setTextColor(0xffd8a3a3);
                    rank_five_msg.setTextColor(0xffd8a3a3);
                    gap_next_rank.setText("");
                    panels_num_progress_tv.setText("0");
                    panels_num_end_tv.setText("0");
                    panels_num_probar.setMax(0);
                    panels_num_probar.setTextProgress(0);
                    skim_num_progress_tv.setText("0");
                    skim_num_end_tv.setText("0");
                    skim_num_probar.setMax(0);
                    skim_num_probar.setTextProgress(0);
                    register_num_progress_tv.setText("0");
                    register_num_end_tv.setText("0");
                    register_num_probar.setMax(0);
                    register_num_probar.setTextProgress(0);
        }else {//为历史学者

                    // The avatar URL is the string from MyApplication's getQiNiuDamainStr followed
                    // by user_img. It is loaded as a circle, with the user_img drawable as the
                    // fallback.
                    GlideUtil.setImgCircle(user_img,getMyContext(), MyApplication.getInstance().getQiNiuDamainStr()+
                            historiographerRankDetailEntity.getUser_img(),R.drawable.user_img);
                    // The rank string is passed through StrUtil.getChineseNumStr and followed by
                    // 星史官 to build the header.
                    rank_historiographer_tv_msg.setText(StrUtil.getChineseNumStr(historiographerRankDetailEntity.getRank()) + "星史官");
                    // Every step is first reset to the unreached state, so the rank blocks below
                    // only have to light steps up. Without this, a second setData call would keep
                    // the colours of an earlier rank.
                    rank_one_circle.setImageResource(R.drawable.circle_ffca28_6);
                    rank_two_circle.setImageResource(R.drawable.circle_d8a3a3_6);
                    rank_tree_circle.setImageResource(R.drawable.circle_d8a3a3_6);
                    rank_four_circle.setImageResource(R.drawable.circle_d8a3a3_6);
                    rank_five_circle.setImageResource(R.drawable.circle_d8a3a3_6);
                    rank_two_blank.setBackgroundColor(0xffd8a3a3);
                    rank_tree_blank.setBackgroundColor(0xffd8a3a3);
                    rank_four_blank.setBackgroundColor(0xffd8a3a3);
                    rank_five_blank.setBackgroundColor(0xffd8a3a3);
                    rank_one_msg.setTextColor(0xffffca28);
                    rank_two_msg.setTextColor(0xffd8a3a3);
                    rank_tree_msg.setTextColor(0xffd8a3a3);
                    rank_four_msg.setTextColor(0xffd8a3a3);
                    rank_five_msg.setTextColor(0xffd8a3a3);
                    gap_next_rank.setText("");
                    // Rank is compared as a string. A value other than "1" to "5" leaves only step
                    // one lit and the hint text empty.
                    if("1".equals(historiographerRankDetailEntity.getRank())){
                        rank_one_circle.setImageResource(R.drawable.circle_ffca28_6);
                        // Rank one hides the whole invited-registration row: start, end and
                        // progress labels, title and bar.
                        register_num_start_tv.setVisibility(View.GONE);
                        register_num_end_tv.setVisibility(View.GONE);
                        register_num.setVisibility(View.GONE);
                        register_num_progress_tv.setVisibility(View.GONE);
                        register_num_probar.setVisibility(View.GONE);
                        gap_next_rank.setText("当进度条全满时，可升级二星史官\n当前等级情况如下：");
                        rank_one_msg.setTextColor(0xffffca28);
                        setButtonEnable(false);
                    }
                    if("2".equals(historiographerRankDetailEntity.getRank())){
                        rank_one_circle.setImageResource(R.drawable.circle_ffca28_6);
                        rank_two_circle.setImageResource(R.drawable.circle_ffca28_6);
                        rank_two_blank.setBackgroundColor(0xffffca28);
                        gap_next_rank.setText("当进度条全满时，可升级三星史官\n当前等级情况如下：");
                        rank_one_msg.setTextColor(0xffffca28);
                        rank_two_msg.setTextColor(0xffffca28);
                        setButtonEnable(false);
                    }
                    if("3".equals(historiographerRankDetailEntity.getRank())){
                        rank_one_circle.setImageResource(R.drawable.circle_ffca28_6);
                        rank_two_circle.setImageResource(R.drawable.circle_ffca28_6);
                        rank_tree_circle.setImageResource(R.drawable.circle_ffca28_6);
                        rank_two_blank.setBackgroundColor(0xffffca28);
                        rank_tree_blank.setBackgroundColor(0xffffca28);
                        gap_next_rank.setText("当进度条全满时，可升级四星史官\n当前等级情况如下：");
                        rank_one_msg.setTextColor(0xffffca28);
                        rank_two_msg.setTextColor(0xffffca28);
                        rank_tree_msg.setTextColor(0xffffca28);
                        setButtonEnable(false);
                    }
                    // Rank four lights steps one to four and uses the hint that points at the
                    // apply button.
                    if("4".equals(historiographerRankDetailEntity.getRank())){
                        rank_one_circle.setImageResource(R.drawable.circle_ffca28_6);
                        rank_two_circle.setImageResource(R.drawable.circle_ffca28_6);
                        rank_tree_circle.setImageResource(R.drawable.circle_ffca28_6);
                        rank_four_circle.setImageResource(R.drawable.circle_ffca28_6);
                        rank_two_blank.setBackgroundColor(0xffffca28);
                        rank_tree_blank.setBackgroundColor(0xffffca28);
                        rank_four_blank.setBackgroundColor(0xffffca28);
                        gap_next_rank.setText("当进度条全满时，可点击升级五星史官\n当前等级情况如下：");
                        rank_one_msg.setTextColor(0xffffca28);
                        rank_two_msg.setTextColor(0xffffca28);
                        rank_tree_msg.setTextColor(0xffffca28);
                        rank_four_msg.setTextColor(0xffffca28);
                        if("1".equals(historiographerRankDetailEntity.getApplyFiveGrade())){
                            setButtonEnable(true);
                        }else{
                            setButtonEnable(false);
                        }
                    }
                    // Rank five lights all five steps and hides the apply button.
                    if("5".equals(historiographerRankDetailEntity.getRank())){
                        rank_one_circle.setImageResource(R.drawable.circle_ffca28_6);
                        rank_two_circle.setImageResource(R.drawable.circle_ffca28_6);
                        rank_tree_circle.setImageResource(R.drawable.circle_ffca28_6);
                        rank_four_circle.setImageResource(R.drawable.circle_ffca28_6);
                        rank_five_circle.setImageResource(R.drawable.circle_ffca28_6);
                        rank_two_blank.setBackgroundColor(0xffffca28);
                        rank_tree_blank.setBackgroundColor(0xffffca28);
                        rank_four_blank.setBackgroundColor(0xffffca28);
                        rank_five_blank.setBackgroundColor(0xffffca28);
                        rank_one_msg.setTextColor(0xffffca28);
                        rank_two_msg.setTextColor(0xffffca28);
                        rank_tree_msg.setTextColor(0xffffca28);
                        rank_four_msg.setTextColor(0xffffca28);
                        rank_five_msg.setTextColor(0xffffca28);
                        gap_next_rank.setText("当前您已是五星史官");
                        to_five_rank.setVisibility(View.GONE);
                        // A rank of "5" with historiographer_status "4" is shown as rank four:
                        // step five is dimmed again, the header reads 四星史官 and the rank-four hint
                        // returns.
                        if("4".equals(historiographerRankDetailEntity.getHistoriographer_status())){
                            rank_five_circle.setImageResource(R.drawable.circle_d8a3a3_6);
                            rank_five_blank.setBackgroundColor(0xffd8a3a3);
                            rank_five_msg.setTextColor(0xffd8a3a3);
                            gap_next_rank.setText("当进度条全满时，可点击升级五星史官\n当前等级情况如下：");
                            rank_historiographer_tv_msg.setText("四星史官");
                            to_five_rank.setVisibility(View.GONE);
                        }
                    }

                    // Status "4" always draws four stars, whatever the rank. Otherwise the rank
                    // string is converted by StrUtil.getZeroInt, and a result of zero or less
                    // leaves the star row untouched.
                    if("4".equals(historiographerRankDetailEntity.getHistoriographer_status())){
                        drawStar(star_ll, 4);
                    }else{
                        drawStar(star_ll, StrUtil.getZeroInt(historiographerRankDetailEntity.getRank()));
                    }

                    // The end label and the bar's max both use the grade's panels target, or 0
                    // when getGrade() is null. The bar's progress is the user's own panels count.
                    panels_num_end_tv.setText(historiographerRankDetailEntity.getGrade()==null?"0":(StrUtil.getZeroInt(historiographerRankDetailEntity.getGrade().getPanels_number())+""));
                    panels_num_probar.setMax(historiographerRankDetailEntity.getGrade()==null?0: StrUtil.getZeroInt(historiographerRankDetailEntity.getGrade().getPanels_number()));
                    panels_num_probar.setTextProgress(StrUtil.getZeroInt(historiographerRankDetailEntity.getPanels_number()));
                    // The bar reports numbers through CallBackI. Each number is capped at the
                    // bar's max and sent as msg.what, with the bar and its label as msg.obj, so
                    // the handler knows which pair to update. For example, 1200 on a bar with max
                    // 1000 is sent as 1000.
                    panels_num_probar.setCallBackI(new CallBackI() {
                        @Override
                        public void onClick(int num) {//设置数字
                            View[] views = {panels_num_probar, panels_num_progress_tv};
                            handler.sendMessage(handler.obtainMessage(num>panels_num_probar.getMax()?panels_num_probar.getMax():num, views));
                        }
                    });

                    // Same pattern as the panels bar, using the grade's skim target and the user's
                    // skim count.
                    skim_num_end_tv.setText(historiographerRankDetailEntity.getGrade()==null?"0":(StrUtil.getZeroInt(historiographerRankDetailEntity.getGrade().getSkim_number())+""));
                    skim_num_probar.setMax(historiographerRankDetailEntity.getGrade()==null?0:StrUtil.getZeroInt(historiographerRankDetailEntity.getGrade().getSkim_number()));
                    skim_num_probar.setTextProgress(StrUtil.getZeroInt(historiographerRankDetailEntity.getSkim_number()));
                    skim_num_probar.setCallBackI(new CallBackI() {
                        @Override
                        public void onClick(int num) {//设置数字
                            View[] views = {skim_num_probar, skim_num_progress_tv};
                            handler.sendMessage(handler.obtainMessage(num>skim_num_probar.getMax()?skim_num_probar.getMax():num, views));
                        }
                    });

                    // Same pattern for invited registrations. The values are filled even for rank
                    // one, where the row is hidden.
                    register_num_end_tv.setText(historiographerRankDetailEntity.getGrade()==null?"0":(StrUtil.getZeroInt(historiographerRankDetailEntity.getGrade().getInvite_register_number())+""));
                    register_num_probar.setMax(historiographerRankDetailEntity.getGrade()==null?0:StrUtil.getZeroInt(historiographerRankDetailEntity.getGrade().getInvite_register_number()));
                    register_num_probar.setTextProgress(StrUtil.getZeroInt(historiographerRankDetailEntity.getInvite_register_number()));
                    register_num_probar.setCallBackI(new CallBackI() {
                        @Override
                        public void onClick(int num) {//设置数字
                            View[] views = {register_num_probar, register_num_progress_tv};
                            handler.sendMessage(handler.obtainMessage(num>register_num_probar.getMax()?register_num_probar.getMax():num, views));
                        }
                    });
                }
    }

    /**
     * 定义处理接收方法
     */
    Handler   handler=new Handler(new Handler.Callback() {
        // The handler is created while the activity is constructed, so it uses that thread's
        // looper, and these label updates run on the UI thread.
        @Override
        public boolean handleMessage(Message msg) {
            // msg.obj is the two-element array built in a CallBackI: index 0 is the MyProgress and
            // index 1 the TextView that shows its number.
            View []views= (View[]) msg.obj;
            int left;
            // The label is centred over the point msg.what/max along the bar's width. With max
            // 1000, width 500px, what 800 and a 40px label: 800*500/1000 - 20 = 380. A max of 0
            // would divide by zero, so left is set to 0 instead.
            if(((MyProgress)views[0]).getMax()!=0) {
                int width = ((MyProgress)views[0]).getmWidth();
                left = (msg.what * width) / (((MyProgress)views[0]).getMax()) - (ViewUtil.getViewWidth(views[1]) / 2);
            }else{
                left=0;
            }
            ((TextView)views[1]).setText(msg.what+"");
            // The cast requires the label to sit in a ConstraintLayout. A negative margin, such as
            // what 0 with a 40px label giving -20, is clamped to 0 so the label stays at the bar's
            // left edge.
            ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) ((TextView)views[1]).getLayoutParams();
            layoutParams.leftMargin=left<0?(0):left;
            ((TextView)views[1]).setLayoutParams(layoutParams);
            // Returning false lets the Handler's own handleMessage run afterwards; a plain
            // Handler's version does nothing.
            return false;
        }
    });


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending label messages so none reaches the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
}
