/*
 * Drives MyRequest directly from a bare Activity to check three things: it reaches StubServer on
 * both an http and an https host; with no active network it reports a ConnectException through
 * onError and leaves an alert dialog; and UserDataCache stores, returns and clears the logged-in
 * user. The request helper captures the callback's body in an AtomicReference, waits on it, then
 * parses it as ServerResultEntity.
 */
package com.example.kstxservice;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xutils.http.HttpMethod;

import java.net.ConnectException;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's own plumbing the jobs rest on: MyRequest through the proxy setting, its offline path, the user cache. */
public class InfrastructureTest extends AppTestBase {

    /**
     * Sends a codeType 4 verification request for the phone without a progress dialog and returns
     * the parsed reply. Only onSuccess fills the reference, so the wait's condition holds only
     * after a successful reply.
     */
    private ServerResultEntity request(Activity activity, String url, String phone) {
        AtomicReference<String> reply = new AtomicReference<>();
        new MyRequest(url, HttpMethod.POST, activity).setNeedProgressDialog(false)
                .addStringParameter("phone", phone).addStringParameter("codeType", "4")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        reply.set(result);
                    }
                });
        waitUntil(() -> reply.get() != null);
        return JSON.parseObject(reply.get(), ServerResultEntity.class);
    }

    @Test
    public void myRequestReachesTheStandInOverHttpAndHttps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each host gets its own phone, so the smsCode lookup after each call shows that this
        // particular request reached the server rather than an earlier one.
        assertTrue(request(activity, "http://www.service-host.example/appregister/getVerification", "13800000001").isResult());
        assertNotNull(StubServer.smsCode("13800000001"));
        assertTrue(request(activity, "https://www.service.example/appregister/getVerification", "13800000002").isResult());
        assertNotNull(StubServer.smsCode("13800000002"));
    }

    @Test
    public void withoutNetworkTheRequestFailsAndOffersTheSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info is what makes the request take its offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        AtomicReference<Throwable> error = new AtomicReference<>();
        new MyRequest("http://www.service-host.example/appregister/getVerification", HttpMethod.POST, activity)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The inherited onError runs first so the callback's own handling, such as
                        // the dialog checked below, still takes place; the test only records the
                        // exception afterwards.
                        super.onError(ex, isOnCallback);
                        error.set(ex);
                    }
                });
        // The error is asserted right after execute with no waiting, so the offline failure has to
        // be delivered within the execute call itself.
        assertTrue(error.get() instanceof ConnectException);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theLoggedInUserIsSavedReadBackAndDeleted() throws Exception {
        UserEntity user = loginAs("13800000003");
        Context context = RuntimeEnvironment.getApplication();
        UserDataCache.instance();
        // The id read back through the static getter must match the user that loginAs signed in.
        assertEquals(user.getSys_account_id(), UserDataCache.getUser(context).getSys_account_id());
        UserDataCache.clearUserAndDao(context);
        // After clearUserAndDao, getUser yields null rather than an empty user.
        assertNull(UserDataCache.getUser(context));
    }
}
