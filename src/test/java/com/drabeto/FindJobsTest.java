/*
 * Robolectric tests of the find tab's three lookups: orders in a number range, report items in a
 * range, and one report by its 14-digit number. Each test logs in as admin and opens the find tab.
 * It taps a row to start the lookup screen, checks the input errors that are toasted right on the
 * click, then checks the rows or text that the server's answers fill in.
 */
package com.drabeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;

/** Jobs 14-16: orders, report items and one report looked up on the find tab. */
public class FindJobsTest extends AppRun {

    /**
     * adminTab waits until the row exists. The click then starts the lookup screen, which
     * started() builds from the intent main sent.
     */
    static <T extends Activity> T openFind(int row, Class<T> type) {
        MainActivity main = adminTab(R.id.rb_main_find, row);
        click(main, row);
        return started(main, type).get();
    }

    /**
     * Returns 0 until an adapter is set, so waits can poll before results arrive.
     */
    static int rows(Activity activity, int list) {
        ListView rows = activity.findViewById(list);
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getCount();
    }

    /**
     * Resource ids are built from names: prefix findorder gives ETfindorderyear, ETfindorder_ors
     * and ETfindorder_ore. The package inside the name means getIdentifier needs no type or
     * package argument.
     */
    static void range(Activity find, String prefix, String year, String from, String to) {
        String name = "com.drabeto:id/ET" + prefix;
        type(find, find.getResources().getIdentifier(name + "year", null, null), year);
        type(find, find.getResources().getIdentifier(name + "_ors", null, null), from);
        type(find, find.getResources().getIdentifier(name + "_ore", null, null), to);
    }

    @Test
    public void ordersInARangeAreListedWithTheirCounts() {
        FindorderActivity find = openFind(R.id.LLfind_order, FindorderActivity.class);
        // Each row holds year, start, end and the toast expected. 1 to 1002 spans 1002 numbers,
        // more than the 1000 allowed.
        String[][] refused = {{"2014", "1", "2", "年份错误"}, {"2026", "3", "2", "起始单号不能大于结束单号"},
                {"2026", "1", "1002", "查询的单号范围大于1000，系统容易内存溢出\n请减少起始和结束单号的范围"}};
        for (String[] query : refused) {
            range(find, "findorder", query[0], query[1], query[2]);
            click(find, R.id.BTfindorder_com);
            // No wait precedes the assert, because these toasts are raised during the click
            // itself.
            assertEquals(query[3], toast());
        }
        range(find, "findorder", "2026", "1", "2");
        click(find, R.id.BTfindorder_com);
        // Two rows must be in the adapter, then a child view must be laid out, so text() can find
        // the first row's TextViews.
        waitFor(() -> rows(find, R.id.LVfindorder) == 2);
        waitFor(() -> ((ListView) find.findViewById(R.id.LVfindorder)).getChildCount() > 0);
        assertEquals("单号:1 客户:张三", text(find, R.id.TVitem_find_order));
        assertEquals("数量:3 列表翡翠手镯x3", text(find, R.id.TVitem_find_order_count));
        assertEquals("打印:2 上传:1", text(find, R.id.TVitem_find_order_fncount));

        FindorderActivity again = openFind(R.id.LLfind_order, FindorderActivity.class);
        // A new find screen, reached after logging in again, still shows the last range typed.
        assertEquals("1", text(again, R.id.ETfindorder_ors));
        assertEquals("2", text(again, R.id.ETfindorder_ore));
        range(find, "findorder", "2026", "50", "60");
        click(find, R.id.BTfindorder_com);
        // A range without orders toasts 查询结果为空 and leaves no rows.
        waitFor(() -> "查询结果为空".equals(toast()));
        assertEquals(0, rows(find, R.id.LVfindorder));
    }

    @Test
    public void reportItemsAreListedAndOpenTheirReport() {
        FindorderreportActivity find = openFind(R.id.LLfind_code, FindorderreportActivity.class);
        // A start above the end is refused at once as well, here 2 > 1.
        range(find, "findorderreport", "2026", "2", "1");
        click(find, R.id.BTfindorderreport_com);
        assertEquals("起始单号需要大于结束单号", toast());
        range(find, "findorderreport", "2026", "1", "2");
        click(find, R.id.BTfindorderreport_com);
        // Orders 1 and 2 hold 3 + 2 = 5 items, matching the counts on the photo tab.
        waitFor(() -> rows(find, R.id.LVfindorderreport) == 5);
        ListView list = find.findViewById(R.id.LVfindorderreport);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("证书编号:21260000100001", text(find, R.id.TVitem_find_orderreport3));
        assertEquals("翡翠 手镯  50.20g", text(find, R.id.TVitem_find_orderreport4));
        assertEquals("已打印", text(find, R.id.TVitem_find_orderreport2_p));

        // Clicking the first row starts the number screen showing that item's report.
        list.performItemClick(list.getChildAt(0), 0, 0);
        FindorderreportnumActivity report = started(find, FindorderreportnumActivity.class).get();
        waitFor(() -> text(report, R.id.TVordernum_body).startsWith("证书编号:21260000100001\n50.20g\n"));
    }

    @Test
    public void reportIsShownByItsNumber() {
        FindorderreportnumActivity report = openFind(R.id.LLfind_report, FindorderreportnumActivity.class);
        // The field starts as 21, the same store id typed at login.
        assertEquals("21", text(report, R.id.ETfindorderreportnum));
        // 13 digits are refused at once, before any request.
        type(report, R.id.ETfindorderreportnum, "2126000010001");
        click(report, R.id.BTfindorderreportnumcom);
        assertEquals("证书编号是14位", toast());
        // The right length is not enough: an unknown number fails only after the server answers.
        type(report, R.id.ETfindorderreportnum, "21260000900001");
        click(report, R.id.BTfindorderreportnumcom);
        waitFor(() -> "返回错误证书编号不存在".equals(toast()));

        type(report, R.id.ETfindorderreportnum, "21260000100001");
        click(report, R.id.BTfindorderreportnumcom);
        waitFor(() -> !text(report, R.id.TVordernum_body).isEmpty());
        String body = text(report, R.id.TVordernum_body);
        assertTrue(body, body.startsWith("证书编号:21260000100001\n50.20g\n"));
        assertTrue(body, body.contains("第二命名:翡翠\n　　折射率:1.66(点测)\n"));
        // The body ends with the status lines, each starting with a space.
        assertTrue(body, body.endsWith(" 已复检\n 已上传\n"));
        ImageView picture = report.findViewById(R.id.IVordernumimg);
        // The picture from the server decodes 30 pixels wide.
        assertEquals(30, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        LinearLayout frame = report.findViewById(R.id.LLordernumLL);
        // The frame's height is set to two thirds of its width with integer division, so a
        // 300-pixel-wide frame gets 200.
        assertEquals(frame.getWidth() * 2 / 3, frame.getLayoutParams().height);
    }
}
