/*
 * Shows the signed-in user's recommendation records as a paged list, with two header totals drawn
 * from the first page. `initView` wires the views and listeners and then requests page 1.
 * Pull-to-refresh resets to page 1, and scrolling near the end asks for the next page. Each
 * request goes through the presenter, which answers with `onSuccess`, `onFail` or `onError`. The
 * fields `page` and `isLoadingMore` tie these together: a request blocks further scroll loads
 * until a response decides whether another page can exist, and a failed load-more rolls `page`
 * back.
 */
package com.zennorel.personallib.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.coorchice.library.SuperTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.MyRecomBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.personallib.R;
import com.zennorel.personallib.adapter.MyRecomAdapter;
import com.zennorel.personallib.presenter.MyRecomPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的推荐
 */
public class MyRecomActivity extends BaseMvpActivity<MyRecomPresenter>
        implements MainCuntract.MyRecomView {

    private GridLayoutManager gManager;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MyRecomAdapter mAdapter;
    private SuperTextView total_revenue_tv, vip_number_tv;
    /**
     * 1-based page index sent to the server; the value 1 makes the next successful response
     * replace the list and the header instead of appending.
     */
    private int page = 1;
    /**
     * True while a load-more request is in flight, and left true after a response shows the list
     * has ended, so it also serves as the end-of-list flag.
     */
    private boolean isLoadingMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_recom;
    }

    @Override
    public void initView() {
        // The presenter is attached before the first `getRecomData` call at the end of `initView`,
        // because its responses are delivered to this view.
        mPresenter = new MyRecomPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this).statusBarDarkFont(true).barColor(R.color.picture_color_white).init();
        initTitle("我的推荐", true, R.mipmap.fanhui_black);

        vip_number_tv = findViewById(R.id.vip_number_tv);
        total_revenue_tv = findViewById(R.id.total_revenue_tv);
        mRecyclerView = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        gManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gManager);
        //设置下拉刷新监听器
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Refresh does not reset `isLoadingMore`; the page-1 response recomputes it.
            page = 1;
            getRecomData();
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mAdapter = new MyRecomAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Next-page trigger: with 20 items loaded, showing position 16 or later while
                // scrolling down (dy > 0) starts a load.
                if (gManager.findLastVisibleItemPosition() >=
                        (mAdapter.getItemCount() - 4) && dy > 0) {//如果满足这里面的方法，就可以写你后台请求代码了！
                    // Without this guard, each further scroll event would increment `page` again
                    // before the pending response arrives.
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        page++;
                        getRecomData();
                    }
                }
            }
        });
        getRecomData();
    }

    private void getRecomData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // The page size of 10 matches the `% 10` test in `onSuccess` that decides whether more
        // pages may exist.
        map.put("perpage", 10);
        mPresenter.getRecomData(map);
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
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        // Only a failed load-more is undone: `page` returns to the last loaded page and scrolling
        // may retry. A failed page 1 leaves both fields unchanged.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onSuccess(MyRecomBean jsonVO) {
        // The header is rebuilt only from page 1, so later pages cannot overwrite the totals.
        if (page == 1) {
            mAdapter.getData().clear();
            //设置已经开通vip人数
            String text = "下线总人数\n" + jsonVO.getHeadcount() + "人";
            SpannableString spannableString = new SpannableString(text);
            //设置起始处变成2倍字体
            spannableString.setSpan(new RelativeSizeSpan(2f), 5, text.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            vip_number_tv.setText(spannableString);
            //设置总收益
            String text1 = "总收益\n" + jsonVO.getTotal();
            SpannableString spannableString1 = new SpannableString(text1);
            //设置起始处变成2倍字体
            spannableString1.setSpan(new RelativeSizeSpan(2f), 3, text1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            total_revenue_tv.setText(spannableString1);
        }
        if (page == 1) mAdapter.setList(jsonVO.getList()); else mAdapter.addData(jsonVO.getList());
        // An empty list ends paging. Otherwise a total that is a multiple of 10 means every page
        // was full and another may exist: 20 items sets false, while 23 sets true because the last
        // page was short.
        if (mAdapter.getData().size() == 0 || jsonVO.getList().isEmpty()) {
            isLoadingMore = true;
        } else {
            if (mAdapter.getData().size() % 10 == 0) {
                isLoadingMore = false;
            } else {
                isLoadingMore = true;
            }
        }
    }

    @Override
    public void onFail(String error) {
        ToastUtils.showShort(error);
        // Same rollback as `onError`, but the toast shows the server's message.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
    }
}
