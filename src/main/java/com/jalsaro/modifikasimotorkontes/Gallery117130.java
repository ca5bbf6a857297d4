/*
 * Shows the gallery's bundled image assets as a grid (or list) of square thumbnails and lets the
 * user open, share or set each one as wallpaper. Tapping a thumbnail opens a detail activity with
 * the item's position, and a long press builds a context menu whose item id is that position. The
 * wallpaper action first checks the storage permission, keeping the position in pendingItemId
 * until onRequestPermissionsResult resumes it. setAsWallpaper then either streams the asset
 * straight into WallpaperManager or copies it to public Pictures and offers it through an
 * ACTION_ATTACH_DATA chooser. wallpaperPending is shared with WallpaperReceiver, which is
 * registered in onCreate and unregistered in onDestroy.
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
import java.io.OutputStream;

public class Gallery117130 extends AndromoActivity
{
private Uri saveImage(int position, boolean isWallpaper)
{
        String imageFile = getImagePath(position);
        Uri fileUri = null;
        File copyFile = null;
        
        if (imageFile != "")
        {
                // The asset path is parsed as a Uri only to take its last segment, the bare file
                // name.
                fileUri = Uri.parse(imageFile);

                if (fileUri != null)
                {
            String name = fileUri.getLastPathSegment();
            // The extension keeps its dot: "bike.png" gives ".png".
            String extension = name.substring(name.lastIndexOf("."));
			String defaultFilename;
			String defaultExtension;
                        
            // Wallpaper copies always use the base name "wallpaper" with the source's extension,
            // so repeated wallpaper saves pile up as wallpaper, wallpaper1, wallpaper2 and so on.
            if (isWallpaper)
            {
                defaultFilename = "wallpaper";
                defaultExtension = ".jpg";
                        
                if (!(name == null || "".equals(name)))
                {
                    defaultExtension = name.substring(name.lastIndexOf("."));
                    defaultFilename = "wallpaper";
                }
            }
            else
            {
                defaultFilename = "image";
                defaultExtension = ".jpg";
                        
                if (!(name == null || "".equals(name)))
                {
                    defaultFilename = name;
                    defaultExtension = extension;
                }
            }
                        
            File destPath;
                        
                        // getExternalStoragePublicDirectory exists only from Froyo (API 8), so
                        // older devices build the same Pictures path by hand.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                        {
                                destPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Modifikasi Motor Kontes");
                        }
                        else
                        {
                                destPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Modifikasi Motor Kontes");
                        }
                        
            // The folder is created on the first save so that makeUniquePath and the
            // FileOutputStream in copyAssetToFile have a parent directory to work in.
            if (!destPath.exists())
            {
                destPath.mkdirs();
            }
                        
            String path = destPath.getAbsolutePath();
                        
            if (path != null)
            {
                path = makeUniquePath(path, defaultFilename, defaultExtension);
            }
                        
            Uri copyFileUri = null;
                        
            if (path != null)
            {
                copyFileUri = Uri.parse(path);
                        
                if (copyFileUri != null)
                {
                    copyFile = new File(copyFileUri.getPath());
                }
            }
            else
            {
                copyFileUri = null;
            }

            if (copyFile != null)
            {
                try
                {
                    // Any IOException from opening the asset descriptor or from the copy lands in
                    // the catch below.
                    copyAssetToFile(getResources().getAssets().openFd(imageFile), copyFile);
                    // The scan request makes the new file visible to MediaStore and gallery apps.
                    // The scan runs asynchronously, so setAsWallpaper may query MediaStore before
                    // the row exists and then inserts one itself.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyFileUri));
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // A failed copy is removed and reported, so setAsWallpaper finds no file to
                    // offer.
                    copyFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            
            return copyFileUri;
                }
        }

        return null;
}

/**
 * Looks up the asset file name at this position in the photo_files array and prefixes the
 * gallery's asset folder, returning "" for an empty entry. The thumbnails come from a different
 * array (photo_index_files) in the same folder, so positions in the two arrays must stay aligned.
 * A position past the array's end throws.
 */
private String getImagePath(int position)
{
        String[] file_names = getResources().getStringArray(R.array.Gallery117130_photo_files);
        String imagePath = "";
                        
        if (!"".equals(file_names[position]))
        {
                imagePath = "Gallery117130/gallery_714812_245788_117130/" + file_names[position];
        }
                
        return imagePath;
}

private static String makeUniquePath(String dir, String baseFilename, String extension)
{
        String filename = baseFilename + extension;
        File file = new File(dir, filename);
        int offset = 0;
        
        while (file.exists())
        {
            offset++;
            filename = baseFilename + offset + extension;
            file = new File(dir, filename);
        }

        return "file://" + dir + File.separator + filename;
}

/**
 * Streams the asset into destination in 8 KB chunks and closes both streams in finally. Errors are
 * printed and rethrown so saveImage can delete the partial file and report the failure.
 */
private static void copyAssetToFile(AssetFileDescriptor source, File destination) throws IOException
{
        InputStream is = null;
        OutputStream os = null;
                
        try
        {
            byte[] buffer = new byte[8192];

            is = new BufferedInputStream(source.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destination));
            int n = 0;

            // read returns -1 only at end of stream. Only n bytes are written because the last
            // chunk is usually shorter than the buffer.
            while ((n = is.read(buffer)) != -1)
            {
                os.write(buffer, 0, n);
            }
            
                }
                catch (IOException e)
                {
                        e.printStackTrace();
                        throw e;
                }   
                finally
                {
                        try
                        {
                                if (is != null)
                                {
                                        is.close();
                                }

                                if (os != null)
                                {
                                        os.close();
                                }
                        }
                        catch (IOException ea)
                        {
                                ea.printStackTrace();
                                throw ea;
                        }
                }
}

/**
 * Reacts to system wallpaper-changed broadcasts, but only toasts when this activity started the
 * change (wallpaperPending). It clears the flag so one change yields one toast, and changes made
 * elsewhere stay silent.
 */
private final class WallpaperReceiver extends BroadcastReceiver
{
        @Override
        public final void onReceive(Context context, Intent i)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
}

protected RecyclerView recyclerView;
protected RecyclerView.LayoutManager layoutManager;
PhotoAdapter adapter;
/**
 * Remembers which item to use while the permission request or rationale dialog is pending, so
 * onRequestPermissionsResult can resume with it.
 */
private int pendingItemId;
/**
 * Stored in a field because the rationale dialog's listener reads it later. The value 2 is matched
 * by the case 2 branch of onRequestPermissionsResult.
 */
int permissionRequestCode;

/**
 * Sets the image at itemId as wallpaper by one of two routes, both doing nothing when wallpaper
 * actions are disabled. Before Gingerbread, and when WallpaperCompat reports no chooser, the asset
 * is streamed directly into WallpaperManager. Otherwise the asset is copied out with saveImage and
 * given a MediaStore content Uri, and the user picks a handler from an ATTACH_DATA chooser. If no
 * handler exists, WallpaperCompat's fallback or the direct route is used instead.
 */
private void setAsWallpaper(int itemId)
{
        if (canSetWallpaper)
        {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperCompat.useChooser()))
                {
                String imagePath = getImagePath(itemId);

                if (imagePath != "")
                {
                        try
                        {
                        // The flag is raised before setStream so the broadcast it triggers is
                        // recognised by WallpaperReceiver. It is lowered again if opening or
                        // setting the stream fails.
                        wallpaperPending = true;
                            InputStream stream = getResources().getAssets().open(imagePath);

                                try
                                {
                                    WallpaperManager.getInstance(this).setStream(stream);
                                }
                                finally
                                {
                                    stream.close();
                                }
                                        getActivityTitleForAnalytics();
                        }
                        catch (IOException e)
                            {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                }
                }
            else
            {
                    if (canSetWallpaper)
                    {
                            String imagePath = getImagePath(itemId);

                            if (imagePath != "")
                            {
                                // canSetWallpaper is true inside this branch, so the copy is saved
                                // under the "wallpaper" name.
                                Uri imageUri = saveImage(itemId, canSetWallpaper);
                                File imageFile = new File(imageUri.getPath());
                                String filePath = imageFile.getAbsolutePath();
                                Uri contentUri = null;

                                // Looks for an existing MediaStore row whose DATA column equals
                                // the copy's absolute path and turns its _ID into a content Uri.
                                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                            new String[] { MediaStore.Images.Media._ID },
                                                            MediaStore.Images.Media.DATA + "=? ",
                                                            new String[] { filePath }, null);

                                if (cursor != null && cursor.moveToFirst())
                                {
                                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));

                                contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                                }
                                else
                                {
                                        // When the asynchronous media scan has not registered the
                                        // file yet, a row is inserted directly. The exists() check
                                        // skips this when saveImage deleted a failed copy, which
                                        // leaves contentUri null so no chooser is shown.
                                        if (imageFile.exists())
                                        {
                                                ContentValues values = new ContentValues();

                                            values.put(MediaStore.Images.Media.DATA, filePath);
                                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                        }
                                }

                                if (cursor != null)
                                {
                                        cursor.close();
                                }

                                if (contentUri != null)
                                {
                                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                    
                                    intent.setDataAndType(contentUri, "image/*");
                                    intent.putExtra("mimeType", "image/*");
                                                
                                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                                                
                                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    
                                    getActivityTitleForAnalytics();

                                    try
                                    {
                                        startActivity(chooserIntent);
                                    }
                                    catch (ActivityNotFoundException anf)
                                    {
                                        // Reached only when no activity handles the chooser.
                                        // WallpaperCompat's fallback is preferred, and the direct
                                        // WallpaperManager route is used otherwise.
                                        if (WallpaperCompat.hasFallback())
                                        {
                                            WallpaperCompat.openFallback(this);
                                        }
                                        else
                                        {
                                            // No app handles ATTACH_DATA: set the wallpaper directly
                                            try
                                            {
                                                    if (imagePath != "")
                                                    {
                                                        try
                                                        {
                                                        // Same direct route as the pre-Gingerbread branch,
                                                        // including setting the flag first and resetting it
                                                        // on failure.
                                                        wallpaperPending = true;
                                                            InputStream stream = getResources().getAssets().open(imagePath);
                                    
                                                                try
                                                                {
                                                                    WallpaperManager.getInstance(this).setStream(stream);
                                                                }
                                                                finally
                                                                {
                                                                    stream.close();
                                                                }
                                                                        getActivityTitleForAnalytics();
                                                        }
                                                        catch (IOException e)
                                                            {
                                                            wallpaperPending = false;
                                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                                            }
                                                    }
                                            }
                                            catch (NullPointerException npe)
                                            {
                                            }
                                        }
                                    }
                                }
                            }
                    }
            }
            }
}

/**
 * Resumes the wallpaper action for pendingItemId when request code 2 is granted. A denial, or an
 * empty result array from a cancelled request, does nothing. Other codes go to the superclass.
 */
@Override
public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
{
    switch (requestCode)
    {
        case 2:
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                setAsWallpaper(pendingItemId);
            }
            break;
        }
    
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
    }
}

	@Override
	protected boolean getHandleCustomWindowColor() { return false; }

	@Override
	protected boolean isParentReachable() { return sharedHelper.isReachable(this, "material"); }

@Override
protected String getActivityTypeForAnalytics() { return "Photo Index"; }

/**
 * Static, so every instance of this activity shares one helper for isParentReachable.
 */
private static AndromoActivity.ParentHelper sharedHelper = new AndromoActivity.ParentHelper();

@Override
public String[] getParentClassNamesArray() { return getResources().getStringArray(R.array.activity_000_classes); }

@Override
protected void setContentView() { setContentView(R.layout.photo_index_main); }

int contentId = -1;
private int selectedPosition = -1;
/**
 * Wallpaper actions are turned off whenever AdPrefs.isWallpaperDisabled() is true.
 */
private boolean canSetWallpaper = !AdPrefs.isWallpaperDisabled();
/**
 * Gates the share entry and, together with canSetWallpaper, whether thumbnails register a context
 * menu at all.
 */
private boolean canShare = true;
/**
 * Shared with WallpaperReceiver: true only between starting a wallpaper change here and the next
 * wallpaper-changed broadcast or a failure.
 */
private boolean wallpaperPending = false;
private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();

@Override
protected String getActivityTitleForAnalytics()
{
        return getString(R.string.Gallery117130_activity_title);
}

@Override
protected boolean isDetailActivity() { return false; }

@Override
public boolean onCreateOptionsMenu(Menu menu)
{
        return super.onCreateOptionsMenu(menu);
}

@Override
public boolean onOptionsItemSelected(MenuItem item)
{
        return super.onOptionsItemSelected(item);
}

/**
 * Context menu items carry the adapter position as their item id and the action as their group id
 * (see onCreateContextMenu). NO_POSITION guards against a menu built while the holder was not
 * bound to a position.
 */
@Override
public boolean onContextItemSelected(MenuItem item)
{
	boolean handled = true;
	int itemId = item.getItemId();

	if (itemId != RecyclerView.NO_POSITION)
	{
		// Group ids: 1 = set as wallpaper, 3 = share
		switch (item.getGroupId())
		{
			case 1:
			if (canSetWallpaper)
			{
					permissionRequestCode = 2;
                                        pendingItemId = itemId;
                                                
                                // The permission is checked before either wallpaper route, because
                                // saveImage writes into public external storage.
                                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                                {
                                    // When a rationale is due, the request is sent only if the
                                    // user presses OK. Cancel leaves pendingItemId set but starts
                                    // nothing.
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                    {
                                        String dialogMessage = getString(R.string.file_save_permission_request);
                                        
                                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public final void onClick(DialogInterface dialog, int whichButton)
                                            {
                                                switch (whichButton)
                                                {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                    {
                                                        ActivityCompat.requestPermissions(Gallery117130.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                                        break;
                                                    }
                                                    
                                                    default:
                                                        break;
                                                }
                                            }
                                        };
                                        
                                        new AlertDialog.Builder(this)
                                                                        .setMessage(dialogMessage)
                                                                        .setPositiveButton(android.R.string.ok, onClickListener)
                                                                        .setNegativeButton(android.R.string.cancel, onClickListener)
                                                                        .create()
                                                                        .show();
                                    }
                                    else
                                    {
                                        // The answer arrives asynchronously in
                                        // onRequestPermissionsResult, which resumes with
                                        // pendingItemId.
                                        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                    }
                                }
                                else
                                {
							setAsWallpaper(itemId);
                                }
			}
			break;

			case 2:
			break;

			case 3:
			if (canShare)
			{
			// Builds an ACTION_SEND chooser whose stream is a content Uri under the app's asset
			// provider authority followed by the asset path, so the receiving app reads the image
			// through that provider. The type is always image/jpeg whatever the file's extension.
			// No chooser is started when the position has no file.
			Intent shareIntent = null;

			if (canShare)
			{
				Intent intent = new Intent(Intent.ACTION_SEND);
            		
            			intent.setType("image/jpeg");
            
            			String imagePath = getImagePath(itemId);
                    
            			if (imagePath != "")
            			{
            	    		        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.jalsaro.modifikasimotorkontes.provider.FileAssetProvider/" + imagePath));
            	    		        shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
            			}
			}

			if (shareIntent != null)
			{
				startActivity(shareIntent);
			}
			}
			break;

			default:
			handled = super.onContextItemSelected(item);
                    }
            }
            else
            {
                handled = super.onContextItemSelected(item);
            }

		return handled;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

/**
 * Registers the wallpaper receiver first, so a change started from this screen can be
 * acknowledged. It then sizes thumbnails from the display and builds the list or grid before
 * loading the banner.
 */
@Override
public void onCreate(Bundle savedInstanceState)
{
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
            
        registerReceiver(wallpaperChangedReceiver, wallpaperFilter);

        // -1 means no content id has been fetched yet.
        if (contentId == -1)
        {
            contentId = ContentIdProvider.getContentId(this);
        }

        setToolbarTitle(R.string.Gallery117130_activity_title);
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null)
        {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter side, then rounds the column count up and shares
            // the width evenly. For a 1000x1800 display: min(333, 600) = 333, 1000/333 = 3, 3 <
            // 3.003 so columns = 4, and thumbnailSize = 1000/4 = 250. For 1080x1920, 3 columns of
            // 360 result.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
                    
            columnCount = display.getWidth() / thumbnailSize;

            if (columnCount < ((double)display.getWidth() / (double)thumbnailSize))
            {
                columnCount++;
            }

            // Recomputing from the rounded-up column count makes columns times thumbnailSize never
            // exceed the width, so the grid does not overflow horizontally.
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // Type 1 gives a grid with the computed column count, and any other value falls back
            // to a vertical list.
            switch (layoutType)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                        
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                        
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
                    
            adapter = new PhotoAdapter(this);

                	if (layoutType == 1)
                	{
                    	recyclerView.addItemDecoration(new GridSpacingDecoration(this));
                	}
                    	
                    recyclerView.setAdapter(adapter);
        }

		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		
		AdBanner.load(this, contentAdLayout);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected boolean isToolbarEnabled() { return true; }

	/**
	 * Unregisters the receiver registered in onCreate. Without it, the receiver would outlive the
	 * destroyed activity.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();

        	unregisterReceiver(wallpaperChangedReceiver);
	}

    /**
     * Read by each PhotoViewHolder's constructor, so it must be computed in onCreate before the
     * adapter creates any holders.
     */
    private int thumbnailSize = 0;
private int columnCount = 0;
// 0 = list, 1 = grid
private int layoutType = 1;
/**
 * Supplies one square thumbnail per entry of photo_index_files, loading bitmaps through the shared
 * ImageCache. It passes positions to the detail activity and context menu, which resolve images
 * through the photo_files array.
 */
public final class PhotoAdapter extends RecyclerView.Adapter
{
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView)
            {
            super(itemView);

            itemView.setOnClickListener(this);
                        
                        // A context menu listener is attached only when at least one of its two
                        // actions is enabled, so a long press shows no empty menu.
                        if (canSetWallpaper || canShare)
                        {
                           itemView.setOnCreateContextMenuListener(this);
                        }

                        thumbnail = itemView.findViewById(R.id.thumbnail);
                        
                if (thumbnail != null)
                        {
                                // Each thumbnail becomes a thumbnailSize square, matching the
                                // column width computed in onCreate.
                                thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                        }
            }

                @Override
                    public final void onClick(View view)
                {
                        int pos = getAdapterPosition();
                
                try
                {
                        // The detail class is looked up by name, and if it is absent the tap does
                        // nothing. CLEAR_TOP and the "index_position" extra tell the detail screen
                        // which image to show.
                        Class<?> cls = Class.forName("com.jalsaro.modifikasimotorkontes.Gallery117130_Content");
                            Intent i = new Intent(Gallery117130.this, cls);

                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                        i.putExtra("index_position", pos);

                                                DetailLauncher.launch(Gallery117130.this, i);
                }
                catch (ClassNotFoundException e)
                {
                }
                }

                @Override
                public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
        {
                    // The adapter position becomes each menu item's id, and groups 1 and 3 mark
                    // wallpaper and share. onContextItemSelected reads both back.
                    int index = getAdapterPosition();
                                
                    menu.setHeaderTitle(R.string.photo_context_menu_title);

            if (canSetWallpaper)
            {
                menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
            }

            if (canShare)
            {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
            }
        }
    }

        private final LayoutInflater inflater;
        private Context context;
        int indexFilesResId = R.array.Gallery117130_photo_index_files;
        Resources r = getResources();
        /**
         * Field initializers run while the adapter is constructed, using the outer activity's
         * resources, so the list of names is fixed for the adapter's lifetime.
         */
        String[] fileNames = r.getStringArray(indexFilesResId);

	@Override
	public final int getItemCount() { return fileNames.length; }

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View layout = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.index_grid_entry, parent, false);

		return new PhotoViewHolder(layout);
    	}

		private ImageCache imageLoader = null;

                /**
                 * Keeps the shared ImageCache instance used by every bind.
                 */
                public PhotoAdapter(Context context)
                {
                        this.context = context;
                        inflater = LayoutInflater.from(context);
                        imageLoader = ImageCache.getInstance(context);
                }

                @Override
                public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
                {
                        PhotoViewHolder holder = (PhotoViewHolder) viewHolder;

                if (holder != null && holder.thumbnail != null)
                {
                    // Uses the same asset folder as getImagePath, but the name comes from the
                    // index array.
                    String path = "Gallery117130/gallery_714812_245788_117130/" + fileNames[position];

                    BitmapDrawable photoThumbnail = null;
                    ThumbnailLoadCallback thumbnailCallback = new ThumbnailLoadCallback(holder.thumbnail, path);
                    
                    // The tag is set to the path before loading and cleared when the cache hands
                    // back a drawable at once. A non-null tag therefore marks a view still waiting
                    // for that path's bitmap through the callback.
                    holder.thumbnail.setTag(path);
                    photoThumbnail = imageLoader.loadBitmap(path, thumbnailCallback);
                    
                    if (photoThumbnail != null)
                                {
                        holder.thumbnail.setImageDrawable(photoThumbnail);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
    }
}
