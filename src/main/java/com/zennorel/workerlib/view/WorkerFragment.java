/*
 * Shows a paged list of job postings that can be filtered by area, work type and employment type
 * and sorted three ways. Every filter control writes its choice into the fragment's fields and
 * then calls getWorkList, which rebuilds the full query from those fields. The presenter answers
 * through the WorkerView callbacks: onWorkSuccess fills the list, onFail and onError undo paging,
 * onSuccess builds the header and onTypeSuccess stores the work-type tree. Location is requested
 * after the permission check, and its success or error callback triggers the first list load. The
 * presenter must be attached in initView before any request is made.
 */
package com.zennorel.workerlib.view;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.LocationListener;
import com.zennorel.baselib.TrajectoryLocation;
import com.zennorel.baselib.base.BaseMvpFragment;
import com.zennorel.baselib.bean.ChildListBean;
import com.zennorel.baselib.bean.Constitute1Bean;
import com.zennorel.baselib.bean.ListheadBean;
import com.zennorel.baselib.bean.RechargePointsBean;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.custom.ChoiceWorkPopup;
import com.zennorel.baselib.custom.CustomConstitutePopup;
import com.zennorel.baselib.custom.ReleasePopup;
import com.zennorel.baselib.custom.adapter.TopLineAdapter;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.workerlib.R;
import com.zennorel.workerlib.adapter.WorkerAdapter;
import com.zennorel.workerlib.presenter.WorkerPresenter;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.lxj.xpopup.XPopup;
import com.permissionx.guolindev.PermissionX;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both the presenter's view callbacks and the click listener for every control, so
 * onClick dispatches on the view id.
 */
public class WorkerFragment extends BaseMvpFragment<WorkerPresenter> implements MainCuntract.WorkerView, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SuperTextView distance_btn;
    private WorkerAdapter mAdapter;
    private GridLayoutManager gManager;

    /**
     * One-based page number sent to the server. Every reload that replaces the list sets it to 1,
     * scrolling raises it, and a failed later page lowers it again.
     */
    private int page = 1;          //当前页
    /**
     * Also acts as a "no more data" flag. onWorkSuccess sets it when the last response left a
     * partial page, which blocks scroll paging until a page-1 reload recomputes it.
     */
    private boolean isLoadingMore = false;//是否正在加载.
    /**
     * Sent as a string in every request, and changed only by the three sort buttons.
     */
    private String order_type = "0";//排序字段  默认  ordertype（1最新 2距离 0默认）

    /**
     * Work-type tree handed to ChoiceWorkPopup. onTypeSuccess fills it and puts a synthetic "不限"
     * entry at index 0.
     */
    private List<RechargePointsBean.ListBean> list = new ArrayList<>();
    private TrajectoryLocation mTrajectoryLocation;
    private SuperTextView select_city_btn;    //地区
    private SuperTextView recommend_btn;

    /**
     * Must be initialised with an activity in initView before showCityPicker is called.
     */
    private CityPickerView mPicker = new CityPickerView();

    private SuperTextView newest_btn;
    private SuperTextView select_type_btn;

    /**
     * Empty or null means no area filter. getWorkList sends city and area only when mCity is
     * non-empty, so mDistrict alone never filters.
     */
    private String mCity;                //城市
    private String mDistrict;           //区县

    /**
     * Comma-joined ids of the chosen work types. It stays null until the first choice, and an
     * empty string means no filter.
     */
    private String items_id;


    /**
     * Both stay 0 until a location fix arrives. getWorkList treats a latitude of 0 as having no
     * coordinates and then sends neither value.
     */
    private double lat, lng;          //纬度 经度


    private SuperTextView select_constitute_btn;
    private List<ChildListBean> selectList = new ArrayList<>();  //工种
    /**
     * Replaced by each header response and passed to CustomConstitutePopup. Before the header
     * loads it is the initial empty list.
     */
    private List<Constitute1Bean> constitute = new ArrayList<>();  //体制
    private String mConstitute;          //正式工 陪岗


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_worker;
    }

    @Override
    protected void initView(View view) {
        // The presenter is created and attached before the request calls at the end of this
        // method, because getListhead, getWorkType and getWorkList all go through mPresenter.
        mPresenter = new WorkerPresenter();
        mPresenter.attachView(this);
        mPicker.init(getActivity(), 1);

        view.findViewById(R.id.shop_release_shop).setOnClickListener(this);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);



        mRecyclerView = view.findViewById(R.id.recycler_view);

        distance_btn = view.findViewById(R.id.distance_btn);
        select_city_btn = view.findViewById(R.id.select_city_btn);  //选择地区

        select_type_btn = view.findViewById(R.id.select_type_btn);  //选择工种

        select_constitute_btn = view.findViewById(R.id.select_constitute_btn);

        select_constitute_btn.setOnClickListener(this);


        select_type_btn.setOnClickListener(this);

        view.findViewById(R.id.worker_search_btn).setOnClickListener(this);



        distance_btn.setOnClickListener(this);  //距离
        select_city_btn.setOnClickListener(this);  //地区
        // Pull-to-refresh reloads page 1 with the current filters. isLoadingMore is left alone
        // here because onWorkSuccess recomputes it from the new list.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getWorkList();
        });

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        /**
         * 初始化适配器
         */
        gManager = new GridLayoutManager(getContext(),1);
        // A one-column grid. The scroll listener reads its last visible position to decide when to
        // fetch the next page.
        mRecyclerView.setLayoutManager(gManager);
        mAdapter = new WorkerAdapter();
        mRecyclerView.setAdapter(mAdapter);

        //点击查看内容
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // The adapter data is cast to WorkBean.ListBean, and its id is passed to the details
            // route as a string.
            ARouter.getInstance().build("/workerlib/details/activity").withString("work_id", ((WorkBean.ListBean) adapter.getData().get(position)).getId() + "").navigation();
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The next page is prefetched while four items are still below the last visible
                // one, and only on downward scrolls. For example, with an item count of 20 the
                // request fires once position 16 becomes visible.
                if (gManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 4 && dy > 0) { //判断是否滚动到底部，并且是向下滚动
                    if (!isLoadingMore) {                                                              //判断是否正在加载
                        isLoadingMore = true;
                        // The page is advanced before the request; onFail and onError give it
                        // back and clear isLoadingMore, so the next scroll retries it.
                        page += 1;
                        getWorkList();
                    }
                }
            }
        });

        mTrajectoryLocation = new TrajectoryLocation(getContext(), true);
        //添加定位状态监听
        mTrajectoryLocation.setLocationListener(new LocationListener() {
            @Override
            public void locationSuccess(AMapLocation aMapLocation) {
                WLog.i("定位成功" + aMapLocation.toString());

                // The new city and district replace any area chosen in the picker, so every fix
                // resets the area filter to the current location.
                mCity = aMapLocation.getCity();
                mDistrict = aMapLocation.getDistrict();

                lat = aMapLocation.getLatitude();
                lng = aMapLocation.getLongitude();


                // An empty district shows "不限" on the button, but mCity is still set, so the
                // request still sends the city together with an empty area.
                select_city_btn.setText(TextUtils.isEmpty(mDistrict) ? "不限" : mDistrict);
                mSwipeRefreshLayout.setRefreshing(true);
                page = 1;
                getWorkList();
            }

            @Override
            public void locationError() {

                // On a location failure the previous city and coordinates are kept, and page 1 is
                // loaded with them.
                mSwipeRefreshLayout.setRefreshing(true);
                page = 1;
                getWorkList();
            }
        });



        newest_btn = view.findViewById(R.id.newest_btn);
        newest_btn.setOnClickListener(this);   //最新
        recommend_btn = view.findViewById(R.id.recommend_btn);  //默认
        recommend_btn.setOnClickListener(this);


        // With location granted, the first list load waits for the location callbacks. With
        // location denied, the list loads right away without coordinates.
        PermissionX.init(this)
                .permissions(permissions)
                .request((allGranted, grantedList, deniedList) -> {
                    // Only coarse location decides whether locating starts. Fine location and the
                    // storage permissions do not affect this branch.
                    if (grantedList.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        mTrajectoryLocation.startLocation();
                    } else {
                        ToastUtils.showShort("权限已拒绝,无法使用定位");
                        page = 1;
                        mSwipeRefreshLayout.setRefreshing(true);
                        getWorkList();
                    }
                });


        // The header and the work types are requested next to the list request. Their results
        // arrive in onSuccess and onTypeSuccess.
        getListhead();   //获取头部

        getWorkType();
    }

    /**
     * 权限
     */
    private String[] permissions = {

            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    @Override
    public void showLoading(String msg) {
        showProgressBar(msg);
    }

    @Override
    public void hideLoading() {
        hideProgressBar();

    }

    /**
     * The page rollback applies only after a scroll request. A failed page-1 load leaves page at 1
     * and isLoadingMore at its previous value.
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        mSwipeRefreshLayout.setRefreshing(false);
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onSuccess(ListheadBean bean) {
        mAdapter.removeAllHeaderView();  //防止重复加入
        constitute = bean.getConstitute();
        // Inflated against the list's parent so it gets layout params, but not attached, because
        // the adapter adds it as a header at the end.
        View headView = getLayoutInflater().inflate(R.layout.layout_worker_top, (ViewGroup) mRecyclerView.getParent(), false);
        //群聊
        SuperTextView groupNumber = headView.findViewById(R.id.group_workers_text);
        groupNumber.setText("工友群:" + bean.getFriend_group());

        headView.findViewById(R.id.copy_group_btn).setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The copy buttons capture this response's bean, so they copy the values shown by this
            // header.
            ClipData mClipData = ClipData.newPlainText(null, bean.getFriend_group());
            cm.setPrimaryClip(mClipData);
            ToastUtils.showLong("已复制到剪切板");
        });

        //电话
        SuperTextView phone = headView.findViewById(R.id.service_text);
        phone.setText("客服电话:" + bean.getKefu_phone());
        headView.findViewById(R.id.service_btn).setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText(null, bean.getKefu_phone());
            cm.setPrimaryClip(mClipData);
            ToastUtils.showLong("已复制到剪切板");
        });


        //轮播图
        Banner headlinesBanner = headView.findViewById(R.id.headlines_banner);
        // The banner is tied to this fragment's lifecycle so its auto-scroll follows the
        // fragment's visibility.
        headlinesBanner
                .addBannerLifecycleObserver(WorkerFragment.this)
                .setAdapter(new TopLineAdapter(bean.getNews()))
                .setOrientation(Banner.VERTICAL) //垂直滚动
                .setOnBannerListener((data, position) -> {
                });


        //最后加进去
        mAdapter.addHeaderView(headView);
    }


    /**
     * 工作成功
     *
     * @param list
     */
    @Override
    public void onWorkSuccess(List<WorkBean.ListBean> list) {
        // Page 1 always replaces the data, even with a null list. Later pages append only non-null
        // results.
        if (page == 1) {
            mAdapter.setList(list);
        } else if (list != null) {
            mAdapter.addData(list);
        }

        if (mAdapter.getData().size() == 0) {
            // An empty result locks paging until the next page = 1 reload.
            isLoadingMore = true;
        } else {
            // This relies on the page size of 10 set in getWorkList, and the two must change
            // together. For example, 20 items gives 20 % 10 = 0, so paging stays open, while 25
            // items gives 5, so paging stops.
            isLoadingMore = mAdapter.getData().size() % 10 != 0; //整页时还可以继续加载,否则没有更多数据
        }

        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFail(String msg) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Same recovery as onError, but the toast shows the server's message.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort(msg);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.shop_release_shop) {
            new XPopup.Builder(getContext())
                    .moveUpToKeyboard(false)
                    .enableDrag(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(new ReleasePopup(requireActivity()))
                    .show();
        } else if (v.getId() == R.id.recommend_btn) {  //默认排序
            // The chosen sort button gets color_282828 and the other two get color_656565.
            recommend_btn.setTextColor(getResources().getColor(R.color.color_282828));
            newest_btn.setTextColor(getResources().getColor(R.color.color_656565));
            distance_btn.setTextColor(getResources().getColor(R.color.color_656565));

            order_type = "0";
            page = 1;
            mSwipeRefreshLayout.setRefreshing(true);
            getWorkList();
        } else if (v.getId() == R.id.newest_btn) {    //最新
            recommend_btn.setTextColor(getResources().getColor(R.color.color_656565));
            distance_btn.setTextColor(getResources().getColor(R.color.color_656565));
            newest_btn.setTextColor(getResources().getColor(R.color.color_282828));
            order_type = "1";
            page = 1;
            mSwipeRefreshLayout.setRefreshing(true);
            getWorkList();
        } else if (v.getId() == R.id.distance_btn) {  //距离排序
            recommend_btn.setTextColor(getResources().getColor(R.color.color_656565));
            newest_btn.setTextColor(getResources().getColor(R.color.color_656565));
            distance_btn.setTextColor(getResources().getColor(R.color.color_282828));
            // Distance sorting clears the area filter and starts a new location fix instead of
            // loading directly. The list reloads from locationSuccess or locationError, and both
            // reset page to 1.
            order_type = "2";

            mCity = "";
            mDistrict = "";
            select_city_btn.setText("不限");

            mTrajectoryLocation.startLocation();
        } else if (v.getId() == R.id.select_city_btn) {  //选择城市
            // Each open builds a new config, and the wheels start on "不限".
            CityConfig cityConfig = new CityConfig.Builder()
                    .provinceCyclic(false) //显示省份时滚轮不能循环滚动
                    .cityCyclic(false)     //显示省份市县时滚轮不能循环滚动
                    .districtCyclic(false) //显示市、县时滚轮不能循环滚动
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS) //显示省市县
                    .province("不限")
                    .city("不限")
                    .district("不限")
                    .build();
            mPicker.setConfig(cityConfig);
            mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                @Override
                public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                    WLog.i(province.getName() + "<==>" + city.getName() + "<==>" + district.getName());
                    // The button always shows the district name, including "不限".
                    select_city_btn.setText(district.getName());

                    // Only a "不限" city clears both fields so that no area is sent. If only the
                    // district is "不限", that text is sent as the area.
                    if (city.getName().equals("不限")) {
                        mCity = "";
                        mDistrict = "";
                    } else {
                        mCity = city.getName();
                        mDistrict = district.getName();
                    }


                    page = 1;
                    mSwipeRefreshLayout.setRefreshing(true);
                    getWorkList();
                }

                @Override
                public void onCancel() {

                }
            });
            mPicker.showCityPicker();   //显示弹窗
        } else if (v.getId() == R.id.select_type_btn) {  //选择工种
            // An empty list means the work types have not loaded yet. The tap then requests them
            // again instead of opening the popup, and the user must tap again once onTypeSuccess
            // has run.
            if (list.size() > 0) {  //有数据
                new XPopup.Builder(requireActivity())
                        .moveUpToKeyboard(false)
                        .enableDrag(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(new ChoiceWorkPopup(requireActivity(), list, 1, (view, selectList) -> {
                            // clear() empties the previous list object before the field is pointed
                            // at the popup's list.
                            this.selectList.clear();
                            this.selectList = selectList;
                            StringBuilder stringBuilder = new StringBuilder();
                            StringBuilder typeBuffer = new StringBuilder();
                            for (int i = 0; i < this.selectList.size(); i++) {
                                stringBuilder.append(this.selectList.get(i).getId());
                                stringBuilder.append(",");

                                typeBuffer.append(this.selectList.get(i).getTitle());
                                typeBuffer.append(" ");
                            }
                            if (!TextUtils.isEmpty(stringBuilder)) {
                                // The trailing comma is dropped. For example, ids 3 and 7 build
                                // "3,7," and become "3,7". An empty selection gives "", so
                                // getWorkList leaves items_id out.
                                this.items_id = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                            } else {
                                this.items_id = "";
                            }

                            if (!TextUtils.isEmpty(typeBuffer)) {
                                select_type_btn.setText(typeBuffer.toString());
                            } else {
                                select_type_btn.setText("不限");
                            }
                            this.page = 1;
                            mSwipeRefreshLayout.setRefreshing(true);
                            getWorkList();

                        }))
                        .show();
            } else {
                getWorkType();
            }

        } else if (v.getId() == R.id.select_constitute_btn) {  //选择体制

            // Offers whatever the last header response held, or the initial empty list if no
            // header has loaded yet.
            new XPopup.Builder(requireActivity()).autoOpenSoftInput(true)
                    .asCustom(new CustomConstitutePopup(requireActivity(), constitute, (view, constituteId, title) -> {
                        // The constitute filter sends the chosen constitute's id as a string; its
                        // title becomes the button label.
                        this.mConstitute = constituteId + "";

                        this.select_constitute_btn.setText(title);

                        this.page = 1;
                        mSwipeRefreshLayout.setRefreshing(true);
                        getWorkList();
                    }))
                    .show();


        } else if (v.getId() == R.id.worker_search_btn) {
            //搜索
            if (!ConstantUtils.isLogin) {
                // Search requires the login flag. Without it the user is sent to the login route.
                ARouter.getInstance().build("/loginlib/home/activity").navigation();
            } else {
                ARouter.getInstance().build("/homelib/worker/search/activity").navigation();
            }
        }

    }


    /**
     * 获取顶部轮播列表
     */
    private void getListhead() {
        mPresenter.getListhead();
    }

    /**
     * 获取工种
     */
    private void getWorkType() {
        mPresenter.getWorkType();
    }

    /**
     * 获取招工列表
     */
    private void getWorkList() {
        // Builds the query from the current fields on every call, so any filter takes effect by
        // setting its field first and then calling here. Filters with empty values are left out.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // Page size 10, which the modulus check in onWorkSuccess depends on.
        map.put("perpage", "10");
        if (!TextUtils.isEmpty(mCity)) {
            map.put("city", mCity);              //城市
            map.put("area", mDistrict);           //区县
        }

        if (!TextUtils.isEmpty(items_id)) {
            map.put("items_id", items_id);              //招工类型
        }

        if (!TextUtils.isEmpty(mConstitute)) {
            map.put("constitute", mConstitute);             //体制
        }
        // A latitude of exactly 0 counts as no fix, and the longitude is sent only together with
        // the latitude.
        if (lat != 0) {
            map.put("lat", lat);             //纬度
            map.put("lng", lng);             //经度
        }

        map.put("order_type", order_type);              //排序  0默认 1最新 2距离


        mPresenter.getWorkList(map);
    }


    /**
     * 工种
     *
     * @param list
     */
    @Override
    public void onTypeSuccess(List<RechargePointsBean.ListBean> list) {
        // The list is refilled in place rather than replaced, so the list object stays the same
        // for ChoiceWorkPopup.
        this.list.clear();
        this.list.addAll(list);

        // Adds a "不限" parent with id 0 and a single "不限" child at the front, then marks it checked
        // so the popup opens with no restriction chosen.
        List<ChildListBean> children = new ArrayList<>();
        children.add(new ChildListBean(0, "不限"));
        this.list.add(0, new RechargePointsBean.ListBean(0, "不限", children));
        if (this.list.size() > 0) {
            this.list.get(0).setCheck(true);
        }

        if (this.list.size() <= 0) {
            //提示异常
            ToastUtils.showShort("服务器异常,请稍候重试");
        }
    }


}
