/*
 * Robolectric tests of the photo tab and the per-item screens reached from its row menu. They
 * cover listing an order's items, the menu entries that a user's rights allow, and the photo
 * screen: picking or capturing a picture, uploading it, saving weights and stepping between items.
 * CheckJobsTest shares the static helpers. orderOne loads order 1 of 2026, choose taps a row and
 * picks a popup menu entry by title, and open also builds the activity that was started. Pictures
 * are JPEG bytes made with ImageIO and handed to the app through the content resolver or the
 * CameraRoll provider.
 */
package com.drabeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.drabeto.myInterface.orderreport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Jobs 4-10: an order's items on the photo tab, and the photo, check and recheck screens. */
public class PhotoJobsTest extends AppRun {

    /**
     * Every position is tried, so with duplicates the last equal item ends up selected; with no
     * match the selection is unchanged.
     */
    static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).equals(value)) spinner.setSelection(i);
    }

    /** The photo tab's list after asking for order 1 of 2026. */
    static ListView orderOne(MainActivity main) {
        // The year is fixed first so the number typed next is looked up in 2026.
        select(main.findViewById(R.id.spinner_year), "2026");
        type(main, R.id.ETphoto_order_id, "1");
        click(main, R.id.BTphoto_select);
        // The memo line signals that the list has loaded; order 1 has three items.
        waitFor(() -> text(main, R.id.TVfragment_photo_memo).equals("单号:1,数量3"));
        return main.findViewById(R.id.LV_photo);
    }

    /** Taps a row of the list and chooses an entry of the context menu that comes up. */
    static MenuItem choose(MainActivity main, ListView list, int row, String title) {
        // The row must be laid out, since getChildAt needs a real child view.
        waitFor(() -> list.getChildCount() > row);
        list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
        // The row click shows a popup window whose content view is a ListView of MenuItems.
        ListView menu = (ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter entries = menu.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            MenuItem entry = (MenuItem) entries.getItem(i);
            if (entry != null && entry.getTitle().equals(title)) {
                menu.performItemClick(null, i, 0);
                // waitFor(() -> true) runs the main looper for one 20 ms step, so the menu click
                // is handled before returning.
                waitFor(() -> true);
                return entry;
            }
        }
        throw new AssertionError("no " + title);
    }

    static <T extends Activity> T open(MainActivity main, int row, String title, Class<T> type) {
        // Order 1 is reloaded each time, so this works whatever the tab showed before.
        choose(main, orderOne(main), row, title);
        return started(main, type).get();
    }

    static byte[] jpeg(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A zero-filled, hence black, RGB image of the given size, encoded as JPEG by the JDK's
        // ImageIO.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** Plays the gallery: the picked picture comes back as a content Uri the app can read. */
    static void pickFromGallery(PhotoActivity photo, int width, int height) throws IOException {
        click(photo, R.id.BTphoto_load);
        ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri picture = Uri.parse("content://gallery/" + width + "x" + height);
        shadowOf(photo.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg(width, height)));
        // Robolectric's BitmapFactory takes the dimensions it reports for this Uri from these
        // hints.
        ShadowBitmapFactory.provideWidthAndHeightHints(picture, width, height);
        // Answers the GET_CONTENT request with RESULT_OK and the picture's Uri as its data.
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @Test
    public void orderItemsAreListedByYearAndNumber() throws IOException {
        MainActivity main = login("admin", "Admin123");
        ListView list = orderOne(main);
        // Row 1 holds item 2 (code_id 2), the item the other tests open through row 1.
        assertEquals(2, ((orderreport) list.getAdapter().getItem(1)).getCode_id());
        waitFor(() -> list.getChildCount() > 0);
        // The first row shows item 1's weight as 50.2g; the recheck screen shows the same weight
        // as 50.20g.
        assertEquals("50.2g", text(main, R.id.TVorder_reportls_weight));

        // Next moves on to order 2, which has two items.
        click(main, R.id.BTphoto_next);
        waitFor(() -> text(main, R.id.TVfragment_photo_memo).equals("单号:2,数量2"));
        // Typing alone reloads the list, and 00001 is read as order 1.
        type(main, R.id.ETphoto_order_id, "00001");
        waitFor(() -> text(main, R.id.TVfragment_photo_memo).equals("单号:1,数量3"));

        // 0 is refused at once. 9 passes that check, and the server then reports it missing.
        type(main, R.id.ETphoto_order_id, "0");
        click(main, R.id.BTphoto_select);
        assertEquals("单号超限", toast());
        type(main, R.id.ETphoto_order_id, "9");
        click(main, R.id.BTphoto_select);
        waitFor(() -> "错误:单号9不存在或未保存".equals(toast()));

        failStore();
        clickForToast(main, R.id.BTphoto_select, "错误:");
        // After a failed request the select button is enabled again.
        assertTrue(main.findViewById(R.id.BTphoto_select).isEnabled());
    }

    @Test
    public void contextMenuOpensTheScreensThatFunAllows() {
        MainActivity main = login("clerk", "clerk1");
        ListView list = orderOne(main);
        // clerk's rights leave 检验 disabled, so choosing it starts nothing.
        assertFalse(choose(main, list, 1, "检验").isEnabled());
        assertNull(shadowOf(main).peekNextStartedActivity());
        choose(main, list, 1, "拍照称重");
        Intent photo = started(main, PhotoActivity.class).getIntent();
        assertEquals(1, photo.getIntExtra("uid", 0));
        assertEquals(2, photo.getIntExtra("rid", 0));
        assertEquals(2, photo.getIntExtra("code_id", 0));

        // A new login as admin gives a new main screen, where both check entries work.
        main = login("admin", "Admin123");
        assertEquals(2, open(main, 1, "检验", CheckActivity.class).getIntent().getIntExtra("code_id", 0));
        assertEquals(1, open(main, 0, "复检", RecheckActivity.class).getIntent().getIntExtra("code_id", 0));
    }

    @Test
    public void operationMenuHidesWhatFunForbids() {
        Intent intent = new Intent().putExtra("fun", "1110000000").putExtra("uid", 1).putExtra("rid", 2)
                .putExtra("code_id", 2).putExtra("weight_unitlist", new String[]{"g"});
        OpermenuActivity menu = Robolectric.buildActivity(OpermenuActivity.class, intent).setup().get();
        // With this fun value the check and recheck rows are gone, while the photo row still
        // starts PhotoActivity.
        assertEquals(View.GONE, menu.findViewById(R.id.LLopercheck).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.LLoperrecheck).getVisibility());
        click(menu, R.id.LLoperphoto);
        Intent photo = shadowOf(menu).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(2, photo.getIntExtra("code_id", 0));
        // The menu finishes itself after starting the photo screen.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void galleryPictureIsCutScaledAndUploadedThenCopied() throws IOException {
        PhotoActivity photo = open(login("admin", "Admin123"), 1, "拍照称重", PhotoActivity.class);
        waitFor(() -> text(photo, R.id.TVphoto_notify).equals("编号2证书还未拍照"));
        click(photo, R.id.BTphoto_saveimg_n);
        // Copying to other items before any picture exists is refused by the server.
        waitFor(() -> "出现错误:操作的编号不包含图片".equals(toast()));

        // A 1200x1800 picture ends up 1024x682, as the 3000x2000 camera shot does: 1024 × 2 / 3 =
        // 682.67, truncated to 682.
        pickFromGallery(photo, 1200, 1800);
        assertEquals(1024, photo.soursebitmap.getWidth());
        assertEquals(682, photo.soursebitmap.getHeight());
        // The zoom view shows the processed 1024-wide bitmap, not the 1200-wide original.
        assertEquals(1024, ((SubsamplingScaleImageView) photo.findViewById(R.id.SUBIVpro)).getSWidth());
        click(photo, R.id.BTphoto_saveDB);
        waitFor(() -> "拍照上传成功".equals(toast()));

        // A fresh photo screen for the same item loads the uploaded picture back at its stored
        // width.
        PhotoActivity again = Robolectric.buildActivity(PhotoActivity.class, photo.getIntent()).setup().get();
        waitFor(() -> text(again, R.id.TVphoto_notify).equals("编号2证书已拍照"));
        assertEquals(1024, again.soursebitmap.getWidth());

        type(photo, R.id.ETphoto_imgn, "1");
        click(photo, R.id.BTphoto_saveimg_n);
        // A quantity of 1 is refused at once. 3 reaches the server and comes back as an error, and
        // 2 succeeds.
        assertEquals("数量错误", toast());
        type(photo, R.id.ETphoto_imgn, "3");
        click(photo, R.id.BTphoto_saveimg_n);
        waitFor(() -> "出现错误:操作的编号数量过少".equals(toast()));
        type(photo, R.id.ETphoto_imgn, "2");
        click(photo, R.id.BTphoto_saveimg_n);
        waitFor(() -> "批量操作成功".equals(toast()));
    }

    /** Plays the media store that the camera writes its picture into. */
    public static class CameraRoll extends ContentProvider {
        /**
         * The test sets this before sending the camera result; openFile serves it read-only.
         */
        static File picture;

        @Override public boolean onCreate() { return true; }
        /**
         * Any insert yields the given Uri with "/1" appended.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * query returns null and delete and update change nothing; only insert and openFile serve
         * the capture.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraPictureIsCutAndScaled() throws IOException {
        PhotoActivity photo = open(login("admin", "Admin123"), 1, "拍照称重", PhotoActivity.class);
        // The camera permission is granted beforehand, so no permission request gets in the way.
        shadowOf(photo.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // A resolvable activity for ACTION_IMAGE_CAPTURE is registered, so a camera can be found
        // to launch.
        shadowOf(photo.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Under authority media, the provider receives the media-store calls.
        Robolectric.setupContentProvider(CameraRoll.class, "media");

        click(photo, R.id.BTphoto_cam);
        ShadowActivity.IntentForResult capture = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The file is written only after the capture request, just before the result arrives.
        CameraRoll.picture = File.createTempFile("capture", ".jpg");
        Files.write(CameraRoll.picture.toPath(), jpeg(3000, 2000));
        // The result carries no data intent, so the picture can only come from the provider's
        // file.
        shadowOf(photo).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(1024, photo.soursebitmap.getWidth());
        assertEquals(682, photo.soursebitmap.getHeight());
    }

    @Test
    public void weightIsSavedWithItsUnitAndCopied() throws IOException {
        PhotoActivity photo = open(login("admin", "Admin123"), 1, "拍照称重", PhotoActivity.class);
        waitFor(() -> text(photo, R.id.TVphoto_notify).equals("编号2证书还未拍照"));
        type(photo, R.id.ETphoto_weight, "");
        click(photo, R.id.BTphoto_weightSave);
        settle();
        // An empty weight sends nothing: after a second of looper time there is still no toast.
        assertNull(toast());

        type(photo, R.id.ETphoto_weight, "12.50");
        select(photo.findViewById(R.id.spinner_weight_unit), "ct");
        click(photo, R.id.BTphoto_weightSave);
        waitFor(() -> "称重操作成功".equals(toast()));
        // Copying the weight onward is why item 3 shows 12.50 below.
        click(photo, R.id.BTphoto_saveweight_n);
        waitFor(() -> "批量操作成功".equals(toast()));

        PhotoActivity again = Robolectric.buildActivity(PhotoActivity.class, photo.getIntent()).setup().get();
        Spinner unit = again.findViewById(R.id.spinner_weight_unit);
        // A fresh screen loads the stored weight and selects its unit, ct, back.
        waitFor(() -> text(again, R.id.ETphoto_weight).equals("12.50"));
        assertEquals("ct", unit.getSelectedItem());
        click(again, R.id.BTphoto_next);
        waitFor(() -> text(again, R.id.TVphoto_01).equals("单号:1 编号:3"));
        waitFor(() -> text(again, R.id.ETphoto_weight).equals("12.50"));

        // With the store stopped, the save fails with an error toast. A server answering 500 then
        // makes a fresh screen's load fail too.
        server.stopStore();
        clickForToast(again, R.id.BTphoto_weightSave, "出现错误:");
        answerAll(8082, 500);
        ShadowToast.reset();
        Robolectric.buildActivity(PhotoActivity.class, photo.getIntent()).setup();
        waitForToast("错误:");
    }

    @Test
    public void nextAndPreviousStepThroughTheOrder() throws IOException {
        PhotoActivity photo = open(login("admin", "Admin123"), 0, "拍照称重", PhotoActivity.class);
        // Item 1 has no item before it.
        click(photo, R.id.BTphoto_before);
        waitFor(() -> "这个可能是该单号的第一个编号了".equals(toast()));
        click(photo, R.id.BTphoto_next);
        waitFor(() -> text(photo, R.id.TVphoto_01).equals("单号:1 编号:2"));

        ((Switch) photo.findViewById(R.id.SWphoto_autosave)).setChecked(true);
        ((Switch) photo.findViewById(R.id.SWphoto_autonext)).setChecked(true);
        // With auto-save and auto-next on, picking a picture saves it and moves from item 2 to
        // item 3.
        pickFromGallery(photo, 900, 600);
        waitFor(() -> text(photo, R.id.TVphoto_01).equals("单号:1 编号:3"));
        click(photo, R.id.BTphoto_next);
        // Item 3 is the last item of order 1.
        waitFor(() -> "这是该单号最后一个编号了.".equals(toast()));
        click(photo, R.id.BTphoto_before);
        // Going back shows that item 2 now has its picture.
        waitFor(() -> text(photo, R.id.TVphoto_notify).equals("编号2证书已拍照"));
    }
}
