/*
 * Sends an order-payment request, as a caller-built map, to the shared RetrofitClient API and
 * returns a Flowable carrying PayInfoBean.
 */
package com.zennorel.personallib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.PayInfoBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class PurchaseMemberModel implements MainCuntract.PurchaseMemberModel {
    @Override
    public Flowable<BaseObjectBean<PayInfoBean>> orderPay(Map<String, Object> data) {
        return RetrofitClient.getInstance().getApi().orderPay(data);
    }
}
