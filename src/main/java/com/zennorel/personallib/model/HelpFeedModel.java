/*
 * Fetches the help list with no parameters from the shared RetrofitClient API, as an array-wrapped
 * list of HelpFeedBean, the same type RootNodeProvider binds.
 */
package com.zennorel.personallib.model;

import com.zennorel.baselib.bean.BaseArrayBean;
import com.zennorel.baselib.bean.HelpFeedBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

public class HelpFeedModel implements MainCuntract.HelpFeedModel {
    @Override
    public Flowable<BaseArrayBean<HelpFeedBean>> getHelpList() {
        return RetrofitClient.getInstance().getApi().getHelpList();
    }
}
