/*
 * Stand-in for the city picker (com.lljjcoder), which no registry here serves.
 * Replaces CityPickerView: a bottom dialog with a "取消" / "确定" bar over one list per level
 * (province, city, district; PRO_CITY shows no district list), read from the app's asset
 * china_city_data.json. Picker type 1 puts a "不限" row at the top of each level. "确定" answers
 * onSelected(province, city, district) and "取消" (or back) answers onCancel(). The district is
 * never null: for PRO_CITY it is an empty one (id and name "").
 */
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.utils.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the asset's place list in init, which has to run before showCityPicker or that call
 * throws; type 1 puts a 不限 entry at index 0 of every province's cities and every city's districts,
 * and adds a 不限 province holding one 不限 city. The choice is kept as three indexes into that data,
 * first set from the config's names: picking a province resets the city and district to 0, picking
 * a city resets the district, and 确定 looks up the beans at those indexes.
 */
public class CityPickerView {
    private static final String ANY = "不限";
    private static final String ANY_ID = "0";

    private Context context;
    private List<ProvinceBean> provinces = new ArrayList<>();
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    private int province;
    private int city;
    private int district;

    /** Reads the place data; type 1 adds a "不限" row at the top of each level. */
    public void init(Context context, int type) {
        this.context = context;
        List<ProvinceBean> data = new Gson().fromJson(utils.getJson(context, "china_city_data.json"),
                new TypeToken<List<ProvinceBean>>() {
                }.getType());
        provinces = data == null ? new ArrayList<>() : data;
        if (type == 1) {
            for (ProvinceBean p : provinces) {
                for (CityBean c : p.getCityList()) {
                    c.getCityList().add(0, new DistrictBean(ANY_ID, ANY));
                }
                p.getCityList().add(0, anyCity());
            }
            List<CityBean> anyCities = new ArrayList<>();
            anyCities.add(anyCity());
            provinces.add(0, new ProvinceBean(ANY_ID, ANY, anyCities));
        }
    }

    private static CityBean anyCity() {
        List<DistrictBean> districts = new ArrayList<>();
        districts.add(new DistrictBean(ANY_ID, ANY));
        return new CityBean(ANY_ID, ANY, districts);
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        if (context == null) {
            throw new IllegalStateException("CityPickerView.init has not been called");
        }
        boolean withDistricts = config.getWheelType() != CityConfig.WheelType.PRO_CITY;
        float dp = context.getResources().getDisplayMetrics().density;

        province = indexOf(names(provinces), config.getProvince());
        city = indexOf(names(cities()), config.getCity());
        district = indexOf(names(districts()), config.getDistrict());

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = barButton("取消", 0xFF666666, dp);
        TextView confirm = barButton("确定", 0xFF1A73E8, dp);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout lists = new LinearLayout(context);
        lists.setOrientation(LinearLayout.HORIZONTAL);
        ListView provinceList = list(names(provinces), province);
        ListView cityList = list(names(cities()), city);
        ListView districtList = list(names(districts()), district);
        lists.addView(provinceList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        lists.addView(cityList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        if (withDistricts) {
            lists.addView(districtList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (240 * dp)));

        // A new province shows its cities from the first; a new city its districts from the first.
        provinceList.setOnItemClickListener((parent, view, position, id) -> {
            province = position;
            city = 0;
            district = 0;
            fill(cityList, names(cities()), city);
            fill(districtList, names(districts()), district);
        });
        cityList.setOnItemClickListener((parent, view, position, id) -> {
            city = position;
            district = 0;
            fill(districtList, names(districts()), district);
        });
        districtList.setOnItemClickListener((parent, view, position, id) -> district = position);

        // "取消", or back / a tap outside the dialog.
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener == null || provinces.isEmpty()) {
                return;
            }
            List<CityBean> cs = cities();
            CityBean c = cs.isEmpty() ? new CityBean("", "", new ArrayList<>()) : cs.get(city);
            List<DistrictBean> ds = districts();
            DistrictBean d = withDistricts && !ds.isEmpty() ? ds.get(district) : new DistrictBean("", "");
            listener.onSelected(provinces.get(province), c, d);
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private List<CityBean> cities() {
        return provinces.isEmpty() ? new ArrayList<>() : provinces.get(province).getCityList();
    }

    private List<DistrictBean> districts() {
        List<CityBean> cs = cities();
        return cs.isEmpty() ? new ArrayList<>() : cs.get(city).getCityList();
    }

    private static List<String> names(List<?> beans) {
        List<String> names = new ArrayList<>();
        for (Object bean : beans) {
            if (bean instanceof ProvinceBean) {
                names.add(((ProvinceBean) bean).getName());
            } else if (bean instanceof CityBean) {
                names.add(((CityBean) bean).getName());
            } else {
                names.add(((DistrictBean) bean).getName());
            }
        }
        return names;
    }

    private static int indexOf(List<String> names, String name) {
        int i = name == null ? -1 : names.indexOf(name);
        return Math.max(i, 0);
    }

    private ListView list(List<String> names, int selected) {
        ListView view = new ListView(context);
        view.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        fill(view, names, selected);
        return view;
    }

    private void fill(ListView view, List<String> names, int selected) {
        view.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        if (!names.isEmpty()) {
            view.setItemChecked(selected, true);
            view.setSelection(selected);
        }
    }

    private TextView barButton(String text, int color, float dp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(color);
        int h = (int) (16 * dp);
        int v = (int) (12 * dp);
        view.setPadding(h, v, h, v);
        view.setClickable(true);
        return view;
    }
}
