/*
 * Shows the current user's historiographer rank and two controls: a toggle for whether they want
 * to be recommended, and a row for applying to the five-star rank. getData loads the rank record
 * into historiographerRankDetailEntity, and setData redraws the toggle, the rank text and the
 * five-star row from it. Later actions read that field. The toggle sends its new state at once; if
 * the server refuses or the request fails, the record is set back to the previous state and
 * redrawn. The five-star row either explains the requirements in a dialog or sends the application
 * and closes the screen on success.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.entity.HistoriographerRankDetailEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.customview.togglebutton.ToggleButton;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;

import org.xutils.http.HttpMethod;

public class AuthHistoriographerActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;

    private TextView historiographer_rank_tips,historiographer_rank,need_recommand_tips,historiographer_rank_detail_tips;
    private ToggleButton need_recommand;
    private ConstraintLayout to_five_star_cl;

    /**
     * Last rank record received from the server. It is null until getData succeeds, and while it
     * is null the toggle and the five-star row refuse to act.
     */
    private HistoriographerRankDetailEntity historiographerRankDetailEntity;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_auth_historiographer);

    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("认证史官");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        historiographer_rank_tips = (TextView) findViewById(R.id.historiographer_rank_tips);
        historiographer_rank = (TextView) findViewById(R.id.historiographer_rank);
        need_recommand_tips = (TextView) findViewById(R.id.need_recommand_tips);
        historiographer_rank_detail_tips = (TextView) findViewById(R.id.historiographer_rank_detail_tips);
        need_recommand = (ToggleButton) findViewById(R.id.need_recommand);
        to_five_star_cl = (ConstraintLayout) findViewById(R.id.to_five_star_cl);
    }

    @Override
    protected void initData() {
        // Closes the screen at once when userIsNull(true) returns true.
        if(userIsNull(true)){
            myFinish();
        }
    }

    @Override
    protected void addLisener() {
        need_recommand.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                commitNeedRecommand(on);
            }
        });
        historiographer_rank_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivity(HistoriographerRankActivity.class);
            }
        });

        historiographer_rank_detail_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
                // Opens one fixed story, by id and with this title, rather than a page chosen from
                // server data.
                intent.putExtra("story_id", "9229");
                intent.putExtra("title", "史官等级与权益");
                myStartActivity(intent);
            }
        });
        to_five_star_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(historiographerRankDetailEntity == null){
                    showToastShortTime("当前数据有误，无法操作");
                    return;
                }
                // Only an applyFiveGrade of "1" sends the application. Any other value, including
                // null, shows the requirements dialog instead.
                if(!"1".equals(historiographerRankDetailEntity.getApplyFiveGrade())){
                    ConnectSetDialog.showCustom(getMyActivity(), "温馨提示",
                            "当前等级需要升至四星史官，并且展板数、浏览数、推荐注册数需要全满才可升级五星史官",
                            "确认", new DialogCallBackAbstract() {
                                @Override
                                public void onClick(final AlertDialog dialog) {
                                    // The confirm button passes the dialog to setCancelCallBack;
                                    // the cancel button has no callback.
                                    super.setCancelCallBack(dialog);
                                }
                            }, "取消", null);

                }else{
                    goToApplyFiveRank();
                }
            }
        });

    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }

    /***
     * 获取史官等级数据
     */
    public void getData(){
        new MyRequest("http://www.app-server.example/appHistoriographer/selectHistoryGrade", HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取信息失败")
                .setProgressMsg("获取信息中..")
                .addStringParameter("sys_account_id", RSAUtils.createRSAContent(UserDataCache.getUser(getMyContext()).getSys_account_id()))
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject json = JSON.parseObject(result);
                        if (json.getBoolean("result")) {
                            // Replaces the whole record; setData then redraws the screen from it.
                            historiographerRankDetailEntity = JSON.parseObject(json.getString("data"),HistoriographerRankDetailEntity.class);
                            setData();
                        }else{
                            showToastShortTime(json.getString("message"));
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

    /***
     * 提交是否需要推荐
     */
    public void commitNeedRecommand(final boolean on){
        // Without a loaded record, the toggle is flipped back to its state before the tap and
        // nothing is sent.
        if(historiographerRankDetailEntity == null || StrUtil.isEmpty(historiographerRankDetailEntity.getSys_account_id())){
            showToastShortTime("数据有误，无法操作，请稍后再试");
            if(on){
                need_recommand.setToggleOff(on);
            }else{
                need_recommand.setToggleOn(on);
            }
            return;
        }
        new MyRequest("http://www.app-server.example/appHistoriographer/updateHistoriographerIsRecommend", HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("操作失败")
                .setProgressMsg("提交中..")
                .addStringParameter("construction_agent_id", historiographerRankDetailEntity.getConstruction_agent_id())
                .addStringParameter("is_recommend", on? "1":"2")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity sre = JSON.parseObject(result,ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        if(sre.isResult()) {
                            //数据操作成功,使用返回的data来改变，返回什么数值就设置什么数值
                            historiographerRankDetailEntity.setIs_recommend(sre.getData());
                        }else{
                            //如果操作失败，还原操作
                            historiographerRankDetailEntity.setIs_recommend(!on);
                        }
                        // Both branches end here, so the toggle always matches the record: the
                        // server's value on success, the previous state on a refusal.
                        setData();
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        //如果操作失败，还原操作
                        historiographerRankDetailEntity.setIs_recommend(!on);
                        // A request error also restores the previous state before redrawing.
                        setData();
                    }

                });

    }

    /***
     * 去五星史官
     */
    public void goToApplyFiveRank(){
        if(userIsNull(true)){
            return;
        }
        // On success the screen closes; on a refusal, the server message in the toast is the only
        // feedback.
        new MyRequest("http://www.app-server.example/appHistoriographer/userApplyGrade", HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取信息失败")
                .setProgressMsg("获取信息中..")
                .addStringParameter("sys_account_id", RSAUtils.createRSAContent(UserDataCache.getUser(getMyContext()).getSys_account_id()))
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject json = JSON.parseObject(result);
                        showToastShortTime(json.getString("message"));
                        if (json.getBoolean("result")) {
                          myFinish();
                        }
                    }

                });
    }

    /***
     * 设置数据以及控制显示
     */
    private void setData(){
        // Without a record, the toggle is shown on and the five-star row visible, and the rank
        // text keeps whatever it showed before.
        if(historiographerRankDetailEntity == null || StrUtil.isEmpty(historiographerRankDetailEntity.getSys_account_id())){
            need_recommand.setToggleOn(true);
            to_five_star_cl.setVisibility(View.VISIBLE);
            return;
        }
        // Redraws the toggle from the record, so a reverted value from commitNeedRecommand moves
        // the switch back.
        if(historiographerRankDetailEntity.isRecommand()){
            need_recommand.setToggleOn(true);
        }else{
            need_recommand.setToggleOff(true);
        }
        // The rank string is passed through StrUtil.getChineseNumStr and the star-historiographer
        // suffix is appended.
        historiographer_rank.setText(StrUtil.getChineseNumStr(historiographerRankDetailEntity.getRank())+"星史官");
        // Rank "5" hides the five-star row; every other rank, including an empty one, shows it.
        if("5".equals(historiographerRankDetailEntity.getRank())){
            //最高的5星关闭此功能
            to_five_star_cl.setVisibility(View.GONE);
        }else{
            to_five_star_cl.setVisibility(View.VISIBLE);
        }

    }
}
