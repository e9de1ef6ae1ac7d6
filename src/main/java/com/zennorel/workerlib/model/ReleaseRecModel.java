/*
 * Supplies the release-recruitment screen's network calls by delegating each one to the shared
 * RetrofitClient API instance. It adds no mapping or caching. The returned streams are handed to
 * the presenter, which subscribes to them.
 */
package com.zennorel.workerlib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.bean.OtherDetailBean;
import com.zennorel.baselib.bean.RechargePointsBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class ReleaseRecModel implements MainCuntract.ReleaseRecModel {
    @Override
    public Flowable<BaseObjectBean<RechargePointsBean>> getWorkType() {
        return RetrofitClient.getInstance().getApi().getWorkType();
    }

    @Override
    public Observable<ResponseBody> uploadFile(String fileUrl, MultipartBody.Part body) {
        return RetrofitClient.getInstance().getApi().uploadFile(fileUrl,body);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> releaseRecruitment(Map<String, Object> map) {
        return RetrofitClient.getInstance().getApi().releaseRecruitment(map);
    }

    @Override
    public Flowable<BaseObjectBean<OtherDetailBean>> getWorkDetail(Map<String, Object> map) {
        return RetrofitClient.getInstance().getApi().getWorkDetail(map);
    }


}
