/*
 * Supplies this gallery's title, photo names and slash-terminated asset folder.
 */
package com.jalsaro.modifikasimotorkontes;

public class Gallery117130_Content extends GalleryContent
{
	public Gallery117130_Content()
	{
		super(R.string.Gallery117130_activity_title, R.array.Gallery117130_photo_files, "Gallery117130/gallery_714812_245788_117130/");
	}
}
