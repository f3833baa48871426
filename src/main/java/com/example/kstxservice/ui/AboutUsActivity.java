/*
 * Shows the app's about page: a title, the installed version name and a set of rows that each
 * react to a tap. Most rows copy a fixed contact string to the clipboard and confirm with a short
 * toast. The hotline row opens the dialer, one row opens the store detail page for this package,
 * and one row runs a version check. onCreate binds the views first, then fills in text, then
 * attaches listeners, because the later two steps use the fields the first step sets.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kstxservice.R;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.VersionUtil;

public class AboutUsActivity extends AppCompatActivity {
    private MyTopBar topBar;
    /**
     * Each row is a tappable RelativeLayout; addListener gives each one its listener once, and
     * none is removed later.
     */
    private RelativeLayout record_number_rl, weixin_official_accounts_rl, official_accounts_web_rl, service_phone_rl, company_email_rl, give_good_comments, update_version;
    private TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
        initData();
        addListener();
        // The status bar is coloured after the content view and listeners are in place.
        ScreenUtil.setStatusBarBackground(Color.WHITE, true, this);

    }

    private void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        record_number_rl = (RelativeLayout) findViewById(R.id.record_number_rl);
        weixin_official_accounts_rl = (RelativeLayout) findViewById(R.id.weixin_official_accounts_rl);
        official_accounts_web_rl = (RelativeLayout) findViewById(R.id.official_accounts_web_rl);
        service_phone_rl = (RelativeLayout) findViewById(R.id.service_phone_rl);
        company_email_rl = (RelativeLayout) findViewById(R.id.company_email_rl);
        give_good_comments = (RelativeLayout) findViewById(R.id.give_good_comments);
        update_version = (RelativeLayout) findViewById(R.id.update_version);
        version = (TextView) findViewById(R.id.version);
    }

    private void initData() {
        // Title and version label are set once, in onCreate. The version text is the version name
        // read for this app's package, followed by three spaces and the label word.
        topBar.setTitle("关于我们");
        //给版本号赋值
        version.setText(AppUtil.getVersionName(getApplicationContext()) + "   版本");
    }

    private void addListener() {
        // 备案号，复制到剪切板
        record_number_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard label is passed as null and only the text is set. The toast
                // follows the copy so the user knows the value can be pasted.
                StrUtil.copyToClipboard(AboutUsActivity.this, null, "陕ICP备00000000号-1A");
                MyToast.makeText(AboutUsActivity.this, "备案号号已复制，快去粘贴使用吧。", Toast.LENGTH_SHORT);
            }
        });

        //微信公众号，复制到剪切板
        weixin_official_accounts_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StrUtil.copyToClipboard(AboutUsActivity.this, null, "示例公众号");
                MyToast.makeText(AboutUsActivity.this, "公众号已复制，快去粘贴使用吧。", Toast.LENGTH_SHORT);
            }
        });


        //官网，复制到剪切板
        official_accounts_web_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StrUtil.copyToClipboard(AboutUsActivity.this, null, "www.company.example");
                MyToast.makeText(AboutUsActivity.this, "官网已复制，快去粘贴使用吧。", Toast.LENGTH_SHORT);
            }
        });


        //服务热线，打电话
        service_phone_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills the number into the dialer, and the user still has to
                // press call, so no call permission is needed here.
                Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                // Starts the dialer in a new task rather than on top of this activity's task.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
            }
        });


        //公司邮箱，复制到剪切板
        company_email_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StrUtil.copyToClipboard(AboutUsActivity.this, null, "contact@company.example");
                MyToast.makeText(AboutUsActivity.this, "邮箱已复制，快去粘贴使用吧。", Toast.LENGTH_SHORT);
            }
        });


        //给个鼓励
        give_good_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name comes from this app's own PackageInfo, so the detail page
                // opened is always the one for this app. The third argument is an empty string.
                AppUtil.launchAppDetail(AboutUsActivity.this, AppUtil.getPackageInfo(AboutUsActivity.this).packageName, "");
            }
        });

        //检查版本更新
        update_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the version check each time the row is tapped.
                VersionUtil.checkVersion(AboutUsActivity.this, true, "正在查询新版本", true, null);
            }
        });


    }
}
