/*
 * Drives the app's start: the splash screen's consent dialog and the two pages its links open, and
 * the main screen's tabs and its two-press back exit, through the shared helpers of AppTestCase.
 * Consent is kept in the picture library's preferences under "is_first", which AppTestCase empties
 * before each test, so every test begins as a first start. After consent the splash closes with
 * the package_abnormal toast and starts no other screen.
 */
package com.zennorel.easywork;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.luck.picture.lib.tools.SPUtils;
import com.zennorel.baselib.ShowWebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    /**
     * Grants both location permissions, then creates, starts and resumes the splash directly
     * rather than by route, so its consent dialog is already in the window when a test searches
     * the decor view.
     */
    private SplashActivity splash() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstStartAsksConsentAndTheSignatureCheckRefuses() throws Exception {
        SplashActivity splash = splash();
        // Tapping the button labelled 确定 stores consent at once, before the splash finishes.
        findText(splash.getWindow().getDecorView(), "确定").performClick();
        assertTrue(SPUtils.getInstance().getBoolean("is_first"));

        // waitFor idles the main looper until the splash is finishing; by then it has shown the
        // package_abnormal toast and has started no screen.
        waitFor(splash::isFinishing);
        assertEquals(splash.getString(R.string.package_abnormal), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // A second splash in the same test reads the stored flag, so no shown view carries that
        // button's text.
        SplashActivity again = splash();
        assertNull(findText(again.getWindow().getDecorView(), "确定"));
    }

    @Test
    public void cancellingConsentClosesTheApp() {
        SplashActivity splash = splash();
        // Cancelling finishes the splash within the click itself, with no looper idling, and
        // leaves "is_first" false.
        findText(splash.getWindow().getDecorView(), "取消").performClick();
        assertTrue(splash.isFinishing());
        assertFalse(SPUtils.getInstance().getBoolean("is_first"));
    }

    @Test
    public void consentLinksOpenTheirPages() throws Exception {
        SplashActivity splash = splash();
        TextView content = contentOf(splash.getWindow().getDecorView());
        Spanned text = (Spanned) content.getText();
        // The first span opens the user agreement and the second the privacy page, so the order of
        // this array matters.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(content);
        // The first link's screen is created for real, so its toolbar title and the URL its web
        // view loaded can be read.
        ShowWebviewActivity page = next();
        assertEquals("用户协议", text(page, com.zennorel.baselib.R.id.toolbar_title));
        WebView web = page.findViewById(com.zennorel.baselib.R.id.webview);
        assertEquals("http://app-host.example/api/public/content/type/xieyi.html", shadowOf(web).getLastLoadedUrl());

        // The second link is checked only through the title and url extras of its intent, without
        // starting that screen.
        links[1].onClick(content);
        Intent privacy = nextStarted();
        assertEquals("隐私协议", privacy.getStringExtra("title"));
        assertEquals("http://app-host.example/api/public/content/type/yinsi.html", privacy.getStringExtra("url"));
    }

    /** The dialog's text: the one that carries the links. */
    private static TextView contentOf(View root) {
        // Searches depth-first, children in order, for the first TextView with a clickable span;
        // unlike findText it does not check that the view is shown.
        if (root instanceof TextView && ((TextView) root).getText() instanceof Spanned
                && ((Spanned) ((TextView) root).getText()).getSpans(0, 1000, ClickableSpan.class).length > 0) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView found = contentOf(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void mainScreenShowsTheTabsAndBackTwiceExits() throws Exception {
        // open routes the path, then creates and resumes whatever screen the router started.
        Activity main = open("/app/mainactivity");
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        // Five tab items, with the home tab selected at start.
        assertEquals(5, nav.getMenu().size());
        assertEquals(R.id.navigation_home_page, nav.getSelectedItemId());
        assertNotNull(main.findViewById(R.id.centent_view));

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // settle lets the main looper post the toast before it is read.
        settle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second back press straight after the first finishes the screen.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
