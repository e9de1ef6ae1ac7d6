/*
 * Data source for the work-details screen, covering the detail fetch, adding a collect, the phone
 * request and setting the work type. Every method takes a caller-built parameter map, passes it to
 * the same-named call on the shared API instance and returns that stream.
 */
package com.zennorel.worklib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.bean.OtherDetailBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class WorkDetailsModel implements MainCuntract.WorkDetailsModel {
    @Override
    public Flowable<BaseObjectBean<OtherDetailBean>> getOtherDetail(Map<String, Object> map) {
        return RetrofitClient.getInstance().getApi().getOtherDetail(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> addCollect(Map<String, Object> map) {
        return RetrofitClient.getInstance().getApi().addCollect(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getPhone(Map<String, Object> map) {
        return RetrofitClient.getInstance().getApi().getPhone(map);
    }

    /**
     * Like addCollect and getPhone, the reply is a NullBean, so callers learn only whether the
     * error code signals success.
     */
    @Override
    public Flowable<BaseObjectBean<NullBean>> setWorkType(Map<String, Object> map) {
        return RetrofitClient.getInstance().getApi().setWorkType(map);
    }
}
