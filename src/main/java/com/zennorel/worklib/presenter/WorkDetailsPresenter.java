/*
 * Connects the work-details view to WorkDetailsModel for the detail load, collecting, the phone
 * request and setting the work type. Each method shows a loading message, subscribes on the shared
 * scheduler bound to the view, and sends errorCode 0 to its own success callback and other codes
 * to onFail. getOtherDetail alone treats 401 specially. It resets the static login fields in
 * ConstantUtils, posts an EventBus event and opens the login route through ARouter, so the result
 * of this call touches global state beyond the view.
 */
package com.zennorel.worklib.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.worklib.model.WorkDetailsModel;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WorkDetailsPresenter extends BasePresenter<MainCuntract.WorkDetailsView> implements MainCuntract.WorkDetailsPresenter{
    MainCuntract.WorkDetailsModel model = new WorkDetailsModel();

    @Override
    public void getOtherDetail(Map<String, Object> map) {
        // No view means no request, which keeps the lambdas below from reaching a missing mView.
        if (!isViewAttached()) return;
        mView.showLoading("正在加载,请稍候...");
        model.getOtherDetail(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(data -> {
                    // The whole result object goes to the view here, not a list from inside it.
                    if (data.getErrorCode() == 0) {
                        mView.onSuccess(data.getResult());
                    } else if (data.getErrorCode() == 401){
                        // session expired: clear login state and go to the login screen
                        ConstantUtils.isLogin = false;
                        // The token becomes an empty string, alongside isLogin, in the static
                        // ConstantUtils fields that other screens read.
                        ConstantUtils.USERTOKEN = "";
                        // Posted on the default EventBus so that subscribers elsewhere can react.
                        // The 8 and the empty string are passed as they are.
                        EventBus.getDefault().post(new LoginValues(8,""));
                        // Opens the login route by its ARouter path. On a 401 neither onSuccess
                        // nor onFail runs, so the view sees only hideLoading.
                        ARouter.getInstance()
                                .build("/loginlib/home/activity")
                                .navigation();
                    } else {
                        mView.onFail(data.getErrorMsg());
                    }
                    // Runs after all three branches, including the 401 redirect.
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void addCollect(Map<String, Object> map) {
        if (!isViewAttached()) return;
        mView.showLoading("正在提交,请稍候...");
        model.addCollect(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(data -> {
                    if (data.getErrorCode() == 0) {
                        // Collecting returns only a NullBean, so onCollectSuccess receives
                        // nothing.
                        mView.onCollectSuccess();
                    } else {
                        mView.onFail(data.getErrorMsg());
                    }
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getPhone(Map<String, Object> map) {
        if (!isViewAttached()) return;
        mView.showLoading("正在加载,请稍候...");
        model.getPhone(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(data -> {
                    if (data.getErrorCode() == 0) {
                        // The phone call also returns a NullBean, so onPhoneSuccess receives no
                        // data.
                        mView.onPhoneSuccess();
                    } else {
                        mView.onFail(data.getErrorMsg());
                    }
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void setWorkType(Map<String, Object> map) {
        if (!isViewAttached()) return;
        // This uses a third loading message. Apart from that and onWorkSuccess, the flow matches
        // addCollect.
        mView.showLoading("正在设置,请稍候...");
        model.setWorkType(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(data -> {
                    if (data.getErrorCode() == 0) {
                        // Success here reports only that the server accepted the change.
                        mView.onWorkSuccess();
                    } else {
                        mView.onFail(data.getErrorMsg());
                    }
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
