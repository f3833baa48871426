/*
 * Creates a family tree on the server, and the creator becomes its first member. The user details
 * come from AddFamilyTreeActivity's static instance when one exists, and from the logged-in user
 * otherwise. The tree name is required; the description may be empty.
 */
package com.example.kstxservice.ui.addfamilymember;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.AddFamilyTreeActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * 创建家谱(创建人作为家谱的第一位成员)，成功后以结果码 18 返回
 */
public class CreateFramilyFragment extends MyBaseFragment {
    private EditText title_et;
    private EditText desc_et;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_create_family, container, false);
        title_et = (EditText) root.findViewById(R.id.title_et);
        desc_et = (EditText) root.findViewById(R.id.desc_et);
        root.findViewById(R.id.create_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StrUtil.isEmpty(title_et.getText().toString().trim())) {
                    showToastShortTime("请输入家谱名称");
                } else if (!userIsNull(true)) {
                    create();
                }
            }
        });
        return root;
    }

    private void create() {
        UserEntity user = AddFamilyTreeActivity.instance != null ? AddFamilyTreeActivity.instance.user : getUser();
        // An empty username falls back to the nickname.
        String name = StrUtil.isEmpty(user.getUsername()) ? user.getNickname() : user.getUsername();
        new MyRequest("http://www.app-server.example/appCreateFamilyTree/createFamilyTree", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true).setProgressMsg("正在创建..").setOtherErrorShowMsg("创建家谱失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("title", title_et.getText().toString().trim())
                .addStringParameter("description", desc_et.getText().toString().trim())
                .addStringParameter("username", name)
                .addStringParameter("sex", user.getSex())
                .addStringParameter("user_img", user.getUser_img())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        // The server's message is shown whether creation succeeded or failed.
                        showToastShortTime(json.getString("message"));
                        if (json.getBooleanValue("result")) {
                            // Only on success is the tree marked for refresh and the screen
                            // closed; after a failure the form stays open for another try.
                            MyApplication.FamilyTreeRefresh = true;
                            getActivity().setResult(18);
                            myFinish();
                        }
                    }
                });
    }

    @Override
    protected void onVisibleLoad() {
    }
}
