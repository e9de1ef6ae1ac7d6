/*
 * Lists the user's collected items under two tabs, paging them in groups of 10 through
 * MyCollectionPresenter. The tab, refresh, scroll and result callbacks share mType, page and
 * isLoadingMore. Tab changes and pull-to-refresh reset page to 1, scrolling near the end advances
 * it, and getListData requests the current tab and page. onSuccess replaces the list on page 1 and
 * appends otherwise, while onError and onFail step a later page back so the next scroll asks for
 * it again.
 */
package com.zennorel.personallib.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.MyCollectionBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.personallib.R;
import com.zennorel.personallib.adapter.MyCollectionAdapter;
import com.zennorel.personallib.presenter.MyCollectionPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//我的收藏
public class MyCollectionActivity extends BaseMvpActivity<MyCollectionPresenter> implements MainCuntract.MyCollectionView {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyCollectionAdapter mAdapter;
    private GridLayoutManager gManager;
    /**
     * Tag of the selected tab: "1" queries job collections and "2" worker collections; it starts
     * at "1" to match the first tab.
     */
    private String mType = "1";
    private int page = 1;
    /**
     * True while a later page is in flight or when no more pages are expected; it gates only the
     * scroll trigger, not refresh or tab loads.
     */
    private boolean isLoadingMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collection;
    }

    @Override
    public void initView() {
        mPresenter = new MyCollectionPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init();
        initTitle("我的收藏", true, R.mipmap.fanhui_black);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        TabLayout tab_layout = findViewById(R.id.my_collection_title);
        tab_layout.addTab(tab_layout.newTab().setText("找工作").setTag("1"));
        tab_layout.addTab(tab_layout.newTab().setText("找工人").setTag("2"));
        RecyclerView recycler_view = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getListData();
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A grid with one span lays items out in a single column; the manager is kept so the
        // scroll listener can find the last visible position.
        recycler_view.setLayoutManager(gManager = new GridLayoutManager(this, 1));
        recycler_view.setAdapter(mAdapter = new MyCollectionAdapter());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Items with type 1 open the job details route and all others the worker details
            // route, both passing the item's id as the work_id string.
            if (mAdapter.getData().get(position).getType() == 1) {
                ARouter.getInstance().build("/worklib/details/activity")
                        .withString("work_id", "" + mAdapter.getData().get(position).getId())
                        .navigation();
            } else {
                ARouter.getInstance().build("/workerlib/details/activity")
                        .withString("work_id", "" + mAdapter.getData().get(position).getId())
                        .navigation();
            }
        });
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when scrolling down with one of the last four items visible; with 10 items
                // loaded, last visible index 6 is enough, since 6 >= 10 - 4.
                if (gManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 4 && dy > 0) { //判断是否滚动到底部
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        page++;
                        getListData();
                    }
                }
            }
        });
        // The tabs are added before this listener, so the first tab's automatic selection fires no
        // callback, and the initial load comes from the call at the end of initView.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
        getListData();
    }

    @Override
    public void showLoading(String t) {
        showProgressBar(t);
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        mSwipeRefreshLayout.setRefreshing(false);
        // Only a failed later page is undone: page goes back to the last loaded page, and the
        // scroll trigger reopens so the page can be requested again.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onSuccess(List<MyCollectionBean.ListBean> list) {
        // On page 1 the old items are dropped before setList, so a refresh or tab switch does not
        // mix in the previous list.
        if (page == 1) {
            mAdapter.getData().clear();
        }
        if (page == 1) mAdapter.setList(list); else mAdapter.addData(list);
        // The flag stays true, blocking further page loads, when the list or the page just loaded
        // is empty or the list's size is not a multiple of 10, meaning the last page was short. For example, 20 items leave
        // loading open, while 15 close it.
        isLoadingMore = mAdapter.getData().size() == 0 || list.isEmpty() || mAdapter.getData().size() % 10 != 0;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFail(String t) {
        ToastUtils.showShort(t);
        mSwipeRefreshLayout.setRefreshing(false);
        // Same rollback as onError, here for a failure the presenter reports with a message.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
    }

    /**
     * 获取列表数据
     */
    private void getListData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("perpage", 10);
        if (mType.equals("1")) {
            mPresenter.getJobCollect(map);
        } else {
            mPresenter.getWorkCollect(map);
        }
    }
}
