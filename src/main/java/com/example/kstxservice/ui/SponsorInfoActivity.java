/*
 * Shows one sponsor's picture, name, description and optional website, taken from the Parcelable
 * "data" extra. Tapping the website opens BannerUrlActivity with the sponsor name as its title.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kstxservice.R;
import com.example.kstxservice.entity.SponsorEntity;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

/**
 *              赞助商信息
 */

public class SponsorInfoActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private ImageView img;
    private TextView content_title,desc,url;
    private SponsorEntity sponsorEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_sponsor_info);
    }

    @Override
    protected void initView() {
        topBar=(MyTopBar)findViewById(R.id.topBar);
        img=(ImageView)findViewById(R.id.img);
        content_title=(TextView)findViewById(R.id.content_title);
        desc=(TextView)findViewById(R.id.desc);
        url=(TextView)findViewById(R.id.url);

    }

    @Override
    protected void initData() {
        //获取意图传入的数据
        sponsorEntity=getIntent().getParcelableExtra("data");
        //判断是否有数据
        if(sponsorEntity==null){
            // Falls back to an empty entity so the view setup below needs no null checks.
            sponsorEntity=new SponsorEntity();
        }
        //topBar，为标题进行赋值
        topBar.setTitle("赞助商详情");
        // The image URL is the app-wide domain prefix from MyApplication followed by the stored
        // picture path, with a bundled drawable as the placeholder.
        GlideUtil.setImg(img,this, MyApplication.getInstance().getQiNiuDamainStr()+sponsorEntity.getSponsor_picture(), R.drawable.sponsor_1080_450);
        content_title.setText(StrUtil.getEmptyStrByNoEnter(sponsorEntity.getSponsor_name()));
        desc.setText(StrUtil.getEmptyStr(sponsorEntity.getSponsor_desc()));
        // The website row is visible only when a website exists, so the click handler is normally
        // reached only with text set here.
        if(!StrUtil.isEmpty(sponsorEntity.getSponsor_website())){
            url.setVisibility(View.VISIBLE);
            url.setText(StrUtil.getEmptyStrByNoEnter(sponsorEntity.getSponsor_website()));
        }else {
            url.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addLisener() {
        url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the website from the displayed text and sends it to BannerUrlActivity with
                // the shown sponsor name as the title.
                String value=url.getText().toString();
                if(StrUtil.isEmpty(url)){
                    MyToast.makeText(SponsorInfoActivity.this,"网址有误",Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent=new Intent(SponsorInfoActivity.this,BannerUrlActivity.class);
                intent.putExtra("title",content_title.getText().toString());
                intent.putExtra("url",value);
                startActivity(intent);
            }
        });
    }
}
