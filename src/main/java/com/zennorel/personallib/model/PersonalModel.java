/*
 * Fetches the current user's PersonalBean with no parameters from the shared RetrofitClient API
 * and returns the Flowable unchanged.
 */
package com.zennorel.personallib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.PersonalBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

public class PersonalModel implements MainCuntract.PersonalModel {

    @Override
    public Flowable<BaseObjectBean<PersonalBean>> getPersonalData(){
        return RetrofitClient.getInstance().getApi().getPersonalData();
    }
}
