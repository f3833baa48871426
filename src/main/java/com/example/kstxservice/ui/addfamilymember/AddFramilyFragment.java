/*
 * Adds the signed-in user to an existing family tree by sending the family code typed into this
 * fragment's form. The view is inflated in onCreateView, and onActivityCreated then binds the
 * widgets and attaches the click listener, in that order. A tap on the button checks the code and
 * posts it together with the user's account id and sex, which are read from the static
 * AddFamilyTreeActivity.instance. The server's JSON reply decides whether the host activity
 * closes.
 */
package com.example.kstxservice.ui.addfamilymember;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.AddFamilyTreeActivity;
import com.example.kstxservice.ui.CustomFragment;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

public class AddFramilyFragment extends CustomFragment {


    private View view;
    /**
     * Set to true once the layout is inflated, and checked together with the inherited visibility
     * flag in onVisibleLoad.
     */
    private boolean isPrepared;
    private EditText family_code_et;
    private Button add_btn;



    @Override
    protected void onVisibleLoad() {
        // This only logs when the fragment is not prepared or not visible; no data is loaded in
        // either case.
        if (!isPrepared || !isVisible) {
            AppUtil.log(this.getClass().getSimpleName(), "false");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_familywithfamilycode_fragment, container, false);
        isPrepared = true;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // view must already be inflated here, and add_btn must be bound before addListener runs,
        // or setOnClickListener would hit a null button.
        initActivities();
        initData();
        addListener();
    }

    private void addListener() {
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAdd();
            }
        });
    }

    private void initActivities() {
        family_code_et = view.findViewById(R.id.family_code_et);
        add_btn = view.findViewById(R.id.add_btn);
    }

    private void initData() {

    }


    private void goAdd() {
        // A code such as "A-1" passes this check and "A1" is rejected. The check runs on the raw
        // text, but the value sent below is trimmed.
        if (StrUtil.isEmpty(family_code_et.getText().toString()) || !family_code_et.getText().toString().contains("-")) {
            MyToast.makeText(getActivity(), "请输入正确的家谱编号", Toast.LENGTH_SHORT);
            return;
        }
        new MyRequest("https://www.app-server.example/appCreateFamilyTree/createFamilyTreeInvite", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true).setProgressMsg("正在添加中..")
                .setOtherErrorShowMsg("添加家谱失败")
                .addStringParameter("sys_account_id", AddFamilyTreeActivity.instance.user.getSys_account_id())
                .addStringParameter("family_code", family_code_et.getText().toString().trim())
                .addStringParameter("sex", AddFamilyTreeActivity.instance.user.getSex())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The reply's message is shown whether or not it succeeded. Only a true
                        // "result" sets result code 18 for the caller and finishes the host
                        // activity.
                        JSONObject re = JSON.parseObject(result);
                        MyToast.makeText(getActivity(), re.getString("message"), Toast.LENGTH_LONG);
                        if (re.getBoolean("result")) {
                            getActivity().setResult(18);
                            ScreenUtil.finishActivity(getActivity(), true);
                        }

                    }


                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The superclass handling runs first, then the fixed failure toast is
                        // shown.
                        super.onError(ex, isOnCallback);
                        MyToast.makeText(getActivity(), "添加家谱失败", Toast.LENGTH_SHORT);
                    }
                });
    }



    /**
     * These lifecycle overrides only delegate to the superclass; no fragment state is saved or
     * released.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
