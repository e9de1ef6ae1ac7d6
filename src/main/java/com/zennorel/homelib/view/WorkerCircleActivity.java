/*
 * Shows a paged feed of circle posts below a banner header and routes taps from it. A post's
 * comment label opens the comment screen for that post, a post with a nonzero work_id opens that
 * job's details, and the title bar's right button opens the publishing screen. The scroll
 * listener, the refresh listener and the response callbacks share page and isLoadingMore, and
 * getCircleList sends page with a page size of 10. A first-page response also rebuilds the header
 * from the banner URL before the list is replaced.
 */
package com.zennorel.homelib.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.CircleBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.homelib.R;
import com.zennorel.homelib.adapter.CircleAdapter;
import com.zennorel.homelib.presenter.WorkerCirclePresenter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

public class WorkerCircleActivity extends BaseMvpActivity<WorkerCirclePresenter> implements MainCuntract.WorkerCircleView, View.OnClickListener {

    private GridLayoutManager gManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private CircleAdapter mAdapter;
    private boolean isLoadingMore = false;
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_worker_circle;
    }

    @Override
    public void initView() {
        mPresenter = new WorkerCirclePresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this).statusBarDarkFont(true).barColor(R.color.picture_color_white).init();
        initTitle("工友圈", true, R.mipmap.fanhui_black);
        // The title bar's right slot becomes a publish button, and its click is handled in
        // onClick.
        rightTitle = findViewById(R.id.right_menu_title);
        rightTitle.setText("发布");
        rightTitle.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        gManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gManager);
        // Pulling to refresh returns to page 1, which makes onSuccess rebuild the header and
        // replace the list.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getCircleList();
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mAdapter = new CircleAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A load starts when the last visible row is within 4 of the end while scrolling
                // down and no load is pending; with 20 rows, position 16 already meets 16 >= 20 -
                // 4.
                if (gManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 4) {
                    if (dy > 0) {
                        if (!isLoadingMore) {
                            isLoadingMore = true;
                            page = page + 1;
                            getCircleList();
                        }
                    }
                }
            }
        });
        // The comment label must be registered as a child click view, or the child click listener
        // below never receives its taps.
        mAdapter.addChildClickViewIds(R.id.circle_comment_tv);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.circle_comment_tv) {
                ARouter.getInstance().build("/homelib/circle/comment/activity").withInt("goal_id", mAdapter.getData().get(position).getId()).navigation();
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A work_id of 0 marks a post with no linked job, so tapping it does nothing; any
            // other id is passed to the details screen as a string.
            if(mAdapter.getData().get(position).getWork_id()!=0){
                ARouter.getInstance().build("/worklib/details/activity").withString("work_id",mAdapter.getData().get(position).getWork_id()+"").navigation();
            }
        });
        getCircleList();
    }


    /**
     * 获取文章列表接口
     */
    private void getCircleList() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("page", page);
        hashMap.put("perpage", 10);
        mPresenter.getCircleList(hashMap);
    }

    @Override
    public void showLoading(String msg) {
        // The refresh spinner doubles as the loading indicator here, so both refresh and load-more
        // show it.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Only a failed load-more is rolled back, so the same page is requested again on the next
        // qualifying scroll.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort("网络异常");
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
    public void onSuccess(CircleBean data) {
        if (page == 1) {
            mAdapter.getData().clear();
            // The banner is rebuilt only on the first page, so loading more pages never duplicates
            // or reloads it.
            addTopView(data.getBanner());
        }
        if (page == 1) mAdapter.setList(data.getList()); else mAdapter.addData(data.getList());
        if (mAdapter.getData().size() == 0) {
            isLoadingMore = true;
        } else {
            // The page size is 10, so a total that is a multiple of 10 keeps loading open, and a
            // short total such as 17 blocks it; an empty feed also blocks it.
            isLoadingMore = mAdapter.getData().size() % 10 == 0 ? false : true;
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.right_menu_title) {
            // 跳转到发布页面
            ARouter.getInstance().build("/homelib/release/circle/activity").navigation();
        }
    }

    private void addTopView(String url) {
        // The header is inflated with the list's parent to get layout parameters but is not
        // attached, because the adapter adds it.
        View headBanner = getLayoutInflater().inflate(R.layout.worker_circle_head, (ViewGroup) mRecyclerView.getParent(), false);
        RoundedImageView roundedImageView = headBanner.findViewById(R.id.worker_circle_image);
        Glide.with(this).load(url).into(roundedImageView);
        // Removing the old header first keeps exactly one banner above the list after repeated
        // refreshes.
        mAdapter.removeAllHeaderView();
        mAdapter.addHeaderView(headBanner);
    }
}
