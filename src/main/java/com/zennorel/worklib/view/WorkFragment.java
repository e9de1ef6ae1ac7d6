/*
 * Shows a paged, filterable list of work posts with a header of group and service info, and keeps
 * the list in step with location, area, type and sort choices. initView wires the views, asks for
 * permissions, starts location and requests the header and work types through WorkPresenter. The
 * presenter then calls back into the view methods below. Every filter change resets page to 1 and
 * calls getCollectList, which builds the query from the shared fields mCity, mDistrict, items_id
 * and order_type. Scrolling near the end increments page for the next batch, and failures roll it
 * back.
 */
package com.zennorel.worklib.view;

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
import com.zennorel.baselib.adapter.WorkAdapter;
import com.zennorel.baselib.base.BaseMvpFragment;
import com.zennorel.baselib.bean.ChildListBean;
import com.zennorel.baselib.bean.ListheadBean;
import com.zennorel.baselib.bean.RechargePointsBean;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.custom.ChoiceWorkPopup;
import com.zennorel.baselib.custom.ReleasePopup;
import com.zennorel.baselib.custom.adapter.TopLineAdapter;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.worklib.R;
import com.zennorel.worklib.presenter.WorkPresenter;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkFragment extends BaseMvpFragment<WorkPresenter> implements MainCuntract.WorkView, View.OnClickListener {

    /**
     * One-based page number sent with every list request. It is reset to 1 for each new filter or
     * refresh, raised by the scroll listener, and lowered again when a page beyond the first
     * fails.
     */
    private int page = 1;
    /**
     * Set while a next-page request is pending, and also left true when the last page has been
     * reached, so the scroll listener asks for nothing more.
     */
    private boolean isLoadingMore = false;
    private WorkAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private GridLayoutManager gManager;
    private SuperTextView select_city_btn;
    private SuperTextView select_type_btn;
    private String mCity;
    private String mDistrict;
    private SuperTextView newest_btn;
    private SuperTextView recommend_btn;
    /**
     * Sort order sent as order_type: "0" when recommend is chosen, "1" when newest is chosen.
     */
    private String order_type = "0";
    /**
     * Comma-joined ids of the chosen work types, for example "3,7". It is sent only when
     * non-empty.
     */
    private String items_id;
    /**
     * Work types shown in the type popup, with a "不限" entry always kept at index 0 by
     * onTypeSuccess.
     */
    private List<RechargePointsBean.ListBean> list = new ArrayList<>();
    private List<ChildListBean> selectList = new ArrayList<>();

    private final String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_work;
    }

    @Override
    protected void initView(View view) {
        // The presenter is created and attached before any request below, because every load goes
        // through mPresenter.
        mPresenter = new WorkPresenter();
        mPresenter.attachView(this);
        // mPicker is already built by its field initializer, which runs before initView, so it can
        // be initialised here.
        mPicker.init(getActivity(), 1);

        select_type_btn = view.findViewById(R.id.select_type_btn);
        select_type_btn.setOnClickListener(this);
        view.findViewById(R.id.work_search_btn).setOnClickListener(this);
        view.findViewById(R.id.shop_release_shop).setOnClickListener(this);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        select_city_btn = view.findViewById(R.id.select_city_btn);
        select_city_btn.setOnClickListener(this);


        //刷新监听。
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // A pull-to-refresh always restarts from the first page, which makes onCollectSuccess
            // replace the list instead of appending.
            page = 1;
            getCollectList();
        });
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        //RecyclerView
        gManager = new GridLayoutManager(getContext(), 1);
        mRecyclerView.setLayoutManager(gManager);
        mAdapter = new WorkAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Opens the detail screen, passing the tapped item's id as a string extra named
            // "work_id".
            ARouter.getInstance().build("/worklib/details/activity").withString("work_id", "" + mAdapter.getData().get(position).getId()).navigation();
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisiblePosition = gManager.findLastVisibleItemPosition(); //得到显示屏上最后一个Item的Position
                int totalItemCount = mAdapter.getItemCount();    //得到Adapter绑定的Item数量
                // Loads the next page once the last visible position comes within 4 of the item
                // count while scrolling down. For example, with 10 items, reaching position 6
                // triggers it. The dy check stops upward scrolls from triggering a load.
                if (lastVisiblePosition >= totalItemCount - 4 && dy > 0) {
                    //判断是否还有更多数据
                    if (!isLoadingMore) {
                        // The flag is set before the request so further scroll callbacks during
                        // the same load do not increment page again.
                        isLoadingMore = true;
                        page++;
                        getCollectList();
                    }
                }
            }
        });

        TrajectoryLocation location = new TrajectoryLocation(getContext(), true);
        location.setLocationListener(new LocationListener() {
            @Override
            public void locationSuccess(AMapLocation aMapLocation) {
                WLog.i("定位成功" + aMapLocation.toString());
                // The located city and district become the default filters, so the first list load
                // is limited to the user's area.
                mCity = aMapLocation.getCity();
                mDistrict = aMapLocation.getDistrict();
                // The button falls back to "不限" when the location has no district, even though
                // mCity may still filter by city.
                select_city_btn.setText(TextUtils.isEmpty(mDistrict) ? "不限" : mDistrict);
                mSwipeRefreshLayout.setRefreshing(true);
                page = 1;
                getCollectList();
            }

            @Override
            public void locationError() {
                // Without a location, the filters stay empty and the list loads for all areas.
                select_city_btn.setText("不限");
                mSwipeRefreshLayout.setRefreshing(true);
                page = 1;
                getCollectList();
            }
        });

        newest_btn = view.findViewById(R.id.newest_btn);
        newest_btn.setOnClickListener(this);
        recommend_btn = view.findViewById(R.id.recommend_btn);
        recommend_btn.setOnClickListener(this);

        // Location starts when the location permission is granted, whatever the storage ones.
        // Otherwise the list is loaded without a location filter.
        PermissionX.init(this).permissions(permissions).request((allGranted, grantedList, deniedList) -> {
            if (grantedList.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) location.startLocation();
            else {
                ToastUtils.showShort("权限已拒绝,无法使用定位");
                page = 1;
                mSwipeRefreshLayout.setRefreshing(true);
                getCollectList();
            }
        });
        // Registration is needed for onEvent to receive LoginValues events.
        registerEventBus();

        // The header and the work types load separately from the list. The type popup cannot open
        // until getWorkType has filled list.
        getListhead();
        getWorkType();
    }

    @Override
    public void showLoading(String s) {
        showProgressBar(s);
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
        // Also stops the refresh spinner, because loads started with setRefreshing(true) end here
        // as well as in onCollectSuccess.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // A failed next page returns page to the last loaded one and clears the flag, so the next
        // scroll retries the same page. A failure on page 1 leaves the state unchanged.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onSuccess(ListheadBean result) {
        // Removes any earlier header first, so repeated calls replace the header instead of
        // stacking a new one above the list.
        mAdapter.removeAllHeaderView();
        View headerView = getLayoutInflater().inflate(R.layout.layout_worker_top, (ViewGroup) mRecyclerView.getParent(), false);
        ((SuperTextView) headerView.findViewById(R.id.group_workers_text)).setText("工友群:" + result.getFriend_group());
        headerView.findViewById(R.id.copy_group_btn).setOnClickListener(v -> {
            // Copies the group text shown above it to the clipboard as plain text with no label.
            ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, result.getFriend_group());
            clipboard.setPrimaryClip(clipData);
            ToastUtils.showLong("已复制到剪切板");
        });
        ((SuperTextView) headerView.findViewById(R.id.service_text)).setText("客服电话:" + result.getKefu_phone());
        headerView.findViewById(R.id.service_btn).setOnClickListener(v -> {
            // Same as the group button, but copies the service phone number.
            ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, result.getKefu_phone());
            clipboard.setPrimaryClip(clipData);
            ToastUtils.showLong("已复制到剪切板");
        });

        Banner headlinesBanner = headerView.findViewById(R.id.headlines_banner);
        // The lifecycle observer lets the banner follow this fragment's lifecycle. The headlines
        // scroll vertically, and taps do nothing.
        headlinesBanner.addBannerLifecycleObserver(this)
                .setAdapter(new TopLineAdapter(result.getNews()))
                .setOrientation(Banner.VERTICAL)
                .setOnBannerListener((data, position) -> {
                });
        mAdapter.addHeaderView(headerView);
    }

    @Override
    public void onCollectSuccess(List<WorkBean.ListBean> result) {
        // On page 1 the old items are replaced by the new result. On later pages a non-null result
        // is appended.
        if (page == 1) mAdapter.getData().clear();
        if (page == 1) mAdapter.setList(result);
        else if (result != null) mAdapter.addData(result);
        // Reads a total that is not a multiple of the page size 10 as the end of the data and
        // blocks more loads. For example, 20 items allow the next page, 25 do not, and an empty
        // list blocks loading too.
        if (mAdapter.getData().size() == 0) isLoadingMore = true;
        else isLoadingMore = mAdapter.getData().size() % 10 != 0;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFail(String s) {
        // Same rollback as onError, but shows the message returned with the failure.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort(s);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.shop_release_shop) {
            // Opens the release popup. It can be dragged and is destroyed when dismissed.
            new XPopup.Builder(getContext())
                    .moveUpToKeyboard(false)
                    .enableDrag(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(new ReleasePopup(requireActivity()))
                    .show();
        } else if (view.getId() == R.id.recommend_btn) {
            // Highlights the chosen sort button and greys the other. The list then reloads from
            // page 1.
            recommend_btn.setTextColor(getResources().getColor(R.color.color_282828));
            newest_btn.setTextColor(getResources().getColor(R.color.color_656565));
            order_type = "0";
            page = 1;
            mSwipeRefreshLayout.setRefreshing(true);
            getCollectList();
        } else if (view.getId() == R.id.newest_btn) {
            recommend_btn.setTextColor(getResources().getColor(R.color.color_656565));
            newest_btn.setTextColor(getResources().getColor(R.color.color_282828));
            order_type = "1";
            page = 1;
            mSwipeRefreshLayout.setRefreshing(true);
            getCollectList();
        } else if (view.getId() == R.id.select_city_btn) {
            // Builds a province, city and district wheel where each level starts on "不限". The
            // config is set again on every tap, before the listener is attached.
            final CityConfig cityConfig = new CityConfig.Builder()
                    .provinceCyclic(false)
                    .cityCyclic(false)
                    .districtCyclic(false)
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                    .province("不限").city("不限").district("不限")
                    .build();
            mPicker.setConfig(cityConfig);
            mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                @Override
                public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                    WLog.i(province.getName() + "<==>" + city.getName() + "<==>" + district.getName());
                    select_city_btn.setText(district.getName());
                    // Picking "不限" as the city clears both the city and district filters.
                    // getCollectList then leaves city and area out of the query.
                    if (city.getName().equals("不限")) {
                        mCity = "";
                        mDistrict = "";
                    } else {
                        mCity = city.getName();
                        mDistrict = district.getName();
                    }
                    page = 1;
                    mSwipeRefreshLayout.setRefreshing(true);
                    getCollectList();
                }

                @Override
                public void onCancel() {

                }
            });
            mPicker.showCityPicker();
        } else if (view.getId() == R.id.select_type_btn) {

            // The popup opens only once the types are loaded. Otherwise the tap just requests
            // them, and the user must tap again.
            if (list.size() > 0)
                new XPopup.Builder(requireActivity())
                        .moveUpToKeyboard(false)
                        .enableDrag(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(new ChoiceWorkPopup(requireActivity(), list, 1, (popupView, selectList) -> {

                            this.selectList.clear();
                            this.selectList = selectList;
                            // Joins the chosen ids with commas and their titles with spaces. For
                            // ids 3 and 7, the builder holds "3,7,", and the trailing comma is cut
                            // to give "3,7".
                            StringBuilder ids = new StringBuilder();
                            StringBuilder title = new StringBuilder();
                            for (int i = 0; i < this.selectList.size(); i++) {
                                ids.append(this.selectList.get(i).getId()).append(",");
                                title.append(this.selectList.get(i).getTitle()).append(" ");
                            }
                            if (!TextUtils.isEmpty(ids))
                                items_id = ids.toString().substring(0, ids.toString().length() - 1);
                            else items_id = "";

                            // With nothing chosen, the button shows "不限" and items_id is empty, so
                            // the type filter is dropped.
                            if (!TextUtils.isEmpty(title))
                                select_type_btn.setText(title.toString());
                            else select_type_btn.setText("不限");

                            page = 1;
                            mSwipeRefreshLayout.setRefreshing(true);
                            getCollectList();

                        })).show();
            else getWorkType();

        } else if (view.getId() == R.id.work_search_btn) {
            //未登录时先跳转登录页面
            if (!ConstantUtils.isLogin) {
                // Users who are not logged in go to the login screen instead of search, and the
                // method stops.
                ARouter.getInstance().build("/loginlib/home/activity").navigation();
                return;
            }
            ARouter.getInstance().build("/homelib/worker/search/activity").navigation();
        }
    }

    private void getListhead() {
        mPresenter.getListhead();
    }

    private void getWorkType() {
        mPresenter.getWorkType();
    }

    /**
     * Builds the list query: page, a fixed page size of "10" and the sort order are always sent.
     * City and area go only with a non-empty city, and items_id only when types are chosen.
     */
    private void getCollectList() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("perpage", "10");
        if (!TextUtils.isEmpty(mCity)) {
            map.put("city", mCity);
            map.put("area", mDistrict);
        }
        if (!TextUtils.isEmpty(items_id)) {
            map.put("items_id", items_id);
        }
        map.put("order_type", order_type);
        mPresenter.getCollectList(map);
    }

    /**
     * Built once with the fragment. onClick reconfigures it for each city selection.
     */
    private final CityPickerView mPicker = new CityPickerView();


    @Override
    public void onTypeSuccess(List<RechargePointsBean.ListBean> list) {
        // Replaces the cached types with the server's list, then puts a "不限" entry at the front,
        // with id 0, one "不限" child and checked by default.
        this.list.clear();
        this.list.addAll(list);
        List<ChildListBean> childList = new ArrayList<>();
        childList.add(new ChildListBean(0, "不限"));
        this.list.add(0, new RechargePointsBean.ListBean(0, "不限", childList));
        if (this.list.size() > 0) {
            this.list.get(0).setCheck(true);
        }
        if (this.list.size() <= 0) {
            ToastUtils.showShort("服务器异常,请稍候重试");
        }
    }

    /**
     * The subscription is sticky, so an event posted before registration is still delivered once
     * this fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(Object msg) {
        if (msg instanceof LoginValues) {
            LoginValues event = (LoginValues) msg;
            // For type 6 events, the remark holds "id,title". The id becomes the type filter, the
            // title becomes the button text, and the list reloads from page 1.
            if (event.getType() == 6) {
                String[] split = event.getRemark().split(",");
                items_id = split[0];
                select_type_btn.setText(split[1]);
                page = 1;
                mSwipeRefreshLayout.setRefreshing(true);
                getCollectList();
            }
        }
    }
}
