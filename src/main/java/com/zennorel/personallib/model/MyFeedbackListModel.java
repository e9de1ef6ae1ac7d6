/*
 * Loads the user's feedback entries as MyGbookBean from the shared RetrofitClient API, using a
 * caller-built parameter map, and returns the Flowable unchanged.
 */
package com.zennorel.personallib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.MyGbookBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class MyFeedbackListModel implements MainCuntract.MyFeedbackListModel {
    @Override
    public Flowable<BaseObjectBean<MyGbookBean>> getMyGbook(Map<String, Object> data) {
        return RetrofitClient.getInstance().getApi().getMyGbook(data);
    }
}
