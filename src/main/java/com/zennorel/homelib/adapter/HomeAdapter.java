/*
 * Renders WorkBean.ListBean entries in two row layouts. Type 1 fills item_work with location and
 * content, a status label, a masked phone and a tinted time line. Type 2 fills item_worker with an
 * avatar, a styled name line, flexbox labels and a summary line. The type each entry reports
 * selects the layout its holder was inflated from, so convert switches on that type to know which
 * view ids exist.
 */
package com.zennorel.homelib.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.homelib.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class HomeAdapter extends BaseMultiItemQuickAdapter<WorkBean.ListBean, BaseViewHolder> {

    public HomeAdapter() {
        // These type numbers must match the values the entries report as their item type.
        addItemType(1, R.layout.item_work);

        addItemType(2, R.layout.item_worker);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkBean.ListBean item) {

        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.work_title, item.getProvince() + item.getCity() + item.getContent());
                helper.setText(R.id.work_content, item.getContent());
                // Status codes 0 to 3 each map to a fixed label. Any other value sets no text, so
                // the view keeps what it showed when it was last bound.
                if (item.getStatus() == 0)
                    helper.setText(R.id.work_type, "审核中");
                else if (item.getStatus() == 1)
                    helper.setText(R.id.work_type, "招聘中");
                else if (item.getStatus() == 2) {
                    helper.setText(R.id.work_type, "未通过");
                } else if (item.getStatus() == 3) {
                    helper.setText(R.id.work_type, "已招满");
                }

                // mask the middle digits of the phone number
                helper.setText(R.id.word_name, item.getPhone().substring(0, 3)+"****"+item.getPhone().substring(7));

                // The phone line above keeps characters 0 to 2 and everything from index 7 on,
                // with four asterisks between, so the phone needs at least 7 characters or
                // substring throws. The span below starts at time.length(), so it tints the space
                // and the address but not the time. For example, a 10-character time and a
                // 4-character address tint positions 10 to 15.
                String time = item.getCreate_time();
                String address = item.getProvince() + item.getCity();
                String timeAndAddress = time + " "+address;
                SpannableString timeSpannable = new SpannableString(timeAndAddress);
                timeSpannable.setSpan(new
                                ForegroundColorSpan(getContext().getResources().getColor(R.color.color_282828)),
                        time.length(), timeAndAddress.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.work_time, timeSpannable);
                break;
            case 2:

                helper.setText(R.id.worker_content, item.getSelf_introduction());
                Glide.with(getContext()).load(item.getAvatar()).into((RoundedImageView) helper.getView(R.id.worker_head));
                // The spans below index into this string using the name's length.
                String nameString = item.getName() + " " + item.getSex() + " " + item.getBirthday() + "岁";
                SpannableString spannableString = new SpannableString(nameString);
                // If sex is one character, the first tint covers the space, sex and space after
                // the name. A 2-character name gives the range 2 to 5, and the second tint runs
                // from 5 to the end.
                spannableString.setSpan(new
                                ForegroundColorSpan(getContext().getResources().getColor(R.color.color_5F6670)),
                        item.getName().length(), item.getName().length() + 3,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new
                                ForegroundColorSpan(getContext().getResources().getColor(R.color.color_FFA142)),
                        item.getName().length() + 3, nameString.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Shrinks everything after the name to 80 percent.
                spannableString.setSpan(new RelativeSizeSpan(0.8f),item.getName().length(),  nameString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                helper.setText(R.id.worker_name, spannableString);
                StringBuilder addresses = new StringBuilder();

                // Place names are joined with no separator.
                for (int i = 0; i < item.getExpect_addr().size(); i++) {
                    addresses.append(item.getExpect_addr().get(i).getName());
                }

                ((FlexboxLayout) helper.getView(R.id.worker_label)).removeAllViews();
                // The labels were cleared just above because holders are reused across rows and
                // would otherwise keep the previous entry's labels. One label is added for each
                // entry in items_id.
                for (int i = 0; i < item.getItems_id().size(); i++) {
                    // The view is inflated without a parent, so the params set below supply its
                    // wrap-content size and margins of 4 pixels.
                    View labelView = LayoutInflater.from(getContext()).inflate(R.layout.worker_label_layout, null);
                    SuperTextView textView = labelView.findViewById(R.id.user_tips_text);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(4, 4, 4, 4);
                    textView.setText(item.getItems_id().get(i).getTitle());
                    labelView.setLayoutParams(params);
                    ((FlexboxLayout)helper.getView(R.id.worker_label)).addView(labelView);
                }

                helper.setText(R.id.worker_type, item.getLogin_time());
                helper.setText(R.id.worker_years,
                        "工龄•" + item.getWorking_years() + "年  期望工作地•" + addresses.toString() +
                                "  人员构成•" + item.getConstitute());
                break;
        }

    }
}
