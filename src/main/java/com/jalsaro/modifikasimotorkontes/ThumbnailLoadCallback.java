/*
 * ImageCache posts onLoaded to the main thread, so touching the view here is allowed. Clearing the
 * tag after applying means a second delivery for the same path is ignored; a null photo whose tag
 * matches still clears both the image and the tag.
 */
package com.jalsaro.modifikasimotorkontes;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded photo on its thumbnail, unless the view was recycled meanwhile and now waits for
 * another photo: the view's tag holds the asset path that it waits for.
 */
public class ThumbnailLoadCallback
{
	private final ImageView imageView;
	private final String assetPath;

	public ThumbnailLoadCallback(ImageView imageView, String assetPath)
	{
		this.imageView = imageView;
		this.assetPath = assetPath;
	}

	public void onLoaded(BitmapDrawable drawable)
	{
		if (assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
