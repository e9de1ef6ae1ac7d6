/*
 * Lets the user pay for a VIP membership by WeChat Pay, Alipay or account balance. The
 * router-injected mType, mMoney and mLevel decide the title, the price text and whether balance
 * payment is offered. Taps on the three method rows set paymentType, and the confirm button sends
 * an order map to the presenter's orderPay. The presenter's onSuccess then runs the step for the
 * current paymentType: a WeChat PayReq, an Alipay payV2 call whose result returns through
 * mHandler, or a balance success toast and finish. An EventBus LoginValues of type 100 also closes
 * the screen.
 */
package com.zennorel.personallib.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alipay.sdk.app.PayTask;
import com.coorchice.library.SuperTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.AuthResult;
import com.zennorel.baselib.bean.PayInfoBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.personallib.R;
import com.zennorel.personallib.presenter.PurchaseMemberPresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//购买会员.VIP
public class PurchaseMemberActivity extends BaseMvpActivity<PurchaseMemberPresenter> implements MainCuntract.PurchaseMemberView, View.OnClickListener {

    /**
     * Filled from intent extras by the generated Autowired class; mType 1 selects the yearly
     * labels, and any other value selects the monthly ones.
     */
    @Autowired(name = "type")
    int mType;
    @Autowired(name = "money")
    String mMoney;
    @Autowired(name = "level")
    int mLevel;

    private SuperTextView vip_wx_pay,vip_ali_pay,vip_balance_pay;

    IWXAPI iwxapi;
    /**
     * Starts at WeChat, so pressing confirm without tapping a row sends payway weixin.
     */
    private int paymentType = 1;//1微信支付2支付宝支付3余额支付

    /**
     * The Handler is created during field initialization on the main thread, so the no-arg Handler
     * delivers to the main looper. The Alipay worker thread uses it to bring payV2's result back
     * before toasting or finishing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Only what == 1 is handled, matching the Alipay runnable. Success needs either
                // resultStatus "9000" or result code "200"; any other combination toasts failure
                // and keeps the screen open.
                AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                String resultStatus = authResult.getResultStatus();
                WLog.i("返回数据：" + authResult.toString()+"<=======>"+msg.obj);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")||TextUtils.equals(authResult.getResultCode(), "200")) {
                    ToastUtils.showLong("支付成功");
                    finish();
                } else {
                    ToastUtils.showLong("支付失败");
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase_member;
    }

    @Override
    public void initView() {
        mPresenter = new PurchaseMemberPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init();
        initTitle("确认支付", true, R.mipmap.fanhui_black);
        registerEventBus();
        // The API object is created and registered here, before onSuccess can send any PayReq
        // through it.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        SuperTextView vip_time = findViewById(R.id.vip_time);
        SuperTextView vip_name = findViewById(R.id.vip_name);
        if(mType == 1){
            vip_name.setText("购买易工网VIP年会员");
            vip_time.setText("12月");
        }else{
            vip_name.setText("购买易工网VIP月会员");
            vip_time.setText("1月");
        }

        SuperTextView vip_money = findViewById(R.id.vip_money);

        vip_money.setText(""+mMoney);
        vip_wx_pay = findViewById(R.id.vip_wx_pay);
        vip_wx_pay.setOnClickListener(this);
        vip_ali_pay = findViewById(R.id.vip_ali_pay);
        vip_ali_pay.setOnClickListener(this);
        vip_balance_pay = findViewById(R.id.vip_balance_pay);
        vip_balance_pay.setOnClickListener(this);
        findViewById(R.id.opening_vip_btn).setOnClickListener(this);
        // Level 1 users get no balance row; since paymentType starts at 1, such a user can only
        // pay by WeChat or Alipay.
        if(mLevel == 1){
            vip_balance_pay.setVisibility(View.GONE);
        }else{
            vip_balance_pay.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showLoading(String msg) {
        showProgressBar(msg);
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onSuccess(PayInfoBean bean) {
        // paymentType is read when the reply arrives, not when the order was sent.
        if (paymentType == 1) {//微信支付1
            // The PayReq is built and sent on a new thread. A false return from sendReq only shows
            // a toast, and this branch neither finishes the screen nor waits for a payment result.
            Runnable payRunnable = () -> {
                PayReq request = new PayReq();

                request.appId = bean.getAppid();
                request.partnerId = bean.getPartnerid();
                request.prepayId = bean.getPrepayid();
                request.packageValue = bean.getPackageX();
                request.nonceStr = bean.getNoncestr();
                // PayReq.timeStamp is a String field, hence the concatenation.
                request.timeStamp = bean.getTimestamp() + "";
                request.sign = bean.getSign();
                boolean oo = iwxapi.sendReq(request);
                if (!oo) {
                    ToastUtils.showShort("支付异常");
                }

            };
            new Thread(payRunnable).start();
        } else if (paymentType == 2) {//支付宝支付2
            // payV2 blocks until the Alipay flow ends, so it runs on its own thread and hands the
            // result map to mHandler as a what == 1 message.
            Runnable paymentWx = () -> {
                PayTask alipay = new PayTask(this);
                String orderInfo = bean.getAlipay();
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            };
            new Thread(paymentWx).start();
        }else if(paymentType == 3){//余额支付3
            // Balance needs no client payment step; the successful orderPay reply alone counts as
            // the purchase.
            ToastUtils.showShort("购买成功");
            finish();
        }

    }

    @Override
    public void onFail(String msg) {
        // Failures from orderPay only toast the message; the screen and the chosen method stay as
        // they are.
        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.vip_wx_pay){
            paymentType = 1;
            // Each of these three taps marks its own row checked and the other two unchecked, so
            // one row shows as selected afterwards.
            vip_wx_pay.setDrawable2(R.mipmap.payment_mode_checked_image);
            vip_ali_pay.setDrawable2(R.mipmap.payment_mode_uncheck_image);
            vip_balance_pay.setDrawable2(R.mipmap.payment_mode_uncheck_image);
        }else if(v.getId() == R.id.vip_ali_pay){
            paymentType = 2;
            vip_ali_pay.setDrawable2(R.mipmap.payment_mode_checked_image);
            vip_wx_pay.setDrawable2(R.mipmap.payment_mode_uncheck_image);
            vip_balance_pay.setDrawable2(R.mipmap.payment_mode_uncheck_image);
        }else if(v.getId() == R.id.vip_balance_pay){
            paymentType = 3;
            vip_balance_pay.setDrawable2(R.mipmap.payment_mode_checked_image);
            vip_ali_pay.setDrawable2(R.mipmap.payment_mode_uncheck_image);
            vip_wx_pay.setDrawable2(R.mipmap.payment_mode_uncheck_image);
        }else if(v.getId() == R.id.opening_vip_btn){
            Map<String,Object> map = new HashMap<>();
            // The server type is one more than mType: the yearly plan (mType 1) sends 2, and mType
            // 0 sends 1.
            map.put("type",mType + 1);
            if(paymentType == 1){
                map.put("payway","weixin");
            }else if(paymentType == 2){
                map.put("payway","alipay");
            }else if(paymentType == 3){
                map.put("payway","banlance");
            }
           mPresenter.orderPay(map);
        }
    }

    /**
     * Registered in initView. Any posted object arrives here on the main thread, but only a
     * LoginValues with type 100 closes the screen; all other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object data) {
        if (data instanceof LoginValues ) {
            LoginValues values = (LoginValues) data;
            if (values.getType() == 100) {
                finish();
            }
        }
    }
}
