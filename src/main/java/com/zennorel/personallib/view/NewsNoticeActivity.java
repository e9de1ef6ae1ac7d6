/*
 * Shows a paged list of notification messages in a one-column RecyclerView, fetching 10 per page
 * through the presenter. Pull-to-refresh resets page to 1, and scrolling down near the end asks
 * for the next page. The fields page and isLoadingMore link the two paths: onSuccess replaces or
 * appends the data and decides whether more loading is allowed, while onError and onFail undo a
 * page increment. initView must create the presenter and adapter before the first getMessage call.
 */
package com.zennorel.personallib.view;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.MessageBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.personallib.R;
import com.zennorel.personallib.adapter.NewsNoticeAdapter;
import com.zennorel.personallib.presenter.NewsNoticePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsNoticeActivity extends BaseMvpActivity<NewsNoticePresenter> implements MainCuntract.NewsNoticeView {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GridLayoutManager gManager;
    private NewsNoticeAdapter mAdapter;
    /**
     * Also acts as a "no more pages" flag: while true, scrolling starts no request until onSuccess
     * or a failed load-more clears it.
     */
    private boolean isLoadingMore = false;
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_notice;
    }

    @Override
    public void initView() {
        mPresenter = new NewsNoticePresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init();
        initTitle("消息通知",true,R.mipmap.fanhui_black);
        mRecyclerView = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // A span count of 1 makes the grid a plain vertical list; the scroll listener reads its
        // last visible position.
        gManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gManager);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getMessage();
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mAdapter = new NewsNoticeAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = gManager.findLastVisibleItemPosition();
                // Example: with 20 items, a downward scroll (dy > 0) that shows position 16 or
                // later starts the next page.
                if ((lastPosition >= mAdapter.getItemCount() - 4) && dy > 0) {
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        // page is bumped before the request; onSuccess recomputes the load-more
                        // flag, and a failed request gives the page back and clears it.
                        page++;
                        getMessage();
                    }
                }
            }
        });

        getMessage();
    }

    private void getMessage() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // The page size of 10 must match the % 10 test in onSuccess, which guesses whether more
        // pages exist.
        map.put("perpage", 10);
        mPresenter.getMessage(map);
    }

    @Override
    public void showLoading(String message) {
        showProgressBar(message);
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
        // Also stops the pull-to-refresh spinner, which onError and onFail do not do themselves.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override

    public void onError(Throwable e) {
        e.printStackTrace();
        // Only a load-more request raised page, so a failed refresh on page 1 has nothing to roll
        // back and leaves isLoadingMore as it was.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onSuccess(List<MessageBean.ListBean> listBeans) {
        if (page == 1) {
            mAdapter.getData().clear();
        }
        if (page == 1) mAdapter.setList(listBeans); else mAdapter.addData(listBeans);
        // Example: 20 items after two pages gives 20 % 10 == 0, so loading stays enabled; 23
        // items, or an empty result, blocks further loads.
        if (mAdapter.getData().size()==0 || listBeans.isEmpty()){
            isLoadingMore = true;
        }else {
            isLoadingMore = mAdapter.getData().size() % 10 == 0 ? false : true;
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFail(String message) {
        ToastUtils.showShort(message);
        // Same rollback as onError, so the next scroll retries the same page.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
    }

}
