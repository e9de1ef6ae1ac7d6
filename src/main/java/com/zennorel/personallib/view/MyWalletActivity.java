/*
 * Shows one month of wallet records as a paged list, in either cash mode (`mType` 1) or points
 * mode (`mType` 2) taken from the intent's "type" extra. The mode sets the header texts, the
 * adapter, which presenter method `getCashList` calls, the summary labels and the bottom button's
 * target. `createTime`, chosen through the month picker, and `page` form each request. `onStart`
 * reloads page 1 on every visit. Scrolling near the end loads further pages, with `isLoadingMore`
 * blocking repeats until the response decides whether more exist.
 */
package com.zennorel.personallib.view;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airsaid.pickerviewlibrary.TimePickerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.MyWalletBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.utils.DateTimeUtils;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.personallib.R;
import com.zennorel.personallib.adapter.MyWalletAdapter;
import com.zennorel.personallib.presenter.MyWalletPresenter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseMvpActivity<MyWalletPresenter>
        implements MainCuntract.MyWalletView,View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GridLayoutManager gManager;
    private MyWalletAdapter mAdapter;
    private int page=1;
    private boolean isLoadingMore = false;
    private SuperTextView current_date_text, wallet_balance_text,account_detailed_text;
    /**
     * Kept in seconds: the label multiplies by 1000 before formatting, and the picker divides
     * milliseconds by 1000.
     */
    private long createTime = DateTimeUtils.getCurrentTime();
    /**
     * Set only from a page-1 response and null before that; it is forwarded to the withdrawal
     * screen.
     */
    private String accountBalance;
    /**
     * Package-private so the injector class can assign it from the intent; it is only passed on to
     * the withdrawal screen.
     */
    String notice;

    /**
     * 1 for cash mode; 2 switches the texts, labels and request to points.
     */
    int mType = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initView() {
        mPresenter = new MyWalletPresenter();
        mPresenter.attachView(this);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        wallet_balance_text = findViewById(R.id.wallet_balance_text);
        current_date_text = findViewById(R.id.current_date_text);
        SuperTextView top_balance_tips_view = findViewById(R.id.top_balance_tips_view);
        account_detailed_text = findViewById(R.id.account_detailed_text);
        SuperTextView balance_withdrawal_btn = findViewById(R.id.balance_withdrawal_btn);
        //提现
        balance_withdrawal_btn.setOnClickListener(this);
        // Shows the month of `createTime` as "yyyy-MM".
        current_date_text.setText(DateTimeUtils.stampToDate(createTime*1000+"","yyyy-MM"));
        current_date_text.setOnClickListener(this);

        //设置标题
        if(mType == 2){
            top_balance_tips_view.setText("我的积分");
            balance_withdrawal_btn.setText("积分充值");
        }
        //设置下拉刷新监听器
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getCashList();
        });
        gManager = new GridLayoutManager(this, 1);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        recyclerView.setLayoutManager(gManager);
        // The adapter receives the mode so its rows can follow it.
        mAdapter = new MyWalletAdapter(mType);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (gManager.findLastVisibleItemPosition() >= (mAdapter.getItemCount() - 4) && dy > 0) {//如果满足这里面的方法，就可以写你后台请求代码了！
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        page++;
                        getCashList();
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each visit restarts at page 1; this is also the first load, since `initView` makes no
        // request.
        page = 1;
        getCashList();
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
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onSuccess(MyWalletBean jsonVO) {
        if(page == 1){
            mAdapter.getData().clear();
            // The balance and in/out totals come only from page 1.
            wallet_balance_text.setText(jsonVO.getTotal());
            accountBalance = jsonVO.getTotal();
            // Cash mode labels the totals as recharge and spending; any other mode labels them as
            // source and consumption.
            if(mType == 1){
                account_detailed_text.setText("充值 ¥"+jsonVO.getIn()+"   消费 ¥"+jsonVO.getOut());
            }else {
                account_detailed_text.setText("来源 ¥"+jsonVO.getIn()+"   消耗 ¥"+jsonVO.getOut());
            }
        }
        if (page == 1) mAdapter.setList(jsonVO.getList()); else mAdapter.addData(jsonVO.getList());
        // An empty list ends paging; otherwise a multiple of 10 (for example 20) allows another
        // page and any other size (for example 14) ends it.
        if (mAdapter.getData().size() == 0 || jsonVO.getList().isEmpty()) {
            isLoadingMore = true;
        } else {
            if (mAdapter.getData().size() % 10 == 0) {
                isLoadingMore = false;
            } else {
                isLoadingMore = true;
            }
        }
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

    private void getCashList() {
        Map<String,Object> map = new HashMap<>();
        // Both branches send the same page, month and page size; only the presenter endpoint
        // differs. Here `perpage` is the String "10".
        if(mType == 1){
            map.put("page",page);
            map.put("create_time",createTime);
            map.put("perpage","10");
            mPresenter.getCashList(map);
        }else {
            map.put("page",page);
            map.put("create_time",createTime);
            map.put("perpage","10");
            mPresenter.getIntegralList(map);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.current_date_text){
            hideKeyBoard();
            TimePickerView timePickerView = new TimePickerView(MyWalletActivity.this,TimePickerView.Type.YEAR_MONTH);
            Calendar calendar = Calendar.getInstance();
            // The wheel spans the last 100 years up to the current one and always opens on today,
            // not on the month last chosen.
            timePickerView.setRange(calendar.get(Calendar.YEAR)-100,calendar.get(Calendar.YEAR));
            timePickerView.setTime(new Date());
            timePickerView.setCyclic(true);
            //设置点击确定按钮之后返回的选中时间的监听
            timePickerView.setOnTimeSelectListener(date -> {
                SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
                current_date_text.setText(pattern.format(date));
                // Picking March 2024 stores that date's milliseconds divided by 1000. The list and
                // totals then reload from page 1.
                createTime = date.getTime()/1000;
                page = 1;
                getCashList();
            });
            timePickerView.show();
        }else if(v.getId() == R.id.balance_withdrawal_btn){
            // Cash mode opens withdrawal with the balance and notice; points mode opens recharge
            // with no extras.
            if(mType == 1){
                ARouter.getInstance().build("/personallib/get/money/activity")
                        .withString("account_balance",accountBalance)
                        .withString("notice",notice)
                        .navigation();
            }else {
                //积分充值
                ARouter.getInstance().build("/personallib/recharge/points/activity")
                        .navigation();
            }
        }
    }
}
