/*
 * Shows the photos packaged as app assets in a grid of thumbnails, and lets the user open one in a
 * detail screen or, from a long-press menu, share it or set it as wallpaper. onCreate sizes square
 * cells from the display and attaches PhotoAdapter, whose view holders load thumbnails through
 * ImageCache and build the context menu. Each menu item's id carries the adapter position and its
 * group id picks the action in onContextItemSelected. Setting a wallpaper first needs
 * WRITE_EXTERNAL_STORAGE, so the position waits in pendingItemId until permission is granted, and
 * then applyWallpaper runs. wallpaperPending links a direct wallpaper set to WallpaperReceiver,
 * which is registered in onCreate and unregistered in onDestroy.
 */
package com.jalsaro.modifikasimotorkontes;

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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery117129 extends AndromoActivity {
    PhotoAdapter adapter;
    /**
     * -1 means the content id has not been fetched yet; onCreate asks ContentIdProvider only while
     * it still holds -1.
     */
    int contentId = -1;
    /**
     * Set to 2 before a wallpaper permission request; the rationale dialog reuses it, and
     * onRequestPermissionsResult treats 2 as the wallpaper request.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo whose wallpaper action is waiting; it must outlive the
     * asynchronous permission request so onRequestPermissionsResult can finish the action.
     */
    private int pendingItemId;
    private int lastPosition = -1;
    /**
     * Static, so one helper is shared by every instance of this activity; isParentReachable
     * queries it.
     */
    private static AndromoActivity.ParentHelper sharedHelper = new AndromoActivity.ParentHelper();
    /**
     * Evaluated once when the activity is constructed, so the wallpaper action exists only when
     * AdPrefs.isWallpaperDisabled() returned false at that moment.
     */
    private boolean canSetWallpaper = !AdPrefs.isWallpaperDisabled();
    /**
     * Gates both the share menu entry and the share branch of onContextItemSelected; nothing in
     * this class changes it.
     */
    private boolean canShare = true;
    /**
     * True only between the start of a direct WallpaperManager.setStream call and either its
     * IOException or the next wallpaper-changed broadcast, so WallpaperReceiver reports only
     * changes this screen started.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Cell edge in pixels and the grid's column count, both computed in onCreate before the
     * adapter exists; PhotoViewHolder reads thumbSize when it is built.
     */
    private int thumbSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout with spacing decoration; 0 or any other value gives a vertical
     * list.
     */
    private int layoutType = 1;

    private Uri saveToGallery(int position, boolean asWallpaper) {
        String assetPath = this.getPhotoAssetPath(position);
        Uri assetUri = Uri.parse(assetPath);
        File targetFile = null;
        Uri savedUri;
        if(assetPath != "" && assetUri != null) {
            String baseName = assetUri.getLastPathSegment();
            // The extension keeps its dot: "photo.jpg" gives ".jpg".
            String extension = baseName.substring(baseName.lastIndexOf("."));
            // For a wallpaper, only the extension survives: "photo.png" becomes "wallpaper.png",
            // and uniqueFilePath turns it into "wallpaper1.png" if that name is taken.
            if(asWallpaper) {
                if(baseName != null && !"".equals(baseName)) {
                    extension = baseName.substring(baseName.lastIndexOf("."));
                    baseName = "wallpaper";
                } else {
                    baseName = "wallpaper";
                    extension = ".jpg";
                }
            } else if(baseName == null || "".equals(baseName)) {
                baseName = "image";
                extension = ".jpg";
            }

            File directory;
            // From API 8 the public Pictures directory comes from the platform; older builds
            // assemble the same kind of path under the external storage root by hand.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Modifikasi Motor Kontes");
            } else {
                directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Modifikasi Motor Kontes");
            }

            // Creates the folder and any missing parents on the first save.
            if(!directory.exists()) {
                directory.mkdirs();
            }

            String filePath = directory.getAbsolutePath();
            if(filePath != null) {
                filePath = uniqueFilePath(filePath, baseName, extension);
            }

            if(filePath != null) {
                savedUri = Uri.parse(filePath);
                if(savedUri != null) {
                    targetFile = new File(savedUri.getPath());
                }
            } else {
                savedUri = null;
            }

            if(targetFile != null) {
                try {
                    // AssetManager.openFd works only for assets stored uncompressed in the
                    // package; otherwise it throws, which lands in the catch below.
                    copyAsset(this.getResources().getAssets().openFd(assetPath), targetFile);
                    // The scan runs asynchronously, so applyWallpaper cannot rely on the
                    // MediaStore row existing yet and inserts one itself when its query finds
                    // none.
                    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy is removed and reported, so no partial file is offered.
                    targetFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            savedUri = null;
        }

        return savedUri;
    }

    /**
     * Maps a grid position to its asset path under a fixed folder, or "" when that entry of the
     * Gallery117129_photo_files array is empty. The adapter draws thumbnails from a different
     * array, Gallery117129_photo_index_files, so index i must name the same photo in both arrays.
     */
    private String getPhotoAssetPath(int position) {
        Resources resources = this.getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery117129_photo_files);
        if(!"".equals(photoFiles[position])) {
            return "Gallery117129" + "/" + "gallery_714812_245788_117129" + "/" + photoFiles[position];
        } else {
            return "";
        }
    }

    private static String uniqueFilePath(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);

        for(int counter = 0; file.exists(); file = new File(directory, fileName)) {
            ++counter;
            fileName = baseName + counter + extension;
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies the descriptor's stream into file in 8 KB chunks until read returns -1. Any
     * IOException is logged and rethrown to the caller, and both streams are closed in finally.
     * The output stream replaces any existing content; saveToGallery avoids this by passing a
     * fresh name.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            do {
                int read = input.read(buffer);
                if(read == -1) {
                    break;
                }

                output.write(buffer, 0, read);
            } while(true);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Below API 9, unless WallpaperCompat.useChooser() says otherwise, the asset is
     * streamed straight into WallpaperManager. Otherwise it is saved to storage and offered to
     * other apps through an ATTACH_DATA chooser.
     */
    private void applyWallpaper(int position) {
        // On builds below API 9 where WallpaperCompat does not ask for the chooser, the asset goes
        // straight into WallpaperManager. Elsewhere the photo is saved and offered through a
        // chooser.
        if(this.canSetWallpaper) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.useChooser()) {
                String assetPath = this.getPhotoAssetPath(position);
                if(assetPath != "") {
                    try {
                        // Raised before setStream so the wallpaper-changed broadcast that follows
                        // is recognised by WallpaperReceiver as coming from this screen.
                        this.wallpaperPending = true;
                        InputStream stream = this.getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if(this.canSetWallpaper) {
                String assetPath = this.getPhotoAssetPath(position);
                if(assetPath != "") {
                    Uri imageUri = null;
                    // canSetWallpaper is true on this path, so the copy is saved under the
                    // "wallpaper" base name.
                    Uri savedUri = this.saveToGallery(position, this.canSetWallpaper);
                    File savedFile = new File(savedUri.getPath());
                    String absolutePath = savedFile.getAbsolutePath();
                    // Looks for an existing MediaStore row whose DATA column equals the saved
                    // file's absolute path; a found _ID of 42 yields the content Uri
                    // EXTERNAL_CONTENT_URI/42.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
                    if(cursor != null && cursor.moveToFirst()) {
                        int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    } else if(savedFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absolutePath);
                        imageUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }

                    if(cursor != null) {
                        cursor.close();
                    }

                    if(imageUri != null) {
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(imageUri, "image/*");
                        // The MIME type is also sent as a "mimeType" extra, beside the one set on
                        // the data.
                        attachIntent.putExtra("mimeType", "image/*");
                        Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.getActivityTitleForAnalytics();

                        try {
                            this.startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // If the chooser cannot start, WallpaperCompat's fallback screen is
                            // tried first; failing that, the asset is streamed into
                            // WallpaperManager as in the pre-API-9 branch.
                            if(WallpaperCompat.hasFallback()) {
                                WallpaperCompat.openFallback(this);
                            } else {
                                try {
                                    if(assetPath != "") {
                                        try {
                                            this.wallpaperPending = true;
                                            InputStream stream = this.getResources().getAssets().open(assetPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            } finally {
                                                stream.close();
                                            }
                                            this.getActivityTitleForAnalytics();
                                        } catch (IOException ioException) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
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

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery117129_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isParentReachable() {
        // Reachability of the parent screen is decided by the shared static helper under the
        // "material" key.
        return sharedHelper.isReachable(this, "material");
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Item ids are adapter positions and group ids pick the action: 1 for wallpaper and 3 for
     * share, as set in onCreateContextMenu. Group 2 does nothing. Items with id NO_POSITION and
     * any other group go to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean handled = true;
        if(itemId == RecyclerView.NO_POSITION) {
            handled = super.onContextItemSelected(item);
        } else {
            Intent shareIntent;
            switch(item.getGroupId()) {
                case 1:
                    if(this.canSetWallpaper) {
                        // Both values are stored before any permission branch, because a granted
                        // request finishes later in onRequestPermissionsResult.
                        this.permissionRequestCode = 2;
                        this.pendingItemId = itemId;
                        // If permission is already granted, the wallpaper is applied immediately
                        // with no request.
                        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            this.applyWallpaper(this.pendingItemId);
                        } else if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = this.getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch(which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery117129.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery117129.this.permissionRequestCode);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };
                            (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // Requests the permission with no rationale; the literal 2 matches
                            // permissionRequestCode and the case handled in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if(this.canShare) {
                        shareIntent = null;
                        if(this.canShare) {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String assetPath = this.getPhotoAssetPath(itemId);
                            if(assetPath != "") {
                                // The stream Uri points at the app's FileAssetProvider authority
                                // with the asset path appended, so the receiving app reads the
                                // asset through that provider. The type is always image/jpeg
                                // whatever the file's extension.
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.jalsaro.modifikasimotorkontes.provider.FileAssetProvider/" + assetPath));
                                shareIntent = Intent.createChooser(sendIntent, this.getString(R.string.share_using));
                            }
                        }

                        if(shareIntent != null) {
                            this.startActivity(shareIntent);
                        }

                        handled = true;
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        }

        return handled;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first and paired with unregisterReceiver in onDestroy, so the receiver lives
        // exactly as long as the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, filter);
        if(this.contentId == -1) {
            this.contentId = ContentIdProvider.getContentId(this);
        }

        this.setToolbarTitle(R.string.Gallery117129_activity_title);
        this.recyclerView = this.findViewById(R.id.recycler);
        if(this.recyclerView != null) {
            Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter screen side. On a 1920x1080 display: min(640,
            // 360) = 360, and 1920/360 = 5 columns.
            this.thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.thumbSize;
            // Rounds the column count up: 5 < 5.33, so the grid gets 6 columns.
            if(this.columnCount < (double)display.getWidth() / this.thumbSize) {
                ++this.columnCount;
            }

            // The cell is then widened or shrunk so the columns fill the width: 1920/6 = 320 px.
            // On 1080x1920 this gives 3 columns of 360 px.
            this.thumbSize = display.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            switch(this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
            }

            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoAdapter(this);
            if(this.layoutType == 1) {
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            this.recyclerView.setAdapter(this.adapter);
        }

        // The banner is loaded even when the layout has no recycler.
        AdBanner.load(this, this.findViewById(R.id.contentAdLayout));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * On code 2, a grant finishes the stored wallpaper action for pendingItemId; a denial or an
     * empty result, which happens when the request is cancelled, drops it. Other codes go to the
     * superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 2:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.applyWallpaper(this.pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds one square thumbnail per entry of the Gallery117129_photo_index_files array, loaded
     * through the shared ImageCache; the item count is that array's length.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        int arrayResId;
        Resources resources;
        String[] fileNames;

        public PhotoAdapter(Context context) {
            this.arrayResId = R.array.Gallery117129_photo_index_files;
            this.resources = Gallery117129.this.getResources();
            this.fileNames = this.resources.getStringArray(this.arrayResId);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false));
        }

        /**
         * The view is tagged with its asset path before the cache lookup. When the cache returns a
         * drawable at once, it is shown and the tag cleared; otherwise the image is left to the
         * callback passed to loadBitmap.
         */
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder)viewHolder;
            if(holder != null && holder.thumbnail != null) {
                String assetPath = "Gallery117129" + "/" + "gallery_714812_245788_117129" + "/" + this.fileNames[position];
                ThumbnailLoadCallback callback = new ThumbnailLoadCallback(holder.thumbnail, assetPath);
                holder.thumbnail.setTag(assetPath);
                BitmapDrawable drawable = this.imageCache.loadBitmap(assetPath, callback);
                if(drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }

        }

        public final int getItemCount() {
            return this.fileNames.length;
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            /**
             * A context-menu listener is attached only if wallpaper or share is enabled, and the
             * thumbnail is forced to a thumbSize square, so onCreate must have computed the size
             * first.
             */
            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                if(Gallery117129.this.canSetWallpaper || Gallery117129.this.canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if(this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(Gallery117129.this.thumbSize, Gallery117129.this.thumbSize));
                }

            }

            /**
             * Opens the detail activity, looked up by class name, with this position as
             * "index_position" and CLEAR_TOP. If the class is absent, the click does nothing.
             */
            public final void onClick(View view) {
                int position = this.getAdapterPosition();

                try {
                    Class contentClass = Class.forName("com.jalsaro.modifikasimotorkontes.Gallery117129_Content");
                    Intent intent = new Intent(Gallery117129.this, contentClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    DetailLauncher.launch(Gallery117129.this, intent);
                } catch (ClassNotFoundException e) {
                }

            }

            /**
             * Each entry's item id is the adapter position and its group id is the action;
             * onContextItemSelected decodes both. A detached holder yields NO_POSITION, which that
             * method passes to the superclass.
             */
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(Gallery117129.this.canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if(Gallery117129.this.canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }
        }
    }

    /**
     * Any wallpaper change is broadcast, so the toast appears only while wallpaperPending is set,
     * and the flag is cleared so one set gives one toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if(Gallery117129.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery117129.this.wallpaperPending = false;
            }

        }
    }
}
