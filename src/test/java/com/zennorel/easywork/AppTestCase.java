package com.zennorel.easywork;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.luck.picture.lib.tools.SPUtils;
import com.zennorel.baselib.bean.LoginBean;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.easywork.server.Accounts;
import com.zennorel.easywork.server.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.sharesdk.framework.ShareSDK;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in, a fresh session, opening a route as the app does,
 * and waiting for the server's answers to reach the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Backend backend;
    /**
     * Keeps each broken call's first endpoint. putIfAbsent stops a second break from saving the
     * breaking handler over it.
     */
    private final Map<String, Backend.Endpoint> broken = new HashMap<>();

    @Before
    public void startApp() throws Exception {
        backend = Backend.shared();
        ConstantUtils.BASE_URL = backend.baseUrl();
        // These session fields are static, so a login would otherwise carry into the next test.
        ConstantUtils.isLogin = false;
        ConstantUtils.isAddData = false;
        ConstantUtils.USERID = "";
        ConstantUtils.USERTOKEN = "";
        // The router, the event bus and the picture library's preferences and click guard live in
        // statics that outlast a test's application.
        staticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext").set(null, RuntimeEnvironment.getApplication());
        // With defaultInstance null, EventBus.getDefault builds a new bus, so no subscriber
        // registered by an earlier test's screens remains.
        staticField(EventBus.class, "defaultInstance").set(null, null);
        ((Map<?, ?>) staticField(SPUtils.class, "SP_UTILS_MAP").get(null)).clear();
        // Zeroing the picture library's click guard lets this test's first tap through, however
        // recent the last test's tap was.
        staticField(DoubleUtils.class, "lastClickTime").set(null, 0L);
        AMapLocationClient.clearTestLocation();
        // The home tab, shown at start, asks for these; this device has granted them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShareSDK.setAuthorisedUser(null, null, null);
    }

    /**
     * Until {@link #mendCalls()} or the test's end, the server refuses that call (errorCode 1), or
     * with network set drops the connection, as a network error does.
     */
    protected void breakCall(String name, boolean network) {
        broken.putIfAbsent(name, backend.endpoint(name));
        backend.on(name, call -> {
            // A thrown IllegalStateException reaches the app as a failed connection. A Refusal
            // comes back as an answer carrying errorCode 1.
            if (network) {
                throw new IllegalStateException("connection dropped");
            }
            throw new Backend.Refusal(1, "服务器繁忙");
        });
    }

    /** The broken calls answer again. */
    @After
    public void mendCalls() {
        // Restores the saved endpoints and forgets them, so the next test starts with none broken.
        broken.forEach(backend::on);
        broken.clear();
    }

    private static Field staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        // The fields are private, so reflection needs access turned on.
        field.setAccessible(true);
        return field;
    }

    /** Logs the user of that phone in as a login does (created on the server if new); its row. */
    protected Map<String, Object> loginAs(String account) {
        Map<String, Object> user = backend.find("users", "account", account);
        // A known account keeps its server row, so repeated logins keep the same id.
        user = user != null ? user : Accounts.newUser(backend, account, "");
        // Only one stored login row exists at a time, so screens reading LoginBean find this user.
        LitePal.deleteAll(LoginBean.class);
        // The JSON round trip maps the server row's fields onto LoginBean.
        backend.gson.fromJson(backend.gson.toJson(user), LoginBean.class).save();
        ConstantUtils.isLogin = true;
        // Only "1" marks identity data as added; any other value, or none, gives false.
        ConstantUtils.isAddData = "1".equals(user.get("is_identify"));
        ConstantUtils.USERID = "" + user.get("id");
        ConstantUtils.USERTOKEN = (String) user.get("token");
        return user;
    }

    /** Opens the route as the app does and answers the started screen, created and resumed. */
    protected <T extends Activity> T open(String path) throws Exception {
        ARouter.getInstance().build(path).navigation();
        return next();
    }

    /** The intent of the next screen the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates and resumes the next screen the app started. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next() throws Exception {
        // Throws if nothing was started, because start needs an intent.
        return (T) start(nextStarted());
    }

    /** Creates and resumes the screen that the intent names. */
    protected Activity start(Intent intent) throws Exception {
        // The intent must name its component; an intent naming only an action fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main thread's work until the condition holds; fails after thirty seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 1500 rounds of 20 ms sleep come to 30 s, plus the idling time. The sleep gives the
        // backend's threads time to answer.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // A last check, so the failure reads "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets the calls that are on their way finish and reach the screen. */
    protected static void settle() throws InterruptedException {
        // Has no condition and always runs all 25 rounds, about half a second of sleeps.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The shown view whose text is exactly the given text, or null. */
    protected static TextView findText(View root, String text) {
        // Depth-first search where the first match wins; isShown skips text in hidden views.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the view with that id under the root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the screen's view with that id. */
    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Puts the text into the screen's field with that id. */
    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits for the latest toast to show the text, then clears the toasts. */
    protected static void toast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts means a later wait cannot match this toast.
        ShadowToast.reset();
    }

    /** The row view at that position of the list, once it is laid out. */
    protected static View rowView(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the shown view with that text on the screen (a popup's too) and taps it. */
    protected static void popupClick(Activity screen, String text) throws InterruptedException {
        waitFor(() -> findText(screen.getWindow().getDecorView(), text) != null);
        findText(screen.getWindow().getDecorView(), text).performClick();
    }

    /** Answers the screen's latest permission request with what this device has granted. */
    protected static void answerPermissions(Activity screen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Each answer comes from checkSelfPermission, so the grants set through the shadow decide
        // the result.
        int[] answers = new int[asked.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++) {
            answers[i] = screen.checkSelfPermission(asked.requestedPermissions[i]);
        }
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
    }

    /** With the picture permissions granted, taps the view, chooses the album and picks a PNG. */
    protected static void pickImage(View tap) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        tap.performClick();
        settle();
        // Without this reset, the click guard would drop the album tap that comes right after the
        // first tap.
        staticField(DoubleUtils.class, "lastClickTime").set(null, 0L);
        // Cleared first, so the assertion proves the album tap set a new listener.
        PictureSelectionConfig.listener = null;
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_album_select_btn).performClick();
        assertNotNull(PictureSelectionConfig.listener);
        // A real 40×40 PNG on disk. Both the real and the cut path point to it, so it is found
        // whichever one is read.
        File png = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setRealPath(png.getPath());
        media.setCutPath(png.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
    }
}
