/*
 * Bottom popup with two styled action buttons and a close button. Each action button opens a
 * screen through ARouter and then dismisses the popup. onCreate gives each button a two-line
 * SpannableString label with a greyed, shrunk second line, then wires the clicks. The job button
 * picks its route from a global flag.
 */
package com.zennorel.baselib.custom;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.R;
import com.zennorel.baselib.utils.ConstantUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class ReleasePopup extends BottomPopupView{

    SuperTextView release_recruitment_btn;
    SuperTextView looking_job_btn;

    public ReleasePopup(@NonNull Context context) {
        super(context);
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_bottom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        release_recruitment_btn = findViewById(R.id.release_recruitment_btn);
        
        looking_job_btn = findViewById(R.id.looking_job_btn);


        SpannableString recruitmentText = new SpannableString("发布招工\n让工人主动联系你");

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.7f);

        // This label has 13 characters: four, a newline, then eight. The range 4 to 13 therefore
        // covers the newline and the whole second line, and only the first line keeps its normal
        // colour and size.
        recruitmentText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_656565)),4,13,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        recruitmentText.setSpan(relativeSizeSpan,4,13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        release_recruitment_btn.setText(recruitmentText);


        SpannableString lookingJobText = new SpannableString("我要找活\n让老板主动联系你");

        RelativeSizeSpan relativeSizeSpan2 = new RelativeSizeSpan(0.6f);

        lookingJobText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_656565)),4,13,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Same 4 to 13 range on another 13-character label, but the second line is shrunk to 60
        // percent instead of 70. Changing either label's text means counting these indices again.
        lookingJobText.setSpan(relativeSizeSpan2,4,13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        looking_job_btn.setText(lookingJobText);

        looking_job_btn.setOnClickListener(v -> {

            // The flag is read on each tap, not when the popup is built, so its value at tap time
            // picks the route.
            if(ConstantUtils.isAddData){
                ARouter.getInstance()
                        .build("/personallib/job/card/activity")
                        .navigation();
            }else {
                ARouter.getInstance()
                        .build("/worklib/release/jobs/activity")
                        .navigation();
            }


            dismiss();
        });

        release_recruitment_btn.setOnClickListener(v -> {

            // The target screen receives type as an int extra with value 1.
            ARouter.getInstance()
                    .build("/workerlib/release/rec/activity")
                    .withInt("type",1)
                    .navigation();


            dismiss();

        });


        findViewById(R.id.close_dialog_btn).setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }


    @Override
    protected int getMaxHeight() {
        // Allows up to 95 percent of the app height: 2000 px gives 1900.
        return (int) (XPopupUtils.getAppHeight(getContext()) * .95f);
    }
}
