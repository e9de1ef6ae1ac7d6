/*
 * Loads the help list through HelpFeedModel for the view, showing a loading message while the
 * request runs and ending with onSuccess, onFail or onError, then hideLoading. Nothing happens
 * when isViewAttached is false.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.HelpFeedModel;

public class HelpFeedPresenter extends BasePresenter<MainCuntract.HelpFeedView>
        implements MainCuntract.HelpFeedPresenter {

    MainCuntract.HelpFeedModel model = new HelpFeedModel();

    @Override
    public void getHelpList() {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.getHelpList().compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        bean -> {
                            // Code 0 passes the whole result to the view; any other code passes
                            // the server's errorMsg to onFail.
                            if (bean.getErrorCode() == 0) {
                                mView.onSuccess(bean.getResult());
                            } else {
                                mView.onFail(bean.getErrorMsg());
                            }
                            // Hides the message after both success and failure codes.
                            mView.hideLoading();
                        }, e -> {
                            mView.onError(e);
                            mView.hideLoading();
                        });
    }
}
