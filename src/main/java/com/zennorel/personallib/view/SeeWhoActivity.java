/*
 * Shows a paged, two-tab list of viewing records, with a VIP tip and a renewal button; the routed
 * type picks the titles, tab labels, requests and click targets. initView wires up the tabs,
 * pull-to-refresh and a scroll listener, and each of them calls getMessage. getMessage chooses one
 * of three presenter calls from mType and seeType and sends the current page with 10 items per
 * page. Results come back through onSuccess, onFail or onError. These share page and isLoadingMore
 * with the listeners: page goes back to 1 for a fresh load, rises for a scroll load and is rolled
 * back on failure.
 */
package com.zennorel.personallib.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.coorchice.library.SuperTextView;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.SeeWhoBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.utils.DateTimeUtils;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.personallib.R;
import com.zennorel.personallib.adapter.SeeWhoAdapter;
import com.zennorel.personallib.presenter.SeeWhoPresenter;

import java.util.HashMap;
import java.util.Map;

public class SeeWhoActivity extends BaseMvpActivity<SeeWhoPresenter> implements MainCuntract.SeeWhoView, View.OnClickListener {
    private SeeWhoAdapter mAdapter;
    /**
     * Guards scroll-triggered loads: it is true while a next-page request is in flight or once the
     * last page is reached, and onSuccess, onFail and onError set it again.
     */
    private boolean isLoadingMore = false;
    /**
     * Injected by ARouter from the launching route; 0 and any non-zero value select different
     * titles, tab labels, requests and detail targets throughout this class.
     */
    @Autowired(name = "type")
    int mType;
    @Autowired(name = "isVip")
    int isVip;
    /**
     * Expiry as a timestamp in seconds; initView turns it into milliseconds by appending three
     * zeros.
     */
    @Autowired(name = "vipTime")
    long vipTime;
    @Autowired(name = "level")
    int mLevel;
    @Autowired(name = "monthly_fee")
    String mMonthly_fee;
    @Autowired(name = "annual_fee")
    String mAnnual_fee;
    private GridLayoutManager gManager;
    /**
     * Tag of the selected tab, "1" or "2"; it starts as "1" to match the first tab added in
     * initView.
     */
    private String seeType = "1";

    /**
     * Page number, starting at 1, sent with each request; the value 1 also tells onSuccess to
     * replace the list instead of appending to it.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_see_who;

    }

    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void initView() {
        // The presenter is created and attached here, before the getMessage call at the end of
        // this method uses it.
        mPresenter = new SeeWhoPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init();
        SuperTextView tvVipTips = findViewById(R.id.tvVipTips);
        SuperTextView isVipBtn = findViewById(R.id.isVipBtn);
        isVipBtn.setOnClickListener(this);
        if (isVip != 0) {
            // Appending "000" to the seconds value gives milliseconds as a string, e.g. 5 becomes
            // "5000".
            String time = DateTimeUtils.stampToDate(vipTime + "000", "yyyy-MM-dd");
            String str = "由于您是会员可以查看全部的谁看过我     有效期:" + time;
            SpannableString spanStrs = new SpannableString(str);
            // The span starts time.length() + 4 characters from the end, covering the 4-character
            // label before the date and the date itself, so only that tail takes the grey color.
            spanStrs.setSpan(new ForegroundColorSpan(getResources().getColor(com.zennorel.baselib.R.color.color_656565)), str.length() - time.length() - 4, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvVipTips.setText(spanStrs);
            isVipBtn.setText("续费");
        }
        TabLayout stopTabLayout = findViewById(R.id.my_collection_title);
        if (mType == 0) {
            initTitle("我看过谁", true, R.mipmap.fanhui_black);
            stopTabLayout.addTab(stopTabLayout.newTab().setText("看过找活").setTag("1"));
            stopTabLayout.addTab(stopTabLayout.newTab().setText("看过招工").setTag("2"));
        } else {
            initTitle("谁看过我", true, R.mipmap.fanhui_black);
            stopTabLayout.addTab(stopTabLayout.newTab().setText("看过我找活").setTag("1"));
            stopTabLayout.addTab(stopTabLayout.newTab().setText("看过我招工").setTag("2"));
        }
        // Tabs are added before this listener exists, so the closing getMessage call does the
        // first load; later tab switches restart from page 1 of the new seeType.
        stopTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                seeType = (String) tab.getTag();
                page = 1;
                getMessage();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // A one-column grid acts as a vertical list; the scroll listener reads its last visible
        // position.
        gManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gManager);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getMessage();
        });

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        recyclerView.setAdapter(mAdapter = new SeeWhoAdapter());
        // Each detail route receives the record's user_id, except the second tab when mType is 0,
        // which passes the record id to a different route.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mType == 0) {
                if (seeType.equals("1")) {
                    ARouter.getInstance().build("/workerlib/details/activity")
                            .withString("work_id", "" + ((SeeWhoBean.ListBean) adapter.getData().get(position)).getUser_id())
                            .navigation();
                }else {
                    ARouter.getInstance().build("/worklib/details/activity")
                            .withString("work_id", "" + ((SeeWhoBean.ListBean) adapter.getData().get(position)).getId())
                            .navigation();
                }
            } else {
                if (seeType.equals("1")) {
                    ARouter.getInstance().build("/workerlib/details/activity")
                            .withString("work_id", "" + ((SeeWhoBean.ListBean) adapter.getData().get(position)).getUser_id())
                            .navigation();
                } else {
                    ARouter.getInstance().build("/workerlib/details/activity")
                            .withString("work_id", "" + ((SeeWhoBean.ListBean) adapter.getData().get(position)).getUser_id())
                            .navigation();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Prefetch threshold: with 10 items, reaching position 6 (10 - 4) while scrolling
                // down starts the next page; upward or zero scrolls (dy <= 0) never do.
                if (gManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 4 && dy > 0) { //判断是否滚动到底部，并且是向下滚动
                    //加载更多功能的代码
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        // Incremented before the request; onFail and onError undo this if the page
                        // fails.
                        page++;
                        getMessage();
                    }
                }
            }
        });
        // First load, page 1 of tab "1".
        getMessage();
    }

    @Override
    public void onSuccess(SeeWhoBean bean) {
        // Page 1 replaces the list (on refresh, tab switch or first load); later pages append,
        // skipping a null list.
        if (page == 1) {
            mAdapter.getData().clear();
            mAdapter.setList(bean.getList());
        } else if (bean.getList() != null) {
            mAdapter.addData(bean.getList());
        }
        // Stops scroll loading when nothing is shown or the latest response list was null or
        // empty.
        if (mAdapter.getData().size() == 0 || bean.getList() == null || bean.getList().isEmpty()) {//没有数据了
            isLoadingMore = true;
        } else {
            // Otherwise, a total that is not a multiple of the page size means the last page came
            // back short: 20 items gives false and allows another load, while 25 gives true and
            // stops it. A total that is an exact multiple still allows one more request, and its
            // empty reply then stops loading.
            isLoadingMore = mAdapter.getData().size() % 10 != 0;
        }
        mSwipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onFail(String message) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Only scroll loads roll back: page returns to the last loaded value and the guard is
        // released, so the next scroll retries that page. A failed page 1 leaves page at 1.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort(message);
    }

    @Override
    public void showLoading(String message) {
        this.showProgressBar(message);
    }

    @Override
    public void hideLoading() {
        this.hideProgressBar();
    }

    @Override
    public void onError(Throwable error) {
        error.printStackTrace();
        mSwipeRefreshLayout.setRefreshing(false);
        // Same rollback as onFail, with a fixed network-error toast instead of the server message.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort("网络异常");
    }

    /***
     * 获取浏览记录
     */
    private void getMessage() {
        // Every branch sends page and perpage 10. Tab "1" calls getWhoLookCard with mType added as
        // type. Tab "2" uses getLookwork when mType is 0 and getWhoLookwork otherwise.
        if (mType == 0) {
            if (seeType.equals("1")) {
                Map<String, Object> map = new HashMap<>();
                map.put("page", page);
                map.put("perpage", 10);
                map.put("type", mType);
                mPresenter.getWhoLookCard(map);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("page", page);
                map.put("perpage", 10);
                mPresenter.getLookwork(map);
            }
        } else {
            if (seeType.equals("1")) {
                Map<String, Object> map = new HashMap<>();
                map.put("page", page);
                map.put("perpage", 10);
                map.put("type", mType);
                mPresenter.getWhoLookCard(map);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("page", page);
                map.put("perpage", 10);
                mPresenter.getWhoLookwork(map);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the level and fee strings this activity received on to the member screen.
        if (v.getId() == R.id.isVipBtn) {
            ARouter.getInstance().build("/personallib/member/activity").withInt("level", mLevel)
                    .withString("monthly_fee", mMonthly_fee)
                    .withString("annual_fee", mAnnual_fee).navigation();
        }
    }
}
