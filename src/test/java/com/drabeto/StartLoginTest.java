/*
 * Covers the app's start and the login screen under Robolectric: what the start shows from saved
 * config, the version check, the lookup of a store's address from its two-digit id, and login in
 * direct and tunnel mode. Saved values pass through ShareTools config keys (username, serverIP,
 * storeid, tunnelPort, communmodel), so these tests fix both what the login screen reads when it
 * opens and what a successful login writes back. Network answers are awaited with waitFor; checks
 * the screen makes before sending are asserted right after the click.
 */
package com.drabeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.Switch;
import android.view.View;

import com.drabeto.utils.CONSTS;
import com.drabeto.utils.ShareTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Jobs 1-3: the start, the store's address and the login. */
public class StartLoginTest extends AppRun {

    @Test
    public void startShowsTheSavedLogin() {
        // Config is seeded before startMain so that the login screen reads these values when it is
        // created.
        ShareTools.setConfVal(RuntimeEnvironment.getApplication(), "username", "clerk");
        ShareTools.setConfVal(RuntimeEnvironment.getApplication(), "serverIP", "127.0.0.1");
        ShareTools.setConfVal(RuntimeEnvironment.getApplication(), "storeid", 21);
        ShareTools.setConfVal(RuntimeEnvironment.getApplication(), "tunnelPort", 17521);
        // communmodel true is tunnel mode, which the screen shows as the tunnel switch on and the
        // local IP row gone.
        ShareTools.setConfVal(RuntimeEnvironment.getApplication(), "communmodel", true);
        MainActivity main = startMain();
        // The main screen starts the login for a result and passes the app's version, 1.0, as an
        // extra.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals("1.0", intent.getStringExtra("Version"));

        LoginActivity login = loginScreen(main);
        assertEquals("clerk", text(login, R.id.username));
        // The int values saved for store id and tunnel port come back as text in the edit fields.
        assertEquals("21", text(login, R.id.ETstoreid));
        assertEquals("127.0.0.1", text(login, R.id.ETserverip));
        assertEquals("17521", text(login, R.id.ETtunelport));
        assertTrue(((Switch) login.findViewById(R.id.SWlogin_tunnel)).isChecked());
        assertEquals(View.GONE, login.findViewById(R.id.LL_login_localIP).getVisibility());
    }

    @Test
    public void startOffersTheDownloadOnlyForAnotherVersion() {
        // With the server's version unchanged, settle lets the start's version check finish and no
        // dialog may have appeared.
        loginScreen(startMain());
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Raising the server's version makes the start offer the download; pressing the positive
        // button opens the download URL.
        server.data.versionName = "1.1";
        LoginActivity login = loginScreen(startMain());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent download = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(CONSTS.apkDownFileURL, download.getDataString());
        assertEquals("http://127.0.0.1:18080/jv2apkupdate/zsxjv2.apk", CONSTS.apkDownFileURL);
    }

    @Test
    public void storeIdGivesTheServerAddressAndTunnelPort() throws IOException {
        LoginActivity login = loginScreen(startMain());
        // A one-digit id breaks the two-digit rule and is refused with no wait.
        type(login, R.id.ETstoreid, "5");
        login.findViewById(R.id.BT_getip).performClick();
        assertEquals("店铺ID不正确,必须是两位数字", ShadowToast.getTextOfLatestToast());

        // A well-formed id that no store has: the server's refusal is shown after the error
        // prefix.
        type(login, R.id.ETstoreid, "55");
        login.findViewById(R.id.BT_getip).performClick();
        waitFor(() -> "出现错误:店铺不存在".equals(ShadowToast.getTextOfLatestToast()));

        // A known id fills in the server IP and tunnel port from the answer; the IP is awaited
        // first because both come from the same answer.
        type(login, R.id.ETstoreid, "21");
        login.findViewById(R.id.BT_getip).performClick();
        waitFor(() -> text(login, R.id.ETserverip).equals("127.0.0.1"));
        assertEquals("17521", text(login, R.id.ETtunelport));

        // With the server stopped and answerAll(18080, 500) on that port, a failed lookup must
        // leave the cleared tunnel field empty.
        server.stop();
        answerAll(18080, 500);
        type(login, R.id.ETtunelport, "");
        login.findViewById(R.id.BT_getip).performClick();
        settle();
        assertEquals("", text(login, R.id.ETtunelport));
    }

    @Test
    public void directLoginOpensTheTabsByPermissionAndSavesTheSettings() {
        // Direct login as admin shows the find tab and saves the name, the server IP, store id 21
        // and communmodel false.
        MainActivity main = login("admin", "Admin123");
        assertEquals(View.VISIBLE, main.findViewById(R.id.rb_main_find).getVisibility());
        assertEquals("admin", ShareTools.getConfVal(main, "username", ""));
        assertEquals("127.0.0.1", ShareTools.getConfVal(main, "serverIP", ""));
        assertEquals(21, ShareTools.getConfVal(main, "storeid", 0));
        assertEquals(false, ShareTools.getConfVal(main, "communmodel", true));

        // The clerk login hides the find tab, so which tabs show depends on the user who logs in.
        main = login("clerk", "clerk1");
        assertEquals(View.GONE, main.findViewById(R.id.rb_main_find).getVisibility());
    }

    @Test
    public void tunnelLoginNeedsAComplexPassword() {
        MainActivity main = startMain();
        LoginActivity login = loginScreen(main);
        type(login, R.id.ETstoreid, "21");
        ((Switch) login.findViewById(R.id.SWlogin_tunnel)).setChecked(true);
        type(login, R.id.ETtunelport, "17521");
        type(login, R.id.username, "clerk");
        type(login, R.id.password, "clerk1");
        login.findViewById(R.id.BTlogin).performClick();
        // In tunnel mode clerk1 is refused with a message about a complex password, asserted right
        // after the click.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("复杂密码"));

        // Admin123 passes that rule; this login saves tunnel port 17521 and communmodel true.
        sendLogin(main, login, "admin", "Admin123");
        assertEquals(17521, ShareTools.getConfVal(main, "tunnelPort", 0));
        assertEquals(true, ShareTools.getConfVal(main, "communmodel", false));
    }

    @Test
    public void wrongPasswordIsRefused() throws IOException {
        LoginActivity login = loginScreen(startMain());
        type(login, R.id.ETstoreid, "21");
        type(login, R.id.ETserverip, "127.0.0.1");
        type(login, R.id.username, "admin");
        // Lower-case admin123 differs from Admin123, so the server refuses it as a wrong user name
        // or password.
        type(login, R.id.password, "admin123");
        Button send = login.findViewById(R.id.BTlogin);
        send.performClick();
        // The button is disabled while the request is in flight and enabled again when the answer
        // comes; that re-enabling is what the wait keys on.
        assertEquals(false, send.isEnabled());
        waitFor(send::isEnabled);
        assertEquals("出现错误:用户名或密码错误", ShadowToast.getTextOfLatestToast());

        // After failStore the request ends in the error toast, and the button must be usable again
        // so the user can retry.
        failStore();
        clickForToast(login, R.id.BTlogin, "出现错误:");
        assertTrue(send.isEnabled());
    }
}
