/*
 * Fetches a list as MyRecBean from the shared RetrofitClient API, using a caller-built parameter
 * map, and returns the Flowable unchanged.
 */
package com.zennorel.personallib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.MyRecBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class MyRecruitmentModel implements MainCuntract.MyRecruitmentModel {
    @Override
    public Flowable<BaseObjectBean<MyRecBean>> getList(Map<String, Object> data) {
        return RetrofitClient.getInstance().getApi().getList(data);
    }
}
