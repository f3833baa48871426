/*
 * Drives the app's family-tree, ancestral-hall and shop pages end to end under Robolectric,
 * logging in as fixed phone numbers and mixing UI taps with direct posts to the app's endpoints.
 * Posts set up or advance server state the UI cannot reach, such as the platform opening a shop or
 * a payment notice, and then read it back to check what the pages saved. Pages are opened either
 * by tapping and taking the next started activity, or by building the intent the app would send.
 * Where a child page's result matters, the test hands it back to the parent with receiveResult,
 * since nothing delivers it on its own. The shop helpers productPage, page and orderOperation feed
 * the product and order tests. The tree tests share MyApplication.familyTreeId, which those tests
 * clear to null before logging in.
 */
package com.example.kstxservice.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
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
import com.example.kstxservice.ui.addfamilymember.AddParentsFragment;
import com.example.kstxservice.ui.MemberRelationActivity;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Family trees, ancestral halls, the shop and the older lists. */
public class FamilyHallShopJobsTest extends AppTestBase {

    // ------------------------------------------------------------ helpers

    private static void dialogButton(String text) {
        // Looks only in the most recently shown dialog, so it must run after the action that opens
        // the dialog and before any other dialog appears.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The page in the activity's WebView answers the app's getJSData() with the form's values (no JS runs here). */
    private static void pageAnswers(Activity a, int webView, String json) {
        // Hands the JSON to the callback of the WebView's most recent evaluateJavascript call,
        // then idles the main looper so the activity's reaction runs. The click just before must
        // therefore have made the activity evaluate script; with no such call the shadow has no
        // callback to invoke and the test fails.
        shadowOf((WebView) a.findViewById(webView)).getLastEvaluatedJavascriptCallback().onReceiveValue(json);
        idleMainLooper();
    }

    // ------------------------------------------------------------ the shop

    @Test
    public void runMyShop() throws Exception {
        // Reads the shop's state through the "我的店铺" entry on the Me tab; a shop still under review
        // hides the add-product button.
        UserEntity me = loginAs("13800001113");
        tapOnMeTab("我的店铺");
        StoreProductListActivity shop = openNextStarted(StoreProductListActivity.class);
        waitForText(shop, "审核中");
        assertFalse(shop.findViewById(R.id.add).getVisibility() == View.VISIBLE);
        // the platform's review opens the shop
        JSONObject s = post("/appShopOrProduct/selectShopOrProductMessage", "sys_account_id", me.getSys_account_id()).getJSONObject("data").getJSONObject("shopMessage");
        // Status "2" is the value this test uses to move the shop from "审核中" to "营业中", which the
        // UI cannot do itself.
        post("/appShopOrProduct/updateShop", "shop_id", s.getString("shop_id"), "sys_account_id", me.getSys_account_id(), "status", "2");

        // A fresh instance is opened so the list is read again after the status change made behind
        // its back.
        shop = open(StoreProductListActivity.class);
        waitForText(shop, "营业中");
        tapText(shop, "编辑");
        StoreEditActivity edit = openNextStarted(StoreEditActivity.class);
        typeInto(edit, R.id.name_et, "老张书店");
        typeInto(edit, R.id.desc_et, "家谱印本");
        clickById(edit, R.id.shop_status_cl);
        pickMenuRow("停业中");
        clickById(edit, R.id.right_ll);
        waitUntil(edit::isFinishing);
        // The store list is expected to show the new name once the edit page finishes, and the
        // chosen "停业中" status with it.
        waitForText(shop, "老张书店");
        assertTrue(texts(shop).contains("停业中"));

        // a new product: the form page gives its values
        clickById(shop, R.id.add);
        // Saving and previewing both go through pageAnswers: each click asks the page for its
        // values and the reply decides the outcome. An empty product_name is refused with a toast
        // and nothing is started.
        CreateAndEditShopActivity form = openNextStarted(CreateAndEditShopActivity.class);
        clickById(form, R.id.right_ll);
        pageAnswers(form, R.id.store_html, "{\"product_name\":\"\"}");
        assertEquals("请填写商品名字", latestToast());
        clickById(form, R.id.preview_view);
        pageAnswers(form, R.id.store_html, "{\"product_name\":\"族谱印本\",\"product_desc\":\"宣纸线装\"}");
        // With a name and description, preview starts ShopPreviewActivity; the form stays open for
        // the real save that follows.
        assertEquals(ShopPreviewActivity.class.getName(), nextStarted().getComponent().getClassName());
        clickById(form, R.id.right_ll);
        pageAnswers(form, R.id.store_html, "{\"product_name\":\"族谱印本\",\"product_desc\":\"宣纸线装\",\"product_desc_title\":\"印本\"}");
        waitUntil(form::isFinishing);
        waitForText(shop, "族谱印本");

        // its settings: price, stock and type
        ProductSetActivity set = openNextStarted(ProductSetActivity.class);
        waitForText(set, "下架");
        typeInto(set, R.id.price_et, "88");
        typeInto(set, R.id.repertory_et, "5");
        clickById(set, R.id.product_type_rl);
        SelectProductTypeActivity types = openNextStarted(SelectProductTypeActivity.class);
        // The type list must show its three rows before one is tapped; the row at index 1 is the
        // one shown as "纪念品" and saved as product_type_id "2".
        waitUntil(() -> recyclerOf(types, R.id.recyclerView).getChildCount() == 3);
        recyclerOf(types, R.id.recyclerView).getChildAt(1).performClick();
        waitForText(set, "纪念品");
        clickById(set, R.id.product_status_cl);
        pickMenuRow("上架");
        clickById(set, R.id.right_ll);
        waitUntil(set::isFinishing);
        waitForText(shop, "88");
        // Reads back the stored product: the stock typed as "5" and the type picked at row index
        // 1, saved as id "2".
        JSONObject p = post("/appShopOrProduct/selectShopOrProductMessage", "sys_account_id", me.getSys_account_id()).getJSONObject("data").getJSONArray("productList").getJSONObject(0);
        assertEquals("5", p.getString("stock_num"));
        assertEquals("2", p.getString("product_type_id"));

        // and its deletion
        shop = open(StoreProductListActivity.class);
        // The product list is reopened; the copy in list is effectively final, which the lambdas
        // below require because shop was reassigned.
        StoreProductListActivity list = shop;
        // The test waits for two children and uses the one at index 1 as the product's row when
        // opening its more-actions menu.
        waitUntil(() -> recyclerOf(list, R.id.recycler).getChildCount() == 2);
        recyclerOf(list, R.id.recycler).getChildAt(1).findViewById(R.id.more_action).performClick();
        pickMenuRow("删除");
        dialogButton("确定");
        waitUntil(() -> !texts(list).contains("族谱印本"));
        // After deleting through menu and dialog, the server's productList is expected to be empty
        // again.
        assertEquals(0, post("/appShopOrProduct/selectShopOrProductMessage", "sys_account_id", me.getSys_account_id()).getJSONObject("data").getJSONArray("productList").size());
    }

    /** A seller whose shop the platform opened, with one product on sale: the store and product as the app reads them. */
    private static Intent productPage(String sellerPhone) throws Exception {
        // Sets a seller up through posts only: shop opened by status "2", one product named "族谱印本"
        // priced 30 with postage 5, stock 3 and product_status "1". The shop and product are then
        // read back as StoreEntity and ShopEntity so the intent carries what the server stored.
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
        // Pulls the object registered on the WebView under StoreTools.storeJSName, so the test can
        // call the methods the page's script would call.
        return (StoreTools) shadowOf((WebView) a.findViewById(R.id.store_html)).getJavascriptInterface(StoreTools.storeJSName);
    }

    @Test
    public void viewProductCommentAndContactSeller() throws Exception {
        // Only the seller's setup is used here; the returned intent is dropped because the buyer
        // reaches the product through the home page instead.
        productPage("13800001114");
        loginAs("13800002114");
        Main20190510Activity main = open(Main20190510Activity.class);
        main.selectTab(Main20190510Activity.HOME);
        waitUntil(() -> firstViewOf(main.getWindow().getDecorView(), android.support.v4.view.ViewPager.class) != null);
        // The home fragment's pager is switched to the store-product page so the product name can
        // be tapped there.
        firstViewOf(main.getWindow().getDecorView(), android.support.v4.view.ViewPager.class).setCurrentItem(com.example.kstxservice.ui.fragment.homepage.HomeFragment.STORE_PRODUCT_MUSEUM_FRAGMENT);
        // Intents started while opening the home page are cleared first, so the next started
        // activity is the one the product tap opens.
        clearStartedActivities();
        tapText(main, "族谱印本");
        ProductDetailActivity detail = openNextStarted(ProductDetailActivity.class);
        StoreTools page = page(detail);
        page.getData();
        // getData is expected to end with the activity loading "javascript:setData()" into the
        // WebView, after which the bridge can answer field queries such as current_price "30".
        waitUntil(() -> "javascript:setData()".equals(shadowOf((WebView) detail.findViewById(R.id.store_html)).getLastLoadedUrl()));
        assertEquals("30", page.getShopDataByName("current_price"));
        page.commitComments("");
        assertEquals("请输入评论内容", latestToast());
        page.commitComments("印得很好");
        // An empty comment is refused with a toast; a real one is awaited until the bridge reports
        // a comment count of "1".
        waitUntil(() -> "1".equals(page.getCommentsSize()));
        page.getComments();
        // The fetched comments reach the page through evaluated script, so the last evaluated
        // script text is checked for the comment.
        waitUntil(() -> String.valueOf(shadowOf((WebView) detail.findViewById(R.id.store_html)).getLastEvaluatedJavascript()).contains("印得很好"));
        page.goToChatPage();
        // Polls the started intents until one targets ChatActivity.
        waitUntil(() -> {
            Intent next = nextStarted();
            return next != null && ChatActivity.class.getName().equals(next.getComponent().getClassName());
        });
        page.goToShop();
        PublicStoreProductActivity store = openNextStarted(PublicStoreProductActivity.class);
        waitForText(store, "族谱印本");
    }

    @Test
    public void buyProductWithAddress() throws Exception {
        Intent intent = productPage("13800001115");
        loginAs("13800002115");
        // Here the detail page is opened straight from productPage's intent, and buying starts
        // from the bridge rather than a tap.
        page(open(ProductDetailActivity.class, intent)).goToBuyProduct();
        BuyProductActivity buy = openNextStarted(BuyProductActivity.class);
        // A new buyer has no address, so the page reports none and refuses to buy until one is
        // chosen.
        waitForToast("暂无收货地址数据");
        clickById(buy, R.id.buy);
        assertEquals("请选择收货地址", latestToast());
        clickById(buy, R.id.address_cl);
        ShippingAddressListActivity addrs = openNextStarted(ShippingAddressListActivity.class);
        clickById(addrs, R.id.add);
        CreateAndEditShoppingAddrActivity form = openNextStarted(CreateAndEditShoppingAddrActivity.class);
        typeInto(form, R.id.name_et, "张三");
        clickById(form, R.id.right_ll);
        assertEquals("请选择收货地址", latestToast());
        clickById(form, R.id.address);
        // Address picking takes three successive SelectAddressActivity levels, each opened by the
        // choice before it; the first level taps row index 1 and the next two row index 0, which
        // together give the province, city and district checked below.
        for (int level = 0; level < 3; level++) {
            SelectAddressActivity select = openNextStarted(SelectAddressActivity.class);
            waitUntil(() -> recyclerOf(select, R.id.recycler).getChildCount() > 0);
            recyclerOf(select, R.id.recycler).getChildAt(level == 0 ? 1 : 0).performClick();
        }
        waitForText(form, "广东省广州市天河区");
        typeInto(form, R.id.address_detail, "天河路1号");
        typeInto(form, R.id.phone, "13912345678");
        clickById(form, R.id.right_ll);
        waitUntil(form::isFinishing);
        // Saving returns to the address list, which must now hold the single new address; tapping
        // it fills the buy page with name and phone.
        waitUntil(() -> recyclerOf(addrs, R.id.recycler).getChildCount() == 1);
        recyclerOf(addrs, R.id.recycler).getChildAt(0).performClick();
        waitForText(buy, "张三 13912345678");
        clickById(buy, R.id.add_num);
        assertEquals("2", ((TextView) buy.findViewById(R.id.buy_num)).getText().toString());
        // Worked price: two copies at 30 plus postage 5 gives 2 × 30 + 5 = 65, shown as "￥65.0".
        assertEquals("￥65.0", ((TextView) buy.findViewById(R.id.price_tv)).getText().toString());
        clickById(buy, R.id.buy);
        // Buying ends at payment; the page answers with the toast for a device that cannot pay
        // through WeChat, and that toast is what the test expects.
        assertEquals("不具备支付能力，请确认手机是否安装微信", latestToast());
    }

    /** Taps the operation button of the order in the list that shows it. */
    private static void orderOperation(ProductOrdersActivity orders, String operation) {
        // Scans every visible row for an operation button that is shown and whose text matches,
        // polling until one appears. The single-element array lets the lambda hand the match back
        // out; with several matches the last one scanned wins.
        RecyclerView rv = recyclerOf(orders, R.id.recycler);
        View[] button = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView b = rv.getChildAt(i).findViewById(R.id.operation);
                if (b.getVisibility() == View.VISIBLE && operation.equals(b.getText().toString())) button[0] = b;
            }
            return button[0] != null;
        });
        button[0].performClick();
        idleMainLooper();
    }

    @Test
    public void handleProductOrders() throws Exception {
        Intent intent = productPage("13800001116");
        // The product carried in productPage's intent supplies the shop_id and product_id used for
        // the orders below.
        ShopEntity product = intent.getParcelableExtra(ShopEntity.getSimpleName());
        UserEntity buyer = loginAs("13800002116");
        String addr = post("/appShopOrProduct/createShipAddress", "sys_account_id", buyer.getSys_account_id(), "user_name", "李四",
                "phone", "13912345678", "base_addr", "北京市", "detail_addr", "长安街1号").getJSONObject("data").getString("address_id");
        // orders as BuyProductActivity sends them (WeChat itself can't be had here)
        String[] numbers = new String[2];
        // Creates an order the way the buy page posts it, for one copy at money "35.0" (price 30
        // plus postage 5), and stores its orderID at the given index. The array exists because the
        // lambda cannot assign a local.
        java.util.function.IntConsumer order = i -> numbers[i] = postUnchecked("/appWeiXin/createProductOrders", "sys_account_id", buyer.getSys_account_id(),
                "shop_id", product.getShop_id(), "product_id", product.getProduct_id(), "money", "35.0", "address_id", addr, "product_number", "1")
                .getJSONObject("data").getString("orderID");
        order.accept(0);
        tapOnMeTab("商品订单");
        ProductOrdersActivity bought = openNextStarted(ProductOrdersActivity.class);
        waitForText(bought, "待支付");
        // The unpaid order offers "我要付款", which ends in the same cannot-pay toast as the buy page.
        orderOperation(bought, "我要付款");
        assertEquals("不具备支付能力，请确认手机是否安装微信", latestToast());
        recyclerOf(bought, R.id.recycler).getChildAt(0).performClick();
        ProduceOrderDetailActivity detail = openNextStarted(ProduceOrderDetailActivity.class);
        waitForText(detail, "长安街1号");
        tapText(detail, "取消订单");
        waitForText(detail, "订单已取消");
        waitForText(bought, "订单已取消");
        // Cancelling on the detail page is expected to update the list too; the buyer's row names
        // the seller's account, not the buyer's own.
        assertTrue(texts(bought).contains("用户1116") && !texts(bought).contains("用户2116"));

        // another order is paid (WeChat's notice, a fixture here): the seller ships it, the buyer confirms receipt
        order.accept(1);
        // Moves the second order to paid for the seller: flag "2" with delive_goods_status "1".
        post("/appShopOrProduct/updateProductOrdersMessage", "number", numbers[1], "flag", "2", "delive_goods_status", "1");
        // The intent's type 1 opens the list as the buyer sees it, where a paid order offers
        // "提醒发货".
        orderOperation(open(ProductOrdersActivity.class, new Intent().putExtra("type", 1)), "提醒发货");
        // The reminder record is read through a call that throws a checked
        // ReflectiveOperationException, which the polling lambda cannot throw, so it is rethrown
        // as an AssertionError.
        waitUntil(() -> {
            try {
                return standInRecords("remind").size() == 1;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(numbers[1], standInRecords("remind").getJSONObject(0).getString("number"));
        // The seller logs in and ships the order; the shipping page refuses an empty courier
        // number before accepting "SF1001" with "顺丰".
        loginAs("13800001116");
        tapOnMeTab("卖出的商品");
        ProductOrdersActivity sold = openNextStarted(ProductOrdersActivity.class);
        orderOperation(sold, "我要发货");
        ShipmentsProductActivity ship = openNextStarted(ShipmentsProductActivity.class);
        clickById(ship, R.id.commit);
        assertEquals("请输入快递单号", latestToast());
        typeInto(ship, R.id.courier_number, "SF1001");
        typeInto(ship, R.id.courier_name, "顺丰");
        clickById(ship, R.id.commit);
        waitUntil(ship::isFinishing);

        loginAs("13800002116");
        ProductOrdersActivity again = open(ProductOrdersActivity.class, new Intent().putExtra("type", 1));
        orderOperation(again, "确认收货");
        // Confirming receipt is expected to set take_delive_goods_status to "2" on the server,
        // after which the row no longer offers the button.
        waitUntil(() -> "2".equals(orderOf(buyer, numbers[1]).getString("take_delive_goods_status")));
        waitUntil(() -> !texts(again).contains("确认收货")); // the row is the order as the stand-in answered it
        assertTrue(texts(again).contains("用户1116") && !texts(again).contains("用户2116"));
        JSONObject o = orderOf(buyer, numbers[1]);
        assertEquals("顺丰", o.getString("courier_name"));
        assertEquals("2", o.getString("delive_goods_status"));
        // The first order, cancelled earlier, is expected to keep status "2".
        assertEquals("2", orderOf(buyer, numbers[0]).getString("status"));
    }

    /**
     * Looks an order up by number in the buyer's list (type "1"), failing the test with an
     * AssertionError if it is not there.
     */
    private static JSONObject orderOf(UserEntity buyer, String number) {
        for (Object o : postUnchecked("/appShopOrProduct/selectProductBuyOrSellList", "sys_account_id", buyer.getSys_account_id(), "type", "1").getJSONArray("data"))
            if (number.equals(((JSONObject) o).getString("number"))) return (JSONObject) o;
        throw new AssertionError("no order " + number);
    }

    // ------------------------------------------------------------ family trees

    @Test
    public void createOrJoinFamilyTree() throws Exception {
        // Cleared first so a tree id left by an earlier test cannot change which page the family
        // entries show.
        MyApplication.familyTreeId = null;
        UserEntity creator = loginAs("13800001102");
        tapOnMeTab("我的家谱");
        MyFamilyListActivity trees = openNextStarted(MyFamilyListActivity.class);
        waitForToast("还没有家谱，点击右上角添加");
        clickById(trees, R.id.right_ll);
        // The add page's intent is taken and opened here by hand, so its result can later be
        // handed back to the list with receiveResult.
        Intent addIntent = nextStarted();
        AddFamilyTreeActivity add = open(AddFamilyTreeActivity.class, addIntent);
        clickById(add, R.id.create_btn);
        assertEquals("请输入家谱名称", latestToast());
        typeInto(add, R.id.title_et, "张氏家谱");
        typeInto(add, R.id.desc_et, "始于清代");
        clickById(add, R.id.create_btn);
        waitUntil(add::isFinishing);
        assertEquals("创建成功", latestToast());
        // Without this handover the list would not know a tree was created and would not reload.
        shadowOf(trees).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        waitForText(trees, "张氏家谱");
        // The new tree's row must include today's date in ISO form, for example 2024-05-10 style
        // yyyy-MM-dd text.
        assertTrue(texts(trees).stream().anyMatch(t -> t.contains(java.time.LocalDate.now().toString())));

        // another user joins it with its family code
        String code = post("/appfamilyuser/familyuser", "sys_account_id", creator.getSys_account_id()).getJSONArray("data").getJSONObject(0).getString("family_code");
        UserEntity joiner = loginAs("13800002102");
        MyFamilyListActivity mine = open(MyFamilyListActivity.class);
        clickById(mine, R.id.right_ll);
        Intent joinIntent = nextStarted();
        AddFamilyTreeActivity join = open(AddFamilyTreeActivity.class, joinIntent);
        // "123" is refused as a family code with a toast, before the real code is typed.
        typeInto(join, R.id.family_code_et, "123");
        clickById(join, R.id.add_btn);
        assertEquals("请输入正确的家谱编号", latestToast());
        typeInto(join, R.id.family_code_et, code);
        clickById(join, R.id.add_btn);
        waitUntil(join::isFinishing);
        assertEquals("加入成功", latestToast());
        shadowOf(mine).receiveResult(joinIntent, shadowOf(join).getResultCode(), null);
        waitForText(mine, "张氏家谱");
        // The test treats the family code with its first three characters removed as the tree id;
        // the tree then holds two members, the creator and the joiner.
        JSONObject members = post("/appFamilyTree/getFamilyTree", "family_tree_id", code.substring(3), "account_id", joiner.getSys_account_id());
        assertEquals(2, members.getJSONArray("data").size());
    }

    /** A user with a tree of their own (created as CreateFramilyFragment does) and one more member added to it. */
    private static UserEntity treeWithFather(String phone) throws Exception {
        // Builds the tree with posts only: the creator "李明" and then "李父" added as a member. The
        // second login returns the user entity as read after the tree exists, which callers use
        // for family_tree_id.
        MyApplication.familyTreeId = null;
        String id = loginAs(phone).getSys_account_id();
        String tree = post("/appCreateFamilyTree/createFamilyTree", "sys_account_id", id, "title", "李氏家谱", "username", "李明", "sex", "1")
                .getJSONObject("data").getString("family_tree_id");
        post("/appuseredit/memberedit", "sys_account_id", id, "family_tree_id", tree, "username", "李父", "sex", "1");
        return loginAs(phone);
    }

    @Test
    public void viewTreeAndMembersDeleteOne() throws Exception {
        treeWithFather("13800001103");
        Main20190510Activity main = open(Main20190510Activity.class);
        clickById(main, R.id.tab_family_tree);
        // The member-list entry is waited for because it only becomes visible once the family-tree
        // tab has loaded the user's tree.
        waitUntil(() -> main.findViewById(R.id.member_list).getVisibility() == View.VISIBLE);
        clickById(main, R.id.member_list);
        MyFamilyMemberListActivity members = openNextStarted(MyFamilyMemberListActivity.class);
        waitForText(members, "李父");
        assertTrue(texts(members).contains("李明"));
        ListView lv = members.findViewById(R.id.member_list);
        // Each adapter row is built with getView and checked: rows without a delete control are
        // skipped, the father's row must show it and is tapped, and every other row, including the
        // creator's, must hide it.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (row.findViewById(R.id.delete_et) == null) continue;
            if (viewWithText(row, "李父") != null) {
                assertEquals(View.VISIBLE, row.findViewById(R.id.delete_et).getVisibility());
                row.findViewById(R.id.delete_et).performClick();
            }
            else assertFalse(row.findViewById(R.id.delete_et).getVisibility() == View.VISIBLE);
        }
        // Deletion waits on a confirm dialog, after which only the father disappears from the
        // list.
        dialogButton("确定");
        waitUntil(() -> !texts(members).contains("李父"));
        assertTrue(texts(members).contains("李明"));
    }

    @Test
    public void addRelative() throws Exception {
        UserEntity me = treeWithFather("13800001104");
        // The first member returned for the tree is taken as the user's own member and passed as
        // the activity's "member" extra.
        JSONObject self = post("/appFamilyTree/getFamilyTree", "family_tree_id", me.getFamily_tree_id(), "account_id", me.getSys_account_id())
                .getJSONArray("data").getJSONObject(0);
        // as MemberRelationActivity's 添加亲人 starts it, with the member it shows
        AddFamilyMemberActivity add = Robolectric.buildActivity(AddFamilyMemberActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddFamilyMemberActivity.class)
                .putExtra("member", self.toJavaObject(FamilyMember.class))).setup().get();
        waitUntil(() -> add.findViewById(R.id.save_btn) != null);
        tapText(add, "添加子女");
        // The fragment's view is fetched from the fragment manager because the child form lives
        // inside AddChildFragment, not in the activity's own layout.
        View page = add.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AddChildFragment).findFirst().get().getView();
        page.findViewById(R.id.save_btn).performClick();
        assertEquals("请输入姓名", latestToast());
        ((EditText) page.findViewById(R.id.name_et)).setText("李小");
        ((EditText) page.findViewById(R.id.birth_place_et)).setText("广州");
        page.findViewById(R.id.save_btn).performClick();
        waitUntil(add::isFinishing);
        assertEquals("添加成功", latestToast());
        JSONObject child = null;
        // The tree is read back and the row named "李小" is kept; its father_id must equal self's
        // memberId and its birth_place the typed "广州".
        for (Object o : post("/appFamilyTree/getFamilyTree", "family_tree_id", me.getFamily_tree_id()).getJSONArray("data"))
            if ("李小".equals(((JSONObject) o).getString("username"))) child = (JSONObject) o;
        assertEquals(self.getString("memberId"), child.getString("father_id"));
        assertEquals("广州", child.getString("birth_place"));
    }

    @Test
    public void secondFatherInOneVisitIsRefused() throws Exception {
        treeWithFather("13800001144");
        Main20190510Activity main = open(Main20190510Activity.class);
        clickById(main, R.id.tab_family_tree);
        waitUntil(() -> main.findViewById(R.id.member_list).getVisibility() == View.VISIBLE);
        clickById(main, R.id.member_list);
        MyFamilyMemberListActivity members = openNextStarted(MyFamilyMemberListActivity.class);
        tapText(members, "李明");
        MemberRelationActivity relation = openNextStarted(MemberRelationActivity.class);
        // Runs the add-father flow twice in one visit: the first save must succeed and its result
        // is handed back so the relations reload, and the second must be refused with "已添加父亲".
        for (String toast : new String[]{"添加成功", "已添加父亲"}) {
            clickById(relation, R.id.right_ll);
            // The add action sits in the app's most recent popup window, which the right-hand
            // button opens.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.addMember).performClick();
            Intent addIntent = nextStartedOf(AddFamilyMemberActivity.class);
            AddFamilyMemberActivity add = open(AddFamilyMemberActivity.class, addIntent);
            waitUntil(() -> add.findViewById(R.id.save_btn) != null);
            View page = add.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AddParentsFragment).findFirst().get().getView();
            ((EditText) page.findViewById(R.id.name_et)).setText("李祖");
            page.findViewById(R.id.save_btn).performClick();
            waitForToast(toast);
            // On the refusal the loop stops here, so the finishing check and result handover only
            // apply to the successful first pass.
            if (!"添加成功".equals(toast)) break;
            assertTrue(add.isFinishing());
            shadowOf(relation).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            waitForText(relation, "父母"); // the relations reloaded
        }
    }
}

