/*
 * Runs every test once per gallery id. The @Before step starts the gallery screen by building its
 * class name from the id, so each run has a fresh activity in the gallery field. Native graphics
 * mode makes the JPEG assets decode to real pixels, which dominantChannel needs to tell red, green
 * and blue apart. The wallpaper tests drive the long-press menu through choose, then read what the
 * gallery started, broadcast, inserted or set through Robolectric's shadows. The helpers below
 * only find views, read bytes and wait for background decodes.
 */
package com.jalsaro.modifikasimotorkontes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Each job of a gallery screen, run through each of the four galleries as the main screen opens
 * them. The photos are a red, a green and a blue shape, in that order.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest
{
	/**
	 * Indexes of the long-press menu's entries: Set as wallpaper first, Share second.
	 */
	private static final int WALLPAPER = 0;
	private static final int SHARE = 1;

	/**
	 * The name pattern labels each run by its id, such as Gallery117130.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}")
	public static List<Object[]> galleries()
	{
		return Arrays.asList(new Object[][] {{"117119"}, {"117129"}, {"117130"}, {"117131"}});
	}

	private final String id;
	private final String folder;
	private AndromoActivity gallery;

	public GalleryTest(String id)
	{
		this.id = id;
		// Mirrors the asset folder each GalleryN_Content constructor passes on; id 117129 gives
		// Gallery117129/gallery_714812_245788_117129/.
		this.folder = "Gallery" + id + "/gallery_714812_245788_" + id + "/";
	}

	@Before
	public void openGallery() throws Exception
	{
		// Loaded by name, since the id is only known at run time; asSubclass throws
		// ClassCastException if the class is not an AndromoActivity.
		Class<? extends AndromoActivity> galleryClass =
			Class.forName("com.jalsaro.modifikasimotorkontes.Gallery" + id).asSubclass(AndromoActivity.class);
		// setup() takes the activity through create, start, resume and becoming visible, so the
		// grid is laid out when a test begins.
		gallery = Robolectric.buildActivity(galleryClass).setup().get();
	}

	@Test
	public void gridShowsOneSquareThumbnailPerPhotoWithSpacing() throws Exception
	{
		assertEquals(gallery.getString(resource("string", "Gallery" + id + "_activity_title")),
			gallery.getSupportActionBar().getTitle());
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		String[] indexFiles = gallery.getResources().getStringArray(resource("array", "Gallery" + id + "_photo_index_files"));
		// Every cell is expected to be attached at once, so all of a gallery's thumbnails must fit
		// on the test screen.
		assertEquals(indexFiles.length, recycler.getChildCount());
		for (int position = 0; position < indexFiles.length; position++) {
			ImageView thumbnail = thumbnail(position);
			awaitDrawable(thumbnail);
			// Position equals channel because the photos are red, green and blue in order:
			// position 0 must look red.
			assertEquals(position, dominantChannel(thumbnail.getDrawable()));
			assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
			// A null tag shows that ThumbnailLoadCallback applied the photo to this very view.
			assertNull(thumbnail.getTag());
		}
		// With half the spacing on each side of every cell, two neighbours in one row are one full
		// spacing apart.
		int gap = recycler.getChildAt(1).getLeft() - recycler.getChildAt(0).getRight();
		assertEquals(LayoutUtils.getItemSpacing(gallery), gap);
	}

	@Test
	public void tapOpensTheDetailScreenOnThatPhoto() throws Exception
	{
		item(1).performClick();
		Intent detail = shadowOf(gallery).getNextStartedActivity();
		assertEquals("com.jalsaro.modifikasimotorkontes.Gallery" + id + "_Content", detail.getComponent().getClassName());
		// The -1 default tells a missing extra apart from position 0.
		assertEquals(1, detail.getIntExtra("index_position", -1));

		Class<? extends GalleryContent> contentClass =
			Class.forName(detail.getComponent().getClassName()).asSubclass(GalleryContent.class);
		// Passing the started intent gives the detail screen its index_position.
		GalleryContent content = Robolectric.buildActivity(contentClass, detail).setup().get();
		// GalleryContent's only view is its ImageView, set directly as the content.
		ImageView photo = (ImageView)((ViewGroup)content.findViewById(android.R.id.content)).getChildAt(0);
		awaitDrawable(photo);
		assertEquals(1, dominantChannel(photo.getDrawable()));
		// Both titles come from the gallery's _activity_title string.
		assertEquals(gallery.getSupportActionBar().getTitle(), content.getSupportActionBar().getTitle());
	}

	@Test
	public void longPressMenuHasItsTitleAndBothActions()
	{
		item(0).performLongClick();
		AlertDialog menu = (AlertDialog)ShadowDialog.getLatestDialog();
		assertEquals("Photo", shadowOf(menu).getTitle().toString());
		Adapter items = shadowOf(menu).getAdapter();
		assertEquals(2, items.getCount());
		assertEquals("Set as wallpaper", items.getItem(0).toString());
		assertEquals("Share", items.getItem(1).toString());
	}

	@Test
	public void shareSendsAStreamOfThePhotoBytes() throws Exception
	{
		// Position 2 is the third photo, the blue one.
		choose(2, SHARE);
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The authority is the provider's class name and the path is the asset path, which
		// FileAssetProvider opens after dropping the leading slash.
		assertEquals("content://com.jalsaro.modifikasimotorkontes.provider.FileAssetProvider/" + folder + "blue.jpg",
			stream.toString());
		// The bytes are read back through the provider, so the shared stream must carry the
		// asset's exact bytes, not a re-encoded image.
		assertArrayEquals(asset("blue.jpg"), read(gallery.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void wallpaperWithPermissionCopiesThePhotoAndOffersItsMediaRow() throws Exception
	{
		// Granted beforehand, so choosing the entry copies at once with no permission dialog.
		shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Modifikasi Motor Kontes");
		File first = new File(folder, "wallpaper.jpg");

		ShadowContentResolver media = shadowOf(gallery.getContentResolver());
		media.setNextDatabaseIdForInserts(7);
		choose(0, WALLPAPER);
		assertArrayEquals(asset("red.jpg"), read(new FileInputStream(first)));
		// The first broadcast asks the media scanner to index the new copy.
		Intent scan = shadowOf(gallery.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(first.getAbsolutePath(), scan.getData().getPath());
		// The media store has no row for the copy yet: one is inserted, numbered after 7.
		assertEquals(first.getAbsolutePath(),
			media.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8"), attachChooser().getData());

		// A second copy takes the next free name, and the row that the media store holds is used.
		media.setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new MediaRow(42));
		choose(1, WALLPAPER);
		// wallpaper.jpg already exists from the first copy, so this one is named wallpaper1.jpg.
		assertArrayEquals(asset("green.jpg"), read(new FileInputStream(new File(folder, "wallpaper1.jpg"))));
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), attachChooser().getData());
	}

	@Test
	public void wallpaperWithoutPermissionOrRationaleRequestsIt()
	{
		// Denied and with no rationale flag, so the gallery asks straight away without a dialog.
		shadowOf(gallery.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		choose(0, WALLPAPER);
		ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		// Request code 2 is also the code the rationale test feeds back into
		// onRequestPermissionsResult.
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
	}

	@Test
	public void wallpaperRationaleAsksForThePermissionAndOnlyAGrantGoesOn() throws Exception
	{
		shadowOf(gallery.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(
			Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		ShadowActivity activity = shadowOf(gallery);

		choose(0, WALLPAPER);
		// With a rationale due, nothing is requested until the dialog's positive button is
		// pressed.
		assertNull(activity.getLastRequestedPermission());
		Dialog rationale = ShadowDialog.getLatestDialog();
		// The rationale uses the support library's AlertDialog, unlike the long-press menu, which
		// is android.app.AlertDialog.
		assertTrue(rationale instanceof android.support.v7.app.AlertDialog);
		assertEquals(gallery.getString(R.string.file_save_permission_request),
			((TextView)rationale.findViewById(android.R.id.message)).getText().toString());
		((android.support.v7.app.AlertDialog)rationale).getButton(Dialog.BUTTON_POSITIVE).performClick();
		// Runs whatever the button click posted before the request is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, activity.getLastRequestedPermission().requestCode);

		// Denied or cancelled: nothing is copied or offered; granted: the wallpaper goes on.
		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// Forget earlier starts so the null check below sees only what the two results started.
		activity.clearNextStartedActivities();
		gallery.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_DENIED});
		// An empty results array is what a cancelled request delivers.
		gallery.onRequestPermissionsResult(2, permissions, new int[0]);
		assertNull(activity.getNextStartedActivity());

		gallery.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(Intent.ACTION_ATTACH_DATA, attachChooser().getAction());
	}

	@Test
	public void wallpaperIsSetDirectlyWhenNothingTakesTheChooser() throws Exception
	{
		shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With activity checks on, starting an intent that no activity resolves throws, which is
		// how nothing takes the chooser here.
		shadowOf(gallery.getApplication()).checkActivities(true);

		choose(2, WALLPAPER);
		// The shadow records the bitmap set for the system wallpaper; channel 2 means the blue
		// photo at position 2.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(2, dominantChannel(new BitmapDrawable(gallery.getResources(), wallpaper)));

		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// Two change broadcasts, yet exactly one toast is expected: the gallery reacts only to the
		// first.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	/** The intent that the ATTACH_DATA chooser started last offers. */
	private Intent attachChooser()
	{
		// Takes the oldest started intent not yet read, so successive calls consume starts in
		// order.
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		return attach;
	}

	/** Long-presses a thumbnail and picks an entry of its menu. */
	private void choose(int position, int entry)
	{
		item(position).performLongClick();
		// clickOnItem picks by index, so WALLPAPER and SHARE must match the menu's order.
		shadowOf((AlertDialog)ShadowDialog.getLatestDialog()).clickOnItem(entry);
		// Lets work posted by the menu choice finish before the caller checks results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View item(int position)
	{
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		// Gives null for a position that is not laid out, so callers may only ask for cells on
		// screen.
		return recycler.findViewHolderForAdapterPosition(position).itemView;
	}

	private ImageView thumbnail(int position)
	{
		return item(position).findViewById(R.id.thumbnail);
	}

	private int resource(String type, String name)
	{
		// Returns 0 when no resource has that name and type.
		return gallery.getResources().getIdentifier(name, type, gallery.getPackageName());
	}

	private byte[] asset(String name) throws IOException
	{
		return read(gallery.getAssets().open(folder + name));
	}

	private static byte[] read(InputStream stream) throws IOException
	{
		// The helper owns the stream it is given and always closes it.
		try (InputStream in = stream) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}

	/** Waits for the photo that is loaded off the main thread. */
	static void awaitDrawable(ImageView view) throws InterruptedException
	{
		// Up to 500 rounds of 10 ms, about five seconds. The decode thread runs in real time while
		// the paused main looper holds its posted result, so each round idles the looper to
		// deliver it.
		for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(view.getDrawable());
	}

	/** 0, 1 or 2: whether red, green or blue dominates the middle of the photo. */
	static int dominantChannel(Drawable drawable)
	{
		Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
		int colour = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		int[] channels = {Color.red(colour), Color.green(colour), Color.blue(colour)};
		int dominant = 0;
		// A strict comparison keeps the earlier channel on a tie, so equal red and green gives 0.
		for (int i = 1; i < 3; i++) {
			if (channels[i] > channels[dominant]) {
				dominant = i;
			}
		}
		// Rejects a centre whose strongest channel is under 128, such as black (0, 0, 0), instead
		// of naming a winner.
		assertFalse(channels[dominant] < 128);
		return dominant;
	}

	/** The media store's row for a copied photo. */
	private static final class MediaRow extends BaseCursor
	{
		/**
		 * Fakes just enough of a cursor for one row: moveToFirst succeeds, every column name maps
		 * to index 0, and getInt returns this id whatever the column.
		 */
		private final int id;

		MediaRow(int id)
		{
			this.id = id;
		}

		@Override
		public boolean moveToFirst()
		{
			return true;
		}

		@Override
		public int getColumnIndex(String columnName)
		{
			return 0;
		}

		@Override
		public int getInt(int columnIndex)
		{
			return id;
		}

		@Override
		public void close()
		{
		}
	}
}
