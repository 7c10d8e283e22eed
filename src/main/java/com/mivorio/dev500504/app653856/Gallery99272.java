/*
 * Shows a grid of photo thumbnails bundled as app assets and lets the user open one, set it as
 * wallpaper, or share it. onCreate sizes square thumbnails from the display, builds the
 * RecyclerView with PhotoAdapter, and registers WallpaperReceiver. Each holder opens a detail
 * screen on tap and builds a context menu whose item id carries the adapter position and whose
 * group id picks the action. Choosing wallpaper first checks external storage write permission,
 * saving the request code and position so onRequestPermissionsResult can resume. setAsWallpaper
 * then either streams the asset to WallpaperManager or copies it to the public pictures folder and
 * offers an attach-data chooser.
 */
package com.mivorio.dev500504.app653856;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery99272 extends MivorioActivity {
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    /**
     * -1 means the theme is not resolved yet; onCreate fills it from MenuHandler only while it
     * still holds -1.
     */
    int themeId = -1;
    private int unusedIndex = -1;
    /**
     * Computed once when the activity is constructed; it gates the wallpaper context-menu entry,
     * the group 1 handler and setAsWallpaper.
     */
    private boolean wallpaperEnabled = (! DeviceCheck.isWallpaperBlocked());
    private boolean shareEnabled = true;
    /**
     * Set true just before WallpaperManager.setStream and cleared on an IOException or by
     * WallpaperReceiver, so the success toast appears only for a change this screen started.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or
     * unregistering throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set to 2 when wallpaper is chosen, passed to requestPermissions and matched by case 2 in
     * onRequestPermissionsResult.
     */
    int pendingRequestCode;
    /**
     * Holds the adapter position across the permission request, because the grant result arrives
     * in a separate callback.
     */
    private int pendingPosition;
    /**
     * Side of each square thumbnail in pixels; stays 0 until onCreate computes it, which happens
     * before the adapter creates any holder.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutMode = 1; // 0 - LinearLayoutManager, 1 - GridLayoutManager

    /**
     * Builds the asset-relative path of the full-size photo from the photo_files array, which is
     * separate from the photo_index_files array the adapter counts, so both arrays are indexed by
     * the same position. Callers check the result against "" before using it.
     */
    private String getPhotoPath(int position) {
        String[] files = getResources().getStringArray(R.array.Gallery99272_photo_files);
        return (files [position] != "") ? "Gallery99272/gallery_653856_500504_99272/" + files [position] : "";
    }

    private Uri copyPhotoToGallery(int position, boolean isWallpaper) {
        Uri copyPath= null;
        String file = getPhotoPath(position);
        if (file != "") {
            Uri fileUri = Uri.parse(file);
            if (fileUri != null) {
                String fileName = fileUri.getLastPathSegment();
                // The suffix keeps the dot, so "beach.jpg" gives ".jpg".
                String fileSuffix = fileName.substring(fileName.lastIndexOf("."));

                // For a wallpaper copy only the extension survives: "beach.png" is saved as
                // wallpaper.png, or as wallpaper1.png and so on once uniqueFilePath finds earlier
                // copies.
                if (isWallpaper) {
                    String prefix = "wallpaper";
                    if (fileName == null || "".equals(fileName)) {
                        fileName = prefix;
                        fileSuffix = ".jpg";
                    } else {
                        fileSuffix = fileName.substring(fileName.lastIndexOf("."));// keep the original extension, including '.'
                        fileName = prefix;
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileSuffix = ".jpg";
                    }
                }

                File outputDir = null;
                // Both branches point at the same subfolder of the pictures directory; builds
                // before FROYO assemble the path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "California Wallpapers");
                } else {
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "California Wallpapers");
                }
                // Creates the folder and any missing parents on first use.
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                String outputPath = outputDir.getAbsolutePath();
                if (outputPath != null) {
                    outputPath = uniqueFilePath(outputPath, fileName, fileSuffix);
                }

                if (outputPath != null) {
                    copyPath = Uri.parse(outputPath);
                }

                File target = null;
                if (copyPath != null) {
                    target = new File(copyPath.getPath());
                }

                if (target != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; otherwise it throws an IOException, which is caught below.
                        copyAsset(getResources().getAssets().openFd(file), target);
                        // The scan request asks the media scanner to index the new file, so it can
                        // show up in MediaStore, which setAsWallpaper then queries by path.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyPath);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return copyPath;
    }

    private static String uniqueFilePath(String dir, String name, String sufx) {
        String newName = name + sufx;
        File f = new File(dir, newName);
        int seq = 0;
        // Append an increasing number until the name is free
        while (f.exists()) {
            newName = name + (++seq) + sufx;
            f = new File(dir, newName);
        }
        return "file://" + dir + File.separator + newName;
    }


    /**
     * Streams the asset descriptor into outputFile in 8 KB chunks through buffered streams. Both
     * streams are closed in finally, and an IOException from copying or closing is printed and
     * then rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor in, File outputFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(in.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outputFile));
            int count;
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }


    /**
     * Does nothing unless wallpaperEnabled is set. On pre-Gingerbread builds without attach-data
     * support, it streams the asset straight to WallpaperManager. Otherwise it copies the photo to
     * the gallery, looks up or inserts its MediaStore row, and launches an ACTION_ATTACH_DATA
     * chooser. If no activity handles that chooser, it falls back to WallpaperHelper's custom
     * setter or to the same direct stream.
     */
    private void setAsWallpaper(int position) {
        Uri wallpaperUri = null;

        if (wallpaperEnabled) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isAttachDataSupported()) {
                // Older platforms: set the wallpaper directly from the asset
                String path = getPhotoPath(position);
                if (path != "") {
                    try {
                        // The flag is raised before setStream so the WALLPAPER_CHANGED broadcast
                        // that follows finds it. It is cleared on failure so a later unrelated
                        // wallpaper change shows no toast.
                        wallpaperPending = true;
                        AssetManager assetManager = getResources().getAssets();
                        InputStream ims = assetManager.open(path);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery99272.this);
                        try {
                            wallpaperManager.setStream(ims);
                        } finally {
                            ims.close();
                        }
                        // Two events are sent, one carrying the asset path and one without it.
                        Analytics.trackEvent("Photo", "Set as wallpaper", path);
                        Analytics.trackEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery99272.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String path = getPhotoPath(position);
                    if (path != "") {
                        // wallpaperEnabled is true on this branch, so the copy is named wallpaper
                        // plus a counter as needed; each call makes a fresh copy.
                        Uri copiedUri = copyPhotoToGallery(position, wallpaperEnabled);
                        File targetPhoto = new File(copiedUri.getPath());
                        final String absolutePath = targetPhoto.getAbsolutePath();

                        // Looks for an existing MediaStore image row whose DATA column equals the
                        // copy's absolute path; when none matches, the else branch inserts one.
                        final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // The row id is appended to the images collection uri; for example, id
                            // 42 gives the external images uri followed by /42.
                            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (targetPhoto.exists()) {
                            final ContentValues values = new ContentValues();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // Android 10 and later refuse a row's file path: the row gets the
                                // copy's name and folder here, and the copy's bytes below.
                                values.put(MediaStore.Images.Media.DISPLAY_NAME, targetPhoto.getName());
                                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "California Wallpapers");
                            } else {
                                // Before Android 10 the row points at the copied file through its
                                // DATA path, so it already has the image content.
                                values.put(MediaStore.Images.Media.DATA, absolutePath);
                            }
                            wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            // On Android 10 and later the new row starts empty, so the copy's
                            // bytes are streamed into it; an IOException is printed and the uri is
                            // still used.
                            if (wallpaperUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                try (InputStream in = new FileInputStream(targetPhoto);
                                     OutputStream out = getContentResolver().openOutputStream(wallpaperUri)) {
                                    byte[] buffer = new byte[8192];
                                    for (int count; (count = in.read(buffer)) != -1; ) {
                                        out.write(buffer, 0, count);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The cursor is closed after both branches have run, whichever of them
                        // ran.
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (wallpaperUri != null) {
                            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(wallpaperUri, "image/*");
                            intent.putExtra("mimeType", "image/*");

                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // FLAG_ACTIVITY_NEW_TASK starts the chosen app in its own task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            Analytics.trackEvent("Photo", "Set picture as", path);
                            Analytics.trackEvent("Photo", "Set picture as");

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException ex) {
                                if (WallpaperHelper.hasCustomWallpaperSetter()) {
                                    WallpaperHelper.openCustomWallpaperSetter(Gallery99272.this);
                                } else {
                                    try {
                                        if (path != "") {
                                            try {
                                                wallpaperPending = true;
                                                AssetManager assetManager = getResources().getAssets();
                                                InputStream ims = assetManager.open(path);
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery99272.this);
                                                try {
                                                    wallpaperManager.setStream(ims);
                                                } finally {
                                                    ims.close();
                                                }
                                                Analytics.trackEvent("Photo", "Set as wallpaper", path);
                                                Analytics.trackEvent("Photo", "Set as wallpaper");
                                            } catch (IOException e) {
                                                wallpaperPending = false;
                                                Toast.makeText(Gallery99272.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final boolean shouldShowBackButton() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenTitle() {
        return "Photo Index";
    }

    @Override
    protected final boolean isAdsEnabled() {
        return adManager.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id holds the adapter position set in onCreateContextMenu, and the group id holds
     * the action: 1 sets wallpaper, 3 shares, 2 is consumed with no action, and any other group
     * goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean consumed = true;

        int position = item.getItemId();
        switch (item.getItemId()) {
            // getAdapterPosition returns RecyclerView.NO_POSITION for a holder with no
            // position. Such an item goes to the superclass instead of being used as an array
            // index.
            case RecyclerView.NO_POSITION:
                return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1: // Set wallpaper
                if (wallpaperEnabled) {
                    // Request code 2 is what case 2 in onRequestPermissionsResult matches. The
                    // position is stored so the grant callback knows which photo to use.
                    pendingRequestCode = 2;
                    pendingPosition = position;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an expanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            String message = getString(R.string.file_save_permission_request);
                            // One listener serves both dialog buttons. Only the positive button
                            // requests the permission; cancel leaves the pending values set, but
                            // nothing acts on them.
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Positive button clicked
                                            ActivityCompat.requestPermissions(Gallery99272.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingRequestCode);
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            // Negative button clicked
                                            // do nothing
                                            break;
                                    }
                                }
                            };
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                            alertDialog
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();

                        } else {

                            // No explanation needed, we can request the permission.

                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    pendingRequestCode);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once without a
                        // callback.
                        setAsWallpaper(position);
                    }
                }
                break;
            case 2:
                break;
            case 3: // Share
                if (shareEnabled) {
                    // If none of the share option are enabled the calling code should have prevented this call
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        Intent photoShareIntent = new Intent(Intent.ACTION_SEND);
                        // The type is image/jpeg whatever the asset's extension is.
                        photoShareIntent.setType("image/jpeg");
                        String file = getPhotoPath(position);
                        if (file != "") {
                            // The stream uri names the app's provider authority followed by the
                            // asset path, so the receiving app reads the asset through that
                            // provider and no file copy is made.
                            photoShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev500504.app653856.provider.FileAssetProvider/" + file));
                            shareIntent = Intent.createChooser(photoShareIntent, getString(R.string.share_using));
                        }
                    }
                    // shareIntent stays null when the photo path is empty, so nothing is launched.
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                consumed = super.onContextItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the views are set up and lives until onDestroy.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        if (themeId == -1) {
            themeId = MenuHandler.getThemeId(this);
        }
        initContentView();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Setup thumbnail size values
            final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();
            int displayWidth = display.getWidth();
            int displayHeight = display.getHeight();

            // Column width is a third of the shorter display side. On a 1080x1920 screen this
            // gives min(360, 640) = 360, so columnCount = 3 and the width stays 360. On 1920x1080
            // it also gives 360, but 1920 / 360 is 5 by integer division.
            int columnWidth = Math.min(displayWidth / 3, displayHeight / 3);

            columnCount = displayWidth / columnWidth;

            double exactColumns = ((double) displayWidth) / ((double) columnWidth);
            // Rounding the column count up makes columns narrower instead of leaving a gap at the
            // right edge. In the 1920x1080 case, 5.33 exact columns become 6, and the width is
            // recomputed to 1920 / 6 = 320.
            if (columnCount < exactColumns) {
                columnCount++;
            }
            // recompute the columnWidth to make sure we cover the entire screen
            columnWidth = displayWidth / columnCount;  // columnCount is number of columns

            thumbnailSize = columnWidth;

            // Item size does not depend on adapter content, so RecyclerView can skip re-measuring
            // itself when items change.
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0: // LinearLayoutManager
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: // GridLayoutManager
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default: // If someone set a strange value just make it linear to make it obvious
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The adapter is created after thumbnailSize is set, because each holder reads it in
            // its constructor.
            adapter = new PhotoAdapter(this);
            if (layoutMode == 1) { // Grid Layout

                // Spacing decoration is added only in grid mode, matching the layout manager
                // chosen above.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }
        final LinearLayout adPlaceholder = findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adPlaceholder);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * For request code 2, the wallpaper is set for pendingPosition only when the first result is a
     * grant; a denial does nothing. Other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    setAsWallpaper(pendingPosition);

                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Supplies one thumbnail cell per entry of the photo_index_files array, which is read when the
     * adapter is constructed. Binding asks the PageState instance for a drawable, passing a
     * BitmapLoadTask built for the cell's ImageView and file.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private PageState imageLoader = null;
        /**
         * The thumbnail index array, which is separate from the photo_files array that
         * getPhotoPath uses for wallpaper and share.
         */
        int fileArrayId = R.array.Gallery99272_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(fileArrayId);

        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            imageLoader = PageState.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder == null || holder.thumbnail == null) {
                return;
            }

            // Uses the same asset folder prefix as getPhotoPath, but the file name comes from the
            // index array.
            String file = "Gallery99272/gallery_653856_500504_99272/" + photoFiles[position];

            final BitmapLoadTask bitmapTask = new BitmapLoadTask(holder.thumbnail, file);
            // The view's tag is set to the file before the lookup and cleared only when a drawable
            // comes back at once; while none is returned, the tag stays set to this file.
            holder.thumbnail.setTag(file);
            final BitmapDrawable result = imageLoader.getDrawable(file, bitmapTask);
            if (result != null) {
                holder.thumbnail.setImageDrawable(result);
                holder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent's context and attachToRoot false, so RecyclerView attaches
            // the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view);
        }

        /**
         * A tap opens the photo's detail screen. The long-press context menu is attached only when
         * wallpaper or share is enabled, and each cell's image is sized to a square of
         * thumbnailSize.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height both take thumbnailSize, so each cell is square and the
                    // columns fill the screen width.
                    final LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(imageLayoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                final int position = getAdapterPosition();
                try {
                    // The detail activity is loaded by name; if the class is absent, the exception
                    // is swallowed and the tap does nothing.
                    Class clazz = Class.forName("com.mivorio.dev500504.app653856.Gallery99272_Content");
                    final Intent intent = new Intent(Gallery99272.this, clazz);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The index_position extra carries the adapter position of the tapped cell.
                    intent.putExtra("index_position", position);
                    ActivityLauncher.start(Gallery99272.this, intent);
                } catch (ClassNotFoundException nfe) {

                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                // The position becomes the menu item id so onContextItemSelected can recover it; a
                // NO_POSITION value is routed to the superclass there.
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group ids 1 and 3 must match the cases in onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    /**
     * Handles WALLPAPER_CHANGED. It shows the success toast only while wallpaperPending is set,
     * then clears the flag, so each direct set produces at most one toast. The chooser route never
     * sets the flag, so it shows no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Static, so every instance of this activity shares it; isAdsEnabled queries it.
     */
    private static MivorioActivity.AdManager adManager = new MivorioActivity.AdManager();

}
