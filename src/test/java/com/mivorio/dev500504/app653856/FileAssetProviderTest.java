/*
 * Reaches the provider only through a ContentResolver. For a photo asset, the cursor's display
 * name, size and MIME type must match the asset opened directly, and getType must give image/jpeg.
 * Opening an asset that does not exist must fail with FileNotFoundException.
 */
package com.mivorio.dev500504.app653856;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import java.io.FileNotFoundException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FileAssetProvider as a client app reaches it, through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * This is the authority plus a slash. The asset path is appended as the URI path, so each URI
     * mirrors the asset's location.
     */
    private static final String BASE = "content://com.mivorio.dev500504.app653856.provider.FileAssetProvider/";

    @Test
    public void describesAssetsAndRefusesMissingOnes() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(BASE + Photos.DIR + "beach.jpg");
        // Both resources close at the end of the block. The descriptor serves only to give the
        // asset's true length for the size check.
        try (AssetFileDescriptor asset = RuntimeEnvironment.getApplication().getAssets().openFd(Photos.DIR + "beach.jpg");
             Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // A new cursor sits before its first row, so it must be moved there before any value
            // is read.
            cursor.moveToFirst();
            assertEquals("beach.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.getLength(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));

        Uri missing = Uri.parse(BASE + Photos.DIR + "missing.jpg");
        try {
            resolver.openInputStream(missing);
            fail("opened a missing asset");
        } catch (FileNotFoundException expected) {
            // The message must carry the full URI that was asked for.
            assertEquals("Unable to open file " + missing, expected.getMessage());
        }
    }
}
