/*
 * Binds each job post to a row: a title built from province, city and content, the content itself,
 * a status label, the phone number and a time line.
 */
package com.zennorel.baselib.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennorel.baselib.R;
import com.zennorel.baselib.bean.WorkBean;
import com.zennorel.baselib.utils.ConstantUtils;

/**
 * Job post rows: place and text, status, masked phone, time (create_time as the server writes it).
 */
public class WorkAdapter extends BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> {
    private static final String[] STATUS = {"审核中", "招聘中", "未通过", "已招满"};

    public WorkAdapter() {
        super(R.layout.item_job);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkBean.ListBean item) {
        helper.setText(R.id.work_title, item.getProvince() + item.getCity() + item.getContent());
        helper.setText(R.id.work_content, item.getContent());
        int status = item.getStatus();
        // Status is an index into STATUS: 0 to 3 pick a label, and any other value, such as 4 or
        // -1, shows an empty label.
        helper.setText(R.id.work_type, status >= 0 && status < STATUS.length ? STATUS[status] : "");
        String phone = item.getPhone();
        // A number that passes isMobileNO keeps its first three digits and everything from index 7
        // on, so 13812345678 shows as 138****5678; any other value is shown unchanged.
        helper.setText(R.id.word_name, ConstantUtils.isMobileNO(phone) ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
        helper.setText(R.id.work_time, item.getCreate_time() + " " + item.getProvince() + item.getCity());
    }
}
