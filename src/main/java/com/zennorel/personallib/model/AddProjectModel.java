/*
 * Gives the project screen its three network calls: load project data, add a project, and upload a
 * file. Each forwards unchanged to the shared RetrofitClient API, and the request parameters come
 * in a caller-built map.
 */
package com.zennorel.personallib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.bean.ProjectBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class AddProjectModel implements MainCuntract.AddProjectModel {
    @Override
    public Flowable<BaseObjectBean<ProjectBean>> getProjectData(Map<String,Object> data) {
        return RetrofitClient.getInstance().getApi().getProjectData(data);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> addProject(Map<String,Object> data) {
        return RetrofitClient.getInstance().getApi().addProject(data);
    }

    /**
     * Returns the unparsed ResponseBody as an Observable, not the wrapped Flowable used by the
     * other two calls.
     */
    @Override
    public Observable<ResponseBody> uploadFile(String url, MultipartBody.Part file) {
        return RetrofitClient.getInstance().getApi().uploadFile(url,file);
    }
}
