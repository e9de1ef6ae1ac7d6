/*
 * Submits a membership order for payment. When a view is attached, orderPay shows a loading
 * message and sends the map through PurchaseMemberModel. It passes the result to onSuccess on code
 * 0 or the error message to onFail, and hides the loading message after every outcome.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.PurchaseMemberModel;

import java.util.Map;

/**
 * 购买会员页面相关
 */
public class PurchaseMemberPresenter extends BasePresenter<MainCuntract.PurchaseMemberView> implements MainCuntract.PurchaseMemberPresenter {

    MainCuntract.PurchaseMemberModel model = new PurchaseMemberModel();

    @Override
    public void orderPay(Map<String, Object> map) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        // The whole result goes to the view unchanged; nothing is unwrapped or checked beyond the
        // error code.
        model.orderPay(map).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(bean -> {
            if (bean.getErrorCode() == 0) {
                mView.onSuccess(bean.getResult());
            }else {
                mView.onFail(bean.getErrorMsg());
            }
            mView.hideLoading();
        },throwable -> {
            mView.onError(throwable);
            mView.hideLoading();
        });
    }
}
