/*
 * The base onCreate first calls the setContentView hook, which makes a bare ImageView the whole
 * screen. This onCreate then titles the screen, picks the photo name at the passed position and
 * asks ImageCache for it. A cached photo is shown at once; otherwise the ThumbnailLoadCallback
 * shows it later, matched to this view by its tag.
 */
package com.jalsaro.modifikasimotorkontes;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * A gallery's detail screen: the full photo at the position that the gallery hands on as
 * "index_position", under the gallery's title.
 */
public abstract class GalleryContent extends AndromoActivity
{
	private final int titleId;
	private final int photoFilesId;
	private final String assetFolder;
	private ImageView photo;

	protected GalleryContent(int titleId, int photoFilesId, String assetFolder)
	{
		this.titleId = titleId;
		this.photoFilesId = photoFilesId;
		this.assetFolder = assetFolder;
	}

	@Override
	protected void setContentView()
	{
		photo = new ImageView(this);
		setContentView(photo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setToolbarTitle(titleId);
		// Without the extra the first photo is shown; a position past the array's end throws at
		// the next line.
		int position = getIntent().getIntExtra("index_position", 0);
		String path = assetFolder + getResources().getStringArray(photoFilesId)[position];
		// Set before loadBitmap, since the callback only applies a photo while the tag still
		// equals its path.
		photo.setTag(path);
		BitmapDrawable drawable = ImageCache.getInstance(this).loadBitmap(path, new ThumbnailLoadCallback(photo, path));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(titleId);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return new String[0];
	}

	@Override
	protected boolean isParentReachable()
	{
		return false;
	}
}
