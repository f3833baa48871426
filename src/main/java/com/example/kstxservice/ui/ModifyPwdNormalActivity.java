/*
 * Lists two password entries, login and payment, and sends a tap to the matching screen. The login
 * entry needs a bound phone or email and opens ModifyPWDActivity. The payment entry needs a valid
 * phone number and opens SetPayPwdActivity or EditPayPwdActivity, depending on getIsPaymentCode.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.kstxservice.R;
import com.example.kstxservice.adapter.TitleListAdapter;
import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

/*
* 修改密码页：登录密码、交易密码*/
public class ModifyPwdNormalActivity extends BaseAppCompatActivity {
	private List<PersonalListTitle> list;
	private TitleListAdapter adapter;
	private MyTopBar topBar;
	private ListView lv;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_modify_pwd_normal);
	}

	protected void initView() {
		lv = (ListView) findViewById(R.id.titleList);
		topBar = (MyTopBar) findViewById(R.id.topBar);
	}

	@Override
	protected void initData() {
		topBar.setTitle("修改密码");
		// With no user the list is never built, so the view shows no entries.
		if (userIsNull(true))
			return;
		initList();
	}

	private void initList() {
		list = new ArrayList<PersonalListTitle>();
		PersonalListTitle memberTitle1 = new PersonalListTitle(R.drawable.bind_phone, "登陆密码", R.drawable.btn_into_3x);
		PersonalListTitle memberTitle2 = new PersonalListTitle(R.drawable.bind_wx, "交易密码", R.drawable.btn_into_3x);
		list.add(memberTitle1);
		list.add(memberTitle2);
		// The rows are added in a fixed order, so position 0 is login and position 1 is payment,
		// as the click handler assumes.
		adapter = new TitleListAdapter(list, this, 1);
		lv.setAdapter(adapter);

	}

	protected void addLisener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					// Either a phone or an email is enough for the login password entry.
					if (StrUtil.isEmpty(getUserPhone()) && StrUtil.isEmpty(getUserEmail())) {
						showToastShortTime("请先绑定手机号或者绑定邮箱");
						return;
					}
					myStartActivity(ModifyPWDActivity.class);
				}
                if (position == 1) {
                    if (!StrUtil.isPhoneNumber(getUserPhone())) {
                        showToastShortTime("请先在设置中绑定手机号码");
                        return;
                    }
                    // A payment-code state of "2" opens the setup screen. Any other value,
                    // including null, opens the edit screen.
                    if ("2".equals(getIsPaymentCode())) {
                        myStartActivity(SetPayPwdActivity.class);
                    } else {
                        myStartActivity(EditPayPwdActivity.class);
                    }
                }
			}
		});
	}
}
