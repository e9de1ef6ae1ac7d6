/*
 * Loads a list through MyFeedbackListModel's getMyGbook using the caller's params. It shows a
 * loading message, then calls onSuccess, onFail or onError before hiding the message. The request
 * is skipped when isViewAttached is false.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.MyFeedbackListModel;

import java.util.Map;

public class MyFeedbackListPresenter extends BasePresenter<MainCuntract.MyFeedbackListView>
        implements MainCuntract.MyFeedbackListPresenter {

    MainCuntract.MyFeedbackListModel model = new MyFeedbackListModel();

    @Override
    public void getMyGbook(Map<String, Object> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.getMyGbook(params).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        bean -> {
                            if (bean.getErrorCode() == 0) {
                                // On code 0 the view gets only the list inside the result; any
                                // other code sends errorMsg to onFail.
                                mView.onSuccess(bean.getResult().getList());
                            } else {
                                mView.onFail(bean.getErrorMsg());
                            }
                            // Runs after both branches, so the loading message is closed whatever
                            // the code.
                            mView.hideLoading();
                        }, e -> {
                            mView.onError(e);
                            mView.hideLoading();
                        });
    }
}
