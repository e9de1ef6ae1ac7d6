/*
 * Lets the user buy a points package and pay for it by WeChat, Alipay or account balance. initView
 * asks the presenter for the package list, and onSuccess(RechargeBean) fills the grid and
 * preselects the first package. Tapping a package or a payment option updates the shared fields
 * payId and paymentType. The pay button sends both to the presenter, and its answer,
 * onSuccess(PayInfoBean), starts the chosen payment. Alipay results come back through mHandler,
 * and a LoginValues event of type 100 closes the screen.
 */
package com.zennorel.personallib.view;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.coorchice.library.SuperTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.AuthResult;
import com.zennorel.baselib.bean.PayInfoBean;
import com.zennorel.baselib.bean.RechargeBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.personallib.R;
import com.zennorel.personallib.adapter.RechargeAdapter;
import com.zennorel.personallib.presenter.RechargePointsPresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargePointsActivity extends BaseMvpActivity<RechargePointsPresenter> implements MainCuntract.RechargePointsView, View.OnClickListener {
    private SuperTextView surplus_integral_tv;
    private SuperTextView recharge_amount_tv;
    private SuperTextView recharge_points_tv;
    private SuperTextView point_price_tv;
    private SuperTextView vip_wx_pay;
    private SuperTextView vip_ali_pay;
    private SuperTextView vip_balance_pay;
    private RechargeAdapter mAdapter;
    /**
     * Read twice: once when the order is built in onClick and again when the order answer arrives,
     * so the payment branch follows its value at answer time; 1 until another option is tapped.
     */
    private int paymentType = 1;//1微信，2支付宝，3余额
    /**
     * Id of the checked package as a string, sent as "type"; it stays null until a package list
     * with at least one entry arrives.
     */
    private String payId;
    /**
     * The same list instance is handed to the adapter, so it is only changed in place and followed
     * by notifyDataSetChanged.
     */
    private final List<RechargeBean.ListBean> mData = new ArrayList<>();
    /**
     * Created and registered in initView, then used from a worker thread in
     * onSuccess(PayInfoBean).
     */
    IWXAPI iwxapi;
    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_points;
    }

    @Override
    public void initView() {
        mPresenter = new RechargePointsPresenter();
        mPresenter.attachView(this);

        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        // Needed for onEventMainThread to receive events.
        registerEventBus();
        initTitle("积分充值", true, R.mipmap.fanhui_black);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .barColor(R.color.picture_color_white)
                .init();
        surplus_integral_tv = findViewById(R.id.surplus_integral_tv);
        recharge_amount_tv = findViewById(R.id.recharge_amount_tv);
        recharge_points_tv = findViewById(R.id.recharge_points_tv);
        point_price_tv = findViewById(R.id.point_price_tv);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        vip_wx_pay = findViewById(R.id.vip_wx_pay);
        vip_wx_pay.setOnClickListener(this);
        vip_ali_pay = findViewById(R.id.vip_ali_pay);
        vip_ali_pay.setOnClickListener(this);
        vip_balance_pay = findViewById(R.id.vip_balance_pay);
        vip_balance_pay.setOnClickListener(this);
        findViewById(R.id.opening_vip_btn).setOnClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(mAdapter = new RechargeAdapter(mData));
        // Clears every check flag before setting the tapped one, so exactly one package is
        // checked; payId and the header follow the tapped package.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).setCheck(false);
            }
            mData.get(position).setCheck(true);
            payId = "" + mData.get(position).getId();
            setTopUi(mData.get(position).getMoney(), mData.get(position).getPrice(), mData.get(position).getNum() + "");
            mAdapter.notifyDataSetChanged();

        });
        // The answer arrives in onSuccess(RechargeBean), or in onError or onFail.
        mPresenter.getScoreType();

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
    public void onError(Throwable thr) {
        thr.printStackTrace();
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onSuccess(RechargeBean bean) {
        String integralText = "剩余积分:" + bean.getIntegral();
        // Level 1 hides the balance option; paymentType is left unchanged here.
        if (bean.getLevel() == 1) {
            vip_balance_pay.setVisibility(View.GONE);
        } else {
            vip_balance_pay.setVisibility(View.VISIBLE);
        }
        SpannableString integralSpan = new SpannableString(integralText);
        // The label "剩余积分:" is five characters, so the span from index 5 colors only the value;
        // for integral 30 the text is "剩余积分:30" and the span covers indices 5 to 7.
        integralSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FFA142)), 5, integralText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        surplus_integral_tv.setText(integralSpan);
        // Clearing and refilling keeps the adapter's list instance.
        mData.clear();
        mData.addAll(bean.getList());
        // With an empty list, payId and the header keep their previous values, which on the first
        // load means payId stays null and the pay button does nothing.
        if (mData.size() > 0) {
            setTopUi(mData.get(0).getMoney(), mData.get(0).getPrice(), mData.get(0).getNum() + "");
            mData.get(0).setCheck(true);
            payId = "" + mData.get(0).getId();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the three header lines from a package: money is the amount, price the unit price,
     * num the count of phone numbers.
     */
    private void setTopUi(String money, String price, String num) {
        String amountText = "充值金额:¥" + money;
        SpannableString amountSpan = new SpannableString(amountText);
        // Index 5 lies just after the five-character label, so the ¥ sign is colored together with
        // the amount.
        amountSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FFA142)), 5, amountText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        recharge_amount_tv.setText(amountSpan);
        String priceText = "积分价格:" + price + "/个";
        SpannableString priceSpan = new SpannableString(priceText);
        priceSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FFA142)), 5, priceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        point_price_tv.setText(priceSpan);
        // For num "20" the text is "充值积分:可查看20个电话号码": index 5 starts "可查看" and index 8 starts the
        // number.
        String pointsText = "充值积分:可查看" + num + "个电话号码";
        SpannableString pointsSpan = new SpannableString(pointsText);
        pointsSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_656565)), 5, pointsText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Covers just the digits, indices 8 to 10 for "20", inside the gray span set on the line
        // above.
        pointsSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FFA142)), 8, 8 + num.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        recharge_points_tv.setText(pointsSpan);
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onSuccess(PayInfoBean bean) {
        if (paymentType == 1) {
            // Copies the server's signed fields into a WeChat PayReq, with the numeric timestamp
            // turned into a string; when sendReq returns false a toast reports the failure.
            Runnable payRunnable = () -> {
                PayReq request = new PayReq();
                request.appId = bean.getAppid();
                request.partnerId = bean.getPartnerid();
                request.prepayId = bean.getPrepayid();
                request.packageValue = bean.getPackageX();
                request.nonceStr = bean.getNoncestr();
                request.timeStamp = bean.getTimestamp() + "";
                request.sign = bean.getSign();
                if (!iwxapi.sendReq(request)) {
                    ToastUtils.showShort("支付异常");
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (paymentType == 2) {//支付宝
            String alipay = bean.getAlipay();
            Runnable payRunnable = () -> {
                PayTask alipay1 = new PayTask(RechargePointsActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread;
                // the result map is passed to mHandler as the message object.
                Map<String, String> result = alipay1.payV2(alipay, true);

                Message msg = new Message();
                // Must match case 1 in mHandler, or the result is dropped by the default branch.
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (paymentType == 3) {//余额
            // For balance payment the order answer itself is treated as success; no further
            // payment step runs.
            ToastUtils.showShort("充值成功");
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch sets paymentType and shows the checked image only on the tapped option,
        // unchecking the other two.
        if (view.getId() == R.id.vip_wx_pay) {
            paymentType = 1;
            vip_wx_pay.setDrawable2(R.mipmap.payment_mode_checked_image);
            vip_ali_pay.setDrawable2(R.mipmap.payment_mode_uncheck_image);
            vip_balance_pay.setDrawable2(R.mipmap.payment_mode_uncheck_image);
        } else if (view.getId() == R.id.vip_ali_pay) {
            paymentType = 2;
            vip_ali_pay.setDrawable2(R.mipmap.payment_mode_checked_image);
            vip_wx_pay.setDrawable2(R.mipmap.payment_mode_uncheck_image);
            vip_balance_pay.setDrawable2(R.mipmap.payment_mode_uncheck_image);
        } else if (view.getId() == R.id.vip_balance_pay) {
            paymentType = 3;
            vip_balance_pay.setDrawable2(R.mipmap.payment_mode_checked_image);
            vip_ali_pay.setDrawable2(R.mipmap.payment_mode_uncheck_image);
            vip_wx_pay.setDrawable2(R.mipmap.payment_mode_uncheck_image);
        } else if (view.getId() == R.id.opening_vip_btn) {
            Map<String, Object> param = new HashMap<>();
            // payId is null if no package was ever loaded or picked; then no order is sent.
            if (payId == null) {
                return;
            }
            param.put("type", payId);
            // Maps paymentType 1, 2 and 3 to the payway values the order request expects.
            if (paymentType == 1) {
                param.put("payway", "weixin");
            } else if (paymentType == 2) {
                param.put("payway", "alipay");
            } else if (paymentType == 3) {
                param.put("payway", "banlance");
            }
            mPresenter.orderPay(param);
        }
    }
    /**
     * 支付宝支付结果
     */
    private Handler mHandler = new Handler() {
        // Built with the no-argument constructor during activity construction, so messages are
        // handled on the main thread's looper, where finishing and toasts can run.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    AuthResult result=new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = result.getResultStatus();
                    WLog.i("返回数据："+result.toString()+"<=======>"+msg.obj);
                    // resultStatus 为“9000”或 resultCode 为“200”视为支付成功
                    if (TextUtils.equals(resultStatus, "9000")||TextUtils.equals(result.getResultCode(), "200")) {
                        ToastUtils.showLong(  "支付成功");
                        finish();
                    } else {
                        ToastUtils.showLong(  "支付失败");
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
    /**
     * Any posted event reaches this method on the main thread; only a LoginValues with type 100
     * closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object o) {
        if (o instanceof LoginValues) {
            if (((LoginValues) o).getType() == 100) {
                finish();
            }
        }
    }
}
