/*
 * Gives the personal-data screen two calls: updataUserData, which submits a field map and returns
 * a NullBean, and a file upload that returns a raw ResponseBody. Both delegate directly to the
 * shared RetrofitClient API.
 */
package com.zennorel.personallib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class PersonalDataModel implements MainCuntract.PersonalDataModel {
    @Override
    public Flowable<BaseObjectBean<NullBean>> updataUserData(Map<String,Object> data) {
        return RetrofitClient.getInstance().getApi().updataUserData(data);
    }

    /**
     * Returns an Observable of the unparsed body, not the BaseObjectBean Flowable used by
     * updataUserData.
     */
    @Override
    public Observable<ResponseBody> uploadFile(String url , MultipartBody.Part file) {
        return RetrofitClient.getInstance().getApi().uploadFile(url,file);
    }
}
