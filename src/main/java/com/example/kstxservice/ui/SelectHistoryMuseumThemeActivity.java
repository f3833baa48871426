/*
 * Lets the user pick a background template for the history museum entity passed in the intent,
 * previewing the chosen cover as the full-screen background. initData builds the list with an
 * "add" placeholder at index 0. executeMoreMethod then calls getData, which appends the server's
 * templates and preselects one through setFirstSelectEntity. VIP users can tap the placeholder to
 * pick a photo; once the inherited upload succeeds, onFileUpdateSuccess calls commitTemplate,
 * which inserts the new template at index 1. currentSelectPotion is the shared selection index,
 * and setBackGroudImg copies the selected template into historyMuseumEntity, which Save
 * broadcasts.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.SelectHistoryMuseumPanelsThemeRecyViewAdapter;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumThemeEntity;
import com.example.kstxservice.entity.MyDialogEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class SelectHistoryMuseumThemeActivity extends BaseAppCompatActivity {
    private PullLoadMoreRecyclerView recyclerView;
    private MyTopBar topBar;
    private SelectHistoryMuseumPanelsThemeRecyViewAdapter adapter;

    private List<HistoryMuseumThemeEntity> list;
    /**
     * Index into list of the selected template, or -1 when nothing is selected; index 0 is always
     * the add placeholder, so real templates start at 1.
     */
    private int currentSelectPotion = -1;
    private ImageView bg_img;
    private HistoryMuseumEntity historyMuseumEntity;

    /**
     * Crop ratio handed to the photo picker in initData, giving a 9:16 portrait crop that matches
     * the 1080x1920 default background.
     */
    public int aspect_ratio_x = 9;//长宽比
    public int aspect_ratio_y = 16;//长宽比


    @Override
    protected void setView() {
        setContentView(R.layout.activity_select_history_museum_theme);
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        topBar = findViewById(R.id.topBar);
        bg_img = findViewById(R.id.bg_img);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        topBar.setTitle("选择史馆模板");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightLayoutClick() {
                // Saving needs both the entity from the intent and a current selection.
                if (historyMuseumEntity != null && currentSelectPotion >= 0) {
                    // VIP-only templates block a non-VIP user from saving and offer the upgrade
                    // dialog instead.
                    if (list.get(currentSelectPotion).isVipUse() && !getUser_2().isVIP()) {
                        showOpenVipDialog();
                    } else {
                        // The broadcast action comes from the caller's "BroadcastReceiver" extra,
                        // and the entity already carries the chosen template id and cover because
                        // setBackGroudImg wrote them into it.
                        sendMyBroadCastWithDateByRefresh(historyMuseumEntity, getMyIntent().getStringExtra("BroadcastReceiver"));
                        myFinish();
                    }
                } else {
                    showToastShortTime("未选择模板");
                }
            }
        });
        historyMuseumEntity = intent.getParcelableExtra("data");
        list = new ArrayList<>();
        // Placeholder entry flagged as the add button; it stays at position 0, ahead of every
        // fetched or uploaded template.
        HistoryMuseumThemeEntity entity = new HistoryMuseumThemeEntity();
        entity.setAddBtn(true);
        list.add(entity);

        initAdapter();
        setBackGroudImg();


        setAspect_ratio_x(aspect_ratio_x);
        setAspect_ratio_y(aspect_ratio_y);
        // Picker settings consumed by the base class: crop to the ratio above and compress at
        // quality 70.
        setNeedCrop(true);
        setCompressQuality(70);

    }

    /**
     * Chooses the initial selection after templates load: with no stored template id the first
     * real template (index 1) is picked; otherwise the template whose id matches, and if none
     * matches nothing is selected. getData calls this only after appending at least one item, so
     * index 1 exists.
     */
    private void setFirstSelectEntity() {
        if (StrUtil.isEmpty(historyMuseumEntity.getTemplate_id())) {
            list.get(1).setSelect(true);
            currentSelectPotion = 1;
            setBackGroudImg();
        } else {
            if (historyMuseumEntity != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (historyMuseumEntity.getTemplate_id().equals(list.get(i).getTemplate_id())) {
                        list.get(i).setSelect(true);
                        currentSelectPotion = i;
                        setBackGroudImg();
                        return;
                    }
                }
            }
        }
    }

    private void initAdapter() {
        // Horizontal strip with pull and push refresh turned off; the load listeners simply end
        // any load state at once.
        recyclerView.setLinearLayoutHorizontal();
        recyclerView.setPushRefreshEnable(false);
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                recyclerView.setPullLoadMoreCompleted();
            }
        });
        adapter = new SelectHistoryMuseumPanelsThemeRecyViewAdapter(this, list);
        adapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // Tapping the add cell opens the photo picker for one image, but only for VIP
                // users; any other cell becomes the new selection.
                if (list.get(position).isAddBtn()) {
                    if (getUser_2().isVIP()) {
                        goToSelectPhoto(1);
                    } else {
                        showOpenVipDialog();
                    }
                } else {
                    setSeletct(list.get(position), false);
                }
            }
        });

        recyclerView.setAdapter(adapter);


    }

    /**
     * Upgrade prompt whose right button opens BuyVipActivity; the left button only cancels.
     */
    private void showOpenVipDialog() {
        MyDialogEntity entity = new MyDialogEntity();
        entity.setContent("该功能为会员专享，开通会员即可享受会员特权");
        entity.setRightStr("开通");
        entity.setRightColor(0xFFF54343);
        entity.setRightCallback(new DialogCallBackAbstract() {
            @Override
            public void onClickRightStr(AlertDialog dialog, View rightTV) {
                myStartActivity(BuyVipActivity.class);
            }
        });
        entity.setLeftStr("取消");
        entity.setLeftStrCorlor(0xFF666666);
        ConnectSetDialog.showCustom(getMyActivity(), entity);
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }

    private void getData() {
        // userIsNull(true) ends the request early when there is no logged-in user.
        if (userIsNull(true)) {
            return;
        }
        MyRequest request = new MyRequest("http://api.example/appUserOfficialHistory/selectHistoryTemplateList", HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", getUserID()).execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                // Templates are appended only when the call succeeds with a non-empty list; every
                // other outcome falls through to the error toast.
                if (serverResultEntity.isResult()) {
                    List<HistoryMuseumThemeEntity> list1 = JSON.parseArray(serverResultEntity.getData(), HistoryMuseumThemeEntity.class);
                    if (list1 != null && list1.size() > 0) {
                        list.addAll(list1);
                        setFirstSelectEntity();
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                showToastShortTime("数据有误，无法加载");
            }
        });
    }

    private void commitTemplate(String cover_path) {
        if (userIsNull(true)) {
            return;
        }
        MyRequest request = new MyRequest("http://api.example/appUserOfficialHistory/insertHistoryTemplate", HttpMethod.POST, getMyActivity());
        // The uploaded file key is sent as both the thumbnail and the full cover path.
        request.setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("thumb_cover_path", cover_path).addStringParameter("cover_path", cover_path)
                .addStringParameter("sys_account_id", getUserID()).execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                showToastShortTime(serverResultEntity.getMessage());
                // The server message is always toasted, but a template is selected only when the
                // response succeeds and holds an entity with a template id.
                if (serverResultEntity.isResult()) {
                    HistoryMuseumThemeEntity entity = JSON.parseObject(serverResultEntity.getData(), HistoryMuseumThemeEntity.class);
                    if (entity != null && !StrUtil.isEmpty(entity.getTemplate_id())) {
                        setSeletct(entity, true);
                    }
                }

            }
        });
    }

    /**
     * Clears the old selection, then either selects an entity already in the list (found by
     * indexOf) or inserts a new one at index 1. For example, with index 3 selected, the insert
     * clears 3, shifts that item to 4, and sets currentSelectPotion to 1.
     */
    private void setSeletct(HistoryMuseumThemeEntity entity, boolean addToFont) {
        if (currentSelectPotion >= 0) {
            list.get(currentSelectPotion).setSelect(false);
            adapter.notifyItemChanged(currentSelectPotion);
        }
        if (!addToFont) {

            currentSelectPotion = list.indexOf(entity);
            entity.setSelect(true);
            adapter.notifyItemChanged(currentSelectPotion);
        }
        if (addToFont) {
            entity.setSelect(true);
            list.add(1, entity);
            adapter.notifyItemInserted(1);
            // Rebinds the inserted cell at position 1 so it draws in its selected state.
            adapter.notifyItemRangeChanged(1, 1);
            currentSelectPotion = 1;
        }
        setBackGroudImg();
    }

    /**
     * Writes the selected template's id and cover path into historyMuseumEntity, which is what
     * Save sends back. It then loads the preview from the storage domain plus the cover path, with
     * a default image as the placeholder.
     */
    private void setBackGroudImg() {
        if (currentSelectPotion >= 0) {
            historyMuseumEntity.setTemplate_id(list.get(currentSelectPotion).getTemplate_id());
            historyMuseumEntity.setCover_path(list.get(currentSelectPotion).getCover_path());
            GlideUtil.setImg(bg_img, getMyContext(), getQiNiuDomain() + historyMuseumEntity.getCover_path(), R.drawable.photo_default_1080_1920);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picker results are handled. The first chosen image's compressed path
        // goes to the inherited upload helper, and commitTemplate follows once the upload
        // succeeds.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST://从相册选择图片
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        setViewImgAndUpdateImgToQiNiu(null, selectList.get(0).getCompressPath(), null, null, R.drawable.photo_default_1080_1920);
                    }
                    break;
            }
        }
    }

    @Override
    public void onFileUpdateSuccess(String key, View view) {
        commitTemplate(key);
    }
}
