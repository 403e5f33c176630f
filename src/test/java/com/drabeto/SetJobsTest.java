/*
 * Drives the settings tab of the main screen under Robolectric: each test opens the tab as admin
 * through setTab, acts on one row, then checks the toast, the started activity or the dialog that
 * follows. Answers that come from the network are polled with waitFor. Checks the screen makes
 * before sending anything are asserted right after the click. confirm presses the positive button
 * of the last dialog shown, so it must come after the click that raises that dialog. storeListens
 * probes the store port over a raw socket, so the restart and close tests see the port's real
 * state and not only a toast.
 */
package com.drabeto;

import static com.drabeto.PhotoJobsTest.open;
import static com.drabeto.PhotoJobsTest.pickFromGallery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Switch;
import android.webkit.WebView;

import com.drabeto.utils.CONSTS;
import com.drabeto.utils.ShareTools;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

/** Jobs 17-23: the settings tab. */
public class SetJobsTest extends AppRun {

    /**
     * Every test in this class starts here, as admin on the settings tab.
     */
    static MainActivity setTab() {
        return adminTab(R.id.rb_main_set, R.id.TVfragment_set_head);
    }

    static boolean storeListens() {
        try (Socket socket = new Socket("127.0.0.1", 8082)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static void confirm() {
        // Takes whichever dialog was shown most recently, so a call made before the dialog
        // appears, or after a newer one, presses the wrong button or fails on null.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void passwordIsChangedOnTheServer() {
        MainActivity main = setTab();
        // The head names the store id, the login name and the local mode that the admin login
        // used.
        assertEquals("店铺ID:21 登录:admin 本地模式", text(main, R.id.TVfragment_set_head));
        click(main, R.id.LL_set_passwd);
        ChpasswdActivity change = started(main, ChpasswdActivity.class).get();
        // Each row is the old password, the new one, the repeat and the expected toast: a
        // two-letter new password breaks the 3 to 19 length rule, and a repeat that differs by one
        // digit is refused. Both toasts are asserted right after the click, with no wait.
        String[][] refused = {{"Admin123", "ab", "ab", "新密码长度需要在3~19位"},
                {"Admin123", "Admin456", "Admin457", "新密码的两次输入不一致"}};
        for (String[] form : refused) {
            type(change, R.id.ETpasswd_old, form[0]);
            type(change, R.id.ETpasswd_new, form[1]);
            type(change, R.id.ETpasswd_renew, form[2]);
            click(change, R.id.BTpasswd_ok);
            assertEquals(form[3], toast());
        }
        // The new field is not retyped and keeps Admin456 from the last refused row, so new and
        // repeat match and only the server can refuse the wrong old password Admin999.
        type(change, R.id.ETpasswd_old, "Admin999");
        type(change, R.id.ETpasswd_renew, "Admin456");
        click(change, R.id.BTpasswd_ok);
        waitFor(() -> "出现错误:旧密码错误".equals(toast()));
        // Only the old password is corrected; new and repeat are still Admin456, so this attempt
        // succeeds and the screen finishes.
        type(change, R.id.ETpasswd_old, "Admin123");
        click(change, R.id.BTpasswd_ok);
        waitFor(change::isFinishing);
        assertEquals("密码更改成功", toast());

        // Logging in with the new password shows the change reached the server and not just the
        // form.
        assertTrue(login("admin", "Admin456").findViewById(R.id.LV_photo) != null);

        // With the store's ports stopped the request cannot connect, so only the generic error
        // prefix is checked, and the form must stay open for a retry.
        server.stopStore();
        click(main, R.id.LL_set_passwd);
        ChpasswdActivity offline = started(main, ChpasswdActivity.class).get();
        type(offline, R.id.ETpasswd_old, "Admin456");
        type(offline, R.id.ETpasswd_new, "Admin789");
        type(offline, R.id.ETpasswd_renew, "Admin789");
        clickForToast(offline, R.id.BTpasswd_ok, "出现错误:");
        assertFalse(offline.isFinishing());
    }

    @Test
    public void updateCheckOffersAnotherVersion() {
        MainActivity main = setTab();
        click(main, R.id.LL_set_ckupdate);
        // With the server's version unchanged, the first check reports that the app is already the
        // latest.
        waitFor(() -> "已经是最新的版本了".equals(toast()));
        // Raising the server's version to 1.1 makes the next check find a new version and raise
        // the confirm dialog.
        server.data.versionName = "1.1";
        click(main, R.id.LL_set_ckupdate);
        waitFor(() -> "找到新的版本".equals(toast()));
        confirm();
        // Confirming starts a VIEW intent on the download URL; it is polled because the start can
        // come after the click.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(CONSTS.apkDownFileURL, download.getDataString());

        // A check is left in flight while the activity is recreated; the test has no assertion
        // after settle, so it passes only if the late answer throws nothing.
        click(main, R.id.LL_set_ckupdate);
        main.recreate(); // the screen turns before the answer comes, so the tab that asked is gone
        settle();
    }

    @Test
    public void clearingRemovesTheCachedPictures() throws IOException {
        MainActivity main = setTab();
        File pictures = main.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdirs makes sure the pictures folder exists before the files are created in it; each
        // createNewFile is asserted true so every file is new.
        pictures.mkdirs();
        // Two names carry the zsxIMG prefix, one .jpg and one .png, and one does not. The toast
        // must count 2 and only keep.jpg may remain, whatever the extension.
        for (String name : new String[]{"zsxIMG20261201_100000.jpg", "zsxIMG20261201_100001.png", "keep.jpg"}) {
            assertTrue(new File(pictures, name).createNewFile());
        }
        click(main, R.id.LL_set_clearimg);
        assertEquals("清理完毕,清理文件2个", toast());
        assertEquals(1, pictures.listFiles().length);
    }

    @Test
    public void helpAndPolicyOpenInTheWebView() {
        MainActivity main = setTab();
        click(main, R.id.LL_set_help);
        WebhelpActivity help = started(main, WebhelpActivity.class).get();
        // The help row loads CONSTS.apkHelp into the WebView, which the shadow reports as the last
        // loaded URL.
        assertEquals(CONSTS.apkHelp, shadowOf((WebView) help.findViewById(R.id.WVhelp)).getLastLoadedUrl());
        click(help, R.id.IVwebhelpReturn);
        assertTrue(help.isFinishing());
        click(main, R.id.LL_set_policy);
        // The policy row is checked only through the url extra of the started activity, not
        // through a WebView load.
        assertEquals("http://help.example:8080/jv2apkhelp/policy.html", started(main, WebhelpActivity.class).getIntent().getStringExtra("url"));

        // The login screen's help button starts the same help activity with CONSTS.apkHelp.
        LoginActivity login = loginScreen(startMain());
        click(login, R.id.BTlogin_help);
        assertEquals(CONSTS.apkHelp, started(login, WebhelpActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void autoRotateSettingIsReadByThePhotoScreen() throws IOException {
        MainActivity main = setTab();
        click(main, R.id.LL_set_set);
        SetprojectActivity settings = started(main, SetprojectActivity.class).get();
        Switch rotate = settings.findViewById(R.id.SWset_autorotate);
        // Auto-rotate shows on before anything has been saved.
        assertTrue(rotate.isChecked());
        rotate.setChecked(false);
        // After the return click the stored value is read straight from the shared config with a
        // default of true, so false can only come from a saved value.
        click(settings, R.id.IVsetnormalkReturn);
        assertFalse(ShareTools.getConfVal(settings, "autorotate", true));

        // A fresh login opens the photo screen, whose own switch must show the stored false.
        PhotoActivity photo = open(login("admin", "Admin123"), 1, "拍照称重", PhotoActivity.class);
        assertFalse(((Switch) photo.findViewById(R.id.SWphoto_autorotate)).isChecked());
        pickFromGallery(photo, 600, 900);
        assertEquals(600, photo.soursebitmap.getWidth());
        assertEquals(400, photo.soursebitmap.getHeight());
    }

    @Test
    public void storeServerProgramIsClosedAndRestarted() {
        MainActivity main = setTab();
        // Restart: the success toast comes first, and the store accepts connections again only
        // later, so the test waits for the toast and then for the probe to connect.
        click(main, R.id.BT_set_restaserverpro);
        confirm();
        waitFor(() -> "请求成功".equals(toast()));
        waitFor(SetJobsTest::storeListens);

        // Close stops the store without restarting it, so the wait needs both the success toast
        // and a probe that fails.
        click(main, R.id.BT_set_closeserverpro);
        confirm();
        waitFor(() -> "请求成功".equals(toast()) && !storeListens());
    }

    @Test
    public void exitClosesTheMainScreen() {
        MainActivity main = setTab();
        // Exit finishes the main activity during the click, so no wait is used.
        click(main, R.id.LL_set_exit);
        assertTrue(main.isFinishing());
    }
}
