/*
 * Receives WeChat SDK callbacks for login authorization and for sharing. Both onCreate and
 * onNewIntent pass the incoming intent to the SDK's handleIntent, which reports back through
 * onResp. A successful authorization posts the returned code to the app-wide Handler as a
 * WX_CODE_LOGIN message. A successful share decodes the dash-separated transaction tag and asks
 * ShareConnectUtils to add points. Two FamilyLiteOrm databases opened in onCreate are closed in
 * onDestroy.
 */
package com.example.kstxservice.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.constans.Handlers;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // api must be created before any handleIntent call, because onNewIntent uses it without a
        // null check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        mDatabase = new FamilyLiteOrm(this, "User.db");
        mDatabaseFamily = new FamilyLiteOrm(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // 微信授权和分享回调
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                String code = ((SendAuth.Resp) resp).code;// 授权成功后即可获取 code
                // If no screen has registered a Handler, the code is dropped without notice.
                Handler handler = Handlers.getInstance().getHandler();
                if (handler != null)
                    handler.sendMessage(handler.obtainMessage(Constants.WX_CODE_LOGIN, code));

            } else {
                MyToast.makeText(this, "授权失败", Toast.LENGTH_SHORT);
            }
            // The activity closes after every authorization result, whether it succeeded or
            // failed.
            finish();
        } else {
            // 分享回调
            // 0 成功
            // -2 用户取消
            // -3 失败
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                MyToast.makeText(this, "分享成功", Toast.LENGTH_SHORT);
            }

            // Only a success code falls through to the else branch below, so only it reaches the
            // points step.
            if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                MyToast.makeText(this, "分享取消", Toast.LENGTH_SHORT);
                finish();
            } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                MyToast.makeText(this, "分享失败", Toast.LENGTH_SHORT);
                finish();
            } else {
                try {
                    // transaction 形如 x-type-isVip-familyBaseId-wei_xin_type
                    String[] split = resp.transaction.split("-");
                    // String.split never returns null, so only a tag with fewer than five fields
                    // ends the flow here.
                    if (split == null || split.length < 5) {
                        finish();
                        return;
                    }
                    String type = split[1];
                    String isVip = split[2];
                    String familyBaseId = split[3];
                    String wei_xin_type = split[4];

                    // A non-VIP share ("0") or a missing family id or type earns no points and
                    // simply closes the activity.
                    if ("0".equals(isVip) || StrUtil.isEmpty(familyBaseId) ||StrUtil.isEmpty(type)) {
                        finish();
                        return;
                    }

                    // This branch does not call finish itself, unlike every other outcome of a
                    // share callback.
                    new ShareConnectUtils().setWei_xin_type(wei_xin_type)
                            .goAddIntegral(this, familyBaseId, type, isVip, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }


        }
    }

    private IWXAPI api;
    private FamilyLiteOrm mDatabase;
    private FamilyLiteOrm mDatabaseFamily;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover an onCreate that stopped before the databases were assigned.
        if (mDatabase != null)
            mDatabase.closeDB();
        if (mDatabaseFamily != null)
            mDatabaseFamily.closeDB();
    }


}
