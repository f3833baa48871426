/*
 * Registers a new activity administrator. The code button checks the phone number and asks the
 * server to send a verification code. The register button first runs canCommit, which stops at the
 * first invalid field with a toast, and only then posts the form. On success the returned user is
 * saved locally, every activity held in MyApplication.mapNeedDestory is finished, and the activity
 * list screen is opened in place of this one.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.ActivityAdminUserDAOHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xutils.http.HttpMethod;

public class ActivityRegisterActivity extends BaseAppCompatActivity{
    private MyTopBar topBar;
    private EditText user_name;
    private EditText phone;
    private EditText pwd;
    private EditText email;
    private Button register;
    private EditText code_et;
    private TimeButton verification_code;
    private TextView agreement_tv;
    private CheckBox agreement;
    private ActivityAdminUserDAOHelper userDAOHelper;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_register2);
    }

    @Override
    protected void initView() {
        topBar=(MyTopBar)findViewById(R.id.topBar);
        user_name=(EditText)findViewById(R.id.user_name);
        phone=(EditText)findViewById(R.id.phone);
        code_et=(EditText)findViewById(R.id.code_et);
        pwd=(EditText)findViewById(R.id.pwd);
        email=(EditText)findViewById(R.id.email);
        register=(Button) findViewById(R.id.register);
        verification_code=(TimeButton)findViewById(R.id.verification_code);
        agreement=(CheckBox) findViewById(R.id.agreement);
        agreement_tv =(TextView) findViewById(R.id.agreement_tv);
    }

    @Override
    protected void initData() {
        topBar.setTitle("活动管理员注册");
        userDAOHelper=new ActivityAdminUserDAOHelper(this);
    }

    @Override
    protected void addLisener() {
        verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked here too, so no code request is sent for a badly formed
                // number.
                if(!StrUtil.isPhoneNumber(phone.getText().toString())){
                    MyToast.makeText(ActivityRegisterActivity.this,"请输入正确的手机号码",Toast.LENGTH_SHORT);
                    return;
                }
                getVerificationCode();
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canCommit()){
                    register();
                }
            }
        });
        agreement_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityRegisterActivity.this,AgreementActivity.class));
            }
        });
    }

    /**
     * Checks the fields in a fixed order and toasts only the first problem it finds; it returns
     * true only when every check passes.
     */
    boolean canCommit(){
        boolean isCanCommit=false;
        if(TextUtils.isEmpty(user_name.getText().toString().trim())){
            MyToast.makeText(this,"请输入用户名",Toast.LENGTH_SHORT);
        }else if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            MyToast.makeText(this,"手机号码不能为空！",Toast.LENGTH_SHORT);
        }else if(!phone.getText().toString().matches("^1[345789][0-9]\\d{4,8}$")
                ||phone.getText().toString().length()!=11){
            MyToast.makeText(this,"手机号码格式不正确！",Toast.LENGTH_SHORT);
        }else if(TextUtils.isEmpty(code_et.getText().toString())){
            MyToast.makeText(this,"验证码不能为空",Toast.LENGTH_SHORT);
        }else if(code_et.getText().toString().length()!=4){
            MyToast.makeText(this,"请输入4位验证码",Toast.LENGTH_SHORT);
        }else if(TextUtils.isEmpty(pwd.getText().toString().trim())){
            MyToast.makeText(this,"登录密码不能为空！",Toast.LENGTH_SHORT);
        }else if(pwd.getText().toString().length()<6){
            MyToast.makeText(this,"登录密码不能少于6位",Toast.LENGTH_SHORT);
        }else if(StrUtil.isEmpty(email.getText().toString())){
            MyToast.makeText(this,"请输入邮箱",Toast.LENGTH_SHORT);
        }else if(!agreement.isChecked()){
            MyToast.makeText(this,"请仔细阅读《天下史馆服务条款》，并确认",Toast.LENGTH_SHORT);
        }
        else{
            isCanCommit=true;
        }
        return isCanCommit;
    }
    public void getVerificationCode(){
        new MyRequest("http://www.service.example/appregister/getVerification", HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone",phone.getText().toString())
                .addStringParameter("codeType","5")//活动管理员注册
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject object= JSON.parseObject(result);
                        // The server's message is shown whatever the outcome.
                        MyToast.makeText(ActivityRegisterActivity.this,object.getString("message"),Toast.LENGTH_SHORT);
                    }
                });
    }
    public void register(){
        new MyRequest("https://www.service.example/appregister/activityRegister", HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("注册失败")
                .setProgressMsg("注册中")
                .addStringParameter("phone",phone.getText().toString())
                .addStringParameter("password",pwd.getText().toString())
                .addStringParameter("code",code_et.getText().toString())
                .addStringParameter("activity_account_name",user_name.getText().toString())
                .addStringParameter("activity_account_email",email.getText().toString())
                .addStringParameter("user_img","")
                .addStringParameter("activity_account_desc","")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject object=JSON.parseObject(result);
                        MyToast.makeText(ActivityRegisterActivity.this,object.getString("message"),Toast.LENGTH_SHORT);
                        if(object.getBoolean("result")){
                            ActivityAdminUserEntity entity=JSON.parseObject(object.getString("data"),ActivityAdminUserEntity.class);
                            if(entity!=null){
                                // Saving the user is what lets ActivityRecycleListActivity find a
                                // logged-in admin through getUser in its initData.
                                userDAOHelper.saveUser(entity);

                                // Finishes every activity recorded in the shared map, then clears
                                // the map so no finished activity stays referenced there.
                                Set<Map.Entry<String, Activity>> entries = MyApplication.mapNeedDestory.entrySet();
                                for(Iterator<Map.Entry<String, Activity>> it = entries.iterator(); it.hasNext();){
                                    Map.Entry<String, Activity> entry = it.next();
                                    Activity value = entry.getValue();
                                    value.finish();
                                }
                                MyApplication.mapNeedDestory.clear();
                                // Opens the list screen and closes this one, so going back does
                                // not return to the form.
                                startActivity(new Intent(ActivityRegisterActivity.this,ActivityRecycleListActivity.class));
                                finish();
                            }else{
                                // The server reported success but its data did not parse into a
                                // user, so nothing is saved and the user stays on this form.
                                MyToast.makeText(ActivityRegisterActivity.this,"注册失败",Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
    }

    @Override
    protected void executeMoreMethod() {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the DAO created in initData.
        if(userDAOHelper!=null){
            userDAOHelper.closeDB();
        }
    }
}
