/*
 * Supplies this gallery's title, photo names and slash-terminated asset folder.
 */
package com.jalsaro.modifikasimotorkontes;

public class Gallery117131_Content extends GalleryContent
{
	public Gallery117131_Content()
	{
		super(R.string.Gallery117131_activity_title, R.array.Gallery117131_photo_files, "Gallery117131/gallery_714812_245788_117131/");
	}
}
