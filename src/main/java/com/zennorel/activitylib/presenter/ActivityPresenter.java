/*
 * Loads the activity list for its view and sorts the reply three ways. errorCode 0 hands the
 * result to onSuccess. Code 401 is handled as a lost session. Any other code shows the server
 * message through onFail. Transport errors go to onError.
 */
package com.zennorel.activitylib.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennorel.activitylib.model.ActivityModel;
import com.zennorel.baselib.base.BasePresenter;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.values.LoginValues;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ActivityPresenter extends BasePresenter<MainCuntract.ActivityView> implements MainCuntract.ActivityPresenter {
    MainCuntract.ActivityModel model = new ActivityModel();
    @Override
    public void getActivityData(Map<String, Object> request) {
        if (!isViewAttached()) {
            return;
        }
        model.getActivityData(request).compose(RxScheduler.Flo_io_main()).as(mView.bindAutoDispose()).subscribe(r -> {
            if (r.getErrorCode() == 0){
                mView.onSuccess(r.getResult());
            } else if (r.getErrorCode() == 401) {
                ConstantUtils.isLogin = false;
                ConstantUtils.USERTOKEN = "";
                EventBus.getDefault().post(new LoginValues(8, ""));
                ARouter.getInstance().build("/loginlib/home/activity" ).navigation();
            } else{
                mView.onFail(r.getErrorMsg());
            }
        }, throwable -> {
            mView.onError(throwable);
        });
    }
}
