/*
 * Shows wallet ledger rows in the same layout as the referral list. The row icon depends on the
 * type given to the constructor. When type is 1, the icon is picked by the item's table value. For
 * any other type, it is picked by whether mold is "out". The amount is signed from mold in both
 * cases: "-" for "out" and "+" for anything else.
 */
package com.zennorel.personallib.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorel.baselib.bean.MyWalletBean;
import com.zennorel.personallib.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyWalletAdapter extends BaseQuickAdapter<MyWalletBean.ListBean, BaseViewHolder> {
    /**
     * Fixed at construction; it picks how the icon is chosen for every row.
     */
    private int type;

    public MyWalletAdapter(int type) {
        super(R.layout.item_my_recom);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyWalletBean.ListBean item) {

        if(type==1){

            // For table values other than 1, 2 or 3, nothing is loaded, and the image view keeps
            // whatever a reused holder showed before.
            if(item.getTable()==1){
                Glide.with(getContext()).load(R.mipmap.points_order_image)
                        .into(((RoundedImageView)helper.getView(R.id.comment_head)));
            }else if(item.getTable()==2){
                Glide.with(getContext()).load(R.mipmap.balance_recharge_image)
                        .into(((RoundedImageView)helper.getView(R.id.comment_head)));
            }else if(item.getTable()==3){
                Glide.with(getContext()).load(R.mipmap.withdrawal_balance_image)
                        .into(((RoundedImageView)helper.getView(R.id.comment_head)));
            }

        }else{

            // Only the exact string "out" counts as outgoing; every other mold gets the incoming
            // icon.
            if(item.getMold().equals("out")){
                Glide.with(getContext()).load(R.mipmap.points_order_image)
                        .into(((RoundedImageView)helper.getView(R.id.comment_head)));

            }else{
                Glide.with(getContext()).load(R.mipmap.source_points_image)
                        .into(((RoundedImageView)helper.getView(R.id.comment_head)));
            }
        }


        helper.setText(R.id.comment_content,item.getTitle());

        // For example, money "10" with mold "out" shows "-10", and with any other mold shows
        // "+10".
        helper.setText(R.id.comment_time,(item.getMold().equals("out")?"-":"+")+item.getMoney());
        helper.setText(R.id.comment_phone,item.getCreate_time());



    }
}
