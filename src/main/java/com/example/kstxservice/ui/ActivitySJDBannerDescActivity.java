/*
 * Shows the detail page of a company that hosts an event. It posts a request with no parameters.
 * When the JSON reply has result true, it parses the data field into an entity, and setData fills
 * the image, event name, company name and description from that entity. The image URL is the
 * application's storage domain followed by the picture path, and a bundled banner drawable is
 * passed along with it. The participate button opens ActivityAdminLogoActivity and closes this
 * page.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.ActivitySJDCommpanyDescEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import org.xutils.http.HttpMethod;

/*
    活动承办单位详情
 */
public class ActivitySJDBannerDescActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private ImageView img;
    private TextView activity_name;
    private TextView commany_name;
    private TextView activity_desc;
    private Button participate_in;



    @Override
    protected void setView() {
        setContentView(R.layout.activity_sjdbanner_desc);
    }

    @Override
    protected void initView() {
        topBar= (MyTopBar) findViewById(R.id.topBar);
        img= (ImageView) findViewById(R.id.img);
        activity_name= (TextView) findViewById(R.id.activity_name);
        commany_name= (TextView) findViewById(R.id.commany_name);
        activity_desc= (TextView) findViewById(R.id.activity_desc);
        participate_in= (Button) findViewById(R.id.participate_in);
    }

    @Override
    protected void initData() {
        topBar.setTitle("活动详情");
        // The request runs asynchronously, so the views keep their layout defaults until onSuccess
        // calls setData.
        getData();

    }

    @Override
    protected void addLisener() {
        participate_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivitySJDBannerDescActivity.this,ActivityAdminLogoActivity.class));
                // Finishing right after starting the next screen takes this page off the back
                // stack, so pressing back there does not return here.
                finish();
            }
        });
    }

    /*
        设置数据
     */
    void setData(ActivitySJDCommpanyDescEntity data){
        //图片
        GlideUtil.setImg(img,this, MyApplication.getInstance().getQiNiuDamainStr()+data.getContractor_picture(),R.drawable.activity_banner_1080);
        //活动名称
        activity_name.setText(StrUtil.getEmptyStrByNoEnter(data.getContractor_activity_name()));
        //承办单位
        commany_name.setText(StrUtil.getEmptyStrByNoEnter(data.getContractor_company()));
        //承办单位活动介绍
        activity_desc.setText(StrUtil.getEmptyStr(data.getContractor_activity_desc()));

    }

    /*
        从服务器获取数据
     */
    private void getData(){
        // No parameters are added, so the server chooses which company record comes back; a
        // progress dialog covers the load.
        new MyRequest("http://www.app-service.example/appActivity/selectActivityContractorMessage", HttpMethod.POST,ActivitySJDBannerDescActivity.this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String json) {
                        JSONObject obj = JSON.parseObject(json);
                        // Only a true result leads to parsing; any other reply leaves the views
                        // unchanged and shows no message here.
                        if(obj.getBoolean("result")){
                            ActivitySJDCommpanyDescEntity data= JSON.parseObject(obj.getString("data"),ActivitySJDCommpanyDescEntity.class);
                            // A null entity means the data field was empty or absent, and the page
                            // then stays as laid out.
                            if(data!=null){
                                setData(data);
                            }
                        }
                    }

                    // Only delegates to the default handler; nothing else needs to run after the
                    // request, whatever the outcome.
                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }
}
