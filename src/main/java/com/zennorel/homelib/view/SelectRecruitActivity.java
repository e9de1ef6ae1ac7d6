/*
 * Lists recruitment posts in a paged list that the user can filter by a category picked from a row
 * of tabs, and hands the tapped post back to the screen that opened this one. initView wires the
 * refresh and scroll listeners, then sends the category request and the first page request. The
 * category list handed to onSuccess builds the tabs, and each page of posts arrives in
 * onChooseSuccess; onError and onFail handle failures. The fields page, isLoadingMore and items_id
 * are shared state. getChooseJob reads them to build each request, and the response handlers use
 * page to choose between replacing and appending and set isLoadingMore to allow or block further
 * scroll loads.
 */
package com.zennorel.homelib.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.coorchice.library.SuperTextView;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.adapter.WorkAdapter;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.RechargePointsBean;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.custom.MenuPopupView;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.homelib.R;
import com.zennorel.homelib.presenter.SelectRecruitPresenter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectRecruitActivity extends BaseMvpActivity<SelectRecruitPresenter> implements MainCuntract.SelectRecruitView {

    private TabLayout my_collection_title;

    private WorkAdapter mAdapter;

    private GridLayoutManager gManager;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Blocks duplicate page requests: true while a load-more request is in flight, and also left
     * true when the last response suggests there is no more data.
     */
    private boolean isLoadingMore = false;

    /**
     * One-based page number sent with every request; load-more raises it before sending, and a
     * failed load-more lowers it again.
     */
    private int page = 1;

    private List<RechargePointsBean.ListBean> list;

    /**
     * Category filter, null until a popup entry is chosen; getChooseJob leaves it out of the
     * request while it is empty.
     */
    private String items_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_recruit;
    }

    @Override
    public void initView() {
        mPresenter = new SelectRecruitPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this).statusBarDarkFont(true).barColor(R.color.picture_color_white).init();
        initTitle("选择招聘信息", true, R.mipmap.fanhui_black);
        my_collection_title = findViewById(R.id.my_collection_title);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Resetting to page 1 makes onChooseSuccess replace the list instead of appending;
        // isLoadingMore is recomputed when the response arrives.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getChooseJob();
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        gManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gManager);
        mAdapter = new WorkAdapter();
        recyclerView.setAdapter(mAdapter);

        // Returns the tapped post's id, converted to a string, and its content with result code
        // 200, then closes this screen.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.putExtra("user_id",""+mAdapter.getData().get(position).getId());
            intent.putExtra("user_content",mAdapter.getData().get(position).getContent());
            setResult(200,intent);
            finish();
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more when the last visible row is within 4 of the end while scrolling down
                // and no load is pending; with 10 rows, a last visible position of 6 already meets
                // 6 >= 10 - 4.
                if (gManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 4) {
                    if (dy > 0) {
                        if (!isLoadingMore) {
                            isLoadingMore = true;
                            page = page + 1;
                            getChooseJob();
                        }
                    }
                }
            }
        });
        getWorkType();
        getChooseJob();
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
        // Only a failed load-more is undone, so the same page is retried on the next scroll; a
        // failed first page leaves page at 1.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onSuccess(List<RechargePointsBean.ListBean> list) {
        // Adds one tab per category without clearing earlier tabs; each tab's view stores its
        // index as a tag, and tapping it opens a menu popup under the tab row built from that
        // category's child_list.
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            TabLayout.Tab tab = my_collection_title.newTab();
            // 给每个tab设置布局
            View view = View.inflate(SelectRecruitActivity.this, R.layout.customtablayout, null);

            SuperTextView tabTitle = view.findViewById(R.id.tv);
            tabTitle.setText(list.get(i).getTitle());
            view.setTag(i);

            tab.setCustomView(view);
            view.setOnClickListener(v -> {
                new XPopup.Builder(this).atView(my_collection_title).setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                }).asCustom(new MenuPopupView(this, list.get(Integer.parseInt(v.getTag().toString())).getChild_list(), content -> {
                    // The popup reports a comma-separated string, and the text before the first
                    // comma becomes the filter; page goes back to 1 so the filtered results
                    // replace the current list.
                    String[] split = content.split(",");
                    items_id = split[0];
                    page = 1;
                    getChooseJob();
                })).show();
            });
            my_collection_title.addTab(tab);
        }
    }

    @Override
    public void onChooseSuccess(List<WorkBean.ListBean> list) {
        if (page == 1) {
            mAdapter.getData().clear();
        }
        if (page == 1) mAdapter.setList(list); else mAdapter.addData(list);
        // An empty list blocks load-more. Only the next response clears this flag again, after a
        // pull-to-refresh or a category change.
        if (mAdapter.getData().size() == 0) {
            isLoadingMore = true;
        } else {
            // Ten items are requested per page, so a total that is a multiple of 10 may still have
            // more pages and allows loading; any other total, such as 23, means the last page came
            // back short and load-more stays blocked.
            isLoadingMore = mAdapter.getData().size() % 10 == 0 ? false : true;
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFail(String msg) {
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort(msg);
    }

    /**
     * 获取招聘类型接口
     */
    private void getWorkType() {
        mPresenter.getWorkType();
    }

    /**
     * 根据分类ID查询招聘信息接口
     */
    private void getChooseJob() {
        // The perpage value of 10 must match the modulo check in onChooseSuccess that detects the
        // last page.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("page", page);
        hashMap.put("perpage", 10);
        if (!TextUtils.isEmpty(items_id)) {
            hashMap.put("items_id", items_id);
        }
        mPresenter.getChooseJob(hashMap);
    }
}
