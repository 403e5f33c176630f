/*
 * Robolectric tests of the 检验 and 复检 screens, opened from the rows of order 1 on the photo tab
 * through PhotoJobsTest's helpers. Each test drives the screen against the server that AppRun
 * starts per test. Server answers arrive asynchronously, so each check first waits on the main
 * looper for a button state, a text or a toast. reopenedContent also holds the server's monitor
 * and pauses frames. This fixes the order in which the config answer, a layout pass and the item
 * answer reach the check screen.
 */
package com.drabeto;

import static com.drabeto.PhotoJobsTest.choose;
import static com.drabeto.PhotoJobsTest.open;
import static com.drabeto.PhotoJobsTest.orderOne;
import static com.drabeto.PhotoJobsTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Jobs 9 and 10: checking and rechecking an item. */
public class CheckJobsTest extends AppRun {

    /**
     * Counts the items in a spinner's adapter, or returns 0 while no adapter is set, so waits can
     * poll before the options arrive.
     */
    static int count(CheckActivity check, int spinner) {
        Spinner options = check.findViewById(spinner);
        return options.getAdapter() == null ? 0 : options.getAdapter().getCount();
    }

    @Test
    public void checkCascadesTheOptionsSavesAndCopies() {
        MainActivity main = login("admin", "Admin123");
        CheckActivity check = open(main, 1, "检验", CheckActivity.class);
        Button save = check.findViewById(R.id.BTchaeck_saveDB);
        // Waiting for save to be enabled lets the loads land before the head text and spinners are
        // read.
        waitFor(save::isEnabled);
        assertEquals("单号1 编号2 未检验", text(check, R.id.TVcheckHead));
        assertEquals(2, count(check, R.id.SPcheck_name1));
        // Choosing 钻石 as second name fills SPcheck_20 with one option while SPcheck_01 stays
        // empty.
        select(check.findViewById(R.id.SPcheck_name2), "钻石");
        waitFor(() -> count(check, R.id.SPcheck_20) == 1);
        assertEquals(0, count(check, R.id.SPcheck_01));
        // Switching 名称 to 黄金 refills 含量 with two options, one of them Au750.
        select(check.findViewById(R.id.SPcheck_name1), "黄金");
        waitFor(() -> count(check, R.id.SPcheck_hanliang) == 2);
        select(check.findViewById(R.id.SPcheck_hanliang), "Au750");
        type(check, R.id.ETcheck_00, "2.42");
        click(check, R.id.BTchaeck_saveDB);
        waitFor(() -> "检验操作成功".equals(toast()));
        // The batch action is what later gives item 3 the same 第二命名 shown after BTrecheck_next.
        click(check, R.id.BTcheck_saven);
        waitFor(() -> "批量操作成功".equals(toast()));

        RecheckActivity recheck = open(main, 1, "复检", RecheckActivity.class);
        // The full-width spaces (U+3000) are part of the labels the recheck screen shows.
        waitFor(() -> text(recheck, R.id.TVrecheck_name1).equals("黄金\u3000\u3000含量:Au750"));
        assertEquals("第二命名:钻石", text(recheck, R.id.TVrecheck_name2));
        assertEquals("\u3000\u3000折射率:2.42", text(recheck, R.id.TVrecheck_00));
        assertEquals("\u3000\u3000\u3000形状:圆形", text(recheck, R.id.TVrecheck_20));
        click(recheck, R.id.BTrecheck_next);
        waitFor(() -> text(recheck, R.id.TVrecheckHead).equals("单号:1 编号:3 未复检"));
        assertEquals("第二命名:钻石", text(recheck, R.id.TVrecheck_name2));

        // Row 0 is item 1, which is already rechecked, so saving a check there is refused with the
        // combined message.
        CheckActivity done = open(main, 0, "检验", CheckActivity.class);
        waitFor(() -> done.findViewById(R.id.BTchaeck_saveDB).isEnabled());
        click(done, R.id.BTchaeck_saveDB);
        waitFor(() -> "该编号已经完成，不可编辑.该编号已复检".equals(toast()));
    }

    /**
     * Opens 检验 on the second item of order 1 and gives 含量 once all has settled. The stand-in holds the item's
     * answer until the config's answer has been handled. With layoutFirst the layout that the config's answer asks
     * for runs at once; else it waits, as for a device's next frame, until the item's answer is queued behind it.
     */
    Object reopenedContent(MainActivity main, boolean layoutFirst) {
        // Only the menu entry is chosen here; the activity is built below, while the server is
        // blocked.
        choose(main, orderOne(main), 1, "检验");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The paused-looper shadows let the test ask whether the main queue is idle and how many
        // messages wait in it.
        ShadowPausedMessageQueue queue = (ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue());
        CheckActivity check;
        synchronized (server) { // the stand-in answers nothing while this is held
            check = started(main, CheckActivity.class).get();
        }
        // Once the lock is released, this waits without running the looper until something, the
        // config's answer, is posted to the main queue.
        until(() -> !looper.isIdle());
        ShadowChoreographer.setPaused(!layoutFirst); // paused, frames wait for waitFor to move the clock on
        int queued;
        synchronized (server) {
            // Handling the config's answer while the lock is held keeps the item's answer back
            // until queued has been recorded. Growth beyond queued therefore means the item's
            // answer.
            looper.idle();
            queued = queue.internalGetSize();
        }
        // The looper runs again only after the item's answer is queued, so the order set up above
        // holds.
        until(() -> queue.internalGetSize() > queued);
        waitFor(() -> check.findViewById(R.id.BTchaeck_saveDB).isEnabled());
        // An extra second of looper time lets any late listener call that could change 含量 happen
        // before 含量 is read.
        settle();
        // Unpausing restores the default for the rest of the test.
        ShadowChoreographer.setPaused(false);
        // getSelectedItem returns the adapter's entry, or null if 含量 has no selection.
        return ((Spinner) check.findViewById(R.id.SPcheck_hanliang)).getSelectedItem();
    }

    /** Checks the second item of order 1 with 名称 name and 含量 content, and saves it. */
    static void saveCheck(MainActivity main, String name, String content) {
        CheckActivity check = open(main, 1, "检验", CheckActivity.class);
        waitFor(() -> check.findViewById(R.id.BTchaeck_saveDB).isEnabled());
        select(check.findViewById(R.id.SPcheck_name1), name);
        Spinner contents = check.findViewById(R.id.SPcheck_hanliang);
        // 含量's options arrive asynchronously after 名称 changes, so the selection is retried until
        // the wanted option exists and stays selected.
        waitFor(() -> {
            select(contents, content);
            return content.equals(contents.getSelectedItem());
        });
        clickForToast(check, R.id.BTchaeck_saveDB, "检验操作成功");
    }

    @Test
    public void reopeningACheckedItemShowsItsStoredContent() {
        MainActivity main = login("admin", "Admin123");
        // 铂金 is the second 名称: with its answer queued before the layout, 名称's listener hears of 铂金 twice
        saveCheck(main, "铂金", "Pt900");
        // The stored 含量 must come back, not whatever option the refill would select first.
        assertEquals("Pt900", reopenedContent(main, false));
        // 黄金 is the first 名称: a layout before its answer fills 含量 for 黄金, and the answer changes no 名称
        saveCheck(main, "黄金", "Au750");
        // The layout-first order must keep the stored Au750 too.
        assertEquals("Au750", reopenedContent(main, true));
    }

    @Test
    public void checkKeptForAnUncheckedNextItemCanBeSavedThere() throws IOException {
        CheckActivity check = open(login("admin", "Admin123"), 1, "检验", CheckActivity.class);
        Button save = check.findViewById(R.id.BTchaeck_saveDB);
        waitFor(save::isEnabled);
        ((Switch) check.findViewById(R.id.Swpcheck_null_set)).setChecked(true);
        ((Switch) check.findViewById(R.id.SWcheck_autonext)).setChecked(true);
        select(check.findViewById(R.id.SPcheck_name2), "钻石");
        // With auto-next on, saving moves the screen on to item 3, which is unchecked.
        click(check, R.id.BTchaeck_saveDB);
        waitFor(() -> text(check, R.id.TVcheckHead).equals("单号:1 编号:3 未检验"));
        assertTrue(save.isEnabled());
        // The second name chosen for item 2 is still selected on item 3.
        assertEquals("钻石", ((Spinner) check.findViewById(R.id.SPcheck_name2)).getSelectedItem());
        click(check, R.id.BTchaeck_saveDB);
        // This time the success shows at the end of the head text.
        waitFor(() -> text(check, R.id.TVcheckHead).endsWith("检验操作成功"));

        // From here the store server on port 8082 answers every request with 500.
        failStore();
        clickForToast(check, R.id.BTchaeck_saveDB, "出现错误:");
        ShadowToast.reset();
        // A fresh check screen built from the same intent must also report the failure while it
        // loads.
        Robolectric.buildActivity(CheckActivity.class, check.getIntent()).setup();
        waitForToast("出现错误:");
    }

    @Test
    public void recheckMarksTheItemOnce() throws IOException {
        MainActivity main = login("admin", "Admin123");
        RecheckActivity done = open(main, 0, "复检", RecheckActivity.class);
        // Item 1 is already rechecked, so its save button stays disabled. Its weight shows with
        // two decimals here, while the photo tab shows 50.2g.
        waitFor(() -> text(done, R.id.TVrecheckHead).equals("单号:1 编号:1 已复检"));
        assertFalse(done.findViewById(R.id.BTrechaeck_saveDB).isEnabled());
        assertEquals("50.20g", text(done, R.id.TVrecheck_weight));

        RecheckActivity recheck = open(main, 1, "复检", RecheckActivity.class);
        Button save = recheck.findViewById(R.id.BTrechaeck_saveDB);
        waitFor(save::isEnabled);
        click(recheck, R.id.BTrechaeck_saveDB);
        waitFor(() -> "复检操作成功".equals(toast()));
        // A second save of the same item is refused, so an item is rechecked only once.
        click(recheck, R.id.BTrechaeck_saveDB);
        waitFor(() -> "该编号已经完成，不可编辑.该编号已复检".equals(toast()));

        failStore();
        // With the store failing, moving to the next item shows the error toast.
        clickForToast(recheck, R.id.BTrecheck_next, "出现错误:");
    }
}
