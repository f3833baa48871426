/*
 * Runs a three-page form for creating or editing an event, with page one for the cover, names,
 * times, project and organisers, page two for the description and sponsors, and page three for the
 * rules. initData reads the launching intent, sets which of the save and commit buttons are
 * visible, and fills the fields through setData. setPageShowState shows one page and currentPage
 * records it; the next buttons, onBack and the submit buttons keep the two in step. The cover key
 * comes from the image upload callback, and the project comes from a selection broadcast.
 * saveOrCommit posts every field and, on success, can broadcast the saved event and close.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.entity.TXSGEventsProjectEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * @explain    创建和编辑天下善哥 活动
 */
public class CreateAndEditTXSGEventsActivity extends BaseAppCompatActivity {
    /**
     * Records which page is visible so that onBack knows where to step back to. It must be changed
     * together with setPageShowState, because neither one updates the other.
     */
    private int currentPage = CreateAndEditTXSGEventsActivity.onePage;

    private ConstraintLayout main;       //主界面
    private MyTopBar topBar;             //自定义TopBar

    /**
     * These are the three page containers, switched by setPageShowState. When it gets 1, 2 or 3,
     * exactly one of them is VISIBLE and the other two are GONE.
     */
    private View     create_edit_txsg_events_one_page;    //创建编辑 天下善哥活动 第一个页面
    private View     create_edit_txsg_events_two_page;    //创建编辑 天下善哥活动 第二个页面
    private View     create_edit_txsg_events_three_page;  //创建编辑 天下善哥活动 第三个页面

    private ImageView cover_img;            //封面图片

    private EditText event_name;            //活动名称
    private EditText event_theme_name;      //活动主题
    private EditText event_company_name;    //主办单位
    private EditText event_address_name;    //活动地址
    private EditText event_boss_name;       //负责人

    private TextView add_cover_img;         //添加封面按钮
    private TextView event_start_time;      //开始时间
    private TextView event_end_time;        //结束时间
    private TextView event_project_name;    //活动项目


    private Button event_create_edit_one_next;      //下一步按钮

    private EditText events_desc;           //活动介绍
    private EditText events_sponsors;       //赞助单位




    private Button event_create_edit_two_next;      //下一步按钮

    private EditText events_rule;           //活动规则
    private EditText events_award_rule;     //评比及奖励规则

    private Button save;                   //保存按钮
    private Button commit;                 //提交按钮

    /**
     * Read from the "isEdit" extra, defaulting to false. It decides which buttons initData shows,
     * and it is sent back in the result broadcast as "isEdit" and, inverted, as "isAdd".
     */
    private boolean isEditMode;                                  //是否是编辑模式

    /**
     * Comes from the "data" extra. When it is null, setData shows the default cover and
     * saveOrCommit sends an empty txsg_events_id.
     */
    private TXSGEventsDetailsEntity txsgEventsDetailsEntity;     //从详情页面传过来的数据
    /**
     * The chosen project. It is built in setData from the event's flat project fields, or replaced
     * by the first item of a "txsg_events_project_select" broadcast. Its id is posted as
     * txsg_events_project, and it is handed to the project picker as the current selection.
     */
    private TXSGEventsProjectEntity txsgEventsProjectEntity;                //选择所属项目后的被选中项目

    /**
     * Holds only the storage key, not a full URL; display prefixes it with getQiNiuDamainStr().
     * While it is empty, page-one validation fails, so no page can advance and nothing can be
     * saved.
     */
    String currentViewImgUrl = null;        //封面图片在七牛云中的key


    /**
     *  下面是 每个操作页面标识
     */
    static final int onePage = 1;
    static final int twoPage = 2;
    static final int threePage = 3;

    @Override
    protected void onPreSuperOnCreate() {
        inputFirstJackingPage();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_and_edit_txsgevents);
    }

    @Override
    protected void initView() {
        main                           = (ConstraintLayout)  findViewById(R.id.main);
        topBar                         = (MyTopBar) findViewById(R.id.topBar);

        create_edit_txsg_events_one_page = findViewById(R.id.create_edit_txsg_events_one_page);
        create_edit_txsg_events_two_page = findViewById(R.id.create_edit_txsg_events_two_page);
        create_edit_txsg_events_three_page = findViewById(R.id.create_edit_txsg_events_three_page);

        cover_img                      = (ImageView) findViewById(R.id.cover_img);

        event_name                     = (EditText)  findViewById(R.id.event_name);
        event_theme_name               = (EditText)  findViewById(R.id.event_theme_name);
        event_company_name             = (EditText)  findViewById(R.id.event_company_name);
        event_address_name             = (EditText)  findViewById(R.id.event_address_name);
        event_boss_name                = (EditText)  findViewById(R.id.event_boss_name);

        add_cover_img                  = (TextView)  findViewById(R.id.add_cover_img);
        event_start_time               = (TextView)  findViewById(R.id.event_start_time);
        event_end_time                 = (TextView)  findViewById(R.id.event_end_time);
        event_project_name             = (TextView)  findViewById(R.id.event_project_name);

        event_create_edit_one_next     = (Button)     findViewById(R.id.event_create_edit_one_next);


        events_desc                     = (EditText) findViewById(R.id.events_desc);
        events_sponsors                 = (EditText)  findViewById(R.id.events_sponsors);

        event_create_edit_two_next        = (Button)     findViewById(R.id.event_create_edit_two_next);

        events_rule                     = (EditText) findViewById(R.id.events_rule);
        events_award_rule               = (EditText)  findViewById(R.id.events_award_rule);


        save                           = (Button)     findViewById(R.id.save);
        commit                         = (Button)     findViewById(R.id.commit);

    }

    @Override
    protected void initData() {
        // Reset to page one so that currentPage agrees with the page made visible just below.
        currentPage = CreateAndEditTXSGEventsActivity.onePage;
        topBar.setTitle(getMyIntent().getStringExtra("title"));     //设置标题内容
        isEditMode = getMyIntent().getBooleanExtra("isEdit",false);
        // This is null when the launcher passed no "data" extra, which is the usual add-mode case
        // that setData handles.
        txsgEventsDetailsEntity  = getMyIntent().getParcelableExtra("data");
        setPageShowState(CreateAndEditTXSGEventsActivity.onePage);


        // Visibility by mode and status: add mode shows both buttons; edit mode with save status
        // shows both; edit mode with commit status shows commit only; any other status shows
        // neither. In that last case the form can still be browsed but not sent.
        if(isEditMode){
           if(TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_save ==
                   TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())){
               //如果是编辑模式，且原来状态为保存状态，则：
               //保存、提交 按钮都显示
               save.setVisibility(View.VISIBLE);
           }else {
               //如果是编辑模式，但是原来状态是已提交，待审核等状态，则：
               //保存按钮不显示
               save.setVisibility(View.GONE);
           }

            // The status string is converted again with getEnumsByStr, and commit stays available
            // for both the save status and the commit status.
            if(TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_save ==
                    TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status()) ||
                    TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_commit ==
                            TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())){

                //如果是编辑模式，且原来状态为保存或提交状态，则：
                //提交按钮 都显示
                commit.setVisibility(View.VISIBLE);
            }else {
                //如果是编辑模式，但是原来状态是除了保存或提交状态之外的状态，则：
                //提交按钮不显示
                commit.setVisibility(View.GONE);
            }
        }else {
            //如果是添加模式，则保存、提交按钮都显示
            save.setVisibility(View.VISIBLE);
            commit.setVisibility(View.VISIBLE);
        }
        // Runs after the buttons are set up; it only fills the views and does not change their
        // visibility.
        setData();

    }



    /**
     * This only toggles visibility. Callers must also update currentPage themselves, as the next
     * buttons and onBack do. Any value other than 1, 2 or 3 leaves all three pages unchanged.
     */
    private void setPageShowState(int currentPage){
        switch (currentPage){
            case CreateAndEditTXSGEventsActivity.onePage:
                create_edit_txsg_events_one_page.setVisibility(View.VISIBLE);
                create_edit_txsg_events_two_page.setVisibility(View.GONE);
                create_edit_txsg_events_three_page.setVisibility(View.GONE);
                break;
            case CreateAndEditTXSGEventsActivity.twoPage:
                create_edit_txsg_events_one_page.setVisibility(View.GONE);
                create_edit_txsg_events_two_page.setVisibility(View.VISIBLE);
                create_edit_txsg_events_three_page.setVisibility(View.GONE);
                break;
            case CreateAndEditTXSGEventsActivity.threePage:
                create_edit_txsg_events_one_page.setVisibility(View.GONE);
                create_edit_txsg_events_two_page.setVisibility(View.GONE);
                create_edit_txsg_events_three_page.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    private void setData() {
        // Add mode leaves every text empty and currentViewImgUrl null, so page one stays blocked
        // until a cover upload stores a key.
        if(txsgEventsDetailsEntity == null) {
            GlideUtil.setResourceWithGlide(cover_img,getMyContext(),R.drawable.event_cover_default_450);    //封面图片
            add_cover_img.setText("添加封面");


        }else {
            // Keeping the existing key lets an edit pass the cover check and resend the same cover
            // without choosing a new image.
            currentViewImgUrl = txsgEventsDetailsEntity.getEvents_photo();
            // The displayed URL is the domain string followed by the key; the key alone is what
            // gets posted.
            GlideUtil.setImg(cover_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr()+currentViewImgUrl,R.drawable.banner_default_996_398);    //封面图片
            cover_img.setScaleType(ImageView.ScaleType.FIT_XY); // 以x,y轴方向填充整个ImageView

            event_name.setText(txsgEventsDetailsEntity.getTxsg_events_name()); //活动名称
            event_theme_name.setText(txsgEventsDetailsEntity.getTxsg_events_theme()); //活动主题
            event_company_name.setText(txsgEventsDetailsEntity.getTxsg_events_hostunit()); //主办单位
            event_address_name.setText(txsgEventsDetailsEntity.getTxsg_events_address()); //活动地址
            event_boss_name.setText(txsgEventsDetailsEntity.getTsxg_events_principal());      //负责人
            event_start_time.setText(txsgEventsDetailsEntity.getTxsg_events_start_time());    //开始时间
            event_end_time.setText(txsgEventsDetailsEntity.getTxsg_events_end_time());  //结束时间
            // The project entity is rebuilt only when the event has a project id. Otherwise
            // event_project_name stays blank, and page-one validation asks the user to pick a
            // project.
            if(!StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_project())){
                txsgEventsProjectEntity = new TXSGEventsProjectEntity();
                txsgEventsProjectEntity.setProject_type(txsgEventsDetailsEntity.getProject_type());
                txsgEventsProjectEntity.setProject_name(txsgEventsDetailsEntity.getProject_name());
                txsgEventsProjectEntity.setEvents_project_id(txsgEventsDetailsEntity.getTxsg_events_project());
                // Marked as selected so that the project picker, which receives it in a list, can
                // show it as the current choice.
                txsgEventsProjectEntity.setSelect(true);

                event_project_name.setText(txsgEventsProjectEntity.getProject_name());  //活动所属项目名称
            }

            events_desc.setText(txsgEventsDetailsEntity.getTxsg_events_introduce());    //活动介绍
            events_sponsors.setText(txsgEventsDetailsEntity.getTxsg_events_sponsor());  //赞助单位


            events_rule.setText(txsgEventsDetailsEntity.getTxsg_events_rule());  //活动规则
            events_award_rule.setText(txsgEventsDetailsEntity.getTxsg_events_appraise_reward());    //评比及奖励规则

            // The label switches to "修改封面" once an existing cover is shown, as opposed to "添加封面"
            // in add mode.
            add_cover_img.setText("修改封面");
        }

    }

    @Override
    protected void addLisener() {
        // The picked image comes back through onActivityResult. currentViewImgUrl changes only
        // when onFileUpdateSuccess later receives a key for cover_img.
        add_cover_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击添加封面按钮 如果有封面有封面 则是修改封面
                goToSelectPhoto(1);    //进入图片选择器
            }
        });
        //开始选择时间
        event_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback writes the chosen string straight into the view. That text is
                // exactly what validation checks and what saveOrCommit posts as the start time.
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String str) {
                        event_start_time.setText(str);
                    }
                },event_start_time,main);
            }
        });
        //结束选择时间
        event_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This works the same way as the start time; the text becomes
                // txsg_events_end_time.
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String str) {
                        event_end_time.setText(str);
                    }
                },event_end_time,main);
            }
        });
        //选择活动项目
        event_project_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list holds at most one item, the current project, and only when it has a
                // non-empty id. With no usable selection the picker gets an empty list.
                List<TXSGEventsProjectEntity> mlist = new ArrayList<>();
                if(txsgEventsProjectEntity != null && !StrUtil.isEmpty(txsgEventsProjectEntity.getEvents_project_id()))
                mlist.add(txsgEventsProjectEntity);


                Intent intent = new Intent(getMyContext(),TXSGEventsProjectActivity.class);
                intent.putParcelableArrayListExtra("data", (ArrayList<TXSGEventsProjectEntity>) mlist);
                // The choice does not return through onActivityResult; it arrives as the
                // "txsg_events_project_select" broadcast handled in registerBroadCast.
                myStartActivity(intent);
            }
        });
        event_create_edit_one_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances only when all nine page-one checks pass. Otherwise the first failing
                // field shows a toast and the page stays.
                if(checkOnePageCanGoNext()){
                    setPageShowState(CreateAndEditTXSGEventsActivity.twoPage);
                    currentPage = CreateAndEditTXSGEventsActivity.twoPage;
                }
            }
        });
        event_create_edit_two_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page one is checked again before page two, so a form that could not pass page
                // one can never reach page three.
                if(checkOnePageCanGoNext()){
                    if(checkTwoPageCanGoNext()){
                        setPageShowState(CreateAndEditTXSGEventsActivity.threePage);
                        currentPage = CreateAndEditTXSGEventsActivity.threePage;

                    }
                }

            }
        });
        // Save sends type "1" and commit sends type "2". Both re-run all three page checks in
        // order and stop at the first toast.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkOnePageCanGoNext()){
                    if(checkTwoPageCanGoNext()){
                        if(checkThreePageCanGoNext()){
                            saveOrCommit("1");
                        }
                    }
                }
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkOnePageCanGoNext()){
                    if(checkTwoPageCanGoNext()){
                        if(checkThreePageCanGoNext()){
                            saveOrCommit("2");
                        }
                    }
                }
            }
        });
    }

    /**
     * 检查第一页是否可以走下一步
     * @return 第一页必填项都已填写时返回true
     */
    private boolean checkOnePageCanGoNext() {
        // Fields are checked top to bottom and only the first empty one is reported. For example,
        // with no cover key and no name, only the cover message shows. The cover check uses the
        // uploaded key, not the image view, so in add mode a picked image still fails here until
        // its key arrives.
        if(StrUtil.isEmpty(currentViewImgUrl)){
            showToastShortTime("请选添加封面图片");
        }else if(StrUtil.isEmpty(event_name.getText().toString().trim())){
            showToastShortTime("请输入活动名称");
        }else if(StrUtil.isEmpty(event_theme_name.getText().toString().trim())){
            showToastShortTime("请输入活动主题");
        }else if(StrUtil.isEmpty(event_start_time.getText().toString().trim())){
            showToastShortTime("请选择开始时间");
        }else if(StrUtil.isEmpty(event_end_time.getText().toString().trim())){
            showToastShortTime("请选择结束时间");
        }else if(StrUtil.isEmpty(event_project_name.getText().toString().trim())){
            showToastShortTime("请选择活动项目");
        }else if(StrUtil.isEmpty(event_company_name.getText().toString().trim())){
            showToastShortTime("请输入主办单位");
        }else if(StrUtil.isEmpty(event_address_name.getText().toString().trim())){
            showToastShortTime("请输入活动地址");
        }else if(StrUtil.isEmpty(event_boss_name.getText().toString().trim())){
            showToastShortTime("请输入负责人信息");
        }else {
            return true;
        }
        // Reached only after one of the branches above has shown its toast.
        return false;
    }

    /**
     * 检查第二页是否可以走下一步
     * @return 第二页必填项都已填写时返回true
     */
    private boolean checkTwoPageCanGoNext() {
        if(StrUtil.isEmpty(events_desc.getText().toString().trim())){
            showToastShortTime("请输入活动介绍");
        }else if(StrUtil.isEmpty(events_sponsors.getText().toString().trim())){
            showToastShortTime("请输入赞助单位");
        }else {
            return true;
        }
        return false;
    }

    /**
     * 检查第三页是否可以走下一步
     * @return 第三页必填项都已填写时返回true
     */
    private boolean checkThreePageCanGoNext() {
        if(StrUtil.isEmpty(events_rule.getText().toString().trim())){
            showToastShortTime("请输入活动规则");
        }else if(StrUtil.isEmpty(events_award_rule.getText().toString().trim())){
            showToastShortTime("请输入评比及奖励规则");
        }else {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The system back key is routed through the same page-stepping logic instead of closing
        // the activity straight away.
        onBack();
    }

    private void onBack() {
        // Back moves page three to two and page two to one. On page one, or for an unknown value,
        // it finishes the activity.
        switch (currentPage){
            case CreateAndEditTXSGEventsActivity.onePage:
                myFinish();
                break;
            case CreateAndEditTXSGEventsActivity.twoPage:
                setPageShowState(CreateAndEditTXSGEventsActivity.onePage);
                currentPage = CreateAndEditTXSGEventsActivity.onePage;
                break;
            case CreateAndEditTXSGEventsActivity.threePage:
                setPageShowState(CreateAndEditTXSGEventsActivity.twoPage);
                currentPage = CreateAndEditTXSGEventsActivity.twoPage;
                break;
            default:
                myFinish();
                break;
        }
    }

    /**
     * 本地图片上传到七牛云成功后的回调
     *
     * @param dataKey 七牛云返回的图片key
     * @param viewGroup 显示该图片的控件
     */
    @Override
    public void onFileUpdateSuccess(String dataKey,View viewGroup){
        // Only an upload for cover_img stores its key; results for any other view id are ignored.
        switch (viewGroup.getId()){
            case R.id.cover_img:
                currentViewImgUrl=dataKey;
                break;

        }
    }


    /**
     * 处理图片选择器返回的结果，显示所选封面图片并上传到七牛云
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, leaving the current cover and key as they were.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:   //图片选择器的请求码
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked item is used, through its compressed path, with the
                    // wide banner drawable as the placeholder.
                    if(selectList !=null && selectList.size()>0){
                        setViewImgAndUpdateImgToQiNiu(currentViewImgUrl,selectList.get(0).getCompressPath(),cover_img,null,R.drawable.banner_default_996_398);
                    }
                    break;

            }
        }
    }




    /**
     * Type "1" saves and "2" commits, which is why the progress text is chosen from the type. The
     * request is sent only when userIsNull(true) returns false. Create and update share one
     * endpoint and differ only in txsg_events_id, which is empty when no event was passed in.
     */
    public void saveOrCommit(String type) {
        if(!userIsNull(true)){
            MyRequest request = new MyRequest("https://www.service.example/appTxsgEvents/insertTxsgEvents",HttpMethod.POST,CreateAndEditTXSGEventsActivity.this );

            request.setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("操作失败")
                    .setProgressMsg("1".equals(type)?"保存中..":"提交中..")
                    .addStringParameter("sys_account_id",getUserID())
                    .addStringParameter("events_photo",currentViewImgUrl)
                    .addStringParameter("txsg_events_name",event_name.getText().toString().trim())//活动名称
                    .addStringParameter("txsg_events_theme",event_theme_name.getText().toString().trim())//活动主题
                    .addStringParameter("txsg_events_project",txsgEventsProjectEntity.getEvents_project_id()) //活动项目id

                    .addStringParameter("txsg_events_hostunit",event_company_name.getText().toString().trim())//主办单位
                    .addStringParameter("txsg_events_address",event_address_name.getText().toString().trim())//活动地址
                    .addStringParameter("tsxg_events_principal",event_boss_name.getText().toString().trim())//负责人
                    .addStringParameter("txsg_events_introduce",events_desc.getText().toString().trim())//活动介绍
                    .addStringParameter("txsg_events_sponsor",events_sponsors.getText().toString().trim())//活动赞助单位
                    .addStringParameter("txsg_events_rule",events_rule.getText().toString().trim())//活动规则
                    .addStringParameter("txsg_events_appraise_reward",events_award_rule.getText().toString().trim())//评比及奖励规则

                    .addStringParameter("txsg_events_start_time",event_start_time.getText().toString().trim())//开始时间
                    .addStringParameter("txsg_events_end_time",event_end_time.getText().toString().trim())//结束时间
                    .addStringParameter("txsg_events_id",txsgEventsDetailsEntity == null?"":txsgEventsDetailsEntity.getTxsg_events_id())
                    .addStringParameter("type",type)


                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The server message is shown whatever the result flag, so both
                            // failure and success messages reach the user.
                            ServerResultEntity entity = JSON.parseObject(result,ServerResultEntity.class);
                            showToastShortTime(entity.getMessage());
                            if(entity.isResult()) {
                                TXSGEventsDetailsEntity t = JSON.parseObject(entity.getData(), TXSGEventsDetailsEntity.class);
                                // A success without parsable data or without an event id ends here
                                // silently, and the activity stays open.
                                if (t == null || StrUtil.isEmpty(t.getTxsg_events_id())) return;
                                // The result is broadcast and the activity closed only when the
                                // launching intent carried a non-empty "type" extra. Without it, a
                                // successful save leaves the form open.
                                if (!StrUtil.isEmpty(getMyIntent().getStringExtra("type"))) {
                                    Intent intent = new Intent();
                                    intent.putExtra("data", t);
                                    intent.putExtra("isEdit", isEditMode);
                                    intent.putExtra("isAdd", !isEditMode);
                                    intent.putExtra("type", getMyIntent().getStringExtra("type"));
                                    // Receivers filtering on "txsg_events_broadcast_intentfilter"
                                    // get the saved event, both mode flags and the original "type"
                                    // value.
                                    intent.setAction("txsg_events_broadcast_intentfilter");
                                    sendMyBroadCast(intent);
                                    myFinish();
                                }
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }

    @Override
    protected void registerBroadCast() {
        // Listens only for the project selection sent back by TXSGEventsProjectActivity.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("txsg_events_project_select");  //天下善哥 活动项目 选择后的刷新
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if(intent.getAction().equals("txsg_events_project_select")){
                    ArrayList<TXSGEventsProjectEntity> TXSGMlist = intent.getParcelableArrayListExtra("data");
                    // Only the first item is taken. A null or empty list keeps the previous
                    // project and its displayed name.
                    if(TXSGMlist != null && TXSGMlist.size() > 0){
                        txsgEventsProjectEntity =  TXSGMlist.get(0);
                        event_project_name.setText(txsgEventsProjectEntity.getProject_name());
                    }

                }
            }
        },mIntentFilter);
    }






}
