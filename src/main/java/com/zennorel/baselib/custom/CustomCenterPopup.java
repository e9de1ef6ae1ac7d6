/*
 * Shows a centered two-button dialog whose button labels and message rows are chosen by an integer
 * type from 1 to 6. onCreate fills the content container by inflating one text row per message,
 * and for some types it inserts phoneFee into the text. Both buttons report back through
 * OnCenterClickListener with a fixed code and then close the dialog. The caller has to read that
 * code in light of the type it asked for.
 */
package com.zennorel.baselib.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.R;
import com.lxj.xpopup.core.CenterPopupView;

public class CustomCenterPopup extends CenterPopupView {
    private OnCenterClickListener onCenterClickListener;
    /**
     * Selects the branch in onCreate; any value outside 1 to 6 leaves the message area empty and
     * keeps the button labels from the layout.
     */
    private int type = 0;
    /**
     * Only the four-argument constructor sets this; with the three-argument one it stays null, and
     * string concatenation in types 2, 4 and 6 would show the text null where the value goes.
     */
    private String phoneFee;

    /**
     * TEXT TEXT 布局
     *
     * @param context context
     * @param type    类型
     */
    public CustomCenterPopup(@NonNull Context context, int type, OnCenterClickListener onCenterClickListener) {
        super(context);
        this.type = type;
        this.onCenterClickListener = onCenterClickListener;
    }

    /**
     * TEXT TEXT 布局
     *
     * @param context       context
     * @param type          类型
     * @param phoneFee      费用
     * @param onCenterClickListener 接口
     */
    public CustomCenterPopup(@NonNull Context context, int type, String phoneFee, OnCenterClickListener onCenterClickListener) {
        super(context);
        this.type = type;
        this.phoneFee = phoneFee;
        this.onCenterClickListener = onCenterClickListener;
    }


    /**
     * 返回自定义弹窗的布局
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_center_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        SuperTextView leftBtn = findViewById(R.id.left_btn);
        SuperTextView rightBtn = findViewById(R.id.right_btn);
        LinearLayout tipsContentView = findViewById(R.id.tips_content_view);
        // Empties the container first so that only the rows added by the switch below are shown.
        tipsContentView.removeAllViews();

        switch (type) {
            // Types 1 and 5 are single-row prompts for too few points, one for calling and one for
            // refreshing a card, and insert no value.
            case 1:
                leftBtn.setText("暂不提示");
                rightBtn.setText("获取积分");
                View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_tips_content_layout, null);
                SuperTextView textView1 = view1.findViewById(R.id.tips_content_text);
                textView1.setText("您当前的积分不足，暂不能查看拨打电话，是否前往获取积分？");
                ((LinearLayout) findViewById(R.id.tips_content_view)).addView(view1);
                break;
            // Type 2 adds two rows, and the second puts phoneFee after the membership validity
            // label, so here it carries that text rather than a points cost.
            case 2:
                leftBtn.setText("拨打电话");
                rightBtn.setText("会员续费");
                View view2 = LayoutInflater.from(getContext()).inflate(R.layout.item_tips_content_layout, null);
                SuperTextView textView2 = view2.findViewById(R.id.tips_content_text);
                textView2.setText("由于您是会员所以本次免费查看拨打电话");
                ((LinearLayout) findViewById(R.id.tips_content_view)).addView(view2);

                View view21 = LayoutInflater.from(getContext()).inflate(R.layout.item_tips_content_layout, null);
                SuperTextView textView21 = view21.findViewById(R.id.tips_content_text);
                textView21.setText("会员有效期：" + phoneFee);
                ((LinearLayout) findViewById(R.id.tips_content_view)).addView(view21);
                break;
            // Type 3 shows two notice rows with no inserted value.
            case 3:
                leftBtn.setText("暂不提示");
                rightBtn.setText("拨打电话");
                View view3 = LayoutInflater.from(getContext()).inflate(R.layout.item_tips_content_layout, null);
                SuperTextView textView3 = view3.findViewById(R.id.tips_content_text);
                textView3.setText("确认好对方身份、签好合同，招工、找活中。不要交任何费用。");
                ((LinearLayout) findViewById(R.id.tips_content_view)).addView(view3);
                View view4 = LayoutInflater.from(getContext()).inflate(R.layout.item_tips_content_layout, null);
                SuperTextView textView4 = view4.findViewById(R.id.tips_content_text);
                textView4.setText("拍照、录视频留有证据！若双方发生经济纠纷请立即报警或前往劳动局投诉，易工网APP可配合调查，但概不负责。");
                ((LinearLayout) findViewById(R.id.tips_content_view)).addView(view4);
                break;
            // Types 4 and 6 place phoneFee in the sentence as the number of points a call or a
            // card refresh costs.
            case 4:
                leftBtn.setText("支付拨打");
                rightBtn.setText("开通会员");
                View view5 = LayoutInflater.from(getContext()).inflate(R.layout.item_tips_content_layout, null);
                SuperTextView textView5 = view5.findViewById(R.id.tips_content_text);
                textView5.setText("拨打电话需要" + phoneFee + "积分，成为会员后可直接免费拨打电话");
                ((LinearLayout) findViewById(R.id.tips_content_view)).addView(view5);
                break;

            case 5:
                leftBtn.setText("暂不刷新");
                rightBtn.setText("获取积分");
                View view6 = LayoutInflater.from(getContext()).inflate(R.layout.item_tips_content_layout, null);
                SuperTextView textView6 = view6.findViewById(R.id.tips_content_text);
                textView6.setText("您当前的积分不足，暂不能刷新名片，是否前往获取积分？");
                ((LinearLayout) findViewById(R.id.tips_content_view)).addView(view6);
                break;

            case 6:
                leftBtn.setText("暂不刷新");
                rightBtn.setText("立刻刷新");
                View view7 = LayoutInflater.from(getContext()).inflate(R.layout.item_tips_content_layout, null);
                SuperTextView textView7 = view7.findViewById(R.id.tips_content_text);
                textView7.setText("刷新名片需要" + phoneFee + "积分，成为会员后可免费刷新");
                ((LinearLayout) findViewById(R.id.tips_content_view)).addView(view7);
                break;
        }

        // Left always reports 1 and right always reports 2, each with an empty string, whatever
        // the type; for type 2, code 1 means the call button, but for type 1 it means the decline
        // button.
        leftBtn.setOnClickListener(v -> {
            onCenterClickListener.onCenterClick(v, 1, "");
            dismiss();
        });
        rightBtn.setOnClickListener(v -> {
            onCenterClickListener.onCenterClick(v, 2, "");
            dismiss();
        });
    }


    @Override
    protected void onShow() {
        super.onShow();

    }
}
