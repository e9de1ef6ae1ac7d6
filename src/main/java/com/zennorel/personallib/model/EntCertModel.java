/*
 * Gives the company-join flow its two network calls: a form submission whose response carries a
 * NullBean, and a file upload. Both pass straight through to the shared RetrofitClient API.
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

public class EntCertModel implements MainCuntract.EntCertModel {
    @Override
    public Flowable<BaseObjectBean<NullBean>> companyJoin(Map<String,Object> data) {
        return RetrofitClient.getInstance().getApi().companyJoin(data);
    }

    /**
     * Returns the raw ResponseBody as an Observable, leaving the upload result for the caller to
     * parse.
     */
    @Override
    public Observable<ResponseBody> uploadFile(String url, MultipartBody.Part file) {
        return RetrofitClient.getInstance().getApi().uploadFile(url,file);
    }
}
