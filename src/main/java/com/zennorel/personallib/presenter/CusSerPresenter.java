/*
 * Fetches service information for the view through CusSerModel, showing a loading message while
 * the request runs and reporting the outcome with onSuccess, onFail or onError, followed by
 * hideLoading. The request is skipped when isViewAttached is false.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.CusSerModel;

public class CusSerPresenter extends BasePresenter<MainCuntract.CusSerView> implements MainCuntract.CusSerPresenter {

    MainCuntract.CusSerModel model = new CusSerModel();

    @Override
    public void getService() {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.getService()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        bean -> {
                            // Error code 0 forwards the whole result to the view; any other code
                            // shows the server's errorMsg.
                            if (bean.getErrorCode() == 0) {
                                mView.onSuccess(bean.getResult());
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
