/*
 * Supplies the points-recharge calls: getScoreType loads the recharge options as RechargeBean, and
 * orderPay starts a payment. Both go through the shared RetrofitClient API.
 */
package com.zennorel.personallib.model;

import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.PayInfoBean;
import com.zennorel.baselib.bean.RechargeBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.network.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

public class RechargePointsModel implements MainCuntract.RechargePointsModel {
    @Override
    public Flowable<BaseObjectBean<RechargeBean>> getScoreType() {
        return RetrofitClient.getInstance().getApi().getScoreType();
    }

    /**
     * The method is named orderPay to satisfy the contract, but it calls the API's rechargePay
     * endpoint, not the orderPay used by PurchaseMemberModel.
     */
    @Override
    public Flowable<BaseObjectBean<PayInfoBean>> orderPay(Map<String, Object> data) {
        return RetrofitClient.getInstance().getApi().rechargePay(data);
    }
}
