/*
 * Lets the signed-in user set a new login password, typed twice. The button handler validates both
 * fields and only then calls editPassword. That method posts both values with the user id. On
 * success it marks the cached user as having a password, saves the cache and closes the screen.
 * Each field has a clear button that is shown only while the field holds text, driven by the text
 * watchers that addLisener installs.
 */
package com.example.kstxservice.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.R;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

public class ModifyPWDActivity extends BaseAppCompatActivity{
	private MyTopBar topBar;
	private EditText password;
	private EditText password2;
	private Button modify_pwd;
	private ImageButton delete_password_ib;
	private ImageButton delete_password2_ib;

	@Override
	protected void onPreSuperOnCreate() {
		inputJackingPage(0xfff54343);
	}

	@Override
	protected void setView() {
		setContentView(R.layout.activity_modify);
	}

	protected void initView() {
		topBar=(MyTopBar) findViewById(R.id.topBar);
		password=(EditText) findViewById(R.id.password);
		password2=(EditText) findViewById(R.id.password2);
		modify_pwd=(Button) findViewById(R.id.modify_pwd);
		delete_password_ib=(ImageButton) findViewById(R.id.delete_password_ib);
		delete_password2_ib=(ImageButton) findViewById(R.id.delete_password2_ib);
		// Both clear buttons start hidden because the fields start empty. The watchers show them
		// once text is typed.
		delete_password_ib.setVisibility(View.GONE);
		delete_password2_ib.setVisibility(View.GONE);

	}
	@Override
	public void initData() {
		topBar.setTitle("修改密码");
		// Only the left top-bar action is overridden, and it closes the screen.
		topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
			@Override
			public void leftLayoutClick() {
				myFinish();
			}
		});
	}

	@Override
	protected void addLisener() {
		modify_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The checks run in order and only the first failure is reported. Emptiness is
				// tested on trimmed text, but length and equality use the untrimmed text, so
				// leading or trailing spaces count toward the 6-character minimum.
				if(TextUtils.isEmpty(password.getText().toString().trim())){
					showToastShortTime("登录密码不能为空！");
				}else if(TextUtils.isEmpty(password2.getText().toString().trim())){
					showToastShortTime("二次输入密码不能为空！");
				}else if(password.getText().length()<6){
					showToastShortTime("登录密码不能少于6位");
				}else if(password2.getText().length()<6){
					showToastShortTime("二次输入密码不能少于6位");
				}else if(!password.getText().toString().equals(password2.getText().toString())){
					showToastShortTime("两次输入密码不一致");
				}else{
					editPassword();
				}
			}
		});
		delete_password_ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the field fires afterTextChanged with empty text, which hides this
				// button again.
				password.setText("");
			}
		});
		delete_password2_ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				password2.setText("");
			}
		});
		addWatchListener();
	}
	/*监听输入框的文本变化，删除按钮隐藏或显示*/
	public void addWatchListener(){
		password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This watcher only reacts after each change. Non-empty text shows the clear
				// button and empty text hides it.
				if(!StrUtil.isEmpty(s.toString())){
					delete_password_ib.setVisibility(View.VISIBLE);
				}else{
					delete_password_ib.setVisibility(View.GONE);
				}
			}
		});
		password2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(!StrUtil.isEmpty(s.toString())){
					delete_password2_ib.setVisibility(View.VISIBLE);
				}else{
					delete_password2_ib.setVisibility(View.GONE);
				}
			}
		});
	}
	/*修改登录密码*/
	public void editPassword(){
		if(userIsNull(true))
			return;
		String url= "https://www.service-host.example/applogin/update";
		new MyRequest(url,HttpMethod.POST,this)
				.setNeedProgressDialog(true)
				.setProgressMsg("修改中.请稍后..")
				.setOtherErrorShowMsg("修改密码失败")
				.addStringParameter("sys_account_id", getUserID())
				.addStringParameter("newPassword1", password.getText().toString())
				.addStringParameter("newPassword2", password2.getText().toString())
				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String result) {

						// The response is parsed into ServerResultEntity, and its message is shown
						// whether or not the change succeeded.
						ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
						showToastShortTime(entity.getMessage());
						if (entity.isResult()) {
							// On success the cached user's hadPwd flag is set to "1" and saved
							// back, so later reads of the cache see that a password exists.
							UserEntity userEntity = UserDataCache.getUser(ModifyPWDActivity.this);
							userEntity.setHadPwd("1");
							UserDataCache.setAndSaveUser(userEntity, ModifyPWDActivity.this);
							myFinish();
						}
					}
				});
	}
}
