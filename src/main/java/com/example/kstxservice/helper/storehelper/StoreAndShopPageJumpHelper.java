/*
 * Static helpers that open the store and shop screens. Each method builds an explicit Intent for
 * one target activity, attaches the given entities as extras keyed by each entity class's
 * getSimpleName(), adds any flag under a string key, and calls startActivity on the supplied
 * context. The five helpers that take a StoreEntity together with a ShopEntity first require a
 * non-null store with a non-empty shop id. If that check fails, they stop with a MyToast message
 * before any Intent is built. The type, store-edit, address and order helpers pass their arguments
 * through unchecked. Nothing is kept between calls, so the methods can be called in any order.
 */
package com.example.kstxservice.helper.storehelper;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kstxservice.entity.ProductTypeEntity;
import com.example.kstxservice.entity.ShippingAddresEntity;
import com.example.kstxservice.entity.shopEntity.ShopEntity;
import com.example.kstxservice.entity.shopEntity.StoreEntity;
import com.example.kstxservice.ui.ApplyRefundActivity;
import com.example.kstxservice.ui.BuyProductActivity;
import com.example.kstxservice.ui.CreateAndEditShopActivity;
import com.example.kstxservice.ui.CreateAndEditShoppingAddrActivity;
import com.example.kstxservice.ui.ProduceOrderDetailActivity;
import com.example.kstxservice.ui.ProductDetailActivity;
import com.example.kstxservice.entity.ProductOrderEntity;
import com.example.kstxservice.ui.ProductSetActivity;
import com.example.kstxservice.ui.SelectProductTypeActivity;
import com.example.kstxservice.ui.ShipmentsProductActivity;
import com.example.kstxservice.ui.ShippingAddressListActivity;
import com.example.kstxservice.ui.ShopPreviewActivity;
import com.example.kstxservice.ui.StoreEditActivity;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

/**
 * 店铺或橱窗跳转到别的界面的公用帮助类
 */
public class StoreAndShopPageJumpHelper {

    /**
     * 跳转到添加或编辑橱窗的界面
     *
     * @param isEdit 是否是编辑状态,true=编辑状态
     */
    public static void jumpAddOrEditShopPage(Context mContext, StoreEntity storeEntity, ShopEntity shopEntity, boolean isEdit) {
        // Both create and edit mode need the store and its shop id; a null store or an empty id
        // ends here and no screen is opened.
        if (storeEntity == null || StrUtil.isEmpty(storeEntity.getShop_id())) {
            MyToast.makeText(mContext, "数据有误，无法操作", Toast.LENGTH_SHORT);
            return;//直接返回，不进行处理数据
        }
        // Only edit mode needs an existing product. With isEdit false, a null shopEntity passes
        // because && skips the right side. With isEdit true, a null shopEntity, or one with an
        // empty product id, gets this edit-specific message instead.
        if (isEdit && (shopEntity == null || StrUtil.isEmpty(shopEntity.getProduct_id()))) {
            MyToast.makeText(mContext, "数据有误，无法编辑", Toast.LENGTH_SHORT);
            return;//直接返回，不进行处理数据
        }
        Intent intent = new Intent(mContext, CreateAndEditShopActivity.class);
        // Both entities are keyed by their class's getSimpleName(), so the receiving screen must
        // read them with that same key; in create mode shopEntity may still be null here.
        intent.putExtra(StoreEntity.getSimpleName(), storeEntity);//给intent传入数据
        intent.putExtra(ShopEntity.getSimpleName(), shopEntity);//给intent传入数据
        // The receiving screen gets its mode only from this isEdit extra; the address editor below
        // uses the same key.
        intent.putExtra("isEdit", isEdit);//并设置为编辑状态
        mContext.startActivity(intent);
    }

    /**
     * 跳转到商品详情页界面
     *
     * @param isNeedJumpPage 是不是需要跳第二层页面
     */
    public static void jumpProductDetailPage(Context mContext, StoreEntity storeEntity, ShopEntity shopEntity, boolean isNeedJumpPage) {
        // Only the store is validated here; shopEntity is forwarded as given, including null.
        if (storeEntity == null || StrUtil.isEmpty(storeEntity.getShop_id())) {
            MyToast.makeText(mContext, "数据有误，无法操作", Toast.LENGTH_SHORT);
            return;//直接返回，不进行处理数据
        }
        // The detail screen receives the same two entity extras as the preview and settings
        // screens, plus the is_need_jump_page flag.
        Intent intent = new Intent(mContext, ProductDetailActivity.class);
        intent.putExtra(StoreEntity.getSimpleName(), storeEntity);//给intent传入数据
        intent.putExtra(ShopEntity.getSimpleName(), shopEntity);//给intent传入数据
        intent.putExtra("is_need_jump_page", isNeedJumpPage);//是否需要跳转页面
        mContext.startActivity(intent);
    }

    /**
     * 跳转到商品预览页面
     */
    public static void jumpProductPreviewPage(Context mContext, StoreEntity storeEntity, ShopEntity shopEntity) {
        // Same guard as the other store-and-shop helpers, so the preview never opens without a
        // store that has a shop id.
        if (storeEntity == null || StrUtil.isEmpty(storeEntity.getShop_id())) {
            MyToast.makeText(mContext, "数据有误，无法操作", Toast.LENGTH_SHORT);
            return;//直接返回，不进行处理数据
        }
        Intent intent = new Intent(mContext, ShopPreviewActivity.class);
        intent.putExtra(StoreEntity.getSimpleName(), storeEntity);//给intent传入数据
        intent.putExtra(ShopEntity.getSimpleName(), shopEntity);//给intent传入数据
        mContext.startActivity(intent);
    }

    /**
     * 跳转到商品设置界面
     */
    public static void jumpProductSetPage(Context mContext, StoreEntity storeEntity, ShopEntity shopEntity) {
        if (storeEntity == null || StrUtil.isEmpty(storeEntity.getShop_id())) {
            MyToast.makeText(mContext, "数据有误，无法操作", Toast.LENGTH_SHORT);
            return;//直接返回，不进行处理数据
        }
        // The settings screen receives the same two extras as the preview, with no mode flag.
        Intent intent = new Intent(mContext, ProductSetActivity.class);
        intent.putExtra(StoreEntity.getSimpleName(), storeEntity);//给intent传入数据
        intent.putExtra(ShopEntity.getSimpleName(), shopEntity);//给intent传入数据
        mContext.startActivity(intent);
    }

    /**
     * 跳转到产品类别选择界面
     */
    public static void jumpProductTypePage(Context mContext, ProductTypeEntity productTypeEntity) {
        // No guard here: a null productTypeEntity is still put under its key and the selection
        // screen opens.
        Intent intent = new Intent(mContext, SelectProductTypeActivity.class);
        intent.putExtra(ProductTypeEntity.getSimpleName(), productTypeEntity);//给intent传入数据
        mContext.startActivity(intent);
    }


    /**
     * 跳转到店铺编辑界面
     */
    public static void jumpShopEditPage(Context mContext, StoreEntity storeEntity) {
        // Unlike the store-and-shop helpers, the store is not checked for null or for a shop id
        // before the edit screen opens.
        Intent intent = new Intent(mContext, StoreEditActivity.class);
        intent.putExtra(StoreEntity.getSimpleName(), storeEntity);//给intent传入数据
        mContext.startActivity(intent);
    }


    /**
     * 跳转到购买商品的界面
     */
    public static void jumpBuyProductPage(Context mContext, StoreEntity storeEntity, ShopEntity shopEntity) {
        // Buying requires the store with its shop id, but the shop entity itself is not checked.
        if (storeEntity == null || StrUtil.isEmpty(storeEntity.getShop_id())) {
            MyToast.makeText(mContext, "数据有误，无法操作", Toast.LENGTH_SHORT);
            return;//直接返回，不进行处理数据
        }
        Intent intent = new Intent(mContext, BuyProductActivity.class);
        intent.putExtra(StoreEntity.getSimpleName(), storeEntity);//给intent传入数据
        intent.putExtra(ShopEntity.getSimpleName(), shopEntity);//给intent传入数据
        mContext.startActivity(intent);
    }

    /**
     * 跳转到收货地址列表界面
     */

    public static void jumpShippingAddressPage(Context mContext) {
        // The Intent carries no extras, so the list screen starts without any address data from
        // this helper.
        mContext.startActivity(new Intent(mContext, ShippingAddressListActivity.class));
    }

    /**
     * 跳转到添加或编辑新地址的界面
     *
     * @param isEdit 是否是编辑状态
     */
    public static void jumpCreateAndEditAddressPage(Context mContext, ShippingAddresEntity shippingAddresEntity, boolean isEdit) {
        // In create mode shippingAddresEntity may be null. Unlike the shop editor, nothing checks
        // that edit mode comes with an address.
        Intent intent = new Intent(mContext, CreateAndEditShoppingAddrActivity.class);
        intent.putExtra(ShippingAddresEntity.getSimpleName(), shippingAddresEntity);//给intent传入数据
        intent.putExtra("isEdit", isEdit);//给个标志位
        mContext.startActivity(intent);
    }


    /**
     * 跳转到订单详情界面
     */
    public static void jumpOrderDetailPage(Context mContext, ProductOrderEntity productOrderEntity, int type) {
        // type is forwarded as a raw int under the key "type"; this helper gives it no meaning and
        // does no range check.
        Intent intent = new Intent(mContext, ProduceOrderDetailActivity.class);
        intent.putExtra(ProductOrderEntity.getSimpleName(), productOrderEntity);//给intent传入数据
        intent.putExtra("type", type);//给intent传入数据
        mContext.startActivity(intent);
    }

    /**
     * 跳转到发货页面
     */
    public static void jumpShipmentsProductPage(Context mContext, ProductOrderEntity productOrderEntity) {
        // The order is passed to the shipping screen without a null check.
        Intent intent = new Intent(mContext, ShipmentsProductActivity.class);
        intent.putExtra(ProductOrderEntity.getSimpleName(), productOrderEntity);//给intent传入数据
        mContext.startActivity(intent);
    }

    /**
     * 跳转到申请退款界面
     */
    public static void jumpApplyRefundPage(Context mContext, ProductOrderEntity productOrderEntity) {
        // The refund screen gets the order the same way, with no check on null or content.
        Intent intent = new Intent(mContext, ApplyRefundActivity.class);
        intent.putExtra(ProductOrderEntity.getSimpleName(), productOrderEntity);//给intent传入数据
        mContext.startActivity(intent);
    }


}
