/*
 * Edits the expected fundraising amount of an ancestral hall passed in the intent and hands the
 * result back by broadcast. initData closes the screen if the hall or its temple_id is missing;
 * otherwise it locks the field when the apply status is 2 and prefills the current amount. Save
 * checks that the input is non-empty, positive and a multiple of 10. Unless the status is 2, it
 * then writes the amount into the hall and broadcasts it under this class's name. It then closes.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kstxservice.R;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;

public class AncestralHallBuildMoneyActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private MyTopBar topBar;
    private EditText money_et;
    private TextView save;
    private AncestralHallEntity ancestralHallEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_ancestral_hall_build_money);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        money_et = (EditText) findViewById(R.id.money_et);
        save = (TextView) findViewById(R.id.save);
    }

    @Override
    protected void initData() {
        topBar.setTitle("募捐金额");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {

            }
        });

        ancestralHallEntity = getMyIntent().getParcelableExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);

        if (ancestralHallEntity == null || StrUtil.isEmpty(ancestralHallEntity.getTemple_id())) {
            showToastShortTime("数据有误，无法加载");
            myFinish();
        } else {
            //申请状态为2时不可修改金额
            if (2 == ancestralHallEntity.getApplyStatusInt()) {
                money_et.setEnabled(false);
            } else {
                money_et.setEnabled(true);
            }
            money_et.setText("" + StrUtil.getEmptyStrByNoChar(ancestralHallEntity.getTotal_expect_money()));
        }

    }

    @Override
    protected void addLisener() {
        save.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // The checks run in order and stop at the first failure, so "0" gets the
                // greater-than-zero message, never the multiple-of-10 one.
                if (StrUtil.isEmpty(money_et.getText().toString().trim())) {
                    showToastShortTime("请输入金额");
                } else if (StrUtil.getZeroDouble(money_et.getText().toString().trim()) <= 0) {
                    showToastShortTime("请输入大于0的金额");
                } else if (!checkMoneyIsTenMultiple()) {
                    showToastShortTime("请输入10的倍数");
                } else {
                    // With status 2 the field is already disabled, and save just closes without
                    // writing or broadcasting.
                    if (2 != ancestralHallEntity.getApplyStatusInt()) {//申请状态为2时不可修改金额
                        ancestralHallEntity.setTotal_expect_money(money_et.getText().toString().trim());
                        Intent b = new Intent();
                        b.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY, ancestralHallEntity);
                        // The action is this activity's class name, so a receiver must register
                        // for exactly that string to get the updated hall.
                        b.setAction(getMyClassName());
                        sendMyBroadCast(b);
                    }
                    myFinish();
                }
                break;
        }
    }

    /**
     * 验证申请金额是否为0或10的倍数
     */
    public boolean checkMoneyIsTenMultiple() {
        // This tests the remainder of the parsed double: "120" passes, while "125" leaves 5 and
        // "120.5" leaves 0.5, so both fail.
        return StrUtil.getZeroDouble(money_et.getText().toString().trim()) % 10 == 0;
    }
}
