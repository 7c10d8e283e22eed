/*
 * Serves files bundled in the app's assets through a content provider. The path of a URI, with its
 * leading slash dropped, names the asset: openAssetFile and openTypedAssetFile open it as a
 * descriptor, and query describes it in a one-row cursor. The AssetManager is fetched once in
 * onCreate and shared by these methods, so they rely on the provider having been created first.
 * Insert, update and delete change nothing and report no rows.
 */
package com.mivorio.dev500504.app653856;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider
        extends ContentProvider
{
    private AssetManager assetManager;

    /**
     * Builds the text for each FileNotFoundException from the unable_to_open_file string with the
     * URI filled in, using the application context rather than the provider's.
     */
    private static String errorMessage(Uri uri)
    {
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file,
                uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        // Every URI is reported as a JPEG, whatever asset it names, matching the MIME_TYPE that
        // query returns.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
        // Dropping the first character removes the leading slash, so a path of /img/a.jpg opens
        // the asset img/a.jpg.
        String fileName = uri.getPath().substring(1);

        if (fileName == null)
        {
            throw new FileNotFoundException(errorMessage(uri));
        }

        try
        {
            return assetManager.openFd(fileName);
        }
        catch (IOException ie)
        {
            // An IOException from openFd is rethrown as FileNotFoundException, the checked
            // exception this method is declared to throw.
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null; // Not supported; assets are served through openAssetFile.
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws
            FileNotFoundException
    {
        // Resolves and opens the same asset as openAssetFile; mimeTypeFilter and opts are not
        // consulted.
        String fileName = uri.getPath().substring(1);

        if (fileName == null)
        {
            throw new FileNotFoundException(errorMessage(uri));
        }

        try
        {
            return assetManager.openFd(fileName);
        }
        catch (IOException ie)
        {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String fileName = uri.getPath().substring(1);
        // Stays 0 when the asset can't be opened or is empty, since the exception is swallowed
        // below.
        long length = 0;

        if (fileName != null)
        {
            try
            {
                // The descriptor is opened only to read its length and is closed straight away.
                AssetFileDescriptor assetFd = assetManager.openFd(fileName);
                if (assetFd != null)
                {
                    length = assetFd.getLength();
                    assetFd.close();
                }
            }
            catch (IOException ignored) {}
        }

        String[] columns;

        // A length of 0 leaves the SIZE column out entirely rather than reporting zero, so readers
        // must check that the column exists.
        if (length == 0)
        {
            columns = new String[]{
                OpenableColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA};
        }
        else
        {
            columns = new String[]{
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA};
        }

        MatrixCursor cursor = new MatrixCursor(columns);

        if (length == 0)
        {
            // DISPLAY_NAME and DATA both get the last path segment, for example a.jpg for
            // img/a.jpg, not a file-system path.
            cursor.addRow(new Object[]{
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment()});
        }
        else
        {
            cursor.addRow(new Object[]{
                uri.getLastPathSegment(),
                length,
                "image/jpeg",
                uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }

}
