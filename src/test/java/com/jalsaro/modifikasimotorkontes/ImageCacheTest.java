/*
 * Each test starts from a cleared singleton, then checks the two halves of loading: ImageCache's
 * background decode followed by a cache hit, and ThumbnailLoadCallback's tag match on its own.
 */
package com.jalsaro.modifikasimotorkontes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest
{
	private static final String RED = "Gallery117119/gallery_714812_245788_117119/red.jpg";
	private static final String GREEN = "Gallery117119/gallery_714812_245788_117119/green.jpg";

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startWithAnEmptyCache() throws Exception
	{
		// The cache lives as long as the process, and other tests fill it.
		Field instance = ImageCache.class.getDeclaredField("instance");
		// The field is private and static, so it must be made accessible, and it is set with a
		// null receiver.
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void photoIsLoadedInTheBackgroundOnceThenServedFromTheCache() throws Exception
	{
		ImageCache cache = ImageCache.getInstance(context);
		ImageView view = new ImageView(context);
		view.setTag(RED);

		// Not cached yet, so the call returns null and the view stays empty until the posted
		// callback runs.
		assertNull(cache.loadBitmap(RED, new ThumbnailLoadCallback(view, RED)));
		assertNull(view.getDrawable());
		GalleryTest.awaitDrawable(view);
		assertNull(view.getTag());

		// The hit returns the very object the first load stored, and the new view's callback is
		// never used.
		assertSame(view.getDrawable(), cache.loadBitmap(RED, new ThumbnailLoadCallback(new ImageView(context), RED)));
	}

	@Test
	public void callbackLeavesAViewThatNowWaitsForAnotherPhoto()
	{
		// A plain 4 by 4 bitmap is enough, since onLoaded only compares paths.
		BitmapDrawable photo = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		ImageView view = new ImageView(context);
		view.setTag(GREEN);

		new ThumbnailLoadCallback(view, RED).onLoaded(photo);
		assertNull(view.getDrawable());
		assertEquals(GREEN, view.getTag());

		new ThumbnailLoadCallback(view, GREEN).onLoaded(photo);
		assertSame(photo, view.getDrawable());
		assertNull(view.getTag());
	}
}
