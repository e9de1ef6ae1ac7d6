/*
 * Shows a bottom sheet of work categories on the left and their child types on the right, in
 * single-pick or multi-pick mode set by maxNumber. The caller's category list is used directly,
 * and check flags are written onto its beans. Types that were already checked before opening
 * therefore show as selected and count toward the limit. With maxNumber of 1, a tap on a type
 * returns it at once; otherwise taps toggle types up to maxNumber, and confirm returns every
 * checked type across all categories.
 */
package com.zennorel.baselib.custom;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.baselib.R;
import com.zennorel.baselib.bean.ChildListBean;
import com.zennorel.baselib.bean.RechargePointsBean;
import com.zennorel.baselib.custom.adapter.WorkerLeftMenuAdapter;
import com.zennorel.baselib.custom.adapter.WorkerRightMenuAdapter;
import com.zennorel.baselib.utils.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoiceWorkPopup extends BottomPopupView {
    private List<RechargePointsBean.ListBean> list;
    private int selectPosition = 0;
    /**
     * Count of checked child types across all categories, kept in step by the toggle handler.
     */
    private int selectNumber = 0;
    /**
     * Upper bound on checked types; a value of 1 switches the right list to immediate single pick.
     */
    private int maxNumber;
    private OnWorkClickListener onWorkClickListener;
    private WorkerLeftMenuAdapter leftMenuAdapter;
    private WorkerRightMenuAdapter rightMenuAdapter;

    /**
     * 这里我们需要activity中传递的集合
     *
     * @param context              context
     * @param list                 数据
     * @param onWorkClickListener 接口
     */
    public ChoiceWorkPopup(@NonNull Context context, List<RechargePointsBean.ListBean> list, int maxNumber, OnWorkClickListener onWorkClickListener) {
        super(context);
        this.list = list;
        this.maxNumber = maxNumber;
        this.onWorkClickListener = onWorkClickListener;
    }

    /**
     * 返回自定义弹窗的布局
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_choice_work;
    }

    // 执行初始化操作，比如：findView，设置点击，或者任何你弹窗内的业务逻辑
    @Override
    protected void onCreate() {
        super.onCreate();

        RecyclerView leftRecyView = findViewById(R.id.left_recyview);
        RecyclerView rightRecyView = findViewById(R.id.right_recyview);

        //设置左边的adapter
        leftRecyView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        leftRecyView.setAdapter(leftMenuAdapter = new WorkerLeftMenuAdapter());
        // Must run before any taps: it counts the pre-checked types and sets selectPosition to the
        // last checked category.
        selectNumber = selectNumber();

        // Applies the same single-check rule as the city picker: clear all category flags, check
        // the tapped one, and point selectPosition at it.
        leftMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(false);
            }
            list.get(position).setCheck(true);
            rightMenuAdapter.getData().clear();

            selectPosition = position;
            rightMenuAdapter.setList(list.get(position).getChild_list());
            leftMenuAdapter.notifyDataSetChanged();
        });
        leftMenuAdapter.setList(list);

        //设置右边的adapter
        rightRecyView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        rightRecyView.setAdapter(rightMenuAdapter = new WorkerRightMenuAdapter());

        rightMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Single-pick mode neither reads nor changes check flags; it wraps the tapped type in
            // a new one-item list, reports it and closes.
            if (maxNumber == 1) {
                List<ChildListBean> childListBeans = new ArrayList<>();
                childListBeans.add(list.get(selectPosition).getChild_list().get(position));
                onWorkClickListener.onWorkClick(view, childListBeans);
                dismiss();
            } else {
                // The limit blocks only new checks: with maxNumber 3 and selectNumber 3, tapping a
                // checked type unchecks it and drops the count to 2, while tapping an unchecked
                // type shows the toast.
                if (!list.get(selectPosition).getChild_list().get(position).isCheck() && selectNumber >= maxNumber) {
                    ToastUtils.showShort("最多选择" + maxNumber + "个类型");
                } else {
                    if (list.get(selectPosition).getChild_list().get(position).isCheck()) {
                        list.get(selectPosition).getChild_list().get(position).setCheck(false);
                        selectNumber--;
                    } else {
                        list.get(selectPosition).getChild_list().get(position).setCheck(true);
                        selectNumber++;
                    }
                    rightMenuAdapter.notifyDataSetChanged();
                }
            }

        });


        // Skipped for an empty category list; otherwise the right side opens on the category found
        // by selectNumber(), or on the first one if none was checked.
        if (list.size() > 0) {
            rightMenuAdapter.setList(list.get(selectPosition).getChild_list());
        }
        findViewById(R.id.confirm_btn).setOnClickListener(view -> {
            List<ChildListBean> childListBeans = new ArrayList<>();
            // Walks categories and children in order, so the result lists checked types grouped by
            // category rather than in tap order.
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < list.get(i).getChild_list().size(); j++) {
                    if (list.get(i).getChild_list().get(j).isCheck()) {
                        childListBeans.add(list.get(i).getChild_list().get(j));
                    }
                }
            }

            onWorkClickListener.onWorkClick(view, childListBeans);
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

        // Uses the same 70% cap on sheet height as the city picker.
        return (int) (XPopupUtils.getAppHeight(getContext()) * 0.7f);
    }

    /**
     * Collects every checked child and returns the count; for example, categories with 1 and 2
     * checked children give 3. If no category is checked, selectPosition keeps its value of 0.
     */
    private int selectNumber() {
        List<ChildListBean> selectList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getChild_list().size(); j++) {
                if (list.get(i).getChild_list().get(j).isCheck()) {
                    selectList.add(list.get(i).getChild_list().get(j));
                }
            }
            if (list.get(i).isCheck()) {
                selectPosition = i;
            }
        }
        return selectList.size();
    }
}
