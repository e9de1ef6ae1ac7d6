/*
 * Gives the withdrawal flow its two calls, a file upload and a toDrawings submission. Both
 * delegate unchanged to the shared RetrofitClient API singleton.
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

public class GetMoneyModel implements MainCuntract.GetMoneyModel {

    @Override
    public Observable<ResponseBody> uploadFile(String url, MultipartBody.Part file) {
        return RetrofitClient.getInstance().getApi().uploadFile(url,file);
    }

    /**
     * The submission's response carries only a NullBean, so callers learn the outcome from the
     * wrapper alone.
     */
    @Override
    public Flowable<BaseObjectBean<NullBean>> toDrawings(Map<String,Object> data) {
        return RetrofitClient.getInstance().getApi().toDrawings(data);
    }
}
