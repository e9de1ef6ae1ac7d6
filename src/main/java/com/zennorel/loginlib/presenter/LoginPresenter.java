/*
 * Handles the login screen's three requests through LoginModel: getQRCode, verificationCodeLogin
 * and wxLogin. Each returns early when no view is attached, subscribes through the view's
 * auto-dispose binding, and maps error code 0 to success and other codes to a fail callback
 * carrying the server message. Both login methods show a loading message first and hide it on
 * every outcome; wxLogin also treats code 403 as its own case.
 */
package com.zennorel.loginlib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.loginlib.model.LoginModel;

import java.util.Map;

public class LoginPresenter extends BasePresenter<MainCuntract.LoginView> implements MainCuntract.LoginPresenter {

    private final MainCuntract.LoginModel model = new LoginModel();

    @Override
    public void getQRCode(final Map<String,Object> map) {
        if(!isViewAttached()){
            return;
        }
        model.getQRCode(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    // getQRCode hands the whole bean to onSuccess rather than its result, and has
                    // no loading indicator to clear.
                    if (bean.getErrorCode() == 0) {
                        mView.onSuccess(bean);
                    }else{
                        mView.onFail(bean.getErrorMsg());
                    }
                }, e -> {
                    mView.onError(e);
                });
    }

    @Override
    public void verificationCodeLogin(final Map<String,Object> map) {
        if(!isViewAttached()){
            return;
        }
        mView.showLoading("正在登陆,请稍候...");
        model.verificationCodeLogin(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    if (bean.getErrorCode() == 0) {
                        // Verification-code and WeChat logins share onLoginSuccess and
                        // onLoginFail, so the callback arguments alone do not tell the view which
                        // login finished.
                        mView.onLoginSuccess(bean.getResult());
                    }else{
                        mView.onLoginFail(bean.getErrorMsg());
                    }
                    mView.hideLoading();
                }, e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }

    @Override
    public void wxLogin(final Map<String,Object> map) {
        if(!isViewAttached()){
            return;
        }
        mView.showLoading("正在登陆,请稍候...");
        model.wxLogin(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    // Logs the raw error code before branching, for successful replies as well as
                    // failed ones.
                    WLog.i("==++++>"+bean.getErrorCode());
                    if (bean.getErrorCode() == 0) {
                        mView.onLoginSuccess(bean.getResult());
                    }else if(bean.getErrorCode()==403){
                        // the WeChat account is not yet bound to a user account
                        mView.onBindingAccount();
                    } else{
                        mView.onLoginFail(bean.getErrorMsg());
                    }
                    mView.hideLoading();
                }, e -> {
                    // A thrown error skips the code checks entirely, so neither onLoginFail nor
                    // onBindingAccount is called for it.
                    mView.onError(e);
                    mView.hideLoading();
                });
    }


}
