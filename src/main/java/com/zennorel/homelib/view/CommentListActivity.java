/*
 * Shows the comments for one goal in a paged list and lets the user post a new one. initView wires
 * up the list, pull-to-refresh and scroll paging, then requests page 1. Each request goes through
 * CommentListPresenter, which answers via onCommentSuccess or onCommentFail. The shared page
 * counter and the isLoadingMore flag decide what the next request asks for and whether scrolling
 * may trigger it. A successful post resets page to 1 and reloads, so the new comment appears in
 * the fresh first page.
 */
package com.zennorel.homelib.view;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.adapter.CommentAdapter;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.CommentsListBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.custom.CustomEditTextBottomPopup;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.homelib.R;
import com.zennorel.homelib.presenter.CommentListPresenter;
import com.lxj.xpopup.XPopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListActivity extends BaseMvpActivity<CommentListPresenter> implements MainCuntract.CommentListView, View.OnClickListener {


    /**
     * Id of the goal whose comments are shown. It is marked for ARouter injection and sent as
     * goal_id with every list and post request.
     */
    @Autowired()
    int goal_id;

    private GridLayoutManager gManager;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CommentAdapter mAdapter;
    /**
     * True while a next-page request is pending, or when no further page is expected; the scroll
     * listener only loads more when it is false.
     */
    private boolean isLoadingMore = false;
    /**
     * 1-based page number sent with each list request; raised before a load-more call and lowered
     * again if that call fails.
     */
    private int page = 1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void initView() {
        mPresenter = new CommentListPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this).statusBarDarkFont(true).barColor(R.color.picture_color_white).init();
        initTitle("评论", true, R.mipmap.fanhui_black);
        rightTitle = findViewById(R.id.right_menu_title);
        rightTitle.setText("评论");
        rightTitle.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        gManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gManager);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getCommentList();
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mAdapter = new CommentAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page when scrolling down brings the last visible row within four
                // of the end, e.g. with 10 rows, once row index 6 shows.
                if ((gManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 4) && dy > 0 && !isLoadingMore) {
                    isLoadingMore = true;
                    page++;
                    getCommentList();
                }
            }
        });
        getCommentList();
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
    }


    @Override
    public void onCommentSuccess(List<CommentsListBean.ListBean> bean) {
        // A first page replaces the list; later pages are appended.
        if (page == 1) {
            mAdapter.getData().clear();
        }
        if (page == 1) mAdapter.setList(bean); else mAdapter.addData(bean);
        // Pages hold 10 items, so a total that is not a multiple of 10 means the last page was
        // short and no more are fetched: 20 items keep paging on, 25 stop it. An empty list also
        // stops paging.
        if (mAdapter.getData().size() == 0) {
            isLoadingMore = true;
        } else {
            isLoadingMore = mAdapter.getData().size() % 10 != 0;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentFail(String msg) {
        // Undoes the page step made by the scroll listener so the next scroll retries the same
        // page.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort(msg);
    }

    @Override
    public void onPostSuccess() {
        page = 1;
        getCommentList();
    }

    @Override
    public void onPostFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_menu_title) {
            // Opens a bottom input popup with the keyboard raised; blank input is rejected with a
            // toast and never posted.
            new XPopup
                    .Builder(this)
                    .autoOpenSoftInput(true)
                    .asCustom(new CustomEditTextBottomPopup(this, (popupView, content, extra) -> {
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.showShort("提示内容不能为空");
                            return;
                        }
                        postComment(content);
                    }))
                    .show();
        }
    }


    private void postComment(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("goal_id", goal_id);
        map.put("content", content);
        mPresenter.postComment(map);
    }

    /**
     * Requests the current page at 10 per page; the 10 must match the modulus used in
     * onCommentSuccess.
     */
    private void getCommentList() {
        Map<String, Object> map = new HashMap<>();
        map.put("goal_id", goal_id);
        map.put("page", page);
        map.put("perpage", 10);
        mPresenter.getComments(map);
    }
}
