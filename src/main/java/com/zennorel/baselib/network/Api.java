/*
 * Declares the backend's calls for Retrofit, which RetrofitClient turns into a working
 * implementation with its converter and its RxJava2 call adapter. Most calls post a form built
 * from a caller-supplied map and get back a BaseObjectBean envelope around a response type. A few
 * take no fields, one lists through BaseArrayBean, one reads with GET and one uploads a multipart
 * file. Each returned Flowable is cold: nothing is sent until a subscriber arrives, and each
 * subscription sends the request again. The call runs on the subscribing thread, which
 * RxScheduler.Flo_io_main moves to io.
 */
package com.zennorel.baselib.network;

import com.zennorel.baselib.bean.ActivityBean;
import com.zennorel.baselib.bean.ActivityDetailsBean;
import com.zennorel.baselib.bean.BaseArrayBean;
import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.CircleBean;
import com.zennorel.baselib.bean.CommentsListBean;
import com.zennorel.baselib.bean.CommonProblemBean;
import com.zennorel.baselib.bean.ConstituteBean;
import com.zennorel.baselib.bean.HelpFeedBean;
import com.zennorel.baselib.bean.HomeTopMenuBean;
import com.zennorel.baselib.bean.ListheadBean;
import com.zennorel.baselib.bean.LoginBean;
import com.zennorel.baselib.bean.MessageBean;
import com.zennorel.baselib.bean.MyCollectionBean;
import com.zennorel.baselib.bean.MyGbookBean;
import com.zennorel.baselib.bean.MyJobCardBean;
import com.zennorel.baselib.bean.MyRecBean;
import com.zennorel.baselib.bean.MyRecomBean;
import com.zennorel.baselib.bean.MyWalletBean;
import com.zennorel.baselib.bean.NationBean;
import com.zennorel.baselib.bean.NullBean;
import com.zennorel.baselib.bean.OtherDetailBean;
import com.zennorel.baselib.bean.PayInfoBean;
import com.zennorel.baselib.bean.PersonalBean;
import com.zennorel.baselib.bean.ProjectBean;
import com.zennorel.baselib.bean.RechargeBean;
import com.zennorel.baselib.bean.RechargePointsBean;
import com.zennorel.baselib.bean.RecrTopBean;
import com.zennorel.baselib.bean.RegeocodeBean;
import com.zennorel.baselib.bean.SeeWhoBean;
import com.zennorel.baselib.bean.SkillBean;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.baselib.bean.WorkerBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The server's calls, one plain path each under {@link com.zennorel.baselib.utils.ConstantUtils#BASE_URL}.
 * Request fields travel form-encoded; uploads go to the address the caller names.
 */
public interface Api {

    @FormUrlEncoded
    @POST("addCollect")
    Flowable<BaseObjectBean<NullBean>> addCollect(@FieldMap Map<String, Object> map);

    /**
     * As with every call here, a non-2xx HTTP status reaches onError as an HttpException instead
     * of reaching onNext.
     */
    @FormUrlEncoded
    @POST("addIdentifyCollect")
    Flowable<BaseObjectBean<NullBean>> addIdentifyCollect(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("addProject")
    Flowable<BaseObjectBean<NullBean>> addProject(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("addskill")
    Flowable<BaseObjectBean<NullBean>> addskill(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("agentJoin")
    Flowable<BaseObjectBean<NullBean>> agentJoin(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("changeLike")
    Flowable<BaseObjectBean<NullBean>> changeLike(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("circlePostComment")
    Flowable<BaseObjectBean<NullBean>> circlePostComment(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("companyJoin")
    Flowable<BaseObjectBean<NullBean>> companyJoin(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getActivityData")
    Flowable<BaseObjectBean<ActivityBean>> getActivityData(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getActivityDetail")
    Flowable<BaseObjectBean<ActivityDetailsBean>> getActivityDetail(@FieldMap Map<String, Object> map);

    /**
     * This is the only call here that decodes into WorkerBean.
     */
    @FormUrlEncoded
    @POST("getBusinessCard")
    Flowable<BaseObjectBean<WorkerBean>> getBusinessCard(@FieldMap Map<String, Object> map);

    /**
     * Shares MyWalletBean with getIntegralList, so both pages decode through the same bean.
     */
    @FormUrlEncoded
    @POST("getCashList")
    Flowable<BaseObjectBean<MyWalletBean>> getCashList(@FieldMap Map<String, Object> map);

    /**
     * getChooseJob, getCollectList and getWorkList all decode into WorkBean, so one multi-type
     * adapter can show a page from any of them.
     */
    @FormUrlEncoded
    @POST("getChooseJob")
    Flowable<BaseObjectBean<WorkBean>> getChooseJob(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getCircleList")
    Flowable<BaseObjectBean<CircleBean>> getCircleList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getCollectList")
    Flowable<BaseObjectBean<WorkBean>> getCollectList(@FieldMap Map<String, Object> map);

    /**
     * getComments and getCommentsList decode into the same CommentsListBean.
     */
    @FormUrlEncoded
    @POST("getComments")
    Flowable<BaseObjectBean<CommentsListBean>> getComments(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getCommentsList")
    Flowable<BaseObjectBean<CommentsListBean>> getCommentsList(@FieldMap Map<String, Object> map);

    @POST("getConstitute")
    Flowable<BaseObjectBean<ConstituteBean>> getConstitute();

    /**
     * This is the only call whose envelope is BaseArrayBean rather than BaseObjectBean.
     */
    @POST("getHelpList")
    Flowable<BaseArrayBean<HelpFeedBean>> getHelpList();

    @FormUrlEncoded
    @POST("getHomeTopMenu")
    Flowable<BaseObjectBean<HomeTopMenuBean>> getHomeTopMenu(@FieldMap Map<String, Object> map);

    /**
     * Sends no fields, so the token header that RetrofitClient adds is the only user-specific data
     * in the request; getPersonalData works the same way.
     */
    @POST("getInfo")
    Flowable<BaseObjectBean<MyJobCardBean>> getInfo();

    @FormUrlEncoded
    @POST("getIntegralList")
    Flowable<BaseObjectBean<MyWalletBean>> getIntegralList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getJobCollect")
    Flowable<BaseObjectBean<MyCollectionBean>> getJobCollect(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getList")
    Flowable<BaseObjectBean<MyRecBean>> getList(@FieldMap Map<String, Object> map);

    @POST("getListhead")
    Flowable<BaseObjectBean<ListheadBean>> getListhead();

    /**
     * getLookwork, getWhoLookCard and getWhoLookwork share SeeWhoBean.
     */
    @FormUrlEncoded
    @POST("getLookwork")
    Flowable<BaseObjectBean<SeeWhoBean>> getLookwork(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getMessage")
    Flowable<BaseObjectBean<MessageBean>> getMessage(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getMyGbook")
    Flowable<BaseObjectBean<MyGbookBean>> getMyGbook(@FieldMap Map<String, Object> map);

    @POST("getNation")
    Flowable<BaseObjectBean<NationBean>> getNation();

    /**
     * getOtherDetail and getWorkDetail both decode into OtherDetailBean.
     */
    @FormUrlEncoded
    @POST("getOtherDetail")
    Flowable<BaseObjectBean<OtherDetailBean>> getOtherDetail(@FieldMap Map<String, Object> map);

    @POST("getPersonalData")
    Flowable<BaseObjectBean<PersonalBean>> getPersonalData();

    @FormUrlEncoded
    @POST("getPhone")
    Flowable<BaseObjectBean<NullBean>> getPhone(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getProjectData")
    Flowable<BaseObjectBean<ProjectBean>> getProjectData(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getQRCode")
    Flowable<BaseObjectBean<NullBean>> getQRCode(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getRecomData")
    Flowable<BaseObjectBean<MyRecomBean>> getRecomData(@FieldMap Map<String, Object> map);

    @POST("getScoreType")
    Flowable<BaseObjectBean<RechargeBean>> getScoreType();

    @POST("getService")
    Flowable<BaseObjectBean<CommonProblemBean>> getService();

    @FormUrlEncoded
    @POST("getSkillData")
    Flowable<BaseObjectBean<SkillBean>> getSkillData(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getTopMoney")
    Flowable<BaseObjectBean<RecrTopBean>> getTopMoney(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getWhoLookCard")
    Flowable<BaseObjectBean<SeeWhoBean>> getWhoLookCard(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getWhoLookwork")
    Flowable<BaseObjectBean<SeeWhoBean>> getWhoLookwork(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getWorkCollect")
    Flowable<BaseObjectBean<MyCollectionBean>> getWorkCollect(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getWorkDetail")
    Flowable<BaseObjectBean<OtherDetailBean>> getWorkDetail(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getWorkList")
    Flowable<BaseObjectBean<WorkBean>> getWorkList(@FieldMap Map<String, Object> map);

    @POST("getWorkType")
    Flowable<BaseObjectBean<RechargePointsBean>> getWorkType();

    @FormUrlEncoded
    @POST("gotoTop")
    Flowable<BaseObjectBean<NullBean>> gotoTop(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("identifyEdit")
    Flowable<BaseObjectBean<NullBean>> identifyEdit(@FieldMap Map<String, Object> map);

    /**
     * orderPay and rechargePay both return PayInfoBean, so one payment step can take the result of
     * either.
     */
    @FormUrlEncoded
    @POST("orderPay")
    Flowable<BaseObjectBean<PayInfoBean>> orderPay(@FieldMap Map<String, Object> map);

    /**
     * This is the only GET: map entries become query parameters, and the body decodes straight
     * into RegeocodeBean with no BaseObjectBean envelope. Its relative path resolves against
     * BASE_URL.
     */
    @GET("parameters")
    Flowable<RegeocodeBean> parameters(@QueryMap Map<String, Object> map);

    /**
     * passwordLogin, userRegister, verificationCodeLogin and wxLogin all answer with LoginBean, so
     * the session setup after any sign-in path can share one handler.
     */
    @FormUrlEncoded
    @POST("passwordLogin")
    Flowable<BaseObjectBean<LoginBean>> passwordLogin(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("postComment")
    Flowable<BaseObjectBean<NullBean>> postComment(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("rechargePay")
    Flowable<BaseObjectBean<PayInfoBean>> rechargePay(@FieldMap Map<String, Object> map);

    @POST("refreshCard")
    Flowable<BaseObjectBean<NullBean>> refreshCard();

    @FormUrlEncoded
    @POST("releaseDynamic")
    Flowable<BaseObjectBean<NullBean>> releaseDynamic(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("releaseRecruitment")
    Flowable<BaseObjectBean<NullBean>> releaseRecruitment(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("setChangeStatus")
    Flowable<BaseObjectBean<NullBean>> setChangeStatus(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("setCircleEdit")
    Flowable<BaseObjectBean<NullBean>> setCircleEdit(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("setComplain")
    Flowable<BaseObjectBean<NullBean>> setComplain(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("setPassWord")
    Flowable<BaseObjectBean<NullBean>> setPassWord(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("setWorkType")
    Flowable<BaseObjectBean<NullBean>> setWorkType(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("toDrawings")
    Flowable<BaseObjectBean<NullBean>> toDrawings(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("updataUserData")
    Flowable<BaseObjectBean<NullBean>> updataUserData(@FieldMap Map<String, Object> map);

    @Multipart
    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("userForget")
    Flowable<BaseObjectBean<NullBean>> userForget(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("userRegister")
    Flowable<BaseObjectBean<LoginBean>> userRegister(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("verificationCodeLogin")
    Flowable<BaseObjectBean<LoginBean>> verificationCodeLogin(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("wxLogin")
    Flowable<BaseObjectBean<LoginBean>> wxLogin(@FieldMap Map<String, Object> map);
}
