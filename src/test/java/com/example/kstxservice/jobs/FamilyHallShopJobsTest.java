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
import com.example.kstxservice.ui.CreateAndEditShopActivity;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.ProductSetActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SelectProductTypeActivity;
import com.example.kstxservice.ui.ShopPreviewActivity;
import com.example.kstxservice.ui.StoreEditActivity;
import com.example.kstxservice.ui.StoreProductListActivity;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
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
}
