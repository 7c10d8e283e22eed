/*
 * Builds the Gallery99272 grid with native graphics and waits for its thumbnails before each test.
 * What the screen shows or hands out is compared with the raw asset bytes, either decoded to
 * pixels or read byte for byte. The helpers longPress and pick act on the latest alert dialog, so
 * each pick opens its own long-press menu first. Tests that write copies expect them in the public
 * Pictures folder under the app's name.
 */
package com.mivorio.dev500504.app653856;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListAdapter;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Photo Index screen as a user drives it: launch, tap, long-press, share, set as wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * This is the one permission each wallpaper-copy test grants, or leaves ungranted, before
     * picking.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Set as wallpaper is expected to write its copies here.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "California Wallpapers");
    private Gallery99272 activity;
    private RecyclerView recycler;
    private String[] files;

    @Before
    public void launch() throws Exception {
        activity = Robolectric.buildActivity(Gallery99272.class).setup().get();
        recycler = activity.findViewById(R.id.recycler);
        // After this, each child already holds its loaded thumbnail.
        Photos.awaitLoads(recycler);
        // This is the same array the content screen indexes, so position i here matches child i
        // and asset i.
        files = activity.getResources().getStringArray(R.array.Gallery99272_photo_files);
    }

    private byte[] asset(int position) throws Exception {
        // These raw bytes are the reference that every displayed or shared image is checked
        // against.
        try (InputStream in = activity.getAssets().open(Photos.DIR + files[position])) {
            return in.readAllBytes();
        }
    }

    private static boolean shows(ImageView view, byte[] photo) {
        Bitmap expected = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        // The check compares pixels, because the view's bitmap and the expected one are decoded
        // separately.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected);
    }

    /** Long-presses a thumbnail and returns the context menu's item titles. */
    private List<String> longPress(int position) {
        // The long-press opens a list dialog, which is read straight away as the latest one.
        Photos.child(recycler, position).performLongClick();
        ListAdapter items = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(items.getItem(i).toString());
        }
        return titles;
    }

    private void pick(int position, String title) {
        // indexOf returns -1 for a title the menu lacks, so callers must name a shown item.
        int index = longPress(position).indexOf(title);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(index);
        // Idling lets the chosen action, and anything it posts, finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] copy(String name) throws Exception {
        // A missing copy throws here and fails the test.
        return Files.readAllBytes(new File(folder, name).toPath());
    }

    @Test
    public void launchShowsEachThumbnailTitleAndColumns() throws Exception {
        assertEquals("Photo Index", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // Robolectric's screen is 320x470: a third of 320 is 106, 320 / 106 = 3.02, so 4 columns.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // All photos have a child at once, so no scrolling is needed on this screen.
        assertEquals(files.length, recycler.getChildCount());
        for (int i = 0; i < files.length; i++) {
            // The file name is the failure message, so a mismatch names the thumbnail that
            // differs.
            assertTrue(files[i], shows((ImageView) Photos.child(recycler, i).findViewById(R.id.thumbnail), asset(i)));
        }
    }

    @Test
    public void tapOpensThePhotoFullSize() throws Exception {
        // Tapping child 1 should carry index_position 1, so the content screen must show asset 1.
        Photos.child(recycler, 1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery99272_Content.class.getName(), started.getComponent().getClassName());

        // The screen is built from the started intent, so it reads the same extras the tap sent.
        Gallery99272_Content content = Robolectric.buildActivity(Gallery99272_Content.class, started).setup().get();
        ImageView photo = content.findViewById(R.id.photo);
        // On a cache miss the content screen loads the photo in a BitmapLoadTask, so the bitmap is
        // compared only after the loads finish.
        Photos.awaitLoads(photo);
        assertTrue(shows(photo, asset(1)));
        // 160x120 fitted into the 320 wide screen keeps its ratio.
        assertEquals(320, photo.getWidth());
        // The height follows the ratio: 120 * 320 / 160 = 240.
        assertEquals(240, photo.getHeight());
    }

    @Test
    public void shareHandsAReadableContentUri() throws Exception {
        // Wallpaper setting is allowed by default, so both choices show, with Set as wallpaper
        // first.
        assertEquals(Arrays.asList("Set as wallpaper", "Share"), longPress(2));
        pick(2, "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The expected URI is the provider authority followed by the asset's own path.
        assertEquals("content://com.mivorio.dev500504.app653856.provider.FileAssetProvider/" + Photos.DIR + files[2],
                uri.toString());
        // Read through a ContentResolver, the URI must yield the asset byte for byte.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            assertArrayEquals(asset(2), in.readAllBytes());
        }
    }

    @Test
    public void menuHasOnlyShareWhenWallpaperIsBlocked() {
        // Blocking is set before a new activity is built, so its long-press menu drops Set as
        // wallpaper.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        activity = Robolectric.buildActivity(Gallery99272.class).setup().get();
        recycler = activity.findViewById(R.id.recycler);
        // Idling lets the new grid lay out so that child 0 exists to long-press.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Share"), longPress(0));
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersIt() throws Exception {
        // With the permission granted up front, the pick copies without any dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        pick(1, "Set as wallpaper");
        assertArrayEquals(asset(1), copy("wallpaper.jpg"));
        // The chooser wraps an ACTION_ATTACH_DATA intent whose data must read back as photo 1.
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        try (InputStream in = activity.getContentResolver().openInputStream(attach.getData())) {
            assertArrayEquals(asset(1), in.readAllBytes());
        }

        // With wallpaper.jpg already present, the next copy is expected under wallpaper1.jpg.
        pick(1, "Set as wallpaper");
        assertArrayEquals(asset(1), copy("wallpaper1.jpg"));
    }

    @Test
    public void wallpaperPermissionAndDirectFallback() throws Exception {
        // Not granted, an explanation due: the dialog's OK asks for the permission with code 2.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        // With no permission and a rationale due, the pick first shows an explanation dialog.
        pick(0, "Set as wallpaper");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request code here is the one passed to onRequestPermissionsResult below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        // Earlier starts are cleared so the null check after the denial sees only what the denial
        // started.
        shadowOf(activity).clearNextStartedActivities();

        // A denied result must write nothing and start nothing.
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(new File(folder, "wallpaper.jpg").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The grant is set before the granted result arrives, so the app's permission state agrees
        // with it. That result writes wallpaper.jpg from photo 0, the position picked above.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset(0), copy("wallpaper.jpg"));

        // No app takes ACTION_ATTACH_DATA and no wallpaper setter exists: set directly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Photo 3 is picked, and its pixels are expected as the system wallpaper.
        pick(3, "Set as wallpaper");
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        // This is the system wallpaper bitmap that the WallpaperManager shadow recorded.
        Bitmap set = shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        byte[] photo = asset(3);
        assertTrue(set.sameAs(BitmapFactory.decodeByteArray(photo, 0, photo.length)));
        // Two change broadcasts are sent, but the test expects only one success toast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers the broadcasts before the toasts are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
