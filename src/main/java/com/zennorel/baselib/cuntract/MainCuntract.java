/*
 * Declares, for each feature, three interfaces: a Model whose methods return RxJava streams, a
 * View that receives callbacks, and a Presenter whose void methods mirror the Model's names and
 * parameters. Model requests mostly take a String-to-Object params map and return a Flowable of
 * BaseObjectBean. HelpFeed uses BaseArrayBean instead, and file uploads return a raw
 * Observable<ResponseBody>. Because Presenter methods return nothing, results can reach a caller
 * only through the matching View's callbacks, or through the observer passed to uploadFile. Each
 * View extends BaseView and restates its loading and error hooks. Several Views send more than one
 * request's outcome to one shared onSuccess or onFail.
 */
package com.zennorel.baselib.cuntract;

import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.base.BaseView;
import com.zennorel.baselib.bean.ActivityBean;
import com.zennorel.baselib.bean.ActivityDetailsBean;
import com.zennorel.baselib.bean.BaseArrayBean;
import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.CircleBean;
import com.zennorel.baselib.bean.CommentsListBean;
import com.zennorel.baselib.bean.CommonProblemBean;
import com.zennorel.baselib.bean.Constitute1Bean;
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
import com.zennorel.baselib.bean.SeeWhoBean;
import com.zennorel.baselib.bean.SkillBean;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.baselib.bean.WorkerBean;
import com.zennorel.baselib.down.FileDownLoadObserver;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * Members of an interface are implicitly public and static, so each nested contract is reached as
 * MainCuntract.SomethingModel. No MainCuntract instance or implementation is needed to use them.
 */
public interface MainCuntract {

    /**
     * Repeats the getQRCode and userRegister signatures of RegisterModel and adds userForget. The
     * two are still unrelated types, so an implementation serves both only if it declares both
     * interfaces.
     */
    interface ForgetPswModel {
        /**
         * The params map is opaque to the compiler. A misspelled key or a value of the wrong type
         * still compiles, so the keys a request needs have to be agreed between the caller and the
         * Model implementation.
         */
        Flowable<BaseObjectBean<NullBean>> getQRCode(Map<String, Object> params);

        Flowable<BaseObjectBean<NullBean>> userForget(Map<String, Object> params);

        Flowable<BaseObjectBean<LoginBean>> userRegister(Map<String, Object> params);
    }

    interface ForgetPswView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Receives the whole BaseObjectBean wrapper, while onRegisterSuccess receives only the
         * inner LoginBean. Code-request results therefore keep whatever else the wrapper carries.
         */
        void onSuccess(BaseObjectBean<NullBean> bean);

        void onFail(String message);

        /**
         * A separate failure callback lets the view tell a failed registration from a failed code
         * or reset request. The types do not enforce which request reports through which callback.
         */
        void onRegisterFail(String message);

        /**
         * Two overloads exist, one carrying the LoginBean and one with no argument. An
         * implementing view must supply both, even if only one is ever called.
         */
        void onRegisterSuccess(LoginBean bean);
        void onRegisterSuccess();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    /**
     * Mirrors ForgetPswModel one for one, but each method returns void, so any outcome must come
     * back through ForgetPswView.
     */
    interface ForgetPswPresenter {
        void getQRCode(Map<String, Object> params);

        void userForget(Map<String, Object> params);

        void userRegister(Map<String, Object> params);
    }

    interface LoginForPswModel {
        Flowable<BaseObjectBean<LoginBean>> passwordLogin(Map<String, Object> params);
    }

    interface LoginForPswView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Takes the bare LoginBean, not BaseObjectBean<LoginBean>, so the wrapper is unpacked
         * before this call and its other fields never reach the view.
         */
        void onSuccess(LoginBean bean);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface LoginForPswPresenter {
        void passwordLogin(Map<String, Object> params);
    }

    /**
     * Holds exactly the getQRCode and userRegister signatures that ForgetPswModel also declares,
     * without userForget.
     */
    interface RegisterModel {
        Flowable<BaseObjectBean<NullBean>> getQRCode(Map<String, Object> params);

        Flowable<BaseObjectBean<LoginBean>> userRegister(Map<String, Object> params);
    }

    interface RegisterView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Like ForgetPswView, the code request reports the full NullBean wrapper, while
         * registration success reports the unpacked LoginBean.
         */
        void onSuccess(BaseObjectBean<NullBean> bean);

        void onFail(String message);

        void onRegisterFail(String message);

        void onRegisterSuccess(LoginBean bean);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface RegisterPresenter {
        void getQRCode(Map<String, Object> params);

        void userRegister(Map<String, Object> params);
    }

    /**
     * Three independent requests share one view. The code request reports through onSuccess and
     * onFail, while each login kind has its own success and failure pair.
     */
    interface LoginModel {
        Flowable<BaseObjectBean<NullBean>> getQRCode(Map<String, Object> params);

        Flowable<BaseObjectBean<LoginBean>> verificationCodeLogin(Map<String, Object> params);

        Flowable<BaseObjectBean<LoginBean>> wxLogin(Map<String, Object> params);
    }

    interface LoginView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Takes the full NullBean wrapper, as in ForgetPswView and RegisterView.
         */
        void onSuccess(BaseObjectBean<NullBean> bean);

        void onFail(String message);

        void onLoginFail(String message);

        void onLoginSuccess(LoginBean bean);

        /**
         * Takes no argument, so any data the view needs to act on it must already be held by the
         * view.
         */
        void onBindingAccount();
        /**
         * wxLogin outcomes have their own pair, separate from onLoginSuccess and onLoginFail, even
         * though both successes carry a LoginBean.
         */
        void onWxLoginFail(String message);
        void onWxLoginSuccess(LoginBean bean);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface LoginPresenter {
        /**
         * The three methods match LoginModel's signatures, with void in place of the Flowable
         * result.
         */
        void getQRCode(Map<String, Object> params);
        void wxLogin(Map<String, Object> params);
        void verificationCodeLogin(Map<String, Object> params);
    }

    /**
     * Pairs a NullBean submission with a file upload. The upload returns Observable rather than
     * Flowable and has no BaseObjectBean wrapper, so it does not go through the same unwrapping as
     * the other request.
     */
    interface GetMoneyModel {
        Flowable<BaseObjectBean<NullBean>> toDrawings(Map<String, Object> params);

        /**
         * The upload address travels as its own argument rather than inside a params map, so it
         * has to be passed on every call.
         */
        Observable<ResponseBody> uploadFile(String url, MultipartBody.Part file);
    }

    interface GetMoneyView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Has no argument because toDrawings yields a NullBean result, so there is no payload to
         * forward.
         */
        void onSuccess();

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface GetMoneyPresenter {
        void toDrawings(Map<String, Object> params);

        /**
         * Unlike the Model version, this returns nothing and takes the observer from the caller.
         * The upload's ResponseBody can therefore be delivered to that observer instead of through
         * GetMoneyView.
         */
        void uploadFile(String url, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> downLoadObserver);
    }

    /**
     * Both requests return the same MyWalletBean type, so the only difference between them is
     * which endpoint a Model implementation calls.
     */
    interface MyWalletModel {
        Flowable<BaseObjectBean<MyWalletBean>> getCashList(Map<String, Object> params);

        Flowable<BaseObjectBean<MyWalletBean>> getIntegralList(Map<String, Object> params);
    }

    interface MyWalletView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Results from both getCashList and getIntegralList arrive here with nothing marking which
         * request produced them. A view that issues both must track which one it asked for.
         */
        void onSuccess(MyWalletBean bean);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface MyWalletPresenter {
        void getCashList(Map<String, Object> params);

        void getIntegralList(Map<String, Object> params);
    }

    interface NewsNoticeModel {
        Flowable<BaseObjectBean<MessageBean>> getMessage(Map<String, Object> params);
    }

    interface NewsNoticeView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Accepts only the ListBean list nested in MessageBean. The Model's result is unpacked
         * before this call, and other MessageBean fields do not reach the view.
         */
        void onSuccess(List<MessageBean.ListBean> list);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface NewsNoticePresenter {
        void getMessage(Map<String, Object> params);
    }

    interface SetPassWordModel {
        Flowable<BaseObjectBean<NullBean>> setPassWord(Map<String, Object> params);
    }

    interface SetPassWordView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Has no argument, matching the NullBean result of setPassWord.
         */
        void onSuccess();

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface SetPassWordPresenter {
        void setPassWord(Map<String, Object> params);
    }

    interface MyFeedbackListModel {
        Flowable<BaseObjectBean<MyGbookBean>> getMyGbook(Map<String, Object> params);
    }

    interface MyFeedbackListView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Receives the ListBean list nested inside MyGbookBean rather than the bean itself, as
         * NewsNoticeView does.
         */
        void onSuccess(List<MyGbookBean.ListBean> list);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface MyFeedbackListPresenter {
        void getMyGbook(Map<String, Object> params);
    }

    /**
     * Has the same submit-plus-upload shape as GetMoneyModel: releaseDynamic returns a NullBean
     * Flowable, and uploadFile returns a raw Observable<ResponseBody>.
     */
    interface MyFeedbackModel {
        Flowable<BaseObjectBean<NullBean>> releaseDynamic(Map<String, Object> params);

        Observable<ResponseBody> uploadFile(String url, MultipartBody.Part file);
    }

    interface MyFeedbackView extends BaseView {

        @Override
        void showLoading(String title);

        void onSuccess();

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface MyFeedbackPresenter {
        void releaseDynamic(Map<String, Object> params);

        /**
         * The caller passes the observer that receives the upload result, so upload completion is
         * reported outside MyFeedbackView.
         */
        void uploadFile(String url, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> downLoadObserver);
    }

    /**
     * The only Model here that wraps its result in BaseArrayBean instead of BaseObjectBean.
     */
    interface HelpFeedModel {
        /**
         * Takes no params, so every call requests the same list.
         */
        Flowable<BaseArrayBean<HelpFeedBean>> getHelpList();
    }

    interface HelpFeedView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Gets the HelpFeedBean list itself, with no nested ListBean type, which matches the array
         * wrapper the Model returns.
         */
        void onSuccess(List<HelpFeedBean> list);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface HelpFeedPresenter {
        void getHelpList();
    }

    interface MyRecomModel {
        Flowable<BaseObjectBean<MyRecomBean>> getRecomData(Map<String, Object> params);
    }

    interface MyRecomView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Gets the whole MyRecomBean rather than a nested list, so the view reads whatever fields
         * it needs from the bean directly.
         */
        void onSuccess(MyRecomBean bean);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface MyRecomPresenter {
        void getRecomData(Map<String, Object> params);
    }

    interface CusSerModel {
        /**
         * Takes no arguments, like getHelpList. The request cannot be narrowed by the caller.
         */
        Flowable<BaseObjectBean<CommonProblemBean>> getService();
    }

    interface CusSerView extends BaseView {

        @Override
        void showLoading(String title);

        void onSuccess(CommonProblemBean bean);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface CusSerPresenter {
        void getService();
    }

    interface JoinInModel {
        Flowable<BaseObjectBean<NullBean>> agentJoin(Map<String, Object> params);
    }

    interface JoinInView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Has no argument because agentJoin returns a NullBean result.
         */
        void onSuccess();

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface JoinInPresenter {
        void agentJoin(Map<String, Object> params);
    }

    /**
     * Has the same submit-plus-upload shape as GetMoneyModel, with companyJoin as the submission.
     */
    interface EntCertModel {
        Flowable<BaseObjectBean<NullBean>> companyJoin(Map<String, Object> params);

        Observable<ResponseBody> uploadFile(String url, MultipartBody.Part file);
    }

    interface EntCertView extends BaseView {

        @Override
        void showLoading(String title);

        void onSuccess();

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface EntCertPresenter {
        void companyJoin(Map<String, Object> params);

        void uploadFile(String url, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> downLoadObserver);
    }

    /**
     * getJobCollect here returns MyCollectionBean, while SearchModel and HomeModel declare the
     * same method returning WorkBean. One class therefore cannot implement MyCollectionModel
     * together with either of those, because the return types clash.
     */
    interface MyCollectionModel {
        Flowable<BaseObjectBean<MyCollectionBean>> getJobCollect(Map<String, Object> params);

        Flowable<BaseObjectBean<MyCollectionBean>> getWorkCollect(Map<String, Object> params);
    }

    interface MyCollectionView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Both getJobCollect and getWorkCollect deliver their ListBean lists to this one callback,
         * so the view must know which request it last issued.
         */
        void onSuccess(List<MyCollectionBean.ListBean> list);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface MyCollectionPresenter {
        void getJobCollect(Map<String, Object> params);

        void getWorkCollect(Map<String, Object> params);
    }

    /**
     * Has the same submit-plus-upload shape as GetMoneyModel, with updataUserData as the
     * submission.
     */
    interface PersonalDataModel {
        Flowable<BaseObjectBean<NullBean>> updataUserData(Map<String, Object> params);

        Observable<ResponseBody> uploadFile(String url, MultipartBody.Part file);
    }

    interface PersonalDataView extends BaseView {

        @Override
        void showLoading(String title);

        void onSuccess();

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface PersonalDataPresenter {
        void updataUserData(Map<String, Object> params);

        void uploadFile(String url, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> downLoadObserver);
    }

    interface MyRecruitmentModel {
        Flowable<BaseObjectBean<MyRecBean>> getList(Map<String, Object> params);
    }

    interface MyRecruitmentView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Receives the ListBean list nested in MyRecBean, unpacked from the Model's result.
         */
        void onSuccess(List<MyRecBean.ListBean> list);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface MyRecruitmentPresenter {
        void getList(Map<String, Object> params);
    }

    /**
     * orderPay has exactly the signature declared in RechargePointsModel, so one implementing
     * class can satisfy both interfaces with a single method.
     */
    interface PurchaseMemberModel {
        Flowable<BaseObjectBean<PayInfoBean>> orderPay(Map<String, Object> params);
    }

    interface PurchaseMemberView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Gets the unpacked PayInfoBean, not its BaseObjectBean wrapper.
         */
        void onSuccess(PayInfoBean bean);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface PurchaseMemberPresenter {
        void orderPay(Map<String, Object> params);
    }

    /**
     * Three queries share one signature and result type. Only the endpoint behind each method
     * tells them apart.
     */
    interface SeeWhoModel {
        Flowable<BaseObjectBean<SeeWhoBean>> getWhoLookCard(Map<String, Object> params);
        Flowable<BaseObjectBean<SeeWhoBean>> getWhoLookwork(Map<String, Object> params);
        Flowable<BaseObjectBean<SeeWhoBean>> getLookwork(Map<String, Object> params);
    }

    interface SeeWhoView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * All three SeeWho queries end in this single callback, with nothing showing which query
         * produced the bean.
         */
        void onSuccess(SeeWhoBean bean);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface SeeWhoPresenter {
        void getWhoLookCard(Map<String, Object> params);
        void getWhoLookwork(Map<String, Object> params);
        void getLookwork(Map<String, Object> params);
    }

    /**
     * Combines a NullBean submission, a ProjectBean fetch and a file upload.
     */
    interface AddProjectModel {
        Flowable<BaseObjectBean<NullBean>> addProject(Map<String, Object> params);
        Flowable<BaseObjectBean<ProjectBean>> getProjectData(Map<String, Object> params);

        Observable<ResponseBody> uploadFile(String url, MultipartBody.Part file);
    }

    interface AddProjectView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * The no-argument overload matches addProject's NullBean result, and the ProjectBean
         * overload matches getProjectData.
         */
        void onSuccess();
        void onSuccess(ProjectBean bean);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface AddProjectPresenter {
        void addProject(Map<String, Object> params);
        void getProjectData(Map<String, Object> params);

        void uploadFile(String url, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> downLoadObserver);
    }

    /**
     * Follows the AddProject pattern, with addskill as the submission and getSkillData returning a
     * SkillBean.
     */
    interface AddCertModel {
        Flowable<BaseObjectBean<NullBean>> addskill(Map<String, Object> params);
        Flowable<BaseObjectBean<SkillBean>> getSkillData(Map<String, Object> params);

        Observable<ResponseBody> uploadFile(String url, MultipartBody.Part file);
    }

    interface AddCertView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * As in AddProjectView, the no-argument overload pairs with the NullBean submission and
         * the SkillBean overload pairs with the fetch.
         */
        void onSuccess();
        void onSuccess(SkillBean bean);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface AddCertPresenter {
        void addskill(Map<String, Object> params);
        void getSkillData(Map<String, Object> params);

        void uploadFile(String url, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> downLoadObserver);
    }

    /**
     * getInfo and refreshCard take no params, and only setChangeStatus accepts a map.
     */
    interface MyJobCardModel {
        Flowable<BaseObjectBean<MyJobCardBean>> getInfo();
        Flowable<BaseObjectBean<NullBean>> refreshCard();
        Flowable<BaseObjectBean<NullBean>> setChangeStatus(Map<String, Object> params);
    }

    interface MyJobCardView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * onSuccess(MyJobCardBean) and onSuccess(String) both take one reference argument, so
         * calling onSuccess with a bare null literal is ambiguous and will not compile unless
         * cast.
         */
        void onSuccess(MyJobCardBean bean);
        void onSuccess(String message);
        /**
         * Carries no message, unlike onFail, so the view gets no failure text through this path.
         */
        void onReleaseFail();

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface MyJobCardPresenter {
        void getInfo();
        void refreshCard();
        /**
         * Adds an int status and a SuperTextView to the params, while
         * MyJobCardModel.setChangeStatus takes only the map. The presenter therefore receives a
         * widget directly rather than going only through MyJobCardView.
         */
        void setChangeStatus(Map<String, Object> params, int status, SuperTextView status_check);
    }

    interface PersonalModel {
        /**
         * Takes no params, so the result depends only on state outside this call.
         */
        Flowable<BaseObjectBean<PersonalBean>> getPersonalData();
    }

    interface PersonalView extends BaseView {

        @Override
        void showLoading(String title);

        void onSuccess(PersonalBean bean);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface PersonalPresenter {
        void getPersonalData();
    }

    interface RechargePointsModel {
        /**
         * getScoreType returns RechargeBean, while the getWorkType methods elsewhere return
         * RechargePointsBean. The two similar bean names are not interchangeable.
         */
        Flowable<BaseObjectBean<RechargeBean>> getScoreType();
        Flowable<BaseObjectBean<PayInfoBean>> orderPay(Map<String, Object> params);
    }

    interface RechargePointsView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * The two one-argument onSuccess overloads make a bare onSuccess(null) call ambiguous, so
         * a null must be cast to RechargeBean or PayInfoBean.
         */
        void onSuccess(RechargeBean bean);
        void onSuccess(PayInfoBean bean);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface RechargePointsPresenter {
        void getScoreType();
        /**
         * Mirrors RechargePointsModel.orderPay, the same signature PurchaseMemberPresenter
         * declares.
         */
        void orderPay( Map<String, Object> params);
    }

    interface ReleaseRecModel {
        Flowable<BaseObjectBean<OtherDetailBean>> getWorkDetail(Map<String, Object> params);
        /**
         * The work-type list uses RechargePointsBean. Several screens below (Worker, PerfectJobs,
         * ReleaseJobs, Work, SelectRecruit) rely on that same shape for getWorkType.
         */
        Flowable<BaseObjectBean<RechargePointsBean>> getWorkType();
        /**
         * Returns NullBean, so a successful release carries no data beyond what the view reports
         * through onReleaseSuccess.
         */
        Flowable<BaseObjectBean<NullBean>> releaseRecruitment(Map<String, Object> params);

        Observable<ResponseBody> uploadFile(String url, MultipartBody.Part file);
    }

    interface ReleaseRecView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Receives the work-type ListBean list, while getWorkDetail's OtherDetailBean arrives
         * separately through onWorkSuccess.
         */
        void onSuccess(List<RechargePointsBean.ListBean> dataBeans);
        void onWorkSuccess(OtherDetailBean bean);
        /**
         * Success carries a message string and onReleaseFail carries none, the reverse of the
         * onFail(String) pattern.
         */
        void onReleaseSuccess(String message);
        void onReleaseFail();

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface ReleaseRecPresenter {
        void getWorkDetail(Map<String, Object> params);
        void getWorkType();
        void releaseRecruitment(Map<String, Object> params);
        void uploadFile(String url, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> downLoadObserver);
    }

    /**
     * Fetches a WorkerBean and offers two NullBean actions. addCollect and getPhone have the same
     * signatures as in WorkDetailsModel.
     */
    interface WorkerDetailsModel {
        Flowable<BaseObjectBean<WorkerBean>> getBusinessCard(Map<String, Object> params);
        Flowable<BaseObjectBean<NullBean>> addCollect(Map<String, Object> params);
        Flowable<BaseObjectBean<NullBean>> getPhone(Map<String, Object> params);
    }

    interface WorkerDetailsView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Each request has its own success callback, but all three share the single onFail below.
         */
        void onSuccess(WorkerBean bean);
        void onCollectSuccess();
        void onPhoneSuccess();

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface WorkerDetailsPresenter {
        void getBusinessCard(Map<String, Object> params);
        void addCollect( Map<String, Object> params);
        void getPhone(Map<String, Object> params);
    }

    /**
     * Loads header data, the work-type list and a work list. Each has its own success callback in
     * WorkerView.
     */
    interface WorkerModel {
        Flowable<BaseObjectBean<ListheadBean>> getListhead();
        Flowable<BaseObjectBean<RechargePointsBean>> getWorkType();
        Flowable<BaseObjectBean<WorkBean>> getWorkList(Map<String, Object> params);
    }

    interface WorkerView extends BaseView {

        @Override
        void showLoading(String title);

        void onSuccess(ListheadBean bean);

        /**
         * This view names the work-type callback onTypeSuccess, while ReleaseRecView,
         * PerfectJobsView, ReleaseJobsView and SelectRecruitView receive the same list through
         * onSuccess.
         */
        void onTypeSuccess(List<RechargePointsBean.ListBean> list);

        void onWorkSuccess(List<WorkBean.ListBean> list);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface WorkerPresenter {
        void getListhead();
        void getWorkType();
        void getWorkList(Map<String, Object> params);
    }

    /**
     * Combines three lookups with one NullBean submission, identifyEdit.
     */
    interface PerfectJobsModel {
        Flowable<BaseObjectBean<NationBean>> getNation();
        Flowable<BaseObjectBean<ConstituteBean>> getConstitute();
        Flowable<BaseObjectBean<RechargePointsBean>> getWorkType();
        Flowable<BaseObjectBean<NullBean>> identifyEdit(Map<String, Object> params);
    }

    interface PerfectJobsView extends BaseView {

        @Override
        void showLoading(String title);

        void onSuccess(List<RechargePointsBean.ListBean> dataBeans);
        void onNationSuccess(List<NationBean.ListBean> listBeans);
        /**
         * The Model returns ConstituteBean, but the view takes a List<Constitute1Bean>, a
         * different type. The result has to be converted between the two before this call.
         */
        void onConstituteSuccess(List<Constitute1Bean> listBeans);
        /**
         * Has no argument, matching identifyEdit's NullBean result.
         */
        void onEditSuccess();

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface PerfectJobsPresenter {
        void getNation();
        void getConstitute();
        void getWorkType();
        void identifyEdit(Map<String, Object> params);
    }

    interface ReleaseJobsModel {
        /**
         * The only request here is getWorkType, with the same signature as the other work-type
         * Models.
         */
        Flowable<BaseObjectBean<RechargePointsBean>> getWorkType();
    }

    interface ReleaseJobsView extends BaseView {

        @Override
        void showLoading(String title);

        void onSuccess(List<RechargePointsBean.ListBean> dataBeans);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface ReleaseJobsPresenter {
        void getWorkType();
    }

    /**
     * Has the same submit-plus-upload shape as GetMoneyModel, with setComplain as the submission.
     */
    interface WorkComplaintModel {
        Flowable<BaseObjectBean<NullBean>> setComplain(Map<String, Object> params);

        Observable<ResponseBody> uploadFile(String url, MultipartBody.Part file);
    }

    interface WorkComplaintView extends BaseView {

        @Override
        void showLoading(String title);

        void onSuccess();

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface WorkComplaintPresenter {
        void setComplain(Map<String, Object> params);

        void uploadFile(String url, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> downLoadObserver);
    }

    /**
     * Both methods take Map<String,Object>, which is the same type as the params maps elsewhere
     * despite the different spacing.
     */
    interface RecrTopModel {
        Flowable<BaseObjectBean<RecrTopBean>> getTopMoney(Map<String,Object> params);
        Flowable<BaseObjectBean<NullBean>> gotoTop(Map<String,Object> params);
    }

    interface RecrTopView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * The no-argument overload matches gotoTop's NullBean result, and the list overload
         * receives getTopMoney's nested ListBean entries.
         */
        void onSuccess();
        void onSuccess(List<RecrTopBean.ListBean> bean);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface RecrTopPresenter {
        void getTopMoney(Map<String,Object> params);
        void gotoTop(Map<String,Object> params);
    }

    /**
     * Holds one detail fetch and three NullBean actions. addCollect and getPhone match the
     * signatures in WorkerDetailsModel.
     */
    interface WorkDetailsModel {
        Flowable<BaseObjectBean<OtherDetailBean>> getOtherDetail(Map<String, Object> params);

        Flowable<BaseObjectBean<NullBean>> addCollect(Map<String, Object> params);
        Flowable<BaseObjectBean<NullBean>> setWorkType(Map<String, Object> params);
        Flowable<BaseObjectBean<NullBean>> getPhone(Map<String, Object> params);
    }

    interface WorkDetailsView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Each request reports success through its own method, and setWorkType's result maps to
         * the no-argument onWorkSuccess. All failures share onFail.
         */
        void onSuccess(OtherDetailBean bean);
        void onCollectSuccess();
        void onWorkSuccess();
        void onPhoneSuccess();

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface WorkDetailsPresenter {
        void getOtherDetail(Map<String, Object> params);
        void addCollect( Map<String, Object> params);
        void setWorkType(Map<String, Object> params);
        void getPhone(Map<String, Object> params);
    }

    interface WorkModel {
        /**
         * getCollectList returns WorkBean, the same type the search and home lists use.
         */
        Flowable<BaseObjectBean<WorkBean>> getCollectList(Map<String, Object> params);
        Flowable<BaseObjectBean<ListheadBean>> getListhead();
        Flowable<BaseObjectBean<RechargePointsBean>> getWorkType();
    }

    interface WorkView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * The collect list has its own callback name, so it cannot be confused with the work-type
         * list in onTypeSuccess.
         */
        void onCollectSuccess(List<WorkBean.ListBean> listBeans);

        void onSuccess(ListheadBean bean);

        void onTypeSuccess(List<RechargePointsBean.ListBean> list);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface WorkPresenter {
        void getCollectList(Map<String, Object> params);
        void getListhead();
        void getWorkType();
    }

    /**
     * Combines a detail fetch, a comment list and two NullBean actions on one screen.
     */
    interface ActivityDetailsModel {
        Flowable<BaseObjectBean<ActivityDetailsBean>> getActivityDetail(Map<String, Object> params);

        Flowable<BaseObjectBean<CommentsListBean>> getComments(Map<String, Object> params);
        Flowable<BaseObjectBean<NullBean>> changeLike(Map<String, Object> params);
        Flowable<BaseObjectBean<NullBean>> postComment(Map<String, Object> params);
    }

    interface ActivityDetailsView extends BaseView {

        @Override
        void showLoading(String title);

        void onSuccess(ActivityDetailsBean bean);

        /**
         * Comments, likes and posts each have a dedicated failure callback. The general onFail is
         * left for the remaining request, getActivityDetail.
         */
        void onCommentSuccess(List<CommentsListBean.ListBean> listBeans);
        void onCommentFail(String message);

        void onLikeSuccess();
        void onLikeFail(String message);

        void onPostSuccess();
        void onPostFail(String message);


        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface ActivityDetailsPresenter {
        void getActivityDetail(Map<String, Object> params);

        void getComments(Map<String, Object> params);
        void changeLike( Map<String, Object> params);
        void postComment(Map<String, Object> params);
    }

    interface ActivityModel {
        /**
         * A single request whose whole ActivityBean is passed to the view unpacked from its
         * wrapper.
         */
        Flowable<BaseObjectBean<ActivityBean>> getActivityData(Map<String, Object> params);
    }

    interface ActivityView extends BaseView {

        @Override
        void showLoading(String title);

        void onSuccess(ActivityBean bean);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface ActivityPresenter {
        void getActivityData( Map<String, Object> params);
    }

    interface SelectRecruitModel {
        Flowable<BaseObjectBean<WorkBean>> getChooseJob(Map<String, Object> params);
        Flowable<BaseObjectBean<RechargePointsBean>> getWorkType();
    }

    interface SelectRecruitView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * The job list and the work-type list arrive through differently named callbacks, so
         * neither can be mistaken for the other.
         */
        void onChooseSuccess(List<WorkBean.ListBean> listBeans);
        void onSuccess(List<RechargePointsBean.ListBean> list);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface SelectRecruitPresenter {
        void getChooseJob(Map<String, Object> params);
        void getWorkType();
    }

    /**
     * Holds the same getComments and postComment signatures as ActivityDetailsModel, without the
     * detail and like requests.
     */
    interface CommentListModel {
        Flowable<BaseObjectBean<CommentsListBean>> getComments(Map<String, Object> params);
        Flowable<BaseObjectBean<NullBean>> postComment(Map<String, Object> params);
    }

    /**
     * Declares no onFail of its own, unlike ActivityDetailsView. Failures are reported only
     * through onCommentFail, onPostFail or whatever BaseView supplies.
     */
    interface CommentListView extends BaseView {

        @Override
        void showLoading(String title);

        void onCommentSuccess(List<CommentsListBean.ListBean> listBeans);
        void onCommentFail(String message);

        void onPostSuccess();
        void onPostFail(String message);


        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface CommentListPresenter {
        void getComments(Map<String, Object> params);
        void postComment(Map<String, Object> params);
    }

    /**
     * Has the same submit-plus-upload shape as GetMoneyModel, with setCircleEdit as the
     * submission.
     */
    interface ReleaseCircleModel {
        Flowable<BaseObjectBean<NullBean>> setCircleEdit(Map<String, Object> params);

        Observable<ResponseBody> uploadFile(String url, MultipartBody.Part file);
    }

    interface ReleaseCircleView extends BaseView {

        @Override
        void showLoading(String title);

        void onSuccess();

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface ReleaseCirclePresenter {
        void setCircleEdit(Map<String, Object> params);

        void uploadFile(String url, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> downLoadObserver);
    }

    interface WorkerCircleModel {
        Flowable<BaseObjectBean<CircleBean>> getCircleList(Map<String, Object> params);
    }

    interface WorkerCircleView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Receives the whole CircleBean rather than a nested list, so paging or other fields stay
         * available to the view.
         */
        void onSuccess(CircleBean bean);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface WorkerCirclePresenter {
        void getCircleList(Map<String, Object> params);
    }

    /**
     * getJobCollect and getWorkCollect both return WorkBean here, which conflicts with
     * MyCollectionModel's getJobCollect return type.
     */
    interface SearchModel {
        Flowable<BaseObjectBean<WorkBean>> getJobCollect(Map<String, Object> params);
        Flowable<BaseObjectBean<WorkBean>> getWorkCollect(Map<String, Object> params);
    }

    interface SearchView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * Results from both requests land in this one callback, so the view must remember which
         * search it started.
         */
        void onSuccess(List<WorkBean.ListBean> bean);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface SearchPresenter {
        void getJobCollect(Map<String, Object> params);
        void getWorkCollect(Map<String, Object> params);
    }

    /**
     * Shares getJobCollect and getWorkCollect signatures with SearchModel, so one class can
     * implement both of these interfaces.
     */
    interface HomeModel {
        Flowable<BaseObjectBean<HomeTopMenuBean>> getHomeTopMenu(Map<String, Object> params);
        Flowable<BaseObjectBean<WorkBean>> getJobCollect(Map<String, Object> params);
        Flowable<BaseObjectBean<WorkBean>> getWorkCollect(Map<String, Object> params);
    }

    interface HomeView extends BaseView {

        @Override
        void showLoading(String title);

        /**
         * onSuccess(HomeTopMenuBean) and onSuccess(List) both take one reference argument, so a
         * bare null call is ambiguous and needs a cast. Both collect requests use the list
         * overload.
         */
        void onSuccess(HomeTopMenuBean bean);
        void onSuccess(List<WorkBean.ListBean> bean);

        void onFail(String message);

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface HomePresenter {
        /**
         * Mirrors HomeModel's three methods, returning void so results arrive through HomeView.
         */
        void getHomeTopMenu(Map<String, Object> params);
        void getJobCollect(Map<String, Object> params);
        void getWorkCollect(Map<String, Object> params);
    }
}
