/*
 * Lets the user pick photos, choose high-definition or original-image mode, write a caption and a
 * shooting date, and then adds the photos to an album on the server. initData opens the picker at
 * once, and onActivityResult appends the chosen images to pickPhotoList, which the grid adapter
 * also renders. pickPhotoList always ends in an empty LocalMediaQiNiu that acts as the grid's add
 * cell. The save button runs goUpdateImg, which uploads every image through the inherited
 * updateListImgToQiNiuByThread. onFileListUpdateSuccess then calls goAdd, which posts the uploaded
 * paths and metadata and broadcasts refreshes according to the intent flags read at start.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.PhotoImgAddGridViewAdapter;
import com.example.kstxservice.constans.MyColorConstans;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.entity.MyDialogEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.interfaces.GridviewAddViewImgI;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class AddPhotoActivity extends BaseAppCompatActivity {

    /**
     * Built over pickPhotoList itself, so every add or remove on that list must be followed by
     * notifyDataSetChanged for the grid to match.
     */
    public PhotoImgAddGridViewAdapter photoImgAddGridViewAdapter;
    /**
     * Set in onActivityResult to the number of real photos (list size before the placeholder is
     * re-appended); add() subtracts it from totalPhotoCanPick to size the next pick.
     */
    public int photoPickNum = 0; //已经添加的图片数目
    /**
     * With Integer.MAX_VALUE the add callback always has room; with a limit of 9 and 3 already
     * picked, the picker would be opened for 6.
     */
    public int totalPhotoCanPick = Integer.MAX_VALUE; //总共可以拾取的图片数目
    private ImageView title_high_definition_iv, master_map_iv;
    private TextView title_high_definition, title_master_map;//可以在高清和原图中间转换
    /**
     * Read from the launching intent; when true the date and caption are prefilled from
     * historyMuseumPanelsEntity, and after a successful save the activity finishes without the
     * content broadcast.
     */
    private boolean is_history_museum_select;
    /**
     * When true, a successful save sends only the events-works broadcast and finishes, skipping
     * the album broadcasts.
     */
    private boolean is_txsg_events_add;
    /**
     * Only read when is_history_museum_select is true, so callers setting that flag must also pass
     * this parcelable or initData fails on a null.
     */
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;
    private LinearLayout main;
    private MyTopBar topBar;
    private EditText desc;
    public MyGridView myGridView;
    private RelativeLayout shoot_photo_time_rl;
    private TextView choose_shoot_photo_time_tv;//拍摄时间
    /**
     * Sent as galary_id, naming the album the new items go into.
     */
    public String galary_id;
    /**
     * Taken from the "insert_id" extra and sent unchanged as galary_item_id.
     */
    private String needInsertCurrentId;
    /**
     * Starts with one empty entry whose path is empty; the adapter shows it as the add cell, and
     * goUpdateImg and goAdd treat an empty path on the first entry as "no photos yet".
     */
    private List<LocalMediaQiNiu> pickPhotoList = new ArrayList<>();
    /**
     * Only becomes true for VIP users through the original-image toggle; passed to the upload call
     * to pick original versus high-definition output.
     */
    private boolean isMasterMapMode = false;//原图模式


    @Override
    protected void setView() {
        setContentView(R.layout.activity_add_photo);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        desc = findViewById(R.id.desc);
        myGridView = findViewById(R.id.img_gridView);
        shoot_photo_time_rl = findViewById(R.id.shoot_photo_time_rl);
        main = findViewById(R.id.main);
        choose_shoot_photo_time_tv = findViewById(R.id.choose_shoot_photo_time_tv);
        title_high_definition_iv = findViewById(R.id.title_high_definition_iv);
        master_map_iv = findViewById(R.id.master_map_iv);
        title_high_definition = findViewById(R.id.title_high_definition);
        title_master_map = findViewById(R.id.title_master_map);
    }

    @Override
    protected void initData() {
        // The high-definition check mark is shown by default, matching isMasterMapMode starting
        // false.
        title_high_definition_iv.setVisibility(View.VISIBLE);//初始设置为高清状态
        title_high_definition_iv.setImageResource(R.drawable.check_red_60_60);
        master_map_iv.setVisibility(View.GONE);

        is_history_museum_select = getIntent().getBooleanExtra("is_history_museum_select", false);
        is_txsg_events_add = getIntent().getBooleanExtra("is_txsg_events_add_works", false);
        historyMuseumPanelsEntity = getIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
        galary_id = getIntent().getStringExtra("galary_id");
        needInsertCurrentId = getMyIntent().getStringExtra("insert_id");
        topBar.setTitle("上传图片");
        topBar.setRightTitleStr("保存");
        // Left button closes the screen; right button ("保存") starts the upload-then-save chain in
        // goUpdateImg.
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(AddPhotoActivity.this, true);
            }

            @Override
            public void rightLayoutClick() {
                goUpdateImg();
            }
        });

        // The placeholder must exist before the adapter is created so the grid shows an add cell
        // even before anything is picked.
        pickPhotoList.add(new LocalMediaQiNiu());
        photoImgAddGridViewAdapter = new PhotoImgAddGridViewAdapter(this, pickPhotoList);
        photoImgAddGridViewAdapter.setGridviewAddViewImgI(new GridviewAddViewImgI() {
            @Override
            public void add() {
                // Remaining capacity: the picker is only opened when at least one more photo fits;
                // otherwise a toast reports the limit.
                int currentPickNum = totalPhotoCanPick - photoPickNum;
                if (currentPickNum <= 0) {
                    MyToast.makeText(AddPhotoActivity.this, "每次添加相册内容最大上传" + totalPhotoCanPick + "张图片", Toast.LENGTH_SHORT);
                } else {
                    goToSelectPhoto(currentPickNum);
                }
            }

            @Override
            public void delete(LocalMediaQiNiu localMediaQiNiu) {
                // Removal relies on object identity of the entry the adapter hands back; the
                // placeholder at the end is kept.
                pickPhotoList.remove(localMediaQiNiu);
                photoImgAddGridViewAdapter.notifyDataSetChanged();
            }
        });
        myGridView.setAdapter(photoImgAddGridViewAdapter);//给GridView设置适配器


        if (is_history_museum_select) {
            // An empty event time falls back to today's date, so the date field is never left
            // blank.
            choose_shoot_photo_time_tv.setText(StrUtil.isEmpty(historyMuseumPanelsEntity.getEvent_time()) ? DateUtils.getNewDateOfYearMD() : historyMuseumPanelsEntity.getEvent_time());
            desc.setText(historyMuseumPanelsEntity.getEvent_name());
        } else {
            choose_shoot_photo_time_tv.setText(DateUtils.getNewDateOfYearMD());
        }
        // Opening the picker right away means the result arrives in onActivityResult, which
        // expects the placeholder added above to already be in the list.
        goToSelectPhoto(totalPhotoCanPick);//前往选择相片
    }

    @Override
    protected void addLisener() {

        // Switching back to high definition needs no checks; it just flips the marks and clears
        // the mode flag.
        title_high_definition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title_high_definition_iv.setVisibility(View.VISIBLE);
                title_high_definition_iv.setImageResource(R.drawable.check_red_60_60);
                master_map_iv.setVisibility(View.GONE);
                isMasterMapMode = false;
            }
        });
        title_master_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // userIsNull(true) guards against a missing user; non-VIP users get a dialog
                // leading to BuyVipActivity and the mode stays unchanged.
                if (!userIsNull(true)) {
                    if (!getUser_2().isVIP()) {
                        //弹窗跳会员界面
                        MyDialogEntity dialogEntity = new MyDialogEntity();
                        dialogEntity.setContent("原图需要开通VIP才可以试用");
                        dialogEntity.setLeftStr("取消");
                        dialogEntity.setLeftStrCorlor(MyColorConstans.BLACK_FF666666);
                        dialogEntity.setRightStr("开通VIP");
                        dialogEntity.setRightColor(MyColorConstans.RED_FFF54343);
                        dialogEntity.setRightCallback(new DialogCallBackAbstract() {
                            @Override
                            public void onClickRightStr(AlertDialog alertDialog, View view) {
                                myStartActivity(BuyVipActivity.class);
                            }
                        });
                        ConnectSetDialog.showCustom(getMyActivity(), dialogEntity);
                    } else {
                        master_map_iv.setVisibility(View.VISIBLE);
                        master_map_iv.setImageResource(R.drawable.check_red_60_60);
                        title_high_definition_iv.setVisibility(View.GONE);
                        isMasterMapMode = true;
                    }
                }
            }
        });


        // Caps the caption at 230 characters by trimming input as soon as the text grows past that
        // length.
        desc.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = desc.getSelectionStart();
                selectionEnd = desc.getSelectionEnd();
                if (temp.length() > 230) {
                    MyToast.makeText(AddPhotoActivity.this, "只能输入230个字", Toast.LENGTH_SHORT);
                    // Deletes from one before the selection start to the selection end, which with
                    // a plain cursor removes the character just typed, e.g. typing the 231st
                    // character at position 231 deletes range 230 to 231.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // Re-setting the text fires this watcher again, but the length is then 230 so
                    // the branch does not repeat.
                    desc.setText(s);
                    desc.setSelection(tempSelection);//恢复光标位置
                }
            }
        });
        shoot_photo_time_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date picker writes the chosen string straight into the time text view, which
                // goAdd later sends as photo_time; the keyboard is hidden so it does not cover the
                // picker.
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String str) {
                        choose_shoot_photo_time_tv.setText(str);
                    }
                }, choose_shoot_photo_time_tv, findViewById(R.id.main));
                ScreenUtil.hintKbTwo(getMyActivity());
            }
        });
    }

    /**
     * Joins the non-empty getQiNiuSize values of all entries with commas, skipping the placeholder
     * and any entry without a value; e.g. "1024" and "2048" give "1024,2048", and null is returned
     * when none are set.
     */
    public String getPickListPhotoSize() {
        String imgSaceSize = null;
        if (pickPhotoList != null && pickPhotoList.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            String imgSize;
            for (int i = 0; i < pickPhotoList.size(); i++) {
                imgSize = pickPhotoList.get(i).getQiNiuSize();
                if (!StrUtil.isEmpty(imgSize)) {
                    stringBuffer.append(imgSize).append(",");
                }
            }
            // Drops the trailing comma left by the loop; the length check avoids deleting from an
            // empty buffer.
            if (stringBuffer.length() != 0) {
                imgSaceSize = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString().trim();
            }
        }
        return imgSaceSize;
    }

    private void goUpdateImg() {
        // Only the placeholder in the list means its first entry has an empty path, so saving is
        // refused before any upload starts.
        if (pickPhotoList == null || pickPhotoList.size() <= 0 || StrUtil.isEmpty(pickPhotoList.get(0).getPath())) {
            MyToast.makeText(this, "请添加图片", Toast.LENGTH_SHORT);
            return;
        }
        //上传所有图片到七牛
        if (!userIsNull(true)) {
            // Watermark on/off and its text ("@" plus nickname) are set before the upload so the
            // upload can apply them.
            setNeedWarterMark(getUser_2().isWaterMark());
            setWaterMarkString(getWaterMarkStrprefix("@" + getUserNickName(false)));
            // Uploads the whole list starting at index 0 with the current original-image flag; the
            // request to the album endpoint is only sent later from onFileListUpdateSuccess.
            updateListImgToQiNiuByThread(null, true, pickPhotoList, 0,isMasterMapMode,false);
        }
    }

    @Override
    public void onFileListUpdateSuccess(List<LocalMediaQiNiu> files) {
        goAdd();
    }

    public void goAdd() {
        // Same guard as goUpdateImg, repeated because goAdd is public and can be reached directly.
        if (pickPhotoList == null || pickPhotoList.size() <= 0 || StrUtil.isEmpty(pickPhotoList.get(0).getPath())) {
            MyToast.makeText(this, "请添加图片", Toast.LENGTH_SHORT);
            return;
        }
        // Null when no entry received a server path, for example if nothing was uploaded, which is
        // treated as having no images.
        String qiNiuPaths = listToStringWithFlagSortEntity(pickPhotoList);//服务器的路径
        if (StrUtil.isEmpty(qiNiuPaths)) {
            MyToast.makeText(this, "请添加图片", Toast.LENGTH_SHORT);
            return;
        }

        // All metadata goes in one POST: user id, comma-joined paths, caption, album id, insert
        // id, comma-joined sizes and shooting date.
        MyRequest request = new MyRequest("https://www.photoservice.example/appusergalary/insertGalaryItem", HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true);
        request.setOtherErrorShowMsg("添加图片失败");
        request.setProgressMsg("添加图片内容中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("galary_item_content", qiNiuPaths)
                .addStringParameter("galary_item_title", desc.getText().toString())
                .addStringParameter("galary_id", galary_id)
                .addStringParameter("galary_item_id", needInsertCurrentId)
                .addStringParameter("img_size", getPickListPhotoSize())
                .addStringParameter("photo_time", choose_shoot_photo_time_tv.getText().toString())//图片的拍摄时间
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String res) {
                        // The message is always shown; on "result" true, "data" holds the new
                        // items under "galaryItem" and the updated album under "galary".
                        JSONObject resultJson = JSON.parseObject(res);
                        MyToast.makeText(AddPhotoActivity.this, resultJson.getString("message"), Toast.LENGTH_SHORT);
                        if (resultJson.getBoolean("result")) {
                            JSONObject objectData = JSON.parseObject(resultJson.getString("data"));
                            List<AlbumEntity> albumEntity_Data = JSON.parseArray(objectData.getString("galaryItem"), AlbumEntity.class);
                            PhotosHistorieseEntity galaryEntity = JSON
                                    .parseObject(objectData.getString("galary"),
                                            PhotosHistorieseEntity.class);
                            // Event-works screens get their own broadcast and the screen closes;
                            // the album broadcasts below are not sent in that case.
                            if (is_txsg_events_add) {
                                //发送广播刷新活动作品
                                Intent intent = new Intent();
                                intent.putExtra("isEdit", true);
                                intent.setAction("txsg_events_add_works_broadcast_intentfilter");
                                intent.putExtra("data", galaryEntity);
                                sendMyBroadCast(intent);
                                myFinish();
                            } else {
                                //发送广播刷新相册
                                Intent intent = new Intent();
                                intent.putExtra("isEdit", true);
                                intent.setAction("photo_broadcast_intentfilter");
                                intent.putExtra("data", galaryEntity);
                                sendMyBroadCast(intent);

                                // History-museum callers only need the album refresh, so the
                                // screen closes before the content broadcast and page jump.
                                if (is_history_museum_select) {
                                    myFinish();
                                } else {
                                    //发送刷新选定内容广播
                                    Intent storyContentIntent = new Intent();
                                    storyContentIntent.putExtra("isAdd", true);
                                    // Tags the broadcast with this class's simple name so
                                    // receivers can tell where the added items came from.
                                    storyContentIntent.putExtra("Action_page", getClass().getSimpleName());
                                    storyContentIntent.setAction("photo_content_broadcast_intentfilter");
                                    storyContentIntent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>)
                                            albumEntity_Data);
                                    sendBroadcast(storyContentIntent);

                                    //跳转到内容页面进行多次添加
                                    if (getIntent().getBooleanExtra("isAdd", false)) {
                                        Intent intent_sub = new Intent(AddPhotoActivity.this,
                                                MyPhotoRecyContentActivity.class);
                                        intent_sub.putExtra("title", galaryEntity.getGalary_title());
                                        intent_sub.putExtra("PhotosHistorieseEntity", galaryEntity);
                                        intent_sub.putExtra("ispublic", false);
                                        startActivity(intent_sub);
                                    }
                                    myFinish();
                                }
                            }
                        } else {
                            // On failure only errcode "1" (out of space) gets handling: a toast
                            // and a jump to BuySapceActivity; other codes just leave the server
                            // message shown above.
                            JSONObject jsonObject = JSONObject.parseObject(resultJson.getString("data"));
                            String errCode = jsonObject.getString("errcode");
                            if ("1".equals(errCode)) {//空间不足
                                MyToast.makeText(AddPhotoActivity.this, "空间不足，请先购买空间", Toast.LENGTH_SHORT);
                                ScreenUtil.startActivity(AddPhotoActivity.this, BuySapceActivity.class,
                                        false, false);
                            }
                        }
                    }
                });
    }

    //合并路径为字符串
    public static String listToStringWithFlagSortEntity(List<LocalMediaQiNiu> list) {
        // Same comma-joining as getPickListPhotoSize but over getQiNiuPath; e.g. paths "a" and "b"
        // give "a,b", entries without a path (the placeholder) are skipped, and null comes back
        // for an empty or null list.
        String imgUrl = null;
        if (list != null && list.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (LocalMediaQiNiu entity : list) {
                if (!StrUtil.isEmpty(entity.getQiNiuPath())) {
                    stringBuffer.append(entity.getQiNiuPath()).append(",");
                }
            }
            if (stringBuffer.length() != 0) {
                imgUrl = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString().trim();//有，就删除最后面的逗号
            }
        }
        return imgUrl;
    }

    /**
     * Handles the picker result: rebuilds the tail of pickPhotoList so the new photos come before
     * a fresh placeholder, e.g. [A, placeholder] plus two picks becomes [A, B, C, placeholder]
     * with photoPickNum 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    if (list != null && list.size() > 0) {
                        // The trailing placeholder is removed first so the new photos are not
                        // placed after the add cell; it is re-added once the loop ends.
                        if (StrUtil.isEmpty(pickPhotoList.get(pickPhotoList.size() - 1).getPath())) {
                            pickPhotoList.remove(pickPhotoList.size() - 1);
                        }
                        for (int i = 0; i < list.size(); i++) {
                            LocalMedia localMedia = list.get(i);
                            LocalMediaQiNiu localMediaQiNiu = new LocalMediaQiNiu();
                            // Only the original, compressed and cropped paths are copied; server
                            // path and size stay empty until the upload fills them.
                            localMediaQiNiu.setPath(localMedia.getPath());
                            localMediaQiNiu.setCompressPath(localMedia.getCompressPath());
                            localMediaQiNiu.setCutPath(localMedia.getCutPath());
                            pickPhotoList.add(localMediaQiNiu);
                        }
                        photoPickNum = pickPhotoList.size();
                        pickPhotoList.add(new LocalMediaQiNiu());
                        photoImgAddGridViewAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
