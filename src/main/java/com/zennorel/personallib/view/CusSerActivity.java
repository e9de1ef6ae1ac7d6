/*
 * Customer-service chat screen. A header button opens the dialer with the kefu number. At start
 * the presenter's getService result reaches onSuccess, which replaces the list with a greeting
 * (type 3) and a type-1 entry holding the question list. Each question chosen through the adapter
 * callback appends the user's question (type 2, with mAvatar) and its answer (type 3), then
 * scrolls to the bottom.
 */
package com.zennorel.personallib.view;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.CommonProblemBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.personallib.R;
import com.zennorel.personallib.adapter.CommonProblemAdapter;
import com.zennorel.personallib.presenter.CusSerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:客服界面
 */
public class CusSerActivity extends BaseMvpActivity<CusSerPresenter> implements MainCuntract.CusSerView {
    String kefu;   //客服电话
    String mAvatar;   //当前用户头像
    private CommonProblemAdapter mListAdapter;
    private List<CommonProblemBean>     mData = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_cus_ser;
    }

    @Override
    public void initView() {
        mPresenter = new CusSerPresenter();
        mPresenter.attachView(this);

        ImmersionBar.with(this).statusBarDarkFont(true).barColor(R.color.picture_color_white).init();
        initTitle("示例网客服", true, R.mipmap.fanhui_black);
        // rightTitle is inherited, not declared in this class.
        rightTitle = findViewById(R.id.right_menu_title);
        rightTitle.setText("人工客服");

        rightTitle.setOnClickListener(view -> {
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + kefu));
            startActivity(intent);
        });


        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // A one-column grid lays the entries out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mListAdapter = new CommonProblemAdapter(mData, (problem, answer) -> {
            // Each pick appends exactly two entries, question then answer, so the conversation
            // grows in pairs under the initial two entries.
            mData.add(new CommonProblemBean(mAvatar, 2, problem, "", null));
            mData.add(new CommonProblemBean("", 3, "", answer, null));
            mListAdapter.notifyDataSetChanged();
            // Scrolls to the newest answer, the last item after the two appends.
            recyclerView.scrollToPosition(mListAdapter.getItemCount() - 1);
        });
        recyclerView.setAdapter(mListAdapter);


        mPresenter.getService();

    }

    @Override
    public void onSuccess(CommonProblemBean mList) {

        // Clearing first keeps a repeated response from stacking a second greeting and question
        // list.
        mData.clear();

        mData.add(new CommonProblemBean("", 3, "", "您好，我是智能机器人示例网，请问有什么可以帮助您？", null));

        mData.add(new CommonProblemBean("", 1, "", "", mList.getWenti()));
        // Hands mData itself to the adapter; the callback above then keeps appending to that same
        // list.
        mListAdapter.setList(mData);
    }

    @Override
    public void onFail(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void showLoading(String message) {
        showProgressBar(message);
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
