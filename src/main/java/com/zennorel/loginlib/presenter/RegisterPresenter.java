/*
 * Serves the registration screen: getQRCode and userRegister each skip the request when no view is
 * attached, otherwise call RegisterModel and report error code 0 as success, other codes as a fail
 * message, and exceptions through onError.
 */
package com.zennorel.loginlib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.loginlib.model.RegisterModel;

import java.util.Map;

public class RegisterPresenter extends BasePresenter<MainCuntract.RegisterView> implements MainCuntract.RegisterPresenter {

    MainCuntract.RegisterModel model=new RegisterModel();

    @Override
    public void getQRCode(final Map<String,Object> map) {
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
    public void userRegister(final Map<String,Object> map) {
        if(!isViewAttached()){
            return;
        }
        // Unlike the userRegister in ForgetPswPresenter, this one shows and hides no loading
        // message, so the view gets only the result callbacks.
        model.userRegister(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    if (bean.getErrorCode() == 0) {
                        // On success the LoginBean result, not the whole bean, is passed to
                        // onRegisterSuccess.
                        mView.onRegisterSuccess(bean.getResult());
                    }else{
                        mView.onRegisterFail(bean.getErrorMsg());
                    }
                }, e -> {
                    mView.onError(e);
                });
    }


}
