/*
 * Help-and-feedback screen. As soon as the view is built it asks HelpFeedPresenter for the help
 * list, and onSuccess renders the list as collapsed sections through NodeSectionAdapter in a
 * single-column grid. The right title text opens the user's feedback list route, and ent_cert_btn
 * opens the feedback submission route.
 */
package com.zennorel.personallib.view;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.HelpFeedBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.personallib.R;
import com.zennorel.personallib.adapter.NodeSectionAdapter;
import com.zennorel.personallib.presenter.HelpFeedPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助与反馈
 */
public class HelpFeedActivity extends BaseMvpActivity<HelpFeedPresenter> implements MainCuntract.HelpFeedView, View.OnClickListener {


    private RecyclerView mRecyclerView;

    private NodeSectionAdapter nodeAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_help_feed;
    }

    @Override
    public void initView() {
        mPresenter = new HelpFeedPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this).statusBarDarkFont(false).barColor(R.color.color_25D3D1).init();
        initTitle("帮助与反馈", true);
        rightTitle = findViewById(R.id.right_menu_title);
        rightTitle.setText("我的反馈");

        rightTitle.setOnClickListener(this);

        findViewById(R.id.ent_cert_btn).setOnClickListener(this);


        mRecyclerView = findViewById(R.id.recycler_view);
        // A span count of 1 lays the grid out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        nodeAdapter = new NodeSectionAdapter();
        mRecyclerView.setAdapter(nodeAdapter);

       // The request goes out only after the adapter is attached, so onSuccess always has
       // nodeAdapter to fill.
       mPresenter.getHelpList();


    }

    @Override
    public void showLoading(String msg) {
        showProgressBar(msg);
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onError(Throwable e) {
        // Only prints the stack trace, so a network error shows nothing to the user, unlike
        // onFail, which shows a toast.
        e.printStackTrace();
    }

    @Override
    public void onSuccess(List<HelpFeedBean> list) {
        nodeAdapter.setList(getEntity(list));
    }

    /**
     * Changes the beans it is given: each gets a fresh copy of its own getList passed to setList1
     * and is marked not expanded, then is added as one top-level node. For example, three beans
     * become three collapsed nodes, in the same order.
     */
    private List<BaseNode> getEntity(List<HelpFeedBean> list) {
        List<BaseNode> entity = new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
            list.get(j).setList1(new ArrayList<>(list.get(j).getList()));
            list.get(j).setExpanded(false);
            entity.add(list.get(j));
        }
        return entity;
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.right_menu_title) {
            ARouter.getInstance().build("/personallib/sumbit/help/list/activity").navigation();
        } else if (view.getId() == R.id.ent_cert_btn) {
            ARouter.getInstance().build("/personallib/sumbit/help/activity").navigation();

        }
    }
}
