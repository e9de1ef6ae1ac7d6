/*
 * Gives the skill screen its three network calls: load skill data, submit a skill, and upload a
 * file. Each one delegates straight to the shared RetrofitClient API singleton. Nothing is cached
 * or transformed here.
 */
package com.zennorel.personallib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.bean.SkillBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class AddCertModel implements MainCuntract.AddCertModel {
    @Override
    public Flowable<BaseObjectBean<SkillBean>> getSkillData(Map<String,Object> data) {
        return RetrofitClient.getInstance().getApi().getSkillData(data);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> addskill(Map<String,Object> data) {
        return RetrofitClient.getInstance().getApi().addskill(data);
    }

    /**
     * Unlike the two map-based calls, this one returns an Observable of the raw ResponseBody, so
     * the caller parses the upload result itself.
     */
    @Override
    public Observable<ResponseBody> uploadFile(String url , MultipartBody.Part file) {
        return RetrofitClient.getInstance().getApi().uploadFile(url,file);
    }
}
