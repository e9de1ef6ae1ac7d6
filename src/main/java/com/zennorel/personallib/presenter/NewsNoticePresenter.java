/*
 * Loads messages and notices for the view. When a view is attached, getMessage shows a loading
 * message and sends the map through NewsNoticeModel. It reports code 0 to onSuccess and other
 * codes to onFail, and hides the loading message on every outcome.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.NewsNoticeModel;

import java.util.Map;

/**
 * 消息与通知。
 */

public class NewsNoticePresenter extends BasePresenter<MainCuntract.NewsNoticeView> implements MainCuntract.NewsNoticePresenter {

    MainCuntract.NewsNoticeModel model = new NewsNoticeModel();

    @Override
    public void getMessage(Map<String, Object> map) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在加载,请稍候...");
        model.getMessage(map).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(bean -> {
            if (bean.getErrorCode() == 0) {
                // Only the list inside the result is handed on, not the result wrapper.
                mView.onSuccess(bean.getResult().getList());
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
