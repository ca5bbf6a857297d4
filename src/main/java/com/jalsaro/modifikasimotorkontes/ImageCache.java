/*
 * getInstance builds one shared instance from the application context. loadBitmap answers from the
 * LRU cache; on a miss it queues a decode on one background thread, which posts the result back to
 * the main looper, where the cache write and the callback both happen. Two requests for the same
 * path made before the first finishes each decode, and each gets its callback.
 */
package com.jalsaro.modifikasimotorkontes;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One memory cache of the photos decoded from the assets. A photo that is not cached yet is
 * decoded off the main thread and handed to its callback on the main thread.
 */
public final class ImageCache
{
	private static ImageCache instance;

	private final AssetManager assets;
	private final Resources resources;
	private final LruCache<String, BitmapDrawable> cache;
	/**
	 * One thread, so decodes run one at a time in the order requested.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageCache(Context context)
	{
		assets = context.getAssets();
		resources = context.getResources();
		// An eighth of the memory that the app may use, counted in bytes.
		cache = new LruCache<String, BitmapDrawable>((int)(Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value)
			{
				return value.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context)
	{
		if (instance == null) {
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the cached photo, or null after starting its load; the callback then gets it.
	 */
	public BitmapDrawable loadBitmap(final String assetPath, final ThumbnailLoadCallback callback)
	{
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null) {
			return cached;
		}
		executor.execute(new Runnable() {
			@Override
			public void run()
			{
				final BitmapDrawable drawable = decode(assetPath);
				mainHandler.post(new Runnable() {
					@Override
					public void run()
					{
						// A failed decode is not cached, so the next request decodes again; the
						// callback still receives null.
						if (drawable != null) {
							cache.put(assetPath, drawable);
						}
						callback.onLoaded(drawable);
					}
				});
			}
		});
		return null;
	}

	private BitmapDrawable decode(String assetPath)
	{
		try (InputStream stream = assets.open(assetPath)) {
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
