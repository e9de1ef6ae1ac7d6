/*
 * Shows one help entry. The detailsTiele and detailsContent strings, set from intent extras before
 * initView, are written into the help_details_title and help_details_content views beneath a fixed
 * "帮助与反馈" title bar.
 */
package com.zennorel.personallib.view;

import com.coorchice.library.SuperTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseActivity;
import com.zennorel.personallib.R;

/**
 * 意见反馈详情页面
 */
public class HelpFeedDetailsActivity extends BaseActivity {


    /**
     * Package-private so the extra injector in this package can assign it.
     */
    String detailsTiele;
    String detailsContent;
    @Override
    public int getLayoutId() {
        return R.layout.activity_help_feed_details;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).statusBarDarkFont(false).barColor(R.color.color_25D3D1).init();
        initTitle("帮助与反馈", true);

        SuperTextView mTitle = findViewById(R.id.help_details_title);
        mTitle.setText(detailsTiele);
        SuperTextView mContent = findViewById(R.id.help_details_content);
        mContent.setText(detailsContent);
    }
}
