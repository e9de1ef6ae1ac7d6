/*
 * Sends a set-password request through SetPassWordModel and reports the outcome to the attached
 * SetPassWordView. It follows the same flow as the other presenters. It returns early with no view
 * and shows a loading message. It runs the stream via RxScheduler.Flo_io_main() bound to the view.
 * Error code 0 calls onSuccess() with no data, and any other code passes the server message to
 * onFail.
 */
package com.zennorel.personallib.presenter;

import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.personallib.model.SetPassWordModel;

import java.util.Map;

public class SetPassWordPresenter extends BasePresenter<MainCuntract.SetPassWordView> implements MainCuntract.SetPassWordPresenter {
    MainCuntract.SetPassWordModel model = new SetPassWordModel();
    @Override
    public void setPassWord(Map<String,Object> map) {
        if(!isViewAttached())return;
        mView.showLoading("正在设置,请稍候...");
        model.setPassWord(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    if(result.getErrorCode()==0){
                        mView.onSuccess();
                    }else{
                        mView.onFail(result.getErrorMsg());
                    }
                    // Loading is hidden after either result branch and after a thrown error.
                    mView.hideLoading();
                }, e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }
}
