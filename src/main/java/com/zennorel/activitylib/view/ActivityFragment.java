/*
 * Shows a paged, one-column list of activities under a banner header and opens a detail route when
 * a row is tapped. initView wires an ActivityPresenter, pull-to-refresh and a scroll listener,
 * then asks for page 1. Results come back through onSuccess, onFail or onError: page 1 replaces
 * the list and rebuilds the banner, and later pages are appended. The scroll listener and these
 * callbacks share page and isLoadingMore, so a failed page is rolled back and scroll loading stops
 * once a short or empty page arrives.
 */
package com.zennorel.activitylib.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.zennorel.activitylib.R;
import com.zennorel.activitylib.adapter.ActivityAdapter;
import com.zennorel.activitylib.presenter.ActivityPresenter;
import com.zennorel.baselib.base.BaseMvpFragment;
import com.zennorel.baselib.bean.ActivityBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityFragment extends BaseMvpFragment<ActivityPresenter> implements MainCuntract.ActivityView {

    /**
     * Blocks scroll-triggered loads while true. It is set when a load starts, and stays true after
     * an empty page or when the list size is not a multiple of 10, which marks the end of the
     * data.
     */
    private boolean isLoadingMore = false;

    /**
     * Page number sent with the next request. It starts at 1, pull-to-refresh resets it to 1, and
     * a failed later page lowers it again.
     */
    private int page =1;
    private RecyclerView mRecyclerView;
    private ActivityAdapter mAdapter;
    private GridLayoutManager gManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void initView(View view) {
        mPresenter = new ActivityPresenter();
        mPresenter.attachView(this);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        gManager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(gManager);
        // Refresh restarts from page 1, so onSuccess clears the list and rebuilds the banner
        // instead of appending.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getActivityData();
        });
        // 设置刷新时动画的颜色，可以设置4个
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);


        mAdapter = new ActivityAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastScrollPosition = gManager.findLastVisibleItemPosition();

                int allItemCount = mAdapter.getItemCount();
                // 判断是否滚动加载数据
                if (lastScrollPosition >= allItemCount - 4) {
                    if (dy > 0)
                        if (!isLoadingMore) {
                            isLoadingMore = true;
                            // page is raised before the request so getActivityData sends the next
                            // page; onFail and onError lower it if the request fails.
                            page++;
                            getActivityData();
                        }
                }
            }
        });

        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // The tapped row's id goes to the detail route as newsId; position indexes getData
            // directly.
            ARouter.getInstance().build("/activitylib/details/activity")
                    .withInt("newsId",mAdapter.getData().get(position).getId())
                    .navigation();
        });


        getActivityData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity;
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
        mSwipeRefreshLayout.setRefreshing(false);
        // Only a later page is rolled back, so the next scroll past the threshold retries it. A
        // failed first page keeps page at 1 and leaves isLoadingMore as it was.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onSuccess(ActivityBean data) {
        // Page 1 empties the adapter and replaces the header with the banner list from this
        // response.
        if (page == 1) {
            mAdapter.getData().clear();
            // banner顶部数据
            addTopView(data.getBanner());

        }

        if (page == 1) {
            mAdapter.setList(data.getList());
        } else if (data.getList() != null) {
            mAdapter.addData(data.getList());
        }
        // End-of-data check. An empty page stops scroll loading. Otherwise a total divisible by 10
        // keeps loading open: 20 items allow page 3, while 25 items stop at this page.
        if (data.getList() == null || data.getList().isEmpty()) {
            isLoadingMore = true;
        } else {
            isLoadingMore = (mAdapter.getData().size() % 10 != 0);
        }

        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFail(String errMsg) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Same rollback as onError, so the failed page is requested again on the next qualifying
        // scroll.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort(errMsg);
    }


    private void getActivityData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        mPresenter.getActivityData(map);
    }

    // banner顶部
    private void addTopView(List<ActivityBean.BannerBean> bannerBeans) {

        // Inflated against the RecyclerView's parent but not attached, because the adapter adds it
        // as a header; each banner cover is loaded with Glide.
        View topView = getLayoutInflater().inflate(R.layout.layout_activity_top,(ViewGroup)mRecyclerView.getParent(),false);

        Banner recommendBanner = topView.findViewById(R.id.activity_top_banner_view);
        recommendBanner.addBannerLifecycleObserver(this)
                .setAdapter(new BannerImageAdapter<ActivityBean.BannerBean>(bannerBeans) {
                    @Override
                    public void onBindView(BannerImageHolder holder, ActivityBean.BannerBean data, int position, int size) {
                        Glide.with(holder.itemView)
                                .load(data.getCover())
                                .into(holder.imageView);
                    }
                }).setOnBannerListener((data, position) -> {
            // 点击banner
            WLog.i("====>" + position);
        }).setIndicator(new CircleIndicator(getActivity()));
        // Any earlier header is removed first, so repeated page-1 loads leave a single banner.
        mAdapter.removeAllHeaderView();
        // 添加顶部布局
        mAdapter.addHeaderView(topView);
    }
}
