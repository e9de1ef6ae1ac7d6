/*
 * Lets the user pick a place on a 2D AMap map and returns it to the caller. initView sets up the
 * map and starts a single location request; the first fix triggers a nearby POI search, and each
 * POI result fills the list sorted by distance and may set selectWhere. Dragging the map sets
 * isTouchMap, so when the camera stops, onCameraChangeFinish reverse-geocodes the centre through
 * the Retrofit API and searches around that point. The search box searches its text without a
 * centre. The flags isFirstEntry, isTouchMap, isFirst and isSearch decide which result moves the
 * camera or resets the selection.
 */
package com.zennorel.amaplib.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.amaplib.R;
import com.zennorel.amaplib.adapter.MyLocationAdapter;
import com.zennorel.baselib.base.BaseActivity;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.network.RetrofitClient;
import com.zennorel.baselib.network.RxScheduler;
import com.zennorel.baselib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class UpdateLocatoinActivity extends BaseActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener, AMap.OnMapTouchListener, AMap.OnCameraChangeListener {

    private MapView mapView;

    private AMap aMap;

    private ListView lv;
    private MyLocationAdapter adapter;
    private Marker marker;
    private TextView tvLoading;

    private boolean isFirstEntry = true;  // 首次进入 地球漫游停在当前位置
    /**
     * Set by a drag on the map and cleared by picking a list item or searching. It decides whether a finished
     * camera move reloads places and resets the selection.
     */
    private boolean isTouchMap = true;    // 触摸地球
    private boolean isFirst = true;       // 初次进入(拿到当前位置) 获取周边场所
    private boolean isSearch = false;     // 搜索
    private String searchStr = "";
    /**
     * Read by the confirm button. It becomes null after an empty result from a drag, and confirm
     * then shows a toast instead of finishing.
     */
    private PoiItem selectWhere;          // 选择的位置
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        // mapView is only assigned in initView, so this call relies on initView having run inside
        // super.onCreate.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_to_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.add_to_btn).setIcon(R.mipmap.queding);   // 初始化右边确定显示
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.add_to_btn) {
            // Without a selection the screen stays open. This happens before any result arrives,
            // or after a drag that found nothing.
            if (selectWhere != null) {
                Intent intent = new Intent();
                intent.putExtra("city", selectWhere.getCityName());                 // 市
                intent.putExtra("province", selectWhere.getProvinceName());         // 省
                intent.putExtra("area", selectWhere.getAdName());                   // 区
                intent.putExtra("address", selectWhere.getSnippet());               // 详细地址
                intent.putExtra("latitude", selectWhere.getLatLonPoint().getLatitude());     // 纬度
                intent.putExtra("longitude", selectWhere.getLatLonPoint().getLongitude());   // 经度
                intent.putExtra("addressStr", selectWhere.getTitle());              // 地址
                // The result code is 200 rather than RESULT_OK, so the caller must compare against
                // 200; latitude and longitude are sent as doubles.
                setResult(200, intent);
                finish();
            } else {
                ToastUtils.showShort("地址异常");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_map;
    }

    @Override
    public void initView() {
        initTitle("选择地址", true); // 默认标题初始化
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .barColor(R.color.color_25D3D1)
                .init();

        hideKeyBoard();/*隐藏虚拟键盘*/
        mapView = findViewById(R.id.map_view);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Zoom 17 matches the 17f used by every later camera animation, so moves keep the zoom
        // level.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);    /*普通矢量图*/

        //声明AMapLocationClient类对象
        mLocationClient = new AMapLocationClient(this);
        //声明AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption;
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //获取一次定位结果：
        //该方法默认为false。
        mLocationOption.setOnceLocation(true);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //启动定位
        mLocationClient.startLocation();


        EditText editText = findViewById(R.id.search_content);
        findViewById(R.id.search_btn).setOnClickListener((v) -> {              // 搜索按钮
            // searchStr is also used by every later searchPoi call, including the nearby searches
            // after a drag.
            searchStr = editText.getText().toString().trim();
            isSearch = true;
            isTouchMap = false; // the search moves the map itself: no reload of the places around
            // Zero coordinates and an empty city make searchPoi drop the distance bound, so the
            // keyword is searched without a centre. Because isSearch is set, onPoiSearched then
            // moves to the first hit.
            searchPoi(0, 0, "");
            lv.setSelection(0);
            hideKeyBoard(); // 搜索后隐藏虚拟键盘
        });

        //定位自定义设置
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_point));// 设置小圆点的图标
        myLocationStyle.strokeWidth(-1);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(0);// 设置圆形的填充颜色
        myLocationStyle.strokeColor(0);// 设置定位蓝点精度圆圈的边框颜色的方法。
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style

        // 监听地图改变
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapTouchListener(this);

        lv = findViewById(R.id.lv);
        // Starts with no data; onPoiSearched fills it.
        adapter = new MyLocationAdapter(getApplicationContext(), null);
        lv.setAdapter(adapter);

        tvLoading = findViewById(R.id.tvLoading);


        //listView点击监听
        lv.setOnItemClickListener((parent, view, position, id) -> {

            // Picking a row moves the marker and camera to that place. Clearing isTouchMap stops
            // the resulting camera move from reloading the list and replacing this choice.
            selectWhere = (PoiItem) adapter.getItem(position);
            LatLng latLng = new LatLng(selectWhere.getLatLonPoint().getLatitude(), selectWhere.getLatLonPoint().getLongitude());
            marker.setPosition(latLng);
            CameraPosition cameraPosition = new CameraPosition(latLng, 17f, 0f, 0f);
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));  // 动画显示
            adapter.showSelect(position);
            isTouchMap = false; // 触摸停止
        });
        hideKeyBoard(); /*隐藏虚拟键盘*/
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁地图
        mapView.onDestroy();
        mLocationClient.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新绘制加载地图
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //暂停地图的绘制
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // The client was set to a single fix. Errors are only logged, and the marker is then first
        // created by a camera change.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                double lat = amapLocation.getLatitude(); // 纬度
                double lng = amapLocation.getLongitude();// 经度
                // isFirst limits the nearby search to the first successful fix, scoped to that
                // fix's city code.
                if (isFirst) {
                    searchPoi(lat, lng, amapLocation.getCityCode());
                    isFirst = false;
                }
                if (marker == null) {
                    addMarker(lat, lng);
                }
                final LatLng latLng = new LatLng(lat, lng);
                // The camera is centred on the fix only until the first non-empty POI result
                // clears isFirstEntry.
                if (isFirstEntry) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    CameraPosition cameraPosition = new CameraPosition(latLng, 17f, 0f, 0f);
                    aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));  // 动画显示 第一次进入时候地图会跳 可优化
                }
            } else {
                WLog.i("location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /*地图中心点*/
    private void addMarker(double lat, double lng) {
        LatLng latLng = new LatLng(lat, lng);
        // The marker is created once; afterwards camera callbacks, list picks and searches only
        // move it.
        marker = aMap.addMarker(new MarkerOptions().position(latLng));
    }

    /**
     * 开始进行poi搜索
     */
    private void searchPoi(double lat, double lng, String adCode) {
        try {
            // The keyword is searchStr, the categories are a fixed list and adCode is the city;
            // results arrive in onPoiSearched.
            PoiSearch.Query query = new PoiSearch.Query(searchStr, "通行设施|室内设施|事件活动|汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|金融保险服务|道路附属设施|地名地址信息|公司企业|公共设置|交通设置服务", adCode); // 搜索
            query.setPageSize(50);              // 搜索结果个数
            PoiSearch poiSearch = new PoiSearch(this, query);

            // A latitude of 0 comes from the search button and means no bound. Otherwise results
            // are limited to radius 5000 around the point and sorted by distance.
            if (lat != 0) {
                LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
                //latLonPoint - 中心点.
                //radius - 查找半径.
                //isDistanceSort- 是否按距离排序.
                poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 5000, true));
            } else {
                poiSearch.setBound(null);
            }

            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            // A failure here is only printed. The list keeps its old data, and after a drag it
            // stays hidden behind the loading text.
            e.printStackTrace();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        // Only 1000 is handled as success. Any other code is shown in a toast and leaves the list
        // visibility unchanged.
        if (resultCode == 1000) {
            if (poiResult.getQuery() != null) {

                ArrayList<PoiItem> poiItems = poiResult.getPois();


                // 距离排序
                Collections.sort(poiItems, new DisComparator());

                // The adapter gets the sorted list before any row is marked, so the showSelect
                // indexes below match list positions.
                adapter.setData(poiItems);

                // On the first result isFirstEntry is cleared here. Because isTouchMap starts
                // true, the block below then also runs and highlights row 0, so the first place is
                // both selected and shown as selected.
                if (poiItems.size() > 0 && isFirstEntry) {
                    selectWhere = poiItems.get(0);  // 第一次 把第一个赋值进去
                    isFirstEntry = false;
                }
                // A keyword search jumps to its first hit. With no hits the old selection and map
                // position stay, and only isSearch is cleared.
                if (isSearch) {
                    if (poiItems.size() > 0) {
                        selectWhere = poiItems.get(0);
                        LatLng latLng = new LatLng(selectWhere.getLatLonPoint().getLatitude(), selectWhere.getLatLonPoint().getLongitude());
                        marker.setPosition(latLng);
                        CameraPosition cameraPosition = new CameraPosition(latLng, 17f, 0f, 0f);
                        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));  // 动画显示
                        adapter.showSelect(0);
                    }
                    isSearch = false;
                }

                // After a drag the nearest result becomes the selection. An empty result clears
                // it, and only the list is redrawn.
                if (isTouchMap && !isFirstEntry ){
                    if (poiItems.size() > 0) {
                        selectWhere = poiItems.get(0);
                        adapter.showSelect(0);
                    } else {
                        selectWhere = null;
                        adapter.notifyDataSetChanged();
                    }
                }

                // Undoes the hiding done in onCameraChangeFinish.
                lv.setVisibility(View.VISIBLE);
                tvLoading.setVisibility(View.INVISIBLE);
            }
        } else {
            Toast.makeText(getApplicationContext(), "失败" + resultCode, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

    }

    // 距离排序
    static class DisComparator implements Comparator<PoiItem> {

        @Override
        public int compare(PoiItem item1, PoiItem item2) {
            // Orders by ascending distance, for example 120 before 480.
            if (item1.getDistance() > item2.getDistance())
                return 1;
            else
                return -1;
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Only a move counts as a drag, so a plain tap leaves isTouchMap unchanged.
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            isTouchMap = true;
        }
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        // The marker is created here if no location fix has added it yet. It then follows the
        // camera target, so it stays at the map centre while the map moves.
        if (marker == null) {
            LatLng latLng = cameraPosition.target;
            addMarker(latLng.latitude, latLng.longitude);
        }
        marker.setPosition(cameraPosition.target);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        final LatLng latLng = cameraPosition.target;
        if (marker == null) {
            addMarker(latLng.latitude, latLng.longitude);
        }
        marker.setPosition(cameraPosition.target);

        // Only a drag after the first result reloads places. List picks, searches and the initial
        // move to the fix leave the list as it is.
        if (isTouchMap && !isFirstEntry) {
            final double lat = latLng.latitude;
            final double lng = latLng.longitude;

            // Reverse-geocodes the new centre to get its city code for the nearby search.
            Map<String, Object> maps = new HashMap<>();
            maps.put("key", "YOUR_AMAP_API_KEY");
            // The location is written longitude first, then latitude.
            maps.put("location", lng + "," + lat);
            maps.put("extensions", "base");
            maps.put("batch", "false");

            RetrofitClient.getInstance().getApi()
                    .parameters(maps)
                    .compose(RxScheduler.Flo_io_main())
                    .subscribe((regeocodeBean) -> {
                        // Status "1" is the only accepted answer. Otherwise, and on any error, the
                        // list is shown again with its old content and no new search runs.
                        if (regeocodeBean.getStatus().equals("1")) {
                            searchPoi(lat, lng, regeocodeBean.getRegeocode().getAddressComponent().getCitycode());
                        } else {
                            lv.setVisibility(View.VISIBLE);
                            tvLoading.setVisibility(View.INVISIBLE);
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        lv.setVisibility(View.VISIBLE);
                        tvLoading.setVisibility(View.INVISIBLE);
                    });


            // The list stays hidden, with the loading text shown, until onPoiSearched or a failed
            // lookup shows it again.
            lv.setVisibility(View.INVISIBLE);
            tvLoading.setVisibility(View.VISIBLE);
        } else {
            // A move not caused by a drag only makes sure the list is visible.
            lv.setVisibility(View.VISIBLE);
            tvLoading.setVisibility(View.INVISIBLE);
        }
    }

}
