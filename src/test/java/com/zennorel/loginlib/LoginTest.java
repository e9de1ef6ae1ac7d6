/*
 * Robolectric tests of the login module against the backend: code login, password login,
 * registration, password reset, ShareSDK login with binding, the agreement text, and the login
 * gate on the main tabs. Verification codes are read back with code(phone, mold), where mold names
 * the purpose the code was requested for: login, register or forget. Success is checked by
 * assertLoggedIn, which holds ConstantUtils.isLogin, ConstantUtils.USERTOKEN and the single
 * LoginBean stored with LitePal against the backend's users row. Refusals are checked by their
 * toast texts.
 */
package com.zennorel.loginlib;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennorel.baselib.bean.LoginBean;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.easywork.AppTestCase;
import com.zennorel.easywork.server.Accounts;
import com.zennorel.loginlib.view.ForgetPswActivity;
import com.zennorel.loginlib.view.LoginActivity;
import com.zennorel.loginlib.view.LoginForPswActivity;
import com.zennorel.loginlib.view.RegisterActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    // ---- the jobs, each from its start ----

    @Test
    public void codeLogin() throws Exception {
        // Screens open by route; next() answers the activity that a click has just started.
        LoginActivity login = open("/loginlib/home/activity");
        type(login, R.id.login_user_phone, "13800000001");
        SuperTextView button = login.findViewById(R.id.get_user_code_btn);
        button.performClick();
        // The code button disables itself as soon as the request goes out.
        assertFalse(button.isClickable());
        toast("验证码发送成功");
        // After 2 simulated seconds on the main looper the label reads 58, so the countdown starts
        // at 60 and steps once a second. 60 more seconds take it past zero, which restores the
        // label and makes the button clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("58后重新获取", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isClickable());

        // The code typed is the one the backend stored for this phone under the login purpose.
        type(login, R.id.login_user_code, code("13800000001", "login"));
        // The agreement box has to be ticked, or the login button only shows the tick reminder.
        login.findViewById(R.id.login_user_agreement).performClick();
        login.findViewById(R.id.login_login_btn).performClick();
        // A successful login finishes the login screen.
        waitFor(login::isFinishing);
        assertLoggedIn("13800000001");
    }

    @Test
    public void passwordLoginClosesTheLoginScreen() throws Exception {
        // The user is created directly in the backend with a known password.
        Accounts.newUser(backend, "13800000002", "secret2");
        LoginActivity login = open("/loginlib/home/activity");
        login.findViewById(R.id.login_account_btn).performClick();
        // login_account_btn switches to the password screen.
        LoginForPswActivity psw = next();
        psw.findViewById(R.id.login_user_agreement).performClick();
        passwordLogin(psw, "13800000002", "secret2");
        waitFor(psw::isFinishing);
        // A password login finishes the code-login screen below it as well, not just its own
        // screen.
        assertTrue(login.isFinishing());
        assertLoggedIn("13800000002");
    }

    @Test
    public void registrationLogsTheNewUserIn() throws Exception {
        LoginActivity login = open("/loginlib/home/activity");
        login.findViewById(R.id.register_tips_view).performClick();
        // register_tips_view opens registration.
        RegisterActivity register = next();
        requestCode(register, "13800000003");
        type(register, R.id.login_user_code, code("13800000003", "register"));
        type(register, R.id.login_user_password, "abc123");
        register.findViewById(R.id.login_user_agreement).performClick();
        register.findViewById(R.id.login_login_btn).performClick();
        waitFor(register::isFinishing);
        assertTrue(login.isFinishing());
        // Registration stores the typed password on the new users row and logs the user in at
        // once.
        assertEquals("abc123", assertLoggedIn("13800000003").get("password"));
    }

    @Test
    public void passwordReset() throws Exception {
        Accounts.newUser(backend, "13800000004", "oldpass");
        // The password screen is opened on its own route, without a login screen below it.
        LoginForPswActivity psw = open("/loginlib/login/psw/activity");
        psw.findViewById(R.id.forget_password_btn).performClick();
        ForgetPswActivity forget = next();
        // ForgetPswActivity serves both reset and binding. The label on its button shows the mode:
        // 重置密码 for reset, 确认绑定 for binding.
        assertEquals("重置密码", text(forget, R.id.login_login_btn));
        requestCode(forget, "13800000004");
        type(forget, R.id.login_user_code, code("13800000004", "forget"));
        type(forget, R.id.login_user_password, "newpass");
        forget.findViewById(R.id.login_login_btn).performClick();
        toast("重置密码成功");
        // A reset shows its toast and closes the screen but does not log in; the login follows by
        // hand below.
        assertTrue(forget.isFinishing());

        psw.findViewById(R.id.login_user_agreement).performClick();
        // The old password is refused after the reset.
        passwordLogin(psw, "13800000004", "oldpass");
        toast("账号或密码错误");
        passwordLogin(psw, "13800000004", "newpass");
        waitFor(psw::isFinishing);
        assertLoggedIn("13800000004");
    }

    @Test
    public void wechatLoginBindsThenLogsStraightIn() throws Exception {
        LoginActivity login = open("/loginlib/home/activity");
        login.findViewById(R.id.wx_login_btn).performClick();
        // With no authorised user set, ShareSDK reports 没有安装客户端 and nothing starts.
        toast("没有安装客户端");

        // Gives ShareSDK an authorised user, so the next tap gets an openid, a nickname and an
        // avatar.
        ShareSDK.setAuthorisedUser("wx-5", "小五", "http://img.example/5.png");
        login.findViewById(R.id.wx_login_btn).performClick();
        // The bind screen starts only after authorisation finishes, so the test waits for it
        // before calling next().
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ForgetPswActivity bind = next();
        assertEquals("确认绑定", text(bind, R.id.login_login_btn));
        requestCode(bind, "13800000005");
        // Binding uses a code requested for the register purpose.
        type(bind, R.id.login_user_code, code("13800000005", "register"));
        type(bind, R.id.login_user_password, "wxpass");
        bind.findViewById(R.id.login_login_btn).performClick();
        waitFor(bind::isFinishing);
        assertTrue(login.isFinishing());
        Map<String, Object> user = assertLoggedIn("13800000005");
        // The bound users row keeps the third-party openid and takes the nickname as its name.
        assertEquals("wx-5", user.get("openid"));
        assertEquals("小五", user.get("name"));

        // Clears only the in-memory login flag. The second tap then finds the bound openid and
        // logs straight in, with no bind screen.
        ConstantUtils.isLogin = false;
        LoginActivity again = open("/loginlib/home/activity");
        again.findViewById(R.id.wx_login_btn).performClick();
        waitFor(again::isFinishing);
        assertLoggedIn("13800000005");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void agreementLinksAndTick() throws Exception {
        LoginActivity login = open("/loginlib/home/activity");
        SuperTextView agreement = login.findViewById(R.id.login_user_agreement);
        // Offset 7 lies in the user-agreement link and offset 12 in the privacy link. Each tap
        // opens a page with the matching toolbar title, and neither ticks the box.
        tap(agreement, 7);
        Activity page = next();
        assertEquals("用户协议", text(page, com.zennorel.baselib.R.id.toolbar_title));
        tap(agreement, 12);
        page = next();
        assertEquals("隐私协议", text(page, com.zennorel.baselib.R.id.toolbar_title));
        // After both link taps the left drawable is still checkbox_empty.
        assertEquals(R.mipmap.checkbox_empty, shadowOf(agreement.getCompoundDrawables()[0]).getCreatedFromResId());

        // Offset 1 lies outside both links, so the tap toggles the tick, and the second tap
        // toggles it back.
        tap(agreement, 1);
        assertEquals(R.mipmap.checkbox_ok, shadowOf(agreement.getCompoundDrawables()[0]).getCreatedFromResId());
        tap(agreement, 1);
        assertEquals(R.mipmap.checkbox_empty, shadowOf(agreement.getCompoundDrawables()[0]).getCreatedFromResId());
        // Toggling the box starts no activity.
        assertNull(nextStarted());
    }

    @Test
    public void mainTabsNeedALogin() throws Exception {
        Activity main = open("/app/mainactivity");
        BottomNavigationView nav = main.findViewById(com.zennorel.easywork.R.id.nav_view);
        nav.findViewById(com.zennorel.easywork.R.id.navigation_job_hunting).performClick();
        LoginActivity login = next();
        // While logged out, tapping the job tab starts the login screen and leaves home selected.
        assertEquals(com.zennorel.easywork.R.id.navigation_home_page, nav.getSelectedItemId());

        requestCode(login, "13800000007");
        type(login, R.id.login_user_code, code("13800000007", "login"));
        login.findViewById(R.id.login_user_agreement).performClick();
        login.findViewById(R.id.login_login_btn).performClick();
        waitFor(login::isFinishing);
        nav.findViewById(com.zennorel.easywork.R.id.navigation_job_hunting).performClick();
        // Once logged in, the same tap switches tabs and starts nothing.
        assertEquals(com.zennorel.easywork.R.id.navigation_job_hunting, nav.getSelectedItemId());
        assertNull(nextStarted());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void screensCheckTheirInputBeforeSending() throws Exception {
        LoginActivity login = open("/loginlib/home/activity");
        type(login, R.id.login_user_phone, "1380000");
        login.findViewById(R.id.get_user_code_btn).performClick();
        // A seven-digit phone is refused before any code is sent, and the code button stays
        // clickable, whereas a valid request greys it out.
        toast("手机号不合法");
        assertTrue(login.findViewById(R.id.get_user_code_btn).isClickable());
        login.findViewById(R.id.login_login_btn).performClick();
        // The agreement is checked before the phone: with the box unticked, the bad phone is not
        // reported yet.
        toast("请勾选同意协议");
        login.findViewById(R.id.login_user_agreement).performClick();
        login.findViewById(R.id.login_login_btn).performClick();
        toast("手机号不合法");
        type(login, R.id.login_user_phone, "13800000011");
        login.findViewById(R.id.login_login_btn).performClick();
        // With a valid phone, the empty code is the next thing refused.
        toast("验证码不能为空");

        RegisterActivity register = open("/loginlib/register/activity");
        register.findViewById(R.id.login_user_agreement).performClick();
        type(register, R.id.login_user_phone, "13800000011");
        type(register, R.id.login_user_code, "123456");
        type(register, R.id.login_user_password, "12345");
        register.findViewById(R.id.login_login_btn).performClick();
        // A five-character password is refused on the register screen.
        toast("密码不合法");
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(Accounts.code(backend, "13800000011", "login"));
        assertNull(backend.find("users", "account", "13800000011"));
        // No further toast, no stored login code and no users row for that phone, and still logged
        // out: none of the refused inputs reached the backend as a code or an account.
        assertFalse(ConstantUtils.isLogin);
    }

    @Test
    public void codesMustMatchTheirPurposeAndExpireAndServeOnce() throws Exception {
        Accounts.newUser(backend, "13800000012", "secret12");
        LoginActivity login = open("/loginlib/home/activity");
        login.findViewById(R.id.login_user_agreement).performClick();
        requestCode(login, "13800000012");
        String code = code("13800000012", "login");
        // Picks a six-digit value that is sure to differ from the real code, so the mismatch holds
        // whatever code was sent.
        type(login, R.id.login_user_code, code.equals("111111") ? "222222" : "111111");
        login.findViewById(R.id.login_login_btn).performClick();
        toast("验证码错误");

        ForgetPswActivity forget = open("/loginlib/forget/activity");
        type(forget, R.id.login_user_phone, "13800000012");
        type(forget, R.id.login_user_code, code);
        type(forget, R.id.login_user_password, "secret13");
        forget.findViewById(R.id.login_login_btn).performClick();
        // The login code is refused on the reset screen, because a code is bound to the purpose it
        // was requested for.
        toast("验证码错误");

        // Sets expire_time to 0 on the map the backend keeps for this code, so the same code now
        // counts as expired.
        Accounts.code(backend, "13800000012", "login").put("expire_time", 0L);
        type(login, R.id.login_user_code, code);
        login.findViewById(R.id.login_login_btn).performClick();
        toast("验证码已过期，请重新获取");

        // Clears earlier toasts before the code is requested again.
        ShadowToast.reset();
        requestCode(login, "13800000012");
        code = code("13800000012", "login");
        type(login, R.id.login_user_code, code);
        login.findViewById(R.id.login_login_btn).performClick();
        waitFor(login::isFinishing);
        LoginActivity again = open("/loginlib/home/activity");
        again.findViewById(R.id.login_user_agreement).performClick();
        type(again, R.id.login_user_phone, "13800000012");
        type(again, R.id.login_user_code, code);
        again.findViewById(R.id.login_login_btn).performClick();
        // The code that just logged in is refused a second time, because a code serves once.
        toast("验证码错误");
    }

    @Test
    public void serverRefusesTakenPhonesUnknownPhonesAndWrongPasswords() throws Exception {
        Accounts.newUser(backend, "13800000013", "secret13");
        RegisterActivity register = open("/loginlib/register/activity");
        register.findViewById(R.id.login_user_agreement).performClick();
        requestCode(register, "13800000013");
        type(register, R.id.login_user_code, code("13800000013", "register"));
        type(register, R.id.login_user_password, "another");
        register.findViewById(R.id.login_login_btn).performClick();
        // Registering a phone that already has a user is refused, even with a valid register code.
        toast("该手机号已注册");

        ForgetPswActivity forget = open("/loginlib/forget/activity");
        requestCode(forget, "13800000014");
        type(forget, R.id.login_user_code, code("13800000014", "forget"));
        type(forget, R.id.login_user_password, "secret14");
        forget.findViewById(R.id.login_login_btn).performClick();
        // For a phone with no user a reset code is still sent, but the reset itself is refused.
        toast("该手机号未注册");

        LoginForPswActivity psw = open("/loginlib/login/psw/activity");
        psw.findViewById(R.id.login_user_agreement).performClick();
        passwordLogin(psw, "13800000014", "secret14");
        toast("账号或密码错误");
        passwordLogin(psw, "13800000013", "");
        // An empty password gets its own message instead of 账号或密码错误.
        toast("密码不能为空");
        assertEquals(1, backend.table("users").stream().filter(u -> "13800000013".equals(u.get("account"))).count());
        assertEquals("secret13", backend.find("users", "account", "13800000013").get("password"));
        // After all refusals there is still one users row for that phone, its password unchanged,
        // and nobody is logged in.
        assertFalse(ConstantUtils.isLogin);
    }

    // ---- steps ----

    /** A finger's tap on the character at that offset of the text. */
    private static void tap(TextView view, int offset) {
        float x = view.getTotalPaddingLeft() + view.getLayout().getPrimaryHorizontal(offset) + 2;
        float y = view.getTotalPaddingTop() + view.getLayout().getLineBaseline(0) - 4;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, form a tap. The last argument of obtain is
        // meta state 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles the main looper, so click handlers posted by the touch run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for a code for the phone on a screen that has the code button. */
    private static void requestCode(Activity screen, String phone) throws InterruptedException {
        type(screen, R.id.login_user_phone, phone);
        screen.findViewById(R.id.get_user_code_btn).performClick();
        // Waits for the success toast, so the code is stored in the backend before code() reads
        // it.
        toast("验证码发送成功");
    }

    private static void passwordLogin(Activity screen, String phone, String password) {
        type(screen, R.id.login_user_phone, phone);
        type(screen, R.id.login_user_password, password);
        screen.findViewById(R.id.login_login_btn).performClick();
    }

    /** The code the server sent (printed on its console). */
    private String code(String phone, String mold) {
        // Accounts.code answers the stored code row for that phone and purpose; its code field
        // holds the code that was sent.
        return (String) Accounts.code(backend, phone, mold).get("code");
    }

    /** The session and the stored LoginBean are the server's user's; answers its row. */
    private Map<String, Object> assertLoggedIn(String phone) {
        Map<String, Object> user = backend.find("users", "account", phone);
        assertTrue(ConstantUtils.isLogin);
        assertEquals(user.get("token"), ConstantUtils.USERTOKEN);
        List<LoginBean> stored = LitePal.findAll(LoginBean.class);
        // Exactly one LoginBean is stored, so each login test must end with a single saved
        // session. is_identify is 0 for these freshly created users.
        assertEquals(1, stored.size());
        assertEquals(user.get("token"), stored.get(0).getToken());
        assertEquals("0", stored.get(0).getIs_identify());
        return user;
    }
}
