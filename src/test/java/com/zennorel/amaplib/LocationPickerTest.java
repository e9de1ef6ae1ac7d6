/*
 * Robolectric tests for the address picker, opened for a result through the router from a plain
 * host activity, with a test position fix set before opening. They check the nearby list, which
 * row is shown as picked, where the marker sits, the reloads after a drag or a keyword search, and
 * what confirming returns: either a result intent or a 地址异常 toast with no result. The controller
 * field is shared between openPicker and the @After teardown. openAt waits until the list is shown
 * and settled, so the tests start from a finished load.
 */
package com.zennorel.amaplib;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.zennorel.amaplib.view.UpdateLocatoinActivity;
import com.zennorel.easywork.AppTestCase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address picker, opened for a result as its three callers open it. */
public class LocationPickerTest extends AppTestCase {

    /**
     * Set by openPicker and stays null in a test that never opens the picker, which the teardown
     * checks.
     */
    private ActivityController<UpdateLocatoinActivity> controller;

    /** Stops the map's own threads, which would go on reporting camera moves into later tests. */
    @After
    public void closePicker() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void nearbyPlacesAreListedAndThePickedOneIsReturned() throws Exception {
        Activity picker = openAt(39.9080, 116.3975);
        ListView lv = picker.findViewById(R.id.lv);
        assertEquals(Arrays.asList("天安门广场", "故宫博物院", "王府井步行街"), titles(lv));
        // On opening, the first and nearest place is the one picked.
        assertEquals(0, picked(lv));

        shadowOf(lv).performItemClick(1);
        settle();
        assertEquals(1, picked(lv));
        // Tapping a row moves the marker as well, so the place nearest the marker becomes that
        // row.
        assertEquals(1, markedPlace(picker, lv));

        shadowOf(picker).clickMenuItem(R.id.add_to_btn);
        assertTrue(picker.isFinishing());
        // The result code is 200, not RESULT_OK, and the extras carry the picked row's position,
        // region and title.
        assertEquals(200, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        assertEquals(39.916345, data.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(116.397155, data.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals("北京市", data.getStringExtra("province"));
        assertEquals("北京市", data.getStringExtra("city"));
        assertEquals("东城区", data.getStringExtra("area"));
        assertEquals("故宫博物院", data.getStringExtra("addressStr"));
    }

    @Test
    public void draggingListsThePlacesAroundTheNewCentreAndAKeywordListsItsMatches() throws Exception {
        Activity picker = openAt(39.9080, 116.3975);
        ListView lv = picker.findViewById(R.id.lv);

        // A positive dy drags the map down, which moves the centre north: 1000 px at about 0.9 m
        // each is about 900 m. The list is then re-sorted by distance with 故宫博物院 first, and the
        // pick resets to row 0.
        drag(picker.findViewById(R.id.map_view), 0, 1000); // the centre moves about 900 m north
        waitFor(() -> "故宫博物院".equals(titles(lv).get(0)));
        assertEquals(Arrays.asList("故宫博物院", "王府井步行街", "天安门广场"), titles(lv));
        assertEquals(0, picked(lv));
        assertTrue(lv.isShown());

        // The matches are compared as a set, because their order is not pinned. After a search,
        // confirming returns whichever row comes first.
        type(picker, R.id.search_content, "大学");
        picker.findViewById(R.id.search_btn).performClick();
        waitFor(() -> titles(lv).contains("清华大学"));
        settle();
        assertEquals(new HashSet<>(Arrays.asList("北京大学", "清华大学", "上海交通大学徐汇校区")), new HashSet<>(titles(lv)));
        assertEquals(0, picked(lv));
        assertEquals(0, markedPlace(picker, lv));
        shadowOf(picker).clickMenuItem(R.id.add_to_btn);
        assertEquals(titles(lv).get(0), shadowOf(picker).getResultIntent().getStringExtra("addressStr"));
    }

    @Test
    public void withNoFixTheScreenOpensAndConfirmingReturnsNoPlace() throws Exception {
        Activity picker = openPicker();
        settle();
        assertEquals(0, ((ListView) picker.findViewById(R.id.lv)).getCount());
        assertTrue(ShadowLog.getLogsForTag("easywork").stream().anyMatch(log -> log.msg.startsWith("location Error, ErrCode:13")));

        confirmGivesNoPlace(picker);
    }

    @Test
    public void draggingWhereNoPlaceIsNearClearsThePick() throws Exception {
        // 4.4 km east of 国贸商城, the only place within 5 km
        Activity picker = openAt(39.909070, 116.512770);
        ListView lv = picker.findViewById(R.id.lv);
        assertEquals(Arrays.asList("国贸商城"), titles(lv));

        // A negative dx drags the map left, which moves the centre east by about 900 m. That puts
        // 国贸商城, 4.4 km to the west, at about 5.3 km, outside the 5 km range, so the list empties.
        drag(picker.findViewById(R.id.map_view), -1000, 0); // about 900 m east
        waitFor(() -> lv.getCount() == 0 && lv.isShown());
        confirmGivesNoPlace(picker);
    }

    /**
     * Confirming with no place must toast, keep the screen open and set no result at all.
     */
    private void confirmGivesNoPlace(Activity picker) throws Exception {
        shadowOf(picker).clickMenuItem(R.id.add_to_btn);
        settle();
        assertEquals("地址异常", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
    }

    /** Opens the picker from a host screen for a result, as ReleaseCircleActivity does. */
    private Activity openPicker() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 100 makes the router start the picker for a result. The shadow records that
        // start, and its intent is then used to build the picker with the extras the router added.
        ARouter.getInstance().build("/amaplib/locatoin/activity").navigation(host, 100);
        controller = Robolectric.buildActivity(UpdateLocatoinActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup();
        return controller.get();
    }

    /**
     * Opens the picker with a position fix; waits for the places to be listed and for no reload to
     * be on its way (the list is hidden meanwhile).
     */
    private Activity openAt(double lat, double lng) throws InterruptedException {
        // Both fixes used in these tests are in Beijing, so the same region values serve for both.
        AMapLocationClient.setTestLocation(lat, lng, "北京市", "北京市", "", "010", ""); // both fixes here are in Beijing
        Activity picker = openPicker();
        ListView lv = picker.findViewById(R.id.lv);
        waitFor(() -> lv.getCount() > 0 && lv.isShown());
        // Settling after the list shows lets any reload that is still pending finish before the
        // test acts.
        settle();
        return picker;
    }

    /** A finger drag on the map by (dx, dy) pixels; at zoom 17 a pixel is about 0.9 m. */
    private static void drag(MapView map, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        // The drag presses at (100, 100), moves in ten equal steps 20 ms apart and lifts 300 ms
        // after the press. For example, dy = 1000 moves 100 px per step.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100 + i * dx / 10f, 100 + i * dy / 10f, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    private static List<String> titles(ListView lv) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            titles.add(((PoiItem) lv.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    /** The row shown as picked (its name in the accent colour), or -1. */
    private static int picked(ListView lv) {
        // Each row is built fresh through getView with a null convertView, so its title colour
        // reflects the adapter's current pick.
        int accent = lv.getResources().getColor(R.color.color_25D3D1);
        for (int i = 0; i < lv.getCount(); i++) {
            TextView title = lv.getAdapter().getView(i, null, lv).findViewById(R.id.location_title);
            if (title.getCurrentTextColor() == accent) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The listed place nearest the marker. The marker follows the camera, and the 2D map's camera
     * animation ends only near its goal (it steps by elapsed time).
     */
    private static int markedPlace(Activity picker, ListView lv) throws InterruptedException {
        AMap map = ((MapView) picker.findViewById(R.id.map_view)).getMap();
        // The marker may not exist until the map has drawn it, so the method waits for one.
        waitFor(() -> !map.getMapScreenMarkers().isEmpty());
        LatLng marker = map.getMapScreenMarkers().get(0).getPosition();
        int nearest = -1;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < lv.getCount(); i++) {
            LatLonPoint p = ((PoiItem) lv.getItemAtPosition(i)).getLatLonPoint();
            // Plain distance in degrees is used; it is only compared to find the nearest row.
            double d = Math.hypot(p.getLatitude() - marker.latitude, p.getLongitude() - marker.longitude);
            if (d < best) {
                best = d;
                nearest = i;
            }
        }
        return nearest;
    }
}
