/*
 * Lists the user's job postings, filtered by a status tab and loaded in pages of 10. Tapping a row
 * opens a detail screen, and a modify button opens an edit screen, each chosen by the posting's
 * status. Tab selection, pull-to-refresh and `onStart` all reset `page` to 1 and reload with the
 * current `mType`. Scrolling near the end requests the next page, with `isLoadingMore` blocking
 * repeats until the response decides whether more pages exist. `initView` itself makes no request,
 * so the first load comes from `onStart`.
 */
package com.zennorel.personallib.view;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.MyRecBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.personallib.R;
import com.zennorel.personallib.adapter.MyRecruitmentAdapter;
import com.zennorel.personallib.presenter.MyRecruitmentPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的招工
 */
public class MyRecruitmentActivity extends BaseMvpActivity<MyRecruitmentPresenter>
        implements MainCuntract.MyRecruitmentView {

    private GridLayoutManager gManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MyRecruitmentAdapter mAdapter;
    /**
     * Tag of the selected tab, sent as the "type" filter; "0" corresponds to the first tab, "全部".
     */
    private String mType = "0";
    private int page=1;
    private boolean isLoadingMore = false;

    @Override

    public int getLayoutId() {
        return R.layout.activity_my_recruitment;
    }

    @Override
    public void initView() {
        mPresenter = new MyRecruitmentPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this).statusBarDarkFont(true).barColor(R.color.picture_color_white).init();
        initTitle("我的招工", true, R.mipmap.fanhui_black);
        TabLayout my_collection_title = findViewById(R.id.my_collection_title);
        // Each tab's tag is a String "0" to "4"; the listener below casts it back to String, so
        // tags must stay strings.
        my_collection_title.addTab(my_collection_title.newTab().setText("全部").setTag("0"));//0
        my_collection_title.addTab(my_collection_title.newTab().setText("招工中").setTag("1"));//1
        my_collection_title.addTab(my_collection_title.newTab().setText("审核中").setTag("2"));//2
        my_collection_title.addTab(my_collection_title.newTab().setText("未通过").setTag("3"));//3
        my_collection_title.addTab(my_collection_title.newTab().setText("已招满").setTag("4"));//4

        my_collection_title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs restarts at page 1 so the filtered list replaces, rather than
                // extends, the old one.
                mType = (String) tab.getTag();
                page = 1;
                getList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        mRecyclerView = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        gManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gManager);
        //设置下拉刷新监听器
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            page=1;
            getList();
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mAdapter = new MyRecruitmentAdapter();
        mRecyclerView.setAdapter(mAdapter);
        //点击
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Maps status to the detail screen's "type": 1→2, 2→1, 3→4, and anything else →3. The
            // id is passed as a String here.
            if(mAdapter.getData().get(position).getStatus()==1){
                ARouter.getInstance().build("/worklib/details/activity")
                        .withInt("type", 2)//我的招工中
                        .withString("work_id", ""+mAdapter.getData().get(position).getId())
                        .navigation();
            }else if(mAdapter.getData().get(position).getStatus()==2){
                //审核中
                ARouter.getInstance().build("/worklib/details/activity")
                        .withInt("type", 1)//审核中
                        .withString("work_id", ""+mAdapter.getData().get(position).getId())
                        .navigation();
            }else if(mAdapter.getData().get(position).getStatus()==3){
                ARouter.getInstance().build("/worklib/details/activity")
                        .withInt("type", 4)//未通过
                        .withString("work_id", ""+mAdapter.getData().get(position).getId())
                        .navigation();
            }else {
                // Reached for every status other than 1, 2 or 3, including 4.
                ARouter.getInstance().build("/worklib/details/activity")
                        .withInt("type", 3)
                        .withString("work_id", ""+mAdapter.getData().get(position).getId())
                        .navigation();
            }
        });

        //修改
        mAdapter.addChildClickViewIds(R.id.modify_btn);
        // Only taps on `modify_btn` are handled; that view is registered just above so the adapter
        // reports its clicks here.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(view.getId() == R.id.modify_btn){
                // Status 1 opens one edit route with type 0 and status 2 another with type 2;
                // other statuses do nothing. Unlike the row click, the id is passed as an int.
                if(mAdapter.getData().get(position).getStatus()==1){
                    ARouter.getInstance().build("/personallib/rect/top/activity")
                            .withInt("type",0)
                            .withInt("id",mAdapter.getData().get(position).getId())
                            .navigation();
                }else if(mAdapter.getData().get(position).getStatus()==2){
                    ARouter.getInstance().build("/workerlib/release/rec/activity")
                            .withInt("type",2)
                            .withInt("id",mAdapter.getData().get(position).getId())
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
                // Same trigger as a page load: the last visible position is within 4 of the end
                // while scrolling down.
                if (gManager.findLastVisibleItemPosition() >= (mAdapter.getItemCount() - 4) && dy > 0) {//如果满足这里面的方法，就可以写你后台请求代码了！
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        page++;
                        getList();
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads page 1 each time the screen becomes visible, so edits made on the screens opened
        // above show on return; this also performs the first load.
        page = 1;
        getList();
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
        // Only a failed load-more is rolled back, so the next scroll retries the same page.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onSuccess(List<MyRecBean.ListBean> jsonVO) {

        if(page == 1){
            mAdapter.getData().clear();
        }
        // Page 1 replaces the data and later pages append to it.
        if (page == 1) mAdapter.setList(jsonVO); else mAdapter.addData(jsonVO);
        // Empty data ends paging. Otherwise a multiple of 10 (for example 30) permits another
        // page, and any other size (for example 27) means the last page was short.
        if (mAdapter.getData().size() == 0 || jsonVO.isEmpty()) {
            isLoadingMore = true;
        } else {
            if (mAdapter.getData().size() % 10 == 0) {
                isLoadingMore = false;
            } else {
                isLoadingMore = true;
            }
        }
        // Stops the refresh spinner here as well as in `hideLoading`.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFail(String error) {
        ToastUtils.showShort(error);
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
    }


    private void getList() {
        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("perpage",10);
        // The tab filter is sent with every request, so paging stays within the selected status.
        map.put("type",mType);
        mPresenter.getList(map);
    }
}
