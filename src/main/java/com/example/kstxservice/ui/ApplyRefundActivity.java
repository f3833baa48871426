/*
 * Collects a refund request for one product order: it shows the order passed in through the
 * intent, lets the user pick a reason, write a description and attach photos, then sends the
 * request. Data flows from the intent into the views in initData, and from the photo picker into
 * pickPhotoList through onActivityResult. Submitting runs checkData, hands pickPhotoList to the
 * inherited upload method, and goRefund posts the joined uploaded paths once
 * onFileListUpdateSuccess fires. pickPhotoList is shared with the grid adapter and keeps one empty
 * entry at its end that the grid shows as the add icon.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.PhotoImgAddGridViewAdapter;
import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.entity.ProductOrderEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.GridviewAddViewImgI;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.MyGridView;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class ApplyRefundActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ImageView product_cover;//产品封面
    private ImageView refund_reason_select;
    private TextView product_name;//产品名字
    private TextView single_price;//单价
    private TextView buy_num;//购买的数量
    private TextView refund_reason;//退款原因
    private TextView refund_money;//退款金额
    private TextView refund_notifi_msg;//退款提示金额
    private TextView commit;//提交申请
    private EditText other_et;//退款描述


    private MyTopBar topBar;

    /**
     * Read from the intent in initData; every field of the refund request comes from here, so
     * goRefund needs it to be non-null.
     */
    private ProductOrderEntity orderEntity;

    /**
     * The grid and its adapter share pickPhotoList, so each change to the list must be followed by
     * notifyDataSetChanged to keep the grid in step.
     */
    public MyGridView myGridView;
    public PhotoImgAddGridViewAdapter photoImgAddGridViewAdapter;
    /**
     * Counts the real photos, not the trailing add entry. onActivityResult sets it after removing
     * that entry and before adding it back.
     */
    public int photoPickNum = 0;
    /**
     * With Integer.MAX_VALUE as the cap, the remaining count in add() stays positive, so the limit
     * toast does not show with these values.
     */
    public int totalPhotoCanPick = Integer.MAX_VALUE;
    /**
     * Starts empty; setPhotoImgAddGridViewAdapter adds the trailing empty entry before the grid is
     * first drawn.
     */
    private List<LocalMediaQiNiu> pickPhotoList = new ArrayList<>();

    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPage(Color.WHITE);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_apply);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("申请退款");
        topBar.setRightTitleStr("提交申请");
        // The top bar's right title and the commit button run the same check-then-upload path.
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void rightLayoutClick() {
                if (checkData()) {
                    // The upload starts from index 0 of pickPhotoList. Sending is left to
                    // onFileListUpdateSuccess rather than done here.
                    updateListImgToQiNiuByThread(null, true, pickPhotoList, 0, false, false);
                }
            }
        });

        product_cover = (ImageView) findViewById(R.id.product_cover);
        refund_reason_select = (ImageView) findViewById(R.id.refund_reason_select);
        product_name = (TextView) findViewById(R.id.product_name);
        single_price = (TextView) findViewById(R.id.single_price);
        buy_num = (TextView) findViewById(R.id.buy_num);
        refund_reason = (TextView) findViewById(R.id.refund_reason);
        refund_money = (TextView) findViewById(R.id.refund_money);
        refund_notifi_msg = (TextView) findViewById(R.id.refund_notifi_msg);
        commit = (TextView) findViewById(R.id.commit);
        other_et = (EditText) findViewById(R.id.other_et);
        myGridView = (MyGridView) findViewById(R.id.myGridView);

    }

    @Override
    protected void initData() {
        orderEntity = getMyIntent().getParcelableExtra(ProductOrderEntity.getSimpleName());
        // An order without a number cannot be refunded, so the page closes at once and the grid
        // adapter is never set up.
        if (orderEntity == null || StrUtil.isEmpty(orderEntity.getNumber())) {
            showToastShortTime("数据有误，无法申请退款");
            myFinish();
        } else {
            GlideUtil.setImg(product_cover, getMyContext(), orderEntity.getProduct_cover_path(), R.drawable.default_270);
            product_name.setText(StrUtil.getUnknownStr(orderEntity.getProduct_name()));
            single_price.setText("￥" + StrUtil.getZeroDouble(orderEntity.getCurrent_price()));
            buy_num.setText("x" + StrUtil.getZeroInt(orderEntity.getProduct_number()));
            refund_money.setText("￥" + StrUtil.getZeroDouble(orderEntity.getMoney()));
            // The amount is shown as fixed. goRefund sends the order's own money value and never
            // reads a user-entered amount.
            refund_notifi_msg.setText("不可修改，最多￥" + StrUtil.getZeroDouble(orderEntity.getMoney()) + ",含发货邮费￥" + StrUtil.getZeroDouble(orderEntity.getPostage()));
            setPhotoImgAddGridViewAdapter();
        }
    }


    @Override
    protected void addLisener() {
        refund_reason.setOnClickListener(this);
        refund_reason_select.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refund_reason_select:
            case R.id.refund_reason:
                chooseReason();
                break;
            case R.id.commit:
                if (checkData()) {
                    updateListImgToQiNiuByThread(null, true, pickPhotoList, 0, false, false);
                }
                break;

        }
    }


    /**
     * Offers five fixed reasons in a bottom menu. The chosen title fills refund_reason, which
     * checkData requires to be non-empty.
     */
    void chooseReason() {
        BottomMenuListPopupWindow bottomMenuListPopupWindow = new BottomMenuListPopupWindow();
        final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
        itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity("买家下错订单"));
        itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity("买家暂时不想要了"));
        itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity("产品存在质量问题"));
        itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity("产品实物与描述不符"));
        itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity("卖家的发货环节出现问题"));


        bottomMenuListPopupWindow.showPopupWindow(this.getMyContext(), this.getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos indexes itemList, so the menu has to show the items in the order they were
                // added.
                String item = itemList.get(pos).getTitle();
                refund_reason.setText(item);
            }
        }, null);
    }


    //设置选择相册的图片适配器，这里是设置第一次开始设置
    public void setPhotoImgAddGridViewAdapter() {
        // The add icon is an empty entry kept at the end of the list. checkData and
        // onActivityResult both rely on it being last.
        pickPhotoList.add(new LocalMediaQiNiu());//末尾添加空条目作为添加图标
        photoImgAddGridViewAdapter = new PhotoImgAddGridViewAdapter(this, pickPhotoList);
        photoImgAddGridViewAdapter.setGridviewAddViewImgI(new GridviewAddViewImgI() {
            @Override
            public void add() {
                // Example: with 5 photos picked, this is Integer.MAX_VALUE - 5, so the picker
                // opens with that many slots.
                int choosePicNum = totalPhotoCanPick - photoPickNum;
                if (choosePicNum <= 0) {
                    showToastShortTime("每次添加相册内容最大上传" + totalPhotoCanPick + "张图片");
                } else {
                    goToSelectPhoto(choosePicNum);
                }

            }

            @Override
            public void delete(LocalMediaQiNiu localMediaQiNiu) {
                // Removes the entry by reference and redraws the grid.
                pickPhotoList.remove(localMediaQiNiu);
                photoImgAddGridViewAdapter.notifyDataSetChanged();
            }
        });
        myGridView.setAdapter(photoImgAddGridViewAdapter);
    }

    //检查提交的数据
    boolean checkData() {
        if (StrUtil.isEmpty(refund_reason.getText().toString())) {
            showToastShortTime("请选择退款原因");
            return false;
        } else if (StrUtil.isEmpty(other_et.getText().toString())) {
            showToastShortTime("请填写补充描述");
            return false;
        } else if (pickPhotoList == null || pickPhotoList.size() <= 0 || StrUtil.isEmpty(pickPhotoList.get(0).getPath())) {
            MyToast.makeText(this, "请添加图片", Toast.LENGTH_SHORT);
            return false;
        } else if (userIsNull(true)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Ignores the list it is given and reads pickPhotoList again when building the request.
     */
    @Override
    public void onFileListUpdateSuccess(List<LocalMediaQiNiu> localMediaQiNiuList) {
        goRefund();
    }


    //退款操作
    public void goRefund() {

        // Joins only entries that have an uploaded path. If none uploaded, the result is null and
        // the request is not sent.
        String img_url = listToStringWithFlagSortEntity(pickPhotoList);
        if (StrUtil.isEmpty(img_url)) {
            showToastShortTime("请添加图片");
        } else {
            // The request sends the buyer id, order number, product id, chosen reason, order
            // money, description and the comma-joined photo paths.
            new MyRequest("http://shop.example/appShopOrProduct/applyDrawBack", HttpMethod.POST, this.getMyActivity())
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("添加图片失败")
                    .setProgressMsg("添加图片内容中..")
                    .addStringParameter("sys_account_id", orderEntity.getBuyer_id())
                    .addStringParameter("number", orderEntity.getNumber())
                    .addStringParameter("product_id", orderEntity.getProduct_id())
                    .addStringParameter("refund_content", refund_reason.getText().toString())
                    .addStringParameter("refund_money", orderEntity.getMoney())
                    .addStringParameter("refund_detil_content", other_et.getText().toString())
                    .addStringParameter("refund_photo_path", img_url)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String string) {
                            ServerResultEntity serverResultEntity = JSON.parseObject(string, ServerResultEntity.class);
                            showToastShortTime(serverResultEntity.getMessage());
                            // A success flag alone is not enough to close the page; the returned
                            // data must also parse to an order with a number.
                            if (serverResultEntity.isResult()) {
                                ProductOrderEntity productOrderEntity = JSON.parseObject(serverResultEntity.getData(), ProductOrderEntity.class);
                                if (productOrderEntity != null && !StrUtil.isEmpty(productOrderEntity.getNumber())) {
                                    // Broadcasts the updated order with the "isEdit" tag so other
                                    // screens can refresh, then closes this page.
                                    productOrderEntity.sendBroadcast(getMyContext(), "isEdit");
                                    myFinish();
                                }
                            }

                        }
                    });
        }
    }


    /**
     * Returns null for a null or empty list, and also when no entry has an uploaded path. Example:
     * uploaded paths "a", empty and "b" become "a,b".
     */
    public static String listToStringWithFlagSortEntity(List<LocalMediaQiNiu> list) {
        String sortListStr = null;
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (LocalMediaQiNiu localMediaQiNiu : list) {
                if (!StrUtil.isEmpty(localMediaQiNiu.getQiNiuPath())) {
                    sb.append(localMediaQiNiu.getQiNiuPath()).append(",");
                }
            }
            // Empty here means every entry was skipped, so null is returned rather than an empty
            // string.
            if (sb.length() == 0) {
                sortListStr = null;
            } else {
                // Drops the trailing comma that the loop appends after the last path.
                sortListStr = sb.deleteCharAt(sb.length() - 1).toString().trim();
            }
        }
        return sortListStr;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing, and the existing list and add entry stay as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST://相册返回
                    List<LocalMedia> localMediasPhoto = PictureSelector.obtainMultipleResult(data);
                    if (localMediasPhoto != null && localMediasPhoto.size() > 0) {
                        // Removes the trailing add entry so the new photos follow the real ones.
                        // It is added back after the loop.
                        if (StrUtil.isEmpty(pickPhotoList.get(pickPhotoList.size() - 1).getPath())) {
                            pickPhotoList.remove(pickPhotoList.size() - 1);//把最后一张条目去掉
                        }
                        //添加到展览视图
                        int pickPhotoNum = localMediasPhoto.size();
                        for (int i = 0; i < pickPhotoNum; i++) {
                            LocalMedia photo = localMediasPhoto.get(i);
                            LocalMediaQiNiu localMediaQiNiu = new LocalMediaQiNiu();
                            // The original, compressed and cropped paths are all copied so later
                            // steps can pick the one they need.
                            localMediaQiNiu.setPath(photo.getPath());//设置图片原图路径
                            localMediaQiNiu.setCompressPath(photo.getCompressPath());//设置给图片的压缩路径
                            localMediaQiNiu.setCutPath(photo.getCutPath());//设置给图片的裁切路径
                            pickPhotoList.add(localMediaQiNiu);
                        }
                        photoPickNum = pickPhotoList.size();
                        pickPhotoList.add(new LocalMediaQiNiu());//末尾添加空条目作为添加图标
                        photoImgAddGridViewAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }


}
