/*
 * Handles the scanner's decoded text by treating it as an activity id and looking it up on the
 * server. A matching activity opens ActitvityWorksActivity, passing along the caller's extras, and
 * closes the scanner. An empty scan, a false result or a record without an activity id shows a
 * toast and restarts the camera preview so scanning continues.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import org.xutils.http.HttpMethod;

public class RichScanActivity extends CaptureActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tints the status bar to a fixed opaque red for this screen.
        ScreenUtil.setStatusBarBackground(0xFFF54343, false, this);
    }

    @Override
    protected void handleResult(String str) {
        if (StrUtil.isEmpty(str)) {
            MyToast.makeText(RichScanActivity.this, "未扫描到信息", Toast.LENGTH_SHORT);
            // Without restarting the preview the scanner would not keep reading after an empty
            // result.
            restartPreview();
        } else {
            getData(str);
        }
    }

    private void getData(String str) {
        new MyRequest("http://www.service-host.example/appActivity/selectActivityMessage", HttpMethod.POST, RichScanActivity.this).setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("activity_id", str)
                .addStringParameter("limit", "0")
                .addStringParameter("type", "1")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject.getBoolean("result")) {
                            ActivityEntity data = JSON.parseObject(jsonObject.getString("data"), ActivityEntity.class);
                            if (data != null && !StrUtil.isEmpty(data.getActivity_id())) {
                                Intent intent = new Intent(RichScanActivity.this, ActitvityWorksActivity.class);
                                intent.putExtra("data", data);
                                // The caller's flag defaults to false when absent, and its
                                // broadcast action is forwarded only when non-empty.
                                intent.putExtra("isNeedRightnTitleNvigationButton",getIntent().getBooleanExtra("isNeedRightnTitleNvigationButton",false));
                                String broadcastAction = getIntent().getStringExtra("BroadcastReceiver");
                                if (!StrUtil.isEmpty(broadcastAction))
                                    intent.putExtra("BroadcastReceiver",broadcastAction);
                                startActivity(intent);
                                // The scanner closes after handing off, and the return skips the
                                // failure toast below.
                                finish();
                                return;
                            }
                        }
                        // Reached when the result flag is false or the parsed activity has no id;
                        // scanning resumes so another code can be tried.
                        MyToast.makeText(RichScanActivity.this, "未扫描到信息", Toast.LENGTH_SHORT);
                        restartPreview();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

}
