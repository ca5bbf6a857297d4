/*
 * Shows bundled asset photos in a grid and lets the user open one in a detail screen, or
 * long-press it to share it or set it as wallpaper. onCreate sizes square thumbnails from the
 * display and attaches PhotoAdapter, which loads each thumbnail through ImageCache by asset path.
 * Context-menu items carry the adapter position as their item id, and onContextItemSelected
 * dispatches on the group id. Group 1 goes through the storage permission check to setAsWallpaper,
 * which copies the asset into the public Pictures folder and offers a "set as" chooser. A receiver
 * registered in onCreate and unregistered in onDestroy confirms direct wallpaper changes.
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

public class Gallery117119 extends AndromoActivity
{
	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Set to 2 before the rationale dialog's permission request, so onRequestPermissionsResult
	 * handles that result under its case 2.
	 */
	int permissionRequestCode;

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	private Uri copyToPictures(int position, boolean isWallpaper) {
		Uri uri = null;
		Uri photoUri = null;
		String path = getAssetPath(position);
		if (path != "") {
			photoUri = Uri.parse(path);

			if (photoUri != null) {
				String fileName = photoUri.getLastPathSegment();
				String ext = fileName.substring(fileName.lastIndexOf("."));

				if (isWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						ext = ".jpg";
					} else {
						ext = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						ext = ".jpg";
					}
				}
				File photoDirectory;
				// From API 8 the public Pictures directory comes from the platform; older builds
				// assemble the same location by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					photoDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Modifikasi Motor Kontes");
				} else {
					photoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Modifikasi Motor Kontes");
				}

				// The folder is created if it is missing, so the copy has a target directory.
				if (!photoDirectory.exists()) {
					photoDirectory.mkdirs();
				}

				String filePath = photoDirectory.getAbsolutePath();

				if (filePath != null) {
					filePath = uniqueFileUri(filePath, fileName, ext);
				}

				if (filePath != null) {
					uri = Uri.parse(filePath);
					File destFile = null;

					if (uri != null) {
						destFile = new File(uri.getPath());
					}
					if (destFile != null) {
						try {
							// openFd only works for assets stored uncompressed in the APK;
							// otherwise it throws an IOException, which is handled below.
							AssetFileDescriptor assetFd = getResources().getAssets().openFd(path);
							copyAsset(assetFd, destFile);

							// Asks the media scanner to index the new file, so gallery apps can
							// see it and the MediaStore lookup in setAsWallpaper can find its row.
							Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
							sendBroadcast(intent);
						} catch (IOException ioe) {
							ioe.printStackTrace();
							// A failed copy is removed and reported, so no partial file is offered.
							destFile.delete();
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
		return uri;
	}

	/**
	 * Maps a list position to an asset path under the gallery folder. An empty array entry yields
	 * "", which every caller checks. The adapter reads thumbnails from a different array using the
	 * same position, so the two arrays must list the same photos in the same order.
	 */
	private String getAssetPath(int position) {
		String path = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery117119_photo_files);
		if (!"".equals(photoFiles[position])) {
			path = "Gallery117119/gallery_714812_245788_117119/" + photoFiles[position];
		}

		return path;
	}

	// generate a unique file URI in a directory, given a file name/extension.
	// this will never overwrite an existing file.
	private static String uniqueFileUri(String baseDirectoryPath, String fileName,
		String ext)
	{
		String result = null;
		String fullName = fileName + ext;
		File f = new File(baseDirectoryPath, fullName);
		int num = 0;
		// Appends an increasing counter until a free name is found: if "image.jpg" and
		// "image1.jpg" both exist, the result ends in "image2.jpg".
		while (f.exists()) {
			num++;
			fullName = fileName + num + ext;
			f = new File(baseDirectoryPath, fullName);
		}
		result = "file://" + baseDirectoryPath + File.separator + fullName;
		return result;
	}

	/**
	 * Streams the asset into destFile in 8 KB chunks. The input stream is closed before the output
	 * stream. Any IOException, including one from close, is rethrown so copyToPictures can delete
	 * the partial file.
	 */
	private static void copyAsset(AssetFileDescriptor assetFd, File destFile)
		throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new BufferedInputStream(assetFd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destFile));
			final byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					// Closing the buffered output stream also flushes its last bytes, so a failure
					// here means the file may be incomplete.
					os.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	/**
	 * Shared by all instances and used only to check whether the parent screen is reachable with
	 * the "material" key.
	 */
	static private AndromoActivity.ParentHelper helper = new AndromoActivity.ParentHelper();

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable()
	{
		return helper.isReachable(this, "material");
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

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
	 * A value of -1 means not yet assigned; onCreate fills it from ContentIdProvider.
	 */
	int contentId = -1;

	private int selectedIndex = -1;
	/**
	 * Set only just before a direct WallpaperManager.setStream call, and cleared on failure or
	 * once the change broadcast arrives. As a result, the success toast appears only for
	 * wallpapers set directly here, not for changes made through the chooser.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

	private class WallpaperChangedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
					Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * The file names are read in a field initializer, which runs before the constructor body, so
	 * the item count is fixed when the adapter is created.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
		// 画像表示
		private ImageCache imageCache = null;

		private final LayoutInflater inflater;

		int fileArrayId = R.array.Gallery117119_photo_index_files;
		Resources resources = Gallery117119.this.getResources();
		String[] fileNames = resources.getStringArray(fileArrayId);
		private Context context;

		@Override
		public int getItemCount() {
			return this.fileNames.length;
		}

		public PhotoAdapter(Context context) {
			this.context = context;

			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false));
		}

// Replace the contents of a view (invoked by the layout manager)
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
			if (photoHolder == null || photoHolder.thumbnail == null) {
				return;
			}

			// The full asset path serves both as the cache key and as the view's tag.
			String fileName = "Gallery117119/gallery_714812_245788_117119/" + this.fileNames[position];

			ThumbnailLoadCallback callback = new ThumbnailLoadCallback(photoHolder.thumbnail, fileName);
			photoHolder.thumbnail.setTag(fileName);

			// When the cache returns a bitmap at once, it is shown and the tag is cleared.
			// Otherwise the tag stays set, and the callback, built for this view and file name, is
			// left to supply the image.
			BitmapDrawable bitmap = imageCache.loadBitmap(fileName, callback);
			if (bitmap != null) {
				photoHolder.thumbnail.setImageDrawable(bitmap);
				photoHolder.thumbnail.setTag(null);
			}
		}

		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);
				// A long-press menu listener is attached only when at least one action is enabled,
				// so otherwise long-pressing shows no menu.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// thumbnailSize is computed in onCreate before the adapter exists, so every
					// cell is a square of that edge length.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public void onClick(View view) {
				// Opens the detail activity by class name, passing the position as
				// "index_position". If the class cannot be found, the click does nothing.
				int position = getAdapterPosition();
				try {
					Class<?> detailClass = Class.forName("com.jalsaro.modifikasimotorkontes.Gallery117119_Content");
					final Intent intent = new Intent(Gallery117119.this, detailClass);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", position);
					DetailLauncher.launch(Gallery117119.this, intent);
				} catch (ClassNotFoundException e) {
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The group id selects the action (1 for wallpaper, 3 for share), and the item id
				// carries the adapter position. onContextItemSelected reads both back; a
				// NO_POSITION id sends the item to the superclass.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

	}

	// アクティビティの状態

	private boolean wallpaperEnabled = !AdPrefs.isWallpaperDisabled();
	private boolean shareEnabled = true;


	/**
	 * Both stay 0 until onCreate measures the display.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	private int layoutType = 1; // grid

	/**
	 * Holds the chosen position while the asynchronous permission request is pending.
	 */
	private int pendingItemId;

@Override
public boolean onContextItemSelected(MenuItem item) {
	boolean result = true;
	final int itemId = item.getItemId();
	if (itemId != RecyclerView.NO_POSITION) {
		switch (item.getGroupId()) {
		case 1:
			if (wallpaperEnabled) {
				// permission.WRITE_EXTERNAL_STORAGE を取得してから壁紙を変更する
				permissionRequestCode = 2;
				pendingItemId = itemId;

				int permissionCheck = ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);

				if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
					// 壁紙セットに必要な権限を取得する
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						String message = getString(R.string.file_save_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {

								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(
											Gallery117119.this,
											new String[]{
													Manifest.permission.WRITE_EXTERNAL_STORAGE,
											},
											permissionRequestCode);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									break;
								}
							}

						};

						new AlertDialog.Builder(this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener)
								.create().show();

					} else {
						ActivityCompat.requestPermissions(
								this,
								new String[]{
										Manifest.permission.WRITE_EXTERNAL_STORAGE,
								},
								2);
					}
				} else {
					// The permission is already granted, so the wallpaper is set immediately.
					setAsWallpaper(pendingItemId);
				}
			}
			break;

		// onCreateContextMenu never adds group 2; such an item is consumed with no action.
		case 2:
			break;

		case 3:
			if (shareEnabled) {
				Intent chooserIntent = null;

				if (shareEnabled) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					String path = getAssetPath(itemId);
					if (path != "") {
						// The stream URI addresses the asset through the app's FileAssetProvider
						// authority, with the asset path appended.
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.jalsaro.modifikasimotorkontes.provider.FileAssetProvider/" + path));
						chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					}
				}

				if (chooserIntent != null) {
					startActivity(chooserIntent);
				}
			}
			break;

		default:
			result = super.onContextItemSelected(item);
			break;
		}
	} else {
		result = super.onContextItemSelected(item);
	}
	return result;
}

		@Override
		public void onRequestPermissionsResult(int requestCode,
											   String permissions[], int[] grantResults) {
			// Case 2 continues only when the first result is granted. A denial or an empty result
			// array (cancelled request) leaves the wallpaper unchanged.
			switch (requestCode) {

				// 端末に保存する権限
				case 2:
				{
					// 結果が配列の中にある場合
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						setAsWallpaper(pendingItemId);
					}
				}
				return;

				default:
				// 他のリクエストコードはスーパークラスで処理
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
					break;
			}
		}

		private void setAsWallpaper(final int itemId) {
			if (wallpaperEnabled) { // defensive check
				// On API 9 and later, or when WallpaperCompat asks for a chooser, the photo is
				// offered to a "set as" chooser. Older builds write the asset directly to
				// WallpaperManager.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.useChooser()) {
					if (wallpaperEnabled) {
						String path = getAssetPath(itemId);
						if (path != "") {
							Uri uri = copyToPictures(itemId, wallpaperEnabled);
							File file = new File(uri.getPath());
							final String filePath = file.getAbsolutePath();
							// Looks up an existing MediaStore row by file path. If none is found
							// and the file exists, a row is inserted, so the chooser always
							// receives a content URI.
							Cursor cursor = getContentResolver().query(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									new String[] { MediaStore.Images.Media._ID},
									MediaStore.Images.Media.DATA + "=? ",
									new String[] { filePath}, null);
							Uri contentUri = null;
							if (cursor != null && cursor.moveToFirst()) {
								int id = cursor.getInt(cursor
										.getColumnIndex(MediaStore.MediaColumns._ID));
								// An _ID of 42, for example, gives the images collection URI with
								// "/42" appended.
								contentUri = Uri.withAppendedPath(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										String.valueOf(id));

							} else if (file.exists()) {
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, filePath);
								contentUri = getContentResolver().insert(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							}
							if (cursor != null) {
								cursor.close();
							}
							if (contentUri != null) {
								// ACTION_ATTACH_DATA with an image type lets the user pick an app
								// that accepts the image, such as a wallpaper setter.
								Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
								intent.setDataAndType(contentUri, "image/*");
								intent.putExtra("mimeType", "image/*");
								Intent chooser = Intent.createChooser(
										intent,
										getString(R.string.set_as_chooser_title));
								chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								getActivityTitleForAnalytics();
								try {
									startActivity(chooser);
								} catch (ActivityNotFoundException e) {
									if (WallpaperCompat.hasFallback()) {
										WallpaperCompat.openFallback(this);
									} else {
										try {
											if (path != "") {
												try {
													// Set before setStream so the receiver can confirm
													// the change broadcast with a toast.
													wallpaperPending = true;
													InputStream stream = getResources().getAssets()
															.open(path);
													try {
														WallpaperManager.getInstance(this).setStream(stream);
													} finally {
														stream.close();
													}
													getActivityTitleForAnalytics();
												} catch (IOException ioe) {
													wallpaperPending = false;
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
				} else {
					String path = getAssetPath(itemId);
					if (path != "") {
						try {
							wallpaperPending = true;
							InputStream stream = getResources().getAssets().open(path);
							try {
								WallpaperManager.getInstance(this).setStream(stream);
							} finally {
								stream.close();
							}
							getActivityTitleForAnalytics();
						} catch (IOException ioe) {
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
									.show();
						}
					}
				}
			}
		}

		@Override
		protected void onStart()
		{
			super.onStart();
		}

		@Override
		protected void onResume()
		{
			super.onResume();
		}

		@Override
		protected void onPause()
		{
			super.onPause();
		}

		@Override
		protected void onStop()
		{
			super.onStop();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// The receiver registered here must be unregistered in onDestroy; the two calls are
			// paired.
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
			registerReceiver(wallpaperReceiver, intentFilter);

			if (contentId == -1) {
				contentId = ContentIdProvider.getContentId(this);
			}

			setToolbarTitle(R.string.Gallery117119_activity_title);

			recyclerView = findViewById(R.id.recycler);
			if (recyclerView != null) {
				Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				// On a 1000x1920 display, the size is min(333, 640) = 333. Then 1000/333 gives 3
				// columns, raised to 4 because 1000/333.0 is slightly more than 3. The final size
				// is 1000/4 = 250. On a 1080-wide display the size stays 360 with 3 columns.
				thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3); // 1:1 square
				columnCount = display.getWidth() / thumbnailSize;
				if (columnCount < ((double)display.getWidth() / (double)thumbnailSize)) {
					columnCount++;
				}
				thumbnailSize = display.getWidth() / columnCount;

				recyclerView.setHasFixedSize(true);

				switch (layoutType) {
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

				// The spacing decoration is added only for the grid layout.
				if (layoutType == 1) {
					recyclerView.addItemDecoration(new GridSpacingDecoration(this));
				}

				recyclerView.setAdapter(adapter);
			}

			// The ad banner is loaded whether or not the recycler view was found.
			LinearLayout contentAds = findViewById(R.id.contentAdLayout);
			AdBanner.load(this, contentAds);
		}

		@Override
		protected String getActivityTitleForAnalytics()
		{
			return getString(R.string.Gallery117119_activity_title);
		}

		@Override
		public void onDestroy()
		{
			super.onDestroy();
			unregisterReceiver(wallpaperReceiver);
		}


}
