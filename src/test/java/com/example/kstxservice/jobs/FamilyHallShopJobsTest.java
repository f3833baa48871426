package com.example.kstxservice.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestBase;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.shopEntity.ShopEntity;
import com.example.kstxservice.entity.shopEntity.StoreEntity;
import com.example.kstxservice.helper.storehelper.StoreTools;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.ui.AddFamilyMemberActivity;
import com.example.kstxservice.ui.AddFamilyTreeActivity;
import com.example.kstxservice.ui.BuyProductActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyFamilyListActivity;
import com.example.kstxservice.ui.MyFamilyMemberListActivity;
import com.example.kstxservice.ui.addfamilymember.AddChildFragment;
import com.example.kstxservice.ui.ChatActivity;
import com.example.kstxservice.ui.CreateAndEditShopActivity;
import com.example.kstxservice.ui.CreateAndEditShoppingAddrActivity;
import com.example.kstxservice.ui.ProduceOrderDetailActivity;
import com.example.kstxservice.ui.ProductDetailActivity;
import com.example.kstxservice.ui.ProductOrdersActivity;
import com.example.kstxservice.ui.PublicStoreProductActivity;
import com.example.kstxservice.ui.SelectAddressActivity;
import com.example.kstxservice.ui.ShipmentsProductActivity;
import com.example.kstxservice.ui.ShippingAddressListActivity;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.ProductSetActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SelectProductTypeActivity;
import com.example.kstxservice.ui.ShopPreviewActivity;
import com.example.kstxservice.ui.StoreEditActivity;
import com.example.kstxservice.ui.StoreProductListActivity;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J102-J118: family trees, ancestral halls, the shop and the older lists. */
public class FamilyHallShopJobsTest extends AppTestBase {

    // ------------------------------------------------------------ helpers

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    private static void waitToast(String text) {
        try {
            waitUntil(() -> text.equals(toast()));
        } catch (AssertionError e) {
            assertEquals(text, toast());
        }
    }

    private static <T extends Activity> T next(Class<T> cls) {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the view showing the text under root: a list row gets an item click, else the nearest clickable view. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        while (v != null) {
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (v.isClickable()) {
                v.performClick();
                break;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity a, String text) {
        try { waitForText(a, text); } catch (AssertionError e) { throw new AssertionError("no " + text + " in " + texts(a)); }
        tap(a.getWindow().getDecorView(), text);
    }

    /** Picks the row of the bottom menu the app just showed. */
    private static void menu(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = popup.getContentView().findViewById(R.id.listView);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (find(row, text) != null) {
                tap(row, text);
                return;
            }
        }
        throw new AssertionError("no menu row " + text);
    }

    private static void dialogButton(String text) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static RecyclerView rows(Activity a, int id) {
        return ((PullLoadMoreRecyclerView) a.findViewById(id)).getRecyclerView();
    }

    /** The page in the activity's WebView answers the app's getJSData() with the form's values (no JS runs here). */
    private static void pageAnswers(Activity a, int webView, String json) {
        shadowOf((WebView) a.findViewById(webView)).getLastEvaluatedJavascriptCallback().onReceiveValue(json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen's Me tab, then a row of it. */
    private static void fromMeTab(String row) {
        Main20190510Activity main = open(Main20190510Activity.class);
        click(main, R.id.tab_mine);
        while (nextStarted() != null) {
            // screens started so far
        }
        waitForText(main, "我的主页");
        View v = find(main.getWindow().getDecorView(), "我的主页");
        while (!(v instanceof RecyclerView)) v = (View) v.getParent();
        RecyclerView rv = (RecyclerView) v;
        for (int i = 0; i < 40 && find(rv, row) == null; i++) {
            rv.scrollBy(0, 200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tap(rv, row);
    }

    // ------------------------------------------------------------ the shop

    @Test
    public void j113_runMyShop() throws Exception {
        UserEntity me = loginAs("13800001113");
        fromMeTab("我的店铺");
        StoreProductListActivity shop = next(StoreProductListActivity.class);
        waitForText(shop, "审核中");
        assertFalse(shop.findViewById(R.id.add).getVisibility() == View.VISIBLE);
        // the platform's review opens the shop
        JSONObject s = post("/appShopOrProduct/selectShopOrProductMessage", "sys_account_id", me.getSys_account_id()).getJSONObject("data").getJSONObject("shopMessage");
        post("/appShopOrProduct/updateShop", "shop_id", s.getString("shop_id"), "sys_account_id", me.getSys_account_id(), "status", "2");

        shop = open(StoreProductListActivity.class);
        waitForText(shop, "营业中");
        tap(shop, "编辑");
        StoreEditActivity edit = next(StoreEditActivity.class);
        type(edit, R.id.name_et, "老张书店");
        type(edit, R.id.desc_et, "家谱印本");
        click(edit, R.id.shop_status_cl);
        menu("停业中");
        click(edit, R.id.right_ll);
        waitUntil(edit::isFinishing);
        waitForText(shop, "老张书店");
        assertTrue(texts(shop).contains("停业中"));

        // a new product: the form page gives its values
        click(shop, R.id.add);
        CreateAndEditShopActivity form = next(CreateAndEditShopActivity.class);
        click(form, R.id.right_ll);
        pageAnswers(form, R.id.store_html, "{\"product_name\":\"\"}");
        assertEquals("请填写商品名字", toast());
        click(form, R.id.preview_view);
        pageAnswers(form, R.id.store_html, "{\"product_name\":\"族谱印本\",\"product_desc\":\"宣纸线装\"}");
        assertEquals(ShopPreviewActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(form, R.id.right_ll);
        pageAnswers(form, R.id.store_html, "{\"product_name\":\"族谱印本\",\"product_desc\":\"宣纸线装\",\"product_desc_title\":\"印本\"}");
        waitUntil(form::isFinishing);
        waitForText(shop, "族谱印本");

        // its settings: price, stock and type
        ProductSetActivity set = next(ProductSetActivity.class);
        waitForText(set, "下架");
        type(set, R.id.price_et, "88");
        type(set, R.id.repertory_et, "5");
        click(set, R.id.product_type_rl);
        SelectProductTypeActivity types = next(SelectProductTypeActivity.class);
        waitUntil(() -> rows(types, R.id.recyclerView).getChildCount() == 3);
        rows(types, R.id.recyclerView).getChildAt(1).performClick();
        waitForText(set, "纪念品");
        click(set, R.id.product_status_cl);
        menu("上架");
        click(set, R.id.right_ll);
        waitUntil(set::isFinishing);
        waitForText(shop, "88");
        JSONObject p = post("/appShopOrProduct/selectShopOrProductMessage", "sys_account_id", me.getSys_account_id()).getJSONObject("data").getJSONArray("productList").getJSONObject(0);
        assertEquals("5", p.getString("stock_num"));
        assertEquals("2", p.getString("product_type_id"));

        // and its deletion
        shop = open(StoreProductListActivity.class);
        StoreProductListActivity list = shop;
        waitUntil(() -> rows(list, R.id.recycler).getChildCount() == 2);
        rows(list, R.id.recycler).getChildAt(1).findViewById(R.id.more_action).performClick();
        menu("删除");
        dialogButton("确定");
        waitUntil(() -> !texts(list).contains("族谱印本"));
        assertEquals(0, post("/appShopOrProduct/selectShopOrProductMessage", "sys_account_id", me.getSys_account_id()).getJSONObject("data").getJSONArray("productList").size());
    }

    /** A seller whose shop the platform opened, with one product on sale: the store and product as the app reads them. */
    private static Intent productPage(String sellerPhone) throws Exception {
        String seller = loginAs(sellerPhone).getSys_account_id();
        JSONObject s = post("/appShopOrProduct/selectShopOrProductMessage", "sys_account_id", seller).getJSONObject("data").getJSONObject("shopMessage");
        post("/appShopOrProduct/updateShop", "shop_id", s.getString("shop_id"), "sys_account_id", seller, "status", "2");
        String id = post("/appShopOrProduct/insertProduct", "sys_account_id", seller, "product_name", "族谱印本", "shop_id", s.getString("shop_id"))
                .getJSONObject("data").getString("product_id");
        post("/appShopOrProduct/updateProduct", "product_id", id, "current_price", "30", "postage", "5", "stock_num", "3", "product_status", "1");
        JSONObject d = post("/appShopOrProduct/selectShopOrProductMessage", "sys_account_id", seller).getJSONObject("data");
        // as the home page's shop list starts it (StoreAndShopPageJumpHelper.jumpProductDetailPage)
        return new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra(StoreEntity.getSimpleName(), d.getObject("shopMessage", StoreEntity.class))
                .putExtra(ShopEntity.getSimpleName(), d.getJSONArray("productList").getObject(0, ShopEntity.class))
                .putExtra("is_need_jump_page", true);
    }

    /** The bridge the product page's script calls. */
    private static StoreTools page(Activity a) {
        return (StoreTools) shadowOf((WebView) a.findViewById(R.id.store_html)).getJavascriptInterface(StoreTools.storeJSName);
    }

    @Test
    public void j114_viewProductCommentAndContactSeller() throws Exception {
        Intent intent = productPage("13800001114");
        loginAs("13800002114");
        ProductDetailActivity detail = open(ProductDetailActivity.class, intent);
        StoreTools page = page(detail);
        page.getData();
        waitUntil(() -> "javascript:setData()".equals(shadowOf((WebView) detail.findViewById(R.id.store_html)).getLastLoadedUrl()));
        assertEquals("30", page.getShopDataByName("current_price"));
        page.commitComments("");
        assertEquals("请输入评论内容", toast());
        page.commitComments("印得很好");
        waitUntil(() -> "1".equals(page.getCommentsSize()));
        page.getComments();
        waitUntil(() -> String.valueOf(shadowOf((WebView) detail.findViewById(R.id.store_html)).getLastEvaluatedJavascript()).contains("印得很好"));
        page.goToChatPage();
        waitUntil(() -> {
            Intent next = nextStarted();
            return next != null && ChatActivity.class.getName().equals(next.getComponent().getClassName());
        });
        page.goToShop();
        PublicStoreProductActivity store = next(PublicStoreProductActivity.class);
        waitForText(store, "族谱印本");
    }

    @Test
    public void j115_buyProductWithAddress() throws Exception {
        Intent intent = productPage("13800001115");
        loginAs("13800002115");
        page(open(ProductDetailActivity.class, intent)).goToBuyProduct();
        BuyProductActivity buy = next(BuyProductActivity.class);
        waitToast("暂无收货地址数据");
        click(buy, R.id.buy);
        assertEquals("请选择收货地址", toast());
        click(buy, R.id.address_cl);
        ShippingAddressListActivity addrs = next(ShippingAddressListActivity.class);
        click(addrs, R.id.add);
        CreateAndEditShoppingAddrActivity form = next(CreateAndEditShoppingAddrActivity.class);
        type(form, R.id.name_et, "张三");
        click(form, R.id.right_ll);
        assertEquals("请选择收货地址", toast());
        click(form, R.id.address);
        for (int level = 0; level < 3; level++) {
            SelectAddressActivity select = next(SelectAddressActivity.class);
            waitUntil(() -> rows(select, R.id.recycler).getChildCount() > 0);
            rows(select, R.id.recycler).getChildAt(level == 0 ? 1 : 0).performClick();
        }
        waitForText(form, "广东省广州市天河区");
        type(form, R.id.address_detail, "天河路1号");
        type(form, R.id.phone, "13912345678");
        click(form, R.id.right_ll);
        waitUntil(form::isFinishing);
        waitUntil(() -> rows(addrs, R.id.recycler).getChildCount() == 1);
        rows(addrs, R.id.recycler).getChildAt(0).performClick();
        waitForText(buy, "张三 13912345678");
        click(buy, R.id.add_num);
        assertEquals("2", ((TextView) buy.findViewById(R.id.buy_num)).getText().toString());
        assertEquals("￥65.0", ((TextView) buy.findViewById(R.id.price_tv)).getText().toString());
        click(buy, R.id.buy);
        assertEquals("不具备支付能力，请确认手机是否安装微信", toast());
    }

    /** Taps the operation button of the order in the list that shows it. */
    private static void orderOperation(ProductOrdersActivity orders, String operation) {
        RecyclerView rv = rows(orders, R.id.recycler);
        View[] button = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView b = rv.getChildAt(i).findViewById(R.id.operation);
                if (b.getVisibility() == View.VISIBLE && operation.equals(b.getText().toString())) button[0] = b;
            }
            return button[0] != null;
        });
        button[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j116_handleProductOrders() throws Exception {
        Intent intent = productPage("13800001116");
        ShopEntity product = intent.getParcelableExtra(ShopEntity.getSimpleName());
        UserEntity buyer = loginAs("13800002116");
        String addr = post("/appShopOrProduct/createShipAddress", "sys_account_id", buyer.getSys_account_id(), "user_name", "李四",
                "phone", "13912345678", "base_addr", "北京市", "detail_addr", "长安街1号").getJSONObject("data").getString("address_id");
        // orders as BuyProductActivity sends them (WeChat itself can't be had here)
        String[] numbers = new String[2];
        java.util.function.IntConsumer order = i -> {
            try {
                numbers[i] = post("/appWeiXin/createProductOrders", "sys_account_id", buyer.getSys_account_id(), "shop_id", product.getShop_id(),
                        "product_id", product.getProduct_id(), "money", "35.0", "address_id", addr, "product_number", "1").getJSONObject("data").getString("orderID");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        };
        order.accept(0);
        fromMeTab("商品订单");
        ProductOrdersActivity bought = next(ProductOrdersActivity.class);
        waitForText(bought, "待支付");
        orderOperation(bought, "我要付款");
        assertEquals("不具备支付能力，请确认手机是否安装微信", toast());
        rows(bought, R.id.recycler).getChildAt(0).performClick();
        ProduceOrderDetailActivity detail = next(ProduceOrderDetailActivity.class);
        waitForText(detail, "长安街1号");
        tap(detail, "取消订单");
        waitForText(detail, "订单已取消");

        // another order is paid (WeChat's notice, a fixture here): the seller ships it, the buyer confirms receipt
        order.accept(1);
        post("/appShopOrProduct/updateProductOrdersMessage", "number", numbers[1], "flag", "2", "delive_goods_status", "1");
        loginAs("13800001116");
        fromMeTab("卖出的商品");
        ProductOrdersActivity sold = next(ProductOrdersActivity.class);
        orderOperation(sold, "我要发货");
        ShipmentsProductActivity ship = next(ShipmentsProductActivity.class);
        click(ship, R.id.commit);
        assertEquals("请输入快递单号", toast());
        type(ship, R.id.courier_number, "SF1001");
        type(ship, R.id.courier_name, "顺丰");
        click(ship, R.id.commit);
        waitUntil(ship::isFinishing);

        loginAs("13800002116");
        ProductOrdersActivity again = open(ProductOrdersActivity.class, new Intent().putExtra("type", 1));
        orderOperation(again, "确认收货");
        waitUntil(() -> "2".equals(orderOf(buyer, numbers[1]).getString("take_delive_goods_status")));
        JSONObject o = orderOf(buyer, numbers[1]);
        assertEquals("顺丰", o.getString("courier_name"));
        assertEquals("2", o.getString("delive_goods_status"));
        assertEquals("2", orderOf(buyer, numbers[0]).getString("status"));
    }

    private static JSONObject orderOf(UserEntity buyer, String number) {
        try {
            for (Object o : post("/appShopOrProduct/selectProductBuyOrSellList", "sys_account_id", buyer.getSys_account_id(), "type", "1").getJSONArray("data"))
                if (number.equals(((JSONObject) o).getString("number"))) return (JSONObject) o;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no order " + number);
    }

    // ------------------------------------------------------------ family trees

    @Test
    public void j102_createOrJoinFamilyTree() throws Exception {
        MyApplication.familyTreeId = null;
        UserEntity creator = loginAs("13800001102");
        fromMeTab("我的家谱");
        MyFamilyListActivity trees = next(MyFamilyListActivity.class);
        waitToast("还没有家谱，点击右上角添加");
        click(trees, R.id.right_ll);
        Intent addIntent = nextStarted();
        AddFamilyTreeActivity add = open(AddFamilyTreeActivity.class, addIntent);
        click(add, R.id.create_btn);
        assertEquals("请输入家谱名称", toast());
        type(add, R.id.title_et, "张氏家谱");
        type(add, R.id.desc_et, "始于清代");
        click(add, R.id.create_btn);
        waitUntil(add::isFinishing);
        assertEquals("创建成功", toast());
        shadowOf(trees).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        waitForText(trees, "张氏家谱");

        // another user joins it with its family code
        String code = post("/appfamilyuser/familyuser", "sys_account_id", creator.getSys_account_id()).getJSONArray("data").getJSONObject(0).getString("family_code");
        UserEntity joiner = loginAs("13800002102");
        MyFamilyListActivity mine = open(MyFamilyListActivity.class);
        click(mine, R.id.right_ll);
        Intent joinIntent = nextStarted();
        AddFamilyTreeActivity join = open(AddFamilyTreeActivity.class, joinIntent);
        type(join, R.id.family_code_et, "123");
        click(join, R.id.add_btn);
        assertEquals("请输入正确的家谱编号", toast());
        type(join, R.id.family_code_et, code);
        click(join, R.id.add_btn);
        waitUntil(join::isFinishing);
        assertEquals("加入成功", toast());
        shadowOf(mine).receiveResult(joinIntent, shadowOf(join).getResultCode(), null);
        waitForText(mine, "张氏家谱");
        JSONObject members = post("/appFamilyTree/getFamilyTree", "family_tree_id", code.substring(3), "account_id", joiner.getSys_account_id());
        assertEquals(2, members.getJSONArray("data").size());
    }

    /** A user with a tree of their own (created as CreateFramilyFragment does) and one more member added to it. */
    private static UserEntity treeWithFather(String phone) throws Exception {
        MyApplication.familyTreeId = null;
        String id = loginAs(phone).getSys_account_id();
        String tree = post("/appCreateFamilyTree/createFamilyTree", "sys_account_id", id, "title", "李氏家谱", "username", "李明", "sex", "1")
                .getJSONObject("data").getString("family_tree_id");
        post("/appuseredit/memberedit", "sys_account_id", id, "family_tree_id", tree, "username", "李父", "sex", "1");
        return loginAs(phone);
    }

    @Test
    public void j103_viewTreeAndMembersDeleteOne() throws Exception {
        treeWithFather("13800001103");
        Main20190510Activity main = open(Main20190510Activity.class);
        click(main, R.id.tab_family_tree);
        waitUntil(() -> main.findViewById(R.id.member_list).getVisibility() == View.VISIBLE);
        click(main, R.id.member_list);
        MyFamilyMemberListActivity members = next(MyFamilyMemberListActivity.class);
        waitForText(members, "李父");
        assertTrue(texts(members).contains("李明"));
        ListView lv = members.findViewById(R.id.member_list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (row.findViewById(R.id.delete_et) == null) continue;
            if (find(row, "李父") != null) {
                assertEquals(View.VISIBLE, row.findViewById(R.id.delete_et).getVisibility());
                row.findViewById(R.id.delete_et).performClick();
            }
            else assertFalse(row.findViewById(R.id.delete_et).getVisibility() == View.VISIBLE);
        }
        dialogButton("确定");
        waitUntil(() -> !texts(members).contains("李父"));
        assertTrue(texts(members).contains("李明"));
    }

    @Test
    public void j104_addRelative() throws Exception {
        UserEntity me = treeWithFather("13800001104");
        JSONObject self = post("/appFamilyTree/getFamilyTree", "family_tree_id", me.getFamily_tree_id(), "account_id", me.getSys_account_id())
                .getJSONArray("data").getJSONObject(0);
        // as MemberRelationActivity's 添加亲人 starts it, with the member it shows
        AddFamilyMemberActivity add = Robolectric.buildActivity(AddFamilyMemberActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddFamilyMemberActivity.class)
                .putExtra("member", self.toJavaObject(FamilyMember.class))).setup().get();
        waitUntil(() -> add.findViewById(R.id.save_btn) != null);
        tap(add, "添加子女");
        View page = add.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AddChildFragment).findFirst().get().getView();
        page.findViewById(R.id.save_btn).performClick();
        assertEquals("请输入姓名", toast());
        ((EditText) page.findViewById(R.id.name_et)).setText("李小");
        ((EditText) page.findViewById(R.id.birth_place_et)).setText("广州");
        page.findViewById(R.id.save_btn).performClick();
        waitUntil(add::isFinishing);
        assertEquals("添加成功", toast());
        JSONObject child = null;
        for (Object o : post("/appFamilyTree/getFamilyTree", "family_tree_id", me.getFamily_tree_id()).getJSONArray("data"))
            if ("李小".equals(((JSONObject) o).getString("username"))) child = (JSONObject) o;
        assertEquals(self.getString("memberId"), child.getString("father_id"));
        assertEquals("广州", child.getString("birth_place"));
    }
}
