/*
 * Robolectric tests for the hearing-circle screens, run with native graphics so that JPEG encoding
 * and decoding produce real bitmaps. Topics, replies and image files are seeded straight into the
 * backend's tables and file map. The list activity loads them asynchronously, and each test polls
 * with BackendRule.await before reading rows, which row() renders fresh from the adapter. Started
 * intents are captured and replayed into the detail, publish and viewer activities, and results go
 * back through receiveResult. The publish test registers GalleryProvider so that a picked content
 * URI resolves to a real file path.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.util.PhotoPicker;
import com.garratra.hearing.view.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The hearing circle: topic list (all / mine, paged), praise, delete, detail with replies, publishing, viewer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HearingCircleTest {

    /**
     * A fresh backend for each test, giving tables, a file map, sign-in, toasts and await.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** A topic stored at the stand-in as publishTopic keeps it; each image is a served path of a JPEG. */
    Map<String, Object> seedTopic(String userId, String content, String... images) {
        Map<String, Object> topic = new LinkedHashMap<String, Object>();
        // Every seeded topic has the same createDate, so no date tells them apart and the list
        // order comes from how the server returns them.
        topic.put("id", backend.server.newId());
        topic.put("title", "title");
        topic.put("content", content);
        topic.put("createDate", "2024-05-06 07:08:09");
        topic.put("userId", userId);
        // The list of praising users starts empty, so a new topic shows a praise count of 0.
        topic.put("praisedBy", new ArrayList<String>());
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String path : images) {
            // Each image path is served from the backend's file map as a 400×300 JPEG, and the
            // full and thumbnail paths point at the same file.
            backend.server.files.put(path, jpeg(400, 300));
            Map<String, Object> image = new LinkedHashMap<String, Object>();
            image.put("path", path);
            image.put("breviaryPath", path);
            list.add(image);
        }
        topic.put("images", list);
        backend.server.table("topics").add(topic);
        return topic;
    }

    static byte[] jpeg(int width, int height) {
        // Native graphics mode gives a real bitmap, so the compressed bytes are a decodable JPEG
        // at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static File photo(File file) throws Exception {
        // Creates missing parent folders, writes the JPEG and returns the same file so a caller
        // can chain getPath.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(400, 300));
        }
        return file;
    }

    /** A gallery app's provider: the picked picture's file path in the _data column. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Static because Robolectric constructs the provider itself; the test must set it before
         * any query runs.
         */
        static String photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Returns a single row with only the _data column, whatever projection or selection is
            // asked for.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {photo});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static View row(FuncHearingCircleActivity circle, int index) {
        // A null convertView builds a new row from current adapter data, independent of what the
        // ListView has laid out.
        return circle.adapter.getView(index, null, (ViewGroup) circle.findViewById(R.id.listView));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int bitmapWidth(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Returns -1 until a bitmap drawable is set, so awaiting a width keeps polling while an
        // image is still loading.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }

    static boolean toasted(String text) {
        // Only the most recent toast is compared; an earlier match is lost once another toast
        // appears.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allTopicsShowNewestFirstTenAPageAndTheFooterPullLoadsTheNext() {
        backend.signIn("13900013001", "pass13");
        // Twelve topics against a page size of ten.
        for (int i = 1; i <= 12; i++) {
            seedTopic(AppSettings.getUserId(), "话题" + i);
        }
        FuncHearingCircleActivity circle = Robolectric.buildActivity(FuncHearingCircleActivity.class).setup().get();
        BackendRule.await(() -> circle.adapter.getCount() == 10);
        // The last seeded topic heads the list.
        assertEquals("话题12", text(row(circle, 0), R.id.circle_item_content));
        // The author is shown as the phone number with its middle four digits replaced by
        // asterisks.
        assertEquals("139****3001", text(row(circle, 0), R.id.circle_item_name));
        // Only the date part of createDate is shown.
        assertEquals("2024-05-06", text(row(circle, 0), R.id.circle_item_time));

        PullToRefreshListView pull = (PullToRefreshListView) circle.findViewById(R.id.pull_refresh_view);
        // The footer load brings the remaining two, making 12, with the first seeded topic last.
        circle.onFooterRefresh(pull);
        BackendRule.await(() -> circle.adapter.getCount() == 12);
        assertEquals("话题1", text(row(circle, 11), R.id.circle_item_content));
        // A third page is empty: the toast says there is no more data and the count stays at 12.
        circle.onFooterRefresh(pull);
        BackendRule.await(() -> toasted("没有更多数据了"));
        assertEquals(12, circle.adapter.getCount());
    }

    @Test
    public void theHeaderOpensMyOwnTopicsWhoseEditButtonDeletesOne() {
        // One topic comes from another account, then the second signIn makes the next two the
        // current user's own.
        backend.signIn("13900013002", "pass13");
        seedTopic(AppSettings.getUserId(), "别人的话题");
        backend.signIn("13900013003", "pass13");
        seedTopic(AppSettings.getUserId(), "我的第一条");
        seedTopic(AppSettings.getUserId(), "我的第二条");
        FuncHearingCircleActivity all = Robolectric.buildActivity(FuncHearingCircleActivity.class).setup().get();
        BackendRule.await(() -> all.adapter.getCount() == 3);
        // The header image starts this same activity again with isMine set.
        all.findViewById(R.id.circle_image).performClick();
        Intent intent = shadowOf(all).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isMine", false));

        // Built with that intent, the activity lists only the signed-in user's two topics under
        // its own title.
        FuncHearingCircleActivity mine = Robolectric.buildActivity(FuncHearingCircleActivity.class, intent).setup().get();
        BackendRule.await(() -> mine.adapter.getCount() == 2);
        assertEquals("我的听力圈", mine.titleText.getText().toString());
        // The top-bar button switches on edit mode, which makes each row's edit button visible.
        mine.findViewById(R.id.topBar_right_layout).performClick();
        View edit = row(mine, 0).findViewById(R.id.circle_item_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // Editing row 0 deletes the newer topic, so the older one moves to the top and the table
        // drops from 3 to 2.
        edit.performClick();
        BackendRule.await(() -> mine.adapter.getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("我的第一条", text(row(mine, 0), R.id.circle_item_content));
        assertEquals(2, backend.server.table("topics").size());
    }

    @Test
    public void aPraiseRaisesTheCountOnceOnly() {
        backend.signIn("13900013004", "pass13");
        seedTopic(AppSettings.getUserId(), "点个赞吧");
        FuncHearingCircleActivity circle = Robolectric.buildActivity(FuncHearingCircleActivity.class).setup().get();
        BackendRule.await(() -> circle.adapter.getCount() == 1);
        assertEquals("0", text(row(circle, 0), R.id.circle_item_praise));

        // The first praise raises the count to 1. A second from the same user is refused with a
        // toast and leaves it at 1.
        row(circle, 0).findViewById(R.id.circle_item_praise_view).performClick();
        BackendRule.await(() -> toasted("点赞成功"));
        assertEquals("1", text(row(circle, 0), R.id.circle_item_praise));
        row(circle, 0).findViewById(R.id.circle_item_praise_view).performClick();
        BackendRule.await(() -> toasted("您已经赞过了"));
        assertEquals("1", text(row(circle, 0), R.id.circle_item_praise));
    }

    @Test
    public void aTopicOpensWithItsRepliesNewestFirstAndASentReplyIsListedOnTop() {
        backend.signIn("13900013005", "pass13");
        Map<String, Object> topic = seedTopic(AppSettings.getUserId(), "求推荐助听器");
        // Eleven replies with createDate rising with i, so reply 10 is the newest.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            reply.put("id", backend.server.newId());
            reply.put("topic", topic.get("id"));
            reply.put("content", "先去测测听力" + i);
            reply.put("createDate", "2024-05-07 08:00:" + (10 + i));
            reply.put("userId", AppSettings.getUserId());
            backend.server.table("replies").add(reply);
        }
        FuncHearingCircleActivity circle = Robolectric.buildActivity(FuncHearingCircleActivity.class).setup().get();
        BackendRule.await(() -> circle.adapter.getCount() == 1);
        ((ListView) circle.findViewById(R.id.listView)).performItemClick(row(circle, 0), 1, 0);
        Intent intent = shadowOf(circle).getNextStartedActivity();
        assertEquals(FunCircleDetailActivity.class.getName(), intent.getComponent().getClassName());

        FunCircleDetailActivity detail = Robolectric.buildActivity(FunCircleDetailActivity.class, intent).setup().get();
        assertEquals("求推荐助听器", detail.holder.contentView.getText().toString());
        ListView list = (ListView) detail.findViewById(R.id.listView);
        // The detail list is wrapped in a HeaderViewListAdapter, so reply counts and rows come
        // from the wrapped adapter.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // Only the first page of ten replies loads, newest first.
        BackendRule.await(() -> adapter.getWrappedAdapter().getCount() == 10);
        assertEquals("先去测测听力10", text(adapter.getWrappedAdapter().getView(0, null, list), R.id.comment_item_title));

        // The top-bar button opens the comment box, and sending it empty only shows a prompt
        // toast.
        detail.findViewById(R.id.topBar_right_layout).performClick();
        assertEquals(View.VISIBLE, detail.commentLayout.getVisibility());
        detail.findViewById(R.id.comment_button).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        detail.commentEdit.setText("谢谢");
        detail.findViewById(R.id.comment_button).performClick();
        BackendRule.await(() -> "谢谢".equals(text(adapter.getWrappedAdapter().getView(0, null, list), R.id.comment_item_title)));
        // The count stays at ten because the list still holds one page, now led by the new reply.
        assertEquals(10, adapter.getWrappedAdapter().getCount());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.commentLayout.getVisibility());
        View reply = adapter.getWrappedAdapter().getView(0, null, list);
        // The author label is the signed-in user's name followed by a colon.
        assertEquals("13900013005:", text(reply, R.id.comment_item_name));
        assertEquals("谢谢", text(reply, R.id.comment_item_title));
    }

    @Test
    public void aCommentFromTheListGoesToItsRowEvenWhenAPageLoadEndsMeanwhile() {
        backend.signIn("13900013006", "pass13");
        // The first seeded topic is shown second, at index 1.
        Map<String, Object> older = seedTopic(AppSettings.getUserId(), "一");
        seedTopic(AppSettings.getUserId(), "二");
        FuncHearingCircleActivity circle = Robolectric.buildActivity(FuncHearingCircleActivity.class).setup().get();
        BackendRule.await(() -> circle.adapter.getCount() == 2);
        // Opens the comment box for that row; the idle lets the box become visible.
        row(circle, 1).findViewById(R.id.circle_item_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, circle.commentView.getVisibility());
        // A page load finishes while the box is open, with an empty page.
        circle.onFooterRefresh((PullToRefreshListView) circle.findViewById(R.id.pull_refresh_view));
        BackendRule.await(() -> toasted("没有更多数据了"));

        ((EditText) circle.findViewById(R.id.comment_content)).setText("好");
        circle.findViewById(R.id.comment_button).performClick();
        BackendRule.await(() -> toasted("评论成功"));
        // The reply still goes to the topic the box was opened for, not to whatever row sits at
        // that position after the load.
        assertEquals(older.get("id"), backend.server.table("replies").get(0).get("topic"));
    }

    @Test
    public void aTopicIsPublishedWithPhotosFromGalleryAndCameraAndListedWithThem() throws Exception {
        // Mounted external storage lets the camera path be created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend.signIn("13900013007", "pass13");
        FuncHearingCircleActivity circle = Robolectric.buildActivity(FuncHearingCircleActivity.class).setup().get();
        circle.findViewById(R.id.topBar_right_layout).performClick();
        // The for-result intent is kept so the publish result can be handed back to the list
        // later.
        Intent toPublish = shadowOf(circle).getNextStartedActivityForResult().intent;
        FunCirclePublishActivity publish = Robolectric.buildActivity(FunCirclePublishActivity.class, toPublish).setup().get();
        GalleryProvider.photo = photo(new File(publish.getCacheDir(), "gallery.jpg")).getPath();
        // Registers the provider under the authority of the picked URI below, so reading that
        // URI's _data gives the file written just above.
        Robolectric.setupContentProvider(GalleryProvider.class, "test.gallery");
        Uri picked = Uri.parse("content://test.gallery/images/1");

        // Gallery, camera, gallery: three pictures, the most the form allows.
        for (int choice : new int[] {0, 1, 0}) {
            publish.findViewById(R.id.circle_get_photo).performClick();
            // Dialog item 0 asks the gallery for content and item 1 asks the camera.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
            Intent asked = shadowOf(publish).getNextStartedActivityForResult().intent;
            if (choice == 0) {
                assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
                shadowOf(publish).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picked));
            } else {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
                // The camera is asked to write to the EXTRA_OUTPUT file, so the test writes a JPEG
                // there and returns OK with no data.
                photo(new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
                shadowOf(publish).receiveResult(asked, Activity.RESULT_OK, null);
            }
        }
        // A separate picker: a gallery result starts no further activity without crop, but starts
        // one for result with crop.
        PhotoPicker picker = new PhotoPicker(publish);
        for (boolean crop : new boolean[] {false, true}) {
            picker.showPickDialog(640, crop);
            picker.handleActivityResult(PhotoPicker.REQUEST_GALLERY, new Intent().setData(picked));
            assertEquals(crop, shadowOf(publish).getNextStartedActivityForResult() != null);
        }
        Bitmap square = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        // Rounding a 20×20 square with radius 10 leaves its corner pixel fully transparent.
        assertEquals(0, Color.alpha(PhotoPicker.drawableToRoundedBitmap(new BitmapDrawable(publish.getResources(), square), 10).getPixel(0, 0)));
        GridView grid = (GridView) publish.findViewById(R.id.camera_gridView);
        assertEquals(3, grid.getAdapter().getCount());
        publish.findViewById(R.id.circle_get_photo).performClick();
        // A fourth picture is refused with a toast while three are held.
        assertEquals("最多只能添加3张图片", ShadowToast.getTextOfLatestToast());
        // Deletes the third picture; idling applies the change, leaving two.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.picture_item_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) publish.findViewById(R.id.con_etEdit)).setText("今天测了听力");
        publish.findViewById(R.id.topBar_right_layout).performClick();
        // Publishing uploads in the background, so the test waits until the form finishes.
        BackendRule.await(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        Map<String, Object> topic = backend.server.table("topics").get(0);
        assertEquals("今天测了听力", topic.get("content"));
        assertEquals(2, ((List<?>) topic.get("images")).size());

        // Handing the OK result back makes the list reload and show the new topic.
        shadowOf(circle).receiveResult(toPublish, shadowOf(publish).getResultCode(), null);
        BackendRule.await(() -> circle.adapter.getCount() == 1);
        View row = row(circle, 0);
        // With two pictures only the first image row is shown.
        assertEquals(View.VISIBLE, row.findViewById(R.id.list_con_view1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.list_con_view2).getVisibility());
        ImageView thumbnail = (ImageView) row.findViewById(R.id.list_con_img1);
        // The uploaded photo is 400 px wide but the thumbnail bitmap ends up 200 px wide, half the
        // original.
        BackendRule.await(() -> bitmapWidth(thumbnail) == 200);
    }

    @Test
    public void aTappedPictureOpensTheViewerAtItAndPagingMovesTheCounter() {
        backend.signIn("13900013008", "pass13");
        seedTopic(AppSettings.getUserId(), "两张图", "upload/topic/a.jpg", "upload/topic/b.jpg");
        FuncHearingCircleActivity circle = Robolectric.buildActivity(FuncHearingCircleActivity.class).setup().get();
        BackendRule.await(() -> circle.adapter.getCount() == 1);
        row(circle, 0).findViewById(R.id.list_con_img1).performClick();
        Intent intent = shadowOf(circle).getNextStartedActivity();
        // Each viewer URL is BackendRule.HOST plus /app/ plus the stored path, in the topic's
        // image order.
        assertEquals(Arrays.asList(BackendRule.HOST + "/app/upload/topic/a.jpg", BackendRule.HOST + "/app/upload/topic/b.jpg"),
                intent.getStringArrayListExtra("urls"));

        ImageViewPagerActivity viewer = Robolectric.buildActivity(ImageViewPagerActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        // The viewer opens at page index 1, and the counter reads index plus one over the number
        // of pictures.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", viewer.pageIndicator.getText().toString());
        // The page at index 0 loads its picture at the full 400 px width.
        BackendRule.await(() -> bitmapWidth((ImageView) pager.getChildAt(0).findViewById(R.id.image)) == 400);
        // Moving the pager to page 0 updates the counter at once.
        pager.setCurrentItem(0);
        assertEquals("1/2", viewer.pageIndicator.getText().toString());
    }
}
