/*
 * Submits an agentJoin request through JoinInModel for the view. It shows an application message
 * until the response arrives, then calls onSuccess, onFail or onError followed by hideLoading. The
 * call is skipped when isViewAttached is false.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.JoinInModel;

import java.util.Map;

public class JoinInPresenter extends BasePresenter<MainCuntract.JoinInView> implements MainCuntract.JoinInPresenter {

    MainCuntract.JoinInModel model = new JoinInModel();

    @Override
    public void agentJoin(Map<String, Object> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在申请,请稍候...");
        model.agentJoin(params).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        bean -> {
                            // Code 0 means success, and no payload is passed on; any other code
                            // sends errorMsg to onFail.
                            if (bean.getErrorCode() == 0) {
                                mView.onSuccess();
                            } else {
                                mView.onFail(bean.getErrorMsg());
                            }
                            mView.hideLoading();
                        }, e -> {
                            mView.onError(e);
                            mView.hideLoading();
                        });
    }
}
