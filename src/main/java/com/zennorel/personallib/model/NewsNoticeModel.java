/*
 * Fetches messages as MessageBean from the shared RetrofitClient API, using a caller-built
 * parameter map, and returns the Flowable unchanged.
 */
package com.zennorel.personallib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.MessageBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class NewsNoticeModel implements MainCuntract.NewsNoticeModel {

    @Override
    public Flowable<BaseObjectBean<MessageBean>> getMessage(Map<String, Object> data) {
        return RetrofitClient.getInstance().getApi().getMessage(data);
    }
}
