/*
 * Creates or edits one member placed in a row of an ancestral hall. The launching intent supplies
 * the hall, the row, an edit flag and an optional existing member, and the form fields are filled
 * from that member. Sex is picked from a bottom popup and the two dates from a picker. The top
 * bar's save action posts the form to an insert or update endpoint. A successful response is
 * parsed back into a member and broadcast with an "Action" extra of "isAdd" or "isEdit", and then
 * the screen closes. The templeMember field is shared state: sex choices write to it, and both
 * requests read sex from it while every other value is read from the views.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.AncestralHallRowEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TempleMember;
import com.example.kstxservice.helper.AncestralHallPageJumpHelper;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class CreateAncestralMemberActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private MyTopBar topBar;
    private ConstraintLayout main;  //主布局
    private EditText name;    //姓名
    private TextView sex; //性别
    private TextView select_from_family_member;
    private TextView birth_day; //生日
    private TextView dday_day;  //忌日
    private EditText desc;  //简介
    /**
     * Never null once initData has run, because a blank entity replaces a missing extra. Only its
     * sex value is edited on this screen; name, dates and description are sent straight from the
     * views.
     */
    private TempleMember templeMember;  //排位成员实体
    /**
     * Read once from the "isEdit" extra, defaulting to false. It chooses the title, whether the
     * family-member picker shows, and which endpoint save calls.
     */
    private boolean isEdit; //是否为编辑模式
    //性别
    private String sex_male = "男";
    private String sex_female = "女";

    /**
     * Both entities come from intent extras and are null when the caller omits them; goAdd checks
     * the row entity but reads the hall entity directly.
     */
    private AncestralHallEntity ancestralHallEntity;  //祠堂实体
    private AncestralHallRowEntity ancestralHallRowEntity;  //排位实体

    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_ancestral_member);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        main = findViewById(R.id.main);
        name = findViewById(R.id.name);
        birth_day = findViewById(R.id.birth_day);
        dday_day = findViewById(R.id.dday_day);
        desc = findViewById(R.id.desc);
        sex = findViewById(R.id.sex);
        select_from_family_member = findViewById(R.id.select_from_family_member);
    }

    @Override
    protected void initData() {
        ancestralHallEntity = getMyIntent().getParcelableExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
        ancestralHallRowEntity = getMyIntent().getParcelableExtra(AncestralHallRowEntity.ANCESTRALHALL_ROW_ENTITY);
        isEdit = getMyIntent().getBooleanExtra("isEdit",false);
        //只有新建模式才会出现从家谱内选择按钮
        if(!isEdit){
            select_from_family_member.setVisibility(View.VISIBLE);
        }
        // An edit caller passes the member to prefill; a create caller may pass nothing, leaving
        // an empty member.
        templeMember = getMyIntent().getParcelableExtra(TempleMember.TEMPLE_MEMBER_ENETIY);
        if(templeMember == null){
            templeMember = new TempleMember();
        }
        // An empty sex defaults to setSex(true), which the popup handler pairs with the male
        // title, so a new member starts as male.
        if(StrUtil.isEmpty(templeMember.getAncestral_member_sex())){
            templeMember.setSex(true);
        }
        // Runs after the sex default so the sex view already shows a name rather than an empty
        // value.
        setData();
        topBar.setTitle((isEdit ? "编辑" : "新建")+"排位成员");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                /*****
                 * 如果为编辑模式则是编辑，反之则是新增
                 */
                if(isEdit) {
                    goEdit();
                }else {
                    goAdd();
                }
            }
        });
    }
    /**
     * Copies the member's stored strings into the views; for a new member each view shows whatever
     * the empty entity's getters return.
     */
    private void setData() {
        name.setText(templeMember.getAncestral_member_name());
        sex.setText(templeMember.getSexName());
        birth_day.setText(templeMember.getAncestral_member_birthday());
        dday_day.setText(templeMember.getAncestral_member_dday());
        desc.setText(templeMember.getAncestral_member_desc());
    }

    @Override
    protected void addLisener() {
        sex.setOnClickListener(this);
        birth_day.setOnClickListener(this);
        dday_day.setOnClickListener(this);
        select_from_family_member.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch on every click, including clicks that match no case.
        ScreenUtil.hintKbTwo(getMyActivity());
        switch (v.getId()){
            case R.id.birth_day: //设置排位出生时间
                // The picker callback writes the chosen string into the view; that view text is
                // exactly what goAdd or goEdit later sends.
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String msg) {
                        birth_day.setText(msg);
                    }
                },birth_day,main);
                break;
            case R.id.dday_day:  //设置排位忌日时间
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String msg) {
                        dday_day.setText(msg);
                    }
                },dday_day,main);
                break;
            case R.id.select_from_family_member:  //从家谱中选择排位成员
                // Selection moves to the family-member screen with the same hall and row, and this
                // screen finishes so it does not stay underneath.
                AncestralHallPageJumpHelper.jumpAncestralHallSelectFamilyMember(getMyContext(),ancestralHallEntity,ancestralHallRowEntity);
                myFinish();
                break;
            case R.id.sex:   //设置排位性别
                BottomMenuListPopupWindow window = new BottomMenuListPopupWindow();
                List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
                itemList.add(window.new BottomMenuEntity(sex_male));
                itemList.add(window.new BottomMenuEntity(sex_female));
                window.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // The picked position indexes back into itemList; the else branch only
                        // runs if the title matches neither constant.
                        String title = itemList.get(position).getTitle();
                        if(title.equals(sex_male)){  //设置男
                            templeMember.setSex(true);
                            sex.setText(templeMember.getSexName());
                        }else if (title.equals(sex_female)){ //设置女
                            templeMember.setSex(false);
                            sex.setText(templeMember.getSexName());
                        } else {  //无效设置
                            showToastShortTime("无法操作");
                        }
                    }
                },null);
                break;
        }
    }
    /**
     * 新建排位
     */
    private void goAdd() {
        // userIsNull(true) ends the add when there is no current user, so getUserID below has a
        // value.
        if(userIsNull(true)){
            return;
        }
        // Refuses to post without a row entity whose temple id and row id are both non-empty.
        if(ancestralHallRowEntity == null || StrUtil.isEmpty(ancestralHallRowEntity.getTemple_id())
                || StrUtil.isEmpty(ancestralHallRowEntity.getAncestral_hall_row_id())
                || (templeMember == null && StrUtil.isEmpty(templeMember.getAncestral_temple_id()))
                ){
            showToastShortTime("数据有误，无法操作数据");
            return;
        }
        // Insert request with type "1". The hall's temple id and the row id place the new member;
        // the text fields are read at call time, so unsaved picker choices are included.
        MyRequest request = new MyRequest("http://www.server.example/appAncestralTemple/insertAncestralTempleMessage",
                HttpMethod.POST,this);
        request.setNeedProgressDialog(true).setOtherErrorShowMsg("添加失败").setProgressMsg("添加中..").addStringParameter("temple_id",ancestralHallEntity.getTemple_id())
                .addStringParameter("add_member_id",getUserID())
                .addStringParameter("type","1")
                .addStringParameter("ancestral_hall_row_id",ancestralHallRowEntity.getAncestral_hall_row_id())
                .addStringParameter("ancestral_member_name",name.getText().toString())
                .addStringParameter("ancestral_member_birthday",birth_day.getText().toString())
                .addStringParameter("ancestral_member_dday",dday_day.getText().toString())
                .addStringParameter("ancestral_member_desc",desc.getText().toString())
                .addStringParameter("ancestral_member_sex",templeMember.getAncestral_member_sex())
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // The server message is shown on both success and failure; only a true
                        // result goes on to parse the data payload.
                        ServerResultEntity resultEntity = JSON.parseObject(s,ServerResultEntity.class);
                        showToastShortTime(resultEntity.getMessage());
                        if(resultEntity.isResult()){
                            // The payload becomes a fresh member, and sendBoardcast decides
                            // whether it is complete enough to announce.
                            TempleMember member = JSON.parseObject(resultEntity.getData(),TempleMember.class);
                            sendBoardcast(member,"isAdd");
                        }
                    }
                });
    }
    /**
     * 编辑排位
     */
    private void goEdit() {
        // Update request keyed by the ancestral_temple_id of the member passed in, with the same
        // field set as the insert but no row id or type.
        MyRequest request = new MyRequest("http://www.server.example/appAncestralTemple/updateAncestralTempleMessage",HttpMethod.POST
                ,this);
        request.setNeedProgressDialog(true).setOtherErrorShowMsg("修改失败").setProgressMsg("修改中..").addStringParameter("temple_id",ancestralHallEntity.getTemple_id())
                .addStringParameter("add_member_id",getUserID())
                .addStringParameter("ancestral_member_name",name.getText().toString())
                .addStringParameter("ancestral_member_birthday",birth_day.getText().toString())
                .addStringParameter("ancestral_member_dday",dday_day.getText().toString())
                .addStringParameter("ancestral_member_desc",desc.getText().toString())
                .addStringParameter("ancestral_member_sex",templeMember.getAncestral_member_sex())
                .addStringParameter("ancestral_temple_id",templeMember.getAncestral_temple_id())
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        ServerResultEntity resultEntity = JSON.parseObject(s,ServerResultEntity.class);
                        showToastShortTime(resultEntity.getMessage());
                        // On a false result, only the server message toast is shown and the screen
                        // stays open for another try.
                        if(!resultEntity.isResult()){
                            return;
                        }
                        if(resultEntity.isResult()){
                            TempleMember member = JSON.parseObject(resultEntity.getData(),TempleMember.class);
                            sendBoardcast(member,"isEdit");
                        }
                    }
                });
    }
    /**
     * 发送广播更新
     * @param member 排位成员实体
     * @param Action 广播动作
     */
    private void sendBoardcast(TempleMember member,String Action) {
        // Nothing is broadcast, and the screen does not close, if the member or any of its temple
        // id, ancestral temple id, row id or sort number is empty.
        if(member == null || StrUtil.isEmpty(member.getTemple_id())
                || StrUtil.isEmpty(member.getAncestral_temple_id())
                || StrUtil.isEmpty(member.getAncestral_hall_row_id())
                ||StrUtil.isEmpty(member.getAncestral_member_sort_num())
                ){
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(TempleMember.TEMPLE_MEMBER_ENETIY,member);
        // The action string equals the member extra key, so receivers filter on that one constant
        // and read "Action" to tell an add from an edit.
        intent.setAction(TempleMember.TEMPLE_MEMBER_ENETIY);
        intent.putExtra("Action",Action);
        sendMyBroadCast(intent);
        // Closing only after a successful broadcast means a failed or incomplete save keeps the
        // form open.
        myFinish();
    }
}
