/*
 * Shows the monthly and annual membership prices taken from the injected fees and opens the
 * purchase screen for the chosen plan. Both purchase routes carry the same level, with type 0 for
 * monthly and 1 for annual, plus that plan's fee as "money".
 */
package com.zennorel.personallib.view;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.base.BaseActivity;
import com.zennorel.personallib.R;

public class MemberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled from the intent by the ARouter injector, hence package-private; these fields are read
     * in initView and onClick.
     */
    String monthly_fee;
    String annual_fee;
    int mLevel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_member;
    }

    @Override
    public void initView() {
        findViewById(R.id.return_btn).setOnClickListener(this);
        SuperTextView monthly_card_btn = findViewById(R.id.monthly_card_btn);
        SuperTextView annual_card_btn = findViewById(R.id.annual_card_btn);
        annual_card_btn.setOnClickListener(this);
        monthly_card_btn.setOnClickListener(this);
        String money = "¥" + monthly_fee + "/月";
        SpannableString spannableString = new SpannableString(money);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.6f);
        // The span covers everything between the leading ¥ and the two-character /月 suffix, so
        // only the fee is enlarged by 1.6; for a fee of "30" the text "¥30/月" has length 5 and the
        // span runs from 1 to 3.
        spannableString.setSpan(sizeSpan, 1, money.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        monthly_card_btn.setText(spannableString);
        String money2 = "¥" + annual_fee + "/年";
        SpannableString spannableString2 = new SpannableString(money2);
        RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(1.6f);
        // Same bounds as the monthly text, since /年 is also two characters.
        spannableString2.setSpan(sizeSpan2, 1, money2.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        annual_card_btn.setText(spannableString2);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.return_btn) {
            finish();
        } else if (v.getId() == R.id.annual_card_btn) {
            ARouter.getInstance().build("/personallib/purchase/member/activity")
                    .withInt("type", 1)
                    .withString("money", annual_fee)
                    .withInt("level", mLevel)
                    .navigation();
        } else if (v.getId() == R.id.monthly_card_btn) {
            ARouter.getInstance().build("/personallib/purchase/member/activity")
                    .withInt("type", 0)
                    .withInt("level", mLevel)
                    .withString("money", monthly_fee)
                    .navigation();
        }
    }
}
