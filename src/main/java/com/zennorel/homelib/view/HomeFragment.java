/*
 * Builds the home screen: a paged list of either job posts or worker posts, optionally filtered by
 * the user's located city and district, under a header built from the top-menu response. initView
 * sets up the list, scroll paging and the location listener, asks for location and storage
 * permissions, and requests the top menu. Location results, pull-to-refresh and tab changes each
 * reset page to 1 and call getListData, which reads the shared page, mType, mCity and mDistrict to
 * pick the request. HomePresenter answers through the onSuccess, onFail and onError callbacks.
 * Most taps first send logged-out users to the login route.
 */
package com.zennorel.homelib.view;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.google.android.material.tabs.TabLayout;
import com.zennorel.baselib.LocationListener;
import com.zennorel.baselib.TrajectoryLocation;
import com.zennorel.baselib.base.BaseMvpFragment;
import com.zennorel.baselib.bean.HomeTopMenuBean;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.custom.ReleasePopup;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.homelib.R;
import com.zennorel.homelib.adapter.HomeAdapter;
import com.zennorel.homelib.adapter.HomeMenuAdapter;
import com.zennorel.homelib.presenter.HomePresenter;
import com.lxj.xpopup.XPopup;
import com.permissionx.guolindev.PermissionX;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 */
public class HomeFragment extends BaseMvpFragment<HomePresenter> implements MainCuntract.HomeView, View.OnClickListener {
    /**
     * Location helper whose listener drives the first filtered list load; started only after
     * permissions are granted.
     */
    TrajectoryLocation mTrajectoryLocation;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SuperTextView tv_show_address;
    private HomeAdapter mAdapter;
    /**
     * Requested as one set both on start and when the address label is tapped.
     */
    private final String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * 1-based page sent with each list request; incremented by the scroll listener and rolled back
     * when that request fails.
     */
    private int page = 1;
    private String mType = "1"; //1 找工作 2 找工人
    private GridLayoutManager gManager;
    /**
     * Blocks load-more while a page request is pending and after the last page has been seen.
     */
    private boolean isLoadingMore = false;
    /**
     * City and district from the last successful location. They are empty after a failed one,
     * which makes getListData drop the city and area filters.
     */
    private String mCity;
    private String mDistrict;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View contentView) {
        mPresenter = new HomePresenter();
        mPresenter.attachView(this);

        contentView.findViewById(R.id.home_release_btn).setOnClickListener(this);
        tv_show_address = contentView.findViewById(R.id.tv_show_address);
        tv_show_address.setOnClickListener(this);
        mSwipeRefreshLayout = contentView.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = contentView.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getListData();
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        gManager = new GridLayoutManager(requireActivity(), 1);
        mRecyclerView.setLayoutManager(gManager);
        mAdapter = new HomeAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Guests are sent to login instead of details. The active tab decides whether the tapped
        // item opens job details or worker details, with its id passed as a string.
        mAdapter.setOnItemClickListener((basequickadapter, view, pos) -> {
            if (!ConstantUtils.isLogin) {
                ARouter.getInstance().build("/loginlib/home/activity").navigation();
                return;
            }
            if (mType.equals("1")) {
                ARouter
                        .getInstance()
                        .build("/worklib/details/activity")
                        .withString("work_id", ((WorkBean.ListBean) basequickadapter.getData().get(pos)).getId() + "")
                        .navigation();
            } else {
                ARouter
                        .getInstance()
                        .build("/workerlib/details/activity")
                        .withString("work_id", ((WorkBean.ListBean) basequickadapter.getData().get(pos)).getId() + "")
                        .navigation();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page when scrolling down brings the last visible position within
                // four of the adapter's item count, e.g. count 11 and last visible 7.
                if ((gManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 4) && dy > 0 && !isLoadingMore) {
                    isLoadingMore = true;
                    page++;
                    getListData();
                }
            }
        });
        mTrajectoryLocation = new TrajectoryLocation(getContext(), true);
        mTrajectoryLocation.setLocationListener(new LocationListener() {
            @Override
            public void locationSuccess(AMapLocation aMapLocation) {
                WLog.i("定位成功" + aMapLocation.toString());
                // The district name is shown as the address label, and city plus district become
                // the list filters for the reload that follows.
                tv_show_address.setText(aMapLocation.getDistrict());
                mCity = aMapLocation.getCity();
                mDistrict = aMapLocation.getDistrict();
                page = 1;
                // Shows the refresh spinner for this reload; hideLoading or onSuccess clears it.
                mSwipeRefreshLayout.setRefreshing(true);
                getListData();
            }

            @Override
            public void locationError() {
                tv_show_address.setText("定位失败");
                page = 1;
                // Clearing both makes the reload unfiltered, since getListData only adds city and
                // area when mCity is non-empty.
                mCity = "";
                mDistrict = "";
                mSwipeRefreshLayout.setRefreshing(true);
                getListData();
            }
        });
        // Location starts only when every permission, including the storage ones, is granted. If
        // any is denied, no location callback fires and the list loads without a location filter.
        PermissionX.init(this).permissions(permissions).request((allGranted, grantedList, deniedList) -> {
            if (allGranted) {
                mTrajectoryLocation.startLocation();
            } else {
                tv_show_address.setText("定位失败");
                ToastUtils.showShort("权限已拒绝,无法使用定位");
                getListData();
            }


        });
        //获取置顶信息
        getHomeTopMenu();
    }

    @Override
    public void showLoading(String msg) {
        showProgressBar(msg);
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Same rollback as onFail: a failed load-more returns to the previous page and re-enables
        // scroll loading.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onSuccess(HomeTopMenuBean bean) {
        // Dropping the old header first keeps a repeated top-menu response from stacking a second
        // header on the list.
        mAdapter.removeAllHeaderView();
        View headerView = getLayoutInflater().inflate(R.layout.home_top_menu_layout, (ViewGroup) mRecyclerView.getParent(), false);
        TabLayout tabLayout = headerView.findViewById(R.id.my_collection_title);
        // Tab tags hold the mType codes read back in onTabSelected. Both tabs are added before the
        // listener, so TabLayout's automatic selection of the first tab does not trigger a load.
        tabLayout.addTab(tabLayout.newTab().setText("找工作").setTag("1"));
        tabLayout.addTab(tabLayout.newTab().setText("找工人").setTag("2"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs changes which presenter call getListData makes and restarts from
                // page 1; reselecting the current tab does nothing.
                mType = (String) tab.getTag();
                page = 1;
                getListData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        headerView.findViewById(R.id.search_btn).setOnClickListener(view -> {
            if (!ConstantUtils.isLogin) {
                ARouter.getInstance().build("/loginlib/home/activity").navigation();
                return;
            }
            ARouter.getInstance().build("/homelib/worker/search/activity").navigation();
        });
        //see the circle's btn
        headerView.findViewById(R.id.see_circle_btn).setOnClickListener(view -> {
            if (!ConstantUtils.isLogin) {
                ARouter.getInstance().build("/loginlib/home/activity").navigation();
                return;
            }
            ARouter.getInstance().build("/homelib/workercircle/activity").navigation();
        });
        // Top-menu items appear in a five-column grid inside the header.
        RecyclerView menuRecycler = headerView.findViewById(R.id.recycler_view);
        menuRecycler.setLayoutManager(new GridLayoutManager(requireActivity(), 5));
        HomeMenuAdapter menuAdapter = new HomeMenuAdapter();
        menuRecycler.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener((baseQuickAdapter, view, pos) -> {
            if (!ConstantUtils.isLogin) {
                ARouter.getInstance().build("/loginlib/home/activity").navigation();
                return;
            }
            // Posts two LoginValues events. The second is sticky, so a subscriber registering
            // later still receives it, and its text joins the item's id and title with a comma,
            // e.g. id 3 and title "A" give "3,A".
            EventBus.getDefault().post(new LoginValues(5, ""));
            EventBus.getDefault().postSticky(new LoginValues(6, ((HomeTopMenuBean.ItemsBean) baseQuickAdapter.getData().get(pos)).getId() + "," + ((HomeTopMenuBean.ItemsBean) baseQuickAdapter.getData().get(pos)).getTitle()));
        });
        menuAdapter.getData().clear();
        menuAdapter.setList(bean.getItems());
        Banner banner = headerView.findViewById(R.id.home_top_banner);
        // Banner images come from the response's circle list. The banner follows this fragment's
        // lifecycle, and any tap opens the same circle screen as the see-circle button.
        banner.addBannerLifecycleObserver(this).setAdapter(new BannerImageAdapter<HomeTopMenuBean.ItemsBean>(bean.getCircle()) {
            @Override
            public void onBindView(BannerImageHolder holder, HomeTopMenuBean.ItemsBean data, int position, int size) {
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.imageView.setAdjustViewBounds(true);
                Glide.with(holder.itemView).load(data.getCover()).into(holder.imageView);
            }
        }).setOnBannerListener((data, position) -> {
            if (!ConstantUtils.isLogin) {
                ARouter.getInstance().build("/loginlib/home/activity").navigation();
                return;
            }
            ARouter.getInstance().build("/homelib/workercircle/activity").navigation();
        });
        // The header sits above the job or worker rows in the same adapter.
        mAdapter.addHeaderView(headerView);
    }


    @Override
    public void onFail(String msg) {
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort(msg);
    }

    @Override
    public void onSuccess(List<WorkBean.ListBean> list) {
        // Page 1 replaces the rows and later pages append. A total not divisible by 10 means a
        // short final page and stops load-more, e.g. 30 rows keep paging and 34 stop it; an empty
        // list also stops it.
        if (page == 1) {
            mAdapter.getData().clear();
        }
        if (page == 1) mAdapter.setList(list); else mAdapter.addData(list);
        if (mAdapter.getData().size() == 0) {
            isLoadingMore = true;
        } else {
            isLoadingMore = mAdapter.getData().size() % 10 != 0;
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_release_btn) {
            // Only logged-in users can open the release popup, which can be dragged and is
            // destroyed on dismiss.
            if (!ConstantUtils.isLogin) {
                ARouter.getInstance().build("/loginlib/home/activity").navigation();
                return;
            }
            new XPopup
                    .Builder(getContext())
                    .moveUpToKeyboard(false)
                    .enableDrag(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(new ReleasePopup(getContext()))
                    .show();
        } else if (v.getId() == R.id.tv_show_address) {
            if (!ConstantUtils.isLogin) {
                ARouter.getInstance().build("/loginlib/home/activity").navigation();
                return;
            }
            // Tapping the address label asks for permissions again and restarts location; a
            // success then reloads the list through locationSuccess.
            PermissionX.init(this).permissions(permissions).request((allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    mTrajectoryLocation.startLocation();
                } else {
                    tv_show_address.setText("定位失败");
                    ToastUtils.showShort("权限已拒绝,无法使用定位");
                }
            });
        }
    }

    /**
     * Sends an empty parameter map; the presenter's reply arrives in onSuccess(HomeTopMenuBean).
     */
    private void getHomeTopMenu() {
        HashMap<String, Object> map = new HashMap<>();
        mPresenter.getHomeTopMenu(map);
    }

    /**
     * Fetches 10 rows for the current page, which must match the modulus in onSuccess. mType 1
     * asks for job posts, and any other value asks for worker posts.
     */
    private void getListData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("perpage", 10);
        if (!TextUtils.isEmpty(mCity)) {
            map.put("city", mCity);
            map.put("area", mDistrict);
        }
        if (mType.equals("1")) {
            mPresenter.getJobCollect(map);
        } else {
            mPresenter.getWorkCollect(map);
        }
    }
}
