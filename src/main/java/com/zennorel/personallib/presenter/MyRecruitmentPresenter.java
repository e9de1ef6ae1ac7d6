/*
 * Loads the recruitment list for the view. When a view is attached, getList shows a loading
 * message and sends the map through MyRecruitmentModel. It reports code 0 to onSuccess and other
 * codes to onFail with the server message, and hides the loading message after success, failure or
 * a thrown error.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.MyRecruitmentModel;

import java.util.Map;

/**
 * 我的招聘列表。
 */
public class MyRecruitmentPresenter extends BasePresenter<MainCuntract.MyRecruitmentView> implements MainCuntract.MyRecruitmentPresenter {

    MainCuntract.MyRecruitmentModel model = new MyRecruitmentModel();

    @Override
    public void getList(Map<String, Object> map) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading("正在更新,请稍候...");
        model.getList(map).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(bean -> {
            if (bean.getErrorCode() == 0) {
                // The result is unwrapped to its inner list before it reaches onSuccess, so the
                // view receives the list itself and not the result wrapper.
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
