/*
 * Robolectric end-to-end tests of the account flows: login, registration, password reset and
 * change, logout, an expired session and profile editing. Each test reaches a screen through a
 * navigation helper, types into EditTexts by view id, clicks, then polls with until or waitFor.
 * Network replies and screen changes only arrive while AppHost runs the app's looper. Outcomes are
 * read from the latest toast, the current activity, App.mUser and the user bean stored in shared
 * preferences. SMS codes are read from StubServer rather than received.
 */
package com.obtenix.zyj;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obtenix.zyj.activity.*;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.MD5Util;

import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StubServer;

public class AccountsTest extends AppTestBase {

    @Test
    public void loginFromTheMeTabSavesTheUserAndOpensMain() {
        AppHost host = toLogin();
        login(host, PHONE, PASSWORD);
        // Both conditions must hold in the same poll; waiting for the screen alone could read
        // App.mUser before it is set.
        host.until(() -> host.current() instanceof MainActivity && App.mUser != null, 10000);
        assertEquals("1", App.mUser.getUserId());
        assertEquals(PHONE, Helper_SharedPreferences.get_str_sp("phone", ctx));
        assertEquals(MD5Util.MD5(PASSWORD), Helper_SharedPreferences.get_str_sp("password", ctx)); // not the typed password
        assertEquals("明仔", savedUser().getNickName());
        host.click(R.id.tab_mine);
        // The nickname comes from the login reply and must reach the Me tab's screen text.
        host.until(() -> host.screen().contains("明仔"), 10000);
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersMessage() {
        AppHost host = toLogin();
        login(host, "", PASSWORD);
        // Empty fields are refused before any request, so the toast is read straight after the
        // click without polling.
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
        login(host, PHONE, "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        login(host, PHONE, "wrong1");
        // A wrong password needs the server's reply, so this toast is polled for.
        host.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(host.current() instanceof LoginActivity);
        assertNull(App.mUser);
    }

    @Test
    public void registerWithSmsAndInviteCodeLogsInTheNewUser() {
        String phone = "13700090101";
        AppHost host = toLogin();
        host.click(R.id.navRightText);
        host.waitFor(RegisterActivity.class, 5000);
        // Opening the agreement page and finishing it checks that the register screen comes back.
        host.click(R.id.agreet);
        host.waitFor(WebViewActivity.class, 10000);
        host.current().finish();
        host.waitFor(RegisterActivity.class, 5000);
        type(host, R.id.register_phone, phone);
        host.click(R.id.code);
        host.until(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The code the stub issued for this phone, read directly instead of from an SMS.
        type(host, R.id.register_code, StubServer.smsCode(phone));
        type(host, R.id.register_password, "abc123");
        type(host, R.id.register_newpassword, "abc123");
        type(host, R.id.register_tui, "A1B2C3");
        host.click(R.id.check); // agreement unticked
        host.click(R.id.register);
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        // Running the app briefly proves the refused registration did not navigate anywhere.
        host.settle(500);
        assertTrue(host.current() instanceof RegisterActivity);
        host.click(R.id.check);
        host.click(R.id.register);
        host.waitFor(MainActivity.class, 10000);
        assertEquals(savedUser().getUserId(), App.mUser.getUserId());
        assertEquals(MD5Util.MD5("abc123"), Helper_SharedPreferences.get_str_sp("password", ctx));
        host.click(R.id.tab_mine);
        // A new user's default nickname for phone 13700090101 is 用户0101, ending in the phone's
        // last four digits.
        host.until(() -> host.screen().contains("用户0101"), 10000);
        host.click(R.id.img_head);
        host.waitFor(PersonDatialActivity.class, 5000);
        host.until(() -> host.screen().contains("明仔"), 5000);
    }

    @Test
    public void registerRefusesAWrongSmsCodeAndAnUnknownInviteCode() {
        String phone = "13700090102";
        AppHost host = toLogin();
        host.click(R.id.navRightText);
        host.waitFor(RegisterActivity.class, 5000);
        type(host, R.id.register_phone, phone);
        host.click(R.id.code);
        // Waits for the stub to have issued a code instead of for the toast, since the code is
        // needed to pick a wrong one.
        host.until(() -> StubServer.smsCode(phone) != null, 10000);
        // Guarantees a code that differs from the issued one: 111111 if the stub issued 000000,
        // otherwise 000000.
        String wrong = StubServer.smsCode(phone).equals("000000") ? "111111" : "000000";
        type(host, R.id.register_code, wrong);
        type(host, R.id.register_password, "abc123");
        type(host, R.id.register_newpassword, "abc123");
        host.click(R.id.register);
        host.until(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // With a correct code, the unknown invite code becomes the only reason to refuse.
        type(host, R.id.register_code, StubServer.smsCode(phone));
        type(host, R.id.register_tui, "ZZZZZZ");
        host.click(R.id.register);
        host.until(() -> "此推荐码不存在,请重新输入".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(host.current() instanceof RegisterActivity);
        assertNull(App.mUser);
    }

    @Test
    public void forgottenPasswordIsResetBySmsAndTheNewOneLogsIn() throws Exception {
        String phone = "13700090103";
        // The user is created by direct posts, so the app itself starts logged out.
        newUser(phone);
        AppHost host = toLogin();
        host.click(R.id.findPassword);
        host.waitFor(ForgetActivity.class, 5000);
        type(host, R.id.register_phones, phone);
        host.click(R.id.codes);
        host.until(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        type(host, R.id.register_codes, StubServer.smsCode(phone));
        type(host, R.id.register_passwords, "new456");
        type(host, R.id.register_newpasswords, "new456");
        host.click(R.id.registers);
        host.waitFor(LoginActivity.class, 10000);
        login(host, phone, "new456");
        host.until(() -> host.current() instanceof MainActivity && App.mUser != null, 10000);
        assertEquals(phone, savedUser().getUserMobile());
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        String phone = "13700090104";
        // newUser returns the phone and always registers with old123, so the saved login matches
        // the server's password.
        savedLogin(newUser(phone), "old123");
        AppHost host = toSettings();
        host.click(R.id.ll_updatepassword);
        host.waitFor(ReviseActivity.class, 5000);
        type(host, R.id.oldpassword, "old123");
        type(host, R.id.newpassword, "new456");
        type(host, R.id.newpasswordagain, "new456");
        host.click(R.id.loginButton);
        host.waitFor(LoginActivity.class, 10000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After a password change only the login screen is left on the stack.
        assertEquals(1, host.stack.size());
        login(host, phone, "old123");
        // The old password must now be refused by the server.
        host.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        login(host, phone, "new456");
        host.until(() -> host.current() instanceof MainActivity && App.mUser != null, 10000);
    }

    @Test
    public void logoutClearsTheUserClosesTheScreensAndTheMeTabAsksForALogin() {
        savedLogin(PHONE, PASSWORD);
        AppHost host = toSettings();
        host.click(R.id.loginButton);
        // Confirms the logout dialog through its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_pos).performClick();
        host.waitFor(LoginActivity.class, 10000);
        host.settle(500);
        assertNull(savedUser().getUserId());
        assertEquals(1, host.stack.size());
        // Going back from login reaches the main screen, where the Me tab must ask for a login
        // again since no user is saved.
        host.back();
        host.waitFor(MainActivity.class, 5000);
        host.click(R.id.tab_mine);
        host.waitFor(LoginActivity.class, 5000);
    }

    @Test
    public void aCallAnsweredWith999ShowsTheToastAndOpensLogin() throws Exception {
        String phone = "13700090105";
        savedLogin(newUser(phone), "old123");
        AppHost host = toProfile();
        // Logging in again directly on the server, as another device would, invalidates the app's
        // session for its next call.
        post("user/login", "account=" + phone + "&loginPwd=" + MD5Util.MD5("old123")); // logged in elsewhere
        host.click(R.id.tv_nickName);
        host.waitFor(InfoChangeActivity.class, 5000);
        type(host, R.id.edit_change, "某某");
        host.click(R.id.navRightText);
        host.waitFor(LoginActivity.class, 10000);
        assertEquals("登录过期，请重新登录！", ShadowToast.getTextOfLatestToast());
        // Session expiry closes every other screen, leaving only login.
        assertEquals(1, host.stack.size());
    }

    @Test
    public void profileEditsAndAvatarAreStoredAndShownAfterARestart() throws Exception {
        String phone = "13700090106";
        savedLogin(newUser(phone), "old123");
        AppHost host = toProfile();
        edit(host, R.id.tv_account, "阿新");
        edit(host, R.id.tv_email, "xin@example.com");
        host.click(R.id.ll_birthday);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) picker.findViewById(R.id.date_picker1)).updateDate(1990, 2, 5);
        picker.findViewById(R.id.queding).performClick();
        host.until(() -> "1990-03-05".equals(savedUser().getBirthday()), 10000);

        host.click(R.id.ll_head);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items)).getChildAt(0).performClick(); // 拍照
        host.settle(200);
        // The camera intent names no app class, so AppHost records it in external instead of
        // opening it.
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, host.external.get(host.external.size() - 1).getAction());
        Activity profile = host.current();
        // Request code 4 with a cancel; the last external intent must still be the camera one,
        // meaning no crop was started.
        result(profile, 4, Activity.RESULT_CANCELED, null); // no picture taken
        host.settle(200);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, host.external.get(host.external.size() - 1).getAction());

        host.click(R.id.ll_head);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items)).getChildAt(2).performClick(); // 从相册选择
        host.settle(200);
        assertEquals(Intent.ACTION_PICK, host.external.get(host.external.size() - 1).getAction());
        // Request code 5 hands back a gallery file URI, which must lead to a crop intent.
        result(profile, 5, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new java.io.File(ctx.getFilesDir(), "me.jpg"))));
        host.settle(200);
        assertEquals("com.android.camera.action.CROP", host.external.get(host.external.size() - 1).getAction());
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        String before = savedUser().getUserIcon();
        // Request code 6 hands back the cropped bitmap under "data"; uploading it must replace the
        // saved icon URL.
        result(profile, 6, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        host.until(() -> !before.equals(savedUser().getUserIcon()), 15000);
        String icon = savedUser().getUserIcon();
        // The icon URL must serve exactly the bytes bitmapToBase64 produced for the photo.
        assertArrayEquals(PersonDatialActivity.bitmapToBase64(photo), new URL(icon).openStream().readAllBytes());

        // Exiting and starting a fresh process checks that the profile edits and icon come back
        // from storage.
        App.getInstance().exit();
        host.settle(300);
        freshProcess();
        AppHost again = toProfile();
        assertEquals(icon, savedUser().getUserIcon());
        String screen = again.screen();
        assertTrue(screen, screen.contains("阿新") && screen.contains("xin@example.com") && screen.contains("1990-03-05"));
    }

    // ---- helpers ----

    private AppHost toLogin() {
        guideSeen();
        AppHost host = startToMain();
        host.click(R.id.tab_mine);
        host.waitFor(LoginActivity.class, 5000);
        return host;
    }

    /**
     * Opens settings from the Me tab, which needs a saved login; without one the tab leads to
     * login and waitFor fails.
     */
    private AppHost toSettings() {
        AppHost host = startToMain();
        host.click(R.id.tab_mine);
        host.click(R.id.system_she);
        host.waitFor(SystemActivity.class, 5000);
        return host;
    }

    private AppHost toProfile() {
        AppHost host = startToMain();
        host.click(R.id.tab_mine);
        host.click(R.id.img_head);
        host.waitFor(PersonDatialActivity.class, 5000);
        return host;
    }

    /** Opens the field's InfoChangeActivity from the profile, saves the value and waits to be back. */
    private void edit(AppHost host, int field, String value) {
        host.click(field);
        host.waitFor(InfoChangeActivity.class, 5000);
        type(host, R.id.edit_change, value);
        host.click(R.id.navRightText);
        host.waitFor(PersonDatialActivity.class, 10000);
    }

    private static void login(AppHost host, String phone, String password) {
        type(host, R.id.phoneInput, phone);
        type(host, R.id.passwordInput, password);
        host.click(R.id.loginButton);
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(AppHost host, int id, String text) {
        ((EditText) host.current().findViewById(id)).setText(text);
    }

    private UserBean savedUser() {
        // The user bean is stored under the key "user"; tests read it to see what the app
        // persisted.
        return (UserBean) Helper_SharedPreferences.getBean(ctx, "user");
    }

    /** What the gallery or the crop screen hands back. */
    private static void result(Activity a, int requestCode, int resultCode, Intent data) {
        // onActivityResult is protected, so it is called by reflection, just as AppHost delivers
        // results.
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "onActivityResult", ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data));
    }

    /** A user with the password old123, registered on the stub server as another phone would. */
    private static String newUser(String phone) throws Exception {
        // Registers through the stub's API with the SMS code it just issued, and fails the test
        // unless the reply's code is 0.
        post("user/sendRegisterSmsCode", "account=" + phone);
        JSONObject r = new JSONObject(post("user/register", "account=" + phone + "&loginPwd=" + MD5Util.MD5("old123") + "&smsCode=" + StubServer.smsCode(phone)));
        assertEquals(r.toString(), 0, r.getInt("code"));
        return phone;
    }

}
