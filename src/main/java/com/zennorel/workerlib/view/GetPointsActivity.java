/*
 * Screen for getting points, with two ways to do it. The invite button passes a registration link
 * carrying the current user id to the inherited Share method. The recharge button opens the points
 * recharge route.
 */
package com.zennorel.workerlib.view;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseActivity;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.workerlib.R;

public class GetPointsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activtiy_get_points;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init();
        initTitle("获取积分",true,R.mipmap.fanhui_black);
        findViewById(R.id.to_invite_btn).setOnClickListener(v->{
            Share("http://app.example/cn/home/register?id="+ConstantUtils.USERID);
        });

        findViewById(R.id.to_recharge_btn).setOnClickListener(v->{
            ARouter.getInstance().build("/personallib/recharge/points/activity").navigation();
        });
    }


}
