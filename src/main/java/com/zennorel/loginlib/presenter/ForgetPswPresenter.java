/*
 * Drives the forgot-password screen through ForgetPswModel: each method returns early when no view
 * is attached, otherwise sends the request and routes the reply to the view. Error code 0 goes to
 * a success callback, any other code passes its error message to a fail callback, and thrown
 * errors go to onError. userForget and userRegister also show a loading message and hide it on
 * every outcome; getQRCode does not.
 */
package com.zennorel.loginlib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.loginlib.model.ForgetPswModel;

import java.util.Map;

public class ForgetPswPresenter extends BasePresenter<MainCuntract.ForgetPswView> implements MainCuntract.ForgetPswPresenter {

    /**
     * Each presenter instance builds its own model at construction; the model keeps no state, so
     * nothing is shared between requests.
     */
    MainCuntract.ForgetPswModel model=new ForgetPswModel();

    @Override
    public void getQRCode(final Map<String,Object> map) {
        // A call made while no view is attached is dropped with no callback at all, since every
        // later step reaches through mView.
        if(!isViewAttached()){
            return;
        }
        model.getQRCode(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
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
    public void userForget(final Map<String, Object> map) {
        if(!isViewAttached()){
            return;
        }
        mView.showLoading("正在重置,请稍候...");
        model.userForget(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    if (bean.getErrorCode() == 0) {
                        // A successful reset reuses the view's register callbacks, calling
                        // onRegisterSuccess with no argument; only the reply's error code is used.
                        mView.onRegisterSuccess();
                    }else{
                        mView.onRegisterFail(bean.getErrorMsg());
                    }
                    mView.hideLoading();
                }, e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }

    @Override
    public void userRegister(final Map<String,Object> map) {
        if(!isViewAttached()){
            return;
        }
        mView.showLoading("正在登陆,请稍候...");
        model.userRegister(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    if (bean.getErrorCode() == 0) {
                        mView.onRegisterSuccess(bean.getResult());
                    }else{
                        mView.onRegisterFail(bean.getErrorMsg());
                    }
                    mView.hideLoading();
                }, e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }


}
