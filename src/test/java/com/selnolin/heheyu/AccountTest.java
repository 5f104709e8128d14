package com.selnolin.heheyu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.flyco.dialog.widget.NormalDialog;
import com.selnolin.heheyu.activity.BindPhoneActivity;
import com.selnolin.heheyu.activity.FindPasswordActivity;
import com.selnolin.heheyu.activity.FindPayPwdActivity;
import com.selnolin.heheyu.activity.LoginActivity;
import com.selnolin.heheyu.activity.MainActivity;
import com.selnolin.heheyu.activity.ModifyPwdActivity;
import com.selnolin.heheyu.activity.RegisterActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;

import static com.selnolin.heheyu.SignTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, find and change the login and pay passwords. */
public class AccountTest extends AppTestBase {
    /**
     * One number for every flow, so register, log in and bind all act on the same account.
     */
    private static final String TEL = "13812345678";

    @Test
    public void guestRegistersFromTheMinePage() throws Exception {
        MainActivity main = main();
        click(main, R.id.rb_main_mine);
        click(main, R.id.tv_main_user);
        // The mine page sends a guest to a please-log-in screen first.
        Activity please = next(main);
        click(please, R.id.btn_noLogin_register);
        // That screen closes itself when it passes on to registering.
        assertTrue(please.isFinishing());
        Activity reg = next(please);
        type(reg, R.id.et_register_phone, TEL);
        type(reg, R.id.et_register_yzm, sms(reg, R.id.tv_register_yzm, TEL));
        type(reg, R.id.et_register_password, "abc123");
        click(reg, R.id.btn_register);
        waitFor(reg::isFinishing);
        assertTrue(AppConfig.getInstance().getBoolean("isLogin", false));
        assertEquals(TEL, AppConfig.getInstance().getString("user_tel", ""));
        // A new account has pay status "2". Setting a pay password turns it to "1".
        assertEquals("2", AppConfig.getInstance().getString("user_pay_status", ""));
        assertFalse(main.isFinishing());

        // Registering the same number again makes the screen offer log-in in a dialog.
        RegisterActivity again = launch(RegisterActivity.class);
        type(again, R.id.et_register_phone, TEL);
        type(again, R.id.et_register_yzm, sms(again, R.id.tv_register_yzm, TEL));
        type(again, R.id.et_register_password, "abc456");
        click(again, R.id.btn_register);
        dialogSays("确定").performClick();
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // the code reaches the phone alone: the answer to the app holds none, and the service checks it
        assertFalse(api("Classify.SMScode", "mobile", "13900000009").toString().contains(Backend.smsCode("13900000009")));
        // Registering without the code just sent is refused.
        assertEquals("验证码错误!", api("User.Register", "mobile", "13900000009", "password", "abc123").getString("msg"));
    }

    @Test
    public void changedLoginPasswordSendsToLogInWhereOnlyTheNewOneWorks() throws Exception {
        register(TEL, "abc123");
        MainActivity main = main();
        click(main, R.id.tv_main_login_pwd);
        Activity modify = next(main);
        // A wrong old password only toasts; the screen stays open.
        type(modify, R.id.et_modifyPwd_oPwd, "abc124");
        type(modify, R.id.et_modifyPwd_nPwd, "xyz789");
        type(modify, R.id.et_modifyPwd_sPwd, "xyz789");
        click(modify, R.id.btn_modifyPwd_save);
        waitFor(() -> "原密码错误".equals(toast()));
        assertFalse(modify.isFinishing());
        type(modify, R.id.et_modifyPwd_oPwd, "abc123");
        click(modify, R.id.btn_modifyPwd_save);
        waitFor(modify::isFinishing);
        assertEquals("修改成功", toast());
        Activity login = next(modify);
        // After a password change, the log-in screen has no back arrow and ignores back, so the
        // user must log in again.
        assertFalse(shown(login.findViewById(R.id.iv_nav_back)));
        login.onBackPressed();
        assertFalse(login.isFinishing());

        logIn(login, "abc123");
        waitFor(() -> "密码错误".equals(toast()));
        logIn(login, "xyz789");
        waitFor(login::isFinishing);
        assertEquals("登录成功", toast());
    }

    @Test
    public void payPasswordIsSetThenChangedAndTheOldOneIsRefused() throws Exception {
        register(TEL, "abc123");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The label follows the pay status and shows set mode before any pay password exists.
        assertEquals("设置支付密码", text(c.get(), R.id.tv_main_pay_pwd));
        Activity set = payPwd(c.get(), null, "123456");
        // Set mode hides the old-password field.
        assertFalse(shown(set.findViewById(R.id.et_modifyPwd_oPwd)));
        waitFor(set::isFinishing);
        assertEquals("设置成功", toast());
        assertEquals("1", AppConfig.getInstance().getString("user_pay_status", ""));

        // Pause and resume make the page reread the status and relabel the entry.
        c.pause().resume();
        assertEquals("修改支付密码", text(c.get(), R.id.tv_main_pay_pwd));
        Activity change = payPwd(c.get(), "123456", "654321");
        waitFor(change::isFinishing);
        assertEquals("修改成功", toast());
        // A wrong old pay password brings up a dialog, not a toast.
        payPwd(c.get(), "123456", "111111");
        assertTrue(dialogSays("原密码错误") != null);
    }

    @Test
    public void forgottenPayPasswordIsRecoveredBySms() throws Exception {
        register(TEL, "abc123");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(payPwd(c.get(), null, "123456")::isFinishing);
        // type "2" here and "1" in the login recovery test; both refuse a request without the sent
        // code.
        assertEquals("验证码错误!", api("User.ForgetPassword", "user_tel", TEL, "password", "999999", "type", "2").getString("msg"));
        c.pause().resume();
        Activity wrong = payPwd(c.get(), "000000", "111111");
        // The wrong-password dialog offers recovery, which replaces the change screen with the
        // find screen.
        dialogSays("忘记密码").performClick();
        assertTrue(wrong.isFinishing());
        Activity find = next(wrong);
        // The bound number is shown, not typed.
        assertEquals("您当前绑定的手机号为 : " + TEL, text(find, R.id.tv_findPayPwd_phone));
        type(find, R.id.et_findPayPwd_code, sms(find, R.id.tv_findPayPwd_yzm, TEL));
        type(find, R.id.et_findPayPwd_nPwd, "222333");
        type(find, R.id.et_findPayPwd_sPwd, "222333");
        click(find, R.id.btn_findPayPwd_save);
        waitFor(find::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());

        // The recovered password now works as the old one.
        Activity change = payPwd(c.get(), "222333", "444555");
        waitFor(change::isFinishing);
        assertEquals("修改成功", toast());
    }

    @Test
    public void loginPasswordIsRecoveredBySmsFromLogIn() throws Exception {
        register(TEL, "abc123");
        assertEquals("验证码错误!", api("User.ForgetPassword", "user_tel", TEL, "password", "999999", "type", "1").getString("msg"));
        MainActivity main = main();
        // Logs out first so the mine page leads to the please-log-in screen again.
        click(main, R.id.tv_main_logout);
        click(main, R.id.tv_main_user);
        Activity please = next(main);
        click(please, R.id.btn_noLogin_login);
        Activity login = next(please);
        click(login, R.id.tv_login_forget);
        Activity find = next(login);
        type(find, R.id.et_findPwd_phone, TEL);
        type(find, R.id.et_findPwd_yzm, sms(find, R.id.tv_findPwd_yzm, TEL));
        type(find, R.id.et_findPwd_password, "new456");
        click(find, R.id.btn_findPwd);
        waitFor(find::isFinishing);

        // The log-in screen stayed open underneath and now takes the new password.
        logIn(login, "new456");
        waitFor(login::isFinishing);
        assertTrue(AppConfig.getInstance().getBoolean("isLogin", false));
    }

    @Test
    public void qqSignInBindsANewPhone() throws Exception {
        // QQ's data uses the keys uid, name and iconurl. The WeChat test uses openid, screen_name
        // and profile_image_url.
        Activity bind = signIn(R.id.tv_login_qq, "uid", "name", "iconurl");
        // The third-party nickname is shown before binding and stored after it.
        assertEquals("小明", text(bind, R.id.iv_bindPhone_name));
        bindPhone(bind);
        waitFor(bind::isFinishing);
        assertEquals("小明", AppConfig.getInstance().getString("user_nickname", ""));
        assertEquals(TEL, AppConfig.getInstance().getString("user_tel", ""));
    }

    @Test
    public void weChatSignInWithARegisteredPhoneOffersLogIn() throws Exception {
        register(TEL, "abc123");
        Activity bind = signIn(R.id.tv_login_wechat, "openid", "screen_name", "profile_image_url");
        bindPhone(bind);
        // An already registered number is not bound; log-in is offered instead.
        assertTrue(dialogSays("该手机号已经被注册,是否去登录?") != null);
        dialogSays("确定").performClick();
        assertTrue(bind.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerLoginAndFindPasswordRefuseBadFieldsWithTheirOwnToasts() throws Exception {
        RegisterActivity reg = launch(RegisterActivity.class);
        says(reg, R.id.tv_register_yzm, "请填写正确的手机号码!");
        // Seven digits: present but not a phone number.
        type(reg, R.id.et_register_phone, "1381234");
        says(reg, R.id.tv_register_yzm, "手机号码格式错误!");
        says(reg, R.id.btn_register, "手机号码格式错误!");
        type(reg, R.id.et_register_phone, "");
        says(reg, R.id.btn_register, "请填写正确的手机号码!");
        type(reg, R.id.et_register_phone, "13900000000");
        String code = sms(reg, R.id.tv_register_yzm, "13900000000");
        // This number differs from the one the code was sent to.
        type(reg, R.id.et_register_phone, TEL);
        says(reg, R.id.btn_register, "手机号码错误!");
        type(reg, R.id.et_register_phone, "13900000000");
        says(reg, R.id.btn_register, "验证码不能为空!");
        // Picks a six-digit code sure to differ from the real one, so only the service can refuse
        // it.
        type(reg, R.id.et_register_yzm, code.equals("000000") ? "111111" : "000000");
        says(reg, R.id.btn_register, "密码不能为空!");
        // Chinese characters fail the format check.
        type(reg, R.id.et_register_password, "密码abcdef");
        says(reg, R.id.btn_register, "密码格式错误!");
        // Length bounds are 6 and 20 inclusive: 5 and 21 characters are refused, 6 passes.
        type(reg, R.id.et_register_password, "abc12");
        says(reg, R.id.btn_register, "密码长度6~20");
        type(reg, R.id.et_register_password, "abcdefghij0123456789x");
        says(reg, R.id.btn_register, "密码长度6~20");
        type(reg, R.id.et_register_password, "abc123");
        click(reg, R.id.btn_register);
        waitFor(() -> "验证码错误!".equals(toast()));
        assertFalse(reg.isFinishing());

        LoginActivity login = launch(LoginActivity.class);
        says(login, R.id.btn_login, "请填写正确的手机号码!");
        // Eleven digits starting with 2 still fail the format check.
        type(login, R.id.et_login_phone, "23812345678");
        says(login, R.id.btn_login, "手机号码格式错误!");
        type(login, R.id.et_login_phone, TEL);
        says(login, R.id.btn_login, "密码不能为空!");
        logIn(login, "abc123");
        // A well-formed number that is not yet registered is refused by the service.
        waitFor(() -> "该手机号尚未注册".equals(toast()));

        FindPasswordActivity find = launch(FindPasswordActivity.class);
        says(find, R.id.tv_findPwd_yzm, "请填写正确的手机号码!");
        type(find, R.id.et_findPwd_phone, "1381234");
        says(find, R.id.tv_findPwd_yzm, "手机号码格式错误!");
        type(find, R.id.et_findPwd_yzm, "123456");
        type(find, R.id.et_findPwd_password, "abc");
        // The button is enabled once every field has text, even invalid text; the checks run on
        // tap.
        assertTrue(find.findViewById(R.id.btn_findPwd).isEnabled());
        type(find, R.id.et_findPwd_phone, TEL);
        code = sms(find, R.id.tv_findPwd_yzm, TEL);
        type(find, R.id.et_findPwd_yzm, code.equals("000000") ? "111111" : "000000");
        says(find, R.id.btn_findPwd, "密码长度6~20");
        type(find, R.id.et_findPwd_password, "abc123");
        click(find, R.id.btn_findPwd);
        waitFor(() -> "验证码错误!".equals(toast()));
        assertFalse(find.isFinishing());
        type(find, R.id.et_findPwd_yzm, "");
        // Emptying one field disables the button again.
        assertFalse(find.findViewById(R.id.btn_findPwd).isEnabled());
        // The right-hand bar text closes the screen.
        click(find, R.id.tv_nav_right);
        assertTrue(find.isFinishing());
    }

    @Test
    public void passwordScreensRefuseBadFieldsWithTheirOwnToasts() throws Exception {
        register(TEL, "abc123");
        ModifyPwdActivity set = launch(ModifyPwdActivity.class, new Intent().putExtra("title", "设置支付密码"));
        // Pay passwords also refuse Chinese characters and fewer than 6 characters.
        type(set, R.id.et_modifyPwd_nPwd, "密码1234");
        says(set, R.id.btn_modifyPwd_save, "密码格式错误!");
        type(set, R.id.et_modifyPwd_nPwd, "1234");
        says(set, R.id.btn_modifyPwd_save, "密码长度6~20");
        type(set, R.id.et_modifyPwd_nPwd, "123456");
        type(set, R.id.et_modifyPwd_sPwd, "123457");
        says(set, R.id.btn_modifyPwd_save, "密码不一致");

        ModifyPwdActivity modify = launch(ModifyPwdActivity.class, new Intent().putExtra("title", "修改登录密码"));
        // Change mode first checks that the old password is present and long enough, then checks
        // the new one.
        says(modify, R.id.btn_modifyPwd_save, "请输入旧密码");
        type(modify, R.id.et_modifyPwd_oPwd, "abc");
        says(modify, R.id.btn_modifyPwd_save, "密码长度6~20");
        type(modify, R.id.et_modifyPwd_oPwd, "abc123");
        type(modify, R.id.et_modifyPwd_nPwd, "12345");
        says(modify, R.id.btn_modifyPwd_save, "密码长度6~20");

        FindPayPwdActivity find = launch(FindPayPwdActivity.class);
        type(find, R.id.et_findPayPwd_nPwd, "密码1234");
        type(find, R.id.et_findPayPwd_sPwd, "1");
        // The button stays disabled until the code field has text.
        assertFalse(find.findViewById(R.id.btn_findPayPwd_save).isEnabled());
        type(find, R.id.et_findPayPwd_code, "123456");
        says(find, R.id.btn_findPayPwd_save, "密码格式错误!");
        type(find, R.id.et_findPayPwd_nPwd, "12345");
        says(find, R.id.btn_findPayPwd_save, "密码长度6~20");
        type(find, R.id.et_findPayPwd_nPwd, "123456");
        says(find, R.id.btn_findPayPwd_save, "密码不一致");
        type(find, R.id.et_findPayPwd_sPwd, "123456");
        click(find, R.id.btn_findPayPwd_save);
        // Every local check passes here, and the service refuses the wrong code.
        waitFor(() -> "验证码错误!".equals(toast()));
        assertFalse(find.isFinishing());
    }

    /** Taps "get code", waits for the countdown and returns the code the phone received. */
    private static String sms(Activity a, int button, String tel) {
        click(a, button);
        waitFor(() -> !a.findViewById(button).isEnabled());
        return Backend.smsCode(tel);
    }

    private static void says(Activity a, int button, String expected) {
        // Cleared first so that a toast from an earlier step cannot match.
        ShadowToast.reset();
        click(a, button);
        assertEquals(expected, toast());
    }

    private static void logIn(Activity login, String password) {
        type(login, R.id.et_login_phone, TEL);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login);
    }

    /** Opens the pay password entry of the "mine" page and saves; old == null in set mode. */
    private static Activity payPwd(MainActivity main, String old, String password) throws Exception {
        click(main, R.id.tv_main_pay_pwd);
        Activity a = next(main);
        if (old != null) {
            type(a, R.id.et_modifyPwd_oPwd, old);
        }
        type(a, R.id.et_modifyPwd_nPwd, password);
        type(a, R.id.et_modifyPwd_sPwd, password);
        click(a, R.id.btn_modifyPwd_save);
        return a;
    }

    /** Signs in on the log-in screen through QQ or WeChat (answered by the UMeng stand-in); returns BindPhoneActivity. */
    private static Activity signIn(int button, String key, String name, String logo) throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        Map<String, String> data = new HashMap<>();
        data.put(key, "open-1");
        data.put(name, "小明");
        data.put(logo, "http://127.0.0.1/img/a.png");
        UMShareAPI.setNextResult(true, data);
        click(login, button);
        // Waits until the sign-in result has opened the next screen.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity bind = next(login);
        assertEquals(BindPhoneActivity.class, bind.getClass());
        // l_type is 1 for QQ and 2 for WeChat.
        assertEquals(button == R.id.tv_login_qq ? 1 : 2, bind.getIntent().getIntExtra("l_type", 0));
        return bind;
    }

    private static void bindPhone(Activity bind) {
        // The bind button starts disabled while the fields are empty.
        assertFalse(bind.findViewById(R.id.btn_bindPhone).isEnabled());
        type(bind, R.id.et_bindPhone_phone, TEL);
        type(bind, R.id.et_bindPhone_yzm, sms(bind, R.id.tv_bindPhone_yzm, TEL));
        type(bind, R.id.et_bindPhone_password, "abc123");
        click(bind, R.id.btn_bindPhone);
    }

    /** Waits for the NormalDialog and returns its view showing the text. */
    private static View dialogSays(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog);
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }
}
