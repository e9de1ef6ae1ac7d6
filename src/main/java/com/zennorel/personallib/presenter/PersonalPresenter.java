/*
 * Loads the personal centre data without showing a loading message, so no hideLoading follows.
 * Code 0 sends the result to onSuccess. Code 401 clears the shared login fields in ConstantUtils
 * and posts a LoginValues event on the default EventBus without calling the view. Other codes go
 * to onFail and thrown errors to onError.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.personallib.model.PersonalModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人中心。
 */
public class PersonalPresenter extends BasePresenter<MainCuntract.PersonalView> implements MainCuntract.PersonalPresenter {

    MainCuntract.PersonalModel model = new PersonalModel();

    @Override
    public void getPersonalData() {
        if (!isViewAttached()) {
            return;
        }
        model.getPersonalData().compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(bean -> {
            if (bean.getErrorCode() == 0) {
                mView.onSuccess(bean.getResult());
            }else if (bean.getErrorCode()==401){
                // 登录失效：清除登录状态并通知退出登录
                ConstantUtils.isLogin = false;
                ConstantUtils.USERTOKEN ="";
                // The event is posted only after both static fields are reset, so any subscriber
                // that reads them already sees the logged-out state.
                EventBus.getDefault().post(new LoginValues(8,""));
            } else {
                mView.onFail(bean.getErrorMsg());
            }
        },throwable -> {
            mView.onError(throwable);
        });
    }
}
