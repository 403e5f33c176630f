/*
 * Drives the take tab, where a new order number is requested; then the sample screen, which adds
 * samples under numbered codes and saves the order; then the receipt screen, which shows the order
 * and shares its picture. newOrder fills the customer form with fixed values and returns the
 * sample screen it starts, and the receipt test checks those exact values. addSample reads the
 * start code the screen proposes, submits one sample and waits until the list grows by one. Codes
 * depend on what the store already holds, so expected codes are computed from the start that
 * addSample returns.
 */
package com.drabeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/** Jobs 11-13: a new order, its samples and the receipt. */
public class TakeJobsTest extends AppRun {

    /**
     * The seven flag check boxes of the take tab; select-all and reset are checked against each of
     * them.
     */
    static final int[] FLAGS = {R.id.CkCktake_01, R.id.CkCktake_02, R.id.CkCktake_03, R.id.CkCktake_04,
            R.id.CkCktake_05, R.id.CkCktake_06, R.id.CkCktake_07};

    static boolean checked(MainActivity main, int id) {
        return ((CheckBox) main.findViewById(id)).isChecked();
    }

    static MainActivity takeTab() {
        return adminTab(R.id.rb_main_take, R.id.TVtake_h1);
    }

    /** Asks for a new order on the take tab and returns the sample screen it opens. */
    static TakeneworderActivity newOrder(MainActivity main) {
        type(main, R.id.ETtakecustome, "王五");
        type(main, R.id.ETtakecustometel, "13700000000");
        // The fast box and flags 01 and 06 are what the receipt test later expects as its three
        // option lines.
        click(main, R.id.Cktake_fast);
        click(main, R.id.CkCktake_01);
        click(main, R.id.CkCktake_06);
        type(main, R.id.ETtakememo, "急用");
        click(main, R.id.BTtake_new);
        // The order number comes back over the network, so the start of the sample screen is
        // polled.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return started(main, TakeneworderActivity.class).get();
    }

    static int samples(TakeneworderActivity take) {
        return ((ListView) take.findViewById(R.id.LVtakeneworder)).getAdapter().getCount();
    }

    /** Adds a sample with the start code the screen offers; returns that start code. */
    static int addSample(TakeneworderActivity take, String name, String count) {
        // The proposed start code is filled in only after the screen hears from the server;
        // parsing earlier would throw on an empty string.
        waitFor(() -> !text(take, R.id.ETtakeneworder_start).isEmpty());
        int start = Integer.parseInt(text(take, R.id.ETtakeneworder_start));
        // The count is taken before the click so that the wait can tell when the new row has
        // arrived.
        int before = samples(take);
        type(take, R.id.ETtakeneworder_name, name);
        type(take, R.id.ETtakeneworder_count, count);
        // Every sample weighs 5.5, which the receipt shows as 5.5g.
        type(take, R.id.ETtakeneworder_weight, "5.5");
        click(take, R.id.BTtakeneworder_add);
        waitFor(() -> samples(take) == before + 1);
        return start;
    }

    @Test
    public void newOrderGetsANumber() throws IOException {
        MainActivity main = takeTab();
        assertEquals("店铺:21 登录:admin", text(main, R.id.TVtake_h1));
        // With no customer name the request is refused on the screen.
        click(main, R.id.BTtake_new);
        assertEquals("请输入客户名", toast());

        // Select-all ticks all seven flags and switches its label to deselect-all; reset clears
        // them and restores the label.
        click(main, R.id.BTtake_selectall);
        for (int flag : FLAGS) assertTrue(checked(main, flag));
        assertEquals("全不选", text(main, R.id.BTtake_selectall));
        click(main, R.id.BTtake_reset);
        for (int flag : FLAGS) assertEquals(false, checked(main, flag));
        assertEquals("全选", text(main, R.id.BTtake_selectall));

        TakeneworderActivity take = newOrder(main);
        // The number comes from the intent that started the sample screen, and both heads must
        // show that same number.
        int orderid = take.getIntent().getIntExtra("orderid", 0);
        assertEquals("刚才申请单号为:" + orderid, text(main, R.id.TVtake_head));
        assertEquals("请求单号成功:" + orderid + " 需完善内容并保存", text(take, R.id.TVtakenewhead));

        failStore();
        clickForToast(main, R.id.BTtake_new, "出现错误:");
        // The next request is followed at once by recreate; settle runs whatever arrives later,
        // and the test passes only if nothing throws.
        click(main, R.id.BTtake_new);
        main.recreate(); // the screen turns before the answer comes, so the tab that asked is gone
        settle();
    }

    @Test
    public void samplesAreAddedDeletedAndTheOrderSaved() {
        TakeneworderActivity take = newOrder(takeTab());
        // Saving with no samples is refused on the screen.
        click(take, R.id.BTtakeneworder_save);
        assertEquals("样本列表为空，请添加样本", toast());

        int start = addSample(take, "金戒指", "2");
        // A count of 2 takes two codes, so a start of 5 shows 编号5-6 数量2.
        assertEquals("编号" + start + "-" + (start + 1) + " 数量2", text(take, R.id.TVitemorderls_code));
        // The next proposed start moves past both codes to start+2.
        waitFor(() -> text(take, R.id.ETtakeneworder_start).equals("" + (start + 2)));
        type(take, R.id.ETtakeneworder_count, "3");
        // Typing count 3 recomputes the end field as start+2+3-1 = start+4 before anything is
        // sent.
        assertEquals("" + (start + 4), text(take, R.id.TVtakeneworder_end));
        // The second sample takes codes start+2 to start+4.
        addSample(take, "银手镯", "3");

        ListView list = take.findViewById(R.id.LVtakeneworder);
        waitFor(() -> list.getChildCount() == 2);
        // Deletes the first row through its context menu; afterwards one sample is left.
        list.showContextMenuForChild(list.getChildAt(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> "样本删除成功".equals(toast()) && samples(take) == 1);

        String next = text(take, R.id.ETtakeneworder_start);
        // The add is refused, so the sample left must be the one holding codes start+2 to start+4.
        // A 3-code sample starting at start+3, with name and count still typed from it, overlaps
        // those codes.
        type(take, R.id.ETtakeneworder_start, "" + (start + 3));
        click(take, R.id.BTtakeneworder_add);
        waitFor(() -> toast().startsWith("添加样本失败"));
        // Each row is name, count, start and the expected toast, and each breaks one rule: empty
        // name, count 0, start 0, count 10000, start 10000.
        String[][] refused = {{"", "1", "1", "请填写送样名称"}, {"铂金", "0", "1", "送样数量至少1件"},
                {"铂金", "1", "0", "起始编号需要大于0"}, {"铂金", "10000", "1", "送样数量小于1万件"},
                {"铂金", "1", "10000", "起始编号需要小于1万"}};
        for (String[] sample : refused) {
            type(take, R.id.ETtakeneworder_name, sample[0]);
            type(take, R.id.ETtakeneworder_count, sample[1]);
            type(take, R.id.ETtakeneworder_start, sample[2]);
            click(take, R.id.BTtakeneworder_add);
            assertEquals(sample[3], toast());
        }
        // The last refused row left 10000 in the start field, which addSample would otherwise read
        // and submit.
        type(take, R.id.ETtakeneworder_start, next);
        // Fills the list to seven samples of one code each; with one left after the delete, that
        // is six more.
        for (int n = samples(take); n < 7; n++) addSample(take, "样品" + n, "1");
        // An eighth sample is refused by the screen's limit of seven.
        click(take, R.id.BTtakeneworder_add);
        assertEquals("数量超限,最多只能7个样品", toast());

        click(take, R.id.BTtakeneworder_save);
        waitFor(() -> "保存单号成功".equals(toast()));
        Intent receipt = shadowOf(take).getNextStartedActivity();
        assertEquals(TakeneworderforshowActivity.class.getName(), receipt.getComponent().getClassName());
        // Nine codes in all, the 3-code sample plus six 1-code samples, across seven entries in
        // the order list.
        assertEquals(9, receipt.getIntExtra("counts", 0));
        assertEquals(7, receipt.getStringArrayExtra("orderList").length);
    }

    @Test
    public void receiptShowsTheOrderAndSharesItsPicture() {
        TakeneworderActivity take = newOrder(takeTab());
        int start = addSample(take, "金戒指", "2");
        click(take, R.id.BTtakeneworder_save);
        waitFor(() -> shadowOf(take).peekNextStartedActivity() != null);
        // The intent is kept so that its result can be handed back to the sample screen at the
        // end, which then finishes.
        Intent shown = shadowOf(take).peekNextStartedActivityForResult().intent;
        TakeneworderforshowActivity receipt = started(take, TakeneworderforshowActivity.class).get();

        // The order label is 21, then the year minus 2000, then the order id padded to five
        // digits; order 7 in 2026 gives 委托单号:212600007.
        String order = "委托单号:21" + (Calendar.getInstance().get(Calendar.YEAR) - 2000)
                + String.format("%05d", take.getIntent().getIntExtra("orderid", 0));
        String text = text(receipt, R.id.TVtakeneworderforshowhead);
        assertTrue(text, text.contains(order + "\n客户:王五 13700000000\n备注:急用\n"));
        // The sample line shows the code it was added under, its count of 2 and the 5.5 weight
        // that addSample typed.
        assertTrue(text, text.contains("[1]金戒指 " + start + " [2] 5.5g "));
        // The fast box and flags 01 and 06 from newOrder come out as these three lines, in that
        // order.
        assertTrue(text, text.contains("  加急\n  印记/含量不合格不出证书\n  检测配石\n"));
        Bitmap picture = ((BitmapDrawable) ((ImageView) receipt.findViewById(R.id.IVtakeneworderforshowM)).getDrawable()).getBitmap();
        assertEquals(600, picture.getWidth());
        // Robolectric records draws into a bitmap's description, so both drawable names there show
        // that both images were drawn onto the receipt picture.
        String drawn = shadowOf(picture).getDescription();
        assertTrue(drawn, drawn.contains("drawable/zsxwx at") && drawn.contains("drawable/zsxwx02 at"));

        // Sharing saves the picture as one zsxIMG .png in the app's pictures folder, the same
        // prefix the settings tab's clearing removes, and sends it through the
        // com.drabeto.fileprovider authority.
        click(receipt, R.id.BTtakeneworderforshowshare);
        Intent share = shadowOf(receipt).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri picture_uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.drabeto.fileprovider", picture_uri.getAuthority());
        File[] saved = receipt.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("zsxIMG") && saved[0].getName().endsWith(".png"));

        click(receipt, R.id.BTtakeneworderforshowreturn);
        assertTrue(receipt.isFinishing());
        // Handing back the saved intent's result with code 0 makes the sample screen finish as
        // well.
        shadowOf(take).receiveResult(shown, 0, null);
        waitFor(take::isFinishing);
    }
}
