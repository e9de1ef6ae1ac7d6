/*
 * Holds the route path strings used with ARouter, one per activity or fragment target. A target
 * declares the same string in its @Route annotation, as ShowWebviewActivity does with
 * BASE_WEBVIEW_ACTIVITY, and callers pass the constant when navigating instead of repeating the
 * literal. By ARouter's convention the first path segment is the route group, so targets here are
 * grouped by app, loginlib, personallib, baselib, homelib, workerlib, worklib, amaplib or
 * activitylib. The Javadoc headings do not always match those groups.
 */
package com.zennorel.baselib;

/**
 * @des ARouter 路径
 */
public final class ConstanceARouter {


    /**
     * home模块
     */
    public final static String HOME_MAIN = "/app/mainactivity";//首页

    /** 登录包 */
    public final static String LOGIN_HOME_ACTIVITY = "/loginlib/home/activity";//登录主页
    public final static String LOGIN_LOGIN_PAW_ACTIVITY = "/loginlib/login/psw/activity";//密码登录
    public final static String LOGIN_REGISTER_ACTIVITY= "/loginlib/register/activity";//注册
    public final static String LOGIN_FORGET_ACTIVITY= "/loginlib/forget/activity";//忘记密码

    /** 个人包 */
    public final static String PERSONAL_HOME_FRAGMENT= "/personallib/home/fragment";//我的主页

    /**
     * Every value must stay distinct from all the others, because ARouter keys targets by path and
     * two classes cannot both register under one string.
     */
    public final static String PERSONAL_ENT_CERT_ACTIVITY= "/personallib/ent/cert/activity";//企业认证
    public final static String PERSONAL_NEWS_NOTICE_ACTIVITY= "/personallib/news/notice/activity";//消息通知
    public final static String PERSONAL_CUS_SER_ACTIVITY= "/personallib/cus/ser/activity";//客户服务
    public final static String PERSONAL_SETTING_ACTIVITY= "/personallib/setting/activity";//设置
    public final static String PERSONAL_PERSONAL_DATA_ACTIVITY= "/personallib/personal/data/activity";//个人资料
    public final static String PERSONAL_SET_PASSWORD_ACTIVITY= "/personallib/set/password/activity";//修改密码
    public final static String PERSONAL_SEE_WHO_ACTIVITY= "/personallib/see/who/activity";//谁看过我
    public final static String PERSONAL_RECR_TOP_ACTIVITY= "/personallib/rect/top/activity";
    public final static String PERSONAL_JOB_CARD_ACTIVITY= "/personallib/job/card/activity";
    public final static String PERSONAL_RECHARGE_POINTS_ACTIVITY= "/personallib/recharge/points/activity";
    public final static String PERSONAL_GET_MONEY_ACTIVITY= "/personallib/get/money/activity";
    public final static String PERSONAL_ADD_SKILL_ACTIVITY= "/personallib/add/skill/activity";
    public final static String PERSONAL_ADD_PROJECT_ACTIVITY= "/personallib/add/project/activity";
    public final static String PERSONAL_MY_COLLECTION_ACTIVITY= "/personallib/my/collection/activity";
    public final static String PERSONAL_MY_RECRUITMENT_ACTIVITY= "/personallib/my/recruitment/activity";
    public final static String PERSONAL_JOININ_MYRECOM_ACTIVITY= "/personallib/joinin/myrecom/activity";
    public final static String PERSONAL_SUMBIT_HELP_LIST_ACTIVITY= "/personallib/sumbit/help/list/activity";
    public final static String PERSONAL_SUMBIT_HELP_ACTIVITY= "/personallib/sumbit/help/activity";
    public final static String PERSONAL_USER_HELP_ACTIVITY= "/personallib/user/help/activity";
    public final static String PERSONAL_USER_HELPDETAIL_ACTIVITY= "/personallib/user/helpdetail/activity";
    public final static String PERSONAL_MEMBER_ACTIVITY= "/personallib/member/activity";
    public final static String PERSONAL_PURCHASE_MEMBER_ACTIVITY= "/personallib/purchase/member/activity";
    public final static String PERSONAL_JOIN_IN_ACTIVITY= "/personallib/join/in/activity";
    public final static String PERSONAL_MY_WALLET_ACTIVITY= "/personallib/my/wallet/activity";


    /** WEBVIEW */
    public final static String BASE_WEBVIEW_ACTIVITY = "/baselib/webview/activity";//WEBVIEW

    /** 招聘*/
    public final static  String HOME_MAIN_FRAGMENT = "/homelib/home/fragment"; //主启动页
    /**
     * These routes and the circle routes further down all start with "/homelib", so they fall in
     * one ARouter group even though they sit under separate headings.
     */
    public final static  String HOME_SELECT_RECRUIT_ACTIVITY = "/homelib/select/recruit/activity"; //选择对应的招聘
    public final static String HOME_RELEASE_SEARCH_ACTIVITY = "/homelib/worker/search/activity";

    /** 圈子 */
    public final static  String HOME_WORKERCIRCLE_ACTIVITY = "/homelib/workercircle/activity"; //圈子
    public final static  String HOME_RELEASE_CIRCLE_ACTIVITY = "/homelib/release/circle/activity"; //圈子发布
    public final static  String HOME_CIRCLE_COMMENT_ACTIVITY = "/homelib/circle/comment/activity"; //工友圈  --- 留言板

    /** 工人包 */
    public final static String WORKER_HOME_FRAGMENT = "/workerlib/home/fragment";
    /**
     * The worker routes form the "/workerlib" group.
     */
    public final static String WORKER_DETAILS_ACTIVITY = "/workerlib/details/activity";
    public final static String WORKER_RELEASE_REC_ACTIVITY = "/workerlib/release/rec/activity";
    public final static String WORKER_GET_POINTS_ACTIVITY = "/workerlib/get/points/activity";

    /**
     * work模块
     */
    public final static  String WORK_HOME_FRAGMENT = "/worklib/home/fragment"; //  首页面
    /**
     * This route shares the "/worklib" group with the release, perfect and complaint routes at the
     * end of the class, despite the headings in between.
     */
    public final static String WORK_DETAILS_ACTIVITY = "/worklib/details/activity";

    /** 招聘 */
    public final static  String AMAP_HOME_ACTIVITY = "/amaplib/locatoin/activity";  //  附近
    /**
     * This path begins with "/activitylib", so it forms its own group apart from the amaplib route
     * above it under the same heading.
     */
    public final static  String ACTIVITY_HOME_FRAGMENT = "/activitylib/home/fragment"; // 推荐
    public final static  String ACTIVITY_DETAILS_ACTIVITY = "/activitylib/details/activity";

    /** 工作 */
    public final static String WORK_RELEASE_JOBS_ACTIVITY = "/worklib/release/jobs/activity";//发布工作
    /**
     * These also start with "/worklib", so they resolve in the same group as WORK_HOME_FRAGMENT.
     */
    public final static String WORK_PERFECT_JOBS_ACTIVITY = "/worklib/perfect/jobs/activity";//完善工作信息
    public final static String WORK_COMPLAINT_ACTIVITY = "/worklib/complaint/activity"; // 举报理由
}
