/*
 * Backs circle publishing with two API calls. The first is a multipart upload of one file part to
 * a caller-given URL, returning the raw response body as an Observable. The second is an edit call
 * that takes the option map and returns a wrapper with no payload type.
 */
package com.zennorel.homelib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class ReleaseCircleModel implements MainCuntract.ReleaseCircleModel {
    @Override
    public Observable<ResponseBody> uploadFile(String url, MultipartBody.Part file) {
        return RetrofitClient.getInstance().getApi().uploadFile(url,file);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> setCircleEdit(Map<String, Object> options) {
        return RetrofitClient.getInstance().getApi().setCircleEdit(options);
    }
}
