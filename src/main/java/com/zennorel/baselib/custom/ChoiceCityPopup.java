/*
 * Shows a bottom sheet where the user picks up to three cities from a province list read from a
 * bundled JSON asset, then returns the picks to the caller. Provinces fill the left RecyclerView,
 * and tapping one marks only it as checked and loads its cities into the right RecyclerView.
 * Tapping a city appends it to cityList, which starts with the caller's cities. selectData then
 * redraws the row of chosen-city chips, each with a delete button that goes through deleteData.
 * selectNumber tracks how many cities are chosen and caps new picks at three, and confirm hands
 * cityList to the listener.
 */
package com.zennorel.baselib.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennorel.baselib.R;
import com.zennorel.baselib.custom.adapter.CityLeftMenuAdapter;
import com.zennorel.baselib.custom.adapter.CityRightMenuAdapter;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ToastUtils;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.utils.utils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoiceCityPopup extends BottomPopupView {
    /**
     * Provinces parsed in onCreate; each holds its own city list and a check flag used by the left
     * adapter.
     */
    private List<ProvinceBean> list = new ArrayList<>();
    /**
     * Index in list of the province whose cities the right list shows; the city tap handler reads
     * it to find the tapped city.
     */
    private int selectPosition = 0;
    private int selectNumber = 0;
    private OnCityClickListener onCityClickListener;
    private CityLeftMenuAdapter leftMenuAdapter;
    private CityRightMenuAdapter rightMenuAdapter;
    private LinearLayout show_checked_address_view;
    /**
     * Chosen cities, seeded from the constructor, edited by taps and deletes, and passed back on
     * confirm.
     */
    private final List<CityBean> cityList = new ArrayList<>();

    /**
     * 这里我们需要activity中传递的集合
     *
     * @param context              context
     * @param list                 数据
     * @param onCityClickListener 接口
     */
    public ChoiceCityPopup(@NonNull Context context, List<CityBean> list, OnCityClickListener onCityClickListener) {
        super(context);
        // Copies the caller's entries into the popup's own list, so adding or removing picks does
        // not change the caller's list object.
        this.cityList.addAll(list);

        this.onCityClickListener = onCityClickListener;
    }

    /**
     * 返回自定义弹窗的布局
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_choice_city;
    }

    // 执行初始化操作，比如：findView，设置点击，或者任何你弹窗内的业务逻辑
    @Override
    protected void onCreate() {
        super.onCreate();
        list.clear();
        Gson gson = new Gson();
        String jsonStr = utils.getJson(getContext(), "china_city_data.json");//assets目录下的json文件名

        list = gson.fromJson(jsonStr, new TypeToken<List<ProvinceBean>>() {
        }.getType());

        show_checked_address_view = findViewById(R.id.show_checked_address_view);

        //取到控件
        RecyclerView leftRecyView = findViewById(R.id.left_recyview);
        RecyclerView rightRecyView = findViewById(R.id.right_recyview);

        //设置左边的adapter
        leftRecyView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        leftRecyView.setAdapter(leftMenuAdapter = new CityLeftMenuAdapter());
        // Keeps only one province checked: all flags are cleared before the tapped one is set, and
        // selectPosition moves so later city taps index into that province.
        leftMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(false);
            }
            list.get(position).setCheck(true);
            rightMenuAdapter.getData().clear();
            selectPosition = position;
            rightMenuAdapter.setList(list.get(position).getCityList());
            leftMenuAdapter.notifyDataSetChanged();
        });
        //设置右边的adapter
        rightRecyView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        rightRecyView.setAdapter(rightMenuAdapter = new CityRightMenuAdapter());
        rightMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The limit counts seeded cities too: with two seeded, selectNumber starts at 2, one
            // tap takes it to 3, and the next tap shows the limit toast.
            if (selectNumber < 3) {
                // Duplicates are found by comparing city ids with equals, so a city already chosen
                // cannot be added again, even from a later visit to its province.
                if (judgeData(list.get(selectPosition).getCityList().get(position).getId())) {
                    ToastUtils.showShort("不能选择相同城市");
                } else {
                    cityList.add(list.get(selectPosition).getCityList().get(position));
                    selectData();
                    selectNumber++;
                }
            } else {
                ToastUtils.showShort("最多选择3个城市");
            }

        });


        // An empty province list leaves both lists blank, and selectPosition stays 0.
        if (list.size() > 0) {
            list.get(0).setCheck(true);
            //填充数据
            leftMenuAdapter.setList(list);
            // At start the first province is shown checked and its cities are listed on the right.
            rightMenuAdapter.setList(list.get(selectPosition).getCityList());
        }
        findViewById(R.id.confirm_btn).setOnClickListener(view -> {

            WLog.i(cityList.size()+"<===sss=");

            // Passes the popup's own cityList, so the listener gets every remaining pick, seeded
            // ones included.
            onCityClickListener.onCityClick(view, cityList);
            dismiss();
        });
        findViewById(R.id.cancel_btn).setOnClickListener(view -> dismiss());
        WLog.i("==s=>" + cityList.size());
        // Seeded cities are counted and drawn as chips before the user taps anything.
        if (cityList.size() > 0) {
            selectNumber = cityList.size();
            selectData();
        }


    }

    /**
     * Rebuilds the chip row from scratch: every chip is removed, then one view is inflated per
     * entry in cityList, in list order.
     */
    private void selectData() {
        show_checked_address_view.removeAllViews();
        for (int i = 0; i < cityList.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.tips_address_item, null);
            SuperTextView superTextView = view.findViewById(R.id.tips_address_name);
            superTextView.setText(cityList.get(i).getName());
            int finalI = i;
            view.findViewById(R.id.address_delete_btn).setOnClickListener(v -> {
                // The city is looked up by index at click time and removed by id; the full rebuild
                // afterwards gives the remaining chips fresh indices that stay aligned with
                // cityList.
                deleteData(cityList.get(finalI).getId());
                selectData();
            });
            show_checked_address_view.addView(view);
        }
    }

    /**
     * Removes only the first city with a matching id and lowers selectNumber by one; an id that is
     * not present changes nothing.
     */
    private void deleteData(String id) {
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).getId().equals(id)) {
                cityList.remove(i);
                selectNumber--;
                break;
            }
        }
    }

    /**
     * Returns true as soon as a city in cityList has an equal id, and false when none does,
     * including for an empty list.
     */
    private boolean judgeData(String id) {
        boolean isId = false;
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).getId().equals(id)) {
                isId = true;
                break;
            }
        }
        return isId;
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

        // Caps the sheet at 70% of the app height; for example, 2000 px gives 1400 px.
        return (int) (XPopupUtils.getAppHeight(getContext()) * 0.7f);
    }
}
