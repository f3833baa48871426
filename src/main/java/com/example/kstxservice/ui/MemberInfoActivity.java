/*
 * Shows the family member passed in the "member" extra in a form that is read-only or editable
 * depending on member_edit. In edit mode, the top bar's right button runs save. save checks the
 * name, posts every field to the member-edit endpoint, and on a successful result flags the family
 * tree for refresh and returns the tree id to the caller.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * 家谱成员资料，member_edit 为 true 时可编辑并保存(结果码 10)
 */
public class MemberInfoActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private EditText name_et;
    private RadioButton sex_man;
    private RadioButton sex_woman;
    private EditText birthday_et;
    private EditText dday_et;
    private EditText birth_place_et;
    private EditText desc_et;

    private FamilyMember member;
    private boolean isEdit;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_member_info);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        name_et = (EditText) findViewById(R.id.name_et);
        sex_man = (RadioButton) findViewById(R.id.sex_man);
        sex_woman = (RadioButton) findViewById(R.id.sex_woman);
        birthday_et = (EditText) findViewById(R.id.birthday_et);
        dday_et = (EditText) findViewById(R.id.dday_et);
        birth_place_et = (EditText) findViewById(R.id.birth_place_et);
        desc_et = (EditText) findViewById(R.id.desc_et);
    }

    @Override
    protected void initData() {
        member = getIntent().getParcelableExtra("member");
        isEdit = getIntent().getBooleanExtra("member_edit", false);
        // Finishing and returning here keeps every later step from touching a null member.
        if (member == null) {
            showToastShortTime("成员数据有误");
            myFinish();
            return;
        }
        topBar.setTitle(isEdit ? "编辑成员资料" : "成员资料");
        if (isEdit) {
            topBar.setRightTitleStr("保存");
        }
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                // The right button only gets a title in edit mode, and this guard makes a tap do
                // nothing otherwise.
                if (isEdit) {
                    save();
                }
            }
        });
        name_et.setText(member.getUsername());
        // A sex value of "2" checks the woman button. Any other value, including null, checks the
        // man button, because equals is called on the literal.
        sex_woman.setChecked("2".equals(member.getSex()));
        sex_man.setChecked(!"2".equals(member.getSex()));
        birthday_et.setText(member.getBirthday());
        dday_et.setText(member.getDday());
        birth_place_et.setText(member.getBirth_place());
        desc_et.setText(member.getSys_desc());
        // Every input follows isEdit, so view mode shows the data without allowing changes.
        EditText[] fields = {name_et, birthday_et, dday_et, birth_place_et, desc_et};
        for (EditText field : fields) {
            field.setEnabled(isEdit);
        }
        sex_man.setEnabled(isEdit);
        sex_woman.setEnabled(isEdit);
    }

    private void save() {
        // A name made only of spaces counts as empty after trimming and blocks the save.
        if (StrUtil.isEmpty(name_et.getText().toString().trim())) {
            showToastShortTime("请输入姓名");
            return;
        }
        // When the member carries no tree id, the app-wide current tree id is used. The same id is
        // then sent in the result intent.
        final String familyTreeId = StrUtil.isEmpty(member.getFamily_tree_id()) ? MyApplication.familyTreeId : member.getFamily_tree_id();
        // The death date is read once because it drives two parameters. An empty dday sends
        // livenow "1", and any text sends "0".
        String dday = dday_et.getText().toString().trim();
        new MyRequest("http://www.service-host.example/appuseredit/memberedit", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("保存中..").setOtherErrorShowMsg("保存失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("family_tree_id", familyTreeId)
                .addStringParameter("memberId", member.getMemberId())
                .addStringParameter("username", name_et.getText().toString().trim())
                .addStringParameter("sex", sex_woman.isChecked() ? "2" : "1")
                .addStringParameter("birthday", birthday_et.getText().toString().trim())
                .addStringParameter("dday", dday)
                .addStringParameter("livenow", StrUtil.isEmpty(dday) ? "1" : "0")
                .addStringParameter("birth_place", birth_place_et.getText().toString().trim())
                .addStringParameter("sys_desc", desc_et.getText().toString().trim())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The server message is shown whatever the result. Only a true result
                        // finishes the screen, so on failure the form stays open for another try.
                        JSONObject json = JSON.parseObject(result);
                        showToastShortTime(json.getString("message"));
                        if (json.getBooleanValue("result")) {
                            // Sets the shared refresh flag so other screens can notice that the
                            // tree changed.
                            MyApplication.FamilyTreeRefresh = true;
                            Intent data = new Intent();
                            data.putExtra("family_tree_id", familyTreeId);
                            setResult(10, data);
                            myFinish();
                        }
                    }
                });
    }
}
