/*
 * Runs password login for its view: passwordLogin shows a loading message, sends the map through
 * LoginForPswModel, and hands the LoginBean result to onSuccess when the error code is 0, or the
 * error message to onFail otherwise.
 */
package com.zennorel.loginlib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.loginlib.model.LoginForPswModel;

import java.util.Map;

public class LoginForPswPresenter extends BasePresenter<MainCuntract.LoginForPswView> implements MainCuntract.LoginForPswPresenter {

    MainCuntract.LoginForPswModel model=new LoginForPswModel();

    @Override
    public void passwordLogin(Map<String,Object> map) {
        if(!isViewAttached()){
            return;
        }
        mView.showLoading("正在登陆,请稍候...");
        model.passwordLogin(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    if (bean.getErrorCode() == 0) {
                        mView.onSuccess(bean.getResult());
                    }else{
                        mView.onFail(bean.getErrorMsg());
                    }
                    // hideLoading runs after either branch and again in the error handler, so the
                    // indicator is cleared whichever way the request ends.
                    mView.hideLoading();
                }, e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }



}
