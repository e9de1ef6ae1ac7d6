/*
 * Renders a user's collected entries in two layouts. Type 1 is a job posting with a status label,
 * the poster's avatar and name, and a line that joins a formatted time with a coloured location.
 * Type 2 is a worker profile with a styled name line, skill labels in a flexbox, and a line that
 * sums up working years, wanted places and makeup. Both types read different fields of the same
 * ListBean. Rows of any other type are left unbound.
 */
package com.zennorel.personallib.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.zennorel.baselib.bean.MyCollectionBean;
import com.zennorel.baselib.utils.DateTimeUtils;
import com.zennorel.personallib.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyCollectionAdapter extends BaseMultiItemQuickAdapter<MyCollectionBean.ListBean, BaseViewHolder> {
    public MyCollectionAdapter() {
        addItemType(1, R.layout.item_work);
        addItemType(2, R.layout.item_worker);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCollectionBean.ListBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                // Province, city and content are joined with no separator.
                helper.setText(R.id.work_title,item.getProvince()+item.getCity()+item.getContent());
                helper.setText(R.id.work_content,item.getContent());
                // Status values outside 0 to 3 clear the label.
                if(item.getStatus()==0){
                    helper.setText(R.id.work_type,"审核中");
                }else if(item.getStatus()==1){
                    helper.setText(R.id.work_type,"招聘中");
                }else if(item.getStatus()==2){
                    helper.setText(R.id.work_type,"未通过");
                }else if(item.getStatus()==3){
                    helper.setText(R.id.work_type,"已招满");
                }else{
                    helper.setText(R.id.work_type,"");
                }

                Glide.with(getContext()).load(item.getAvatar()).
                        into((RoundedImageView) helper.getView(R.id.work_head));
                helper.setText(R.id.word_name,item.getName());

                // Appending "000" as text makes the value a thousand times larger before
                // stampToDate formats it; for example, 1600000000 becomes "1600000000000".
                String time = DateTimeUtils.stampToDate(item.getCreate_time()+"000","yyyy-MM-dd HH:mm");
                String address=item.getProvince()+item.getCity();
                String spanString=time+" "+address;
                SpannableString spannableString = new SpannableString(spanString);
                // The pattern always gives 16 characters of time, so the colour runs from index 16
                // over the space and the address, and the time keeps the view's own colour.
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_282828)),
                        time.length(),spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                helper.setText(R.id.work_time,spannableString);

                break;
            case 2:
                helper.setText(R.id.worker_content,item.getSelf_introduction());
                Glide.with(getContext()).load(item.getAvatar()).
                        into((RoundedImageView) helper.getView(R.id.worker_head));
                // The line has the form name, space, sex, space, birthday, then "岁".
                String nameString=item.getName()+" "+item.getSex()+" "+item.getBirthday()+"岁";

                SpannableString spannableString1 = new SpannableString(nameString);
                // The span length of 3 only matches the space, the sex and the next space when sex
                // is one character. For example, with the name "Li", indices 2 to 5 are grey and
                // the rest is orange.
                spannableString1.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_5F6670)),
                        item.getName().length(),item.getName().length()+3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString1.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_FFA142)),
                        item.getName().length()+3,nameString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Everything after the name is drawn at 80 percent size.
                spannableString1.setSpan(new RelativeSizeSpan(0.8f), item.getName().length(), nameString.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                helper.setText(R.id.worker_name,spannableString1);

                // Place names are appended back to back with no separator.
                StringBuilder addresses=new StringBuilder();
                for(int i=0;i<item.getExpect_addr().size();i++){
                    addresses.append(item.getExpect_addr().get(i).getName());
                }

                ((FlexboxLayout)helper.getView(R.id.worker_label)).removeAllViews();
                for(int i=0;i<item.getItems_id().size();i++){
                    // Inflated without a parent, so the margins are set through fresh params.
                    // setMargins takes raw pixels, so each side gets 4 px, not 4 dp.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.worker_label_layout, null);
                    SuperTextView tv=view.findViewById(R.id.user_tips_text);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(4, 4, 4, 4);

                    tv.setText(item.getItems_id().get(i).getTitle());
                    view.setLayoutParams(params);
                    ((FlexboxLayout)helper.getView(R.id.worker_label)).addView(view);
                }
                // The login time is shown as given, with no formatting.
                helper.setText(R.id.worker_type,item.getLogin_time());
                helper.setText(R.id.worker_years,"工龄"+"•"+item.getWorking_years()+"年"+"  "+
                        "期望工作地"+"•"+addresses.toString()+"  "+"人员构成"+"•"+item.getConstitute()
                );
                break;
            default:
                break;
        }
    }
}
