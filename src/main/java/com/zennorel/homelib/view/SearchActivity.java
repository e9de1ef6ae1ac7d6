/*
 * Runs a keyword search over two listings chosen by tab: tag "1" queries jobs through
 * getJobCollect, and tag "2" queries workers through getWorkCollect. Item taps open the matching
 * details route, or the login screen when not logged in. All requests go through getListData with
 * page, perpage 10 and the trimmed keywords. The search button and pull-to-refresh restart at page
 * 1, and scrolling near the end fetches the next page. onSuccess replaces or appends results.
 * isLoadingMore gates scroll loading, staying true both while a page is in flight and once the end
 * is reached; onFail and onError roll back the page.
 */
package com.zennorel.homelib.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.coorchice.library.SuperTextView;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.homelib.R;
import com.zennorel.homelib.adapter.HomeAdapter;
import com.zennorel.homelib.presenter.SearchPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 */
public class SearchActivity extends BaseMvpActivity<SearchPresenter> implements MainCuntract.SearchView, View.OnClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private HomeAdapter mAdapter;

    private GridLayoutManager gManager;

    private EditText search_content_edit;
    /**
     * One-based page index, reset to 1 by search, refresh and tab change.
     */
    private int page = 1;
    /**
     * Holds "1" or "2" from the selected tab's tag, which chooses both the presenter call and the
     * details route.
     */
    private String mType = "1";
    /**
     * While true, scrolling cannot trigger another load.
     */
    private boolean isLoadingMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        mPresenter = new SearchPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init();
        initTitle("搜索", true, R.mipmap.fanhui_black);
        search_content_edit = findViewById(R.id.search_content_edit);

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        //找工作 找工人
        TabLayout my_collection_title = findViewById(R.id.my_collection_title);

        SuperTextView search_btn = findViewById(R.id.search_btn);

        search_btn.setOnClickListener(this);

        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);


        // Refresh restarts at the first page; onSuccess then replaces the list and recomputes
        // isLoadingMore.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getListData();
        });
        // 设置下拉进度的主题颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light
                , android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // 设置单列布局
        gManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gManager);
        // 设置适配器
        mAdapter = new HomeAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads the global login flag; a user who is not logged in goes to login instead of
            // the details screen.
            if (!ConstantUtils.isLogin) {
                ARouter.getInstance().build("/loginlib/home/activity").navigation();
            } else {
                // Both routes receive the item id as a string under "work_id"; only the route path
                // depends on mType.
                if (mType.equals("1")) {
                    ARouter.getInstance().build("/worklib/details/activity")
                            .withString("work_id", mAdapter.getData().get(position).getId() + "")
                            .navigation();
                } else {
                    ARouter.getInstance().build("/workerlib/details/activity")
                            .withString("work_id", mAdapter.getData().get(position).getId() + "")
                            .navigation();
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 最后一个可见的item的位置
                int lastVisibleItem = gManager.findLastVisibleItemPosition();
                // 若 最后一个可见item的位置 >= 适配器item总数 -4 && 不在加载中 & 手指上拉屏幕
                if (lastVisibleItem >= (mAdapter.getItemCount() - 4) && !(dy <= 0) && (!isLoadingMore)) {
                    // Loading starts when the last visible item is within four of the end, the
                    // user is scrolling down (dy > 0) and no load is pending. Example: with 20
                    // items and last visible position 16, 16 >= 16, so page becomes 2.
                    isLoadingMore = true;
                    page++;
                    getListData();
                }
            }
        });


        my_collection_title.addTab(my_collection_title.newTab().setText("找工作").setTag("1"));
        my_collection_title.addTab(my_collection_title.newTab().setText("找工人").setTag("2"));
        my_collection_title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs clears the query and the results so the two listings never mix.
                // No request is sent until search is tapped again.
                mType = (String) tab.getTag();
                page = 1;
                search_content_edit.setText("");
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    @Override
    public void onFail(String msg) {
        // Undoes the page increment and reopens loading so the next scroll retries the same page.
        // A failure on page 1 leaves page and the flag unchanged.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        ToastUtils.showShort(msg);
    }

    @Override
    public void onSuccess(List<WorkBean.ListBean> mWorkBeans) {
        // An empty page on any page number shows this toast.
        if (mWorkBeans.size() == 0) {
            ToastUtils.showShort("未搜索到内容");
        }
        //刷新适配器，第一页替换数据，之后的页追加
        if (page == 1) {
            // The first page replaces the list; later pages append to it.
            mAdapter.getData().clear();
            mAdapter.setList(mWorkBeans);
        } else {
            mAdapter.addData(mWorkBeans);
        }
        //告诉控件加载更多完毕，数据回来了
        if (mAdapter.getData().size() == 0 || mWorkBeans.size() == 0) {
            // An empty response, or an empty list, blocks further scroll loading.
            isLoadingMore = true;
        } else {
            // Only a total that is a multiple of 10 allows another page. Example: 20 items gives
            // false, so more can load, while 23 gives true, so loading stops. When the total is
            // exactly a multiple of 10 at the real end, one more request returns empty and the
            // branch above stops loading.
            isLoadingMore = mAdapter.getData().size() % 10 == 0 ? false : true;
        }
        //关闭下拉刷新
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading(String msg) {
        showProgressBar(msg);
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_btn) {
            page = 1;
            getListData();
        }
    }

    private void getListData() {
        // The keyboard is hidden before validation, even when the query turns out empty.
        hideKeyBoard();
        String search_content = search_content_edit.getText().toString().trim();
        // An empty query sends no request and only stops the refresh spinner.
        if (TextUtils.isEmpty(search_content)) {
            ToastUtils.showShort("搜索内容不能为空");
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("perpage", 10);
        params.put("keywords", search_content);
        // mType decides which listing is queried with the same parameters.
        if (mType.equals("1")) {
            mPresenter.getJobCollect(params);
        } else {
            mPresenter.getWorkCollect(params);
        }
    }

}
