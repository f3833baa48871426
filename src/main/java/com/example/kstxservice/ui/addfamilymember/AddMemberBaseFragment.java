/*
 * Provides the shared form and save flow used by the add-member pages. Pressing save checks the
 * name and the current member, then calls the subclass's onSave. That method fills relationUpdates
 * and calls insertMember. insertMember creates the new member. On success, updateRelation sends
 * one edit request per entry, strictly one after another, and writes the new id into the named
 * field of each existing member. After the last entry, onAdded sets the result and closes the
 * screen. The current member and its relations are read from the static
 * AddFamilyMemberActivity.instance.
 */
package com.example.kstxservice.ui.addfamilymember;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.MemberRelationInfo.MemberRelationInfoEntity;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.AddFamilyMemberActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加亲人各页的共用表单：新成员经 /appuseredit/memberedit 添加，再把关系写到相关成员上
 */
public abstract class AddMemberBaseFragment extends MyBaseFragment {
    protected RadioButton sex_man;
    protected RadioButton sex_woman;
    protected EditText name_et;
    protected EditText birthday_et;
    protected EditText dday_et;
    protected EditText birth_place_et;
    protected EditText desc_et;
    protected Button select_btn;
    protected TextView select_tv;

    /**
     * 保存后需要更新的关系：{成员id, 字段名}，字段值为新成员id
     */
    protected List<String[]> relationUpdates = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_add_family_member, container, false);
        sex_man = (RadioButton) root.findViewById(R.id.sex_man);
        sex_woman = (RadioButton) root.findViewById(R.id.sex_woman);
        name_et = (EditText) root.findViewById(R.id.name_et);
        birthday_et = (EditText) root.findViewById(R.id.birthday_et);
        dday_et = (EditText) root.findViewById(R.id.dday_et);
        birth_place_et = (EditText) root.findViewById(R.id.birth_place_et);
        desc_et = (EditText) root.findViewById(R.id.desc_et);
        select_btn = (Button) root.findViewById(R.id.select_btn);
        select_tv = (TextView) root.findViewById(R.id.select_tv);
        root.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StrUtil.isEmpty(name_et.getText().toString().trim())) {
                    showToastShortTime("请输入姓名");
                } else if (getMember() == null || StrUtil.isEmpty(getMember().getMemberId())) {
                    showToastShortTime("成员数据有误，无法添加");
                } else {
                    onSave();
                }
            }
        });
        initForm();
        return root;
    }

    protected abstract void initForm();

    protected abstract void onSave();

    protected FamilyMember getMember() {
        // Null when AddFamilyMemberActivity has no live instance.
        return AddFamilyMemberActivity.instance == null ? null : AddFamilyMemberActivity.instance.familyMember;
    }

    protected MemberRelationInfoEntity getRelation() {
        MemberRelationInfoEntity relation = AddFamilyMemberActivity.instance == null ? null : AddFamilyMemberActivity.instance.memberRelation;
        // Returns an empty entity instead of null, so callers can ask for its lists and only need
        // to handle a null or empty list.
        return relation == null ? new MemberRelationInfoEntity() : relation;
    }

    /**
     * It calls getMember() without a null check, so it relies on a member being present, as the
     * save button ensures.
     */
    protected String getFamilyTreeId() {
        String id = getMember().getFamily_tree_id();
        // An empty tree id on the member falls back to MyApplication.familyTreeId.
        return StrUtil.isEmpty(id) ? MyApplication.familyTreeId : id;
    }

    protected String getSelectedSex() {
        // Anything but a checked woman button, including neither button checked, gives "1".
        return sex_woman.isChecked() ? "2" : "1";
    }

    /**
     * Builds the common request. A null memberId leaves out the memberId parameter, and
     * insertMember uses that form to add a new member. A given id targets that existing member,
     * which updateRelation uses.
     */
    private MyRequest memberEdit(String memberId) {
        MyRequest request = new MyRequest("http://www.service-host.example/appuseredit/memberedit", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true).setProgressMsg("保存中..").setOtherErrorShowMsg("添加失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("family_tree_id", getFamilyTreeId());
        if (memberId != null) {
            request.addStringParameter("memberId", memberId);
        }
        return request;
    }

    /**
     * 添加新成员，随后依次写入 relationUpdates
     */
    protected void insertMember(String sex, String fatherId, String motherId, String spouseId) {
        String dday = dday_et.getText().toString().trim();
        memberEdit(null)
                .addStringParameter("username", name_et.getText().toString().trim())
                .addStringParameter("sex", sex)
                .addStringParameter("birthday", birthday_et.getText().toString().trim())
                .addStringParameter("dday", dday)
                .addStringParameter("livenow", StrUtil.isEmpty(dday) ? "1" : "0")
                .addStringParameter("birth_place", birth_place_et.getText().toString().trim())
                .addStringParameter("sys_desc", desc_et.getText().toString().trim())
                .addStringParameter("father_id", fatherId)
                .addStringParameter("mother_id", motherId)
                .addStringParameter("spouse_id", spouseId)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        // A missing or false "result" is treated the same as a reply without data.
                        FamilyMember added = json.getBooleanValue("result") ? JSON.parseObject(json.getString("data"), FamilyMember.class) : null;
                        if (added == null || StrUtil.isEmpty(added.getMemberId())) {
                            // Shows the server's message, or "添加失败" when it is empty.
                            showToastShortTime(StrUtil.isEmpty(json.getString("message")) ? "添加失败" : json.getString("message"));
                            return;
                        }
                        // Starts the relation writes at index 0; an empty list goes straight to
                        // onAdded.
                        updateRelation(0, added.getMemberId());
                    }
                });
    }

    /**
     * Each call sends one update and continues from its success callback. With two entries, index
     * 0 and then index 1 are sent, and index 2 reaches size 2, which calls onAdded. If a step does
     * not reach onSuccess, the later steps and onAdded do not run.
     */
    private void updateRelation(final int index, final String newMemberId) {
        if (index >= relationUpdates.size()) {
            onAdded();
            return;
        }
        String[] update = relationUpdates.get(index);
        memberEdit(update[0]).addStringParameter(update[1], newMemberId)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        updateRelation(index + 1, newMemberId);
                    }
                });
    }

    private void onAdded() {
        showToastShortTime("添加成功");
        // Setting this flag tells other screens to reload the tree.
        MyApplication.FamilyTreeRefresh = true;
        Intent data = new Intent();
        data.putExtra("family_tree_id", getFamilyTreeId());
        // Returns ADDMEMBER with the tree id the member was added to.
        getActivity().setResult(Constants.ADDMEMBER, data);
        myFinish();
    }

    @Override
    protected void onVisibleLoad() {
    }
}
