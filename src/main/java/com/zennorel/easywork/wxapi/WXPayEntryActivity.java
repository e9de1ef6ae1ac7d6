/*
 * Receives WeChat payment results: an API object created in onCreate forwards each incoming intent
 * to this handler, and onResp turns the result into a toast and, on success, an EventBus event.
 */
package com.zennorel.easywork.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.baselib.values.LoginValues;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one, then hands it to the API
        // as onCreate does.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 0 -1 -2
        WLog.i(baseResp.errCode + "支付结果：" + baseResp.getType());
        // Only pay responses are acted on: code 0 posts LoginValues(100, "") to subscribers, -2
        // counts as cancelled and any other code as failed.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == 0) {
                EventBus.getDefault().post(new LoginValues(100, ""));
                ToastUtils.showLong("支付成功");
            } else if (baseResp.errCode == -2) {
                ToastUtils.showLong("已取消支付");
            } else {
                ToastUtils.showLong("支付失败");
            }
        }
        // The activity closes after every response, pay or not.
        finish();
    }
}
