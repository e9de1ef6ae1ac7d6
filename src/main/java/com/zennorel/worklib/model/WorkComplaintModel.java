/*
 * Data source for the complaint screen: it uploads a file and submits a complaint through the
 * shared API instance. The upload returns a raw ResponseBody stream, while the complaint returns
 * the usual wrapped bean.
 */
package com.zennorel.worklib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class WorkComplaintModel implements MainCuntract.WorkComplaintModel {
    @Override
    public Observable<ResponseBody> uploadFile(String fileUrl, MultipartBody.Part file) {
        // fileUrl travels with the multipart part, so the caller picks the upload target, and the
        // reply comes back unparsed.
        return RetrofitClient.getInstance().getApi().uploadFile(fileUrl,file);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> setComplain(Map<String, Object> map) {
        return RetrofitClient.getInstance().getApi().setComplain(map);
    }
}
