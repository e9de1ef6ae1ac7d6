/*
 * Lists the user's feedback entries in a single column, fetched ten per page through the
 * presenter. Pull-to-refresh resets to page 1, and scrolling down near the end requests the next
 * page. The scroll listener, onSuccess and the two failure callbacks share page and isLoadingMore.
 * Together they keep at most one next-page request pending and stop paging once the data runs out.
 */
package com.zennorel.personallib.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.MyGbookBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.personallib.R;
import com.zennorel.personallib.adapter.MyFeedbackAdapter;
import com.zennorel.personallib.presenter.MyFeedbackListPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFeedbackListActivity extends BaseMvpActivity<MyFeedbackListPresenter> implements MainCuntract.MyFeedbackListView {

    private GridLayoutManager gManager;
    private MyFeedbackAdapter myFeedbackAdapter;
    /**
     * One-based page number sent with each request. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int page = 1;
    /**
     * True while a next-page request is pending, and also when no further pages are expected.
     */
    private boolean isLoadingMore = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activtiy_my_feedback_list;
    }

    @Override
    public void initView() {
        mPresenter = new MyFeedbackListPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .barColor(R.color.color_25D3D1)
                .init();
        initTitle("我的反馈", true);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        RecyclerView recycler_view = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Refresh leaves isLoadingMore alone; onSuccess recomputes it from the reloaded data.
            page = 1;
            getMyGbook();
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A span count of 1 gives a single column; the scroll listener also reads the last visible
        // position from this manager.
        gManager = new GridLayoutManager(this, 1);
        recycler_view.setLayoutManager(gManager);
        myFeedbackAdapter = new MyFeedbackAdapter();
        recycler_view.setAdapter(myFeedbackAdapter);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = gManager.findLastVisibleItemPosition();
                // With 20 items loaded, a load is triggered once the last visible index reaches 16
                // while scrolling downward (dy above 0).
                if (lastVisibleItem >= (myFeedbackAdapter.getItemCount() - 4) && dy > 0) { //4为你希望到达底部多少条的时候开始加载
                    // isLoadingMore stays true from the request until onSuccess recomputes it,
                    // which blocks duplicate page requests. A failed request gives the page back
                    // and clears it, so the next scroll tries again.
                    if (!isLoadingMore) { //没有正在加载且还有更多数据时才请求下一页
                        isLoadingMore = true;
                        page++;
                        getMyGbook();
                    }
                }
            }
        });
        // Initial load of page 1.
        getMyGbook();
    }

    @Override
    public void onSuccess(List<MyGbookBean.ListBean> list) {
        WLog.i("返回数据:"+list.size());
        // Page 1 replaces the adapter data, while later pages are appended.
        if(page==1){
            myFeedbackAdapter.getData().clear();
            myFeedbackAdapter.setList(list);
        }else{
            myFeedbackAdapter.addData(list);
        }
        // An empty result, or an empty later page, turns paging off.
        if (myFeedbackAdapter.getData().size()==0 || list.isEmpty()){
            isLoadingMore = true;
        }else{
            // Paging continues only while the total is a multiple of the page size. For example,
            // 20 items leaves the flag false, so more is expected; 23 items sets it true, because
            // the last page came back short.
            isLoadingMore = myFeedbackAdapter.getData().size() % 10 == 0 ?false : true ;
        }
        // Stops the pull-to-refresh spinner once data is applied.
        mSwipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onFail(String data) {
        ToastUtils.showShort(data);
        // A failure on page 1 changes neither page nor the flag.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
    }

    @Override
    public void showLoading(String title) {
        showProgressBar(title);
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
        // 刷新成功后，隐藏刷新进度条
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Same rollback as onFail: a failed next-page request returns its page number and
        // re-enables loading.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort("网络异常");
    }


    private void getMyGbook() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // The page size of 10 matches the modulo that onSuccess uses to decide whether more pages
        // exist.
        map.put("perpage", 10);
        mPresenter.getMyGbook(map);
    }
}
