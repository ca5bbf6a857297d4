/*
 * Supplies this gallery's title, photo names and slash-terminated asset folder.
 */
package com.jalsaro.modifikasimotorkontes;

public class Gallery117129_Content extends GalleryContent
{
	public Gallery117129_Content()
	{
		super(R.string.Gallery117129_activity_title, R.array.Gallery117129_photo_files, "Gallery117129/gallery_714812_245788_117129/");
	}
}
