/*
 * Runs the settings screen end to end on Robolectric. Most tests begin with toSettings, which
 * replays a saved login, opens the me tab and then the settings screen, taps one row and checks
 * what follows: the text shown, the latest toast, a dialog, an outgoing intent, or the static
 * share fields on OnekeyShare. StubServer's "appVersionCode" attribute sets whether the server
 * reports a newer version, and the @After method puts it back to "1" so no test leaks its value
 * into the next. Update dialogs are read through ShadowDialog; updateDialog counts only one that
 * is still showing.
 */
package com.obtenix.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.obtenix.zyj.activity.AboutActivity;
import com.obtenix.zyj.activity.FeedbackActivity;
import com.obtenix.zyj.activity.SystemActivity;
import com.obtenix.zyj.application.App;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issue 18: the settings screen's jobs, from the app's start through the me tab. */
public class SettingsTest extends AppTestBase {

    /**
     * On a device a receiver registered by an activity gets that activity as its context; here it
     * gets the app's context, so that context takes the activities' theme (the update dialog needs it).
     */
    @Before
    public void activityTheme() {
        ctx.setTheme(R.style.AppTheme);
    }

    @After
    public void sameVersion() {
        // "1" is the version the server reports as equal to the app's own, which
        // olderOrEqualServerVersionShowsNoDialog shows by expecting the up-to-date toast.
        // Restoring it means the next test's start sees no newer version unless that test asks for
        // one.
        StubServer.setAttribute("appVersionCode", "1");
    }

    private AppHost toSettings() {
        // The login is saved before the start so the start logs in with it. The settings row is
        // reached through the me tab, and the wait allows up to 5000 ms for SystemActivity to
        // become current.
        savedLogin(PHONE, PASSWORD);
        AppHost host = startToMain();
        host.click(R.id.tab_mine);
        host.click(R.id.system_she);
        host.waitFor(SystemActivity.class, 5000);
        return host;
    }

    private static String text(AppHost host, int id) {
        // Reads from the activity that is current at call time. The view must be a TextView, or
        // the cast throws.
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    private static AlertDialog updateDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null both when no dialog exists and when the latest one has been dismissed, so
        // callers can poll for a dialog that is actually on screen.
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsTheNewSize() throws Exception {
        // 3 * 1024 = 3072 bytes are written before the screen opens, so its first size reading is
        // "3.0KB". After the tap, the file is gone, the size reads "0.0B" and the completion toast
        // is shown.
        File junk = new File(ctx.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[3 * 1024]);
        }
        AppHost host = toSettings();
        assertEquals("3.0KB", text(host, R.id.tv_conection_phone));
        host.click(R.id.tv_conection_phone);
        assertFalse(junk.exists());
        assertEquals("0.0B", text(host, R.id.tv_conection_phone));
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedForInstalling() {
        AppHost host = toSettings();
        // The version is raised only after the settings screen is open, so the app start saw an
        // equal version and only the tap on the version row finds a newer one.
        StubServer.setAttribute("appVersionCode", "2");
        host.click(R.id.ll_banben);
        // The check goes through the stub server, so the test polls for up to 10000 ms instead of
        // asserting at once.
        host.until(() -> updateDialog() != null, 10000);
        AlertDialog dialog = updateDialog();
        assertEquals("1. 优化行情页面\n2. 修复已知问题",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button starts the download. The install intent is recorded in host.external
        // instead of leaving the app, so the test waits for that list to fill.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.until(() -> !host.external.isEmpty(), 10000);
        Intent install = host.external.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The path in the intent's data is a local file, and its length must match the 22 bytes
        // the download wrote.
        assertEquals(22, new File(install.getData().getPath()).length());
    }

    @Test
    public void mainScreenOffersTheNewerVersionToAGuest() {
        StubServer.setAttribute("appVersionCode", "2");
        // With the guide marked as seen and no saved login, the start goes straight to the main
        // screen as a guest. The newer version set above must then produce the dialog with no tap.
        guideSeen();
        AppHost host = startToMain();
        host.until(() -> updateDialog() != null, 10000);
        // The version check also stores the download address in the app's shared preferences, and
        // sharing reuses it.
        assertTrue(App.getSp().getString("config_androidDownload", "").endsWith("/zyj-api/download/app.apk"));
    }

    @Test
    public void olderOrEqualServerVersionShowsNoDialog() {
        // "0" during the start keeps the start's own check from showing a dialog. "1" is then set
        // before the tap so the manual check compares equal versions.
        StubServer.setAttribute("appVersionCode", "0");
        AppHost host = toSettings();
        StubServer.setAttribute("appVersionCode", "1");
        host.click(R.id.ll_banben);
        // The stored config_appVersionCode becomes "1" once the manual check has answered. The
        // extra 1000 ms gives a late dialog time to appear before the test asserts that none is
        // showing.
        host.until(() -> "1".equals(App.getSp().getString("config_appVersionCode", "")), 10000);
        host.settle(1000);
        assertNull(updateDialog());
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackTextIsSentAndABlankOneRefused() {
        AppHost host = toSettings();
        host.click(R.id.ll_fankui);
        host.waitFor(FeedbackActivity.class, 5000);
        ((EditText) host.current().findViewById(R.id.messText_edit)).setText("  ");
        host.click(R.id.meaButton);
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof FeedbackActivity);
        ((EditText) host.current().findViewById(R.id.messText_edit)).setText("行情页希望加上夜间模式");
        host.click(R.id.meaButton);
        // An accepted send closes the feedback screen and returns to SystemActivity, which is why
        // the test waits for it.
        host.waitFor(SystemActivity.class, 10000);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        host.click(R.id.ll_fankui);
        host.waitFor(FeedbackActivity.class, 5000);
        ((EditText) host.current().findViewById(R.id.messText_edit)).setText("希望加上分时图");
        // The third message checks that an answer arriving after the user has left does not move
        // the app.
        sendAndLeaveBeforeTheAnswer(host, R.id.meaButton);
    }

    @Test
    public void feedbackWithAnEmailIsSentFromTheSecondPage() {
        AppHost host = toSettings();
        host.click(R.id.ll_fankui);
        host.waitFor(FeedbackActivity.class, 5000);
        host.click(R.id.feedback_tab_email);
        ((EditText) host.current().findViewById(R.id.emails)).setText("ming@example.com");
        host.click(R.id.email_Button);
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) host.current().findViewById(R.id.emaid_edit)).setText("自选股能否分组");
        host.click(R.id.email_Button);
        host.waitFor(SystemActivity.class, 10000);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        host.click(R.id.ll_fankui);
        host.waitFor(FeedbackActivity.class, 5000);
        host.click(R.id.feedback_tab_email);
        ((EditText) host.current().findViewById(R.id.emails)).setText("ming@example.com");
        ((EditText) host.current().findViewById(R.id.emaid_edit)).setText("自选股能否置顶");
        sendAndLeaveBeforeTheAnswer(host, R.id.email_Button);
    }

    /** Taps send and leaves the feedback screen before the server answers; the late answer leaves the app as it is. */
    private static void sendAndLeaveBeforeTheAnswer(AppHost host, int send) {
        // StubServer.holdingAnswers keeps the server's reply back while the lambda runs, so the
        // click, the back press and the return to SystemActivity all happen before the answer.
        StubServer.holdingAnswers(() -> {
            host.click(send);
            host.back();
            host.waitFor(SystemActivity.class, 5000);
        });
        // The 1500 ms settle lets the held answer arrive after the lambda. The screen must still
        // be SystemActivity afterwards.
        host.settle(1500);
        assertTrue(host.current() instanceof SystemActivity);
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        AppHost host = toSettings();
        host.click(R.id.ll_account);
        host.waitFor(AboutActivity.class, 5000);
        assertEquals("股票资讯", text(host, R.id.about_name));
        // The version label is the installed version name with its prefix, as the about screen
        // shows it.
        assertEquals("版本 1.0.1", text(host, R.id.about_version));
    }

    @Test
    public void shareOffersTheAppLink() {
        // The static field is cleared first so the wait below sees this test's share, not one left
        // over from an earlier test.
        OnekeyShare.lastUrl = null;
        AppHost host = toSettings();
        host.click(R.id.tv_share);
        host.until(() -> OnekeyShare.lastUrl != null, 10000);
        assertEquals("推荐一款好用的股票资讯软件", OnekeyShare.lastTitle);
        assertTrue(OnekeyShare.lastUrl.endsWith("/zyj-api/download/app.apk"));
        // The image address carries a size suffix appended to the logo path.
        assertEquals("http://cdn.example/logo.png-100X100px", OnekeyShare.lastImageUrl);
    }
}
